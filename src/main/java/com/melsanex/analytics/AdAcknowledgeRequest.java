/*
 * Reports an ad event to the ad server's billing endpoint, with each request marking the ad as
 * only shown or also clicked. buildRequest assembles the URL from the stored credentials, the
 * user's ad profile and the ad item. buildUrl turns that into a URL. sendRequest registers this
 * request for the "webServiceResponse" local broadcast, then hands the URL and any post data to
 * WebInvocationService through an Intent. parseResponse drops whatever the server answers.
 */
package com.melsanex.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.util.StringUtils;
import com.melsanex.Epoc;
import com.melsanex.ads.UserProfile;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocweb.UrlBuilder;
import com.melsanex.io.net.service.WebInvocationService;
import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph3.AdItem;

import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;

/*
Used to acknowledge that the advertisement item was shown to the user
and maybe clicked upon to access the advertiser info.
 */
public class AdAcknowledgeRequest extends CtsRequest {

    /**
     * Chooses the event type sent to the server: true gives "click", false gives "impression".
     */
    private boolean click = false;
    private AdItem adItem;

    public AdAcknowledgeRequest(AdItem item, boolean isClicked) {
        super();
        adItem = item;
        click = isClicked;
    }

    @Override
    public Object parseResponse(String response) {
        // The server's answer carries nothing used here, so the parsed result is always null.
        return null;
    }

    @Override
    public URL buildUrl() throws JSONException {
        URL url = null;
        UrlBuilder urlBuilder;
        try {
            urlBuilder = buildRequest("billing");
            url = urlBuilder.toUrl();
        } catch (EPOCException e) {
            EpocLogger.error(AdAcknowledgeRequest.class.getName() + ": Cannot build url");
            // A failed build is logged and yields a null URL.
            return null;
        }
        return url;
    }


    @Override
    public void sendRequest() {
        try {
            String postData = getPostData();
            URL requestUrl = buildUrl();
            String url = requestUrl.toString();
            // the query carries the auth token, so only host and path are logged
            EpocLogger.error("******* Acknowledge Ad Server (" + (click ? "CLICK EVENT" : "SHOW EVENT") + ") url sent = " + requestUrl.getHost() + requestUrl.getPath());

            if (url == null || url.length() == 0) {
                return;
            }

            Context context = Epoc.getAppContext();
            IntentFilter intentFilter = new IntentFilter("webServiceResponse");

            // The receiver is registered before the service starts, so the response broadcast for
            // this request cannot arrive before the receiver exists.
            LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
            Intent starterIntent = new Intent(context, WebInvocationService.class);
            starterIntent.putExtra(WebInvocationService.EXTRA_URL, url);
            // The request id travels as the tag alongside the URL.
            starterIntent.putExtra(WebInvocationService.EXTRA_TAG, getRequestId());
            if (postData != null) {
                HashMap<String, Object> postDataMap = new HashMap<String, Object>();
                try {
                    // The post body is wrapped under the single key "data" and form-encoded before
                    // it is attached.
                    postDataMap.put("data", postData);
                    postData = UrlBuilder.encodeParams(postDataMap);
                    starterIntent.putExtra(WebInvocationService.EXTRA_POST_DATA, postData);
                } catch (Exception e) {
                    starterIntent = null;
                }
            }
            context.startService(starterIntent);
        }
        catch (Exception e) {
            // Any failure while building or sending lands here and removes this request as a
            // broadcast receiver.
            LocalBroadcastManager.getInstance(Epoc.getAppContext()).unregisterReceiver(this);
            EpocLogger.error("Failed to make an url for Network Request");
        }
    }

    // Same as the CtsRequest base request, but for the ad server endpoint and with the ad parameters added
    @Override
    protected UrlBuilder buildRequest(String section) throws EPOCException {
        // With a base of B and section "billing", the path is B/adserver/billing, followed by
        // token, username and userId from the current credentials.
        UrlBuilder urlAdResponse = UrlBuilder.create(getBaseUrl() + "/adserver/" + section);
        AuthCredentials credentials = Epoc.getAuthCredentials();
        urlAdResponse.addParam(credentials.getToken(), "token");
        urlAdResponse.addParam(credentials.getUserName(), "username");
        urlAdResponse.addParam(credentials.getUserIdObj(), "userId");

        // get AD SERVER  information required
        UserProfile adMessageParams = credentials.getAdServerMessageParams();

        String userOccupation = adMessageParams.getOccupation();
        String userZip = adMessageParams.getSubSpecialty();
        String userSpeciality = adMessageParams.getSpecialty();
        // fall back to userZip when no specialty is set
        if (StringUtils.isBlank(userSpeciality)){
            userSpeciality = userZip;
        }
        String userInternal = adMessageParams.getInternalUser();

        urlAdResponse.addParam(userSpeciality, "userSpec");
        urlAdResponse.addParam(userOccupation, "userOcc");
        String isTrue = "false";
        // Only an internal-user value of exactly "1" sends "true"; any other string sends "false".
        if (userInternal.compareTo("1") == 0) {
            isTrue = "true";
        }
        urlAdResponse.addParam(isTrue, "userInternal");

        // pass IN AD ITEM PROPERTIES
        if (adItem != null) {
            // id, itemId and charge are sent only when an ad item was given; without one the
            // request still goes out with the user and event fields.
            urlAdResponse.addParam(adItem.getId(), "id");
            urlAdResponse.addParam(adItem.getItemId(), "itemId");
            urlAdResponse.addParam(adItem.getCharge(), "charge");
        }
        String eventString = "impression";
        if (click) {
            eventString = "click";
        }
        urlAdResponse.addParam(eventString, "type");

        return urlAdResponse;
    }
}
