/*
 * Immutable holder for one ad: the constructor sets every field once and each getter returns its
 * field unchanged.
 */
package com.melsanex.monograph3;

/**
 * One commercial ad of a search response, as AdParser reads it from the "ads" array.
 */
public class AdItem {

	private final int id;
	private final int itemId;
	private final int charge;
	private final String title;
	private final String displayUrl;
	private final String clickUrl;
	private final String description;
	private final String boxedWarning;
	private final String boxedWarningUrl;
	private final String isiUrl;
	private final String piUrl;

	/**
	 * Three ints then eight strings, all positional; swapping two arguments of the same type still
	 * compiles, so callers must keep this order.
	 */
	public AdItem(int id, int itemId, int charge, String title, String displayUrl, String clickUrl,
			String description, String boxedWarning, String boxedWarningUrl, String isiUrl, String piUrl) {
		this.id = id;
		this.itemId = itemId;
		this.charge = charge;
		this.title = title;
		this.displayUrl = displayUrl;
		this.clickUrl = clickUrl;
		this.description = description;
		this.boxedWarning = boxedWarning;
		this.boxedWarningUrl = boxedWarningUrl;
		this.isiUrl = isiUrl;
		this.piUrl = piUrl;
	}

	public int getId() {
		return id;
	}

	public int getItemId() {
		return itemId;
	}

	public int getCharge() {
		return charge;
	}

	public String getTitle() {
		return title;
	}

	public String getDisplayUrl() {
		return displayUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getBoxedWarning() {
		return boxedWarning;
	}

	public String getBoxedWarningUrl() {
		return boxedWarningUrl;
	}

	public String getIsiUrl() {
		return isiUrl;
	}

	public String getPiUrl() {
		return piUrl;
	}
}
