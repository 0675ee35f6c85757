/*
 * Static helpers that turn storage, database, network, login and update events into broadcast
 * intents sent on the application context. All senders except the two environment-update ones use
 * sticky broadcasts, so the last intent of each action stays available to receivers registered
 * later. The environment-update senders use plain broadcasts with the status in the "extra"
 * string. Some senders also do work before broadcasting: the update-canceled and update-completed
 * senders release SQLite memory, and a "dav2" environment completion forces the directory database
 * to be reopened.
 */
package com.melsanex.core;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melsanex.Epoc;
import com.melsanex.logging.EpocLogger;

public class NotificationHelper {

    private static final String TAG = "NotificationHelper";

    public static void sendDbError() {
        Log.d(TAG, "send: DbError ");

        Intent intent = new Intent("com.melsanex.intent.action.sdcard.DB_ERROR");

        // A sticky broadcast is kept by the system after delivery, so a screen that registers for
        // this action later still receives the last DB_ERROR intent; every other sticky sender
        // here relies on the same behaviour.
        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendDbErrorOutOfDiskSpace() {
        Log.d(TAG, "send: DbErrorOutOfDiskSpace ");

        Intent intent = new Intent("com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendDbErrorSqlDb() {
        Log.d(TAG, "send: DbErrorSQLDB ");

        Intent intent = new Intent("com.melsanex.intent.action.sdcard.ERROR_SQL_DB");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendErrorBadJsonData() {
        Log.d(TAG, "send: ErrorBadJSONData ");

        Intent intent = new Intent("com.melsanex.intent.action.BAD_JSON_DATA");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendSdCardError() {
        Log.d(TAG, "send: SDCardError ");

        Intent intent = new Intent("com.melsanex.intent.action.sdcard.SDCARD_ERROR");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendSdCardOk() {
        Log.d(TAG, "send: SDCardOk ");

        Intent intent = new Intent("com.melsanex.intent.action.sdcard.SDCARD_OK");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendSyncSentToBackground() {
        Log.d(TAG, "send: SyncSentToBackground ");

        Intent intent = new Intent(
            "com.melsanex.intent.action.database.SYNCTOBACKGROUND");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendConnectionError() {
        Log.d(TAG, "send: connectionError ");

        Intent intent = new Intent("com.melsanex.intent.action.network.CONNECTION_ERROR");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendConnectionRetry() {
        Log.d(TAG, "send: connectionRetry ");

        Intent intent = new Intent("com.melsanex.intent.action.network.CONNECTION_RETRY");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendContentMissingError() {
        Log.d(TAG, "send: contentMissingError ");

        Intent intent = new Intent("com.melsanex.intent.action.network.CONTENTMISSING_ERROR");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendDeltaErrorOutOfDiskSpace() {
        Log.d(TAG, "send: DeltaErrorOutOfDiskSpace ");

        Intent intent = new Intent("com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE_DELTA");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    /**
     * status must not be null, since equals is called on it. Only the status "dav2" triggers a
     * directory refresh (the directory database opened again).
     */
    public static void sendEnvironmentUpdateCompleted(final String status) {
        EpocLogger.debug("NotificationHelper send: environmentUpdateCompleted " + status);
        // The directory database is reopened before the intent goes out, so a receiver reacting to
        // UPDATE_ENV_COMPLETED for "dav2" already sees the refreshed directory data.
        if (status.equals("dav2")) {
            Epoc.getInstance().getDirectoryDAOForce();
        }

        Intent intent = new Intent("com.melsanex.intent.action.database.UPDATE_ENV_COMPLETED");
        intent.putExtra("extra", status);

        // A plain broadcast, unlike the sticky ones above, reaches only receivers registered at
        // this moment and is not kept for receivers registered later.
        Epoc.getAppContext().sendBroadcast(intent);
    }

    public static void sendEnvironmentUpdateStarted(final String status) {
        EpocLogger.debug("NotificationHelper send: environmentUpdateStarted " + status);

        Intent intent = new Intent("com.melsanex.intent.action.database.UPDATE_ENV_STARTED");
        // The status string is passed through unchanged under the key "extra", the same key the
        // completion broadcast uses, so one receiver can read both.
        intent.putExtra("extra", status);

        Epoc.getAppContext().sendBroadcast(intent);
    }

    public static void loginDone() {
        // Routed through notifyForAction, so LOGIN_DONE is sticky; the receiver in the startup
        // launcher filters on this exact action string.
        notifyForAction("com.melsanex.intent.action.login.LOGIN_DONE");
    }

    public static void loginError() {
        notifyForAction("com.melsanex.intent.action.login.LOGIN_ERROR");
    }

    /**
     * Sends the action as the other events here are sent, e.g. the login INIT_DONE and INIT_ERROR.
     */
    public static void notifyForAction(final String action) {
        EpocLogger.debug("NotificationHelper send: " + action);

        Intent intent = new Intent(action);

        // Any action string is accepted without checks; the action given becomes the intent action
        // as it is.
        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendUpdateAuthDeactivated() {
        EpocLogger.debug("NotificationHelper send: updateAuthDeactivated ");

        Intent intent = new Intent("com.melsanex.intent.action.database.UPDATE_AUTH_DEACTIVATED");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendUpdateAuthFailed() {
        EpocLogger.debug("NotificationHelper send: updateAuthFailed ");

        Intent intent = new Intent("com.melsanex.intent.action.database.UPDATE_AUTH_FAILED");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendUpdateCanceled(final boolean automatic) {
        EpocLogger.debug("NotificationHelper send: updateCanceled ");
        // SQLiteDatabase.releaseMemory asks SQLite to free memory it is not using, which is done
        // here once an update run has stopped.
        SQLiteDatabase.releaseMemory();

        Intent intent = new Intent("com.melsanex.intent.action.database.UPDATE_CANCELED");
        // The flag is sent as the string "true" or "false" rather than as a boolean extra, so
        // receivers must read it with getStringExtra; for example, an automatic cancel yields
        // "true".
        intent.putExtra("extra", automatic ? "true" : "false");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendUpdateCompleted() {
        EpocLogger.debug("NotificationHelper send: updateCompleted ");
        SQLiteDatabase.releaseMemory();

        Intent intent = new Intent("com.melsanex.intent.action.database.UPDATE_COMPLETED");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendUpdateDataMigrate() {
        EpocLogger.debug("NotificationHelper send: updateStarted ");

        Intent intent = new Intent("com.melsanex.intent.action.database.UPDATE_DATAMIGRATE");

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    public static void sendUpdateStarted(final String status) {
        EpocLogger.debug("NotificationHelper send: updateStarted ");

        Intent intent = new Intent("com.melsanex.intent.action.database.UPDATE_STARTED");
        // Unlike the environment-started sender, this one is sticky, so the last UPDATE_STARTED
        // status stays available to receivers registered later.
        intent.putExtra("extra", status);

        Epoc.getAppContext().sendStickyBroadcast(intent);
    }

    /**
     * Opens the directory database again, as the sync may have replaced it.
     */
    public static void triggerSyncRefresh() {
        Epoc.getInstance().getDirectoryDAOForce();
    }
}
