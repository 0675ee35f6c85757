/*
 * A list item with the header view type and fixed id 50, carrying the label, subtitle and count
 * for a header row; the URL is passed to ListItem through setUrl.
 */
package com.melsanex.monograph3;

import com.melsanex.search.results.items.ViewItem;

public class HeaderItem extends ListItem {
	
	private String label2 = "";
    private int count;
    private String subtitle2 = "";
    
    public HeaderItem(String label, String url, int count, String subtitle) {
    	this.label2 = label;
    	this.count = count;
    	this.subtitle2 = subtitle;
        
        setUrl(url);
        setId(50);
    }

	@Override
	public int getViewType() {
		return ViewItem.ViewTypes.getHeaderViewType();
	}

	public int getCount() { return count; }
	public String getLabel2() {
		return label2;
	}
	public String getSubtitle2() {
		return subtitle2;
	}
}
