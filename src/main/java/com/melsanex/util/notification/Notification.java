package com.melsanex.util.notification;

/**
 * com.melsanex.util.notification Notification.java
 * 
 * Define the notification to be used by the global notification 
 * dispatcher
 *     
 * 
 */
public enum Notification {
    /**
     * Each constant is a key that listeners register for in NotificationDispatcher.
     */
    MELSANEX_USER_CHANGED,
    
    PROXY_CHANGED,
    
    STARTUP;
}
