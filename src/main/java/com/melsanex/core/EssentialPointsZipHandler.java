/*
 * Walks the entries of another ZipHandler's archive one at a time: hasMoreEntries tests for more,
 * getEntry takes the next entry, and getStream opens it.
 */
package com.melsanex.core;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

public class EssentialPointsZipHandler extends ZipHandler {

	private Enumeration<ZipEntry> entries;
	
	public EssentialPointsZipHandler(ZipHandler zHandler) {
		super();
		this.zipFile = zHandler.zipFile;
		this.name = zHandler.name;
		// The enumeration is created once, so the walk is single pass; calling getEntry after the
		// last entry throws NoSuchElementException.
		entries = (Enumeration<ZipEntry>) zipFile.entries();
	}

	public boolean hasMoreEntries() {
		return entries.hasMoreElements();
	}

	public ZipEntry getEntry() {
		ZipEntry entry = null;
		
		if (entries != null) {
			Object obj = entries.nextElement();
			
			if (obj instanceof ZipEntry) {
				entry = (ZipEntry) obj;
			}
		}
		return entry;
	}
	
	public InputStream getStream(ZipEntry entry) throws Exception {
		return entry != null ? zipFile.getInputStream(entry) : null;
	}
	
}
