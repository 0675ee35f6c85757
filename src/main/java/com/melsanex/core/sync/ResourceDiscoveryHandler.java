/*
 * Sync handler for resource environments that issues a DeluxeDiscoveryRequest and tracks progress
 * from its discovery response. parseDiscoveryResponse records the version, size and resource
 * records of a non-empty response. updateListTables then stores that version when it is non-empty,
 * and handleResponse marks each response's dirty list without writing files. Unlike the directory
 * handler, a version change here deletes no old data.
 */
package com.melsanex.core.sync;

import com.melsanex.Epoc;
import com.melsanex.content.request.DirtyListRecord;
import com.melsanex.core.AppSettings;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.network.NetworkService;
import com.melsanex.requests.DeluxeDiscoveryRequest;
import com.melsanex.requests.DiscoveryRequest;

import java.util.ArrayList;

public class ResourceDiscoveryHandler extends
        GenericEnvironmentUpdateHelper {


    public ResourceDiscoveryHandler(String env) {
        super(env);
    }


    @Override
    public void updateListTables(String env, boolean isFullUpdate, AppSettings appSettings,SyncSession syncSession) {
        // Any non-empty version is stored, even one equal to the current table-list version,
        // leaving setTableListIfChanged to decide whether anything changes. A null or empty
        // version stores nothing.
        if (discoveryVersion != null && discoveryVersion.length() > 0) {

            EpocLogger.info(this, "-->Updating " + env + " VERSION to " + discoveryVersion);
            synchronized(Epoc.getInstance().getDatabaseManager().getEnvironmentLock(env)) {
                appSettings.setTableListIfChanged(env, discoveryVersion);
            }
            appSettings.setDirtyList(env, discoveryVersion);
        } else {
            EpocLogger.info(this, "-->not updating version");
        }
    }

    @Override
    public void handleResponse(JsonBaseResponseData baseData, boolean full, AppSettings appSettings) {

        EpocLogger.debug(this, " storeJsonBaseData , env: " + baseData.getEnv());
        markDirtyEntry(baseData.getDbDirtyList());
    }
    @Override
    public DiscoveryRequest createLoadTask(String host, String env, String lastDownloadVersion, NetworkService.Listener listener,
                                           String sessionToken) {
        EpocLogger.debug(this, "getDiscoveryRequest,  host: " + host +
                " env: " + env +
                " version: " + lastDownloadVersion +
                " updateListener "+listener);

        // Unlike the directory handler, a null download version is kept as null here rather than
        // mapped to "0".
        previousVersion = lastDownloadVersion;
        return new DeluxeDiscoveryRequest(host, env,
                lastDownloadVersion, listener,sessionToken);
    }


    @Override
    public boolean isZipRequired() {
        return false;
    }
    /**
     * Sets the amount of content that will be downloaded.
     *
     * @param discoveryResponse
     * @throws  EPOCException
     */
    @Override
    public void parseDiscoveryResponse(EnvironmentDownloadProgress environmentDownloadProgress, JsonDiscoveryData discoveryResponse, AppSettings appSettings, boolean isFullLoad, SyncSession syncSession)
            throws  EPOCException {
        EpocLogger.debug(ResourceDiscoveryHandler.this, "parseDiscoveryResponse. env: " + discoveryResponse.getEnv());

        if (!discoveryResponse.isEmpty()) {
            String env = discoveryResponse.getEnv();

            // Version and size are updated only for non-empty responses; after an empty one they
            // keep whatever value they held before.
            discoveryVersion = discoveryResponse.getVersion();
            contentSize = discoveryResponse.getSize();
            EpocLogger
                    .debug(ResourceDiscoveryHandler.this,
                            "parseDiscoveryResponse, has data.  env: " + env
                                    + " dlVersion: " + previousVersion
                                    + " discoveryVersion: " + discoveryVersion + " content size" + contentSize);

            // Set the total number of db records and files we'll be downloading
            ArrayList<DirtyListRecord> records = discoveryResponse
                    .getResources();
            environmentDownloadProgress.setTotalDirty(records.size());
            // The file count is fixed rather than per record: a "dictionary" response with 40
            // records gives totalDirty 40 but one file, and any other environment gives two. The
            // response's env must be non-null at this point.
            if (env.equals("dictionary"))
                environmentDownloadProgress.setFilesToDownload(1);
            else
                environmentDownloadProgress.setFilesToDownload(2);
            addResourcesToDirtyList(records, isFullLoad);

        } else
            environmentDownloadProgress.markFailed();

    }


}
