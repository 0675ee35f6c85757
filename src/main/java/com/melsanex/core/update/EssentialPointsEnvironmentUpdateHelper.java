/*
 * Runs the Essential Points content update for one environment. parseDiscoveryResponse turns each
 * discovered resource into an id, a deliverable JSON object and a zip parameter string, stored at
 * the same index in three lists. The inherited currentZIP counter selects the id and parameter
 * string for the zip being handled. processCustomZIP extracts that zip into a directory named by
 * the id, then loadDB inserts database rows for every deliverable whose directory now exists.
 * incrementCurrentZIP drops the handled item from the dirty list before advancing, and
 * saveState/restoreFromState carry the three lists through a JSON state object.
 */
package com.melsanex.core.update;

import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.commercial.sqllite.EssentialPointsDAO;
import com.melsanex.commercial.sqllite.data.DbEssentialPointData;
import com.melsanex.commercial.sqllite.data.DbEssentialPointStatusData;
import com.melsanex.commercial.tracking.EPJSInterface;
import com.melsanex.commercial.util.DateUtil;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.core.EssentialPointsZipHandler;
import com.melsanex.core.ZipHandler;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.net.request.EssentialPointsDiscoveryRequest;
import com.melsanex.net.response.data.EssentialPointsJsonDiscoveryData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EssentialPointsEnvironmentUpdateHelper extends
		GenericEnvironmentUpdateHelper {

	private static final String JSON_MDETAILS = "mdetails";
	private static final String JSON_ZIPPARAMS = "zipparams";
	private static final String JSON_DELIVERABLES = "deliverables";
	/**
	 * These three lists are appended together, once per resource, in parseDiscoveryResponse, so
	 * index i of each describes the same resource; mdetail_ids and zipParameters are read at
	 * currentZIP, while loadDB walks all of deliverables.
	 */
	private ArrayList<String> mdetail_ids;
	private ArrayList<String> zipParameters;
	private ArrayList<JSONObject> deliverables;
	private EssentialPointsJsonDiscoveryData essPtsDiscoveryData = null;
	/**
	 * Compared against the storage handler's available space, which is logged as megabytes, both
	 * before extraction and before each database insert.
	 */
	private final int _MIN_MB_REQUIRED_ON_DEVICE = 30;
	private EssentialPointsDAO mDao = null;

	public EssentialPointsEnvironmentUpdateHelper(String env) {
		super(env);
		mdetail_ids = new ArrayList<String>();
		zipParameters = new ArrayList<String>();
		deliverables = new ArrayList<JSONObject>();
		// The DAO is fetched once here; beginTransaction asserts it is non-null, and loadDB
		// returns early when it is null or not opened.
		mDao = Epoc.getInstance().getEssentialPointsDAOForce();
	}

	@Override
	public void parseDiscoveryResponse(EnvironmentUpdateDescriptor eud,
			JsonDiscoveryData discoveryData, DataBaseSettings settings,
			boolean useTransactions) throws EPOCException {

		discoveryVersion = discoveryData.getVersion();

		// A response without a version is recorded as version "0".
		if (discoveryVersion == null)
			discoveryVersion = "0";

		EPOCLogger
				.d("We got to parseDiscoveryResponse in EssentialPointsEnvironmentUpdateHelper");

		// The cast requires the Essential Points subtype; any other JsonDiscoveryData type throws
		// ClassCastException here.
		essPtsDiscoveryData = (EssentialPointsJsonDiscoveryData) discoveryData;
		boolean hasData = (discoveryData == null || discoveryData.isEmpty()) ? false
				: true;
		if (hasData) {
			// contentSize is left unchanged when the response is empty.
			contentSize = discoveryData.getSize();
		}
		if (essPtsDiscoveryData != null) {
			EPOCLogger.d("We got a valid discovery data object.");
			ArrayList<DbDirtyList> resources = essPtsDiscoveryData
					.getResources();
			// Every resource becomes one dirty-list entry, one zip and one file to download, so
			// all of these counts equal resources.size().
			addResources2DirtyList(resources, useTransactions);
			setZipCount(resources.size());
			eud.setTotalDirtyListItems(resources.size());
			eud.setFilesToDownload(resources.size());

			for (int i = 0; i < resources.size(); i++) {
				EPOCLogger.d("resource contents: " + resources.get(i).toString());
				String zipFile = resources.get(i).getBaseUri();
				EPOCLogger.i("Base Uri: " + resources.get(i).getBaseUri()
						+ " end point:" + resources.get(i).getEndPoint()
						+ " id:" + resources.get(i).getId());
				mdetail_ids.add(resources.get(i).getId());
				deliverables.add(resources.get(i).getJson());
				// For a resource with id "42" and base URI "a.zip", this builds "42;ep;a.zip";
				// getZIPParams hands the string back for the zip at that index.
				String params = mdetail_ids.get(i) + ";ep;" + zipFile;
				EPOCLogger.i("EssPoints zip params " + params);
				zipParameters.add(params);
			}
		}
	}

	@Override
	public void populateDirtyListByEnvironment(Vector<DbDirtyList> dirtyList,
			String environment) {

		// Replaces the caller's vector contents with the items the DAO returns for selector 7 and
		// this environment.
		dirtyList.clear();
		dirtyList.addAll(Epoc.getInstance().getDAO()
				.getDirtyListItems(7, environment));
	}

	@Override
	public String getZIPParams(String env) {
		String s = null;
		try {
			// An index out of range, or any other exception from the lookup, yields null because
			// the catch ignores it.
			s = zipParameters.get(currentZIP);
		} catch (Exception ex) {
		}
		return s;
	}

	@Override
	public boolean supportZIP() {
		return true;
	}

	@Override
	public boolean canIgnoreThisErrorOnZipDownload(EPOCException e) {
		// A download error whose message contains "404 Error" is always ignorable; every other
		// error is judged by the parent class.
		return ((e.getMessage().contains("404 Error"))) ? true : super
				.canIgnoreThisErrorOnZipDownload(e);
	}

	@Override
	public DiscoveryRequest getDiscoveryRequest(String host,
			String environment, String version,
			NetworkService.UpdateListener updateListener, String sessionToken) {

		if (version == null) {
			// previousVersion becomes "0" for a null version, but the request still receives the
			// raw, possibly null, version.
			previousVersion = "0";
		} else {
			previousVersion = version;
		}
		return new EssentialPointsDiscoveryRequest(host, environment, version,
				updateListener, sessionToken);
	}

	@Override
	public void beginTransaction() {
		EPOCLogger.d("EssPoints Helper beginTransaction");
		// No database transaction starts here; loadDB opens and ends its own DAO transaction for
		// each zip.
		EPAssert.assertNotNull("Essential Points DAO is null", mDao);
	}

	@Override
	public void endTransaction(boolean success) throws EPOCException {
		EPOCLogger.d("EssPoints Helper endTransaction success: " + success);
		super.endTransaction(success);
	}

	@Override
	public boolean haveCustomZIPProcessing(String env) {
		return true;
	}

	@Override
	public void incrementCurrentZIP(Vector<DbDirtyList> dirtyList) {
		//Remove it from dirty list
		for (int i = 0; i < dirtyList.size(); i++) {
			// Only the first dirty-list entry matching the current id is removed. This must happen
			// before super.incrementCurrentZIP, because the id is looked up through currentZIP.
			if (dirtyList.elementAt(i).getId().equals(mdetail_ids.get(currentZIP))) {
				dirtyList.remove(i);
				break;
			}
		}
		super.incrementCurrentZIP(dirtyList);
	}

	@Override
	public boolean processCustomZIP(String env, ZipHandler zipHandler)
			throws Exception {

		boolean success = true;

		EPOCLogger.d("custom env = " + env);
		EssentialPointsZipHandler essPointsZipHandler = new EssentialPointsZipHandler(
				zipHandler);

		// Each zip gets its own directory under the mdetail path, named by its id.
		String localRootDir = CommercialConstants.getMDetailPath() + "/"
				+ mdetail_ids.get(currentZIP);

		unzipTo(essPointsZipHandler, localRootDir);

		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("service",
				CLConstants.CLService.EPContentService);

		String mdetailId = mdetail_ids.get(currentZIP);

		properties.put("EPItemScheduleId",
				mDao.getScheduleIdByMdetailId(mdetailId));

		// The event list is inherited and created on first use; one event is appended per
		// processed zip, with the schedule id for that zip's id.
		if (delayedContentReceivedLoggingEvents == null) {
			delayedContentReceivedLoggingEvents = new ArrayList<Map<String, Object>>();
		}
		delayedContentReceivedLoggingEvents.add(properties);

		// success is never set to false here; failures reach the caller as exceptions from
		// unzipTo.
		return success;
	}

	private void unzipTo(EssentialPointsZipHandler zipHandler, String dirRoot)
			throws Exception {

		int availableSpace = 0;
		// Content location "FS" reads main-memory space; any other location reads SD-card space.
		if(Epoc.getInstance().getContentLocationMgr().getCurrentContentLocation().equals("FS")) {
			availableSpace = Epoc.getInstance().getStorageHandler().getMainMemoryAvailableSpace();
		} else {
			availableSpace = Epoc.getInstance().getStorageHandler().getSDCardAvailableSpace();
		}

		EPOCLogger.d("There is " + availableSpace + " MB avail on "
				+ Epoc.getInstance().getStorageHandler().getStoragePath());

		// Below 30 MB nothing is extracted and loadDB is not run.
		if (availableSpace < _MIN_MB_REQUIRED_ON_DEVICE) {
			EPOCLogger.d("Not enough space on device to download and unzip EP activity.");
			return;
		}

		while (zipHandler.hasMoreEntries()) {
			ZipEntry entry = zipHandler.getEntry();
			// The first character of each entry name is dropped, so "/img/a.png" is written to
			// dirRoot + "/img/a.png". An empty name would throw StringIndexOutOfBoundsException.
			String relativeName = entry.getName().substring(1);
			String absoluteName = dirRoot + "/" + relativeName;
			byte data[] = new byte[1024];

			// Names ending in "/" are directory entries; they are not written, and directories
			// come from each file's parent instead.
			if (!absoluteName.endsWith("/")) {

				EPOCLogger.d("Extracting: " + entry);
				EPOCLogger.d("Writing to: " + absoluteName);

				int count;
				File f = new File(absoluteName);

				// The canonical path check skips any entry that resolves outside dirRoot. For
				// example, "/../x" becomes dirRoot/../x, which resolves above the root and is
				// skipped.
				if (!isInsideDirectory(new File(dirRoot), f)) {
					EPOCLogger.d("Skipping entry outside of " + dirRoot + ": " + entry);
					continue;
				}

				if (f.getParentFile() != null)
				{
					// mkdirs returns true only when it created a directory, so createNewFile runs
					// only then. Otherwise the FileOutputStream below creates the file.
					if (f.getParentFile().mkdirs())
							{
						f.createNewFile(); }
				}

				FileOutputStream fos = new FileOutputStream(f);
				BufferedOutputStream dest = new BufferedOutputStream(fos, 1024);

				InputStream fin = null;
				try {
					fin = zipHandler.getStream(entry);
					while ((count = fin.read(data, 0, 1024)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
				} finally {
					try {
						if (fin != null) {
							fin.close();
						}
					} finally {
						try {
							dest.close();
						} finally {
							fos.close();
						}
					}
				}
			}
		}

		EPOCLogger.d("Zip file has been unzipped.");

		// loadDB runs only after every entry is written, so its file-existence check sees this
		// zip's directory.
		loadDB();
	}

	private boolean isInsideDirectory(File dir, File f) throws IOException {
		String base = dir.getCanonicalPath();
		String path = f.getCanonicalPath();
		// Appending the separator keeps a sibling such as "/root/ab" from matching the base
		// "/root/a".
		return path.equals(base) || path.startsWith(base + File.separator);
	}

	private void loadDB() throws Exception {

		if (mDao == null) {
			EPOCLogger.e("Essential Points loadDB failed - DAO not initialized");
			return;
		}

		if (!mDao.isDbOpened()) {
			EPOCLogger.e("Essential Points loadDB failed - DAO not opened");
			return;
		}

		String tid;
		// The flag starts true and turns false if either table had to be created, then true again
		// only if both tables now exist. Later it becomes the commit flag passed to
		// endTransaction.
		boolean bTableCreated = true;

		try {
			if (!mDao.doesTableExist("mdetails")) {
				bTableCreated = false;
				mDao.createEssentialPointsTable("mdetails");
			}

			if (!mDao.doesTableExist("mdetails_status")) {
				bTableCreated = false;
				mDao.createEssentialPointsTable("mdetails_status");
			}

			if (!bTableCreated) {
				if (mDao.doesTableExist("mdetails")
						&& mDao.doesTableExist("mdetails_status")) {
					bTableCreated = true;
				}
			}

			if (bTableCreated) {

				EPOCLogger.d("deliverables count: " + deliverables.size());

				bTableCreated = true;
				mDao.beginTransaction();

				try {

					// Every deliverable from the discovery response is examined on each call, once
					// per processed zip. Ids already in the database only get their title updated.
					for (int i = 0; i < deliverables.size(); i++) {
						JSONObject jsonData = deliverables.get(i);
						String id = jsonData.getString("id");
						EPOCLogger.d("update helper: Essential Point id: " + id);

						// getPid returns -1 for an id that is not yet in the database.
						if (mDao.getPid(id) != -1) {
							EPOCLogger.d("EP id=" + id + " found in database.  If the table title has changed, the the record will be updated.");

							mDao.updateEssentialPointDetailsTableTitle(jsonData);
							continue;
						}

						// A deliverable whose directory is absent is skipped; a later loadDB call,
						// after its zip is extracted, can insert it.
						if (!EPOCFileUtils.isFileExist(CommercialConstants.getMDetailPath() + "/" + id)) {
							EPOCLogger.d("EP files do not exist.  Do not update the database.");
							continue;
						}

						String cid = jsonData.getString("cid");
						String rid = jsonData.getString("rid");
						String sid = jsonData.getString("sid");
						String info = jsonData.getString("info");
						String major = jsonData.getString("major");
						String minor = jsonData.getString("minor");
						// expiration and publishdt must be numeric strings. Otherwise
						// Long.parseLong throws, the transaction ends without success, and the
						// generic catch below wraps the error in an EPOCException.
						String exp = DateUtil.getDate(Long.parseLong(jsonData.getString("expiration")));
						String publishdt = DateUtil.getDate(Long.parseLong(jsonData.getString("publishdt")));
						String delete = jsonData.getString("delete");

						EPOCLogger.d("Essential Point delete: " + delete);

						String retrievalSize = jsonData.getString("size");

						EPOCLogger.d("Essential Point size: " + retrievalSize);

						int availableSpace = 0;
						if(Epoc.getInstance().getContentLocationMgr().getCurrentContentLocation().equals("FS")) {
							availableSpace = Epoc.getInstance().getStorageHandler().getMainMemoryAvailableSpace();
						} else {
							availableSpace = Epoc.getInstance().getStorageHandler().getSDCardAvailableSpace();
						}

						EPOCLogger.d("There is " + availableSpace + " MB avail on "
								+ Epoc.getInstance().getStorageHandler().getStoragePath());

						// Space is rechecked before each new row, not only once per zip.
						if (availableSpace < _MIN_MB_REQUIRED_ON_DEVICE) {
							EPOCLogger.d("Not enough space on device to download and unzip EP activity.");
							// roll back the whole transaction and skip the cleanup
							bTableCreated = false;
							return;
						}

						DbEssentialPointData essPtData = new DbEssentialPointData(id,
								cid,
								rid,
								sid,
								info,
								major,
								minor,
								exp,
								publishdt,
								null,
								DateUtil.getCurrentDate(),
								"mDetail/" + id + "/",
								DateUtil.getCurrentDate());

						long pid = mDao.insertData(essPtData);

						if (pid > -1) {
							EPOCLogger.d("Successfully inserted " + info);

							DbEssentialPointStatusData statusData = new DbEssentialPointStatusData();

							if (pid != -1) {
								// The new mdetails row id, as a string, becomes the status row's
								// id, linking the two tables.
								tid = "" + pid;
								statusData.setId(tid);
								statusData.setMdetail_id(id);
								statusData.setLast_mod_dt(DateUtil.getCurrentDate());
								pid = mDao.insertData(statusData);
								if (pid > -1) {
									EPOCLogger.d("Successfully inserted " + id + " to mdetails_status table");

									EPJSInterface mEPJS = new EPJSInterface(mDao, null);
									mEPJS.callbackSendFromAndroid("/tracking?eventID=100&trackingData=%7B%22mdetail_id%22%3A%22" + id + "%22%7D");
								} else {
									EPOCLogger.d("Could not insert into status table.  Mismatch will occur.");
									// A failed status insert clears the commit flag, so the whole
									// transaction ends without success, including inserts made
									// earlier in the loop; the loop itself keeps going.
									bTableCreated = false;
								}
							}
						} else {
							EPOCLogger.d("Error inserting into the mdetail table.");
						}
					}
				} catch (Exception e) {
					// Clearing the flag before rethrowing makes the finally block end the
					// transaction unsuccessfully.
					bTableCreated = false;
					throw e;
				} finally {
					mDao.endTransaction(bTableCreated);
				}

				// Cleanup runs after the transaction ends, unless the low-space return or an
				// exception left the method first.
				cleanupData(mDao);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new EPOCJSONException(e, 1,
					getClass().getName(), "loadDB");
		} catch (EPOCException e) {
			// EPOCExceptions pass through unchanged; JSON errors and all other exceptions are
			// wrapped with codes 1 and 2 respectively.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new EPOCException(e, "Error updating database",
					2, getClass().getName(),
					"loadDB");
		}
	}

	/**
	 * Deletes the files and database rows of expired Essential Point activities.
	 */
	private void cleanupData(EssentialPointsDAO mDao) {
		ArrayList<String> removeList = mDao.expiredActivities();
		// A null or empty list does nothing. For each expired id, the directory is removed if it
		// exists, and the row is deleted either way.
		if (removeList != null && removeList.size() > 0) {
			for (String mdetailId : removeList) {

				String localRootDir = CommercialConstants.getMDetailPath() + "/" + mdetailId;
				File f = new File(localRootDir);
				if (f != null && f.exists()) {
					EPOCLogger.d("Deleting " + f.toString() + " from memory.");
					EPOCFileUtils.removeDirectory(f);
				}

				mDao.deleteRow(mdetailId);
			}
		}
	}

	@Override
	public void saveState(JSONObject state) throws JSONException {
		// The parent's state is written first, then the three lists as JSON arrays under their own
		// keys.
		super.saveState(state);

		final JSONArray zipParamsArray = new JSONArray();

		for (String zipParam : zipParameters) {
			zipParamsArray.put(zipParam);
		}

		state.put(JSON_ZIPPARAMS, zipParamsArray);

		final JSONArray mdetailsArray = new JSONArray();

		for (String mdetailId : mdetail_ids) {
			mdetailsArray.put(mdetailId);
		}

		state.put(JSON_MDETAILS, mdetailsArray);

		final JSONArray deliverablesArray = new JSONArray();

		for (JSONObject deliverable : deliverables) {
			deliverablesArray.put(deliverable);
		}

		state.put(JSON_DELIVERABLES, deliverablesArray);
	}

	@Override
	public void restoreFromState(JSONObject state) throws JSONException {
		super.restoreFromState(state);
		// Each list is replaced only when its key is present; a missing key leaves the current
		// list untouched. Missing elements read as "" for strings and null for objects, per
		// org.json opt methods.
		JSONArray ja = state.optJSONArray(JSON_ZIPPARAMS);
		if (ja != null) {
			zipParameters = new ArrayList<String>();
			for (int i = 0; i < ja.length(); i++) {
				zipParameters.add(ja.optString(i));
			}
		}

		ja = state.optJSONArray(JSON_MDETAILS);
		if (ja != null) {
			mdetail_ids = new ArrayList<String>();
			for (int i = 0; i < ja.length(); i++) {
				mdetail_ids.add(ja.optString(i));
			}
		}

		ja = state.optJSONArray(JSON_DELIVERABLES);
		if (ja != null) {
			deliverables = new ArrayList<JSONObject>();
			for (int i = 0; i < ja.length(); i++) {
				deliverables.add(ja.optJSONObject(i));
			}
		}
	}
}
