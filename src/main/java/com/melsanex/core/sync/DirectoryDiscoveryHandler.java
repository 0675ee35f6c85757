/*
 * Sync handler for directory environments. parseDiscoveryResponse stores the discovery version
 * (null becomes "0"), the content size and the resource records, counting one file per record.
 * updateListTables then compares that version with the stored table-list version and, on a real
 * change, wipes the environment's old data before recording the new version.
 * parseDiscoveryResponse therefore has to run first for the version check to see current data.
 */
package com.melsanex.core.sync;

import com.melsanex.Epoc;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.content.request.DirtyListRecord;
import com.melsanex.core.AppSettings;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.data.DirectoryJsonDiscoveryData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.network.NetworkService;
import com.melsanex.requests.DirectoryDiscoveryRequest;
import com.melsanex.requests.DiscoveryRequest;

import java.util.ArrayList;

/**
 * Content update operations for directory environments.
 */
public class DirectoryDiscoveryHandler extends GenericEnvironmentUpdateHelper {

    private DirectoryJsonDiscoveryData directoryData = null;


    public DirectoryDiscoveryHandler(String env) {
        super(env);
    }


    @Override
    public void updateListTables(String env, boolean fullUpdate, AppSettings appSettings, SyncSession syncSession) throws Exception {
        String lastUpdateVersion = appSettings.getTableListVersion(env);
        // Acts only on a changed version other than "0". Example: stored "12" and discovered "13"
        // trigger a wipe and record "13"; a discovered "12" or "0" leaves everything as it is.
        if (discoveryVersion != null &&
                discoveryVersion.compareTo(lastUpdateVersion) != 0 &&
                !discoveryVersion.equals("0")) {
            // The old list tables and the environment's database state are removed before the new
            // version is stored, so the version advances only after the old data is gone.
            String oldDirectory = StoragePaths.getListTable(env);
            Epoc.getInstance().getDatabaseManager().deleteDirectory(oldDirectory);
            Epoc.getInstance().getDatabaseManager().clearEnvironment(env);
            // The table-list version is written under the database manager's environment lock;
            // setDirtyList runs after the lock is released.
            synchronized(Epoc.getInstance().getDatabaseManager().getEnvironmentLock(env)) {
                appSettings.setTableListIfChanged(env, discoveryVersion);
            }
            appSettings.setDirtyList(env, discoveryVersion);

        }
    }

    /**
     * Creates the discovery request.
     *
     * @return the request
     */
    @Override
    public DiscoveryRequest createLoadTask(String host, String env,
                                           String lastDownloadVersion, NetworkService.Listener listener,
                                           String sessionToken) {
        // A missing download version is recorded as "0" in previousVersion, but the request itself
        // still receives the raw, possibly null, value.
        if (lastDownloadVersion == null) {
            previousVersion = "0";
        } else {
            previousVersion = lastDownloadVersion;
        }
        return new DirectoryDiscoveryRequest(host, env,
                lastDownloadVersion , listener, sessionToken);
    }


    @Override
    public boolean isZipRequired() {
        return false;
    }

    /**
     * Sets the amount of content that will be downloaded.
     *
     * @param environmentDownloadProgress
     * @param discoveryResponse
     * @param appSettings
     * @param isFullLoad
     * @param syncSession
     * @throws  EPOCException
     */
    @Override
    public void parseDiscoveryResponse(EnvironmentDownloadProgress environmentDownloadProgress, JsonDiscoveryData discoveryResponse, AppSettings appSettings, boolean isFullLoad, SyncSession syncSession)
            throws  EPOCException {
        discoveryVersion = discoveryResponse.getVersion();
        if (discoveryVersion == null) {
            // Mapping null to "0" makes updateListTables skip this round, since "0" is excluded
            // there.
            discoveryVersion = "0";
        }
        EpocLogger.debug("We got to parseDiscoveryResponse in EssentialPointsEnvironmentUpdateHelper");
        directoryData = (DirectoryJsonDiscoveryData) discoveryResponse;


        if (!discoveryResponse.isEmpty()) {
            // Set the total number of db records and files we'll be downloading
            contentSize = discoveryResponse.getSize();

            if (directoryData != null)
            {
                EpocLogger.debug("We got a valid discovery data object.");
                ArrayList<DirtyListRecord> records = directoryData
                        .getResources();
                environmentDownloadProgress.setTotalDirty(records.size());
                // The number of files to download equals the record count, one per record, unlike
                // the fixed counts the resource handler uses.
                environmentDownloadProgress.setFilesToDownload(records.size());
                addResourcesToDirtyList(records, isFullLoad);
            }
        } else {
            // An empty response only marks the progress failed; contentSize and the dirty list are
            // left as they were, though discoveryVersion was already updated above.
            environmentDownloadProgress.markFailed();
        }
    }
}
