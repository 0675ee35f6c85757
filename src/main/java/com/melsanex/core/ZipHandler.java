package com.melsanex.core;

import com.melsanex.Epoc;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.response.data.JsonBaseResponseData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/***
 * Handles the zip file of an environment
 * 
 */
public class ZipHandler {

	/**
	 * Null when the archive could not be opened. getItemFromZip then returns null, and getEntry
	 * must not be called.
	 */
	protected ZipFile zipFile = null;
	protected String name;

	/***
	 * default empty contructor
	 */
	public ZipHandler() {
	}

	/***
	 * Zip Handler, handles the request for each environment
	 * 
	 * @param env
	 */
	public ZipHandler(String env) {

		// The storage path, env and ".zip" are joined with no separator added. For example, env
		// "rx" gives storage path + "rx.zip".
		name = Epoc.getInstance().getStorageHandler().getStoragePath() + env
				+ ".zip";

		try {
			openZipFile();
		} catch (IOException e) {
			zipFile = null;
		}
	}

	/***
	 * 
	 * get data from the phone zip zips
	 * 
	 * @param dbDirtyList
	 *            the data base sql lite object
	 * @return response ( can be null)
	 * @throws Exception
	 */
	public JsonBaseResponseData getItemFromZip(DbDirtyList dbDirtyList)
			throws Exception {

		// return data
		JsonBaseResponseData response = null;

		if (zipFile != null) {

			// construct entry path string
			String baseUri = dbDirtyList.getBaseUri();
			// The entry name is the last path segment of baseUri followed directly by the
			// endpoint. For example, ".../drugs" with "_12.json" gives "drugs_12.json". A baseUri
			// without "/" is used whole.
			String zipped = baseUri.substring(baseUri.lastIndexOf("/") + 1)
					+ dbDirtyList.getEndPoint();

			// get entry and process it
			ZipEntry entry = zipFile.getEntry(zipped);
			if (entry != null) {
				InputStream zin = null;
				try {
					byte[] buffer = new byte[8192];

					// get a stream pointing to an entry to the Zip file
					zin = zipFile.getInputStream(entry);

					if (dbDirtyList.getType() == 6) {
						EPOCLogger.d(this, "getItemFromZip, unzip the sqlite file ");
					}

					// collect the entry bytes in memory
					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					int b;
					// The whole entry is held in memory, so heap use grows with the entry size.
					while ((b = zin.read(buffer)) != -1) {
						baos.write(buffer, 0, b);
					}

					baos.flush();
					byte[] data = baos.toByteArray();
					baos.close();
					response = new JsonBaseResponseData(data, dbDirtyList);

				} finally {
					// This catch also covers zin still being null when getInputStream threw.
					try {
						zin.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return response;
	}

	/***
	 * get the entry from zip
	 * 
	 * @param endPoint
	 *            the end point
	 * @return
	 */
	public ZipEntry getEntry(String endPoint) {
		return zipFile.getEntry(endPoint);
	}

	/***
	 * open a zip file
	 * 
	 * @throws IOException
	 */
	protected void openZipFile() throws IOException {
		zipFile = new ZipFile(name);
	}

	/***
	 * closes the zip file and optionally deletes it
	 */
	public void destroy(boolean delete) {

		// All errors are swallowed. If close() throws, the file is not deleted.
		try {
			EPOCLogger.d(this, "destroy " + name);
			if (zipFile != null)
				zipFile.close();

			zipFile = null;

			if (delete) {
				File f = new File(name);
				if (f.exists())
					f.delete();
			}

		} catch (Throwable e) {

		}
	}
}
