package com.melsanex.core.update;

import android.net.Uri;

import com.melsanex.Epoc;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.MarketingMessageZipHandler;
import com.melsanex.core.ZipHandler;
import com.melsanex.content.request.DocAlertRecord;
import com.melsanex.data.model.DocAlert;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.data.sqllite.data.DbDocAlertData;
import com.melsanex.data.sqllite.data.DbDocAlertResource;
import com.melsanex.data.sqllite.data.DbDocAlertResponse;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCSyncException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.net.request.DocAlertsDiscoveryRequest;
import com.melsanex.net.response.data.DocAlertsJsonDiscoveryData;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;

public class DocAlertsEnvironmentUpdateHelper extends GenericEnvironmentUpdateHelper {

	private static String TAG = DocAlertsEnvironmentUpdateHelper.class.getSimpleName();
	private static final boolean DEBUG_ENABLE_LOG = true;

	/**
	 * List of Marketing Notification (MN) Zip Files received from the last call to discovery.
	 * For each MN passed, the entry _zipParameters contains the DocAlert id, "dav2" and the Zip file URL.
	 */
	private ArrayList<MarketingNotificationZip> _marketingNotificationZip = new ArrayList<MarketingNotificationZip>();

	/**
	 * Structure containing the relevant MN data sent via the discovery call response.
	 * This object holds the "zipParams" to find the current Zip file in the zip processing stage.  
	 */
	class MarketingNotificationZip {
		String _idDocAlert; 
		String _idSchedule;
		String _zipParameters; 
	}
	
	/**
	 * Internal list of DocAlert objects received in the last call to discovery.
	 */
	private ArrayList<DocAlert> _docAlertsDiscovered = null;	

	/**
	 * Discovery parses alerts as records (monograph3.DocAlert); this helper stores them as database
	 * rows. Category is the record's cid, as monograph3.DocAlert.getCategory reads it; a connection is
	 * required when headline or body needs one; the maximum life is the days the alert stays active. Each keeps
	 * the DocAlert resources (type 3) that discovery listed for download under "<alert id>-<resource name>", stored
	 * with it and filled as they arrive.
	 */
	private static ArrayList<DocAlert> toStoredDocAlerts(ArrayList<com.melsanex.monograph3.DocAlert> discovered,
			ArrayList<DbDirtyList> resources) {
		if (discovered == null) {
			return null;
		}
		ArrayList<DocAlert> stored = new ArrayList<DocAlert>();
		for (com.melsanex.monograph3.DocAlert alert : discovered) {
			DocAlertRecord r = alert.getDocAlert();
			stored.add(new DocAlert(new DbDocAlertData(r.getId(), r.getSid(), r.getCid(), r.getTitle(), r.getState(),
					r.getCid(), r.getMessageType(), r.getExpiration(), r.getPublishDate(), r.getMaxDaysActive(),
					r.isConnectionRequiredHeadline() || r.isConnectionRequiredBody(), r.getShown() > 0 ? "yes" : "no",
					r.isOpened() ? "yes" : "no", r.getMaxDaysActive(), r.getLinkedApps(), r.getPriority(),
					r.getMessageChannel(), r.getFeaturedType(), r.getDeliveryQueueOrder(), r.getDeliveryQueueOverrideOrder(),
					r.isHidden(), r.isConnectionRequiredHeadline(), r.isConnectionRequiredBody())));
			for (DbDirtyList resource : resources) {
				if (resource.getType() == 3 && resource.getId().startsWith(r.getId() + "-")) {
					stored.get(stored.size() - 1).addDocAlertResource(new DbDocAlertResource(r.getId(),
							resource.getId().substring(r.getId().length() + 1), resource.getBaseUri() + resource.getEndPoint()));
				}
			}
		}
		return stored;
	}

	/**
	 * if a db transaction is ongoing, it means we are trying to import 
	 * alerts into the database. If a docAlert is already in the database, 
	 * it means the sync has already been tracked so we don't have to. If a
	 * docAlert is not in the database, this list saves the DocAlerts we will
	 * be inserting into the database so we may track them later
	 */
	private ArrayList<DocAlert> trackAlerts = null;

