package com.melsanex.net.response;

import com.melsanex.core.ZipContentSource;
import com.melsanex.net.engine.TaskExecutor;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.network.NetworkService;

public class DiscoveryZipResponse extends HttpResponse2 {
    private String env;
    private NetworkService.Listener updateListener;

    /**
     * zipURL is not stored; only env and the listener are kept.
     */
    public DiscoveryZipResponse(TaskExecutor taskExecutor, String env, String zipURL, NetworkService.Listener updateListener) {
        super(taskExecutor, 3);
        this.env = env;
        this.updateListener = updateListener;
    }

    /**
     * Builds a new ZipContentSource for env on every call.
     */
    public ZipContentSource getDiscoveryZipHandler(){
        return new ZipContentSource(env);
    }

    public NetworkService.Listener getUpdateListener() {
        return updateListener;
    }

}
