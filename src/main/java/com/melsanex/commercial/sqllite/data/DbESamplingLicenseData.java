/*
 * Holds one row of the License table. Objects come either from a cursor row, which carries the
 * stored licenseId, or from the value constructor, which leaves licenseId at -1. getContentData
 * writes a null licenseId for any id not above zero and the stored id otherwise. Every field
 * except licenseId has a setter, so the id can change only through a new cursor read.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

public class DbESamplingLicenseData implements DbBaseData {
    /**
     * -1 is the value kept by objects made with the value constructor; nothing in the class
     * changes it afterwards.
     */
    private long licenseId = -1;
    private String expiration;
    private String lastMedProUpdate;
    private String licenseStatus;
    private String matchType;
    private String number;
    private String queryLicenseNumber;
    private String schedule;
    private String state;
    private String type;
    private String ucid;
    private long userId;

    /**
     * Reads licenseId and userId as longs and the rest as text; the cursor must sit on a row
     * holding every column named here.
     */
    public DbESamplingLicenseData(Cursor c) {
        licenseId = c.getLong(c.getColumnIndex("licenseId"));
        expiration = c.getString(c.getColumnIndex("expiration"));
        lastMedProUpdate = c.getString(c.getColumnIndex("lastMedProUpdate"));
        licenseStatus = c.getString(c.getColumnIndex("licenseStatus"));
        matchType = c.getString(c.getColumnIndex("matchType"));
        number = c.getString(c.getColumnIndex("number"));
        queryLicenseNumber = c.getString(c.getColumnIndex("queryLicenseNumber"));
        schedule = c.getString(c.getColumnIndex("schedule"));
        state= c.getString(c.getColumnIndex("state"));
        type = c.getString(c.getColumnIndex("type"));
        ucid = c.getString(c.getColumnIndex("ucid"));
        userId = c.getLong(c.getColumnIndex("userId"));
    }

    /**
     * id will be assigned by insert from automatic.
     */
    public DbESamplingLicenseData(String ucid, String expiration, String lastMedProUpdate, String licenseStatus,
                                  String matchType, String number, String queryLicenseNumber, String schedule,
                                  String state, String type, long userid) {
        // ucid is the first argument but is assigned last here, userid is the final argument, and
        // licenseId is not taken at all.
        this.expiration = expiration;
        this.lastMedProUpdate = lastMedProUpdate;
        this.licenseStatus = licenseStatus;
        this.matchType = matchType;
        this.number = number;
        this.queryLicenseNumber = queryLicenseNumber;
        this.schedule = schedule;
        this.state = state;
        this.type = type;
        this.ucid = ucid;
        this.userId = userid;
    }

    @Override
    public ContentValues getContentData() {
        // Example: an object from the value constructor has licenseId -1, so the map gets
        // licenseId = null; one read from a row with licenseId 12 puts 12 back. An id of 0 also
        // becomes null.
        ContentValues cv = new ContentValues();

        cv.put("expiration", this.expiration);
        cv.put("lastMedProUpdate", this.lastMedProUpdate);
        // For insert
        if (licenseId > 0)
            cv.put("licenseId", this.licenseId);
        else
            cv.putNull("licenseId");
        cv.put("licenseStatus", this.licenseStatus);
        cv.put("matchType", this.matchType);
        cv.put("number", this.number);
        cv.put("queryLicenseNumber", this.queryLicenseNumber);
        cv.put("schedule", this.schedule);
        cv.put("state", this.state);
        cv.put("type", this.type);
        cv.put("ucid", this.ucid);
        cv.put("userId", this.userId);
        return cv;
    }

    /**
     * Gives -1 for objects made with the value constructor, and such an object keeps -1 even after
     * it is stored, since no member here takes up an id assigned on insert.
     */
    public long getLicenseId() { return licenseId; }

    public String getExpiration() {
        return expiration;
    }

    public String getLastMedProUpdate() {
        return lastMedProUpdate;
    }

    public String getLicenseStatus() {
        return licenseStatus;
    }

    public String getMatchType() {
        return matchType;
    }

    public String getNumber() {
        return number;
    }

    public String getQueryLicenseNumber() {
        return queryLicenseNumber;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getUcid() {
        return ucid;
    }

    public long getUserId() {
        return userId;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setLastMedProUpdate(String lastMedProUpdate) {
        this.lastMedProUpdate = lastMedProUpdate;
    }

    public void setLicenseStatus(String licenseStatus) {
        this.licenseStatus = licenseStatus;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setQueryLicenseNumber(String queryLicenseNumber) {
        this.queryLicenseNumber = queryLicenseNumber;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUcid(String Ucid) {
        this.ucid = Ucid;
    }

    public void setUserId(long userid) {
        this.userId = userid;
    }

    @Override
    public String getTableName() {
        return "License";
    }
	
}
