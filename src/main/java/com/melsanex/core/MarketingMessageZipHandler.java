/*
 * Walks the entries of a zip archive taken from an existing ZipHandler. hasMoreEntries and
 * getEntry step through a single enumeration created once in the constructor, and getStream opens
 * one entry's data.
 */
package com.melsanex.core;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

public class MarketingMessageZipHandler extends ZipHandler {
	private Enumeration<ZipEntry> entries;

	public MarketingMessageZipHandler(ZipHandler zipHandler) {
		super();
		this.zipFile = zipHandler.zipFile;
		this.name = zipHandler.name;
		// The enumeration is created only once, so entries can be walked a single time; calling
		// getEntry after the last entry throws NoSuchElementException.
		entries = (Enumeration<ZipEntry>) zipFile.entries();
	}

	public boolean hasMoreEntries() {
		return entries.hasMoreElements();
	}

	public ZipEntry getEntry() {
		ZipEntry ze = null;
		if (entries != null) {
			Object object = entries.nextElement();

			if (object instanceof ZipEntry) {
				ze = (ZipEntry) object;
			}
		}

		return ze;
	}

	public InputStream getStream(ZipEntry ze) throws Exception {
		InputStream inputStream = null;

		// A null entry gives a null stream instead of an exception.
		if (ze != null) {
			inputStream = zipFile.getInputStream(ze);
		}

		return inputStream;
	}

	public int getSize() {
		return zipFile.size();
	}

}
