/*
 * Runs the DocAlert part of a content sync: it takes a discovery response, stores or updates
 * DocAlerts, downloads their resources and unpacks the marketing zips they list.
 * parseDiscoveryResponse fills docAlerts and zipEntries first. Inside a transaction,
 * beginTransaction stores every alert, new alerts wait in pendingDocAlerts, and endTransaction
 * sends their "received" URLs once it knows the transaction succeeded. Resource responses and
 * failures look up their alert by the part of the record id before the first dash. They use the
 * in-memory list outside batch mode and the database inside it. Zip handling is driven by the
 * inherited updateCount, which indexes zipEntries.
 */
package com.melsanex.core.sync;

import com.melsanex.Epoc;
import com.melsanex.activities.notification.NotificationManager2;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.commercial.marketing.CommercialPaths;
import com.melsanex.core.AppSettings;
import com.melsanex.core.ZipContentSource;
import com.melsanex.core.ZipEntryIterator;
import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.DirtyListRecord;
import com.melsanex.content.request.DocAlertRecord;
import com.melsanex.content.request.DocAlertResponseRecord;
import com.melsanex.monograph3.DocAlert;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCSyncException;
import com.melsanex.identifiers.ContentService;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.data.DocAlertsJsonDiscoveryData;
import com.melsanex.net.response.data.DocAlertsJsonDiscoveryData.DocAlertDeletionTrigger;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.network.NetworkService.Listener;
import com.melsanex.requests.DiscoveryRequest;
import com.melsanex.requests.DocAlertsDiscoveryRequest;
import com.melsanex.util.Maps;
import com.melsanex.util.SyncAnalytics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.zip.ZipEntry;

