/*
 * Copies one row of an order-item query from a Cursor into fields, which getters and setters then
 * expose. Equality and hashing depend only on productCode, while sorting uses displayOrder and
 * then itemTitle. Two items with the same product but different display orders are therefore equal
 * yet still compare as different.
 */
package com.melsanex.commercial.data.model;

import android.database.Cursor;

public class ESamplingCompositOrderDataModel implements Comparable<Object>{
	private long orderId;
	private long productCode;
	private long quantityRequested;
	private long orderItemId;
	private long itemGroupId;
	private long displayOrder;
	private long increment;
	private String itemTitle;
	private String itemDesc;
	private String itemType;
	private String itemGroupTitle;
	
	public ESamplingCompositOrderDataModel(Cursor c){
		// The cursor must already sit on a row and the query must supply every column named here,
		// since getColumnIndex returns -1 for a missing one; orderId comes from the column
		// "inprogressOrder".
		int inx = c.getColumnIndex("inprogressOrder");
		orderId = c.getLong(inx);
		inx = c.getColumnIndex("productCode");
		productCode = c.getLong(inx);
		inx = c.getColumnIndex("quantityRequested");
		quantityRequested = c.getLong(inx);
		inx = c.getColumnIndex("orderItemId");
		orderItemId = c.getLong(inx);
		inx = c.getColumnIndex("itemGroupId");
		itemGroupId = c.getLong(inx);
		inx = c.getColumnIndex("displayOrder");
		displayOrder = c.getLong(inx);
		inx = c.getColumnIndex("increment");
		increment = c.getLong(inx);
		inx = c.getColumnIndex("itemTitle");
		itemTitle = c.getString(inx);
		inx = c.getColumnIndex("itemDesc");
		itemDesc = c.getString(inx);
		inx = c.getColumnIndex("itemType");
		itemType = c.getString(inx);
		inx = c.getColumnIndex("itemGroupTitle");
		itemGroupTitle= c.getString(inx);
	}
	
	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public long getProductCode() {
		return productCode;
	}

	public void setProductCode(long productCode) {
		this.productCode = productCode;
	}

	public long getQuantityRequested() {
		return quantityRequested;
	}

	public void setQuantityRequested(long quantityRequested) {
		this.quantityRequested = quantityRequested;
	}

	public long getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(long orderItemId) {
		this.orderItemId = orderItemId;
	}

	public long getItemGroupId() {
		return itemGroupId;
	}

	public void setItemGroupId(long itemGroupId) {
		this.itemGroupId = itemGroupId;
	}

	public long getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(long displayOrder) {
		this.displayOrder = displayOrder;
	}

	public long getIncrement() {
		return increment;
	}

	public void setIncrement(long increment) {
		this.increment = increment;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemGroupTitle() {
		return itemGroupTitle;
	}

	public void setItemGroupTitle(String itemGroupTitle) {
		this.itemGroupTitle = itemGroupTitle;
	}

	@Override
	public boolean equals(Object o){
		// Only productCode counts, so two rows with productCode 42 are equal even if their titles
		// or quantities differ.
		return o instanceof ESamplingCompositOrderDataModel && 
			  (((ESamplingCompositOrderDataModel)o).productCode == this.productCode);
	}

	@Override
	public int hashCode(){
		// Folds the 64-bit code into an int the same way Long.hashCode does, XORing the high and
		// low halves; productCode 5 gives 5, so equal items always share a hash.
		return (int) (productCode ^ (productCode >>> 32));
	}

	public int compareTo(Object another) throws ClassCastException {
		if (!(another instanceof ESamplingCompositOrderDataModel)) 
			throw new ClassCastException("ESamplingCompositOrderDataModel class is expected");
		// A negative result puts this item first: display orders 3 and 7 give -4. The cast keeps
		// only the low 32 bits, so display orders must differ by less than the int range.
		int result = (int) (this.displayOrder - ((ESamplingCompositOrderDataModel)another).displayOrder);
		if (result == 0)
			result = itemTitle.compareTo(((ESamplingCompositOrderDataModel)another).itemTitle);
		return result;
	}
}