	/**
	 * DocAlert whose resource download failed, with the error message
	 */
	private DocAlert failedDocAlert = null;
	private String failedDocAlertMsg = "";
	private boolean docAlertFailedOfNetworkRetries = false;

	/**
	 * Indicates whether a db transaction is ongoing for DocAlerts
	 */
	private boolean inTransaction = false;
	
	
	/*
	 * If DocAlert does a full sync, this will be true
	 */
	private boolean isFullSync = false;
	
	public DocAlertsEnvironmentUpdateHelper(String env){
		super(env);
	}
	
	public DocAlertsEnvironmentUpdateHelper(String env, boolean isFullSync){
		super(env);
		this.isFullSync = isFullSync;
	}	
	
	/**
	 * Parse discovery data for the following:
	 * - DocAlerts
	 * - Marketing Notifications
	 */
	@Override
	public void parseDiscoveryResponse(EnvironmentUpdateDescriptor eud, JsonDiscoveryData discoveryData,
            DataBaseSettings db, boolean useTransactions) throws EPOCException {
		
		discoveryVersion = discoveryData.getVersion();
		
		// A missing version is stored as "0", so discoveryVersion is never null after this point.
		if (discoveryVersion == null){
			discoveryVersion = "0";
		}
		
		DocAlertsJsonDiscoveryData docAlertsDiscoveryData = (DocAlertsJsonDiscoveryData)discoveryData;
		
		/**
		 * The content size is only taken when discovery returned data
		 */
		boolean hasTextPressResources = discoveryData != null && !discoveryData.isEmpty();
		if (hasTextPressResources){
			contentSize = discoveryData.getSize(); 
		}
		
        _docAlertsDiscovered = toStoredDocAlerts(docAlertsDiscoveryData.getDocAlerts(), discoveryData.getResources());
       
		ArrayList<DbDirtyList> resources = discoveryData.getResources();
		int sizeResources = resources.size();
		EPOCLogger.d("#### DocAlert Resource Count: " + sizeResources);
		// Resources are registered only when discovery returned a DocAlert list and at least one
		// resource. Otherwise the dirty list, the zip count and the stored responses are left
		// untouched.
		if ((_docAlertsDiscovered != null) && (sizeResources != 0)){
			
			addResources2DirtyList(resources, useTransactions);
			eud.setTotalDirtyListItems(sizeResources);
			
			int zipCount = 0;
				
			/*
			 * Loop through all resources, collect the zip files of Marketing Notifications
			 * and log every resource.
			 */
			for (int i = 0; i < resources.size(); i++) {
				
				DbDirtyList dirtyList = resources.get(i);
				
				int type = dirtyList.getType();
				String idResource = dirtyList.getId();
				String baseUri = dirtyList.getBaseUri();
				String endPoint = dirtyList.getEndPoint();
				int action = dirtyList.getAction();
				
				String ztype = "[DOCALERT]"; // by default, it's a Doc Alert
				
				//detect if its ZIP to Marketing Notification
				if (endPoint.toLowerCase(Locale.US).endsWith(".zip")){
					
					ztype = "[MKT_MSG]";
					String zipFile;
					// Joins baseUri and endPoint with a slash only when endPoint lacks a leading
					// one: "/x.zip" and "x.zip" both give "base/x.zip".
					if (endPoint.startsWith("/")) {
						zipFile = baseUri + endPoint; //URL for the ZIP
					} else {
						zipFile = baseUri + "/" + endPoint; //URL for the ZIP
					}
					MarketingNotificationZip marketingNotificationZip = new MarketingNotificationZip();
					marketingNotificationZip._idDocAlert = idResource;
					// getScheduleId walks _docAlertsDiscovered, which the enclosing check
					// guarantees is non-null here. It must not be called after beginTransaction or
					// endTransaction, since both set it to null.
					marketingNotificationZip._idSchedule = getScheduleId(idResource);
					// Zip parameters have the form "<resourceId>;dav2;<url>". For example, id
					// "123" with baseUri "base" and endPoint "x.zip" gives "123;dav2;base/x.zip".
					// getZIPParams returns this string unchanged for the current zip.
					marketingNotificationZip._zipParameters = idResource + ";" + "dav2" + ";" + zipFile;
					
					//save zipParameters on the list, to be used later by processCustomZIP(...)
	   			_marketingNotificationZip.add(marketingNotificationZip);
					
	   			zipCount++;
				}
				
				EPOCLogger.i(this, ztype + ": RESOURCE_ID= " + idResource + "; URL= " + baseUri + "; END_POINT= " + endPoint + "; ACTION= " + action + "; ZIP_COUNT=" + zipCount);
				
			}
			
			// Only ".zip" endpoints are counted, in discovery order. currentZIP indexes
			// _marketingNotificationZip in that same order.
			setZipCount(zipCount);
			
			int lastSentResponseId = docAlertsDiscoveryData.getLastResponseId();
			// Stored responses with id up to the last one reported in discovery are deleted. For
			// example, 42 removes every row with id <= 42. A negative value deletes nothing.
			if (lastSentResponseId >= 0) {
				Epoc.getInstance().getDAO().deleteUserRecord("docalerts_discovery_responses", "id <= " + lastSentResponseId);
			}
		}
	}

