package com.melsanex.net.response;

import android.location.Address;
import android.os.Handler;
import android.os.Message;

import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Reply of the geocoding API to a GeocoderRequest. The result goes to the caller's handler as
 * message 25: arg1 1 with the Throwable of a failed request, 2 when the reply holds no location,
 * otherwise an Address with the first result's latitude and longitude.
 */
public class GeocoderResponse extends Response {

	private static final int MSG_GEOCODE = 25;

	private final Handler handler;

	public GeocoderResponse(AbstractNetworkService service, Handler handler) {
		super(service);
		this.handler = handler;
	}

	@Override
	public void handleResponse(byte[] data, long timeToRead, int bytesRead, String type) {
		Address address = null;
		try {
			JSONObject result = new JSONObject(new String(data, "UTF-8")).getJSONArray("results").getJSONObject(0);
			JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
			address = new Address(Locale.getDefault());
			address.setLatitude(location.getDouble("lat"));
			address.setLongitude(location.getDouble("lng"));
			address.setAddressLine(0, result.optString("formatted_address"));
		} catch (Exception e) {
			address = null;
		}
		Message msg = handler.obtainMessage(MSG_GEOCODE, address == null ? 2 : 0, 0, address);
		handler.sendMessage(msg);
	}

	@Override
	public void handleError(Throwable err) {
		handler.sendMessage(handler.obtainMessage(MSG_GEOCODE, 1, 0, err));
	}
}
