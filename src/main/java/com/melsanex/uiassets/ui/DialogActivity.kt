/*
 * Activity base that tracks its shown dialogs by id and registers itself with HostManager from
 * onStart until onStop. showDialogSafely does nothing while the activity is finishing. Otherwise
 * it dismisses every tracked dialog before showing the requested one through the framework's
 * showDialog. attachListener and the host callback registerListener both store the same
 * HostListener field.
 */
package com.melsanex.uiassets.ui

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import com.melsanex.logging.EpocLogger
import external.hosting.api.HostManager
import external.hosting.api.host.ListenerHost
import external.hosting.api.listener.HostListener

@Suppress("DEPRECATION")
abstract class DialogActivity : AppCompatActivity(), ListenerHost {

    private var listener: HostListener? = null

    @JvmField
    val dialogs: HashMap<Int, Dialog> = HashMap()


    companion object

    fun dismissDialogs() {
        if (dialogs.isEmpty()) return
        for (dialog in dialogs.values) {
            // Each dismiss is wrapped so a dialog that throws is only logged and the remaining
            // dialogs are still dismissed; the map is cleared afterwards in every case.
            try {
                dialog.dismiss()
            } catch (e: java.lang.Exception) {
                EpocLogger.error(e)
            }
        }
        dialogs.clear()
    }


    fun attachListener(listener: HostListener?) {
        this.listener = listener
    }


     open fun showDialogSafely(dialogId: Int?) {
        if (isFinishing) {
            EpocLogger.debug("Activity going to finish So Cannot open Dialog")
            return
        }
        dismissDialogs()
        // A null id only clears the current dialogs and shows nothing new.
        dialogId?.let { showDialog(it) }
    }

    override fun onStart() {
        super.onStart()
            HostManager.getInstance().register(this, this)

    }

    override fun onStop() {
        super.onStop()
        HostManager.getInstance().unregister(this)

    }

    override fun registerListener(listener: HostListener?) {
        this.listener = listener
    }

    enum class HsmState {
        HSM_HEADLINE_CLOSED,
        HSM_HEADLINE_SHOWING,
    }



}
