/*
 * Wraps the news API behind static methods that each create a client from NewsApiFactory, build
 * the endpoint URL from the current user name and token, and enqueue the request asynchronously.
 * Each result is normalized before it reaches the caller's callback: a non-null response goes to
 * onSuccess, while a null response or an empty error string becomes onError with a fixed generic
 * message. Callers therefore get either a non-null result or a non-empty message.
 */
package com.melsanex.news;

import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.news.analytics.BlogUrls;
import com.melsanex.news.api.ApiCallback;
import com.melsanex.news.api.NewsApiFactory;
import com.melsanex.news.model.PostFavoriteRequestBody;
import com.melsanex.news.model.response.NewsList;
import com.melsanex.news.model.response.Status;

/**
 * Facade class which exposes methods to access API endpoints
 */

public class NewsFacade {

    /**
     * Sends story id, source and type as the request body to the favourite URL built for the
     * signed-in user.
     */
    public static void postFavorite(final int storyId, final int storyType, final String source, final FavoriteCallback callback) {

        NewsApiFactory.create().postFavorite(BlogUrls.favouritePostUrl(Epoc.getAuthCredentials().getUserName(),
                Epoc.getAuthCredentials().getToken()), new PostFavoriteRequestBody(storyId, source, storyType))
                .enqueue(new ApiCallback<Status>() {
                    @Override
                    public void onSuccess(Status response) {
                        // A successful call with no body is reported as an error rather than
                        // passing null on.
                        if (response != null) {
                            callback.onSuccess(response);
                        } else {
                            String message = "Unknown error occurred. Please try again later.";
                            callback.onError(message);
                        }
                    }

                    @Override
                    public void onError(String errorString) {
                        // Null or empty error text is replaced by the generic message, so onError
                        // never receives an empty string.
                        String message = TextUtils.isEmpty(errorString) ? "Unknown error occurred. Please try again later."
                                : errorString;
                        callback.onError(message);
                    }
                });
    }

    /**
     * Fetches the user's favourites page selected by offset and limit; fetchNewsFeed handles
     * results the same way and differs only in using the recent posts URL.
     */
    public static void fetchNewsList(int offset, String limit, final NewsCallback callback) {
        NewsApiFactory.create()
                .fetchNews(
                        BlogUrls.favouritesUrl(offset, limit, Epoc.getAuthCredentials().getUserName(), Epoc
                                .getAuthCredentials().getToken())).enqueue(new ApiCallback<NewsList>() {

            @Override
            public void onError(String errorString) {
                String message = TextUtils.isEmpty(errorString) ? "Unknown error occurred. Please try again later." : errorString;
                callback.onError(message);
            }

            @Override
            public void onSuccess(NewsList response) {
                if (response != null) {
                    callback.onSuccess(response);
                } else {
                    String message = "Unknown error occurred. Please try again later.";
                    callback.onError(message);
                }

            }
        });
    }

    /**
     * Fetches recent posts for the given offset and limit, reporting results through the same
     * NewsCallback.
     */
    public static void fetchNewsFeed(int offset, String limit, final NewsCallback callback) {
        NewsApiFactory.create()
                .fetchNews(
                                BlogUrls.recentPostsUrl(offset, limit, Epoc.getAuthCredentials().getUserName(),
                                                Epoc.getAuthCredentials().getToken())).enqueue(new ApiCallback<NewsList>() {
                    @Override
                    public void onError(String errorString) {
                        String message = TextUtils.isEmpty(errorString) ? "Unknown error occurred. Please try again later."
                                : errorString;
                        callback.onError(message);
                    }

                    @Override
                    public void onSuccess(NewsList response) {
                        if (response != null) {
                            callback.onSuccess(response);
                        } else {
                            String message = "Unknown error occurred. Please try again later.";
                            callback.onError(message);
                        }

                    }
                });
    }

    /**
     * Instance entry point that delegates to the static postFavorite, with the same callback
     * handling.
     */
    public void addFavorite(int storyId, int storyType, String storySource, FavoriteCallback callback) {
        postFavorite(storyId, storyType, storySource, callback);
    }

    /**
     * Implemented by callers of fetchNewsList and fetchNewsFeed; onSuccess receives a non-null
     * list and onError a non-empty message.
     */
    public interface NewsCallback {
        void onSuccess(NewsList news);

        void onError(String message);
    }

    /**
     * Implemented by callers of postFavorite and addFavorite; onSuccess receives a non-null status
     * and onError a non-empty message.
     */
    public interface FavoriteCallback {
        void onSuccess(Status status);

        void onError(String message);
    }

}
