package com.melsanex.net.request;

import com.melsanex.Epoc;
import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TimeZone;

/* 
 * This class is responsible for framing the request that sends stored
 * tracking records to the server
 */

public class TrackingRequest extends Request {
	
	
	/** Variable instance used for holding the singleton instance of this class */
	public static TrackingRequest instance = null;
	
	/** This variable flag is set to true when the request is in process */
	private static boolean isRunning = false;
	
	/** Variable to hold the tid, the last one used */
	private static int TID;
	
	public static TrackingRequest getInstance() {
		if (instance == null) {
			instance = new TrackingRequest();
		}
		return instance;
	}
	
	public void setRunning(boolean value) {
		isRunning = value;
	}
	
	public boolean getRunning() {
		return isRunning;
	}

	public static void setTid(int value) {
		Epoc.getInstance().getDAO().setTrackingTid(value);
	}
	
	public static int getNewTid() {
		TID = Epoc.getInstance().getDAO().getTrackingTid();
		return TID;		
	}

	public static int getPrevTid() {
		return TID;		
	}
	
	/**
	 * This method adds all the initial request parameters that will be sent to
	 * the server
	 * 
	 */
	private void addInitialRequestParams() {
		
		String tracHost = "http://"+ Epoc.getInstance().getAppPreferences().getProxy() +"/ess";
		setUri(tracHost);
		
		
		setHost(tracHost);
		setPostRDP("true");
		setMethod("POST");
		addPOSTRequestParam("action", "report");
		addPOSTRequestParam("payloadtype", "json");
		addPOSTRequestParam("ver", "1");
		addPOSTRequestParam("userid", Constants.getUserId());
		addPOSTRequestParam("platid", "15");
		addPOSTRequestParam("reporttype", "all");
		addPOSTRequestParam("duid", Constants.getDeviceId());
		addPOSTRequestParam("tid", new Integer(TID).toString());
		addPOSTRequestParam("transdata", Epoc.getInstance().getSettings().getLastSessionToken());
		addPOSTRequestParam("username", Epoc.getAuthCredentials().getUserName());
		
	}
	
	public boolean fetchTrackingRecordsFromDB() {
		
		ArrayList trackingRecords = Epoc.getInstance().getDAO().getAllTrackingRecords();
		StringBuffer reportDataRecord = new StringBuffer(""); 
		
		if(trackingRecords == null || trackingRecords.size() < 10) {
			EPOCLogger.d("Nothing to send in tracking");
			return false;
		}else if(getRunning()){
			EPOCLogger.d("TrackingRequest is currently running. Will try the next time");
		}else{
			setRunning(true);
			
			instance = new TrackingRequest();
			addInitialRequestParams();
			long time = System.currentTimeMillis()/1000;
			
			/* Adding device information to the bulk of tracking record we are sending to server */
			reportDataRecord.append(getTrackingLogFormat(time, Constants.DeviceInfo.getDeviceInfoInURIFormat()));
			
			/* Adding app version information as well to the bulk of tracking record we are sending to server */
			reportDataRecord.append(getTrackingLogFormat(time, Constants.AppVersion.getAppVersionInURIFormat()));

			for (int i=0; i< trackingRecords.size(); i++) {
				Hashtable eachRecord = (Hashtable) trackingRecords.get(i);
				reportDataRecord.append(getTrackingLogFormat(((Long)eachRecord.get("timestamp")).longValue(), (String)eachRecord.get("uri")));
			}
			String rprString = reportDataRecord.toString();
			EPOCLogger.d("Sending tracking logs:"+rprString);
			addPOSTRequestParam("reportdata", rprString);
			
			return true;
		}
		return false;
	}
	
	/**
	 * This method prepares the track record into a format appropriate for sending to the sever
	 */
	public String getTrackingLogFormat(long time, String recString){
		StringBuffer reportDataRec = new StringBuffer();
		reportDataRec = reportDataRec.append(Constants.TrackingRequestConstants.TRACKINGRECORDSUFFIX).append(Constants.getUserId()).append(" [");
		reportDataRec.append(time);
		reportDataRec.append(" ");
		
		long offtime = TimeZone.getDefault().getOffset(time*1000)/1000;
		
		long hours = offtime / 3600; 
		String strhours = new Long(hours).toString();
		if(strhours.length() == 2 && strhours.startsWith("-")){
			strhours = strhours.replace("-","-0");
		}else if(strhours.length() == 1){
			strhours = "0" + strhours;
		}
		int minutes = (int)((offtime % 3600)/60);
		String strminutes = new Integer(minutes).toString();
		if(strminutes.startsWith("-")){
			strminutes = strminutes.replace("-","");
		}
		
		if(strminutes.length() == 1){
			strminutes = "0" + strminutes;
		}
 		reportDataRec.append(strhours);
		reportDataRec.append(strminutes);
		reportDataRec.append("] ");
		reportDataRec.append(" \"");
		reportDataRec.append(recString);
		reportDataRec.append(" \"");
		reportDataRec.append("\n");
				
		return reportDataRec.toString();
	}
	
	public void deleteAllSuccessfullySentTrackingRecords(){
		Epoc.getInstance().getDAO().deleteTrackingRecordsForTid(getPrevTid());
	}
}
