package com.melsanex.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;

/**
 * A checkbox row for the new ICD-10 setting, with its title taken from a string resource. Each
 * bind loads the stored setting into the box and attaches listeners. A tap anywhere on the row
 * flips the box, and the box's change listener writes the new state to app preferences.
 */
public class NewIcd10Preference extends Preference implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private CheckBox checkBox;
    private TextView titleText;

    public NewIcd10Preference(Context context) {
        super(context);
        this.setLayoutResource(R.layout.preference_native_rx_monograph);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        checkBox = (CheckBox) view.findViewById(R.id.preference_checkbox);
        // On a fresh view the state is set before this listener is attached, so binding itself
        // stores nothing.
        checkBox.setChecked(Epoc.getInstance().getAppPreferences().getEnableNewIcd10());
        checkBox.setOnCheckedChangeListener(this);

        titleText = (TextView) view.findViewById(R.id.preference_text);
        titleText.setText(this.getContext().getResources().getString(R.string.enable_new_icd10));

        view.setClickable(true);
        view.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change, whether from a row tap or the box itself, is persisted straight away.
        Epoc.getInstance().getAppPreferences().setEnableNewIcd10(isChecked);
    }

    @Override
    public void onClick(View v) {
        // checkBox is null until the first bind. Flipping it fires onCheckedChanged, which does
        // the saving.
        if (checkBox != null) {
            checkBox.setChecked(!checkBox.isChecked());
            checkBox.invalidate();
        }
    }
}
