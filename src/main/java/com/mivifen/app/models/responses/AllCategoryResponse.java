/*
 * Category record that Gson fills from JSON and Realm can store, with subcategories of the same
 * type nested to any depth; the screens read the name, id and children through the accessor
 * methods.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class AllCategoryResponse extends RealmObject {
    @SerializedName("category_name")
    public String category_name;
    /**
     * Each child is again an AllCategoryResponse, so a tree is walked by recursing into this list;
     * a missing key leaves it null.
     */
    @SerializedName("subcategory")
    public RealmList<AllCategoryResponse> subcategory;
    @SerializedName("category_id")
    public String category_id;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("category_status")
    public int category_status;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("id")
    public int id;
    @SerializedName("parent")
    public String parent;

    // Accessors that Realm's bytecode transformer would add; read by the screens.
    public RealmList<AllCategoryResponse> realmGet$subcategory() { return subcategory; }
    public String realmGet$category_name() { return category_name; }
    public String realmGet$category_id() { return category_id; }
}
