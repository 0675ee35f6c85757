// Stands in for the Leanplum SDK's variables callback (com.leanplum:leanplum-core, a messaging/analytics SDK).
package com.leanplum.callbacks;

public abstract class VariablesChangedCallback implements Runnable {

    public abstract void variablesChanged();

    @Override
    public void run() {
        variablesChanged();
    }
}
