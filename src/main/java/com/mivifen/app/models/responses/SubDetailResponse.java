/*
 * Subscription plan details read from JSON; it is Java-serializable because every field is a
 * String or an int, and it holds title, detail text, amount, status, and Android and iPhone
 * identifiers.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubDetailResponse implements Serializable {
    @SerializedName("android_identifier")
    public String android_identifier;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("subs_id")
    public String subs_id;
    @SerializedName("status")
    public int status;
    @SerializedName("subs_title")
    public String subs_title;
    /**
     * The amount is the string received, not a number.
     */
    @SerializedName("subs_amount")
    public String subs_amount;
    @SerializedName("subs_detail")
    public String subs_detail;
    @SerializedName("iphone_identifier")
    public String iphone_identifier;
    @SerializedName("id")
    public int id;
}
