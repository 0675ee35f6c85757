/*
 * Sends form-encoded name/value pairs over HttpURLConnection, as a POST body or as the query of a
 * GET, with each call on a new thread of its own. send numbers the call and returns that number at
 * once. It reads the whole reply into memory and hands it, with the number, to the listener on the
 * main thread, or hands over the exception instead. addCommonParams only adds to the list, so it
 * must run before post or download for its pairs to be sent.
 */
package com.melsanex.net;

import android.os.Handler;
import android.os.Looper;

import com.melsanex.appversion.AppVersion;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts form parameters to a URL, or gets the URL with them as its query, on a background thread. Each post gets its own id, and its
 * listener hears of the reply (or the failure) under that id on the main thread.
 */
public class NetworkRequest {

	public interface NetworkListener {
		void onRequestComplete(int id, byte[] data);

		void onRequestFailed(int id, Throwable exception);
	}

	/**
	 * It is static, so ids are unique across every NetworkRequest in the process, starting at 1.
	 * getAndIncrement keeps them distinct when several threads send at once.
	 */
	private static final AtomicInteger nextId = new AtomicInteger(1);
	private final NetworkListener listener;
	/**
	 * It is bound to the main looper, so both listener callbacks run on the main thread whatever
	 * thread called send.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public NetworkRequest(NetworkListener listener) {
		this.listener = listener;
	}

	/** The parameters every request of the app carries: its platform and version. */
	public void addCommonParams(List<BasicNameValuePair> params) {
		params.add(new BasicNameValuePair("platform", "15"));
		params.add(new BasicNameValuePair("appVersion", AppVersion.INSTANCE.getVersionName()));
	}

	public int post(final String url, final List<BasicNameValuePair> params) {
		return send(url, params, true);
	}

	public int download(final String url, final List<NameValuePair> params) {
		return send(url, params, false);
	}

	private int send(final String url, final List<? extends NameValuePair> params, final boolean post) {
		final int id = nextId.getAndIncrement();
		new Thread(() -> {
			try {
				StringBuilder body = new StringBuilder();
				for (NameValuePair p : params) {
					// Pairs are joined with '&', with names and values URL-encoded and a null
					// value sent as empty: a=1 and b=null give "a=1&b=".
					if (body.length() > 0) body.append('&');
					body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
				}
				HttpURLConnection c = (HttpURLConnection) new URL(post ? url : url + "?" + body).openConnection();
				if (post) {
					c.setRequestMethod("POST");
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = c.getOutputStream()) {
						out.write(body.toString().getBytes("UTF-8"));
					}
				}
				// Any status outside 200–299 becomes an IOException and so reaches
				// onRequestFailed.
				if (c.getResponseCode() / 100 != 2) {
					throw new java.io.IOException("HTTP " + c.getResponseCode());
				}
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				try (InputStream in = c.getInputStream()) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) data.write(buf, 0, n);
				}
				handler.post(() -> listener.onRequestComplete(id, data.toByteArray()));
			} catch (final Exception e) {
				handler.post(() -> listener.onRequestFailed(id, e));
			}
		}).start();
		// The id is returned at once, and the caller matches it against the id in the later
		// callback.
		return id;
	}
}
