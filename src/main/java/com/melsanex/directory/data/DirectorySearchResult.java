/*
 * Holds one directory search hit with name, specialty, distance, source and hidden data. Objects
 * come either from explicit values or from a JSON object read through DirectoryUtils getters, and
 * getSearchResults turns a response's searchResults array into a list of them.
 * DirectoryFavoriteItem extends this class and reuses its JSON constructor and accessors. Every
 * field has a setter, and nothing is validated on construction or when set.
 */
package com.melsanex.directory.data;

import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectorySearchResult {

    private String primarySpecialty;
    private String lastName;
    private double distance;
    private int secondarySpecialtyId;
    private String firstName;
    private String secondarySpecialty;
    private int primarySpecialtyId;
    private String keyIdentifier;
    private int dataSourceId;
    private boolean isHidden;

    /**
     * Parameter order differs from field order, with primarySpecialtyId first and distance third;
     * several String parameters sit side by side, so swapping, say, firstName and
     * secondarySpecialty still compiles.
     */
    public DirectorySearchResult(int primarySpecialtyId, String lastName, double distance,
                                 int secondarySpecialtyId, String firstName, String secondarySpecialty,
                                 String primarySpecialty, String keyIdentifier,
                                 int dataSourceId, boolean isHidden) {
        super();
        this.primarySpecialty = primarySpecialty;
        this.lastName = lastName;
        this.distance = distance;
        this.secondarySpecialtyId = secondarySpecialtyId;
        this.firstName = firstName;
        this.secondarySpecialty = secondarySpecialty;
        this.primarySpecialtyId = primarySpecialtyId;
        this.keyIdentifier = keyIdentifier;
        this.dataSourceId = dataSourceId;
        this.isHidden = isHidden;
    }

    /**
     * Fields are read in order, and a JSONException from any getter is only printed; fields after
     * the failing one keep Java defaults (0, 0.0, false or null), and the partly filled object is
     * still created.
     */
    public DirectorySearchResult(JSONObject jsonObject) {
        super();
        try {
            this.primarySpecialtyId = DirectoryUtils.getIntValue(jsonObject, "primarySpecialtyId");
            this.lastName = DirectoryUtils.getStringValue(jsonObject, "lastName");
            this.distance = DirectoryUtils.getDoubleValue(jsonObject, "distance");
            this.secondarySpecialtyId = DirectoryUtils.getIntValue(jsonObject, "secondarySpecialtyId");
            this.firstName = DirectoryUtils.getStringValue(jsonObject, "firstName");
            this.secondarySpecialty = DirectoryUtils.getStringValue(jsonObject, "secondarySpecialty");
            this.primarySpecialty = DirectoryUtils.getStringValue(jsonObject, "primarySpecialty");
            this.keyIdentifier = DirectoryUtils.getStringValue(jsonObject, "keyIdentifier");
            this.dataSourceId = DirectoryUtils.getIntValue(jsonObject, "dataSourceId");
            this.isHidden = DirectoryUtils.getBooleanValue(jsonObject, "isHidden");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list, not null, for null input, a missing searchResults key or an empty
     * array. A JSONException ends the loop but keeps the entries parsed before it, and an entry
     * whose own fields fail is still added, because the constructor catches its own errors.
     */
    public static List<DirectorySearchResult> getSearchResults(JSONObject jsonObject) {
        List<DirectorySearchResult> directorySearchList = new ArrayList<DirectorySearchResult>();
        if(null != jsonObject) {
            try {
                if (jsonObject.has("searchResults")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("searchResults");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getJSONObject throws JSONException if element i is not an object,
                            // which leaves the loop through the catch below.
                            directorySearchList.add(new DirectorySearchResult(jsonArray.getJSONObject(i)));
                        }
                    }
                }
            } catch (JSONException e) {
                EPOCLogger.e("Error occuered while parsing:" + e);
                e.printStackTrace();
            }
        }
        return directorySearchList;
    }

    public int getPrimarySpecialtyId() {
        return primarySpecialtyId;
    }

    public void setPrimarySpecialtyId(int primarySpecialtyId) {
        this.primarySpecialtyId = primarySpecialtyId;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Favorites built by the DirectoryFavoriteItem value constructor hold 0.0 here.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getSecondarySpecialtyId() {
        return secondarySpecialtyId;
    }

    public void setSecondarySpecialtyId(int secondarySpecialtyId) {
        this.secondarySpecialtyId = secondarySpecialtyId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSecondarySpecialty() {
        return secondarySpecialty;
    }

    public void setSecondarySpecialty(String secondarySpecialty) {
        this.secondarySpecialty = secondarySpecialty;
    }

    public String getPrimarySpecialty() {
        return primarySpecialty;
    }

    public void setPrimarySpecialty(String primarySpecialty) {
        this.primarySpecialty = primarySpecialty;
    }

    public String getKeyIdentifier() {
        return keyIdentifier;
    }

    public void setKeyIdentifier(String keyIdentifier) {
        this.keyIdentifier = keyIdentifier;
    }

    public int getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(int dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    /**
     * Reads the flag filled from the JSON key isHidden and written back under that key by
     * DirectoryFavoriteItem.getJsonObject.
     */
    public boolean getHiddenState() {
        return isHidden;
    }

    public void setHiddenState(boolean isHidden) {
        this.isHidden = isHidden;
    }

}
