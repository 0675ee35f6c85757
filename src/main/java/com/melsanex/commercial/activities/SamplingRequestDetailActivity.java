package com.melsanex.commercial.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.sqllite.data.DbHistoricalItemGroupData;
import com.melsanex.commercial.sqllite.data.DbHistoricalOrderData;
import com.melsanex.commercial.sqllite.data.DbHistoricalOrderItemData;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.cl.CLConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Displays relevant metadata for a sampling item group requested by the user.
 */
public class SamplingRequestDetailActivity extends SherlockBaseActivity implements View.OnClickListener {
	/**
	 * Title of the item group.
	 */
	private String mItemGroupTitle;
	/**
	 * Short description of the item group.
	 */
	private String mItemGroupShortDesc;
	/**
	 * String indicating which item groups these historical order items represent.
	 */
	private String mItemGroupId;
	/**
	 * String that gives date-and-time of when this/these order(s) was(were) placed.
	 * Is part of the client-side data of this View.
	 */
	private String mRequestedOnStr;
	/**
	 * Historical order ID that defined what individual items were ordered.  Parsed from the
	 * epoc:// URI.
	 */
	private long mHistoricalOrderId = -1;
	/**
	 * Copied from the item group. The embed text goes to setupSafetyISIView and the link text and
	 * URI go to setupPIView in applyDrawState.
	 */
	private String mClinicalContentEmbed;
	private String mClinicalLinkText;
	private String mClinicalLinkUri;

	/**
	 * mActivityIsVisible is true between onStart and onStop. mActivityRestarted is set in
	 * onRestart and cleared at the end of onStart, so applyDrawState draws only on the first start
	 * after onCreate.
	 */
	private boolean mActivityIsVisible;
	private boolean mActivityRestarted;
	
	/**
	 * Row views are built once by refreshDrawStateFromDb in onCreate and only attached in
	 * applyDrawState.
	 */
	private ArrayList<View> mViews;