	/**
	 * Returns the schedule id of the discovered DocAlert with the given id, or null if none.
	 */
	public String getScheduleId(String idDocAlert){
	    
        for (DocAlert docAlert : _docAlertsDiscovered) {
            if(docAlert.getId() == idDocAlert || (idDocAlert != null && idDocAlert.equals(docAlert.getId())))
            {
                return docAlert.getSchedId();
            }
        }
		return null;
	}

	public boolean isFullSync()
	{
		return this.isFullSync;
	}

	@Override
	public void beginTransaction()
	{
		super.beginTransaction();
		// This must be true before the loop below, so processOneDocAlertItem queues new alerts in
		// trackAlerts instead of tracking them at once.
		inTransaction = true;
		failedDocAlert = null;
		failedDocAlertMsg = "";
		trackAlerts = null;
		
		// Each alert has its own catch, so one failing alert does not skip the alerts after it.
		if(_docAlertsDiscovered != null)
		{
		    for (DocAlert docAlert : _docAlertsDiscovered) {
		        try {
		            processOneDocAlertItem(docAlert);
		        } catch (EPOCException e) {
		            e.logException();
		        }
		    }
		}
		// After this, storeJsonBaseData and saveFailedDocAlert look alerts up in the database
		// rather than in the discovery list, and nothing is processed twice.
		_docAlertsDiscovered = null;
	}

	@Override
	public void endTransaction(boolean success) throws EPOCException
	{
		super.endTransaction(success);
		// "received" events for new alerts are sent only on success. On failure the queued alerts
		// are dropped, and only the failed alert is reported, as rejected.
		if(success)
		{
			addTracking();
		}
		else if(failedDocAlert != null)
		{
			trackFailedDocAlert();
		}
		trackAlerts = null;
		inTransaction = false;
		_docAlertsDiscovered = null;
	}

	/**
	 * Tracks the failed DocAlert as content rejected by the client
	 */
	private void trackFailedDocAlert() 
	{
		if(failedDocAlert != null)
		{
			Epoc epoc = Epoc.getInstance();
			epoc.getTrackingManager().trackEventNow("epoc://da/monograph?id=" + failedDocAlert.getId() 
			        						  + "&scheduleid=" + failedDocAlert.getSchedId() 
			        						  + "&action=contentRejected&error=" + Uri.encode(failedDocAlertMsg));
			
			failedDocAlert.addResponse(DocAlert.RESPONSEID_BLANK_DA_CONTENT_REJECTED_BY_CLIENT);

			
			if (delayedContentRejectedLoggingEvents == null)
			{
				delayedContentRejectedLoggingEvents = new ArrayList<Map<String,Object>>();
			}
			String scheduleIdKey = failedDocAlert.isDocAlert() ? "DAScheduleId" : "SMScheduleId";
	        delayedContentRejectedLoggingEvents.add(epoc.getCLTrackManager().mapFromObjectsAndKeys(DataUpdateManager.getCLService(env), "service", failedDocAlert.getSchedId(), scheduleIdKey, 3, "Reason"));
		}
	}

