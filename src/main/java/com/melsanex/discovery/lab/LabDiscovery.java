/*
 * Fetches the lab resource manifest asynchronously from the discovery endpoint and queues the
 * listed resources as dirty-list records for download. fetch enqueues a Retrofit call built from
 * the shared discovery parameters plus this type's configured version and transData. A usable
 * response is handled in two ordered passes through processResources: deletions with action 0,
 * then additions with action 1. Each pass inserts its records in one transaction, caches the
 * response version in the shared DiscoveryManager and writes the zip download parameters. The
 * instance fields baseUrl and dirtyListFailed link those passes, so one instance should handle one
 * response at a time.
 */
package com.melsanex.discovery.lab;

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
import com.melsanex.net.discovery.lab.response.LabWrapper;
import com.melsanex.net.discovery.lab.response.Resource;
import com.melsanex.net.discovery.lab.response.ResourceChild;
import com.melsanex.util.SyncAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LabDiscovery implements DiscoverySource {

    /**
     * Constant key shared by the config lookup, the version cache, the zip-params entry, every
     * record and the zip path.
     */
    private final String resourceType = "lab";
    /**
     * Overwritten by each toDirtyItems call, so it holds the host and path of the last resource
     * converted; saveDownloadName depends on it.
     */
    private String baseUrl;
    /**
     * Lets onResponse detect a failed deletion pass and skip the addition pass; reset to false
     * before each usable response is processed.
     */
    private boolean dirtyListFailed;
    private final String transData;
    private final EnvironmentDownloadProgress statusListener;
    private final SyncSession reporter;
    private final DiscoveryManager manager = DiscoveryManager.getInstance();

    public LabDiscovery(String transData, EnvironmentDownloadProgress statusListener, SyncSession reporter) {
        this.statusListener = statusListener;
        this.transData = transData;
        this.reporter = reporter;
    }

    /**
     * Attaches the version currently cached for this type, which may be null if no pass has stored
     * one yet.
     */
    private void reportFailure(String errorMessage, String errorUrl, String errorCode, String errorMsg) {
        SyncAnalytics.reportSyncFailureDetailed(reporter, resourceType, manager.getValue(resourceType), errorMessage, errorUrl, errorCode, errorMsg);
    }

    /**
     * Produces one record per name listed by each child, with the URL formed as child base URI
     * plus "/" plus the name. For example, children listing two and four names give six records.
     * Also replaces baseUrl with the host and path of this resource's base URI.
     */
    private List<DirtyListRecord> toDirtyItems(Resource resources, int action) {

        List<DirtyListRecord> dirtyItems = new ArrayList<>();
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
     * Adds the configured lab version and the constructor's transData to a new copy of the shared
     * discovery parameters.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = manager.getDiscoveryParams();
        params.put("version", manager.getConfigValue(resourceType));
        params.put("transdata", getTransData());
        return params;
    }

    /**
     * Returns priority 0 when the given child base URI contains "monograph", and 1 for every other
     * URI.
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
            // All records of this pass share one transaction; an insert exception ends it with
            // success false and arrives here.
            manager.addToDirtyList(dirtyItems, true);
        } catch (EPOCException e) {
            EpocLogger.debug(this, "Failed to add URL's to Dirty List", e);
            // The failure flag stops onResponse from running the addition pass after deletions
            // fail, and the listener has already been told here.
            dirtyListFailed = true;
            listener.onFailure();
            return;
        }
        // Caching the version first matters: saveDownloadName reads it back to build the non-delta
        // zip path.
        manager.putValue(resourceType, version);
        // Only "true", in any letter case, marks a delta; null and any other value are treated as
        // non-delta.
        saveDownloadName(Boolean.parseBoolean(deltaFlag));
        // Success for deletes is reported by the caller once additions are handled.
        if (action == 1) listener.onSuccess();

    }

    /**
     * Stores "<version>;lab;<baseUrl>.zip" as the zip params, where a delta puts 0 in place of the
     * version. For example, version 3 with baseUrl h/p gives "3;lab;h/p.zip" without a delta and
     * "0;lab;h/p.zip" with one. Marks the download failed when baseUrl is null.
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
        Call<LabWrapper> call = retrofit.create(DiscoveryApi.class).fetchLab(buildParams());

        call.enqueue(new Callback<LabWrapper>() {
            @Override
            public void onFailure(Call<LabWrapper> call, Throwable t) {
                EpocLogger.debug("Discovery Failed", t);
                // A network or conversion failure has no HTTP status, so the code is reported as
                // -1 and the throwable's localized message as the detail.
                reportFailure("Discovery Failed",call.request().url().toString(),"-1",t.getLocalizedMessage());
                listener.onFailure();
            }

            @Override
            public void onResponse(Call<LabWrapper> call, Response<LabWrapper> response) {
                if(response.isSuccessful()){
                    LabWrapper wrapper = response.body();
                    if (wrapper != null) {
                        if (wrapper.getErrmsg()== null) {

                            List<Resource> addedResources = wrapper.getResources();
                            List<Resource> deleteResources = wrapper.getDeletes();

                            // Reset before the deletion pass, so a flag left over from an earlier
                            // response does not block the additions.
                            dirtyListFailed = false;
                            if (deleteResources != null && !deleteResources.isEmpty())
                                processResources(deleteResources, listener, wrapper.getVersion(),
                                        wrapper.getDelta(), 0);
                            // The deletion failure has already reached the listener, so the method
                            // ends here without trying the additions.
                            if (dirtyListFailed) return;

                            if (addedResources != null && !addedResources.isEmpty()) {
                                processResources(addedResources, listener, wrapper.getVersion(),
                                        wrapper.getDelta(), 1);
                            } else {
                                EpocLogger.debug("No Resources");
                                // An empty or missing additions list still counts as success,
                                // whether or not deletions were processed.
                                listener.onSuccess();
                            }

                        } else {
                            EpocLogger.error(wrapper.getErrmsg());
                            // Here the HTTP call succeeded but the body carries an errmsg, which
                            // is reported with the HTTP status and NA as the detail.
                            reportFailure(wrapper.getErrmsg(),call.request().url().toString(),String.valueOf(response.code()),"NA");
                            listener.onFailure();
                        }
                    } else {
                        EpocLogger.error("No Response body");
                        // A successful status with a null body is reported with its HTTP code and
                        // then counted as a failure.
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
