/*
 * Recommended product read from JSON; it has the same keys as ProductResponse except the category
 * link, and unlike ProductResponse it is not Serializable.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

public class RecommendedItemResponse {
    @SerializedName("android_identifier")
    public String android_identifier;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("deleted_at")
    public String deleted_at;
    @SerializedName("product_id")
    public String product_id;
    /**
     * An int flag that is 0 when the key is missing.
     */
    @SerializedName("is_recommended")
    public int is_recommended;
    @SerializedName("updated_at")
    public String updated_at;
    /**
     * The price stays the string received, so parse it before doing math.
     */
    @SerializedName("product_price")
    public String product_price;
    @SerializedName("iphone_identifier")
    public String iphone_identifier;
    @SerializedName("product_name")
    public String product_name;
    @SerializedName("product_type")
    public int product_type;
    @SerializedName("product_media_link")
    public String product_media_link;
    @SerializedName("vimeo_url")
    public String vimeo_url;
    @SerializedName("resourse_type")
    public int resourse_type;
    @SerializedName("created_at")
    public String created_at;
    /**
     * Numeric id, separate from the string product_id.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("vimeo_id")
    public String vimeo_id;
    @SerializedName("description")
    public String description;
    /**
     * Both flags are booleans, unlike the int flags and codes in this class, and a missing key
     * reads as false.
     */
    @SerializedName("is_unlocked_count")
    public boolean is_unlocked_count;
    @SerializedName("is_favorited_count")
    public boolean is_favorited_count;
    @SerializedName("status")
    public int status;
}
