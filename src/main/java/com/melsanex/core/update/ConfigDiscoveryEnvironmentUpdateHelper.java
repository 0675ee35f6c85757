/*
 * Handles the update of the app-configuration environment. A discovery request is built first.
 * Each downloaded item of type 2 is saved as a raw file named Config under files/<env>/ in main
 * storage, and each handled item is removed from the dirty list unless its write failed. When the
 * update's transaction ends with success, the held discovery data is stored as the Config settings
 * property.
 */
package com.melsanex.core.update;

import com.melsanex.Epoc;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.request.ConfigDiscoveryRequest;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.io.File;
import java.io.IOException;

public class ConfigDiscoveryEnvironmentUpdateHelper extends
		GenericEnvironmentUpdateHelper {

	private JsonDiscoveryData dsData = null;
	
	public ConfigDiscoveryEnvironmentUpdateHelper(String env) {
		super(env);
	}

	
	@Override
	public DiscoveryRequest getDiscoveryRequest(String host, String env,
			String version, NetworkService.UpdateListener updateListener, String sessionToken) {
		// Runs before the request is built, so the dirty-list items marked by
		// dirtyListItemDownloadFailed in an earlier run are reset as each new discovery starts.
		clearDownloadFailedDirtyListItems();

		return new ConfigDiscoveryRequest(host, env, version, updateListener,
				sessionToken);
	}

	@Override
	public void parseDiscoveryResponse(EnvironmentUpdateDescriptor eud,
			JsonDiscoveryData discoveryData, DataBaseSettings settings,
			boolean useTransactions) throws EPOCException {
	}

	@Override
	public void storeJsonBaseData(JsonBaseResponseData data, boolean isLazy,
			DataBaseSettings settings) throws EPOCException {
		// type 2: raw file resource
		if (data.getType() == 2) {

			String storagePath = Epoc.getInstance().getStorageHandler()
					.getStoragePathOnMainMemory()
					+ "files/" + data.getEnv() + "/Config";

			// Strips the last segment to get the parent folder. For example, .../files/med/Config
			// gives .../files/med, which is created if absent, while the file itself is written at
			// the full path.
			int index = storagePath.lastIndexOf("/");
			String path = storagePath;
			if (index > 0) {
				path = storagePath.substring(0, index);
			}
			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
			byte[] bytes = data.getRawData();

			EPOCLogger.d("Saving discovered appconfig resource file " + storagePath);

			try {
				EPOCFileUtils.saveBinaryDataToFile(storagePath, bytes);
			} catch (IOException e) {
				// A failed write is printed and the item is kept in the dirty list, skipped for the
				// rest of this update and retried by the next one.
				e.printStackTrace();
				dirtyListItemDownloadFailed(data.getDbDirtyList());
				return;
			}
		}

		// Items of any other type are not stored at all, but they still leave the dirty list.
		removeItemFromDirtyList(data.getDbDirtyList());

	}

	@Override
	public void parseLists(String env, boolean isLazy, DataBaseSettings settings) {
	}

	@Override
	public boolean supportZIP() {
		return false;
	}
	
	@Override
	public void endTransaction(boolean success) {
		// Nothing is written on failure or when no discovery data is held, so the previous Config
		// property stays as it was.
		if (success && this.dsData != null) {
			Epoc.getInstance().getSettings().setProperty("Config", this.dsData.toString());
		}
	}

}
