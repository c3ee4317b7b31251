/*
 * JSON body that sends only an email address to start a password change.
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class RequestChangePasswordRequest {
    @SerializedName("email")
    public String email;
}
