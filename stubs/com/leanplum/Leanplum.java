// Stand-in for the Leanplum messaging SDK's entry class (com.leanplum.Leanplum): no messaging service is
// reached; the app's one inbox is a local, empty one. A content update downloads nothing: it runs the
// variables handlers (the lasting ones, the waiting one-time ones, then the given one) as the SDK does once an
// update has finished, and tells the inbox's handlers.
package com.leanplum;

import com.leanplum.callbacks.VariablesChangedCallback;

import java.util.ArrayList;
import java.util.List;

public class Leanplum {

    private static final LeanplumInbox INBOX = new LeanplumInbox();
    private static final List<VariablesChangedCallback> handlers = new ArrayList<>();
    private static final List<VariablesChangedCallback> onceHandlers = new ArrayList<>();
    private static boolean contentReady;

    public static LeanplumInbox getInbox() {
        return INBOX;
    }

    public static void forceContentUpdate() {
        forceContentUpdate(null);
    }

    public static void forceContentUpdate(VariablesChangedCallback callback) {
        List<VariablesChangedCallback> toRun;
        synchronized (Leanplum.class) {
            contentReady = true;
            toRun = new ArrayList<>(handlers);
            toRun.addAll(onceHandlers);
            onceHandlers.clear();
        }
        for (VariablesChangedCallback handler : toRun) {
            handler.variablesChanged();
        }
        if (callback != null) {
            callback.variablesChanged();
        }
        INBOX.changed();
    }

    /** Runs the handler at every content update, and now if content is already there. */
    public static void addVariablesChangedAndNoDownloadsPendingHandler(VariablesChangedCallback handler) {
        synchronized (Leanplum.class) {
            handlers.add(handler);
            if (!contentReady) {
                return;
            }
        }
        handler.variablesChanged();
    }

    /** Stops running a handler that was added to run at every content update. */
    public static synchronized void removeVariablesChangedAndNoDownloadsPendingHandler(VariablesChangedCallback handler) {
        handlers.remove(handler);
    }

    /** Runs the handler once: now if content is already there, else at the next content update. */
    public static void addOnceVariablesChangedAndNoDownloadsPendingHandler(VariablesChangedCallback handler) {
        synchronized (Leanplum.class) {
            if (!contentReady) {
                onceHandlers.add(handler);
                return;
            }
        }
        handler.variablesChanged();
    }
}
