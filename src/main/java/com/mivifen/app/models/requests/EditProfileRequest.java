/*
 * JSON body of profile fields; with Gson's default settings, any field left null is left out of
 * the output.
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class EditProfileRequest {
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("country")
    public String country;
    @SerializedName("phone")
    public String phone;
    @SerializedName("avatar")
    public String avatar;

}
