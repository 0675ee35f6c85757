/*
 * Gson-mapped response envelope with an error code, an error message and a list of Resource
 * entries under the JSON key "deliverables". Resource and ResourceChild nest beneath it, forming a
 * three-level tree of base URIs that ends in plain strings.
 */
package com.melsanex.net.discovery.coder.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoderWrapper {

    @Expose
    @SerializedName("errcode")
    private String errcode;
    @SerializedName("deliverables")
    private List<Resource> deliverables = null;
    @SerializedName("errmsg")
    private String errmsg;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public List<Resource> getDeliverables() {
        return deliverables;
    }

    public void setDeliverables(List<Resource> deliverables) {
        this.deliverables = deliverables;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

}