public class DocAlertsEnvironmentUpdateHelper extends
		GenericEnvironmentUpdateHelper {

	/**
	 * One zip resource from the discovery response, kept in the order found, so that updateCount
	 * can address the zip now being processed.
	 */
	class MarketingZipEntry {
		String id; // Marketing Message ID
		String scheduleId; // Schedule the zip was targeted to
		String zipParams; // "id;dav2;url" parameters for the zip download
	}

	/**
	 * Only appended to in parseDiscoveryResponse and never cleared in this class; getEnvSetting,
	 * incrementUpdateCount and isEnvSkipped all read the entry at index updateCount.
	 */
	private ArrayList<MarketingZipEntry> zipEntries = new ArrayList<MarketingZipEntry>();
	/**
	 * Alerts from the last discovery response; null after beginTransaction or endTransaction,
	 * which makes later lookups fall back to the database.
	 */
	private ArrayList<DocAlert> docAlerts = null;
	private static String logTag = DocAlertsEnvironmentUpdateHelper.class
			.getSimpleName();

	/**
	 * New alerts found while batchMode is on; their "received" URLs go out in endTransaction only
	 * when the transaction succeeds.
	 */
	private ArrayList<DocAlert> pendingDocAlerts = null;

	private boolean deferNotifications = false;

	/**
	 * Alert named by the most recent download failure; endTransaction(false) reports it as content
	 * rejected.
	 */
	private DocAlert currentDocAlert = null;
	private String errorMessage = "";

	/**
	 * Once set by onItemFailed, it switches later suppression events to ErrorReason 1.
	 */
	private boolean retryFailed = false;
	/**
	 * True between beginTransaction and endTransaction; it decides whether new alerts are
	 * announced at once or queued, and whether lookups use the database.
	 */
	private boolean batchMode = false;

	public DocAlertsEnvironmentUpdateHelper(String environment,
			boolean deferNotifications) {
		super(environment);
		this.deferNotifications = deferNotifications;
	}

	/**
	 * Lazily creates the inherited resultRows list so later code can add to it.
	 */
	private void ensurePendingList(DocAlert docAlert) {
		if (resultRows == null) {
			resultRows = new ArrayList<Map<String, Object>>();
		}
	}

	/**
	 * Sends the "received" URL for every queued alert and records the RECEIVED response on each;
	 * does nothing when nothing was queued.
	 */
	private void sendPendingNotifications() {

		if (pendingDocAlerts == null) {
			return;
		}

		for (DocAlert alert : pendingDocAlerts) {

			String urlMessage = "epoc://da/monograph?id=" + alert.getId2()
					+ "&scheduleid=" + alert.getScheduleId()
					+ "&action=received";

			Epoc.getInstance().getUrlHandler().handleUrl(urlMessage);
			this.ensurePendingList(alert);

			alert.addResponse(DocAlert.RESPONSE_DOCALERT_RECEIVED);
		}

	}

	/**
	 * Linear search of the in-memory list by getId2; returns null when the list is null or has no
	 * match.
	 */
	private DocAlert findDocAlert(String id) {
		if (docAlerts != null) {
			for (DocAlert docAlert : docAlerts) {
				if (docAlert.getId2().equals(id)) {
					return docAlert;
				}
			}
		}

		return null;
	}

	/**
	 * Deletes a stored alert only if it exists, canBeDeleted allows it and it is strictly older
	 * than the trigger. For example, an alert stamped 100 goes for a trigger of 150 but stays for
	 * a trigger of 100.
	 */
	private static void deleteTriggeredDocAlerts(
			List<DocAlertDeletionTrigger> deletionTriggers) {
		if (deletionTriggers != null) {
			EpocLogger.debug(logTag,
					"Found " + deletionTriggers.size()
							+ " DocAlert deletion triggers.");
			for (DocAlertDeletionTrigger deletionTrigger : deletionTriggers) {
				String idToDelete = deletionTrigger.getDocAlertIdToDelete();
				DocAlert docAlert = Epoc.getInstance().getDatabaseManager()
						.loadDocAlert(idToDelete);
				if (docAlert != null && docAlert.canBeDeleted()) {
					if (docAlert.getTimestamp() < deletionTrigger
							.getDeleteTriggerTimestamp()) {
						EpocLogger.debug(logTag,
								"Deleting DocAlert id " + idToDelete
										+ " as requested from CMC.");
						DocAlertsJsonDiscoveryData.deleteDocAlertFromDatabases(
								idToDelete);
					}
				}

			}
		}
	}

	/**
	 * Stores one alert. A known alert is changed only when updateFrom reports a change, and a
	 * state of "deleted" (any case) removes it from the tables instead. A new alert is announced
	 * at once, or queued in batch mode, and is persisted in both cases. The local currentDocAlert
	 * hides the field of the same name, which this method leaves untouched.
	 */
	private void storeDocAlert(DocAlert docAlert) throws EPOCException {
		DatabaseManager dbManager = Epoc.getInstance().getDatabaseManager();
		DocAlert currentDocAlert = dbManager.loadDocAlert(docAlert
				.getId2());

		if (currentDocAlert != null) {

			if (currentDocAlert.updateFrom(docAlert)) {

				if (currentDocAlert.getDocAlert().getState()
						.equalsIgnoreCase("deleted")) {
					EpocLogger.error(this, "Deleting record (id = "
							+ currentDocAlert.getId2() + ") from DocAlert tables!");
					dbManager
							.deleteDocAlert(currentDocAlert.getId2());
				} else {
					dbManager.updateDocAlertRecord(currentDocAlert
							.getDocAlert());
				}
			}
		} else {
			if (batchMode) {
				if (pendingDocAlerts == null) {
					pendingDocAlerts = new ArrayList<DocAlert>();
				}
				pendingDocAlerts.add(docAlert);
			} else {
				String urlMessage = "epoc://da/monograph?id="
						+ docAlert.getId2() + "&scheduleid="
						+ docAlert.getScheduleId() + "&action=received";

				Epoc.getInstance().getUrlHandler().handleUrl(urlMessage);

				this.ensurePendingList(docAlert);
				docAlert.addResponse(DocAlert.RESPONSE_DOCALERT_RECEIVED);
			}
			docAlert.persist(dbManager);

		}
	}

	/**
	 * Resolves the failed record's alert and keeps the failure message for notifyContentRejected.
	 * For example, record id "42-img" gives alert "42". Outside batch mode, when "42" is not in
	 * the list, currentDocAlert keeps whatever it held before.
	 */
	private void recordFailure(DirtyListRecord record, Throwable throwable) {
		String docAlertIds[] = record.getId().split("-");
		String docAlertId = docAlertIds[0];

		if (batchMode) {
			currentDocAlert = Epoc.getInstance().getDatabaseManager()
					.loadDocAlert(docAlertId);

		} else {
			if (docAlerts != null) {
				for (DocAlert docAlert : docAlerts) {
					if (docAlert.getId2().equals(docAlertId)) {
						currentDocAlert = docAlert;
						break;
					}
				}
			}

		}

		errorMessage = throwable.getMessage();
	}

	@Override
	public boolean onDirtyItemError(DirtyListRecord resource,
			EPOCSyncException ex) {
		// in this case we know that a docalert failed the attempt
		// to download its content and so we should report as an
		// errored notification

		EpocLogger.error("DA Resource download failed. ID: " + resource.getId()
				+ " URI: " + resource.getBaseUri());

		EpocLogger.error("Error: " + ex.getMessage());

		// Must run before notifyContentRejected, which reads currentDocAlert and errorMessage.
		recordFailure(resource, ex);

		// In batch mode the rejection waits for endTransaction(false) instead.
		if (!batchMode) {
			notifyContentRejected();
		}

		String docAlertIds[] = resource.getId().split("-");
		String docAlertId = docAlertIds[0];
		NotificationManager2 manager = NotificationManager2.getInstance();
		manager.removeItem(docAlertId);

		// Always reports the error as handled.
		return true;
	}

	@Override
	public void endTransaction(boolean successful) throws EPOCException {

		super.endTransaction(successful);

		// Queued alerts are announced only on success; a failed transaction with a recorded
		// failure sends a contentRejected URL instead.
		if (successful) {
			sendPendingNotifications();
		} else if (currentDocAlert != null) {
			notifyContentRejected();
		}

		// Resets the batch state so that the next sync starts fresh and, until a new transaction
		// begins, lookups use the in-memory path.
		pendingDocAlerts = null;
		batchMode = false;

		docAlerts = null;

	}

	@Override
	public void handleResponse(JsonBaseResponseData response, boolean full,
			AppSettings appSettings) {

		// The response id is "<docAlertId>-<resourceId>"; the resource id keeps any further dashes,
		// and an id without a dash has an empty resource id.
		String docAlertIds[] = response.getId().split("-", 2);
		String docAlertId = docAlertIds[0];
		String resourceId = docAlertIds.length > 1 ? docAlertIds[1] : "";
		DocAlert resourceDocAlert = null;

		// Look up the DocAlert

		if (batchMode) {
			resourceDocAlert = Epoc.getInstance().getDatabaseManager()
					.loadDocAlert(docAlertId);
		} else {
			// Outside batch mode the matching alert is stored first, so its record exists before
			// the resource is attached to it.
			if (docAlerts != null) {

				for (DocAlert docAlert : docAlerts) {
					if (docAlert.getId2().equals(docAlertId)) {
						resourceDocAlert = docAlert;
						break;
					}
				}

				if (resourceDocAlert != null) {

					try {
						this.storeDocAlert(resourceDocAlert);
					} catch (EPOCException e) {
						e.logException();
					}
				}
			}

		}

		byte[] data = response.getRawData();
		if (data == null || data.length == 0)
			EpocLogger.error(this,
					"*** DocAlert: storeJsonBaseData() - no data found (docAlertId = "
							+ docAlertId + ")");
		else
			EpocLogger.error(this,
					"*** DocAlert: storeJsonBaseData() - rawData = "
							+ data.length + " (docAlertId = " + docAlertId
							+ ")");

		// Loads the alert's other resources before the new content is set, so that link parsing
		// sees the whole alert and not just this resource.
		if (resourceDocAlert != null) {
			// load other potential content for that list
			resourceDocAlert.loadResources(Epoc.getInstance().getDatabaseManager());

			resourceDocAlert.setResourceContent(resourceId,
					response.getRawData());
			resourceDocAlert.updateResourceInDb(resourceId,
					Epoc.getInstance().getDatabaseManager());
			resourceDocAlert.parseInternalLinks();

			if (resourceDocAlert.hasBlockedLinks()) {
				resourceDocAlert.addResponse(DocAlert.RESPONSE_DOCALERT_SUPPRESSED);
				this.notifySuppressed(resourceDocAlert);
			}

		} else {
			EpocLogger.error(
					"DocAlert ID: " + docAlertId
							+ " not found. Could not store resource: "
							+ response.getId());
		}

		// The response's dirty records are marked whether or not the alert was found.
		Vector<DirtyListRecord> dirtyListRecords = response.getDbDirtyList();
		markDirtyEntry(dirtyListRecords);
	}

	/**
	 * Reports a suppressed alert to analytics; ErrorReason is "1" after a network retry has failed
	 * and "2" otherwise.
	 */
	private void notifySuppressed(DocAlert docAlert) {
		if (this.pendingRows == null) {
			this.pendingRows = new ArrayList<Map<String, Object>>();
		}

		// TODO: define constants for these values
		int errorCode = retryFailed ? 1 : 2;

		TrackerRegistry.trackEvent("Notifications - DocAlert - Suppressed",
				Maps.mapOf("Event ID",
						"taxo849.0",
						"Schedule ID",
						docAlert.getScheduleId(),
						"ErrorReason",
								Integer.toString(errorCode)));
	}

	/**
	 * Sends a contentRejected URL for the failed alert with the error message URL-encoded; a null
	 * message is sent as the text "null". Does nothing when no failure has been recorded.
	 */
	private void notifyContentRejected() {

		if (currentDocAlert != null) {
			String encodedError;
			try {
				encodedError = URLEncoder.encode(String.valueOf(errorMessage), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				encodedError = "";
			}
			String urlMessage = "epoc://da/monograph?id="
					+ currentDocAlert.getId2() + "&scheduleid="
					+ currentDocAlert.getScheduleId()
					+ "&action=contentRejected&error=" + encodedError;

			Epoc.getInstance().getUrlHandler().handleUrl(urlMessage);
			currentDocAlert.addResponse(DocAlert.RESPONSE_BLANK_DA_CONTENT_REJECTED);

			if (archivedRows == null) {
				archivedRows = new ArrayList<Map<String, Object>>();
			}

		}
	}

	@Override
	public void beginTransaction() {
		super.beginTransaction();

		// Must be set before storeDocAlert runs so that new alerts are queued rather than
		// announced. An exception skips only the alert that raised it. docAlerts is cleared
		// afterwards so later lookups go to the database.
		batchMode = true;
		// Clears the failure left by an earlier sync, so that endTransaction reports only failures
		// from this transaction.
		currentDocAlert = null;
		errorMessage = "";

		pendingDocAlerts = null;

		if (docAlerts != null) {
			for (DocAlert docAlert : docAlerts) {
				try {
					storeDocAlert(docAlert);
				} catch (EPOCException ex) {
					ex.logException();
				}
			}
		}

		docAlerts = null;

	}

	/**
	 * The field gets "0" when the version is null, while the request receives the argument
	 * unchanged and so may see null.
	 */
	@Override
	public DiscoveryRequest createLoadTask(String url, String listQueryString,
			String previousVersion, Listener parent, String guid) {

		if (previousVersion == null) {
			super.previousVersion = "0";
		} else {
			super.previousVersion = previousVersion;
		}

		return new DocAlertsDiscoveryRequest(url, listQueryString,
				previousVersion, parent, Epoc.getInstance().getDatabaseManager(), guid, this.deferNotifications);
	}

	@Override
	public boolean isResumable() {
		return false;
	}

	/**
	 * Every item may be retried.
	 */
	@Override
	public boolean shouldRetry(String itemId) {
		return true;
	}

	/**
	 * The key is not read; the result is the "id;dav2;url" string of the current zip, or null when
	 * updateCount is outside zipEntries or the entry is null.
	 */
	@Override
	public String getEnvSetting(String key) {
		String marketingParams = null;

		if (zipEntries != null && this.updateCount >= 0
				&& this.updateCount < zipEntries.size()) {
			MarketingZipEntry zipEntry = zipEntries.get(updateCount);
			if (zipEntry != null) {
				marketingParams = zipEntry.zipParams;
			} else {
				EpocLogger
						.debug("DocAlertsEnvironmentHelper.getZIPParams currentZIP marketing array returned null currentZIP: "
								+ updateCount);
			}
		} else {
			if (zipEntries == null) {
				EpocLogger
						.debug("DocAlertsEnvironmentHelper.getZIPParams - null _marketingNotificationZip");
			} else {
				EpocLogger
						.debug("DocAlertsEnvironmentHelper.getZIPParams currentZIP out of range currentZIP: "
								+ updateCount
								+ " size: "
								+ zipEntries.size());

			}
		}

		return marketingParams;
	}

	@Override
	public int getMaxZipCount() {
		return this.zipCount;
	}

	/**
	 * More zips remain while updateCount is below the zip count that parseDiscoveryResponse set.
	 */
	@Override
	public boolean hasPendingZips() {
		return updateCount < zipCount;
	}

	/**
	 * Handles only the dirty record whose id equals the current zip's id. It records RECEIVED, and
	 * SUPPRESSED as well when shouldSuppress says so, then marks that record and removes it before
	 * the superclass sees the list. A non-empty list requires updateCount to be a valid index into
	 * zipEntries.
	 */
	@Override
	public void incrementUpdateCount(Vector<DirtyListRecord> dirtyListRecords) {
		for (int i = 0; i < dirtyListRecords.size(); i++) {
			String recordId = dirtyListRecords.elementAt(i).getId();
			String marketingMessageId = zipEntries.get(updateCount).id;

			// only the record of the current zip is handled here
			if (recordId.equals(marketingMessageId)) {

				DocAlert docAlert = findDocAlert(marketingMessageId);

				// The alert may already have been cleared from memory by beginTransaction, so the
				// database is checked as well.
				if (docAlert == null) {
					docAlert = Epoc.getInstance().getDatabaseManager()
							.loadDocAlert(marketingMessageId);
				}

				if (docAlert != null) {

					DocAlertRecord daRecord = docAlert.getDocAlert();
					DocAlertResponseRecord responseRecord = new DocAlertResponseRecord(
							daRecord, DocAlert.RESPONSE_DOCALERT_RECEIVED);

					try {
						EpocLogger.debug(logTag,
								"updateUserData 'docalerts_discovery_responses' table"
							+ " with zip data (da_id=" + responseRecord.getDaCid() + ")"
							+ " [action=" + DocAlert.describeResponseId(DocAlert.RESPONSE_DOCALERT_RECEIVED) + "]");
						
						Epoc.getInstance().getDatabaseManager()
								.insertUserData(responseRecord);
					} catch (EPOCException ex) {
						ex.logException();
					}

					// if supressed
					if (docAlert.shouldSuppress()) {
						DocAlertResponseRecord supressedRecord = new DocAlertResponseRecord(
								daRecord, DocAlert.RESPONSE_DOCALERT_SUPPRESSED);
						this.notifySuppressed(docAlert);
						try {
							EpocLogger.debug(logTag,
									"updateUserData 'docalerts_discovery_responses' table"
								+ " with zip data (da_id=" + supressedRecord.getDaCid() + ")"
								+ " [action=" + DocAlert.describeResponseId(DocAlert.RESPONSE_DOCALERT_SUPPRESSED) + "]");
							
							Epoc.getInstance().getDatabaseManager().insertUserData(supressedRecord);
						} catch (EPOCException ex) {
							ex.logException();
						}
					}

				}

				// Removing while iterating is fine only because the loop breaks straight after.
				markDirtyEntry(dirtyListRecords.get(i));
				dirtyListRecords.remove(i);
				break;
			}
		}
		super.incrementUpdateCount(dirtyListRecords);
	}

	@Override
	public void onItemFailed(DirtyListRecord resource, Throwable throwable) {
		EpocLogger.error("DA Resource network retry failed. ID: "
				+ resource.getId() + " URI: " + resource.getBaseUri());
		EpocLogger.error("Error: " + throwable.getMessage());

		recordFailure(resource, throwable);
		retryFailed = true;

		if (!batchMode) {
			notifyContentRejected();
		}
	}

	/**
	 * Delete triggers run before the orphan check, so they apply even when the response has no
	 * alert list. Success is reported to analytics before any resource is queued.
	 */
	@Override
	public void parseDiscoveryResponse(
			EnvironmentDownloadProgress downloadProgress,
			JsonDiscoveryData response, AppSettings appSettings,
			boolean isFullParse, SyncSession session) throws EPOCException {
		discoveryVersion = response.getVersion();

		if (discoveryVersion == null) {
			discoveryVersion = "0"; // just in case
		}

		// Assumes the response is a DocAlertsJsonDiscoveryData; any other type throws
		// ClassCastException here.
		DocAlertsJsonDiscoveryData docAlertsResponse = (DocAlertsJsonDiscoveryData) response;

		deleteTriggeredDocAlerts(
				docAlertsResponse.getDocAlertDeletionTriggers());

		final boolean hasContent = !response.isEmpty();

		if (hasContent) {
			contentSize = response.getSize();
		}

		docAlerts = docAlertsResponse.getDocAlerts();

		final ArrayList<DirtyListRecord> dirtyListRecords = response
				.getResources();
		final int resourceCount = dirtyListRecords.size();

		EpocLogger.debug("#### DocAlert Resource Count: " + resourceCount);

		SyncAnalytics.reportSyncSucceeded(session, env, discoveryVersion);

		// orphan case
		if (docAlerts == null) {
			return;
		}

		if (resourceCount != 0) {

			this.addResourcesToDirtyList(dirtyListRecords, isFullParse);
			
			downloadProgress.setTotalDirty(resourceCount);

			// Counts the zips in this response only; it hides the inherited field that setZipCount
			// later updates.
			int zipCount = 0;
			for (int i = 0; i < dirtyListRecords.size(); i++) {
				DirtyListRecord dirtyListRecord = dirtyListRecords.get(i);
				String id = dirtyListRecord.getId();
				String baseUri = dirtyListRecord.getBaseUri();
				String endPoint = dirtyListRecord.getEndpoint();
				int action = dirtyListRecord.getAction();

				String tag = "[DOCALERT]";
				String resourceType = endPoint.toLowerCase(Locale.US);

				// The suffix test ignores case, so ".ZIP" counts too; every other endpoint stays a
				// plain DocAlert resource.
				if (resourceType.endsWith(".zip")) {

					tag = "[MKT_MSG]";

					// This entry is a zip
					String zipUrl = null;
					// Adds a slash only when needed: base "b" with endpoint "a.zip" gives
					// "b/a.zip", and with "/a.zip" it gives the same.
					if (endPoint.startsWith("/")) {
						zipUrl = baseUri + endPoint;
					} else {
						zipUrl = baseUri + "/" + endPoint;
					}

					MarketingZipEntry zipEntry = new MarketingZipEntry();
					zipEntry.id = id;
					zipEntry.scheduleId = this.getScheduleId(id);
					zipEntry.zipParams = id + ";dav2;" + zipUrl;
					zipEntries.add(zipEntry);

					++zipCount;
				}
				
				EpocLogger.info(this, tag + ": RESOURCE_ID= " + id
						+ "; URL= " + baseUri + "; END_POINT= " + endPoint
						+ "; ACTION= " + action + "; ZIP_COUNT=" + zipCount);
			}

			setZipCount(zipCount);

			// Stored responses up to the server's last acknowledged id are removed; a negative id
			// keeps them all.
			int lastResponseId = docAlertsResponse.getLastResponseId();
			if (lastResponseId >= 0) {
				Epoc.getInstance().getDatabaseManager().deleteFromUserTable(
						"docalerts_discovery_responses",
						"id <= " + lastResponseId);
			}
		}
	}

	/**
	 * Reads docAlerts without a null check, so it must only run while the list is set; returns
	 * null when no alert has the id.
	 */
	public String getScheduleId(String cid) {
		String scheduleId = null;

		for (DocAlert docAlert : docAlerts) {
			if (Objects.equals(docAlert.getId2(), cid)) {
				// This is a match, record the schedule ID
				scheduleId = docAlert.getScheduleId();
				break;
			}
		}

		return scheduleId;
	}

	/**
	 * Always returns true after unpacking the current zip into the marketing messages folder under
	 * its id. It also adds a row carrying the news service and the zip's schedule id to
	 * resultRows. The env argument is only logged.
	 */
	@Override
	public boolean isEnvSkipped(String env, ZipContentSource content)
			throws Exception {

		EpocLogger.debug(this, "processCustomZIP() - custom env = " + env);

		ZipEntryIterator iterator = new ZipEntryIterator(content);
		MarketingZipEntry zipEntry = zipEntries.get(updateCount);
		String zipEntryId = zipEntry.id;
		String scheduleId = zipEntry.scheduleId;
		String contentPath = CommercialPaths.getMarketingMessagesUrl() + "/"
				+ zipEntryId + "/";

		unzipFile(iterator, contentPath);

		Map<String, Object> zipEntryMap = new HashMap<String, Object>();
		zipEntryMap.put("service",
				ContentService.NewsContentService);
		zipEntryMap.put("SMScheduleId", scheduleId);

		if (resultRows == null) {
			resultRows = new ArrayList<Map<String, Object>>();
		}

		resultRows.add(zipEntryMap);

		return true;
	}

	/**
	 * Unzip present file to destination folder on SD card (if any).
	 */
	private void unzipFile(ZipEntryIterator iterator, String destinationPath)
			throws Exception {
		EpocLogger.info(
				this,
				"Available space on SD Card (MB) = "
						+ Epoc.getInstance().getStorage().getAvailableSpaceMb()
						+ "; Zip file size (MB) = "
						+ iterator.size());

		// Canonical root with a trailing separator, so that a sibling folder whose name merely
		// starts with the same text does not pass the prefix test.
		String destinationRoot = new File(destinationPath).getCanonicalPath()
				+ File.separator;

		while (iterator.hasMoreEntries()) {
			ZipEntry zipEntry = iterator.nextEntry();

			String entryName = zipEntry.getName();
			// Directory entries are skipped; their folders are created from the paths of the files
			// inside them.
			if ((entryName.endsWith("/") || entryName.endsWith("\\"))) {
				continue;
			}
			final String uname = destinationPath + entryName;

			EpocLogger.debug(this, "Extracting from zipfile: \"" + zipEntry
					+ "\"");
			EpocLogger.debug(this, "Writing to: \"" + uname + "\"");

			File file = new File(uname);

			// entries must not escape the destination folder
			if (!file.getCanonicalPath().startsWith(destinationRoot)) {
				EpocLogger.error(this, "Skipping zip entry outside destination: \""
						+ entryName + "\"");
				continue;
			}

			// createNewFile runs only when mkdirs actually created folders; FileOutputStream
			// creates the file in any case.
			if (file.getParentFile() != null
					&& file.getParentFile().mkdirs()) {
				file.createNewFile();
			}

			// Resources close in reverse order, so the buffer is flushed into the file stream
			// before that stream closes.
			try (FileOutputStream fos = new FileOutputStream(file);
					BufferedOutputStream bos = new BufferedOutputStream(fos, 1024);
					InputStream fin = iterator.openStream(zipEntry)) {

				byte data[] = new byte[1024];
				int bytes;
				while ((bytes = fin.read(data, 0, 1024)) != -1) {
					bos.write(data, 0, bytes);
				}
				bos.flush();
			}
		}
		EpocLogger.debug("Zip file has been unzipped.");
	}

}
