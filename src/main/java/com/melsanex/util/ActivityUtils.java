package com.melsanex.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * Window set-up of the older start screens (welcome, sign-in), called once their layout is set.
 */
public class ActivityUtils {

    private ActivityUtils() {}

    /**
     * Keeps the screen in portrait when portraitOnly is set, and hides the status bar when fullScreen is set.
     */
    public static void setupWindow(Activity activity, boolean portraitOnly, boolean fullScreen) {
        if (portraitOnly) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
