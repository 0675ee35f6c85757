/*
 * Records an action taken on an alert, keyed by the alert's id and content id, as a row of
 * docalerts_discovery_responses, and can render the same record as a JSON object. Whether the
 * "message_type" column and key are used depends on a DocAlert V2 flag captured from settings when
 * each object is created. The cursor read, the stored values and the JSON all follow that captured
 * flag rather than the current setting.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.Epoc;
import com.melsanex.commercial.data.DAv2Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class DbDocAlertResponse implements DbBaseData {
    private int id;
    private String da_id;
    private String da_cid;
    private String da_type;
    private String da_messageType;
    private String action;
    /**
     * Field initializers run before either constructor body, so the flag is already set when the
     * constructors branch on it.
     */
    private boolean isDAv2User= Epoc.getInstance().getSettings().isDocAlertV2User();

    public DbDocAlertResponse(Cursor c) {
        int index = c.getColumnIndex("id");
        id = c.getInt(index);

        index = c.getColumnIndex("da_id");
        da_id = c.getString(index);

        index = c.getColumnIndex("da_cid");
        da_cid = c.getString(index);

        index = c.getColumnIndex("type");
        da_type = c.getString(index);
        if(isDAv2User){
            index = c.getColumnIndex("message_type");
            da_messageType = c.getString(index);
        }

        index = c.getColumnIndex("action");
        action = c.getString(index);
    }

    /**
     * id is left at 0 here and getContentData never writes it, so only objects read from a cursor
     * carry the stored id.
     */
    public DbDocAlertResponse(DbDocAlertData docAlertData, String action) {
        this.da_id = docAlertData.getId();
        this.da_cid = docAlertData.getCid();
        this.da_type = docAlertData.getType();
        if(isDAv2User){
            this.da_messageType = docAlertData.getType();
        }
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public String getDAId() {
        return da_id;
    }

    public String getDACid() {
        return da_cid;
    }

    public String getDAType() {
        return da_type;
    }
    public String getDAMessageType(){ return da_messageType;
    }

    public String getAction() {
        return action;
    }

    public ContentValues getContentData() {
        ContentValues cv = new ContentValues();

        cv.put("da_id", da_id);
        cv.put("da_cid", da_cid);
        cv.put("type", da_type);
        if(isDAv2User){
            cv.put("message_type", da_messageType);
        }
        cv.put("action", action);

        return cv;
    }

    public String getTableName() {
        return "docalerts_discovery_responses";
    }

    public JSONObject getDiscoveryJsonObject(String messageChannel) throws JSONException {
        JSONObject obj = new JSONObject();
        // Key names for the alert id and content id come from DAv2Constants according to the flag;
        // V2 output carries message_type and omits type, and non-V2 output does the reverse.
        obj.put(DAv2Constants.Json.getKeyNameDocAlertId(isDAv2User),da_id);
        obj.put(DAv2Constants.Json.getKeyNameContentId(isDAv2User),da_cid);
        if(isDAv2User){
            obj.put("message_type", da_messageType);
        }else{
            obj.put("type", da_type);
        }
        obj.put("action", action);
        obj.put("message_channel",messageChannel);


        return obj;
    }
}
