/*
 * Parses a billboards discovery reply into BillBoard objects and records every resource URI twice:
 * on its billboard, and as a DbDirtyList entry in the inherited "resources" list. parseData walks
 * the "deliverables" array. For billboards not marked for deletion, it passes their "resources"
 * groups to parseResources, which calls parseResource once for each resource id. continueTask is
 * checked in both loops, so a stopped task leaves partial lists.
 */
package com.melsanex.net.response.data;

import com.melsanex.data.model.BillBoard;
import com.melsanex.data.sqllite.data.DbBillBoardData;
import com.melsanex.data.sqllite.data.DbBillBoardResource;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.net.NetworkService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillBoardsJsonDiscoveryData extends JsonDiscoveryData
{
	/**
	 * Null until parseData runs, and then it holds the billboards parsed so far.
	 */
	private ArrayList<BillBoard>	billboards;

	public BillBoardsJsonDiscoveryData(final String value, final String env,
			final NetworkService.UpdateListener updateListener) throws EPOCException
	{
		super(value, env, updateListener);
	}

	public ArrayList<BillBoard> getBillBoards()
	{
		return billboards;
	}

	@Override
	protected void parseData(final JSONObject dataObj) throws EPOCException
	{
		try {
		final JSONArray deliverables = dataObj.getJSONArray("deliverables");
		final int upper = deliverables.length();
		billboards = new ArrayList<BillBoard>();
		for (int i = 0; i < upper && continueTask(); ++i)
		{
			final JSONObject d = deliverables.getJSONObject(i);
			// "id" and "version" are required, because getString throws when they are missing. The
			// other fields default to an empty string or 0.
			final DbBillBoardData billBoardData = new DbBillBoardData(d.getString("id"), d.optString("sid"),
					d.optString("cid"), d.optString("rid"), d.optString("info"), d.getString("version"), d
							.optLong("expiration"), d.optLong("publishdt"));
			final BillBoard currentParsingBillBoard = new BillBoard(billBoardData);
			// "delete" is required. Deleted billboards stay in the list so callers can remove
			// them, but their resources are not read.
			currentParsingBillBoard.setToDelete(d.getBoolean("delete"));
			billboards.add(currentParsingBillBoard);
			if (!currentParsingBillBoard.isToDelete())
			{
				final JSONArray resources = d.optJSONArray("resources");
				if (resources != null)
				{
					parseResources("da", resources, "resources", currentParsingBillBoard);
				}
			}
		}
		} catch (JSONException e) {
			// Any missing required field ends the parse here and reports the whole payload, so
			// later deliverables are not read.
			throw new EPOCJSONException(e, 1, getClass().getName(), "parseData", dataObj.toString());
		}
	}

	protected void parseResources(final String env, final JSONArray resArray, final String jsonArrayName,
			final BillBoard billboard) throws JSONException
	{
		// Each group has a "baseuri" and a "resources" array. An entry in that array is either an
		// id string or a nested group.
		for (int i = 0; i < resArray.length(); i++)
		{
			final JSONArray array = resArray.getJSONObject(i).getJSONArray("resources");
			final String baseUri = resArray.getJSONObject(i).getString("baseuri");
			for (int j = 0; j < array.length(); j++)
			{
				// Cancellation is checked for each top-level entry, not for each id inside a
				// nested group.
				if (!continueTask()) return;
				// an entry is either a nested group with its own base uri or a plain resource id
				final JSONObject subResources = array.optJSONObject(j);
				if (subResources != null)
				{
					final JSONArray subArray = subResources.getJSONArray("resources");
					final String subBaseUri = subResources.getString("baseuri");
					for (int k = 0; k < subArray.length(); k++)
					{
						// Nested ids keep the outer base URI and use the nested "baseuri" as the
						// path segment.
						parseResource(subArray.getString(k), baseUri, subBaseUri, jsonArrayName, billboard);
					}
				}
				else
				{
					parseResource(array.getString(j), baseUri, "", jsonArrayName, billboard);
				}
			}
		}
	}

	protected void parseResource(final String id, final String baseUri, final String endPoint,
			final String jsonArrayName, final BillBoard currentParsingBillBoard)
	{

		// For example, baseUri "base", endPoint "/img" and id "42" give "base/img/42". A plain
		// entry has an empty endPoint and gives "base/42".
		final String uri = baseUri + endPoint + "/" + id;
		currentParsingBillBoard
				.addResource(new DbBillBoardResource(currentParsingBillBoard.getId(), id, uri)
				);

		// The dirty-list key combines the billboard id and resource id. The base and path are
		// stored separately, and the env used is the field, not the parameter.
		resources.add(new DbDirtyList(env, currentParsingBillBoard.getId() + "-" + id, 4,
				baseUri, endPoint + "/" + id, 1));

	}

}
