/*
 * Runs a single HTTP request with Apache HttpClient and hands the outcome to a subclass. run()
 * builds the client if needed, resolves the URI, sends a GET or a POST, and accepts only status
 * 200 or 206. An accepted body is read into memory and passed to handleData. When the URL contains
 * ".sqlite", the body is written instead to a temp file that replaces a file in the storage
 * folder, and handleData then gets an empty array. Reads poll isRunning after each chunk, so a
 * subclass can cancel a transfer. run writes httpClient, uri, response and startTime, and the
 * helpers read them.
 */
package com.melsanex.net.engine;

import android.database.sqlite.SQLiteDiskIOException;

import com.melsanex.Epoc;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCNetException;
import com.melsanex.epocexception.EPOCSyncException;
import com.melsanex.logging.EpocLogger;
import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

/**
 * Runs one HttpRequest2 on the calling thread. Every failure goes to handleError because run()
 * catches Throwable and never throws.
 */
public abstract class AbstractHttpTask implements Runnable {

  /**
   * Built lazily by initHttpClient when null. A client passed to the constructor is used as is, so
   * the request's timeouts and the gzip interceptors are not applied to it.
   */
  protected DefaultHttpClient httpClient;
  protected HttpRequest2 request;
  protected HttpResponse response;
  protected URI uri; // use this instead of request.buildUri() to cache/reuse
  // value
  protected long startTime;
  /**
   * Shared by all tasks; it is sent as the User-Agent header only when non-null and when the
   * request enables it.
   */
  public static String userAgent;

  /**
   * Leaves httpClient null, so each task built this way creates its own client in initHttpClient.
   */
  public AbstractHttpTask(final HttpRequest2 request) {
    this.request = request;
  }

  public AbstractHttpTask(final HttpRequest2 request, final DefaultHttpClient client) {
    httpClient = client;
    this.request = request;
  }

  /**
   * Pairs come out in the map's iteration order, which decides which entry the multipart branch of
   * run treats as the file path. An empty map yields an empty list.
   */
  private List<BasicNameValuePair> toNameValuePairs(final Map<String, String> map) {
    final List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
    for (final Map.Entry<String, String> entry : map.entrySet()) {
      paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
    }
    return paramList;
  }

  /**
   * Receives failures from run, including non-2xx status codes, empty bodies and exceptions thrown
   * by handleData.
   */
  protected abstract void handleError(Throwable throwable);

  /**
   * For normal downloads, receives the full body. For sqlite downloads, receives an empty array
   * once the file step ends. mediaType is null when the response has no Content-Type.
   */
  protected abstract void handleData(byte[] data, String mediaType) throws Exception;

  /**
   * Polled after every chunk read. Returning false stops the transfer: readData returns without
   * calling handleData, and writeStreamToFile deletes its partial file.
   */
  protected abstract boolean isRunning();

  /**
   * Default does nothing. It is called only from the file download path, with the cumulative byte
   * count and the content length cast to int, which is negative when the length is unknown.
   */
  protected void onProgress(final int bytesRead, final int totalSize) {

  }

  /**
   * Consulted only when initHttpClient builds the client. Returning false skips both the
   * Accept-Encoding header and gzip decoding.
   */
  public boolean useGzip() {
    return true;
  }

