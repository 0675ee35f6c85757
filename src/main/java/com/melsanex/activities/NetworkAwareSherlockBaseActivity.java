/*
 * Tracks whether the activity has finished loading, and sends the user to a no-network screen
 * through a URI handled by the base class when the activity resumes offline after loading.
 * setInitialized sets the flag and also shows or hides a loading indicator.
 * launchNoNetworkActivity builds its parameters differently depending on that flag.
 */
package com.melsanex.activities;

import com.melsanex.data.Constants;
import com.melsanex.directory.activities.NoNetworkConnectionActivity;
import com.melsanex.directory.data.NoNetworkType;

public class NetworkAwareSherlockBaseActivity extends SherlockBaseActivity {

	/**
	 * Starts false. onBaseActivityResume and launchNoNetworkActivity both branch on it, so
	 * subclasses must call setInitialized once their content is loaded.
	 */
	private boolean mInitialized = false;
	
	protected static final int RETURN_CODE_NONETWORK = 2222;

	
	public NetworkAwareSherlockBaseActivity(){
		super();
	}
	
	public NetworkAwareSherlockBaseActivity(int flags){
		super(flags);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.melsanex.activities.SherlockBaseActivity#onBaseActivityResume()
	 */
	@Override
	protected void onBaseActivityResume() {
	
		// An activity that is still loading is not redirected on resume.
		if (!Constants.NetworkInfo.isConnected() && isInitialized()) {
			launchNoNetworkActivity();
		}
		
	}

	
	public void setInitialized() {
		setInitialized(true);
	}
	
	/**
	 * Also flips the loading indicator: true hides it and false shows it.
	 */
	public void setInitialized(boolean initialized){
		mInitialized = initialized;
		if(initialized){
			hideLoadingIndicator();			
		}
		else{
			showLoadingIndicator();
		}
	}

	public boolean isInitialized() {
		return mInitialized;
	}

	protected void launchNoNetworkActivity() {
		launchNoNetworkActivity(NoNetworkType.GENERAL);
	}

	/**
	 * A loaded activity stays open beneath the no-network screen. One not yet loaded passes its
	 * navigation URL and the intent's extraInfo extra (empty if absent) in the params, then
	 * finishes itself.
	 */
	protected void launchNoNetworkActivity(NoNetworkType noNetworkType) {

		if (isInitialized()) {
			NoNetworkConnectionActivity.NoNetworkConnectionParams noNetworkParams = new NoNetworkConnectionActivity.NoNetworkConnectionParams();
			noNetworkParams.setType(noNetworkType);
			makeNoNetworkActivityCallForResult(noNetworkParams, NetworkAwareSherlockBaseActivity.RETURN_CODE_NONETWORK);
		}
		else
		{
			String preEventStableId = "";
			
			if (getIntent().getExtras() != null
					&& getIntent().getExtras().getString("extraInfo") != null) {
				preEventStableId = getIntent().getExtras().getString("extraInfo");
			}

			NoNetworkConnectionActivity.NoNetworkConnectionParams noNetworkParams = new NoNetworkConnectionActivity.NoNetworkConnectionParams(this.getNavItem().getUrl(), preEventStableId);
			noNetworkParams.setType(noNetworkType);
			makeNoNetworkActivityCallForResult(noNetworkParams, NetworkAwareSherlockBaseActivity.RETURN_CODE_NONETWORK);

			
			finish();
		}
	}



	/**
	 * Params are serialised to JSON text and passed as the URI payload; the ForResult variant also
	 * passes the request code.
	 */
	protected void makeNoNetworkActivityCall(
			NoNetworkConnectionActivity.NoNetworkConnectionParams connectionParams) {
		this.handleMelsanexURI("epoc://cnmobile/noNetworkConnection",
				connectionParams.toJSON().toString());
	}

	protected void makeNoNetworkActivityCallForResult(
			NoNetworkConnectionActivity.NoNetworkConnectionParams connectionParams, int returnCode) {
		this.handleMelsanexURIForResult(
				"epoc://cnmobile/noNetworkConnection", connectionParams
						.toJSON().toString(), returnCode);
	}

	
	/**
	 * Empty hooks here; subclasses override them to draw an indicator.
	 */
	public void showLoadingIndicator() {
	}

	
	public void hideLoadingIndicator() {
	}

}
