/*
 * Decides whether a DocAlert is displayed, delivered, suppressed or notified by combining the
 * record's flags and dates, the network state, its linked apps and whether its resources carry
 * data. User actions are kept as response records, identified by the RESPONSE_ codes, in the
 * "docalerts_discovery_responses" user table keyed by the alert id; some methods insert
 * unconditionally while others read existing rows first and then insert or rewrite them. Resources
 * arrive through addResource, addResourceChecked, loadResources or a database load in
 * getContentBytes, and resourcesReady tracks whether they all have data. Linked apps are resolved
 * once and cached, so loadLinks has to run before the links are checked.
 */
package com.melsanex.monograph3;

import android.database.Cursor;

import com.melsanex.Epoc;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.data.Constants;
import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.DocAlertRecord;
import com.melsanex.content.request.DocAlertResourceRecord;
import com.melsanex.content.request.DocAlertResponseRecord;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.home.rebrand.homescreen.HomeItem;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.Maps;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one DocAlertRecord and its resource records for the home screen. Most state lives on the
 * record, and the methods that change it save it back with updateCommercialData.
 */
public class DocAlert extends IdentifiedItem implements HomeItem{
	
	private static String LOG_TAG = DocAlert.class.getSimpleName();

	/**
	 * Resource name of the alert body; getContent, getContentBytes and removeContent find it in
	 * memory ignoring case, while getContentBytes queries the database with this exact name.
	 */
	public static String CONTENT_FILE_NAME = "content.json";

	/**
	 * Response action codes stored in the action column of response records; describeResponseId
	 * has a label for each of them except RESPONSE_HIDDEN.
	 */
	public static String RESPONSE_EXPIRED_ON_CLIENT = "0";
	public static String RESPONSE_SEND_EMAIL = "1";
	public static String RESPONSE_NEXT_OR_PREVIOUS = "2";
	public static String RESPONSE_DOCALERT_RECEIVED = "5";
	public static String RESPONSE_DOCALERT_SUPPRESSED = "7";
	public static String RESPONSE_OPENED = "8";
	public static String RESPONSE_HIDDEN = "17";
	public static String RESPONSE_SHOW_MORE_INFO = "64";
	public static String RESPONSE_SHOW_MORE_INFO_AND_SEND_EMAIL = "65";
	public static String RESPONSE_SHOW_MORE_INFO_AND_NEXT_OR_PREVIOUS = "66";
	public static String RESPONSE_BLANK_DA_CONTENT_REJECTED = "67";
	public static String RESPONSE_NO_CONNECTION_FOR_BODY = "68";
	
    /**
     * Backing record that every getter reads and every state change writes before saving.
     */
    private DocAlertRecord docAlert;   
    /**
     * Resources in insertion order; lookups by name return the first case-insensitive match.
     */
    private ArrayList<DocAlertResourceRecord> resources;
    /**
     * Null until loadLinks builds it; marked transient, so default Java serialization leaves it
     * out and it is rebuilt on the next use.
     */
    private transient ArrayList<NavigationItem> links;

    /**
     * Starts true, so an alert with no resources counts as ready; addResourceChecked can only
     * clear it, while setResourceContent recomputes it over the whole list.
     */
    private boolean resourcesReady;
    private boolean dismissed;
    /**
     * Starts true for an unread alert; afterwards only setShowBadge changes it, markFirstRead does
     * not.
     */
    private boolean showBadge;

