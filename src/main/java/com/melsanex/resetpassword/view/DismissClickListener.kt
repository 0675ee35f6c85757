/*
 * Click listener that dismisses the dialog whichever button is pressed, through one shared
 * instance.
 */
package com.melsanex.resetpassword.view

import android.content.DialogInterface

class DismissClickListener: DialogInterface.OnClickListener{


    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }

    companion object {
        val instance = DismissClickListener()
    }
}
