/*
 * Parses the stored reply of the "ep" environment. The inherited bytes are decoded as UTF-8 and
 * given, with env and the update listener, to EssentialPointsJsonDiscoveryData.
 */
package com.melsanex.net.response;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.response.data.EssentialPointsJsonDiscoveryData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.io.UnsupportedEncodingException;

/**
 * The discovery answer of the essential points environment, parsed by EssentialPointsJsonDiscoveryData.
 */
public class EssentialPointsJsonDiscoveryResponse extends JsonDiscoveryResponse {

	public EssentialPointsJsonDiscoveryResponse(AbstractNetworkService service, NetworkService.UpdateListener updateListener) {
		super(service, "ep", updateListener);
	}

	@Override
	public JsonDiscoveryData getJsonDiscoveryData() throws EPOCException {
		JsonDiscoveryData jsonParsing = null;
		// Null bytes skip parsing, and the result stays null.
		if (getData() != null) {
			try {
				jsonParsing = new EssentialPointsJsonDiscoveryData(new String(getData(), "UTF-8"), env, updateListener);
			} catch (UnsupportedEncodingException e) {
				EPOCLogger.e("Failed UTF-8");
				// Returns null and keeps data when UTF-8 decoding fails.
				return null;
			}
			// Releases the bytes after the parser has been built.
			data = null;
		}
		return jsonParsing;
	}
}
