/*
 * Result of checking a code: a record id, the matching email, a token string and the creation
 * time.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

public class CheckCodeResponse {
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("token")
    public String token;
    @SerializedName("id")
    public int id;
    @SerializedName("email")
    public String email;
}
