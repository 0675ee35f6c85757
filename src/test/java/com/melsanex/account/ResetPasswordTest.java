/*
 * Follows a forgotten-password reset against a server that the StubServerRule starts fresh for
 * each test, holding one account with a known password. The sign-in screen is reached from the
 * welcome page of a first start. The forgot-password screen asks for the mail, which the server
 * leaves as a text file in its data directory. The link pulled from that file is resolved through
 * the package manager, as Android would resolve it from the manifest. The create-password screen
 * shows the server's refusal of a weak password in a dialog, sets a strong one and offers a button
 * back to sign-in. Two more tests check a rotated forgot-password screen and a link with an
 * unknown code.
 */
package com.melsanex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.startup.LoginActivity;
import com.melsanex.directory.DirectoryTestUser;
import com.melsanex.resetpassword.view.CreateNewPasswordActivity;
import com.melsanex.resetpassword.view.ForgotPasswordActivity;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import stubserver.AccountStore;
import stubserver.StubServer;

/**
 * Reset a forgotten password: from the sign-in screen's forgot-password link the reset mail is asked for; the link in
 * the mail opens the create-password screen, which shows the server's refusal of a weak password and sets a strong
 * one, and the user signs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    /**
     * Gives one server per test through start(); setUp keeps it in stub.
     */
    @Rule
    public StubServerRule services = new StubServerRule();

    private StubServer stub;

    /**
     * Starts the server, creates the account and points the app at the server before any screen
     * opens.
     */
    @Before
    public void setUp() throws Exception {
        stub = services.start();
        AccountStore.of(stub).create("ann@example.org", "Secret123", new HashMap<>());
        AppStart.pointAt(stub);
    }

    /** The sign-in screen as the welcome page's Log In opens it on a first start. */
    private Activity signInScreen() throws Exception {
        // A first start: on a device with storage, the launch's next started intent is the welcome
        // page.
        AppStart.deviceWithStorage();
        AppStart.launch();
        Intent next = AppStart.nextStarted();
        // Points the app at the server again between the launch and the welcome page, so the
        // sign-in reached from the welcome page talks to this test's server.
        AppStart.pointAt(stub);
        Activity welcome = AppStart.open(next);
        welcome.findViewById(R.id.welcome_login_button).performClick();
        // Log In starts the sign-in screen for a result, so its intent is read from the welcome
        // activity's shadow.
        return AppStart.open(shadowOf(welcome).getNextStartedActivityForResult().intent);
    }

    /** The screen that the link in a mail opens, as Android resolves it from the manifest. */
    private static Activity openLink(String link) throws Exception {
        // BROWSABLE is the category that a link opened from a mail carries; resolving with it
        // picks the activity whose manifest filter accepts the link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // Fails if the manifest no longer routes the link to the create-password screen.
        assertEquals(CreateNewPasswordActivity.class.getName(), found.activityInfo.name);
        // Sets the resolved class on the intent explicitly, so that AppStart.open builds that
        // activity.
        return AppStart.open(view.setClassName(found.activityInfo.packageName, found.activityInfo.name));
    }

    @Test
    public void theForgotPasswordLinkMailsAResetLinkThatSetsTheNewPassword() throws Exception {
        Activity login = signInScreen();
        assertEquals(login.getString(R.string.login_forgot_password),
                ((TextView) login.findViewById(R.id.forgot_password)).getText().toString());
        login.findViewById(R.id.forgot_password).performClick();
        Activity forgot = AppStart.open(shadowOf(login).getNextStartedActivity());
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());
        // Empties the application's queue of started screens, so the check after the first submit
        // sees only what that submit starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before this one
        }

        ((TextView) forgot.findViewById(R.id.emailAddress)).setText("ann@example");
        // The first address has no top-level domain; the test expects the field's error and no
        // started screen.
        forgot.findViewById(R.id.btn_sign_in).performClick();
        // The error sits on the first TextInputLayout in the window, and findError returns null
        // until it is set.
        DirectoryTestUser.waitFor(() -> findError(forgot) != null);
        assertEquals(forgot.getString(R.string.enter_valid_email), findError(forgot));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((TextView) forgot.findViewById(R.id.emailAddress)).setText("ann@example.org");
        forgot.findViewById(R.id.btn_sign_in).performClick();
        // A valid address moves on to the sent screen, which names the address that the mail went
        // to.
        Activity sent = AppStart.open(AppStart.nextStarted());
        assertTrue(((TextView) sent.findViewById(R.id.email_associated)).getText().toString().contains("ann@example.org"));

        // The mail is expected as a text file in the server's outbox, named after the address.
        File mail = new File(stub.dataDir(), "resetpassword/outbox/ann@example.org.txt");
        String link = new String(Files.readAllBytes(mail.toPath())).replaceAll("(?s).*?(https://\\S+).*", "$1");
        Activity create = openLink(link);
        // Kept to check at the end that this message field stayed empty through the whole success
        // path.
        TextView message = create.findViewById(R.id.message);
        ((TextView) create.findViewById(R.id.new_password_input)).setText("fresh789x"); // no capital: refused
        ((TextView) create.findViewById(R.id.confirm_password_input)).setText("fresh789x");
        // Captures the latest dialog before saving, so the wait can tell the refusal's dialog
        // apart from it.
        android.app.Dialog mailSent = ShadowDialog.getLatestDialog();
        create.findViewById(R.id.button_save).performClick();
        DirectoryTestUser.waitFor(() -> ShadowDialog.getLatestDialog() != mailSent);
        // The dialog states the rule that the password broke; the first try lacks a capital
        // letter.
        assertEquals("Use at least 8 characters, upper and lower case letters and a number, and not your email name.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Dismissed so that the next save's result is not read from this dialog.
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) create.findViewById(R.id.new_password_input)).setText("Fresh789x");
        ((TextView) create.findViewById(R.id.confirm_password_input)).setText("Fresh789x");
        create.findViewById(R.id.button_save).performClick();
        // Success brings up a login button, and by then the server accepts the new password.
        DirectoryTestUser.waitFor(() -> create.findViewById(R.id.login_btn) != null);
        assertNotNull(AccountStore.of(stub).signIn("ann@example.org", "Fresh789x"));

        create.findViewById(R.id.login_btn).performClick();
        Intent signIn = AppStart.nextStarted();
        // The login button leads to the sign-in screen, which comes up with the account's email
        // already filled in.
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        Activity again = AppStart.open(signIn);
        assertEquals("ann@example.org", ((TextView) again.findViewById(R.id.text_email)).getText().toString());
        ((TextView) again.findViewById(R.id.text_password)).setText("Fresh789x");
        again.findViewById(R.id.login_button).performClick();
        DirectoryTestUser.waitFor(again::isFinishing);
        assertTrue(Epoc.getAuthCredentials().isSignedIn());
        // No message appeared on the create-password screen anywhere along the success path.
        assertEquals("", message.getText().toString());
    }

    @Test
    public void theForgotPasswordScreenTurnedShowsOneFormAndOpensTheSentScreenOnce() throws Exception {
        Activity login = signInScreen();
        login.findViewById(R.id.forgot_password).performClick();
        // Started rather than opened, so the controller can recreate the activity below.
        ActivityController<? extends Activity> screen = AppStart.start(shadowOf(login).getNextStartedActivity());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before this one
        }

        screen.recreate(); // the phone is turned
        Activity forgot = screen.get();
        // After recreation the container must hold one form, not a second form added to the
        // restored one.
        assertEquals(1, ((ViewGroup) forgot.findViewById(R.id.root_container)).getChildCount());
        ((TextView) forgot.findViewById(R.id.emailAddress)).setText("ann@example.org");
        forgot.findViewById(R.id.btn_sign_in).performClick();
        // One submit starts exactly one screen, and nothing else is left in the queue.
        assertNotNull(AppStart.nextStarted());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLinkWithAnUnknownCodeShowsTheServersMessage() throws Exception {
        // No sign-in is needed here: the link is opened directly on a device with storage.
        AppStart.deviceWithStorage();
        // The server does not know the code in this link, and the screen shows the refusal without
        // any tap.
        Activity create = openLink("https://online.melsanex.com/resetpassword?email=ann%40example.org&resetCode=no-such-code");
        TextView message = create.findViewById(R.id.message);
        DirectoryTestUser.waitFor(() -> message.getText().length() > 0);

        assertEquals("This reset link is not valid.", message.getText().toString());
        // A refused link leaves the password as it was and keeps the screen open.
        assertNotNull(AccountStore.of(stub).signIn("ann@example.org", "Secret123"));
        assertFalse(create.isFinishing());
    }

    /**
     * Returns the error text of the first TextInputLayout in the window's view tree, or null if
     * there is no such layout or its error is unset.
     */
    private static String findError(Activity screen) {
        TextInputLayout layout = findLayout(screen.getWindow().getDecorView());
        return layout == null || layout.getError() == null ? null : layout.getError().toString();
    }

    /**
     * Depth-first search: checks the view itself, then each child in order, so the first layout
     * found comes earliest in layout order.
     */
    private static TextInputLayout findLayout(android.view.View view) {
        if (view instanceof TextInputLayout) return (TextInputLayout) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextInputLayout found = findLayout(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
