package com.melsanex.widget.dragrefresh;

import android.content.Context;

/**
 * The pull-up footer of a RefreshableListView: a ListHeaderView at the bottom of the list.
 */
public class ListBottomView extends ListHeaderView {

	public ListBottomView(Context context, RefreshableListView listView) {
		super(context, listView);
	}

	public void setBottomHeight(int height) {
		setHeaderHeight(height);
	}
}
