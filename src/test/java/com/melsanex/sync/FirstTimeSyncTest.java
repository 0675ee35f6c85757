package com.melsanex.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melsanex.activities.startup.ErrorSyncActivity;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.AccountStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FirstTimeSyncTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void aFailedDownloadShowsErrorSync() throws Exception {
        // ErrorSync opens when the DocAlerts discovery ("da", "dav2" for v2 users) answers an error code
        services.write("content/da.errcode", "1");
        StubServer stub = services.start();
        AccountStore.of(stub).create("ann@example.org", "s3cret!", new HashMap<>(Map.of("features", "DRUGS")));
        AppStart.deviceWithStorage();
        AppStart.pointAt(stub);
        ActivityController<? extends Activity> welcome = AppStart.next(AppStart.launcher());
        AppStart.pointAt(stub);

        // a new user's first sync, started by signing in on the welcome page
        ActivityController<? extends Activity> sync = AppStart.signInFromWelcome(welcome, "ann@example.org", "s3cret!");
        assertEquals(FirstTimeSyncActivity.class, sync.get().getClass());

        // the error screen opens (the sync goes on past the failed environment, and the start after it)
        Application app = RuntimeEnvironment.getApplication();
        List<String> opened = new ArrayList<>();
        assertTrue(SyncTestContent.waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                opened.add(next.getComponent().getClassName());
            }
            return opened.contains(ErrorSyncActivity.class.getName());
        }));
        // and the failed sync ends: none is left running, which would turn away a later update
        assertTrue(SyncTestContent.waitFor(() -> !DataUpdateManager.isProcessingSync()));
    }
}
