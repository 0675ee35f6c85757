/*
 * Wraps the raw bytes of a response together with the DbDirtyList entry describing where they came
 * from, and decodes them lazily in stages. getJson decodes the bytes as UTF-8, getJsonObject
 * parses that string, and getJsonArray reads the array stored under getKey(). Each stage frees the
 * one before it, so call order matters. After getJson, getRawData returns null. After a successful
 * getJsonObject, getJson and toString show no content.
 */
package com.melsanex.net.response.data;

import com.melsanex.content.request.DirtyListRecord;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.logging.EpocLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBaseResponseData {

    private JSONObject jsonObject;
    private byte[] rawData; //cache byte array so we can optionally use it later
    private String json = null;
    private DbDirtyList dbDirtyList;

    public JsonBaseResponseData(byte[] rawData, DbDirtyList dbDirtyList) {
        this.dbDirtyList = dbDirtyList;
        this.rawData = rawData;
    }

    /**
     * For a record read through content.request (DatabaseManager, the zip content source): kept as
     * the DbDirtyList that the update helpers read back.
     */
    public JsonBaseResponseData(byte[] rawData, DirtyListRecord record) {
        // Copies the record's env, id, type, base URI, endpoint and action into a new DbDirtyList.
        this(rawData, new DbDirtyList(record.getEnv(), record.getId(), record.getType(),
                record.getBaseUri(), record.getEndpoint(), record.getAction()));
    }

    public DbDirtyList getDbDirtyList() {
        return dbDirtyList;
    }

    public String getEnv() {
        return dbDirtyList.getEnv();
    }

    public String getId() {
        return dbDirtyList.getId();
    }

    public String getItemId() {
        return dbDirtyList.getEndPoint();
    }

    public String getJson() {
        // Decodes only on first use. If decoding fails, json stays null while rawData is still
        // cleared, so every later call returns null.
        if (json == null) {
            try {
                json = new String(rawData, "UTF-8");
            } catch (Exception e) {
                EpocLogger.error(e);
            }
            // The bytes are dropped even when decoding fails.
            rawData = null;
        }
        return json;
    }

    public JSONArray getJsonArray()
            throws EPOCJSONException {
        final JSONObject jsonObject = getJsonObject();
        if (jsonObject != null) {
            try {
                // A missing or non-array key is logged and null is returned; the JSONException is
                // not rethrown.
                final JSONArray array = jsonObject.getJSONArray(getKey());
                return array;
            } catch (JSONException e) {
                EpocLogger.error("******************JSON PARSING NETWORK DATA ERROR***********************");
                EpocLogger.error(this, "JsonBaseResponseData.getJsonArray error: " + e.getMessage());
                EpocLogger.error(this, "Bad JSON Array: " + jsonObject.toString());
            }
        }
        return null;
    }

    /**
     * Parse the response into a JSON Object
     *
     * @return the parsed object, or null if parsing fails
     */
    public JSONObject getJsonObject() throws EPOCJSONException {
        if (jsonObject == null) {
            try {
                // On a parse failure jsonObject stays null and json keeps the text, so the next
                // call parses the same string again.
                jsonObject = new JSONObject(getJson());
                // After this, getJson finds neither json nor rawData and returns null.
                json = null; //free the memory, mem only
            } catch (JSONException e) {
                EpocLogger.error("******************JSON PARSING NETWORK DATA ERROR***********************");
                EpocLogger.error(this, "JsonBaseResponseData.getJsonObject error: " + e.getMessage());
                EpocLogger.error(this, "Bad JSON: " + json);
            }
        }
        return jsonObject;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public int getType() {
        return dbDirtyList.getType();
    }

    @Override
    public String toString() {
        // Prints the json field directly, so content appears only between getJson and a successful
        // getJsonObject.
        return "ID: " + getId() + " ENV:" + getEnv() + " itemId: " + getItemId() + " type: " + getType() + " Content: " + json;
    }

    /**
     * The base key is "content"; getJsonArray reads whatever key this returns.
     */
    public String getKey() {
        return "content";
    }
}
