/*
 * JSON body that sends a single code value under the key "code".
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class CheckCodeRequest {
    @SerializedName("code")
    public String code;

}
