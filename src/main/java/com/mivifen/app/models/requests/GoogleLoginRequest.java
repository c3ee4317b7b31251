/*
 * JSON body that pairs a Google account id with the user's email and name for sign-in.
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class GoogleLoginRequest {
    @SerializedName("google_id")
    public String google_id;
    @SerializedName("email")
    public String email;
    @SerializedName("name")
    public String name;

}
