/*
 * Models a saved favorite contact as a search result with no distance and converts it to and from
 * JSON. getFavoriteResults builds items from a response's favoriteContacts array through the JSON
 * constructor, and getJsonObject writes the fields back under the same keys that constructor
 * reads, leaving out distance.
 */
package com.melsanex.directory.data;

import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryFavoriteItem extends DirectorySearchResult {
    public DirectoryFavoriteItem(int primarySpecialtyId, String lastName, int secondarySpecialtyId,
        String firstName, String secondarySpecialty, String primarySpecialty, String keyIdentifier,
        int dataSourceId, boolean hidden) {
        // Distance is passed as 0.0, since this constructor takes no distance.
        super(primarySpecialtyId, lastName, 0.0, secondarySpecialtyId, firstName,
                secondarySpecialty, primarySpecialty, keyIdentifier, dataSourceId, hidden);
    }

    public DirectoryFavoriteItem(JSONObject object) {
        super(object);
    }

    public JSONObject getJsonObject() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("primarySpecialtyId", this.getPrimarySpecialtyId());
            jsonObj.put("lastName", this.getLastName());
            jsonObj.put("secondarySpecialtyId", this.getSecondarySpecialtyId());
            jsonObj.put("firstName", this.getFirstName());
            jsonObj.put("secondarySpecialty", this.getSecondarySpecialty());
            jsonObj.put("primarySpecialty", this.getPrimarySpecialty());
            jsonObj.put("keyIdentifier", this.getKeyIdentifier());
            jsonObj.put("dataSourceId", this.getDataSourceId());
            // isHidden matches the key the parent's JSON constructor reads, so the hidden state
            // survives a round trip.
            jsonObj.put("isHidden", this.getHiddenState());
        }
        catch (JSONException e) {
            // A failed put is only printed, so the returned object may lack the fields after it.
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Returns an empty list, not null, for null input, a missing key or an empty array; on a parse
     * error, items added earlier are kept.
     */
    public static List<DirectoryFavoriteItem> getFavoriteResults(JSONObject jsonObject) {
        List<DirectoryFavoriteItem> favoriteItemList = new ArrayList<DirectoryFavoriteItem>();
        if(null != jsonObject) {
            try {
                if (jsonObject.has("favoriteContacts")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("favoriteContacts");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            favoriteItemList.add(new DirectoryFavoriteItem(jsonArray.getJSONObject(i)));
                        }
                    }
                }
            } catch (JSONException e) {
                EPOCLogger.e("Error occuered while parsing:" + e);
                e.printStackTrace();
            }
        }
        return favoriteItemList;
    }
}
