/*
 * Product record nested in a promo code result; it has the same keys as ProductResponse except the
 * favorite flag and the category link, and it is not Serializable.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

public class PromoItemResponse {
    @SerializedName("updated_at")
    public String updated_at;
    /**
     * A boolean, unlike the int flags below; a missing key reads as false.
     */
    @SerializedName("is_unlocked_count")
    public boolean is_unlocked_count;
    @SerializedName("deleted_at")
    public String deleted_at;
    @SerializedName("product_id")
    public String product_id;
    /**
     * Kept as the string the JSON holds, so parse it before computing with it.
     */
    @SerializedName("product_price")
    public String product_price;
    @SerializedName("description")
    public String description;
    @SerializedName("is_recommended")
    public int is_recommended;
    @SerializedName("status")
    public int status;
    @SerializedName("vimeo_url")
    public String vimeo_url;
    @SerializedName("resourse_type")
    public int resourse_type;
    @SerializedName("product_type")
    public int product_type;
    @SerializedName("created_at")
    public String created_at;
    /**
     * Numeric id, separate from the string product_id.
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
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("android_identifier")
    public String android_identifier;
}
