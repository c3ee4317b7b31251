/*
 * JSON body that sends a promo code together with a device type string.
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class PromoCodeRequest {
    @SerializedName("promo_code")
    public String promo_code;
    @SerializedName("device_type")
    public String device_type;
}
