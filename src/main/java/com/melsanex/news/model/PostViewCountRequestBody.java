/*
 * Gson request body naming the post and user whose view is counted, serialized as post_id and
 * user_id.
 */
package com.melsanex.news.model;

import com.google.gson.annotations.SerializedName;

public class PostViewCountRequestBody {
    @SerializedName("post_id")
    public int postId;

    @SerializedName("user_id")
    public String userId;

    public PostViewCountRequestBody(int postId, String userId) {
        this.postId = postId;
        this.userId = userId;
    }
}
