/*
 * Shows the user's favourite news as a paged list, fetched through NewsFacade.fetchNewsList one
 * page at a time. allNews holds every loaded item, and shownNews is what the adapter displays:
 * either all of allNews or a tag-filtered subset. Both lists are refilled in place because the
 * adapter holds shownNews itself. loadMore advances currentPage, loadFavorites fetches that page,
 * and the callbacks either show page one or append to allNews. An actions sheet lets the user
 * remove or share an item.
 */
package com.melsanex.pages.covid;

import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.data.Constants;
import com.melsanex.news.NewsFacade;
import com.melsanex.news.analytics.NewsAnalytics;
import com.melsanex.news.model.response.News;
import com.melsanex.news.model.response.NewsList;
import com.melsanex.news.model.response.Status;
import com.melsanex.news.ui.NewsListFragment;
import com.melsanex.news.ui.adapter.NewsAdapter;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.pages.covid.callbacks.NewsTabListener;
import com.melsanex.util.JsonUtils;
import com.melsanex.util.NewsSharer;

import java.util.ArrayList;
import java.util.List;

public class CovidFavoritesFragment extends NewsListFragment implements NewsAdapter.NewsItemListener {

    /**
     * 1-based; page 1 goes through showFirstPage, and later pages append to allNews.
     */
    private int currentPage;
    private List<News> shownNews = new ArrayList<>();
    private List<News> allNews = new ArrayList<>();
    private boolean loading;
    /**
     * Position of the last clicked item, read by updateFavourite when the fragment resumes.
     */
    private int selectedIndex;
    /**
     * totalPages and totalCount are taken only from the first page's response.
     */
    private int totalPages;
    private int totalCount;

    public CovidFavoritesFragment() {
        this.currentPage = 1;
    }

