/*
 * Category record from JSON that can be Java-serialized; parent_category nests another
 * CategoryResponse, so a chain of parents ends where the JSON gives none.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryResponse implements Serializable {

    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("parent_category")
    public CategoryResponse parent_category;
    @SerializedName("category_name")
    public String category_name;
    @SerializedName("category_id")
    public String category_id;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("category_status")
    public int category_status;
    @SerializedName("created_at")
    public String created_at;
    /**
     * A string kept apart from parent_category; Gson fills each one from its own key.
     */
    @SerializedName("parent")
    public String parent;
    @SerializedName("id")
    public int id;
}
