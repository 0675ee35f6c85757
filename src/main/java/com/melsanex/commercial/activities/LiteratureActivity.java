/*
 * Shows the literature and e-mail items of the in-progress order for one item group, lets the user
 * change a quantity or remove an item through a dial picker, and submits the order. Rows are built
 * from the composite order items of the matching group. Tapping a row's quantity button stores
 * that item and button in fields that onCreateDialog and dialPickerOnClick then read. Submitting
 * either moves to the signature screen or, for an order of e-literature only, sends the order
 * straight to the web service, whose result comes back in invocationDidFinish. A failed send can
 * be retried through OrderRetryHandler, which calls sendOrder again.
 */
package com.melsanex.commercial.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.Menu;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.data.model.ESamplingCompositOrderDataModel;
import com.melsanex.commercial.data.model.ESamplingOrderDataModel;
import com.melsanex.commercial.net.ESamplingWebServiceManager;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.commercial.sqllite.data.DbESamplingItemGroupData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.sqllite.data.DbOrderItemData;
import com.melsanex.commercial.sqllite.data.DbRosterItemData;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.commercial.widget.DialPicker;
import com.melsanex.commercial.widget.DialPickerDialog;
import com.melsanex.commercial.widget.ToolBar;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Activity for Literature Order Screen of the eSampling application
 */
