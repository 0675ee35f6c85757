/*
 * Shows the shipping details of one past sample order item. onCreate reads the order id, product
 * code and resource URI from the navigation item's URI, loads the matching item once through the
 * sampling DAO, and caches its formatted text in fields. onStart draws those fields as a
 * last-updated line and three label/value rows: quantity, status with an optional message, and
 * tracking. onStart also reports the screen entry and view appearance. Two lifecycle flags gate
 * drawing: it happens only while the activity is visible, and not during the onStart that follows
 * onRestart, when the rows from the first start are still in place.
 */
package com.melsanex.commercial.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.sqllite.data.DbHistoricalOrderItemData;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.cl.CLConstants;

/*
 * This Android Activity corresponds with eSampling shipping screen (also known as item detail screen).
 */
public class SamplingShippingDetailActivity extends SherlockBaseActivity
{
    /**
     * Display strings filled by refreshDrawStateFromDb. They stay null when no item is loaded, and
     * they are not reloaded after creation.
     */
    private String mStatus;
    private String mQuantity;
    private String mStatusMsg;
    private String mTracking;
    private String mLastUpdated;

    /**
     * True from onStart until onStop.
     */
    private boolean mActivityIsVisible;
    /**
     * Set in onRestart and cleared at the end of onStart, so it is true only during the onStart
     * that comes right after a restart.
     */
    private boolean mActivityRestarted;

    /*
     * (non-Javadoc)
     * @see com.melsanex.activities.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        Epoc.log.v("Jeff: SamplingShippingDetailActivity onCreate entry");
        super.onCreate(savedInstanceState);
        mActivityIsVisible = false;
        mActivityRestarted = false;
        // The layout must be in place before onStart, because applyDrawState looks up views by id.
        setContentView(R.layout.esampling_shipping_detail_main);

        // The database read happens only here, once per created instance. A restarted activity
        // keeps the values loaded at creation.
        refreshDrawStateFromDb();

        Epoc.log.v("Jeff: SamplingShippingDetailActivity onCreate exit");
    }

    @Override
    public void onRestart()
    {
        Epoc.log.v("Jeff: SamplingShippingDetailActivity onRestart entry");
        super.onRestart();
        mActivityRestarted = true;
        Epoc.log.v("Jeff: SamplingShippingDetailActivity onRestart exit");
    }

    @Override
    public void onStart()
    {
        Epoc.log.v("Jeff: SamplingShippingDetailActivity onStart entry");
        super.onStart();
        // Set before applyDrawState so that its visibility check passes.
        mActivityIsVisible = true;
        // This runs while mActivityRestarted is still set, so a restart skips the redraw and keeps
        // the existing rows. The flag is cleared only afterwards, so the next start draws again.
        applyDrawState();
        if (true == mActivityRestarted)
        {
            mActivityRestarted = false;
        }
        Epoc.log.v("Jeff: SamplingShippingDetailActivity onStart exit");

        ESamplingEventTracker.getInstance().trackScreenEnter(249);

        // Read as raw strings with an empty default for tracking, whereas refreshDrawStateFromDb
        // parses the same parameters as longs.
        String historicalOrderId = CommercialUtil.getQueryParameterAsString(navItem.getUri(), "historicalOrderId", "");
        String productCode = CommercialUtil.getQueryParameterAsString(navItem.getUri(), "productCode", "");

        Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName(), historicalOrderId, "OrderId", productCode, "ItemId");
    }

    /*
     * (non-Javadoc)
     * @see com.melsanex.activities.BaseActivity#getViewName()
     */
    @Override
    public CLConstants.CLView getViewName() {
        return CLConstants.CLView.SampleOrderHistoryDetailView;
    }

    @Override
    public void onStop()
    {
        Epoc.log.v("Jeff: SamplingShippingDetailActivity onStop entry");
        super.onStop();
        mActivityIsVisible = false;
        Epoc.log.v("Jeff: SamplingShippingDetailActivity onStop exit");
    }

