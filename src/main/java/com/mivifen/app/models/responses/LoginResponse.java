/*
 * Account record returned on sign-in: ids for each sign-in method, contact details, the
 * notification setting, status and the user's subscription.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("auth_id")
    public String auth_id;
    @SerializedName("device_token")
    public String device_token;
    @SerializedName("google_id")
    public String google_id;
    @SerializedName("email")
    public String email;
    @SerializedName("deleted_at")
    public String deleted_at;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("phone")
    public String phone;
    @SerializedName("country")
    public String country;
    @SerializedName("user_subscriptions")
    public UserSubscription user_subscriptions;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("facebook_id")
    public String facebook_id;
    @SerializedName("status")
    public int status;
    @SerializedName("name")
    public String name;
    /**
     * Read back as an int, while NotificationStatusRequest sends it as a boolean; a missing key
     * reads as 0.
     */
    @SerializedName("notification_status")
    public int notification_status;
    /**
     * Numeric id, separate from the string fields auth_id and user_id.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("user_id")
    public String user_id;
}
