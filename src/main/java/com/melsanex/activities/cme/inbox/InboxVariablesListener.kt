/*
 * Once variables change, gives the view model the inbox, then its full message list, and finally
 * sets loading to true, in that order.
 */
package com.melsanex.activities.cme.inbox

import com.melsanex.activities.cme.CmeViewModel
import com.leanplum.LeanplumInbox
import com.leanplum.callbacks.VariablesChangedCallback

class InboxVariablesListener(
  private val inbox: LeanplumInbox,
  private val cmeViewModel: CmeViewModel
) : VariablesChangedCallback() {
  override fun variablesChanged() {
    cmeViewModel.onInboxChanged(inbox)
    cmeViewModel.onInboxMessagesLoaded(inbox.allMessages())
    cmeViewModel.loading.value = true
  }
}