public class LiteratureActivity extends SamplingDetailActivity implements
		WebServiceInvocationListener {

	/**
	 * Passed to the base constructor and set again in onPrepareOptionsMenu before the base builds
	 * the menu.
	 */
	public static final int menuFlags = 4; 
	public static final boolean addHomeIcon = false;

	private ToolBar mToolBar;
	/**
	 * Outer activity reference for the dialogs shown from anonymous click listeners, where this
	 * would mean the listener.
	 */
	final Context context = this;
	/**
	 * Set by a row's quantity-button click before showDialog(1001). onCreateDialog,
	 * dialPickerOnClick and updateOrderItemViewForRemove all read it, so it holds the last tapped
	 * item.
	 */
	private ESamplingCompositOrderDataModel mSelectedOrderItem;
	/**
	 * Button whose label dialPickerOnClick rewrites after a quantity change.
	 */
	private Button mSelectedQuantBtn;
	/**
	 * Created at the end of createActivity; the retry path in invocationDidFinish checks it for
	 * null.
	 */
	private OrderRetryHandler mHandler;


	public LiteratureActivity() {
		super(menuFlags, addHomeIcon);
	}

	/**
	 * Called on a new activity instance creation (fresh process)
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void createActivity(Bundle savedInstanceState) {

		super.createActivity(savedInstanceState);

		setContentView(R.layout.esampling_literature_main);

		// header / safety

		if (mItemGroup != null) {
			// Header, safety views and order rows all need the item group; without it the screen
			// keeps only the toolbar. setupOrderItemView dereferences mItemGroup, so its call must
			// stay inside this check.
			TextView tv = (TextView) findViewById(R.id.screen_title_name);
			tv.setText(R.string.literature_title);

			addViewToGroupContainer(R.id.esampling_details_header,
					getNavigationItemView(navItem));

			CommercialUtil.setupSafetyISIView(
					mItemGroup.getClinicalContentEmbed(false),
					R.id.esampling_details_safetyISI, null, this);
			
			CommercialUtil.setupPIView(
					mItemGroup.getClinicalLinkText(),
					mItemGroup.getClinicalUri(),
					R.id.esampling_details_safetyPI,
					this,
					252,
					""+mItemGroup.getItemGroupId());

			setupOrderItemView();
		}

		mToolBar = (ToolBar) findViewById(R.id.esampling_details_toolbar);
		
		// A Handler made with no arguments binds to the looper of the thread running
		// createActivity, so retries posted to it run sendOrder on that thread.
		mHandler = new OrderRetryHandler();
	}

	/**
	 * onDestroy for Literature Order Screen
	 * 
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void trackViewAppeared() {
	}

	@Override
	protected void onBaseActivityResume() {
		if (mItemGroup != null) {
			
			// The group id goes into the view event when a group is known; otherwise only the view
			// name is tracked.
			Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName(), Long.valueOf(mItemGroup.getItemGroupId()), "GroupId");
			
		}
		else
		{
			Epoc.getInstance().getCLTrackManager().trackViewAppeared(this.getViewName());
		}

		super.onBaseActivityResume();
		// Submit button visibility is refreshed on every resume, after the base resume has run.
		ReviewSelectionsActivity.showOrHideSignAndSubmitButton(this);
	}

	/**
	 * Called on the start of the activity
	 */
	@Override
	protected void onStart() {
		ESamplingEventTracker.getInstance().trackScreenEnter(252);
		super.onStart();

		mToolBar.setToolBarNoCart();
		
		// Submit is enabled when the address flag is valid. Without a valid address it is enabled
		// only when the in-progress order holds e-literature alone, since that path skips the
		// signature screen.
		if (!ReviewSelectionsActivity.HAS_VALID_ADDRESS) { 
			boolean containsLiteratureOnly = ESamplingOrderDataModel
					.inProgressOrderContainsELiteratureOnly(Epoc
							.getInstance().getSamplingDAO());
			if (!containsLiteratureOnly) {
				mToolBar.getSignAndSubmitButton().setEnabled(false);
			} else { // literature only order, enable submit button
				mToolBar.getSignAndSubmitButton().setEnabled(true);
			}
		} else { // valid address, enable submit button
			mToolBar.getSignAndSubmitButton().setEnabled(true);
		}

		mToolBar.getAddOtherSamplesButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Tracks the tap with the group id when known, sets the shared ToolBar flag, then
				// closes this screen.
				if (mItemGroup != null) {
					Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.AddOtherSamplesButton, Long.valueOf(mItemGroup.getItemGroupId()), "GroupId");
				} else {
					Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.AddOtherSamplesButton);
				}
				ESamplingEventTracker.getInstance()
						.trackLinkThrownFromPrevScrn(
								99,
								252);
				
				ToolBar.isAddOtherSamplesButtonClicked = true;
				finish();				

			}
		});

		mToolBar.getSignAndSubmitButton().setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

						Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.SubmitButton);
						
						boolean testStop = false;
						// Without a network the user only gets a warning dialog; nothing is sent
						// and there is no navigation.
						if (Constants.NetworkInfo.isConnected() && !testStop) {
							boolean containsLiteratureOnly = ESamplingOrderDataModel.inProgressOrderContainsELiteratureOnly(Epoc.getInstance().getSamplingDAO());
							// Orders that are not e-literature only need a known user and a valid
							// address before moving to the signature screen. A missing user is
							// only logged, so the user stays on this screen.
							if (!containsLiteratureOnly) {
								
								// Long.parseLong throws NumberFormatException if the stored user
								// id is not numeric.
								DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
								if (user == null) {
									Epoc.log.d("Cannot progress to next screen; unable to get current User.");
								} 
								else if (!ReviewSelectionsActivity.HAS_VALID_ADDRESS) {

									String message = "We couldn't find a valid address associated with this state license. " 
											+ "Please try another state license or contact Melsanex support for assistance " 
											+ "at 800-555-0100 or support@helpdesk.example.";
									CommercialUtil.showErrorDialog(null, context, false,
											"Physician Not Verified", message,
											null, null, false,null,null);
								}
								else 
								{

									ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 252);
									NavigationManager navManager = Epoc.getInstance().getNavigationManager();
									handleNavigationItem(navManager.getNavigationItem("epoc://esampling/signature"));
									
								}

							} else { // order contains e-Literature only
								// E-literature-only orders skip signing. The button is disabled
								// before sendOrder, so further taps are ignored.
								Button submitButton = (Button) findViewById(R.id.sign_and_submit_btn);
								if (submitButton != null)
									submitButton.setEnabled(false);
								sendOrder();
							}
						} else {
							String warningMessage = "You have no network connection.  Please retry after confirming that network is active.";
							CommercialUtil.showErrorDialog(null, context, false,
									"Internet Connection Required", warningMessage,
									null, null, false,null,null);
						}
					}
				});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void updateOrderItemViewForRemove() {

		// Does nothing until a row has been tapped.
		if (mSelectedOrderItem != null) {

			findViewById(R.id.esampling_details_safetyISI).setVisibility(
					View.GONE);
			findViewById(R.id.esampling_details_safetyPI).setVisibility(
					View.GONE);
			findViewById(R.id.esampling_details_samples).setVisibility(
					View.GONE);
			// INVISIBLE rather than GONE keeps the header's space in the layout while the other
			// sections collapse.
			findViewById(R.id.esampling_details_header).setVisibility(
					View.INVISIBLE);

			TextView tv = (TextView) findViewById(R.id.esampling_details_term_section);
			tv.setText(R.string.review_selections_comment_no_selections);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);

			TextView tv1 = (TextView) findViewById(R.id.esampling_details_header_1);
			tv1.setText(R.string.review_selections_detail_no_selections);
			tv1.setVisibility(View.VISIBLE);
			tv1.setGravity(Gravity.CENTER_HORIZONTAL);

			ReviewSelectionsActivity.showOrHideSignAndSubmitButton(this,
					true);
		}
	}

	/**
	 * Called when an activity you launched exits, giving you the
	 * requestCode you started it with, the resultCode it returned,
	 * and any additional data from it
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	 protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// A cancelled physician verification shows an explanatory error dialog; the result is
		// still forwarded to the base class afterwards.
		if (requestCode == SamplingVerifyPhysicianStatusActivity.VERIFICATION_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED ) {
			String message = "Please verify your physician status and ensure that your first and last names are spelled correctly and do not contain middle initial or suffix. If you encounter an error, " +
					"please contact Melsanex support for assistance at 1-800-555-0100 or support@helpdesk.example.";
			CommercialUtil.showErrorDialog(null, this, false,
					"Physician Not Verified", message,
					null, null, false,null,null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Header view with the image, sponsor and boxed-warning link hidden.
	 */
	@Override
	protected View getNavigationItemView(NavigationItem navItem) {

		View view = super.getNavigationItemView(navItem);

		ImageView img = (ImageView) view.findViewById(R.id.imageView1);
		img.setVisibility(View.GONE);

		TextView titleView = (TextView) view.findViewById(R.id.esampling_sponsor);
		titleView.setVisibility(View.GONE);

		TextView bbwView = (TextView) view.findViewById(R.id.esampling_bbwlink);
		bbwView.setVisibility(View.GONE);

		return view;
	}

	private void setupOrderItemView() {

		ArrayList<ESamplingCompositOrderDataModel> ordersForItemgroup = null;
		// Maps each item group to its composite order items. The keys are copied to a Vector and
		// scanned for the one whose id matches the current group.
		Hashtable<DbESamplingItemGroupData, ArrayList<ESamplingCompositOrderDataModel>> compositOrderItemsByItemGroup = CommercialUtil
				.getCompositOrderItemsByItemGroup();

		Vector<DbESamplingItemGroupData> v = new Vector<DbESamplingItemGroupData>(
				compositOrderItemsByItemGroup.keySet());

		Iterator<DbESamplingItemGroupData> it = v.iterator();
		while (it.hasNext()) {

			DbESamplingItemGroupData itemGroup = it.next();
			if (itemGroup.itemGroupId == mItemGroup.getItemGroupId()) {
				ordersForItemgroup = compositOrderItemsByItemGroup
						.get(itemGroup);
				// Sorts the list held in the map in place, using the items' natural order, before
				// rows are added.
				Collections.sort(ordersForItemgroup);
				break;
			}

		}

		// A group with no entry in the map adds no rows.
		if (ordersForItemgroup != null) {
			Epoc.log.d("orders for this item group is not null");

			for (ESamplingCompositOrderDataModel order : ordersForItemgroup) {

				// Only items typed L or E get rows, compared case-insensitively; other types are
				// skipped.
				if (order.getItemType().equalsIgnoreCase("L")
						|| (order.getItemType().equalsIgnoreCase("E"))) {

					View orderView = getOrderDetailsView(order);

					// The row is tagged with the product code as a Long, the key later given to
					// findViewWithTag when the row is removed.
					orderView.setTag(Long.valueOf(order.getProductCode()));

					addViewToGroupContainer(R.id.esampling_details_samples,
							orderView);
				}
			}

		}
	}

	/**
	 * Returns the view for the order
	 * 
	 * @param compositOrderItems
	 * @return samples view
	 */
	private View getOrderDetailsView(final ESamplingCompositOrderDataModel compositOrderItems) {
		View view = getLayoutInflater().inflate(
				R.layout.esampling_details_sample, null);

		view.setBackgroundResource(R.drawable.home_view_selector);

		TextView title = (TextView) view.findViewById(R.id.title);
		TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
		ToggleButton selectBtn = (ToggleButton) view.findViewById(R.id.select_sample_button);
		// The selection toggle is hidden; quantity changes go through the quantity button instead.
		selectBtn.setVisibility(View.INVISIBLE);

		// A null title or description becomes an empty string before character conversion.
		String titleString = compositOrderItems.getItemTitle() == null ? "" : compositOrderItems.getItemTitle();
		title.setText(CommercialUtil
				.convertToUnicodeSpecialCharacters(titleString));

		String shortDesc = compositOrderItems.getItemDesc() == null ? "" : compositOrderItems.getItemDesc();
		subtitle.setText(CommercialUtil
				.convertToUnicodeSpecialCharacters(shortDesc));

		final Button quantityBtn = (Button) view.findViewById(R.id.quantity_button);
		quantityBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				// E items are tracked as an e-mail tap; other items also record the current
				// quantity in the event.
				if(compositOrderItems.getItemType().equalsIgnoreCase("E"))
				{
				Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.EmailButton, Long.valueOf(compositOrderItems.getProductCode()), "ItemId");
				}
				else
				{
					Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.QtyButton, Long.valueOf(compositOrderItems.getProductCode()), "ItemId", Long.valueOf(compositOrderItems.getQuantityRequested()), "qty_amount");
				}
				// The tapped item and its button are stored before showDialog(1001) because
				// onCreateDialog takes no item argument and reads these fields.
				mSelectedOrderItem = compositOrderItems;
				mSelectedQuantBtn = quantityBtn;
				showDialog(1001);
				}
		});
		
		if(compositOrderItems.getItemType().equalsIgnoreCase("L"))
		{
			// The quantity is right-aligned to width three, e.g. a quantity of 5 gives the label,
			// a space, then "  5".
			String quantityString = getResources().getString(R.string.item_quantity) + " " + String.format("%3s", Integer.toString((int) compositOrderItems.getQuantityRequested()));

			quantityBtn.setText(quantityString);
		}
		else if(compositOrderItems.getItemType().equalsIgnoreCase("E"))
		{
			// pads the e-mail label with four spaces on each side
			final String formatSpec = "%2$4s%1$s%2$4s";
			
			String quantityString = String.format(formatSpec, getResources().getString(R.string.email_button), " ");

			quantityBtn.setText(quantityString);
		}
		return view;
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		// Both picker listeners call removeDialog, so dialog 1001 is rebuilt on each tap and
		// always reflects the current mSelectedOrderItem.
		case 1001:

			// roster item holds the max allowed quantity for the selected order item
			DbRosterItemData rosterItem = Epoc.getInstance().getSamplingDAO().getRosterItemByProductCode(mSelectedOrderItem.getProductCode());

			if(mSelectedOrderItem.getItemType().equalsIgnoreCase("L") && Epoc.getInstance().getSamplingDAO() != null){
				// The quantity is reloaded from the stored order item, so the picker starts from
				// the saved value and not from the in-memory one.
				DbOrderItemData orderItem = Epoc.getInstance().getSamplingDAO().getOrderItemById(mSelectedOrderItem.getOrderItemId());
				mSelectedOrderItem.setQuantityRequested(orderItem.getQuantityRequested());

				final ArrayList<Integer> orderSize = new ArrayList<Integer>();
				int numIterations = 0;
				// Builds choices from 0 up to below maxAllowed in steps of the item's increment,
				// then appends maxAllowed. Example: maxAllowed 10 with increment 3 gives 0, 3, 6,
				// 9, then 10. The count check stops the loop after 101 entries, which bounds it
				// when the increment is zero or very small.
				for (long i = 0; i < rosterItem.getMaxAllowed(); i = i+ mSelectedOrderItem.getIncrement())
				{
					orderSize.add(new Integer((int)i));
					numIterations += 1;

					if (numIterations > 100) {
						Epoc.log.d("Quantity array appears to be growing unchecked (>100 elements).  Terminating.  Product Code is "+ 
								mSelectedOrderItem.getProductCode() + ", maxAllowed is " + rosterItem.getMaxAllowed() + " and increment is "+ 
								mSelectedOrderItem.getIncrement() + ".");
						break;
					}
				}
				orderSize.add(new Integer((int) rosterItem.getMaxAllowed()));

				String[] orderToDisplay  = new String[orderSize.size()];


				// Index 0 shows the remove label, middle entries show "x" plus the quantity, and
				// the last shows the max with its suffix. For 0, 3, 6, 9, 10 that is remove, x3,
				// x6, x9, then 10 with the max suffix.
				orderToDisplay[0] = getResources().getString(R.string.picker_order_display_remove);
				for(int i = 1; i < orderSize.size() -1 ; i++){
					orderToDisplay[i] = "x" + orderSize.get(i).toString();
				}
				orderToDisplay[orderSize.size()-1] = String.valueOf(orderSize.get(orderSize.size()-1)) + getResources().getString(R.string.picker_order_display_max);

				// Defaults to the middle choice, e.g. index 2 of five, unless an entry equals the
				// requested quantity.
				int initialSelectedIndex = orderSize.size()/ 2; // 1/2 the max size

				//find the matching index in the orderSize array for the mSelectedOrderItem.getQuantityRequested()
				for(int i = 0; i < orderSize.size(); i++) {
					if(orderSize.get(i) == (int) mSelectedOrderItem.getQuantityRequested()) {
						initialSelectedIndex = i;
						break;
					}
				}

				dialog = new DialPickerDialog(this, orderToDisplay, initialSelectedIndex);

				((DialPickerDialog) dialog).setDialPickerListener(new DialPickerDialog.DialPickerListener() {
					public void onItemSelected(DialPicker dialPicker, int selected) {
						// The choice is applied only when the listener reports 0, and the quantity
						// is read from the picker's current index rather than from selected. The
						// dialog is discarded in every case.
						if (selected == 0) {              	  

							int selectedQuant = orderSize.get(dialPicker.getSelectedIndex());
							Epoc.log.d("selected quant is " + selectedQuant);
							dialPickerOnClick(selectedQuant);  
						}

						removeDialog(1001);
					}
				});
			}
			else if (mSelectedOrderItem.getItemType().equalsIgnoreCase("E")){
				
				String[] orderToDisplay  = new String[]{ getResources().getString(R.string.picker_order_display_remove) , getResources().getString(R.string.dial_picker_email_only) };

				
				// E items offer only remove (0) or the roster maximum, and the picker starts on
				// the second choice.
				final int[] orderSize = new int[]{0,(int) rosterItem.getMaxAllowed()}; 
				
				dialog = new DialPickerDialog(this, orderToDisplay, 1);
				((DialPickerDialog) dialog).setDialPickerListener(new DialPickerDialog.DialPickerListener() {
				
					public void onItemSelected(DialPicker dialPicker, int selected) {
						if (selected == 0) {              	  

							int selectedQuant = orderSize[dialPicker.getSelectedIndex()];
							Epoc.log.d("selected quant is " + selectedQuant);
							dialPickerOnClick(selectedQuant);  
						}

						removeDialog(1001);
					}
				
				
				});
			}

			break;
		}// end switch

		return dialog;
	}

