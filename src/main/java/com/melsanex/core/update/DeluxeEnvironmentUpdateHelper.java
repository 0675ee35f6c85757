/*
 * Tracks versions for a content environment whose downloaded items this helper does not store:
 * storeJsonBaseData only logs each item and drops it from the dirty list. parseDiscoveryResponse
 * records the discovered version and size and queues the resources. parseLists later copies that
 * version into both the table-list and dirty-list version settings.
 */
package com.melsanex.core.update;

import com.melsanex.Epoc;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.request.DeluxeDiscoveryRequest;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.util.ArrayList;

public class DeluxeEnvironmentUpdateHelper extends
		GenericEnvironmentUpdateHelper {

	public DeluxeEnvironmentUpdateHelper(String env) {
		super(env);
	}

	@Override
	public void storeJsonBaseData(JsonBaseResponseData data,
			boolean isLazy, DataBaseSettings settings) {

		EPOCLogger.d(this, " storeJsonBaseData , env: " + data.getEnv());
		removeItemFromDirtyList(data.getDbDirtyList());
	}

	@Override
	public boolean supportZIP() {
		return false;
	}

	@Override
	public DiscoveryRequest getDiscoveryRequest(String host, String env,
			String version, NetworkService.UpdateListener updateListener, String sessionToken) {
		
		EPOCLogger.d(this, "getDiscoveryRequest, "
						+ " host: " + host + " env: " + env + " version: "
						+ version 
						+ " updateListener " + updateListener);
		
		// Kept as given, including null, whereas the other helpers turn a null version into "0".
		previousVersion = version;
		
		return new DeluxeDiscoveryRequest(host, env,
 version,
				updateListener, sessionToken);
	}

	@Override
	public void parseLists(String env, boolean isLazy, DataBaseSettings settings) {

		// Versions are written only when discovery produced a non-empty version, and no list
		// content is parsed here.
		if ((discoveryVersion != null) && (discoveryVersion.length() > 0)) {
			{
				EPOCLogger.i(this, "-->Updating " + env
						+ " VERSION to " + discoveryVersion);

				// The table-list version is set while holding this environment's list-table
				// monitor, which keeps it in step with other code that locks the same object.
				synchronized (Epoc.getInstance().getDAO().getListTableMonitorByEnvironment(env)) {
					settings.setTableListVersion(env, discoveryVersion);
				}
			}

			settings.setDirtyListVersion(env, discoveryVersion);

		} else {
			EPOCLogger.i(this, "-->not updating version");
		}

	}

	@Override
	public void parseDiscoveryResponse(EnvironmentUpdateDescriptor eud,
			JsonDiscoveryData discoveryData, DataBaseSettings settings,
			boolean useTransactions) throws EPOCException {

		boolean hasData = false;

		EPOCLogger.d(this, "parseDiscoveryResponse. env: " + discoveryData.getEnv());

		// Only non-null, non-empty data is processed. Otherwise the update is marked complete, and
		// discoveryVersion and contentSize keep their earlier values.
		if ((discoveryData != null) && (!discoveryData.isEmpty())) {
			hasData = true;
		}

		if (hasData) {

			String env = discoveryData.getEnv();
			discoveryVersion = discoveryData.getVersion();
			contentSize = discoveryData.getSize();

			EPOCLogger.d(this, "parseDiscoveryResponse, has data.  env: "
					+ env + " dlVersion: " + previousVersion
					+ " discoveryVersion: " + discoveryVersion + " content size" + contentSize);

			ArrayList<DbDirtyList> resources = discoveryData.getResources();

			eud.setTotalDirtyListItems(resources.size());

			// The dictionary environment expects one file and every other environment two, however
			// many resources are listed.
			if (env.equals("dictionary")) {
				eud.setFilesToDownload(1);
			} else {
				eud.setFilesToDownload(2);
			}

			addResources2DirtyList(resources, useTransactions);

		} else {
			eud.updateCompleted();
		}
	}
}
