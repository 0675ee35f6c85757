/*
 * Runs the app's home screen: a search box with a drop-down of lookup results, four groups of
 * navigation items (favorites, tools, history, settings), and a message panel that shows the next
 * billboard or alert. createActivity wires the views once, and onBaseActivityResume rebuilds the
 * groups through updateGroups and refreshes the message panel each time the screen comes back.
 * Every clickable item keeps its payload in its view tag (a NavigationItem, BillBoard or
 * DocAlert), and the shared onClick acts on that tag's type. A long press starts a drag run by
 * dragAndDropListener, which moves item views between group containers under per-group rules and
 * saves the favorites order on drop. Subscription and outdated-data dialogs are built in
 * onCreateDialog and filled in by onPrepareDialog.
 */
package com.melsanex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.core.ApplicationManager;
import com.melsanex.commercial.sqllite.EssentialPointsDAO;
import com.melsanex.core.MessagesNotificationsManager;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.core.StorageHandler;
import com.melsanex.core.SubscriptionHandler;
import com.melsanex.core.UniversalLookupManager;
import com.melsanex.data.Constants;
import com.melsanex.data.adapters.UniversalLookupAdapter;
import com.melsanex.data.model.BillBoard;
import com.melsanex.data.model.DocAlert;
import com.melsanex.data.model.Formulary;
import com.melsanex.data.model.IDMonograph;
import com.melsanex.data.model.NotificationMessage;
import com.melsanex.data.sqllite.CoderDAO;
import com.melsanex.data.sqllite.DictionaryDAO;
import com.melsanex.data.sqllite.data.DbULitems;
import com.melsanex.view.DragAndDropManager;
import com.melsanex.view.EpocAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HomeActivity extends SherlockBaseActivity implements View.OnClickListener {
	private EpocAutoCompleteTextView searchBox;
	/**
	 * Set when the formulary button's click hid the soft keyboard; onBaseActivityResume reads it
	 * to reopen the drop-down with the keyboard, then clears it so it acts only once.
	 */
	protected boolean keyboardHidedOnFormularyButton;
	private DragAndDropManager dragAndDropManager;
	/**
	 * Last position picked in the lookup drop-down; onBaseActivityResume passes it to
	 * showDropDownAt so the same list reopens at the same place after a rotation or tab switch.
	 */
	private int ulPosition;
	/**
	 * Owned by this activity: onDestroy calls destroy on it and nulls it, and onActivityResult
	 * checks for null before notifying it.
	 */
	private UniversalLookupAdapter adapter;
	private SubscriptionHandler subscriptionHandler;
	private ViewGroup formularyHeader;
	private TextView currentFormulary;
	private final ApplicationManager appManager = Epoc.getInstance().getApplicationManager();

	public HomeActivity() {
		super(4, false);
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		setContentView(R.layout.home);

		// Must exist before the first resume, because onBaseActivityResume and the subscription
		// dialogs in onCreateDialog call into it.
		subscriptionHandler = new SubscriptionHandler(this);

		dragAndDropManager = new DragAndDropManager(this, getWindowManager(),
				(Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
		// The listener has to be in place before any item view is built, since
		// getNavigationItemView registers this manager as the long-click handler that starts a
		// drag.
		dragAndDropManager.setDragAndDropListener(dragAndDropListener);

		setViewContainerTitle(R.id.homeFavoritesContainer,
				R.string.title_favorites);
		setViewContainerTitle(R.id.homeToolsContainer, R.string.title_tools);
		setViewContainerTitle(R.id.homeSettingsContainer,
				R.string.title_settings);
		setViewContainerTitle(R.id.homeHistoryContainer, R.string.title_history);

		// Set up the message center container.
		// The whole section is clickable and launches the message list.
		View messageCenterContainer = findViewById(R.id.networkNotificationsMessageContainer);
		// The tag is a NavigationItem, so the shared onClick sends a tap anywhere in this section
		// through handleNavigationItem to the message list.
		messageCenterContainer.setTag(Epoc.getInstance().getNavigationManager()
				.getNavigationItem("epoc://da/list"));
		messageCenterContainer.setOnClickListener(this);

		formularyHeader = (ViewGroup) findViewById(R.id.formulary_header);
		currentFormulary = (TextView) findViewById(R.id.formulary_name_text_field);
		Button formularyButton = (Button) findViewById(R.id.formulary_button);
		formularyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Epoc.getInstance().getTrackingManager().trackEvent("epoc://ul/all?action=formulary");
				// Keeps the boolean from hideSoftInputFromWindow so that, on return from the
				// formulary screen, onBaseActivityResume can bring the keyboard back.
				keyboardHidedOnFormularyButton = Epoc.inputMethodManager
						.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
				handleMelsanexURI("epoc://prefs/formularyinfo");
			}
		});

		// The formulary click handler above reads searchBox only when it runs, and by then this
		// assignment has happened.
		searchBox = (EpocAutoCompleteTextView) findViewById(R.id.searchView);
		searchBox.attachBarViews(null, null, formularyHeader);
		searchBox.setDropDownAnchor(R.id.searchContainer);

		// initially input instruction is "Tap here to search Melsanex"
		searchBox.setHint("Tap here to search Melsanex");

		adapter = new UniversalLookupAdapter(this, searchBox, "all");
		// to disable the auto spesche correction, we just set the text view
		// input type to the TYPE_TEXT_FLAG_NO_SUGGESTION.
		searchBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		searchBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Epoc.getInstance().getTrackingManager().trackEvent("epoc://ul/all");
				searchBox.showDropDownNow();
			}
		});

		searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				Date now = new Date();

				Epoc.log.i("**********HomeActivity UL item clicked: "
						+ now.getTime());

				// if we have item clicked we save position,
				// because between orientations we could show same list
				ulPosition = pos;
				// The clicked row becomes a URI through its environment and reference id; a null
				// URI means nothing is opened and nothing is tracked.
				DbULitems nItem = (DbULitems) adapter.getItem(pos);
				String uri = UniversalLookupManager.getUriById(
						nItem.getmEnv(), nItem.getmRefID());
				if (uri != null) {
					Epoc.log.d(this, "URI: " + uri);
					// Clears the shared static section selection before navigating, so the next
					// monograph opens without a section carried over from an earlier one.
					IDMonograph.OPEN_SECTION = null;
					handleMelsanexURI(uri);

					String[] path = uri.split("/+");
					if ((path != null) && (path.length > 1)) {
						String source;
						if (path[1].equals("tables")) {
							source = "tbl";
						} else {
							source = path[1];
						}
						String trackString = "epoc://ul/all?select="
								+ adapter.getCharSeq() + "&type=" + source
								+ "&id=";
						if (source.equals("id") || source.equals("rx")
								|| source.equals("tbl")) {
							// The right side is added before it is appended, so for id, rx and tbl
							// sources a numeric reference id of 41 is tracked as "id=42"; other
							// sources send the id unchanged.
							trackString += nItem.getmRefID() + 1;
						} else {
							trackString += nItem.getmRefID();
						}

						Epoc.getInstance().getTrackingManager().trackEvent(trackString);
					}
				}
			}

		});

		Button sendFeedback = (Button) findViewById(R.id.homeSendFeedbackButton);
		sendFeedback.setTag(Epoc.getInstance().getNavigationManager().getNavigationItem(
				"epoc://feedback"));
		sendFeedback.setOnClickListener(this);

		if (savedInstanceState != null) {
			// Restores the filter text that onSaveInstanceState stored under the same key; an
			// empty string is ignored and leaves the box blank.
			if (savedInstanceState.containsKey(Constants.FILTER_TEXT_KEY)) {
				String filter = savedInstanceState
						.getString(Constants.FILTER_TEXT_KEY);

				if (filter != null && filter.length() > 0)
					searchBox.setText(filter);
			}
		}
		// Builds the favorites snapshot every time, but it is only sent on the first day of a
		// month not already tracked.
		TrackFavorites();

		// Checking for invalidating Auth
		Epoc.getAuthCredentials().checkAuth3DaysPriorExpired();
	}

	/**
	 * Updates the view associated with the next message to be displayed
	 */
	private void updateMessageCenterView() {

		// The manager may be null; then no message is shown and the alert count below is zero.
		MessagesNotificationsManager dam = appManager
				.getMessagesNotificationsManager();

		// get the next notification message
		NotificationMessage message = null;
		if (dam != null) {
			message = dam.getNextNotificationMessage();
		}

		View networkNotificationsContainer = findViewById(R.id.networkNotificationsContainer);
		ImageView image = (ImageView) findViewById(R.id.networkNotificationsImage);
		View container = findViewById(R.id.networkNotificationsDocAlertContainer);

		if (message != null) {

			// set the container click handler
			networkNotificationsContainer.setOnClickListener(this);
			// Tagging the outer container with the message makes a tap on it reach onClick as a
			// BillBoard or DocAlert.
			networkNotificationsContainer.setTag(message);
			networkNotificationsContainer.setFocusableInTouchMode(false);

			// if the message is a bill board then set up the image
			if (message.getType() == 1) {

				// show the image and hide the docalert container
				container.setVisibility(View.INVISIBLE);
				image.setVisibility(View.VISIBLE);

				// Type 1 is handled as a BillBoard; with no bitmap the image is hidden, yet the
				// view tracking event is still sent.
				BillBoard bill = (BillBoard) message;
				Bitmap bm = bill.getImage();
				if (bm != null) {
					image.setImageBitmap(bm);
				} else {
					image.setVisibility(View.INVISIBLE);
				}

				// The image carries the same tag and click handler as the container, so a tap on
				// either opens the billboard action.
				image.setTag(message);
				image.setOnClickListener(this);
				image.setFocusableInTouchMode(false);

				Epoc.getInstance().getTrackingManager().trackEvent("epoc://billboard/messages?id="
						+ bill.getId());

			}
			// if the message is a docalert then show the corresponding texts
			// and icons
			else if (message.getType() == 0) {

				// show the container and hide the image
				image.setVisibility(View.INVISIBLE);
				container.setVisibility(View.VISIBLE);

				container.setOnClickListener(this);
				container.setFocusableInTouchMode(false);
				container.setTag(message);

				// set the text
				TextView text = (TextView) findViewById(R.id.networkNotificationsText);
				text.setVisibility(View.VISIBLE);
				// The title shown comes from the alert's stored data record, and the text view
				// gets the same tag and click handler as its container.
				DocAlert doc = (DocAlert) message;
				text.setText(doc.getDbData().getTitle());
				text.setTag(message);
				text.setOnClickListener(this);
				text.setFocusableInTouchMode(false);

				Epoc.getInstance().getTrackingManager().trackEvent("epoc://home?view=message&select=da&id="
						+ doc.getId() + "&scheduleid=" + doc.getSchedId());

			}
		} else {
			// hide both image and container when there is
			// no message
			image.setVisibility(View.INVISIBLE);
			container.setVisibility(View.INVISIBLE);
		}

		// set message center number
		int validCount = dam != null ? dam.getValidDocAlertsList().size() : 0;
		TextView messageCenterNumber = (TextView) findViewById(R.id.messageCenterNumber);

		// The message list entry is enabled only when at least one valid alert exists; the unread
		// badge shows only when the unread count is above zero, e.g. 3 unread shows "3".
		if (validCount > 0) {
			findViewById(R.id.networkNotificationsMessageContainer).setEnabled(
					true);

			int unread = dam.unreadDocAlerts();
			if (unread > 0) {
				messageCenterNumber.setVisibility(View.VISIBLE);
				messageCenterNumber.setText(String.valueOf(unread));

			} else {
				messageCenterNumber.setVisibility(View.GONE);
			}
		} else {

			messageCenterNumber.setVisibility(View.GONE);
			findViewById(R.id.networkNotificationsMessageContainer).setEnabled(
					false);

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Stores the text only when non-empty, matching the restore in createActivity, which also
		// ignores empty values.
		if (outState != null && searchBox != null
				&& searchBox.getText().length() > 0) {
			outState.putString(Constants.FILTER_TEXT_KEY, searchBox.getText()
					.toString());
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the adapter before the base teardown, and nulls it so later callbacks skip it.
		if (adapter != null) {
			adapter.destroy();
			adapter = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onBaseActivityResume() {
		// Repeats the three-days-before-expiry check on every resume, not only on creation.
		Epoc.getAuthCredentials().checkAuth3DaysPriorExpired();

		// Tracking records are uploaded further down only when this call returns false.
		final boolean sendTracking = !subscriptionHandler
				.handleSubscriptionNotification();

		IDMonograph.OPEN_SECTION = null;

		updateGroups();

		// The header always shows the active formulary's name, which may have changed on the
		// formulary screen.
		Formulary f = Epoc.getInstance().getSettings().getActiveFormulary();
		currentFormulary.setText(f.getName());
		boolean postShow = false;
		// if we move between tabs or do rotate we even need to check if adapter
		// is present
		if (searchBox.getAdapter() != null && !searchBox.getAdapter().isEmpty()) {
			String text = adapter.getCharSeq().toString();
			if (text.length() > 0) {
				searchBox.setText(text);
				searchBox.showDropDownAt(ulPosition, text.length());
				postShow = true;

			} else {
				searchBox.setText("");
			}
		}

		if (Epoc.getInstance().getSettings().getShowKeyboardAtLaunch() && !postShow) {
			searchBox.showDropDownWithKeyboardAt(0, 0);
		}

		updateMessageCenterView();

		if (sendTracking) {
			// no subscription issues, now we could send tracking records
			Epoc.getInstance().getNetworkService().sendTrackingRecordsToServer();
		}

		// doSyncEPNow runs first and records the time whenever it returns true, whether or not the
		// connectivity check after it passes.
		if (doSyncEPNow() && Constants.NetworkInfo.isConnected()) {
			Epoc.getInstance().getNetworkService().sendEssentialPointsCompletion(null);
		}

		if (keyboardHidedOnFormularyButton) {
			searchBox.showDropDownWithKeyboardAt(0, 0);
		}
		keyboardHidedOnFormularyButton = false;
	}

	/**
	 * Eight hours in milliseconds: 1000 * 60 * 60 * 8 = 28,800,000.
	 */
	private final long diff = 1000 * 60 * 60 * 8;

	/**
	 * Returns true when no sync time is stored (0) or more than eight hours have passed, and
	 * stores the current time in that case. With a last sync at 10:00, a resume at 17:59 returns
	 * false and one at 18:01 returns true. The time is a static field on Constants.ManualSync, so
	 * it is shared across the process.
	 */
	private boolean doSyncEPNow() {
		long now = (new Date()).getTime();
		long then = Constants.ManualSync.lastEPSync;
		if (then == 0 || (now - then) > diff) {
			Constants.ManualSync.lastEPSync = now;
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds the favorites, tools, history and settings groups.
	 */
	protected void updateGroups() {
		// Only the favorites group is emptied before the null check; when the favorites list is
		// null, tools, history and settings are not rebuilt either, since all of that sits in the
		// else branch.
		emptyViewGroupContainer(R.id.homeFavoritesContainer);

		ArrayList<NavigationItem> favorites = Epoc.getInstance().getSettings().getFavorites();
		if (favorites == null) {
			Epoc.log.e(this, "The Favorities is null!");
		} else {
			for (NavigationItem navigationItem : favorites) {

				// Coder (cpt, icd9) and dictionary favorites are left out unless the deluxe
				// subscription flag is set; they stay in the stored list.
				if ((("cpt".equals(navigationItem.getDataSource()) || "icd9".equals(navigationItem.getDataSource())
						|| "dictionary".equals(navigationItem.getDataSource()))) && Epoc._isValidDeluxeSubscription == false) {
					// Coder or Dictionary menu items are only added when a
					// Deluxe user
					Epoc.log.d(
							this,
							"** FAVORITES Container: Ignore "
									+ navigationItem.getTitle()
									+ " for non-Deluxe subscription.");
				}

				else {
					// normal tools and widgets

					addViewToGroupContainer(R.id.homeFavoritesContainer,
							customizeUpsellView(navigationItem));
				}
			}

			NavigationItem favoriteMonographsNavItem = Epoc.getInstance()
					.getNavigationManager().getNavigationItem("epoc://screen/favorites");

			// The favorite-monographs entry goes at the end of the favorites group only when some
			// monographs are saved and the entry is not already a favorite itself, so it never
			// shows twice.
			if (!Epoc.getInstance().getSettings().getFavoritesMonographs().isEmpty()
					&& !Epoc.getInstance().getSettings()
							.isFavorite(favoriteMonographsNavItem )) {

				addViewToGroupContainer(R.id.homeFavoritesContainer,
						customizeUpsellView(favoriteMonographsNavItem));
			}

			// Tools and settings skip items that are already favorites, so each item appears in
			// one group only.
			populateToolsGroup();

			emptyViewGroupContainer(R.id.homeHistoryContainer);
			// The history entry is always present and built with drag disabled, so it cannot be
			// long-pressed out of its group.
			addViewToGroupContainer(
					R.id.homeHistoryContainer,
					getNavigationItemView(Epoc.getInstance().getNavigationManager()
							.getNavigationItem("epoc://screen/history"), false));

			populateSettingsGroup();
		}

	}

	private void populateSettingsGroup() {
		emptyViewGroupContainer(R.id.homeSettingsContainer);
		ArrayList<NavigationItem> settings = appManager.getHomeSettings();
		for (NavigationItem navigationItem : settings) {
			// Items already in favorites are skipped; settings views are built with drag disabled.
			if (!Epoc.getInstance().getSettings().isFavorite(navigationItem)) {
				if (navigationItem.getDataSource().equals("upgrades")) {

					AuthorizationLevel al = Epoc.getAuthCredentials()
							.getAuthlevel();
					Epoc.log.d(this,
							"** populateSettingsGroup: current paid subscription type (value "
									+ al.getLevelValue() + "): "
									+ al.getName());
					// The upgrades entry is left out only for users whose current level is
					// ESSENTIALSDELUXE.
					if (al == AuthorizationLevel.ESSENTIALSDELUXE) {
						// do not add the "Essential Deluxe" menu item for
						// deluxe already subscribed users
						continue;
					} else {
						Epoc.log.i(this,
								"** Adding 'Essential Deluxe' to the [Upgrade Options] group for NON-Essential-Deluxe users");
					}
				}

				addViewToGroupContainer(R.id.homeSettingsContainer,
						getNavigationItemView(navigationItem, false));
			}

		}
	}

	private void populateToolsGroup() {
		// populate Tools GROUP
		emptyViewGroupContainer(R.id.homeToolsContainer);
		// Adding regular Tools menu items first
		ArrayList<NavigationItem> tools = appManager.getHomeTools(false);
		// Regular tools go first, styled by customizeUpsellView; deluxe tools follow only when the
		// deluxe flag is true.
		for (final NavigationItem navigationItem : tools) {
			if (!Epoc.getInstance().getSettings().isFavorite(navigationItem)) {
				addViewToGroupContainer(R.id.homeToolsContainer,
						customizeUpsellView(navigationItem));
			}
		}

		/* Adding Essential Deluxe menu item(s) */
		if (Epoc._isValidDeluxeSubscription == true) {
			Epoc.log.i(this,
					"** populateToolsGroup: adding Essential Deluxe menu items...");

			ArrayList<NavigationItem> deluxeTools = appManager
					.getHomeDeluxeTools();
			for (final NavigationItem navigationItem : deluxeTools) {
				if (!Epoc.getInstance().getSettings().isFavorite(navigationItem)) {
					Epoc.log.e(this, "** Adding deluxe menu item "
							+ navigationItem.getTitle());
					addViewToGroupContainer(R.id.homeToolsContainer,
							customizeDeluxeView(navigationItem));
				}

			}

		}
	}

	private View customizeUpsellView(NavigationItem pNavigationItem) {
		// Upsell items, which the user's credentials mark as upsell, get a gray title and others
		// black; drag is enabled for these views.
		boolean isUpsell = Epoc.getAuthCredentials().isUpsell(pNavigationItem);

		View v = getNavigationItemView(pNavigationItem, true);
		TextView txtView = (TextView) v.findViewById(R.id.nav_title);
		txtView.setTextColor(isUpsell ? Color.GRAY : Color.BLACK);

		return v;
	}

	private View customizeDeluxeView(NavigationItem navigationItem) {
		View v = getNavigationItemView(navigationItem, true);
		TextView txtView = (TextView) v.findViewById(R.id.nav_title);

		// In this document it is only called while the deluxe flag is true, so from that path the
		// title is always visible.
		txtView.setVisibility(Epoc._isValidDeluxeSubscription ? View.VISIBLE
				: View.INVISIBLE);

		Epoc.log.i(this, "** Deluxe '" + navigationItem.getTitle()
				+ "' menu item added ("
				+ (Epoc._isValidDeluxeSubscription ? "Visible)" : "Hidden)"));

		return v;
	}

	protected View getNavigationItemView(NavigationItem navItem, boolean handleDragAndDrop) {
		// Inflates a fresh item view with no parent; the caller adds it to a group's items
		// container.
		View view = getLayoutInflater().inflate(R.layout.home_nav_item, null);

		ImageView image = (ImageView) view.findViewById(R.id.nav_icon);
		image.setImageBitmap(navItem.getImage());
		TextView text = (TextView) view.findViewById(R.id.nav_title);

		// the updates item shows a highlighted note when an optional update
		// is available
		if (navItem.getUrl().equalsIgnoreCase("epoc://updates")
				&& Epoc.getInstance().getSettings().hasOptionalUpdate()) {
			String newVersionAvailable = " New Version Available";
			String title = navItem.getTitle() + newVersionAvailable;
			text.setText(title, TextView.BufferType.SPANNABLE);
			Spannable spannable = (Spannable) text.getText();
			int i = title.indexOf(newVersionAvailable);
			spannable.setSpan(new StyleSpan(Typeface.ITALIC), i,
					i + newVersionAvailable.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new ForegroundColorSpan(Color.RED), i, i
					+ newVersionAvailable.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			text.setText(navItem.getTitle());
		}

		// For the essential points list tool, the database is opened, the number of new points
		// read, and the connection closed again on each view build; 3 new points shows a "3 new"
		// badge, and zero shows none.
		if (Constants.Navigation.showEP() && "ep".equals(navItem.getDataSource()) && navItem.getSection().equals("list")) {
			Epoc.log.d("customizing essential point tool view");
			EssentialPointsDAO epDao = new EssentialPointsDAO(
					new StorageHandler(getApplicationContext()));
			epDao.openDatabase();
			int numOfnew = epDao.getNumberOfNewEP();
			epDao.closeDatabaseConnections();

			if (numOfnew > 0) {
				TextView badgeView = (TextView) view
						.findViewById(R.id.nav_badge);
				String badge = numOfnew + " new";
				badgeView.setText(badge);
			}
		}

		// The nav item is the tag that onClick, the drag code and handleNavigationItem all read
		// back.
		view.setOnClickListener(this);
		view.setTag(navItem);

		if (handleDragAndDrop) {
			view.setOnLongClickListener(dragAndDropManager);
		}

		return view;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The drag manager sees every touch first; when it consumes one, the view hierarchy does
		// not receive it.
		if (dragAndDropManager.onTouch(ev)) {
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}

	private DragAndDropManager.DragAndDropListener dragAndDropListener = new DragAndDropManager.DragAndDropListener() {
		// The group and items container the dragged view is in now; both change as the view is
		// moved between groups.
		private ViewGroup draggingViewGroupContainer;
		private ViewGroup draggingViewContainer;

		// Where the drag began, captured in startDrag.
		private ViewGroup startingViewGroupContainer;
		private ViewGroup startingViewContainer;
		private int startingViewContainerIndex;

		private ViewGroup[] groups;
		private ScrollView scrollView;

		private void makeGroups() {
			// Order matters: getGroupContainerAtY checks favorites, tools, history, settings in
			// this order and returns the first hit.
			this.groups = new ViewGroup[4];
			this.groups[0] = (ViewGroup) HomeActivity.this
					.findViewById(R.id.homeFavoritesContainer);
			this.groups[1] = (ViewGroup) HomeActivity.this
					.findViewById(R.id.homeToolsContainer);
			this.groups[2] = (ViewGroup) HomeActivity.this
					.findViewById(R.id.homeHistoryContainer);
			this.groups[3] = (ViewGroup) HomeActivity.this
					.findViewById(R.id.homeSettingsContainer);
		}

		private void checkViewPosition(View view) {
			// The item's parent is a group's items container, and that container's grandparent is
			// the group view whose id is one of the four container ids used in the switch
			// statements.
			this.draggingViewContainer = (ViewGroup) view.getParent();
			this.draggingViewGroupContainer = (ViewGroup) this.draggingViewContainer
					.getParent().getParent();
		}

		public void stopDrag(View view, int yDropPointScreenCoord) {

			Rect rectSelectedItemScreenCoords = new Rect();
			view.getGlobalVisibleRect(rectSelectedItemScreenCoords);
			rectSelectedItemScreenCoords.set(
					rectSelectedItemScreenCoords.left - 10,
					rectSelectedItemScreenCoords.top - 30,
					rectSelectedItemScreenCoords.right + 10,
					rectSelectedItemScreenCoords.bottom + 30);

			// Dropping inside favorites saves the new order; dropping in any other group treats
			// the item as removed from favorites.
			int idContainer = this.draggingViewGroupContainer.getId();

			switch (idContainer) {

			case R.id.homeFavoritesContainer:

				// store the favorites in their new order
				ArrayList<NavigationItem> favorites = Epoc.getInstance().getSettings()
						.getFavorites();
				// The stored list is cleared and refilled from the child views' tags in on-screen
				// order, then saved, so the visible order becomes the saved order.
				favorites.clear();
				int nItems = this.draggingViewContainer.getChildCount();
				for (int i = 0; i < nItems; i++) {
					View childView = this.draggingViewContainer.getChildAt(i);
					favorites.add((NavigationItem) childView.getTag());
				}

				Epoc.getInstance().getSettings().saveFavorites();

				break;
			default:
				itemTrashed(view);

			}

		}

		public void itemTrashed(View view) {

			// Takes the view out of its current group, then removes its item from the stored
			// favorites.
			HomeActivity.this.removeViewFromGroupContainer(
					this.draggingViewGroupContainer.getId(), view);

			// is this a textonly favorite or a tool or widget? And handle
			// accordingly
			NavigationItem viewNavItem = (NavigationItem) view.getTag();
			Epoc.getInstance().getSettings().removeFavorite(viewNavItem);

			// A regular or deluxe tool makes the whole tools group rebuild, which now includes the
			// item again since it is no longer a favorite; the monographs entry instead clears all
			// saved monographs, and the history entry is put back in the history group.
			if (Epoc.getInstance().getSettings().isNavIteminList(viewNavItem,
					appManager.getHomeTools(false))
					|| Epoc.getInstance().getSettings().isNavIteminList(viewNavItem,
							appManager.getHomeDeluxeTools())) {
				populateToolsGroup();
			} else {
				if (viewNavItem.getUrl().equals("epoc://screen/favorites")) {
					Epoc.getInstance().getSettings().getFavoritesMonographs().clear();
					Epoc.getInstance().getSettings().saveFavorites();
				} else if (viewNavItem.getUrl().equals("epoc://screen/history")) {
					addViewToGroupContainer(R.id.homeHistoryContainer, view);
				}
			}
		}

		private void cancel(View view) {
			HomeActivity.this.removeViewFromGroupContainer(
					this.draggingViewGroupContainer.getId(), view);
			HomeActivity.this.addViewToGroupContainer(
					this.startingViewGroupContainer.getId(), view);

			this.startingViewContainer.removeView(view);
			this.startingViewContainer
					.addView(view, this.startingViewContainerIndex);
		}

		public void startDrag(View view) {
			// Groups and the scroll view are looked up lazily on the first drag and reused
			// afterwards.
			if (this.groups == null) {
				makeGroups();

				this.scrollView = (ScrollView) HomeActivity.this
						.findViewById(R.id.homeScrollview);
			}

			checkViewPosition(view);

			// Records the starting group, container and index of the dragged view.
			this.startingViewContainer = this.draggingViewContainer;
			this.startingViewGroupContainer = this.draggingViewGroupContainer;
			this.startingViewContainerIndex = this.startingViewContainer
					.indexOfChild(view);
		}

		public ViewGroup getGroupContainerAtY(int yScreenCoord) {
			Rect rectScreenCoords = new Rect();

			ViewGroup group;
			for (int i = 0; i < this.groups.length; i++) {
				group = this.groups[i];
				group.getGlobalVisibleRect(rectScreenCoords);

				// Probes at a fixed screen x of 50 so only the y position matters; null is
				// returned when y falls between or outside all groups.
				if (rectScreenCoords.contains(50, yScreenCoord)) {
					return group;
				}
			}

			return null;
		}

		public void drag(View view, int yScreenCoord) {
			// Within 50 px of the top, and only if already scrolled, the view scrolls up 30 px per
			// drag event; within 50 px of the scroll view's bottom it scrolls down 30 px.
			if (yScreenCoord < 50 && this.scrollView.getScrollY() > 0) {
				// We're close to the top of the screen so scroll
				this.scrollView.smoothScrollBy(0, -30);
			} else if (yScreenCoord > this.scrollView.getHeight() - 50) {
				// We're close to the bottom of the screen so scroll
				this.scrollView.smoothScrollBy(0, 30);
			}

			ViewGroup groupContainer = getGroupContainerAtY(yScreenCoord);

			if (groupContainer != null) {
				// Favorites accepts any item. Other groups take only their own kind: settings
				// items into settings, regular or deluxe tools into tools, the history entry into
				// history. A settings item dragged over tools returns here and stays where it was.
				if (groupContainer != this.draggingViewGroupContainer) {
					/*
					 * If we're dragging the view from favorites or home tools
					 * to a different section, make sure the menu item is
					 * allowed in the container.
					 */
					if (groupContainer.getId() != R.id.homeFavoritesContainer) {
						NavigationItem viewNavItem = (NavigationItem) view
								.getTag();

						boolean isNavItemHomeSettings = Epoc.getInstance().getSettings()
								.isNavIteminList(viewNavItem,
										appManager.getHomeSettings());
						boolean isTargetGroupHomeSettings = (groupContainer
								.getId() == R.id.homeSettingsContainer);
						boolean isNavItemHomeTools = Epoc.getInstance().getSettings()
								.isNavIteminList(viewNavItem,
										appManager.getHomeTools(false));
						boolean isTargetGroupHomeTools = (groupContainer
								.getId() == R.id.homeToolsContainer);
						boolean isNavItemHomeToolsDeluxe = Epoc.getInstance().getSettings()
								.isNavIteminList(viewNavItem,
										appManager.getHomeDeluxeTools());
						boolean isNavItemScreenHistory = (viewNavItem.getUrl()
								.equals("epoc://screen/history"));
						boolean isTargetGroupHomeHistory = (groupContainer
								.getId() == R.id.homeHistoryContainer);

						if ((isNavItemHomeSettings && isTargetGroupHomeSettings)
								|| (isNavItemHomeTools && isTargetGroupHomeTools)
								|| (isNavItemHomeToolsDeluxe && isTargetGroupHomeTools)
								|| (isNavItemScreenHistory && isTargetGroupHomeHistory)) {
							// ok to continue
						} else {
							// not allowed to continue
							return;
						}
					}

					HomeActivity.this.removeViewFromGroupContainer(
							this.draggingViewGroupContainer.getId(), view);
					HomeActivity.this.addViewToGroupContainer(
							groupContainer.getId(), view);

					// Refreshes the container fields so the target group is now the current one
					// for later events and for stopDrag.
					checkViewPosition(view);

					// Keep the target group in the order of its item list.
					switch (this.draggingViewGroupContainer.getId()) {
					case R.id.homeToolsContainer:
						ArrayList<NavigationItem> allTools = appManager
								.getAllAvailableHomeTools();
						NavigationItem navItem = (NavigationItem) view.getTag();
						int selNavIndex = allTools.indexOf(navItem);

						int nItems = this.draggingViewContainer.getChildCount();
						for (int i = 0; i < nItems; i++) {
							View childView = this.draggingViewContainer
									.getChildAt(i);
							NavigationItem navItemChild = (NavigationItem) childView
									.getTag();
							int currentNavIndex = allTools
									.indexOf(navItemChild);

							if (currentNavIndex > selNavIndex) {
								this.draggingViewContainer.removeView(view);
								this.draggingViewContainer.addView(view, i);
								break;
							}
						}

						break;
					// Same ordering rule for settings, using the home settings list's indices.
					case R.id.homeSettingsContainer:
						ArrayList<NavigationItem> settings = appManager
								.getHomeSettings();
						int navindex = settings.indexOf(view.getTag());

						for (int i = 0; i < this.draggingViewContainer
								.getChildCount(); i++) {
							int currentNavIndex = settings
									.indexOf(this.draggingViewContainer
											.getChildAt(i).getTag());
							if (navindex < currentNavIndex) {
								this.draggingViewContainer.removeView(view);
								this.draggingViewContainer.addView(view, i);
								break;
							}
						}
					}
				} else if (this.draggingViewGroupContainer.getId() == R.id.homeFavoritesContainer) {
					Rect rectScreenCoords = new Rect();

					// 2000 stands above any child index, so until the dragged view is met, every
					// earlier child counts as lying above it.
					int viewPos = 2000;
					// For rearranging the favorites. Find the drop point in the
					// list
					for (int i = 0; i < this.draggingViewContainer
							.getChildCount(); i++) {
						View child = this.draggingViewContainer.getChildAt(i);
						// to know if we moved already beyond the current item
						child.getGlobalVisibleRect(rectScreenCoords);

						if (child == view) {
							viewPos = i;
							if (rectScreenCoords.contains(50, yScreenCoord)) {
								break;
							}
						} else if (child != view
								&& rectScreenCoords.contains(50, yScreenCoord)) {
							// A swap happens only once the pointer passes the neighbour's
							// midpoint: moving down needs y below it, moving up needs y above it.
							// With 100 px rows at tops 0, 100 and 200 and the dragged view at
							// index 0, y = 160 lies in row 1 past its midpoint 150, so the view
							// moves to index 1.
							if ((viewPos < i)
									&& (yScreenCoord > (rectScreenCoords.top + (rectScreenCoords
											.height() / 2)))) {
								this.draggingViewContainer.removeView(view);
								this.draggingViewContainer.addView(view, i);
								break;
							} else if ((viewPos > i)
									&& yScreenCoord < (rectScreenCoords.top + (rectScreenCoords
											.height() / 2))) {
								this.draggingViewContainer.removeView(view);
								this.draggingViewContainer.addView(view, i);
								break;
							}
						}

					}
				}
			}

		}
	};

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Tells the search box the options menu opened before the base class handles it; the close
		// callback below tells it again after the base class.
		searchBox.onOptionMenuOpened();
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		searchBox.onOptionMenuClosed();
	}

	public void onClick(View v) {
		Object tag = v.getTag();
		// Views without a tag ignore taps; the tag's type picks the action.
		if (tag != null) {

			if (tag instanceof NavigationItem) {

				NavigationItem navItem = (NavigationItem) tag;
				String datatSource = navItem.getDataSource();

				// Coder tools need their database file; when it is missing, dialog 45 is shown and
				// navigation stops. The dictionary check below works the same way.
				if (datatSource.compareToIgnoreCase("cpt") == 0
						|| datatSource.compareToIgnoreCase("icd9") == 0) {
					if (!CoderDAO.isDatabaseFileAvailable(navItem
							.getDataSource())) {
						// show dialog / error / message to the user
						showDialog(45);
						return;
					}
				}

				if (datatSource.compareToIgnoreCase("dictionary") == 0) {
					if (!DictionaryDAO.isDatabaseFileAvailable()) {
						// show dialog / error / message to the user
						showDialog(45);
						return;
					}
				}

				handleNavigationItem((NavigationItem) tag, "src:home");
			} else if (tag instanceof BillBoard) {

				BillBoard bb = (BillBoard) tag;

				String action = bb.getAction();

				// A billboard with no action does nothing; a handled action is tracked as
				// selected, and an unhandled one shows dialog 3.
				if (action != null) {

					if (handleGenericUrl(action)) {
						Epoc.getInstance().getTrackingManager().trackEvent("epoc://billboard/messages?id="
								+ bb.getId() + "&select=1");
					} else {
						showDialog(3);

					}

				}

			} else if (tag instanceof DocAlert) {

				DocAlert da = (DocAlert) tag;
				String uri = "epoc://da/detail/" + da.getId();
				handleMelsanexURI(uri);

				Epoc.getInstance().getTrackingManager().trackEvent("epoc://home?view=message&select=da&id="
						+ da.getId() + "&scheduleid=" + da.getSchedId());

			}
		}
	}

	@Override
	public void handleNavigationItem(NavigationItem navItem, String extra) {
		// Navigation runs first; the rest only builds a tracking URL for it.
		super.handleNavigationItem(navItem, extra);

		String trackingURL = "epoc://home?";
		String navitemUrl = navItem.getUrl();

		if (navitemUrl.equals("epoc://screen/history")) {
			trackingURL += "select=history";
		} else if (navitemUrl.equals("epoc://feedback")) {
			trackingURL += "select=feedback";
		} else if (navitemUrl.equals("epoc://icd9") || navitemUrl.equals("epoc://cpt") || navitemUrl.equals("epoc://dictionary")) {
			trackingURL += "view=" + Constants.getToolID(navitemUrl);
		} else {
			String view = null;
			if (((ViewGroup) findViewById(R.id.homeFavoritesContainer))
					.findViewWithTag(navItem) != null) {
				view = "view=favorites";
			} else if (((ViewGroup) findViewById(R.id.homeToolsContainer))
					.findViewWithTag(navItem) != null) {
				view = "view=tools";
			} else if (((ViewGroup) findViewById(R.id.homeSettingsContainer))
					.findViewWithTag(navItem) != null) {
				view = "view=settings";
			}

			if (view != null) {
				view += "&select=";

				if (navitemUrl.equals("epoc://screen/settings")) {
					view += "prefs";
				} else if (navitemUrl.equals("epoc://updates")) {
					view += "updates";
				} else if (navitemUrl.equals("epoc://help")) {
					view += "help";
				} else if (navitemUrl.equals("epoc://screen/favorites")) {
					view += "monos";
				} else if (navitemUrl.equals("epoc://screen/account")) {
					view += "myacct";
				}
				else {
					view += Constants.getToolID(navitemUrl);
				}
			}

			if (view != null) {
				trackingURL += view;
			} else {
				trackingURL = null;
			}

		}

		if (trackingURL != null) {
			Epoc.getInstance().getTrackingManager().trackEvent(trackingURL);
		}
	}

	@Override
	protected boolean onMessageReceived(String action, String data) {

		Epoc.log.i(this, "onMessageReceived " + action + " " + data);

		boolean consumed = super.onMessageReceived(action, data);

		// A completed "da" database update refreshes the message panel whatever the base class
		// returned; login results are handled only when the base class did not consume them, and a
		// login error closes this screen.
		if (action.equals("com.melsanex.intent.action.database.UPDATE_ENV_COMPLETED")) {
			if (data.equals("da")) {
				updateMessageCenterView();
				consumed = true;
			}
		} else if (!consumed && action.equals("com.melsanex.intent.action.login.LOGIN_DONE")) {
			closeLoadingDialog();
			consumed = true;
		} else if (!consumed && action.equals("com.melsanex.intent.action.login.LOGIN_ERROR")) {
			closeLoadingDialog();
			finish();
			consumed = true;
		}

		return consumed;
	}

	/**
	 * Adds a view to the items container of the given group and shows the
	 * group.
	 */
	@Override
	public void addViewToGroupContainer(int containerId, View view) {

		// The view is appended after any existing items; the group and its foreground frame are
		// made visible in case an earlier empty call hid them.
		ViewGroup container = (ViewGroup) ((ViewGroup) findViewById(containerId))
				.findViewById(R.id.groupItemsContainer);
		container.addView(view);

		findViewById(containerId).setVisibility(View.VISIBLE);

		((ViewGroup) findViewById(containerId))
				.findViewById(R.id.groupItemsForegroundFrame).setVisibility(
						View.VISIBLE);
	}

	@Override
	protected void removeViewFromGroupContainer(int containerId, View view) {
		ViewGroup groupContainer = (ViewGroup) findViewById(containerId);
		ViewGroup itemsContainer = (ViewGroup) groupContainer
				.findViewById(R.id.groupItemsContainer);
		itemsContainer.removeView(view);

		// When the last item leaves, the group becomes INVISIBLE, so it keeps its place in the
		// layout, while the frame is GONE.
		if (itemsContainer.getChildCount() == 0) {
			groupContainer.setVisibility(View.INVISIBLE);
			groupContainer.findViewById(R.id.groupItemsForegroundFrame)
					.setVisibility(View.GONE);
		}
	}

	@Override
	protected void emptyViewGroupContainer(int containerId) {
		ViewGroup groupContainer = (ViewGroup) findViewById(containerId);
		ViewGroup itemsContainer = (ViewGroup) groupContainer
				.findViewById(R.id.groupItemsContainer);
		// Always hides the group; the next addViewToGroupContainer shows it again, so a group left
		// empty stays hidden.
		itemsContainer.removeAllViews();

		groupContainer.setVisibility(View.INVISIBLE);
		groupContainer.findViewById(R.id.groupItemsForegroundFrame)
				.setVisibility(View.GONE);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		// Ids 27 and 33, 35, 36 and 37 go to the subscription handler, which gets the id for the
		// last four; unknown ids fall through to the base class.
		case 20:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.ul_no_matches)
					.setCancelable(false)
					.setNeutralButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});

			return builder.create();
		case 27:
			return subscriptionHandler.getOutdateDialog(this);
		case 33:
		case 35:
		case 36:
		case 37:
			return subscriptionHandler.getSubscriptionDialog(this, id);
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		boolean handled = false;

		Resources res = getResources();

		// Init string for authorization level name is valid (not "")
		String label = "";

		// Fill string variable to correspond id of calling dialog
		if ((id == 37) || (id == 35)) {

			label = Epoc.getInstance().getSettings().getAuthLevelToShowInDialog();
		} else if (id == 33) {
			label = Epoc.getAuthCredentials().getAuthlevel().getName();
		}

		// If authorization level name is invalid try to identify it
		if (label == "") {
			if (Epoc.getAuthCredentials().getAuthlevelhwm() == AuthorizationLevel.RXPRO) {
				label = "Rx Pro";
			} else if (Epoc.getAuthCredentials().getAuthlevelhwm() == AuthorizationLevel.ESSENTIALS) {
				label = "Essentials";
			} else if (Epoc.getAuthCredentials().getAuthlevelhwm() == AuthorizationLevel.ESSENTIALSDELUXE) {
				label = "Essentials Deluxe";
			}
		}

		Epoc.log.d(this, "ON PREPARE DIALOG dialogId: " + id + " " + label);

		if (id == 36) {
			// Both times are floored to whole days since the epoch before subtracting, so an
			// expiry 6.9 days away shows 6 or 7 depending on the time of day.
			int trial = (int) (((Epoc.getAuthCredentials().getTrialExpirationDate() / (24 * 60 * 60 * 1000)) - (System
					.currentTimeMillis() / (24 * 60 * 60 * 1000))));
			TextView info = (TextView) dialog
					.findViewById(R.id.subscription_info);
			info.setText(Html.fromHtml(String.format(
					res.getString(R.string.trial_warning), trial + "")));
			handled = true;
		} else if (id == 37) {
			TextView info = (TextView) dialog
					.findViewById(R.id.subscription_info);
			info.setText(Html.fromHtml(res.getString(R.string.trial_expired)));
			handled = true;
		} else if (id == 33) {
			int days = (int) (((Epoc.getAuthCredentials().getExpirationDate() / (24 * 60 * 60 * 1000)) - (System
					.currentTimeMillis() / (24 * 60 * 60 * 1000))));
			TextView info = (TextView) dialog
					.findViewById(R.id.subscription_info);
			info.setText(Html.fromHtml(String.format(
					res.getString(R.string.subscription_warning), label, days)));
			handled = true;
		} else if (id == 35) {
			TextView info = (TextView) dialog
					.findViewById(R.id.subscription_info);
			info.setText(Html.fromHtml(String.format(res
					.getString(R.string.subscription_expiration), label, label)));
			handled = true;
		} else if (id == 27) {

			long timestamp = Epoc.getAuthCredentials().getTimestamp();
			long currentMills = System.currentTimeMillis();
			// Uses the credential timestamp only when it is positive and later than the device
			// clock, otherwise the device clock.
			long dateToCompare = ((timestamp > 0) && (timestamp > currentMills)) ? timestamp
					: currentMills;

			int outdateDays = (int) ((dateToCompare / (24 * 60 * 60 * 1000)) - (Epoc.getInstance().getSettings()
					.getLastUpdateDate() / (24 * 60 * 60 * 1000)));

			TextView info = (TextView) dialog
					.findViewById(R.id.outdated_info);
			Button updateLater = (Button) dialog
					.findViewById(R.id.button_update_later);
			Button exit = (Button) dialog.findViewById(R.id.button_update_exit);

			// A negative age is treated as 180 days; under 30 days the method returns before
			// marking the dialog handled and without calling the base class.
			if (outdateDays < 0)
				outdateDays = 180;
			if (outdateDays < 30) {
				return;
			}
			// At 180 days or more for the RX level, only the exit button is offered, with a fixed
			// message.
			if (outdateDays >= 180
					&& Epoc.getAuthCredentials().getAuthlevel() == AuthorizationLevel.RX) {
				exit.setVisibility(View.VISIBLE);
				updateLater.setVisibility(View.GONE);

				CharSequence r = res.getString(R.string.outdate180rxFree);
				info.setText(Html.fromHtml(r.toString()));
			} else {
				exit.setVisibility(View.GONE);
				updateLater.setVisibility(View.VISIBLE);

				int outDays = 0;
				int drugs = 0;
				// Ages are rounded down to steps: 180 or more adds 30 days and 175 to the count
				// per full 30 days past 180. At 250 days, daysBeyond is 70, so outDays is 240 and
				// the count is 1050 + 2 * 175 = 1400; at 95 days it is 90 and 500.
				if (outdateDays >= 180) {
					int daysBeyond = outdateDays - 180;
					outDays = 180
							+ ((daysBeyond < 30) ? 0 : ((daysBeyond / 30) * 30));
					drugs = 1050
							+ ((daysBeyond < 30) ? 0 : ((daysBeyond / 30) * 175));
				} else if (outdateDays >= 150) {
					outDays = 150;
					drugs = 900;
				} else if (outdateDays >= 120) {
					outDays = 120;
					drugs = 700;
				} else if (outdateDays >= 90) {
					outDays = 90;
					drugs = 500;
				} else if (outdateDays >= 60) {
					outDays = 60;
					drugs = 350;
				} else if (outdateDays >= 30) {
					outDays = 30;
					drugs = 175;
				}
				info.setText(Html.fromHtml(String.format(
						res.getString(R.string.outdate), Integer
								.valueOf(outDays), Integer.valueOf(drugs))));
			}

			// Asks for a new layout because button visibility and text changed in a dialog that is
			// already built.
			dialog.getWindow().getDecorView().requestLayout();
			handled = true;
		}

		// If no id corresponded - all ok, call default handler
		if (!handled) {
			super.onPrepareDialog(id, dialog);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The search box may still be null if the change arrives before createActivity set it.
		if (searchBox != null)
			searchBox.screenConfigurationChanged();
	}

	private void TrackFavorites() {
		ArrayList<NavigationItem> favorites = null;
		if (null != Epoc.getInstance().getSettings())
			favorites = Epoc.getInstance().getSettings().getFavorites();

		if (favorites != null) {
			// Two favorites give "...&numitems=2&id=<tool>&id=<tool>&nummonos=N"; with no
			// favorites numitems is left out.
			String trackingFavorites = "epoc://home?view=favorites&action=snapshot";

			if (favorites.size() > 0) {
				trackingFavorites += "&numitems=" + favorites.size();
			}

			for (NavigationItem navigationItem : favorites) {
				trackingFavorites += "&id="
						+ Constants.getToolID(navigationItem.getUrl());
			}

			int numMonos = Epoc.getInstance().getSettings().getFavoritesMonographs().size();
			trackingFavorites += "&nummonos=" + numMonos;

			NavigationItem favoriteMonographsNavItem = Epoc.getInstance()
					.getNavigationManager().getNavigationItem("epoc://screen/favorites");
			// Per-source monograph counts are added only when monographs exist and the monographs
			// entry is not itself a favorite; sources other than the five listed are not counted.
			if (!Epoc.getInstance().getSettings().getFavoritesMonographs().isEmpty()
					&& !Epoc.getInstance().getSettings().isFavorite(favoriteMonographsNavItem)) {
				int numRxMonos = 0;
				int numDxMonos = 0;
				int numIdMonos = 0;
				int numLabMonos = 0;
				int numTblMonos = 0;
				NavigationItem monograph;
				for (int i = 0; i < numMonos; i++) {
					monograph = Epoc.getInstance().getSettings().getFavoritesMonographs().get(i);
					if (monograph.getDataSource().equals("rx")) {
						numRxMonos++;
					} else if (monograph.getDataSource().equals("dx")) {
						numDxMonos++;
					} else if (monograph.getDataSource().equals("id")) {
						numIdMonos++;
					} else if (monograph.getDataSource().equals("lab")) {
						numLabMonos++;
					} else if (monograph.getDataSource().equals("tables")) {
						numTblMonos++;
					}
				}

				trackingFavorites += "&numrxmonos=" + numRxMonos;
				trackingFavorites += "&numdxmonos=" + numDxMonos;
				trackingFavorites += "&numidmonos=" + numIdMonos;
				trackingFavorites += "&numlabmonos=" + numLabMonos;
				trackingFavorites += "&numtblmonos=" + numTblMonos;
			}

			int lastMonthTracked = Epoc.getInstance().getSettings()
					.getFavoritesLastMonthTracked();

			Calendar now = Calendar.getInstance();
			int nowMonth = now.get(Calendar.MONTH);
			int nowDay = now.get(Calendar.DATE);

			System.out.println("LAST: " + lastMonthTracked + " NOW: "
					+ nowMonth + " DAY: " + nowDay);

			// Calendar.MONTH is zero-based and DATE is the day of the month; the snapshot is sent
			// only on day 1 of a month that differs from the last tracked one (-1 meaning never),
			// and that month is then recorded.
			if ((lastMonthTracked == -1 || lastMonthTracked != nowMonth)
					&& nowDay == 1) {

				Epoc.getInstance().getTrackingManager().trackEvent(trackingFavorites);
				Epoc.getInstance().getSettings().setFavoritesLastMonthTracked();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 123456, a successful renewal shows the loading dialog and starts auth, and
		// onMessageReceived closes it on the login result; the groups are rebuilt whatever the
		// result.
		if (requestCode == 123456) {
			// complete auth only when subscription was renewed
			if (resultCode == RESULT_OK) {
				Epoc.log
						.e("******** SUBSCRIPTION RENEW DONE => auth() *******");
				super.showLoadingDialog();

				Epoc.getInstance().getNetworkService().auth();

				Epoc.log.i("******** SUBSCRIPTION RENEW auth() COMPLETE *******");
			}

			Epoc.log.i("******** UPDATE THE HOME TOOLS GROUP AFTER SUBSCRIPTION UPDATE *******");
			updateGroups();
		} else {
			if (resultCode == RESULT_OK) {
				Epoc.log.i(this, "should referesh data");
				if (searchBox != null) {
					// Setting the text to itself makes the search run again; the adapter is then
					// told to refresh its rows.
					searchBox.setText(searchBox.getText());
				}

				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}

	}

}
