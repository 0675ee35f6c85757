package com.melsanex.net.response.data;

/**
 * Resource id and resource URI of an item that still has to be downloaded.
 */
public class ContactManuDirtyItem {
    /**
     * Both values are set once in the constructor and have no setters, so an instance never
     * changes.
     */
    private long resourceId;
    private String resourceUri;

    public ContactManuDirtyItem(long resourceId, String resourceUri) {
        this.resourceId = resourceId;
        this.resourceUri = resourceUri;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getResourceUri() {
        return resourceUri;
    }
}
