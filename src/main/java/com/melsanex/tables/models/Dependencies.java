/*
 * Pairs a dependency file name with an integer version, mapped to JSON keys through Gson
 * annotations, with plain getters and setters. RealTable holds one of these as its dependencies.
 */
package com.melsanex.tables.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Dependencies {

    @Expose
    @SerializedName("dependencyFile")
    private String dependencyFile;

    @Expose
    @SerializedName("dependencyVersion")
    private int dependencyVersion;

    public String getDependencyFile() {
        return dependencyFile;
    }

    public void setDependencyFile(String dependencyFile) {
        this.dependencyFile = dependencyFile;
    }

    public int getDependencyVersion() {
        return dependencyVersion;
    }

    public void setDependencyVersion(int dependencyVersion) {
        this.dependencyVersion = dependencyVersion;
    }

    @Override
    public String toString() {
        return "Dependencies{" +
                "dependencyFile='" + dependencyFile + '\'' +
                ", dependencyVersion=" + dependencyVersion +
                '}';
    }
}
