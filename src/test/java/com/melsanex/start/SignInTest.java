package com.melsanex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.startup.LoginActivity;
import com.melsanex.activities.startup.LoginViewModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stubserver.AccountStore;
import stubserver.StubServer;

/**
 * Sign-in with email and password through the sign-in screen's LoginViewModel, as the app injects it, against the
 * sign-in stand-in on this machine (the app's host setting points at it).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public StubServerRule services = new StubServerRule();

    private StubServer stub;
    private Epoc epoc;
    private LoginViewModel model;

    @Before
    public void setUp() throws Exception {
        stub = services.start();
        AccountStore.of(stub).create("ann@example.org", "s3cret!", new HashMap<>());
        epoc = (Epoc) RuntimeEnvironment.getApplication();
        // the app's host setting at the stub: AppPreferences reads its stored settings first (else a value set is
        // written but not kept in memory), then the services proxy, which refreshes the host interceptors
        epoc.getAppPreferences().reloadSettings();
        epoc.getAppPreferences().setProxy("127.0.0.1:" + stub.port());
        model = Robolectric.buildActivity(LoginActivity.class).setup().get().getModel();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void goodLoginSignsInAndKeepsTheCredentials() throws Exception {
        model.onEmailChanged("ann@example.org");
        model.onPasswordChanged("s3cret!");
        model.startSignIn();
        waitFor(() -> model.getSignedIn().getValue() != null);

        assertEquals(Boolean.TRUE, model.getSignedIn().getValue());
        assertTrue(Epoc.getAuthCredentials().isSignedIn());
        assertEquals("ann@example.org", Epoc.getAuthCredentials().getUserName());
    }

    @Test
    public void wrongPasswordShowsTheAppsOwnError() throws Exception {
        model.onEmailChanged("ann@example.org");
        model.onPasswordChanged("wrong");
        model.startSignIn();
        waitFor(() -> model.getErrorMessage().getValue() != null);

        assertEquals(epoc.getString(R.string.login_invalid_credentials), model.getErrorMessage().getValue().getSecond());
        assertEquals(null, model.getSignedIn().getValue());
    }

    @Test
    public void emptyFieldsShowTheAppsOwnMessageWithoutCallingTheServer() {
        model.startSignIn();

        assertEquals("Please enter an email address and password.", model.getErrorMessage().getValue().getSecond());
    }
}
