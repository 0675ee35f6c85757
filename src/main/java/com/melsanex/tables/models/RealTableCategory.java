/*
 * Names a table category and its link. It is filled only by Gson through the annotated JSON keys,
 * because it has no constructor or setters, and only the link has a getter.
 */
package com.melsanex.tables.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class RealTableCategory {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("uri")
    private String uri;

    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "RealTableCategory{" +
                "name='" + name + '\'' +
                ", uri='" + uri + '\'' +
                '}';
    }
}
