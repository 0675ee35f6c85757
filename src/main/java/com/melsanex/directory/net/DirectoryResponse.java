package com.melsanex.directory.net;

import com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode;
import com.melsanex.commercial.net.response.CommercialResponseInterface;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common parent class for Directory responses.
 * 
 */
public class DirectoryResponse extends Response implements CommercialResponseInterface {

	/** Data from the response if valid */
	private JSONObject mResponseJSON;
	private HashMap<String, String> mResponseErrors = new HashMap<String, String>();

	/**
	 * Constructor to create a Response object.
	 *
	 * @param service
	 * @param id
	 */
	public DirectoryResponse(AbstractNetworkService service, int id) {
		super(service, id);
	}

	/**
	 * Return the validated JSON payload from the CDS response.
	 */
	public JSONObject getResponseObj() {
		return mResponseJSON;
	}

	/**
	 * Process the JSON payload, checking the outer and inner levels for error codes. 
	 * The two levels of responses are: <br>
	 * <br>
	 *  CDSS Server Error Reponses: <br>
	 *   { "errcode" : 3000, "errmsg", "Incorrect number of arguments" }<br>
	 *   <br>
	 *  Data Payload Error Responses: <br>
	 *   { <br>
	 *      "data": { "errcode": 602, "errmsg": "Whoops, we may be using an unregistered User-Agent. You may be getting the following error because you are reaching the development server of CDS: maintenance in progress, please try again later.<br>" },<br>
	 *      "errcode": 0, <br>
	 *      "errmsg": "" <br>
	 *   }<br>
	 *   <br>
	 *  Data Payload Successful Responses: <br>
	 *   {"data":{"errcode":0,"errmsg":"","pdptoken":"YOUR_PDP_TOKEN","termsacceptedyn":"N","pdptermsacceptedyn":"N"},"errcode":0,"errmsg":""} <br>
	 */
	@Override
	public EpocEssErrorCode processResponse() {        
		String data = null;
		EpocEssErrorCode error = EpocEssErrorCode.EpocEssNoError;

		//Get the JSON payload. Log any unparsabale errors.
		try {
			data = new String(getData(), "UTF-8");
		} catch (UnsupportedEncodingException e) {            
			EPOCLogger.e("DirectoryResponse - RESPONSE UNPARSEABLE ERROR - Log as EpocGeneralerror - Exception : " + e.getMessage());
			error = EpocEssErrorCode.EpocGeneralError;
		}

		//Test that we can actually convert the payload to a JSON object.
		if (data != null) {
			try {
				JSONObject json = new JSONObject(data);

				if (json != null) {

					//This is the outside level of the JSON object. 

					String ecode = json.optString("errcode");
					String emsg = json.optString("errmsg");

					//Check for any errors at this level.
					if (ecode.length() > 0 && !ecode.equals("0")) {
						EPOCLogger.e("DirectoryResponse - CDS SERVER ERROR  - Log as EpocGeneralerror - " + ecode + ":" + emsg);
						error = EpocEssErrorCode.EpocGeneralError;
					} else {

						/* We have a valid data payload. 
						 * 1. Look for any valid business error or data errors  
						 * 2. Next check for the single data payload error
                         */

						//This should be the data object on valid responses.
						JSONObject idata = json.getJSONObject("data");                        

						//Look for valid data response error
						String iecode = idata.getString("errcode");

						if (iecode.equals("0")) {                  
							//No error, keep the JSON object.
							mResponseJSON = idata; 
						} else {

							//Check for any business error responses
							if (idata.has("errors")) { 
								JSONArray errorArray = idata.getJSONArray("errors");

								for (int i = 0; i < errorArray.length(); i++) {
									JSONObject e = (JSONObject) errorArray.get(i);

									String blecode = e.getString("errcode");
									String blemsg = e.getString("errmsg");

									mResponseErrors.put(blecode, blemsg);

									EPOCLogger.e("DirectoryResponse - INTERNAL BUSINESS LOGIC ERROR - " + blecode + ":" + blemsg);
								}
							}

							//Treat like single error response = log as EpocGeneralError for now 
							if (mResponseErrors.size() == 0) {
								String iemsg = idata.getString("errmsg");
								EPOCLogger.e("DirectoryResponse - DATA PAYLOAD ERROR -  Log as EpocGeneralerror - " + iecode + ":" + iemsg);

								//Indicate that the auth token and cookies have expired
								if (iecode.equals("3")) {
									error = EpocEssErrorCode.EpocAuthFailedError;
									return error;
								}
								
								//Log all other errors as generic data payload errors and catch individual errors later 
								error = EpocEssErrorCode.EpocDataPayloadError;

							}
						}
					}

					return error;
				}
				
			} catch (JSONException e) {
				EPOCLogger.e("Error trying to create JSON object: String data is " + data);
				error = EpocEssErrorCode.EpocGeneralError;
				
				return error;
			}                   
		} 

		// Return an unparsable error when the payload could not be read
		EPOCLogger.e("DirectoryResponse - EMPTY DATA PAYLOAD ERROR  - Log as EpocGeneralerror");
		error = EpocEssErrorCode.EpocGeneralError;
		return error;
	}

	/** Return any internal business errors from the response. */
	public HashMap<String, String> getResponseErrors() {
		return mResponseErrors;
	} 
}
