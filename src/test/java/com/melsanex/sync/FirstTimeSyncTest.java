package com.melsanex.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melsanex.activities.startup.ErrorSyncActivity;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstTimeSyncTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void aFailedDownloadShowsErrorSync() throws Exception {
        // ErrorSync opens when the DocAlerts discovery ("da", "dav2" for v2 users) answers an error code
        services.write("content/da.errcode", "1");
        SyncTestContent.startServer(services);

        ActivityController<FirstTimeSyncActivity> screen =
                Robolectric.buildActivity(FirstTimeSyncActivity.class, new Intent()).setup();
        ShadowActivity shadow = shadowOf(screen.get());

        assertTrue(SyncTestContent.waitFor(() -> shadow.peekNextStartedActivity() != null));
        assertEquals(ErrorSyncActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        // and the failed sync ends: none is left running, which would turn away a later update
        assertTrue(SyncTestContent.waitFor(() -> !DataUpdateManager.isProcessingSync()));
    }
}
