/*
 * Parses the data object of an item-group discovery response into one of two outcomes: a request
 * to delete every item group, or a list of item groups built by ESamplingItemGroupDataModel. For
 * each parsed group a DbDirtyList entry is appended to the inherited resources list. Callers read
 * the outcome through getItemGroups and shouldDeleteAllItemGroups once parseData has run.
 */
package com.melsanex.net.response.data;

import com.melsanex.commercial.data.model.ESamplingItemGroupDataModel;
import com.melsanex.commercial.sqllite.data.DbESamplingItemGroupData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.net.NetworkService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EsamplingJsonDiscoveryData extends JsonDiscoveryData {

	private ArrayList<DbESamplingItemGroupData> mItemGroups;
	private boolean mShouldDeleteAllItemGroups;
	
	public EsamplingJsonDiscoveryData(String uri, String env, NetworkService.UpdateListener updateListener) throws EPOCException {
		super(uri, env, updateListener);
	}
	
	public ArrayList<DbESamplingItemGroupData> getItemGroups() {
		return mItemGroups;
	}

	public boolean shouldDeleteAllItemGroups() {
		return mShouldDeleteAllItemGroups;
	}
	
	@Override
	protected void parseData(JSONObject dataObj) throws EPOCException {
		// Both fields are reset first so that a reused instance does not keep groups or a delete
		// flag from an earlier parse.
		mItemGroups = null;
		mShouldDeleteAllItemGroups = false;
		
		// Only the text "true", in any letter case, selects delete-all; any other value or a
		// missing key leads to group parsing.
		if (dataObj.optString("deleteAll").equalsIgnoreCase("true")) {
			mShouldDeleteAllItemGroups = true;
		}
		else {
			// parse the json into item groups
			try {
				mItemGroups = ESamplingItemGroupDataModel.getItemGroupsFromServerJSON(dataObj);
			} catch (JSONException e) {
				// The JSON error is wrapped in EPOCJSONException, so callers only need to handle
				// EPOCException types.
				throw new EPOCJSONException(e, 1, this.getClass().getName(), "parseData");
			}	
			
			// create list of dirty resources based on item group resource URIs
			if (mItemGroups != null && mItemGroups.size() > 0) {
				for (int i=0; i<mItemGroups.size(); i++) {
					DbESamplingItemGroupData itemGroup = mItemGroups.get(i);
					// One dirty entry is made per group, keyed by the group id as text and
					// carrying that group's resource URI.
					DbDirtyList resource = new DbDirtyList(env, ""+itemGroup.itemGroupId, 8, itemGroup.resourceUri, "", 1);
					resources.add(resource);
				}				
			}
		}	
	}

}