	/**
	 * Processes a DocAlert item:
	 * if it exists in the db and its state changed, it is removed when deleted or updated otherwise
	 * if it is not in the db, it is added and tracked as received
	 */
	private void processOneDocAlertItem(DocAlert docAlert) throws EPOCException
	{
	        DAO dao = Epoc.getInstance().getDAO();
	        // check to see if this DocAlert already exist
	        DocAlert oldDocAlert = dao.getDocAlertById(docAlert.getId());
	        // An alert already in the database was tracked when first inserted, so only its state
	        // is refreshed here.
	        if(oldDocAlert != null)
	        {
	            // apply the state from discovery; true when something changed
	            if (oldDocAlert.updateStateFromDiscovery(docAlert)) {
	                // The state is compared case-insensitively, so "Deleted" also removes the
	                // record.
	                if (oldDocAlert.getDbData().getState().equalsIgnoreCase("deleted")) {
	                    EPOCLogger.e(this, "Deleting record (id = " + oldDocAlert.getId() + ") from DocAlert tables!");
	                    // delete the record
	                    dao.deleteDocAlertRecords(oldDocAlert.getId());
	                }
	                else
	                {
	                    // there are internal state needed to be updated
	                    dao.updateCommercialData(oldDocAlert.getDbData());
	                }
	            }
	        }
	        else
	        {
	                // the docalert is new so insert it and track the event
	                if(inTransaction)
	                {
	                    if(trackAlerts == null)
	                    {
	                        trackAlerts = new ArrayList<DocAlert>();
	                    }	                
	                    trackAlerts.add(docAlert);
	                }
	                else
	                {
	                    // since we are not in a transaction, we must log this immediately.
	                    Epoc.getInstance().getTrackingManager().trackEventNow("epoc://da/monograph?id=" + docAlert.getId() 
	                            + "&scheduleid=" + docAlert.getSchedId() 
	                            + "&action=received");
	                    trackContentReceived(docAlert);
	                    // log the received response
	                    docAlert.addResponse(DocAlert.RESPONSEID_DOCALERT_RECEIVED);
	                }

	            // The alert is inserted whether or not it was tracked above.
	            docAlert.add2DataBase(dao);
	        }
	}

	private void trackContentReceived(DocAlert docAlert) {
		// saved to be sent later
		if (delayedContentReceivedLoggingEvents == null)
		{
			delayedContentReceivedLoggingEvents = new ArrayList<Map<String,Object>>();
		}
		String scheduleIdKey = docAlert.isDocAlert() ? "DAScheduleId" : "SMScheduleId";
        delayedContentReceivedLoggingEvents.add(Epoc.getInstance().getCLTrackManager().mapFromObjectsAndKeys(DataUpdateManager.getCLService(env), "service", docAlert.getSchedId(), scheduleIdKey));
	}

	private void trackContentSuppressed(DocAlert da) {
        if (delayedContentSuppressedLoggingEvents == null)
		{
			delayedContentSuppressedLoggingEvents = new ArrayList<Map<String,Object>>();
		}
		int suppress_code;
		// Reason 1 is used after network retries were exhausted, 2 otherwise. The flag is only
		// ever set to true, so once set it stays set for the life of this helper.
		if (docAlertFailedOfNetworkRetries) 
		{
			suppress_code = 1; 
		}
		else
		{
			suppress_code = 2;
		}
		String scheduleIdKey = da.isDocAlert() ? "DAScheduleId" : "SMScheduleId";
        delayedContentSuppressedLoggingEvents.add(Epoc.getInstance().getCLTrackManager().mapFromObjectsAndKeys(DataUpdateManager.getCLService(env), "service", da.getSchedId(), scheduleIdKey, suppress_code, "Reason"));
	}

