/*
 * Builds a network-error alert dialog the first time it is accessed, and its buttons report back
 * to a Listener. The positive button maps to onRetry and the negative button to onCancel. Every
 * later read of dialog returns the same dialog instance.
 */
package com.melsanex.uiassets.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.melsanex.livedata.StringIds

class UiCallbacks(private val networkAlertInterface: UiCallbacks.Listener, private val context: Context) : DialogInterface.OnClickListener {
    private val networkErrorAlertDialog: AlertDialog by lazy {
        buildAlertDialog()
    }

    val dialog: AlertDialog
        get() = networkErrorAlertDialog

    private fun buildAlertDialog(): AlertDialog {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(StringIds.network_error_message)
        builder.setTitle(StringIds.network_error_title)
        // This object is the click listener for both buttons, so onClick below receives every
        // button press.
        builder.setPositiveButton(StringIds.network_error_positive, this)
        builder.setNegativeButton(StringIds.network_error_negative, this)
        return builder.create()
    }

    override fun onClick(di: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> networkAlertInterface.onCancel()
            DialogInterface.BUTTON_POSITIVE -> networkAlertInterface.onRetry()
            DialogInterface.BUTTON_NEUTRAL -> di?.dismiss()
        }
    }

    interface Listener {
        fun onCancel()
        fun onRetry()
    }
}
