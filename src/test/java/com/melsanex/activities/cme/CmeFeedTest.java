/*
 * Runs the CME feed through its client stack against a StubServer. The rule serves
 * cme/appInbox.json, Retrofit with Gson builds CmeApi at the server's base URL, and CmeRepository
 * wraps it through CmeRestService. The suspend fetchFeed is called from Java with runBlocking,
 * whose lambda passes on the continuation. The returned sections go to CmeAnalytics.fromSections,
 * and the checks expect one row, for the section that still has a current activity.
 */
package com.melsanex.activities.cme;

import static org.junit.Assert.assertEquals;

import com.melsanex.activities.cme.data.CmeSectionItem;
import com.melsanex.activities.cme.model.CmeListItem;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.api.core.LoadState;
import com.melsanex.bff.api.CmeApi;
import com.melsanex.cme.CmeRepository;
import com.melsanex.rest.sdk.errors.BffErrorWrapper;
import com.melsanex.rest.sdk.request.CmeFeedRequest;
import com.melsanex.rest.sdk.resource.Resource;
import com.melsanex.rest.sdk.response.CmeRebrandFeedResponse;
import com.melsanex.rest.sdk.rest.CmeRestService;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.StubServer;

/** The CME feed comes from the catalog service and becomes one list row per section that has activities. */
@RunWith(RobolectricTestRunner.class)
public class CmeFeedTest {

    /**
     * The rule owns the server, and files must be written before start() is called.
     */
    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void sectionsWithCurrentActivitiesBecomeRows() throws Exception {
        // For you holds one undated activity and one that expired in 2001, and Past is of type
        // expired with only an expired activity.
        services.write("cme/appInbox.json", "{\"userId\":\"7\",\"sections\":["
                + "{\"type\":\"recommended\",\"title\":\"For you\",\"activities\":[{\"accessCode\":\"A1\",\"title\":\"Sepsis\"},"
                + "{\"accessCode\":\"A2\",\"title\":\"Old\",\"expirationDate\":\"2001-01-01\"}]},"
                + "{\"type\":\"expired\",\"title\":\"Past\",\"activities\":[{\"accessCode\":\"A3\",\"expirationDate\":\"2001-01-01\"}]}]}");
        StubServer stub = services.start();
        CmeApi api = new Retrofit.Builder().baseUrl(stub.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(CmeApi.class);
        CmeRepository repository = new CmeRepository(new CmeRestService(api));

        // runBlocking with EmptyCoroutineContext blocks the test thread until the suspend call
        // returns. The lambda hands its continuation to fetchFeed as Kotlin's trailing argument.
        Resource<CmeRebrandFeedResponse, BffErrorWrapper> feed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.fetchFeed(new CmeFeedRequest(30.0), continuation));
        List<CmeListItem> rows = new CmeAnalytics(new TrackerRegistry()).fromSections(feed.getData().getSections());

        assertEquals(LoadState.SUCCESS, feed.getStatus());
        // One row, so the Past section was dropped.
        assertEquals(1, rows.size());
        assertEquals("For you", ((CmeSectionItem) rows.get(0)).getSection().getTitle());
        // Only the undated activity remains in the kept section, so the activity that expired in
        // 2001 was dropped too.
        assertEquals(1, ((CmeSectionItem) rows.get(0)).getSection().getActivities().size());
    }
}
