/*
 * Holds one row of the ESamplingOrder table, built from a cursor or from separate values. The
 * value constructor leaves orderId and licenseId at -1. setLicenseId can link the order to a
 * license later, and getContentData writes null for either id that is not above zero.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

public class DbESamplingOrderData implements DbBaseData {
    /**
     * Both ids start at -1; orderId has no setter, so only a cursor read gives it a real value.
     */
    private long orderId = -1;
    private long licenseId = -1;
    private String createDate;
    private String key;
    private String modifyDate;
    private String status;
    private String type;    // -- The type of order.

    public DbESamplingOrderData(Cursor c) {
        this.orderId = c.getLong(c.getColumnIndex("orderId"));
        this.licenseId = c.getLong(c.getColumnIndex("licenseId"));
        this.createDate = c.getString(c.getColumnIndex("createDate"));
        this.key = c.getString(c.getColumnIndex("key"));
        this.modifyDate = c.getString(c.getColumnIndex("modifyDate"));
        this.status = c.getString(c.getColumnIndex("status"));
        this.type= c.getString(c.getColumnIndex("type"));
    }

    /**
     * id will be assigned by insert from automatic.
     */
    public DbESamplingOrderData(String type,String status,String modifyDate,String key,String createDate) {

        // Arguments arrive as type, status, modifyDate, key, createDate, an order unlike the
        // fields, and no order or license id is taken.
        this.type = type;
        this.createDate = createDate;
        this.key = key;
        this.modifyDate = modifyDate;
        this.status = status;
    }

    public long getOrderId() { return orderId; }

    public long getLicenseId() {
        return licenseId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getKey() {
        return key;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    @Override
    public ContentValues getContentData() {
        // Example: a new order given setLicenseId(4) yields orderId = null and licenseId = 4;
        // without that call both are null.
        ContentValues cv = new ContentValues();
        // For insert
        if (orderId > 0)
            cv.put("orderId", this.orderId);
        else
            cv.putNull("orderId");

        if (licenseId > 0)
            cv.put("licenseId", this.licenseId);
        else
            cv.putNull("licenseId");

        cv.put("createDate", this.createDate);
        cv.put("key", this.key);
        cv.put("modifyDate", this.modifyDate);
        cv.put("status", this.status);
        cv.put("type", this.type);
        return cv;
    }

    @Override
    public String getTableName() {
        return "ESamplingOrder";
    }

    /**
     * An id of 0 or below here is written as null by getContentData.
     */
    public void setLicenseId(long id) {
        this.licenseId = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
