/*
 * Parses a DocAlert discovery response into DocAlert objects and download entries, and holds
 * static helpers that delete stored alerts. parseData stops after a sticky broadcast when errcode
 * is nonzero. Otherwise it saves the batch-size and max-headline settings, purges hidden and
 * expired alerts from the database, then walks "messages". Each message is deleted (state
 * DELETED), skipped (it has a deletion trigger and is already stored), or turned into a DocAlert
 * whose body_url adds an entry to the inherited resources list; marketing messages are also
 * persisted at once. The collected alerts and deletion triggers are read through getters after
 * parsing, and analytics fire once per alert plus one summary.
 */
package com.melsanex.net.response.data;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import com.melsanex.Epoc;
import com.melsanex.monograph3.DocAlert;
import com.melsanex.database.DatabaseManager;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.content.request.DocAlertRecord;
import com.melsanex.content.request.DocAlertResourceRecord;
import com.melsanex.activities.notification.NotificationManager2;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.commercial.marketing.CommercialPaths;
import com.melsanex.core.DocAlertManager;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.epocweb.FileUtils;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.util.Maps;
import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocAlertsJsonDiscoveryData extends JsonDiscoveryData {

    private static String TAG = "DocAlertsJsonDiscoveryData";

    private static final boolean DEBUG_ENABLE_LOG = true;

    /**
     * Only stored from the constructor and returned by getLastResponseId.
     */
    private int lastResponseId;
    /**
     * Null until parseData reaches the messages loop, and recreated on every parse that gets that
     * far.
     */
    private ArrayList<DocAlert> docAlertsData;
    private static final String EVENT_PROPERTY_SEPARATOR = ", ";
    /**
     * Filled during the same loop as docAlertsData, holding one entry per message that has a
     * nonzero trigger id and timestamp.
     */
    private List<DocAlertDeletionTrigger> docAlertDeletionTriggers;

    public DocAlertsJsonDiscoveryData(String name, String env, int lastResponseId, NetworkService.UpdateListener listener)
            throws EPOCException {
        super(name, env, listener);
        this.lastResponseId = lastResponseId;

        EpocLogger.info(this, "DocAlertsJsonDiscoveryData value = " + name);
    }

    private void addDeletionTriggersForProcessing(JSONObject docAlertJson) {
        // Ids are read as strings here even though hasDeletionTrigger read them as longs; a
        // missing id becomes "".
        DocAlertDeletionTrigger docAlertDeletionTrigger = new DocAlertDeletionTrigger(
                docAlertJson.optString("id_from_da"),
                docAlertJson.optString("delete_schedule_trig_id"),
                docAlertJson.optLong("delete_schedule_trig_time")
        );
        docAlertDeletionTriggers.add(docAlertDeletionTrigger);
    }

    /**
     * Needs docAlertsData set by parseData. The two builders collect schedule ids and headlines in
     * list order; two alerts with ids 11 and 12 give "11, 12". An empty list sends only the
     * summary, with count "0" and empty strings.
     */
    private void analyticsTrackingForContentSync() {
        StringBuilder scheduleIds = new StringBuilder();
        StringBuilder headlines = new StringBuilder();
        // Keeps the separator from appearing before the first item.
        boolean first = true;
        for (DocAlert docAlert : docAlertsData) {
            if (!first) {
                scheduleIds.append(EVENT_PROPERTY_SEPARATOR);
                headlines.append(EVENT_PROPERTY_SEPARATOR);
            }
            scheduleIds.append(docAlert.getScheduleId());
            headlines.append(docAlert.getHeadline());
            TrackerRegistry.trackEvent("Notifications - DocAlert - Delivered", docAlert.buildAnalyticsParams("taxo453.0"));
            first = false;
        }
        TrackerRegistry.trackEvent("Notifications - DocAlert - Content Sync", Maps.mapOf(
                "Event ID", "taxo452.0",
                "Number of DocAlerts Loaded", String.valueOf(docAlertsData.size()),
                "DocAlerts Loaded (Schedule ID)", scheduleIds.toString(),
                "DocAlerts Loaded (Headline)", headlines.toString()
        ));
    }

    /**
     * replaceAll takes a regular expression, so the parentheses are escaped to match the literal
     * "(C)", "(R)" and "(TM)". Example: "Brand(R) News" becomes "Brand® News". A null title is
     * returned as null.
     */
    public static String convertToUnicodeCharacters(String docAlertTitle) {
        if (docAlertTitle != null) {
            docAlertTitle = docAlertTitle.replaceAll("\\(C\\)", "\u00a9");
            docAlertTitle = docAlertTitle.replaceAll("\\(R\\)", "\u00ae");
            docAlertTitle = docAlertTitle.replaceAll("\\(TM\\)", "\u2122");
        }
        EpocLogger.debug(TAG, "DA Title:" + docAlertTitle);
        return docAlertTitle;
    }

    /**
     * Given the docalert-id, deletes the doc alert completely.
     * Deletes doc alert record from:
     * <ul>
     * <li> Datbase
     * <li> DocalertManager Cache
     * <li> Notification Manager Cache
     * </ul>
     */
    public static void deleteDocAlertFromDatabases(String docAlertIdFromDa) {
        // When no DatabaseManager is available nothing is removed, and that includes both
        // in-memory caches.
        DatabaseManager db = Epoc.getInstance().getDatabaseManager();
        if (db != null) {
            if (DEBUG_ENABLE_LOG) {
                EpocLogger.error(TAG, "Deleting record (id = " + docAlertIdFromDa + ") from DocAlert tables!");
            }

            // The database row is removed first, then the DocAlertManager and notification caches,
            // so a stored alert is not reloaded into them.
            db.deleteDocAlert(docAlertIdFromDa);
            DocAlertManager manager = Epoc.getInstance().getDocAlertManager();
            if (manager != null) {
                manager.removeAlert(docAlertIdFromDa);
            }
            NotificationManager2 notificationManager = NotificationManager2.getInstance();
            if (notificationManager != null) {
                notificationManager.removeItem(docAlertIdFromDa);
            }
        }
    }


    /**
     * Delete marketing message webapp folder and then marketing message database record.
     */
    public static void deleteMarketingMessageFoldersAndDatbaseRecords(String docAlertIdFromDa) {
        // The folder is the marketing-messages path plus the id; id "123" gives "<marketing
        // path>/123".
        String marketingMessagesFolder = CommercialPaths.getMarketingMessagesUrl() + "/";
        String marketingMessageUrl = marketingMessagesFolder + docAlertIdFromDa;
        File marketingMessageFolder = new File(marketingMessageUrl);
        // The canonical-path check only allows deleteTree on a real child of the marketing folder.
        // An id like "../x" resolves outside and is refused. An empty id resolves to the folder
        // itself, which lacks the trailing separator and also fails the check.
        if (marketingMessageFolder.exists()
                && isWithinFolder(new File(marketingMessagesFolder), marketingMessageFolder)) {
            EpocLogger.error(TAG, "Deleting MarketingMessage webapp from \"" + marketingMessageUrl + "\"");
            FileUtils.deleteTree(marketingMessageFolder);
        }

        // Database and cache records are removed whether or not a folder was found on disk.
        deleteDocAlertFromDatabases(docAlertIdFromDa);
    }

    /**
     * The trailing separator stops a sibling sharing the prefix from matching. Folder "/a/mm"
     * becomes "/a/mm/", and file "/a/mm2/x" does not start with it. An IOException returns false,
     * so nothing is deleted.
     */
    private static boolean isWithinFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            if (!folderPath.endsWith(File.separator)) {
                folderPath += File.separator;
            }
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            EpocLogger.error(e);
            return false;
        }
    }

    private boolean hasDeletionTrigger(JSONObject docAlert) {
        // optLong returns the 0 default for a missing or non-numeric value, so both fields must be
        // present and nonzero to count as a trigger.
        long deleteTriggerId = docAlert.optLong("delete_schedule_trig_id", 0L);
        long deleteTriggerStamp = docAlert.optLong("delete_schedule_trig_time", 0L);
        boolean docAlertHasDeletionTrigger = deleteTriggerId != 0 && deleteTriggerStamp != 0;
        return docAlertHasDeletionTrigger;
    }

    /**
     * Deletes the given DocAlerts from the databases; when not pinned, the marketing message
     * webapp folder is deleted as well.
     */
    private static void logAndDeleteExpired(ArrayList<String> docAlertIDs, boolean pinned) {
        // Pinned entries lose only their database and cache records; unpinned ones also lose their
        // webapp folder.
        if (docAlertIDs != null && !docAlertIDs.isEmpty()) {
            for (String docAlertID : docAlertIDs) {
                if (pinned) {
                    deleteDocAlertFromDatabases(docAlertID);
                }
                else {
                    deleteMarketingMessageFoldersAndDatbaseRecords(docAlertID);
                }
            }
        }
    }

    /**
     * Queries DB to find any content that has expired and deletes the folder and database record.
     */
    public static void logAndDeleteExpiredMessages() {
        // "Resolved" means hidden but not yet shown. Those are collected and deleted after the
        // cursor closes, like expired ones, while hidden alerts that were already shown are
        // deleted during the scan.
        ArrayList<String> expiredDocAlerts = new ArrayList<String>();
        ArrayList<String> expiredMarketingMessages = new ArrayList<String>();
        ArrayList<String> resolvedDocAlerts = new ArrayList<String>();
        ArrayList<String> resolvedMarketingMessages = new ArrayList<String>();

        // The sort order only affects the order of deletion, not which alerts are removed.
        Cursor cursor = Epoc.getInstance().getDatabaseManager().getCommercialCursor("docalerts_table",
                "insertdate DESC");
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                do {
                    // A per-row catch logs a row that fails to load and moves on to the next row.
                    try {
                        DocAlert docAlert = new DocAlert(new DocAlertRecord(cursor));
                        if (docAlert.isHidden()) {
                            if (docAlert.hasBeenShown()) {
                                if (docAlert.isPinned()) {
                                    deleteDocAlertFromDatabases(docAlert.getScheduleId());
                                }
                                else {
                                    deleteMarketingMessageFoldersAndDatbaseRecords(docAlert.getScheduleId());
                                }
                            }
                            else {
                                if (docAlert.isPinned()) {
                                    resolvedDocAlerts.add(docAlert.getScheduleId());
                                }
                                else {
                                    resolvedMarketingMessages.add(docAlert.getScheduleId());
                                }
                            }
                        }
                        else if (docAlert.isExpired()) {
                            if (docAlert.isPinned()) {
                                expiredDocAlerts.add(docAlert.getScheduleId());
                            }
                            else {
                                expiredMarketingMessages.add(docAlert.getScheduleId());
                            }
                        }
                    }
                    catch (Exception e) {
                        EpocLogger.error(e);
                    }
                } while (cursor.moveToNext());
            }
            finally {
                cursor.close();
            }
        }

        // The deferred lists are deleted after the cursor is closed. Pinned lists use
        // database-only deletion; unpinned lists also delete the webapp folder.
        logAndDeleteExpired(expiredDocAlerts, true);
        logAndDeleteExpired(expiredMarketingMessages, false);

        logAndDeleteExpired(resolvedDocAlerts, true);
        logAndDeleteExpired(resolvedMarketingMessages, false);
    }

    /**
     * The URI is baseUri + resourceGroups + "/" + resource, and the dirty entry id is
     * "<id>-<resource>" with type 3. parseData passes "" for resourceGroups, so base "b" and
     * resource "body.html" give "b/body.html".
     */
    private void parseDocAlertResource(String resource, String baseUri, String resourceGroups, DocAlert docAlert) {
        String da_id = docAlert.getId2();
        String uri = baseUri + resourceGroups + "/" + resource;
        EpocLogger.info(this, "parseDocAlertResource(uri = " + uri);
        docAlert.addResourceChecked(new DocAlertResourceRecord(da_id, resource, uri));
        resources.add(new DbDirtyList(env, da_id + "-" + resource, 3, baseUri, resourceGroups + "/" + resource, 1));
    }

    /**
     * Unlike DocAlert resources, the entry uses type 4 and the bare alert id, and the alert is
     * written to the database right away.
     */
    private void parseMarketingMessageResource(String resource, String baseUri, DocAlert docAlert) {
        String id = docAlert.getId2();
        String uri = baseUri + "/" + resource;
        EpocLogger.info(this, "parseMarketingMessageResource(uri = " + uri + ")");
        docAlert.addResource(new DocAlertResourceRecord(id, resource, uri));
        // The download entry is queued before persisting, so it stays queued even if the database
        // write fails below.
        resources.add(new DbDirtyList(env, id, 4, baseUri, "/" + resource, 1));
        try {
            docAlert.persist(Epoc.getInstance().getDatabaseManager());
            EpocLogger.info(this, "parseMarketingMessageResource() has added marketing message (da_id=" + id + ", title="
                    + docAlert.getHeadline() + ") to database.");
        }
        catch (EPOCException e) {
            EpocLogger.error(this, "parseMarketingMessageResource() fails to add marketing message (da_id=" + id
                    + ", title=" + docAlert.getHeadline() + ") to database.");
            EpocLogger.error(e);
        }
    }

    /**
     * Deluxe marked down contains deliverables and resources
     *
     * @param response JSONDocument to walk and parse
     * @throws EPOCException
     */
    @Override
    protected void parseData(JSONObject response) throws EPOCException {
        try {
            // Check server returns an error message
            if (response.optInt("errcode") != 0) {
                /* server returns an error message */
                Intent intent = new Intent("com.melsanex.intent.action.dav2.CLOSE_UP_DAV2_HEADER_VIEW");
                Epoc.getAppContext().sendStickyBroadcast(intent);
                return;
            }

            // Save batch_size value to preference manager
            String batchSizeStr = response.getString("batch_size");
            int batchSize = -1;
            if (batchSizeStr != null) {
                try {
                    batchSize = Integer.valueOf(batchSizeStr).intValue();
                }
                catch (NumberFormatException e) {
                    EpocLogger.error(e);
                }
            }
            Epoc.getInstance().getSettings().setDocAlertV2BatchSize(batchSize);

            // Save max_headlines_on_device value to preference manager
            int maxDocAlertsOnDevice = response.optInt("max_headlines_on_device");
            Epoc.getInstance().getAppPreferences().setMaxHeadlinesOnDevice(maxDocAlertsOnDevice);

            // Extract the docalerts and create a list from it.
            JSONArray docAlertsTable = response.getJSONArray("messages");
            // Expired and hidden alerts are purged before new messages are added, so alerts in
            // this response are not caught by the purge.
            logAndDeleteExpiredMessages();
            docAlertsData = new ArrayList<DocAlert>();
            docAlertDeletionTriggers = new ArrayList<DocAlertDeletionTrigger>();
            for (int i = 0; i < docAlertsTable.length(); i++) {
                // A cancelled task returns with partly filled lists, and the analytics call at the
                // end is skipped.
                if (!continueTask()) {
                    return;
                }
                JSONObject docAlertJson = docAlertsTable.getJSONObject(i);

                ArrayList<String> linkedApps = new ArrayList<String>();
                JSONArray linkedAppsArray = docAlertJson.optJSONArray("linkedapps");
                if (linkedAppsArray != null) {
                    for (int j = 0; j < linkedAppsArray.length(); j++) {
                        linkedApps.add(linkedAppsArray.getString(j));
                    }
                }

                String docAlertState = docAlertJson.optString("state");
                String docAlertIdFromDa = docAlertJson.optString("id_from_da");

                // The trigger is always queued, but an alert already in the database is then
                // skipped entirely: it is not updated, and its resources are not downloaded again.
                if(hasDeletionTrigger(docAlertJson)) {
                    addDeletionTriggersForProcessing(docAlertJson);
                    if(Epoc.getInstance().getDatabaseManager().getDocAlertById(docAlertIdFromDa) != null) {
                        continue;
                    }
                }

                // A null fallback keeps missing keys as null instead of the "" that optString
                // gives by default.
                String priority = docAlertJson.optString("priority", null);

                String headlineImageUrl = docAlertJson.optString("headline_image_url", null);
                String sponsorshipStatus = docAlertJson.optString("sponsorshipStatus", null);
                String account = docAlertJson.optString("account", null);
                String brand = docAlertJson.optString("brand", null);
                String channel =
                        docAlertJson.optString("message_channel", null);

                String featuredType = docAlertJson.optString("featured_type", null);

                final double DEFAULT_DELIVERY_QUEUE_ORDER = 0.0d;
                // A missing or non-numeric value falls back to 0.0.
                double deliveryQueueOrder = docAlertJson.optDouble("delivery_queue_order", DEFAULT_DELIVERY_QUEUE_ORDER);

                final double DEFAULT_DELIVERY_QUEUE_OVERRIDE_ORDER = 0.0d;
                double deliveryQueueOverrideOrder = docAlertJson.optDouble("delivery_queue_override_order", DEFAULT_DELIVERY_QUEUE_OVERRIDE_ORDER);

                boolean hidden = docAlertJson.optBoolean("hidden", false);

                boolean isConnectionRequiredHeadline = docAlertJson.optBoolean("connection_required_headline", false);
                boolean isConnectionRequiredBody = docAlertJson.optBoolean("connection_required_body", false);

                String deliveryTrackingUrl = docAlertJson.optString("delivery_tracking_x", null);

                // state comes from optString, so a missing state is "" and falls through to the
                // create branch instead of throwing.
                if (docAlertState.equalsIgnoreCase("DELETED")) {

                    // The constant is compared first, so a null channel is safe here and takes the
                    // database-only deletion path.
                    if ("MARKETING_MESSAGE".equalsIgnoreCase(channel)) {
                        deleteMarketingMessageFoldersAndDatbaseRecords(docAlertIdFromDa);
                    } else {
                        deleteDocAlertFromDatabases(docAlertIdFromDa);
                    }

                }
                else {
                    String shown = docAlertJson.optString("shown");
                    String appVisited = docAlertJson.optString("opened");
                    String headline = docAlertJson.optString("headline");

                    //touch tracker url
                    if ((deliveryTrackingUrl != null) && !deliveryTrackingUrl.equals("") && !deliveryTrackingUrl.equals("null")) {
                        final String scheduleId = docAlertJson.optString("schedule_id");
                        Tracker tracker = new Tracker();
                        // doInBackground is called directly instead of through execute(), so the
                        // GET runs on the calling thread inside parseData, and onPreExecute and
                        // onPostExecute are not invoked.
                        tracker.doInBackground(deliveryTrackingUrl, scheduleId);
                    }

                    String openTrackingUrl = docAlertJson.optString("open_tracking_url", null);
                    String notificationFirstLaunchUrl = docAlertJson.optString("notification_first_launch_url", null);
                    String homeScreenRotationUrl = docAlertJson.optString("home_screen_rotation_url", null);
                    String notificationScrollUrl = docAlertJson.optString("notification_scroll_url", null);
                    String notificationViewUrl = docAlertJson.optString("notification_view_url", null);
                    String launchSeriesId = docAlertJson.optString("launch_series_id", null);
                    String launchSeriesSequence = docAlertJson.optString("launch_series_sequence", null);

                    // The headline goes through convertToUnicodeCharacters before storage; missing
                    // numeric fields become 0.
                    DocAlertRecord docAlertRecord = new DocAlertRecord(
                            docAlertIdFromDa,
                            docAlertJson.optString("schedule_id"),
                            docAlertJson.optString("content_id"),
                            convertToUnicodeCharacters(headline),
                            docAlertState,
                            docAlertJson.optString("message_type"),
                            docAlertJson.optLong("expiration"),
                            docAlertJson.optLong("publish_dt"),
                            docAlertJson.optInt("max_days_active"),
                            shown,
                            appVisited,
                            linkedApps,
                            priority,
                            channel,
                            featuredType,
                            deliveryQueueOrder,
                            deliveryQueueOverrideOrder,
                            hidden,
                            isConnectionRequiredHeadline,
                            isConnectionRequiredBody,
                            openTrackingUrl,
                            notificationFirstLaunchUrl,
                            homeScreenRotationUrl,
                            notificationScrollUrl,
                            notificationViewUrl,
                            launchSeriesId,
                            launchSeriesSequence,
                            sponsorshipStatus,
                            account,
                            brand,
                            headlineImageUrl
                            );

                    final DocAlert docAlert = new DocAlert(docAlertRecord);
					// The alert is added before body_url is checked, so alerts without a usable
					// URL still appear in getDocAlerts and in the analytics.
					docAlertsData.add(docAlert);
					
                    String absoluteUrl = docAlertJson.optString("body_url");
                    // A missing body_url becomes "", which has no "/" and skips the resource.
                    // "x/y/body.html" splits into baseUri "x/y" and resource "body.html".
                    int index = absoluteUrl.lastIndexOf("/");
                    if (index < 0) {
                        continue;
                    }
                    String baseUri = absoluteUrl.substring(0, index);

                    // Recomputes the same index as above, so the split is unchanged.
                    index = absoluteUrl.lastIndexOf("/");
                    String resource = absoluteUrl.substring(index + 1, absoluteUrl.length());

                    // This comparison is case-sensitive; any other channel, null included, takes
                    // the marketing-message path and is persisted right away.
                    if ("DOCALERT".equals(channel)) {
                        parseDocAlertResource(resource, baseUri, "", docAlert);
                    }
                    else {
                        parseMarketingMessageResource(resource, baseUri, docAlert);
                    }

                }// END of ELSE
            }// End of FOR

            // Runs only when the loop finishes without a cancellation return.
            analyticsTrackingForContentSync();

        }
        catch (JSONException e) {
            // Wraps any JSON failure, including a missing batch_size or messages, together with
            // the full response text.
            throw new EPOCJSONException(e, 1, this.getClass().getName(), "parseData", response.toString());
        }
    }

    public int getLastResponseId() {
        return this.lastResponseId;
    }

    public ArrayList<DocAlert> getDocAlerts() {
        return docAlertsData;
    }

    public List<DocAlertDeletionTrigger> getDocAlertDeletionTriggers() {
        return docAlertDeletionTriggers;
    }

    /**
     * Holds one trigger taken from a message: the alert id to delete, the trigger id kept as a
     * string, and the trigger time as a long.
     */
    public static class DocAlertDeletionTrigger {

        private String docAlertIdToDelete;
        private String deleteTriggerId;
        private long deleteTriggerTimestamp;


        public DocAlertDeletionTrigger(String docAlertIdToDelete, String deleteTriggerId, long deleteTriggerTimestamp) {
            this.docAlertIdToDelete = docAlertIdToDelete;
            this.deleteTriggerId = deleteTriggerId;
            this.deleteTriggerTimestamp = deleteTriggerTimestamp;
        }

        public String getDeleteTriggerId() {
            return deleteTriggerId;
        }

        public long getDeleteTriggerTimestamp() {
            return deleteTriggerTimestamp;
        }

        public String getDocAlertIdToDelete() {
            return docAlertIdToDelete;
        }
    }

    /**
     * Expects the URL in the first argument and an optional schedule id in the second; it returns
     * true only on HTTP 200.
     */
    class Tracker extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... loadUrl) {
            String scheduleId = loadUrl.length > 1 && loadUrl[1] != null ? loadUrl[1] : "";
            HttpGet get = null;
            DefaultHttpClient client = null;
            try {
                // The URL is decoded and then rebuilt with the multi-argument URI constructor,
                // which quotes illegal characters again. "a%20b" decodes to "a b" and is sent as
                // "a%20b".
                URL url = new URL(URLDecoder.decode(loadUrl[0]));
                URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                url = uri.toURL();

                get = new HttpGet(url.toString());
                client = new DefaultHttpClient();
                HttpResponse response =  FirebasePerfHttpClient.execute( client, get);
                // Only status 200 counts as success; every other status, other 2xx codes included,
                // returns false.
                if(response.getStatusLine().getStatusCode() == 200) {
                    EpocLogger.debug("Loaded the tracking url " + get.getURI().toString());
                    return true;
                }
                else {
                    EpocLogger.debug("Failed to load the tracking url " + get.getURI().toString());
                    return false;
                }
            } catch (Exception e) {
                EpocLogger.error(e);
                EpocLogger.debug("Failed to load the tracking url");
                return false;
            } finally {
                // The connection manager is shut down in the finally block whether the request
                // succeeded, failed or threw.
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
        }
    }
}
