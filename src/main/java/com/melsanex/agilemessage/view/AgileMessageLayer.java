/*
 * Wraps an activity's existing content view in a RelativeLayout that also holds an ad view.
 * attachToActivity builds the two children, moves the decor view's first child into the content
 * layout and installs this layer in its place. Every other public method forwards to the ad view,
 * which exists only after that call, so calling any of them earlier throws a NullPointerException.
 */
package com.melsanex.agilemessage.view;

import android.content.ActivityNotFoundException;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melsanex.activities.BaseActivity;

/**
 * This class implements a RelativeLayout which contains
 * AgileMessageAdView and AgileMessageContentLayout.
 * 
 * @see AgileMessageAdView
 * @see AgileMessageContentLayout
 */
public class AgileMessageLayer extends RelativeLayout {

	private AgileMessageAdView _agileMessageAdView;
	private AgileMessageContentLayout _contentView;
	private BaseActivity _activity = null;

	public AgileMessageLayer(BaseActivity activity) {
		super(activity.getBaseContext());
		_activity = activity;
	}

	public void attachToActivity() {
		// A layer that already has a parent has been attached, so a second call leaves the view
		// tree as it is.
		if (getParent() != null) {
			return;
		}

		if (_activity == null) {
			throw new ActivityNotFoundException();
		}

		_agileMessageAdView = new AgileMessageAdView(getContext(), _activity);
		addView(_agileMessageAdView, new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// The content layout is added second, so RelativeLayout draws it above the full-size ad
		// view.
		_contentView = new AgileMessageContentLayout(getContext());
		_agileMessageAdView.setAgileMessageContentView(_contentView);
		addView(_contentView, new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		TypedArray array = _activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		// Falls back to 0 when the theme has no resource for windowBackground, and
		// setBackgroundResource(0) then clears the background.
		int background = array.getResourceId(0, 0);
		array.recycle();
		
		ViewGroup activityDecorViewGroup = (ViewGroup) _activity.getWindow().getDecorView();
		ViewGroup decorViewChild = (ViewGroup) activityDecorViewGroup.getChildAt(0);
		decorViewChild.setBackgroundResource(background);
		activityDecorViewGroup.removeView(decorViewChild); //Temporarily detach
		// The child must leave the decor view before the content layout can take it, since a view
		// can have only one parent.
		setContent(decorViewChild);
		activityDecorViewGroup.addView(this); //Insert the Agile Message Layer instead
	}

	/**
	 * Show ad headline to user.
	 * 
	 * @param htmlString
	 *            (String) the headline to show.
	 */
	public void showAdHeadline(String htmlString) {
		_agileMessageAdView.loadMessageHtml(htmlString);
	}

	private void setContent(View view) {
		_contentView.setContent(view);
	}

	public AgileMessageAdView.AdViewStatus getAdViewStatus() {
		return _agileMessageAdView.getAdViewStatus();
	}

	public void closeHeadline() {
		_agileMessageAdView.closeMessage(false);
	}

	public boolean isAdHeadlineOpen() {
		boolean result = true;

		// Any status not listed below counts as open.
		switch (_agileMessageAdView.getAdViewStatus()) {
		case CLOSING_HEADLINE:
		case HEADLINE_CLOSED:
		case OPENING_BODY:
		case BODY_OPENED:
			result = false;
			break;
		}

		return result;
	}

	public void loadUrl(String urlString) {
		_agileMessageAdView.loadTargetUrl(urlString, 1);
	}
}
