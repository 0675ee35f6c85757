/*
 * Performs one HTTP GET or POST described by an EPOCRequest with the Apache HttpClient and reports
 * the outcome to an EPOCHttpTaskDelegate. run() builds the client with optional gzip interceptors,
 * turns the request into an HttpGet or HttpPost, logs it, executes it, and for a 200 or 206 reads
 * the whole body into memory through readData, which then passes it to the delegate's
 * handleResponse. Other status codes and thrown exceptions are stored on the shared EPOCResponse
 * and reported through handleError. The canceled flag and the delegate's continueTask are checked
 * between buffer reads so a transfer can stop early.
 */
package com.melsanex.epocweb;

import android.database.sqlite.SQLiteDiskIOException;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCNetException;
import com.melsanex.epocexception.EPOCSyncException;
import com.melsanex.epocexception.EPOCUnsupportedResponseCodeException;
import com.melsanex.epocutil.EPOCLogger;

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
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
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

public class EPOCHttpTask implements Runnable {
	public static final int MESSAGE_UPDATE = 99382;
	protected EPOCHttpTaskDelegate delegate;
	/**
	 * Volatile so a cancel() from another thread is seen by the reading loop in readData.
	 */
	protected volatile boolean canceled = false; 
	protected URI uri;
	protected String url;
	protected EPOCRequest request;
	protected EPOCResponse response;
	protected HttpResponse httpResponse;
	protected DefaultHttpClient httpClient;
	protected long startTime;


	//Constructor
	public EPOCHttpTask(EPOCRequest request, EPOCHttpTaskDelegate delegate) {
		this.request = request;
		this.delegate = delegate;
		// One EPOCResponse per task; run() fills in its status code, data or error and passes the
		// same object to every callback.
		this.response = new EPOCResponse();
	}

	public void cancel() {
		canceled = true;
	}

	public EPOCRequest getRequest() {
		return this.request;
	}

	public boolean supportsGZipEncoding() {
		return request.supportGZip();	
	}

	protected void setupConnection() throws Exception {				

		uri = URI.create(request.getUri());		
	}	

