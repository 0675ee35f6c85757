/*
 * Shows one table's HTML in a WebView and surrounds it with a toolbar, a bottom navigation bar, a
 * find bar and two sliding panels, one for filters and one for jumps. onActivityCreated resolves a
 * TableItem from the host activity's intent and creates the presenter. Only if the presenter
 * returns a table do the setup steps run. The page talks back through a JavaScript interface that
 * forwards column, jump and paging data to the presenter. The fragment drives the page by loading
 * URLs and javascript: calls built by the presenter or by onClick. The columns list and
 * filterSpinners are read by a shared index, so spinner i filters column i.
 */
package com.melsanex.tables.table;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.identifiers.UiElement;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.SimpleTextWatcher;
import com.melsanex.util.StringUtils2;
import com.melsanex.util.widget.SlidingLayerListener;
import com.melsanex.tables.info.TableInfoActivity;
import com.melsanex.tables.models.RealTable;
import com.melsanex.tables.models.TableItem;
import com.melsanex.tables.table.data.Column;
import com.melsanex.tables.table.data.DataSource;
import com.melsanex.tables.table.data.FilterItem;
import com.melsanex.uiassets.ui.BaseFragment;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class TableFragment extends BaseFragment
	implements View.OnClickListener, TableContract.TableView {

	/**
	 * Wheel whose selected index points into the sorted column's value list; setupJumpPicker fills
	 * it and the jump button reads it.
	 */
	private NumberPicker jumpPicker;

	private EditText searchView;
	private Toolbar toolbar;
	private WebView webView;

	private ImageButton nextButton;
	private ImageButton previousButton;

	private LinearLayout searchContainer;

	/**
	 * Filterable columns last fetched from the presenter; refreshed whenever the filter panel is
	 * toggled, and indexed in step with filterSpinners.
	 */
	private List<Column> columns;

	/**
	 * One spinner per column, built lazily by getFilterSpinners and kept across panel opens so
	 * earlier filter choices survive.
	 */
	private List<Spinner> filterSpinners;
	/**
	 * Built in code rather than taken from the layout; it holds the spinners and is itself the
	 * single child placed in filterScroll.
	 */
	private LinearLayout filterContainer;
	private ScrollView filterScroll;
	private SlidingLayer filterSlidingLayer;

	private SlidingLayer jumpSlidingLayer;
	private TextView jumpTitle;

	private TableContract.Presenter presenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_table, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_table_fragment, menu);

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		EpocLogger.debug(this, "Preparing");

		// The favorites title switches between add and remove, following the presenter's current
		// state each time the menu is prepared.
		MenuItem item = menu.findItem(R.id.action_favorites);

		if (presenter.isFavorite()) {
			item.setTitle(R.string.removeFromFavorites);
		} else {
			item.setTitle(R.string.addToFavorites);
		}

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The presenter flips the favorite state, and the item is then still passed on to the base
		// class.
		if (item.getItemId() == R.id.action_favorites ) {
			presenter.toggleFavorite();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Enables the options menu callbacks, which put the favorites action on the toolbar
		// installed as the action bar.
		setHasOptionsMenu(true);

		// The table's identity comes from the hosting activity's intent, not from fragment
		// arguments.
		TableItem item = getTableItem(getActivity().getIntent().getExtras());

		View root = getView();
		// Without a view nothing is bound, which leaves presenter and every view field null.
		if (root != null) {
			bindTable(root, item);
		}
	}

	private TableItem getTableItem(Bundle intent) {
		// A TableItem passed under the TableInfo extra takes priority over the data URI.
		TableItem item = intent != null ? (TableItem) intent.get("TableInfo") : null;
		if (item == null) {
			// Fallback for a link: the last path segment of the intent data becomes the numeric
			// id, so a URI ending in /42 yields a TableItem with id 42 and an empty name; a
			// segment that is not all digits leaves the item null.
			String id = getActivity().getIntent().getData().getLastPathSegment();
			if (id != null &&
				(TextUtils.isDigitsOnly(id))) {
				item = new TableItem("", Integer.parseInt(id));
			}
		}
		return item;
	}

	private void bindTable(View root, TableItem item) {
		// Each bind gets a fresh presenter, backed by new DataSource and TableHelper instances.
		presenter = new TablePresenter(this, new DataSource(), new TableHelper());

		RealTable table = item != null ? presenter.getTable(item.getId()) : null;

		// All setup is skipped when there is no item or the presenter finds no table for its id,
		// leaving only the inflated layout on screen.
		if (table != null) {
			setupToolbar(root);
			setTitles(root, table);
			setupInfoButton(root);
			setupNavigation(root);
			setupWebView(root, table);
			setupFilterPanel(root);
			setupSearch(root);
			setupJumpPanel(root);
		}

	}

	private void setupToolbar(View root) {
		toolbar = (Toolbar) root.findViewById(R.id.my_toolbar);
		toolbar.setTitle("Tables");

		((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

		// Installing the toolbar as the support action bar first is what makes getSupportActionBar
		// return it here, so the up arrow and its custom drawable apply to this toolbar.
		ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
		if ( null != actionBar ) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(getActivity(), R.drawable.plus_ab_up));
		}
	}

	private void setTitles(View root, RealTable table) {
		TextView titleTextView = (TextView) root.findViewById(R.id.tableTitleView);
		titleTextView.setText(table.getName());

		TextView subTitleTextView = (TextView) root.findViewById(R.id.tableSubTitleView);
		subTitleTextView.setText(table.getSubTitle());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView(View root, RealTable table) {
		webView = (WebView) root.findViewById(R.id.tableView);
		// The client must be in place before loadTable so that onPageFinished fires for the first
		// page load and triggers extractColData.
		setupWebViewClient(webView);
		// JavaScript must be on because extractColData, jumpTo and the interface callbacks all run
		// in page script.
		webView.getSettings().setJavaScriptEnabled(true);
		// Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);

		loadTable(table, webView);
	}

	private void setupNavigation(View root) {
		BottomNavigationView navigationView = (BottomNavigationView) root.findViewById(R.id.navigation);
		navigationView.setOnNavigationItemSelectedListener(navListener);
	}

	private void setupSearch(View root) {
		searchContainer = (LinearLayout) root.findViewById(R.id.search_container1);

		searchView = (EditText) root.findViewById(R.id.search_view);
		// Runs after every edit, so each keystroke that leaves non-blank text loads the
		// presenter's search URL into the page again.
		searchView.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Text that is blank or only whitespace disables both step buttons and sends
				// nothing to the page.
				if (StringUtils2.isBlank(s.toString())) {
					previousButton.setEnabled(false);
					nextButton.setEnabled(false);
				} else {
					previousButton.setEnabled(true);
					nextButton.setEnabled(true);
					String searchUrl = presenter.getSearchUrl(s.toString());
					webView.loadUrl(searchUrl);
				}
			}
		});


		nextButton = (ImageButton) root.findViewById(R.id.next_button);
		// Next, previous and close all share onClick, which dispatches on the view id.
		nextButton.setOnClickListener(this);

		previousButton = (ImageButton) root.findViewById(R.id.previous_button);
		previousButton.setOnClickListener(this);

		ImageButton searchCloseButton = (ImageButton) root.findViewById(R.id.find_close);
		searchCloseButton.setOnClickListener(this);
	}

	private void setupFilterPanel(View root) {
		filterScroll = (ScrollView) root.findViewById(R.id.filterView);

		filterSpinners = new LinkedList<>();

		// Created once per bind; toggleFilter empties it and attaches it again each time the panel
		// opens.
		filterContainer = new LinearLayout(getContext());
		filterContainer.setOrientation(LinearLayout.VERTICAL);

		filterSlidingLayer = (SlidingLayer) root.findViewById(R.id.slidingLayer);
		filterSlidingLayer.setStickTo(-4);

		// Shows a shadow background only while the layer is open; setBackgroundResource(0) on
		// close removes it.
		filterSlidingLayer.setOnInteractListener(new SlidingLayerListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onLayerOpen() {
				// setBackground exists from API 16; older releases fall back to the deprecated
				// setBackgroundDrawable with the same drawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					filterSlidingLayer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.real_table_popup_shadow));
				} else {
					filterSlidingLayer.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.real_table_popup_shadow));
				}
			}

			@Override
			public void onLayerClosed() {
				filterSlidingLayer.setBackgroundResource(0);
			}
		});

		Button applyButton = (Button) root.findViewById(R.id.apply);
		applyButton.setOnClickListener(this);

		Button resetButton = (Button) root.findViewById(R.id.reset);
		resetButton.setOnClickListener(this);

	}

	/**
	 * Creates one spinner per entry in columns on the first call only; later calls return the same
	 * list untouched, so adapters and selections persist.
	 */
	private List<Spinner> getFilterSpinners() {
		if (filterSpinners.isEmpty()) {
			for (int i = 0; i < columns.size(); i++) {
				Spinner spinnerView = new Spinner(getContext());
				spinnerView.setPadding(0, 25, 150, 25);
				filterSpinners.add(spinnerView);
			}
		}
		return filterSpinners;
	}

	/**
	 * Builds the option list for one column's spinner, with three fixed entries placed in front of
	 * the column values.
	 */
	private FilterAdapter createFilterAdapter(int position) {
		FilterAdapter filterAdapter;

		// Example: values [A, B] end up as [name header, Select All, None/Hide, A, B], each value
		// starting with a true flag; getFilterSelections relies on that fixed offset of three.
		List<String> values = columns.get(position).getValues();
		List<FilterItem> options = new ArrayList<>();
		for (int i = 0; i < values.size(); i++) {
			options.add(new FilterItem(values.get(i), true));
		}
		// add label for header
		options.add(0, new FilterItem(columns.get(position).getName(), false));

		// Show and Hide Actually Control the Filters (Special Options)
		options.add(1, new FilterItem("Select All", true));
		options.add(2, new FilterItem("None/Hide", false));

		filterAdapter =
			new FilterAdapter(getContext(), 0, options);

		return filterAdapter;
	}

	@SuppressLint("AddJavascriptInterface")
	private void loadTable(RealTable table, WebView webView) {
		String html = table.getContent();

		// The HTML is loaded with a base URL in the app's RealTables files folder, so relative
		// references in the page resolve against that folder.
		String filesDirectory = getContext().getFilesDir().getAbsolutePath() + "/RealTables/";
		// extractColData is run from onPageFinished, once the page has loaded.
		webView.loadDataWithBaseURL("file:///" + filesDirectory, html, "text/html", "UTF-8", null);
		// Exposed to page script as RealTableAndroidJSInterface, with each method forwarding to
		// the presenter; WebView calls these methods on its own background thread, not the UI
		// thread.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void loadColumnData(String strColData) {
				// Column data arrives as one string and goes to the presenter unparsed.
				presenter.onColumnData(strColData);
			}
			@JavascriptInterface
			public void hasPrevious(boolean hasPrevious) { presenter.setHasPrevious(hasPrevious);}
			@JavascriptInterface
			public void hasNext(boolean hasNext) {
				presenter.setHasNext(hasNext);
			}
			@JavascriptInterface
			public void loadJumpData(String strColData) {
				// Jump data likewise arrives as a string and is handed to the presenter unparsed.
				presenter.onJumpData(strColData);
			}
		}, "RealTableAndroidJSInterface");
	}

	private void setupWebViewClient(WebView webView) {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				return handleUri(uri);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return handleUri(request.getUrl());
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Fires after each page load finishes, so extractColData runs again whenever the
				// WebView loads a new page.
				view.loadUrl("javascript:extractColData()");
			}
		});
	}

	private boolean handleUri(Uri uri) {
		if (isSearchUri(uri)) {
			String searchTerm = getSearchTerm(uri);
			if (searchTerm != null) {
				presenter.navigate(searchTerm);
				return true;
			}
		}
		return false;
	}

	private String getSearchTerm(Uri uri) {
		String path = uri.getPath();
		if (!path.isEmpty()) {
			// Drops the leading slash from the path.
			return path.substring(1, path.length());
		}
		return null;
	}

	private boolean isSearchUri(Uri uri) {
		// Scheme and authority must equal these strings exactly, case included.
		return "epoc".equals(uri.getScheme()) && "search".equals(uri.getAuthority());
	}

	@Override
	public void onSearchQuery(String searchTerm) {

		EpocLogger.debug(this, "Searching for " + searchTerm);

		// TableView callback that opens SearchActivity with the term as the standard
		// SearchManager.QUERY extra.
		Intent intent = new Intent(getContext(), SearchActivity.class);
		intent.putExtra(SearchManager.QUERY, searchTerm);
		getActivity().startActivity(intent);
	}

	@Override
	public void onAddedToFavorites() {
		// Favorite feedback is a short toast; the removal callback below mirrors it.
		Toast.makeText(getContext(), R.string.addedToFavorites, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRemovedFromFavorites() {
		Toast.makeText(getContext(), R.string.removedFromFavorites, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {

		String selectedText;

		// Every click listener set in this fragment lands here, so a new button needs a case for
		// its id.
		switch (v.getId()) {
			case R.id.next_button:
				hideKeyboard(v);

				// Loads the presenter's next URL into the page; the previous case below mirrors
				// it.
				webView.loadUrl(presenter.getNextUrl());
				break;


			case R.id.previous_button:
				hideKeyboard(v);
				webView.loadUrl(presenter.getPreviousUrl());
				break;


			case R.id.find_close:
				hideKeyboard(v);
				// Same swap as hideSearchBar, done without its visibility check.
				searchContainer.setVisibility(View.GONE);
				toolbar.setVisibility(View.VISIBLE);

				Epoc.getInstance().getAnalytics().logAction(ViewId.RealTableView, UiElement.FindCloseButton, new Object[0]);
				break;


			case R.id.jumpButton:
				Column column = presenter.getSortedColumn();
				if (column != null && column.getValues() != null) {
					// The picker index maps straight into the sorted column's values, the same
					// list showJumpPanel reads, so the full untruncated value is sent even though
					// the picker shows shortened labels.
					selectedText = column.getValues().get(jumpPicker.getValue());
					// escape the value for the single-quoted JavaScript string
					selectedText = selectedText.replace("\\", "\\\\").replace("'", "\\'");
					// For example, it's becomes it\'s before being placed inside jumpTo('...').
					webView.loadUrl("javascript:jumpTo('" + selectedText + "')");
				}
				// The panel closes even when no value could be sent.
				jumpSlidingLayer.closeLayer(true);
				// Analytics
				Epoc.getInstance().getAnalytics().logAction(ViewId.RealTableView, UiElement.JumpButton, new Object[0]);
				break;


			case R.id.reset:
				// Reset gives every spinner a fresh adapter with default flags; it loads nothing,
				// so the page changes only when Apply is pressed.
				for (int i = 0; i < filterSpinners.size(); i++) {
					FilterAdapter filterAdapter = createFilterAdapter(i);
					filterSpinners.get(i).setAdapter(filterAdapter);
				}

				// Analytics
				Epoc.getInstance().getAnalytics().logAction(ViewId.RealTableView, UiElement.FilterResetButton, new Object[0]);

				break;


			case R.id.apply:
				// Apply turns the current spinner selections into presenter-built URLs, loads each
				// one in list order, then closes the panel.
				List<String> urls = presenter.getFilterUrls(getFilterSelections());
				for (String url : urls) {
					webView.loadUrl(url);
				}
				filterSlidingLayer.closeLayer(true);
				break;


			case R.id.info_button:
				Intent intent = new Intent(getActivity(), TableInfoActivity.class);
				RealTable table = presenter.getInfoTable();
				// A raw list lets the info headers pass as a parcelable ArrayList extra; headers
				// are added only when present and non-empty.
				List tableInfos = new ArrayList<>();
				if (table != null) {
					if (table.getInfoHeaders() != null && !table.getInfoHeaders().isEmpty()) {
						tableInfos.addAll(table.getInfoHeaders());
						intent.putParcelableArrayListExtra("TableInfo", (ArrayList) tableInfos);
					}
					// Title and subtitle are added whenever the presenter has an info table; with
					// none, the activity starts without extras.
					intent.putExtra("TableTitle", table.getName());
					intent.putExtra("TableSubtitle", table.getSubTitle());
				}
				startActivity(intent);

				break;

			default:
				break;
		}
	}

	private void populateFilterPanel() {
		// Expects filterContainer and filterScroll to be empty, as toggleFilter leaves them,
		// because adding a spinner that already has a parent throws.
		columns = presenter.getColumns();

		for (int i = 0; i < columns.size(); i++) {

			Spinner spinnerView = getFilterSpinners().get(i);

			// Each spinner gets an adapter only once, so choices made on an earlier open stay in
			// place until Reset.
			if (spinnerView.getAdapter() == null) {
				FilterAdapter filterAdapter = createFilterAdapter(i);

				// set the adapter to the spinner
				spinnerView.setAdapter(filterAdapter);
			}

			// add spinner to a layout view
			LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			filterContainer.addView(spinnerView, layoutParams);
		}

		// The container becomes the ScrollView's only child.
		filterScroll.addView(filterContainer);

	}

	private void showSearchBar() {
		// The find bar and the toolbar trade places; hideSearchBar reverses the swap.
		if (View.GONE == searchContainer.getVisibility()) {
			toolbar.setVisibility(View.GONE);
			searchContainer.setVisibility(View.VISIBLE);
		}
	}

	private void hideSearchBar() {
		if (searchContainer.getVisibility() == View.VISIBLE) {
			searchContainer.setVisibility(View.GONE);
			toolbar.setVisibility(View.VISIBLE);

		}
	}

	private void setupJumpPanel(View root) {
		jumpSlidingLayer = (SlidingLayer) root.findViewById(R.id.jumpSlidingLayer);
		jumpSlidingLayer.setStickTo(-4);

		jumpTitle = (TextView) root.findViewById(R.id.jumpTitle);

		jumpPicker = (NumberPicker) root.findViewById(R.id.jumpSpinner);

		jumpSlidingLayer.setOnInteractListener(new SlidingLayerListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onLayerOpen() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					jumpSlidingLayer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.real_table_popup_shadow));
				} else {
					jumpSlidingLayer.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.real_table_popup_shadow));
				}
			}

			@Override
			public void onLayerClosed() {
				jumpSlidingLayer.setBackgroundResource(0);
			}
		});

		Button jumpButton = (Button) root.findViewById(R.id.jumpButton);
		jumpButton.setOnClickListener(this);

	}

	private void showJumpPanel() {
		// Works as a toggle: an open jump panel is closed, otherwise the panel is rebuilt from the
		// current sorted column and opened.
		if (jumpSlidingLayer.isOpened()) {
			jumpSlidingLayer.closeLayer(true);
		} else {
			Column sortedColumn = presenter.getSortedColumn();

			List<String> valueList = new ArrayList<>();
			// With no column or no values the picker gets an empty array, and a missing name keeps
			// the previous title.
			if (sortedColumn != null) {
				if (sortedColumn.getValues() != null) {
					valueList = sortedColumn.getValues();
				}
				if (sortedColumn.getName() != null) {
					jumpTitle.setText(sortedColumn.getName());
				}
			}

			// Copies the Object[] from toArray into a String[] that NumberPicker can display.
			String[] values = Arrays.copyOf(valueList.toArray(), valueList.toArray().length, String[].class);
			// Truncation changes only the displayed labels; the jump button reads the full values
			// from the column.
			truncateLabels(values);

			setupJumpPicker(values);
			jumpSlidingLayer.openLayer(true);
		}
	}

	private void closeOtherPanels(int itemId) {
		// The find bar is always hidden, then the sliding panel other than the requested one is
		// closed; any other id only hides the find bar.
		hideSearchBar();
		switch (itemId) {
			case R.id.footer_menu_item_jump:
				if (filterSlidingLayer.isOpened()) {
					filterSlidingLayer.closeLayer(true);
				}
				break;
			case R.id.footer_menu_item_filter:
				if (jumpSlidingLayer.isOpened()) {
					jumpSlidingLayer.closeLayer(true);
				}
				break;
		}
	}

	private void truncateLabels(String[] valueList) {
		for (int i = 0; i < valueList.length; i++) {
			String item = valueList[i];
			// Labels longer than 30 characters keep their first 30 plus two dots, so a
			// 40-character value shows as 32 characters; the array is changed in place.
			if (item.length() > 30) {
				item = item.substring(0, 30) + "..";
			}
			valueList[i] = item;
		}
	}

	private void setupJumpPicker(String[] values) {

		// Example: growing from max 4 to 9 sets the 10 labels before raising the max, and
		// shrinking from 9 to 4 lowers the max before setting the 5 labels. The other order would
		// leave fewer labels than the 0..max range needs, which NumberPicker rejects. Setting the
		// value to 0 first keeps it inside the new range.
		int existingMax = jumpPicker.getMaxValue();
		int currentMax = values.length - 1;

		// displayed values must cover the max value at every step
		if (currentMax > existingMax) {
			jumpPicker.setMinValue(0);
			jumpPicker.setValue(0);

			jumpPicker.setDisplayedValues(values);
			jumpPicker.setMaxValue(currentMax);
		} else {
			jumpPicker.setMinValue(0);
			jumpPicker.setValue(0);
			jumpPicker.setMaxValue(currentMax);
			jumpPicker.setDisplayedValues(values);
		}

	}

	private void closeSlidingPanels() {
		// Closes at most one layer: the filter panel if it is open, otherwise the jump panel.
		if (filterSlidingLayer.isOpened()) {
			filterSlidingLayer.closeLayer(true);
		} else {
			if (jumpSlidingLayer.isOpened()) {
				jumpSlidingLayer.closeLayer(true);
			}
		}
	}

	private void toggleSearch() {
		if (searchContainer.getVisibility() == View.VISIBLE) {
			// The keyboard is hidden before the bar gives way to the toolbar.
			hideKeyboard(searchContainer);
			hideSearchBar();
		} else {
			// Opening search first closes any sliding panel, then focuses the field and raises the
			// keyboard.
			closeSlidingPanels();
			showSearchBar();

			searchView.requestFocus();
			showKeyboard(searchView);
		}
	}

	private void toggleFilter() {
		// Columns are fetched again on every tap, so filter availability follows the presenter's
		// latest columns.
		columns = presenter.getColumns();

		if (filterSlidingLayer.isOpened()) {
			filterSlidingLayer.closeLayer(true);
		} else {
			// With no filterable columns only a toast is shown and no panel opens.
			if (columns.isEmpty()) {
				Toast.makeText(getContext(), "No Filterable Columns available", Toast.LENGTH_SHORT).show();
			} else {
				closeOtherPanels(R.id.footer_menu_item_filter);

				// Container and scroll are emptied before repopulating because each spinner, and
				// the container itself, may have only one parent.
				filterContainer.removeAllViews();
				filterScroll.removeView(filterContainer);

				populateFilterPanel();
				filterSlidingLayer.openLayer(true);
			}
		}
	}


	/**
	 * Builds one Column per spinner, named after the matching entry in columns and holding only
	 * the values whose items are selected.
	 */
	public List<Column> getFilterSelections() {
		List<Column> newColumnList = new ArrayList<>();
		for (int i = 0; i < filterSpinners.size(); i++) {
			List<FilterItem> items = new ArrayList<>();
			Spinner spinnerView = filterSpinners.get(i);
			Column updatedColumn = new Column();

			for (int j = 0; j < spinnerView.getAdapter().getCount(); j++) {
				items.add((FilterItem) spinnerView.getAdapter().getItem(j));
			}

			// Get Each Selected Item and the Column they belong to
			List<String> selectedValues = new ArrayList<>();
			// Starts at 3 to skip the header, Select All and None/Hide entries that
			// createFilterAdapter puts in front.
			for (int k = 3; k < items.size(); k++) {
				FilterItem filterItem = items.get(k);
				if (filterItem.isSelected()) {
					selectedValues.add(items.get(k).getText());
				}
			}

			updatedColumn.setName(columns.get(i).getName());
			// A column with nothing selected is sent with the single value none (hide) instead of
			// an empty list.
			if (selectedValues.isEmpty()) {
				selectedValues.add("none (hide)");
			}
			updatedColumn.setValues(selectedValues);
			newColumnList.add(updatedColumn);
		}
		return newColumnList;
	}

	private void setupInfoButton(View root) {
		ImageButton tableinfoButton = (ImageButton) root.findViewById(R.id.info_button);
		tableinfoButton.setOnClickListener(this);
	}

	/**
	 * Set when the fragment is constructed, so setupNavigation can attach it; each handled item
	 * returns true and unknown ids return false.
	 */
	private BottomNavigationView.OnNavigationItemSelectedListener navListener =
			new BottomNavigationView.OnNavigationItemSelectedListener() {
				@Override
				public boolean onNavigationItemSelected(MenuItem item) {
					switch (item.getItemId()) {
						case R.id.footer_menu_item_filter:
							toggleFilter();
							return true;
						case R.id.footer_menu_item_find:
							toggleSearch();
							return true;
						case R.id.footer_menu_item_jump:
							// clear the other panels first
							closeOtherPanels(R.id.footer_menu_item_jump);

							// closeOtherPanels has already hidden the find bar and closed the
							// filter panel, even when there turns out to be no sorted column.
							if (presenter.getSortedColumn() == null) {
								Toast.makeText(getContext(), "No Sorted Columns available", Toast.LENGTH_LONG).show();
								// Analytics
								Epoc.getInstance().getAnalytics().logView(ViewId.NoJumpOptionsView);
							} else {
								showJumpPanel();
								// Analytics
								Epoc.getInstance().getAnalytics().logView(ViewId.JumpsOptionsView);
							}
							return true;
					}
					return false;
				}
			};
}
