/*
 * Carries one OrderItem row: an order id, a product code and a requested quantity, plus
 * orderItemId. For an item built in code, orderItemId is -1, and getContentData writes it as NULL.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

public class DbOrderItemData implements DbBaseData {

	private long itemProductCode;
	private long orderId;
	private long orderItemId;
	private long quantityRequested;

	/**
	 * All three arguments are longs in the order quantity, order id, product code, so a swapped
	 * pair compiles without complaint.
	 */
	public DbOrderItemData(long quantityRequested, long orderId,
			long itemProductCode) {

		orderItemId = -1L;
		this.orderId = orderId;
		this.itemProductCode = itemProductCode;
		this.quantityRequested = quantityRequested;
	}

	public DbOrderItemData(Cursor c) {
		// orderItemId has no setter, so an item read from a row keeps the stored id and an item
		// built in code keeps -1.
		this.orderItemId = c.getLong(c.getColumnIndex("orderItemId"));
		this.quantityRequested = c.getLong(c.getColumnIndex("quantityRequested"));
		this.orderId = c.getLong(c.getColumnIndex("orderId"));
		// The itemProductCode field maps to column productCode, both here and in getContentData.
		this.itemProductCode = c.getLong(c.getColumnIndex("productCode"));
	}

	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();
		// an id that is not positive is stored as NULL
		if (this.orderItemId > 0L)
			cv.put("orderItemId", orderItemId);
		else
			cv.putNull("orderItemId");
			
		cv.put("orderId", orderId);
		cv.put("productCode", itemProductCode);
		cv.put("quantityRequested", quantityRequested);
		return cv;
	}

	public String getTableName() {
		return "OrderItem";
	}

	public long getItemProductCode() {
		return this.itemProductCode;
	}

	public long getOrderId() {
		return this.orderId;
	}

	public long getOrderItemId() {
		return this.orderItemId;
	}

	public long getQuantityRequested() {
		return this.quantityRequested;
	}

	public void setItemProductCode(long val) {
		this.itemProductCode = val;
	}

	public void setOrderId(long val) {
		this.orderId = val;
	}

	public void setQuantityRequested(long val) {
		this.quantityRequested = val;
	}
	
	 public String toString(){
		
		return "orderItemId: " + this.orderItemId + ", "
			+ "quantityRequested: " + this.quantityRequested +", "
			+ "orderId: " + this.orderId + ", "
			+ " itemProductCode" +this.itemProductCode;
		
	} 

}
