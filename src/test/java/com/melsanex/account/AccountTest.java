/*
 * Drives the account screen that the new home's account icon opens, reached through
 * AccountJobsSupport.accountScreen, which signs in against HomeTestUser.stub. Each change is
 * checked by asking the server's AccountStore, not only by reading the screen. The password and
 * email tests read the message of the dialog that the submit raises. The switch-account test
 * follows the started intents to the first-time sync screen and then reads the app's credentials.
 * Every test reaches accountScreen, so the @After stops the shared server once per test.
 */
package com.melsanex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.account.views.AccountActivity;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.directory.DirectoryTestUser;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import stubserver.AccountStore;

/** The account screen from the new home's account icon: change password, change email, beta testers and switch account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs after every test, passed or failed, so the server behind accountScreen's sign-in is
     * always stopped.
     */
    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    /** The message of the dialog that a tap on the given view shows. */
    private static String dialogAfterTapping(View button) throws Exception {
        // Kept so that the wait can tell the new dialog from one that was already showing; the
        // comparison is by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        // The submit answers after a server round trip, so the message is read only once a
        // different dialog has become the latest.
        DirectoryTestUser.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // String.valueOf turns the message view's CharSequence into the String that the asserts
        // compare.
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
    }

    /**
     * Opens a fresh account screen on each call, types the current password and the new one twice
     * so the confirmation matches, and returns the message of the dialog that the change button
     * raises.
     */
    private static String changePassword(String current, String next) throws Exception {
        Activity account = AccountJobsSupport.accountScreen();
        // Confirms that the icon reached the account screen, so a failure below points at the
        // change itself.
        assertEquals(AccountActivity.class, account.getClass());
        Activity change = AccountJobsSupport.tap(account, R.id.changePassword);
        ((TextView) change.findViewById(R.id.old_password_input)).setText(current);
        ((TextView) change.findViewById(R.id.new_password_input)).setText(next);
        ((TextView) change.findViewById(R.id.confirm_password_input)).setText(next);
        return dialogAfterTapping(change.findViewById(R.id.change_password_button));
    }

    @Test
    public void theNewPasswordReplacesTheOldOneOnTheServer() throws Exception {
        String shown = changePassword("s3cret!", "Better456x");

        // On success the dialog shows the app's own string resource, not text from the server.
        assertEquals(Epoc.getInstance().getString(R.string.change_password_success_message), shown);
        // The server decides: the new password must sign in, and the old one must return null.
        assertNotNull(AccountStore.of(HomeTestUser.stub).signIn("ann@example.org", "Better456x"));
        assertNull(AccountStore.of(HomeTestUser.stub).signIn("ann@example.org", "s3cret!"));
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersMessage() throws Exception {
        String shown = changePassword("not-it", "Better456x");

        // On a refusal the dialog carries the server's message as given, and the stored password
        // is left as it was.
        assertEquals("Your current password was entered incorrectly.", shown);
        assertNotNull(AccountStore.of(HomeTestUser.stub).signIn("ann@example.org", "s3cret!"));
    }

    @Test
    public void theNewEmailSignsIn() throws Exception {
        Activity change = AccountJobsSupport.tap(AccountJobsSupport.accountScreen(), R.id.changeEmail);
        ((TextView) change.findViewById(R.id.new_email_input)).setText("ann.new@example.org");
        ((TextView) change.findViewById(R.id.confirm_email_input)).setText("ann.new@example.org");
        String shown = dialogAfterTapping(change.findViewById(R.id.change_email_button));

        assertEquals(Epoc.getInstance().getString(R.string.change_email_success), shown);
        // The password is untouched, so the new address must sign in with the old password and the
        // old address must fail.
        assertNotNull(AccountStore.of(HomeTestUser.stub).signIn("ann.new@example.org", "s3cret!"));
        assertNull(AccountStore.of(HomeTestUser.stub).signIn("ann@example.org", "s3cret!"));
    }

    @Test
    public void theBetaTesterRowOpensTheUserResearchPage() throws Exception {
        Activity betaTester = AccountJobsSupport.tap(AccountJobsSupport.accountScreen(), R.id.betaTesters);

        // The row hands off to a browser view intent and finishes its own screen, so the next
        // started intent is the page.
        Intent page = AppStart.nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.company.example/user-research", String.valueOf(page.getData()));
        assertTrue(betaTester.isFinishing());
    }

    @Test
    public void switchingAccountSignsInTheOtherAccountAndSyncsItsContent() throws Exception {
        Activity account = AccountJobsSupport.accountScreen();
        // The second account is created after the first has signed in, so change account has an
        // account to sign in to on the same server.
        AccountStore.of(HomeTestUser.stub).create("bob@example.org", "0ther!", new HashMap<>());
        AccountJobsSupport.changeAccount(account, "bob@example.org", "0ther!");

        // A newly signed-in account goes to first-time sync, and the app's credentials now name
        // the second account.
        assertEquals(FirstTimeSyncActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        assertEquals("bob@example.org", Epoc.getAuthCredentials().getUserName());
    }
}
