package com.melsanex.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsanex.Epoc;
import com.melsanex.activities.update.ForegroundUpdateActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer stub;

    @After
    public void stop() {
        if (stub != null) stub.stop();
    }

    @Test
    public void aNewerContentVersionIsFoundDownloadedAndApplied() throws Exception {
        SyncTestContent.writeRx(folder.getRoot(), "4", 31, "Cefazolin");
        stub = SyncTestContent.startServer(folder.getRoot());
        Epoc.getInstance().getSettings().setTableListVersion("rx", "3");
        Epoc.getInstance().getSettings().setDirtyListVersion("rx", "3");

        ActivityController<ForegroundUpdateActivity> screen =
                Robolectric.buildActivity(ForegroundUpdateActivity.class).setup();

        assertTrue(SyncTestContent.waitFor(() -> screen.get().isFinishing()));
        assertEquals("4", Epoc.getInstance().getSettings().getTableListVersion("rx"));
        assertEquals("Cefazolin", Epoc.getInstance().getDAO().getDrug(31).getName());
    }
}
