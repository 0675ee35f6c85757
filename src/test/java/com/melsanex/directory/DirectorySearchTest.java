/*
 * Looks a physician up in the directory opened from a link, choosing a specialty and a place on
 * their own pick screens. It checks that only the physician matching name, specialty and place is
 * listed, and that a search with no match says so. The pick lists come from lookup rows the first
 * sync stores, while the physicians come from the stub directory service. Each pick screen returns
 * its choice to the directory through receiveResult. A second test checks that the place search
 * keeps filtering after its screen is stopped and restarted.
 */
package com.melsanex.directory;

import static com.melsanex.directory.DirectoryTestUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.directory.activities.ProfileViewActivity;
import com.melsanex.directory.activities.SearchLocationActivity;
import com.melsanex.directory.activities.SearchResultsActivity;
import com.melsanex.directory.activities.SelectSpecialtyInUseActivity;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The directory, opened from a link: the user looks a physician up by name, specialty and place (the specialty and
 * city lists that the first sync stores in the directory's lookup database, the physicians of the directory service)
 * and opens the profile; a search that finds no one says so.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectorySearchTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void findAPhysicianByNameSpecialtyAndPlaceAndOpenTheProfile() throws Exception {
        // the lookup lists ([id, name] and [state, city] rows), which the first sync's profile-lookup update stores
        services.write("content/profilelookup/version", "1");
        // Specialty rows are [id, name] pairs; the physician helper uses the same ids.
        services.write("content/profilelookup/list/SPECIALTY_inserted", "[[\"7\",\"Cardiology\"],[\"8\",\"Neurology\"]]");
        services.write("content/profilelookup/list/CITY_STATE_inserted", "[[\"MA\",\"Boston\"],[\"CO\",\"Denver\"]]");
        ActivityController<? extends Activity> directory = openDirectory(services);
        Activity pager = directory.get();
        // Three physicians share the last-name prefix "Hop": only the first is a cardiologist in
        // Boston, the second differs in specialty and the third in place.
        write("directory/physicians.json", "["
                + physician("p1", "Grace", "Hopper", "Cardiology", "Boston", "MA") + ","
                + physician("p2", "Gregory", "Hopkins", "Neurology", "Boston", "MA") + ","
                + physician("p3", "Helen", "Hoppe", "Cardiology", "Denver", "CO") + "]");

        ((EditText) pager.findViewById(R.id.lastName)).setText("Hop");
        pager.findViewById(R.id.specialty_view).performClick();
        Activity specialties = next(pager);
        assertEquals(SelectSpecialtyInUseActivity.class, specialties.getClass());
        ListView list = specialties.findViewById(R.id.list);
        waitFor(() -> specialties.findViewById(R.id.content).getVisibility() == View.VISIBLE); // the specialties in use came
        ((EditText) specialties.findViewById(R.id.searchBox)).setText("card");
        // Typing "card" narrows Cardiology and Neurology down to one row.
        waitFor(() -> list.getCount() == 1);
        shadowOf(list).performItemClick(0); // Cardiology
        shadowOf(pager).receiveResult(shadowOf(pager).getNextStartedActivityForResult().intent,
                shadowOf(specialties).getResultCode(), shadowOf(specialties).getResultIntent());

        pager.findViewById(R.id.location_view).performClick();
        Activity places = next(pager);
        assertEquals(SearchLocationActivity.class, places.getClass());
        ((EditText) places.findViewById(R.id.searchView)).setText("Bos");
        ListView placeList = places.findViewById(R.id.list);
        // Of Boston and Denver, only Boston matches "Bos".
        waitFor(() -> placeList.getCount() == 1);
        shadowOf(placeList).performItemClick(0);
        shadowOf(pager).receiveResult(shadowOf(pager).getNextStartedActivityForResult().intent,
                shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        // Once both results are received, the directory's fields show the chosen specialty and the
        // place as "city, state".
        assertEquals("Cardiology", ((TextView) pager.findViewById(R.id.specialty_view)).getText().toString());
        assertEquals("Boston, MA", ((TextView) pager.findViewById(R.id.location_view)).getText().toString());

        pager.findViewById(R.id.searchButton).performClick();
        Activity results = next(pager);
        assertEquals(SearchResultsActivity.class, results.getClass());
        ListView found = results.findViewById(R.id.results_list);
        waitFor(() -> text(results).contains("Hopper"));
        assertTrue(text(results).contains("Hopper, Grace"));
        assertFalse(text(results).contains("Hopkins")); // another specialty
        assertFalse(text(results).contains("Hoppe,")); // another place

        shadowOf(found).performItemClick(1); // the first row after the report-an-issue header
        Activity profile = next(results);
        assertEquals(ProfileViewActivity.class, profile.getClass());
        waitFor(() -> text(profile).contains("Boston, MA")); // the physician's public profile came
        assertTrue(text(profile).contains("Grace Hopper"));
        assertTrue(text(profile).contains("Cardiology"));

        // a search that finds no one says so
        profile.finish();
        results.finish();
        // Brings the directory back to the foreground with the specialty and place still chosen.
        directory.pause().resume(); // back on the directory
        ((EditText) pager.findViewById(R.id.lastName)).setText("Hopkins"); // the neurologist
        // Only the neurologist has this last name, and Cardiology is still chosen, so the search
        // matches no one.
        pager.findViewById(R.id.searchButton).performClick();
        Activity none = next(pager);
        waitFor(() -> text(none).contains("No physicians match your search."));
    }

    @Test
    public void thePlaceSearchStillFiltersAfterTheUserLeavesTheAppAndComesBack() throws Exception {
        services.write("content/profilelookup/version", "1");
        services.write("content/profilelookup/list/CITY_STATE_inserted", "[[\"MA\",\"Boston\"],[\"CO\",\"Denver\"]]");
        Activity pager = openDirectory(services).get();
        pager.findViewById(R.id.location_view).performClick();
        // Waits until the click has queued the place screen's start, then starts that screen under
        // its own controller so its lifecycle can be driven.
        waitFor(() -> shadowOf(pager).peekNextStartedActivity() != null);
        ActivityController<? extends Activity> places = AppStart.start(shadowOf(pager).getNextStartedActivity());
        places.pause().stop(); // the user leaves the app
        // After the stop and restart, typing must still narrow the two cities to one row.
        places.restart().start().resume(); // and comes back to the place search

        ((EditText) places.get().findViewById(R.id.searchView)).setText("Bos");
        ListView placeList = places.get().findViewById(R.id.list);
        waitFor(() -> placeList.getCount() == 1);
    }

    /**
     * Builds one served physician entry; the specialty id is 7 for Cardiology and 8 for anything
     * else, matching the lookup rows.
     */
    private static String physician(String key, String first, String last, String specialty, String city, String state) {
        return "{\"keyIdentifier\":\"" + key + "\",\"dataSourceId\":1,\"firstName\":\"" + first + "\",\"lastName\":\""
                + last + "\",\"primarySpecialtyId\":" + (specialty.equals("Cardiology") ? 7 : 8) + ",\"primarySpecialty\":\"" + specialty + "\",\"practiceCity\":\"" + city
                + "\",\"practiceState\":\"" + state + "\"}";
    }
}
