package com.melsanex.net.discovery.id.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the id discovery answer: the content version, whether it is a delta, the
 * resources to add and the ones to delete, or an error.
 */
public class IdWrapper {

    @Expose
    @SerializedName("version")
    private String version;
    @Expose
    @SerializedName("delta")
    private String delta;
    @Expose
    @SerializedName("resources")
    private List<Resource> resources = null;
    @Expose
    @SerializedName("deletes")
    private List<Resource> deletes = null;
    @Expose
    @SerializedName("errmsg")
    private String errmsg;

    public String getVersion() {
        return version;
    }

    public String getDelta() {
        return delta;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public List<Resource> getDeletes() {
        return deletes;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
