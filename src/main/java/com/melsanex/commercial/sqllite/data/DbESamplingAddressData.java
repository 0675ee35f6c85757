/*
 * Maps one Address row to and from the database. One constructor reads a cursor and the other
 * builds a new row. getContentData gives the values to write, and compareTo orders rows by their
 * address text.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

/**
 * Row of the Address table. addressId stays at -1 unless the object was read from a cursor.
 * Two rows compare equal when their address lines, city, state, zip and country match (ids aside).
 */
public class DbESamplingAddressData implements DbBaseData, Comparable<DbESamplingAddressData> {
    private long addressId = -1;
    private String address1;
    private String address2;
    private String address3;
    private String city;
    private String country;
    private String state;
    private String zip;
    private long licenseId;

    public DbESamplingAddressData(Cursor c) {
        // Columns are looked up by name, so the cursor must include every one of these columns.
        addressId = c.getLong(c.getColumnIndex("addressId"));
        address1 = c.getString(c.getColumnIndex("address1"));
        address2 = c.getString(c.getColumnIndex("address2"));
        address3 = c.getString(c.getColumnIndex("address3"));
        city = c.getString(c.getColumnIndex("city"));
        country = c.getString(c.getColumnIndex("country"));
        state = c.getString(c.getColumnIndex("state"));
        zip = c.getString(c.getColumnIndex("zip"));
        licenseId = c.getLong(c.getColumnIndex("licenseId"));
    }

    /**
     * id will be assigned by insert from automatic.
     */
    public DbESamplingAddressData(String state, String zip, String country, String city,
                                  String address1, String address2, String address3, long licenseId) {
        // Fields are stored as given; a null is kept and getContentData writes it as SQL NULL.
        this.state = state;
        this.zip = zip;
        this.country = country;
        this.city = city;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.licenseId = licenseId;
    }

    /**
     * addressId is written only when it is above 0. The default -1, and also 0, become NULL so the
     * table assigns the id on insert. licenseId is always written.
     */
    @Override
    public ContentValues getContentData() {
        ContentValues cv = new ContentValues();

        cv.put("address1", this.address1);
        cv.put("address2", this.address2);
        cv.put("address3", this.address3);
        // For insert
        if (addressId > 0)
            cv.put("addressId", this.addressId);
        else
            cv.putNull("addressId");
        cv.put("city", this.city);
        cv.put("country", this.country);
        cv.put("state", this.state);
        cv.put("zip", this.zip);
        cv.put("licenseId", this.licenseId);
        return cv;
    }

    public long getAddressId() { return addressId; }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public long getLicenseId() {
        return licenseId;
    }

    @Override
    public int compareTo(DbESamplingAddressData other) {
        // Fields are compared in this order: address lines, city, state, zip, country; licenseId
        // and addressId play no part.
        String[] mine = {address1, address2, address3, city, state, zip, country};
        String[] theirs = {other.address1, other.address2, other.address3, other.city, other.state, other.zip, other.country};
        for (int i = 0; i < mine.length; i++) {
            // Case is ignored and null counts as empty, so "Main St" equals "main st" and null
            // equals ""; the first field that differs decides the sign.
            int c = (mine[i] == null ? "" : mine[i]).compareToIgnoreCase(theirs[i] == null ? "" : theirs[i]);
            if (c != 0)
                return c;
        }
        // All seven fields match, so the rows count as equal even when their ids differ.
        return 0;
    }

    @Override
    public String getTableName() {
        return "Address";
    }
}
