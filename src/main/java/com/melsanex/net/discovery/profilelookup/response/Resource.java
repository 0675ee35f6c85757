/*
 * Gson model for a JSON object with a "baseuri" string and a "resources" array of ResourceChild
 * objects. The list keeps its null default whenever the JSON omits the array.
 */
package com.melsanex.net.discovery.profilelookup.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resource {

    @SerializedName("baseuri")
    @Expose
    private String baseuri;
    @SerializedName("resources")
    @Expose
    private List<ResourceChild> resources = null;

    public String getBaseuri() {
        return baseuri;
    }

    public void setBaseuri(String baseuri) {
        this.baseuri = baseuri;
    }

    public List<ResourceChild> getResources() {
        return resources;
    }

    public void setResources(List<ResourceChild> resources) {
        this.resources = resources;
    }

}
