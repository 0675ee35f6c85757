package com.melsanex.agilemessage.view;

import android.os.SystemClock;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.melsanex.epocutil.EPOCLogger;

/**
 *This class serves as the JavaScript bridge for various
 * JavaScript calls from the current AD URL WebView inside JavaScript. 
 *
 */
public class JsBridgeForAgileMessage {
	private AgileMessageAdView _parentView;
	private boolean _isDevicePixelRatioSet = false;
	private int _headlineHeight = 82; 
	public JsBridgeForAgileMessage(AgileMessageAdView parentView) {
		_parentView = parentView;
	}

	@Override
	@JavascriptInterface
	public String toString() { // This method name CANNOT be changed!!!
		return "injectedObject";
	}
	

	@JavascriptInterface
	public void setDevicePixelRatio(float ratio) {
		// Only the first call scales the height. With 82 and a ratio of 1.5 it becomes 123, since
		// the result is cut to an int.
		if (!_isDevicePixelRatioSet) {
			_isDevicePixelRatioSet = true;
			
			_headlineHeight *= ratio;
			
		}
	}
	
	@JavascriptInterface
	public void setHeadlineHeight(int height) {
		// This replaces the height outright. It is not scaled by a ratio already set.
		_headlineHeight = height;
		EPOCLogger.d(this, "*** Javascription invokes setHeadlineHeight(" + height + ")");
	}

	@JavascriptInterface
	public int getHeadlineHeight() {
		return _headlineHeight;
	}
	
	/**
	 * Open the ad content. 
	 * @param ios_url
	 */
	@JavascriptInterface
	public void openAd(final String ios_url) {
		EPOCLogger.d(this, "*** Javascript invokes openAd()...");
		
		// Bridge methods are called off the UI thread, so the view changes are posted to it.
		_parentView.post(new Runnable() {
			@Override
			public void run() {
				// 1. Load the ad content url.
				if (null != ios_url && ios_url.length() > 0) {
					_parentView.loadTargetUrl(ios_url, 2);
				}

				// 2. change to new state.
				_parentView.setAdViewStatus(AgileMessageAdView.AdViewStatus.OPENING_BODY);

				// 3. make all the necessary UI changes for the body to open.
				_parentView.setCloseButtonVisibility(View.GONE);

				// 4. And do the scroll-open animation.
				_parentView.startScrollAnimation(0, -_parentView.getStatusBarHeight(), 500);
			}
		});
	}	

	@JavascriptInterface
	public int getWindowHeight() {

		// This blocks the calling JavaScript until layout gives the view a height. It returns 0
		// if the view is hidden or not attached to a window.
		int height = _parentView.getHeight();
		while (0 == height && _parentView.isShown()) {	// Wait until the view reports a non-zero height.
			SystemClock.sleep(5);
			height = _parentView.getHeight();
			
		}
		return height;
	}

	/**
	 * Called from JS with the headline closure url; the url is only logged.
	 * @param ios_url headline closure url in JS
	 */
	@JavascriptInterface
	public void urlForUserHeadlineClosureFromJs(String ios_url) {
		EPOCLogger.e("urlForUserHeadlineClosureFromJs().urlForUserHeadlineClosure = " + ios_url);
	}


	@JavascriptInterface
	public void log(String message) {
		EPOCLogger.d(this, "*** From Javascript: " + message);
	}

}
