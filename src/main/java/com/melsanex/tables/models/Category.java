/*
 * Holds a category's name, link and active flag, with fields mapped to JSON keys through Gson
 * annotations. The values are readable only through getters after construction.
 */
package com.melsanex.tables.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Category {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("active")
    private Boolean active;

    @Expose
    @SerializedName("uri")
    private String uri;


    public Category(String name, String uri, boolean active) {
        this.name = name;
        this.active = active;
        this.uri = uri;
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

    @Override
    public String toString() {
        return "Category{" +
                "name='" + name + '\'' +
                ", active=" + active +
                ", uri='" + uri + '\'' +
                '}';
    }
}
