package com.melsanex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.DebugEnvironmentSettingsActivity;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.directory.DirectoryTestUser;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.ng.event_capture.ui.AnalyticsEventsListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import stubserver.AccountStore;
import stubserver.StubServer;

/**
 * The debug screens: the services host of the welcome page's server screen and of the account's debug screen, which
 * point the app at a server on this machine, and the debug screen's analytics events list.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingsTest {

    /**
     * Hands out a server on each services.start() call; the port of that server is what gets typed
     * into a server field.
     */
    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void theWelcomePagesServerSettingPointsTheSignInAtThisMachine() throws Exception {
        // The account exists before the app starts, so the later sign-in has an account to match.
        StubServer stub = services.start();
        AccountStore.of(stub).create("ann@example.org", "s3cret!", new HashMap<>());
        // A first start on a device with storage, whose first started screen is the welcome page.
        AppStart.deviceWithStorage();
        AppStart.launch();
        Activity welcome = AppStart.open(AppStart.nextStarted());

        welcome.findViewById(R.id.welcome_select_server_button).performClick();
        Activity servers = AppStart.open(AppStart.nextStarted());
        assertEquals(DebugEnvironmentSettingsActivity.class, servers.getClass());
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks(); // laid out: the spinners have filled their fields
        ((TextView) servers.findViewById(R.id.editSyncServerName)).setText("127.0.0.1:" + stub.port());
        // Save must finish the screen and store the typed host and port as the app's proxy, which
        // the sign-in below relies on.
        servers.findViewById(R.id.button_save).performClick();
        assertTrue(servers.isFinishing());
        assertEquals("127.0.0.1:" + stub.port(), Epoc.getInstance().getAppPreferences().getProxy());

        welcome.findViewById(R.id.welcome_login_button).performClick();
        // Log In starts the sign-in screen for a result, so its intent is taken from the welcome
        // activity's shadow rather than from the application's queue.
        Intent signIn = shadowOf(welcome).getNextStartedActivityForResult().intent;
        Activity login = AppStart.open(signIn);
        ((TextView) login.findViewById(R.id.text_email)).setText("ann@example.org");
        ((TextView) login.findViewById(R.id.text_password)).setText("s3cret!");
        login.findViewById(R.id.login_button).performClick();
        // Sign-in is a network round trip, and the sign-in screen finishing marks its end.
        DirectoryTestUser.waitFor(login::isFinishing);
        assertTrue(Epoc.getAuthCredentials().isSignedIn());
    }

    @Test
    public void theAccountsDebugScreenOpensTheAnalyticsEventsList() throws Exception {
        // With no @After in this class, each account-screen test stops HomeTestUser.stub in
        // finally, even when an assert fails.
        try {
            // Android creates the app's content providers, App Startup's among them, as the process starts; Robolectric
            // only on first use
            Robolectric.setupContentProvider(InitializationProvider.class, "com.melsanex.androidx-startup");
            // Opens the debug row's screen, then the event-capture shortcut's screen; each tap
            // opens the next started intent.
            Activity debug = AccountJobsSupport.tap(AccountJobsSupport.accountScreen(), R.id.debug_setting);
            assertEquals(AnalyticsEventsListActivity.class, AccountJobsSupport.tap(debug, R.id.eventCaptureShortcut).getClass());
        } finally {
            HomeTestUser.stub.stop();
        }
    }

    @Test
    public void theAccountsDebugScreenPointsTheServicesAtAnotherServer() throws Exception {
        // The account screen signs in against HomeTestUser.stub before the second server starts,
        // so the two servers run side by side.
        Activity account = AccountJobsSupport.accountScreen();
        try {
            StubServer other = services.start();
            AccountStore.of(other).create("bob@example.org", "0ther!", new HashMap<>());
            Activity debug = AccountJobsSupport.tap(account, R.id.debug_setting);
            Activity server = AccountJobsSupport.tap(debug, R.id.changeServer);
            ((TextView) server.findViewById(R.id.text_proxy)).setText("127.0.0.1:" + other.port());
            // Save must finish the server screen once the second server's address has been typed
            // into the proxy field.
            server.findViewById(R.id.button_save).performClick();
            assertTrue(server.isFinishing());

            // an account of that server signs in from the account screen's change account
            AccountJobsSupport.changeAccount(account, "bob@example.org", "0ther!");
            // Sign-in succeeding for an account made on the second server shows the services now
            // reach it; the account then lands on first-time sync.
            assertEquals(FirstTimeSyncActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
            assertEquals("bob@example.org", Epoc.getAuthCredentials().getUserName());
        } finally {
            HomeTestUser.stub.stop();
        }
    }
}
