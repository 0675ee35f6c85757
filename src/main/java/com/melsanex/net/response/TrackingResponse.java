/*
 * Processes the reply to an upload of tracking records, and clears the running flag of the
 * TrackingRequest singleton on every path. On success, the server's returned tracking id is saved,
 * and the local logs are cleared when that id is at least the one stored before.
 */
package com.melsanex.net.response;

import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.TaskExecutor;
import com.melsanex.requests.TrackingRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingResponse extends JsonResponse {

	private int errcode = 0;
	private int tidReturned = 0;
	TrackingRequest trackingManager = TrackingRequest.getInstance();
	
    public TrackingResponse(TaskExecutor taskExecutor) {
		super(taskExecutor, 1);
	}

	private void handleErrorCode(int errcode) {
		// error code of some kind
		EpocLogger.error(this, "failed with error code " + errcode);
	}

	public void JSONError(String realError) {
		EpocLogger.error(this, "JSONError: " + realError);
	}

	@Override
	public void handleError(Throwable error) {
		EpocLogger.error(this, "Failed to send records to server");
		trackingManager.setRunning(false);
	}

	@Override
	public void handleJSON(JSONObject jobj) throws JSONException {
		// get data field
		if (jobj.isNull("data") ) { 
			JSONError("data field missing");
			trackingManager.setRunning(false);
			// Only this path reports an error to the service; a nonzero errcode is only logged.
			service.deliverError(this);
		} else {
			JSONObject jsondata = jobj.getJSONObject("data");
			errcode = jsondata.optInt("errcode");
			if (errcode != 0) {
				// error code of some kind
				handleErrorCode(errcode);
			}
			else {
				// if successfull, get our tidReturned
				tidReturned = jsondata.optInt("response");
				// The stored id is read before saving the new one. Example: stored 40, returned
				// 42: 42 is saved and the logs are cleared. Returned 38: 38 is saved and the logs
				// are kept.
				int currentTid = TrackingRequest.getTrackingId();
				TrackingRequest.saveTrackingId(tidReturned);
				if (tidReturned >= currentTid) {				
					trackingManager.clearTrackingLogs();
				}
			}
		}
		// Runs on every branch, including after the missing-data path, which has already cleared
		// it.
		trackingManager.setRunning(false);
	}
   
}
