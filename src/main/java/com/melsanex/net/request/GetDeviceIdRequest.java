/*
 * Builds an HTTPS GET to the auth endpoint on the configured proxy host that asks for a device
 * identity id, sending the device model, the secure ANDROID_ID setting and the telephony device id
 * as query parameters.
 */
package com.melsanex.net.request;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.melsanex.Epoc;
import com.melsanex.net.engine.Request;

public class GetDeviceIdRequest extends Request {

	public GetDeviceIdRequest(Context context) {
		printRequestURI = true;
		init(context);
	}

	private void init(Context context) {
		String device_model = Build.MODEL;
		String device_id = Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony device id is what is sent as serial_number.
		String device_serialnumber = tm.getDeviceId();

		this.setScheme("https");
		this.setHost(Epoc.getInstance().getAppPreferences().getProxy());
		this.setMethod("GET");
		this.setEndpoint("auth");
		this.addRequestParam("action", "getdeviceidentityid");
		this.addRequestParam("device_model", device_model);
		this.addRequestParam("device_id", device_id);
		this.addRequestParam("serial_number", device_serialnumber);
	}

}
