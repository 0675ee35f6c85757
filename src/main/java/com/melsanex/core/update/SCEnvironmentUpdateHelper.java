package com.melsanex.core.update;

import com.melsanex.Epoc;
import com.melsanex.activities.PreferencesSetLoginParamActivity;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.response.data.JsonBaseResponseData;

import org.json.JSONObject;

import java.io.IOException;

/**
 * The "sc" environment: each resource is a JSON document (eula, disclaimer, help texts ...) kept as
 * a file named by the last segment of its id in the storage folder, where the screens read it.
 */
public class SCEnvironmentUpdateHelper extends GenericEnvironmentUpdateHelper {

	public SCEnvironmentUpdateHelper(String env) {
		super(env);
	}

	@Override
	public void storeJsonBaseData(JsonBaseResponseData data, boolean isLazy, DataBaseSettings settings) throws EPOCException {
		String[] tokens = data.getItemId().split("/");
		String key = tokens[tokens.length - 1];
		try {
			JSONObject jsonObject = data.getJsonObject();
			if (jsonObject != null) {
				EPOCFileUtils.saveStringToFile(Epoc.getInstance().getStorageHandler().getStoragePath() + key, String.valueOf(jsonObject));
			}
			// a new eula or disclaimer is shown again even after a proxy change hid it
			if (key.equals("eula") || key.equals("disclaimer")) {
				PreferencesSetLoginParamActivity.proxySaved = false;
			}
		} catch (IOException e) {
			throw new EPOCException(e, "Out of space", 1, SCEnvironmentUpdateHelper.class.getName(), "storeJsonBaseData");
		}
		removeItemFromDirtyList(data.getDbDirtyList());
	}

	/**
	 * There are no list tables: the versions are recorded once the files are stored.
	 */
	@Override
	public void parseLists(String env, boolean isLazy, DataBaseSettings settings) {
		String tableVersion = settings.getTableListVersion(env);
		EPOCLogger.d(this, "ParseList env: " + env + " dlVersion: " + discoveryVersion + " tableVersion: " + tableVersion);
		if (discoveryVersion != null && discoveryVersion.compareTo(tableVersion) != 0) {
			settings.setTableListVersion(env, discoveryVersion);
		}
		settings.setDirtyListVersion(env, discoveryVersion);
	}
}
