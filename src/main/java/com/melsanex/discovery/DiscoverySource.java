package com.melsanex.discovery;

/**
 * The discovery source fetches data, reports status and logs data to the
 * persistent layer.
 */
public interface DiscoverySource {

    /**
     * Starts a fetch. The outcome is reported only through the given listener.
     */
    void fetch(DiscoveryListener listener);

}
