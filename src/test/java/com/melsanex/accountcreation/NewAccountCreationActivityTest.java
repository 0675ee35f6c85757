/*
 * Drives sign-up from the welcome screen's button through the account creation activity against a
 * local StubServer. Setup writes the served lists (countries, occupations, specialties,
 * subspecialties, NPI records) into a temp directory and starts the server on it. It points the
 * app's API host and NPI config host at the server's port, taps sign-up and builds the activity
 * from the intent it started. Tests move through the steps with type, click and pick, each of
 * which idles the main looper after acting. waitFor then polls for up to ten seconds, idling as it
 * goes, because server answers arrive off the main thread.
 */
package com.melsanex.accountcreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.startup.V2_WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.AccountStore;
import stubserver.StubServer;

/**
 * Account creation as a user goes through it, from the welcome screen's sign-up button: NewAccountCreationActivity
 * with its fragments, talking to the stand-in server on this machine through the app's own host settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAccountCreationActivityTest {

    /**
     * A fresh server for each test, started in startServer and stopped in stopServer.
     */
    private StubServer server;
    private NewAccountCreationActivity activity;

    @Before
    public void startServer() throws Exception {
        // The temp directory is the server's data root, and the lists go into its accountcreation
        // subdirectory.
        File data = Files.createTempDirectory("accountcreation").toFile();
        File dir = new File(data, "accountcreation");
        dir.mkdirs();
        write(dir, "countries.json", "[{\"countryId\":10,\"country\":\"United States\"},{\"countryId\":1042,\"country\":\"Canada\"}]");
        // Only the physician row has the mddo, npiHolder and hasSpecialty flags set, and its
        // countryIds include 10, the United States row picked later.
        write(dir, "occupations.json", "[{\"occupationId\":7,\"occupation\":\"Nurse\",\"occupationType\":\"Practicing\",\"countryIds\":[10]},"
                + "{\"occupationId\":1,\"occupation\":\"Physician (MD)\",\"occupationType\":\"Practicing\",\"mddo\":true,\"npiHolder\":true,\"hasSpecialty\":true,\"countryIds\":[10,1042]}]");
        // occupationIds [1] ties Cardiology to the physician occupation.
        write(dir, "specialties.json", "[{\"specialtyId\":3,\"specialty\":\"Cardiology\",\"name\":\"Cardiology\",\"occupationIds\":[1]}]");
        // parentSpecialtyId 3 ties this subspecialty to Cardiology, so it is the only one the
        // helper can expect to see filled in.
        write(dir, "subspecialties.json", "[{\"specialtyId\":31,\"specialty\":\"Electrophysiology\",\"name\":\"Electrophysiology\",\"parentSpecialtyId\":3}]");
        // This record carries the first name, last name and postal code the helper types, so the
        // lookup returns exactly one result.
        write(dir, "npi.json", "[{\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"postal_code\":\"02139\",\"number\":1234567893,\"specialty\":\"Cardiology\",\"specialtyId\":\"3\"}]");
        server = StubServer.start(data);
        Epoc.getInstance().getAppPreferences().reloadSettings();
        // Both host settings take host:port on the loopback address, with the port the server
        // picked.
        Epoc.getInstance().getAppPreferences().setProxy("127.0.0.1:" + server.port());
        // the NPI lookup goes to the API host, the debug screen's config server setting
        Epoc.getInstance().getAppPreferences().setNppesConfigProxy("127.0.0.1:" + server.port());
        // Under Robolectric the click only records the started intent, so it is read back with
        // getNextStartedActivity and launched by hand.
        V2_WelcomeActivity welcome = Robolectric.buildActivity(V2_WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_signup_button).performClick();
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        // Confirms the sign-up button leads to the account creation screen before building it from
        // that same intent.
        assertEquals(NewAccountCreationActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(NewAccountCreationActivity.class, next).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void createsAnAccountThatCanSignIn() {
        fillInAPhysicianWithHerNpi();
        click(R.id.specialty_create_account_button);

        AccountStore accounts = AccountStore.of(server);
        // Waits for both the server's record of the account and the app's signed-in state, since
        // signing in comes after creation.
        waitFor(() -> accounts.find("ann.lee@clinic.org") != null && Epoc.getAuthCredentials().isSignedIn());
        // the app signed the new account in through the sign-in server and keeps its access token
        AccountStore.Account account = accounts.find("ann.lee@clinic.org");
        assertFalse(Epoc.getInstance().urlUtils.getToken().isEmpty());
        // The stored occupation and NPI come from the physician row (id 1) and the NPI record
        // picked in the helper.
        assertEquals("1", account.fields.get("occupationId"));
        assertEquals("1234567893", account.fields.get("npi"));
    }

    @Test
    public void aNetworkFailureOnTheNpiSaveStillSignsTheNewAccountIn() throws Exception {
        fillInAPhysicianWithHerNpi();
        AccountStore accounts = AccountStore.of(server);
        // Port 0 takes any free port and the backlog is 1, and nothing is ever read from an
        // accepted connection.
        try (ServerSocket down = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Bounds accept to ten seconds, so the test ends instead of hanging if no call reaches
            // this socket.
            down.setSoTimeout(10_000);
            click(R.id.specialty_create_account_button);
            // once the server has made the account (its answer not yet taken on the main looper), the next call,
            // the NPI save, goes to a host that drops it
            long end = System.currentTimeMillis() + 10_000;
            // Polls without idling the main looper, so the server's create answer stays queued
            // until the host has been switched.
            while (accounts.find("ann.lee@clinic.org") == null) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
            Epoc.getInstance().getAppPreferences().setProxy("127.0.0.1:" + down.getLocalPort());
            // Idling now delivers the create answer, and the NPI save it triggers goes to the
            // dropping port.
            idle();
            // Accepting and at once closing the connection makes that save fail on the network.
            down.accept().close();
        }
        // Restores the real host so later calls reach the server again.
        Epoc.getInstance().getAppPreferences().setProxy("127.0.0.1:" + server.port());

        waitFor(() -> Epoc.getAuthCredentials().isSignedIn());
        assertFalse(Epoc.getInstance().urlUtils.getToken().isEmpty());
    }

    @Test
    public void badEmailWeakPasswordAndEmptyNameShowTheAppsErrors() {
        // The address has nothing after the @, and the password has no uppercase letter.
        type(R.id.email_entry, "ann.lee@");
        type(R.id.password_entry, "heart");
        View firstName = activity.findViewById(R.id.first_name_entry);
        // Moving focus from first name to email to password makes each of the first two fields
        // lose focus while first name is still empty.
        firstName.requestFocus();
        activity.findViewById(R.id.email_entry).requestFocus();
        activity.findViewById(R.id.password_entry).requestFocus();
        idle();

        assertEquals(activity.getString(R.string.first_name_missing_error), error(R.id.first_name_layout));
        assertEquals(activity.getString(R.string.email_format_error), error(R.id.email_text_layout));
        TextView upperLower = activity.findViewById(R.id.password_verify_upper_lower);
        assertEquals(View.VISIBLE, upperLower.getVisibility());
        // Checks the left drawable of the upper/lower rule's row by the resource it was created
        // from.
        assertEquals(R.drawable.ic_wrong,
                Shadows.shadowOf(upperLower.getCompoundDrawables()[0]).getCreatedFromResId());
        assertFalse(activity.findViewById(R.id.button).isEnabled());
    }

    /** Fills in the user info, the location and the NPI pick of a physician, up to the specialty step's create button. */
    private void fillInAPhysicianWithHerNpi() {
        type(R.id.first_name_entry, "Ann");
        type(R.id.last_name_entry, "Lee");
        type(R.id.email_entry, "ann.lee@clinic.org");
        type(R.id.email_confirmation_entry, "ann.lee@clinic.org");
        type(R.id.password_entry, "Heart2Beat");
        // Focusing the occupation field opens the selector list that pick reads.
        activity.findViewById(R.id.occupation_edit_text).requestFocus();
        pick("Physician (MD)");
        click(R.id.user_info_continue_button);
        // The country field exists only once the next step's fragment is shown.
        waitFor(() -> activity.findViewById(R.id.country_edit_text) != null);

        activity.findViewById(R.id.country_edit_text).requestFocus();
        pick("United States");
        type(R.id.zip_code_entry, "02139");
        click(R.id.verify_credentials_continue_button);
        // Waits for the NPI results to show exactly the one served record.
        waitFor(() -> activity.findViewById(R.id.npi_results_list) != null
                && ((RecyclerView) activity.findViewById(R.id.npi_results_list)).getChildCount() == 1);

        RecyclerView npiResults = activity.findViewById(R.id.npi_results_list);
        npiResults.getChildAt(0).performClick();
        waitFor(() -> activity.findViewById(R.id.specialty_edit_text) != null);

        activity.findViewById(R.id.specialty_edit_text).requestFocus();
        pick("Cardiology");
        // Electrophysiology is the only subspecialty under Cardiology in the served list.
        waitFor(() -> "Electrophysiology".equals(text(R.id.subspecialty_edit_text)));
    }

    private static void write(File dir, String name, String json) throws Exception {
        Files.write(new File(dir, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Idling after setText runs whatever the field's listeners posted to the main looper.
     */
    private void type(int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
        idle();
    }

    /**
     * A layout may wrap its clickable part in a child with id button, which is clicked when
     * present and otherwise the view itself.
     */
    private void click(int id) {
        View view = activity.findViewById(id);
        View button = view.findViewById(R.id.button);
        (button != null ? button : view).performClick();
        idle();
    }

    /**
     * Returns null while the view is not yet in the layout, so waitFor can poll before a fragment
     * appears.
     */
    private String text(int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private CharSequence error(int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError().toString();
    }

    /** Picks the row showing label in the open list selector, once the server's list has arrived. */
    private void pick(String label) {
        waitFor(() -> position(label) >= 0);
        ListView list = activity.findViewById(R.id.selector_list);
        int position = position(label);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Returns -1 until the selector list and its adapter exist, and matches rows by the toString
     * of each item.
     */
    private int position(String label) {
        ListView list = activity.findViewById(R.id.selector_list);
        if (list == null || list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i).toString())) return i;
        }
        return -1;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each pass idles the main looper, so answers posted from background threads are handled, then
     * sleeps 20 ms. An interrupt becomes an AssertionError that fails the test.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
