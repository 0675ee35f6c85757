package com.melsanex.core;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/*
Retrofit call used to download content from a full URL passed through @Url.
 */

public interface ContentDownloadApi {
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
