// Stands in for the event-capture library (com.ng.event_capture, an analytics event inspector no registry serves):
// the notification that shows how many events were captured and opens their list.
package com.ng.event_capture.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.MutableLiveData;

import com.ng.event_capture.data.AnalyticsEvent;

import java.util.List;

public class EventNotifier {

    private static final String CHANNEL_ID = "event_capture";
    private static final int NOTIFICATION_ID = 8210;

    private final Context context;
    private int shownCount = -1;

    public EventNotifier(Context context) {
        this.context = context;
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager().createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Captured events", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** Shows the count of events; unless forced, only when it changed since the last one shown. */
    public void showNotification(boolean forceShow, MutableLiveData<List<AnalyticsEvent>> events) {
        List<AnalyticsEvent> list = events.getValue();
        int count = list == null ? 0 : list.size();
        if (!forceShow && count == shownCount) return;
        shownCount = count;
        Intent open = new Intent().setClassName(context, "com.ng.event_capture.ui.AnalyticsEventsListActivity")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        manager().notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_info_details)
                .setContentTitle("Analytics events")
                .setContentText(count + " captured")
                .setContentIntent(pending)
                .build());
    }

    public void cancelNotification() {
        manager().cancel(NOTIFICATION_ID);
        shownCount = -1;
    }
}
