/*
 * Innermost node of the response tree: a base URI with the plain strings listed under its
 * "resources" key, both filled by Gson.
 */
package com.melsanex.net.discovery.coder.response;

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
