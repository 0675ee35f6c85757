/*
 * Sync handler for the app configuration environment. handleResponse writes a type-2 payload's raw
 * bytes to a Config file under the storage root, then marks the response's dirty list.
 * updateListTables and parseDiscoveryResponse do nothing, so no table-list version or progress
 * counts are recorded here. createLoadTask clears pending ids before issuing a ConfigRequest, and
 * endTransaction sets the "Config" property only on success with discovery data present.
 */
package com.melsanex.core.sync;

import com.melsanex.Epoc;
import com.melsanex.core.AppSettings;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocweb.FileUtils;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.network.NetworkService;
import com.melsanex.requests.ConfigRequest;
import com.melsanex.requests.DiscoveryRequest;

import java.io.File;
import java.io.IOException;

/**
 * Update helper for the app config, which saves the discovered config file.
 */
public class AppConfigDiscoveryHandler extends
        GenericEnvironmentUpdateHelper {

    private JsonDiscoveryData discoveryData = null;


    public AppConfigDiscoveryHandler(String env) {
        super(env);
    }


    @Override
    public void handleResponse(JsonBaseResponseData baseData, boolean full, AppSettings appSettings)
            throws EPOCException {
        if (baseData.getType() == 2) {
            // The path is root + "files/" + env + "/Config". For root "/data/app/" and env "prod"
            // this gives "/data/app/files/prod/Config", whose parent "/data/app/files/prod" is
            // created first so the write does not meet a missing folder.
            String fileName = Epoc.getInstance().getFileStorage().getRootPath()
                    + "files/" + baseData.getEnv() + "/Config";
            int hasPos = fileName.lastIndexOf("/") ;
            // A slash at index 0, or no slash at all, falls back to using the full file name as
            // the directory.
            String directoryPath = hasPos > 0? fileName.substring(0,hasPos) : fileName ;
            File fPath = new File(directoryPath);
            if(!fPath.exists()){
                fPath.mkdirs() ;
            }
            byte[] configData = baseData.getRawData();
            EpocLogger.debug("Saving discovered appconfig resource file "+fileName);
            try {
                FileUtils.writeBytes(fileName, configData);

            } catch (IOException e) {
                // Write failures are logged and the dirty list below is left unmarked, so the
                // config is fetched again on a later sync.
                EpocLogger.error(e);
                return;
            }
        }
        // Runs for every response type, unless saving the config file failed.
        markDirtyEntry(baseData.getDbDirtyList());

    }

    @Override
    public void updateListTables(String table, boolean fullLoad, AppSettings appSettings, SyncSession syncSession) {

    }

    @Override
    public void endTransaction(boolean success) {
        if (success && discoveryData != null) {
            Epoc.getInstance().getProperties().setProperty("Config", discoveryData.toString());
        }
    }

    @Override
    public void parseDiscoveryResponse(EnvironmentDownloadProgress envDload, JsonDiscoveryData discResp, AppSettings appSettings, boolean isFullLoad, SyncSession syncSession)
            throws EPOCException {

    }

    @Override
    public DiscoveryRequest createLoadTask(String env, String lastDownloadVersion, String discoveryVersion, NetworkService.Listener listener,
                                           String sessionToken) {
        // Pending ids are cleared before each new request so ids left from an earlier load are not
        // carried into this one.
        clearPendingIds();
        return new ConfigRequest(env, lastDownloadVersion,
                discoveryVersion, listener, sessionToken);
    }
    @Override
    public boolean isZipRequired() {
        return false;
    }
}
