/*
 * JSON body with one on/off flag; as a primitive it is always written, and it is false unless set.
 */
package com.mivifen.app.models.requests;

import com.google.gson.annotations.SerializedName;

public class NotificationStatusRequest {
    @SerializedName("notification_status")
    public boolean notification_status;

}
