package com.melsanex.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melsanex.Epoc;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FirstSyncContentTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void firstSyncDownloadsTheContentFillsTheDatabaseAndGoesHome() throws Exception {
        SyncTestContent.writeRx(services, "3", 12, "Amoxicillin");
        SyncTestContent.startServer(services);

        Intent start = new Intent().putExtra("extraInfo", "FIRST");
        ActivityController<FirstTimeSyncActivity> screen =
                Robolectric.buildActivity(FirstTimeSyncActivity.class, start).setup();

        // the sync ends, the startup takes over (the next step of the start path), opens the home and the screen closes
        assertTrue(SyncTestContent.waitFor(() -> screen.get().isFinishing()));
        assertEquals("epoc://home", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals("Amoxicillin", Epoc.getInstance().getDAO().getDrug(12).getName());
        assertEquals("3", Epoc.getInstance().getSettings().getTableListVersion("rx"));
    }
}
