/*
 * Dismisses the dialog whose button was pressed, whichever button it was.
 */
package com.melsanex.bugsanddrugs.view

import android.content.DialogInterface

internal class DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
