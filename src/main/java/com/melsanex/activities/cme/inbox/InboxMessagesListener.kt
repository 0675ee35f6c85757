/*
 * On each inbox change, passes every message in the Leanplum inbox to the view model's
 * onInboxMessagesLoaded.
 */
package com.melsanex.activities.cme.inbox

import com.melsanex.activities.cme.CmeViewModel
import com.leanplum.LeanplumInbox
import com.leanplum.callbacks.InboxChangedCallback

class InboxMessagesListener(
  private val inbox: LeanplumInbox,
  private val cmeViewModel: CmeViewModel
) : InboxChangedCallback() {
  override fun inboxChanged() {
    cmeViewModel.onInboxMessagesLoaded(inbox.allMessages())
  }
}
