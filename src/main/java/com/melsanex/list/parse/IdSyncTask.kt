/*
 * Rebuilds the id list table when discovery reports a version that differs from the one the table
 * was last built from. ListParser parses the stored list records one by one after a fresh table is
 * created, then the index table is created and the new version is recorded. When no records are
 * stored, a failure is reported and the version is left unchanged.
 */
package com.melsanex.list.parse

import com.melsanex.Epoc
import com.melsanex.core.sync.SyncSession
import com.melsanex.core.device.storage.StoragePaths
import com.melsanex.discovery.DiscoveryManager
import com.melsanex.logging.EpocLogger
import com.melsanex.util.SyncAnalytics

class IdSyncTask(private val syncUpdateDescriptor: SyncSession) : SyncTask {

    @Throws(Exception::class)
    override fun run() {
        val env = "id"
        val prefs = Epoc.getInstance().appPreferences
        val storedVersion = prefs.getTableList(env)
        val dlVersion = DiscoveryManager.getInstance().getValue(env)

        val parser = ListParser()
        EpocLogger.debug(this, "ParseList environment: " + env + " dlVersion: " + dlVersion + " tableVersion: " + storedVersion)

        // No work is done when discovery has no id version or when it matches the stored one.
        if(dlVersion != null) {
            if(dlVersion.compareTo(storedVersion) != 0) {
                EpocLogger.debug(this, "ParseList start updating table")
                val dirtyListRecord = Epoc.getInstance().dao.getListsFromStoreList(env)
                if (!dirtyListRecord.isEmpty()) {
                    Epoc.getInstance().dao.createListTable(StoragePaths.getListTable(env))
                    for (record in dirtyListRecord) {
                        parser.parse(record)
                    }
                    // The index table is created only after every record has been parsed.
                    Epoc.getInstance().dao.createListIndexTable(env)
                    // The success report and the table version update happen while holding the
                    // environment's list-table monitor, so code synchronizing on that monitor sees
                    // them as one step.
                    synchronized(Epoc.getInstance().dao.getListTableMonitorByEnvironment(env)) {
                        SyncAnalytics.reportSyncSucceeded(syncUpdateDescriptor,env, dlVersion)
                        prefs.setTableListIfChanged(env, dlVersion)
                    }
                    prefs.setDirtyList(env, dlVersion)
                } else {
                    val err = "Lists for environment " + env + " are not present! quit.."
                    // The stored version is not touched here, so the next run compares again and
                    // retries.
                    SyncAnalytics.reportSyncFailure(syncUpdateDescriptor,env, dlVersion, err)
                    EpocLogger.info(this, err)
                }
            }
        }
    }

}