    /**
     * Passes 0 to the superclass and starts with an empty resource list; the badge flag reflects
     * the record's opened state at this moment only.
     */
    public DocAlert(DocAlertRecord docAlert) {
        super(0);
        this.docAlert = docAlert;
    	resources = new ArrayList<DocAlertResourceRecord>();
    	resourcesReady = true;
    	this.showBadge = !isRead();

    }
    /**
     * Turns a code into a label followed by the code in parentheses, e.g. "8" gives
     * "RESPONSEID_OPENED (8)"; any code without a branch, including RESPONSE_HIDDEN's "17", falls
     * through to the fixed unknown label. The argument's equals is called, so it must not be null.
     */
    public static String describeResponseId(String responseIdCode)
    {
        
        if (responseIdCode.equals(RESPONSE_EXPIRED_ON_CLIENT)) {
            return "RESPONSEID_EXPIRED_ON_CLENT (" + RESPONSE_EXPIRED_ON_CLIENT + ")";

        } else if (responseIdCode.equals(RESPONSE_SEND_EMAIL)) {
            return "RESPONSEID_SEND_EMAIL_FROM_MAIN_CONTENT_VIEW (" + RESPONSE_SEND_EMAIL + ")";  
            
        } else if (responseIdCode.equals(RESPONSE_NEXT_OR_PREVIOUS)) {
            return "RESPONSEID_NEXT_OR_PREVIOUS (" + RESPONSE_NEXT_OR_PREVIOUS + ")";  
            
        }  else if (responseIdCode.equals(RESPONSE_DOCALERT_RECEIVED)) {
            return "RESPONSEID_DOCALERT_RECEIVED (" + RESPONSE_DOCALERT_RECEIVED + ")";  
            
        }  else if (responseIdCode.equals(RESPONSE_DOCALERT_SUPPRESSED)) {
            return "RESPONSEID_DOCALERT_SUPPRESSED (" + RESPONSE_DOCALERT_SUPPRESSED + ")";  
            
        } else if (responseIdCode.equals(RESPONSE_OPENED)) {
            return "RESPONSEID_OPENED (" + RESPONSE_OPENED + ")";  
            
        } else if (responseIdCode.equals(RESPONSE_SHOW_MORE_INFO)) {
            return "RESPONSEID_SHOW_MORE_INFO (" + RESPONSE_SHOW_MORE_INFO + ")";  
                        
        } else if (responseIdCode.equals(RESPONSE_SHOW_MORE_INFO_AND_SEND_EMAIL)) {
            return "RESPONSEID_SHOW_MORE_INFO_AND_SEND_EMAIL (" + RESPONSE_SHOW_MORE_INFO_AND_SEND_EMAIL + ")";  

        } else if (responseIdCode.equals(RESPONSE_SHOW_MORE_INFO_AND_NEXT_OR_PREVIOUS)) {
            return "RESPONSEID_SHOW_MORE_INFO_AND_NEXT_OR_PREVIUOS (" + RESPONSE_SHOW_MORE_INFO_AND_NEXT_OR_PREVIOUS + ")";  
            
        } else if (responseIdCode.equals(RESPONSE_BLANK_DA_CONTENT_REJECTED)) {
            return "RESPONSEID_BLANK_DA_CONTENT_REJECTED_BY_CLIENT (" + RESPONSE_BLANK_DA_CONTENT_REJECTED + ")";  

        } else if (responseIdCode.equals(RESPONSE_NO_CONNECTION_FOR_BODY)) {
            return "RESPONSEID_NO_CONNECTION_FOR_BODY_REQUIRED_CONNECTION (" + RESPONSE_NO_CONNECTION_FOR_BODY + ")";

        }
        
        return "Unknow Response Id Code";
    }

	/**
	 * Linear scan that returns the first resource whose name matches ignoring case, or null when
	 * none does.
	 */
	private DocAlertResourceRecord findResourceByName(String resName) {
        DocAlertResourceRecord resource = null;
        for(DocAlertResourceRecord rec : resources) {
        	if (rec.getResName().equalsIgnoreCase(resName)) {
        		resource = rec;
        		break;
        	}   		
        }
        return resource;
	}

    /**
	 * Resolves the linked apps of this alert into NavigationItems (once) and
	 * tells whether there are any.
	 */
	private boolean loadLinks() {
		// The list is built only on the first call; later calls reuse it, so linked apps added to
		// the record afterwards, for example by parseInternalLinks, are not picked up here.
		if (links == null) {
			links = new ArrayList<NavigationItem>(0);
			ArrayList<String>appNames = docAlert.getLinkedApps();
			if (appNames != null) {
				for (int i=0; i< appNames.size(); ++i) {
					String appName = appNames.get(i);
					// One item per app name, added to the list as the navigation manager returns
					// it.
					NavigationItem item = Epoc.getInstance().getNavigationManager().resolveNavigationItem(appName);
					links.add(item);
				}
			}
		}
		// False both when the record lists no apps and when its list is null.
		return links.size() != 0;
	}

