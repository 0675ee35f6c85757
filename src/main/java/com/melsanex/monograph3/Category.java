/*
 * Holds one named category node with an id, a category number and an optional array of child
 * categories, which getChild reads by index.
 */
package com.melsanex.monograph3;

public class Category {
	private String name;
	private int category;
	private int id;
	private int childCategory;
	private Category children[];
	
	/**
	 * Builds a leaf: childCategory is -1 and children is null.
	 */
	public Category(String name, int category, int id) {
		this.name = name;
		this.category = category;
		this.id = id;
		childCategory = -1;
		children = null;
	}

	public int getCategory() {
		return category;
	}

	public int getChildCategory() {
		return childCategory;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns null when there are no children or the index is outside 0 to length-1.
	 */
	public Category getChild(int ix) {
		if (children != null) {
			if ((ix >= 0) && (ix < children.length)) {
				return children[ix];
			}
		}

		return null;
	}
	
	public String toString() {
		return "name: " + name + " category: " + category + " id: " + id + " childCategory: " + childCategory;
	}
	
	public Category(String name, int category, int id, int childCategory, Category children[]) {
		this.name = name;
		this.category = category;
		this.id = id;
		this.childCategory = childCategory;
		this.children = children;
	}
}
