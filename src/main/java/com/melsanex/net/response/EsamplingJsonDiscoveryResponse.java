/*
 * Decodes the raw bytes of an esampling discovery reply as UTF-8 and hands the text, with the
 * inherited env and update listener, to the esampling discovery data parser.
 */
package com.melsanex.net.response;

import com.melsanex.Epoc;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.net.NetworkService;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.response.data.EsamplingJsonDiscoveryData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.io.UnsupportedEncodingException;

public class EsamplingJsonDiscoveryResponse extends JsonDiscoveryResponse {

	public EsamplingJsonDiscoveryResponse(AbstractNetworkService networkService,
			NetworkService.UpdateListener updateListener) {
		super(networkService, "esampling", updateListener);
	}

	@Override
	public JsonDiscoveryData getJsonDiscoveryData() throws EPOCException {
		// Stays null when no data is held, so a missing or already consumed reply yields null.
		JsonDiscoveryData ret = null;
		if (this.getData() != null) {
			try {
				Epoc.log.e("Esampling JSON data:" + new String(this.getData(), "UTF-8"));
				ret = new EsamplingJsonDiscoveryData(new String(this.getData(), "UTF-8"), env, updateListener);
			} catch (UnsupportedEncodingException e) {
				Epoc.log.e("Failed UTF-8");
				return null;
			}
			// The raw bytes are dropped after a successful parse, so a second call returns null
			// instead of parsing again.
			this.data = null;
		}
		return ret;
	}

}
