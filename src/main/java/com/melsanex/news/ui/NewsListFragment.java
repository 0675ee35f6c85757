/*
 * Shared list screen for news: it inflates a layout holding a swipe-to-refresh RecyclerView, a
 * progress bar, a message panel, a network-error view and a tag bar, and leaves fetching to
 * subclasses through abstract hooks. Pulling down calls reloadNews, scrolling to the end calls
 * loadMore when the subclass is neither loading nor at its end and the device is connected, and
 * the retry button calls retryLoad. Subclasses report state back through setLoading,
 * setRefreshingSafely, showContent, showError and showNetworkError. The view fields are only
 * assigned in onCreateView, so those methods need the view to exist first.
 */
package com.melsanex.news.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melsanex.R;
import com.melsanex.data.Constants;
import com.melsanex.news.model.response.News;
import com.melsanex.news.listener.NewsListener;
import com.melsanex.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class NewsListFragment extends BaseNewsFragment implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * No adapter is set in this class; subclasses reach the list through this protected field.
	 */
	protected RecyclerView recyclerView;
	private ProgressBar progressBar;
	private ImageView messageIcon;
	private TextView messageHeading;
	private TextView errorMessage;
	private LinearLayout messageLayout;
	private SwipeRefreshLayout swipeRefreshLayout;
	private View networkErrorView;
	private TextView tagText;

	/**
	 * Assigned in onAttach from the host context, so it is available before onCreateView runs.
	 */
	protected NewsListener listener;
	/**
	 * Neither tag nor tagEnabled is assigned in this class; while tagEnabled stays false,
	 * onActivityCreated leaves the tag bar alone.
	 */
	protected String tag;
	protected boolean tagEnabled;

	private void setupRecyclerView() {
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Row spacing is the padding_19 dimension converted to pixels.
		recyclerView.addItemDecoration(new SpacingItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.padding_19), -1));
		attachScrollListener();
	}

	private void setRefreshing(boolean refreshing) {
		swipeRefreshLayout.setRefreshing(refreshing);
	}

	private void attachScrollListener() {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int visibleItemCount = NewsListFragment.this.recyclerView.getLayoutManager().getChildCount();
				int totalItemCount = NewsListFragment.this.recyclerView.getLayoutManager().getItemCount();
				int firstVisibleItemPosition = ((LinearLayoutManager) NewsListFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

				// Load the next page once the end of the list comes into view
				if (!isLoading() && !hasReachedEnd()) {
					// With 5 rows visible, the first at position 15 and 20 items in all, 5 + 15 >=
					// 20 and the next page is requested. When nothing is laid out the first
					// position is -1, which the second test excludes.
					if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
						// When offline, the scroll does nothing and no error is shown from here.
						if (Constants.NetworkInfo.isConnected()) {
							loadMore();
						}
					}
				}
			}
		});
	}

	private void setupRetryButton() {
		// The retry button reuses the cancel_button id inside the network error view; its label is
		// replaced with the try-again string.
		Button retryButton = (Button)networkErrorView.findViewById(R.id.cancel_button);
		retryButton.setText(getString(R.string.network_error_try_again));
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retryLoad();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.news_listing_layout, container, false); //inflate the layout
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_latest);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		messageIcon = (ImageView) rootView.findViewById(R.id.msg_icon);
		messageHeading = (TextView) rootView.findViewById(R.id.msg_heading);
		errorMessage = (TextView) rootView.findViewById(R.id.text_error_msg);
		messageLayout = (LinearLayout) rootView.findViewById(R.id.news_msg_layout);
		tagText = (TextView) rootView.findViewById(R.id.text_tag);
		networkErrorView = rootView.findViewById(R.id.network_error_view);

		// Both setup calls use fields looked up above, so they must run after the findViewById
		// calls.
		setupRetryButton();
		setupRecyclerView();
		return rootView;
	}

	protected List<News> filterByTag(List<News> newsList) {
		List<News> filtered = new ArrayList<News>();
		for (News news : newsList) {
			// Only the first category's title is compared with tag, ignoring case, so each item
			// needs a non-empty categoryList. A null tag matches nothing.
			if (news.categoryList.get(0).title.equalsIgnoreCase(tag)) {
				filtered.add(news);
			}
		}
		return filtered;
	}

	public void showContent() {
		messageLayout.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		hideNetworkError();
	}

	public void hideNetworkError() {
		networkErrorView.setVisibility(View.GONE);
	}

	public void hideTag() {
		View view = getView();
		if (view != null) {
			view.findViewById(R.id.tag_container).setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// Swipe gestures arrive here because onCreateView registers this fragment as the refresh
		// listener.
		reloadNews();
	}

	protected boolean isTagEnabled() {
		return tagEnabled;
	}

	public abstract void reloadNews();

	/**
	 * Called by the scroll listener only while isLoading and hasReachedEnd both return false.
	 */
	public abstract void loadMore();

	public abstract boolean hasReachedEnd();

	public abstract void retryLoad();

	public abstract void onTagClicked();

	public abstract boolean isLoading();

	/** The screen that shows a news item of the list in detail. */
	public interface Listener {
		void showNewsDetail(News news, String source);
	}

	/** The screen that shares a news item of the list. */
	public interface ActionListener {
		void shareText(String subject, String news);
	}

	public void setLoading(boolean loading) {
		if (loading) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	public void setRefreshingSafely(boolean refreshing) {
		// The change is posted to the view's message queue rather than applied at once, so it runs
		// later on the UI thread.
		swipeRefreshLayout.post(() -> setRefreshing(refreshing));
	}

	public void setContentVisible(boolean isVisible) {
		swipeRefreshLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// showTag does nothing while getView() returns null, so the tag only appears once that view
		// exists.
		if (tagEnabled) {
			showTag(tag);
		}
	}

	/**
	 * isErrorOrMessage picks the icon: true shows error_alert, false shows favourite_icon. The
	 * list container is made visible along with the message panel, while the progress bar and
	 * network error view are hidden.
	 */
	public void showError(String heading, String message, boolean isErrorOrMessage) {
		progressBar.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		messageLayout.setVisibility(View.VISIBLE);
		errorMessage.setText(message);
		messageHeading.setText(heading);
		if (isErrorOrMessage) {
			messageIcon.setImageResource(R.drawable.error_alert);
		} else {
			messageIcon.setImageResource(R.drawable.favourite_icon);
		}
		hideNetworkError();
	}

	public void showNetworkError() {
		networkErrorView.setVisibility(View.VISIBLE);
	}

	public void showTag(String tag) {
		// Nothing happens when the fragment has no view yet.
		View view = getView();
		if (view != null) {
			view.findViewById(R.id.tag_container).setVisibility(View.VISIBLE);
			String tagWithPadding = tag + "      ";
			tagText.setText(tagWithPadding);
			// Tapping the tag tells the subclass through onTagClicked and then hides the tag bar.
			tagText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					onTagClicked();
					hideTag();
				}
			});
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host does not implement NewsListener.
		listener = (NewsListener) context;
	}
}
