package com.melsanex.core.sync;

import com.melsanex.Epoc;
import com.melsanex.content.request.DirtyListRecord;
import com.melsanex.core.AppSettings;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocweb.FileUtils;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.net.response.data.JsonTileDiscoveryData;
import com.melsanex.network.NetworkService.Listener;
import com.melsanex.requests.DiscoveryRequest;
import com.melsanex.requests.TileDiscoveryRequest;
import com.melsanex.util.SyncAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Tile environment helper: resources are saved as individual files, never as a zip, and discovery
 * data is held until endTransaction.
 */
public class TileDiscoveryEnvHelper extends GenericEnvironmentUpdateHelper {
	
	private JsonTileDiscoveryData tileDiscovery;
	
	public TileDiscoveryEnvHelper (String env) {
		super(env);
		tileDiscovery = null;
	}
	

	@Override
	public DiscoveryRequest createLoadTask (String url, String postData, String version, Listener listener, String tenantId) {
		// Clear out the pending IDs every time we discover a new set of resource URLs.
		clearPendingIds();  
		previousVersion = version;
		TileDiscoveryRequest task = new TileDiscoveryRequest(url, postData, version, listener, tenantId);
		return task;
	}


	/**
	 * Only type 2 responses are written to disk, using the file map from parseDiscoveryResponse,
	 * so that method must have run first.
	 */
	@Override
	public void handleResponse(JsonBaseResponseData rp, boolean isXml, AppSettings appSettings) throws EPOCException {
		if(rp.getType() == 2) {
			// Save the file to the corresponding location on storage.  
			// Create the directory if necessary.
			DirtyListRecord dl = rp.getDbDirtyList();
			String key = dl.getBaseUri()+dl.getEndpoint()+dl.getId();
		
			String baseFileName = tileDiscovery.resourceToFileMap.get(key);
			String envDir = Epoc.getInstance().getDataPath() + "files/" + rp.getEnv() + "/";
			String fileName = envDir + baseFileName;
			
			boolean insideEnvDir;
			try {
				// Canonical paths catch map entries that escape the environment folder through
				// ".." or symlinks; an IOException is treated as outside.
				insideEnvDir = isInsideDir(new File(envDir), new File(fileName));
			} catch(IOException e) {
				EpocLogger.error(e);
				insideEnvDir = false;
			}
			
			if(insideEnvDir) {
				// Create the directory path if we need to.
				int lastSlash = fileName.lastIndexOf("/"); 
				String pathName = fileName;
				if(lastSlash > 0) {
					pathName = fileName.substring(0, lastSlash);
				}
				File f = new File(pathName);
				if(!f.exists()) {
					f.mkdirs();
				}
				
				byte[] raw = rp.getRawData();
				EpocLogger.debug("Saving discovered tile resource file " + fileName);
				try {
					FileUtils.writeBytes(fileName, raw);
				} catch(IOException e) {
					EpocLogger.error(e);
					// Leave the entry dirty so the resource is fetched again.
					return;
				}
			} else {
				EpocLogger.error(this, "Discovered tile resource file is outside of the environment folder: " + fileName);
			}
		} 
		
		// Now mark the entry as done.
		this.markDirtyEntry(rp.getDbDirtyList());
	}


	/**
	 * The separator is appended so that a sibling such as "files/env2" does not pass as inside
	 * "files/env".
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String dirPath = dir.getCanonicalPath();
		if(!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return target.getCanonicalPath().startsWith(dirPath);
	}


	@Override
	public boolean shouldDownloadZip() {
		return false;
	}


	@Override
	public void parseDiscoveryResponse(EnvironmentDownloadProgress envStatus, JsonDiscoveryData  jsonDiscoveryData, AppSettings appSettings, boolean isXml, SyncSession syncSession) throws EPOCException {
		
		// Add the resource URLs to the dirty list, and note the starting progress indicator.
		final ArrayList <String> urls = jsonDiscoveryData.getResources();
		envStatus.setTotalDirty(urls.size());
		EpocLogger.debug("Adding " + urls.size() + " discovered tiles dirty list items");
		
		this.addResourcesToDirtyList(urls, isXml);
		
		// With no resources the environment is reported as succeeded immediately, and a null
		// version is reported as "uptodate".
		if(urls.isEmpty()) {
			// If we didn't have any more resources to load, the change is from this version to the version we just got.
			SyncAnalytics.reportSyncSucceeded(syncSession, this.env, jsonDiscoveryData.getVersion() == null ? "uptodate" : jsonDiscoveryData.getVersion()); 
		}
		
		// Get the user ID stuff and hang onto it until the environment finishes updating.
		if(jsonDiscoveryData instanceof JsonTileDiscoveryData) {
			this.tileDiscovery = (JsonTileDiscoveryData) jsonDiscoveryData;
		}
		
	}
	
	@Override
	public void endTransaction(boolean success) throws EPOCException {
		
		// The user ID and discovery data are stored only on a successful transaction, and only
		// when tile discovery data was received.
		if(success && this.tileDiscovery != null) {
			// Save the tileUserId and the tiledocVersion in the local settings.
			Epoc.getInstance().getSettings().setTileUserId(this.tileDiscovery.getUserID()); 
			Epoc.getInstance().getSettings().setTileDiscoveryData(this.tileDiscovery); 
		}
	}


	@Override
	public void updateListTables(String env, boolean isXml, AppSettings appSettings, SyncSession syncSession) {
		// Nothing to do here! 
	}
}
