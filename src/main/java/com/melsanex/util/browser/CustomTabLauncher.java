/*
 * Resolves the colour resource to a colour, builds a Custom Tabs intent with that toolbar colour
 * and opens the parsed url in it.
 */
package com.melsanex.util.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

/**
 * Opens a web page in a custom tab whose toolbar takes the given colour resource.
 */
public final class CustomTabLauncher {

    private CustomTabLauncher() {
    }

    public static void launchCustomTab(Context context, String url, int toolbarColorRes) {
        CustomTabsIntent tab = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, toolbarColorRes))
                .build();
        // A context that is not an Activity has no task to start the tab in, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            tab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        tab.launchUrl(context, Uri.parse(url));
    }
}
