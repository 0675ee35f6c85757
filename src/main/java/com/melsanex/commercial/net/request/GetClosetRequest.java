/*
 * Builds the request for the "esampling" endpoint over https, whose "data" parameter is a
 * hand-built, single-quoted JSON-like string holding the user's credentials, a fixed platform
 * value and extra fields chosen by the action. For "getRoster" it appends the stored roster
 * version, read through the sampling DAO. For "getItemGroupList" it appends the text returned by
 * ESamplingItemGroupDataModel.getItemGroupList(true). Any other action adds nothing.
 */
package com.melsanex.commercial.net.request;

import com.melsanex.Epoc;
import com.melsanex.commercial.data.model.ESamplingItemGroupDataModel;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.sqllite.data.DbRosterData;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.Request;
import com.melsanex.net.request.EsamplingDiscoveryRequest;

public class GetClosetRequest extends Request
{
    public GetClosetRequest(String action)
    {
        setHost(Constants.Net.BASE_HOST);
        setEndpoint("esampling");
        
        addRequestParam("action", action);
        String additionalData = "";
        // action must be non-null, since equals is called on it directly.
        if (action.equals("getRoster"))
        {
            // if there's a previously downloaded physician roster, send the version number
            long userid = Long.parseLong(Constants.getUserId());
            
            // Without a sampling DAO nothing is looked up, and the server receives no version.
            if (Epoc.getInstance().getSamplingDAO() != null)
            {
                DbESamplingUserData userData = 
                    Epoc.getInstance().getSamplingDAO().getUserById(userid);
                
                // A roster version is sent only when a user row exists and has a roster id above
                // zero whose roster row exists. Otherwise the server receives no version.
                if ((userData != null) && (userData.getRosterId() > 0))
                {
                    DbRosterData dbRoster = Epoc.getInstance().getSamplingDAO().getRosterById(userData.getRosterId());

                    if (dbRoster != null)
                    {
                        // Example: a stored roster version of 7 appends ", 'rosterversion':'7'",
                        // which lands after the platform entry and before the closing brace.
                        additionalData = ", 'rosterversion':'" + dbRoster.getRosterVersion() + "'";
                    }
                }

            }
        } 
        else if (action.equals("getItemGroupList")) 
        {
            // The returned text is concatenated unchanged right after the platform entry, so it
            // has to carry its own leading separator to keep the data string well formed.
            additionalData = ESamplingItemGroupDataModel.getItemGroupList(true);
        }
    
        setScheme("https");
        setDefaultWebViewUserAgent(true);
        // Credentials go through escapeQuoted because each value sits inside single quotes.
        // Example result: {'user':'u','password':'p','platform':'15', 'rosterversion':'7'}.
        addRequestParam("data", "{'user':'" + EsamplingDiscoveryRequest.escapeQuoted(Epoc.getAuthCredentials().getUserName())
                        + "','password':'" +
                    EsamplingDiscoveryRequest.escapeQuoted(Epoc.getAuthCredentials().getComputedPassword()) + 
                        "','platform':'15'" + additionalData + "}");
                
    }
}
