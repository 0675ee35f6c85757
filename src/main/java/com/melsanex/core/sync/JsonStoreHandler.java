/*
 * Saves each synced item's JSON as a file in the app data directory, named after the last segment
 * of the item's link, and marks the item done in the dirty list. For "eula" and "disclaimer" items
 * it also resets the proxySaved flag on the login-parameters activity when credentials exist.
 * updateListTables only records the discovery version; nothing is parsed into tables.
 */
package com.melsanex.core.sync;

import com.melsanex.Epoc;
import com.melsanex.activities.PreferencesSetLoginParamActivity;
import com.melsanex.core.AppSettings;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocweb.FileUtils;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.util.SyncAnalytics;

import java.io.IOException;

import org.json.JSONObject;

public class JsonStoreHandler extends GenericEnvironmentUpdateHelper {
    public JsonStoreHandler(String env) {
        super(env);
    }

    @Override
    public void updateListTables(String env, boolean bForce, AppSettings props, SyncSession syncTable) {
        String tableVersion = props.getTableVersion(env);
        EpocLogger.debug(this, "ParseList env: " + env + " dlVersion: " + this.discoveryVersion + " tableVersion: " + tableVersion);
        // Success is reported and the table version updated only when the version changed, but the
        // dirty list is always stamped with the discovery version, which may be null.
        if (discoveryVersion != null && discoveryVersion.compareTo(tableVersion) != 0) {
            SyncAnalytics.reportSyncSucceeded(syncTable, env, discoveryVersion);
            props.setTableListIfChanged(env, discoveryVersion);
        }
        props.setDirtyList(env, discoveryVersion);
    }

    @Override
    public void handleResponse(JsonBaseResponseData responseBase, boolean bForce, AppSettings props) throws EPOCException {
        JSONObject jsonObject;
        String link = responseBase.getItemId();
        try {
            String[] tokens = link.split("/");
            // The file name is the last path segment, so "/content/eula" is written to
            // "<dataPath>eula", replacing any earlier copy.
            String key = tokens[tokens.length - 1];
            jsonObject = responseBase.getJsonObject();
            if (jsonObject != null) {
                FileUtils.writeText(Epoc.getInstance().getDataPath() + key, String.valueOf(jsonObject));
            }
            if (key.equals("eula") || key.equals("disclaimer")) {
                if (Epoc.getAuthCredentials() != null && PreferencesSetLoginParamActivity.proxySaved) {
                    EpocLogger.error(this, "### PreferencesSetLoginParamActivity.proxyChangedShowEula is TRUE!!!!!! => Set it to FALSE");
                    PreferencesSetLoginParamActivity.proxySaved = false;
                }
            }
        } catch (IOException e) {
            // Any write failure is reported as out of space, and the entry is then not marked,
            // because markDirtyEntry is never reached.
            throw new EPOCException(e, "Out of space", 1, JsonStoreHandler.class.getName(), "storeJsonBaseData");
        }
        markDirtyEntry(responseBase.getDbDirtyList());
    }
}
