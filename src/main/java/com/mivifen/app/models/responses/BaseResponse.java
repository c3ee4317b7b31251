/*
 * Outer JSON envelope: a status flag and the nested response that holds the message and the detail
 * payload.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    @SerializedName("response")
    public BasicResponse<T> response;
    @SerializedName("status")
    public boolean status;
}
