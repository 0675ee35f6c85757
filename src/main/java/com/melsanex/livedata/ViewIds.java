/*
 * Collects view ids for toolbars, tabs, the pager, the content container, the free trial footer
 * and the permission button under one class, each constant named like its id.
 */
package com.melsanex.livedata;

import com.melsanex.R;

/**
 * Values are R.id ints for findViewById; toolbar, rebrand_toolbar and melsanex_rebrand_toolbar are
 * three distinct ids, so use the one the inflated layout declares.
 */
public final class ViewIds {
    public static final int content_container = R.id.content_container;
    public static final int free_trial_footer = R.id.free_trial_footer;
    public static final int free_trial_not_now = R.id.free_trial_not_now;
    public static final int free_trial_purchase = R.id.free_trial_purchase;
    public static final int melsanex_rebrand_toolbar = R.id.melsanex_rebrand_toolbar;
    public static final int menu_action = R.id.menu_action;
    public static final int navigateUp = R.id.navigateUp;
    public static final int permissionButton = R.id.permissionButton;
    public static final int rebrand_appBarLayout = R.id.rebrand_appBarLayout;
    public static final int rebrand_toolbar = R.id.rebrand_toolbar;
    public static final int swipe_view = R.id.swipe_view;
    public static final int tabs = R.id.tabs;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbar_title = R.id.toolbar_title;
    public static final int view_pager = R.id.view_pager;
}
