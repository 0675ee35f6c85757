/*
 * Shows or hides the host's progress dialog; activities that are not a DialogHostActivity are
 * ignored.
 */
package com.melsanex.chemoregimen.ui

import android.app.Activity
import com.melsanex.uiassets.ui.DialogHostActivity

fun showLoading(activity: Activity) {
    (activity as? DialogHostActivity)?.showLoading()
}

fun showContent(activity: Activity) {
    (activity as? DialogHostActivity)?.dismissProgress()
}
