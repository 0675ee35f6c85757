/*
 * Runs one HTTP request described by a WebRequest on the thread that calls run, and reports the
 * outcome to an HttpTaskListener. run builds the client and URI, turns the request into a GET or a
 * POST, and executes it. For status 200, 206 or 401 it streams the body through readData, which
 * buffers it, stores it in the task's WebResponse and calls onSuccess. Other statuses and caught
 * exceptions are stored as the WebResponse error and sent to onFailure. Cancellation is
 * cooperative: cancel sets a flag that readData checks between chunks.
 */
package com.melsanex.epocweb;

import android.database.sqlite.SQLiteDiskIOException;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCNetException;
import com.melsanex.epocexception.EPOCSyncException;
import com.melsanex.epocexception.EPOCUnsupportedResponseCodeException;
import com.melsanex.logging.EpocLogger;
import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class HttpTask implements Runnable {
	/**
	 * Set only by cancel and never cleared, so a cancelled task stays inactive.
	 */
	protected boolean cancelled = false;
	protected WebRequest request;
	protected HttpTaskListener listener;
	protected DefaultHttpClient client;
	protected HttpResponse response;
	/**
	 * One WebResponse per task, created in the constructor and handed to both onSuccess and
	 * onFailure, so status code, body and error all land on the same object.
	 */
	protected WebResponse result;
	protected URI uri;

	/**
	 * Set just before execute; readData subtracts it to get the request plus response time it
	 * logs.
	 */
	protected long startTime;
	/**
	 * Shared by all tasks; sent only when the request asks for it and this has been set.
	 */
	public static String userAgent;

	public HttpTask(WebRequest request, HttpTaskListener listener) {
		this.request = request;
		this.listener = listener;
		result = new WebResponse();
	}

	public void cancel() {
		cancelled = true;
	}

	/**
	 * A task with no listener counts as inactive, so readData stops after its first chunk;
	 * otherwise the listener decides whether work continues.
	 */
	protected boolean isActive() {
		if (cancelled)
			return false;

		if (listener != null)
			return listener.isActive();

		return false;
	}

	protected void notifyFailure(WebResponse result) {
		if (listener != null) listener.onFailure(result);
	}

	/**
	 * Declared to throw so readData can log a listener failure and rethrow it to run, which then
	 * reports it through onFailure.
	 */
	protected void notifySuccess(WebResponse result, String contentType) throws Exception {
		if (listener != null) listener.onSuccess(result, contentType);
	}

	public boolean isGzipEnabled()
	{
		return request.isGzipEnabled();
	}
	
	/**
	 * Builds the client only once; later calls keep the first client and its timeouts. Both
	 * timeouts come from the same WebRequest value in milliseconds, and HttpClient treats 0 as no
	 * timeout.
	 */
	protected void initClient()
	{
		if (client != null) return;
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, request.getConnectTimeout());
		HttpConnectionParams.setSoTimeout(params, request.getReadTimeout());
		// For https URLs, a registry holding only the https scheme on port 443 backs a
		// single-connection manager, and the route planner uses that same registry.
		if (request.getUrlString().startsWith("https")) {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(
					new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ClientConnectionManager connectionManager = new SingleClientConnManager(params, schemeRegistry);
			client = new DefaultHttpClient(connectionManager, params);
			client.setRoutePlanner(new DefaultHttpRoutePlanner(schemeRegistry));
		}
		else
		{
			client = new DefaultHttpClient(params);         
		}
		
		// With gzip on, the request interceptor asks for gzip unless Accept-Encoding is already
		// set, and the response interceptor swaps in a decompressing entity when any
		// Content-Encoding element is gzip.
		if (isGzipEnabled())
		{
			client.addRequestInterceptor(new HttpRequestInterceptor() {
				public void process(
						final HttpRequest request,
						final HttpContext context) throws HttpException, IOException {
					if (!request.containsHeader("Accept-Encoding")) {
						request.addHeader("Accept-Encoding", "gzip");
					}
				}
			});

			client.addResponseInterceptor(new HttpResponseInterceptor() {

				public void process(final HttpResponse response, final HttpContext context) throws HttpException, IOException {
					HttpEntity entity = response.getEntity();
					if (entity == null) return;
					Header contentEncoding = entity.getContentEncoding();
					if (contentEncoding != null) {
						HeaderElement[] codecs = contentEncoding.getElements();
						for (int i = 0; i < codecs.length; i++) {
							if (codecs[i].getName().equalsIgnoreCase("gzip")) {
								response.setEntity(new GzipResponseEntity(response.getEntity()));
								return;
							}
						}
					}
				}
			});
		}

	}

	/**
	 * Each getContent call wraps a fresh stream from the inner entity in a GZIPInputStream, while
	 * the length and other metadata still come from the compressed entity.
	 */
	static class GzipResponseEntity extends HttpEntityWrapper {
		public GzipResponseEntity(HttpEntity entity)
		{
			super(entity);
		}

		@Override
		public InputStream getContent() throws IOException,
		IllegalStateException
		{
			return new GZIPInputStream(wrappedEntity.getContent());
		}
	}

	/**
	 * Reads the whole body into memory in 8 KB chunks and reports progress as a fraction of
	 * contentLength. Example: with contentLength 20000, after the first 8192 bytes onProgress gets
	 * 0.4096. A zero or negative length skips progress. The clamp to 1 covers bodies longer than
	 * the declared length, such as gzip bodies whose declared length is the compressed size.
	 */
	protected void readData(InputStream istream, long contentLength, String contentType) throws Exception {
		byte[] buffer = new byte[8 * 1024];
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		int length = 0;
		int bytesRead = 0;

		// The listener gets the declared length, cast to int, before any bytes arrive; an unknown
		// length arrives as a negative value.
		if (listener != null) listener.onContentLength((int)contentLength);

		while ((length = istream.read(buffer)) != -1) {

			// A cancelled task or an inactive listener drops the partial body and returns without
			// calling either onSuccess or onFailure.
			if (!isActive()) {
				outputStream.close();
				return;
			}

			bytesRead += length;
			outputStream.write(buffer, 0, length);
			if (listener != null && contentLength > 0) listener.onProgress(Math.min(1f, (float)bytesRead/(float)contentLength));
		}
		outputStream.flush();
		byte[] body = outputStream.toByteArray();
		outputStream.close();

		// A zero-byte body is an error even with status 200; the exception reaches run's catch and
		// becomes onFailure.
		if (body.length == 0) {
			EpocLogger.error("Empty Resource read from uri: " + this.request.getUrlString());
			throw new EPOCNetException("Empty Resource - download failed to retrieve any data.", 1, HttpTask.class.getName(), "readData");
		}

		result.setBody(body);

		if (request.debugLog)
		{
			long elapsed = System.currentTimeMillis() - startTime;
			// Kilobytes per second: 51200 bytes over 2000 ms gives 50 KB / 2 s = 25 KB/sec.
			float bandwidth = ((float)body.length/(float)1024) / ((float)elapsed/(float)1000);

			// Decoded with the platform default charset, for the log only.
			String data = new String(body);

			// Unless full logging is on, text over 256 characters is cut to its first 255 plus a
			// marker.
			if ((data.length() > 256) && (!request.fullBodyLog))
				data = data.substring(0, 255) + "<<TRUNCATED>>";

			StringBuilder s = new StringBuilder();
			s.append("+---------- HTTP RESPonse Details <-------##" + "\n");
			s.append("|           Request ID: " + request.getRequestId() + "\n");
			s.append("|         Content type: " + contentType + "\n");
			s.append("|        Response size: " + body.length + " bytes"+ "\n");
			s.append("|       Req + Rsp time: " + elapsed + " ms"+ "\n");
			s.append("|    Approx. bandwidth: " + bandwidth + " KB/sec"+ "\n");
			s.append("|        Response Data: " + data + "  " + "\n");
			s.append("+------------------------------------------" + "\n");
			EpocLogger.verbose(s.toString());
		}

		// Success is reported only after the body is stored and logged.
		try {
			notifySuccess(result, contentType);
		} catch (Exception e) {
			EpocLogger.error(this,
			                  "EPOCHttpTask.readData() EXCEPTION!!!!!!!!!!!!!!!");
			throw e;
		}
	}

	/**
	 * URI.create throws IllegalArgumentException on a malformed URL string, and run reports that
	 * through its Throwable branch.
	 */
	protected void initUri() throws Exception {
		this.uri = URI.create(request.getUrlString());
	}

	/**
	 * Runs synchronously on the calling thread, from client setup through the final listener
	 * callback.
	 */
	@Override
	public void run() {

		HttpUriRequest httpRequest = null;

		String contentType = null;
		try {

			initClient();
			initUri();

			HttpEntity entity = null;

			String postBodyString = "";

			// Any method other than exactly GET is sent as POST.
			if (request.getMethod().equals("GET")) {
				httpRequest = new HttpGet(uri);
			} else {

				List<BasicNameValuePair> kvPairs = request.getPostParams();
				HttpPost posting = new HttpPost(uri);

				// Non-empty form parameters take precedence over the raw body; the raw body is
				// used only when the list is null or empty.
				if (kvPairs != null && kvPairs.size() > 0) {
					try {
						entity = new UrlEncodedFormEntity(kvPairs);
					} catch (UnsupportedEncodingException e) {
						EpocLogger.error(e);
						result.setError(e);
						notifyFailure(result);
					}
					// Builds a log-only text of name:value pairs joined with no separator, so a=1
					// and b=2 give a:1b:2.
					StringBuilder sb = new StringBuilder();
					Iterator<BasicNameValuePair> itr = kvPairs.iterator();
					while (itr.hasNext()) {
						BasicNameValuePair bnvp = itr.next();
						sb.append(bnvp.getName() + ":" + bnvp.getValue());
					}
					postBodyString = sb.toString();
				} else {
					byte[] body = request.getBody();
					entity = new ByteArrayEntity(body);
					postBodyString = new String(body, "UTF-8");
				}
				// The Content-Type is form-encoded both for form parameters and for raw bytes.
				posting.addHeader("Content-Type",
						"application/x-www-form-urlencoded");
				// setHeader replaces any earlier RDP header; WebRequest defaults the value to
				// true.
				posting.setHeader("RDP", request.getRdpHeader());
				posting.setEntity(entity);
				httpRequest = posting;
			}

			if (request.isSendUserAgent() && userAgent != null)
				httpRequest.addHeader("User-Agent",userAgent);

			if (request.debugLog)
			{
				EpocLogger.debug("epoc/web/EPOCHttpTask");
				StringBuilder s = new StringBuilder();
				s.append("+---------- HTTP REQuest Details ##-------> " + "\n");
				s.append("|    Requesting: " + httpRequest.getURI().toString()+ "\n");
				s.append("|    Request ID: " + request.getRequestId() + " <-- use to match up to response details\n");
				s.append("|        Method: " + request.getMethod() + "\n");

				Header[] headers = httpRequest.getAllHeaders();
				for (Header h : headers)
					s.append("|      Header: " + h.getName() + ": " + h.getValue() + "\n");

				// GET logs the GET parameter list and other methods log the POST list; this check
				// ignores case.
				List<BasicNameValuePair> kvPairs = request.getMethod().equalsIgnoreCase("GET") ?
						request.getGetParams() : request.getPostParams();
				Iterator<BasicNameValuePair> itr = kvPairs == null ? null : kvPairs.iterator();
				while (itr != null && itr.hasNext()) {
					BasicNameValuePair bnvp = itr.next();
					s.append("|        Parameter: " + bnvp.getName() + " = " + bnvp.getValue() + "\n");
				}
				if (request.getMethod().equals("POST"))
					s.append(postBodyString + "\n");
				s.append("+------------------------------------------\n");
				EpocLogger.verbose(s.toString());
			}

			// Timing starts here, so the logged time covers execution and the body read but not
			// request setup.
			startTime = System.currentTimeMillis();
			long contentLength = 0;

			response = FirebasePerfHttpClient.execute(client, httpRequest);
			int status = response.getStatusLine().getStatusCode();
			result.setStatusCode(status);

			// A 401 is read like a success, so its body reaches onSuccess with 401 as the result's
			// status code.
			if ((status == 200) || (status == 206) || status == 401) {
				contentLength = response.getEntity().getContentLength();

				InputStream is = response.getEntity().getContent();
				Header type = response.getEntity().getContentType();

				if (type != null)
					contentType = type.getValue();

				try
				{
					readData(is, contentLength, contentType);
					// The stream is closed only after a full read; on any error the abort in
					// finally releases the connection.
					is.close(); 
					
				}
				catch (IOException ioe) {
					// Network and other I/O errors differ only in the log line; both store the
					// error and notify failure.
					if(EPOCException.isNetworkError(ioe))
					{
						EpocLogger.error(this,
								"0) !!!!!******!!!!!! Error in http request - Network Exception", ioe);

						result.setError(ioe);
						notifyFailure(result);
					}
					else
					{
					EpocLogger.error(this, "1) !!!!!******!!!!!! run method exception: " +  ioe);
					result.setError(ioe);
					notifyFailure(result);
					}
				} catch (Exception e) {
					// Covers non-I/O failures from readData, including the empty-body exception
					// and anything the listener's onSuccess throws.
					EpocLogger.error(this, "run method, exception while read data: " + e);
					EpocLogger.error(this, "2) !!!!!******!!!!!!******!!!!!!******!!!!!!******!!!!!!******");
					EpocLogger.error(e);
					result.setError(e);
					notifyFailure(result);
				}
			} else {
				// A 404 becomes a sync exception with code 10; any other status not read above
				// becomes an unsupported-code exception carrying that status.
				if (status == 404) {
					EpocLogger.error("Network 404 Error for: " + httpRequest.getURI().toString());
					result.setError(new EPOCSyncException(10, "404 Error for " + httpRequest.getURI(), getClass().getName(), "run"));
					notifyFailure(result);
				}
				else
				{
				 result.setError(new EPOCUnsupportedResponseCodeException(status, "Response status code (" + status + ") not supported: " + httpRequest.getURI()));
				 notifyFailure(result);
				}    				
					
			}
		} 
		catch (SQLiteDiskIOException e1) {
			// Caught before Throwable, which would otherwise take it; it is logged with its
			// message and reported the same way.
			EpocLogger.error(this, e1.getMessage());
			EpocLogger.error(this, "!! AbstractHttpTask.run() - handleError(exception)!");
			EpocLogger.error(this, "3) !!!!!******!!!!!!******!!!!!!******!!!!!!******!!!!!!******");
			result.setError(e1);
			notifyFailure(result);
		} 		
		catch (Throwable t1) {
			// Network, storage and other errors are told apart only for logging; each stores the
			// throwable and notifies failure.
			if(EPOCException.isNetworkError(t1))
			{
				EpocLogger.error(this,
						"4) !!!!!******!!!!!! Error in http request - Network Exception", t1);

				result.setError(t1);
				notifyFailure(result);				
			}
			else if(EPOCException.isStorageError(t1))
			{
				EpocLogger.error(this,
						"5) !!!!!******!!!!!! Error in http request - out of space Exception", t1);

				result.setError(t1);
				notifyFailure(result);				
			}
			else
			{
			EpocLogger.error(this, "6) !!!!!******!!!!!! Error in http request",
					t1);

			result.setError(t1);
			notifyFailure(result);
			}
			
		} finally {
			// Runs on every path, including after a successful read, so the connection is
			// released; a failing abort is only logged.
			if (httpRequest != null) {
				try {
					httpRequest.abort();
				} catch (Exception e) {

					EpocLogger.error(e);
				}
			}
		}
	}
}
