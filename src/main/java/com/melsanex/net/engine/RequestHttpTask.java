/*
 * Runs one Request over Apache HttpClient. run builds the client (initHttpClient) and the URI
 * (buildUri), then sends a GET or a POST. On a 200 or 206 it reads the body through readData,
 * which hands it to the subclass's handleResponse. An empty body, any other status or a thrown
 * exception goes to handleError instead. Subclasses can stop a download midway through
 * continueTask and see byte counts through reportFileDownloadProgress. A gzip-encoded reply is
 * unpacked while it is read when supportsGZipEncoding is true. A body whose URI names a .sqlite
 * file is also saved to the storage folder before it is handed over.
 */
package com.melsanex.net.engine;

import com.melsanex.Epoc;
import com.melsanex.epocexception.EPOCNetException;
import com.melsanex.epocexception.EPOCSyncException;
import com.melsanex.epocutil.EPOCLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

/**
 * The HTTP task of the Request/Response engine (AbstractNetworkService, BaseHttpTask,
 * FileDownloadHttpTask): runs one Request on the service's worker thread and hands the body to
 * handleResponse, or any failure to handleError. The name AbstractHttpTask in this package is the
 * HttpRequest2/TaskExecutor engine's task.
 */
public abstract class RequestHttpTask implements Runnable {
	/** Message what of a progress update (arg1 bytes so far, arg2 content length). */
	public static final int MESSAGE_UPDATE = 99382;
	/** Sent as User-Agent by requests that ask for it; set by the services from a WebView. */
	public static String webViewUserAgent = null;

	protected Request request;
	protected DefaultHttpClient httpClient;
	protected URI uri;
	/**
	 * Set just before the request is executed.
	 */
	protected long startTime;

	public RequestHttpTask(Request request) {
		this.request = request;
	}

	public RequestHttpTask(Request request, DefaultHttpClient httpClient) {
		this.request = request;
		this.httpClient = httpClient;
	}

	protected abstract void handleError(Throwable t);

	protected abstract void handleResponse(byte[] data, String contentType) throws Exception;

	protected boolean continueTask() {
		return true;
	}

	protected void reportFileDownloadProgress(int numWritten, int contentLength) {
	}

	public boolean supportsGZipEncoding() {
		return true;
	}

