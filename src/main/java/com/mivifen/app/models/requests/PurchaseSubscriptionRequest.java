/*
 * JSON body for a subscription purchase, adding a device type and two purchase tokens to the
 * fields sent for a single item.
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class PurchaseSubscriptionRequest {
    @SerializedName("item_id")
    public String item_id;
    @SerializedName("transacted_from")
    public String transacted_from;
    @SerializedName("trans_id")
    public String trans_id;
    @SerializedName("device_type")
    public String device_type;
    @SerializedName("transaction_amount")
    public String transaction_amount;
    /**
     * Sent under its own key, apart from android_purchase_token; filling one leaves the other
     * null.
     */
    @SerializedName("purchase_token")
    public String purchase_token;
    @SerializedName("android_purchase_token")
    public String android_purchase_token;
}
