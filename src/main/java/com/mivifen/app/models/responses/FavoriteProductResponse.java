/*
 * Wraps one favorited product under the JSON key product.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

public class FavoriteProductResponse {
    @SerializedName("product")
    public ProductResponse product;
}
