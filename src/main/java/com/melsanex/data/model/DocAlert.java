/*
 * Wraps a stored DocAlert record (DbDocAlertData) as a notification message. Most getters read
 * straight from the record. Read, shown, hidden and ordering changes are saved through the app
 * DAO, and reading or hiding also adds a response row to user data. An in-memory resource list has
 * a loaded flag that feeds isValid, and the main content resource is loaded lazily from the
 * commercial resources table. Display checks chain isValid, isEnabled, staleness and network
 * checks, branching on a DocAlert v2 flag read once at construction. Internal links found in the
 * content are resolved into navigation items, and any link that fails to resolve suppresses the
 * alert.
 */
package com.melsanex.data.model;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.melsanex.Epoc;
import com.melsanex.commercial.data.DAv2Constants;
import com.melsanex.commercial.data.model.EssentialPointsDataModel;
import com.melsanex.commercial.sqllite.ContactManuDAO;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbDocAlertData;
import com.melsanex.data.sqllite.data.DbDocAlertResource;
import com.melsanex.data.sqllite.data.DbDocAlertResponse;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public class DocAlert extends NotificationMessage
{
    private static String TAG = DocAlert.class.getSimpleName();
    private static final boolean DEBUG_RESOURCE_LOAD = false;

    /**
     * One day in milliseconds (24*60*60*1000), used for the whole-day arithmetic in ifExpired and
     * for the active window in isStale.
     */
    private static final long    DAY_IN_MILLS               = 86400000L;
    /**
     * isStale treats an alert shown more than this many times, so 101 or more, as stale.
     */
    private static final int     DEF_MAX_IMPRESSIONS_NUMBER = 100;
    /**
     * Returned unchanged by maxTimesInHome; no value from the record is consulted.
     */
    private static final int     DEF_MAX_TIMES_IN_HOME      = 10;

    /**
     * Resource name used to find the main content, both in the in-memory list and in the resources
     * table.
     */
    public static String DOCALERT_HTML_CONTENT_RESOURCE_NAME = "content.json";

    /* Response IDs */
    public static String RESPONSEID_EXPIRED_ON_CLENT = "0";
    /**
     * These codes are stored as the action of DbDocAlertResponse rows; getResponseIdCodeString
     * turns them into readable labels for logging.
     */
    public static String RESPONSEID_SEND_EMAIL_FROM_MAIN_CONTENT_VIEW = "1";
    public static String RESPONSEID_NEXT_OR_PREVIOUS = "2";
    public static String RESPONSEID_DOCALERT_RECEIVED = "5";
    public static String RESPONSEID_DOCALERT_SUPPRESSED = "7";
    public static String RESPONSEID_OPENED = "8";
    public static String RESPONSEID_HIDDEN_REACHED_MAX = "17";
    public static String RESPONSEID_SHOW_MORE_INFO = "64";
    public static String RESPONSEID_SHOW_MORE_INFO_AND_SEND_EMAIL = "65";
    public static String RESPONSEID_SHOW_MORE_INFO_AND_NEXT_OR_PREVIUOS = "66";
    public static String RESPONSEID_BLANK_DA_CONTENT_REJECTED_BY_CLIENT = "67";

    /**
     * Backing record that the accessors read and the persisting setters write back.
     */
    private DbDocAlertData               dbData;
    /**
     * In-memory resources for this alert; adds do not check names, so the same name can appear
     * more than once.
     */
    private ArrayList<DbDocAlertResource> resources;

    /**
     * Starts true for an empty list, is cleared by addDocAlertResource for a resource without
     * data, and is recomputed over the whole list by resourceLoaded.
     */
    private boolean                      resourcesLoaded;

    /**
     * Null until hasInternalLink first runs; it is then built once from the record's linked apps
     * and never rebuilt.
     */
    private ArrayList<NavigationItem>    internalLinks;
    /**
     * Read from settings once here, so a later settings change does not affect this instance;
     * canDisplay reads the settings directly instead.
     */
    private boolean isDAv2User;
    /**
     * Only changed through setDisplayAsEnhanced and never stored in the record.
     */
    private boolean displayAsEnhanced;

    /**
     * Starts with no resources and resourcesLoaded true, so an alert built without resources
     * counts as loaded until addDocAlertResource adds one without data.
     */
    public DocAlert(DbDocAlertData dbData) {
        super(0);
        
        isDAv2User = Epoc.getInstance().getSettings().isDocAlertV2User();

        this.dbData = dbData;

        resources = new ArrayList<DbDocAlertResource>();
        this.resourcesLoaded = true;
    }

    public boolean isDocAlert() {
        return dbData.isDocAlert();
    }

    public String getMessageChannel() {
        return dbData.getMessageChannel();
    }

    @Override
    public String getId() {
        return dbData.getId();
    }

    public String getSchedId() {
        return dbData.getSid();
    }

    public String getCid() {
        return dbData.getCid();
    }

    public String getTitle() {
        return dbData.getTitle();
    }

    @Override
    public boolean isRead() {
        return dbData.isRead();
    }
    
    /**
     * Marks the record shown and saves it; a DAO failure is only logged, which leaves the
     * in-memory record changed but the stored one not.
     */
    @Override
    public void showed() {
        dbData.showed();
        try {
            Epoc.getInstance().getDAO().updateCommercialData(dbData);
        }
        catch (EPOCException e) {
            EPOCLogger.e(TAG, "showed error updating data");
            e.logException();
        }
    }

    @Override
    public void setRead() {
        // Only the first change to read saves the record and records an OPENED response, so
        // repeated calls add no duplicate rows.
        if(!isRead()) {
            dbData.setRead();

            // Resetting the override to 0 makes notificationListOrder fall back to the regular
            // delivery queue order once the alert is read.
            if (isDAv2User) {
                dbData.setDeliveryQueueOverrideOrder(0);
            }

            try {
                Epoc.getInstance().getDAO().updateCommercialData(dbData);
            }
            catch (EPOCException e) {
                EPOCLogger.e(TAG, "setRead error updating data");
                e.logException();
            }
            // Inserted even when the update above failed; the two writes are independent.
            DbDocAlertResponse dar = new DbDocAlertResponse(dbData, RESPONSEID_OPENED);
            try {
                Epoc.getInstance().getDAO().insertUserData(dar);
            }
            catch (EPOCException e) {
                e.logException();
            }
        }
    };

    /**
     * Only changes the in-memory record; nothing is written to the database.
     */
    public void setUnread() {
        dbData.setUnread();
    };

    /**
     * Inserts a new response row on every call without checking for duplicates; failures are
     * logged and swallowed.
     */
    public void addResponse(String responseCode) {
        DbDocAlertResponse dar = new DbDocAlertResponse(this.dbData, responseCode);
        try {
            Epoc.getInstance().getDAO().insertUserData(dar);
        }
        catch (EPOCException e) {
        	EPOCLogger.d(TAG, "Error DocAlert.addResponse");
            e.logException();
        }
    }

    public void updateResponse(String oldResponseCode, String newResponseCode) {

    	EPOCLogger.d(this, ">> Updating action responseIdCode " + getResponseIdCodeString(oldResponseCode) + " to " + getResponseIdCodeString(newResponseCode) + " for DocAlert '" + this.getDbData().getTitle() + "' [id=" + this.getId() + "]");
    	// When the DAO update returns false, the new code is inserted as a fresh response row
    	// instead.
    	if (!Epoc.getInstance().getDAO().updateDocAlertResponseAction(this, oldResponseCode, newResponseCode)) {
    		//just add
    		DbDocAlertResponse dar = new DbDocAlertResponse(this.dbData, newResponseCode);
    		try {
    			Epoc.getInstance().getDAO().insertUserData(dar);
    		}
    		catch (EPOCException e) {
    			EPOCLogger.d(TAG, "Error DocAlert.updateResponse");
    			e.logException();
    		}
    	}
    }
    
    public void addNewResponse(String responseCode) {
    	
    	DAO dao = Epoc.getInstance().getDAO();
		// Looks up rows in the discovery responses table for this alert id and this code, with
		// both values SQL-escaped.
		Cursor cursor = dao.getUserTableCursor("docalerts_discovery_responses", "da_id=" + DatabaseUtils.sqlEscapeString(getId()) + " AND action = " + DatabaseUtils.sqlEscapeString(responseCode), null);
		// A response is added only when the DAO returns no cursor; a returned cursor is closed and
		// nothing is inserted.
		if (cursor == null) {
			addResponse(responseCode);
		} else {
			cursor.close();
		}
		
    }
    

    /**
     * Linear, case-insensitive search by resource name that returns the first match, or null.
     */
    private DbDocAlertResource getResourceById(String id) {
        DbDocAlertResource resource = null;

        for(DbDocAlertResource res: this.resources) {
                if(res.getResourceName().equalsIgnoreCase(id)) {
                        resource = res;
                        break;
                }
        }
        return resource;
    }

    /**
     * Drops the cached main content so the next getMainContentHTMLResource reads it from the
     * database again.
     */
    synchronized public void clearMainContentHTMLResource() {
        DbDocAlertResource dbdar = getResourceById(DOCALERT_HTML_CONTENT_RESOURCE_NAME);
        if (dbdar != null) {
            dbdar.clearData();
            resources.remove(dbdar);
        }
    }

    /**
     * Returns cached main content when an in-memory entry holds data. Otherwise it loads the
     * matching row from the resources table, caches it in resources and returns its data, or null
     * when no row exists. It locks this instance, as clearMainContentHTMLResource does.
     */
    synchronized public byte[] getMainContentHTMLResource() {
        byte[] data = null;

        DbDocAlertResource dbdar = getResourceById(DOCALERT_HTML_CONTENT_RESOURCE_NAME);
        if (dbdar != null) {
            data = dbdar.getData();
            if (data != null) {
                return data;
            } else { 
                // An entry without data is ignored so the database is queried; the entry itself
                // stays in the list.
                dbdar = null;
            }
        }

        Cursor c = Epoc.getInstance().getDAO().getCommercialTableCursor("docalerts_resources_table",
                                    "da_id=" + DatabaseUtils.sqlEscapeString(getId()) + 
                                    " AND res_name=" + DatabaseUtils.sqlEscapeString(DOCALERT_HTML_CONTENT_RESOURCE_NAME),
                                    null);
        // Only the first matching row is read.
        if (c != null  &&  c.getCount() > 0) {
            c.moveToFirst();

            dbdar = new DbDocAlertResource(c);
            resources.add(dbdar);
        }
        if (c != null) {
            c.close();
        }

        if (dbdar != null) {
            data = dbdar.getData();
        }
        
        return data;
    }
    
    @Override
    public long getExpirationDate() {
        return dbData.getExpiration();
    }

    @Override
    public long getPublishDate() {
        return dbData.getDeliveryDate();
    }

    public DbDocAlertData getDbData() {
        return dbData;
    }

    /**
     * Stores data in each resource whose name equals id exactly (case-sensitive, unlike
     * getResourceById), then recomputes resourcesLoaded over the whole list. If id matches no
     * resource, the flag becomes false even when every resource has data; an empty list also gives
     * false.
     */
    public void resourceLoaded(String id, byte[] jsonContent) {
        boolean resourcesLoaded = true;
        boolean resourceFound = false;

        for (int i = 0; i < resources.size(); i++) {
            DbDocAlertResource dar = resources.get(i);
            if ( dar.getResourceName().equals(id) ) {
                resourceFound = true;

                dar.setData(jsonContent);
            }

            // Checked after setData, so the resource just filled counts toward the result.
            if (dar.isDataLoaded() == false) {
                resourcesLoaded = false;
            }
        }

        if (resourceFound == false) {
            resourcesLoaded = false;
        }

        this.resourcesLoaded = resourcesLoaded;
    }

    /**
     * Finds the resource case-insensitively and saves it through the given DAO; failures are only
     * logged.
     */
    public void updateResourceOnDataBase(String resId, DAO dao) {
        DbDocAlertResource dar = getResourceById(resId);

        try {
            dao.updateCommercialData(dar);
        }
        catch (EPOCException e) {
            EPOCLogger.e(TAG, "updateResourceOnDataBase error updating data");
            e.logException();
        }
    }

    public boolean areAllResourcesLoaded() {
        return resourcesLoaded;
    }

    /**
     * A resource that arrives without data marks the whole alert as not loaded, which keeps
     * isValid false until resourceLoaded recomputes the flag.
     */
    public void addDocAlertResource(DbDocAlertResource res) {
        resources.add(res);
        if (!res.isDataLoaded()) {
            resourcesLoaded = false;
        }
    }

    /**
     * Unlike addDocAlertResource, leaves resourcesLoaded unchanged whatever state the resource's
     * data is in.
     */
    public void addMarketingMessageResource(DbDocAlertResource res) {
        resources.add(res);
    }

    /**
     * Appends a resource for each of this alert's rows in the resources table; existing entries
     * are kept, so a second call adds them again.
     */
    public void loadResources(DAO dao) {
        Cursor c = dao.getCommercialTableCursor("docalerts_resources_table", "da_id=" + DatabaseUtils.sqlEscapeString(getId()), null);
        if (c != null) {
            c.moveToFirst();
            do {
                DbDocAlertResource res = new DbDocAlertResource(c);
                resources.add(res);
            } while (c.moveToNext());

            c.close();
        }
    }

    /**
     * When the discovery copy's state differs, ignoring case, stores it lower-cased and returns
     * true; the change is not saved here.
     */
    public boolean updateStateFromDiscovery(DocAlert newDocAlertFromDiscovery) {
        boolean dateChanged = false;
        String newState = newDocAlertFromDiscovery.getDbData().getState().toLowerCase();

        if (!newState.equalsIgnoreCase(dbData.getState())) {
            this.dbData.setState(newState);
            dateChanged = true;

            if (newState.equalsIgnoreCase("INACTIVE")) {
            }
        }

        return dateChanged;
    }


    /**
     * Inserts the record and then each in-memory resource; the first failure propagates and skips
     * the remaining inserts.
     */
    public void add2DataBase(DAO dao) throws EPOCException {
        dao.insertCommercialData(dbData);

        for(DbDocAlertResource resource : this.resources) {
            dao.insertCommercialData(resource);
        }
    }

    /**
     * The key names for the alert id and schedule id depend on the v2 flag; v2 users send
     * message_type and others send state.
     */
    public JSONObject getDiscoveryJsonObject() throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put(DAv2Constants.Json.getKeyNameDocAlertId(isDAv2User), this.dbData.getId());
        obj.put(DAv2Constants.Json.getKeyNameScheduleId(isDAv2User), this.dbData.getSid());
        obj.put("message_channel", this.dbData.getMessageChannel());
        if (isDAv2User) {
            obj.put("message_type", this.getMessageType());
        } else {
            obj.put("state", this.dbData.getState());
        }

        return obj;
    }

    public int maxTimesInHome() {
        return DEF_MAX_TIMES_IN_HOME;
    }

    /**
     * Requires all resources loaded and the alert not suppressed; v2 users also need a headline
     * that is not suppressed for being offline.
     */
    @Override
    public boolean isValid() {
        boolean valid = false;
        if (isDAv2User) {
            valid = resourcesLoaded && !isSuppressed() && !shouldHeadlineBeSuppressed();
        } else {
            valid = resourcesLoaded && !isSuppressed();
        }
        return valid;
    }
    
    /**
     * Compares the stored state, ignoring case, with the enabled value for the user's DocAlert
     * version.
     */
    private boolean isEnabled() {
        
        String state = dbData.getState();
        return state.equalsIgnoreCase(DAv2Constants.Json.getDocAlertEnabledStateValue(isDAv2User));
    }

    /**
     * True when the alert is valid and enabled and is either unread or, if read, not yet stale.
     * For example, a read alert delivered 2 days ago with maxDaysActive 5 and 10 shows is fresh;
     * the same alert on day 6 is not.
     */
    @Override
    public boolean isFresh() {
        return isValid() && (!isRead() || !isStale()) && isEnabled();
    }

    /**
     * Requires the alert to be unread; isStale is not consulted.
     */
    public boolean isFreshAndNotStale() {
        return isValid() && !isRead() && isEnabled();
    }
    
    /**
     * isFresh already covers suppression through isValid; this adds the unread requirement.
     */
    public boolean isFreshUnreadUnSuppressed() {
        return ( isFresh() && !dbData.isRead() && !isSuppressed());
    }

    /**
     * Uses the record's general connection flag with Constants.NetworkInfo, and requires that the
     * alert has not been shown yet.
     */
    public boolean isUndisplayedFresh() {
        return (!dbData.isConnectionRequired() || Constants.NetworkInfo.isConnected())
                && isFresh() && !dbData.isShown();
    }

    /** Verify if DA satisfy the online condition to be displayed as Headline */
    public boolean isUndisplayedFreshWithHeadlineConnectionCheck() {
        return (!dbData.isConnectionRequiredHeadline() || Constants.NetworkInfo.isConnected())
                && isFresh() && !dbData.isShown();
    }

    /**
     * True when offline while the record needs a connection, or when any internal link fails to
     * resolve; the link check builds internalLinks on first use.
     */
    @Override
    protected boolean isSuppressed(){
        return (!Epoc.getInstance().getNetworkService().isOnline() && dbData.isConnectionRequired()) ||
               hasInvalidInternalLinks();
    }

    public boolean isConnectionRequiredHeadline(){
        return dbData.isConnectionRequiredHeadline();
    }

    /**
     * Uses the network service's online state rather than Constants.NetworkInfo, which canDisplay
     * uses.
     */
    public boolean shouldHeadlineBeSuppressed() {
        return !Epoc.getInstance().getNetworkService().isOnline() && isConnectionRequiredHeadline();
    }

    public boolean isConnectionRequiredBody(){
        return dbData.isConnectionRequiredBody();
    }

    /**
     * True while now is at or before the delivery date plus maxDaysActive days, and false once
     * that window has passed. For example, delivered at T with maxDaysActive 3 gives true up to T
     * + 259200000 ms.
     */
    public boolean exceedsMaxDaysActive() {

        long publishdt = dbData.getDeliveryDate();
        long maxDaysActive = dbData.getMaxDaysActive();
        long milliSecondsInADay = 24 * 60 * 60 * 1000;

        return ((maxDaysActive * milliSecondsInADay) + publishdt) >= System.currentTimeMillis();
    }

    /**
     * Starts from isFreshAndNotStale, drops LOW priority alerts when asked, then applies
     * version-specific checks; the v2 branch reads settings again instead of using the cached
     * isDAv2User.
     */
    @Override
    public boolean canDisplay(boolean suppressLowPriority) {

        boolean canDisplay = false;

        if (isFreshAndNotStale() && !(suppressLowPriority && "LOW".equalsIgnoreCase(getPriority()))) {
            canDisplay = true;
        }

        if (canDisplay) {
            if (Epoc.getInstance().getSettings().isDocAlertV2User()) {
                // v2: blocked when the headline needs a connection and none exists, or when the
                // active window has passed.
                if ((dbData.isConnectionRequiredHeadline() && !Constants.NetworkInfo.isConnected()) ||
                        !exceedsMaxDaysActive()) {
                    canDisplay = false;
                }
            }
            else {
                // Non-v2: blocked when the alert needs a connection and none exists.
                if (dbData.isConnectionRequired() && !Constants.NetworkInfo.isConnected()) {
                    canDisplay = false;
                }
            }
        }

        return canDisplay;
    }

    /**
     * v2 compares now with the absolute expiration time. Otherwise a positive maxLife compares
     * whole days since the epoch: delivered on day 19000 and checked on day 19004, maxLife 3 gives
     * 4 > 3, so expired, and maxLife 4 gives not expired. A maxLife of zero or less counts as
     * expired.
     */
    public boolean ifExpired(){
        if (isDAv2User) {
            return System.currentTimeMillis() - getExpirationDate() > 0;
        } else {
            boolean ret = true;

            int maxLife = dbData.getMaxLife();
            if(maxLife>0){
                long nowInDays = System.currentTimeMillis()  / (DAY_IN_MILLS);
                long daysSinceInsert = dbData.getDeliveryDate()  / (DAY_IN_MILLS);
                ret = (nowInDays - daysSinceInsert) > maxLife;
            }

            return ret;
        }
    }

    public boolean hasInvalidInternalLinks() {

        boolean ret = false;

        // hasInternalLink must run first because it builds the internalLinks list that
        // internalLinkExists reads.
        boolean hasInternalLink = hasInternalLink();
        boolean internalLinkExists = internalLinkExists();

        ret = hasInternalLink && !internalLinkExists;

        return ret;
    }

    /**
     * Scans the decoded main content for EPOC_URL_PATTERN_2 matches, appends any not already in
     * the record's linked apps, and saves the record only when something was added. An
     * internalLinks list that is already built is not refreshed.
     */
    public void parseAndUpdateInternalLinks(){

        byte[]  byteVet = getMainContentHTMLResource();
        String  innerData = null;

        if(byteVet!= null){
            try {
                // Any decoding failure ends the method without touching the record.
                innerData = new String(byteVet,"UTF-8");
            } catch (Throwable ex) {
                ex.printStackTrace();
                return;
            }
            ArrayList<String> links = dbData.getLinkedApps();
            // A null list is replaced so that matches can still be collected and stored.
            if (links == null)
                links = new ArrayList<String>();

            boolean changed = false;
            Matcher m = Constants.EPOC_URL_PATTERN_2.matcher(innerData);

            while(m.find()){
                String link = m.group();
                if (!links.contains(link)) {
                    links.add(link);
                    changed = true;
                }
            }

            if (changed) {
                dbData.setLinkedApps(links);

                try {
                    Epoc.getInstance().getDAO().updateCommercialData(dbData);
                }
                catch (EPOCException e) {
                    EPOCLogger.e(TAG, "parseAndUpdateInternalLinks error updating data");
                    e.logException();
                }
            }
        }

    }

    /**
     * Resolves each linked-app string into a navigation item once; an empty or missing list leaves
     * an empty cache and returns false.
     */
    private boolean hasInternalLink(){

        if(internalLinks == null){
            internalLinks = new ArrayList<NavigationItem>(0);
            ArrayList<String> links = dbData.getLinkedApps();
            if( links != null ){
                for(int i = 0 ; i< links.size(); i++){
                    internalLinks.add(Epoc.getInstance().getNavigationManager().resolveNavigationItem(links.get(i)));
                }
            }
        }
        return internalLinks.size() != 0;
    }

    /**
     * Checks each link by prefix on its lower-cased URL. Essential point links must exist,
     * manufacturer links need contact info, and current, http and https links always pass; any
     * other link must be navigable. An empty list returns true.
     */
    private boolean internalLinkExists(){
        boolean allLinksExist = true;
        NavigationItem ni = null;
        String url = null;
        NavigationManager navManager = Epoc.getInstance().getNavigationManager();

        for(int i = 0 ; i< internalLinks.size(); i++){
            ni = internalLinks.get(i);

            url = ni.getUrl().toLowerCase();
            if( url.startsWith("epoc://ep")){
                if(!EssentialPointsDataModel.doesEPExist(url)){
                    allLinksExist = false;
                }
            }else if( url.startsWith("epoc://mfr")){
                if(!ContactManuDAO.hasContactManuInfo(url)){
                    allLinksExist = false;
                }
            }
            else if ((url.startsWith("epoc://current") == true)  || 
                    (url.startsWith("http://") == true)  ||
                    (url.startsWith("https://") == true)) {

                // OK
            }
            else{
                // Only this branch stops at the first failure; the other branches keep looping,
                // with the same false result.
                if(!navManager.isNavigable(ni, true)){
                    allLinksExist = false;
                    break;
                }
            }
         }

        return allLinksExist;
    }

    /**
     * Stale once now passes the delivery date plus maxDaysActive days, or once the alert has been
     * shown more than 100 times.
     */
    public boolean isStale(){
        return  System.currentTimeMillis() > dbData.getDeliveryDate() + DAY_IN_MILLS * dbData.getMaxDaysActive() || dbData.getShowNumber() > DEF_MAX_IMPRESSIONS_NUMBER;
    }

    /**
     * Null until hasInternalLink has run.
     */
    public ArrayList<NavigationItem> getInternalLinks(){
        return internalLinks;
    }

    /**
     * A high out-of-range index returns null; internalLinks must already be built.
     */
    public NavigationItem getInternalLink(int index){
        return (index >= internalLinks.size()) ? null : internalLinks.get(index);
    }

    public boolean isHidden(){
        return dbData.isHidden();
    }

    /**
     * Acts only when the alert is not already hidden: stores the given value, saves the record and
     * records a HIDDEN_REACHED_MAX response.
     */
    public void setHidden(boolean hidden){
        if(!isHidden()) {
            dbData.setHidden(hidden);
            try {
                Epoc.getInstance().getDAO().updateCommercialData(dbData);
            }
            catch (EPOCException e) {
                EPOCLogger.e(TAG, "setHidden error updating data");
                e.logException();
            }

            DbDocAlertResponse dar = new DbDocAlertResponse(dbData, RESPONSEID_HIDDEN_REACHED_MAX);
            try {
                Epoc.getInstance().getDAO().insertUserData(dar);
            }
            catch (EPOCException e) {
            	EPOCLogger.d(TAG, "Error DocAlert.setHidden");
                e.logException();
            }
        }
    }

    public double getDeliveryQueueOrder() {
        return dbData.getDeliveryQueueOrder();
    }

    /**
     * Saves the record at once; failures are only logged.
     */
    public void setDeliveryQueueOrder(long deliveryQueueOrder) {
        dbData.setDeliveryQueueOrder(deliveryQueueOrder);
        try {
            Epoc.getInstance().getDAO().updateCommercialData(dbData);
        }
        catch (EPOCException e) {
            EPOCLogger.e(TAG, "setDeliveryQueueOrder error updating data");
            e.logException();
        }
    }
    
    public double getDeliveryQueueOverrideOrder() {
        return dbData.getDeliveryQueueOverrideOrder();
    }
    
    /**
     * Saves the record at once; failures are only logged.
     */
    public void setDeliveryQueueOverrideOrder(double deliveryQueueOverrideOrder) {
        dbData.setDeliveryQueueOverrideOrder(deliveryQueueOverrideOrder);
        try {
            Epoc.getInstance().getDAO().updateCommercialData(dbData);
        }
        catch (EPOCException e) {
            EPOCLogger.e(TAG, "setDeliveryQueueOverrideOrder error updating data");
            e.logException();
        }
    }
    
    public String getMessageType() {
        return dbData.getType();
    }
    
    public String getPriority() {
        return dbData.getPriority();
    }
    
    /**
     * A non-zero override wins, including a negative one. For example, order 5 with override 0
     * gives 5, and with override 2.5 gives 2.5.
     */
    public double notificationListOrder() {
        double order = this.getDeliveryQueueOrder();
        double orderOverride = this.getDeliveryQueueOverrideOrder();
        if (Double.compare(orderOverride, 0) != 0) {
            order = orderOverride;
        }
        return order;
    }

    /**
     * Only a positive override counts here, while notificationListOrder uses any non-zero one.
     */
    public boolean hasOrderOverride() {
        return Double.compare(this.getDeliveryQueueOverrideOrder(), 0) > 0;
    }
    
    /**
     * A missing featured type counts as regular; the string comparisons here and below are
     * case-sensitive.
     */
    public boolean isRegular() {
        return (this.dbData.getFeaturedType() == null) ? true : this.dbData.getFeaturedType().equals("REGULAR");
    }

    public boolean isFeatured() {
        return (this.dbData.getFeaturedType() == null) ? false : this.dbData.getFeaturedType().equals("FEATURED");
    }

    public boolean isEnhancedFeatured() {
        return (this.dbData.getFeaturedType() == null) ? false : this.dbData.getFeaturedType().equals("ENHANCEDFEATURED");
    }

    public boolean isDisplayAsEnhanced() {
        return displayAsEnhanced;
    }

    public void setDisplayAsEnhanced(boolean displayAsEnhanced) {
        this.displayAsEnhanced = displayAsEnhanced;
    }

    /**
     * Maps a response code to a readable label for logging; a code with no branch here gets the
     * fallback text, and a null code throws NullPointerException.
     */
    public static String getResponseIdCodeString(String responseIdCode){

    	if (responseIdCode.equals(RESPONSEID_EXPIRED_ON_CLENT)){
    		return "RESPONSEID_EXPIRED_ON_CLENT (" + RESPONSEID_EXPIRED_ON_CLENT + ")";
    	}

    	if (responseIdCode.equals(RESPONSEID_SEND_EMAIL_FROM_MAIN_CONTENT_VIEW)){
    		return "RESPONSEID_SEND_EMAIL_FROM_MAIN_CONTENT_VIEW (" + RESPONSEID_SEND_EMAIL_FROM_MAIN_CONTENT_VIEW + ")";
    	}

    	if (responseIdCode.equals(RESPONSEID_NEXT_OR_PREVIOUS)){
    		return "RESPONSEID_NEXT_OR_PREVIOUS (" + RESPONSEID_NEXT_OR_PREVIOUS + ")";
    	}

    	if (responseIdCode.equals(RESPONSEID_DOCALERT_RECEIVED)){
    		return "RESPONSEID_DOCALERT_RECEIVED (" + RESPONSEID_DOCALERT_RECEIVED + ")";
    	}

    	if (responseIdCode.equals(RESPONSEID_DOCALERT_SUPPRESSED)){
    		return "RESPONSEID_DOCALERT_SUPPRESSED (" + RESPONSEID_DOCALERT_SUPPRESSED + ")";
    	}

    	if (responseIdCode.equals(RESPONSEID_OPENED)){
    		return "RESPONSEID_OPENED (" + RESPONSEID_OPENED + ")";
    	}

    	if (responseIdCode.equals(RESPONSEID_SHOW_MORE_INFO)){
    		return "RESPONSEID_SHOW_MORE_INFO (" + RESPONSEID_SHOW_MORE_INFO + ")";
    	}

    	if (responseIdCode.equals(RESPONSEID_SHOW_MORE_INFO_AND_SEND_EMAIL)){
    		return "RESPONSEID_SHOW_MORE_INFO_AND_SEND_EMAIL (" + RESPONSEID_SHOW_MORE_INFO_AND_SEND_EMAIL + ")";
    	}

    	if (responseIdCode.equals(RESPONSEID_SHOW_MORE_INFO_AND_NEXT_OR_PREVIUOS)){
    		return "RESPONSEID_SHOW_MORE_INFO_AND_NEXT_OR_PREVIUOS (" + RESPONSEID_SHOW_MORE_INFO_AND_NEXT_OR_PREVIUOS + ")";
    	}

    	if (responseIdCode.equals(RESPONSEID_BLANK_DA_CONTENT_REJECTED_BY_CLIENT)){
    		return "RESPONSEID_BLANK_DA_CONTENT_REJECTED_BY_CLIENT (" + RESPONSEID_BLANK_DA_CONTENT_REJECTED_BY_CLIENT + ")";
    	}

    	return "Unknow Response Id Code";
    }
}
