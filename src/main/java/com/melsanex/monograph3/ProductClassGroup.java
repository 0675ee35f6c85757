/*
 * Pairs a header ListItem with its child ListItems as a single ViewItem, reporting the
 * product-class-group view type so rendering code can tell it apart.
 */
package com.melsanex.monograph3;

import java.util.ArrayList;

import com.melsanex.search.results.items.ViewItem;

/**
 *         A ProductClassGroup contains a header item and an arraylist of child items. 
 */
public class ProductClassGroup implements ViewItem {
	private ListItem header = null;
    private ArrayList<ListItem> children = new ArrayList<ListItem>();

    public ProductClassGroup(ListItem header, ArrayList<ListItem>children) {
        this.header = header;
        // The given list replaces the default empty one as is, so it may be null and later changes
        // by the caller show here.
        this.children = children;
    }
    
    public ListItem getHeader(){
    	return header;
    }
    
    public ArrayList<ListItem> getChildren() {
        return children;
    }

	@Override
	public int getViewType() {
		return ViewItem.ViewTypes.getProductClassGroupViewType();
	}

}
