package com.melsanex.net.response;

import com.melsanex.content.request.DirtyListRecord;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.engine.TaskExecutor;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.network.NetworkService;

/**
 * Holds list or monograph data fetched for a dirty-list record.
 */
public class JsonBaseResponse extends HttpResponse2 {
    private DirtyListRecord dbDirtyList;
    private NetworkService.Listener updateListener;

    public JsonBaseResponse(TaskExecutor taskExecutor, DirtyListRecord dbDirtyList, NetworkService.Listener updateListener) {
        super(taskExecutor, 2);
        this.dbDirtyList = dbDirtyList;
        this.updateListener = updateListener;
    }

    public DirtyListRecord getDbDirtyList() {
        return dbDirtyList;
    }

    /**
     * Wraps the raw bytes together with the dirty-list record and then releases the body. Returns
     * null when there is no body.
     */
    public JsonBaseResponseData getJsonListOrMonographData() {
        if (getData() != null) {
            JsonBaseResponseData jsonListOrMonographData = new JsonBaseResponseData(getData(), dbDirtyList);
            data = null;
            return jsonListOrMonographData;
        } else {
            return null;
        }
    }

    public NetworkService.Listener getUpdateListener() {
        return updateListener;
    }

}
