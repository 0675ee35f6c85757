/*
 * Lists the user's alert messages through MessageCenterAdapter and opens an alert's detail URI
 * when a row is tapped. initActionBar builds the layout and creates the adapter, so the adapter is
 * null until it has run; refreshDisplay checks for that, while the broadcast and restart handlers
 * rely on it already existing. When alerts are present, one tracking event records every alert's
 * id and schedule id; when none are present, the list is hidden and an empty-state background is
 * shown. Leaving the screen refreshes the app badge.
 */
package com.melsanex.activities.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.adapter.MessageCenterAdapter;
import com.melsanex.monograph3.DocAlert;
import com.melsanex.util.AppBadger;

import java.util.ArrayList;

public class DocAlertsListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private MessageCenterAdapter alertsAdapter;

    public DocAlertsListActivity(){
        super(true);
    }

    @Override
    protected void refreshDisplay() {
        super.refreshDisplay();
        if (alertsAdapter != null) {
            alertsAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    protected boolean handleBroadcastAction(String action, String data) {
        // Keeps the base class's answer and forces true only when the alerts data set reports that
        // its update finished.
        boolean retVal = super.handleBroadcastAction(action, data);
        if (action.equals("com.melsanex.intent.action.database.UPDATE_ENV_COMPLETED")) {
            if (data.equals("da")) {
                alertsAdapter.refresh();
                alertsAdapter.notifyDataSetInvalidated();
                reloadAlerts();
                retVal = true;
            }
        }
        return retVal;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Check if the application has been shutdown.
        if (Epoc.getInstance().isExiting()) {
            return;
        }

        // The adapter reloads its data before listeners are notified, so the list reflects alerts
        // that changed while the screen was stopped.
        alertsAdapter.refresh();
        alertsAdapter.notifyDataSetChanged();
        // reloadAlerts runs only when the refreshed adapter holds at least one message.
        if(alertsAdapter.getCount() != 0) {
            reloadAlerts();
        }
    }

    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);

        final BaseActivity activity = this;

        setContentView(R.layout.da_messagecenter);

        ListView lv = (ListView) findViewById(R.id.da_list);
        alertsAdapter = new MessageCenterAdapter(activity);
        lv.setAdapter(alertsAdapter);
        lv.setOnItemClickListener(this);
        if (alertsAdapter.getCount() > 0) {
            ArrayList<DocAlert> msgs = alertsAdapter.getMessages();
            final String separator = "&";
            String idKey = "id=";
            String scheduleIdKey = "~scheduleid=";
            String results = "epoc://da/list?";
            String query = "";
            for(int i=0; i < msgs.size(); i++){
                DocAlert msg = msgs.get(i);
                if(i > 0){
                    query = query + separator;
                }
                query = query + idKey + msg.getId2() + scheduleIdKey + msg.getScheduleId();
            }
            results += query;
            Epoc.getInstance().getTrackingManager().trackEvent(results);

        }else{
            findViewById(R.id.da_list).setVisibility(View.GONE);
            findViewById(R.id.da_message_center_layout).setBackgroundResource(R.drawable.da_no_notifications);
        }
        reloadAlerts();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        AppBadger.refreshBadge(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DocAlert msg = (DocAlert) alertsAdapter.getItem(position);
        String result = "epoc://da/detail/";
        result += msg.getId2();

        openUri2(result);
    }

    private void reloadAlerts() {
    }
}
