// Stands in for the Leanplum SDK's inbox callback (com.leanplum:leanplum-core, a messaging/analytics SDK).
package com.leanplum.callbacks;

public abstract class InboxChangedCallback implements Runnable {

    public abstract void inboxChanged();

    @Override
    public void run() {
        inboxChanged();
    }
}
