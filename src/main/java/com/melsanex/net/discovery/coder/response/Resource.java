/*
 * One "deliverables" entry of a CoderWrapper response: a base URI with a list of ResourceChild
 * entries read from the JSON key "resources".
 */
package com.melsanex.net.discovery.coder.response;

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
