package com.melsanex.data.adapters;

import android.content.Context;
import android.widget.ListView;

import com.melsanex.activities.notification.NotificationManager2;
import com.melsanex.adapter.MessageCenterAdapter;
import com.melsanex.monograph3.DocAlert;

import java.util.ArrayList;

/**
 * The news list screen's DocAlert rows: the message center's displayable alerts (MessageCenterAdapter)
 * under the names that screen calls.
 */
public class DocAlertListAdapter extends MessageCenterAdapter {

    public DocAlertListAdapter(Context context, ListView listView) {
        super(context);
    }

    public ArrayList<DocAlert> getDocAlerts() {
        return getMessages();
    }

    /** Reads the displayable alerts again. */
    public void reload() {
        refresh();
    }

    /** Sorts the alerts on the device again, whose counts the screen reports. */
    public void refreshItems() {
        NotificationManager2.getInstance().refresh();
    }
}
