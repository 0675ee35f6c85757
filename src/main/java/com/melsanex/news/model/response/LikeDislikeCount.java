/*
 * Like and dislike totals for a post, plus int flags for the current user, on top of the shared
 * Status fields.
 */
package com.melsanex.news.model.response;

import com.google.gson.annotations.SerializedName;

public class LikeDislikeCount extends Status{

    @SerializedName("likecount")
    public int likeCount;

    @SerializedName("dislikecount")
    public int dislikeCount;

    @SerializedName("is_liked")
    public int isLiked;

    @SerializedName("is_disliked")
    public int isDisliked;

}
