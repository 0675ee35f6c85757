/*
 * A list item drawn with the divider view type and fixed id 16; constructing one resets the shared
 * static showDivider flag to true.
 */
package com.melsanex.monograph3;

import com.melsanex.search.results.items.ViewItem;

public class DividerItem extends ListItem {
	
    public static boolean showDivider = true;
    
    public DividerItem(String url) {
    	showDivider = true;
        setId(16);
    }

    @Override
    public int getViewType() {
        return ViewItem.ViewTypes.getDividerViewType();
    }


}
