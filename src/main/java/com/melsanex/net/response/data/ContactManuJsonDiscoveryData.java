/*
 * Turns a ContactManu discovery response into bundle records and download entries. parseData takes
 * the parsed response object and first checks the inherited errmsg. Only when errmsg is null does
 * it walk the deliverables array, building one DbContactManuBundleData per object entry into
 * mBundles, which getBundles returns. Each entry not marked deleted also queues one DbDirtyList of
 * type 9 on the inherited resources list, keyed by bundle id and version. getBundles returns null
 * before parseData runs or when the server sent an error.
 */
package com.melsanex.net.response.data;

import com.melsanex.EPAssert;
import com.melsanex.commercial.sqllite.data.DbContactManuBundleData;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse ContactManu Discovery response data
 */

public class ContactManuJsonDiscoveryData extends JsonDiscoveryData {
    private static final boolean DEBUG_ENABLE_LOG = false;

    /**
     * Null until parseData runs with no server error. After that it holds one entry per object in
     * deliverables, including deleted bundles and bundles whose parsing failed part-way.
     */
    private ArrayList<DbContactManuBundleData> mBundles;

    public ContactManuJsonDiscoveryData(String resultStr, String env, NetworkService.UpdateListener updateListener) throws EPOCException {
        super(resultStr, env, updateListener);

    }

    public ArrayList<DbContactManuBundleData> getBundles() {
        return mBundles;
    }

    @SuppressWarnings("boxing")
    protected void parseData(JSONObject dataObj) throws EPOCException {

        // The assert only flags the error; the null check below is what actually skips parsing
        // when errmsg is set.
        EPAssert.assertNull("Sam: CM discovery got an error from the server: " + errmsg, errmsg);

        if (null == errmsg) {

            JSONArray deliverables = dataObj.optJSONArray("deliverables");

            int numDeliverables = 0;
            // A missing deliverables array counts as zero entries, so mBundles becomes an empty
            // list rather than staying null.
            if (deliverables != null) {
                numDeliverables = deliverables.length();
            }

            EPAssert.assertNull("mBundels is supposed to be null at this point", mBundles);

            mBundles = new ArrayList<DbContactManuBundleData>(numDeliverables);
            
            for (int curIdx = 0; curIdx < numDeliverables; ++curIdx) {
                JSONObject curDeliverable = deliverables.optJSONObject(curIdx);

                if (curDeliverable != null) {

                    DbContactManuBundleData bundleData = new DbContactManuBundleData();

                    try {
                    	
                        bundleData.setEpocDrugId(curDeliverable.getLong("id"));
                        // The JSON boolean is stored as 1 or 0. A deleted bundle keeps only its
                        // drug id and this flag, and queues no download.
                        bundleData.setDeleted(curDeliverable.getBoolean("delete") ? 1L : 0L);

                        if (0L == bundleData.getDeleted()) {
                        	
                            bundleData.setBundleId(curDeliverable.getLong("bundleid"));
                            bundleData.setVersion(curDeliverable.getLong("version"));
                            bundleData.setScheduleId(curDeliverable.getLong("scheduleid"));
                            
                            JSONArray ja = curDeliverable.getJSONArray("resources");
                            ArrayList<String> resourceUrisToFetch = CommercialUtil.getResourceUris(ja);
                            // Only the first resource URI is used. An empty list is reported
                            // through the JSONException handler.
                            EPAssert.assertTrue("Contactmanu " + bundleData.getBundleId() + "has zero, or more than one, resourceUri -- not expected", 1 == resourceUrisToFetch.size());
                            if (resourceUrisToFetch.isEmpty()) {
                                throw new JSONException("No resourceUri for CM bundle " + bundleData.getBundleId());
                            }
                            
                            String resourceUri = resourceUrisToFetch.get(0);
                            
                            // The resource id joins bundle id and version, e.g. bundle 42 at
                            // version 3 gives "42/3", so each new version yields a distinct
                            // download entry.
                            String resourceId = bundleData.getBundleId() + "/" + bundleData.getVersion();

                            DbDirtyList dirtyListItem = new DbDirtyList(this.env, resourceId, 9, resourceUri, "", 1);
                            
                            resources.add(dirtyListItem);
                        }
                    }catch (JSONException e) {
                        EPOCLogger.e(this, "parseData() - There was an error trying to parse a CM bundle's JSON: " + e.getMessage());
                        e.printStackTrace();
                    }

                    mBundles.add(bundleData);
                }
                
            }
        }
    }
}
