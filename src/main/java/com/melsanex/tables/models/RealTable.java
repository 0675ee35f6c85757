/*
 * Carries one table as read from JSON through Gson key mappings. The class has no setters, so
 * values come either from the constructor or from parsing. The constructor leaves categories,
 * references and dependencies unset, so objects built in code hold null in those fields. Info
 * sections use InfoItem, the same header and body type that TableInfoFragment displays.
 */
package com.melsanex.tables.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 Model of a table: content, dependencies, references, categories and info headers.
 */
@SuppressWarnings("unused")
public class RealTable {

    @Expose
    @SerializedName("lastUpdatedTimestamp")
    private long lastUpdatedTimestamp;

    @Expose
    @SerializedName("subTitle")
    private String subTitle;

    @Expose
    @SerializedName("realTableCategories")
    private List<RealTableCategory> realTableCategories = null;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("active")
    private Boolean active;

    @Expose
    @SerializedName("uri")
    private String uri;

    @Expose
    @SerializedName("tableReferences")
    private String tableReferences;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("dependencies")
    private Dependencies dependencies;

    @Expose
    @SerializedName("infoHeaders")
    private List<InfoItem> infoHeaders;

    /**
     * Parameter order differs from field order: uri comes before name, and subTitle comes after
     * name, so positional arguments must follow this signature.
     */
    public RealTable(long lastUpdatedTimestamp, String uri, String name, String subTitle, Boolean active, String content, List<InfoItem> infoHeaders) {
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
        this.subTitle = subTitle;
        this.name = name;
        this.active = active;
        this.uri = uri;
        this.content = content;
        this.infoHeaders = infoHeaders;
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<RealTableCategory> getRealTableCategories() {
        return realTableCategories;
    }

    public String getName() {
        return name;
    }

    public Boolean getActive() {
        return active;
    }

    public String getUri() {
        return uri;
    }

    public String getContent() {
        return content;
    }

    public Dependencies getDependencies() {
        return dependencies;
    }

    public List<InfoItem> getInfoHeaders() {
        return infoHeaders;
    }

    @Override
    public String toString() {
        return "RealTable{" +
                "lastUpdatedTimestamp=" + lastUpdatedTimestamp +
                ", subTitle='" + subTitle + '\'' +
                ", realTableCategories=" + realTableCategories +
                ", name='" + name + '\'' +
                ", active=" + active +
                ", uri='" + uri + '\'' +
                ", tableReferences='" + tableReferences + '\'' +
                ", content='" + content + '\'' +
                ", dependencies=" + dependencies + '\'' +
                ", infoHeaders='" + infoHeaders + '}';
    }
}
