/*
 * Wraps one HTTP request around an EPOCDownloadManager. A factory sets the URL, method and body,
 * then makeSynchronousRequest or startAsynchronousRequest builds a download descriptor and
 * registers this object as the manager's delegate. The manager reports back through handleResponse
 * and handleError, which store the body, content type and status code and pass a Completed or
 * Failed event to the optional EPOCWebServiceInvocationDelegate. cancelAsynchronousRequest sends a
 * Canceled event instead. The response accessors decode the stored bytes as text or JSON
 * afterwards.
 */
package com.melsanex.epocweb;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCJSONUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.epocweb.EPOCWebServiceInvocationDelegate.EPOCWebServiceInvocationEventType;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EPOCWebServiceInvocation implements EPOCDownloadManagerDelegate {
    public static final String kHTTPRequestMethodGET = "GET";
    public static final String kHTTPRequestMethodHEAD = "HEAD";
    public static final String kHTTPRequestMethodPOST= "POST";
    public static final String kHTTPRequestMethodPUT = "PUT";


    int tag;
    int timeoutInterval;
    byte[] postData;
    byte[] responseData;
    String responseStringEncoding;
    String tagText;
    String contentType;
    EPOCWebServiceInvocationDelegate delegate;
    URL url;
    String method;
    boolean isCancelable;
    EPOCDownloadManager manager;
    boolean rdp;
    int numberOfRetries;
    /**
     * Stays 0 until a response, or an error carrying a response, arrives, and is reset to 0 on
     * cancel.
     */
    int httpStatusCode;

    private EPOCWebServiceInvocation(URL url, String method, byte[] postData)
    {
        // timeoutInterval is handed to EPOCDownloadDescriptor.downloadDescriptor each time a
        // request starts.
        timeoutInterval = 30000;
        responseData = null;
        responseStringEncoding = "UTF-8";
        isCancelable = false;
        manager = null;
        this.url = url;
        this.method = method;
        this.postData = postData;
        this.rdp = true;
        this.httpStatusCode = 0;
     }

    public static EPOCWebServiceInvocation invocationWithURL(URL url, String method, byte[] postData)
    {
        EPOCWebServiceInvocation invocation = new EPOCWebServiceInvocation(url, method, postData);

        return invocation;
    }


    /**
     * method must be non-null. Only POST serialises the map into a UTF-8 JSON body via
     * EPOCJSONUtils. For any other method the map is dropped, with a debug log when it is
     * non-null, and the request has no body.
     */
    public static EPOCWebServiceInvocation invocationWithURL(URL url, String method, HashMap<String, Object> postParamDictionary)
    {
        byte[] postData = null;

        if (method.equals("POST")) {
            String s = EPOCJSONUtils.JSONRepresentationAsString(postParamDictionary);
            try {
                postData = s.getBytes("UTF8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                postData = null;
            }
        } else if (postParamDictionary != null) {

            EPOCLogger.d("EPOCWebServiceInvocation: POST params should not be passed for method " + method);
        }

        return invocationWithURL(url, method, postData);
    }

    public static EPOCWebServiceInvocation invocationWithURL(URL url)
    {
        // The byte[] cast picks that overload, since a bare null would be ambiguous between byte[]
        // and HashMap.
        return invocationWithURL(url, kHTTPRequestMethodGET, (byte[]) null);
    }

    public void setTimeoutInterval(int timeout)
    {
        timeoutInterval = timeout;
    }

    /**
     * Uses tagText when it is set, otherwise the numeric tag; for example, tag 7 gives "7", and an
     * untouched tag gives "0".
     */
    public String tagText()
    {
        return (tagText != null) ? tagText : ""+tag;
    }

    /**
     * Decodes with responseStringEncoding, UTF-8 unless changed; null comes back for an
     * unsupported encoding name or when no response data is held.
     */
    public String responseString()
    {
        if (responseData == null) {
            return null;
        }
        String s;
        try {
            s = new String(responseData, responseStringEncoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            s = null;
        }
        return s;
    }

    /**
     * Unlike responseString, this does not check responseData for null, so call it only after data
     * has arrived.
     */
    public String responseStringWithEncoding(String encoding)
    {
        String s;
        try {
            s = new String(responseData, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            s = null;
        }
        return s;
    }


    /**
     * Returns null when there is no body, the encoding is unsupported, or the text is not a JSON
     * object; parse errors are printed, not thrown.
     */
    public JSONObject responseJSONObject()
    {
        String s = responseString();
        if (s == null) {
            return null;
        }
        JSONObject o = null;
        try {
             o = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Builds a fresh descriptor and manager on every call and wires this object in as delegate, so
     * the callbacks below receive the outcome. An error recorded on the descriptor after
     * download() returns is rethrown as EPOCException; otherwise download()'s own result is
     * returned.
     */
    public boolean makeSynchronousRequest() throws EPOCException {
        EPOCDownloadDescriptor descriptor = EPOCDownloadDescriptor.downloadDescriptor(timeoutInterval);
        descriptor.url = url;
        descriptor.postData = postData;

        manager = EPOCDownloadManager.downloadManager();
        manager.downloadDescriptor = descriptor;
        manager.delegate = this;
        boolean bRet = manager.download();

        if (manager.downloadDescriptor.error != null) {
            throw new EPOCException(manager.downloadDescriptor.error, "Network call error", 3, getClass().getName(), "makeSynchronousRequest");
        }
        return bRet;
    }

    private void notifyDelegateWithEventType(EPOCWebServiceInvocationEventType eventType, Throwable error)
    {
        if (delegate != null) {
            delegate.invocationDidFinish(this, eventType, error);
        }
    }

    /**
     * Marks the request cancelable before handing it to the manager's background thread. Results
     * arrive later through the delegate callbacks, so the response accessors reflect this request
     * only after a Completed event.
     */
    public void startAsynchronousRequest()
    {
        isCancelable = true;
        EPOCDownloadDescriptor descriptor = EPOCDownloadDescriptor.downloadDescriptor(timeoutInterval);
        descriptor.url = url;
        descriptor.postData = postData;
        manager = EPOCDownloadManager.downloadManager();
        manager.downloadDescriptor = descriptor;
        manager.delegate = this;
        manager.downloadOnThread();
    }

    /**
     * The Canceled event is sent and the status is reset whether or not a request was running.
     * manager.cancelDownload is reached only after startAsynchronousRequest has set isCancelable.
     */
    public void cancelAsynchronousRequest()
    {
        if (isCancelable) {
            if (manager != null)
            {
                manager.cancelDownload();
            }
            EPOCLogger.d("EPOCWebServiceInvocation: "+tagText()+": cancel invoked while the HTTP request was active.  Just canceled the HTTP request.");

        } else {
            EPOCLogger.d("EPOCWebServiceInvocation: "+tagText()+": cancel invoked while the HTTP request was NOT active.");

        }
        httpStatusCode = 0;

        notifyDelegateWithEventType(EPOCWebServiceInvocationEventType.EPOCWebServiceInvocationEventTypeCanceled, null);
    }

    /**
     * Progress callbacks are ignored; only the final response or error is used.
     */
    @Override
    public void updatedDownloadSize(int size) {

    }

    @Override
    public void updatedDownloadProgress(float progress) {

    }

    /**
     * Stores the body, content type and status before notifying, so the delegate can already read
     * responseString or responseJSONObject inside invocationDidFinish.
     */
    @Override
    public void handleResponse(EPOCResponse response, String contentType) throws Exception {
        responseData = response.getData();
        this.contentType =  contentType;
        httpStatusCode = response.statusCode;
        notifyDelegateWithEventType(EPOCWebServiceInvocationEventType.EPOCWebServiceInvocationEventTypeCompleted, null);
    }

    @Override
    public void handleError(EPOCResponse response) {
        httpStatusCode = response.statusCode;
        notifyDelegateWithEventType(EPOCWebServiceInvocationEventType.EPOCWebServiceInvocationEventTypeFailed, response.getError());
    }

    /**
     * Unlike the response variant, this leaves httpStatusCode at its previous value.
     */
    @Override
    public void handleError(Throwable error) {
        notifyDelegateWithEventType(EPOCWebServiceInvocationEventType.EPOCWebServiceInvocationEventTypeFailed, error);
    }



}
