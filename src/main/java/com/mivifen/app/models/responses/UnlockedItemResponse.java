package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One item the user has unlocked, wrapping its product.
 */
public class UnlockedItemResponse {
    @SerializedName("id")
    public int id;
    /**
     * item_id arrives as a string, unlike id.
     */
    @SerializedName("item_id")
    public String item_id;
    @SerializedName("product")
    public ProductResponse product;
}
