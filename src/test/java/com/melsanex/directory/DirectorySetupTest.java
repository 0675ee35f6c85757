package com.melsanex.directory;

import static com.melsanex.directory.DirectoryTestUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.melsanex.R;
import com.melsanex.directory.activities.MyProfileActivity;
import com.melsanex.directory.activities.SetupEpocDataActivity;
import com.melsanex.directory.activities.SetupSplashActivity;
import com.melsanex.directory.activities.SetupVerifyPhysicianActivity;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.AccountStore;

/**
 * A physician with no directory profile opens the directory from a link, and from its profile button sets the profile
 * up: the verification (name at school, school, graduation year, date of birth, checked by the directory service
 * against its physicians), then the profile from the user's own data, which the service keeps and the profile shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectorySetupTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void aPhysicianVerifiesAndSetsUpTheProfile() throws Exception {
        Activity verify = verificationOf("1990");

        Activity epocData = next(verify);
        assertEquals(SetupEpocDataActivity.class, epocData.getClass());
        waitFor(() -> text(epocData).contains("Ada Byron")); // the user's own data, to make the profile of
        epocData.findViewById(R.id.button_yes).performClick();
        Activity profile = next(epocData);
        assertEquals(MyProfileActivity.class, profile.getClass());
        WebView name = profile.findViewById(R.id.name_and_badge); // the name, with the verified badge
        waitFor(() -> shadowOf(name).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(name).getLastLoadDataWithBaseURL().data.contains("Ada Byron"));
        assertEquals("true", AccountStore.of(HomeTestUser.stub).find("ann@example.org").fields.get("verified"));
    }

    @Test
    public void aPhysicianTheServiceDoesNotFindIsNotVerified() throws Exception {
        Activity verify = verificationOf("1991"); // the list has him graduating in 1990
        waitFor(() -> dialog(verify, "verify_errors") != null);
        assertTrue(dialog(verify, "verify_errors").getDialog().isShowing());
        assertEquals(null, shadowOf(verify).getNextStartedActivity());
        assertEquals(null, AccountStore.of(HomeTestUser.stub).find("ann@example.org").fields.get("verified"));
    }

    /** From the directory's profile button to the verification, filled in as the user does and sent. */
    private Activity verificationOf(String gradYear) throws Exception {
        // the lookup lists ([id, name, order] and [id, name, country, order] rows), which the first sync stores
        services.write("content/profilelookup/version", "1");
        services.write("content/profilelookup/list/MED_SCHOOL_COUNTRY_inserted", "[[\"020\",\"Canada\",\"2\"]]");
        services.write("content/profilelookup/list/MED_SCHOOL_inserted", "[[\"44\",\"Toronto Medical School\",\"020\",\"1\"]]");
        Activity pager =
                openDirectoryAs(services, Map.of("occupation", "MD", "firstName", "Ada", "lastName", "Byron")).get();
        write("directory/physicians.json", "[{\"keyIdentifier\":\"p9\",\"dataSourceId\":1,\"firstName\":\"Ada\","
                + "\"lastName\":\"King\",\"medschoolId\":\"44\",\"gradYear\":\"1990\"}]");

        shadowOf(pager).clickMenuItem(R.id.menu_item_profile);
        Activity splash = next(pager);
        assertEquals(SetupSplashActivity.class, splash.getClass());
        splash.findViewById(R.id.next_btn).performClick();
        Activity verify = next(splash);
        assertEquals(SetupVerifyPhysicianActivity.class, verify.getClass());

        ((EditText) verify.findViewById(R.id.lastname)).setText("King");
        pick(verify, R.id.country, "Canada");
        pick(verify, R.id.school, "Toronto");
        verify.findViewById(R.id.gradyear).performClick();
        waitFor(() -> dialog(verify, "grad_year") != null);
        ListView years = dialog(verify, "grad_year").getView().findViewById(R.id.dialog_list);
        int row = 0;
        while (!gradYear.equals(String.valueOf(years.getItemAtPosition(row)))) row++;
        shadowOf(years).performItemClick(row);
        verify.findViewById(R.id.dob).performClick();
        waitFor(() -> dialog(verify, "date_picker") != null);
        DatePickerDialog dob = (DatePickerDialog) dialog(verify, "date_picker").getDialog();
        dob.updateDate(1965, 4, 20);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(verify).contains("1965"));
        verify.findViewById(R.id.menu_item).performClick(); // Verify
        return verify;
    }

    private static androidx.fragment.app.DialogFragment dialog(Activity screen, String tag) {
        return (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps a field that opens a list screen for its result, types part of the name and picks the one row. */
    private static void pick(Activity screen, int field, String name) throws Exception {
        screen.findViewById(field).performClick();
        Activity list = next(screen);
        ListView rows = list.findViewById(R.id.list);
        ((EditText) list.findViewById(R.id.searchBox)).setText(name);
        waitFor(() -> rows.getCount() == 1);
        shadowOf(rows).performItemClick(0);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }
}
