package com.melsanex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.LauncherActivity;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.activities.startup.V2_WelcomeActivity;
import com.melsanex.core.NavigationManager;
import com.melsanex.uiassets.permissions.RequestStoragePermissionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stubserver.AccountStore;
import stubserver.StubServer;

/** The start: the launcher from the manifest, its storage permission, the splash, the first page and signing in from it. */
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

    @Test
    public void firstStartShowsTheSplashAndOpensTheWelcomePage() throws Exception {
        AppStart.deviceWithStorage();
        Activity launcher = AppStart.launch();
        assertNotNull(launcher.findViewById(R.id.splash_title));

        Intent next = AppStart.nextStarted();
        assertEquals(V2_WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signingInFromTheWelcomePageGoesOnToTheFirstTimeSync() throws Exception {
        StubServer stub = services.start();
        AppStart.pointAt(stub);
        AccountStore.of(stub).create("ann@example.org", "s3cret!", new HashMap<>());
        AppStart.deviceWithStorage();
        AppStart.launch();
        Intent next = AppStart.nextStarted();
        AppStart.pointAt(stub);
        Activity welcome = AppStart.open(next);

        welcome.findViewById(R.id.welcome_login_button).performClick();
        Intent signIn = shadowOf(welcome).getNextStartedActivityForResult().intent;
        Activity login = AppStart.open(signIn);
        ((TextView) login.findViewById(R.id.text_email)).setText("ann@example.org");
        ((TextView) login.findViewById(R.id.text_password)).setText("s3cret!");
        login.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 400 && !login.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(welcome).receiveResult(signIn, shadowOf(login).getResultCode(), null);

        assertEquals(FirstTimeSyncActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aUserAlreadySetUpGoesFromTheLauncherToHome() throws Exception {
        StubServer stub = services.start();
        AppStart.pointAt(stub);
        AccountStore.of(stub).create("ann@example.org", "s3cret!", new HashMap<>());
        AppStart.deviceWithStorage();
        AppStart.launch(); // the first start opens the databases, then the welcome page
        AppStart.nextStarted();
        AppStart.pointAt(stub);
        AppStart.signIn("ann@example.org", "s3cret!");
        Epoc.getAuthCredentials().agreeEULA(); // as the EULA and disclaimer screens record acceptance
        Epoc.getAuthCredentials().setDisclaimerAccepted();
        Epoc.getInstance().getSettings().setIsNewDb(false); // as a finished sync records its content
        Epoc.getInstance().getSettings().setLastUpdateDate(System.currentTimeMillis());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before this start
        }

        AppStart.launch();

        NavigationManager navigation = Epoc.getInstance().getNavigationManager();
        Class<?> home = navigation.getActivityClass(navigation.getNavigationItem("epoc://home"));
        assertEquals(home.getName(), AppStart.nextStarted().getComponent().getClassName());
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
