/*
 * Moves an activity's window content inside a wrapper that also holds an AgileMessageAdView. In
 * attach, the decor view's first child is taken out and placed in an AgileMessageContentLayout.
 * The ad view and that content layout are added here, both filling the parent, and this container
 * replaces the content in the decor view. The ad view is given the content layout through
 * setAgileMessageContentView. attach must run before hideAdView, setContentHtml or
 * getAdViewStatus, since those use the ad view it creates. Layout is shifted up by the system
 * navigation bar height read in the constructor.
 */
package com.melsanex.agilemessage.view;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melsanex.activities.BaseActivity;

public class AgileMessageContainer extends RelativeLayout {

    private BaseActivity activity = null;
    private AgileMessageAdView agileMessageView;
    private AgileMessageContentLayout contentLayout;
    /**
     * Stays 0 when the system dimension resource is not found.
     */
    private int navigationBarHeight = 0;

    public AgileMessageContainer(BaseActivity iActivity) {
        super(iActivity.getBaseContext());
        activity = iActivity;
        if (iActivity != null) {
            // Read the navigation bar height from the system dimension resource
            Resources resources = activity.getResources();
            // Looks up the platform's navigation_bar_height dimension by name; 0 is returned when
            // no such resource exists.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
    }

    private void setContent(View content) {
        contentLayout.setContent(content);
    }

    public void attach() {
        getParent();
        if (activity == null) {
            throw new ActivityNotFoundException();
        }

        // Created here and not in the constructor, so attach must precede any use of
        // agileMessageView.
        agileMessageView = new AgileMessageAdView(getContext(), activity);
        addView(agileMessageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentLayout = new AgileMessageContentLayout(getContext());
        agileMessageView.setAgileMessageContentView(contentLayout);

        // Added after the ad view, so the content layout sits above it in the RelativeLayout's
        // drawing order.
        addView(contentLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup ownerContentView = (ViewGroup) decorView.getChildAt(0);
        // The content view must be detached from the decor view first, because a view can only
        // have one parent.
        decorView.removeView(ownerContentView);
        setContent(ownerContentView);
        // This container now takes the place of the original content in the decor view.
        decorView.addView(this);
    }

    public void hideAdView() {
        agileMessageView.closeMessage(false);
    }

    public void setContentHtml(String html) {
        agileMessageView.loadMessageHtml(html);
    }

    public AgileMessageAdView.AdViewStatus getAdViewStatus() {
        return agileMessageView.getAdViewStatus();
    }

    @Override
    protected void onLayout(boolean changed,
                            int l,
                            int t,
                            int r,
                            int b) {
        // Children are laid out as if the bottom edge were higher by the navigation bar height;
        // for b of 1920 and a bar of 126, the bottom passed on is 1794.
        super.onLayout(changed, l, t, r, b - navigationBarHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int adjustedHeight = heightMeasureSpec - navigationBarHeight;
        super.onMeasure(widthMeasureSpec, adjustedHeight);
    }
}
