/*
 * Shows the user's sampling orders as clickable rows grouped under their order dates, optionally
 * refreshing them through an order-status web-service sync first. createActivity either starts
 * that sync, when online and not recreated after a configuration change, or builds the row views
 * straight from the sampling database; the sync callback posts a message whose handler rebuilds
 * the views from the database. Built views are cached in mViews and attached to the screen only by
 * applyDrawState, which draws when no sync is running, the activity is visible and it is not a
 * plain restart. A row click navigates to that order item, and a click on a row's link button
 * opens the link.
 */
package com.melsanex.commercial.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.Menu;
import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.ESamplingWebServiceManager;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.commercial.sqllite.ESamplingDAO;
import com.melsanex.commercial.sqllite.data.DbHistoricalItemGroupData;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class SamplingRequestStatusActivity extends SherlockBaseActivity implements View.OnClickListener, WebServiceInvocationListener {

	/**
	 * Database last-update value that the cached views were built from; a different value in the
	 * database makes refreshDrawStateFromDb rebuild them.
	 */
	private String mViewsLastUpdated;
	/**
	 * Row views in row order, each tagged with its NavigationItem; null until first built and
	 * again after onDestroy.
	 */
	private ArrayList<View> mViews;
	/**
	 * True while an order-status sync runs; applyDrawState does not draw while it is set.
	 */
	private boolean mGettingOrderStatus;
	/**
	 * Created only when a sync is started, so it stays null when views come straight from the
	 * database.
	 */
	private GetOrderStatusHandler mHandler;
	private long mSyncStart;
	private boolean mActivityRestarted;
	private boolean mActivityRecratedDueToConfigurationChange;
	/**
	 * True between onStart and onStop; applyDrawState does not draw while it is false.
	 */
	private boolean mActivityIsVisible;
	/**
	 * Set when a sync finished while the activity was stopped, so the next onRestart lets onStart
	 * redraw instead of keeping old content.
	 */
	private boolean mDrawPending;
	/**
	 * Message payload that marks a finished sync; handleMessage ignores any other message.
	 */
	private static final String ESAMPLE_UPDATE_COMPLETE = "updateComplete";

	private class GetOrderStatusHandler extends Handler {

		@JavascriptInterface
		@Override
		public void handleMessage(Message m) {
			if ((m.obj != null)
					&& ((String) m.obj).equalsIgnoreCase(ESAMPLE_UPDATE_COMPLETE)) {
				Epoc.log.v("Robin: GetOrderStatusHandler handleMessage entry");
				// The cache is rebuilt first so that the draw below shows the synced data.
				refreshDrawStateFromDb();
				// Must be cleared before applyDrawState, which refuses to draw while a sync is
				// marked as running.
				mGettingOrderStatus = false;
				applyDrawState();
				// If the activity is stopped, the draw above was skipped; remembering that makes
				// onRestart clear the restart flag so onStart draws the new rows.
				mDrawPending = !mActivityIsVisible;
				closeLoadingDialog();
				Epoc.log.v("Robin: GetOrderStatusHandler handleMessage exit");
			}
		}

	}

	/**
	 * Builds a row's counts text, with samples plus vouchers on one line and literature plus
	 * e-literature on another. For example 1 sample and 2 vouchers with no literature give "3
	 * Sample items", while 1 sample and 1 literature item give "1 Sample item", a newline and "1
	 * Literature item". Returns an empty string for a null row or when both counts are zero.
	 */
	private String getItemCountsString(ESamplingDAO.RowDataRequestStatus rowDatum) {
		EPAssert.assertNotNull(
				"The RowDataRequestStats obejct supplied is null!", rowDatum);

		String itemCountsString = "";

		if (rowDatum != null) {
			int sampleItemCount = rowDatum.itemCounts.getCountSample()
					+ rowDatum.itemCounts.getCountVoucher();
			int litItemCount = rowDatum.itemCounts.getCountELiterature()
					+ rowDatum.itemCounts.getCountLiterature();

			StringBuilder strBuilder = new StringBuilder();

			if (sampleItemCount > 0) {
				strBuilder.append(sampleItemCount + " Sample item");
				if (sampleItemCount > 1) {
					strBuilder.append("s");
				}

				// The newline only separates the two lines when both counts are present.
				if (litItemCount > 0) {
					strBuilder.append("\n");
				}
			}

			if (litItemCount > 0) {
				strBuilder.append(litItemCount + " Literature item");
				if (litItemCount > 1) {
					strBuilder.append("s");
				}
			}

			EPAssert.assertTrue("Neither sample nor lit items found",
					strBuilder.length() > 0);

			if (strBuilder.length() > 0) {
				itemCountsString = strBuilder.toString();
			}
		}
		return itemCountsString;
	}

	/**
	 * Inflates the view for one navigation item after matching it to a row by its
	 * historicalOrderId and resourceUri query parameters. Returns null when no row matches or
	 * inflation fails. The row view is tagged with navItem, and the link button is tagged with a
	 * NavigationItem for the group's clinical URI; both send clicks to onClick.
	 */
	protected View getNavigationItemView(NavigationItem navItem,
			ArrayList<ESamplingDAO.RowDataRequestStatus> rowData) {
		View view = null;

		EPAssert.assertNotNull("Invalid NavigationItem supplied.", navItem);
		EPAssert.assertNotNull("Invalid rowData supplied.", rowData);
		Uri navItemUri = navItem.getUri();

		EPAssert.assertNotNull("Navigation Item's URI is null", navItemUri);

		long historicalOrderId = CommercialUtil.getQueryParameterAsLong(
				navItemUri, "historicalOrderId", -1L);
		String resourceUri = CommercialUtil
				.getQueryParameterAsString(
						navItemUri,
						"resourceUri", null);
		ESamplingDAO.RowDataRequestStatus rowDatum = null;

		if (rowData != null) {
			// The first row with the same order id and resource URI is used.
			for (ESamplingDAO.RowDataRequestStatus curRowDatum : rowData) {
				if ((curRowDatum.order.getHistoricalOrderId() == historicalOrderId)
						&& (curRowDatum.itemGroup.getResourceUri()
								.equals(resourceUri))) {
					rowDatum = curRowDatum;
					break;
				}
			}
		}

		EPAssert.assertNotNull("Couldn't find row datum for historicalOrderId "
				+ historicalOrderId + " and resourceUri " + resourceUri,
				rowDatum);

		if (rowDatum != null) {
			LayoutInflater mLayoutInflater = getLayoutInflater();
			view = mLayoutInflater.inflate(
					R.layout.esampling_request_status_item, null);

			EPAssert.assertNotNull("Can't inflate View", view);

			if (view != null) {

				view.setBackgroundResource(R.drawable.home_view_selector);

				String title = rowDatum.itemGroup.getTitle();

				if ((title != null) && (title.length() > 0)) {
					title = CommercialUtil
							.convertToUnicodeSpecialCharacters(title);
				} else {
					title = "";
				}

				setTextViewText(view,
						R.id.esampling_request_status_title, title);

				String shortDesc = rowDatum.itemGroup.getShortDesc();

				if ((shortDesc != null) && (shortDesc.length() > 0)) {
					shortDesc = CommercialUtil
							.convertToUnicodeSpecialCharacters(shortDesc);
				} else {
					shortDesc = "";
				}

				setTextViewText(view,
						R.id.esampling_request_status_shortDesc, shortDesc);

				String bbwLinkText = rowDatum.itemGroup
						.getBBWClinicalLinkText();

				if ((bbwLinkText != null) && (bbwLinkText.length() > 0)) {
					bbwLinkText = CommercialUtil
							.convertToUnicodeSpecialCharacters(bbwLinkText);
				} else {
					bbwLinkText = "";
				}

				Button bbwLinkBtn = (Button) view
						.findViewById(R.id.esampling_request_status_bbwLink);

				// Empty link text hides the button; otherwise the button shows the text underlined
				// across its full length and routes clicks to onClick.
				if ((bbwLinkText == null) || (bbwLinkText.length() == 0)) {
					bbwLinkBtn.setVisibility(View.GONE);
				} else {
					SpannableString bbwLineText = new SpannableString(
							bbwLinkText);

					bbwLineText.setSpan(new UnderlineSpan(), 0,
							bbwLineText.length(), 0);
					bbwLinkBtn.setText(bbwLineText);
					bbwLinkBtn.setOnClickListener(this);

				}

				// The link item is built and tagged on the button whether or not the button is
				// visible.
				NavigationManager navManager = Epoc.getInstance()
						.getNavigationManager();
				NavigationItem bbwNavItem = navManager
						.getNavigationItem(rowDatum.itemGroup.getClinicalUri());

				bbwNavItem.setId(rowDatum.itemGroup.getItemGroupId() + "");
				bbwNavItem.setTitle(rowDatum.itemGroup.getBBWClinicalLinkText());
				view.findViewById(R.id.esampling_request_status_bbwLink)
						.setTag(bbwNavItem);

				String itemCountsStr = getItemCountsString(rowDatum);

				setTextViewText(view,
						R.id.esampling_request_status_itemCounts,
						itemCountsStr);

				// The row's tag is read back by onClick to navigate and by applyDrawState to find
				// the order date.
				view.setOnClickListener(this);
				view.setTag(navItem);
			}
		}

		return view;
	}

	/**
	 * The view's tag decides the action. A NavigationItem whose URL contains ".pdf" is tracked as
	 * a link click and passed to handleBBWLink. Any other NavigationItem is tracked with its order
	 * and group ids and then navigated to. A String tag opens dialog 3.
	 */
	@Override
	public void onClick(View view) {

		Object tag = view.getTag();

		if (tag != null) {
			if (tag instanceof NavigationItem) {
				NavigationItem navItem = (NavigationItem) tag;

				if (navItem.getUrl().contains(".pdf")) {
					Epoc.getInstance()
							.getCLTrackManager()
							.trackSelectedControl(
									getViewName(),
									CLConstants.CLControl.BBWPILink,
									navItem.getUrl(), "destURL", navItem.getId(), "GroupId");

					CommercialUtil.handleBBWLink(view, SamplingRequestStatusActivity.this,
							250);

				} else {
					// The order id falls back to -1 when the URI has no historicalOrderId
					// parameter.
					long orderId = CommercialUtil.getQueryParameterAsLong(
							navItem.getUri(), "historicalOrderId",
							-1L);
					String resourceUri = navItem.getUri().getQueryParameter(
							"resourceUri");

					DbHistoricalItemGroupData historicalItemGroup = Epoc.getInstance()
							.getSamplingDAO().getHistoricalItemGroup(resourceUri);

					// The group id falls back to -1 when no historical item group matches the
					// resourceUri, so tracking still receives a value.
					long groupId = (historicalItemGroup != null)?
							historicalItemGroup.getItemGroupId():-1L;

					Epoc.getInstance()
							.getCLTrackManager()
							.trackSelectedControl(
									getViewName(),
									CLConstants.CLControl.OrderItemButton,
									Long.valueOf(orderId), "OrderId", Long.valueOf(groupId), "GroupId");

					ESamplingEventTracker.getInstance()
							.trackLinkThrownFromPrevScrn(99, 250);
					handleNavigationItem((NavigationItem) tag);
				}

			} else if (tag instanceof String) {
				showDialog(3);
			}
		}
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		Epoc.log.v("Robin: SamplingRequestStatusActivity createActivity entry");
		super.createActivity(savedInstanceState);

		// A retained Boolean true marks a recreation after a configuration change; in that case no
		// new sync is started and the views come from the database.
		Boolean bConfigurationChangeOccured = (Boolean) getLastNonConfigurationInstance();

		if ((bConfigurationChangeOccured != null)
				&& (true == bConfigurationChangeOccured)) {
			mActivityRecratedDueToConfigurationChange = true;
		} else {
			mActivityRecratedDueToConfigurationChange = false;
		}

		// All draw state is reset here, so nothing from an earlier instance affects the first
		// applyDrawState in onStart.
		mActivityIsVisible = false;
		mActivityRestarted = false;
		mViews = null;
		mGettingOrderStatus = false;
		mViewsLastUpdated = null;

		// When online on a fresh start, the loading dialog is shown and drawing waits for the
		// sync's handler message. Otherwise the views are built from the database now and onStart
		// draws them.
		if (!mActivityRecratedDueToConfigurationChange
				&& Constants.NetworkInfo.isConnected()) {
			showLoadingDialog();
			mGettingOrderStatus = true;
			EPAssert.assertNull("mHandler should be null at this point",
					mHandler);
			// The handler must exist before the sync starts so that invocationDidFinish has
			// something to post to.
			mHandler = new GetOrderStatusHandler();
			ESamplingWebServiceManager samplingMgr = new ESamplingWebServiceManager(
					this);
			samplingMgr.doESamplingSync(false,
					ESamplingWebServiceManager.ServiceType.ORDER_STATUS_SYNC);
			// Start time passed to logSync when the sync finishes.
			mSyncStart = System.currentTimeMillis();
		} else {
			refreshDrawStateFromDb();
		}
		Epoc.log.v("Robin: SamplingRequestStatusActivity createActivity exit");
	}

	@Override
	protected void onDestroy() {
		Epoc.log.v("Robin: SamplingRequestStatusActivity onDestroy entry");
		super.onDestroy();
		// After this mHandler is null, so a sync finishing later posts nothing.
		mViews = null;
		mHandler = null;
		Epoc.log.v("Robin: SamplingRequestStatusActivity onDestroy exit");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		setMenuItemsFlag(4);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRestart() {
		Epoc.log.v("Robin: SamplingRequestStatusActivity onRestart entry");
		super.onRestart();
		// Without a pending draw, the restart flag makes onStart keep the current content. For
		// example, if a sync finished while the activity was stopped, mDrawPending is true, the
		// flag becomes false and onStart redraws.
		mActivityRestarted = !mDrawPending;
		mDrawPending = false;
		Epoc.log.v("Robin: SamplingRequestStatusActivity onRestart exit");
	}

	@Override
	public void onStart() {
		Epoc.log.v("Robin: SamplingRequestStatusActivity onStart entry");
		super.onStart();
		// Set before applyDrawState, which does not draw while the activity is invisible.
		mActivityIsVisible = true;
		// When coming back through onRestart with no draw pending, mActivityRestarted is still true here, so the
		// existing content is kept rather than rebuilt. It is cleared only after this call.
		applyDrawState();
		mActivityRestarted = false;
		Epoc.log.v("Robin: SamplingRequestStatusActivity onStart exit");
		ESamplingEventTracker.getInstance()
				.trackScreenEnter(250);
		Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName());
	}

	@Override
	public CLConstants.CLView getViewName() {
		return CLConstants.CLView.SampleOrderHistoryListView;
	}

	@Override
	public void onStop() {
		Epoc.log.v("Robin: SamplingRequestStatusActivity onStop entry");
		super.onStop();
		// A sync finishing after this only rebuilds the cache and sets mDrawPending.
		mActivityIsVisible = false;
		Epoc.log.v("Robin: SamplingRequestStatusActivity onStop exit");
	}

	/**
	 * Rebuilds the cached row views when there is no cache or when the last-update value stored
	 * with the cache differs from the database. For example, a cache built at "A" is rebuilt when
	 * the database reports "B" and kept when it still reports "A". Without a DAO, lastUpdateInDb
	 * stays empty and rowData stays null, so an empty cache is built.
	 */
	private void refreshDrawStateFromDb() {

		Epoc.log.v("Robin: refreshDrawStateFromDb entry");

		String lastUpdateInDb = "";
		if (Epoc.getInstance().getSamplingDAO() != null) {
			lastUpdateInDb = Epoc.getInstance().getSamplingDAO()
					.getRequestStatusLastUpdate();
		}

		// A null mViewsLastUpdated never forces a rebuild on its own; only a missing cache does.
		boolean bRefreshViewCache = (((mViewsLastUpdated != null) && !mViewsLastUpdated
				.equals(lastUpdateInDb)));

		if ((mViews == null) || ((mViews != null) && bRefreshViewCache)) {

			ArrayList<ESamplingDAO.RowDataRequestStatus> rowData = null;

			if (Epoc.getInstance().getSamplingDAO() != null) {
				rowData = Epoc.getInstance().getSamplingDAO()
						.getRowDataRequestStatus();
			}

			ArrayList<NavigationItem> navItems = new ArrayList<NavigationItem>();

			if ((rowData != null) && (rowData.size() > 0)) {

				NavigationManager navManager = Epoc.getInstance()
						.getNavigationManager();
				// The formatted date (full month name, two-digit day, four-digit year) groups the
				// rows and becomes the group title in applyDrawState.
				SimpleDateFormat dateFormatter = new SimpleDateFormat(
						"MMMM dd, yyyy");

				for (ESamplingDAO.RowDataRequestStatus rowDatum : rowData) {

					// Each row is encoded as a URI with scheme epoc, authority esampling and path
					// requestStatusItems. It carries resourceUri, historicalOrderId and the
					// formatted order date, which getNavigationItemView, onClick and
					// applyDrawState read back.
					Uri.Builder navUriBuilder = new Uri.Builder();

					navUriBuilder.scheme("epoc");
					navUriBuilder.authority("esampling");
					navUriBuilder.path("requestStatusItems");
					navUriBuilder.appendQueryParameter("resourceUri",
							rowDatum.itemGroup.getResourceUri());
					navUriBuilder.appendQueryParameter(
							"historicalOrderId",
							rowDatum.order.getHistoricalOrderId() + "");

					String orderDateString = dateFormatter
							.format(rowDatum.orderDate);
					navUriBuilder.appendQueryParameter(
							"historicalOrderDateString",
							orderDateString);

					Uri navUri = navUriBuilder.build();

					NavigationItem navItem = navManager
							.getNavigationItem(navUri.toString());

					navItem.setTitle(rowDatum.itemGroup.getTitle());
					navItems.add(navItem);
				}
			}

			if (mViews == null) {
				// An existing list is cleared instead of replaced, so rebuilt rows fully replace
				// the old ones.
				mViews = new ArrayList<View>(navItems.size());
			} else {
				mViews.clear();
			}

			Iterator<NavigationItem> navItemIterator = navItems.iterator();

			while (navItemIterator.hasNext()) {
				NavigationItem navItem = navItemIterator.next();
				View view = getNavigationItemView(navItem, rowData);
				mViews.add(view);
				Epoc.log.v("Robin: Generated View for row " + navItem.getTitle());
			}

			// Recorded only after the rebuild, so the next call can tell whether the database
			// changed since.
			mViewsLastUpdated = lastUpdateInDb;
		}
		Epoc.log.v("Robin: refreshDrawStateFromDb exit");
	}

	/**
	 * Draws only when no sync is running, the activity is visible and it is not a plain restart.
	 * With cached views it sets the main layout and places consecutive views that share an order
	 * date under one group container; an empty or missing cache shows the no-orders layout
	 * instead.
	 */
	void applyDrawState() {

		boolean bDraw = true;

		if (true == mGettingOrderStatus) {
			bDraw = false;
		}

		if (mActivityIsVisible != true) {
			bDraw = false;
		}

		if (true == mActivityRestarted) {
			bDraw = false;
		}

		Epoc.log.v("Robin: SamplingRequestStatusActivity applyDrawState entry"
				+ "; bDraw=" + bDraw + ", mActivityIsVisible="
				+ mActivityIsVisible + ", mGettingOrderStatus="
				+ mGettingOrderStatus + ", mActivityRestarted="
				+ mActivityRestarted);

		if (bDraw) {
			if ((mViews != null) && (mViews.size() > 0)) {
				setContentView(R.layout.esampling_request_status_main);

				EPAssert.assertNotNull("The cache of View objects is empty.",
						mViews);

				LinearLayout itemContainer = (LinearLayout) findViewById(R.id.esampling_request_status_item_container);

				if (itemContainer.getChildCount() > 0) {
					itemContainer.removeAllViews();
				}

				Iterator<View> viewIterator = mViews.iterator();
				String currentDateString = null;
				int dynamicGroupContainerId = 0;
				View dynamicGroupContainer = null;

				while (viewIterator.hasNext()) {
					View view = viewIterator.next();

					NavigationItem navItem = (NavigationItem) view.getTag();

					EPAssert.assertNotNull("NavItem is null.", navItem);
					Uri navItemUri = null;
					if (navItem != null) {
						navItemUri = navItem.getUri();
					}

					EPAssert.assertNotNull("NavItem doesn't contain a URI",
							navItemUri);

					String viewDateString = CommercialUtil
							.getQueryParameterAsString(navItemUri,
									"historicalOrderDateString",
									"Unknown Date");

					// A new date group starts whenever the order date changes
					boolean startNewGrouping;

					// Only consecutive equal dates share a group. Dates A, A, B give container 0
					// with two rows and container 1 with one, while A, B, A give three groups.
					if ((currentDateString != null)
							&& currentDateString.equals(viewDateString)) {
						startNewGrouping = false;
					} else {
						startNewGrouping = true;
						currentDateString = viewDateString;
					}

					if (startNewGrouping) {
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						dynamicGroupContainer = inflater
								.inflate(R.layout.group_container,
										itemContainer, false);
						setTextViewText(dynamicGroupContainer,
								R.id.groupTitle, currentDateString);
						// Container ids count up from 0 and also serve as the insertion index, so
						// groups appear in row order; addViewToGroupContainer finds the group by
						// that id.
						dynamicGroupContainer
								.setId(dynamicGroupContainerId);
						itemContainer.addView(dynamicGroupContainer,
								dynamicGroupContainerId);
						dynamicGroupContainerId++;
					}

					// dynamicGroupContainer is set by this point because currentDateString starts
					// as null, so the first view always starts a group.
					addViewToGroupContainer(dynamicGroupContainer.getId(), view);
				}
			} else {
				setContentView(R.layout.esampling_request_status_no_orders);
			}
		}

		Epoc.log.v("Robin: SamplingRequestStatusActivity applyDrawState exit");
	}

	@Override
	public void invocationDidFinish(Response response,
			EpocCommercialErrors.EpocEssErrorCode errCode) {
		// The sync duration is measured from mSyncStart, which createActivity set when the sync
		// started.
		ESamplingWebServiceManager.logSync(mSyncStart, CLConstants.CLSyncSchedule.Background,
				errCode);
		EPAssert.assertEquals("Unexpected response type: " + response.getId(),
				3,
				response.getId());
		EPAssert.assertNotNull(
				"getOrderStatus didn't return an expected EpocEssErrorCode object",
				errCode);

		// Posting the message makes the refresh run in handleMessage on the handler's thread,
		// which is the one that ran createActivity.
		EPAssert.assertNotNull("mHandler was not created in onCreate",
				mHandler);
		if (mHandler != null) {
			Message msg = new Message();
			msg.obj = ESAMPLE_UPDATE_COMPLETE;
			mHandler.sendMessage(msg);
		}

	}
}
