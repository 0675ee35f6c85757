package com.melsanex.directory.data;

public interface Named {

    /**
     * Returns the user-facing name associated with this object
     * @return The display name of this object
     */
    public String getDisplayName();

}
