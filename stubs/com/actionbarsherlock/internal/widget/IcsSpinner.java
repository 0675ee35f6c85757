// Stands in for ActionBarSherlock's IcsSpinner (com.actionbarsherlock:actionbarsherlock, served only as an
// android.support-based apklib this build cannot use): the platform drop-down spinner, reporting selections
// through IcsAdapterView's listener.
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class IcsSpinner extends Spinner implements IcsAdapterView<SpinnerAdapter> {

    public IcsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, MODE_DROPDOWN);
    }

    public void setOnItemSelectedListener(final IcsAdapterView.OnItemSelectedListener listener) {
        setOnItemSelectedListener(listener == null ? null : new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(IcsSpinner.this, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(IcsSpinner.this);
            }
        });
    }
}
