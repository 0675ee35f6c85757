/*
 * Base fragment that tracks whether its content has loaded. Once loaded, it sends the user to the
 * no-network screen whenever it becomes visible without a connection. setInitialized sets the
 * loaded flag and also calls the show/hide loading-indicator hooks, which do nothing unless a
 * subclass overrides them. The launch methods wrap a NoNetworkType in a params object and pass it,
 * as JSON text, to the host activity's URI handler, either plainly or for a result.
 */
package com.melsanex.directory.fragment;

import com.actionbarsherlock.app.SherlockFragment;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.data.Constants;
import com.melsanex.directory.activities.NoNetworkConnectionActivity;
import com.melsanex.directory.data.NoNetworkType;

public abstract class NetworkAwareFragment extends SherlockFragment {

	/**
	 * False until a subclass reports its content loaded; while false, becoming visible offline
	 * does not open the no-network screen.
	 */
	private boolean mInitialized = false;
	
	/**
	 * Sub class must call super implementation when overriding.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// All three must hold, so a fragment that has not finished loading never triggers the
		// redirect here.
		if (isVisibleToUser && !Constants.NetworkInfo.isConnected() && this.isInitialized()) {
			this.launchNoNetworkActivity();
		}
	}
	
	public void setInitialized() {
		this.setInitialized(true);
	}
	
	/**
	 * Passing false shows the loading indicator again and switches the visibility redirect off
	 * until true is set.
	 */
	public void setInitialized(boolean initialized) {
		this.mInitialized = initialized;
		if (this.mInitialized) {
			this.hideLoadingIndicator();
		} else {
			this.showLoadingIndicator();
		}
	}
	
	public boolean isInitialized() {
		return this.mInitialized;
	}
	
	protected void launchNoNetworkActivity() {
		this.launchNoNetworkActivity(NoNetworkType.GENERAL);
	}
	
	protected void launchNoNetworkActivity(NoNetworkType type) {
		NoNetworkConnectionActivity.NoNetworkConnectionParams param = new NoNetworkConnectionActivity.NoNetworkConnectionParams();
		param.setType(type);
		this.makeNoNetworkActivityCall(param);
	}

	/**
	 * The host activity must be a SherlockBaseActivity. The params travel as JSON text alongside the URI.
	 */
	protected void makeNoNetworkActivityCall(NoNetworkConnectionActivity.NoNetworkConnectionParams param) {
		((SherlockBaseActivity)this.getActivity()).handleMelsanexURI("epoc://cnmobile/noNetworkConnection", param.toJSON().toString());
	}
	
	/**
	 * Same launch as makeNoNetworkActivityCall, but it carries a requestCode for the host's
	 * for-result URI handler.
	 */
	protected void makeNoNetworkActivityCallForResult(NoNetworkConnectionActivity.NoNetworkConnectionParams param, int requestCode) {
		((SherlockBaseActivity)this.getActivity()).handleMelsanexURIForResult("epoc://cnmobile/noNetworkConnection", param.toJSON().toString(), requestCode);
	}
	
	/**
	 * Empty hook for subclasses, so unless it is overridden, setInitialized changes only the flag.
	 */
	public void showLoadingIndicator() {
		;
	}
	
	public void hideLoadingIndicator() {
		;
	}

}
