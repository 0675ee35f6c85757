/*
 * Holds one navigation group's title, its index in the flat item list, and a child count that
 * stays 0 until it is set.
 */
package com.melsanex.adapter;

class GroupInfo {
	int childCount;
	String title;
	int position;
	
	public GroupInfo(String title, int position) {
		this.title = title;
		this.position = position;
	}
	
	public int getChildCount() {
		return childCount;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}
}
