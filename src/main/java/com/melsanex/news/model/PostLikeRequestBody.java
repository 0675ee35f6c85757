/*
 * Gson request body naming the post and user for a like, serialized as post_id and user_id.
 */
package com.melsanex.news.model;

import com.google.gson.annotations.SerializedName;

public class PostLikeRequestBody {
    @SerializedName("post_id")
    public int postId;

    @SerializedName("user_id")
    public String userId;

    public PostLikeRequestBody(int postId, String userId) {
        this.postId = postId;
        this.userId = userId;
    }
}
