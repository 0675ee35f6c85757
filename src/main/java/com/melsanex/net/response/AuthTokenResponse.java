/*
 * Parses the auth token reply and passes itself to the owning service through deliverResult.
 * handleJSON reads "data" in a fixed order: a missing "data" is only logged, a nonzero errcode is
 * logged and delivered, a nonzero status is logged and not delivered, and status 0 copies the
 * "auth_data" fields before delivering. Callers read the outcome from the public fields and
 * getters, so errcode should be checked before token is used.
 */
package com.melsanex.net.response;

import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.TaskExecutor;
import com.melsanex.commercial.service.response.ResponseProcessor;
import com.melsanex.commercial.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response to the auth token request; reads the token and account fields from the "auth_data" object.
 */
public class AuthTokenResponse extends JsonResponse implements ResponseProcessor {

	/**
	 * These defaults stay until handleJSON overwrites them; a result delivered with errcode 0
	 * always had status 0 and its auth_data fields copied.
	 */
	public int errcode = 0;
	public int status = 0;
	public String token ="";
	public String username ="";
	public String email ="";
	private boolean isDeactivated =false;
	public String aNetErrorMsg ="";
	public boolean isAhUser = false;
	
    public AuthTokenResponse(TaskExecutor taskExecutor) {
		super(taskExecutor, 12);
	}

	private void extractJSONFields(JSONObject data) throws JSONException{
		
		// getJSONObject throws JSONException out of handleJSON when "auth_data" is absent, so
		// nothing is delivered; optString gives "" for any missing key.
		JSONObject authdata = data.getJSONObject("auth_data");
		EpocLogger.debug("***********authdata********************");
		token = authdata.optString("token");
		username = authdata.optString("username");
		email =  authdata.optString("email");
		isDeactivated = getBooleanValue("isDeactivated", authdata);
		aNetErrorMsg = authdata.optString("aNetErrorMsg");
		isAhUser = authdata.optBoolean("isAhUser", false);
	}
	
	// Accepts "true" (any case) or "1" as true.
	private boolean getBooleanValue(String key, JSONObject authdata){
		boolean bReturnVal = false;
		try {
			// Trimming first lets " 1 " or "TRUE " count as true; a missing key gives "" and so
			// false.
			String stVal = authdata.optString(key);
			if (stVal != null) {
				stVal = stVal.trim();
			}
			bReturnVal = Boolean.valueOf(stVal);
			if (!bReturnVal && stVal != null) {
				bReturnVal = stVal.equalsIgnoreCase("1");
			
			}
		} catch (NumberFormatException e) {
			EpocLogger.error(e);
		}
		
		return bReturnVal;
	}
	
	private void handleErrorCode() {
		// error code of some kind
		EpocLogger.error(this, "AUTHTOKEN failed with error code " + errcode);
		try {
			service.deliverResult(this);
		} catch (Exception e) {
			EpocLogger.error(e);
		}	
	}

	private void handleStatusCode() {
		EpocLogger.warn(this, "AUTHTOKEN had status code " + status );
		// Only status 0 delivers; a nonzero status arriving from handleJSON is logged and dropped.
		// The warning is also written on the successful path.
		if (status == 0) {
			try {
				service.deliverResult(this);
			} catch (Exception e) {
				EpocLogger.error(e);
			}
		}
	}
	public void JSONError(String realError) {
		EpocLogger.error(this, "JSONError: " + realError);
	}

	public String getToken() {
		return token;
	}

	/**
	 * @return the aNetErrorMsg
	 */
	public String getaNetErrorMsg() {
		return aNetErrorMsg;
	}

	@Override
	public void handleJSON(JSONObject jobj) throws JSONException {
		
		// get data field
		if (jobj.isNull("data") ) { 
			JSONError("data field missing");
			return;
		}
		
		JSONObject jsondata = jobj.getJSONObject("data");
		errcode = jsondata.optInt("errcode");
		if (errcode != 0) {
			// error code of some kind
			handleErrorCode();
			return;
		}
	
		status = jsondata.optInt("status");
		if (status != 0) {
			// error code of some kind
			handleStatusCode();
			return;
		}
		
		// extract the JSON fields
		extractJSONFields(jsondata);
		handleStatusCode();
		
	}

	/**
	 * @return the isDeactivated
	 */
	public boolean isDeactivated() {
		return isDeactivated;
	}
	@Override
	public ErrorCode processResponse() {
		// Returns the no-error code without looking at errcode or status.
		return ErrorCode.EpocEssNoError ;
	}
	@Override
	public String toString() {
		// Only errcode and status are printed; the token and account fields are left out.
		return "AuthTokenResponse[\nerrcode: " + errcode + "\nstatus: " + status + "\n]";
	}

	/**
	 * @param isDeactivated the isDeactivated to set
	 */
	public void setDeactivated(boolean isDeactivated) {
		this.isDeactivated = isDeactivated;
	}


   
}
