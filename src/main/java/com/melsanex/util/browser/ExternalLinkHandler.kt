package com.melsanex.util.browser

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient

object ExternalLinkHandler {

    /**
     * Package of an installed browser that opens the url and supports Custom Tabs, or null when
     * there is none.
     */
    @JvmStatic
    fun getCustomTabsPackage(context: Context, url: String?): String? {
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url ?: "http://"))
        val browsers = context.packageManager
            .queryIntentActivities(viewIntent, PackageManager.MATCH_ALL)
            .map { it.activityInfo.packageName }
        if (browsers.isEmpty()) return null
        return CustomTabsClient.getPackageName(context, browsers, true)
    }
}
