/*
 * Fetches the id resource manifest from the discovery endpoint asynchronously and turns it into
 * dirty-list entries for later download. fetch builds the request parameters and enqueues a
 * Retrofit call. On a usable response it runs processResources first for deletions (action 0) and
 * then for additions (action 1). Each pass turns resources into DirtyListRecord objects, inserts
 * them in one transaction, caches the new version in the shared DiscoveryManager and stores the
 * zip download parameters. The fields baseUrl and dirtyListFailed carry state between these steps
 * while one response is handled.
 */
package com.melsanex.discovery.id;

import com.melsanex.Epoc;
import com.melsanex.content.request.DirtyListRecord;
import com.melsanex.core.sync.EnvironmentDownloadProgress;
import com.melsanex.core.sync.SyncSession;
import com.melsanex.discovery.DiscoveryApi;
import com.melsanex.discovery.DiscoveryListener;
import com.melsanex.discovery.DiscoveryManager;
import com.melsanex.discovery.DiscoverySource;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.discovery.id.response.IdWrapper;
import com.melsanex.net.discovery.id.response.Resource;
import com.melsanex.net.discovery.id.response.ResourceChild;
import com.melsanex.util.SyncAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class IdDiscovery implements DiscoverySource {

    /**
     * Constant key used as the config setting, the version cache key and the zip-params key; it is
     * also written into each record and into the zip path.
     */
    private final String resourceType = "id";
    /**
     * Host and path of the base URI of the most recently converted resource; saveDownloadName
     * reads it to build the zip path.
     */
    private String baseUrl;
    /**
     * Set when a dirty-list insert fails, so that onResponse skips additions after a failed
     * deletion pass; cleared at the start of each usable response.
     */
    private boolean dirtyListFailed;
    private final String transData;
    private final EnvironmentDownloadProgress statusListener;
    private final SyncSession reporter;
    private final DiscoveryManager manager = DiscoveryManager.getInstance();

    public IdDiscovery(String transData, EnvironmentDownloadProgress statusListener, SyncSession reporter) {
        this.statusListener = statusListener;
        this.transData = transData;
        this.reporter = reporter;
    }

    /**
     * Reports whatever version the shared cache holds for this type, which can be null if none has
     * been stored yet.
     */
    private void reportFailure(String errorMessage, String errorUrl, String errorCode, String errorMsg) {
        SyncAnalytics.reportSyncFailureDetailed(reporter, resourceType, manager.getValue(resourceType), errorMessage, errorUrl, errorCode, errorMsg);
    }

    /**
     * Flattens one resource into one record per child resource name: a resource with two children
     * that list three names each yields six records. Each URL is the child's base URI, a slash and
     * the name. Overwrites baseUrl, so after a list is processed it holds the value from the last
     * resource.
     */
    private List<DirtyListRecord> toDirtyItems(Resource resources, int action) {

        List<DirtyListRecord> dirtyItems = new ArrayList<DirtyListRecord>();
        this.baseUrl = manager.getHostAndPath(resources.getBaseuri());

        for (ResourceChild child : resources.getResources()) {
            String childUrls = child.getBaseuri();

            for (String resourceName : child.getResources()) {
                String url = childUrls + "/" + resourceName;
                dirtyItems.add(new DirtyListRecord(resourceType, resourceName, priorityOf(childUrls), baseUrl, url, action));
            }

        }
        return dirtyItems;
    }

    /**
     * Starts from a new map returned by getDiscoveryParams and adds the configured version for
     * this type plus the transData given to the constructor.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = manager.getDiscoveryParams();
        params.put("version", manager.getConfigValue(resourceType));
        params.put("transdata", getTransData());
        return params;
    }

    /**
     * Priority depends on the child base URI passed in: 0 if it contains "monograph", otherwise 1.
     */
    private int priorityOf(String resourceName) {
        return resourceName.contains("monograph") ? 0 : 1;
    }



    private String getTransData() {
        return transData;
    }

    private void processResources(List<Resource> resources, DiscoveryListener listener, String version,
                                  String deltaFlag, int action) {
        List<DirtyListRecord> dirtyItems = new ArrayList<>();
        for (Resource resource : resources) {
            dirtyItems.addAll(toDirtyItems(resource, action));
        }

        try {
            // Inserts every record of this pass inside one begin/end transaction; an exception
            // ends that transaction with success false.
            manager.addToDirtyList(dirtyItems, true);
        } catch (EPOCException e) {
            EpocLogger.debug(this, "Failed to add URL's to Dirty List", e);
            // Tells onResponse to stop after a failed deletion pass, so additions are not
            // processed and the listener is not called a second time.
            dirtyListFailed = true;
            listener.onFailure();
            return;
        }
        // The version must be cached before saveDownloadName runs, because that method reads it
        // back for the non-delta zip path.
        manager.putValue(resourceType, version);
        // Boolean.parseBoolean returns true only for "true" in any letter case; null or any other
        // text means non-delta.
        saveDownloadName(Boolean.parseBoolean(deltaFlag));
        if (action == 1) listener.onSuccess();

    }

    /**
     * Builds "<version>;id;<baseUrl>.zip", with the version replaced by 0 for deltas. For example,
     * version 7 with no delta and baseUrl h/p gives "7;id;h/p.zip", and with a delta it gives
     * "0;id;h/p.zip". When no base URL has been set, the status is marked failed instead.
     */
    private void saveDownloadName(boolean deltaFlag) {
        if (baseUrl == null) {
            statusListener.markFailed();
        } else {
            String path = (deltaFlag ? "0" : manager.getValue(resourceType)) + ";"
                    + resourceType + ";" + baseUrl + ".zip";
            Epoc.getInstance().getAppPreferences().setZipParams(resourceType, path);
            statusListener.setFilesToDownload(1);
        }
    }

    @Override
    public void fetch(DiscoveryListener listener) {
        Retrofit retrofit = Epoc.getInstance().getRetrofit();
        Call<IdWrapper> call = retrofit.create(DiscoveryApi.class).fetchId(buildParams());

        call.enqueue(new Callback<IdWrapper>() {
            @Override
            public void onFailure(Call<IdWrapper> call, Throwable t) {
                EpocLogger.debug("Discovery Failed", t);
                // A transport failure has no HTTP status, so -1 is reported as the code and the
                // throwable's message as the detail.
                reportFailure("Discovery Failed",call.request().url().toString(),"-1",t.getLocalizedMessage());
                listener.onFailure();
            }

            @Override
            public void onResponse(Call<IdWrapper> call, Response<IdWrapper> response) {
                if(response.isSuccessful()){
                    IdWrapper wrapper = response.body();
                    if (wrapper != null) {
                        if (wrapper.getErrmsg()== null) {

                            List<Resource> addedResources = wrapper.getResources();
                            List<Resource> deleteResources = wrapper.getDeletes();

                            // Cleared before the deletion pass, so a failure from an earlier
                            // response cannot block this response's additions.
                            dirtyListFailed = false;
                            if (deleteResources != null && !deleteResources.isEmpty())
                                processResources(deleteResources, listener, wrapper.getVersion(),
                                        wrapper.getDelta(), 0);
                            // The failed deletion pass has already called onFailure, so returning
                            // here prevents a second callback.
                            if (dirtyListFailed) return;

                            if (addedResources != null && !addedResources.isEmpty()) {
                                processResources(addedResources, listener, wrapper.getVersion(),
                                        wrapper.getDelta(), 1);
                            } else {
                                EpocLogger.debug("No Resources");
                                // With no additions, success is reported here, even after a
                                // deletion pass that succeeded.
                                listener.onSuccess();
                            }

                        } else {
                            EpocLogger.error(wrapper.getErrmsg());
                            // The server's errmsg becomes the report message, with the HTTP status
                            // as the code and NA as the detail.
                            reportFailure(wrapper.getErrmsg(),call.request().url().toString(),String.valueOf(response.code()),"NA");
                            listener.onFailure();
                        }
                    } else {
                        EpocLogger.error("No Response body");
                        reportFailure("No Response body",call.request().url().toString(),String.valueOf(response.code()),"NA");
                        listener.onFailure();
                    }

                }else{
                    EpocLogger.error("Request is not successful");
                    reportFailure("Request is not successful",call.request().url().toString(),String.valueOf(response.code()),"NA");
                    listener.onFailure();
                }
            }
        });
    }
}
