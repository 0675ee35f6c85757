/*
 * Walks the entries of a zip file taken over from another ZipContentSource, one entry at a time,
 * and opens input streams for them.
 */
package com.melsanex.core;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipEntryIterator extends ZipContentSource {
    
    private Enumeration<ZipEntry> entries;

    /**
     * Copies the source's zipFile and zipPath references, so both objects share one ZipFile;
     * entries stays null without one.
     */
    public ZipEntryIterator(ZipContentSource inZipSource) {
        super();
        this.zipFile = inZipSource.zipFile;
        this.zipPath = inZipSource.zipPath;
        entries = (zipFile != null) ? (Enumeration<ZipEntry>) zipFile.entries() : null;
    }

    /**
     * Call hasMoreEntries first: Enumeration.nextElement throws NoSuchElementException once the
     * entries run out.
     */
    public ZipEntry nextEntry() {
        if (entries != null) {
            Object checkEntry = entries.nextElement();
            if (checkEntry instanceof ZipEntry) {
                return ((ZipEntry) checkEntry);
            }
        }

        return null;
    }

    public int size() {
        return zipFile.size();
    }

    public InputStream openStream(ZipEntry entry) throws Exception {
        if (entry != null) {
            return zipFile.getInputStream(entry);
        }

        return null;
    }

    public boolean hasMoreEntries() {
        return entries != null && entries.hasMoreElements();
    }

}
