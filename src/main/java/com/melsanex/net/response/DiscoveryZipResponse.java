/*
 * Keeps the environment name and listener for a discovery zip download, and builds a ZipHandler
 * for that environment on request.
 */
package com.melsanex.net.response;

import com.melsanex.core.ZipHandler;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;
import com.melsanex.net.NetworkService;

public class DiscoveryZipResponse extends Response {
    private String env;
    private NetworkService.UpdateListener updateListener;

    public DiscoveryZipResponse(AbstractNetworkService service, String env, String zipURL, NetworkService.UpdateListener updateListener) {
        super(service, 3);
        // Only env and the listener are stored; the zipURL argument is not kept by this class.
        this.env = env;
        this.updateListener = updateListener;
    }

    /**
     * Builds a new ZipHandler for env on every call.
     */
    public ZipHandler getDiscoveryZipHandler(){
        return new ZipHandler(env);
    }

    public NetworkService.UpdateListener getUpdateListener() {
        return updateListener;
    }

}
