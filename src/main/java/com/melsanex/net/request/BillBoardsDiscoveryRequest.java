/*
 * Builds the billboards discovery request as a POST whose single "data" parameter is a JSON
 * string. The JSON holds the client descriptor fields from the base class and a "deliverables"
 * array with one discovery object per stored billboard row, newest publish date first. Its replies
 * are parsed by BillBoardsJsonDiscoveryResponse.
 */
package com.melsanex.net.request;

import android.database.Cursor;

import com.melsanex.Epoc;
import com.melsanex.data.model.BillBoard;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbBillBoardData;
import com.melsanex.net.NetworkService;
import com.melsanex.net.response.BillBoardsJsonDiscoveryResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillBoardsDiscoveryRequest extends DiscoveryRequest
{
	public BillBoardsDiscoveryRequest(final String host, final String envPath, final String RDPKey, final DAO dao,
			final String auth)
	{
		super(host, envPath, RDPKey, auth);
		init(dao);
	}

	public BillBoardsDiscoveryRequest(final String host, final String envPath, final String RDPKey,
			final NetworkService.UpdateListener updateListener, final DAO dao, final String auth)
	{
		super(host, envPath, RDPKey, updateListener, auth);
		init(dao);
	}

	/**
	 * Both constructors call this after the base constructor, so the base-class getters used here
	 * already have their values.
	 */
	private void init(final DAO dao)
	{
		setMethod("POST");
		setPostRDP("true");

		final JSONObject json = new JSONObject();
		try
		{

			json.putOpt("user", getUser());
			json.putOpt("platform", getPlatform());
			json.putOpt("platformtype", getPlatformType());
			json.putOpt("type", getType());
			json.putOpt("runtime", getRuntime());
			json.putOpt("os", getOS());
			final JSONArray deliverables = new JSONArray();
			// If the cursor is empty, the loop body still runs once; the failed read is caught
			// below, so "deliverables" stays empty.
			final Cursor c = dao.getTableCursor("billboards_table", "publishdate DESC");
			if (c != null)
			{
				try
				{
					c.moveToFirst();
					do
					{
						try
						{
							final BillBoard bb = new BillBoard(new DbBillBoardData(c));
							deliverables.put(bb.getDiscoveryJsonObject());
						} catch (final Exception e)
						{
							// rows that cannot be read are skipped
						}
					}
					while (c.moveToNext());
				} finally
				{
					// The cursor is closed even when a JSON call throws.
					c.close();
				}
			}
			json.put("deliverables", deliverables);
		} catch (final JSONException e)
		{
			Epoc.log.d(this, "Error building BillBoards discovery request json post body", e);
		}
		// This runs even after a JSONException, so the request always carries "data", possibly
		// without "deliverables".
		addPOSTRequestParam("data", json.toString());
	}

	@Override
	protected String getPassword()
	{
		return auth.getPassword();
	}

	@Override
	public JsonDiscoveryResponse getResponse(final NetworkService networkObject)
	{
		return new BillBoardsJsonDiscoveryResponse(networkObject, updateListener);
	}
}
