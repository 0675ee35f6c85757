/*
 * Sends commercial web-service requests through the inherited task executor and reports each
 * outcome to one ResponseCallback. A request goes in through invokeWebService as a
 * BufferedHttpTask. On success, deliverResult lets the response object parse itself and passes on
 * the code it returns. On failure, deliverError or the submit catch block maps the exception to a
 * network or general error code. When a callback is set, each path ends in notifyCallback, which
 * subclasses can override.
 */
package com.melsanex.commercial.service;

import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.commercial.ErrorCode;
import com.melsanex.commercial.service.response.ResponseProcessor;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.AbstractHttpTask;
import com.melsanex.net.engine.BufferedHttpTask;
import com.melsanex.net.engine.HttpRequest2;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.engine.TaskExecutor;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class CommercialNetworkService extends TaskExecutor {

	private ResponseCallback callback;

	public CommercialNetworkService(ResponseCallback callback) {

        super();
        
        // the default user agent is read once from a throwaway WebView
        if(AbstractHttpTask.userAgent == null) {
			WebView theWeb = new WebView(Epoc.getAppContext());
			// The static field is shared by every AbstractHttpTask, so once it is set, later
			// services skip creating a WebView.
			AbstractHttpTask.userAgent = theWeb.getSettings().getUserAgentString();
			theWeb.destroy();
		}
				
		this.callback = callback;
	}

	private boolean isNetworkError(Throwable e) {
		// Compares exact classes rather than using instanceof, so subclasses of these types do not
		// match; a SocketTimeoutException, for example, maps to the general error code.
		return e.getClass() == SocketException.class
				|| e.getClass() == IOException.class
				|| e.getClass() == UnknownHostException.class
				|| e.getClass() == IllegalStateException.class
				|| e.getClass() == ConnectTimeoutException.class
				|| e.getClass() == ConnectException.class
				|| e.getClass() == HttpHostConnectException.class;
	}

	@Override
	public void deliverResult(HttpResponse2 result) 
    {
    	// The response given with the request must implement ResponseProcessor or this cast
    	// throws; parsing runs even when no callback is set.
    	ResponseProcessor responseProcessor = (ResponseProcessor)result;
    	ErrorCode errocode = responseProcessor.processResponse();

    	if(callback != null) {
            notifyCallback(callback, result, errocode);
        }
    }

	@Override
	public void deliverError(HttpResponse2 result) {
		if (callback != null) {
			Throwable responseError = result.getError();
			ErrorCode errorCode = toErrorCode(responseError);

			// The exception's message, when present, replaces the constant's shared text before
			// the callback sees it.
			if (responseError.getMessage() != null) {
				errorCode.setMsg(responseError.getMessage());
			}

			notifyCallback(callback, result, errorCode);
		}
	}

	protected ErrorCode toErrorCode(Throwable t) {
		ErrorCode errorCode = ErrorCode.EpocGeneralError;

		if (isNetworkError(t)) {
			errorCode = ErrorCode.EpocEssNetworkError;
		}

		return errorCode;
	}

	public void invokeWebService(HttpRequest2 request, HttpResponse2 response) {

		try {

			EpocLogger.debug("Commercial web service request --> env: "
					+ request.getAuthority() + " version: " + request.getPath());
			// Only exceptions thrown while building the log line or submitting the task are caught
			// below; they get the same mapping as in deliverError.
			submit(new BufferedHttpTask(request, response));

		} catch (Exception e) {

			EpocLogger.error(this,
					"CommercialNetworkService.invokeWebService exception:"
							+ e.getMessage());

			if (callback != null) {

				ErrorCode errorCode = toErrorCode(e);
				if (e.getMessage() != null) {
					errorCode.setMsg(e.getMessage());
				}

				notifyCallback(callback, response, errorCode);
			}
		}
	}

	protected void notifyCallback(ResponseCallback callback,
			HttpResponse2 response, ErrorCode errorCode) {
		callback.onResult(response, errorCode);
	}
}
