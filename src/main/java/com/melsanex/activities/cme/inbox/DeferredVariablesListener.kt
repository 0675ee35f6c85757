/*
 * When Leanplum variables change, registers a one-time InboxVariablesListener for the same inbox
 * and view model, which runs once variables have changed and no downloads are pending.
 */
package com.melsanex.activities.cme.inbox

import com.melsanex.activities.cme.CmeViewModel
import com.leanplum.Leanplum
import com.leanplum.LeanplumInbox
import com.leanplum.callbacks.VariablesChangedCallback

class DeferredVariablesListener(
  private val inbox: LeanplumInbox,
  private val cmeViewModel: CmeViewModel
) : VariablesChangedCallback() {
  override fun variablesChanged() {
    Leanplum.addOnceVariablesChangedAndNoDownloadsPendingHandler(
      InboxVariablesListener(inbox, cmeViewModel)
    )
  }
}
