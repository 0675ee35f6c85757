package com.melsanex.directory.listener;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;

import com.melsanex.Epoc;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.util.notification.Notification;
import com.melsanex.util.notification.NotificationListener;

/**
 * NotificationListener that reacts to application life cycle notifications for the directory.
 * 
 */
public class DirectoryAppLifeCycleListener implements NotificationListener {
    
    @Override    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onNotification(final Notification notification, final Object sender, final Object context) {
        switch (notification) {
        
            case STARTUP:{
                // Relax the thread policy so that every operation is permitted on this thread.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                break;
            }
            case MELSANEX_USER_CHANGED:
                /*
                 * Clearing up directory preferences during user_changed
                 */
                SharedPreferences preferences =
                        Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
                preferences.edit().clear().commit();
                EPOCLogger.e("Detected Melsanex user changed, cleaning directory preferences");
                /*
                 * Also clearing up the recent searches.
                 */ 
                if (Epoc.getInstance().getDirectoryDAO() != null) {
                    Epoc.getInstance().getDirectoryDAO().deleteRecentSearch();
                }
                break;
            default:
                break;
        }
    }

    /**
     * This function is defined in the mandated interface to return the interested notifications
     */
    @Override
    public Notification[] getInterestedNotifications() {        
        return new Notification[] { Notification.STARTUP, Notification.MELSANEX_USER_CHANGED };
    }
}
