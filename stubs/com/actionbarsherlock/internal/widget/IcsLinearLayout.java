// Stands in for ActionBarSherlock's IcsLinearLayout (com.actionbarsherlock:actionbarsherlock, served only as an
// android.support-based apklib this build cannot use): a LinearLayout, whose dividers the platform draws itself.
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
