package com.melsanex.commercial.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.data.model.ESamplingItemGroupDataModel;
import com.melsanex.commercial.sqllite.ContactManuDAO;
import com.melsanex.commercial.sqllite.data.DbESamplingItemData;
import com.melsanex.commercial.sqllite.data.DbESamplingOrderData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.sqllite.data.DbOrderItemData;
import com.melsanex.commercial.sqllite.data.DbRosterItemData;
import com.melsanex.commercial.tracking.ContactManuEventTracker;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.commercial.util.DateUtil;
import com.melsanex.commercial.widget.ToolBar;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;
import com.melsanex.net.ImageDownloadService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Item Group Detail Page
 * 
 */
public class SamplingDetailActivity extends SherlockBaseActivity {

	public final static String INTENT_EXTRA_ESAMPLING_ORDER_ID = "eSamplingOrderId";
	public final static String INTENT_EXTRA_ESAMPLING_DONE_SHOWING_BRAND_SPECIFIC_ACTIVITY = "eSampleBransSpecificDone";
	public final static String INTENT_EXTRA_ESMAMPLING_DB_ITEM_PRODUCT_CODE = "eSamplingDbItemProductCode";
	public final static String INTENT_EXTRA_ESMAMPLING_BRAND_SPECIFIC_LANGUAGE_EMBED = "eSamplingBrandSpecificLanguageEmbed";
	
	private final static int ACTIVITY_ESAMPLING_SHOW_BRAND_SPECIFIC = 100;
	/**
	 * Sentinel passed in place of a product code when the brand-specific screen is opened from
	 * [Select All] instead of from a single item.
	 */
	private final static long SELECT_ALL_SAMPLE_DATA_ITEMS = -999;
	
	public final static String KEY_SLIDE_FADE_IN_ANIMATION = "anim_slide_fade_in";
	public final static String KEY_SLIDE_FADE_OUT_ANIMATION = "anim_slide_fade_out";
	
	private boolean _bAlreadyShowBrandSpecificScreen = false;
	private int _mSampleSelected = 0;
	
	/** Top navigation bar for Melsanex **/
	private ToolBar mToolBar;



	// context
	Activity act = null;

	// ItemData
	ESamplingItemGroupDataModel mItemGroup = null;

	WebView  webview;
	String   jsondata; 

	// In-progress order id
	long inprogressOrderId = -1;

	// Select Button List
    ArrayList<ToggleButton> mSelectBtns = new ArrayList<ToggleButton>();
    
    // Product Code List 
    private ArrayList<String> mProductCodeList = new ArrayList<String>();

	// button to select all
	private Button mSelectAll;
	// button to reset order selections
	private Button mReset;

	/**
	 * NONEANDALL covers the empty case, where the selected count and the button count are both
	 * zero.
	 */
	private enum SelectedSamples {
		NONE, ALL, SOME, NONEANDALL
	}

	public SamplingDetailActivity() {
	}

	public SamplingDetailActivity(int menuFlags, boolean addHomeIcon) {
		super(menuFlags);
	}
	
	/**
	 * Set to true when returning from the brand specific screen
	 */
	private boolean mBackFromBrandSpecificScreen = false;
	
	/**
	 * True when the previous screen had the screen id 242; the [View Other Samples] button
	 * then uses finish() to go back instead of navigating to the closet.
	 */
	private boolean mUseFinishToViewOtherSamples = false;
	
	/**
	 * Initialize basic data and views for UI
	 * 
	 */
	@Override
	public void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		// The navigation item id must be a numeric item group id. Long.parseLong throws
		// NumberFormatException otherwise.
		final long id = Long.parseLong(navItem.getId());

		// get item group for id
		if (Epoc.getInstance().getSamplingDAO() != null) {
			mItemGroup = Epoc.getInstance().getSamplingDAO()
			.getItemGroupDataModelById(id);
		}

		// A missing group does not stop set-up here. The dialog lets the user leave, and the code
		// below checks for null again before touching the group.
		if (mItemGroup == null) {
            Epoc.log.e("mItemGroup is null for id '"+id+"'. Should we even be on this screen?");

            CommercialUtil.showRetryCancelDialog(this, "Content Not Available",
                    "We were unable to retrieve the sample item data you requested. Tap \"Cancel\" to return to the previous screen.",
                    null, new CommercialUtil.ErrorDialogClickHandler() {
                        public void onClick() {
                            finish();
                        }
                    });
        }

