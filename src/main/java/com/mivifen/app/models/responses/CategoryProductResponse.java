/*
 * Links a category to its products in JSON and can be Java-serialized, because the nested
 * CategoryResponse and the ArrayList of ProductResponse are Serializable too.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryProductResponse implements Serializable {
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("deleted_at")
    public String deleted_at;
    @SerializedName("product_id")
    public String product_id;
    @SerializedName("cat_prod_id")
    public String cat_prod_id;
    @SerializedName("category")
    public CategoryResponse category;
    /**
     * The category field of ProductResponse is again of this type, so the two types nest into each
     * other as deep as the JSON goes.
     */
    @SerializedName("products")
    public ArrayList<ProductResponse> products;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("id")
    public int id;
    @SerializedName("status")
    public int status;
    @SerializedName("category_id")
    public String category_id;
}
