/*
 * Builds a GET URI for the geocoding JSON endpoint from an address and a postal code, with both
 * values URL-encoded as UTF-8 so spaces become "+", e.g. "1 Main St" becomes "1+Main+St".
 */
package com.melsanex.net.request;

import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends a geocoding request to the Google geocoding API for an address and a zipcode.
 */

public class GeocoderRequest extends Request{
	
	private String address = null;
	private String zipcode = null;
	
	public GeocoderRequest(String addr,String zip){
		address = addr;
		zipcode = zip;
		buildGeocodeUri();
	}
	
	private void buildGeocodeUri(){
		
		try {
			String url = "http://maps.googleapis.com/maps/api/geocode/json?address="+ URLEncoder.encode(address,"UTF-8") + "&components=postal_code:"+URLEncoder.encode(zipcode,"UTF-8")+"&sensor=true";
			this.setUri(url);
			EPOCLogger.d("Geocode request url :" + url);
		} catch (UnsupportedEncodingException e) {
			EPOCLogger.d("Unsupported encoding exception"+e);
			e.printStackTrace();
		}

	}

}
