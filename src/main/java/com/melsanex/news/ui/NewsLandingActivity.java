/*
 * Drives the news screen. onCreate wires three tabs, then checks connectivity and either starts
 * NewsLoader with itself as listener or shows an error text. A successful load shows the content
 * area and puts LatestNewsFragment into fragment_container. Tab clicks swap fragments. Whether a
 * tab counts as selected is read from the current fragment's type, while its look is set by the
 * clicked id. Child fragments and adapters call back through the listener interfaces to open a
 * detail fragment, play a video, open a source page, share text or update tab badges. savedState
 * and pendingNewsLoaded hold back a load result that arrives after state is saved until the next
 * onResume.
 */
package com.melsanex.news.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.data.Constants.NetworkInfo;
import com.melsanex.news.NewsLoader;
import com.melsanex.news.model.response.News;
import com.melsanex.news.ui.adapter.NewsAdapter;
import com.melsanex.news.utils.FragmentUtils;
import com.melsanex.news.utils.TimeTracker;
import com.melsanex.news.view.CustomFontTextView;
import com.melsanex.pages.covid.CovidFavoritesFragment;
import com.melsanex.pages.covid.LatestNewsFragment;

/**
 * Landing screen for News
 *
 */
public class NewsLandingActivity extends BaseActivity implements View.OnClickListener,
        NewsLoader.Listener, NewsListFragment.Listener, NewsListFragment.ActionListener,
        NewsDetailFragment.Listener, NewsAdapter.Listener {

    /**
     * Together with errorMessage these form three states: progress while loading, main content
     * after a load, or the error text; showError and showContent each leave exactly one visible.
     */
    private RelativeLayout progressBarContainer, mainContainer;

    // tabs
    private ImageView latestIcon, videoIcon, favoriteIcon;
    private CustomFontTextView latestTitle, videoTitle, favoriteTitle;
    /**
     * Only the latest and video tabs carry badges; updateBadge picks between them by the current
     * fragment.
     */
    private CustomFontTextView latestBadge, videoBadge;
    private RelativeLayout latestTab, videoTab, favoriteTab;

    // error msg
    private TextView errorMessage;

    // track activity life cycle
    private boolean savedState = false;
    /**
     * Set when onNewsLoaded arrives while savedState is true, and consumed by the next onResume.
     */
    private boolean pendingNewsLoaded = false;

    public NewsLandingActivity() {
        super(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_landing_layout);
        progressBarContainer = (RelativeLayout) findViewById(R.id.progress_bar_container);
        mainContainer = (RelativeLayout) findViewById(R.id.main_container);
        errorMessage = (TextView) findViewById(R.id.text_error_msg);

        // tabs
        latestTab = (RelativeLayout) findViewById(R.id.tab_latest);
        // All three tabs share this activity as click listener; onClick tells them apart by view
        // id.
        latestTab.setOnClickListener(this);
        latestIcon = (ImageView) latestTab.findViewById(R.id.tab_icon_latest);
        latestTitle = (CustomFontTextView) latestTab.findViewById(R.id.tab_title_latest);
        latestBadge = (CustomFontTextView) latestTab.findViewById(R.id.text_latest_badge);

        videoTab = (RelativeLayout) findViewById(R.id.tab_video);
        videoTab.setOnClickListener(this);
        videoIcon = (ImageView) videoTab.findViewById(R.id.tab_icon_video);
        videoTitle = (CustomFontTextView) videoTab.findViewById(R.id.tab_title_video);
        videoBadge = (CustomFontTextView) videoTab.findViewById(R.id.text_video_badge);

        favoriteTab = (RelativeLayout) findViewById(R.id.tab_favorite);
        favoriteTab.setOnClickListener(this);
        favoriteIcon = (ImageView) favoriteTab.findViewById(R.id.tab_icon_fav);
        favoriteTitle = (CustomFontTextView) favoriteTab.findViewById(R.id.tab_title_fav);

        // Runs after every view lookup because both of its branches touch progressBarContainer or
        // the error views.
        loadNews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the replay below so that onNewsLoaded passes its savedState check and
        // commits the fragment swap.
        savedState = false;
        if (pendingNewsLoaded) {
            pendingNewsLoaded = false;
            onNewsLoaded();
        }
        // Stores the current wall-clock milliseconds in TimeTracker under the key "start" on every
        // resume.
        TimeTracker.setTime("start", System.currentTimeMillis());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's home arrow behaves like the back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private int getSelectedTabId() {
        // Selection is derived from the fragment in fragment_container, not stored separately. Any
        // other fragment, or none, gives 0, which matches no tab id.
        Fragment fragment = FragmentUtils.getCurrentFragment(this, R.id.fragment_container);
        if (fragment instanceof LatestNewsFragment) {
            return R.id.tab_latest;
        } else if (fragment instanceof VideoNewsFragment) {
            return R.id.tab_video;
        } else if (fragment instanceof CovidFavoritesFragment) {
            return R.id.tab_favorite;
        } else {
            return 0;
        }
    }

    private boolean isTabSelected(final int id) {
        return getSelectedTabId() == id;
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab already shown is a no-op. For example, with LatestNewsFragment in place,
        // a tap on tab_latest makes getSelectedTabId return tab_latest, so no new fragment is
        // created.
        final int id = v.getId();
        if (isTabSelected(id)) {
            // do nothing
        } else {
            switch (id) {
                case R.id.tab_latest:
                    // highlight the tab and open the fragment
                    highlightTab(R.id.tab_latest);
                    FragmentUtils.replaceFragment(this, new LatestNewsFragment(), R.id.fragment_container);
                    break;
                case R.id.tab_video:
                    highlightTab(R.id.tab_video);
                    FragmentUtils.replaceFragment(this, new VideoNewsFragment(), R.id.fragment_container);
                    break;
                case R.id.tab_favorite:
                    highlightTab(R.id.tab_favorite);
                    FragmentUtils.replaceFragment(this, new CovidFavoritesFragment(), R.id.fragment_container);
                    break;

            }
        }
    }

    public void setActionBarTitle(final String title) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * First resets all three tabs to white background with blue icon and text, then inverts only
     * the requested one. An id that matches no tab leaves all three in the reset look.
     */
    private void highlightTab(final int id) {
        // reset everything
        // latest tab
        latestTab.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        latestIcon.setImageResource(R.drawable.clock_blue_nav);
        latestTitle.setTextColor(ContextCompat.getColor(this, R.color.color_news_blue));
        // video tab
        videoTab.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        videoIcon.setImageResource(R.drawable.video_nav_blue);
        videoTitle.setTextColor(ContextCompat.getColor(this, R.color.color_news_blue));
        // favorite tab
        favoriteTab.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        favoriteIcon.setImageResource(R.drawable.heart_blue_nav);
        favoriteTitle.setTextColor(ContextCompat.getColor(this, R.color.color_news_blue));

        // highlight selected tab
        switch (id) {
            case R.id.tab_latest:
                latestTab.setBackgroundColor(ContextCompat.getColor(this, R.color.color_news_blue));
                latestIcon.setImageResource(R.drawable.clock_white_nav);
                latestTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case R.id.tab_video:
                videoTab.setBackgroundColor(ContextCompat.getColor(this, R.color.color_news_blue));
                videoIcon.setImageResource(R.drawable.video_nav_white);
                videoTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case R.id.tab_favorite:
                favoriteTab.setBackgroundColor(ContextCompat.getColor(this, R.color.color_news_blue));
                favoriteIcon.setImageResource(R.drawable.heart_white_nav);
                favoriteTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
        }
    }

    /*
   * Callback to indicate news data is downloaded from server
   * */
    @Override
    public void onNewsLoaded() {
        // savedState is set by onSaveInstanceState and cleared in onResume. Once state is saved or
        // the activity is finishing, the fragment swap is skipped because a transaction may no
        // longer be committed; a load finished while state is saved is replayed on resume.
        if (!savedState && !isFinishing()) {
            // Hides the progress and error views before the first fragment is placed.
            showContent();
            // open the default fragment
            FragmentUtils.replaceFragment(this, new LatestNewsFragment(), R.id.fragment_container);
        } else if (savedState) {
            // Only the saved-state case is deferred; a result that arrives while finishing with
            // state not saved is dropped.
            pendingNewsLoaded = true;
        }
    }

    /*
    * Callback to indicate a token failure while downloading news data
    * */
    @Override
    public void onTokenFailure() {
        // Replaces both the progress view and the content with the token-failure message; no retry
        // is started here.
        showError(getString(R.string.token_failure));
    }

    /*
    * Call to open the detail fragment
    * param NewsItem
    * param source news source
    * */
    @Override
    public void showNewsDetail(News newsItem, String source) {
        // Captured before the detail fragment is added, so it refers to the list fragment the
        // detail was opened from.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        NewsDetailFragment detailFragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("news", newsItem);
        args.putString("source", source);
        detailFragment.setArguments(args);
        // Added rather than replaced, so the originating fragment stays in the container
        // underneath the detail.
        FragmentUtils.addFragment(this, detailFragment, R.id.fragment_container);
        // Links the detail fragment back to the fragment it was opened from, using request code
        // 101.
        detailFragment.setTargetFragment(currentFragment, 101);
    }

    /*
    * call to open the video player to play the media
    * */
    @Override
    public void playVideo(String videoUrl) {
        // Connectivity is checked first, so an empty URL while offline shows the no-internet
        // toast, not the empty-URL one.
        if (NetworkInfo.isConnected()) {
            if (!TextUtils.isEmpty(videoUrl)) {
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                // VideoPlayerActivity reads the URL back from this same "url" key in onCreate.
                intent.putExtra("url", videoUrl);
                startActivity(intent);
            } else {
                Toast.makeText(this, getString(R.string.empty_video_url), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /*
     * open browser window with the url corresponding to news source
     * */
    @Override
    public void openSource(String url) {
        // TextUtils.isEmpty treats both null and "" as empty. Unlike playVideo, no connectivity
        // check is made before opening the browser.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, NewsBrowserActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.empty_source_url), Toast.LENGTH_SHORT).show();
        }

    }

    /*
     * show share sheet
     * */
    @Override
    public void shareText(String subject, String news) {
        // A plain-text ACTION_SEND wrapped in a chooser, so the target app is picked on every
        // share.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, news);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    /*
    * update the badge count of a tab
    * params count badge count
    * */
    public void updateBadge(final int count) {
        // The count applies only to the tab of the fragment now shown. With CovidFavoritesFragment
        // or any other fragment it is ignored. A count of 5 shows "5"; 0 or a negative count hides
        // the badge.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof LatestNewsFragment) {
            if (count > 0) {
                latestBadge.setVisibility(View.VISIBLE);
                latestBadge.setText(String.valueOf(count));
            } else {
                latestBadge.setVisibility(View.GONE);
            }
        } else if (fragment instanceof VideoNewsFragment) {
            if (count > 0) {
                videoBadge.setVisibility(View.VISIBLE);
                videoBadge.setText(String.valueOf(count));
            } else {
                videoBadge.setVisibility(View.GONE);
            }
        }
    }

    // Data
    //=======================================================================================
    private void loadNews() {

        // When offline the loader is never started and the error text stays; loadNews runs only
        // from onCreate, so nothing here retries it.
        if (NetworkInfo.isConnected()) {
            progressBarContainer.setVisibility(View.VISIBLE);
            // Passes this activity as the NewsLoader.Listener; the outcome comes back through
            // onNewsLoaded or onTokenFailure.
            NewsLoader.load(this);

        } else {
            showError(getString(R.string.no_internet_connection));
        }
    }

    // UI Updates
    //===================================================================================

    /*
    * Show error message
    * @param msg message to show
    * */
    private void showError(final String msg) {
        // Hides the content container as well as the progress view, so no stale tabs remain
        // visible behind the message.
        progressBarContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.GONE);
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(msg);
    }

    /*
    * show news content tab after successfully loading the news
    * */
    private void showContent() {
        progressBarContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.GONE);
    }

    // life cycle
    //=================================================================================

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stays true until the next onResume and stops onNewsLoaded from swapping fragments
        // meanwhile.
        savedState = true;
    }
}
