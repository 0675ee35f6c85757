/*
 * A pill-identification choice with a name, category and id. It can optionally carry a child
 * category and an array of selected child items, which is read by index.
 */
package com.melsanex.data.model;

public class PillIdCharacteristicsItem {
	private String name;
	private int category;
	private int id;
	private int childCategory;
	private PillIdCharacteristicsItem[] selectedChild;
	public String getName() {
		return name;
	}
	public int getCategory() {
		return category;
	}
	public int getId() {
		return id;
	}
	public int getChildCategory() {
		return childCategory;
	}

	/**
	 * Returns null for a missing array or an index outside its range. For example, which = 2 with
	 * two children gives null.
	 */
	public PillIdCharacteristicsItem getSelectedChild(int which) {
		if (selectedChild == null || which < 0 || which >= selectedChild.length) {
			return null;
		}
		return selectedChild[which];
	}
	
	/**
	 * Stores the array reference as given, so later changes to that array show through here.
	 */
	public void setSelectedChild(PillIdCharacteristicsItem[] selectedChild) {
		this.selectedChild = selectedChild;
	}
	/**
	 * Marks the item as having no children: childCategory is -1 and the child array is null, so
	 * getSelectedChild returns null for any index.
	 */
	public PillIdCharacteristicsItem(String name, int category, int id) {
		this.name = name;
		this.category = category;
		this.id = id;
		this.childCategory = -1;
		this.selectedChild = null;
	}
	
	public PillIdCharacteristicsItem(String name, int category, int id, int childCategory, PillIdCharacteristicsItem[] selectedChild) {
		this.name = name;
		this.category = category;
		this.id = id;
		this.childCategory = childCategory;
		this.selectedChild = selectedChild;
	}
	
	@Override
	public String toString() {
		return "name: " + name + " category: " + category + " id: " + id + " childCategory: " + childCategory;
	}
}
