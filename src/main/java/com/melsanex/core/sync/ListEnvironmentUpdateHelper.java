/*
 * Syncs the list environments: it refreshes the stored list tables when the discovered version
 * differs from the saved one. It also picks up a help phone number from type 2 responses before
 * the generic handling runs. A force-download preference makes both the request and the version
 * check treat the current version as "0", and a successful table update turns that preference off
 * again.
 */
package com.melsanex.core.sync;

import com.melsanex.Epoc;
import com.melsanex.core.AppSettings;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.network.NetworkService.Listener;
import com.melsanex.requests.DiscoveryRequest;
import com.melsanex.util.SyncAnalytics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ListEnvironmentUpdateHelper extends GenericEnvironmentUpdateHelper {

	private boolean skipNextParse = false;

	public ListEnvironmentUpdateHelper(String environment) {
		super(environment);
	}

	/**
	 * Strips the first and last characters of the array's JSON text, so ["x"] becomes "x" with its
	 * quotes kept and [] becomes empty. JSON errors are rethrown as EPOCJSONException.
	 */
	private void parseHelpPhone(JsonBaseResponseData data, AppSettings settings)
			throws EPOCException {
		try {
			JSONObject object = data.getJsonObject();
			String helpPhone = object.getJSONArray(data.getKey()).toString()
					.substring(1);

			helpPhone = helpPhone.substring(0, helpPhone.length() - 1);
			settings.setHelpPhone(helpPhone);
		} catch (JSONException e) {
			throw new EPOCJSONException(e, 1, ListEnvironmentUpdateHelper.class
					.getName(), "parseHelpphone", data.getKey());
		}
	}

	private void handleHelpPhone(JsonBaseResponseData data,
			AppSettings appSettings) throws EPOCException {
		if (data.getItemId().contains("helpphone")) {
			parseHelpPhone(data, appSettings);
		}
	}

	@Override
	public void updateListTables(String env, boolean saveResponses,
			AppSettings appSettings, SyncSession session) throws EPOCException {

		String currentVersion = "0";

		// Comparing against "0" makes any other discovered version trigger a full table update.
		if (skipNextParse
				|| Epoc.getInstance().getPreferences().isForceDownload()) {
			skipNextParse = false;
		} else {
			currentVersion = appSettings.getListVersion(env);
		}

		EpocLogger.debug(this, "ParseList env: " + env + " dlVersion: "
				+ discoveryVersion + " tableVersion: " + currentVersion);

		if (discoveryVersion != null && !discoveryVersion.equals(currentVersion)) {

			EpocLogger.debug(this, "ParseList start updating table UL");

			ArrayList<String> lists = Epoc.getInstance().getDatabaseManager()
					.getStoreListIds(env);

			if (lists.isEmpty()) {
				EpocLogger.info(this, "Lists for environment " + env
						+ " are not present! quit..");
			} else {

				if (lists.size() > 0) {

					Epoc.getInstance().getDatabaseManager().parseLists(lists);

					// Reporting and the table version change happen while holding the lock on the
					// cached "ess" value, so other code that locks the same object does not see
					// them half done.
					synchronized (Epoc.getInstance().getDatabaseManager()
							.getCachedValue("ess")) {

						SyncAnalytics.reportSyncSucceeded(session, env,
								discoveryVersion);

						appSettings
								.setTableListIfChanged("ess", discoveryVersion);
					}

					// Clearing force download here means it lasts only until a list update
					// succeeds; when no lists are stored, it stays set.
					appSettings.setDirtyList("ess", discoveryVersion);

					Epoc.getInstance().getPreferences()
							.setForceDownload(false);
					lists.clear();
				}
			}
		}

	}

	@Override
	public void handleResponse(JsonBaseResponseData response, boolean full,
			AppSettings appSettings) throws EPOCException {

		// type 2 responses may carry the help phone number
		if (response.getType() == 2) {
			handleHelpPhone(response, appSettings);
		}

		super.handleResponse(response, full, appSettings);
	}

	@Override
	public DiscoveryRequest createLoadTask(String url, String queryString,
			String previousVersion, Listener parent, String guid) {

		// The field keeps the caller's version, while a forced download asks the server for
		// everything by sending "0".
		this.previousVersion = previousVersion;

		if (Epoc.getInstance().getPreferences().isForceDownload()) {
			previousVersion = "0";
		}

		return super.createLoadTask(url, queryString, previousVersion,
				parent, guid);
	}

}
