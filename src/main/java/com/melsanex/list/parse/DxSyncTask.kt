/*
 * Brings the dx table up to the version announced by discovery, falling back to the version kept
 * in preferences when discovery has none. When that version differs from the stored table version,
 * it opens a Room database and hands the stored dx lists to DxRepository. The new version is
 * recorded only from the success callback.
 */
package com.melsanex.list.parse

import androidx.room.Room
import com.melsanex.Epoc
import com.melsanex.callback2.LoadListener
import com.melsanex.core.AppSettings
import com.melsanex.core.sync.SyncSession
import com.melsanex.discovery.DiscoveryManager
import com.melsanex.dx.data.DxRepository
import com.melsanex.dx.db.DxDatabase
import com.melsanex.logging.EpocLogger
import com.melsanex.util.SyncAnalytics

class DxSyncTask(val syncUpdateDescriptor: SyncSession) : SyncTask {

    @Throws(Exception::class)
    override fun run() {
        val prefs = Epoc.getInstance().appPreferences
        val storedVersion = prefs.getTableList("dx")
        var dlVersion = DiscoveryManager.getInstance().getValue("dx")
        if (dlVersion == null) {
            // fall back to the version part of the stored dx version ("version::...")
            if (!(Epoc.getInstance().getAppPreferences().dxVersion == null || Epoc.getInstance().getAppPreferences().dxVersion.isEmpty())) {
                // Only the text before the first "::" is kept, so a stored value of "7::abc"
                // yields "7".
                dlVersion = Epoc.getInstance().getAppPreferences().dxVersion.split("::").get(0)
                EpocLogger.debug(this, "discovery version " + Epoc.getInstance().getAppPreferences().dxVersion)
            }
        }

        EpocLogger.debug(this, "ParseList environment: " + "dx" +
                " dlVersion: " + dlVersion + " tableVersion: " +
                storedVersion)

        // Skips when no version is known, when the version is the literal text "null" in any
        // letter case, or when it equals the stored version, so an unchanged version does no
        // database work.
        if (dlVersion != null && !dlVersion.equals("null", ignoreCase = true) && dlVersion.compareTo(storedVersion) != 0) {
            val db = Room.databaseBuilder(Epoc.getAppContext(),
                    DxDatabase::class.java, "dxDatabase.db")
                    .allowMainThreadQueries()   //Allows room to do operation on main thread
                    .build()
            val dao = DxRepository(db.daoAccess())
            val dirtyListRecord = Epoc.getInstance().dao.getListsFromStoreList("dx")
            // The table and dirty-list versions change only in onLoad, so after onError the
            // versions still differ and the next run tries again.
            dao.insertDxDirtylistToDB(dirtyListRecord, object : LoadListener {
                override fun onLoad(result: Any?) {
                    prefs.setTableListIfChanged("dx", dlVersion)
                    prefs.setDirtyList("dx", dlVersion)
                    // Closed in both callbacks because the database is built afresh on every run.
                    db.close()
                    SyncAnalytics.reportSyncSucceeded(syncUpdateDescriptor,"dx", dlVersion)
                }

                override fun onError(t: Throwable, code: Int, errorMsg: String) {
                    db.close()
                    EpocLogger.error(t)
                    val jtdbKEY = AppSettings.jtbdKey("dx")
                    SyncAnalytics.reportSyncFailureDetailed(syncUpdateDescriptor,"dx", dlVersion, errorMsg,
                            "DXStorage $jtdbKEY:${Epoc.getInstance().getAppPreferences().dxVersion} : ${DiscoveryManager.getInstance().cache}",
                             "-1","NA")
                }
            })

        }
    }

}
