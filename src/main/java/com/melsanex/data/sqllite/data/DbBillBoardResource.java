/*
 * Holds one row of billboards_resources_table: a resource name, its billboard id, a URI and
 * optional data. A null data value means not yet loaded. BillBoard stores a file path here for
 * images and the raw text for other resources.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * BillBoard Resource
 */
public class DbBillBoardResource implements DbBaseData {

    private String resName, billboardId, resourceUri;
    private String data;

    public DbBillBoardResource(String billboardId, String resName, String resourceUri) {
        this.billboardId = billboardId;
        this.resourceUri = resourceUri;
        this.resName = resName;
    }

    public DbBillBoardResource(Cursor c) {
        int index;
        index = c.getColumnIndex("res_name");
        resName = c.getString(index);
        index = c.getColumnIndex("bb_id");
        billboardId = c.getString(index);
        index = c.getColumnIndex("uri");
        resourceUri = c.getString(index);
        index = c.getColumnIndex("data");
        // Data read from the row may be null, which leaves the resource counted as not loaded.
        data = c.getString(index);
    }

    public String getResourceName() {
        return resName;
    }

    public String getBillboardId() {
        return billboardId;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public String getData() {
        return data;
    }

    public boolean isDataLoaded() {
        return data != null;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public ContentValues getContentData() {
        ContentValues cv = new ContentValues();
        cv.put("res_name", resName);
        cv.put("bb_id", billboardId);
        cv.put("uri", resourceUri);
        // Omits the data column while nothing is loaded, so an update does not write a null over
        // stored data.
        if (data != null) {
            cv.put("data", data);
        }
        return cv;
    }

    @Override
    public String getTableName() {
        return "billboards_resources_table";
    }
}
