/*
 * Builds an HTTPS POST to the configured proxy host at the given resource path. It carries action,
 * subaction and a JSON-encoded data map as query parameters when loopUpStyle is true, or as
 * headers otherwise. Every value added this way is also recorded in params, where data is stored
 * as the JSONObject rather than its string. Connect and read timeouts both come from
 * DirectoryRequestSettings.TIMEOUT.
 */
package com.melsanex.directory.web;

import com.melsanex.Epoc;
import com.melsanex.directory.data.DirectoryConstants.DirectoryRequestSettings;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.StringHttpRequest;
import com.melsanex.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CsUtilityRequest extends StringHttpRequest {

	private Map<String, Object> params = new HashMap<String, Object>();

    public CsUtilityRequest(String resource, String action, String subaction, Map<String, Object> data, boolean loopUpStyle) {
        setScheme("https");
        setAuthority(Epoc.getInstance().getAppPreferences().getProxy());
        setPath(resource);		

        setCacheEnabled(true);

        if (!StringUtils2.isEmpty(action)) {
            if(loopUpStyle){
                addQueryParam("action", action);
            }else {
                addHeader("action", action);
            }

            // subaction is sent only when action is non-empty; a subaction with an empty action is
            // dropped.
            if (!StringUtils2.isEmpty(subaction)) {
                if(loopUpStyle){
                    addQueryParam("subaction", subaction);
                }else {
                    addHeader("subaction", subaction);
                }

            }
        }

        if(data != null){
            JSONObject payloadObj = new JSONObject(data);

            EpocLogger.error("payload::" + payloadObj.toString());

            if(loopUpStyle){
                addQueryParam("data", payloadObj.toString());
            }else {
                addHeader("data", payloadObj.toString());
            }
            // The addHeader and addQueryParam overrides skip the key "data", so this put is its
            // only entry in params and it keeps the object form.
            params.put("data", payloadObj);
        }

        setMethod("POST");
	}
	
    @Override
    public void addHeader(String key, String val) {
        super.addHeader(key, val);
        // For example addHeader("action", "sendemail") stores action=sendemail in params, while
        // addHeader("data", "...") only reaches the superclass.
        if(!key.equals("data")){
            params.put(key, val);
        }
    }

    @Override
    public void addQueryParam(String key, String val) {
        super.addQueryParam(key, val);
        if(!key.equals("data")) {
            params.put(key, val);
        }
    }


    @Override
    public int getConnectTimeout(){
        return DirectoryRequestSettings.TIMEOUT;
    }
    
    @Override
    public int getReadTimeout(){
        return DirectoryRequestSettings.TIMEOUT;
    }   
}
