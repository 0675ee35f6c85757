package com.melsanex.uiassets.ui

import android.app.AlertDialog
import android.content.Context
import com.melsanex.R

/**
 * The no-connection alert of a screen that loads from the network: Retry and OK are its only exits,
 * and the listener hears which one was chosen.
 */
class NetworkAlert(private val listener: Listener, context: Context) {

    interface Listener {
        fun onNetworkAlertDismissed()
        fun onRetry()
    }

    val dialog: AlertDialog = AlertDialog.Builder(context)
        .setTitle(R.string.no_network_error_title)
        .setMessage(R.string.generic_network_error_body)
        .setPositiveButton(R.string.retry) { _, _ -> listener.onRetry() }
        .setNegativeButton(R.string.ok) { _, _ -> listener.onNetworkAlertDismissed() }
        .setCancelable(false)
        .create()
}
