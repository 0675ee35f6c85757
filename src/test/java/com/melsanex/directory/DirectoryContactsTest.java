/*
 * Drives the directory screens against the stub directory service. A physician found by last name
 * is made a favourite from the profile menu, then shows up on the favourites tab and is shared by
 * e-mail, whose message the service writes to a file. A second test cuts the network before
 * favouriting and checks the round trip through the no-network screen back to the profile. The
 * activities are driven by hand: next() gives the screen each step opens, and a screen's result is
 * handed back with receiveResult.
 */
package com.melsanex.directory;

import static com.melsanex.directory.DirectoryTestUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.melsanex.R;
import com.melsanex.directory.activities.NoNetworkConnectionActivity;
import com.melsanex.directory.activities.PhysicianProfileEmailActivity;
import com.melsanex.directory.activities.ProfileViewActivity;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * From a physician's profile the user makes him a favourite contact, finds him under the directory's favourite
 * contacts (which the directory service keeps), and e-mails his contact card to a colleague through the service.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectoryContactsTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void favouriteAPhysicianAndEmailHisContact() throws Exception {
        Activity pager = openDirectory(services).get();
        Activity results = searchHopper(pager);
        // Row 0 of the results list is a header, so position 1 is the single physician.
        shadowOf((ListView) results.findViewById(R.id.results_list)).performItemClick(1);
        Activity profile = next(results);
        waitFor(() -> text(profile).contains("Boston"));
        shadowOf(profile).clickMenuItem(2); // favourite
        // The favourite is saved through the service, so the test waits for the confirming toast
        // before leaving the profile.
        waitFor(() -> "Added to favorites".equals(ShadowToast.getTextOfLatestToast())); // the service took it
        profile.onBackPressed();
        // Backing out of the profile and the results returns to the directory pager.
        results.onBackPressed();

        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(2); // Favorite Contacts
        ListView favourites = pager.findViewById(R.id.fav_list);
        // The favourites list fills asynchronously; exactly one row is expected.
        waitFor(() -> favourites.getCount() == 1);
        assertTrue(text(pager).contains("Hopper, Grace"));
        shadowOf(favourites).performItemClick(0);
        Activity contact = next(pager);
        assertEquals(ProfileViewActivity.class, contact.getClass());
        waitFor(() -> text(contact).contains("Boston"));
        shadowOf(contact).clickMenuItem(1); // share
        Activity email = next(contact);
        assertEquals(PhysicianProfileEmailActivity.class, email.getClass());
        ((EditText) email.findViewById(R.id.directoryEmailTo)).setText("bob@example.org ");
        ((EditText) email.findViewById(R.id.directoryEmailMessage)).setText("Our new cardiologist");
        // The address was typed with a trailing space; the check below needs only that the sent
        // message contains it.
        email.findViewById(R.id.menu_btn).performClick(); // Send
        // The stub service writes each sent message into the outbox of its data directory; this is
        // the first one.
        File mail = new File(HomeTestUser.stub.dataDir(), "directory/outbox/0.json");
        waitFor(mail::isFile);
        String sent = new String(Files.readAllBytes(mail.toPath()), "UTF-8");
        assertTrue(sent.contains("bob@example.org"));
        assertTrue(sent.contains("Grace Hopper"));
        assertTrue(sent.contains("Our new cardiologist"));
    }

    @Test
    public void aFavouriteTappedWhileOfflineLeavesTheProfileOpen() throws Exception {
        Activity pager = openDirectory(services).get();
        Activity results = searchHopper(pager);
        shadowOf((ListView) results.findViewById(R.id.results_list)).performItemClick(1);
        Activity profile = next(results);
        waitFor(() -> text(profile).contains("Boston"));

        // the connection drops: the favourite opens the no-network screen; it comes back and Try Again returns
        ConnectivityManager connectivity = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before Try Again is pressed.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(profile).clickMenuItem(2); // favourite
        Activity offline = next(profile);
        assertEquals(NoNetworkConnectionActivity.class, offline.getClass());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        offline.findViewById(R.id.try_again_btn).performClick();
        assertTrue(offline.isFinishing());
        // The no-network screen's result is delivered by hand to the profile, paired with the
        // intent the profile started for a result.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                shadowOf(offline).getResultCode(), shadowOf(offline).getResultIntent());
        assertFalse(profile.isFinishing()); // the profile stays open
        assertTrue(text(profile).contains("Grace Hopper"));
    }

    /** The directory service knows one cardiologist, Grace Hopper, and the user searches her last name. */
    private static Activity searchHopper(Activity pager) throws Exception {
        // The served physician list is written just before the search, which reads it from the
        // stub service.
        write("directory/physicians.json", "[{\"keyIdentifier\":\"p1\",\"dataSourceId\":1,\"firstName\":\"Grace\","
                + "\"lastName\":\"Hopper\",\"primarySpecialtyId\":7,\"primarySpecialty\":\"Cardiology\","
                + "\"practiceCity\":\"Boston\",\"practiceState\":\"MA\"}]");
        ((EditText) pager.findViewById(R.id.lastName)).setText("Hopper");
        pager.findViewById(R.id.searchButton).performClick();
        Activity results = next(pager);
        waitFor(() -> text(results).contains("Hopper, Grace"));
        return results;
    }
}
