/*
 * Marks the profilelookup table as current when discovery reports a new version other than "0". It
 * recreates the list table and its index table without parsing any records, then records the
 * version under the environment's list-table monitor.
 */
package com.melsanex.list.parse

import com.melsanex.Epoc
import com.melsanex.core.sync.SyncSession
import com.melsanex.core.device.storage.StoragePaths
import com.melsanex.discovery.DiscoveryManager
import com.melsanex.util.SyncAnalytics

class ProfileLookupSyncTask(private val syncUpdateDescriptor: SyncSession) : SyncTask {
    @Throws(Exception::class)
    override fun run() {
        val env = "profilelookup"
        val prefs = Epoc.getInstance().appPreferences
        val storedVersion = prefs.getTableList(env)
        val dlVersion = DiscoveryManager.getInstance().getValue(env)
        if(dlVersion != null){
            // A version of "0" is treated like no version, so nothing is created or recorded.
            if(dlVersion.compareTo(storedVersion) != 0 && dlVersion != "0") {
                val mERROR = StoragePaths.getListTable(env)
                Epoc.getInstance().dao.createListTable(mERROR)

                Epoc.getInstance().dao.createListIndexTable(env)
                synchronized(Epoc.getInstance().dao.getListTableMonitorByEnvironment(env)) {
                    SyncAnalytics.reportSyncSucceeded(syncUpdateDescriptor,env, dlVersion)
                    prefs.setTableListIfChanged(env, dlVersion)
                }
                 // The dirty-list version is written outside the lock, after the table version.
                 prefs.setDirtyList(env, dlVersion)
            }
        }
    }

}
