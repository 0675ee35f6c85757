package com.melsanex.activities;

import com.melsanex.data.Constants;
import com.melsanex.directory.activities.NoNetworkConnectionActivity;
import com.melsanex.directory.data.NoNetworkType;

/**
 * A base Activity class which has a notion of a network connection.  It is aware if there is a connection
 * or not, which can be initially set depending if the implementing class makes use of that.
 */
public class NetworkAwareBaseActivity extends SherlockBaseActivity {
    /**
     * Request code used whenever the no-network screen is launched for a result.
     */
    protected static final int RETURN_CODE_NONETWORK = 2222;
    /**
     * Tells if the Activity has finished initializing
     */
    private boolean mInitialized = false;

    public NetworkAwareBaseActivity() {
        super(false);
    }

    public NetworkAwareBaseActivity(boolean useAllFeatures) {
        super(useAllFeatures);
    }

    /**
     * <B>DO NOT CALL</B> this method.  The Epoc System will call this method when the Activity is resuming.
     * What the method does is check to see if the object that extends the base class has been initialized
     * and in some case are at a state where they make use of network services
     */
    @Override
    protected void onBaseActivityResume() {
        /**
         * Check and see if we require a network connection and we do not have one.  We do this only if
         * there is not a network connection and also the Activity has a path leading back to
         * a point where we make use of the network.
         */
        if (!Constants.NetworkInfo.isConnected() && isInitialized()) {
            launchNoNetworkActivity();
        }
    }

    public void setInitialized() {
        setInitialized(true);
    }

    /**
     * Drives the loading hooks: true hides the indicator and false shows it.
     */
    public void setInitialized(boolean initialized) {
        mInitialized = initialized;
        /**
         * If we are initialized, then we are not loading,
         * otherwise, we are
         */
        if (mInitialized) {
            hideLoadingIndicator();
        } else {
            showLoadingIndicator();
        }
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Use this method to launch the {@link com.melsanex.directory.activities.NoNetworkConnectionActivity}.
     */
    protected void launchNoNetworkActivity() {
        launchNoNetworkActivity(NoNetworkType.GENERAL);
    }

    protected void launchNoNetworkActivity(NoNetworkType type) {
        /**
         * If the activity is initialized, then we will allow the user
         * to tap back again and come to back to the previous state
         */
        if (isInitialized()) {
            NoNetworkConnectionActivity.NoNetworkConnectionParams params = new NoNetworkConnectionActivity.NoNetworkConnectionParams();
            params.setType(type);
            makeNoNetworkActivityCallForResult(params, RETURN_CODE_NONETWORK);
            /**
             * Otherwise if it is NOT initialized, we are going to finish the Activity
             */
        } else {
            // Not initialized: the params carry this activity's nav URL and its "extraInfo" extra,
            // which is "" when the extras or the key are absent. The activity then finishes
            // itself.
            String extraInfo = "";
            if (getIntent().getExtras() != null) {
                extraInfo = getIntent().getExtras().getString("extraInfo");
                if (extraInfo == null) {
                    extraInfo = "";
                }
            }
            final NoNetworkConnectionActivity.NoNetworkConnectionParams params = new NoNetworkConnectionActivity.NoNetworkConnectionParams(getNavItem().getUrl(), extraInfo);
            params.setType(type);
            makeNoNetworkActivityCallForResult(params, RETURN_CODE_NONETWORK);
            finish();
        }
    }

    protected void makeNoNetworkActivityCall(NoNetworkConnectionActivity.NoNetworkConnectionParams params) {
        // Same launch without a request code; the params travel as a JSON string alongside the
        // URI.
        handleMelsanexURI("epoc://cnmobile/noNetworkConnection", params.toJSON().toString());
    }

    protected void makeNoNetworkActivityCallForResult(NoNetworkConnectionActivity.NoNetworkConnectionParams params, int result) {
        handleMelsanexURIForResult("epoc://cnmobile/noNetworkConnection", params.toJSON().toString(), result);
    }

    /**
     * Override this method when you have an action to take place when the
     * startup process starts so that the user has an indication that
     * <p/>
     * something is actually happening
     */
    public void showLoadingIndicator() {
    }

    /**
     * Override this method to hide the Activity Indicator.  You can start, stop or hide it.
     * The implementation is up to you.
     */
    public void hideLoadingIndicator() {
    }
}
