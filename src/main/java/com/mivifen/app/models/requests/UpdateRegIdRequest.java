/*
 * JSON body that sends the device token string under the key device_token.
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class UpdateRegIdRequest {
    @SerializedName("device_token")
    public String device_token;
}
