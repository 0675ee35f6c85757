/*
 * Paging envelope inherited by NewsList: status, page count, count, and count_total mapped to
 * totalCount.
 */
package com.melsanex.news.model.response;

import com.google.gson.annotations.SerializedName;

public class BaseDto {
    @SerializedName("status")
    public String status;

    @SerializedName("pages")
    public int pages;

    @SerializedName("count")
    public int count;

    @SerializedName("count_total")
    public int totalCount;
}
