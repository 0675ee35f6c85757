package com.melsanex.uiassets.ui

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Listens for hard key presses to the device
 */
internal object SearchKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the search key; other keys return false and work as usual.
        return if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            true
        } else {
            false
        }
    }
}
