/*
 * Retrofit call that fetches one monograph's raw response body, with its id placed in the path.
 */
package com.melsanex.dx;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DxMonographService {

    @GET("dx/monograph/{id}")
    Call<ResponseBody> getMonographJson(@Path("id") String topicID);
}
