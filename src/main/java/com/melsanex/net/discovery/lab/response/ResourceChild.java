/*
 * Gson model for a nested entry that holds a base URI string and a list of strings under
 * "resources". An absent key leaves the list null, so callers must check before iterating.
 */
package com.melsanex.net.discovery.lab.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResourceChild {

    @SerializedName("baseuri")
    @Expose
    private String baseuri;
    @SerializedName("resources")
    @Expose
    private List<String> resources = null;

    public String getBaseuri() {
        return baseuri;
    }

    public void setBaseuri(String baseuri) {
        this.baseuri = baseuri;
    }

    public List<String> getResources() {
        return resources;
    }

    public void setResources(List<String> resources) {
        this.resources = resources;
    }

}
