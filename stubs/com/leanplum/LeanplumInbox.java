// Stand-in for the Leanplum messaging SDK's inbox (com.leanplum.LeanplumInbox): no messages arrive here. It
// keeps the handlers to tell when the inbox changes (see Leanplum.forceContentUpdate).
package com.leanplum;

import com.leanplum.callbacks.InboxChangedCallback;

import java.util.ArrayList;
import java.util.List;

public class LeanplumInbox {

    private final List<LeanplumInboxMessage> messages = new ArrayList<>();
    private final List<InboxChangedCallback> changedHandlers = new ArrayList<>();

    public synchronized int count() {
        return messages.size();
    }

    public synchronized List<LeanplumInboxMessage> allMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void addChangedHandler(InboxChangedCallback handler) {
        changedHandlers.add(handler);
    }

    public synchronized void removeChangedHandler(InboxChangedCallback handler) {
        changedHandlers.remove(handler);
    }

    void changed() {
        List<InboxChangedCallback> toRun;
        synchronized (this) {
            toRun = new ArrayList<>(changedHandlers);
        }
        for (InboxChangedCallback handler : toRun) {
            handler.inboxChanged();
        }
    }
}
