// Stands in for ActionBarSherlock's ActionBar (com.actionbarsherlock:actionbarsherlock, served only as an
// android.support-based apklib this build cannot use). As the library does on Android 4 and later, it drives the
// platform action bar of the activity.
package com.actionbarsherlock.app;

import android.content.Context;
import android.view.View;

/**
 * Concrete wrapper passing each of its few methods straight to one platform bar; the library's
 * ActionBar is abstract and also has tabs and navigation modes.
 */
public class ActionBar {

    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public Context getThemedContext() {
        return bar.getThemedContext();
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setTitle(int resId) {
        bar.setTitle(resId);
    }

    public void setCustomView(View view) {
        bar.setCustomView(view);
    }

    public void setCustomView(View view, LayoutParams layoutParams) {
        bar.setCustomView(view, layoutParams);
    }

    public void setCustomView(int resId) {
        bar.setCustomView(resId);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayUseLogoEnabled(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public static class LayoutParams extends android.app.ActionBar.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(int gravity) {
            super(gravity);
        }
    }
}
