/*
 * Holds a single server message string, null when the JSON has no message key.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

public class BaseDetail {
    @SerializedName("message")
    public String message;
}
