/*
 * Wraps the raw bytes of a list or monograph reply, together with the caller's DbDirtyList, into a
 * JsonBaseResponseData, handing the bytes over once.
 */
package com.melsanex.net.response;

import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.net.engine.Response;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.NetworkService;

public class JsonBaseResponse extends Response {
    private DbDirtyList dbDirtyList;
    private NetworkService.UpdateListener updateListener;

    public JsonBaseResponse(AbstractNetworkService service, DbDirtyList dbDirtyList, NetworkService.UpdateListener updateListener) {
        super(service, 2);
        this.dbDirtyList = dbDirtyList;
        this.updateListener = updateListener;
    }

    public DbDirtyList getDbDirtyList() {
        return dbDirtyList;
    }

    public JsonBaseResponseData getJsonListOrMonographData() {
        if (getData() != null) {
            // The bytes are passed undecoded, unlike the discovery responses, which first build a
            // UTF-8 string.
            JsonBaseResponseData jsonListOrMonographData = new JsonBaseResponseData(getData(), dbDirtyList);
            // Clearing the bytes makes the conversion one-time; a second call returns null.
            data = null;
            return jsonListOrMonographData;
        } else {
            return null;
        }
    }

    public NetworkService.UpdateListener getUpdateListener() {
        return updateListener;
    }

}