    private void loadFavorites() {
        if (Constants.NetworkInfo.isConnected()) {
            setLoading(true);
            // The flag blocks extra page requests through isLoading(). Both callbacks clear it
            // before any early return; a response for a page no longer current is dropped and
            // the newer request clears it.
            loading = true;
            // Captured so each callback can tell whether currentPage has moved on since this
            // request was sent.
            final int requestedPage = currentPage;
            NewsFacade.fetchNewsList(currentPage, Epoc.getAuthCredentials().getUserIdObj(), new NewsFacade.NewsCallback() {
                @Override
                public void onSuccess(NewsList newsList) {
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
                        showFirstPage(newsList);
                    } else {
                        /// load more. update the adapter.
                        if(newsList.newsList == null || newsList.newsList.isEmpty()) {
                            ((NewsAdapter) recyclerView.getAdapter()).removeLoadingItem();
                            return;
                        }
                        // New items always join allNews; shownNews is then rebuilt either through
                        // the tag filter or as a full copy.
                        allNews.addAll(newsList.newsList);
                        ((NewsAdapter) recyclerView.getAdapter()).removeLoadingItem();
                        if (isTagEnabled()){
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
                        showError(getString(R.string.oops), getString(R.string.error_news_api),true);
                    } else {
                        ((NewsAdapter) recyclerView.getAdapter()).removeLoadingItem();
                        // Rolling the page back lets the next loadMore ask for the same page
                        // again.
                        currentPage--;
                        Toast.makeText(getActivity(), getString(R.string.token_failure), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            // Offline, nothing is requested: page 1 shows the network error screen, and later
            // pages only a toast.
            setLoading(false);
            if (isFirstPage()) {
                showNetworkError();
            } else {
                Toast.makeText(getActivity(),
                        getString(R.string.no_internet_connection),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Takes the totals from this response and binds a new adapter to shownNews; an empty first
     * page shows the empty-favourites message, but the adapter is still set.
     */
    private void showFirstPage(NewsList newsList) {
        totalCount = newsList.totalCount;
        totalPages = newsList.pages;
        if (newsList.newsList != null && !newsList.newsList.isEmpty()) {
            shownNews.addAll(newsList.newsList);
            allNews.addAll(newsList.newsList);
        } else {
            showError(getString(R.string.empty_favorite_news_head), getString(R.string.empty_favorite_news),
                    false);
        }
        recyclerView.setAdapter(new NewsAdapter(shownNews, CovidFavoritesFragment.this, false));
    }

    /**
     * If the tag matches nothing among the loaded items, shownNews keeps its previous contents
     * rather than going empty.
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
     * Changes the News object that allNews shares, so both lists see the new flag and count.
     */
    private void markViewed(int i) {
        if (!shownNews.isEmpty()) {
            News news = shownNews.get(i);
            news.isViewed = true;
            news.viewCount++;
        }
    }

    private void removeFavourite(int position) {
        // The request flips the stored state: isFavourite 1 sends 0, and any other value sends 1.
        News news = shownNews.get(position);
        NewsFacade.postFavorite(news.postId, (news.isFavourite == 1) ? 0 : 1, Epoc.getAuthCredentials().getUserIdObj(),
            new NewsFacade.FavoriteCallback() {
                @Override
                public void onSuccess(Status status) {
                    if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                        return;
                    }
                    setLoading(false);
                    setRefreshingSafely(false);
                    if (status != null) {
                        if (status.success) {
                            // a flag of 0 means the post is no longer a favourite
                            if (status.flag == 0) {
                                // The item leaves both lists, and the adapter is told about the
                                // captured position.
                                shownNews.remove(news);
                                if (allNews.contains(news)){
                                    allNews.remove(news);
                                }
                                recyclerView.getAdapter().notifyItemRemoved(position);
                            }
                            // Once nothing is left, the empty-favourites message replaces the
                            // list.
                            if (shownNews.isEmpty() && allNews.isEmpty()) {
                                showError(getString(R.string.empty_favorite_news_head),
                                        getString(R.string.empty_favorite_news),
                                        false);

                            }
                        }
                        // The server's message is shown whether the call succeeded or not, as long
                        // as a status came back.
                        Toast.makeText(getActivity(), status.message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                        return;
                    }
                    setLoading(false);
                    setRefreshingSafely(false);
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Copies isFavourite from the article saved in app preferences onto the last opened item, only
     * when their postIds match; null input or an index past the list changes nothing.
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
        // With no loaded data this is a first load; otherwise both lists are cleared and page 1 is
        // fetched again behind the refresh indicator.
        if (allNews.isEmpty() || shownNews.isEmpty()) {
            loadFavorites();
        } else {
            setRefreshingSafely(true);
            allNews.clear();
            shownNews.clear();
            currentPage = 1;
            loadFavorites();
        }
        updateFavourite(JsonUtils.INSTANCE.fromJson(Epoc.getInstance().getAppPreferences().getNewsContent(), News.class));

    }

    @Override
    public boolean hasReachedEnd() {
        // True once the current page reaches or passes the total.
        return currentPage >= totalPages;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void loadMore() {
        // The page is advanced before the checks, so a refused call leaves currentPage past
        // totalPages and makes hasReachedEnd true: with 3 pages, a call on page 3 moves to 4 and
        // returns.
        currentPage++;
        if (currentPage > totalPages || shownNews.size() >= totalCount) {
            return;
        }
        ((NewsAdapter) recyclerView.getAdapter()).addLoadingItem();
        loadFavorites();
    }

    @Override
    public void onTagClicked() {
        // Clears the active tag and shows every loaded item again.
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
        listener.onNewsAction(shownNews.get(position), getString(R.string.bottom_nav_title_favorites));
        markViewed(position);
        new NewsAnalytics(new TrackerRegistry()).trackArticleSelect(shownNews.get(position), getString(R.string.bottom_nav_title_favorites));
    }

    @Override
    public void onMoreActionsClicked(int position) {
        // The sheet reports back through ActionListener with this position.
        CovidActionsSheet actionsSheet = CovidActionsSheet.Companion.create(new ActionListener(), position);
        actionsSheet.show(getChildFragmentManager(), "show_covid_action_dialog_fragment");
    }

    @Override
    public void reloadNews() {
        // Resets to page 1 with empty lists, notifying the adapter first so it draws no removed
        // items, then clears the tag filter.
        new NewsAnalytics(new TrackerRegistry()).trackRefreshDrag();
        setRefreshingSafely(true);
        allNews.clear();
        shownNews.clear();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        currentPage = 1;
        loadFavorites();
        hideTag();
        tag = "";
        tagEnabled = false;
    }


    @Override
    public void retryLoad() {
        hideNetworkError();
        loadFavorites();
    }


     /**
      * Handles the sheet's choice without regard to case; actions other than remove and share are
      * ignored.
      */
     class ActionListener implements NewsTabListener {

        @Override
        public void onTabChanged(String action, int position) {
            if ("remove".equalsIgnoreCase(action)) {
                removeFavourite(position);
            } else if ("share".equalsIgnoreCase(action)) {
                News news = shownNews.get(position);
                NewsSharer.shareNews(requireContext(), news, false);
            }
        }
    }

}
