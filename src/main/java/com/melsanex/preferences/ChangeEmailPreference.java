/*
 * Declares a preference row with the change-email layout and key "changeEmail"; binding adds
 * nothing to the base Preference behaviour.
 */
package com.melsanex.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

import com.melsanex.R;

public class ChangeEmailPreference extends Preference {
    public ChangeEmailPreference(Context context) {
        super(context);
        this.setLayoutResource(R.layout.preference_change_email);
        setKey("changeEmail");
    }

    protected void onBindView(View view) {
        super.onBindView(view);
    }
}