	private void addTracking()
	{
		if(trackAlerts != null)
		{
			for(DocAlert docAlert: trackAlerts)
			{
				Epoc.getInstance().getTrackingManager().trackEventNow("epoc://da/monograph?id=" + docAlert.getId() 
		        							  + "&scheduleid=" + docAlert.getSchedId() 
		        							  + "&action=received");
				trackContentReceived(docAlert);
				// log the received response
				docAlert.addResponse(DocAlert.RESPONSEID_DOCALERT_RECEIVED);
			}
		}
	}
	
	/**
	 * Collects the dirty list items of all Doc Alerts and Marketing Notifications that have the same
	 * environment (env).
	 */
	@Override
	public void populateDirtyListByEnvironment(Vector<DbDirtyList> dirtyList, String environment) {
		
		// Clear the list before populating it.
		dirtyList.clear();
		
		// search for all Doc Alerts based on environment
		ArrayList<DbDirtyList> docAlertDirtyList = 
			Epoc.getInstance().getDAO().getDirtyListItems(3, environment);
		//put all virtual elements with the same environment on the list...
		dirtyList.addAll(docAlertDirtyList);

		// search for all Marketing Messages based on environment		
		ArrayList<DbDirtyList> mktMsgDirtyList = 
			Epoc.getInstance().getDAO().getDirtyListItems(4, environment);
		//put all virtual elements with the same environment on the list...
		dirtyList.addAll(mktMsgDirtyList);
		
	}

	@Override
	public void storeJsonBaseData(JsonBaseResponseData data, boolean isLazy, DataBaseSettings dbSettings)
	{
		/* data.getID() ==> returns docAlertId and resourceId, combined as follows: docAlertId-resourceId */
		String everything = data.getId();
		// The id has the form "docAlertId-resourceId". For example, "123-7" gives "123" and "7".
		// An id with more dashes keeps everything after the first dash as the resource id.
		String [] ids = everything.split("-", 2);
		String docAlertId = ids[0]; // DocAlert Id
		String resourceId = ids.length > 1 ? ids[1] : ""; // Id of the resource received 
		
        DocAlert da = null;

        // Inside a transaction, beginTransaction has already inserted the alert, so it is read
        // from the database. Otherwise it is taken from the discovery list and inserted now.
        if(inTransaction)
        {
            da = Epoc.getInstance().getDAO().getDocAlertById(docAlertId);
        } else if(_docAlertsDiscovered != null)
        {
            //search for this DocAlert based on its ID.
            for (DocAlert d : _docAlertsDiscovered) {
                if(d.getId().equals(docAlertId))
                {
                    da = d;
                    break;
                }
            }

            if(da != null)
            {
                try {
                    // add it to the db / tracking
                    processOneDocAlertItem(da);
                } catch (EPOCException e) {
                    e.logException();
                }
            }
        }
		        
		// This branch only logs. Empty raw data is still passed on to resourceLoaded below.
		if ((data.getRawData() != null) && (data.getRawData().length != 0)) 
		{
			EPOCLogger.e(this, "*** DocAlert: storeJsonBaseData() - rawData = " + data.getRawData().length + " (docAlertId = " + docAlertId + ")");
		}
        else
        {
            EPOCLogger.e(this, "*** DocAlert: storeJsonBaseData() - no data found (docAlertId = " + docAlertId + ")");
        }

		if (da != null)
	    {
			// The stored resources are loaded before this one is marked as loaded and written
			// back.
			da.loadResources(Epoc.getInstance().getDAO());
			
			da.resourceLoaded(resourceId, data.getRawData());
			da.updateResourceOnDataBase(resourceId, Epoc.getInstance().getDAO());
			
			da.parseAndUpdateInternalLinks();
			
			// This must follow parseAndUpdateInternalLinks, which sets the link state being
			// checked.
			if (da.hasInvalidInternalLinks()) 
			{
			    da.addResponse(DocAlert.RESPONSEID_DOCALERT_SUPPRESSED);
			    // saved to be sent later
			    trackContentSuppressed(da);
			}
			
		} 
		else 
		{
			EPOCLogger.e("DocAlert ID: " + docAlertId +  " not found. Could not store resource: " + data.getId());
		}
        // The item is removed even when the alert was not found, so an unknown id is not requested
        // again.
        this.removeItemFromDirtyList(data.getDbDirtyList());
	}
	
	
	/*--------------------------------------------------------------------------------------------------*
	 * BEGIN DOCALERTS ZIP SUPPORT FOR MARKETING NOTIFICATIONS
	 *--------------------------------------------------------------------------------------------------*/
	
