/*
 * Keeps an in-memory list of doc alerts loaded from docalerts_table, drops expired and hidden
 * ones, and chooses which alert to show next. loadAlerts and refresh swap in a new list, while the
 * readers and removeAlert work under this object's monitor. Java monitors are reentrant, so the
 * nested synchronized blocks and pickAlert's recursion take the same lock without blocking. Shown
 * state is written back through the database manager. The unread and pending counts come from
 * NotificationManager2's items rather than from this list.
 */
package com.melsanex.core;

import android.database.Cursor;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.DocAlertRecord;
import com.melsanex.monograph3.DocAlert;
import com.melsanex.monograph3.IdentifiedItem;
import com.melsanex.data.Constants;
import com.melsanex.util.FirstLaunchChecker;
import com.melsanex.util.Maps;
import com.melsanex.activities.notification.NotificationManager2;
import com.melsanex.auth.models.AdPackage;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DocAlertManager {

    private static final String EVENT_NOTREQUESTED = "taxo110.0";

    private ArrayList<DocAlert> alerts = new ArrayList<DocAlert>();

    /**
     * Index of the alert last returned by pickAlert; starting at -1 makes the first round-robin
     * scan begin at index 0.
     */
    private int lastIndex = -1;

    /**
     * Consecutive picks made by pickAlert's round-robin fallback; once it reaches 2, the next call
     * resets it and retries one recursion level deeper, where the fallback may run again.
     */
    private int retryCount = 0;

    public DocAlertManager(DatabaseManager db) {
    }

    /**
     * Scans a copy taken under the lock, so removals don't touch the live list; callers assign the
     * result back to alerts.
     */
    private ArrayList<DocAlert> pruneAlerts() {
        ArrayList<DocAlert> newAlerts;
        synchronized (this) {
            newAlerts = new ArrayList<DocAlert>(alerts);
        }
        for (int i = newAlerts.size() - 1; i >= 0; --i) {
            DocAlert alert = newAlerts.get(i);
            // An expired alert gets an expired-on-client response recorded before it is dropped; a
            // hidden one is dropped with no response.
            if (alert.isExpired()) {
                alert.addResponse(DocAlert.RESPONSE_EXPIRED_ON_CLIENT);
                newAlerts.remove(i);
            } else if (alert.isHidden()) {
                newAlerts.remove(i);
            }

        }
        return newAlerts;
    }
    
    private void reportNotRequested(String reason){
        Map<String, String> trackerMap = Maps.mapOf("Event ID", EVENT_NOTREQUESTED);
        trackerMap.put("Reason", reason);
        TrackerRegistry.trackEvent("Home Screen Message - Home Screen Takeover - Not Requested", trackerMap);
    }
    
    
    /**
     * Marks the alert in memory first, then persists its record; a database failure is only
     * logged, so the alert stays shown in memory even when the write fails.
     */
    public void markShown(DocAlert alert){
        alert.markAsShown();
        try {
            Epoc.getInstance().getDatabaseManager().updateCommercialData(alert.getDocAlert());
        } catch (EPOCException e) {
            EpocLogger.error("docAlertShowed error updating data");
            e.logException();
        }
    }

    public synchronized IdentifiedItem getNextAlert() {
        return pickAlert(0);
    }
    
    /**
     * Returns null when the list is empty or nothing is ready to display. Otherwise the first
     * alert passing both shouldDisplay and shouldNotify(true) wins and resets retryCount; failing
     * that, a round-robin scan after lastIndex takes the next alert passing shouldNotify(true).
     * Any returned alert is marked shown. When neither pass finds one, the call recurses, so at
     * most levels 0 to 5 run before null.
     */
    public IdentifiedItem pickAlert(int level) {
        synchronized (this) {
            if (level > 5) {
                return null;
            }

            synchronized (this) {
                if (alerts.size() == 0)
                    return null;
                boolean anyDisplayables = false;
                Iterator<DocAlert> it = alerts.iterator();
                while (it.hasNext()) {
                    DocAlert item = it.next();
                    if(item.isReadyToDisplay()){
                        anyDisplayables = true;
                        break;
                    }                    
                }
                
                if(!anyDisplayables){
                    return null;
                }
                
                for (int i = 0; i < alerts.size(); ++i) {
                    DocAlert alert = alerts.get(i);
                    if (alert.shouldDisplay() && alert.shouldNotify(true)) {
                        lastIndex = i;
                        retryCount = 0;
                        markShown(alert);
                        return alert;
                    }
                }
                if (retryCount < 2) {
                    for (int i = 0; i < alerts.size(); ++i) {
                        // Starts one past lastIndex and wraps around, so with lastIndex 2 and four
                        // alerts the scan visits 3, 0, 1, then 2.
                        int index = (lastIndex + i + 1) % alerts.size();
                        DocAlert alert = alerts.get(index);
                        if (alert.shouldNotify(true)) {
                            lastIndex = index;
                            retryCount++;
                            markShown(alert);
                            return alert;
                        }
                    }
                }
                retryCount = 0;
            }
            return pickAlert(level + 1);
        }
    }

    /**
     * Returns 0 unless this list, pruned as a side effect, has something displayable; otherwise
     * the number comes from countUnread.
     */
    public int getVisibleAlertCount() {
        ArrayList<DocAlert> visibleAlerts = getDisplayableAlerts();
        return visibleAlerts.size() > 0 ? countUnread() : 0;
    }

    public int getPendingCount() {
        return countPending();
    }

    public int countUnread() {
        NotificationManager2.getInstance().refresh();
        ArrayList<DocAlert> rawItems = NotificationManager2.getInstance().getSortedItems();

        int len = rawItems.size();
        int unread = 0;
        for (int i = 0; i < len; i++) {
            DocAlert item = rawItems.get(i);
            if (!(item.isDeliverable() && !item.isExpired() && (!item.requiresConnection() || Constants.NetworkInfo.isConnected())))
                continue;
            unread++;
        }

        return unread;
    }

    public ArrayList<DocAlert> getDisplayableAlerts() {
        synchronized (this) {
            ArrayList<DocAlert> selections = new ArrayList<DocAlert>();
            alerts = pruneAlerts();
            Set<String> scheduleids = new HashSet<String>();
            for (DocAlert alert : alerts) {
                // The ready check runs first, so an alert that is not ready does not claim its
                // schedule id; HashSet.add returns false for a repeated id, so only the first
                // ready alert of each schedule is kept.
                if (alert.isReadyToDisplay() && scheduleids.add(alert.getScheduleId())) {

                    selections.add(alert);
                }
            }

            return selections;
        }
    }

    public void refresh() throws EPOCException {
        this.loadAlerts();
        synchronized (this) {
            alerts = pruneAlerts();
        }
    }

    /**
     * Fills a fresh list, newest insertdate first, and swaps it in only at the end, so readers
     * never see a partly filled list; a null cursor yields an empty list.
     */
    public void loadAlerts() {
        ArrayList<DocAlert> newList = new ArrayList<DocAlert>();
        Cursor cursor = Epoc.getInstance().getDatabaseManager().getCommercialCursor("docalerts_table", "insertdate DESC");
        if (cursor == null) {
            synchronized (this) {
                alerts = newList;
            }
            return;
        }
        try {
            cursor.moveToFirst();
            do {
                try {
                    DocAlert alert = new DocAlert(new DocAlertRecord(cursor));
                    alert.loadResources(Epoc.getInstance().getDatabaseManager());

                    newList.add(alert);
                    alert.isReadyToDisplay();
                    alert.removeContent();

                } catch (Exception e) {
                    EpocLogger.error(e);
                }
            } while (cursor.moveToNext());
        } finally {
            // Runs even if reading the cursor throws, so the cursor is closed and alerts receives
            // whatever rows loaded so far.
            cursor.close();
            synchronized (this) {
                alerts = newList;
            }
        }
    }


    public synchronized void removeAlert(String id) {
        Iterator<DocAlert> it = alerts.iterator();
        while (it.hasNext()) {
            DocAlert alert = it.next();
            if (id == null ? alert.getId2() == null : id.equals(alert.getId2())) {
                synchronized (this) {
                    it.remove();
                }
            }
        }
    }
    
    public void clearAlerts() {
        if(alerts != null) {
            synchronized(this) {
                alerts.clear();
            }
        }    
    }

    /**
     * True only when the user may see the HSM ad package and this is the first launch of the day;
     * each false result reports a Not Requested event with reason "Paid User", an empty reason, or
     * "Not first launch of the day".
     */
    public boolean shouldShowHsm() {
        if (!Epoc.getAuthCredentials().canShowAdPackage(AdPackage.HSM)) {
            EpocLogger.error(this, "User does not have HSM permission or is a paid user");
            if(Epoc.getAuthCredentials().isPaidUser()){
                reportNotRequested("Paid User");
            }else{
                reportNotRequested("");
            }
            return false;
        }
        boolean result = FirstLaunchChecker.isFirstLaunchToday(Epoc.getInstance().getSettings().getLastNotificationLaunchDate());
        if (!result) {
            reportNotRequested("Not first launch of the day");
        }
        return result;
    }

    public int countPending() {
        NotificationManager2.getInstance().refresh();
        ArrayList<DocAlert> rawItems = NotificationManager2.getInstance().getSortedItems();

        int len = rawItems.size();
        int pending = 0;
        for (int i = 0; i < len; i++) {
            DocAlert item = rawItems.get(i);
            if (!item.shouldNotify(false)) {
                continue;
            }
            pending++;
        }

        return pending;
    }

    public void markAllShown(final ArrayList<DocAlert> alertsToMark) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<DocAlert> alertsShallowCopy = new ArrayList<DocAlert>(alertsToMark);
                Iterator<DocAlert> it = alertsShallowCopy.iterator();
                while (it.hasNext()) {
                    DocAlert alert = it.next();
                    if (alert.getDocAlert().hasBeenShown()) {
                        continue;
                    }
                    alert.markAsShown();
                    try {
                        Epoc.getInstance().getDatabaseManager().updateCommercialData(alert.getDocAlert());
                    } catch (EPOCException e) {
                        EpocLogger.error("updateAllValidDocAlerts2Shown error updating data");
                        e.logException();
                        // The first failed write ends the loop, leaving later alerts unmarked,
                        // while the failed one stays marked in memory.
                        break;
                    }

                }

            }
        }).start();

    }

}
