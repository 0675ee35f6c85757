/*
 * Rebuilds the lab list table when discovery reports a version that differs from the stored table
 * version, using a non-unique table. The stored records are parsed into it one by one, the index
 * table is created, and then the new version is recorded. An empty record list reports a failure
 * and leaves the version as it was, so the next run retries.
 */
package com.melsanex.list.parse

import com.melsanex.Epoc
import com.melsanex.core.sync.SyncSession
import com.melsanex.core.device.storage.StoragePaths
import com.melsanex.discovery.DiscoveryManager
import com.melsanex.logging.EpocLogger
import com.melsanex.util.SyncAnalytics

class LabSyncTask(private val syncUpdateDescriptor: SyncSession) : SyncTask {
    @Throws(Exception::class)
    override fun run() {
        val env = "lab"
        val prefs = Epoc.getInstance().appPreferences
        val storedVersion = prefs.getTableList(env)
        val dlVersion = DiscoveryManager.getInstance().getValue(env)

        val parser = ListParser()
        EpocLogger.debug(this, "ParseList environment: $env dlVersion: $dlVersion tableVersion: $storedVersion")

        // A null discovered version, or one equal to the stored version, ends the run with nothing
        // changed.
        if(dlVersion != null) {
            if(dlVersion.compareTo(storedVersion) != 0) {
                EpocLogger.debug(this, "ParseList start updating table")
                val dirtyListRecord = Epoc.getInstance().dao.getListsFromStoreList(env)
                if (!dirtyListRecord.isEmpty()) {
                    // Lab uses createNonUniqueListTable instead of createListTable and must be cleared before
                    // the records are parsed in.
                    Epoc.getInstance().dao.createNonUniqueListTable(StoragePaths.getListTable(env))
                    for (record in dirtyListRecord) {
                        parser.parse(record)
                    }
                    // The index table is created only after all records have been parsed.
                    Epoc.getInstance().dao.createListIndexTable(env)
                    // The success report and the table version update are made under the
                    // environment's list-table monitor, while the dirty-list version is written
                    // afterwards outside it.
                    synchronized(Epoc.getInstance().dao.getListTableMonitorByEnvironment(env)) {
                        SyncAnalytics.reportSyncSucceeded(syncUpdateDescriptor,env, dlVersion)
                        prefs.setTableListIfChanged(env, dlVersion)
                    }
                    prefs.setDirtyList(env, dlVersion)
                } else {
                    val err = "Lists for environment " + env + " are not present! quit.."
                    SyncAnalytics.reportSyncFailure(syncUpdateDescriptor,env, dlVersion, err)
                    EpocLogger.info(this, err)
                }
            }
        }
    }
}
