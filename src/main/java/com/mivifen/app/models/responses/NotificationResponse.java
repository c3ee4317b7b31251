/*
 * One notification read from JSON: title, description, scheduling fields and status.
 */
package com.mivifen.app.models.responses;

import com.google.gson.annotations.SerializedName;

public class NotificationResponse {
    @SerializedName("is_immediate")
    public int is_immediate;
    @SerializedName("status")
    public int status;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("title")
    public String title;
    @SerializedName("schedule_time")
    public String schedule_time;
    /**
     * A String here, unlike the int id fields of the other response classes, so comparing it with
     * those needs a conversion.
     */
    @SerializedName("id")
    public String id;
    @SerializedName("description")
    public String description;
}