	/**
	 * Returns the zip parameters of the current Marketing Notification zip.
	 */
	@Override
	public String getZIPParams(String environment) {
		// currentZIP must be below the list size, or get throws IndexOutOfBoundsException.
		MarketingNotificationZip mktMsgZip = _marketingNotificationZip.get(currentZIP);
		return mktMsgZip._zipParameters;
	}

	/**
	 * This helper doesn't support regular ZIP files; Marketing Notification zips are
	 * handled by the custom method processCustomZIP.
	 * @return False
	 */
	@Override
	public boolean supportZIP() {
		return false;
	}
	
	/**
	 * Answers the amount of Marketing Notifications sent to the device.
	 */
	@Override
	public int getZipCount() {
		return zipCount;
	}

	/**
	 * Answers "true" when the current zipNumber (currentZip) is smaller than the amount
	 * of Marketing Notifications sent to the device (zipCount).	 
	 */
	@Override
	public boolean hasMoreZIPs() {
		return currentZIP < zipCount;
	}

	/**
	 * Answers true because this Helper processes the ZIP files for Marketing Notifications
	 * in <code>processCustomZIP</code>
	 */
	@Override
	public boolean haveCustomZIPProcessing(String environment) {
		return true;
	}

	@Override
	public DiscoveryRequest getDiscoveryRequest(String host, String env, String version, NetworkService.UpdateListener listener, String sessionToken) {
	    // previousVersion becomes "0" for a null version, but the request still receives the
	    // original version argument.
	    if (version == null)
        {
            previousVersion = "0";
        }
        else {
            previousVersion = version;
        }

        return new DocAlertsDiscoveryRequest(host, env, version, listener, Epoc.getInstance().getDAO(), sessionToken, isFullSync);
	}

	/**
	 * Logs the download error and saves the failed DocAlert. The error is never ignored.
	 */
	@Override
	public boolean canIgnoreThisDownloadError(DbDirtyList dirtyListItem, EPOCSyncException e)
	{
		EPOCLogger.e("DA Resource download failed. ID: " + dirtyListItem.getId() + " URI: " + dirtyListItem.getBaseUri());
        EPOCLogger.e("Error: " + e.getMessage());
		// The failure is saved first. Inside a transaction, tracking waits until
		// endTransaction(false) calls trackFailedDocAlert.
		saveFailedDocAlert(dirtyListItem, e);
		if (!inTransaction) {
			trackFailedDocAlert();
		}
		// Always false: every resource download error fails the update.
		return false;
	}
	
	/**
	 * The network retries have failed on download of DocAlerts resources
	 */
	@Override
	public void networkRetriesFailed(DbDirtyList dirtyListItem, Throwable t)
	{
		EPOCLogger.e("DA Resource network retry failed. ID: " + dirtyListItem.getId() + " URI: " + dirtyListItem.getBaseUri());
        EPOCLogger.e("Error: " + t.getMessage());
        saveFailedDocAlert(dirtyListItem, t);
		// Set after the alert is saved. From then on, trackContentSuppressed reports reason 1.
		docAlertFailedOfNetworkRetries = true;
		if (!inTransaction) {
			trackFailedDocAlert();
		}
	}
	
	/**
	 * Saves the DocAlert that has failed to download so that it can be tracked as rejected.
	 * @param dirtyListItem
	 * @param t
	 */
	private void saveFailedDocAlert(DbDirtyList dirtyListItem, Throwable t) 
	{
		String id = dirtyListItem.getId();
		// Only the DocAlert part of "docAlertId-resourceId" is used. An id without a dash is used
		// whole.
		String [] ids = id.split("-");
		String docAlertId = ids[0]; // DocAlert Id
		if(inTransaction)
		{
			failedDocAlert = Epoc.getInstance().getDAO().getDocAlertById(docAlertId);
		} 
		else if(_docAlertsDiscovered != null)
		{
	        for (DocAlert d : _docAlertsDiscovered) {
	        	if(d.getId().equals(docAlertId))
	        	{
	        		failedDocAlert = d;
	        		break;
	        	}
	        }
		}
        // Each failure overwrites the previous one, so only the last failed alert and message are
        // kept.
        failedDocAlertMsg = t.getMessage();
	}

