/*
 * Stores the height unit as a string under the key "height" and shows it on a button with a
 * matching summary line. The unit is loaded in the constructor and again in onSetInitialValue.
 * setHeight updates the field, commits it and calls notifyChanged so the row is redrawn. A button
 * tap asks the owning PreferencesActivity to show dialog id -1.
 */
package com.melsanex.preferences;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsanex.PreferencesActivity;
import com.melsanex.R;

/**
 * Preference for the height unit
 */
public class HeightPreference extends Preference implements
        View.OnClickListener {

    /**
     * Attributes
     */
    private String height;
    private PreferencesActivity activity;


    /**
     * Init constructor
     *
     * @param activity
     */
    public HeightPreference(PreferencesActivity activity) {
        super(activity);
        this.activity = activity;
        this.setLayoutResource(R.layout.preference_height);
        setKey("height");
        // Defaults to "ft/in" when nothing is stored, and a stored "in" is also shown as "ft/in".
        // This mapping happens only here, not in onSetInitialValue.
        height = this.getPersistedString("ft/in");
        if (height.equals("in")) {
            height = "ft/in";
        }
    }

    /**
     * Saves off the height
     */
    private void saveHeight(String height) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString(this.getKey(), height);
        // commit writes synchronously, so the value is on disk when setHeight returns.
        editor.commit();
    }

    /**
     * Height getter/setter
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
        this.saveHeight(height);
        // notifyChanged makes the row rebind, refreshing the button text and summary.
        this.notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        Button height_button = (Button) view.findViewById(R.id.preference_height_button);
        TextView summary_text = (TextView) view.findViewById(R.id.preference_height_text_summary);

        if (height_button != null) {
            height_button.setOnClickListener(this);
        }

        height_button.setText(height);

        // "ft/in" and null get the feet/inches summary, and "in" and "cm" get their own. Any other
        // value, e.g. "m", falls to the last summary.
        if (height == null || height.equals("ft/in")) {
            summary_text.setText(R.string.preferences_height_summary_ft_in);
        } else if (height.equals("in")) {
            summary_text.setText(R.string.preferences_height_summary_in);
        } else if (height.equals("cm")) {
            summary_text.setText(R.string.preferences_height_summary_cm);
        } else {
            summary_text.setText(R.string.preferences_height_summary_m);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        // -1 is the dialog id passed to the activity's showDialog.
        activity.showDialog(-1);
    }


    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as a string, and onSetInitialValue then receives it.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String value;

        // When restoring, the persisted value is used, falling back to "ft/in". Otherwise the XML
        // default is persisted so later restores find it.
        if (restoreValue) {
            value = getPersistedString("ft/in");
        } else {
            value = (String) defaultValue;
        }

        if (!restoreValue) {
            persistString(value);
        }

        this.height = value;
    }

}
