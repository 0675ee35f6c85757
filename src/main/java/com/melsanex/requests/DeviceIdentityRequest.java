/*
 * Builds an HTTPS POST to the "auth" path on the configured proxy host asking for a device
 * identity id. It sends the device model, the Android ID read from secure settings and a fixed
 * serial number as headers. All setup happens in the constructor, so the Context must be usable at
 * that point.
 */
package com.melsanex.requests;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.melsanex.Epoc;
import com.melsanex.net.engine.StringHttpRequest;

public class DeviceIdentityRequest extends StringHttpRequest {
	public DeviceIdentityRequest(Context context) {
		addDeviceIdentityParams(context);
	}
	
	private void addDeviceIdentityParams(Context context) {
		String deviceModel = Build.MODEL;
		String deviceId = Settings.Secure.getString(context.getContentResolver(), 
				Settings.Secure.ANDROID_ID);
		
		setScheme("https");
		setAuthority(Epoc.getInstance().getAppPreferences().getProxy());
		setMethod("POST");
		setPath("auth");
		addHeader("action", "getdeviceidentityid");
		addHeader("device_model", deviceModel);
		addHeader("device_id", deviceId);
		addHeader("serial_number", "000000000000000");
	}
}
