/*
 * Wraps a network reply for the "billboards" discovery and turns its raw bytes into
 * BillBoardsJsonDiscoveryData, which does the JSON parsing.
 */
package com.melsanex.net.response;

import com.melsanex.Epoc;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.net.NetworkService;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.response.data.BillBoardsJsonDiscoveryData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.io.UnsupportedEncodingException;

public class BillBoardsJsonDiscoveryResponse extends JsonDiscoveryResponse
{

	public BillBoardsJsonDiscoveryResponse(final AbstractNetworkService service,
			final NetworkService.UpdateListener updateListener)
	{
		super(service, "billboards", updateListener);
	}

	@Override
	public JsonDiscoveryData getJsonDiscoveryData() throws EPOCException
	{
		JsonDiscoveryData jsonParsing = null;
		// With no body, the method returns null without parsing.
		if (getData() != null)
		{
			try
			{
				jsonParsing = new BillBoardsJsonDiscoveryData(new String(getData(), "UTF-8"), env, updateListener);
			} catch (final UnsupportedEncodingException uee)
			{
				Epoc.log.e("Failed UTF-8");
				// An encoding failure also returns null, the same result as having no data.
				return null;
			}
			// Clears the raw byte buffer once it has been handed to the parser.
			data = null;
		}
		return jsonParsing;
	}
}
