/*
 * Retrofit calls whose full path is supplied at each call through @Url: a GET that yields a
 * NewsList, and a POST that sends a favorite request body and yields a Status.
 */
package com.melsanex.news.api;

import com.melsanex.news.model.PostFavoriteRequestBody;
import com.melsanex.news.model.response.NewsList;
import com.melsanex.news.model.response.Status;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface NewsApi {

	@GET
	Call<NewsList> fetchNews(@Url String path);

	@POST
	Call<Status> postFavorite(@Url String path, @Body PostFavoriteRequestBody postFavoriteRequestBody);
}
