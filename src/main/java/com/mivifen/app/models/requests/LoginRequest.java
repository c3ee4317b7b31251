/*
 * JSON body that holds the email and password for an email sign-in.
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("email")
    public String email;
    @SerializedName("password")
    public String password;

}
