/*
 * Walks a discovery response's "deliverables" array and turns the resources it lists into download
 * entries. parseData takes a version string from the first deliverable and a size from each one,
 * then passes each resource group to processResources. processResources recurses through nested
 * groups and builds a "baseuri/name" endpoint for each plain string entry. Those endpoints are
 * queued as DbDirtyList entries in the inherited resources list only when env is "dictionary" in
 * any letter case. Both methods stop early once continueTask() reports false, and any JSON error
 * reaches the caller as an EPOCJSONException carrying the whole response text.
 */
package com.melsanex.net.response.data;

import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.NetworkService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeluxeJsonDiscoveryData
        extends JsonDiscoveryData {

    public DeluxeJsonDiscoveryData(String name, String env, NetworkService.UpdateListener listener) throws EPOCException {
        super(name, env, listener);
    }

    /**
     * Deluxe requires parsing markup and storing it with baseuri so we have something to download from
     */
    private void processResources(JSONObject markup, String baseUri) throws JSONException {
        // Checked on every call, recursive ones included, so a cancelled task stops before reading
        // each nested group.
        if (!continueTask()) {
            return;
        }

        EpocLogger.verbose(this, "Processing a deliverable with baseUri[" + baseUri);
        JSONArray resources = markup.getJSONArray("resources");
        for (int i = 0; i < resources.length(); i++) {
            JSONObject data = resources.optJSONObject(i);
            // optJSONObject gives null for a plain string entry, which is how leaf resources are
            // told apart from nested groups.
            if (data != null) {
                // It's a group of resources
                processResources(data, baseUri
                        + markup.optString("baseuri"));
            } else {
                String res = resources.getString(i);
                // getString("baseuri") throws when a group holding leaves has no baseuri, and
                // parseData turns that into an EPOCJSONException. Example: baseuri "/dict" with
                // entry "a.db" gives "/dict/a.db".
                String endpoint = markup.getString("baseuri") + "/" + res;
                EpocLogger
                        .verbose(this,
                                "processResources,  id: " + res + " path: " + endpoint + " env: " + env);

                if (env.equalsIgnoreCase("dictionary")) {
                    // The stored baseUri is the prefix built up by the enclosing groups, which is
                    // "" for groups reached straight from parseData. The endpoint is passed twice.
                    this.resources.add(new DbDirtyList("dictionary", endpoint, 6, baseUri, endpoint, 1));
                    EpocLogger.verbose(this, " processResources,sqlite resource is added. dictionary, "
                            + baseUri + endpoint);
                }
            }
        }
    }

    /**
     * Deluxe marked down contains deliverables and resources
     *
     * @param response JSONDocument to walk and parse
     * @throws EPOCException
     */
    @Override
    protected void parseData(JSONObject response) throws EPOCException {
        try {
            JSONArray deliverables = response.optJSONArray("deliverables");
            if (deliverables != null) {
                String fromEnv = env;
                EpocLogger.info(this, "Processing discovery for " + fromEnv + ", #deliverables: " + deliverables.length());
                for (int i = 0; i < deliverables.length(); i++) {
                    if (!continueTask()) {
                        return;
                    }
                    JSONObject deliverable = deliverables.getJSONObject(i);

                    // Only the first deliverable sets the version. The "dictionary" check here is
                    // case-sensitive: "dictionary" reads "version", while any other env joins
                    // major, minor and timestamp, for example "3,1,42".
                    if (i == 0) {
                        if (env.equals("dictionary")) {
                            version = deliverable.optString("version");
                        } else {
                            version = deliverable.optString("major") + "," + deliverable.optString("minor") + "," + deliverable.optString("timestamp");
                        }
                    }

                    // Overwritten for each deliverable, so the last deliverable's size is the one
                    // kept.
                    size = deliverable.optInt("size");
                    EpocLogger.info(env + " content size>>>>> " + size);
                    JSONArray resources = deliverable.optJSONArray("resources");
                    if (resources != null) {
                        for (int j = 0; j < resources.length(); j++) {
                            // getJSONObject throws when a deliverable's resources array holds a
                            // bare string, so top-level entries must be groups.
                            JSONObject data = resources.getJSONObject(j);
                            processResources(data, "");
                        }
                    }
                }
                EpocLogger.info(this, "Discovery for " + fromEnv + " is over!");
            } else {
                EpocLogger.error(this, env + " DISCOVERY, NO DELIVERABLES!!");
            }
        } catch (JSONException e) {
            throw new EPOCJSONException(e, 1, this.getClass()
                    .getName(), "parseData", response.toString());
        }
    }
}
