/*
 * Collects stored tracking entries into a text report and sends it as a POST to the "ess" path on
 * the proxy host. sendTrackingLogs only prepares headers when at least 10 entries are pending and
 * no send is marked running. It then marks running, which stays set until setRunning(false) is
 * called. The tracking id is static: nextTrackingId loads it from the database before setup copies
 * it into the tid header, and clearTrackingLogs deletes entries up to it.
 */
package com.melsanex.requests;

import com.melsanex.Epoc;
import com.melsanex.appversion.AppVersion;
import com.melsanex.core.device.UserAgent;
import com.melsanex.device.DeviceInfo;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.StringHttpRequest;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TimeZone;

public class TrackingRequest extends StringHttpRequest {

	public static TrackingRequest instance = null;
	private static int trackingId;
	private static boolean running = false;

	private void setupRequest() {

		String url = "https://" + Epoc.getInstance().getAppPreferences().getProxy() + "/ess";

		setUrl(url);
		setAuthority(url);
		setKeepAlive("true");
		setMethod("POST");
		
		addHeader("action", "report");
		addHeader("payloadtype", "json");
		addHeader("ver", "1");
		addHeader("userid", Epoc.getAuthCredentials().getUserIdObj());
		addHeader("platid", "15");
		addHeader("reporttype", "all");
		addHeader("duid", DeviceInfo.getDeviceId());
		// tid uses whatever id nextTrackingId last loaded; it is 0 if that was never called.
		addHeader("tid", Integer.valueOf(trackingId).toString());
        addHeader("transdata", Epoc.getInstance().getSettings().getLastSessionToken());
        addHeader("username", Epoc.getAuthCredentials().getUserName());
	}


	/**
	 * Creates the shared instance on the first call only; sendTrackingLogs also replaces it.
	 */
	public static TrackingRequest getInstance() {

		if (instance == null) {
			instance = new TrackingRequest();
		}

		return instance;
	}



	public static int nextTrackingId() {

		trackingId = Epoc.getInstance().getDatabaseManager().nextTrackingTid();

		return trackingId;
	}

	public static int getTrackingId() {
		return trackingId;
	}

	public static void saveTrackingId(int tid) {
		Epoc.getInstance().getDatabaseManager().updateTrackingTid(tid);
	}

	public void clearTrackingLogs() {
		Epoc.getInstance().getDatabaseManager().deleteTrackingUpTo(getTrackingId());
	}

	public boolean sendTrackingLogs() {

		ArrayList entries = Epoc.getInstance().getDatabaseManager().getTrackingEntries();

		StringBuffer loglines = new StringBuffer("");

		/*
		 * Send tracking logs if pending tracking requests are equal or more than 10
		 */
		if (entries != null && (entries.size() >= 10)) {

			if (isRunning()) {
				EpocLogger.debug("TrackingRequest is currently running. Will try the next time");
				return false;
			}

			setRunning(true);
			TrackingRequest.instance = new TrackingRequest();
			setupRequest();

			// Current time is converted to whole seconds, the unit formatLogLine expects.
			long now = System.currentTimeMillis();
			now = now / 1000;

			/*
			 * Add some basic logs: device info and app version
			 */
			loglines.append(formatLogLine(now, com.melsanex.core.device.DeviceInfo.getDeviceInfoUrl()));
			loglines.append(formatLogLine(now, AppVersion.INSTANCE.buildVersionUrl()));

			for (int i = 0; i < entries.size(); i++) {
				// Each entry is a Hashtable holding a Long "timestamp" and a String "uri"; other
				// types fail the casts.
				Hashtable entry = (Hashtable) entries.get(i);
				long ts = ((Long) entry.get("timestamp")).longValue();
				String uri = (String) entry.get("uri");
				loglines.append(formatLogLine(ts, uri));
			}

			String theLoglines = loglines.toString();
			EpocLogger.debug("Sending tracking logs:" + theLoglines);
			addHeader("reportdata", theLoglines);
		} 
		else {
			EpocLogger.debug("Nothing to send in tracking");
			return false;
		}

		return true;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Formats one tracking log line.
	 */
	public String formatLogLine(long timestamp, String uri) {

		StringBuffer sb = new StringBuffer();

		sb.append(UserAgent.userAgent);

		// Add user identification
		sb.append(Epoc.getAuthCredentials().getUserIdObj());

		sb.append(" [").append(timestamp).append(" ");

		TimeZone tz = TimeZone.getDefault();

		// timestamp is taken as seconds and scaled to milliseconds for getOffset. The offset is
		// then split into signed hours and minutes.
		long totalOffsetSecs = tz.getOffset(timestamp*1000) / 1000;
		
		String diff = Long.valueOf(totalOffsetSecs / 3600).toString();

		// Hours are padded to two digits keeping the sign: -5 becomes "-05" and 1 becomes "01",
		// while 10 and -10 stay as they are.
		if (diff.length() == 2 && diff.startsWith("-")) {
			diff = diff.replace("-", "-0");
		} else if (diff.length() == 1) {
			diff = "0" + diff;
		}
		    
		// Minutes drop their sign and are padded. A -5:30 zone gives -19800 seconds, hours "-05"
		// and minutes "30", so the line shows "-0530"; a +1:00 zone shows "0100".
		String minutes = Integer.valueOf((int) ((totalOffsetSecs % 3600)/60)).toString();
		
		minutes = minutes.startsWith("-") ? minutes.replace("-", "") : minutes; 
		
		String gmtOffset = minutes.length() == 1 ? "0" + minutes : minutes;
	    
	    sb.append(diff);
	    sb.append(gmtOffset);
		
		sb.append("] ");

		// Add the URI
		sb.append(" \"").append(uri).append(" \"");

		sb.append("\n");

		return sb.toString();
	}

	public void setRunning(boolean b) {
		running = b;
	}


	public TrackingRequest() {

		super();
	}

}
