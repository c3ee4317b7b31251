/*
 * Subscription state read from JSON: status, expiry and creation times, and a nested subscriptions
 * object.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckSubscriptionResponse implements Serializable {
    @SerializedName("updated_at")
    public String updated_at;
    /**
     * An int, so a missing key reads as 0.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("expired_at")
    public String expired_at;
    @SerializedName("subscriptions")
    public SubDetails subscriptions;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("id")
    public int id;
}
