package com.melsanex.net.response;

import com.melsanex.core.ZipContentSource;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;
import com.melsanex.net.NetworkService;

public class DiscoveryZipResponse extends Response {
    private String env;
    private NetworkService.UpdateListener updateListener;

    /**
     * zipURL is not stored; only env and the listener are kept.
     */
    public DiscoveryZipResponse(AbstractNetworkService service, String env, String zipURL, NetworkService.UpdateListener updateListener) {
        super(service, 3);
        this.env = env;
        this.updateListener = updateListener;
    }

    /**
     * Builds a new ZipContentSource for env on every call.
     */
    public ZipContentSource getDiscoveryZipHandler(){
        return new ZipContentSource(env);
    }

    public NetworkService.UpdateListener getUpdateListener() {
        return updateListener;
    }

}
