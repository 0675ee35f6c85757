package com.melsanex.preferences;

import com.ashokvarma.gander.Gander;
import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;

/**
 * A row for the debug HTTP logging setting, stored under the key "server_url". At each bind the
 * checkbox loads getEnableHttpApiLogs, and its listener writes changes back. A tap on the server
 * title opens Gander's HTTP log viewer through its launch intent.
 */
public class DebugHttpLogsPreference extends Preference implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private CheckBox checkBox;
    private Context context;
    private TextView serverTitleText;

    public DebugHttpLogsPreference(Context context) {
        super(context);
        this.context = context;
        setLayoutResource(R.layout.preference_debug_http_logs);
        setKey("server_url");
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        checkBox = (CheckBox) view.findViewById(R.id.preference_checkbox);
        // The state is set before this bind attaches the listener, so on a fresh view binding
        // stores nothing.
        checkBox.setChecked(Epoc.getInstance().getAppPreferences().getEnableHttpApiLogs());

        checkBox.setOnCheckedChangeListener(this);

        serverTitleText = (TextView) view.findViewById(R.id.preferences_server_text_title);
        serverTitleText.setOnClickListener(this);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Epoc.getInstance().getAppPreferences().setEnableHttpApiLogs(isChecked);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preferences_server_text_title) {
            // Starts the viewer from the Context given to the constructor.
            context.startActivity(Gander.getLaunchIntent(context));
        } else if (v.getId() == R.id.preference_text) {
            checkBox.toggle();
        }
    }
}
