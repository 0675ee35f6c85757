/*
 * Holds one row of billboards_table, built either from explicit values or from a cursor positioned
 * on a row. getContentData writes the fields back under the same column names the cursor
 * constructor reads. The read flag and show counter change only in memory through setRead, showed
 * and resetShowed, and callers persist them through the DAO.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

public class DbBillBoardData implements DbBaseData {

    private String id, sid, cid, rid, info, version;
    private long expiration;
    private long publishDate;
    private int showNumber;
    private boolean read;

    /**
     * Leaves the show counter at 0 and the read flag false, as for a billboard that has never been
     * shown.
     */
    public DbBillBoardData(String id, String sid, String cid, String rid, String info, String version, long expiration, long publishDate) {
        this.id = id;
        this.sid = sid;
        this.cid = cid;
        this.rid = rid;
        this.info = info;
        this.version = version;
        this.expiration = expiration;
        this.publishDate = publishDate;
    }

    /**
     * Reads the current cursor row by column name; the caller must already have moved the cursor
     * onto a row.
     */
    public DbBillBoardData(Cursor c) {
        int index;
        index = c.getColumnIndex("info");
        info = c.getString(index);
        index = c.getColumnIndex("id");
        id = c.getString(index);
        index = c.getColumnIndex("sid");
        sid = c.getString(index);
        index = c.getColumnIndex("cid");
        cid = c.getString(index);
        index = c.getColumnIndex("rid");
        rid = c.getString(index);
        index = c.getColumnIndex("version");
        version = c.getString(index);
        index = c.getColumnIndex("expiration");
        expiration = c.getLong(index);
        index = c.getColumnIndex("publishdate");
        publishDate = c.getLong(index);
        index = c.getColumnIndex("opened");
        // The "opened" column is read as an int, and any non-zero value means read.
        read = c.getInt(index) != 0;
        index = c.getColumnIndex("shown");
        // The "shown" column holds the count of displays, not a flag.
        showNumber = c.getInt(index);
    }

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getInfo() {
        return info;
    }

    public String getVersion() {
        return version;
    }

    public String getRid() {
        return rid;
    }

    public String getCid() {
        return cid;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead() {
        this.read = true;
    }

    public boolean isShown() {
        // True once the billboard has been displayed at least once.
        return showNumber > 0;
    }

    public void showed() {
        // Incremented once per display; BillBoard compares it against its endurance and cycles
        // values.
        showNumber++;
    }

    public int getShowed() {
        return showNumber;
    }

    public long getExpiration() {
        return expiration;
    }

    public long getPublishDate() {
        return publishDate;
    }

    @Override
    public ContentValues getContentData() {
        ContentValues cv = new ContentValues();
        cv.put("info", info);
        cv.put("id", id);
        cv.put("sid", sid);
        cv.put("cid", cid);
        cv.put("rid", rid);
        cv.put("version", version);
        cv.put("expiration", expiration);
        cv.put("publishdate", publishDate);
        cv.put("opened", read);
        cv.put("shown", showNumber);
        return cv;
    }

    @Override
    public String getTableName() {
        return "billboards_table";
    }

    public void resetShowed() {
        // Clears only the in-memory counter; the stored value changes only when the data is
        // written again.
        showNumber = 0;
    }

    @Override
    public String toString() {
        return "info: " + info + " id: " + id + " sid: " + sid + " cid: " + cid + " rid: " + rid + " version: " +
                version + " expiration: " + expiration + " publishDate: " + publishDate + " opened: " + read + " showNumber: " + showNumber;
    }
}
