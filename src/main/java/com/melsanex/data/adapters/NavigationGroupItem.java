/*
 * Holds one group header: its title, its position in the flat item list, and the number of
 * children that follow it.
 */
package com.melsanex.data.adapters;

class NavigationGroupItem {
	String name;
	int index;
	int childrenCount;

	public int getIndex() {
		return index;
	}

	public int getChildrenCount() {
		return childrenCount;
	}

	public void setChildrenCount(int count) {
		this.childrenCount = count;
	}

	public String getName() {
		return name;
	}

	public NavigationGroupItem(String name, int index) {
		this.name = name;
		this.index = index;
	}
}
