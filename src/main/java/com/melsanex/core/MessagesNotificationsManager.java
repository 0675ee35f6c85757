package com.melsanex.core;

import android.database.Cursor;

import com.melsanex.Epoc;
import com.melsanex.FeaturesSwitch;
import com.melsanex.activities.notification.NewsDisplayManager;
import com.melsanex.auth.AuthPermissionChangeNotify;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.auth.models.BetaPermission;
import com.melsanex.data.model.DocAlert;
import com.melsanex.data.model.NotificationMessage;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbDocAlertData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Class encapsulates logic related to displaying DocAlert messages and
 * Notifications on the home screen. When the home screen is invoked, the core
 * invokes the displays this MessagesNotificationsAlert to display if there are
 * messages to display and what to display.
 * 
 */
public class MessagesNotificationsManager implements AuthPermissionChangeNotify {

    /**
     * Constants defining the various states the DocAlerts transition through as
     * they are shown.
     */
    public static final int STATE_NOT_READ = 0;
    // Has been read
    public static final int STATE_READ = 1;
    // Valid, not read and not shown
    public static final int STATE_FRESH = 2;
    // Valid, not read and already been shown last session
    public static final int STATE_NOT_FRESH = 3;
    // Defunct and not read
    public static final int STATE_STALE = 4;
    // Flag indicating that the doc alert is suppressed.
    public static final int STATE_SUPPRESSED = 5;

    /**
     * Index of the DocAlert that was last presented to the user.
     */
    private int lastShownDocAlertIndex = -1;

    /**
     * Variable indicating how many fresh DocAlert's have been presented to the
     * user since the last refresh.
     */
    private int freshDocAlertsState = STATE_NOT_READ;

    /**
     * List of all the docAlerts.
     */
    private ArrayList<DocAlert> _listDocAlerts;

    // Permission flags.
    public static final String PERMISSION_DAV2_BETA_SWITCH = "/epoc/docalerts/docalertv2-E3";
    public static final String PERMISSION_HOME_SCREEN_MESSAGE_BETA_SWITCH = "/epoc/pmh/home_screen_messaging_e1";

    /**
     * Creates the manager with an empty list of doc alerts.
     * 
     * @param dao
     *            the data access object to access the contents of the database.
     */
    private boolean docAlertsLoaded = false;

    public MessagesNotificationsManager (final DAO dao) {
        // The dao argument is not stored; database access goes through Epoc.getInstance().getDAO()
        // instead.
        super();
        // Starts empty, so counts and lookups return 0 or null until loadData or loadDocAlerts
        // runs.
        _listDocAlerts = new ArrayList<DocAlert>();
    }

    /**
     * Method indicates whether the user is a DocAlert v2 user.
     * 
     * @return
     */
    public boolean isDocAlertV2User() {
        return Epoc.getInstance().getSettings().isDocAlertV2User();
    }

    /**
     * Method invoked when refresh is invoked on the home screen. This method
     * makes a decision on the what should be displayed to the user (in a real
     * world sense).
     * 
     * @return boolean flag indicating that the user should be shown the home
     *         screen message.
     */
    public boolean shouldShowHomeScreenMessage() {
        boolean showMessage = false;
        // Proceed only if the feature is enabled on the client.
        if (FeaturesSwitch.isHomeViewMessageEnabled()) {

            // Check if the feature is enabled for the given user on which the
            // client is logged in.
            boolean isFeatureEnabledForLoginID = Epoc
                    .getInstance()
                    .getAuthPermissionManager()
                    .havePermission(BetaPermission.fromPermission(PERMISSION_HOME_SCREEN_MESSAGE_BETA_SWITCH));
            // Without the permission, an auth call is started and false is returned; only a later
            // call can see the permission once it arrives.
            if (!isFeatureEnabledForLoginID) {
                // Not enabled or we don't have permissions yet.
                // Try making a Auth call and see if we get it.
                Epoc.getInstance().getNetworkService().auth();
                return showMessage;
            }

            // This writes the RX level into the settings on every call that gets past the
            // permission check, whether or not a message is shown.
            Settings settings = Epoc.getInstance().getSettings();
            settings.setCurrentAuthorizationLevel(AuthorizationLevel.RX
                    .getLevelValue());
            int credentialAuthLevel = Epoc.getAuthCredentials().getAuthlevel()
                    .getLevelValue();
            boolean isFreeUser = (Epoc.getAuthCredentials().getAuthlevel() == AuthorizationLevel.RX);
            // Only credentials at the RX level with a level value of 0 or less can see the
            // message; every other level returns false.
            if (isFreeUser && credentialAuthLevel <= 0) {
                // Determine at what time was the home screen message shown
                // last.
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTimeInMillis(System.currentTimeMillis());
                long millis = settings
                        .getLastHomeScreenMessageLaunchTimeInMilliSeconds();
                // A stored time of 0 means the message has never been shown, so it is shown now.
                // This method only reads the time and never records it.
                if (millis == 0) {
                    // Means that this is the first time the user is launching
                    // the home screen message.
                    showMessage = true;
                } else {
                    Calendar lastTime = Calendar.getInstance();
                    lastTime.setTimeInMillis(millis);

                    // The year and day of the year are compared, so the message shows at most once per
                    // calendar day. For example, last shown on day 40 and today day 41 gives true;
                    // both on day 41 gives false.
                    int currentDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
                    int lastDay = lastTime.get(Calendar.DAY_OF_YEAR);

                    if (currentDay > lastDay
                            || nowCalendar.get(Calendar.YEAR) > lastTime.get(Calendar.YEAR)) {
                        showMessage = true;
                    } else {
                        showMessage = false;
                    }
                }
            } else {
                // No. We wouldn't display the home screen message at all.
                showMessage = false;
            }
        }
        return showMessage;
    }

