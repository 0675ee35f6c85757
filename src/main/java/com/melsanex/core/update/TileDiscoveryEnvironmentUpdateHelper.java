package com.melsanex.core.update;

import com.melsanex.Epoc;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.net.request.TileDiscoveryRequest;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.net.response.data.JsonTileDiscoveryData;

import java.io.File;
import java.io.IOException;

/**
 * The home tiles environment: resources are saved as files under files/tileapp/, never as a zip,
 * and the discovered tiles are kept in the settings once the environment has fully updated.
 */
public class TileDiscoveryEnvironmentUpdateHelper extends GenericEnvironmentUpdateHelper {

	private JsonTileDiscoveryData tileDiscovery;

	public TileDiscoveryEnvironmentUpdateHelper(String env) {
		super(env);
		tileDiscovery = null;
	}

	@Override
	public DiscoveryRequest getDiscoveryRequest(String host, String env, String version,
			NetworkService.UpdateListener updateListener, String sessionToken) {
		clearDownloadFailedDirtyListItems();
		previousVersion = version;
		return new TileDiscoveryRequest(host, env, version, updateListener, sessionToken);
	}

	@Override
	public void parseDiscoveryResponse(EnvironmentUpdateDescriptor eud, JsonDiscoveryData discoveryData,
			DataBaseSettings settings, boolean isLazy) throws EPOCException {
		// the tile list is kept until endTransaction; its icons are listed whatever the version (the tile discovery
		// answer has none), and with nothing to fetch the environment is done at once
		if (discoveryData instanceof JsonTileDiscoveryData && discoveryData.getResources() != null) {
			tileDiscovery = (JsonTileDiscoveryData) discoveryData;
			eud.setTotalDirtyListItems(discoveryData.getResources().size());
			addResources2DirtyList(discoveryData.getResources(), isLazy);
			if (discoveryData.getResources().isEmpty()) {
				eud.updateCompleted();
			}
			return;
		}
		super.parseDiscoveryResponse(eud, discoveryData, settings, isLazy);
	}

	/**
	 * Type 2 resources go to the file the tile list names for them, inside the environment folder.
	 */
	@Override
	public void storeJsonBaseData(JsonBaseResponseData data, boolean isLazy, DataBaseSettings settings) throws EPOCException {
		DbDirtyList item = data.getDbDirtyList();
		if (data.getType() == 2 && tileDiscovery != null) {
			String baseFileName = tileDiscovery.resourceToFileMap.get(item.getBaseUri() + item.getEndPoint() + item.getId());
			String envDir = Epoc.getInstance().getStorageHandler().getStoragePathOnMainMemory() + "files/" + data.getEnv() + "/";
			File file = new File(envDir + baseFileName);
			try {
				if (baseFileName != null && file.getCanonicalPath().startsWith(new File(envDir).getCanonicalPath() + File.separator)) {
					EPOCLogger.d("Saving discovered tile resource file " + file);
					EPOCFileUtils.saveBinaryDataToFile(file.getPath(), data.getRawData());
				} else {
					EPOCLogger.e(this, "Discovered tile resource file is outside of the environment folder: " + file);
				}
			} catch (IOException e) {
				EPOCLogger.e(this, "Saving tile resource failed " + e);
				// Leave the entry dirty so the resource is fetched again by the next update.
				dirtyListItemDownloadFailed(item);
				return;
			}
		}
		removeItemFromDirtyList(item);
	}

	@Override
	public void parseLists(String env, boolean isLazy, DataBaseSettings settings) {
	}

	@Override
	public boolean supportZIP() {
		return false;
	}

	@Override
	public void endTransaction(boolean success) throws EPOCException {
		super.endTransaction(success);
		if (success && tileDiscovery != null) {
			Epoc.getInstance().getSettings().saveDiscoveryTilesUserID(tileDiscovery.getUserID());
			Epoc.getInstance().getSettings().saveDiscoveryTiles(tileDiscovery);
		}
	}
}
