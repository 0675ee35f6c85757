package com.melsanex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.melsanex.R;
import com.melsanex.activities.LauncherActivity;
import com.melsanex.activities.startup.V2_WelcomeActivity;
import com.melsanex.uiassets.permissions.RequestStoragePermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The start: the launcher from the manifest, its storage permission, the splash and the first page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherAsksForStoragePermissionWhenItLacksIt() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(RequestStoragePermissionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstStartShowsTheSplashAndOpensTheWelcomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device with storage: mounted (the splash shows only then) and free space where the app measures it
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(app.getFilesDir().getParentFile(), 1_000_000, 500_000, 500_000);
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1_000_000, 500_000, 500_000);
        // StorageHandler measures the external storage root and "/data/data"
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        ShadowStatFs.registerStats("/data/data", 1_000_000, 500_000, 500_000);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNotNull(launcher.findViewById(R.id.splash_title));

        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertEquals(V2_WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
