/*
 * Reply to a subscription purchase with the new numeric id and a user_subs_id string.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

public class PurchaseSubscriptionResponse {
    @SerializedName("user_subs_id")
    public String user_subs_id;
    @SerializedName("id")
    public int id;
}
