/*
 * Builds the formulary discovery data from the reply bytes kept by the base class. It decodes them
 * as UTF-8 and hands the text, env and the update listener to FormularyJsonDiscoveryData.
 */
package com.melsanex.net.response;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.response.data.FormularyJsonDiscoveryData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.io.UnsupportedEncodingException;

/**
 * The discovery answer of the formulary environment, parsed by FormularyJsonDiscoveryData.
 */
public class FormularyJsonDiscoveryResponse extends JsonDiscoveryResponse {

	public FormularyJsonDiscoveryResponse(AbstractNetworkService service, NetworkService.UpdateListener updateListener) {
		super(service, "formulary", updateListener);
	}

	@Override
	public JsonDiscoveryData getJsonDiscoveryData() throws EPOCException {
		JsonDiscoveryData jsonParsing = null;
		// Without bytes the method returns null.
		if (getData() != null) {
			try {
				jsonParsing = new FormularyJsonDiscoveryData(new String(getData(), "UTF-8"), env, updateListener);
			} catch (UnsupportedEncodingException e) {
				EPOCLogger.e("Failed UTF-8");
				// The decode failure is logged, null is returned and data is left set.
				return null;
			}
			// Drops data after a successful parse.
			data = null;
		}
		return jsonParsing;
	}
}