  /**
   * Returns true only when the stream ended and at least one byte was written. It returns false on
   * cancellation, with the file deleted, or on an empty body, with a zero-length file kept. Any
   * exception deletes the file, and storage errors are rethrown as EPOCException.
   */
  private boolean writeStreamToFile(
      final InputStream instream, final long length, final String directory, final String filename)
      throws Exception {
    final byte[] buffer = new byte[8192];

    // Opened before the try block, so a failure to open the file propagates without the delete
    // cleanup.
    final OutputStream oStream =
        new BufferedOutputStream(new FileOutputStream(directory + filename));
    int readCount = 0;
    int totalCount = 0;
    boolean success = false;
    try {
      while ((readCount = instream.read(buffer)) != -1) {
        if (!isRunning()) {
          oStream.close();
          new File(directory + filename).delete();
          return false;
        }
        oStream.write(buffer, 0, readCount);
        totalCount += readCount;
        // Reports the running total. With 8192-byte chunks, the second call passes 16384 together
        // with the header length.
        onProgress(totalCount, (int) length);
      }
      EpocLogger.info("readData, wrote to file " + totalCount);
      oStream.close();
      // An empty body counts as failure, so the caller keeps any existing file.
      if (totalCount != 0) success = true;
      EpocLogger.info("read sqlite data to the file " + filename);
    } catch (Exception e) {
      oStream.close();
      new File(directory + filename).delete();
      EpocLogger.error(this, "AbstractHttpTask.readqliteSData() EXCEPTION!!!!!!!!!!!!!!!");
      // Only storage errors are rewrapped with the "No space left on device" message; other
      // exceptions are rethrown unchanged.
      if (EPOCException.isStorageError(e)) {
        EpocLogger.error(this, " readSqliteData, going to throw exception to higher lever " + e);
        throw new EPOCException(
            e,
            "No space left on device",
            1,
            getClass().getName(),
            "readSqliteData");
      } else throw e;
    }
    return success;
  }

  /**
   * Reads the stream into a temporary file in the application's data folder and then replaces
   * the file with the given name by it.
   */
  protected void readSqliteData(
      final InputStream instream,
      final long length,
      final String mediaType,
      final String filename)
      throws Exception {

    // Paths below are built as directory + name, so the storage path is expected to end with a
    // separator.
    final String directory = Epoc.getInstance().getStorageHandler().getStoragePath();

    EpocLogger.info(
        "readSqliteData, content length: "
            + length
            + " content type: "
            + mediaType
            + " path: "
            + directory
            + " file name: "
            + filename);

    try {
      final File directoryFile = new File(directory);
      // Creates any missing parent folders; the boolean result is not checked.
      if (!directoryFile.exists()) {
        directoryFile.mkdirs();
      }
      EpocLogger.info("read sqlite data,  " + directory + filename);
      // For "data.sqlite", the temp file is "data.sqlitetemp". The real file is deleted and
      // replaced only after a complete, non-empty write, so a cancelled or empty download leaves
      // the old file in place.
      final String filenameTemp = filename + "temp";
      final File fileTemp = new File(directory + filenameTemp);
      final File file = new File(directory, filename);
      try {
        if (fileTemp.exists()) {
          fileTemp.delete();
        }
        if (writeStreamToFile(instream, length, directory, filenameTemp)) {
          if (file.exists()) {
            file.delete();
          }
          fileTemp.renameTo(file);
        }

      } catch (Exception e) {
        EpocLogger.warn("Error downloading sqlite file " + filename);
        throw e;
      }

    } catch (Exception e) {
      EpocLogger.error(
          this, " Exception in readDataToFileAndReplaceFileIfExists for sqlite file download: " + e);
      throw e;
    }
    try {
      // Signals completion with an empty array. This runs even when writeStreamToFile returned
      // false, so handleData cannot tell a replaced file from a cancelled or empty one.
      handleData("".getBytes(), mediaType);
    } catch (Exception e) {
      EpocLogger.error(this, "AbstractHttpTask.readData() EXCEPTION!!!!!!!!!!!!!!!");
      throw e;
    }
  }

