/*
 * Records a new sc version from discovery without creating or parsing any table. Whenever it
 * differs from the stored table version, success is reported and both the table version and the
 * dirty-list version are set to it.
 */
package com.melsanex.list.parse

import com.melsanex.Epoc
import com.melsanex.core.sync.SyncSession
import com.melsanex.discovery.DiscoveryManager
import com.melsanex.logging.EpocLogger
import com.melsanex.util.SyncAnalytics

class ScSyncTask(private val syncUpdateDescriptor: SyncSession) : SyncTask {


    @Throws(Exception::class)
    override fun run() {
        val env = "sc"
        val prefs = Epoc.getInstance().appPreferences
        val storedVersion = prefs.getTableList(env)
        val dlVersion = DiscoveryManager.getInstance().getValue(env)

        EpocLogger.debug(this, "ParseList env: $env dlVersion: $dlVersion tableVersion: $storedVersion")
        if(dlVersion != null) {
            // For example, stored "3" and discovered "4" sets both to "4", while a null discovered
            // version does nothing.
            if(dlVersion.compareTo(storedVersion) != 0) {
                SyncAnalytics.reportSyncSucceeded(syncUpdateDescriptor,env, dlVersion)
                prefs.setTableListIfChanged(env, dlVersion)
                prefs.setDirtyList(env, dlVersion)
            }
        }
    }

}
