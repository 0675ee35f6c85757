/*
 * Debug setting that lets a tester pick one of six canned server messages and turn an override on
 * or off from a modal dialog. The chosen index and the override flag are read from and written to
 * Epoc's app preferences, while the fields selectedOption and enabled hold the unsaved choice as
 * long as the dialog is open. buildDialog wires the views once, and showDialog reloads the stored
 * values through refreshDialog before each display. onClick then either saves both values on
 * confirm or just dismisses on cancel. The public messages array is not read anywhere in this
 * class.
 */
package com.melsanex.preferences;

import android.app.Dialog;
import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;

public class KillSwitchPreference extends Preference implements View.OnClickListener {

    /**
     * Kept from the constructor; while it is null no dialog is built and showDialog does nothing.
     */
    private Context context = null;
    private Dialog dialog = null;
    /**
     * Unsaved override flag that tracks the switch while the dialog is open; it is written to
     * preferences only on confirm.
     */
    private boolean enabled = false;
    /**
     * Unsaved index into options, and by position into messages; the spinner listener updates it
     * and the adapter reads it to highlight the current row.
     */
    private int selectedOption = 0;
    private Spinner spinner = null;
    private Switch enableSwitch = null;
    
    /**
     * Spinner labels; position i here lines up with messages[i], so index 0 is the empty message
     * and index 5 is the two-button logout message.
     */
    private final String[] options = {
        "None",
        "Kill Application (no buttons)",
        "Kill Application (learn more)",
        "Upgrade Application",
        "Update Content",
        "Logout"
    };
    
    /**
     * Prefix for the dialog's message view; refreshDialog appends the current server request count
     * to it each time the dialog is shown.
     */
    private final String note = "NOTE: Due to not being able to access this setting while the killswitch message is active, " +
                                "the server message will be empty (\"None\" selection) on every 3rd server request. " +
                                "The current request counter is: ";
        
    /**
     * JSON bodies for a server_message, one per spinner option and in the same order. Entry 0 has
     * an empty server_message, and each later entry carries a title and body plus zero, one or two
     * buttons naming an action such as LAUNCH_URL, UPGRADE_APPLICATION, SYNC or LOGOUT.
     */
    public static final String[] messages = {

        // 0
        "{\"server_message\": {}}",

        // 1
        "{\"server_message\": {" +
                "\"message_content\": {" +
                    "\"message_title\": \"Kill Switch\"," +
                    "\"message_body\": \"Something went wrong. This version of MedApp is no longer functional.\"" +
                "}" +
            "}" +
        "}",
        
        // 2
        "{\"server_message\": {" +
                "\"message_content\": {" +
                    "\"message_title\": \"Kill Switch\"," +
                    "\"message_body\": \"There is an error with the server. This app will not work. Tap below for more information.\"" +
                "}," +
                "\"buttons\": [" + 
                    "{" +
                        "\"button_text\": \"Learn more\"," +
                        "\"button_action\": \"LAUNCH_URL\"," +
                        "\"button_extra_info\": \"www.medapp.example\"" +
                    "}" +
                "]" +
            "}" +
        "}",
        
        // 3
        "{\"server_message\": {" +
                "\"message_content\": {" +
                    "\"message_title\": \"Upgrade Application\"," +
                    "\"message_body\": \"Please update your application for further use.\"" +
                "}," +
                "\"buttons\": [" + 
                    "{" +
                        "\"button_text\": \"Upgrade\"," +
                        "\"button_action\": \"UPGRADE_APPLICATION\"" +
                    "}" +
                "]" +
            "}" +
        "}",
        
        // 4
        "{\"server_message\": {" +
                "\"message_content\": {" +
                    "\"message_title\": \"Update Content\"," +
                    "\"message_body\": \"Please update your content for further use.\"" +
                "}," +
                "\"buttons\": [" + 
                    "{" +
                        "\"button_text\": \"Update\"," +
                        "\"button_action\": \"SYNC\"" +
                    "}" +
                "]" +
            "}" +
        "}",
        
        // 5
        "{\"server_message\": {" +
                "\"message_content\": {" +
                    "\"message_title\": \"Account Error\"," +
                    "\"message_body\": \"There is something wrong with your account. You will be logged out.\"" +
                "}," +
                "\"buttons\": [" + 
                    "{" +
                        "\"button_text\": \"Find out why\"," +
                        "\"button_action\": \"LAUNCH_URL\"," +
                        "\"button_extra_info\": \"www.medapp.example\"" +
                    "}, " +
                    "{" +
                        "\"button_text\": \"Continue\"," +
                        "\"button_action\": \"LOGOUT\"" +
                    "}" +
                "]" +
            "}" +
        "}"
    };
    
