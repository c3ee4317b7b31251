/*
 * Result of a promo code, with a flag, ids, and nested subscription and item data.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

public class PromoCodeResponse {
    @SerializedName("is_promo")
    public int is_promo;
    @SerializedName("transaction_type")
    public String transaction_type;
    /**
     * Package-private, so only code in this package reads it directly; Gson still fills it by
     * reflection.
     */
    @SerializedName("subscriptions")
    PromoSubscriptionResponse subscriptions;
    @SerializedName("id")
    public int id;
    @SerializedName("promo_id")
    public String promo_id;
    @SerializedName("item")
    PromoItemResponse item;
}
