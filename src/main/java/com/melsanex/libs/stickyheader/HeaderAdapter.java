package com.melsanex.libs.stickyheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Supplies the list rows, the sticky header views and the row-click handling.
 */
public abstract class HeaderAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Gets the view that will be used as the sticky header when scrolling
     *
     * @param divider   The divider to return a view for
     * @param recycler  The view that will hold the divider
     * @param parent    The parent of the divider
     * @return Returns the view that was inflated to be used as the divider
     */
    public abstract View getHeaderView(int divider, View recycler, ViewGroup parent);
}
