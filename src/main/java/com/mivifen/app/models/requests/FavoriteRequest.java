/*
 * JSON body that carries one product's product_id string.
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class FavoriteRequest {
    @SerializedName("product_id")
    public String product_id;
}
