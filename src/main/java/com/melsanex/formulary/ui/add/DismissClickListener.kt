/*
 * Stateless singleton dialog listener that dismisses the dialog, whichever button was pressed.
 */
package com.melsanex.formulary.ui.add

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