	/** Builds the client once, with the request's timeouts, asking for gzip when supported. */
	protected void initHttpClient() {
		// A client handed to the constructor is kept as is, so the request's timeouts and the gzip
		// interceptors below are not added to it.
		if (httpClient != null) {
			return;
		}
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, request.getHttpConnectionTimeout());
		HttpConnectionParams.setSoTimeout(params, request.getSocketTimeout());
		httpClient = new DefaultHttpClient(params);
		if (supportsGZipEncoding()) {
			httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
				public void process(HttpRequest req, HttpContext context) {
					// A caller-set Accept-Encoding is left alone.
					if (!req.containsHeader("Accept-Encoding")) {
						req.addHeader("Accept-Encoding", "gzip");
					}
				}
			});
			httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
				public void process(HttpResponse rsp, HttpContext context) {
					HttpEntity entity = rsp.getEntity();
					Header ce = entity == null ? null : entity.getContentEncoding();
					// The entity is wrapped only when its Content-Encoding lists gzip. Any other
					// encoding, or none, passes through unchanged.
					if (ce != null) {
						for (HeaderElement codec : ce.getElements()) {
							if (codec.getName().equalsIgnoreCase("gzip")) {
								rsp.setEntity(new GzipEntity(entity));
								return;
							}
						}
					}
				}
			});
		}
	}

	static class GzipEntity extends HttpEntityWrapper {
		GzipEntity(HttpEntity entity) {
			super(entity);
		}

		@Override
		public InputStream getContent() throws IOException {
			return new GZIPInputStream(wrappedEntity.getContent());
		}

		@Override
		public long getContentLength() {
			// The decompressed size is unknown, so this returns -1, and readData then reports
			// progress against -1.
			return -1;
		}
	}

	/**
	 * The request's uri when set; else scheme://host[:port]/endpoint with the request parameters
	 * as the query.
	 */
	protected void buildUri() {
		String s = request.getUri();
		if (s == null) {
			StringBuilder sb = new StringBuilder(request.getScheme()).append("://").append(request.getHost());
			// A port of 0 or less is left out, as is a missing endpoint. An endpoint without a
			// leading slash gets one, so "v1/list" and "/v1/list" give the same path.
			if (request.getPort() > 0) {
				sb.append(':').append(request.getPort());
			}
			String endpoint = request.getEndpoint();
			if (endpoint != null) {
				sb.append(endpoint.startsWith("/") ? "" : "/").append(endpoint);
			}
			if (request.getParams() != null && !request.getParams().isEmpty()) {
				// The query is added only when there are parameters, so the URI never ends in a
				// bare "?".
				sb.append('?').append(URLEncodedUtils.format(request.getParams(), "UTF-8"));
			}
			s = sb.toString();
		}
		uri = URI.create(s);
	}

	/** Reads the whole body, reporting progress and stopping quietly once continueTask says no. */
	protected void readData(InputStream in, long contentLength, String contentType) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		int total = 0;
		while ((len = in.read(buf)) != -1) {
			// This is checked after each read. On false, the bytes read so far are discarded and
			// neither handleResponse nor handleError is called.
			if (!continueTask()) {
				return;
			}
			out.write(buf, 0, len);
			total += len;
			// total counts bytes after any decompression, and contentLength is cast to int.
			reportFileDownloadProgress(total, (int) contentLength);
		}
		byte[] data = out.toByteArray();
		// A body of zero bytes is a failure, and the exception goes through run's catch to
		// handleError.
		if (data.length == 0) {
			throw new EPOCNetException("Empty Resource - download failed to retrieve any data.", 1, getClass().getName(), "readData");
		}
		if (uri.toString().contains(".sqlite")) {
			// a content database (the dictionary's MedDict.sqlite) replaces the file of its name in the content
			// folder, as AbstractHttpTask.readSqliteData keeps it
			File file = new File(Epoc.getInstance().getStorageHandler().getStoragePath(), new File(uri.getPath()).getName());
			// The data is first written beside the target under a "temp" suffix and then moved
			// over it, so the old file is replaced only after the write has finished.
			File temp = new File(file.getPath() + "temp");
			file.getParentFile().mkdirs();
			Files.write(temp.toPath(), data);
			Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// This runs for every non-empty body, .sqlite ones included. An exception it throws also
		// ends in handleError through run's catch.
		handleResponse(data, contentType);
	}

	public void run() {
		HttpRequestBase httpRequest = null;
		try {
			initHttpClient();
			buildUri();
			// Any method other than Request.METHOD_POST is sent as a GET.
			if (Request.METHOD_POST.equals(request.getMethod())) {
				HttpPost post = new HttpPost(uri);
				// Form parameters take precedence over raw post data. With neither, the POST has
				// no body.
				if (request.getPostParams() != null && !request.getPostParams().isEmpty()) {
					post.setEntity(new UrlEncodedFormEntity(request.getPostParams(), "UTF-8"));
				} else if (request.getPostData() != null) {
					post.setEntity(new ByteArrayEntity(request.getPostData()));
				}
				post.addHeader("Content-Type", request.getPostContentType());
				post.setHeader("RDP", request.getPostRDP());
				httpRequest = post;
			} else {
				httpRequest = new HttpGet(uri);
			}
			// The header is added only when the request's flag is on and the static agent has been
			// set.
			if (request.isDefaultWebViewUserAgentEnabled() && webViewUserAgent != null) {
				httpRequest.addHeader("User-Agent", webViewUserAgent);
			}
			if (request.printRequestURI) {
				EPOCLogger.d(this, request.getMethod() + " " + uri);
			}
			startTime = System.currentTimeMillis();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int code = httpResponse.getStatusLine().getStatusCode();
			// A 404 becomes an EPOCSyncException with code 10, and every other status an
			// UnsupportedResponseCodeException. Both go to handleError without the body being
			// read.
			if (code == HttpStatus.SC_OK || code == HttpStatus.SC_PARTIAL_CONTENT) {
				HttpEntity entity = httpResponse.getEntity();
				Header type = entity.getContentType();
				InputStream in = entity.getContent();
				try {
					readData(in, entity.getContentLength(), type != null ? type.getValue() : null);
				} finally {
					// The stream is closed even when readData or handleResponse throws.
					in.close();
				}
			} else if (code == HttpStatus.SC_NOT_FOUND) {
				handleError(new EPOCSyncException(10, "404 Error for " + uri, getClass().getName(), "run"));
			} else {
				handleError(new UnsupportedResponseCodeException(code, "Response status code (" + code + ") not supported: " + uri));
			}
		} catch (Throwable e) {
			// Throwable is caught, so errors, not just exceptions, end in handleError.
			EPOCLogger.e(this, "Error in http request", e);
			handleError(e);
		} finally {
			if (httpRequest != null) {
				try {
					// abort in finally releases the connection on every path, whether the body was
					// read or not. A failure here is only logged.
					httpRequest.abort();
				} catch (Exception e) {
					EPOCLogger.e(this, e.getMessage());
				}
			}
		}
	}
}