	/**
	 * This function attempts to return the locally cached last-updated date associated with one of the supplied
	 * order items.
	 * 
	 * @param rowDatum
	 *            The historical order item data from which the last-updated time will be culled.
	 * @param showLabel
	 *            Flag indicating whether the string should be with or without the last-updated label.
	 * @param context
	 *            Used by this function to load string resources.
	 * @return The last updated string, or the "unknown" string if the date can't be parsed.
	 */
	public static String getLastUpdatedString(DbHistoricalOrderItemData rowDatum, boolean showLabel, Context context)
	{
		EPAssert.assertNotNull("The HistoricalOrderItemData supplied is null!", rowDatum);
		EPAssert.assertNotNull("The context is null!", context);
		String lastUpdatedString = null;
		Date dateObject = null;
		if (true == showLabel)
		{
			// Fallback kept when the modify date cannot be parsed.
			lastUpdatedString = context.getString(R.string.esampling_last_updated) + context.getString(R.string.esampling_unknown);
		}
		else
		{
			lastUpdatedString = context.getString(R.string.esampling_unknown);
		}
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            // The modify date is read in the default time zone of the device's date format, i.e.
            // as local time. This differs from the order create date, which refreshDrawStateFromDb
            // reads as GMT.
            sdf.setTimeZone(DateFormat.getDateFormat(Epoc.getAppContext()).getTimeZone());
            dateObject = sdf.parse(rowDatum.getModifyDate());
        }
        catch (ParseException pe) {
            Epoc.log.d("Failed to parse historical order item date");
        }    
		if (dateObject != null)
		{
			// MM/dd/yyyy
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			if (true == showLabel)
			{
				lastUpdatedString = context.getString(R.string.esampling_last_updated) + sdf.format(dateObject);
			}
			else
			{
				lastUpdatedString = sdf.format(dateObject);
			}
		}
		return lastUpdatedString;
	}
	
	/**
	 * Called to instantiate a view to be inserted into the ScrollView.  It is called from
	 * refreshDrawStateFromDb().
	 * @param navItem - The NavigationItem object to extract the URI from.
	 * @param orderItems - The historical order items to search for the item the URI refers to.
	 * @return The Navigation Item's view.
	 */
	protected View getNavigationItemView(NavigationItem navItem, ArrayList<DbHistoricalOrderItemData> orderItems) {
		EPAssert.assertNotNull("Invalid NavigationItem supplied.", navItem);
		EPAssert.assertNotNull("Invalid orderItems supplied.", orderItems);
		// Get the URI's "resourceUri" [item group URI], "historicalOrderId" [historical order unique ID],
		// and "productCode" [historical order item product code.]
		Uri uri = navItem.getUri();
		EPAssert.assertNotNull("NavItem doesn't contain a URI", uri);
		// A missing parameter becomes 0, so it matches only a row whose value is also 0.
		long historicalOrderId = CommercialUtil.getQueryParameterAsLong(uri, "historicalOrderId", 0);
		long productCode = CommercialUtil.getQueryParameterAsLong(uri, "productCode", 0);
		String resourceUri = CommercialUtil.getQueryParameterAsString(uri, "resourceUri", null);
		// Find out if this order item has the product code we're looking for.
		DbHistoricalOrderItemData rowDatum = null;
		if (orderItems != null) {
			for(DbHistoricalOrderItemData curRowDatum : orderItems) {
				// A row matches only when order id, product code and resource URI all agree; the
				// first match wins.
				if (curRowDatum.getHistoicalOrderId() == historicalOrderId
						&& curRowDatum.getProductCode() == productCode
						&& curRowDatum.getResourceUri().equals(resourceUri)) {
					rowDatum = curRowDatum;
					break;
				}
			}
		}
		EPAssert.assertNotNull("Couldn't find row datum for historicalOrderId " + historicalOrderId
				+ ", resourceUri " + resourceUri + ", productCode " + productCode, rowDatum);				
		View view = null;
		// When no row matches, nothing is inflated and null is returned.
		if (rowDatum != null) {
			// We found the necessary order item object so we can now prepare the
			// Historical Order/Item stuff.
			view = getLayoutInflater().inflate(R.layout.esampling_request_detail_item, null);
			EPAssert.assertNotNull("Can't inflate View", view);
			if (view != null) {
				String delimitedText = rowDatum.getTitle();
				if (CommercialUtil.isNullOrZeroLenString(delimitedText) == true) {
					delimitedText = "";					
				}
				setTextViewText(view, R.id.esampling_request_detail_item_leftColumn_title,
						CommercialUtil.convertToUnicodeSpecialCharacters(delimitedText));
				delimitedText = rowDatum.getItemDescription();
				if (delimitedText != null && delimitedText.length() > 0) {
					delimitedText = CommercialUtil.convertToUnicodeSpecialCharacters(delimitedText);
				} else {
					delimitedText = "";
				}					
				setTextViewText(view, R.id.esampling_request_detail_item_leftColumn_shortDesc,
						CommercialUtil.convertToUnicodeSpecialCharacters(delimitedText));
				setTextViewText(view, R.id.esampling_request_detail_item_leftColumn_quantity,
						getQuantityString(rowDatum, true));
				setTextViewText(view, R.id.esampling_request_detail_item_rightColumn_Status,
						getStatusString(rowDatum));
				setTextViewText(view, R.id.esampling_request_detail_item_rightColumn_LastUpdateValue,
						getLastUpdatedString(rowDatum, false, this));
				// The tag carries the NavigationItem that onClick routes to.
				view.setOnClickListener(this);
				view.setTag(navItem);
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		Object o = v.getTag();
		if( o != null && o instanceof NavigationItem ) {
			ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 251);
			
			// Track the link usage
			String prodCode = CommercialUtil.getQueryParameterAsString(((NavigationItem) o).getUri(), "productCode", "");
			Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.OrderItemButton, mHistoricalOrderId, "OrderId", prodCode, "ItemId");
			
			handleNavigationItem( (NavigationItem) o );
		}
	}
    @Override
    public CLConstants.CLView getViewName() {
        return CLConstants.CLView.SampleOrderHistoryItemGroupView;
    }

	/**
	 * Returns null until refreshDrawStateFromDb sets mItemGroupId from the item group's numeric
	 * id.
	 */
	public Long getItemGroupId() {
		Long l = null;
		if (mItemGroupId != null) {
			l = Long.parseLong(mItemGroupId);
		}
		return l;
	}    
    /**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Epoc.log.v("Alex: SamplingRequestDetailActivity onCreate entry");
		super.onCreate(savedInstanceState);
		// Clear the booleans that
		// indicate if the Activity
		// is visible or has been
		// restarted.
		mActivityIsVisible = false;
		mActivityRestarted = false;
		mViews = new ArrayList<View>();
		// Set the main content.
		setContentView( R.layout.esampling_request_detail_main );
		// Rows are built here once; onStart only attaches them.
		refreshDrawStateFromDb();
		Epoc.log.v("Alex: SamplingRequestDetailActivity onCreate exit");
	}
	/**
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	public void onRestart() {
		Epoc.log.v("Alex: SamplingShippingDetailActivity onRestart entry");
		super.onRestart();
		mActivityRestarted = true;
		Epoc.log.v("Alex: SamplingShippingDetailActivity onRestart exit");
	}
	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		Epoc.log.v("Alex: SamplingRequestDetailActivity onStart entry");
		super.onStart();
		mActivityIsVisible = true;
	    // Must run after mActivityIsVisible is set and before mActivityRestarted is cleared. On a
	    // restart it skips drawing, so views added on the first start are not added a second time.
	    applyDrawState();
		mActivityRestarted = false;
		Epoc.log.v("Alex: SamplingRequestDetailActivity onStart exit");
		ESamplingEventTracker.getInstance().trackScreenEnter(251);
        Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName(), mHistoricalOrderId, "OrderId", mItemGroupId, "GroupId");
	}
	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		Epoc.log.v("Alex: SamplingRequestDetailActivity onStop entry");
		super.onStop();
		mActivityIsVisible = false;
		Epoc.log.v("Alex: SamplingRequestDetailActivity onStop exit");
	}
	
	/**
	 * This function causes the local, cached string representing an order item's quantity to be used.
	 * 
	 * @param orderItemData
	 *            Data of the order item in question.
	 * @param includeLabel
	 *            Flag indicating whether the string should be with or without the "Qty:" label.
	 * 
	 * @return The quantity string.
	 */
	public static String getQuantityString( DbHistoricalOrderItemData orderItemData, boolean includeLabel )
	{
		EPAssert.assertNotNull("The HistoricalOrderItemData supplied is null!", orderItemData);
		String result = null;
		if (true == includeLabel)
		{
			// These placeholders survive only when orderItemData is null.
			result = "Qty: x ?";
		}
		else
		{
			result = "x ?";
		}
		if (orderItemData != null)
		{
			// Get the quantities.
			long quantityGranted = orderItemData.getQuantityGranted();
			long quantityOrdered = orderItemData.getQuantityOrdered();
			// Items of type "E" show "Email" instead of a count.
			if (orderItemData.getType().equalsIgnoreCase("E")) {
				result = "Email";
			} else if (-1 != quantityGranted)
			{
				result = (new StringBuilder()).append( (includeLabel ? "Qty: x " : "x ") ).append(quantityGranted).append("").toString();
			}
			else
			{
				result = (new StringBuilder()).append( (includeLabel ? "Qty: x " : "x ") ).append(quantityOrdered).append("").toString();
			}
		}
		return result;
	}
	/**
	 * This function determines the status of a supplied order item.
	 * 
	 * @param orderItemData
	 *            Data of the order item in question.
	 * @return The status, or "Processing" if none is set.
	 */
	public static String getStatusString(DbHistoricalOrderItemData orderItemData) {
		EPAssert.assertNotNull("The HistoricalOrderItemData supplied is null!", orderItemData);
		String result = "";
		if (orderItemData != null) {
			// Get the status string.
			String statusString = orderItemData.getStatus();
			if( statusString != null && statusString.length() > 0 ) {
				result = statusString;
			} else {
				result = "Processing";
			}
		}
		return result;
	}
	/**
	 * This function determines the status message of a supplied order item.
	 * 
	 * @param orderItemData
	 *            Data of the order item in question.
	 * @return The status message, or an empty string if none is set.
	 */
	public static String getStatusMessage(DbHistoricalOrderItemData orderItemData) {
		EPAssert.assertNotNull("The HistoricalOrderItemData supplied is null!", orderItemData);
		String result = "";
		if (orderItemData != null) {
			// Get the status message.
			String statusString = orderItemData.getStatusMsg();
			if( statusString != null && statusString.length() > 0 ) {
				result = statusString;
			}
		}
		return result;
	}
	/**
	 * This function determines the tracking number of a supplied order item.
	 * 
	 * @param orderItemData
	 *            Data of the order item in question.
	 * @return The tracking number, or "-" if none is set.
	 */
	public static String getTrackingString(DbHistoricalOrderItemData orderItemData) {
		EPAssert.assertNotNull("The HistoricalOrderItemData supplied is null!", orderItemData);
		String result = "";
		if (orderItemData != null) {
			// Get the tracking number.
			String statusString = orderItemData.getTrackingNumber();
			if( statusString != null && statusString.length() > 0 ) {
				result = statusString;
			} else {
				result = "-";
			}
		}
		return result;
	}

	/**
	 * This function drives the redrawing of the Activity's main content.
	 */
	void applyDrawState() {
		// Draws only while visible and not on a restart.
		boolean bDraw = true;
		if (false == mActivityIsVisible) {
			bDraw = false;
		}
		if (true == mActivityRestarted) {
			bDraw = false;
		}
		Epoc.log.v("Alex: SamplingRequestDetailActivity applyDrawState entry; bDraw="
				+ bDraw + ", mActivityIsVisible=" + mActivityIsVisible
				+ ", mActivityRestarted=" + mActivityRestarted);
		if (bDraw == true) {
			// mViews is filled in refreshDrawStateFromDb only when the order has items.
			EPAssert.assertNotNull("The cache of View objects is empty.", mViews);
			View itemGroupInfoView = getLayoutInflater().inflate(R.layout.esampling_request_detail_title, null);
			setTextViewText(itemGroupInfoView, R.id.esampling_request_detail_title_title,
					CommercialUtil.convertToUnicodeSpecialCharacters(mItemGroupTitle));
			setTextViewText(itemGroupInfoView, R.id.esampling_request_detail_title_shortDesc,
					CommercialUtil.convertToUnicodeSpecialCharacters(mItemGroupShortDesc));
			setTextViewText(itemGroupInfoView, R.id.esampling_request_detail_title_requestedOn, mRequestedOnStr);
			// The title block is inflated fresh on each draw.
			addViewToGroupContainer(R.id.esampling_request_detail_itemGroupInfo, itemGroupInfoView);
			CommercialUtil.setupSafetyISIView(mClinicalContentEmbed, R.id.esampling_request_detail_isi, null, this);
			CommercialUtil.setupPIView(mClinicalLinkText, mClinicalLinkUri, R.id.esampling_request_detail_pi, this,
			                251, mItemGroupId);
			setViewContainerTitle(R.id.esampling_request_detail_items, "Request Status");
			for(View view : mViews) {
				addViewToGroupContainer(R.id.esampling_request_detail_items, view);
			}
		}
		Epoc.log.v("Alex: SamplingRequestDetailActivity applyDrawState exit");
	}
	/**
	 * Obtains, from the back-end database, requisite data to provide this Activity with data to
	 * draw itself.
	 */
	private void refreshDrawStateFromDb() {
		Epoc.log.v("Alex: refreshDrawStateFromDb entry");
		DbHistoricalItemGroupData itemGroup = null;
		DbHistoricalOrderData order = null;
		ArrayList<DbHistoricalOrderItemData> orderItems = null;
		Uri uri = this.navItem.getUri();
		EPAssert.assertNotNull("Navigation Item's URI is null", uri);
		String historicalOrderIdStr = null;
		String resourceUri = null;
		if (uri != null) {
			resourceUri = uri.getQueryParameter("resourceUri");
			historicalOrderIdStr = uri.getQueryParameter("historicalOrderId");
			EPAssert.assertTrue("Empty historical item group resource URI",
					resourceUri != null && resourceUri.length() > 0);
			if (historicalOrderIdStr != null && historicalOrderIdStr.length() > 0) {
				// mHistoricalOrderId stays -1 when the parameter is missing.
				mHistoricalOrderId = Long.parseLong(historicalOrderIdStr);
			} else {
				EPAssert.assertTrue("Empty historical item group ID", false);
			}
		}			
		if (Epoc.getInstance().getSamplingDAO() != null) {
			order = Epoc.getInstance().getSamplingDAO().getHistoricalOrder(mHistoricalOrderId);			
			itemGroup = Epoc.getInstance().getSamplingDAO().getHistoricalItemGroup(resourceUri);
			orderItems = Epoc.getInstance().getSamplingDAO().getAllHistoricalOrderItems(mHistoricalOrderId, resourceUri);
			mItemGroupTitle = itemGroup.getTitle();
			mItemGroupShortDesc = itemGroup.getShortDesc();
			mItemGroupId = "" + itemGroup.getItemGroupId();
			mRequestedOnStr = null;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                // The create date is stored as GMT and reformatted below in the device's zone. For
                // example, 18:30 GMT shows as "Requested on: 1:30 PM on MM/dd/yyyy" in a UTC-5
                // zone.
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date orderDate = sdf.parse(order.getCreateDate());
                
                // Quoted text is literal; h is the 12-hour hour and a is AM/PM.
                sdf = new SimpleDateFormat("'Requested on:' h:mm a 'on' MM/dd/yyyy");
                sdf.setTimeZone(DateFormat.getDateFormat(Epoc.getAppContext()).getTimeZone());
                mRequestedOnStr = sdf.format(orderDate);
            }
            catch (ParseException pe) {
                Epoc.log.d("Unable to parse date " + order.getCreateDate());
    			mRequestedOnStr = new String("Requested on: <n/a>");
            }
			mClinicalContentEmbed = itemGroup.getClinicalContentEmbed();
			mClinicalLinkText = itemGroup.getClinicalLinkText();
			mClinicalLinkUri = itemGroup.getClinicalUri();
			
			// Use the order items to compose a URI per item to the historical order/item details page.
			ArrayList<NavigationItem> navItems = new ArrayList<NavigationItem>();
			if (orderItems != null && orderItems.size() > 0) {
				NavigationManager navManager = Epoc.getInstance().getNavigationManager();			
				Uri.Builder builder = null;
				for(DbHistoricalOrderItemData orderItem : orderItems) {
					// Insert the historicalOrderId into the Uri.
					builder = new Uri.Builder();
					builder.scheme("epoc");
					builder.authority("esampling");
					builder.path("shippingDetail");
					builder.appendQueryParameter("historicalOrderId", "" + mHistoricalOrderId);
					builder.appendQueryParameter("productCode", "" + orderItem.getProductCode());
					builder.appendQueryParameter("resourceUri", resourceUri);
					String shippingDetailUri = builder.build().toString();			
					NavigationItem navItem = navManager.getNavigationItem(shippingDetailUri);
					navItem.setTitle(orderItem.getTitle());				
					navItems.add(navItem);
				}
				// Clearing rather than appending keeps a second refresh from duplicating rows.
				if (mViews == null) {
					mViews = new ArrayList<View>(navItems.size());
				} else {
					mViews.clear();
				}
				for(NavigationItem navItem : navItems) {
					// Can add null when no order item matches the URI.
					View rowView = getNavigationItemView(navItem, orderItems);
				    mViews.add(rowView);
				    Epoc.log.v("Alex: Generated View for row " + navItem.getTitle());
				}
			}
		}
		Epoc.log.v("Alex: refreshDrawStateFromDb exit");
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	   	setMenuItemsFlag(4);
		return super.onPrepareOptionsMenu(menu);
	}
}