	/**
	 * searches a list by the doc alert id
	 */
	private DocAlert findDocAlertById(String id)
	{
		if (_docAlertsDiscovered != null)
		{
	        for (DocAlert d : _docAlertsDiscovered) {
	            String docAlertId = d.getId();
                if(docAlertId.equals(id))
	            {
	                return d;
	            }
	        }
		}
		return null;
	}
	
	/**
	 * Since the data is already in the database, all that is needed to be done is to 
	 * 1) log the received data
	 * 2) evaluate whether the doc alert should be suppressed
	 * 3) remove the dirty list item
	 */
	@Override
	public void incrementCurrentZIP(Vector<DbDirtyList> dirtyList)
	{
		// Only the first dirty item whose id equals the current zip's DocAlert id is handled. The
		// loop breaks after removing it, because removal shifts later indices.
		for(int i = 0; i < dirtyList.size(); i++)
		{
			// find the dirty list item of the current zip's DocAlert
			String idDAZipElement = (dirtyList.elementAt(i)).getId();
			// currentZIP does not change inside this loop. It is advanced only by the super call
			// after it.
			MarketingNotificationZip mktZip = _marketingNotificationZip.get(currentZIP);
			String idDocAlert = mktZip._idDocAlert;
			if(idDAZipElement.equals(idDocAlert))
			{
				// search the discovered list first, then the database
				DocAlert docAlert = findDocAlertById(idDocAlert);
				if(docAlert == null)
				{
					 // A zip may belong to an alert that is no longer in the discovery list, for
					 // example after beginTransaction cleared it, so the database is checked next.
					 docAlert = Epoc.getInstance().getDAO().getDocAlertById(idDocAlert);
				}
				if(docAlert != null)
				{
					// log the docalert as received
					DbDocAlertData dbDocAlertData = docAlert.getDbData();
					DbDocAlertResponse dar = new DbDocAlertResponse(dbDocAlertData, DocAlert.RESPONSEID_DOCALERT_RECEIVED);
					try {
						EPOCLogger.d(TAG, "updateUserData 'docalerts_discovery_responses' table with zip data (da_id=" + dar.getDACid() + ") [action=" + DocAlert.getResponseIdCodeString(DocAlert.RESPONSEID_DOCALERT_RECEIVED) + "]");
						Epoc.getInstance().getDAO().insertUserData(dar);
					} catch (EPOCException e) {
						e.logException();
					}
					// Suppress when offline and a connection is required, or when internal links are invalid
					boolean isSuppressed = (!Epoc.getInstance().getNetworkService().isOnline() && (dbDocAlertData.isConnectionRequired()))
	                                        || docAlert.hasInvalidInternalLinks();
					if (isSuppressed)
					{
					    DbDocAlertResponse dar2 = new DbDocAlertResponse(dbDocAlertData, DocAlert.RESPONSEID_DOCALERT_SUPPRESSED);
					    try {
					        EPOCLogger.d(TAG, "updateUserData 'docalerts_discovery_responses' table with zip data (da_id=" + dar2.getDACid() + ") [action=" + DocAlert.getResponseIdCodeString(DocAlert.RESPONSEID_DOCALERT_SUPPRESSED) + "]");
					        Epoc.getInstance().getDAO().insertUserData(dar2);
					    } catch (EPOCException e) {
					        e.logException();
					    }
					}
				}

				DbDirtyList dirtyListItem = dirtyList.get(i);
				
				this.removeItemFromDirtyList(dirtyListItem);
				
				//remove from dirty list
				dirtyList.remove(i);
				
				break;	
			}
		}
		// This must stay last, so the code above reads the entry for the zip just processed before
		// currentZIP moves on.
		super.incrementCurrentZIP(dirtyList);
	}
	
