/*
 * Turns the stored reply bytes of the "mfr" environment into parsed discovery data.
 * getJsonDiscoveryData decodes them as UTF-8 and passes the text, env and the update listener to
 * ContactManuJsonDiscoveryData.
 */
package com.melsanex.net.response;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.response.data.ContactManuJsonDiscoveryData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.io.UnsupportedEncodingException;

/**
 * The discovery answer of the contact-manufacturer environment, parsed by ContactManuJsonDiscoveryData.
 */
public class ContactManuJsonDiscoveryResponse extends JsonDiscoveryResponse {

	public ContactManuJsonDiscoveryResponse(AbstractNetworkService service, NetworkService.UpdateListener updateListener) {
		super(service, "mfr", updateListener);
	}

	@Override
	public JsonDiscoveryData getJsonDiscoveryData() throws EPOCException {
		JsonDiscoveryData jsonParsing = null;
		// With no bytes it returns null without parsing.
		if (getData() != null) {
			try {
				jsonParsing = new ContactManuJsonDiscoveryData(new String(getData(), "UTF-8"), env, updateListener);
			} catch (UnsupportedEncodingException e) {
				EPOCLogger.e("Failed UTF-8");
				// A failed decode logs and returns null before data is cleared.
				return null;
			}
			// Clears data once the parser holds the text.
			data = null;
		}
		return jsonParsing;
	}
}
