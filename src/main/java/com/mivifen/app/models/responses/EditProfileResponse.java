/*
 * Reply to a profile edit that returns only the avatar string.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

public class EditProfileResponse {
    @SerializedName("avatar")
    public String avatar;
}
