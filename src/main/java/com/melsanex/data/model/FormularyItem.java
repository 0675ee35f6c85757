package com.melsanex.data.model;

/**
 * A health plan's formulary that the user may add, by its plan id; shown by its name.
 */
public class FormularyItem {
	private final String id;
	private final String name;
	private boolean selected;

	public FormularyItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return name;
	}
}
