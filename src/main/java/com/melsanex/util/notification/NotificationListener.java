package com.melsanex.util.notification;

/**
 * com.melsanex.util.notification NotificationListener.java
 * 
 * Define the interface to be implemented by the class that wants to
 * register for notification
 *   
 * 
 */
public interface NotificationListener {

    /**
     * When nothing is passed...this method is used to determine what 
     * the object is listening
     * @return return an array of Notification to be fired
     */
    public Notification[] getInterestedNotifications();
    
    /**
     * 
     * @param reason
     * @param sender
     * @param context
     */
    public void onNotification(Notification reason, Object sender, Object context);
    
    
    
}