private void dialPickerOnClick(int selectedQuantity) {

	int updateRetVal;
	// All changes need the DAO; without it nothing is updated, but the submit button state is
	// still refreshed at the end.
	if (Epoc.getInstance().getSamplingDAO() != null) {

		// order quantity changed
		updateRetVal = Epoc
				.getInstance()
				.getSamplingDAO()
				.updateOrderQuantity(
						mSelectedOrderItem
						.getProductCode(),
						(int) mSelectedOrderItem
						.getOrderId(),
						selectedQuantity);

		// A return of -1 leaves the screen unchanged.
		if (updateRetVal != -1) {
			String quantityString ="";
			if (selectedQuantity > 0) {
				// Once chosen, E items keep the plain e-mail label, without the padding used when
				// the row was built.
				if(mSelectedOrderItem.getItemType().equalsIgnoreCase("E"))
				{
					quantityString = getResources().getString(R.string.email_button);
				}
				else 
				{
				quantityString = getResources().getString(R.string.item_quantity)
				+ " " + String.format("%3s", Integer.toString(selectedQuantity));
				}

				mSelectedQuantBtn.setText(quantityString);
				
			} else if(selectedQuantity == 0) {// order quantity removed, quantity=0

				// Zero means removal. The quantity is written as 0, the row tagged with the
				// product code is removed, and updateOrderItemViewForRemove shows the
				// empty-selection layout.
				Epoc.getInstance().getSamplingDAO().updateOrderQuantity(mSelectedOrderItem.getProductCode(),(int) mSelectedOrderItem.getOrderId(),0);
				View groupView = findViewById(R.id.esampling_details_samples);
				removeViewFromGroupContainer(R.id.esampling_details_samples, groupView.findViewWithTag(mSelectedOrderItem.getProductCode()));
				updateOrderItemViewForRemove();
				  
			}
		}
	}
	ReviewSelectionsActivity.showOrHideSignAndSubmitButton(this);
}


	@Override
	public void invocationDidFinish(Response response,
			EpocCommercialErrors.EpocEssErrorCode error) {
		// The loading dialog opened by sendOrder is closed on every result.
		closeLoadingDialog();
		if ((error != null)
				&& (error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError)) {
			// Out-of-space errors get one message and no handlers. Other errors get server and
			// network messages plus two handlers: the first tracks the exit and finishes the
			// screen, and the second posts RETRY_SEND_ORDER to mHandler, which calls sendOrder
			// again.
			if (error == EpocCommercialErrors.EpocEssErrorCode.EpocEssOutOfSpaceError) {
				CommercialUtil
				.showErrorDialog(
						error,
						this,
						true,
						"eSampling Error",
						"We were not able to submit your order at this time, due to an out of space problem.  Please clear some space and try again.",
						null, null, false,null,null);
			}
			else
			{
				
				CommercialUtil.showErrorDialog(error, this,
					true, "eSampling Error",
					"We were not able to submit your order at this time, due to a server problem.  Please try again later.",
					"We were not able to submit your order at this time, due to a network problem.  Please try again later.",
					null, true,
					new CommercialUtil.ErrorDialogClickHandler() {
						@Override
						public void onClick() {
	
							ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 252);
							finish();
						}
					},
					new CommercialUtil.ErrorDialogClickHandler() {
						@Override
						public void onClick() {
	
							if(mHandler != null) {
								Message msg = new Message();
								msg.what = OrderRetryHandler.RETRY_SEND_ORDER;
								msg.obj = null;
								mHandler.sendMessage(msg);
							}
						}
					});
			}

		} else if ((error == null || EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError == error)
				&& response.getId() == 4) {
			
			// Success with response id 4 moves on to the thank-you navigation item; any other
			// successful response is ignored here.
			ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 252);
			handleNavigationItem(Epoc.getInstance().getNavigationManager()
					.getNavigationItem("epoc://esampling/thankYouPage"));
		}

	}

	private void sendOrder()
	{
		// This activity, a WebServiceInvocationListener, is handed to the manager and receives the
		// outcome in invocationDidFinish.
		if (Constants.NetworkInfo.isConnected()){
			showLoadingDialog("Sending order. Please wait...");
			new ESamplingWebServiceManager(this).sendESamplingOrder(false);
		}else{
			// When offline, the retry handler calls sendOrder again, which re-checks the network
			// and may show this dialog again; the cancel handler does nothing.
			CommercialUtil.showRetryCancelDialog(
					this, 
					"Internet Connection Required",
					"We are unable to complete your request. Please try again when your device can connect to the internet.",
					new CommercialUtil.ErrorDialogClickHandler() {		
						public void onClick() {
							sendOrder();		
						}
					}, 
					new CommercialUtil.ErrorDialogClickHandler() {		
						public void onClick() {		
						}
					});
		}		
	}


	/**
	 * Prepare the Screen's standard options menu to be displayed.
	 * 
	 * @param menu
	 *            The options menu as last shown or first initialized by
	 *            onCreateOptionsMenu
	 * @return Return true for the menu to be displayed; if you return false it
	 *         will not be shown.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Flags are reset before the base prepares the menu, so the base builds the items for this
		// screen.
		setMenuItemsFlag(menuFlags);
		boolean retVal = super.onPrepareOptionsMenu(menu);

		return retVal;
	}
	
	@Override
	public CLConstants.CLView getViewName() {
		return CLConstants.CLView.SampleLiteratureView;
	}
	/**
	 * Lets the retry choice in invocationDidFinish run sendOrder through a posted message rather
	 * than directly inside the dialog callback.
	 */
	private class OrderRetryHandler extends Handler {
		public static final int RETRY_SEND_ORDER = 1;

		@Override
		@JavascriptInterface
		public void handleMessage(Message msg) {	

			switch(msg.what) {
			
			// Message codes other than RETRY_SEND_ORDER are ignored.
			case RETRY_SEND_ORDER:
				sendOrder();
				break;
			default:
				break;
			}

		}
	}


}
