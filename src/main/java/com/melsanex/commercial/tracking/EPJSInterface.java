/*
 * Receives tracking URIs from JavaScript (callbackSend) or from Java code
 * (callbackSendFromAndroid) and turns them into database updates, view-event logs and activity
 * exits for one essential-points screen. processTrackingInfo decodes the query, flattens it and
 * any embedded trackingData JSON into a Hashtable, then picks a branch from the path, which event
 * IDs 105, 110 and 111 can override. The generic branch calls track, which records mdetail_id,
 * slide position and slide id in fields and logs through EssentialPointsActivity. The opt-in
 * branches call trackOptin, which writes DAO columns, may call remove, and then re-enters track
 * with a JSON string it builds. Opt-in branches that need mEPid rely on an earlier track call
 * having stored it.
 */
package com.melsanex.commercial.tracking;

import android.os.Handler;

import com.melsanex.Epoc;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.activities.EssentialPointsActivity;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.commercial.sqllite.EssentialPointsDAO;
import com.melsanex.commercial.sqllite.data.DbEssentialPointData;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class EPJSInterface {		

	/**
	 * Paths compared with uri.getPath(); the three opt-in paths can also be forced by the eventID
	 * in the query.
	 */
	final String kTrackingURL = "/tracking";
	final String kListURL = "/go_to_list";
	final String kOptinURL = "/optin";
	final String kOptinFrontURL = "/optinfront";
	final String kOptinFrontDoneURL = "/optinfrontdone";
	final String kOptinNoThankYouURL = "/nothankyou";

	final String TRACKING_EP_DETAIL_URI = "epoc://ep/detail";
	final String TRACKING_EP_ANSWER_URI = "epoc://ep/answer";

	/**
	 * Keys looked up in the flattened hash built by toHash; trackingData is dropped before routing
	 * so only its expanded contents remain.
	 */
	final String kMdetailID = "mdetail_id";
	final String kDetailStatus = "mdetail_status"; 
	final String kOptinStatus = "optin_status"; 
	final String kQuestionID = "question_id"; 
	final String kAnswerID = "answer_id"; 
	final String kEventID = "eventID"; 
	final String kTrackingData = "trackingData";   
	final String kSlidePos = "slide_pos"; 
	final String DOUBLE_QUOTE = "\"";   
	final String COLON = ":";   
	final String COMMA = ",";
	final String CURVED_BRACKET_OPEN = "{";
	final String CURVED_BRACKET_CLOSE = "}";

	// event types, we need this eventID for CL
	public final int EVT_BEGIN = 102;
	/**
	 * Compared with the parsed eventID in track's switch; 105, 110 and 111 also appear as string
	 * literals in processTrackingInfo.
	 */
	public final int EVT_SLIDE_CHANGE = 103;
	public final int EVT_ANSWER = 104;
	public final int EVT_OPT_IN_ID = 105;
	public final int EVT_OPT_IN_FRONT_CLICKED = 110;
	public final int EVT_OPT_IN_FRONT_DONE_CLICKED = 111;
	public final int EVT_OPT_IN_REMOVED = 112;
	public final int EVT_OPT_IN_NO_THANK_YOU = 113;
	public final int EVT_OPT_IN_SAVE_FOR_LATER = 114;

	/**
	 * Set by track to the part of slide_id before the first "~", so "abc~2" is stored as "abc".
	 */
	private String mSlideId;
	/**
	 * Kept as a string; getSlidePosition parses it and falls back to 0.
	 */
	private String mSlidePos;
	/**
	 * Written by the opt-in branches of processTrackingInfo and read later by track's 105/110 case
	 * to choose between opt-in and opt-out events.
	 */
	private String mOptinStatus;

	private EssentialPointsDAO mEPDao;
	private EssentialPointsActivity mEPActivity;
	/**
	 * Null until a tracked event carries mdetail_id; DAO calls, remove and the opt-in branches all
	 * key on it.
	 */
	private String mEPid = null;

	public EPJSInterface(EssentialPointsDAO epDao, EssentialPointsActivity currentActivity) {
		mEPDao = epDao;
		mEPActivity = currentActivity;
	}

	/**
	 * 
	 * Callback that javascript calls for every event that is tracked
	 * 
	 * @param eventInfoJSON
	 *            tracking URI whose query may carry the event data as JSON
	 */
	public void callbackSend(String eventInfoJSON) {
		EPOCLogger.d("EPJSInterface:callbackSend() eventInfo: " + eventInfoJSON);
		processTrackingInfo(eventInfoJSON, true);

	}

	/**
	 * 
	 * Events initiated by java code should use this to bypass the javascript callback.
	 * 
	 * @param eventInfoJSON
	 *            tracking URI of the event that will be processed
	 *            by the backend tracking code
	 */
	public void callbackSendFromAndroid(String eventInfoJSON) {
		EPOCLogger.d("EPJSInterface:callbackSendFromAndroid() eventInfo: " + eventInfoJSON);

		processTrackingInfo(eventInfoJSON, false);
	}

	public int getDetailId() {
		return mEPActivity.getMdetailId();
	}

	/**
	 * A null argument only logs, and an unparsable URI returns after printing the stack trace;
	 * fromJS matters only for suppressing launch event 101.
	 */
	protected void processTrackingInfo(String eventInfoJSON, boolean fromJS) {
		if (eventInfoJSON == null) {
			EPOCLogger.d("The tracking URI is bogus.  Saving nothing to database.");
		} else {
			URI uri = null;
			try {
				uri = new URI(eventInfoJSON);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			if (uri == null) {
				return;
			}
			String uriPath = uri.getPath();
			String uriQuery;
			if(uri.getQuery()!=null){
				// The query is decoded before hashing so that percent-escaped braces, quotes,
				// colons and commas in trackingData become parsable JSON again.
				uriQuery = decode(uri.getQuery());
			}else{
				uriQuery = null;
			}
			if (uriPath != null) {
				// With expandJSON, trackingData's JSON members are merged into the same hash, so
				// eventID=103&trackingData={"slide_pos":"4"} yields eventID=103 and slide_pos=4.
				Hashtable<String, String> urihash = toHash(uriQuery, false, true);

				urihash.remove(kTrackingData);

				String tempEventID = urihash.get(kEventID);

				// An eventID of 105, 110 or 111 reroutes to an opt-in branch whatever the URI path
				// was.
				if (tempEventID != null) {
					if (tempEventID.equals("105")) {
						uriPath = kOptinURL;
					} else if (tempEventID.equals("110")) {
						uriPath = kOptinFrontURL;
					} else if (tempEventID.equals("111")) {
						uriPath = kOptinFrontDoneURL;
					}
				}

				/* Generic tracking event */
				if (uriPath.equals(kTrackingURL)) {
					if (uriQuery != null) {
						String eventID = urihash.get(kEventID);
						// The copy without eventID is re-serialized to key=value pairs; if eventID
						// was the only entry, toUri returns null and nothing is tracked.
						Hashtable<String, String> nonEventHash = new Hashtable<String, String>(urihash);
						nonEventHash.remove(kEventID);
						String nonEventID = toUri(nonEventHash);
						if (eventID != null && (nonEventID != null)) {
							// launch events (101) coming from javascript are not tracked
							if(eventID.equals("101") && fromJS){
								EPOCLogger.d("##### Not tracking Launches via JS: eventID=" + eventID + "&" + nonEventID);
							}else{
								track(eventID, nonEventID);
							}
						}
					}
				}
				/* we are in a user pressed the "back" button from the epd screen to return to the list screen */
				else if (uriPath.equals(kListURL)) {
					// Finishing is posted to the main thread rather than done inline.
					finishEPActivity();
				}
				/* We are before slide which shows opt-in buttons [Continue] etc.*/
				else if (uriPath.equals(kOptinURL)) {
					mOptinStatus = urihash.get(kOptinStatus);
					if (mOptinStatus != null) {
						// Position shown to the tracker is one past the stored position: mSlidePos
						// "4" gives "5", and a null or non-numeric mSlidePos gives "1".
						int pos = getSlidePosition() + 1;
						// For 105, trackOptin writes the opt-in columns and calls remove, which
						// finishes the activity, before track runs.
						trackOptin(""+EVT_OPT_IN_ID, "3", mOptinStatus, "" + pos);
					}
				}
				/* We are opt-in process via EPO specific slide option*/
				else if (uriPath.equals(kOptinFrontURL)) {
					mOptinStatus = urihash.get(kOptinStatus);
					if (mOptinStatus != null) {
						int pos = getSlidePosition() + 1;
						trackOptin(""+EVT_OPT_IN_FRONT_CLICKED, "1", mOptinStatus, "" + pos);
					}
				}
				/* We are opt-in process via EPO specific slide sucessfully completed */
				else if (uriPath.equals(kOptinFrontDoneURL)) {
					// mEPid must come from an earlier track call; otherwise only an error is
					// logged and nothing is recorded.
					if (mEPid != null) {
						trackOptin(""+EVT_OPT_IN_FRONT_DONE_CLICKED, "3", "0", mSlidePos);
					}else{
						EPOCLogger.e("Some eorr happened upstream -- mEPid cannot be null here !!!!!!");
					}
				}
				/*We are in "No Thank You" scenario*/
				else if (uriPath.equals(kOptinNoThankYouURL)) {
					if (mEPid != null) {
						trackOptin(""+EVT_OPT_IN_NO_THANK_YOU, "1", "0", mSlidePos);
						mEPActivity.showDialogSafely(0);						
					}else{
						EPOCLogger.e("Some error happened upstream -- mEPid cannot be null here !!!!!!");
					}
				}
			}
		}
	}

	/**
	 * Only these five escapes are reversed; any other percent-encoding stays as is, and null
	 * becomes an empty string.
	 */
	private String decode(String str) {
		if(str!= null){
			str = str.replaceAll("%7B", "{");//key
			str = str.replaceAll("%7D", "}");//key
			str = str.replaceAll("%22", "\"");//key			
			str = str.replaceAll("%3A", ":");//key			
			str = str.replaceAll("%2C", ",");//key
		}
		if(str==null){
			return "";
		}else{
			return str;
		}
	}

	/**
	 * Reads mdetail_id, mdetail_status, slide_pos and slide_id into fields first, applies the
	 * status to the DAO, then looks up the row; if the row is missing, no view event is logged.
	 * Any exception is caught and printed.
	 */
	private void track(String eventId, String queryParams) {
		try {			
			Hashtable<String, String> hash = toHash(queryParams, false);
			String resource_status = null;
			if (hash.containsKey(kMdetailID)) {
				mEPid = hash.get(kMdetailID);
			}
			if (hash.containsKey(kDetailStatus)) {
				resource_status = hash.get(kDetailStatus);
			}

			if (hash.containsKey(kSlidePos)) {
				mSlidePos = hash.get(kSlidePos);
			}

			mSlideId = hash.get("slide_id");
			if(mSlideId != null){
				mSlideId = mSlideId.split("~")[0];
			}

			if (mEPid != null && resource_status != null) {
				// Status "2" marks the item in progress; status "3" goes through remove, which
				// deletes files and finishes the activity while this method continues.
				if (resource_status.equals("2")) {
					boolean isSuccessful = mEPDao.markAsInprogress(mEPid);
					EPOCLogger.d("markAsInprogress is successful: " + isSuccessful);
				} /* 3 - Reviewed/Completed */
				else if (resource_status.equals("3")) {
					remove(false);
				}
			}

			if (hash.containsKey(kSlidePos)) {
				String resource_pos = hash.get(kSlidePos);
				if (resource_pos != null) {
					// A non-numeric slide_pos throws here; the outer catch then skips the row
					// lookup and event logging.
					setSlidePosition(Integer.parseInt(resource_pos));
					EPOCLogger.d("Slide id in db is now : " + resource_pos
							+ " for EPID = " + mEPid);
				}
				// we do not want to track slide_pos
				hash.remove(kSlidePos);
			}
			// The row is keyed by mEPid and supplies the sid passed to every logEPViewEvent call
			// below.
			DbEssentialPointData row = mEPDao.getMdetailTableRow(mEPid);

			if (row != null) {
				try {
					int intEventID = Integer.parseInt(eventId);

					switch (intEventID) {
					case EVT_BEGIN: // 102 : Essential Point clicked to start viewing of EP slides
						EssentialPointsActivity.logEPViewEvent(CLConstants.CLEvent.BEGIN_CLICKED, row.sid, null, null, null, EssentialPointsActivity.ItemStatus.InProgress, null, null);
						break;
					case EVT_SLIDE_CHANGE: // 103 : Slide has been changed
						EssentialPointsActivity.logEPViewEvent(CLConstants.CLEvent.SLIDE_CHANGE, row.sid, null, CLConstants.CLControl.NextButton, null, EssentialPointsActivity.ItemStatus.InProgress, mSlideId, null);
						break;
					case EVT_ANSWER: // 104 : Question Answered
						Map<String, String> questionAndAnswer = new HashMap<String, String>();
						questionAndAnswer.put("QuestionId", hash.get(kQuestionID));
						questionAndAnswer.put("AnswerId", hash.get(kAnswerID));
						EssentialPointsActivity.logEPViewEvent(CLConstants.CLEvent.SELECT_ANSWER, row.sid, null, null, null, EssentialPointsActivity.ItemStatus.InProgress, null, questionAndAnswer);
						break;
					case EVT_OPT_IN_ID: // 105 : Opt-in
					case EVT_OPT_IN_FRONT_CLICKED: // 110 : Opt-in front
						// Opt-in status 1 selects the OPT_IN events and 2 the OPT_OUT events; a
						// missing or unparsable status leaves 0 and logs nothing.
						int intOptinStatus = 0;
						if (mOptinStatus != null) {
							try {
								intOptinStatus = Integer.parseInt(mOptinStatus);
							} catch (NumberFormatException e) {
								EPOCLogger.e("optin status cannot be converted to integer.");
							}
							switch (intOptinStatus) {
							case 1:
								if (intEventID == EVT_OPT_IN_FRONT_CLICKED) {
									EssentialPointsActivity.logEPViewEvent(CLConstants.CLEvent.OPT_IN_FRONT_CLICKED, row.sid, null, null, null, EssentialPointsActivity.ItemStatus.Launched, null, null);
								}
								if (intEventID == EVT_OPT_IN_ID) {
									EssentialPointsActivity.logEPViewEvent(CLConstants.CLEvent.OPT_IN_CLICKED, row.sid, null, null, null, EssentialPointsActivity.ItemStatus.Complete, null, null);
								}
								break;
							case 2:
								if (intEventID == EVT_OPT_IN_FRONT_CLICKED) {
									EssentialPointsActivity.logEPViewEvent(CLConstants.CLEvent.OPT_OUT_FRONT_CLICKED, row.sid, null, null, null, EssentialPointsActivity.ItemStatus.Launched, null, null);
								}
								if (intEventID == EVT_OPT_IN_ID) {
									EssentialPointsActivity.logEPViewEvent(CLConstants.CLEvent.OPT_OUT_CLICKED, row.sid, null, null, null, EssentialPointsActivity.ItemStatus.Complete, null, null);
								}
								break;
							}
						}
						break;
					case EVT_OPT_IN_FRONT_DONE_CLICKED: // 111: Opt-in front done
						EssentialPointsActivity.logEPViewEvent(CLConstants.CLEvent.OPT_IN_FRONT_DONE_CLICKED, row.sid, null, CLConstants.CLControl.DoneButton, null, EssentialPointsActivity.ItemStatus.Complete, null, null);
						break;
					// 112 and 114 reach here through trackOptin but log no view event.
					case EVT_OPT_IN_REMOVED: // 112 : Deleted
						break;
					case EVT_OPT_IN_NO_THANK_YOU: // 113 : No Thanks
						EssentialPointsActivity.logEPViewEvent(CLConstants.CLEvent.NO_THANK_YOU, row.sid, null, null, null, EssentialPointsActivity.ItemStatus.Launched, null, null);
						break;
					case EVT_OPT_IN_SAVE_FOR_LATER: // 114 : Save for later
						break;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					EPOCLogger.e("eventID cannot be converted to integer.");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the downloaded folder for mEPid only if its canonical path lies strictly inside the
	 * mdetail base folder, then marks the row complete and deleted. When fromOptinFront is true it
	 * also stamps optin_112_dt and tracks event 112. The "EPRemoved" extra is set on the intent
	 * before finishing.
	 */
	public void remove(boolean fromOptinFront) {
		EPOCLogger.d("EPJSInterface.remove()");
		String baseDir = CommercialConstants.getMDetailPath();
		String dir = baseDir + "/" + mEPid;
		File dirFile = new File(dir);
		if (isInsideFolder(new File(baseDir + "/"), dirFile)) {
			EPOCFileUtils.removeDirectory(dirFile);
		} else {
			EPOCLogger.e("EPJSInterface.remove() directory is outside of the mdetail folder: " + dir);
		}

		boolean isSuccessful = mEPDao.markAsComplete(mEPid); 
		EPOCLogger.d("mdetails_status table is updated successfully for markAsComplete: " + isSuccessful);

		isSuccessful = mEPDao.updateStatusRow(mEPid, "deleted", "1");
		EPOCLogger.d("mdetails_status table is updated successfully for deleted:: "	+ isSuccessful);

		if (fromOptinFront) {
			isSuccessful = mEPDao.insertDateInSecs(mEPid, "optin_112_dt");
			EPOCLogger.d("mdetails_status table is updated successfully for optinFrontRemoveDate: " + isSuccessful);
			trackOptin(""+EVT_OPT_IN_REMOVED, "1", "0", mSlidePos);
		}

		mEPActivity.getIntent().putExtra("extraInfo", "EPRemoved");
		finishEPActivity();
	}

	/**
	 * Canonical paths resolve ".." and links: with base /a/md, target /a/md/../x becomes /a/x and
	 * fails, and the base itself fails the length check. Appending the separator keeps /a/md2 from
	 * matching /a/md.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath) && targetPath.length() > basePath.length();
		} catch (IOException e) {
			return false;
		}
	}

	private void finishEPActivity() {
		EPOCLogger.d("EPOC", "finishEPActivity() is called *****");

		// Posting to the main looper makes finish() run on the UI thread whichever thread calls
		// this method.
		Handler mainHandler = new Handler(Epoc.getAppContext().getMainLooper());

		Runnable myRunnable = new Runnable() {
				@Override
			public void run() {
				mEPActivity.finish();
			}
		}; 
		mainHandler.post(myRunnable);

	}

	/**
	 * Records event 114 with the current slide position, then closes the screen.
	 */
	public void saveForLater() {
		EPOCLogger.d("EPJSInterface.saveForLater()");
		trackOptin(""+EVT_OPT_IN_SAVE_FOR_LATER, "1", "0", mSlidePos);
		finishEPActivity();
	}

	/**
	 * Per-event date and status columns are written first. For EVT_OPT_IN_ID and
	 * EVT_OPT_IN_FRONT_DONE_CLICKED, remove() deletes the files and finishes the activity before
	 * track() runs.
	 */
	private void trackOptin(String eventId, String status,
			String optinStatus, String slidePos) {
		// Callers pass the EVT_ constants as strings; a non-numeric value would throw
		// NumberFormatException here.
		int event = new Integer(eventId).intValue();

		boolean isSuccessful;
		switch (event) {
		case EVT_OPT_IN_ID:
			isSuccessful = mEPDao.insertDateInSecs(mEPid, "optin_105_dt");
			EPOCLogger.d("mdetails_status table column: optin_105_dt is updated successfully: " + isSuccessful);
			isSuccessful = mEPDao.updateStatusRow(mEPid, "optin_105_status", optinStatus);
			EPOCLogger.d("mdetails_status table column: optin_105_status is updated successfully: " + isSuccessful);
			remove(false);
			break;
		case EVT_OPT_IN_FRONT_CLICKED:
			isSuccessful = mEPDao.insertDateInSecs(mEPid, "optin_110_dt");
			EPOCLogger.d("mdetails_status table column: optin_110_dt is updated successfully: " + isSuccessful);
			isSuccessful = mEPDao.updateStatusRow(mEPid, "optin_110_status", optinStatus);
			EPOCLogger.d("mdetails_status table column: optin_110_status is updated successfully: " + isSuccessful);
			break;
		case EVT_OPT_IN_FRONT_DONE_CLICKED:
			isSuccessful = mEPDao.insertDateInSecs(mEPid, "optin_111_dt");
			EPOCLogger.d("mdetails_status table column: optin_111_dt is updated successfully: " + isSuccessful);
			remove(false);
			break;
		}

		// Values are concatenated without escaping; mEPid "12", status "3", optinStatus "1" and
		// slidePos "5" give
		// {"mdetail_id":"12","mdetail_status":"3","optin_status":"1","slide_pos":"5"}. With status
		// "3", track also reaches remove(false).
		String trackDataJSON = ("{" + "\"" + kMdetailID + "\":\"" + mEPid + "\"") + COMMA
		+ ("\"" + kDetailStatus + "\":\"" + status+ "\"") + COMMA 
		+ ("\"" + kOptinStatus + "\":\"" + optinStatus + "\"") + COMMA 
		+ ("\"" + kSlidePos + "\":\"" + slidePos + "\"") 
		+ "}";

		// The stored position is updated before track, which sets it again from the same slide_pos
		// value.
		if (slidePos != null) {
			setSlidePosition(Integer.parseInt(slidePos));
			EPOCLogger.d("setting slide position as " + Integer.parseInt(slidePos));
		}

		// The JSON is turned into key=value form because track parses its input with toHash, not
		// as JSON.
		track(eventId, toUri(trackDataJSON));
	}

	public String getSlideId() {
		return mSlideId;
	}

	/**
	 * Returns 0 when mSlidePos is null or not a number, since parseInt throws
	 * NumberFormatException in both cases.
	 */
	public int getSlidePosition() {
		int retVal = 0;
		try {
			retVal = Integer.parseInt(mSlidePos);
		} catch (NumberFormatException e) {
		}
		return retVal;
	}

	public void setSlidePosition(int slideArrayPos) {
		mSlidePos = slideArrayPos + "";
	}

	private Hashtable<String, String> toHash(String query, boolean fromJSON) {
		return toHash(query, fromJSON, false);
	}

	/**
	 * Splits on "?" and "&" and keeps only tokens with exactly one "=", so "a=b=c" or "flag" are
	 * dropped. fromJSON converts a trackingData value from JSON to query form before storing it,
	 * and expandJSON also merges that value's members into the table.
	 */
	private Hashtable<String, String> toHash(String query, boolean fromJSON, boolean expandJSON) {
		Hashtable<String, String> ht = new Hashtable<String, String>();		
		StringTokenizer parser = new StringTokenizer(decode(query), "?&");
		while (parser.hasMoreTokens()) {
			String[] tempStr = parser.nextToken().split("=");
			if (tempStr.length == 2) {
				String key = tempStr[0];
				String data = tempStr[1];
				if (key.equals(kTrackingData)) {					
					if(fromJSON){
						data = toUri(data);
					}					
					ht.put(key, data);
					if (expandJSON) {
						String expanded = toUri(data);
						StringTokenizer parser1 = new StringTokenizer(expanded != null ? expanded : "", "&");
						while (parser1.hasMoreTokens()) {
							String[] tempStr1 = parser1.nextToken().split("=");
							if (tempStr1.length == 2) {
								String key1 = tempStr1[0];
								String data1 = tempStr1[1];
								ht.put(key1, data1);
							}
						}
					}
				} else {					
					ht.put(key, data);
				}
			}
		}
		return ht;
	}

	/**
	 * Turns a JSON object into "a=1&b=2" form in the object's key iteration order; invalid JSON or
	 * an empty object returns null.
	 */
	private String toUri(String queryParams) {
		String retval = "";
		JSONObject dataObj = null;
		try {
			dataObj = new JSONObject(queryParams);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		@SuppressWarnings("unchecked")
		Iterator<String> keys = dataObj.keys();
		while (keys.hasNext()) {
			String key = keys.next().toString();
			String value = "";
			try {
				value = dataObj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			retval = retval + "&" + key + "=" + value;
		}

		return retval.length() > 1 ? retval.substring(1) : null;// remove the first & sign
	}

	/**
	 * Joins the entries as key=value pairs in the table's enumeration order, which is unspecified;
	 * an empty table returns null.
	 */
	private String toUri(Hashtable<String, String> nonEventHash) {
		String retval = "";
		Enumeration<String> keys = nonEventHash.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement().toString();
			String value = "";
			try {
				value = nonEventHash.get(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			retval = retval + "&" + key + "=" + value;
		}

		return retval.length() > 1 ? retval.substring(1) : null;// remove the first & sign
	}
}