	/**
	 * This method is called to process the ZIP file that will be handled by the data pump.<br>
	 * Since the format of the data included into this zip file is well known, we can parse it here and
	 * save the files into the SD Card.
	 */
	@Override
	public boolean processCustomZIP(String env, ZipHandler zipHandler) throws Exception {
		
		EPOCLogger.d(this, "processCustomZIP() - custom env = " + env);
		
		MarketingMessageZipHandler zip = new MarketingMessageZipHandler(zipHandler);
		
		//get environment's data (for current zip)...
		MarketingNotificationZip currentZipEntry = 
			_marketingNotificationZip.get(currentZIP);
		
		String idDocAlertMN = currentZipEntry._idDocAlert;
		String idScheduleMN = currentZipEntry._idSchedule;
		
        //unzip the contents into folder based on the DocAlert id
        String dirRoot = CommercialConstants.getMarketingMessagePath() + "/" + idDocAlertMN + "/";
        unzipTo(zip, dirRoot);
        
		//track the fact that we have received the contents
		Map<String, Object> properties = new HashMap<String, Object>();
		// The service is always NewsContentService and the key is always SMScheduleId, whatever
		// env is passed.
		properties.put("service", CLConstants.CLService.NewsContentService);
        properties.put("SMScheduleId", idScheduleMN);
        if (delayedContentReceivedLoggingEvents == null) 
        {
        	delayedContentReceivedLoggingEvents = new ArrayList<Map<String,Object>>();
        }
		delayedContentReceivedLoggingEvents.add(properties);

		return true;
	}

	/**
	 * Copies the contents of the zip to a specific folder
	 * @param zipHandler
     * @param dirRoot Full path where the data pump should leave the contents 
	 * @throws Exception 
	 */
	private void unzipTo(MarketingMessageZipHandler zipHandler, String dirRoot) throws Exception
	{
		int freeSpaceOnSDCard = Epoc.getInstance().getStorageHandler().getSDCardAvailableSpace();
		int zipFileSize = zipHandler.getSize();
		EPOCLogger.i(this, "Available space on SD Card (MB) = " + freeSpaceOnSDCard + "; Zip file size (MB) = " + zipFileSize);
		// The canonical root ends with a separator, so a sibling such as ".../1234" does not pass
		// as inside ".../123".
		String rootPath = new File(dirRoot).getCanonicalPath() + File.separator;
		while(zipHandler.hasMoreEntries())
		{
			ZipEntry entry = zipHandler.getEntry();
            String zipEntryName = entry.getName();
            // Directory entries are skipped. Folders are created from the file paths instead.
            if (zipEntryName.endsWith("/") || zipEntryName.endsWith("\\")) 
            {
                continue;
            }
            String absolutePathName = dirRoot + zipEntryName;
            EPOCLogger.d(this, "Extracting from zipfile: \"" + entry + "\"");
            EPOCLogger.d(this, "Writing to: \"" + absolutePathName + "\"");
            File f = new File(absolutePathName);
            // skip entries that would be written outside the target folder
            if (!f.getCanonicalPath().startsWith(rootPath))
            {
                continue;
            }
            // Parent folders are created when missing, before the file is opened.
            if (f.getParentFile() != null && f.getParentFile().mkdirs())
            {
                f.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(f);
            BufferedOutputStream dest = new BufferedOutputStream(fos,1024);
            InputStream fin = null;
            try {
                fin = zipHandler.getStream(entry);
                // Copies in 1024-byte chunks until read returns -1.
                byte data[] = new byte[1024];
                int count;
                while ((count = fin.read(data, 0, 1024)) != -1) 
                {
                    dest.write(data, 0, count);
                }
                dest.flush();
            } finally {
                try {
                    dest.close();
                    fos.close();
                } finally {
                    if (fin != null) {
                        fin.close();
                    }
                }
            }
        }
		EPOCLogger.d("Zip file has been unzipped.");
	}
	
	/*------------------------------------------------------------------------------------------------------*
	 * END DOCALERTS ZIP SUPPORT FOR MARKETING NOTIFICATIONS
	 *------------------------------------------------------------------------------------------------------*/
}
