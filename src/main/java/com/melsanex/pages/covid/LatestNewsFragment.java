/*
 * Shows the latest news feed as a paged list fetched through NewsFacade.fetchNewsFeed, with the
 * same split as the favourites list: allNews gathers every loaded item, and shownNews is what the
 * adapter shows, either all of it or a tag-filtered subset. loadMore advances currentPage and
 * loadLatest fetches that page. A response is dropped when the page it asked for is no longer
 * currentPage. The first page's total count is saved in news preferences under "latest".
 */
package com.melsanex.pages.covid;

import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.data.Constants;
import com.melsanex.news.NewsFacade;
import com.melsanex.news.analytics.NewsAnalytics;
import com.melsanex.news.analytics.NewsPreferences;
import com.melsanex.news.model.response.News;
import com.melsanex.news.model.response.NewsList;
import com.melsanex.news.ui.NewsListFragment;
import com.melsanex.news.ui.adapter.NewsAdapter;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class LatestNewsFragment extends NewsListFragment implements NewsAdapter.NewsItemListener {

    private int currentPage;
    private List<News> shownNews = new ArrayList<>();
    private List<News> allNews = new ArrayList<>();
    /**
     * Set while a request is in flight and reported through isLoading.
     */
    private boolean loading;
    private int selectedIndex;
    private int totalPages;
    private int totalCount;

    public LatestNewsFragment() {
        this.currentPage = 1;
    }

    private void loadLatest() {
        if (Constants.NetworkInfo.isConnected()) {
            setLoading(true);
            loading = true;
            // Callbacks return early when currentPage has since changed, such as after a reload
            // resets it to 1.
            final int requestedPage = currentPage;
            NewsFacade.fetchNewsFeed(currentPage, Epoc.getAuthCredentials().getUserIdObj(), new NewsFacade.NewsCallback() {

                @Override
                public void onSuccess(NewsList newsList) {
                    if (requestedPage != currentPage) {
                        return;
                    }
                    loading = false;
                    // Here the refresh indicator is stopped before the activity check, so it stops
                    // even when the screen is going away.
                    setRefreshingSafely(false);
                    if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                        return;
                    }
                    setLoading(false);
                    if (isFirstPage()) {
                        showFirstPage(newsList);
                    } else {
                        /// load more. update the adapter.
                        ((NewsAdapter) recyclerView.getAdapter()).removeLoadingItem();
                        // The loading row is removed before the empty check, so an empty later
                        // page still clears it.
                        if(newsList.newsList == null || newsList.newsList.isEmpty()) {
                            return;
                        }
                        allNews.addAll(newsList.newsList);
                        if (isTagEnabled()) {
                            applyFilter();
                        } else {
                            shownNews.clear();
                            shownNews.addAll(allNews);
                            if (recyclerView.getAdapter() != null) {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (requestedPage != currentPage) {
                        return;
                    }
                    loading = false;
                    if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                        return;
                    }
                    setLoading(false);
                    setRefreshingSafely(false);
                    if (isFirstPage()) {
                        showError(getString(R.string.oops), getString(R.string.error_news_api) , true);
                    } else {
                        // Stepping back lets the next loadMore request the same page again.
                        currentPage--;
                        ((NewsAdapter) recyclerView.getAdapter()).removeLoadingItem();
                        Toast.makeText(getActivity(), getString(R.string.token_failure), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            setLoading(false);
            if (isFirstPage()) {
                showNetworkError();
            } else {
                // Offline on a later page, no request is made, so the page advance from loadMore
                // is undone and its loading row removed.
                currentPage--;
                ((NewsAdapter) recyclerView.getAdapter()).removeLoadingItem();
                Toast.makeText(getActivity(),
                        getString(R.string.no_internet_connection),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showFirstPage(NewsList newsList) {
        totalCount = newsList.totalCount;
        totalPages = newsList.pages;
        if (newsList.newsList != null && !newsList.newsList.isEmpty()) {
            shownNews.addAll(newsList.newsList);
            allNews.addAll(newsList.newsList);
        } else {
            showError(getString(R.string.oops), getString(R.string.empty_latest_news), false);
        }
        // The adapter is built over shownNews itself, so later in-place changes show after a
        // notify.
        recyclerView.setAdapter(new NewsAdapter(shownNews, LatestNewsFragment.this, true));
        // Stores the feed's total item count; only page 1 writes it.
        NewsPreferences.putInt("latest", totalCount);
    }

    /**
     * An empty filter result leaves shownNews as it was.
     */
    private void applyFilter(){
        List<News> news = filterByTag(allNews);
        if (!news.isEmpty()){
            shownNews.clear();
            shownNews.addAll(news);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private boolean isFirstPage() {
        return currentPage == 1;
    }

    /**
     * The News object is shared with allNews, so both lists see the change.
     */
    private void markViewed(int i) {
        if (!shownNews.isEmpty()) {
            News news = shownNews.get(i);
            news.isViewed = true;
            news.viewCount++;
        }
    }

    /**
     * Syncs isFavourite from the article stored in app preferences onto the last clicked item when
     * their postIds match; null input or an out-of-range index changes nothing.
     */
    protected void updateFavourite(News news){
        if (shownNews == null || shownNews.isEmpty() || shownNews.size() <= selectedIndex) return;
        News currentNews = shownNews.get(selectedIndex);
        if (news != null){
            if (currentNews.postId == news.postId){
                currentNews.isFavourite = news.isFavourite;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        showContent();
        // Data already loaded is not fetched again on resume; instead a fresh adapter is bound to
        // the kept shownNews and the loading state is cleared.
        if (allNews.isEmpty() || shownNews.isEmpty()) {
            loadLatest();
        } else {
            setLoading(false);
            setContentVisible(true);
            recyclerView.setAdapter(new NewsAdapter(shownNews, LatestNewsFragment.this, true));
        }
        updateFavourite(JsonUtils.INSTANCE.fromJson(Epoc.getInstance().getAppPreferences().getNewsContent(), News.class));
    }

    @Override
    public boolean hasReachedEnd() {
        return currentPage >= totalPages;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void loadMore() {
        // Advanced before the checks, so a refused call leaves currentPage above totalPages: with
        // 5 pages, page 5 becomes 6, which makes hasReachedEnd true.
        currentPage++;
        // Here the count check uses allNews, every item loaded so far.
        if (currentPage > totalPages || allNews.size() >= totalCount) {
            return;
        }
        ((NewsAdapter) recyclerView.getAdapter()).addLoadingItem();
        loadLatest();
    }

    @Override
    public void onTagClicked() {
        tagEnabled = false;
        tag = "";
        shownNews.clear();
        shownNews.addAll(allNews);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onNewsClicked(int position) {
        // Kept for updateFavourite on the next onResume.
        selectedIndex = position;
        listener.onNewsAction(shownNews.get(position), getString(R.string.bottom_nav_title_latest));
        markViewed(position);
        new NewsAnalytics(new TrackerRegistry()).trackArticleSelect(shownNews.get(position), getString(R.string.bottom_nav_title_latest));
    }

    @Override
    public void onMoreActionsClicked(int position) {

    }

    @Override
    public void reloadNews() {
        new NewsAnalytics(new TrackerRegistry()).trackRefreshDrag();
        // Clears both lists and notifies the adapter before fetching page 1 again, then drops the
        // tag filter.
        setRefreshingSafely(true);
        allNews.clear();
        shownNews.clear();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        currentPage = 1;
        loadLatest();
        hideTag();
        tag="";
        tagEnabled = false;
    }


    @Override
    public void retryLoad() {
        hideNetworkError();
        loadLatest();
    }
}
