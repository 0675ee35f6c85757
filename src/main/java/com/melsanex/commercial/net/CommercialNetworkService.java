/*
 * Sends commercial web-service requests through the shared HTTP engine and reports each outcome to
 * one optional WebServiceInvocationListener. Each request becomes a BaseHttpTask that either runs
 * on the calling thread or is queued on the inherited executor, and the engine then calls
 * taskExecuted or taskFailed. On success the response parses itself into an error code. Failures
 * and thrown exceptions are mapped to a network or general error code before the listener is told.
 */
package com.melsanex.commercial.net;

import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.response.CommercialResponseInterface;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.AbstractHttpTask;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.BaseHttpTask;
import com.melsanex.net.engine.Request;
import com.melsanex.net.engine.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class CommercialNetworkService extends AbstractNetworkService {

	private WebServiceInvocationListener listener = null;

	public CommercialNetworkService(WebServiceInvocationListener listener) {
		// The user-agent string is static and shared by every HTTP task, so it is read once from a
		// temporary WebView, which is destroyed straight away to free its resources.
		if (AbstractHttpTask.userAgent == null) {
			WebView wv = new WebView(Epoc.getAppContext());
	        AbstractHttpTask.userAgent = wv.getSettings().getUserAgentString();
	        wv.destroy();
		}
        this.listener = listener;
	}

	public void invokeWebService(Request request, Response response, boolean synchronously) {
        try {
    		EPOCLogger.d("Commercial web service request --> env: " + request.getHost()
    				+ " version: " + request.getEndpoint());
    		
    		BaseHttpTask task = new BaseHttpTask(request, response);
    		// When synchronous, the task runs on the caller's thread and this method returns only
    		// after it finishes; otherwise it returns as soon as the task is queued.
    		if(synchronously) {
    			task.run();
    		} else {
    			enqueueTask(task);
    		}
        } catch (Exception e) {
            EPOCLogger.e(this, "CommercialNetworkService.invokeWebService exception:" + e.getMessage());
            if (this.listener != null) {
    			// The message is copied only when non-null, as in taskFailed, which keeps the
    			// code's own message in that case.
    			EpocCommercialErrors.EpocEssErrorCode error = getErrorCode(e);
    			if (e.getMessage() != null) {
    				error.setMsg(e.getMessage());
    			}
            	notifyListenerInvocationFinished(listener, response, error);
            }
        }
	}
	
	@Override	
	public void taskExecuted(Response response) {
		// Any response given to this service must implement CommercialResponseInterface, or this
		// cast throws ClassCastException; processResponse runs even when no listener is attached.
		CommercialResponseInterface commResponse = (CommercialResponseInterface)response;
        EpocCommercialErrors.EpocEssErrorCode error = commResponse.processResponse();
		if (this.listener != null) {
			notifyListenerInvocationFinished(listener, response, error);
		}
    }
    
	@Override
	public void taskFailed(Response response) {
		if (this.listener != null) {
			Throwable t = response.getError();
        	EpocCommercialErrors.EpocEssErrorCode networkError = getErrorCode(t);
        	if(t.getMessage() != null) {
        		networkError.setMsg(t.getMessage());
        	}
        	notifyListenerInvocationFinished(listener, response, networkError);
		}
	}
	
    /**
     * Starts from EpocGeneralError and switches to EpocEssNetworkError only for the types
     * isNetworkError accepts; for example UnknownHostException gives the network code and
     * NullPointerException gives the general one.
     */
    protected EpocCommercialErrors.EpocEssErrorCode getErrorCode(Throwable thrown) {
    	EpocCommercialErrors.EpocEssErrorCode networkError = EpocCommercialErrors.EpocEssErrorCode.EpocGeneralError;
        if (this.isNetworkError(thrown)) {
            networkError = EpocCommercialErrors.EpocEssErrorCode.EpocEssNetworkError;
        }
		return networkError;
    }
    
    protected void notifyListenerInvocationFinished(WebServiceInvocationListener listener, Response response, EpocCommercialErrors.EpocEssErrorCode networkError) {
    	listener.invocationDidFinish(response, networkError);
    }
    
    private boolean isNetworkError(final Throwable t) {
    	// Compares exact runtime classes instead of using instanceof, so an unlisted subclass such
    	// as SocketTimeoutException counts as a general error.
    	return (t.getClass() == SocketException.class
        		|| t.getClass() == IOException.class
        		|| t.getClass() == UnknownHostException.class
        		|| t.getClass() == IllegalStateException.class
				|| t.getClass() == ConnectTimeoutException.class
				|| t.getClass() == ConnectException.class
				|| t.getClass() == HttpHostConnectException.class);
    }
}
