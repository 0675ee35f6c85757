/*
 * Decodes the response body as UTF-8 JSON and turns it into an ErrorCode, keeping the inner data
 * object when the call succeeded. A top-level errcode that is non-empty and not "0" is a server
 * error; otherwise data.errcode decides, with "0" storing data as responseData and any other value
 * collecting the errors entries into businessErrors. With no business errors collected, code "3"
 * gives EpocAuthFailedError and others EpocDataPayloadError; when business errors exist the result
 * stays EpocEssNoError. Decoding or JSON failures give EpocGeneralError.
 */
package com.melsanex.directory.web;

import com.melsanex.commercial.ErrorCode;
import com.melsanex.commercial.service.response.ResponseProcessor;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.engine.TaskExecutor;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analyzes response from CDS api to extract errors 
 */
public class DirectoryResponse extends HttpResponse2 implements ResponseProcessor {

    /**
     * Keyed by each entry's errcode, so a repeated code keeps only its last message.
     */
    private HashMap<String, String> businessErrors = new HashMap<String, String>();
    /**
     * Set only when data.errcode is "0"; it stays null on every error path.
     */
    private JSONObject responseData;


    public JSONObject getResponseData() {
        return responseData;
    }

    public DirectoryResponse(TaskExecutor executor, int id) {
        super(executor, id);
    }

    @Override
    public ErrorCode processResponse() {
        String jsonString = null;
        ErrorCode error = ErrorCode.EpocEssNoError;

        try {
            jsonString = new String(this.getData(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            EpocLogger.error("DirectoryResponse - RESPONSE UNPARSEABLE ERROR - Log as EpocGeneralerror - Exception : " +e.getMessage());
            error = ErrorCode.EpocGeneralError;             
        }

        if( jsonString != null )
        {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                // optString returns an empty string for a missing key, so an absent errcode, like
                // the "0" of a successful reply, counts as no server error.
                String serverError = jsonObj.optString("errcode");
                String servererrTxt = jsonObj.optString("errmsg") ;

                if( serverError.length() > 0 && !serverError.equals("0") ) {
                    EpocLogger.error("DirectoryResponse - CDS SERVER ERROR  - Log as EpocGeneralerror - " + serverError + ":" +servererrTxt);
                    error = ErrorCode.EpocGeneralError;                 
                }
                else {
                    // getJSONObject and getString throw JSONException when data or its errcode is
                    // absent, and the catch below turns that into EpocGeneralError.
                    JSONObject jsonData = jsonObj.getJSONObject("data");
                    String  dataErr = jsonData.getString("errcode");
                    if( dataErr.equals("0")) {
                        this.responseData = jsonData;
                    }
                    else {
                        if( jsonData.has("errors") ) {
                            JSONArray jsonBusinessErrors  = jsonData.getJSONArray("errors");
                            for(int i=0 ; i< jsonBusinessErrors.length() ; i++ ) {
                                JSONObject jsonInternalError  = (JSONObject)jsonBusinessErrors.get(i);
                                String errCode = jsonInternalError.getString("errcode");
                                String errTxt = jsonInternalError.getString("errmsg") ;
                                this.businessErrors.put(errCode,errTxt);
                                EpocLogger.error("DirectoryResponse - INTERNAL BUSINESS LOGIC ERROR - " + errCode + ":" +errTxt);
                            }
                        }
                        // Business errors take precedence: once any were collected, no error code
                        // is set here and the caller sees EpocEssNoError.
                        if(this.businessErrors.size() == 0) {
                            EpocLogger.error("DirectoryResponse - DATA PAYLOAD ERROR -  Log as EpocGeneralerror - " + dataErr + ":" + jsonData.getString("errmsg"));
                            // For example data {errcode "3"} with no errors array gives
                            // EpocAuthFailedError, while errcode "7" gives EpocDataPayloadError; a
                            // missing errmsg makes the line above throw and yields
                            // EpocGeneralError instead.
                            error = dataErr.equals("3") ? ErrorCode.EpocAuthFailedError : ErrorCode.EpocDataPayloadError;
                        }
                    }
                }
            }
            catch (JSONException e) {
                EpocLogger.error("Error trying to create JSON object: String data is " + jsonString);
                error = ErrorCode.EpocGeneralError;     
            }
        }
        else
        {
            EpocLogger.error("DirectoryResponse - EMPTY DATA PAYLOAD ERROR  - Log as EpocGeneralerror");
            error = ErrorCode.EpocGeneralError; 
        }
        return error;
    }
}
