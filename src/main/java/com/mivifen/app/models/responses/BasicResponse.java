/*
 * Carries a server message and a payload of type T.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

public class BasicResponse<T> {
    /**
     * T is erased at runtime, so Gson builds detail as T only when given the full type, such as
     * BaseResponse<LoginResponse>; otherwise detail becomes a generic map.
     */
    @SerializedName("detail")
    public T detail;
    @SerializedName("message")
    public String message;
}