	/**
	 * Builds the client once per task; both timeouts come from the request's single
	 * timeoutInterval. For https URLs a registry holding only the https scheme on port 443 backs a
	 * single-connection manager.
	 */
	protected void initHttpClient() {
		if  (httpClient == null) {		
			HttpParams httpParameters = new BasicHttpParams();
			// Set connect timeout
			HttpConnectionParams.setConnectionTimeout(httpParameters, request.getHttpConnectionTimeout());
			// Set read timeout
			HttpConnectionParams.setSoTimeout(httpParameters, request.getSocketTimeout());

			if(request.getUri().startsWith("https")){
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				
				httpClient = new DefaultHttpClient(new SingleClientConnManager(httpParameters, schemeRegistry), httpParameters);
				httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(schemeRegistry));
			}
			else{
				httpClient = new DefaultHttpClient(httpParameters);
			}

			// When gzip is on, requests advertise gzip unless an Accept-Encoding header is already
			// present, and a response whose Content-Encoding lists gzip gets its entity wrapped so
			// reads return decompressed bytes; the length reported by the wrapper is still that of
			// the compressed body, which is why progress is clamped in readData.
			if (supportsGZipEncoding()) {

				httpClient.addRequestInterceptor(new HttpRequestInterceptor() {

					public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {					
						if (!request.containsHeader("Accept-Encoding")) {
							request.addHeader("Accept-Encoding", "gzip");
						}
					}					
				});				

				httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
					public void process(final HttpResponse response, final HttpContext context) throws HttpException, IOException {
						HttpEntity entity = response.getEntity();
						if (entity == null) return;
						Header ceheader = entity.getContentEncoding();
						if (ceheader != null) {
							HeaderElement[] codecs = ceheader.getElements();
							for (int i = 0; i < codecs.length; i++) {
								if (codecs[i].getName().equalsIgnoreCase("gzip")) {
									response.setEntity(new GzipDecompressingEntity(response.getEntity())); 
									return;
								}
							}
						}
					}
				});
			}
		}
	}	

	protected void handleResponse(EPOCResponse response, String contentType) throws Exception {
		if (delegate!= null) {
			delegate.handleResponse(response, contentType);
		}
	}

	protected void handleError(EPOCResponse response) {
		if (delegate!= null) {
			delegate.handleError(response);
		}
	}

	protected boolean continueTask() {
		// Parses as (!canceled && delegate != null) ? delegate.continueTask() : false, so a task
		// without a delegate stops at its first chunk of data.
		return !canceled && delegate!= null ? delegate.continueTask() : false;
	}


	/**
	 * Reads the stream to its end in 8 KB chunks into memory and only then hands the full byte
	 * array to the delegate.
	 */
	protected void readData(InputStream input,long contentLength, String contentType) throws Exception {
		int BUFFER_SIZE = 8192;
		byte[] buffer = new byte[BUFFER_SIZE];
		int len;
		int total = 0;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		if (delegate != null) {
			// contentLength is -1 when the server sends no length, and the cast passes that
			// through as the size.
			delegate.updateDownloadSize( (int)contentLength);
		}

		while (true) {

			len =  input.read(buffer);

			if (len ==   -1) {
				break;
			}

			// Checked after each successful read, so a cancel discards the bytes read so far and
			// returns without calling either handleResponse or handleError.
			if (continueTask() == false) {
				baos.close();
				return;
			}    	

			total += len;
			baos.write(buffer, 0, len);

			// Progress is only reported for a known length and is clamped to 1; for example 4096
			// of 16384 bytes gives 0.25.
			if (delegate != null && contentLength > 0) {
				delegate.updateDownloadProgress(Math.min(1f, (float)total/(float)contentLength));
			}
		}

		baos.flush();
		byte[] data = baos.toByteArray();
		baos.close();

		// An empty body counts as a failure: the exception is caught in run() and reported through
		// handleError, so the delegate's handleResponse never gets empty data from here.
		if (data.length == 0) { 
			EPOCLogger.e("Empty Resource read from uri: " + request.getUri());
			throw new EPOCNetException("Empty Resource - download failed to retrieve any data.",1,getClass().getName(),"readData");
		}
		else {

			response.setData(data);

			// Debug stuff
			if(request.printExtendedDebuggingInfo) {
				long endTime = System.currentTimeMillis();
				long timeMs = endTime - this.startTime;
				// startTime is set just before execute in run(), so this span covers sending the
				// request and reading the whole response.
				float timeSec = (float)timeMs / 1000.0f;
				float bandwidthKB = ((float)data.length / 1024.0f) / timeSec;


				String responseDataString = new String(data);
				// Unless printAllResponseString is set, bodies longer than 256 characters are cut
				// to their first 255 and marked as truncated.
				if(responseDataString.length() > 256 && !request.printAllResponseString) {
					responseDataString = responseDataString.substring(0,255);
					responseDataString += "<<TRUNCATED>>";
				}

				String s = "";
				s += "|           Request ID: " + request.getLoggingId() + "\n";
				s += "|         Content type: " + contentType + "\n";
				s += "|        Response size: " + data.length + " bytes\n"; 
				s += "|       Req + Rsp time: " + timeMs + " ms\n";
				s += "|    Approx. bandwidth: " + bandwidthKB + " KB/sec\n"; 
				s += "|        Response Data: " + responseDataString + "  ";

				EPOCLogger.v("+---------- HTTP RESPonse Details <-------##\n" +
						s + "\n" +
						"+------------------------------------------\n");
			}


			// Exceptions from the delegate are logged and rethrown so that run() turns them into a
			// handleError call.
			try {
				handleResponse(response, contentType);
			} catch (Exception e) {
				EPOCLogger.e(this,"EPOCHttpTask.readData() EXCEPTION!!!!!!!!!!!!!!!");
				throw e;
			}
		}

	}

	/**
	 * Wraps an entity so getContent returns a GZIPInputStream over the raw stream; each call opens
	 * a new decompressing stream on what the wrapped entity returns.
	 */
	static class GzipDecompressingEntity extends HttpEntityWrapper {

		public GzipDecompressingEntity(org.apache.http.HttpEntity entity) {
			super(entity);
		}

		public InputStream getContent()	throws IOException, IllegalStateException {
			
			InputStream wrappedin = wrappedEntity.getContent();
			return new GZIPInputStream(wrappedin);
		}
	}

	public void run() {
		HttpUriRequest httpRequest = null;
		String logBody = "";
		try { 
			initHttpClient();			
			setupConnection();
			
			
			// Only GET maps to HttpGet; any other method value, including HEAD, is sent as a POST.
			if(request.getMethod().equals(EPOCRequest.METHOD_GET)) {
				HttpGet httpRequestGET = new HttpGet(uri);			
				httpRequest = httpRequestGET;
			} else {
				List<BasicNameValuePair> postParams = request.getPostParams();				
				HttpPost httpRequestPOST = new HttpPost(uri);				
				HttpEntity requestEntity = null;
				// Form parameters take precedence: when any are present they are URL-encoded as
				// the body and the raw postData is not sent; otherwise postData becomes the body
				// as it is.
				if(postParams != null && postParams.size() > 0 ) {
					try {				
						requestEntity = new UrlEncodedFormEntity(postParams);
					} catch (UnsupportedEncodingException e) {					
						e.printStackTrace();
						response.setError(e);
						handleError(response);
					}							
					StringBuilder sb = new StringBuilder();						
					for (Iterator<BasicNameValuePair> it = postParams.iterator(); it.hasNext();) {
						BasicNameValuePair nvp = it.next();
						sb.append(nvp.getName() + ":" + nvp.getValue());							
					}
					logBody = sb.toString();
				}else{
					byte[] postData = request.getPostData(); 						
					requestEntity = new ByteArrayEntity(postData);
					// The raw body is decoded as UTF-8 only for the log text; the bytes sent are
					// unchanged.
					logBody = new String(postData, "UTF-8");
				}
				
				// The form content type is set for both kinds of body, and the RDP header carries
				// the request's postRDP value, which defaults to "true".
				httpRequestPOST.addHeader("Content-Type", "application/x-www-form-urlencoded");				
				httpRequestPOST.setHeader("RDP", request.getPostRDP());
				httpRequestPOST.setEntity(requestEntity);
				httpRequest = httpRequestPOST;
			}			
			
			// webViewUserAgent is a static shared by all tasks and starts as null, so the header
			// is added only when the request opts in and a value has been assigned.
			if(request.isDefaultWebViewUserAgentEnabled() && webViewUserAgent != null) {
				httpRequest.addHeader("User-Agent", webViewUserAgent);
			}

			// Extended logging
			if(request.printExtendedDebuggingInfo) {
				StringBuilder dbgMsg = new StringBuilder();		


				dbgMsg.append("+---------- HTTP REQuest Details ##-------> \n");
				dbgMsg.append("|    Requesting: " + httpRequest.getURI().toString() + "\n");
				dbgMsg.append("|    Request ID: " + request.getLoggingId() + " <-- use to match up to response details\n");
				dbgMsg.append("|        Method: " + request.getMethod() + "\n");	

				// HttpRequest headers - note: maybe we only want to Log these if there is an error 
				Header[] allHeaders = httpRequest.getAllHeaders();
				for(Header h : allHeaders) {
					dbgMsg.append("|      Header: " + h.getName() + ": " + h.getValue() + "\n");
				}				
				// GET requests log their query parameters, all others their form parameters.
				List<BasicNameValuePair> params = request.getMethod().equalsIgnoreCase("GET") ? request.getParams() : request.getPostParams();
								
				// Print all Request Parameters
				for(BasicNameValuePair param : params) {
					dbgMsg.append("|        Parameter: " + param.getName() + " = " + param.getValue() + "\n");
				}
				if(request.getMethod().equals(EPOCRequest.METHOD_POST)) {
					dbgMsg.append(logBody + "\n");	
				}
				dbgMsg.append("+------------------------------------------\n");

				EPOCLogger.v(dbgMsg.toString());
			}

			startTime = System.currentTimeMillis();
			httpResponse = httpClient.execute(httpRequest);
						
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			response.setStatusCode(responseCode);

			// 200 and 206 are treated alike and the body is read; 404 becomes an EPOCSyncException
			// with code 10, and any other code an EPOCUnsupportedResponseCodeException carrying
			// that code.
			switch (responseCode) { 
			case HttpStatus.SC_OK:
				// fall thru
			case HttpStatus.SC_PARTIAL_CONTENT:

				// Read the whole response before handing it on
				long contentLength = httpResponse.getEntity().getContentLength();
				InputStream input = httpResponse.getEntity().getContent();
				Header contentTypeHeader = httpResponse.getEntity().getContentType();
				String contentType = contentTypeHeader != null ? contentTypeHeader.getValue() : null;
				try {
					readData(input,contentLength,contentType);
					
					input.close();
				}
				catch (IOException e) {

					// Both branches store the error and call handleError; they differ only in the
					// log line.
					if (EPOCException.isNetworkError(e)) {
						EPOCLogger.e(this,"0) !!!!!******!!!!!! Error in http request - Network Exception",e);
						response.setError(e);
						handleError(response);	
					} else {	
						EPOCLogger.e(this,"1) !!!!!******!!!!!! run method exception: " + e);
						response.setError(e);
						handleError(response);
					}
				}
				catch (Exception e) {
					EPOCLogger.e(this,"run method, exception while read data: " +e);
					EPOCLogger.e(this,"2) !!!!!******!!!!!!******!!!!!!******!!!!!!******!!!!!!******");
					e.printStackTrace();
					response.setError(e);
					handleError(response);
				} 
				break;
			case HttpStatus.SC_NOT_FOUND: {
				EPOCLogger.e("Network 404 Error for: " +httpRequest.getURI().toString());

				response.setError(new EPOCSyncException(10,"404 Error for " + httpRequest.getURI(),this.getClass().getName(),"run"));
				handleError(response);
				break;
			}
			default:
				response.setError(new EPOCUnsupportedResponseCodeException(responseCode,"Response status code (" + responseCode +") not supported: " + httpRequest.getURI()));
				handleError(response);
				break;
			}

		} catch (SQLiteDiskIOException e) {
			EPOCLogger.e(this,e.getMessage());
			EPOCLogger.e(this,"!! AbstractHttpTask.run() - handleError(exception)!");
			EPOCLogger.e(this,"3) !!!!!******!!!!!!******!!!!!!******!!!!!!******!!!!!!******");
			response.setError(e);
			handleError(response);
		}
		catch (Throwable e) {
			if (EPOCException.isNetworkError(e)) {
				EPOCLogger.e(this,"4) !!!!!******!!!!!! Error in http request - Network Exception",e);
				response.setError(e);
				handleError(response);	
			} else if (EPOCException.isStorageError(e)){
				EPOCLogger.e(this,"5) !!!!!******!!!!!! Error in http request - out of space Exception",e);
				response.setError(e);
				handleError(response);	
			} else {
				EPOCLogger.e(this,"6) !!!!!******!!!!!! Error in http request",e);
				response.setError(e);
				handleError(response);
			}
		}
		finally {
			// abort the request after each run to release the connection
			if (httpRequest != null) { 
				try{httpRequest.abort();} catch (Exception e) { e.printStackTrace(); }
			}
		}
	}
	
	public static String webViewUserAgent = null;	

}
