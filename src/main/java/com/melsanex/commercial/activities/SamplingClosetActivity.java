/*
 * Shows the signed-in user's sample closet as a list of item-group rows, along with a
 * request-status row, a cart count and tracking calls. On a fresh start, createActivity shows a
 * loading dialog and starts a closet sync through ESamplingWebServiceManager. The result reaches
 * invocationDidFinish. On success it posts ESAMPLE_UPDATE_COMPLETE to GetRosterHandler, which
 * builds the row views from the local DAO and draws them. The cached views in mViews and the flags
 * mGettingClosetItems and mActivityRestarted decide whether applyDrawState draws. Clicks read the
 * NavigationItem stored in a view's tag, send tracking events and pass it to handleNavigationItem.
 */
package com.melsanex.commercial.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.data.CommercialConstants.NET_CONN_TYPE;
import com.melsanex.commercial.data.model.ESamplingItemGroupDataModel;
import com.melsanex.commercial.net.ESamplingWebServiceManager;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.commercial.sqllite.ESamplingDAO;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.sqllite.data.DbOrderItemData;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.commercial.widget.ToolBar;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;
import com.melsanex.net.ImageDownloadService;
import com.melsanex.net.engine.Response;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts both as the click listener for every tagged row and as the listener that receives the
 * result of the closet sync started in createActivity and in the retry handler.
 */
