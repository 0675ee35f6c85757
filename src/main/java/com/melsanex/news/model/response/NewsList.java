/*
 * Page of posts read from the "posts" key, with BaseDto's paging fields.
 */
package com.melsanex.news.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsList extends BaseDto {
    @SerializedName("posts")
    public List<News> newsList;
}