    /**
     * Each call that draws replaces the rows rather than adding to them.
     */
    protected void applyDrawState() {
        // draw only while visible and not during the start that follows a restart
        boolean bDraw = true;
        if (!mActivityIsVisible)
        {
            bDraw = false;
        }
        if (true == mActivityRestarted)
        {
            bDraw = false;
        }
        Epoc.log.v("Jeff: SamplingShippingDetailActivity applyDrawState entry; bDraw="+bDraw+", mActivityIsVisible="+mActivityIsVisible+", mActivityRestarted="+mActivityRestarted);
        if (bDraw)
        {
            setTextViewText(R.id.esampling_shipping_detail_lastUpdated, mLastUpdated);

            // The container is emptied first, so repeated draws do not duplicate rows. Rows are
            // then added in the order quantity, status, tracking.
            this.emptyViewGroupContainer(R.id.esampling_shipping_detail_items);
            // Each row is a fresh inflation of the same item layout with no parent. The row is
            // attached afterwards by addViewToGroupContainer.
            View v = getLayoutInflater().inflate(R.layout.esampling_shipping_detail_item, null);
            setTextViewText(v, R.id.esampling_shipping_detail_item_label, getString(R.string.esampling_shipping_detail_item_label_quantity));
            setTextViewText(v, R.id.esampling_shipping_detail_item_value, mQuantity);
            addViewToGroupContainer(R.id.esampling_shipping_detail_items, v);

            // status row, with an optional status message
            v = getLayoutInflater().inflate(R.layout.esampling_shipping_detail_item, null);
            setTextViewText(v, R.id.esampling_shipping_detail_item_label, getString(R.string.esampling_shipping_detail_item_label_status));
            setTextViewText(v, R.id.esampling_shipping_detail_item_value, mStatus);
            TextView statusMsgView = (TextView)v.findViewById(R.id.esampling_shipping_status_message);
            // The message line is shown only for a non-null, non-empty message. For example, null
            // or "" sets it to GONE, so the status row collapses to the label and value.
            if (mStatusMsg != null && mStatusMsg.length() > 0)
            {
                statusMsgView.setVisibility(View.VISIBLE);
                statusMsgView.setText(mStatusMsg);
            }
            else
                statusMsgView.setVisibility(View.GONE);
            addViewToGroupContainer(R.id.esampling_shipping_detail_items, v);

            v = getLayoutInflater().inflate(R.layout.esampling_shipping_detail_item, null);
            setTextViewText(v, R.id.esampling_shipping_detail_item_label, getString(R.string.esampling_shipping_detail_item_label_tracking));
            setTextViewText(v, R.id.esampling_shipping_detail_item_value, mTracking);
            addViewToGroupContainer(R.id.esampling_shipping_detail_items, v);
       }
       Epoc.log.v("Jeff: SamplingShippingDetailActivity applyDrawState exit");

    }

    private void refreshDrawStateFromDb()
    {
        Epoc.log.v("Jeff: refreshDrawStateFromDb entry");
        Uri uri = navItem.getUri();
        EPAssert.assertNotNull("Navigation Item's URI is null", uri);
        // A missing parameter gives -1 for the order id and the product code, and null for the
        // resource URI.
        long historicalOrderId = CommercialUtil.getQueryParameterAsLong(uri, "historicalOrderId", -1L);
        long productCode = CommercialUtil.getQueryParameterAsLong(uri, "productCode", -1L);
        String resourceUri = CommercialUtil.getQueryParameterAsString(uri, "resourceUri", null);

        DbHistoricalOrderItemData hoid = null;
        // If the DAO is null, the lookup is skipped and hoid stays null.
        if (Epoc.getInstance().getSamplingDAO() != null)
        {
            hoid = Epoc.getInstance().getSamplingDAO().getHistoricalOrderItem(historicalOrderId, productCode, resourceUri);
        }
        EPAssert.assertNotNull("Either found zero, or more than one, HistoricalOrderItem matching historicalOrderId=" + historicalOrderId + ", productCode=" + productCode + ", resourceUri=" + resourceUri, hoid);
        // When no item is available, the display fields are left unchanged, which means null on
        // first creation.
        if (hoid != null)
        {
            // Formatting is delegated to SamplingRequestDetailActivity's static helpers, so this
            // screen shows the same strings as that screen. The boolean arguments are passed
            // through unchanged.
            mLastUpdated = SamplingRequestDetailActivity.getLastUpdatedString(hoid, true, this);
            mQuantity = SamplingRequestDetailActivity.getQuantityString(hoid, false);
            mStatus = SamplingRequestDetailActivity.getStatusString(hoid);
            mStatusMsg = SamplingRequestDetailActivity.getStatusMessage(hoid);
            mTracking = SamplingRequestDetailActivity.getTrackingString(hoid);
        }
        Epoc.log.v("Jeff: refreshDrawStateFromDb exit");
    }

    /**
     * Called when the menu button is pressed
     * @param menu the menu in question
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu)
    {
        // Flag 4 is the same value the other sampling screens in this package use as menuFlags.
        setMenuItemsFlag(4);
        return super.onPrepareOptionsMenu(menu);
    }

}
