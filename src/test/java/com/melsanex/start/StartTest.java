package com.melsanex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.LauncherActivity;
import com.melsanex.activities.monograph.MonographWebHandler;
import com.melsanex.activities.startup.DisclaimerActivity;
import com.melsanex.activities.startup.EulaActivity;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.activities.startup.V2_WelcomeActivity;
import com.melsanex.activities.update.ForegroundUpdateActivity;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.NavigationManager;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.sync.SyncTestContent;
import com.melsanex.uiassets.permissions.RequestStoragePermissionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.AccountStore;
import stubserver.StubServer;

/** The start: the launcher from the manifest, its storage permission, and a new user's way from it to home and a content update. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void launcherAsksForStoragePermissionWhenItLacksIt() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(RequestStoragePermissionActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A new user's start, through the app's own screens and buttons: the launcher's splash, the welcome page, sign-in,
     * the first-time sync of the served content, the EULA and the disclaimer, then home; the next launch goes straight
     * home, and from home, Updates and its Update Now button download and apply a newer content version, under which
     * the drug's monograph opens with its new name; a later version, on a device with too little free space, is
     * refused with the space it needs.
     */
    @Test
    public void aNewUserSignsInSyncsAgreesReachesHomeAndUpdatesTheContent() throws Exception {
        StubServer stub = services.start();
        AccountStore.of(stub).create("ann@example.org", "s3cret!", new HashMap<>(Map.of("features", "DRUGS")));
        SyncTestContent.writeRx(services, "3", 31, "Cefazolin");
        AppStart.deviceWithStorage();
        AppStart.pointAt(stub);
        ActivityController<? extends Activity> screen = AppStart.launcher();
        assertNotNull(screen.get().findViewById(R.id.splash_title));
        screen = AppStart.next(screen);
        assertEquals(V2_WelcomeActivity.class, screen.get().getClass());
        AppStart.pointAt(stub); // the launcher's startup opened the settings' database

        screen = AppStart.signInFromWelcome(screen, "ann@example.org", "s3cret!");
        assertEquals(FirstTimeSyncActivity.class, screen.get().getClass());
        // the sync ends and the start goes on
        assertTrue(SyncTestContent.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals("3", Epoc.getInstance().getSettings().getTableListVersion("rx"));
        long synced = Epoc.getInstance().getSettings().getLastDAUpdateDate();
        screen = AppStart.next(screen);
        assertEquals(EulaActivity.class, screen.get().getClass());
        screen.get().findViewById(R.id.button_agree).performClick();
        screen = AppStart.next(screen);
        assertEquals(DisclaimerActivity.class, screen.get().getClass());
        screen.get().findViewById(R.id.button_start_using).performClick();
        NavigationManager navigation = Epoc.getInstance().getNavigationManager();
        Class<?> home = navigation.getActivityClass(navigation.getNavigationItem("epoc://home"));
        screen = AppStart.next(screen);
        assertEquals(home, screen.get().getClass());

        screen.pause().destroy(); // the user leaves the app, then starts it again
        screen = AppStart.next(AppStart.launcher());
        assertEquals(home, screen.get().getClass());

        // the server's content is now version 4, in which the drug has another name; the daily DocAlerts sync that
        // the home starts as it opens (it records its start) has ended
        SyncTestContent.writeRx(services, "4", 31, "Cefazolin Sodium");
        assertTrue(SyncTestContent.waitFor(() -> Epoc.getInstance().getSettings().getLastDAUpdateDate() != synced
                && !DataUpdateManager.isProcessingSync()));
        HomeTileViewActivity homeScreen = (HomeTileViewActivity) screen.get();
        screen = updateNow(homeScreen, screen, 500_000);
        assertEquals(ForegroundUpdateActivity.class, screen.get().getClass());
        // the update ends on its completion message, which the user dismisses
        assertTrue(SyncTestContent.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Update Complete".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // the newer content is in place as the message is dismissed, before the drug is opened
        assertEquals("4", Epoc.getInstance().getSettings().getTableListVersion("rx"));
        assertEquals("Cefazolin Sodium", Epoc.getInstance().getDataHandler().getDrugWithGeneric(31).getName());
        Activity updating = screen.get();
        assertTrue(SyncTestContent.waitFor(updating::isFinishing));

        // the drug's link opens its monograph under the new name
        homeScreen.openScreen("epoc://rx/monograph/31", null);
        ActivityController<? extends Activity> drug = AppStart.next(screen);
        Activity monograph = drug.get();
        WebView page = (WebView) ((FrameLayout) monograph.findViewById(R.id.webview_container)).getChildAt(0);
        MonographWebHandler bridge = (MonographWebHandler) shadowOf(page).getJavascriptInterface("bridge");
        assertTrue(SyncTestContent.waitFor(() -> bridge.getModel() != null));
        bridge.viewLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = shadowOf(page).getLastLoadedUrl();
        assertTrue(shown, shown.contains("'Cefazolin Sodium'") && shown.contains("Adult Dosing"));

        // the server's content is now version 5; on a device with 10 MB free, Update Now says how much space it needs
        SyncTestContent.writeRx(services, "5", 31, "Cefazolin");
        updateNow(homeScreen, drug, 2_560);
        assertTrue(SyncTestContent.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Not Enough Space".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
        String needed = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(needed, needed.matches("Not enough space\\. \\d+ MB in main memory are needed\\."));
    }

    /** From home, the Updates tile and its Update Now button, on a device with the given free blocks (of 4096 bytes). */
    private static ActivityController<? extends Activity> updateNow(HomeTileViewActivity home,
            ActivityController<? extends Activity> screen, int freeBlocks) throws Exception {
        for (int i = 0; i <= home.getLastTileIndex(); i++) {
            com.melsanex.core.entitlement.NavigationItem tile = HomeTileManager.getInstance().getItemAtSafe(i);
            if (tile != null && "epoc://update".equals(tile.getUri())) home.onTileClick(tile);
        }
        screen = AppStart.next(screen);
        AppStart.freeBlocks(freeBlocks);
        screen.get().getWindow().getDecorView().findViewWithTag("CLINICAL_LAST").findViewById(R.id.update_button).performClick();
        return AppStart.next(screen);
    }

    @Test
    public void anAppVersionOtherThanTheStoredOneIsTakenAsAnUpgradeOnce() throws Exception {
        AppStart.deviceWithStorage();
        SharedPreferences stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("SHARED_PREFERENCE_ESSENTIALS", Context.MODE_PRIVATE);
        stored.edit().putInt("CURRENT_VERSION_CODE", 0).commit(); // the version the app last ran as

        AppStart.launch();
        assertTrue(Epoc.getInstance().isVersionChanged());
        Context app = RuntimeEnvironment.getApplication();
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertEquals(installed, stored.getInt("CURRENT_VERSION_CODE", -1));

        AppStart.launch();
        assertFalse(Epoc.getInstance().isVersionChanged());
    }
}
