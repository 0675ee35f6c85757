/*
 * Turns a discovery response's JSON text into a list of DbDirtyList records, one per named
 * resource, each tagged with a numeric data type and an update type (1 for listed resources, 0 for
 * a delta's deletions). The constructor reads the envelope and error code, and calls parseData
 * only when the data object holds more than the error code. parseData walks the nested resource
 * groups through parseResources, which types each name and hands it to parseResource to build the
 * record. An optional update listener is polled before each name so a caller can stop parsing
 * midway, and subclasses replace parseData to read other layouts.
 */
package com.melsanex.net.response.data;

import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.NetworkService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a discovery response and creates a list of the resources
 * supplied in its data.
 */
public class JsonDiscoveryData {

    protected String env;
    protected String service;
    protected String action;
    protected String errcode;
    protected String errmsg;

    protected ArrayList<DbDirtyList> resources;
    protected NetworkService.UpdateListener updateListener;
    protected String version;
    protected boolean delta;
    protected String expiration;
    protected int size;
    protected String info;

    protected String hostUri;
    protected boolean isEmpty = true;

    protected long totalFormularyContentSize = 0;

    public JsonDiscoveryData(String value, String env, NetworkService.UpdateListener listener) throws EPOCException {

        // With no text the object stays empty: resources and the envelope fields remain null and
        // isEmpty stays true.
        if (value == null || value.length() == 0) return;

        // set update listener
        updateListener = listener;

        try {
            // The list is created before any parsing, so parseResource, or a subclass's parseData
            // run from here, has a list to add to.
            resources = new ArrayList<DbDirtyList>();

            this.env = env;

            JSONObject objRoot = new JSONObject(value);

            // service, action, data and errcode are required; a missing key throws JSONException,
            // which is rethrown below as EPOCJSONException.
            service = objRoot.getString("service");
            action = objRoot.getString("action");
            JSONObject data = objRoot.getJSONObject("data");
            errcode = data.getString("errcode");

            // Any code other than "0" counts as an error, but parsing still goes on, so errmsg and
            // resources can both be set.
            if (errcode != null && !errcode.equals("0")) {
                errmsg = data.optString("errmsg", "<no error message supplied by server>");
            }

            // data holding nothing but the error code counts as empty
            if (data.length() > 1) {
                // For example {"errcode":"0"} has one key and stays empty, while
                // {"errcode":"0","version":"7"} has two and goes on to parseData.
                isEmpty = false;
            }

            // if there is data then we parse it
            if (!isEmpty) {
                // parseData can be overridden, and a subclass's version runs here, before that
                // subclass's own field initializers and constructor body.
                parseData(data);
            }

        } catch (JSONException e) {
            throw new EPOCJSONException(e, 1, getClass().getName(), "JsonDiscoveryData constructor", value);
        }
    }

    public JsonDiscoveryData() {
    }

    /**
     * Returning false makes parseResources stop; with no listener, parsing always runs to the end.
     */
    protected boolean continueTask() {
        if (updateListener != null) {
            return updateListener.continueTask();
        }
        return true;
    }

    public String getEnv() {
        return env;
    }

    public String getHostUri() {
        if(hostUri != null) {
            if(hostUri.startsWith("http://"))
                return hostUri.substring(7);
            else if(hostUri.startsWith("https://"))
                return hostUri.substring(8);
        }

        return hostUri;
    }

