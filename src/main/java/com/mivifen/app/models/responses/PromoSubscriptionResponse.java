/*
 * Subscription plan nested in a promo code result: title, detail text, amount, status, and Android
 * and iPhone identifiers; it has the same keys as SubDetailResponse but is not Serializable.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

public class PromoSubscriptionResponse {
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("subs_detail")
    public String subs_detail;
    @SerializedName("status")
    public int status;
    @SerializedName("subs_id")
    public String subs_id;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("id")
    public int id;
    @SerializedName("subs_title")
    public String subs_title;
    @SerializedName("iphone_identifier")
    public String iphone_identifier;
    /**
     * The amount is a string, as received.
     */
    @SerializedName("subs_amount")
    public String subs_amount;
    @SerializedName("android_identifier")
    public String android_identifier;
}
