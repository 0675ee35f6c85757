// Stands in for the Leanplum SDK's inbox message (com.leanplum:leanplum-core, a messaging service; see Leanplum).
package com.leanplum;

import android.net.Uri;

import org.json.JSONObject;

import java.util.Date;

public class LeanplumInboxMessage {

    private final String messageId;
    private final String title;
    private final JSONObject data;
    private final Uri imageUrl;
    private final Date deliveryTimestamp;

    public LeanplumInboxMessage(String messageId, String title, JSONObject data, Uri imageUrl, Date deliveryTimestamp) {
        this.messageId = messageId;
        this.title = title;
        this.data = data;
        this.imageUrl = imageUrl;
        this.deliveryTimestamp = deliveryTimestamp;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public JSONObject getData() {
        return data;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public Date getDeliveryTimestamp() {
        return deliveryTimestamp;
    }
}
