package com.melsanex.core;

import java.util.ArrayList;

/**
 * List of navigation items that also keeps their ids and whether the list is
 * expanded or collapsed.
 */
public class NavigationItemList {

    ArrayList<NavigationItem> list = new ArrayList<NavigationItem>();
    /**
     * Parallel to list and in the same order; only add() keeps the two aligned, so changes made
     * through getList() leave it stale.
     */
    private final ArrayList<String> onlyIds = new ArrayList<String>();
    
    private boolean expandedList = false;
	
    public boolean isExpandedList() {
		return expandedList;
	}
	public void setExpandedList(boolean expandedList) {
		this.expandedList = expandedList;
	}
	
	public void add(NavigationItem item){
		 list.add(item);
		 onlyIds.add(item.getId());
	 }

	public ArrayList<NavigationItem> getList() {
		return list;
	}
	
	public String[] getIds() {
        // Returns a new array each call; null ids stay null.
        return onlyIds.toArray(new String[0]);
    }
}
