/*
 * Carries one row of the HistoricalItemGroup table, made up of ten string fields and one long
 * itemGroupId. The value constructor and setResourceUri assert that resourceUri is non-null and
 * non-empty, while the Cursor constructor copies whatever the row holds. getContentData writes
 * every field under the column names the Cursor constructor reads, so a record round-trips through
 * the table. The other members are plain getters and setters.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.EPAssert;
import com.melsanex.data.sqllite.data.DbBaseData;

public class DbHistoricalItemGroupData implements DbBaseData {

	private String BBWClinicalLinkText;
	private String clinicalContentEmbed;
	private String clinicalLinkText;
	private String clinicalUri;
	private String imageUrl;
	private long itemGroupId;
	private String resourceUri;
	private String shortDesc;
	private String sponsor;
	private String title;
	private String brandSpecificLanguageEmbed;

	public DbHistoricalItemGroupData(String resourceUri, String BBWClinicalLinkText, String clinicalContentEmbed,
			String clinicalLinkText, String clinicalUri, String imageUrl, long itemGroupId, String shortDesc,
			String sponsor, String title, String brandSpecificLanguageEmbed) {

		// A null or empty resourceUri fails the assertion; if EPAssert.assertTrue returns, the
		// field is set to null, so an empty string is never kept.
		if (resourceUri != null && resourceUri.length() > 0) {
			this.resourceUri = resourceUri;
		} else {
			EPAssert.assertTrue("You cannot supply a null or zero-length string for resourceUri because it's used as the primary key",
					false);
			this.resourceUri = null;
		}

		// The remaining fields are stored as given, null or empty included, with no checks.
		this.BBWClinicalLinkText = BBWClinicalLinkText;
		this.clinicalContentEmbed = clinicalContentEmbed;
		this.clinicalLinkText = clinicalLinkText;
		this.clinicalUri = clinicalUri;
		this.imageUrl = imageUrl;
		this.itemGroupId = itemGroupId;
		this.shortDesc = shortDesc;
		this.sponsor = sponsor;
		this.title = title;
		this.brandSpecificLanguageEmbed = brandSpecificLanguageEmbed;
	}

	/**
	 * Copies the current row without checking resourceUri; getColumnIndex returns -1 for a name
	 * not in the projection, so the query must select each column named here.
	 */
	public DbHistoricalItemGroupData(Cursor c) {

		this.resourceUri = c.getString(c.getColumnIndex("resourceUri"));
		this.BBWClinicalLinkText = c.getString(c.getColumnIndex("BBWClinicalLinkText"));
		this.clinicalContentEmbed = c.getString(c.getColumnIndex("clinicalContentEmbed"));
		this.clinicalLinkText = c.getString(c.getColumnIndex("clinicalLinkText"));
		this.clinicalUri = c.getString(c.getColumnIndex("clinicalUri"));
		this.imageUrl = c.getString(c.getColumnIndex("imageUrl"));
		// itemGroupId is the only column read with getLong; every other column is read with
		// getString.
		this.itemGroupId = c.getLong(c.getColumnIndex("itemGroupId"));
		this.shortDesc = c.getString(c.getColumnIndex("shortDesc"));
		this.sponsor = c.getString(c.getColumnIndex("sponsor"));
		this.title = c.getString(c.getColumnIndex("title"));
		this.brandSpecificLanguageEmbed = c.getString(c.getColumnIndex("brandSpecificLanguageEmbed"));
	}

	/**
	 * Every field is written, null strings included, so an update with these values sets all
	 * eleven columns.
	 */
	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();
		cv.put("BBWClinicalLinkText", BBWClinicalLinkText);
		cv.put("clinicalLinkText", clinicalLinkText);
		cv.put("clinicalUri", clinicalUri);
		cv.put("clinicalContentEmbed", clinicalContentEmbed);
		cv.put("imageUrl", imageUrl);
		cv.put("itemGroupId", itemGroupId);
		cv.put("resourceUri", resourceUri);
		cv.put("shortDesc", shortDesc);
		cv.put("sponsor", sponsor);
		cv.put("title", title);
		cv.put("brandSpecificLanguageEmbed", brandSpecificLanguageEmbed);
		return cv;
	}

	public String getBBWClinicalLinkText() {
		return BBWClinicalLinkText;
	}

	public void setBBWClinicalLinkText(String value) {
		this.BBWClinicalLinkText = value;
	}

	public String getClinicalContentEmbed() {
		return clinicalContentEmbed;
	}

	public void setClinicalContentEmbed(String clinicalContentEmbed) {
		this.clinicalContentEmbed = clinicalContentEmbed;
	}

	public String getClinicalLinkText() {
		return clinicalLinkText;
	}

	public void setClinicalLinkText(String clinicalLinkText) {
		this.clinicalLinkText = clinicalLinkText;
	}

	public String getClinicalUri() {
		return clinicalUri;
	}

	public void setClinicalUri(String clinicalUri) {
		this.clinicalUri = clinicalUri;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getItemGroupId() {
		return itemGroupId;
	}

	public void setItemGroupId(long value) {
		this.itemGroupId = value;
	}

	public String getResourceUri() {
		return resourceUri;
	}

	public void setResourceUri(String value) {
		// Applies the same non-empty rule as the value constructor before assigning.
		EPAssert.assertTrue("Null or empty uri supplied as resourceUri", (value != null) && (value.length() > 0));
		this.resourceUri = value;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String value) {
		this.shortDesc = value;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;

	}

	public String getBrandSpecificLanguageEmbed() {
		return brandSpecificLanguageEmbed;
	}

	public void setBrandSpecificLanguageEmbed(String brandSpecificLanguageEmbed) {
		this.brandSpecificLanguageEmbed = brandSpecificLanguageEmbed;
	}

	/**
	 * Names the table whose columns getContentData fills and the Cursor constructor reads.
	 */
	public String getTableName() {
		return "HistoricalItemGroup";
	}

	public String toString() {

		// Builds a one-line dump of all eleven fields, starting with title.
		return 	"title: " + title + ", "
		+ "sponsor: " + sponsor + ", "
		+ "shortDesc: " + shortDesc + ", "
		+ "resourceUri: " + resourceUri + ", "
		+ "itemGroupId: "	+ itemGroupId + ", "
		+ "imageUrl: " + imageUrl + ", "
		+ "clinicalUri: " + clinicalUri + ", "
		+ "clinicalLinkText: " + clinicalLinkText + ", "
		+ "clincialContentEmbed: " + clinicalContentEmbed + ", "
		+ "BBWClinicalLinkText: " + BBWClinicalLinkText + ", "
		+ "brandSpecificLanguageEmbed:" + brandSpecificLanguageEmbed;
		
	}

}