public class SamplingClosetActivity extends SherlockBaseActivity implements
		View.OnClickListener, WebServiceInvocationListener {

	/**
	 * Token that invocationDidFinish puts in msg.obj; GetRosterHandler acts only on a message
	 * whose obj matches it, ignoring case.
	 */
	private static final String ESAMPLE_UPDATE_COMPLETE = "updateComplete";

	/**
	 * Passed to CommercialUtil.showErrorDialog together with networkErrMsg for any sync error
	 * other than out-of-space; spaceErrMsg is passed alone for the out-of-space case.
	 */
	private static final String errMsg = "We were not able to update your Sample Closet at this time, due to a server problem.  Please try again later.";
	private static final String networkErrMsg = "We were not able to update your Sample Closet at this time, due to an internet connection problem.  Please try again later.";
	private static final String spaceErrMsg = "We were not able to update your Sample Closet at this time, due to an out of space problem.  Please clear some space and try again.";
	/**
	 * Holds the offline request-status alert so that its OK button can dismiss it and drop the
	 * reference.
	 */
	private AlertDialog errDialog;
	/**
	 * Created only in createActivity on a start that is not a configuration change, and set to
	 * null in onDestroy, so a sync that finishes later is dropped by the null check in
	 * invocationDidFinish.
	 */
	private GetRosterHandler mHandler = null;
	/**
	 * Header texts set by refreshDrawStateFromDb and written to the layout by applyDrawState; they
	 * stay null if no user record was found.
	 */
	private String mForDoctorStr;
	private String mForDoctorMoreStr;
	/**
	 * Pipe-joined item-group ids; null until the first build, and never reset once assigned.
	 */
	private String mItemGroupIds;

	/**
	 * Built with no Looper argument on the thread that runs createActivity, so the drawing it
	 * triggers runs there and not on the sync callback's thread.
	 */
	private class GetRosterHandler extends Handler {
		@Override
		@JavascriptInterface
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.obj != null && ((String) msg.obj).equalsIgnoreCase(ESAMPLE_UPDATE_COMPLETE)) {
				Epoc.log.v("Morgan: GetRosterHandler handleMessage entry");
				refreshDrawStateFromDb();
				// The flag has to be cleared before applyDrawState, which draws nothing while a
				// sync is marked as running.
				mGettingClosetItems = false;
				applyDrawState();
				closeLoadingDialog();
				Epoc.log.v("Morgan: GetRosterHandler handleMessage exit");
			}
		}
	}

	/**
	 * Set true in onStart; refreshDrawStateFromDb only sends the view-appeared event directly when
	 * this is true.
	 */
	private boolean mActivityIsVisible;
	/**
	 * Set in onRestart and cleared at the end of onStart, so a restart skips the redraw and keeps
	 * what is already on screen.
	 */
	private boolean mActivityRestarted;
	/**
	 * True only when getLastNonConfigurationInstance returned Boolean true; in that case the sync
	 * is skipped and the rows are built from the database.
	 */
	private boolean mActivityRecratedDueToConfigurationChange;
	private boolean mGettingClosetItems;
	/**
	 * Cache of the built item-group rows. Null means not yet built; once it is set,
	 * refreshDrawStateFromDb does nothing.
	 */
	private ArrayList<View> mViews;

	private ToolBar mToolBar;
	ArrayList<String> mTitleArray;

	/**
	 * Start time of the latest sync, passed to ESamplingWebServiceManager.logSync when the result
	 * arrives.
	 */
	private long mSyncStart;

	/**
	 * Draws only when no sync is pending and the activity is not coming back from a restart. For
	 * example, on first launch onStart calls it while the sync is running, so nothing is drawn
	 * until GetRosterHandler calls it again. If the rows are not built yet, it sets the layout
	 * again and builds them. Any Throwable there is logged and ends the draw.
	 */
	void applyDrawState() {
		Epoc.log.v(this, "applyDrawState() [mActivityIsVisible="
				+ mActivityIsVisible + "; mGettingClosetItems="
				+ mGettingClosetItems + "; mActivityRestarted="
				+ mActivityRestarted + "]");
		if (!(mGettingClosetItems || mActivityRestarted)) {
			if (mViews == null) {
				try {
					setContentView(R.layout.esampling_closet_main);
					mToolBar = (ToolBar) findViewById(R.id.esampling_details_toolbar);
					refreshDrawStateFromDb();
				} catch (Throwable t) {
					if (t instanceof OutOfMemoryError) {
						Epoc.log.e("out of memory error laying out Sampling Closet: "
								+ t.getMessage());
					} else {
						Epoc.log.e("Unknown error laying out Sampling Closet: "
								+ t.getMessage());
					}
					return;
				}
			}
			// mViews can still be null here if the DAO was unavailable; in that case only the log
			// line runs.
			if (mViews != null) {
				EPAssert.assertNotNull(
						"The cache of View objects is empty.", mViews);
				NavigationManager navManager = Epoc.getInstance()
						.getNavigationManager();
				// A new request-status row is inflated on each draw and tagged with its
				// NavigationItem, so onClick can recognise it by URL.
				View requestStatusCell = getLayoutInflater().inflate(
						R.layout.esampling_closet_request_status_cell, null);
				NavigationItem requestStatusNavItem = navManager
						.getNavigationItem("epoc://esampling/requestStatus");
				requestStatusCell.setTag(requestStatusNavItem);
				requestStatusCell.setOnClickListener(this);
				addViewToGroupContainer(R.id.esampling_request_status_cell_container, requestStatusCell);

				setTextViewText(R.id.esampling_for_doctor, mForDoctorStr);
				setTextViewText(R.id.esampling_for_doctor_more, mForDoctorMoreStr);
				setViewContainerTitle(R.id.esampling_itemgroup_group, R.string.itemgroups);
				// The group container is emptied before the cached rows are added again, so that a
				// repeated draw adds each View under one parent only.
				emptyViewGroupContainer(R.id.esampling_itemgroup_group);
				for (View view : mViews) {
					addViewToGroupContainer(R.id.esampling_itemgroup_group, view);
				}
			}
			Epoc.log.v("Morgan: SamplingClosetActivity applyDrawState exit");
		}
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		Epoc.log.v("Morgan: SamplingClosetActivity createActivity entry");
		super.createActivity(savedInstanceState);
		// Returns the object the previous instance kept across a configuration change, or null on
		// a fresh start.
		Boolean bConfigurationChangeOccured = (Boolean) getLastNonConfigurationInstance();
		if (bConfigurationChangeOccured != null
				&& true == bConfigurationChangeOccured) {
			mActivityRecratedDueToConfigurationChange = true;
		} else {
			mActivityRecratedDueToConfigurationChange = false;
		}
		mActivityIsVisible = false; // We aren't visible yet.
		mActivityRestarted = false;
		mViews = null;
		mGettingClosetItems = false;
		try {
			// On a layout failure the error is logged and finish() is called.
			setContentView(R.layout.esampling_closet_main);
		} catch (Throwable t) {
			if (t instanceof OutOfMemoryError) {
				Epoc.log.e("out of memory error laying out Sampling Closet: "
						+ t.getMessage());
			} else {
				Epoc.log.e("Unknown error laying out Sampling Closet: "
						+ t.getMessage());
			}
			finish();
		}
		mToolBar = (ToolBar) findViewById(R.id.esampling_details_toolbar);
		if (mActivityRecratedDueToConfigurationChange) {
			refreshDrawStateFromDb();
		} else {
			showLoadingDialog();
			// Set before onStart runs, so the applyDrawState call in onStart skips drawing until
			// the sync result comes back.
			mGettingClosetItems = true;
			EPAssert.assertNull("mHandler should be null at this point",
					mHandler);
			mHandler = new GetRosterHandler();
			ESamplingWebServiceManager samplingMgr = new ESamplingWebServiceManager(this);
			samplingMgr.doESamplingSync(false,ESamplingWebServiceManager.ServiceType.CLOSET_ENTRY_SYNC);
			// The start time is recorded after the sync call returns and is reported through
			// logSync in invocationDidFinish.
			mSyncStart = System.currentTimeMillis();
		}
		Epoc.log.v("Morgan: SamplingClosetActivity createActivity exit");
	}

	/**
	 * Builds the cached rows and header texts for the user id parsed from Constants.getUserId().
	 * It also wires and counts the cart button and records tracking data. It does nothing while
	 * mViews is set. When the DAO is null, mViews stays null but tracking and the id string still
	 * run.
	 */
	private void refreshDrawStateFromDb() {
		Epoc.log.v("Morgan: refreshDrawStateFromDb entry");
		if (mViews != null) {
			// Views are already cached; nothing to rebuild
		} else {
			ArrayList<ESamplingItemGroupDataModel> itemGroups = null;
			if (Epoc.getInstance().getSamplingDAO() != null) {
				itemGroups = Epoc.getInstance().getSamplingDAO()
						.getClosetItemGroups(
								Long.parseLong(Constants.getUserId()));
				// An empty or null group list gives fixed "no samples" texts in place of the
				// doctor's name.
				if (itemGroups == null || itemGroups.size() <= 0) {
					mForDoctorStr = "There are currently no samples or literature available in your sample closet.";
					mForDoctorMoreStr = "Please check back later.";
				} else {
					DbESamplingUserData userData = Epoc.getInstance()
							.getSamplingDAO()
							.getUserById(
									Long.parseLong(Constants
											.getUserId()));
					if (userData != null) {
						String s = userData.lastName;
						// The last name is recased: "SMITH" becomes "Smith" and "o'neil" becomes
						// "O'neil"; a null or empty name gives "", so the text ends in "For Dr. ".
						if( s == null || s.length() == 0 )
							s = "";
						else
							s = s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
						mForDoctorStr = getString(R.string.esampling_for_doctor) + " For Dr. "
								+ s;
						mForDoctorMoreStr = getString(R.string.esampling_for_doctor_more);
					}
				}

				ArrayList<NavigationItem> navItems = new ArrayList<NavigationItem>();
				if (itemGroups != null && itemGroups.size() > 0) {
					NavigationManager navManager = Epoc.getInstance()
							.getNavigationManager();
					for (ESamplingItemGroupDataModel itemGroup : itemGroups) {
						NavigationItem navItem = navManager
								.getNavigationItem("epoc://esampling/itemgroup/"
										+ itemGroup.getItemGroupId());
						// The group id is stored as text so that getNavigationItemView can parse
						// it back with Long.parseLong.
						navItem.setId("" + itemGroup.getItemGroupId());
						navItem.setTitle(itemGroup.getTitle());
						navItems.add(navItem);
					}
				}

				if (mViews == null) {
					mViews = new ArrayList<View>(navItems.size());
				} else {
					mViews.clear();
				}
				for (NavigationItem navItem : navItems) {
					View rowView = getNavigationItemView(navItem);
					EPAssert.assertNotNull("navigation item for row "
							+ navItem.getTitle() + " yielded null view.", rowView);
					mViews.add(rowView);
					Epoc.log.v("Morgan: Generated View for row " + navItem.getTitle());
				}
				DbESamplingUserData userData = null;
				if (Epoc.getInstance().getSamplingDAO() != null) {
					userData = Epoc.getInstance()
							.getSamplingDAO()
							.getUserById(
									Long.parseLong(Constants
											.getUserId()));
				}
				if (userData != null && mToolBar != null) {
					// Captured by the cart listener at build time, so a click opens the order that
					// was in progress when the rows were built.
					final long inprogressOrderId = userData.getInProgressOrderId();
					Button cartBtn = mToolBar.getCartButton();
					if (cartBtn != null) {
						//Add click listener to cart button
						cartBtn.setOnClickListener(new Button.OnClickListener() {
							@Override
							public void onClick(View v) {
								ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 242);
								Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.CartButton);
								Epoc.log.d("button_view_other_samples clicked");
								NavigationManager navManager = Epoc.getInstance()
										.getNavigationManager();
								handleNavigationItem(navManager
										.getNavigationItem("epoc://esampling/reviewSelections/"
												+ inprogressOrderId));
							};
						});
					}
					if (Epoc.getInstance().getSamplingDAO() != null) {
						ArrayList<DbOrderItemData> allOrderItems = Epoc.getInstance().getSamplingDAO()
								.getAllOrderItemsforESamplingOrder(inprogressOrderId);
						// The cart badge shows how many items are in the in-progress order;
						// onResume repeats this on every resume.
						mToolBar.updateToolBarShoppingCart(allOrderItems.size());
					}
				}
			}
			// Runs its own DAO query for the group list and reports the screen entry.
			trackScreenEntry();
			StringBuilder groupIds = new StringBuilder();
			if (itemGroups != null) {
				for (ESamplingItemGroupDataModel itemGroup : itemGroups) {
					// The ids are joined with '|'; groups 12 and 7 give "12|7".
					if (groupIds.length() > 0) {
						groupIds.append('|');
					}
					groupIds.append(itemGroup.getItemGroupId());
				}
			}
			// The view-appeared event is sent here only on a first build made after onStart.
			// Otherwise onBaseActivityResume sends it with the stored ids.
			if (mItemGroupIds == null && mActivityIsVisible) {
				Epoc.getInstance().getCLTrackManager()
						.trackViewAppeared(getViewName(),
										groupIds.toString(), "GroupId");
			}
			mItemGroupIds = groupIds.toString();
		}
		Epoc.log.v("Morgan: refreshDrawStateFromDb exit");
	}

	@Override
	protected void onDestroy() {
		Epoc.log.v("Morgan: SamplingClosetActivity onDestroy entry");
		super.onDestroy();
		// After this, a late sync result finds mHandler null and posts nothing.
		mHandler = null;
		Epoc.log.v("Morgan: SamplingClosetActivity onDestroy exit");
	}

	@Override
	public void onRestart() {
		Epoc.log.v("Morgan: SamplingClosetActivity onRestart entry");
		super.onRestart();
		// Android calls onRestart just before onStart, so this flag makes the applyDrawState call
		// in onStart skip drawing.
		mActivityRestarted = true;
		Epoc.log.v("Morgan: SamplingClosetActivity onRestart exit");
	}

	@Override
	public void onStop() {
		Epoc.log.v("Morgan: SamplingClosetActivity onStop entry");
		super.onStop();
		Epoc.log.v("Morgan: SamplingClosetActivity onStop exit");
	}

	@Override
	public void onStart() {
		Epoc.log.v("Morgan: SamplingClosetActivity onStart entry");
		super.onStart();
		mActivityIsVisible = true;
		// Draws only if no sync is pending and this is not a restart; the restart flag is cleared
		// right after.
		applyDrawState();
		mActivityRestarted = false;
		Epoc.log.v("Morgan: SamplingClosetActivity onStart exit");
	}

	@Override
	protected void onBaseActivityResume() {
		super.onBaseActivityResume();
		// Sends the view-appeared event on every resume once the group ids are known.
		if (mItemGroupIds != null) {
			Epoc.getInstance().getCLTrackManager()
					.trackViewAppeared(getViewName(),
									mItemGroupIds, "GroupId");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ESamplingDAO eSamplingDAO = Epoc.getInstance().getSamplingDAO();
		if (eSamplingDAO != null) {
			long userId = Long.parseLong(Constants.getUserId());
			DbESamplingUserData userData = eSamplingDAO.getUserById(userId);
			if (userData != null) {
				long inprogressOrderId = userData.getInProgressOrderId();
				ArrayList<DbOrderItemData> allOrderItems = eSamplingDAO
						.getAllOrderItemsforESamplingOrder(inprogressOrderId);
				mToolBar.updateToolBarShoppingCart(allOrderItems.size());
			}
		}
	}

	/**
	 * Clears the bit with value 2 in the menu flags before the base class prepares the menu. XOR
	 * is applied only when the bit is set, so flags 6 become 4 and flags 5 stay 5.
	 */
	@Override
	public boolean onPrepareOptionsMenu(
			Menu menu) {
		int flags = getMenuItemsFlag();
		if ((flags & 2) > 0) {
			flags = flags ^ 2;
			this.setMenuItemsFlag(flags);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Reports the screen entry with the current closet group ids converted to strings, in DAO
	 * order.
	 */
	private void trackScreenEntry() {
		if (Epoc.getInstance().getSamplingDAO() != null) {
			ArrayList<ESamplingItemGroupDataModel> itemGroups = Epoc
					.getInstance()
					.getSamplingDAO()
					.getClosetItemGroups(Long.parseLong(Constants.getUserId()));
			ArrayList<String> itemGroupList = new ArrayList<String>();
			for (int i = 0; i < itemGroups.size(); i++) {
				itemGroupList.add("" + itemGroups.get(i).getItemGroupId());
			}
			ESamplingEventTracker.getInstance().trackScreenEnter(
					242, itemGroupList);
		}
	}

	/**
	 * Inflates one row for an item group, looked up by the numeric id stored in navItem. It fills
	 * the image, title, description, sponsor and clinical link. The row is grayed when the group
	 * has no available item. The click listener and tag are set only when the DAO exists.
	 */
	protected View getNavigationItemView(NavigationItem navItem) {
		String title = null;
		View view = getLayoutInflater().inflate(R.layout.esampling_closet_item2, null);
		view.setBackgroundResource(R.drawable.home_view_selector);

		if (Epoc.getInstance().getSamplingDAO() != null) {
			long id = Long.parseLong(navItem.getId());
			ESamplingItemGroupDataModel itemGroup = Epoc
					.getInstance()
					.getSamplingDAO()
					.getItemGroupDataModelById(
							id);
			if (itemGroup != null) {
				if (itemGroup.getImageUrl() != null) {
					final ImageView imageView = (ImageView) view
							.findViewById(R.id.imageView1);
					// The image is set now or downloaded later; the Handler updates imageView when
					// the download service sends its message.
					Epoc.getInstance()
							.getImageDownloadService()
							.setOrDownloadImageFor(itemGroup.getImageUrl(),
									imageView, new Handler() {
										@Override
										public void handleMessage(Message msg) {
											Epoc.log.i(this, "DOWNLOADED " + msg.obj);
											if (msg.what == ImageDownloadService.MSG_IMAGE_DOWNLOADED) {
												try {
													imageView
															.setImageURI(Uri
																	.parse((String) msg.obj));
													// Asks for a garbage collection right after decoding
													// the image.
													System.gc();
												} catch (OutOfMemoryError e) {
													Epoc.log.e("Not enough memory available to set image (could be corrupted or bad URI): "
																	+ msg.obj);
													// Logs the file size to help explain the memory
													// failure; File.length() gives 0 for a missing file.
													File file = new File( (String) msg.obj );
													if (file != null) {
														Epoc.log.e("Original image size: "+ file.length());
													}
												}
											} else if (msg.what == ImageDownloadService.MSG_IMAGE_OUTOFMEMORY) {
												try {
													imageView
															.setImageResource(R.drawable.imageoutofmemory);
												} catch (OutOfMemoryError e) {
													Epoc.log.e("Not enough memory available to set out of memory image");
												}
											}
										}
									});
				}

				if (itemGroup.getTitle() != null) {
					title = itemGroup.getTitle();
				} else {
					// Falls back to the NavigationItem title when the group has no title of its
					// own.
					title = navItem.getTitle();
				}
				((TextView) view.findViewById(R.id.esampling_title))
						.setText(title);
				if (itemGroup.getShortDesc() != null) {
					((TextView) view.findViewById(R.id.esampling_short_desc))
							.setText(itemGroup.getShortDesc());
				} else {
					((TextView) view.findViewById(R.id.esampling_short_desc))
							.setHeight(0);
				}
				if (itemGroup.getSponsor() != null) {
					((TextView) view.findViewById(R.id.esampling_sponsor)).setText(itemGroup.getSponsor());
					((TextView) view.findViewById(R.id.esampling_sponsor)).setPadding(0, 0, 0, 0);
				} else {
					((TextView) view.findViewById(R.id.esampling_sponsor))
							.setHeight(0);
				}
				if (itemGroup.getBBWClinicalLinkText() != null) {
					SpannableString content = new SpannableString(
							itemGroup.getBBWClinicalLinkText());
					// Underlines the whole link text, from 0 to its length.
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					((Button) view.findViewById(R.id.esampling_bbwlink))
							.setText(content);
					NavigationManager navManager = Epoc.getInstance()
							.getNavigationManager();
					NavigationItem navItemTag = navManager
							.getNavigationItem(itemGroup.getClinicalUri());
					// The tag carries the group id so that handleBBWLink can report which group's
					// link was tapped.
					navItemTag.setId("" + itemGroup.getItemGroupId());
					navItemTag.setTitle(itemGroup.getBBWClinicalLinkText());
					view.findViewById(R.id.esampling_bbwlink).setTag(
							navItemTag);
				} else {
					((Button) view.findViewById(R.id.esampling_bbwlink))
							.setHeight(10);
				}
				// Rows for groups that contain no currently available item get a light gray
				// background.
				if (!ESamplingItemGroupDataModel.containsCurrentAvailableItemInItemGroup(itemGroup.getItemGroupId()))
					view.setBackgroundResource(R.color.lightgray);
			}

			view.setOnClickListener(this);
			view.setTag(navItem);
		}
		return view;

	}

	/**
	 * Handles taps on any view whose tag is a NavigationItem; all other taps are ignored.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(final View v) {
		final Object tag = v.getTag();

		if (tag != null && tag instanceof NavigationItem) {
			// The request-status row gets special handling when the connection check returns
			// CONN_NONE.
			// Every other tagged row is tracked and navigated to directly.
			if (((NavigationItem) tag).getUrl().equalsIgnoreCase(
					"epoc://esampling/requestStatus")
					&& CommercialUtil
							.getActiveNetworkConnection(this) == NET_CONN_TYPE.CONN_NONE) {
				String title = "Internet Connection Required";
				final DbESamplingUserData userData = CommercialUtil
						.currentUser();
				String message = "Your request status has never been retrieved from Melsanex servers.  We are unable to complete your request. Please try again when your device can connect to the internet.";
				if (userData != null
						&& !CommercialUtil
								.isNullOrZeroLenString(userData.lastGetOrderStatusDate)) {
					// A stored date of the last status fetch allows an offline view. The alert
					// shows that date, and OK then navigates to the status screen.
					message = "Your request status was last updated on " + userData.lastGetOrderStatusDate;
					title = "Offline Request Status";
					AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
					alertbox.setMessage(message);
					alertbox.setTitle(title);
					alertbox.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									// CommercialUtil.errorShown is set to true while this alert is
									// up and reset to false when OK is pressed.
									CommercialUtil.errorShown = false;
									errDialog.dismiss();
									errDialog = null;
									if (!CommercialUtil
											.isNullOrZeroLenString(userData.lastGetOrderStatusDate)) {
										ESamplingEventTracker.getInstance()
												.trackLinkThrownFromPrevScrn(
														99,
														242);
										handleNavigationItem((NavigationItem) tag);
									}
								}
							});
					errDialog = alertbox.create();
					CommercialUtil.errorShown = true;
					errDialog.show();
				} else {
					// Retry calls onClick again with the same view, so the connection is checked
					// again; Cancel does nothing.
					CommercialUtil.showRetryCancelDialog(this, title, message,
							new CommercialUtil.ErrorDialogClickHandler() {
								public void onClick() {
									SamplingClosetActivity.this.onClick(v);
								}
							},
							new CommercialUtil.ErrorDialogClickHandler() {
								public void onClick() {

								}
							});
				}
			} else {
				ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 
						242);
				NavigationItem item = (NavigationItem) tag;
				String section = item.getSection();
				// The section chooses the tracking call: a control event for request status, a
				// selection event with the group id for item groups, and for other sections only
				// navigation.
				if( "requestStatus".equals(section)) {
					Epoc.getInstance()
					.getCLTrackManager()
					.trackSelectedControl(
										getViewName(),
										CLConstants.CLControl.RequestStatus);
				} else if ( "itemgroup".equals(section) ) {
					Epoc.getInstance()
					.getCLTrackManager()
					.trackSelected(getViewName(),
										item.getId(), "GroupId");
				}
				handleNavigationItem(item);
			}
		}
	}

	/**
	 * Logs the sync timing first, then either shows an error dialog or, on success, tells
	 * GetRosterHandler to draw. A null error counts as success.
	 */
	@Override
	public void invocationDidFinish(Response response, EpocCommercialErrors.EpocEssErrorCode error) {
		String title = "eSampling Error";
		// show msg to user and prompt for retry
		ESamplingWebServiceManager.logSync(
				mSyncStart,
				CLConstants.CLSyncSchedule.Background, error);

		if (error != null && error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
			mGettingClosetItems = false;
			closeLoadingDialog();
			// An out-of-space error gets a dialog without retry or cancel handlers, because a new
			// sync would fail the same way.
			if (error == EpocCommercialErrors.EpocEssErrorCode.EpocEssOutOfSpaceError) {
				CommercialUtil.showErrorDialog(error, SamplingClosetActivity.this,
						true, title, spaceErrMsg, null, null, false,
						null, null);
			} else {
				final SamplingClosetActivity activity = this;
				
				CommercialUtil.showErrorDialog(error, SamplingClosetActivity.this,
						true, title, errMsg, networkErrMsg, null, true,
						new CommercialUtil.ErrorDialogClickHandler() {
							
							// Cancel closes the activity only while the connection check still
							// returns CONN_NONE.
							public void onClick() {
								// Cancel
								if (CommercialUtil.getActiveNetworkConnection(activity) == NET_CONN_TYPE.CONN_NONE)
									finish();
							}
						},
						new CommercialUtil.ErrorDialogClickHandler() {
							
							public void onClick() {
								//Show Loading Dialog again
								SamplingClosetActivity.this.showLoadingDialog();
								ESamplingWebServiceManager samplingMgr = new ESamplingWebServiceManager(activity);
	    		            	samplingMgr.doESamplingSync(false,ESamplingWebServiceManager.ServiceType.CLOSET_ENTRY_SYNC);
	    		            	mSyncStart = System.currentTimeMillis();
							}
						});
			}
		} else if (null == error || EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError == error){
			// Only a response with id 1 triggers the redraw, and only while mHandler is still set;
			// the message moves the work onto the handler's thread.
			if (response.getId() == 1
					&& mHandler != null) {
				Message msg = new Message();
				msg.obj = ESAMPLE_UPDATE_COMPLETE;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Tracks the tap with the group id from the link's NavigationItem tag. It then passes the view
	 * to CommercialUtil.handleBBWLink, even when the tag is missing.
	 */
	public void handleBBWLink(View view) {

		Object tag = view.getTag();
		if (tag != null && tag instanceof NavigationItem) {
			String groupId = ((NavigationItem) tag).getId();
			Epoc.getInstance()
			.getCLTrackManager()
			.trackSelectedControl(
								getViewName(),
								CLConstants.CLControl.BBWPILink,
								groupId, 
								"GroupId");
		}
		CommercialUtil.handleBBWLink(view, this,
				242);
	}

	/**
	 * Tracks the tap and opens the suggest-drug screen through the navigation manager.
	 */
	public void handleSuggestDrug(View view) {
		ESamplingEventTracker.getInstance()
				.trackLinkThrownFromPrevScrn(
						99,
						242);
		Epoc.getInstance()
		.getCLTrackManager()
		.trackSelectedControl(
							getViewName(),
							CLConstants.CLControl.SuggestADrug);
		NavigationManager navManager = Epoc.getInstance().getNavigationManager();
		handleNavigationItem(navManager
				.getNavigationItem("epoc://esampling/suggestDrug"));
	}

	@Override
	public CLConstants.CLView getViewName() {
		return CLConstants.CLView.SampleClosetView;
	}
}
