/*
 * Opens the directory as a physician whose profile the stub service holds, edits that profile from
 * its view and saves it, then checks both the refreshed view and what the service returned.
 * openDirectoryAs takes the user's attributes and the served profile file, keyed by the user's
 * e-mail. Saving finishes asynchronously, so each edit screen is polled until it sets a result.
 * That result is then handed to the profile view with receiveResult, as the activities are driven
 * by hand.
 */
package com.melsanex.directory;

import static com.melsanex.directory.DirectoryTestUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.directory.activities.MyProfileActivity;
import com.melsanex.directory.activities.MyProfileEditBasicActivity;
import com.melsanex.directory.activities.MyProfileEditPracticeActivity;
import com.melsanex.directory.net.data.DirectoryProfile;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * A physician with a directory profile opens it from the directory's profile button, edits the basic information (or
 * the practice) and saves it: the directory service keeps the change and the profile shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectoryProfileEditTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void editTheBasicInformationOfOnesProfile() throws Exception {
        Activity pager = openDirectoryAs(services, Map.of("occupation", "MD"), "directory/profiles.json",
                "{\"ann@example.org\":{\"firstName\":\"Ada\",\"lastName\":\"Byron\",\"occupation\":\"MD\","
                        + "\"primarySpecialtyId\":7,\"primarySpecialty\":\"Cardiology\",\"verified\":true,\"optedInDirectory\":true}}").get();
        shadowOf(pager).clickMenuItem(R.id.menu_item_profile);
        // Peeking leaves the profile's intent queued for next() and keeps it so the profile can be
        // opened again at the end.
        Intent myProfile = shadowOf(pager).peekNextStartedActivity();
        Activity profile = next(pager);
        assertEquals(MyProfileActivity.class, profile.getClass());
        WebView name = profile.findViewById(R.id.name_and_badge);
        // The name and badge are written into a WebView with loadDataWithBaseURL, so the test
        // waits until that call has happened and then reads its data.
        waitFor(() -> shadowOf(name).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(name).getLastLoadDataWithBaseURL().data.contains("Ada Byron"));

        profile.findViewById(R.id.editbasic_btn).performClick();
        Activity edit = next(profile);
        assertEquals(MyProfileEditBasicActivity.class, edit.getClass());
        EditText lastName = edit.findViewById(R.id.lastname);
        assertEquals("Byron", lastName.getText().toString());
        lastName.setText("Lovelace");
        edit.findViewById(R.id.save_btn).performClick();
        // The edit screen sets its result only once the save has come back, so the test waits for
        // the result intent.
        waitFor(() -> shadowOf(edit).getResultIntent() != null);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // After receiving the result the view shows the first name with the new last name.
        waitFor(() -> shadowOf(name).getLastLoadDataWithBaseURL().data.contains("Ada Lovelace"));
        assertTrue(shadowOf(name).getLastLoadDataWithBaseURL().data.contains("Ada Lovelace"));

        // the service kept it: the profile opened anew shows it
        profile.finish();
        // A fresh profile activity from the kept intent loads the profile again, so showing the
        // new name means the change was stored, not just carried in the result.
        Activity again = AppStart.open(myProfile);
        WebView againName = again.findViewById(R.id.name_and_badge);
        waitFor(() -> shadowOf(againName).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(againName).getLastLoadDataWithBaseURL().data.contains("Ada Lovelace"));
    }

    @Test
    public void editThePracticeZipOfOnesProfile() throws Exception {
        // the zip codes the directory knows, which the first sync's profile-lookup update stores
        services.write("content/profilelookup/version", "1");
        // Both the old zip 10001 and the new 02139 are in the stored lookup list.
        services.write("content/profilelookup/list/ZIP_CODE_inserted", "[[\"02139\"],[\"10001\"]]");
        Activity pager = openDirectoryAs(services, Map.of("occupation", "MD"), "directory/profiles.json",
                "{\"ann@example.org\":{\"firstName\":\"Ada\",\"lastName\":\"Byron\",\"occupation\":\"MD\",\"verified\":true,"
                        + "\"optedInDirectory\":true,\"practiceName\":\"Kendall Clinic\",\"practiceCity\":\"Cambridge\","
                        + "\"practiceState\":\"MA\",\"practiceZip\":\"10001\","
                        + "\"acceptedInsuranceIdList\":[3],\"acceptedInsuranceList\":[\"Aetna\"]}}").get();
        shadowOf(pager).clickMenuItem(R.id.menu_item_profile);
        Activity profile = next(pager);
        TextView employment = profile.findViewById(R.id.employment_txt);
        // The practice line reads city, state and zip, here "Cambridge, MA 10001" from the served
        // profile.
        waitFor(() -> employment.getText().toString().contains("Cambridge, MA 10001"));

        profile.findViewById(R.id.editpractice_btn).performClick();
        Activity edit = next(profile);
        assertEquals(MyProfileEditPracticeActivity.class, edit.getClass());
        assertEquals("Kendall Clinic", ((EditText) edit.findViewById(R.id.place)).getText().toString());
        // The accepted insurance names come from the served profile's acceptedInsuranceList.
        assertTrue(text(edit).contains("Aetna"));
        EditText zip = edit.findViewById(R.id.zip);
        assertEquals("10001", zip.getText().toString());
        zip.setText("02139");
        edit.findViewById(R.id.save_btn).performClick();
        waitFor(() -> shadowOf(edit).getResultIntent() != null);
        // the service's copy of the saved profile
        DirectoryProfile saved = shadowOf(edit).getResultIntent().getParcelableExtra("profile");
        // The returned profile carries the new zip, not only the text field just typed into.
        assertEquals("02139", saved.getPracticeZip());
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The view updates its practice line from the returned profile to the new zip.
        waitFor(() -> employment.getText().toString().contains("Cambridge, MA 02139"));
    }
}
