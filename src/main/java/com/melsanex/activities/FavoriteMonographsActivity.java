/*
 * Lists the user's favorites from app preferences in titled sections by category, and lets the
 * user reorder or remove them by dragging. populateFavorites fills in titles from the database,
 * sorts the items by title and adds one row per favorite, each row tagged with its NavigationItem.
 * A DragToTrashController is created in showFavoriteGroups and fed events by dispatchTouchEvent.
 * It calls the anonymous callback, which moves rows within their section, removes dropped rows
 * from preferences and rewrites the stored order from the row tags through saveFavoriteOrder. When
 * no favorites are stored, a separate empty layout is shown instead.
 */
package com.melsanex.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.core.NavigationItem;
import com.melsanex.util.FavoritesTracker;
import com.melsanex.view.DragToTrashController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FavoriteMonographsActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Holds no state, so one shared instance serves every sort.
	 */
	private static TitleComparator titleComparator = new TitleComparator();

	public FavoriteMonographsActivity() {
		super(true);
	}

	private static class TitleComparator implements Comparator<NavigationItem> {
		/**
		 * Compares titles ignoring case, so 'abc' and 'ABC' are equal and keep their input order,
		 * because Collections.sort is stable; a null title would throw here.
		 */
		public int compare(NavigationItem a, NavigationItem b) {
			return a.getTitle().compareToIgnoreCase(b.getTitle());
		}
	}

	/**
	 * Every section is cleared first because this runs from both onResume and onExtrasLoaded.
	 * Repeated calls must not add duplicate rows.
	 */
	private void populateFavorites() {

		clearGroupItems(R.id.favoriteTablesAndLabsMonographs);
		clearGroupItems(R.id.favoriteDrugsMonographs);
		clearGroupItems(R.id.favoriteDiseasesMonographs);
		clearGroupItems(R.id.favoriteCPTMonographs);
		clearGroupItems(R.id.favoriteICD9Monographs);
		clearGroupItems(R.id.favoriteICD10Monographs);
		clearGroupItems(R.id.favoriteDictionaryMonographs);
		clearGroupItems(R.id.favoriteCALC);

		// Works on a copy, so sorting by title leaves the order of the list returned by
		// preferences untouched; saveFavoriteOrder is what writes that stored order.
		ArrayList<NavigationItem> treccords = new ArrayList<NavigationItem>(Epoc.getInstance().getAppPreferences().getSpecialItems());
		// Favorites are kept by link only; each one takes its title from the content's list table.
		for (NavigationItem navItem : treccords) {
			Epoc.getInstance().getDataHandler().populateNavigationItemFromDb(navItem);
		}
		Collections.sort(treccords, titleComparator);

		for (NavigationItem navItem : treccords) {
			int destId = -1;
			// Categories are matched in this chain: dx and id share the diseases section, and lab
			// and tables share tables and labs. No category here leads to the CPT or ICD9
			// sections, so those stay as cleared.
			if (navItem.getCategory().equals("rx")) {
				destId = R.id.favoriteDrugsMonographs;
			} else if (navItem.getCategory().equals("dx")
					|| navItem.getCategory().equals("id")) {
				destId = R.id.favoriteDiseasesMonographs;
			} else if (navItem.getCategory().equals("lab")
					|| navItem.getCategory().equals("tables")) {
				destId = R.id.favoriteTablesAndLabsMonographs;
			} else if (navItem.getCategory().equals("icd10")) {
				destId = R.id.favoriteICD10Monographs;

			} else if (navItem.getCategory().equals("dictionary")) {
				destId = R.id.favoriteDictionaryMonographs;

			} else if (navItem.getCategory().equals("calc")) {
				destId = R.id.favoriteCALC;

			}

			// The row carries its item as the view tag, which saveFavoriteOrder and the drag
			// callback read back.
			View v = createNavItem(navItem);
			addGroupItem(destId, v);
		}

	}

	/**
	 * Rewrites the favorites list from the rows on screen, so a drag reorder becomes the saved
	 * order. The list returned by getSpecialItems is cleared and refilled in place before
	 * saveFavorites, which takes no argument, is called. Sections are read as drugs, diseases,
	 * tables and labs, ICD10, dictionary, then calculators; CPT and ICD9 rows are not read.
	 */
	private void saveFavoriteOrder() {
		ArrayList<NavigationItem> favoritesList = Epoc.getInstance().getAppPreferences().getSpecialItems();
		favoritesList.clear();

		View tempView = findViewById(R.id.favoriteDrugsMonographs);
		// Each section holds its rows in a child container with id groupItemsContainer, and
		// children are visited in on-screen order.
		ViewGroup groupItemsContainer = (ViewGroup) tempView
				.findViewById(R.id.groupItemsContainer);
		for (int i = 0; i < groupItemsContainer.getChildCount(); ++i) {
			View v = groupItemsContainer.getChildAt(i);
			// Every row's tag is the NavigationItem set in createNavItem.
			favoritesList.add((NavigationItem) v.getTag());
		}

		tempView = findViewById(R.id.favoriteDiseasesMonographs);
		groupItemsContainer = (ViewGroup) tempView
				.findViewById(R.id.groupItemsContainer);
		for (int i = 0; i < groupItemsContainer.getChildCount(); ++i) {
			View v = groupItemsContainer.getChildAt(i);
			favoritesList.add((NavigationItem) v.getTag());
		}

		tempView = findViewById(R.id.favoriteTablesAndLabsMonographs);
		groupItemsContainer = (ViewGroup) tempView
				.findViewById(R.id.groupItemsContainer);
		for (int i = 0; i < groupItemsContainer.getChildCount(); ++i) {
			View v = groupItemsContainer.getChildAt(i);
			favoritesList.add((NavigationItem) v.getTag());
		}

		tempView = findViewById(R.id.favoriteICD10Monographs);
		groupItemsContainer = (ViewGroup) tempView
				.findViewById(R.id.groupItemsContainer);
		for (int i = 0; i < groupItemsContainer.getChildCount(); ++i) {
			View v = groupItemsContainer.getChildAt(i);
			favoritesList.add((NavigationItem) v.getTag());
		}

		tempView = findViewById(R.id.favoriteDictionaryMonographs);
		groupItemsContainer = (ViewGroup) tempView
				.findViewById(R.id.groupItemsContainer);
		for (int i = 0; i < groupItemsContainer.getChildCount(); ++i) {
			View v = groupItemsContainer.getChildAt(i);
			favoritesList.add((NavigationItem) v.getTag());
		}

		tempView = findViewById(R.id.favoriteCALC);
		groupItemsContainer = (ViewGroup) tempView
				.findViewById(R.id.groupItemsContainer);
		for (int i = 0; i < groupItemsContainer.getChildCount(); ++i) {
			View v = groupItemsContainer.getChildAt(i);
			favoritesList.add((NavigationItem) v.getTag());
		}

		// save it
		Epoc.getInstance().getAppPreferences().saveFavorites();
	}


	/**
	 * Builds one favorite row. Upsell rows are greyed and get no click listener, but they still
	 * get the tag and the long-click listener, so they can still be dragged and removed. Example:
	 * an icd10 item with id A01 and title Foo shows 'A01 Foo', limited to three lines with an
	 * ellipsis.
	 */
	protected View createNavItem(NavigationItem navItem) {
		View item = getLayoutInflater().inflate(R.layout.home_nav_item, null);

		ImageView imageView = (ImageView) item.findViewById(R.id.nav_icon);
		Bitmap iconBitmap = navItem.loadBitmap();
		imageView.setImageBitmap(iconBitmap);

		boolean upsell = Epoc.getAuthCredentials().isUpsell(navItem);
		String title = navItem.getTitle();
		if (navItem.getCategory().equals("icd10")) {
			title = navItem.getId() + " " + navItem.getTitle();
		}


		// Rx class lists get a ' Class' suffix and a fixed icon that replaces the bitmap loaded
		// above.
		if (navItem.isRxClassListFilled()) {
			title = title + " Class";
			imageView.setImageResource(R.drawable.ic_ul_plus_class);
		}

		TextView textView = (TextView) item.findViewById(R.id.nav_title);
		textView.setText(title);

		if (upsell) {
			textView.setTextColor(Color.GRAY);
		} else {
			item.setOnClickListener(this);
		}
		item.setTag(navItem);
		// Long presses go to dragHelper, which is created in showFavoriteGroups; a row built while
		// it is still null gets no long-click listener.
		item.setOnLongClickListener(dragHelper);

		if (navItem.getCategory().equals("icd10")) {
			textView.setMaxLines(3);
			textView.setEllipsize(TextUtils.TruncateAt.END);
		}

		return item;
	}

	private DragToTrashController dragHelper;
	/**
	 * The fields carry state from onDragStarted through onDragMoved to onDragFinished or
	 * onDragDropped. parentGroup is the row container holding the dragged view and grandGroup is
	 * the section above it. Both are captured once per drag, and reordering happens only inside
	 * parentGroup.
	 */
	private DragToTrashController.DragCallback dragListener = new DragToTrashController.DragCallback() {
		private ViewGroup startParent;
		private ViewGroup startGrandparent;
		private int startIndex;
		private ScrollView scrollView;
		private ViewGroup[] containers;
		private Rect hitRect = new Rect();
		private ViewGroup parentGroup;
		private ViewGroup grandGroup;

		private void captureParents(View dragView) {
			parentGroup = (ViewGroup) dragView.getParent();
			grandGroup = (ViewGroup) parentGroup.getParent();
		}

		// Looked up on the first drag and then kept, so the array refers to the views of whatever
		// layout was current at that moment. The order sets which section findContainerAt reports
		// first.
		private void findContainers() {
			containers = new ViewGroup[8];
			containers[0] = (ViewGroup) findViewById(R.id.favoriteDiseasesMonographs);
			containers[1] = (ViewGroup) findViewById(R.id.favoriteDrugsMonographs);
			containers[2] = (ViewGroup) findViewById(R.id.favoriteTablesAndLabsMonographs);
			containers[3] = (ViewGroup) findViewById(R.id.favoriteCPTMonographs);
			containers[4] = (ViewGroup) findViewById(R.id.favoriteICD9Monographs);
			containers[5] = (ViewGroup) findViewById(R.id.favoriteICD10Monographs);
			containers[6] = (ViewGroup) findViewById(R.id.favoriteDictionaryMonographs);
			containers[7] = (ViewGroup) findViewById(R.id.favoriteCALC);
		}

		// Removes the row, and when its container has no rows left, hides the view two levels
		// above that container.
		private void removeEmptyRow(View view) {
			ViewGroup group = (ViewGroup) view.getParent();
			group.removeView(view);
			if (group.getChildCount() == 0) {
				ViewGroup rowContainer = (ViewGroup) group.getParent();
				ViewGroup sectionContainer = (ViewGroup) rowContainer
						.getParent();
				sectionContainer.setVisibility(View.GONE);
			}
		}

		@Override
		public void onDragStarted(View view) {
			if (containers == null) {
				findContainers();
				scrollView = (ScrollView) findViewById(R.id.favoriteMonographsScrollView);
			}
			captureParents(view);
			startParent = parentGroup;
			startGrandparent = grandGroup;
			startIndex = startParent.indexOfChild(view);
		}

		@Override
		public void onDragFinished(View view, int y) {
			// Saves the order only if the release point is near the dragged view. Its visible rect
			// is widened by 10 px sideways and 30 px up and down, then tested at x 50. Example: a
			// row spanning top 200 to bottom 260 becomes 170 to 290, so a release at y 280 saves
			// and one at y 300 does not.
			view.getGlobalVisibleRect(hitRect);
			hitRect.set(hitRect.left - 10, hitRect.top - 30,
					hitRect.right + 10, hitRect.bottom + 30);
			if (hitRect.contains(50, y)) {
				saveFavoriteOrder();
			}
		}

		@Override
		public void onDragMoved(View view, int y) {
			// Auto-scrolls by 30 px per move event when y is within 50 px of the top, but only
			// while not already at the top, or within 50 px of the scroll view's height at the
			// bottom.
			if (y < 50 && scrollView.getScrollY() > 0) {
				scrollView.smoothScrollBy(0, -30);
			} else if (y > (scrollView.getHeight() - 50)) {
				scrollView.smoothScrollBy(0, 30);
			}

			// Reordering is limited to the section the drag started in; over another section, or
			// between sections, nothing moves.
			ViewGroup container = findContainerAt(y);
			if (container == null || container != grandGroup) {
				return;
			}

			// 2000 means the dragged view has not been passed yet, so any row met before it counts
			// as above it; this holds while a row container has fewer than 2000 children.
			int addedIndex = 2000;
			for (int i = 0; i < parentGroup.getChildCount(); ++i) {
				View itemView = parentGroup.getChildAt(i);
				itemView.getGlobalVisibleRect(hitRect);
				// If the finger is still over the dragged view there is nothing to do; otherwise
				// its index is remembered and the loop looks for the row under the finger.
				if (itemView == view) {
					if (hitRect.contains(50, y)) {
						return;
					}
					addedIndex = i;
					continue;
				} else if (itemView == view
						|| !hitRect.contains(50, y)) {
					continue;
				}

				// Moving down: the target row lies after the dragged view and the finger is past
				// its middle, so the view takes the target's index. Example: with rows A, B, C and
				// A dragged over the lower half of C, removing A gives B, C, and inserting at 2
				// gives B, C, A.
				if (addedIndex < i && y > hitRect.top + (hitRect.height() / 2)) {
					parentGroup.removeView(view);
					parentGroup.addView(view, i);
					break;
				}

				// Moving up: the target row comes before the dragged view and the finger is above
				// its middle, so the view is inserted at the target's index and the target shifts
				// down.
				if (addedIndex > i && y < hitRect.top + (hitRect.height() / 2)) {
					parentGroup.removeView(view);
					parentGroup.addView(view, i);
					break;
				}
			}
		}

		@Override
		public void onDragDropped(View view) {
			// On a drop, the row leaves the screen and the favorite leaves preferences, and once
			// no favorites remain the empty layout replaces everything.
			removeEmptyRow(view);

			NavigationItem item = (NavigationItem) view.getTag();
			Epoc.getInstance().getAppPreferences().removeFavoriteItem(item);
			if(Epoc.getInstance().getAppPreferences().getSpecialItems().isEmpty()){
			setContentView(R.layout.favorite_monographs_empty);
			}

		}

		// Returns the first section whose on-screen rect contains x 50 at height y, or null if
		// none does; containers must already have been set by onDragStarted.
		public ViewGroup findContainerAt(int y) {
			for (int i = 0; i < containers.length; ++i) {
				ViewGroup group = containers[i];
				group.getGlobalVisibleRect(hitRect);
				if (hitRect.contains(50, y)) {
					return group;
				}
			}
			return null;
		}
	};

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);

		// Chooses the layout by whether any favorite is stored, then reports the favorite count,
		// as a string, to the tracker.
		if (Epoc.getInstance().getAppPreferences().getSpecialItems().isEmpty()) {
			setContentView(R.layout.favorite_monographs_empty);
		} else {
			showFavoriteGroups();
		}
		FavoritesTracker tracker = new FavoritesTracker();
		tracker.trackFavoritesView(new TrackerRegistry(), String.valueOf(Epoc.getInstance().getAppPreferences().getSpecialItems().size()));
	}

	/** Shows the favorite groups' layout, with its drag controller and group titles. */
	private void showFavoriteGroups() {
		// Each call replaces the content view, so the drag controller and section titles are
		// rebuilt against the new views.
		setContentView(R.layout.favorite_monographs);

		dragHelper = new DragToTrashController(this, getWindowManager(),
				(Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
		dragHelper.setDragCallback(dragListener);

		setGroupTitle(R.id.favoriteDrugsMonographs,
				R.string.title_favorite_drugs);
		setGroupTitle(R.id.favoriteDiseasesMonographs,
				R.string.title_favorite_diseases);
		setGroupTitle(R.id.favoriteTablesAndLabsMonographs,
				R.string.title_favorite_tables_and_labs);
		setGroupTitle(R.id.favoriteCPTMonographs,
				R.string.title_favorite_cpt);
		setGroupTitle(R.id.favoriteICD9Monographs,
				R.string.title_favorite_icd9);
		setGroupTitle(R.id.favoriteICD10Monographs,
				R.string.title_favorite_icd10);
		setGroupTitle(R.id.favoriteDictionaryMonographs,
				R.string.title_favorite_dictionary);
		setGroupTitle(R.id.favoriteCALC,
				R.string.epoc_calculators);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// An event the controller consumes is not passed on to the views; dragHelper stays null
		// until the group layout has been shown.
		if (dragHelper != null && dragHelper.onTouchDrag(event)) {
			return true;
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		
		Object tag = v.getTag();
		if (tag == null || !(tag instanceof NavigationItem)) {
			return;
		}

		NavigationItem item = (NavigationItem) tag;

		// Rx monographs navigate with their id, id-category monographs with the fixed value
		// 'favourites', and everything else goes through navigateTo. Upsell rows never reach here
		// because they get no click listener.
		if(item.isMonographOrTable() && item.getCategory().equals(
				"rx")) {
			super.canNavigateTo(item, item.getId());
		} else if(item.isMonographOrTable() && item.getCategory().equals(
						"id")) {
			super.canNavigateTo(item, "favourites");
		} else {
			super.navigateTo(item);

		}
		
		FavoritesTracker tracker = new FavoritesTracker();
		tracker.trackAssetSelect(new TrackerRegistry(), item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (Epoc.getInstance().getAppPreferences().getSpecialItems().isEmpty()){
			setContentView(R.layout.favorite_monographs_empty);
		}else{
		// The group layout is rebuilt only when it is missing, for example when the empty layout
		// was showing and a favorite has since been added; populateFavorites then clears and
		// refills every section.
		if (findViewById(R.id.favoriteDrugsMonographs) == null) {
			showFavoriteGroups();
		}
		populateFavorites();
		}
	
	}
	
	@Override
	protected void onExtrasLoaded() {
		// Refills the sections only when favorites exist, matching the check in onResume.
		if (!Epoc.getInstance().getAppPreferences().getSpecialItems().isEmpty()) {
			populateFavorites();
		}
	}
}