    /**
     * The dialog is built here, so Epoc.getInstance().getSettings() must already be available when
     * this preference is constructed.
     */
    public KillSwitchPreference(Context context) {
        super(context);

        this.context = context;
        setLayoutResource(R.layout.preference_killswitch);
        buildDialog();
    }

    /**
     * Builds the dialog once and wires its views; only the stored option is read here, because
     * refreshDialog sets the spinner and switch state every time the dialog is shown.
     */
    private void buildDialog() {

        if (this.context != null) {

            // Read before the adapter is created, so the first dropdown that opens highlights the
            // stored option.
            this.selectedOption = Epoc.getInstance().getAppPreferences().getDebugKillswitchOption();
            this.dialog = new Dialog(this.context);
            this.dialog.setContentView(R.layout.preference_killswitch_options);
            this.dialog.setTitle("Kill Switch Server Message");
            // Back presses and outside taps cannot close the dialog, so it ends only through
            // confirm or cancel in onClick.
            this.dialog.setCancelable(false);

            // confirm button
            View confirmBtn = this.dialog.findViewById(R.id.confirm);
            confirmBtn.setOnClickListener(this);

            // cancel button
            View cancelBtn = this.dialog.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(this);

            // options
            spinner = (Spinner) dialog.findViewById(R.id.options);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, R.layout.kill_switch_option_spinner_item, options) {
                @Override
                public View getDropDownView(int position, View convertView,
                        ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    // The highlight follows selectedOption, which the item listener updates: after
                    // row 3 is picked, the next dropdown shows row 3 pressed and every other row
                    // with the normal selector.
                    if (position == selectedOption) {
                        view.setBackgroundResource(R.drawable.nxm_bg_btn_pressed);
                    } else {
                        view.setBackgroundResource(R.drawable.nxm_btn_selector);
                    }
                    return view;
                };
            };
            this.spinner.setAdapter(adapter);
            this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only the field changes here; nothing is saved until confirm.
                    selectedOption = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            
            // show or hide the options when the switch is present and toggled
            this.enableSwitch = (Switch) dialog.findViewById(R.id.enable_switch);
            // The switch is optional in the layout; without it, enabled keeps the value
            // refreshDialog loaded, and confirm writes that same value back.
            if (this.enableSwitch != null) {
                this.enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        enabled = isChecked;
                        // selectedOption keeps its value and is still written on confirm even
                        // while the container is hidden.
                        dialog.findViewById(R.id.settings_container).setVisibility(enabled ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Resets the dialog to the stored values, so edits from a cancelled session are dropped.
     */
    private void refreshDialog() {
        
        // update the note
        TextView note = (TextView) this.dialog.findViewById(R.id.message);
        if (note != null) {
            note.setText(this.note + String.valueOf(Epoc.getInstance().getServerRequestCount()));
        }
        
        // set the kill switch option
        this.selectedOption = Epoc.getInstance().getAppPreferences().getDebugKillswitchOption();
        if (this.spinner != null) {
            // setSelection can fire onItemSelected, which writes the same index back into
            // selectedOption.
            this.spinner.setSelection(this.selectedOption);
        }
        
        // get the state of the kill switch and display the options if it's enabled
        this.enabled = Epoc.getInstance().getAppPreferences().getDebugKillswitchOverride();
        if (this.enableSwitch != null) {
            // setChecked fires the listener only when the state actually changes, so the
            // visibility is also set directly for the case where the switch already matched.
            this.enableSwitch.setChecked(this.enabled);
            this.dialog.findViewById(R.id.settings_container).setVisibility(this.enabled ? View.VISIBLE : View.GONE);
        }
    }
    
    public void hideDialog() {

        // The guard lets this be called when no dialog was built or when it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog() {

        // A dialog is built here only if the constructor did not build one; a dialog that is
        // already showing is left alone, so its unsaved choice is not reset.
        if (this.context != null) {
            if (this.dialog == null) {
                buildDialog();
            }
            if (this.dialog != null && !this.dialog.isShowing()) {
                refreshDialog();
                this.dialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        
        if (v != null) {
            switch (v.getId()) {
                case R.id.confirm:
                    // Both values are written together, so a confirm with the override off still
                    // stores the last spinner index.
                    Epoc.getInstance().getAppPreferences().setDebugKillswitchOption(this.selectedOption);
                    Epoc.getInstance().getAppPreferences().setDebugKillswitchOverride(this.enabled);
                    hideDialog();
                    break;
                case R.id.cancel:
                    // Cancel saves nothing; the next showDialog reloads the stored values.
                    hideDialog();
                    break;
                default:
                    break;
            }
        }
    }
}
