/*
 * Turns an ads JSON response into AdItem objects, filling and returning one static list that each
 * call clears first. Parsing runs only when the commercial search beta permission is on.
 * Otherwise, and when the ads array is present but empty, null is returned. Missing string fields
 * become empty strings and missing numbers become -1, and every link field except displayURL
 * passes through withScheme.
 */
package com.melsanex.monograph3;

import com.melsanex.Epoc;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdParser {

    private static ArrayList<AdItem> ads = new ArrayList<AdItem>();

    private static String withScheme(final String url) {
        if (!url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://"))
            return "https://" + url;
        return url;
    }

    public static ArrayList<AdItem> parseAds(Object response) {

        JSONObject adsObject;
        JSONArray adsArray;
        AdItem item;
        try {
            ads.clear();
            if(Epoc.getInstance().getAuthPermissionManager().isCommercialSearchBeta()) {
                adsObject = new JSONObject(response.toString());
                adsArray = adsObject.optJSONArray("ads");
                // A missing ads key leaves adsArray null, so the loop's length call throws a
                // NullPointerException that is caught below, and the empty list is returned.
                if(adsArray != null && adsArray.length()<=0){
                    return null;
                } else {
                    for (int i = 0; i < adsArray.length(); i++) {
                        int id = adsArray.optJSONObject(i).optInt("id", -1);
                        int itemId = adsArray.getJSONObject(i).optInt("itemId", -1);
                        int charge = adsArray.getJSONObject(i).optInt("charge", -1);
                        String title = adsArray.optJSONObject(i).optString("title", "");
                        String displayURL = adsArray.optJSONObject(i).optString("displayURL", "");
                        String linkUrl = withScheme(adsArray.optJSONObject(i).optString("linkURL", ""));
                        String description1 = adsArray.optJSONObject(i).optString("description1", "");
                        String bbwText = adsArray.optJSONObject(i).optString("bbwText", "");
                        String bbwURL = withScheme(adsArray.optJSONObject(i).optString("bbwURL", ""));
                        String isiLink = withScheme(adsArray.optJSONObject(i).optString("isiLink", ""));
                        String presLink = withScheme(adsArray.optJSONObject(i).optString("prescribingLink", ""));
                        item = new AdItem(id, itemId, charge, title, displayURL, linkUrl, description1, bbwText, bbwURL, isiLink, presLink);
                        ads.add(item);
                    }
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            EpocLogger.debug("EXCEPTION - JSONException" + e.getMessage(), e);
        } catch (NullPointerException e) {
            EpocLogger.error(e);
        }
        return ads;
    }
}
