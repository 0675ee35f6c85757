/*
 * Screen with two buttons, one leading to the sample closet and one to request status. Each button
 * first records a tracking event for its control and then checks for a network connection. When
 * offline, the closet button opens a retry/cancel dialog whose retry calls the same handler again.
 * The request-status button instead shows the date of the last status update if one is stored, and
 * otherwise falls back to the same retry dialog. The back key is routed through the closet
 * handler.
 */
package com.melsanex.commercial.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;

public class ThankYouForYourOrderActivity extends SherlockBaseActivity
{
    /**
     * Holds the offline request-status dialog so that its OK button can dismiss it; set to null
     * once the dialog is dismissed or cancelled.
     */
    private AlertDialog	   errDialog;

    /**
     * This no-argument constructor lets the platform create the activity; the second passes menu
     * flags to SherlockBaseActivity, which takes no home-icon choice.
     */
    public ThankYouForYourOrderActivity() {

    }

    public ThankYouForYourOrderActivity(int menuFlags, boolean addHomeIcon) {
        super(menuFlags);
    }

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);
        setContentView(R.layout.esampling_thank_you_page);
    }

    //-----------------------------------------------------------------------
    // Button Actions for this screen
    //-----------------------------------------------------------------------

    public void handleViewCloset(View view) {
        // Tracking runs before the connection check, so each tap and each retry records an event.
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.SampleClosetButton);
        if (Constants.NetworkInfo.isConnected()) {
            ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 247);
            handleNavigationItem(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://esampling/closet"));
        }
        else {
            // The view is captured only so that retry can call this method again; from the back
            // key it is null, and retry passes null on.
            final View clickedView = view;
            CommercialUtil.showRetryCancelDialog(this, "Internet Connection Required",
                    "We are unable to complete your request. Please try again when your device can connect to the internet.",
                    new CommercialUtil.ErrorDialogClickHandler() {
                        public void onClick() {
                            handleViewCloset(clickedView);
                        }
                    },
                    new CommercialUtil.ErrorDialogClickHandler() {
                        public void onClick() {
                        }
                    });
        }
    }

    public void handleRequestStatus(View view) {
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.RequestStatus);
        // When online, the user goes straight to request status without any dialog.
        if (Constants.NetworkInfo.isConnected()) {
            goToRequestStatusScreen();
        }
        else {
            final DbESamplingUserData userData = CommercialUtil.currentUser();

            // This dialog needs a stored user with a non-empty last status date, and its message
            // shows that date.
            if ((userData != null) && (!CommercialUtil.isNullOrZeroLenString(userData.lastGetOrderStatusDate))) {

                String message = "Your request status was last updated on " + userData.lastGetOrderStatusDate;
                String title = "Offline Request Status";

                AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
                alertbox.setMessage(message);
                alertbox.setTitle(title);

                alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CommercialUtil.errorShown = false;
                        errDialog.dismiss();
                        errDialog = null;

                        if (!CommercialUtil.isNullOrZeroLenString(userData.lastGetOrderStatusDate)) {
                            // OK goes on to the request-status screen while still offline, showing
                            // the data stored earlier.
                            goToRequestStatusScreen();
                        }
                    }
                });
                alertbox.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        CommercialUtil.errorShown = false;
                        errDialog = null;
                    }
                });
                errDialog = alertbox.create();
                // The shared errorShown flag stays true while this dialog is up and is cleared
                // by its OK button or when the dialog is cancelled.
                CommercialUtil.errorShown = true;
                errDialog.show();
            }
            else {
                // With no stored date there is nothing to show offline, so the user gets the
                // retry/cancel dialog instead.
                final View clickedView = view;
                CommercialUtil.showRetryCancelDialog(this, "Internet Connection Required",
                        "We are unable to complete your request. Please try again when your device can connect to the internet.",
                        new CommercialUtil.ErrorDialogClickHandler() {
                            public void onClick() {
                                handleRequestStatus(clickedView);
                            }
                        },
                        new CommercialUtil.ErrorDialogClickHandler() {
                            public void onClick() {
                            }
                        });
            }
        }
    }
    /**
     * Shares the closet button's link-tracking call and differs only in where it navigates.
     */
    private void goToRequestStatusScreen() {
        ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 247);
        handleNavigationItem(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://esampling/requestStatus"));
    }

    //-----------------------------------------------------------------------
    // Standard Actions for this screen
    //-----------------------------------------------------------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // BACK never reaches the superclass. It runs the closet handler, which navigates
                // when online and otherwise shows the retry dialog.
                handleViewCloset(null);
                return true;
            }
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // Menu flag 4 is applied each time the menu is prepared.
        setMenuItemsFlag(4);
        return super.onPrepareOptionsMenu(menu);
    }

    //-----------------------------------------------------------------------
    // CL Tracking stuff
    //-----------------------------------------------------------------------

    @Override
    protected void onStart() {
        Epoc.log.d("onStart!");
        super.onStart();
        // Screen entry is recorded with the same 247 used in this screen's link-tracking calls,
        // followed by the view-appeared event for getViewName.
        ESamplingEventTracker.getInstance().trackScreenEnter(247);
        Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName());
    }

    @Override
    public CLConstants.CLView getViewName() {
        // This view name is used by every tracking call in this class.
        return CLConstants.CLView.SampleThankYouView;
    }
}