  /**
   * Buffers the whole body in memory; the length argument is not used. Cancellation returns
   * quietly with no handleData or error call. A zero-byte body throws EPOCNetException, which run
   * catches and passes to handleError.
   */
  protected void readData(final InputStream instream, final long length, final String mediaType)
      throws Exception {

    final byte[] buffer = new byte[8192];
    final ByteArrayOutputStream oStream = new ByteArrayOutputStream();
    int readCount = 0;
    while ((readCount = instream.read(buffer)) != -1) {
      if (!isRunning()) {
        oStream.close();
        return;
      }
      oStream.write(buffer, 0, readCount);
    }
    oStream.flush();
    final byte[] data = oStream.toByteArray();
    oStream.close();

    if (data.length == 0) {
      EpocLogger.warn("Empty Resource read from uri: " + request.getUrl());
      throw new EPOCNetException(
          "Empty Resource - download failed to retrieve any data.",
          1,
          getClass().getName(),
          "readData");
    }

    // Calc approx. rate and log it w/ request data if devMode.
    if (request.devMode) {
      final long xferTime = System.currentTimeMillis() - startTime;
      // KB per second over the whole request and response time. For example, 51200 bytes in 500 ms
      // gives 50 / 0.5 = 100. A time of 0 ms gives Infinity in float arithmetic, not an exception.
      final float fxfer = data.length / 1024.0f / (xferTime / 1000.0f);

      // Decoded with the platform default charset. Text longer than 256 chars is cut to its first
      // 255 plus the marker, so a 256-char body is logged whole.
      String respData = new String(data);
      if (respData.length() > 256) respData = respData.substring(0, 255) + "<<TRUNCATED>>";

      final StringBuilder sb = new StringBuilder();
      sb.append("[ Request ID: ").append(request.getRequestId());
      sb.append(" ]; [ Content type: ").append(mediaType).append(" ]; ");
      sb.append("[ Response size: ").append(data.length).append(" bytes ]; ");
      sb.append("[ Req + Rsp time: ").append(xferTime).append(" ms ]; ");
      sb.append("[ Approx. bandwidth: ").append(fxfer).append(" KB/sec ]");
      sb.append("\nResponse Data: ").append(respData);

      EpocLogger.verbose("+---------- HTTP RESPonse Details <-------##\n" + sb.toString() + "\n+------------------------------------------\n");
    }

    try {
      handleData(data, mediaType);
    } catch (Exception e) {
      EpocLogger.error(this, "AbstractHttpTask.readData() EXCEPTION!!!!!!!!!!!!!!!");
      throw e;
    }
  }