	/** Checks that every link is either a known DocAlert/web URL or navigable */
	private boolean areAllLinksAllowed() {
		// Iterates links directly, so loadLinks must have run first; hasBlockedLinks calls the two
		// in that order.
		NavigationManager manager = Epoc.getInstance().getNavigationManager();
		for (NavigationItem link : links) {
			String url = link.getUrl().toLowerCase();
			// A link passes when any prefix or exact form fits, and isNavigable is consulted only
			// when none does; the first failing link returns false, and an empty list returns
			// true.
			if (!url.startsWith("epoc://rx/list/qadocalert")
					&& !url.startsWith("epoc://qadocalertsuppressed")
					&& !url.equals("epoc://rx/")
					&& !url.equals("epoc://rx")
					&& !url.startsWith("epoc://current")
					&& !url.startsWith("http://")
					&& !url.startsWith("https://")
					&& !manager.isNavigable(link, true)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Case-insensitive, so the lower-cased state that applyStatusFrom stores still counts as
	 * enabled.
	 */
	private boolean isStatusEnabled(){
		return docAlert.getState().equalsIgnoreCase("ENABLED");
	}

	/**
	 * Resets the queue override to 0.0, which turns hasOffset false and makes getEffectivePriority
	 * fall back to the rank, then saves and inserts a RESPONSE_OPENED response; a failed save is
	 * logged and the insert still runs.
	 */
	private void markOpened() {
		docAlert.setDeliveryQueueOverrideOrder(0.0);
		try {
			Epoc.getInstance().getDatabaseManager().updateCommercialData(docAlert);
		} catch (EPOCException e) {
			EpocLogger.error(LOG_TAG, "setRead error updating data");
			e.logException();
		}

		DocAlertResponseRecord responseRecord = new DocAlertResponseRecord(docAlert, RESPONSE_OPENED);
		try {
			Epoc.getInstance().getDatabaseManager().insertUserData(responseRecord);
		} catch (EPOCException e) {
			e.logException();
		}
	}

	/**
	 * Stores the current epoch milliseconds, which getEndTime later returns, and saves the record;
	 * a failure is only logged.
	 */
	private void recordFirstReadTime() {
		docAlert.setFirstReadTime(System.currentTimeMillis());
		try {
			Epoc.getInstance().getDatabaseManager().updateCommercialData(docAlert);
		} catch (EPOCException e) {
			EpocLogger.error(LOG_TAG, "updateFirstReadTime() error updating data", e);
		}
	}

	public String getPriority() {
		return docAlert.getPriority();
	}

	/**
	 * Always carries the event id, headline and schedule id; the sponsorship status is added only
	 * for the exact action "taxo453.0".
	 */
	public Map<String, String> buildAnalyticsParams(String actionType) {
		Map<String, String> params = Maps.mapOf("Event ID", actionType,
				"Headline", getHeadline(),
				"Schedule ID", getScheduleId());
		if("taxo453.0".equals(actionType)) {
			params.put("Sponsorship Status", getSponsorshipStatus());
		}
		return params;
	}

	/**
	 * Entries in other replace base entries of the same key, because putAll runs after the base
	 * map is built.
	 */
	public Map<String, String> buildAnalyticsParamsWith(String actionType, Map<String, String> other) {
		Map<String, String> params = buildAnalyticsParams(actionType);
		params.putAll(other);
		return params;
	}

	public String getScheduleId() { return docAlert.getSid(); }

	public String getSponsorshipStatus() {
		return docAlert.getSponsorshipStatus();
	}

	public String getHeadline() {
		return docAlert.getTitle();
	}

	/**
	 * Both checks run even with no links, but the result is true only when there is at least one
	 * link and at least one of them fails the allow check.
	 */
	public boolean hasBlockedLinks() {
		boolean hasLinks = loadLinks();
		boolean areAllLinksAllowed = areAllLinksAllowed();
		return hasLinks && !areAllLinksAllowed;
	}
	
	/**
	 * True only for a strictly positive override; 0.0, as markOpened sets, and negative values
	 * give false.
	 */
	public boolean hasOffset() {
		return Double.compare(getSortOrder(), 0.0) > 0;
	}

	public boolean isHiddenForDelete() {
		return docAlert.isConnectionRequiredBody();
	}
	
	public boolean requiresConnection() {
		return docAlert.isConnectionRequiredHeadline();
	}
	
	public boolean isPinned() {
		return docAlert.isDocAlertChannel();
	}
	
	/**
	 * Exact, case-sensitive match; a null featured type counts as not enhanced.
	 */
	public boolean isEnhancedFeatured() {
		return docAlert.getFeaturedType() == null ? false : docAlert.getFeaturedType().equals("ENHANCEDFEATURED");
	}
	
	/**
	 * True once the current time is strictly past getStartTime, which reads the record's
	 * expiration value.
	 */
	public boolean hasStarted() {
		return System.currentTimeMillis() - getStartTime() > 0 ? true : false;
	}
	
	/**
	 * Exact, case-sensitive match; a null featured type counts as not featured.
	 */
	public boolean isFeatured() {
		return docAlert.getFeaturedType() == null ? false : docAlert.getFeaturedType().equals("FEATURED");
	}
	
	/**
	 * False when the alert is not enabled, or when it is both read and expired; an unread expired
	 * alert stays displayable.
	 */
	public boolean isDisplayable() {
		return (isRead() && isExpired()) || !isStatusEnabled()? false : true;
	}
	
	/**
	 * Needs ready resources with no suppression and no offline block (via isReadyToDisplay), plus
	 * an unread and enabled alert.
	 */
	public boolean isDeliverable() {
		return (isReadyToDisplay() && !isRead() && isStatusEnabled()) ? true : false;
	}
	
	public boolean isHidden() {
		return docAlert.isHidden();
	}
	
	public boolean hasBeenShown() {
		return docAlert.isHiddenForDelete();
	}
	
	public boolean isRead() {
		return docAlert.isOpened();
	}
	
	/**
	 * Unlike the two featured checks, a null featured type counts as regular.
	 */
	public boolean isRegular() {
		return docAlert.getFeaturedType() == null ? true : docAlert.getFeaturedType().equals("REGULAR");
	}
	
	/**
	 * Compares the action of each response row for this alert with the argument exactly; no
	 * cursor, an exception while reading or no match all give false, and the cursor is closed in
	 * finally on every path.
	 */
	public boolean hasResponse(String responseCodeArgument) {
		
		
		Cursor	cursor = null;
		try {
			cursor = Epoc.getInstance().getDatabaseManager().getUserTableCursor("docalerts_discovery_responses",
					"da_id=" + getId2(), null);

			if (cursor == null) {
				return false;
			}
			int actionIndex = cursor.getColumnIndex("action");
			cursor.moveToFirst();
			do {
				String responseIdCode = cursor.getString(actionIndex);

				if(responseIdCode.equals(responseCodeArgument)){
					return true;
				}
			} while (cursor.moveToNext());
		} catch (Exception e) {
			EpocLogger.error(LOG_TAG, "Exception - Error looking up Response in DB");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;		
	}
	 
	/**
	 * Expired once now passes insert date plus maxDaysActive days, or once the shown count goes
	 * above 100. Example: insert date 0 and 2 active days give a limit of 2 × 86400000 = 172800000
	 * ms; the 24L keeps the product out of int arithmetic.
	 */
	public boolean isExpired() {
		return System.currentTimeMillis() > (docAlert.getInsertDate() + (docAlert.getMaxDaysActive() * 24L * 60 * 60 * 1000)) || docAlert.getShown() > 100;
	}

	/**
	 * Inserts the record, then each resource in list order; the first failure propagates and the
	 * remaining inserts are not attempted.
	 */
	public void persist(DatabaseManager database) throws EPOCException {
		database.insertCommercialData(docAlert);
		
		for(DocAlertResourceRecord rec : resources) {
			database.insertCommercialData(rec);
		}
	}

	public boolean shouldSuppress() {
		
		// Checks to see if the connection is required. If it is and we are not on line then we suppress it.
		if (docAlert.isConnectionRequiredHeadline() && !Constants.NetworkInfo.isConnected()) {
			return true;
		}
		
		// Otherwise suppression depends only on blocked links, and this call also triggers the
		// one-time link load.
		return hasBlockedLinks();
	}

	/**
	 * Clears resourcesReady when the new resource has no data; it never sets the flag back to
	 * true.
	 */
	public void addResourceChecked(DocAlertResourceRecord rec) {
		resources.add(rec);
		if(!rec.hasData()) {
			resourcesReady = false;
		}
	}

	/**
	 * The offline check returns false before the display and shown checks run.
	 */
	public boolean shouldDisplay() {
		
		if (docAlert.isConnectionRequiredHeadline() && !Constants.NetworkInfo.isConnected()) {
            return false;
        }
		
		// This is the record's own hasBeenShown, not this class's method of the same name.
		return isDisplayable() && !docAlert.hasBeenShown();
	}

	/**
	 * Unlike addResourceChecked, leaves resourcesReady unchanged whatever the resource holds.
	 */
	public void addResource(DocAlertResourceRecord resource) {
		resources.add(resource);
	}

	public boolean isReadyToDisplay() {
		return resourcesReady && !shouldSuppress() && !isBlockedOffline();
	}
	
	/**
	 * Inserts only when the lookup for this id and action returns no cursor; when a cursor comes
	 * back it is just closed.
	 */
	public void addResponseOnce(String responseIdCodeArgument) {
        
		
		Cursor	existing = Epoc.getInstance().getDatabaseManager().getUserTableCursor("docalerts_discovery_responses", "da_id=" + getId2() + " AND action = " + responseIdCodeArgument, null);
		if (existing == null){
			addResponse(responseIdCodeArgument);
		} else {
			existing.close();
		}

	}
	
	/**
	 * Appends each resource row for this alert without clearing the list first, and does not
	 * update resourcesReady.
	 */
	public void loadResources(DatabaseManager database) {
		Cursor resourcesCursor = database.getCommercialTableCursor("docalerts_resources_table", "da_id=" + getId2(), null);
			
        if(resourcesCursor != null) {
        	resourcesCursor.moveToFirst();
        	do {
        		DocAlertResourceRecord rec = new DocAlertResourceRecord(resourcesCursor);
            	resources.add(rec);
        	} while (resourcesCursor.moveToNext());	
        	resourcesCursor.close();
        }
	}

	/**
	 * Inserts a new response on every call with no check for an existing one; failures are logged
	 * at debug level.
	 */
	public void addResponse(String responseIdCodeArgument) {
        
		
		DocAlertResponseRecord responseRecord = new DocAlertResponseRecord(docAlert, responseIdCodeArgument);
        try {
            Epoc.getInstance().getDatabaseManager().insertUserData(responseRecord);
        } catch (EPOCException e) {
            EpocLogger.debug(LOG_TAG, "Error DocAlert.addResponse");
            e.logException();
        }
	}
	
	/**
	 * Returns the override when it is non-zero and the rank otherwise. Example: rank 3.0 with
	 * override 0.0 gives 3.0; with override 1.5 it gives 1.5, and a negative override is returned
	 * as well.
	 */
	public double getEffectivePriority()
	{
		double rank = getRank();
		double offset = getSortOrder();
	
		// Double.compare treats -0.0 as different from 0.0, so an override of -0.0 is returned
		// instead of the rank.
		if(Double.compare(offset, 0.0) == 0.0) {
			return rank;
		}
		
		return offset;
	}
	
	public boolean shouldNotify(boolean skipLowPriority)
	{
		// if disabled, then no
		if (!isDeliverable()) {
			return false;
		}
		
		// if requested, exclude low priority items from triggering notification
		if (skipLowPriority && "LOW".equalsIgnoreCase(getPriority())) {
			return false;
		}
        
		// no notification while a required connection is missing
		if (docAlert.isConnectionRequiredHeadline() && !Constants.NetworkInfo.isConnected()) {
			return false;
		}

		// Unlike isExpired, this window ignores the shown count and includes the boundary instant.
		return isWithinTimeWindow();
	}

    /**
     * Finds internal links in the content and adds the new ones to the
     * linkedApps list, saving the alert when it changed.
     */
    public void parseInternalLinks() {
    	
    	// Content comes from memory or the database; with none there is nothing to scan.
    	byte[] data = getContentBytes();
    	
    	if(data == null) {
    		return;
    	}
    	
    	String contents = null;
    	
    	try {
    		// Decoded as UTF-8; any Throwable is logged and the method returns without changing
    		// the record.
    		contents = new String(data, "UTF-8");
		} catch (Throwable e1) {
			EpocLogger.error(e1);
			return;
		}
    	
        ArrayList<String> appNames = docAlert.getLinkedApps();
        // A replacement list is stored on the record only if at least one new link is found.
        if (appNames == null)
        	appNames = new ArrayList<String>();
        
        boolean changed = false;
        
        // Each match of EPOC_URL_PATTERN_2 is added once; contains keeps out links saved earlier
        // and repeats within this content.
        Matcher m = Constants.EPOC_URL_PATTERN_2.matcher(contents);
        while (m.find()) {
            String link = m.group();
            if (appNames.contains(link)) {
                // skip / ignore
            } else {
            	appNames.add(link);
                changed = true;
            }
        }
        
        // The record is saved only when a new link was added.
        if (changed) {
        	docAlert.setLinkedApps(appNames);
        	
        	try {
    			Epoc.getInstance().getDatabaseManager().updateCommercialData(docAlert);
    		} catch (EPOCException e) {
    			EpocLogger.error(LOG_TAG, "parseAndUpdateInternalLinks error updating data");
    			e.logException();
    		}
        }
    }

	/**
	 * Clears the content resource's data and removes it from the list, leaving the database row as
	 * it is; synchronized keeps it from running during getContentBytes on the same object.
	 */
	public synchronized void removeContent() {
		
		// clear the content data, then drop the resource
        DocAlertResourceRecord resourceRecord = findResourceByName(CONTENT_FILE_NAME);
        
		if(resourceRecord != null) {
			resourceRecord.clearData();
			resources.remove(resourceRecord);
		}
	}
    
    /**
     * True while now is at or before insert date plus maxDaysActive days.
     */
    public boolean isWithinTimeWindow() {
    	return (docAlert.getInsertDate() + (docAlert.getMaxDaysActive() * 24L * 60 * 60 * 1000)) >= System.currentTimeMillis();
    }
	/**
	 * Sets data on every resource whose name matches exactly, case-sensitive unlike
	 * findResourceByName, and recomputes readiness over all resources. Example: A has data and B
	 * has none; setting B gives true, while setting an unknown name gives false even though A has
	 * data.
	 */
	public void setResourceContent(String resName, byte[] content) {
		boolean readyFound = false;
		resourcesReady = true;
		for(int i = 0; i < resources.size(); ++i) {
			DocAlertResourceRecord rec = resources.get(i);
			if(rec.getResName().equals(resName)) {
				rec.setData(content);
				readyFound = true;
			}
			
			if(!rec.hasData()) {
				resourcesReady = false;
			}
		}
		// A name that matched nothing, including any name on an empty list, forces false.
		resourcesReady = readyFound ? resourcesReady : false;
	}
	public String getTitle() {
		return docAlert.getAccount();
	}

	/**
	 * Stores the override that getSortOrder returns and saves it; a positive value makes hasOffset
	 * true and replaces the rank in getEffectivePriority.
	 */
	public void setQueueOrder(double queueOrder) {
		docAlert.setDeliveryQueueOverrideOrder(queueOrder);

		try {
			Epoc.getInstance().getDatabaseManager().updateCommercialData(docAlert);
		} catch (EPOCException e) {
			EpocLogger.error(LOG_TAG, "setDeliveryQueueOverrideOrder error updating data");
			e.logException();
		}
	}
	
	public String getDescription() {
		return docAlert.getBrand();
	}
	
	public void setDismissed(boolean dismissed) {
		this.dismissed = dismissed;
	}

	/**
	 * Acts only when the alert is not already hidden, so it cannot unhide one; when it acts, it
	 * saves and inserts a RESPONSE_HIDDEN response even if the argument is false.
	 */
	public void setHidden(boolean hidden) {
		
		if (!isHidden()) {
			docAlert.setHidden(hidden);

			try {
				Epoc.getInstance().getDatabaseManager().updateCommercialData(docAlert);
			} catch (EPOCException e) {
				EpocLogger.error(LOG_TAG, "setHidden error updating data");
				e.logException();
			}
	
			DocAlertResponseRecord responseRecord = new DocAlertResponseRecord(docAlert, DocAlert.RESPONSE_HIDDEN);
			try {
				Epoc.getInstance().getDatabaseManager().insertUserData(responseRecord);
			} catch (EPOCException e) {
				EpocLogger.debug(LOG_TAG, "Error DocAlert.setHidden");
				e.logException();
			}		
		}
	}

	public String getCategory() {
		return docAlert.getCid();
	}
	
	/**
	 * Same guard as setHidden; sets both hidden flags to the argument, then inserts a
	 * RESPONSE_OPENED response and saves in one try, so a failed insert also skips the save.
	 */
	public void setHiddenForDelete (boolean hiddenForDelete ) {
		
		if (!isHidden()) {
			docAlert.setHidden(hiddenForDelete);	
			docAlert.setHiddenForDelete(hiddenForDelete);
			DocAlertResponseRecord responseRecord = new DocAlertResponseRecord(docAlert, DocAlert.RESPONSE_OPENED);
			try {
				Epoc.getInstance().getDatabaseManager().insertUserData(responseRecord);
				Epoc.getInstance().getDatabaseManager().updateCommercialData(docAlert);
			} catch (EPOCException e) {
				EpocLogger.error(LOG_TAG, "setHiddenForDelete error updating data");
				e.logException();
			}
		}
	}

	public DocAlertRecord getDocAlert() {
		return docAlert; 
	}

	/**
	 * Acts only on an unread alert; setOpened runs first so both following saves write the record
	 * as opened.
	 */
	public void markFirstRead() {
		if(!isRead()) {
			docAlert.setOpened();
			recordFirstReadTime();
			markOpened();
		}
	}
	
	public double getRank() {
		return docAlert.getDeliveryQueueOrder();
	}

	public void setShowBadge(boolean showBadge) {
		this.showBadge = showBadge;
	}

	public double getSortOrder() {
		return docAlert.getDeliveryQueueOverrideOrder();
	}

	/**
	 * Uses the network service's online state, while shouldSuppress, shouldDisplay and
	 * shouldNotify use Constants.NetworkInfo.isConnected.
	 */
	public boolean isBlockedOffline() {
		return !Epoc.getInstance().getNetworkService().isOnline() && requiresConnection();
	}


    /**
     * Builds a JSON object with the alert's id, schedule id, message channel
     * and message type.
     *
     * @return The Docalert converted to JSON
     */
    public JSONObject toJson() throws JSONException {
    	
    	JSONObject json = new JSONObject();

    	json.put("id_from_da", docAlert.getId());
        json.put("schedule_id", docAlert.getSid());
		json.put("message_channel", docAlert.getMessageChannel());
		json.put("message_type", getMessageType());

        return json;
    }

    public boolean isShowBadge() {
		return showBadge;
	}
	
	public long getStartTime() {
		return docAlert.getExpiration();
	}
	
	/**
	 * Raises the shown count that isExpired compares with 100, then saves.
	 */
	public void markAsShown() {
		docAlert.incrementShown();
		try {
			Epoc.getInstance().getDatabaseManager().updateCommercialData(docAlert);
		} catch (EPOCException e) {
			EpocLogger.error(LOG_TAG, "showed error updating data");
			e.logException();
		}
	}	
	public long getEndTime() {
		return docAlert.getFirstReadTime();
	}
	
	/**
	 * getContentBytes runs first so the content resource is loaded into the list from the database
	 * when needed, before its URI is read.
	 */
	public String getContent() {
		getContentBytes();
		return findResourceByName(CONTENT_FILE_NAME).getUri();
	}
	
	/**
	 * With no response rows, inserts newResponse; otherwise rewrites every row whose action
	 * differs to newResponse and inserts nothing. Exceptions are logged and swallowed, and the
	 * cursor is closed in finally.
	 */
	public void addNewOrUpdateResponse(String newResponse) {
		
		
		Cursor	responseDBCursor = null;
		try {
			responseDBCursor = Epoc.getInstance().getDatabaseManager().getUserTableCursor("docalerts_discovery_responses",
					"da_id=" + getId2(), null);

			if (responseDBCursor == null) {
				addResponse(newResponse);
			}else 
				
			{
					int actionIndex = responseDBCursor.getColumnIndex("action");
					responseDBCursor.moveToFirst();
					do {
						String responseIdCode = responseDBCursor.getString(actionIndex);
						if (!responseIdCode.equals(newResponse)) {

							Epoc.getInstance().getDatabaseManager().updateDocAlertResponse(this, responseIdCode, newResponse);
						}
					} while (responseDBCursor.moveToNext());
				}
		} catch (Exception e) {
			EpocLogger.error(LOG_TAG, "Exception - DocAlert.addNewOrUpdateResponse");
		} finally {
			if (responseDBCursor != null) {
				responseDBCursor.close();
			}
		}

	}
	
	public String getLink() {
		return  docAlert.getHeadlineImageUrl();
	}
	
	/**
	 * Rewrites each RESPONSE_NO_CONNECTION_FOR_BODY row to RESPONSE_OPENED when the alert is read,
	 * else to RESPONSE_DOCALERT_RECEIVED; with no rows nothing changes.
	 */
	public void updateRequiredConnectionResponse() { 
		
		Cursor	responseDBCursor = null;
		try {
			responseDBCursor = Epoc.getInstance().getDatabaseManager().getUserTableCursor("docalerts_discovery_responses",
					"da_id=" + getId2(), null);
	
			if (responseDBCursor != null) {
				int actionIndex = responseDBCursor.getColumnIndex("action");
				responseDBCursor.moveToFirst();
				do {
					String responseIdCode = responseDBCursor.getString(actionIndex);
					if (responseIdCode.equals(DocAlert.RESPONSE_NO_CONNECTION_FOR_BODY)) {
						Epoc.getInstance().getDatabaseManager().updateDocAlertResponse(this, responseIdCode, isRead() ? DocAlert.RESPONSE_OPENED : DocAlert.RESPONSE_DOCALERT_RECEIVED);
					}
				} while (responseDBCursor.moveToNext());
			}
		} catch (Exception e) {
			EpocLogger.error(LOG_TAG, "Exception - DocAlert.updateodyRequiredConnectionResponseCodeToReceived");
		} finally {
			if (responseDBCursor != null) {
				responseDBCursor.close();
			}
		}        
	}
	
    /**
     * Finds the resource by name ignoring case and saves it; failures are only logged.
     */
    public void updateResourceInDb(String resName, DatabaseManager db) {
		DocAlertResourceRecord resourceRecord = findResourceByName(resName);
		try {
			db.updateCommercialData(resourceRecord);
		} catch (EPOCException e) {
			EpocLogger.error(LOG_TAG, "updateResourceOnDataBase error updating data");
			e.logException();
		}
	}
    
	public String getId2() {
		return docAlert.getId();
	}
	
	/**
	 * Tries to rewrite the old code to the new one; when no row is reported as updated, the new
	 * code is inserted as a fresh response instead.
	 */
	public void updateResponse(String oldResponseIdCodeArgument, String newResponseIdCodeArgument) {
		
    	EpocLogger.debug(this, ">> Updating action responseIdCode " + describeResponseId(oldResponseIdCodeArgument) + " to " + describeResponseId(newResponseIdCodeArgument) + " for DocAlert '" + getDocAlert().getTitle() + "' [id=" + getId2() + "]");

		boolean wasDocAlertFound = Epoc.getInstance().getDatabaseManager().updateDocAlertResponse(this, oldResponseIdCodeArgument, newResponseIdCodeArgument);
		
		if (!wasDocAlertFound) {
			// Add the Response here
	        DocAlertResponseRecord drecord = new DocAlertResponseRecord(docAlert, newResponseIdCodeArgument);
            try {
                Epoc.getInstance().getDatabaseManager().insertUserData(drecord);
            } catch (EPOCException e) {
                EpocLogger.error(LOG_TAG, "Error DocAlert.updateResponse");
                e.logException();
            }
		} // else, it was updated
	}

    /**
     * Returns the in-memory content when the resource has data; otherwise it loads the content row
     * from the database and appends it to the list as a new resource.
     */
    public synchronized byte[] getContentBytes() {
        
    	// uses the cached content resource, else loads it from the database
    	Cursor resourceDBcursor;
    	byte[] content = null;
    	DocAlertResourceRecord resourceRecord = findResourceByName(CONTENT_FILE_NAME);
        
    	if(resourceRecord != null) {
    		content = resourceRecord.getData();
    		
    		if(content != null) {
    			return content;
    		}
    		else
			{
				// Dropping the empty record lets the last line return the freshly loaded data, or
				// null content when the database has no row.
				resourceRecord = null;
			}
    	}
    	
		resourceDBcursor = Epoc.getInstance().getDatabaseManager().getCommercialTableCursor("docalerts_resources_table",
				"da_id=" + getId2() + " AND res_name='" + CONTENT_FILE_NAME  + "'", null);
        
        if(resourceDBcursor != null && resourceDBcursor.getCount() > 0)
        {
			resourceDBcursor.moveToFirst();
			resourceRecord = new DocAlertResourceRecord(resourceDBcursor);
			resources.add(resourceRecord);
        }
        if (resourceDBcursor != null) {
        	resourceDBcursor.close();
        }
        return resourceRecord != null ? resourceRecord.getData() : content;
    }

	/**
	 * Copies the other alert's state, lower-cased, when it differs ignoring case, and reports
	 * whether it changed; the record is not saved here. Example: "ENABLED" over "enabled" gives
	 * false, while "INACTIVE" over "enabled" stores "inactive" and gives true.
	 */
	public boolean applyStatusFrom(DocAlert other) {
		String newState = other.getDocAlert().getState().toLowerCase();

		if(!newState.equalsIgnoreCase(docAlert.getState())) {
			docAlert.setState(newState);
			if (newState.equalsIgnoreCase("INACTIVE")){
				// no extra handling for inactive alerts
			}

			return true;
		}
		return false;
	}

	public String getMessageChannel() {
		return docAlert.getMessageChannel();
	}

	public String getMessageType() {
		return docAlert.getMessageType();
	}

	@Override
	public int getViewType() {
		return 0;
	}
	
}
