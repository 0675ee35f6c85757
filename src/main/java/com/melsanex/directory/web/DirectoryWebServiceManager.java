/*
 * Starts auth-token and send-email web calls, each pairing a request with a response object and
 * passing both to a MainThreadCallbackHandler built around the caller's ResponseCallback. The same
 * handler is given to each response as its executor and used to invoke the request. This class's
 * own onResult casts the response to DirectoryResponse and only logs the error code and payload.
 */
package com.melsanex.directory.web;

import com.melsanex.Epoc;
import com.melsanex.commercial.ErrorCode;
import com.melsanex.commercial.service.ResponseCallback;
import com.melsanex.directory.data.DirectoryConstants.DirectoryResponseType;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.response.AuthTokenResponse;
import com.melsanex.requests.AuthRequest;

import java.util.Map;

public class DirectoryWebServiceManager implements ResponseCallback {

    private MainThreadCallbackHandler callbackHandler;

    public DirectoryWebServiceManager(ResponseCallback callback) {
        this.callbackHandler = new MainThreadCallbackHandler(callback);

    }

    @Override
    public void onResult(HttpResponse2 response, ErrorCode error) {
        // The cast assumes a DirectoryResponse; any other HttpResponse2 subtype throws
        // ClassCastException here.
        DirectoryResponse cdsResponse = (DirectoryResponse) response;

        EpocLogger.debug("invocationDidFinish om DirectoryWebServiceManager Error Code = " + error.msg() + " toString() = " + error.toString());

        EpocLogger.debug("response = " + cdsResponse.getResponseData()) ;
    }


    public void requestAuthToken() {
        EpocLogger.debug("grabToken: Start");
        // Uses the credentials held by Epoc and the two-argument AuthRequest constructor.
        AuthRequest authReq = new AuthRequest(Epoc.getAuthCredentials().getUserName(), Epoc.getAuthCredentials().getPassword());
        AuthTokenResponse authRes = new AuthTokenResponse(this.callbackHandler);

        EpocLogger.debug("grabToken: invokeWebService");
        this.callbackHandler.invokeWebService(authReq, authRes);
    }

    public void requestAuthTokenWithCredentials(String username, String password,String contextPath) {
        EpocLogger.debug("grabToken: Start");
        // Same as requestAuthToken, but with caller-supplied credentials and a context path passed
        // to the three-argument AuthRequest constructor.
        AuthRequest authReq = new AuthRequest(username, password,contextPath);
        AuthTokenResponse authRes = new AuthTokenResponse(this.callbackHandler);

        EpocLogger.debug("grabToken: invokeWebService");
        this.callbackHandler.invokeWebService(authReq, authRes);
    }

    public void sendEmail(Map<String, Object> payload,boolean loopUpStyle) {
        EpocLogger.debug("sendEmail: Start");
        // subaction is null, so only action=sendemail and the payload are sent; loopUpStyle picks
        // query parameters or headers for them.
        CsUtilityRequest emailRequest = new CsUtilityRequest("csutility", "sendemail",null, payload,loopUpStyle);
        // Tagged with RESPONSE_GET_EMAIL_RESULT as its id.
        DirectoryResponse response = new DirectoryResponse(this.callbackHandler, DirectoryResponseType.RESPONSE_GET_EMAIL_RESULT);

        EpocLogger.debug("sendEmail: invokeWebService");
        this.callbackHandler.invokeWebService(emailRequest, response);
    }

}