    protected int getResourceDataTypeFromUri(String env, String resourceUri, String resourceName) {
        int dataType = 1;

        if (resourceName.contains("sqlite")) {
            EpocLogger.debug(this, "getResourceDataTypeFromUri, dataType is sqlite");
            dataType = 6;
        } else if (env.equals("sc")) {
            dataType = 2;
        } else if (env.equals("ess")) {

            // Check to see if it's one we expect
            if (resourceUri.contains("/access/occupation") && resourceName.equals("helpphone"))
                dataType = 2;
            else if (resourceUri.contains("/formulary/list") && resourceName.equals("FormularyList"))
                dataType = 2;
        } else if (env.equals("rx")) {
            // Name checks come before URI checks, so env "rx" with URI ".../monograph" and name
            // "categories" gives 1, not 0; anything matching none of the checks gives 2.
            if (resourceName.contains("drugsuperclasses") || resourceName.equals("categories"))
                dataType = 1;
            else if (resourceUri.contains("monograph"))
                dataType = 0;
            else if (resourceUri.contains("drugsubclasses") || resourceUri.contains("tables/categories") || resourceUri.contains("tablelists"))
                dataType = 1;
            else
                dataType = 2;
        } else if (resourceUri.contains("monograph")) {
            dataType = 0;
        }
        return dataType;
    }

    public ArrayList<DbDirtyList> getResources() {
        return resources;
    }

    public int getSize() {
        return size;
    }

    public long getTotalFormularyContentSize(){
        return totalFormularyContentSize;
    }

    public String getVersion() {
        return version;
    }

    public boolean isDelta() {
        return delta;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    protected void parseData(JSONObject data) throws EPOCException {
        try {

            // Absent fields take defaults: "" for version, false for delta and 0 for size.
            version = data.optString("version");
            delta = data.optBoolean("delta", false);
            size = data.optInt("size");

            JSONArray jsonRsrcs = data.optJSONArray("resources");

            if (jsonRsrcs != null) {
                // An empty "resources" array throws JSONException here, which surfaces as
                // EPOCJSONException.
                JSONObject jo = jsonRsrcs.getJSONObject(0);

                if (jo != null) {
                    // only the first baseuri entry is used
                    hostUri = jo.getString("baseuri");

                    // Each element of this inner array is a group with its own "baseuri" and list
                    // of names.
                    JSONArray resources = jo.getJSONArray("resources");

                    parseResources(env, resources, 1);

                    if (isDelta()) {
                        jsonRsrcs = data.optJSONArray("deletes");
                        if (jsonRsrcs != null) {
                            EpocLogger.debug("delta has elements to delete");

                            // This reassigns the local JSONArray, not the list field. hostUri
                            // keeps the deletes entry's baseuri afterwards, so getHostUri reports
                            // that host after a delta with deletions, while records already built
                            // keep the host they were given.
                            resources = jsonRsrcs.getJSONObject(0).getJSONArray("resources");
                            hostUri = jsonRsrcs.getJSONObject(0).getString("baseuri");
                            parseResources(env, resources, 0);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            throw new EPOCJSONException(e, 1, getClass().getName(), "parseData", data.toString());
        }
    }

    protected void parseResource(String name, int dataType, String resourceUri, int updateType) {
        // The host is hostUri at this moment, and the endpoint joins group URI and name, e.g.
        // "/formulary/list" and "FormularyList" give "/formulary/list/FormularyList".
        DbDirtyList drec = new DbDirtyList(env, name, dataType, hostUri, resourceUri + "/" + name, updateType);
        if (updateType == 0) {
            EpocLogger.debug("element to delete " + drec);
        }
        resources.add(drec);
    }

    protected void parseResources(String env, JSONArray resources, int updateType) throws JSONException {
        // The parameter named resources is the JSON group array and shadows the list field. When
        // continueTask returns false this call returns at once, keeping the records already added,
        // and parseData still goes on to the deletes.
        for (int i = 0; i < resources.length(); i++) {
            JSONArray values = resources.getJSONObject(i).getJSONArray("resources");
            String resourceUri = resources.getJSONObject(i).getString("baseuri");
            for (int j = 0; j < values.length(); j++) {
                if (!continueTask())
                    return;

                String name = values.getString(j);
                int dataType = getResourceDataTypeFromUri(env, resourceUri, name);
                parseResource(name, dataType, resourceUri, updateType);
            }
        }

    }
}
