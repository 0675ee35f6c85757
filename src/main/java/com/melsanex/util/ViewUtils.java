package com.melsanex.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.KeyEvent;
import android.view.View;

import com.melsanex.Epoc;
import com.melsanex.R;

public class ViewUtils {

    /**
     * Simple shortcut for overriding animations between Activities
     * @param activity
     * @param enterAnimId
     * @param exitAnimId
     */
    public static void overrideTransition(Activity activity, int enterAnimId, int exitAnimId) {
        activity.overridePendingTransition(enterAnimId, exitAnimId);
    }

    /**
     * @return action bar height in pixels
     */
    public static int getActionBarHeight() {
        // One-attribute array, so index 0 below reads actionBarSize.
        int[] textSizeAttr = new int[] { android.R.attr.actionBarSize };
        int indexOfAttrActionbarSize = 0;
        // Resolved against the application theme, not any activity's theme.
        TypedArray a = Epoc.getAppContext().getTheme().obtainStyledAttributes(textSizeAttr);
        // Falls back to 0 px when the theme does not define the attribute.
        int toolbarHeightInPx = (int) a.getDimension(indexOfAttrActionbarSize, 0);
        // The TypedArray must be recycled once read.
        a.recycle();
        return toolbarHeightInPx;
    }

    /**
     * Translate dp to pixels based on pixel density
     * @param context
     * @param value number to translate to pixels
     * @return floating point pixel value
     */
    public static float dpToPx(Context context, float value) {
        Resources r = context.getResources();
        // E.g. 16 dp at density 2.0 gives 32 px.
        float px = value * (r.getDisplayMetrics().density);
        return px;
    }

    /**
     * @return status bar height in pixels
     */
    public static int getStatusBarHeight() {
        int result = 0;
        Resources resources = Epoc.getAppContext().getResources();
        // getIdentifier returns 0 when the resource is absent, which leaves the result at 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Applies the app's default button padding (R.dimen.btn_padding)
     * to all sides of the view
     * @param button
     */
    public static void applyButtonPadding(View button){
        Context context = button.getContext();
        Resources r = context.getResources();
        // Padding is truncated to whole pixels.
        int buttonPadding = (int) r
                .getDimension(R.dimen.btn_padding);
        button.setPadding(buttonPadding, buttonPadding,
                buttonPadding, buttonPadding);
    }

    /**
     * Sends a down then an up event, so handlers acting on either one see a full key press.
     */
    public static void simulateBackPress(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
