/*
 * Shows a string list as a vertical dial whose middle visible row counts as the selection. The
 * constructor pads the items with blank rows, binds them to the inflated list and scrolls to the
 * initial item; scroll callbacks then recompute the middle row as a padded index, and
 * getSelectedIndex maps it back to an index into the caller's array.
 */
package com.melsanex.commercial.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melsanex.R;

public class DialPicker extends LinearLayout implements AbsListView.OnScrollListener {
    /**
     * Blank rows before and after the real items; every padded index equals the caller's index
     * plus OFFSET_HEAD.
     */
    private static final int OFFSET_HEAD = 2;
	private static final int OFFSET_TAIL = 1;

    private ListView listView;
    
    private String[] mItems;
    /**
     * Padded index into mItems, not an index into the caller's array.
     */
    private int mSelectedIndex;
    
    public DialPicker(Context context, String[] items, int initiallySelected) {
    	super(context);
    	
        setOrientation(LinearLayout.VERTICAL);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dial_picker, this, true);
        
        listView = (ListView) findViewById(R.id.picker_list);
        
        // Pad the list with blank rows so the first and last items can reach the centre
        mItems = new String[items.length + OFFSET_HEAD + OFFSET_TAIL];
        for (int i = 0; i < OFFSET_HEAD; i++) {
        	mItems[i] = "";
        }
        // Fills the last OFFSET_TAIL slots; for three items the array has length 6 and only index
        // 5 is blanked.
        for (int i = mItems.length - 1; i > mItems.length - OFFSET_TAIL - 1; i--) {
        	mItems[i] = "";
        }
        
        for (int i = OFFSET_HEAD; i < mItems.length - OFFSET_TAIL; i++) {
        	mItems[i] = items[i - OFFSET_HEAD];
        }
        
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.dial_picker_row, mItems));
        listView.setOnScrollListener(this);
        // Puts the row before the chosen item at the top, so with three visible rows the chosen
        // item sits in the middle; initiallySelected 0 gives position 1.
        listView.setSelection(initiallySelected + OFFSET_HEAD - 1);
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Middle visible row: with 3 visible rows starting at position 4 the selection is padded
		// index 5, which getSelectedIndex reports as 3.
		mSelectedIndex = (visibleItemCount / 2) + firstVisibleItem;
		Log.d("EPOC", "onScroll selected item = " + mItems[mSelectedIndex]);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		StringBuffer sb = new StringBuffer();
		sb.append("onScrollStateChanged ");
		switch(scrollState) {
		case SCROLL_STATE_IDLE:
			int firstVisibleIndex = view.getFirstVisiblePosition();
			int visibleItemCount = view.getChildCount();
			
			sb.append("state = SCROLL_STATE_IDLE");
			mSelectedIndex = (visibleItemCount / 2) + firstVisibleIndex;
			Log.d("EPOC", sb.toString() + "selectedItme = " + mItems[mSelectedIndex]);
			break;
		case SCROLL_STATE_FLING:
			sb.append("state = SCROLL_STATE_FLING ");
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			sb.append("state = SCROLL_STATE_TOUCH_SCROLL ");
			break;
		}

		Log.d("EPOC", sb.toString());
		// Runs for every scroll state, snapping the list so the selected row is again one below
		// the top.
		listView.setSelection(mSelectedIndex - 1);
	}
	
	public int getSelectedIndex() {
		return mSelectedIndex - OFFSET_HEAD;
	}
	
	public void setSelectedIndex(int selectedIndex) {
		// Only stores the padded index; the list itself does not move here.
		mSelectedIndex = selectedIndex + OFFSET_HEAD;
	}
}
