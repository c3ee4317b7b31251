/*
 * JSON body that pairs a Facebook account id with the user's email and name for sign-in.
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class FacebookLoginRequest {
    @SerializedName("facebook_id")
    public String facebook_id;
    @SerializedName("email")
    public String email;
    @SerializedName("name")
    public String name;

}
