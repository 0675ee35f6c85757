// Stands in for ActionBarSherlock's IcsAdapterView (com.actionbarsherlock:actionbarsherlock, served only as an
// android.support-based apklib this build cannot use): the selection callback of its spinner (see IcsSpinner).
package com.actionbarsherlock.internal.widget;

import android.view.View;
import android.widget.Adapter;

public interface IcsAdapterView<T extends Adapter> {

    interface OnItemSelectedListener {
        void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(IcsAdapterView<?> parent);
    }
}
