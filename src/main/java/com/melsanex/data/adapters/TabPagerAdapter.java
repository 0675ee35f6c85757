/*
 * Fragment pager adapter over a list of tab items. It also builds each tab's header view from the
 * same items.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melsanex.core.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tab bar (NAETabLayout), one a TabItem, each with a tab view of its icon over its
 * title and badge.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<TabItem> tabs = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabs(List<TabItem> tabs) {
        // The list is kept, not copied, and notifyDataSetChanged makes the pager read the new page
        // count.
        this.tabs = tabs;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position's fragment only when it does not already hold
        // one for that position.
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    public View getTabView(Context context, int position) {
        TabItem tab = tabs.get(position);
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Example: title "Alerts" with badge 3 shows "Alerts (3)"; a null badge shows the title
        // alone.
        view.setText(tab.getBadge() == null ? tab.getTitle() : tab.getTitle() + " (" + tab.getBadge() + ")");
        // The icon goes in the top compound-drawable slot, above the text.
        view.setCompoundDrawablesWithIntrinsicBounds(null, tab.getIcon(), null, null);
        return view;
    }
}
