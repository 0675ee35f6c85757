/*
 * Callback pair through which a discovery source reports its outcome.
 */
package com.melsanex.discovery;

public interface DiscoveryListener {

    void onSuccess();

    void onFailure();

}
