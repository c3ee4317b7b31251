/*
 * JSON body for a one-item purchase; every value, the amount included, is sent as a string exactly
 * as the caller sets it.
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class PurchaseItemRequest {
    @SerializedName("item_id")
    public String item_id;
    @SerializedName("transacted_from")
    public String transacted_from;
    @SerializedName("trans_id")
    public String trans_id;
    @SerializedName("transaction_amount")
    public String transaction_amount;
}
