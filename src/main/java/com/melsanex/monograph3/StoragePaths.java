package com.melsanex.monograph3;

/**
 * The two roots an item can live under: the file system ("FS") and the SD card ("SD"). Each root
 * ends with "/", so item paths are appended directly.
 */
public class StoragePaths {
    private final String fsRoot, sdRoot;

    public StoragePaths(String fsRoot, String sdRoot) {
        this.fsRoot = fsRoot;
        this.sdRoot = sdRoot;
    }

    public String getFsRoot() {
        return fsRoot;
    }

    public String getSdRoot() {
        return sdRoot;
    }
}
