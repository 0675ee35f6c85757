/*
 * Gson request body marking a post as favourited or not for a user, with JSON keys taken from the
 * SerializedName annotations.
 */
package com.melsanex.news.model;

import com.google.gson.annotations.SerializedName;

public class PostFavoriteRequestBody {
    @SerializedName("post_id")
    public int postId;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("is_favourited")
    public int isFavourite;

    public PostFavoriteRequestBody(int postId, String userId, int isFavourite) {
        this.postId = postId;
        this.userId = userId;
        this.isFavourite = isFavourite;
    }
}