    /**
     * Method empties the contents of the doc alerts list. Note: this will not
     * empty the actual list but rather reduce the length to 0. If there was an
     * object pointing to this list, we do not want to loose this reference as
     * that will then require us to recopy the pointer in all objects of
     * reference.
     */
    public void resetDocAlertList() {
        if (_listDocAlerts != null) {
            // Clears in place, so holders of this same list object also see it empty.
            _listDocAlerts.clear();
        }
    }

    /**
     * Utility method to remove a doc alert from the list of doc alerts.
     * 
     * @param idDocAlert
     *            id of the doc alert we are looking to delete from the list.
     */
    public void removeDocAlertFromList(final String idDocAlert) {
        Iterator<DocAlert> iterator = this._listDocAlerts.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next().getId();
            // Null ids match null, and every matching entry is removed, not just the first.
            if (id == null ? idDocAlert == null : id.equals(idDocAlert)) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
            }
        }
    }

    /**
     * Determine the number of unread, non-sugpressed DocAlerts in the list.
     * 
     * @return count of unread DocAlerts
     */
    public int unreadDocAlerts() {
        int count = 0;
        for (DocAlert da : _listDocAlerts) {
            // Counts valid alerts only, so expired or hidden unread alerts add nothing.
            if (da.isValid() && !da.isRead()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Determine the number of unread DocAlerts in the first n items of the list
     * of DocAlerts, where n={docAlertV2BatchSize}
     * 
     * @return count of unread DocAlerts in the first n items of the list of
     *         DocAlerts, where n={docAlertV2BatchSize}
     */
    public int unreadDocAlertsInBatch() {
        int count = 0;
        int batchCheck = Epoc.getInstance().getSettings()
                .getDocAlertV2BatchSize();

        // Counts come from the NewsDisplayManager list after a refresh, not from this manager's
        // list.
        NewsDisplayManager.getInstance().refresh();
        ArrayList<DocAlert> daList = NewsDisplayManager.getInstance()
                .getCurrentList();
        int checkNumber = daList.size();
        // Checks at most min(batch size, list size) items. For example, a batch of 5 with 3 items
        // checks 3, and a batch of 0 checks none.
        if (batchCheck < checkNumber) {
            checkNumber = batchCheck;
        }

        for (int i = 0; i < checkNumber; i++) {

            if (daList.get(i).canDisplay(false)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Loads the docAlerts from the database and keeps the non expired, non
     * hidden ones in the list.
     * 
     * @throws EPOCException
     *             In case any exception occurs during the retrieval.
     */
    public void loadData() throws EPOCException {
        // loadDocAlerts replaces the list first, so the filter below works on fresh database rows.
        loadDocAlerts();
        // Expired alerts get an expired response recorded while being dropped.
        _listDocAlerts = getNonExpiredNonHiddenDocAlertList();

        if (Epoc.getInstance().getSettings().isDocAlertV2User()) {
        }
    }

    public boolean isDocAlertsLoaded() {
        return docAlertsLoaded;
    }

    public void loadDocAlerts() {
        // reset the list
        ArrayList<DocAlert> list = new ArrayList<DocAlert>();

        // Rows are ordered newest insertdate first, and the list keeps that order.
        Cursor docAlertCursor = Epoc
                .getInstance()
                .getDAO()
                .getCommercialTableCursor("docalerts_table",
                        "insertdate DESC");
        // A null cursor leaves the current list unchanged.
        if (docAlertCursor != null) {

            try {
                docAlertCursor.moveToFirst();
                do {
                    try {

                        DbDocAlertData dbDocAlert = new DbDocAlertData(
                                docAlertCursor);
                        DocAlert docAlert = new DocAlert(dbDocAlert);

                        // load resources for doc alert / news.
                        docAlert.loadResources(Epoc.getInstance().getDAO());
                        // The alert is added before the HTML resource is cleared, so the list
                        // keeps the alert without its main content.
                        list.add(docAlert);
                        docAlert.isValid();

                        docAlert.clearMainContentHTMLResource();

                    } catch (Exception e) {
                        // A failure on one row skips only that alert; the loop continues with the
                        // next row.
                        e.printStackTrace();
                    }
                } while (docAlertCursor.moveToNext());
            } finally {
                docAlertCursor.close();
                // The new list replaces the old one even when reading stops early. The lock keeps
                // the swap from interleaving with the synchronized navigation methods.
                synchronized (this) {
                    _listDocAlerts = list;
                    docAlertsLoaded = true;
                }
            }

        }
    }

    /**
     * Check for next docAlert relative to the current docAlert passed in.
     * 
     * @param da
     *            DocAlert indicating who the next should be relative to.
     * @return boolean : true - next exists, false - if not.
     */
    public synchronized boolean hasNext(final DocAlert da) {
        // True only when a valid alert follows the first entry whose id matches.
        return (getNext(da) != null);
    }

    /**
     * Check for previous docAlert relative to the current docAlert passed in.
     * 
     * @param da
     *            DocAlert indicating who the previous should be relative to.
     * @return boolean : true - previous exists, false - if not.
     */
    public synchronized boolean hasPrevious(final DocAlert da) {
        return (getPrevious(da) != null);
    }

    /**
     * Get the next valid DocAlert item after given DocAlert id item.
     * 
     * @param da
     *            DocAlert item to compare against in looking for next item.
     * @return DocAlert - the next DocAlert item or null if its the last.
     */
    public synchronized DocAlert getNext(final DocAlert da) {
        // Ids are compared ignoring case. If no entry matches, null is returned. Invalid entries
        // after the match are skipped.
        boolean found = false;
        for (int i = 0; i < _listDocAlerts.size(); i++) {
            DocAlert item = _listDocAlerts.get(i);
            // first we advance to the item who's next we want
            if (found) {
                if (!item.isValid()) {
                    continue;
                } else {
                    // we are at the next item
                    return item;
                }
            }

            // at first the current list doc alert must be found before
            // we can select the next.

            if (da.getId().equalsIgnoreCase(item.getId())) {
                found = true;
                continue;
            }
        }
        return null;
    }

    /**
     * Get the previous valid DocAlert item before given DocAlert id item.
     * 
     * @param da
     *            DocAlert item to compare against in looking for previous item.
     * @return DocAlert - the prevous DocAlert item or null if its the first.
     */
    public synchronized DocAlert getPrevious(final DocAlert da) {
        // Mirrors getNext but scans from the end, so it returns the nearest valid alert before the
        // match.
        boolean found = false;
        for (int i = (_listDocAlerts.size() - 1); i >= 0; i--) {
            DocAlert item = _listDocAlerts.get(i);
            // first we advance to the item who's previous we want
            if (found) {
                if (!item.isValid()) {
                    continue;
                } else {
                    // we are at the previous item
                    return item;
                }
            }

            // at first the current list doc alert must be found before
            // we can select the previous.

            if (da.getId().equalsIgnoreCase(item.getId())) {
                found = true;
                continue;
            }
        }
        return null;
    }

    /**
     * internal method to remove expired and hidden DocAlerts
     */
    private ArrayList<DocAlert> getNonExpiredNonHiddenDocAlertList() {

        // copy the original list
        ArrayList<DocAlert> list = new ArrayList<DocAlert>(_listDocAlerts);

        // Iterating backwards keeps indices not yet visited stable while items are removed.
        for (int i = (list.size() - 1); i >= 0; i--) {
            DocAlert da = list.get(i);

            if (da.ifExpired()) {
                da.addResponse(DocAlert.RESPONSEID_EXPIRED_ON_CLENT);
                // delete from list
                list.remove(i);
            } else if (da.isHidden()) {
                // delete from list only
                list.remove(i);
            }
        }

        return list;
    }

    /**
     * Get the docAlert to display next on home screen.
     * 
     * @return NotificationMessage the next message to display or null if
     *         nothing to display.
     */
    public synchronized NotificationMessage getNextNotificationMessage() {
        // Starts at depth 0; the overload returns null once the depth passes 5, so there are at
        // most 6 passes.
        return getNextNotificationMessage(0);

    }

    public synchronized NotificationMessage getNextNotificationMessage(
            int loopCount) {

        NotificationMessage msgOut = null;

        // protection to make sure deeper recursion does not loop indefinitely.
        if (loopCount > 5) {
            return null;
        }

        boolean validList = false;
        // An empty list falls through to return null.
        if (_listDocAlerts.size() != 0) {

            // (1) First determine if there are any valid docAlerts.
            for (DocAlert da : _listDocAlerts) {
                if (da.isValid()) {
                    validList = true;
                    break;
                }
            }

            if (!validList) {
                return null;
            }

            synchronized (this) {

                // First look for an undisplayed fresh doc alert
                for (int i = 0; i < _listDocAlerts.size(); i++) {
                    DocAlert ds = _listDocAlerts.get(i);

                    // msgOut is only returned when a check passes; otherwise it is overwritten or
                    // a later return is used.
                    msgOut = ds;
                    boolean newDisplayCheckPassed = false;
                    if (Epoc.getInstance().getSettings()
                            .isDocAlertV2User()) {
                        // V2 users need both the headline connection check and canDisplay(true);
                        // other users need only isUndisplayedFresh.
                        if (ds.isUndisplayedFreshWithHeadlineConnectionCheck()
                                && ds.canDisplay(true)) {
                            newDisplayCheckPassed = true;
                        } else {
                            newDisplayCheckPassed = false;
                        }
                    } else {
                        newDisplayCheckPassed = ds.isUndisplayedFresh();
                    }

                    // Undisplayed fresh alerts always win, in list order, and restart the rotation
                    // counter.
                    if (newDisplayCheckPassed) {

                        lastShownDocAlertIndex = i;
                        // reset the fresh DocAlert count because we have
                        // selected
                        // a doc alert that is undisplayed.

                        freshDocAlertsState = STATE_NOT_READ;

                        // force doc alert to believe that it has been shown to
                        // the
                        // user.
                        docAlertShowed(ds);

                        return msgOut;
                    }
                }

                // Second we check to see if first pass resulted in nothing
                // being selected
                if (freshDocAlertsState < STATE_FRESH) {
                    // now we pick another fresh one closest to and after the
                    // last one
                    // we displayed this session.

                    for (int i = 0; i < _listDocAlerts.size(); i++) {
                        // mod of index wraps around the list so that we remain
                        // with a valid index.
                        int currentIndex = ((lastShownDocAlertIndex + i + 1) % _listDocAlerts
                                .size());
                        DocAlert da = _listDocAlerts.get(currentIndex);
                        msgOut = da;

                        // && binds tighter than ||, so v2 users are tested with canDisplay(true)
                        // and other users with isFreshAndNotStale.
                        if (Epoc.getInstance().getSettings()
                                .isDocAlertV2User() && da.canDisplay(true)
                                || !Epoc.getInstance().getSettings()
                                        .isDocAlertV2User()
                                && da.isFreshAndNotStale()) {

                            lastShownDocAlertIndex = currentIndex;
                            // we have displayed a fresh docAlter so we
                            // increment freshDocAlertsShown
                            freshDocAlertsState++;

                            // force doc alert to believe that is has been shown
                            // to the
                            // user.
                            docAlertShowed(da);

                            return msgOut;

                        }
                    }
                }

                // not returned yet so reset the counter before recursing
                freshDocAlertsState = STATE_NOT_READ;
                return getNextNotificationMessage(loopCount + 1);
            }
        }

        // Reached only when the list is empty, so the result is null.
        return msgOut;
    }

    /**
     * @return list of valid DocAlerts. Essentailly doc alerts that are not
     *         expired nor hidden...whether they are read or not read does not
     *         matter.
     */
    public ArrayList<DocAlert> getValidDocAlertsList() {

        ArrayList<DocAlert> validDA = new ArrayList<DocAlert>();
        // This replaces _listDocAlerts with the filtered list and records expired responses, so it
        // changes what the other methods see.
        _listDocAlerts = getNonExpiredNonHiddenDocAlertList();

        for (DocAlert da : _listDocAlerts) {
            if (da.isValid()) {
                validDA.add(da);
            }
        }

        return validDA;
    }

    /**
     * Return the doc alert by id. return null if not found.
     * 
     * @param id
     *            the id of the doc alert needing to be obtained from the list.
     * @return the docAlert from the list of doc alerts whose id matches the id
     *         provided as an argument. null otherwise.
     */
    public DocAlert getDocalertById(final String id) {
        DocAlert returnDocAlert = null;
        for (DocAlert da : this._listDocAlerts) {
            // Exact, case-sensitive match, unlike getNext and getPrevious. Returns the first match
            // or null.
            if (da.getId().equals(id)) {
                returnDocAlert = da;
                break;
            }
        }
        return returnDocAlert;
    }

    /**
     * Return the index of the doc alert with the matching docAlertId in the
     * list of valid doc alerts.
     * 
     * @param idDocAlert
     *            the id of the doc alert we are looking for in the list of
     *            valid doc alerts.
     * @return the index of the doc alert with the matching docAlertId in the
     *         list of valid doc alerts else -1 if no match is found.
     */
    public int getIndexInDocAlertsList(final String idDocAlert) {
        // The index is into the filtered valid list, not _listDocAlerts, so it can differ from the
        // DocAlert overload for the same alert.
        ArrayList<DocAlert> validDA = getValidDocAlertsList();
        for (int k = 0; k < validDA.size(); k++) {
            DocAlert da = validDA.get(k);
            if (da.getId().equals(idDocAlert)) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Return the index of a DocAlert in the list, the matching id matters and
     * not validity.
     * 
     * @param docAlert
     *            docAlert to search in the list
     * @return the index of the matching docAlert or -1 if not found.
     */
    public int getIndexInDocAlertsList(final DocAlert docAlert) {
        // The index is into _listDocAlerts, with validity ignored.
        for (int k = 0; k < _listDocAlerts.size(); k++) {
            DocAlert da = _listDocAlerts.get(k);
            if (da.getId().equals(docAlert.getId())) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Update the state of the Docalert to indicate that it has been displayed.
     * 
     * @param da
     *            the docAlert to mark as displayed.
     */
    public void docAlertShowed(final DocAlert da) {

        // The in-memory state changes first; if saving fails, only a log entry records it and the
        // alert still counts as shown in memory.
        da.showed();
        try {
            // persist DocAlert with updated state.
            Epoc.getInstance().getDAO().updateCommercialData(da.getDbData());
        } catch (EPOCException e) {
            EPOCLogger.e("docAlertShowed error updating data");
            e.logException();
        }

    }

    /**
     * This method updates all doc alerts with valid content to be in shown
     * state to indicate that they have been displayed when they were made
     * available on the home screen.
     * 
     * @param list
     *            - the list of DocAlert objects that must have their state
     *            updated to be displayed to true.
     */
    public void updateAllValidDocAlerts2Shown(final ArrayList<DocAlert> list) {
        // start a seperate thread and invoke this.
        Runnable shownUpdater = new Runnable() {
            // Runs on a new thread, so the caller returns before any state is saved.
            public void run() {
                // Work on a copy of the list passed in, in case the original
                // list changes.
                ArrayList<DocAlert> localCopy = new ArrayList<DocAlert>(
                        list);

                for (DocAlert da : localCopy) {
                    // skip doc alerts that have already been shown.
                    if (!da.getDbData().isShown()) {
                        da.showed();
                        try {
                            // persist DocAlert with updated state.
                            Epoc.getInstance().getDAO()
                                    .updateCommercialData(da.getDbData());
                        } catch (EPOCException e) {
                            EPOCLogger
                                    .e("updateAllValidDocAlerts2Shown error updating data");
                            e.logException();
                            // The first save failure stops the loop. That alert stays shown in
                            // memory, and later ones stay unchanged.
                            break;
                        }
                    }
                }
            }
        };

        Thread currentListPoperator = new Thread(shownUpdater);
        currentListPoperator.start();
    }

    /*
     * Notification from AuthPermissionsManager of the adding and removal of
     * permission flags from the manager.
     */
    @Override
    public void permissionChanges() {
    }
}
