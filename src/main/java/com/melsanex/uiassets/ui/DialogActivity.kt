package com.melsanex.uiassets.ui

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import com.melsanex.logging.EpocLogger

@Suppress("DEPRECATION")
abstract class DialogActivity : AppCompatActivity(), e.h.a.f.a_2 {

    private var listener: e.h.a.g.a_2? = null

    @JvmField
    val dialogs: HashMap<Int, Dialog> = HashMap()


    companion object

    /**
     * Each dismiss is guarded, so one failing dialog does not stop the rest, and the map is
     * cleared even after failures.
     */
    fun dismissDialogs() {
        if (dialogs.isEmpty()) return
        for (dialog in dialogs.values) {
            try {
                dialog.dismiss()
            } catch (e: java.lang.Exception) {
                EpocLogger.error(e)
            }
        }
        dialogs.clear()
    }


    fun attachListener(listener: e.h.a.g.a_2?) {
        this.listener = listener
    }


     /**
      * Does nothing while finishing. Otherwise it closes tracked dialogs first, and a null id only
      * dismisses.
      */
     open fun showDialogSafely(dialogId: Int?) {
        if (isFinishing) {
            EpocLogger.debug("Activity going to finish So Cannot open Dialog")
            return
        }
        dismissDialogs()
        dialogId?.let { showDialog(it) }
    }

    override fun onStart() {
        super.onStart()
            e.h.a.a_2.d().m(this, this)

    }

    override fun onStop() {
        super.onStop()
        e.h.a.a_2.d().p(this)

    }

    override fun r(listener: e.h.a.g.a_2?) {
        this.listener = listener
    }

    enum class HsmState {
        HSM_HEADLINE_CLOSED,
        HSM_HEADLINE_SHOWING,
    }



}
