/*
 * Gson writes each field under the name in its annotation; LoginAct fills all five, trimming each
 * one except the password.
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

/**
 * New account details sent to register.
 */
public class RegisterRequest {
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("password")
    public String password;
    @SerializedName("phone")
    public String phone;
    @SerializedName("country")
    public String country;
}
