package com.melsanex.news;

import com.melsanex.Epoc;
import com.melsanex.news.model.response.NewsList;

/**
 * Checks that the news service answers before the news landing shows its tabs: the first page of the
 * feed is fetched; an answer calls onNewsLoaded, a refusal (such as an expired token) onTokenFailure.
 */
public class NewsLoader {

    public interface Listener {
        void onNewsLoaded();

        void onTokenFailure();
    }

    public static void load(final Listener listener) {
        NewsFacade.fetchNewsFeed(1, Epoc.getAuthCredentials().getUserIdObj(), new NewsFacade.NewsCallback() {
            @Override
            public void onSuccess(NewsList news) {
                listener.onNewsLoaded();
            }

            @Override
            public void onError(String message) {
                listener.onTokenFailure();
            }
        });
    }
}
