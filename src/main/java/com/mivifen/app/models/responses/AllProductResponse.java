/*
 * Product record that Gson fills from JSON and Realm can store; it holds prices, identifiers,
 * media links and status flags, and the accessor methods at the end hand each field to the
 * screens.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class AllProductResponse extends RealmObject {
    @SerializedName("android_identifier")
    public String android_identifier;
    @SerializedName("deleted_at")
    public String deleted_at;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("product_id")
    public String product_id;
    /**
     * The price arrives as a string, so any arithmetic needs parsing first.
     */
    @SerializedName("product_price")
    public String product_price;
    @SerializedName("description")
    public String description;
    /**
     * Flags and type codes are ints; a key missing from the JSON leaves them 0.
     */
    @SerializedName("is_recommended")
    public int is_recommended;
    @SerializedName("status")
    public int status;
    /**
     * Video data comes in three separate fields, this URL, vimeo_id and product_media_link; none
     * is derived from another.
     */
    @SerializedName("vimeo_url")
    public String vimeo_url;
    @SerializedName("resourse_type")
    public int resourse_type;
    @SerializedName("product_type")
    public int product_type;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("created_at")
    public String created_at;
    /**
     * Numeric row id, separate from the string product_id above.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("product_media_link")
    public String product_media_link;
    @SerializedName("vimeo_id")
    public String vimeo_id;
    @SerializedName("iphone_identifier")
    public String iphone_identifier;
    @SerializedName("product_name")
    public String product_name;

    // Accessors that Realm's bytecode transformer would add; read by the screens.
    public String realmGet$product_media_link() { return product_media_link; }
    /**
     * Each getter returns its field directly, with no conversion or fallback.
     */
    public String realmGet$vimeo_id() { return vimeo_id; }
    public String realmGet$android_identifier() { return android_identifier; }
    public String realmGet$created_at() { return created_at; }
    public String realmGet$deleted_at() { return deleted_at; }
    public String realmGet$description() { return description; }
    /**
     * Returns the primitive field, so an object built without JSON yields 0 rather than null.
     */
    public int realmGet$id() { return id; }
    public String realmGet$iphone_identifier() { return iphone_identifier; }
    public int realmGet$is_recommended() { return is_recommended; }
    public String realmGet$product_id() { return product_id; }
    public String realmGet$product_name() { return product_name; }
    public String realmGet$product_price() { return product_price; }
    public int realmGet$product_type() { return product_type; }
    public int realmGet$resourse_type() { return resourse_type; }
    public int realmGet$status() { return status; }
    public String realmGet$thumbnail() { return thumbnail; }
    public String realmGet$updated_at() { return updated_at; }
}
