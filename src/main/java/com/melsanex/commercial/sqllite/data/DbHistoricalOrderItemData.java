/*
 * Carries one HistoricalOrderItem row of fourteen fields, read from a cursor's current row or
 * built from values and written back as ContentValues under the same column names. It shares the
 * historicalOrderId column name with the HistoricalOrder table. The value constructor and
 * setResourceUri assert that resourceUri is non-empty. No id here is mapped to NULL the way the
 * User and OrderItem records do it: every long is written as given, so 0 or -1 reaches the table
 * as a number.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.EPAssert;
import com.melsanex.data.sqllite.data.DbBaseData;

public class DbHistoricalOrderItemData implements DbBaseData {

	private long displayOrder;
	private String estimateDeliveryDate;
	private long historicalOrderId;
	private String itemDescription;
	private String modifyDate;
	private long productCode;
	private long quantityGranted;
	private long quantityOrdered;
	private String resourceUri;
	private String status;
	private String statusMsg;
	private String title;
	private String trackingNumber;
	private String type;

	/**
	 * historicalOrderId, productCode and resourceUri come first. displayOrder, quantityGranted and
	 * quantityOrdered are longs too, so swapping any two of the longs still compiles.
	 */
	public DbHistoricalOrderItemData(long historicalOrderId, long productCode, String resourceUri,
			long displayOrder, String estimateDeliveryDate, String itemDescription, String modifyDate,
			long quantityGranted, long quantityOrdered, String status, String statusMsg, String title,
			String trackingNumber, String type) {

		this.historicalOrderId = historicalOrderId;
		this.productCode = productCode;

		// A null or empty resourceUri fails the assertion; if EPAssert.assertTrue returns, the
		// field becomes null rather than keeping the empty string.
		if (resourceUri != null && resourceUri.length() > 0) {
			this.resourceUri = resourceUri;
		} else {
			EPAssert.assertTrue("You cannot supply a null or zero-length string for resourceUri because it's used in the primary key",
					false);
			this.resourceUri = null;
		}

		// The two quantities are not checked against each other, so quantityGranted may exceed
		// quantityOrdered, and both dates are kept as unparsed strings.
		this.displayOrder = displayOrder;
		this.estimateDeliveryDate = estimateDeliveryDate;
		this.itemDescription = itemDescription;
		this.modifyDate = modifyDate;
		this.quantityGranted = quantityGranted;
		this.quantityOrdered = quantityOrdered;
		this.status = status;
		this.statusMsg = statusMsg;
		this.title = title;
		this.trackingNumber = trackingNumber;
		this.type = type;
		
	}

	/**
	 * Copies the cursor's current row without checking resourceUri; getColumnIndex returns -1 for
	 * a name not in the projection, so the query must select each column named here.
	 */
	public DbHistoricalOrderItemData(Cursor c) {
		this.historicalOrderId = c.getLong(c.getColumnIndex("historicalOrderId"));
		this.productCode = c.getLong(c.getColumnIndex("productCode"));
		this.resourceUri = c.getString(c.getColumnIndex("resourceUri"));
		this.displayOrder = c.getLong(c.getColumnIndex("displayOrder"));
		this.estimateDeliveryDate = c.getString(c.getColumnIndex("estimateDeliveryDate"));
		this.itemDescription = c.getString(c.getColumnIndex("itemDescription"));
		this.modifyDate = c.getString(c.getColumnIndex("modifyDate"));
		this.quantityGranted = c.getLong(c.getColumnIndex("quantityGranted"));
		this.quantityOrdered = c.getLong(c.getColumnIndex("quantityOrdered"));
		this.status = c.getString(c.getColumnIndex("status"));
		this.statusMsg = c.getString(c.getColumnIndex("statusMsg"));
		this.title = c.getString(c.getColumnIndex("title"));
		this.trackingNumber = c.getString(c.getColumnIndex("trackingNumber"));
		this.type = c.getString(c.getColumnIndex("type"));
	}

	/**
	 * Writes all fourteen fields, null strings included, under the names the Cursor constructor
	 * reads.
	 */
	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();
		cv.put("productCode", productCode);
		cv.put("resourceUri", resourceUri);
		cv.put("historicalOrderId", historicalOrderId);
		cv.put("displayOrder", displayOrder);
		cv.put("estimateDeliveryDate", estimateDeliveryDate);
		cv.put("itemDescription", itemDescription);
		cv.put("modifyDate", modifyDate);
		cv.put("quantityGranted", quantityGranted);
		cv.put("quantityOrdered", quantityOrdered);
		cv.put("status", status);
		cv.put("statusMsg", statusMsg);
		cv.put("title", title);
		cv.put("trackingNumber", trackingNumber);
		cv.put("type", type);
		return cv;
	}

	/**
	 * The getter is spelled getHistoicalOrderId while the setter is setHistoricalOrderId, and
	 * callers must use these exact names.
	 */
	public long getHistoicalOrderId() {
		return historicalOrderId;
	}

	public void setHistoricalOrderId(long historicalOrderId) {
		this.historicalOrderId = historicalOrderId;
	}

	public long getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(long value) {
		this.displayOrder = value;
	}

	public String getEstimateDeliveryDate() {
		return estimateDeliveryDate;
	}

	public void setEstimateDeliveryDate(String value) {
		this.estimateDeliveryDate = value;
	}

	public long getProductCode() {
		return productCode;
	}

	public void setProductCode(long value) {
		this.productCode = value;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String value) {
		this.itemDescription = value;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public long getQuantityGranted() {
		return quantityGranted;
	}

	public void setQuantityGranted(long quantityGranted) {
		this.quantityGranted = quantityGranted;
	}

	public long getQuantityOrdered() {
		return quantityOrdered;
	}

	public void setQuantityOrdered(long value) {
		this.quantityOrdered = value;
	}

	public String getResourceUri() {
		return resourceUri;
	}

	public void setResourceUri(String value) {

		// Applies the same non-empty rule as the value constructor, then assigns the value.
		EPAssert.assertTrue("Null or empty uri supplied as resourceUri", value != null && value.length() > 0);
		this.resourceUri = value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Names the table whose columns getContentData fills and the Cursor constructor reads.
	 */
	public String getTableName() {
		return "HistoricalOrderItem";
	}
	
	@Override
	public String toString(){
		
		// Lists all fourteen fields on one line, starting with displayOrder.
		return "displayOrder: " + this.displayOrder + ", "
			+ "estimateDeliveryDate: " + this.estimateDeliveryDate + ", "
			+ "resouceUri: " + this.resourceUri + "historicalOrderId: " + this.historicalOrderId + ", "
			+ "itemDescription: " + this.itemDescription + ", "
			+ "modifyDate: " + this.modifyDate + ", "
			+ "productCode: " + this.productCode + ", "
			+ "quantityGranted: " + this.quantityGranted + ", "
			+ "quantityOrdered: " + this.quantityOrdered + ", "
			+ "status: " + this.status + ", " 
			+ "statusMsg: " + this.statusMsg + ", " 
			+ "title: " +this.title + ", "
			+ "trackingNumber: " + this.trackingNumber + ", " 
			+ "type: " + this.type;
	}
}
