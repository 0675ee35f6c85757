package com.melsanex.util.notification;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * com.melsanex.util.notification NotificationDispatcher.java
 * 
 * Manages the list of subscribers and notification to be notified
 * 
 *     
 * 
 */
public class NotificationDispatcher {

    /**
     * A map of with the subscribed events for the subscribers 
     */
    private ConcurrentMap<Notification, Set<NotificationListener>> mListeners = 
        new ConcurrentHashMap<Notification, Set<NotificationListener>>();
    
    
    /**
     * A class member to be registered to notifications
     * @param listener
     * @param whenTheseHappen
     */
    public void addNotificationListener(NotificationListener listener, 
            Notification... whenTheseHappen) {
        
        // A null listener is ignored.
        if (listener == null) return;
        
        // Without explicit notifications, the listener's own list is used, and the loop below
        // runs over it.
        if (whenTheseHappen.length == 0) {
            //get the interested notification, that must be provided by the object itself
            whenTheseHappen = listener.getInterestedNotifications();
        } 
        
        for (Notification notification : whenTheseHappen) {
            // putIfAbsent followed by get makes concurrent adders share one set. Because it is a
            // set, registering the same listener twice keeps one entry.
            mListeners.putIfAbsent(notification, new CopyOnWriteArraySet<NotificationListener>());
            mListeners.get(notification).add(listener);
        }
    }
    
    /**
     * Unregister a class member from notifications
     * @param listener
     * @param notThisAnymore
     */
    public void removeNotificationListener(NotificationListener listener, 
            Notification... notThisAnymore) {
        
        if (listener == null) return;
        
        if (notThisAnymore.length == 0) {
            /*
             * no notification passed: remove the ones the listener declares interest in
             */
            Notification[] interested = listener.getInterestedNotifications();
            if (interested.length > 0) {
                removeNotificationListener(listener, interested);
            }
        } else {
            /*
             * for each explicitly passed notification remove it from the listeners
             */
            for (Notification notification : notThisAnymore) {
                // Notifications that were never registered are skipped; emptied sets stay in the
                // map.
                Set<NotificationListener> listenerSet = mListeners.get(notification);
                if (listenerSet != null) {
                    listenerSet.remove(listener);
                }
            }
        }
    }
    
    
    /**
     * Post a notification to every listener registered for it
     * @param reason
     * @param sender
     * @param context
     */
    public void postNotification(Notification reason, Object sender, Object context) {
        Set<NotificationListener> listenerSet = mListeners.get(reason);
        if (listenerSet != null) {
            // Iteration runs over a snapshot, so listeners may unsubscribe during dispatch, and
            // changes take effect on the next post. Listeners run on the posting thread, and an
            // exception from one stops the rest.
            for (NotificationListener listener : listenerSet) {
                listener.onNotification(reason, sender, context);
            }
        }
    }
    
}
