/*
 * Computes a ListView's total row height and writes a given height into its layout params.
 */
package com.melsanex.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melsanex.R;

public class ListViewHelper {

	private static final int unspecifiedMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

	public static int getListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			// pre-condition
			return 0;
		}

		// Starts from the padding_24 dimension and adds each row measured unconstrained, without
		// divider heights: padding P and three 48 px rows give P + 144.
		int totalHeight = listView.getResources().getDimensionPixelSize(R.dimen.padding_24);
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
			totalHeight += listItem.getMeasuredHeight();
		}

		return totalHeight;
	}

	public static void setListViewHeight(ListView listView, int height) {
		// Requires the list to already have layout params.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height;
		listView.setLayoutParams(params);
	}
}
