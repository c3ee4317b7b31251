/*
 * JSON body that carries the account email and the new password under the annotated keys.
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {
    @SerializedName("new_password")
    public String new_password;
    @SerializedName("email")
    public String email;

}
