/*
 * Turns a formulary discovery response into DbDirtyList entries of type 2 on the inherited
 * resources list, and tracks version and size totals. parseData walks each deliverable: it records
 * the first one's version, adds its size to totalFormularyContentSize, and hands its resources and
 * deletes trees to processResources. processResources recurses through nested resource objects and
 * emits one entry per leaf id. A deliverable flagged delete also queues its own id for deletion.
 * Any JSONException is rethrown as an EPOCJSONException that carries the raw response.
 */
package com.melsanex.net.response.data;

import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse Formulary JSON Discovery response data
 */
public class FormularyJsonDiscoveryData extends JsonDiscoveryData {

    public FormularyJsonDiscoveryData(String resultStr, String env, NetworkService.UpdateListener updateListener) throws EPOCException {
        super(resultStr, env, updateListener);
    }
    
    protected void parseData(JSONObject dataObj) throws EPOCException {

        try {
            JSONArray deliverables = dataObj.optJSONArray("deliverables");
            if (deliverables != null) {
                EPOCLogger.i(this, "Processing discovery for formularies, #deliverables: " + deliverables.length());
                for (int j = 0; j < deliverables.length(); ++j) {
                    JSONObject deliverable = deliverables.getJSONObject(j);

                    // Only the first deliverable's version is kept, e.g. versions "5" then "6"
                    // leave version at "5".
                    if (j == 0) {
                        // save version
                        version = deliverable.optString("version");
                    }

                    // increment total formulary size
                    size = deliverable.optInt("size");
                    // size holds only the latest deliverable's value while the total keeps
                    // growing, e.g. sizes 100 and 250 add 350 to the total.
                    totalFormularyContentSize += size;
                    EPOCLogger.i(env + " formulary content size>>>>> " + size + " total formulary size: " + totalFormularyContentSize);

                    boolean delete = deliverable.optBoolean("delete");
                    EPOCLogger.i("FORMULARY[id:" + deliverable.optString("id") + ", name: " + deliverable.optString("name") + ", delete:" + delete + "]");

                    // a deleted formulary is queued for deletion
                    if (delete) {
                        processResourceToDelete(deliverable.optString("id"));
                    }

                    JSONArray rootResources = deliverable.optJSONArray("resources");
                    String base = "";
                    if (rootResources != null) {
                        for (int i = 0; i < rootResources.length(); ++i) {
                            JSONObject resource = rootResources.getJSONObject(i);
                            // Resources of a deleted deliverable are passed on with delete set, so
                            // they are queued with flag 0 instead of 1.
                            processResources(resource, base, delete);
                        }
                    }

                    JSONArray deletesResources = deliverable.optJSONArray("deletes");
                    base = "";
                    if (deletesResources != null) {
                        for (int i = 0; i < deletesResources.length(); ++i) {
                            JSONObject resource = deletesResources.getJSONObject(i);
                            // Entries under deletes are always queued as deletions, whatever the
                            // deliverable's own flag.
                            processResources(resource, base, true);
                        }
                    }

                }
                EPOCLogger.i(this, "Discovery for formulary is over!");
            } else {
                EPOCLogger.e(this, "FORMULARY DISCOVERY, NO DELIVERABLES!!");
            }
        } catch (JSONException e) {
            throw new EPOCJSONException(e, 1, getClass().getName(), "parseData", dataObj.toString());
        }
    }

    /**
     * Each node must hold a resources array, or a JSONException is thrown. Object elements are
     * child nodes and string elements are leaf ids. Example: a root with baseuri "a" holding a
     * child with baseuri "b" and leaf "x" yields one entry with path "b/x" and base "a".
     */
    private void processResources(JSONObject root, String baseUri, boolean delete) throws JSONException {

        EPOCLogger.v(this, "Processing a deliverable with baseUri[" + baseUri + "] delete[" + delete + "]");

        JSONArray res = root.getJSONArray("resources");
        // The walk stops early once continueTask() returns false, and the remaining leaves are not
        // queued.
        for (int i = 0; i < res.length() && continueTask(); i++) {
            JSONObject js = res.optJSONObject(i);
            if (js != null) {
                processResources(js, baseUri + (root.optString("baseuri") == null ? "" : root.optString("baseuri")), delete);
            } else {
                String id = res.getString(i);
                String path = root.getString("baseuri") + "/" + id;
                resources.add(new DbDirtyList("formulary", path, 2, baseUri, path, delete ? 0 : 1));
            }
        }
    }

    /**
     * Queues the bare deliverable id with flag 0 and an empty base and path, apart from its
     * resource entries.
     */
    private void processResourceToDelete(String id) throws JSONException {
        resources.add(new DbDirtyList("formulary", id, 2, "", "", 0));
    }

}
