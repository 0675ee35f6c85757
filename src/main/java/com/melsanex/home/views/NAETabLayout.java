/*
 * A TabLayout that, given a TabPagerAdapter, fills itself with one tab per page using the
 * adapter's custom tab view; any other adapter gets the default behaviour.
 */
package com.melsanex.home.views;

import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;

import com.melsanex.data.adapters.TabPagerAdapter;

public class NAETabLayout extends TabLayout {
    public NAETabLayout(Context context) {
        super(context);
    }

    public NAETabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NAETabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        // For a TabPagerAdapter, existing tabs are removed first so each call gives exactly
        // getCount() tabs, in page order, with no duplicates.
        if(null != adapter && adapter instanceof TabPagerAdapter){
            TabPagerAdapter tabPagerAdapter = (TabPagerAdapter) adapter;
            this.removeAllTabs();
            final int adapterCount = adapter.getCount();
            for (int i = 0, count = adapterCount; i < count; i++) {
                this.addTab(this.newTab().setCustomView(tabPagerAdapter.getTabView(getContext(),i)));
            }
        }else{
            // Null and other adapter types go to TabLayout's own handling.
            super.setTabsFromPagerAdapter(adapter);
        }
    }
}
