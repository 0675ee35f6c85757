/*
 * Adapts the generic environment update to the ESS environment. getDiscoveryRequest keeps the
 * caller's version in previousVersion and sends "0" while ESS rediscovery is switched on.
 * parseLists compares the inherited discoveryVersion with the stored table version and rebuilds
 * the stored lists when they differ. On success it records the new version under "ess" and
 * switches rediscovery off. storeJsonBaseData sends items of type 2 through the ESS handlers (help
 * phone into settings, tutorials into a file, formulary list into a reset table) before the
 * generic storage.
 */
package com.melsanex.core.update;

import com.melsanex.Epoc;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.data.jsonparsers.FormularyListParser;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.net.response.data.JsonBaseResponseData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONException;

public class ESSEnvironmentUpdateHelper extends
		GenericEnvironmentUpdateHelper {
	
	/**
	 * One-shot flag set by setRegenerate; the next parseLists call consumes it and always clears
	 * it.
	 */
	private boolean regenerate = false;

	public ESSEnvironmentUpdateHelper(String environment) {
		super(environment);
	}

	@Override
	public DiscoveryRequest getDiscoveryRequest(String host, String environment, String version, NetworkService.UpdateListener updateListener, String sessionToken) {
		// previousVersion keeps the real installed version even when the request below is sent
		// with "0".
		previousVersion=version;
		// With rediscovery on, the request carries "0" in place of the installed version.
		version = Epoc.getInstance().getSettings().getRediscoveryEss() ? "0" : version;
		return super.getDiscoveryRequest(host, environment, version, updateListener, sessionToken);
	}

	public void setRegenerate(boolean regenerate) {
		this.regenerate = regenerate;
	}

	@Override
	public void populateDirtyListByEnvironment (Vector<DbDirtyList> dirtyList, String environment) {
		// Clearing first keeps repeated calls from piling up entries; items are then appended for
		// the values 0, 2 and 1, in that order.
		dirtyList.clear();
		dirtyList.addAll(Epoc.getInstance().getDAO().getDirtyListItems(
					0, environment));
		dirtyList.addAll(Epoc.getInstance().getDAO().getDirtyListItems(
				2, environment));
		dirtyList.addAll(Epoc.getInstance().getDAO().getDirtyListItems(
				1, environment));
	}
	
	@Override
	public void parseLists(String environment, boolean isLazy, DataBaseSettings settings) throws EPOCException {
		String tableVer;
		
		// a forced regeneration or rediscovery rebuilds the lists regardless of the stored version
		if (regenerate || Epoc.getInstance().getSettings().getRediscoveryEss()) {
			tableVer = "0";
		} else {
			tableVer = settings.getTableListVersion(environment);
		}
		// The flag is cleared before the comparison, so a forced rebuild is asked for at most
		// once, whether or not a rebuild follows.
		regenerate = false;

		EPOCLogger.d(this,"ParseList env: "+environment+" dlVersion: "+discoveryVersion+" tableVersion: "+tableVer);
		
		// This is a string comparison, so any difference triggers a rebuild. For example,
		// discoveryVersion "12" against tableVer "0" rebuilds, and a null discoveryVersion skips
		// everything.
		if (discoveryVersion != null && discoveryVersion.compareTo(tableVer) != 0) {
			// We have updates to the table.
			EPOCLogger.d(this,"ParseList start updating table UL");
			// send data to database storeHandler to regen the lists
			ArrayList<String> idList = Epoc.getInstance().getDAO().getIdListsFromStoreList(environment);
			// With no stored lists nothing is rebuilt and no version is written, so a later call
			// will try again.
			if (idList.isEmpty()) {
				EPOCLogger.i(this, "Lists for environment " + environment + " are not present! quit..");
			} else if (idList.size()>0) {
				Epoc.getInstance().getDAO().rebuildULLists(idList);
				// The table version is written while holding the monitor object the DAO returns
				// for the "ess" list table.
				synchronized (Epoc.getInstance().getDAO().getListTableMonitorByEnvironment("ess")) {
					settings.setTableListVersion("ess", discoveryVersion);
				}
				// The dirty list version is set and the rediscovery flag is cleared only after a
				// rebuild, so later discovery requests stop sending "0".
				settings.setDirtyListVersion("ess", discoveryVersion);
				Epoc.getInstance().getSettings().setRediscoveryEss(false);
				idList.clear();
			}
		}
	}
	
	@Override
	public void storeJsonBaseData(JsonBaseResponseData jsonBaseData, boolean isLazy, DataBaseSettings settings) throws EPOCException {

		// in ESS we treat certain items specially
		if (jsonBaseData.getType() == 2) {
			parseEssData(jsonBaseData, settings);
		}
		// The ESS handling runs first, and then every item, of any type, still goes through the
		// generic storage.
		super.storeJsonBaseData(jsonBaseData, isLazy, settings);
	}

	// Handle the discovered ESS data
	private void parseEssData(JsonBaseResponseData jsonBaseData, DataBaseSettings settings) throws EPOCException {
		String itemId = jsonBaseData.getItemId();
		// Matching uses substrings of the item id and the first matching branch wins, so an id
		// containing both "helpphone" and "tutorials" is handled as help phone.
		if (itemId.contains("helpphone")) {
			parseHelpphone(jsonBaseData, settings);
		} else if (itemId.contains("tutorials")) {
			// tutorial data to separate file
			try {
				// "tutorials" is appended straight onto the storage path, with no separator added
				// here.
				EPOCFileUtils.saveStringToFile(Epoc.getInstance().getStorageHandler().getStoragePath() + "tutorials", jsonBaseData.getJson());
			} catch (IOException e) {
				e.printStackTrace();
				// Only storage-full errors stop processing. Other IO errors are printed and the
				// item still reaches generic storage.
				if (EPOCException.isStorageError(e)) {
					EPOCLogger.e(this, "************!!!!!!!!!!! parseEssData() NO SPACE EXCEPTION !!!!!!! ************");
					throw new EPOCException(e, "No more space on device", 1, getClass().getName(), "parseEssData");
				}
			}
		} else if (itemId.endsWith("FormularyList")) {
			EPOCLogger.e(this, " parseEssData(), item is FormularyList, going to reset table ************");
			// The table is reset with this schema before parsing. Its (state, type) primary key
			// with ON CONFLICT REPLACE makes a later row with the same pair replace the earlier
			// one.
			Epoc.getInstance().getDAO().resetTable("formulary_list_table",
					"create table formulary_list_table (state text not null , type text not null, formularies text not null, PRIMARY KEY (state,type) ON CONFLICT REPLACE)");
			FormularyListParser parser = new FormularyListParser(jsonBaseData.getJson(), Epoc.getInstance().getDAO());
			parser.parse();
		}
	}
	
	// helpphone in ESS: the JSON array text without its enclosing brackets
	private void parseHelpphone(JsonBaseResponseData jsonBaseData, DataBaseSettings settings) throws EPOCException {
		try {
			// For example, the array text ["a","b"] becomes "a","b" once the first character and
			// then the last are cut.
			String helpphone = jsonBaseData.getJsonObject().getJSONArray(jsonBaseData.getKey()).toString().substring(1);
			helpphone = helpphone.substring(0, helpphone.length() -1);
			settings.setHelpphone(helpphone);
		} catch (JSONException e) {
			// Malformed JSON is rethrown as EPOCJSONException carrying the item key.
			throw new EPOCJSONException(e, 1, getClass().getName(), "parseHelpphone", jsonBaseData.getKey());
		}
	}


}
