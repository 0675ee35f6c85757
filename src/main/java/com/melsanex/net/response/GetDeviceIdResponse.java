/*
 * Reads the "GUID" from "data" in the device id reply and posts it to the handler. Both success
 * and failure are posted with what 14: arg1 is 0 with the GUID string as obj, or 1 with the
 * Throwable as obj.
 */
package com.melsanex.net.response;

import android.os.Handler;
import android.os.Message;

import com.melsanex.net.engine.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response to the device id request; sends the returned GUID to the handler.
 */
public class GetDeviceIdResponse extends JsonResponse {

	Handler toNotify;
	
    public GetDeviceIdResponse(TaskExecutor taskExecutor, Handler toNotify) {
		super(taskExecutor, 11);
		this.toNotify = toNotify;
	}

	@Override
	public void handleError(Throwable err) {
		// Without a handler, the error goes to the parent's handling instead of being posted.
		if (toNotify != null) {
			Message m = new Message();
			m.what = 14;
			m.arg1 = 1;
			m.obj = err;
			toNotify.sendMessage(m);
		} else {
			super.handleError(err);
		}
	}
	
	@Override
	public void handleJSON(JSONObject jobj) throws JSONException {
		// With no handler, the reply is ignored and nothing is posted.
		if (toNotify != null) {
			// handle JSON
			String guid = null;
			try {
				JSONObject data = jobj.getJSONObject("data");
				guid = data.getString("GUID");
			} catch (JSONException e) {
				// A missing "data" or "GUID" is reported through the same error message as a
				// transport failure.
				handleError(e);
				return;
			}
			// send GUID back in message
			Message m = new Message();
			m.what = 14;
			m.obj = guid;
			m.arg1 = 0;
			toNotify.sendMessage(m);
		}
	}
   
    
}