  /**
   * Does nothing when a client already exists. run calls this before buildUri, so a scheme that
   * buildUri switches to https is not yet visible here. The https branch uses a single-connection
   * manager with an https-only registry, while other schemes get the default client.
   */
  protected void initHttpClient() {
    if (httpClient == null) {
      final BasicHttpParams params = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(params, request.getConnectTimeout());
      HttpConnectionParams.setSoTimeout(params, request.getReadTimeout());
      if (request.getScheme().equals("https")) {
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(
            new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        final SingleClientConnManager mgr = new SingleClientConnManager(params, schemeRegistry);
        httpClient = new DefaultHttpClient(mgr, params);
      } else {
        httpClient = new DefaultHttpClient(params);
      }

      // The request interceptor adds "Accept-Encoding: gzip" unless the header is already present.
      // The response interceptor wraps the entity only when a Content-Encoding element equals
      // "gzip", ignoring case, so "deflate" passes through untouched.
      if (useGzip() == true) {
        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
          @Override
          public void process(final HttpRequest request, final HttpContext context)
              throws HttpException, IOException {
            if (!request.containsHeader("Accept-Encoding")) {
              request.addHeader("Accept-Encoding", "gzip");
            }
          }
        });
        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
          @Override
          public void process(final HttpResponse response, final HttpContext context)
              throws HttpException, IOException {
            final HttpEntity entity = response.getEntity();
            final Header ceheader = entity.getContentEncoding();
            if (ceheader != null) {
              final HeaderElement[] codecs = ceheader.getElements();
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
  }

  /**
   * Decompresses on each getContent call. The content length is still delegated to the wrapped
   * entity, so lengths passed to readData and onProgress are compressed sizes.
   */
  static class GzipResponseEntity extends HttpEntityWrapper {

    public GzipResponseEntity(final HttpEntity entity) {
      super(entity);
    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException {

      final InputStream wrappedin = wrappedEntity.getContent();
      return new GZIPInputStream(wrappedin);
    }
  }

  /**
   * An explicit URL wins and is used verbatim. Otherwise the URI is assembled from the request's
   * parts, with authorities starting "cdn" or "localhost" forced to https. A malformed string
   * makes URI.create throw, which run's Throwable handler passes to handleError.
   */
  protected void buildUri() throws Exception {
    if (request.getUrl() == null) {
      if (request.getAuthority().startsWith("cdn")
          || request.getAuthority().startsWith("localhost")) {
        request.setScheme("https");
      }
      uri = URI.create(request.buildUri().toString());
    } else {
      uri = URI.create(request.getUrl());
    }
  }

  @Override
  public void run() {
    // Holds the name of the file an sqlite download writes to; it is set only on that path.
    String lastUrlSegment = null;
    HttpRequestBase client = null;
    try {
      initHttpClient();

      buildUri();
      if (uri != null)
        Epoc.getInstance().setLastRequestedUrl(uri.toString());

      // Only an exact "GET" is sent as a GET; any other value, including "get", goes out as a
      // POST.
      if (request.getMethod().equals("GET")) {
        final HttpGet get = new HttpGet(uri);
        client = get;
      } else {
        final HttpPost post = new HttpPost(uri);
        client = post;

        // The request's header map becomes the POST body fields, not HTTP headers.
        final List<BasicNameValuePair> paramsList = toNameValuePairs(request.getHeaders());
        // The file part is named "image". An empty map makes get(0) throw
        // IndexOutOfBoundsException, which run's Throwable handler passes to handleError.
        if (request.getContentType().contains("multipart")) {
          // The first parameter holds the path of the image file to upload.
          final MultipartEntity multiPart =
              new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
          final String content = paramsList.get(0).getValue();
          final ContentBody cBody = new FileBody(new File(content));
          multiPart.addPart("image", cBody);
          post.setEntity(multiPart);

        } else {
          HttpEntity entity = null;
          try {
            entity = new UrlEncodedFormEntity(paramsList);
          } catch (final UnsupportedEncodingException ex) {
            EpocLogger.error(ex);
            handleError(ex);
          }

          // The form entity's Content-Type is copied onto the request, and the RDP header carries
          // the request's keep-alive value.
          post.addHeader(entity.getContentType());
          post.setHeader("RDP", request.getKeepAlive());
          post.setEntity(entity);
        }
      }
      final StringBuilder logMsg = new StringBuilder();

      if (request.isUserAgentEnabled() && userAgent != null) {
        EpocLogger.verbose(this, "User-Agent added to the request string: " + userAgent);
        client.addHeader("User-Agent", userAgent);
      }

      // GET requests log their query parameters; other methods log the map that became the form
      // body.
      if (request.devMode) {

        logMsg.append("+---------- HTTP REQuest Details ##-------> \n");
        logMsg.append("|    Requesting: ").append(client.getURI().toString()).append("\n");
        logMsg.append("|    Request ID: ").append(request.getRequestId()).append(" <-- use to match up to response details\n");
        logMsg.append("|        Method: ").append(request.getMethod()).append("\n");

        final Map<String, String> logParams = (request.getMethod().equalsIgnoreCase("GET")) ?
                request.getQueryParams() :
                request.getHeaders();

        for (final Map.Entry<String, String> entry : logParams.entrySet()) {
          logMsg.append("|        Header: ").append(entry.getKey()).append(" = ").append(entry.getValue()).append("\n");
        }

        logMsg.append("+------------------------------------------\n");
        EpocLogger.verbose(logMsg.toString());
      } // End if devMode

      // Set just before execution, so the rate that readData logs covers both the request and the
      // response time.
      startTime = System.currentTimeMillis();

      // Sends through the Firebase Performance wrapper, so the call is recorded for network
      // monitoring.
      response = FirebasePerfHttpClient.execute(httpClient, client);

      final int responseCode = response.getStatusLine().getStatusCode();
      // Any other code, such as 204 or 500, is treated as a failure. A 500 reaches handleError as
      // "Response status code (500) not supported: <uri>".
      final boolean desiredResponse = ((responseCode == HttpURLConnection.HTTP_OK)
              || (responseCode == HttpURLConnection.HTTP_PARTIAL));

      if (!desiredResponse) {
        // A 404 gets EPOCSyncException with code 10 instead of the generic response code
        // exception.
        if (responseCode == 404) {
          EpocLogger.warn("Network 404 Error for: " + client.getURI().toString());
          handleError(new EPOCSyncException(
                  10,
                  "404 Error for " + String.valueOf(client.getURI()),
                  getClass().getName(),
                  "run"));
        } else {

          handleError(
              new UnsupportedResponseCodeException(
                  responseCode,
                  "Response status code ("
                      + responseCode
                      + ") not supported: "
                      + String.valueOf(client.getURI())));
        }
      } else {

        // Negative when the server sends no Content-Length.
        final long length = response.getEntity().getContentLength();
        final InputStream instream = response.getEntity().getContent();
        final Header contentType = response.getEntity().getContentType();

        final String url = client.getURI().toString();
        try {
          // Sqlite files are streamed to disk instead of being read into memory.
          if (url.contains(".sqlite")) {

            lastUrlSegment = request.buildUri().getLastPathSegment();
            EpocLogger.debug(this, "run method, url contains sqlite, going to read the stream to a file: " + lastUrlSegment);
            readSqliteData(
                instream, length, (contentType != null) ? contentType.getValue() : null, lastUrlSegment);
          } else {
            readData(instream, length, (contentType != null) ? contentType.getValue() : null);
          }
          // Closed only on the success path; the abort in the finally block releases the
          // connection in every case.
          instream.close();
        } catch (final IOException ex) {
          if (EPOCException.isNetworkError(ex)) {
            EpocLogger.error(this, "0) !!!!!******!!!!!! Error in http request - Network Exception " + logMsg.toString(), ex);
          } else {
            EpocLogger.error(this, "1) !!!!!******!!!!!! run method exception: " + ex);
          }
          handleError(ex);
        } catch (final Exception e) {
          EpocLogger.error(this, "run method, exception while read data: " + e);
          EpocLogger.error(this, "2) !!!!!******!!!!!!******!!!!!!******!!!!!!******!!!!!!******");
          EpocLogger.error(e);
          handleError(e);
        }
      }

    } catch (final SQLiteDiskIOException e) {
      EpocLogger.error(this, e.getMessage());
      EpocLogger.error(this, "!! AbstractHttpTask.run() - handleError(exception)!");
      EpocLogger.error(this, "3) !!!!!******!!!!!!******!!!!!!******!!!!!!******!!!!!!******");
      handleError(e);
    } catch (final Throwable err) {
      if (EPOCException.isUnknownHostError(err)) {
        EpocLogger.error(this, "4) !!!!!******!!!!!! Error in http request - Unknown host: " + client.getURI().getHost(), err);
      } else if (EPOCException.isNetworkError(err)) {
        EpocLogger.error(err);
        EpocLogger.error(this, "5) !!!!!******!!!!!! Error in http request - Network Exception", err);
      } else if (EPOCException.isStorageError(err)) {
        EpocLogger.error(this, "6) !!!!!******!!!!!! Error in http request - out of space Exception", err);
      } else {
        EpocLogger.error(this, "7) !!!!!******!!!!!! Error in http request", err);
      }
      handleError(err);
    } finally {
      // Aborting after every run, successful or not, releases the connection. Failures here are
      // only logged.
      if (client != null) {
        try {
          client.abort();
        } catch (final Exception ex) {
          EpocLogger.error(ex);
        }
      }
    }
  }
}