		// only set body view if not already a child class
		if (this.getClass() != LiteratureActivity.class) {
			setContentView(R.layout.esampling_details_main);
			
			// set references to the head and toolbar
			mToolBar = (ToolBar) findViewById(R.id.esampling_details_toolbar);
			
			// set context
			act = this;

			// set section title
			TextView title = (TextView) findViewById(R.id.screen_title_name);
			title.setText(R.string.sample_details_title);	
			
			// setup the view to display in the header
			addViewToGroupContainer(R.id.esampling_details_header, getNavigationItemView(navItem));

			if (mItemGroup == null) {
			    Epoc.log.e(this,"ItemGroup does not exist. We should not be on this screen");
			} else {
			    TextView manufacturerText = (TextView) findViewById(R.id.esampling_details_safetyISI_header); // "Content provided by the manufacturer."

			    // If there is an ISI, then show the manufacturer line
			    if(mItemGroup.getClinicalContentEmbed(false) != null && mItemGroup.getClinicalContentEmbed(false).length() > 0) {
			        manufacturerText.setVisibility(View.VISIBLE);
			        if(!CommercialUtil.isNullOrZeroLenString(mItemGroup.getManufacturerDetail())) {
			            manufacturerText.setText(
			                    CommercialUtil.convertToUnicodeSpecialCharacters(mItemGroup.getManufacturerDetail())
			            );
			        } else {
			            manufacturerText.setText("Content provided by the manufacturer.");
		            }
			    } else {
			        manufacturerText.setVisibility(View.GONE);
			    }

			    // grab the ISI text we need to show and setup the ISI view
			    CommercialUtil.setupSafetyISIView(
			            mItemGroup.getClinicalContentEmbed(true),
			            R.id.esampling_details_safetyISI,
			            null,
			            this);

			    // grab the Prescribing Info text we need to show and setup the PI view
			    CommercialUtil.setupPIView(
			            mItemGroup.getClinicalLinkText(),
			            mItemGroup.getClinicalUri(),
			            R.id.esampling_details_safetyPI,
			            this,
			            243,
			            "" + mItemGroup.getItemGroupId());
			}

			// setup the other items view
			setupViewOtherSampleButton();
		}
	} // end of createActivity

	/**
	 * Tracks the appearance of this view together with the product codes shown
	 */
	protected void trackViewAppeared() {
		// save the view in using Cl Tracking
		Epoc.getInstance()
				.getCLTrackManager()
				.trackViewAppeared(getViewName(),
						TextUtils.join("|", mProductCodeList), "ItemId");
	}
	
	@Override
    protected void onBaseActivityResume() {
	    super.onBaseActivityResume();
	    
	    /**
         * Sync the select buttons with the items of the in-progress order.
         */
	    refreshSampleSelectButtons();
	    
        // A return from the brand-specific overlay, or a resume that immediately leaves for other
        // samples, is not counted as a new appearance of this view.
        if (!mBackFromBrandSpecificScreen && !ToolBar.isAddOtherSamplesButtonClicked) {
            trackViewAppeared();
        }
        else
        {
            mBackFromBrandSpecificScreen = false;
        }
        
        // This static flag is shared through ToolBar. It is consumed and cleared here, so the
        // redirect to other samples happens on one resume only.
        if (ToolBar.isAddOtherSamplesButtonClicked) {
            
            ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 243);
            
            ToolBar.isAddOtherSamplesButtonClicked = false;
            
            // When this screen was entered from screen 242, finishing returns to that screen
            // instead of stacking a new closet screen on top.
            if (mUseFinishToViewOtherSamples) {
                finish();
            }
            else {
                NavigationItem navItem = Epoc.getInstance()
                    .getNavigationManager()
                    .getNavigationItem("epoc://esampling/closet");
               
    
                handleNavigationItem(navItem);
            }
        }
        
    }
    
	
	@Override
	protected void onStart() {
		super.onStart();

		// The group is re-read on every start, so the sample list reflects the current stored data
		// after returning from other screens.
		final long id = Long.parseLong(navItem.getId());

		// get item group for id
		if (Epoc.getInstance().getSamplingDAO() != null) {
			mItemGroup = Epoc.getInstance().getSamplingDAO()
			.getItemGroupDataModelById(id);
		}

		if (this.getClass() != LiteratureActivity.class) {
			if (mItemGroup != null) {
				// setup the main view
				ArrayList<DbESamplingItemData> items = getAvailableItems(mItemGroup.getItemGroupId());
				Collections.sort(items); // sort the items
				// Buttons from the previous build are dropped before the list is recreated,
				// because onStart runs again each time the screen becomes visible.
				mSelectBtns.clear();
				
				if (items != null) {
					emptyViewGroupContainer(R.id.esampling_details_samples);
					// setup the details for each item in the view
					setupSampleView(items);
						
                    // setup the [Contact Manu] button
	                setupContactManuToolbarButton();

					// setup the [select all] button
					setupSelectAllButton();

					// setup the [Reset] button
					setupResetButton();
					
					// hide select all and reset for single item
					if (items.size() < 2) {
						if (mSelectAll != null) mSelectAll.setVisibility(View.GONE);
						if (mReset != null) mReset.setVisibility(View.GONE);
					}

				}
			} else {
	            Epoc.log.e("mItemGroup is null for id '"+id+"'. Should we even be on this screen?");

                CommercialUtil.showRetryCancelDialog(this, "Content Not Available",
                        "We were unable to retrieve the sample item data you requested. Tap \"Cancel\" to return to the previous screen.",
                        null, new CommercialUtil.ErrorDialogClickHandler() {
                            public void onClick() {
                                finish();
                            }
                        });
			}
			
			String prevScreenId = ESamplingEventTracker.getInstance().getThrowingScreenId();
			// Here the previous screen's id decides how [View Other Samples] leaves this screen.
			if( ! CommercialUtil.isNullOrZeroLenString(prevScreenId) && prevScreenId.equals("242") ) {
				mUseFinishToViewOtherSamples = true;
			}
			else {
				mUseFinishToViewOtherSamples = false;
			}
			
			// An empty string is sent as the group id when no group was found.
			String itemGroupId = "";
			if (mItemGroup != null) {
			    itemGroupId += mItemGroup.getItemGroupId();
			}
			
			ESamplingEventTracker.getInstance().trackScreenEnter(
					243,
					itemGroupId,
					mProductCodeList);
		}
	}

	
	/**
	 * Loads the list of sample items and displays them in the
	 * esampling_details_samples_container from the main content area of the
	 * item group
	 * 
	 * @param items
	 */
	private void setupSampleView(ArrayList<DbESamplingItemData> items) {

		if (Epoc.getInstance().getSamplingDAO() != null) {
			// The counter is rebuilt from the order items each time the list is built.
			this._mSampleSelected = 0;
			
			// get the current user
			long userId = Long.parseLong(Constants.getUserId());
			DbESamplingUserData userData = Epoc.getInstance().getSamplingDAO()
			.getUserById(userId);
			// get the current order
			inprogressOrderId = userData.getInProgressOrderId();
			String currentTime = DateUtil.getCurrentTimestamp();

			// Is there no order yet? Create an empty order
			if (inprogressOrderId <= 0) {
				DbESamplingOrderData inporgressOrder = new DbESamplingOrderData(
						null, null, currentTime, null, currentTime);
				inporgressOrder.setLicenseId(userData.getLastUsedDEALicenseId());
				try {
					inprogressOrderId = Epoc.getInstance().getSamplingDAO()
					.insertData(inporgressOrder);

					// The new id is stored on the user record only when the insert succeeded. If
					// it fails, inprogressOrderId stays at or below zero, and later selections
					// skip the database insert while still updating the counter.
					if (inprogressOrderId > 0) {
						userData.setInProgressOrderId(inprogressOrderId);
						Epoc.getInstance()
						.getSamplingDAO()
						.updateData(userData);
					}
				} catch (EPOCException e) {
					Epoc.log.d(this, "setupSampleView() exception: "+ e);
					e.logException();
				}
			}

			// get the list of items from the order
			ArrayList<DbOrderItemData> allOrders = null;

			if (inprogressOrderId > 0) {
				allOrders = Epoc.getInstance()
				.getSamplingDAO()
				.getAllOrderItemsforESamplingOrder(inprogressOrderId);
			}

			String prodCode = null;

			// Could update this in a thread to get latest list
			// Loop through an item group and create sample buttons

			mProductCodeList.clear();
			for (DbESamplingItemData item : items) {
				prodCode = item.productCode + "";
				// add this to an array for stats
				if (!mProductCodeList.contains(prodCode)) mProductCodeList.add(prodCode);

				LayoutInflater inflater = getLayoutInflater();

				// inflate each row
				View viewESamplingDetails = inflater.inflate(
						R.layout.esampling_details_sample, null);
				viewESamplingDetails.setBackgroundResource(R.drawable.home_view_selector);
				// Update the view with the contents
				TextView title = (TextView) viewESamplingDetails.findViewById(R.id.title);
				TextView subtitle = (TextView) viewESamplingDetails.findViewById(R.id.subtitle);


				// Update the text
				title.setText(CommercialUtil.convertToUnicodeSpecialCharacters(item.title));
				subtitle.setText(CommercialUtil.convertToUnicodeSpecialCharacters(item.itemDescription));

				Button quantityBtn = (Button) viewESamplingDetails.findViewById(R.id.quantity_button);
				quantityBtn.setVisibility(View.INVISIBLE);

				boolean bEnabled = true;
				Date currentDate = new Date();

				Date nextAvailDate = ESamplingItemGroupDataModel.getNextOrderDateForItem(item.productCode);
				long maxAllowed = ESamplingItemGroupDataModel.getItemMaxAllowed(item.productCode);

				// An item is disabled only when none of it may be ordered now and its next
				// available date lies in the future. A disabled item gets no working select
				// button, is not added to mSelectBtns, and shows "Available On" with the date
				// instead.
				if (0 == maxAllowed 
						&& nextAvailDate != null
						&& nextAvailDate.getTime() > currentDate.getTime()) {
					// next available date is in the future
					bEnabled = false;
				}

				ToggleButton selectBtn = (ToggleButton) viewESamplingDetails.findViewById(R.id.select_sample_button);

				if (bEnabled) {
					selectBtn.setChecked(false);
					selectBtn.setVisibility(View.VISIBLE);
				}
				else {
					selectBtn.setVisibility(View.INVISIBLE);
					
					TextView availOnText = (TextView) viewESamplingDetails.findViewById(R.id.available_on_txt);
					if (availOnText != null)	{
						availOnText.setVisibility(View.VISIBLE);
						availOnText.setText("Available On");
					}

					TextView availOnDate = (TextView) viewESamplingDetails.findViewById(R.id.available_on_date);
					if (availOnDate != null) {
						availOnDate.setVisibility(View.VISIBLE);
						// The format gives the abbreviated month and a two-digit day, without a
						// year.
						SimpleDateFormat format  = new SimpleDateFormat("MMM dd");
						String dateStr = format.format(nextAvailDate);
						availOnDate.setText(dateStr);
					}
					
					RelativeLayout  rl = (RelativeLayout) viewESamplingDetails.findViewById(R.id.title_and_subtitle);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// The title block is re-anchored to the left of the availability date, so the
					// texts do not overlap.
					lp.addRule(RelativeLayout.LEFT_OF, R.id.nextAvailableDate);
					rl.setLayoutParams(lp);
					
					viewESamplingDetails.setBackgroundResource(R.color.lightgray);
				}
				
				// Mark the sample as checked if this order has already order the
				// item
				if (allOrders != null) {
					for (DbOrderItemData order : allOrders) {
						if (order.getItemProductCode() == item.productCode) {
							selectBtn.setChecked(true);
							_mSampleSelected++;
							
							prodCode = item.productCode + "";
							if (!mProductCodeList.contains(prodCode)) mProductCodeList.add(prodCode);
							
							// Any item of this group that is already in the order counts as past
							// the brand-specific step, so the screen is not shown again for this
							// group.
							_bAlreadyShowBrandSpecificScreen = true;
							break;
						}
					}
				}
						
				if (bEnabled) {
					// add a click listener to select the item as an order!
					selectBtn.setOnClickListener(new View.OnClickListener() {

						public void onClick(View viewToggleButton) {
							final ToggleButton btnToggleSelected = (ToggleButton) viewToggleButton;
							
							// Update the order modification date because the order
							// will be updated
							try {
								DbESamplingOrderData inprogressOrder = Epoc.getInstance()
																			.getSamplingDAO()
																			.getOrderById(SamplingDetailActivity.this.inprogressOrderId);
								
								if (inprogressOrder != null) {
									inprogressOrder.setModifyDate(DateUtil.getCurrentTimestamp());
									Epoc.getInstance().getSamplingDAO().updateData(inprogressOrder);
								}
							} catch (EPOCException ex) {
								Epoc.log.e(this, "SAMPLING: Select button click - updateData(DbESamplingOrderData) exception: "+ ex.getMessage());
								ex.logException();
								
								// If the order's modify date cannot be saved, the rest of the
								// handler is skipped. No order item is inserted or deleted and
								// nothing is tracked for this tap.
								return;
							}
							
                            // Check the brand specific language embed of the item group
                            String sBrandSpecificLanguageEmbed = mItemGroup.getBrandSpecificLanguageEmbed(true);
                            
                            // Is Brand Specific Language available?
                            Boolean bBrandSpecificLanguageAvailable = (sBrandSpecificLanguageEmbed != null) && (sBrandSpecificLanguageEmbed.length() > 0);
                            
                            // Get the state of the toggle button after click
                            CLConstants.CLControl clControl;
                            if (btnToggleSelected.isChecked()) {
                                clControl = CLConstants.CLControl.SelectButton;
                            }
                            else {
                                clControl = CLConstants.CLControl.DeSelectButton;
                            }
                            
                            // track the tapping of the Select/De-select button
                            Epoc.getInstance().getCLTrackManager()
                                              .trackSelectedControl(getViewName(),clControl,Long.valueOf(item.productCode), "ItemId");
                            
							if (btnToggleSelected.isChecked())
							{
							    Epoc.log.i("SamplingDetailActivity - [Select] button TAPPED; "
							                            + "Sampling item group title: \""+mItemGroup.getTitle()
													    +"\"; Is Brand Specific Language available? " + (bBrandSpecificLanguageAvailable ? "[YES]" : "[NO]"));
								selectSampleItem(item);

                                // Is 'Brand Specific Language' available?
								if (bBrandSpecificLanguageAvailable && (_bAlreadyShowBrandSpecificScreen == false))
								{
									// launch brand specific info screen
									launchBrandSpecificActivity(item.productCode, sBrandSpecificLanguageEmbed);
								}
							}
							else
							{
							    Epoc.log.i("eSampling [Select] button UNCHECKED - [ItemGroupId = "
										+item.itemGroupId+"; ItemProductCode = "
										+item.productCode+"; Title = "+item.title+"]");
							    
							    if(inprogressOrderId > 0) {
								    Epoc.getInstance()
									    .getSamplingDAO()
									    .deleteOrderItemByOrderIdAndProductCode(inprogressOrderId, item.productCode);
								    
								    ArrayList<String> productCodeList = new ArrayList<String>();
								    productCodeList.add(item.productCode + "");
								    // Removal is reported with 1004, and selection elsewhere with
								    // 1003.
								    ESamplingEventTracker.getInstance().trackOrder(
								            1004, productCodeList);
								}
												    
							    // The counter is decreased even when there is no order to delete
							    // from, so it mirrors the buttons' checked states.
							    _mSampleSelected--;
								// mark button
								SelectedSamples selected = samplesSelected();
								mSelectAll.setEnabled(selected != SelectedSamples.NONEANDALL && selected != SelectedSamples.ALL);
								mReset.setEnabled(selected != SelectedSamples.NONEANDALL && selected != SelectedSamples.NONE);

								// update the order count
								ArrayList<DbOrderItemData> allOrderItems = Epoc.getInstance().getSamplingDAO().getAllOrderItemsforESamplingOrder(inprogressOrderId);
								mToolBar.updateToolBarShoppingCart(allOrderItems.size());
								
								// If user unselect all selected samples, then reset _bAlreadyShowBrandSpecificScreen flag for popping up another Brand Specific screen
								if (_mSampleSelected == 0)
								{								
									_bAlreadyShowBrandSpecificScreen = false;
								}
							}
						}
					});

					// The product code is stored on the button so that refresh and bulk
					// select/reset can map each button back to its order item.
					selectBtn.setTag(new Long(item.productCode));
					mSelectBtns.add(selectBtn);
				}

				// add to the main content area of the item group detail screen
				addViewToGroupContainer(R.id.esampling_details_samples, viewESamplingDetails);
			}

			// Setup up click listener for opening cart button
			Button cartBtn = mToolBar.getCartButton();
			cartBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Epoc.log.d(this, "Cart button clicked");
					
					
					// Setup Event Tracker for Selected a Orded Sample Item
					ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 243);

					// Post Selected Order Items to Core Lib
					StringBuffer orderedItemCodes = new StringBuffer();
					
					ArrayList<DbOrderItemData> allOrderItems = 
						Epoc.getInstance().getSamplingDAO()
							.getAllOrderItemsforESamplingOrder(inprogressOrderId);

					// This builds a pipe-separated list of the codes in the order, e.g. "12|34",
					// for the cart tracking event.
					for(DbOrderItemData item : allOrderItems) {
						if(orderedItemCodes.length() > 0) orderedItemCodes.append('|');
						orderedItemCodes.append(item.getItemProductCode());
					}
					
					Epoc.getInstance().getCLTrackManager().trackSelectedControl(
							getViewName(), CLConstants.CLControl.CartButton, orderedItemCodes, "ItemId");

			        ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 243);
								
					// go to the review selection screen
                    NavigationManager navManager = Epoc.getInstance().getNavigationManager();	                    
					// The review screen is addressed by the in-progress order id carried in the
					// path.
					NavigationItem navItem = navManager.getNavigationItem(
							"epoc://esampling/reviewSelections/" + inprogressOrderId);					
					handleNavigationItem(navItem);
				}
			});

			// setup the number of selected items
			ArrayList<DbOrderItemData> allOrderItems = Epoc.getInstance()
			.getSamplingDAO()
			.getAllOrderItemsforESamplingOrder(inprogressOrderId);
			mToolBar.updateToolBarShoppingCart(allOrderItems.size());
		}
	}
	
	
	/**
	 * The result comes back to onActivityResult with request code
	 * ACTIVITY_ESAMPLING_SHOW_BRAND_SPECIFIC.
	 */
	private void launchBrandSpecificActivity(long itemProductCode, String sBrandSpecificLanguageEmbed) {
	    if (itemProductCode == SELECT_ALL_SAMPLE_DATA_ITEMS) {
            Epoc.log.i(this, "launchBrandSpecificActivity() called for [Select All] Sample items");
        } else {
            Epoc.log.i(this, "launchBrandSpecificActivity() called for [orderId=" + inprogressOrderId +"; itemProductCode=" + itemProductCode +"]");
        }
	    
        Intent intent = new Intent(SamplingDetailActivity.this, 
                SamplingBrandSpecificActivity.class);
       
        intent.putExtra(SamplingDetailActivity.INTENT_EXTRA_ESAMPLING_ORDER_ID, inprogressOrderId);
        intent.putExtra(SamplingDetailActivity.INTENT_EXTRA_ESMAMPLING_DB_ITEM_PRODUCT_CODE, itemProductCode);
        intent.putExtra(SamplingDetailActivity.INTENT_EXTRA_ESMAMPLING_BRAND_SPECIFIC_LANGUAGE_EMBED, sBrandSpecificLanguageEmbed);
    

        // Set Animation effect when ExitSamplingBrandSpecificActivity is launched to go back to the previous screen
        intent.putExtra(KEY_SLIDE_FADE_IN_ANIMATION, R.anim.slide_down_fade_in);
        intent.putExtra(KEY_SLIDE_FADE_OUT_ANIMATION, R.anim.slide_down_fade_out);

        startActivityForResult(intent, ACTIVITY_ESAMPLING_SHOW_BRAND_SPECIFIC);
        // animate to show the detail with an overlay
        overridePendingTransition(R.anim.slide_up_fade_in, R.anim.slide_up_fade_out);
    }
	

    /**
     * Use this callback on when activities return information for sending back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
            // Always call the superclass so it can save the view.
            super.onActivityResult(requestCode, resultCode, intentData);
            
            // This is set for every returning result, not only for the brand-specific request. The
            // next resume then skips view-appeared tracking once and clears the flag.
            mBackFromBrandSpecificScreen = true;
    
            if (resultCode == RESULT_OK && requestCode == ACTIVITY_ESAMPLING_SHOW_BRAND_SPECIFIC) {
                    String msg = intentData.getStringExtra(SamplingDetailActivity.INTENT_EXTRA_ESAMPLING_DONE_SHOWING_BRAND_SPECIFIC_ACTIVITY);
                    Epoc.log.i(this, "onActivityResult() - return here from SamplingBrandSpecificActivity -> [Done] button clicked!");
                    Epoc.log.i(this, "onActivityResult() - message from SamplingBrandSpecificActivity: " + msg);
            
                    // Set flag true as already popping up 'Brand Specific' screen after 1st sample item button User clicked
                    long eSamplingDbItemProductCode = intentData.getLongExtra(SamplingDetailActivity.INTENT_EXTRA_ESMAMPLING_DB_ITEM_PRODUCT_CODE, -1);
                    
                    // Any product code other than the -1 default, including the Select All
                    // sentinel, marks the brand-specific screen as already shown. This stops it
                    // from popping up again on later selections.
                    if (eSamplingDbItemProductCode != -1) {
                        _bAlreadyShowBrandSpecificScreen = true;
                    }
                    
            }
    }
	
	
	/**
	 * Selects a sample item
	 * 
	 * @param item
	 */
	private void selectSampleItem(DbESamplingItemData item) {
		// track the order
        try {
            Epoc.log.d("Select button is checked" + (inprogressOrderId > 0 ? " - found in progress order successfully" : ""));
            if (inprogressOrderId > 0) {
                DbRosterItemData rosterItem = Epoc.getInstance()
                .getSamplingDAO()
                .getRosterItemByProductCode(item.productCode);
                // The order item is created with the roster's maximum allowed quantity for this
                // product.
                DbOrderItemData orderItem = new DbOrderItemData(
                        rosterItem.getMaxAllowed(), inprogressOrderId,
                        item.productCode);
    
                long value = Epoc.getInstance().getSamplingDAO()
                .insertData(orderItem);
                
                if (value != -1) {
				    Epoc.log.i("eSampling inserting orderData successfully - [ItemGroupId = "
							+item.itemGroupId+"; ItemProductCode = "
							+item.productCode+"; Title = "+item.title+"]");
                
                    ArrayList<String> productCodeList = new ArrayList<String>();
                    productCodeList.add(item.productCode + "");
                    ESamplingEventTracker.getInstance().trackOrder(
                            1003, productCodeList);
                }
            }
            // The counter is increased even if the insert was skipped for lack of an order,
            // keeping it in step with the checked button.
            _mSampleSelected++;
            // mark button
            SelectedSamples selected = samplesSelected();
            mSelectAll.setEnabled(selected != SelectedSamples.NONEANDALL && selected != SelectedSamples.ALL);
            mReset.setEnabled(selected != SelectedSamples.NONEANDALL && selected != SelectedSamples.NONE);



            // update the order count
            ArrayList<DbOrderItemData> allOrderItems = Epoc.getInstance().getSamplingDAO().getAllOrderItemsforESamplingOrder(inprogressOrderId);
            mToolBar.updateToolBarShoppingCart(allOrderItems.size());
        } catch (EPOCException ex) {
            Epoc.log.e(this, "SAMPLING: Select button click - insertData(DbOrderItemData) exception: "+ ex.getMessage());
            ex.logException();
        }
	}

	
	/**
	 * Whether all samples or none are selected
	 * 
	 * @return
	 */
	private SelectedSamples samplesSelected() {
		// Buttons are compared against the counter. With 3 buttons, a count of 0 gives NONE, 1 or
		// 2 gives SOME, and 3 gives ALL. With no buttons and a count of 0 the result is
		// NONEANDALL, which disables both Select All and Reset.
		return _mSampleSelected == mSelectBtns.size()
				? _mSampleSelected == 0 ? SelectedSamples.NONEANDALL : SelectedSamples.ALL
				: _mSampleSelected == 0 ? SelectedSamples.NONE : SelectedSamples.SOME;
	}

	
	/**
	 * Refresh sample selection buttons so that they match the items of the
	 * in-progress order
	 */
	private void refreshSampleSelectButtons() {
		// find matching order items
		ArrayList<DbOrderItemData> allOrders = null;
		if (inprogressOrderId > 0
		        && Epoc.getInstance().getSamplingDAO() != null) {
			allOrders = Epoc.getInstance().getSamplingDAO().getAllOrderItemsforESamplingOrder(inprogressOrderId);
		}

		// loop through the Select buttons
		for (int i = 0; i < mSelectBtns.size(); i++) {
			boolean isOrderItem = false;
			ToggleButton selectBtn = mSelectBtns.get(i);
			if (allOrders != null) {
				for (DbOrderItemData order : allOrders) {
					// The tag was set to the item's product code as a Long when the button was
					// created. Only enabled items have a button in mSelectBtns.
					if (order.getItemProductCode() == ((Long) selectBtn.getTag()).longValue()) {
						isOrderItem = true;
						break;
					}
				}
			}

			// force trigger event
			if ((isOrderItem && !selectBtn.isChecked())
					|| (!isOrderItem && selectBtn.isChecked())) {
				// performClick flips the button and runs its click listener, so the order item is
				// inserted or deleted, and the counter, Select All/Reset states, cart count and
				// tracking are updated just as for a user tap.
				selectBtn.performClick();
			}

			// update the cart
            if (Epoc.getInstance().getSamplingDAO() != null) {
                ArrayList<DbOrderItemData> allOrderItems = Epoc.getInstance().getSamplingDAO().getAllOrderItemsforESamplingOrder(inprogressOrderId);   	
                mToolBar.updateToolBarShoppingCart(allOrderItems.size());
            }
		}
	}

	
	/**
	 * Setup the [Select All] button
	 */
	private void setupSelectAllButton() {
		mSelectAll = (Button) findViewById(R.id.select_all_button);
		SelectedSamples selected = samplesSelected();

		mSelectAll.setEnabled(selected != SelectedSamples.NONEANDALL && selected != SelectedSamples.ALL);
		mSelectAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// get the brand specific language embed of the item group
                String sBrandSpecificLanguageEmbed = mItemGroup.getBrandSpecificLanguageEmbed(true);

                boolean bBrandSpecificLanguageAvailable = (sBrandSpecificLanguageEmbed != null) && (sBrandSpecificLanguageEmbed.length() > 0);

                Epoc.log.i("SamplingDetailActivity - [Select All] button clicked; "
			                            + "Sampling item group title: \""+mItemGroup.getTitle()
									    +"\"; Is Brand Specific Language available? " + (bBrandSpecificLanguageAvailable ? "[YES]" : "[NO]"));
                
                boolean bNoneSelected = (_mSampleSelected == 0);
                new SelectAllOrResetAsyncTask().execute( new Boolean(true) );
				
                // The brand-specific screen is offered on Select All only when the selected count
                // was zero before the task started.
                if (bNoneSelected && bBrandSpecificLanguageAvailable) {
                    // launch brand specific info screen
                    launchBrandSpecificActivity(SELECT_ALL_SAMPLE_DATA_ITEMS, sBrandSpecificLanguageEmbed);
                }
			} // end of onClick()
		});
	}

	
	/**
	 * Setup the [Reset] button
	 */
	private void setupResetButton() {
		mReset = (Button) findViewById(R.id.reset_sample_button);
		SelectedSamples selected = samplesSelected();

		mReset.setEnabled(selected != SelectedSamples.NONEANDALL && selected != SelectedSamples.NONE);

		mReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Epoc.log.d("Reset button clicked");
				new SelectAllOrResetAsyncTask().execute( new Boolean(false) );
				// Reset re-arms the brand-specific screen for the next selection.
				_bAlreadyShowBrandSpecificScreen = false;
			}
		});
	}
	

	private class SelectAllOrResetAsyncTask extends AsyncTask<Boolean, Void, Void> {

	    private boolean selectAll = false;
	    /**
	     * The array is sized from mSelectBtns when the task is constructed, which happens on the
	     * UI thread in the click handler.
	     */
	    private boolean[] checkStateForBtns = new boolean[mSelectBtns.size()];
	    
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            // The snapshot is taken on the UI thread before the background work starts, so the
            // background step can record the intended new state per index without touching any
            // button. onPostExecute then applies these states.
            int index=0;
            for (ToggleButton tb : mSelectBtns) {
                this.checkStateForBtns[index++] = tb.isChecked();
            }

            // show a progress dialog while the order is updated
            showLoadingDialog("Please wait...");
        }
        
        @Override
        protected Void doInBackground(Boolean... params) {
            this.selectAll = params[0];
            
            // This runs off the UI thread, so all database writes for bulk select/reset happen
            // here.
            handleSelectAllOrReset( this.selectAll, checkStateForBtns );
            
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // The loading dialog must also be closed when the task is cancelled, or it would stay
            // on screen.
            closeLoadingDialog();
        }
        
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            closeLoadingDialog();
            
            int index=0;
            for (ToggleButton tb : mSelectBtns) {
                // setChecked does not fire the OnClickListener, so applying the stored states here
                // never re-runs the per-item insert or delete logic or its tracking.
                if(tb.isChecked() != this.checkStateForBtns[index]) {
                    tb.setChecked( this.checkStateForBtns[index] );
                }
                index++;
            }
            
            SelectedSamples selected = samplesSelected();
            mSelectAll.setEnabled(selected != SelectedSamples.NONEANDALL && selected != SelectedSamples.ALL);
            mReset.setEnabled(selected != SelectedSamples.NONEANDALL && selected != SelectedSamples.NONE);

            // update the order count
            ArrayList<DbOrderItemData> allOrderItems = 
                Epoc.getInstance().getSamplingDAO()
                    .getAllOrderItemsforESamplingOrder(inprogressOrderId);
            
            mToolBar.updateToolBarShoppingCart(allOrderItems.size());
        }
	}
	
	
    /**
     * handles the logic for select all or reset
     * 
     * @param selectAllOrReset true to select all, false to reset
     */
    private void handleSelectAllOrReset(boolean selectAllOrReset, boolean[] checkStateForBtns) {

        // Select All acts only on buttons that are currently unchecked, and Reset acts only on
        // checked ones. For example, with buttons [on, off, off], Select All inserts items 2 and
        // 3, and Reset removes item 1.
        boolean buttonSelectCriteria = !selectAllOrReset;

        // Update the order modification date because the order will be updated
        DbESamplingOrderData inprogressOrder = Epoc.getInstance().getSamplingDAO().getOrderById(inprogressOrderId);
        if (inprogressOrder != null) {
            inprogressOrder.setModifyDate(DateUtil.getCurrentTimestamp());
            try {
                Epoc.getInstance().getSamplingDAO().updateData(inprogressOrder);
            } catch (EPOCException e) {
                Epoc.log.e("Eror updating in progress Order");
                e.logException();
            }
        }
        
        // track order if inprogressOrder was found
        if (inprogressOrderId > 0) {
            Epoc.log.d("found in progress order successfully");
            long productCode;
            ArrayList<String> productCodeList = new ArrayList<String>();
            int index=0;
            for (ToggleButton tb : mSelectBtns) {
                if (tb.isChecked() == buttonSelectCriteria) {
                    productCode = (Long) tb.getTag();
                    DbRosterItemData rosterItem = Epoc.getInstance().getSamplingDAO().getRosterItemByProductCode(productCode);
                    DbOrderItemData orderItem = new DbOrderItemData(rosterItem.getMaxAllowed(), inprogressOrderId, productCode);
                    if (selectAllOrReset) {
                        try {
                            long value = Epoc.getInstance().getSamplingDAO().insertData(orderItem);
                            // Only inserts that return something other than -1 are counted,
                            // reported and marked checked. A failed insert leaves that button's
                            // snapshot state unchanged.
                            if (value != -1) {
                                Epoc.log.i("eSampling inserting orderData successfully - "+
                                          "[ItemProductCode = "+productCode+"]");
                                productCodeList.add(productCode + "");
                                checkStateForBtns[index] = true;
                                _mSampleSelected++;
                            }
                        } catch (EPOCException e) {
                            Epoc.log.e("Error inserting order data");
                            e.logException();
                        }
                    } else {
                        Epoc.getInstance().getSamplingDAO()
                            .deleteOrderItemByOrderIdAndProductCode(inprogressOrderId, productCode);
                        
                        Epoc.log.i("eSampling deleting orderData successfully - [ItemProductCode = "+productCode+"]");
                        
                        productCodeList.add(productCode + "");
                        checkStateForBtns[index] = false;
                        _mSampleSelected--;
                    }
                }
                // The index must advance for every button, including skipped ones, so it stays
                // aligned with checkStateForBtns and mSelectBtns.
                index++;
            }
            
            String productCodes = TextUtils.join("|", productCodeList);
            // track based on select or reset
            if (selectAllOrReset) {
                // track a bulk select
                Epoc.getInstance().getCLTrackManager()
                    .trackSelectedControl(getViewName(),
                    CLConstants.CLControl.SelectAllButton, productCodes, "ItemId");

                ESamplingEventTracker.getInstance().trackOrder(1003, productCodeList);
            } else {
                // track a bulk unselect in core
                Epoc.getInstance().getCLTrackManager()
                    .trackSelectedControl(getViewName(),
                            CLConstants.CLControl.ResetButton, productCodes, "ItemId");

                ESamplingEventTracker.getInstance().trackOrder(1004, productCodeList);
            }
        }
    }
	

	/**
	 * Setup the [Contact Manu] button
	 */
	private void setupContactManuToolbarButton() {
	    if (mItemGroup != null) {
            Button contactManuBtn = mToolBar.getContactManuButton();
            if (ContactManuDAO.hasContactManuInfo(mItemGroup.getEpocDrugId())) {
                contactManuBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // track the tapping of the toolbar button
                        Epoc.getInstance().getCLTrackManager().trackSelectedControl(
                                getViewName(), CLConstants.CLControl.ContactMfrButton, Long.valueOf(mItemGroup.getItemGroupId()), "GroupId");
                        
                        Epoc.log.d("contactmanu_bar_button clicked");

                        NavigationItem navItem = ContactManuListActivity.createNavItem(mItemGroup.getEpocDrugId(), null);
                        handleNavigationItem(navItem);
                        
                        ContactManuEventTracker.INSTANCE.contactManuLinkTapped(99, 243L, mItemGroup.getItemGroupId()+"");
                    }

                });
                contactManuBtn.setVisibility(View.VISIBLE);
            }
            else {
                contactManuBtn.setVisibility(View.GONE);
            }
        }
        else {
            Epoc.log.e("setupContactManuToolbarButton: mItemGroup is null.");
        }
	}
	

	/**
	 * Sets up the view other samples button
	 */
	private void setupViewOtherSampleButton() {
		Button viewOther = (Button) findViewById(R.id.button_view_other_samples);

		final Long itemGroupId = getItemGroupId();
		// add click handler for other samples
		viewOther.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Epoc.log.d("button_view_other_samples clicked");
				Epoc.getInstance().getCLTrackManager()
						.trackSelectedControl(getViewName(),
								CLConstants.CLControl.AddOtherSamplesButton,
								itemGroupId, "GroupId");
				
				ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99,
						243);
				
				if (mUseFinishToViewOtherSamples) {
					finish();
				}
				else {
		    		NavigationItem navItem = Epoc.getInstance()
		    			.getNavigationManager()
		    			.getNavigationItem(
		    					"epoc://esampling/closet");
		
		    		handleNavigationItem(navItem);
				}
			}
		});
	}
	

	/**
	 * Given an id get an array of available items
	 * 
	 * @param id
	 * @return
	 */
	private ArrayList<DbESamplingItemData> getAvailableItems(long id) {
		// An empty list is returned when the sampling DAO is not available.
		ArrayList<DbESamplingItemData> availableItems = new ArrayList<DbESamplingItemData>();
		
		if (Epoc.getInstance().getSamplingDAO() != null) 
		{
	    // get all items
	    ArrayList<DbESamplingItemData> items = Epoc.getInstance()
		    .getSamplingDAO()
		    .getAllItemsForItemGroupById(id);
	
	    // loop each sample icon and if can be ordered return as available
	    for (DbESamplingItemData item : items) {
	    	// Items that cannot be ordered are left out entirely, so they get no row, no button
	    	// and no entry in the product code list.
	    	if (ESamplingItemGroupDataModel.itemCanBeOrdered(item.productCode)) {
				availableItems.add(item);
		    }
	    }
		}
	
		return availableItems;
	}
	

	/**
	 * Builds the header view showing the item group
	 */
	protected View getNavigationItemView(NavigationItem navItem) {
		View view = null;

		LayoutInflater inflater = getLayoutInflater();
		view = inflater.inflate(R.layout.esampling_closet_item2, null);
		view.setBackgroundResource(R.drawable.home_view_selector);
		
		if (mItemGroup != null) {
			if (mItemGroup.getImageUrl() != null) {
				final ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);

				final Handler imgHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {

						// checked downloaded image against imageUrl
						Epoc.log.i(this, "DOWNLOADED " + msg.obj);

						// For MSG_IMAGE_DOWNLOADED, obj holds the image location as a string. For
						// MSG_IMAGE_OUTOFMEMORY, a fallback drawable is shown.
						if (msg.what == ImageDownloadService.MSG_IMAGE_DOWNLOADED) {

							try {
								imageView.setImageURI(Uri.parse((String) msg.obj));
								// Loading images can exhaust memory, so an OutOfMemoryError is
								// caught and logged with the file size instead of crashing.
								System.gc();
					    } //Catch current memory exceptions
					    catch (OutOfMemoryError e) {

					    	Epoc.log.e(
									"Not enough memory available to set image (could be corrupted or bad URI): "
									+ msg.obj);
							File file = new File((String) msg.obj);
							if (file != null) {
								Epoc.log.e("Original image size: "+ file.length());
							}
						}
					}
					else if(msg.what == ImageDownloadService.MSG_IMAGE_OUTOFMEMORY){
					//Catch out of memory exceptions
				    	try {
				    		imageView.setImageResource(R.drawable.imageoutofmemory);
				    	} catch (OutOfMemoryError e) {
				    		Epoc.log.e("Not enough memory available to set out of memory image");
				    	}
				   }
				 }
			 };

			 Epoc.getInstance().getImageDownloadService()
			 	.setOrDownloadImageFor(mItemGroup.getImageUrl(), imageView, imgHandler);
			}

			// set labels

			String sTitle;
			if (mItemGroup != null && mItemGroup.getTitle() != null) {
				sTitle = CommercialUtil.convertToUnicodeSpecialCharacters(mItemGroup.getTitle());
		} else {
			// Without a group title, the navigation item's title is shown.
			sTitle = navItem.getTitle();
		}

		((TextView) view.findViewById(R.id.esampling_title)).setText(sTitle);
		if (mItemGroup.getShortDesc() != null) {
			((TextView) view.findViewById(R.id.esampling_short_desc)).setText(mItemGroup.getShortDesc());
		}
		if (mItemGroup.getSponsor() != null) {
			((TextView) view.findViewById(R.id.esampling_sponsor)).setText(mItemGroup.getSponsor());
		}


		((Button) view.findViewById(R.id.esampling_bbwlink)).setHeight(5);
		((ImageView) view.findViewById(R.id.arrow)).setVisibility(View.GONE);

		
		// The navigation item is kept on the header view as its tag.
		view.setTag(navItem); // set the navItem
		} else {
			Epoc.log.e("getNavigationItemView: mItemGroup was null.");
        }

		return view;
	}

	
	/**
	 * Track clicking on the the BBW link and open a modal webkit for viewing
	 * the details
	 * 
	 * @param view
	 */
	public void handleBBWLink(View view) {
		// get the type of view
		Epoc.getInstance().getCLTrackManager()
		.trackSelectedControl(getViewName(), CLConstants.CLControl.BBWPILink, getItemGroupId(), "GroupId");

		// 243 is the same screen id this activity uses in its own tracking calls.
		CommercialUtil.handleBBWLink(view, SamplingDetailActivity.this, 243);
	}

	@Override
	public CLConstants.CLView getViewName() {
		return CLConstants.CLView.SampleDetailView;
	}

	/**
	 * Returns the itemgroup id as a Long used for clicking on the items
	 */
	public Long getItemGroupId() {
		// This returns null when no item group was loaded. Tracking calls receive that null as the
		// group id.
		Long id = null;
		if (mItemGroup != null) {
			id = mItemGroup.getItemGroupId();
		}

		return id;
	}
}
