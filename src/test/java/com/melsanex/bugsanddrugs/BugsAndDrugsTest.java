/*
 * Walks the Bugs + Drugs screens under Robolectric. Each test sets up a home for an account with
 * the BUGS_AND_DRUGS feature and its toggle, writes antibiogram JSON through
 * DirectoryTestUser.write and opens the landing activity from the tile's intent. Each started
 * intent is then built by hand into the next activity. Clicks and typed text drive the screens,
 * and idle() pumps the main looper between steps so posted work lands before the next check. texts
 * and shown read the visible text by walking the view tree, with laidOut making a RecyclerView
 * bind its rows first.
 */
package com.melsanex.bugsanddrugs;

import static com.melsanex.directory.DirectoryTestUser.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.ResourceIds;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivity;
import com.melsanex.bugsanddrugs.view.FilterBottomSheetFragment;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The Bugs + Drugs tile: a zip code picked from the antibiograms' zip codes lists the organisms isolated near it with
 * their counts, of all specimens or of the one the filter picks, and an organism lists the drugs with the share of its
 * isolates each works on; the info button shows the information of the content.
 */
@RunWith(RobolectricTestRunner.class)
public class BugsAndDrugsTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    @Test
    public void aPickedZipCodeListsItsOrganismsAndAnOrganismTheDrugsThatTreatIt() throws Exception {
        // a user given Bugs + Drugs (beta permission of the account)
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home(Map.of("features", "BUGS_AND_DRUGS", "featureToggles", "/epoc/Android/ENABLE_BUGS_DRUGS"))
                .setup().get();
        // Three records: E. coli 100 in blood and 50 in urine, S. aureus 20 in blood. Every count
        // asserted below is a sum of these.
        write("bugsanddrugs/02139.json", "{\"location\":\"Cambridge, MA\",\"radius\":25,\"isolates\":["
                + "{\"specimen\":\"Blood\",\"organism\":\"E. coli\",\"count\":100,\"susceptible\":{\"Ampicillin\":40,\"Ceftriaxone\":90}},"
                + "{\"specimen\":\"Urine\",\"organism\":\"E. coli\",\"count\":50,\"susceptible\":{\"Ampicillin\":30}},"
                + "{\"specimen\":\"Blood\",\"organism\":\"S. aureus\",\"count\":20,\"susceptible\":{\"Oxacillin\":10}}]}");
        // the information that comes with the content, in the content folder
        File content = new File(Epoc.getInstance().getStorageManager().getContentLocationPath());
        content.mkdirs();
        Files.write(new File(content, "bugsanddrugsinfo").toPath(),
                "{\"sections\":[{\"title\":\"About the data\",\"body\":\"Hospital antibiograms\"}]}".getBytes(StandardCharsets.UTF_8));

        // Built from the intent the tile tap produced, so the landing activity gets the same
        // extras it would get when started from the home.
        BugsAndDrugsLandingActivity landing = Robolectric.buildActivity(BugsAndDrugsLandingActivity.class,
                HomeTestUser.tapTile(home, "epoc://bugsanddrugs")).setup().get();
        idle();
        landing.findViewById(ResourceIds.infoImage).performClick();
        // The info button starts an activity rather than showing one, so its intent is taken from
        // the landing's shadow and built explicitly.
        Intent info = shadowOf(landing).getNextStartedActivity();
        BugsAndDrugsInfoActivity infoScreen = Robolectric.buildActivity(BugsAndDrugsInfoActivity.class, info).setup().get();
        idle();
        assertEquals("About the data", ((ExpandableListView) infoScreen.findViewById(ResourceIds.bugsAndDrugsInfoList))
                .getExpandableListAdapter().getGroup(0).toString());

        landing.findViewById(ResourceIds.zipCodeLayout).performClick();   // the zip code field opens the zip search
        idle();
        ((EditText) landing.findViewById(ResourceIds.zipText)).setText("021");
        idle();
        // Typing 021 is expected to match only 02139, whose row shows the code and then its
        // location.
        assertEquals(Arrays.asList("02139", "Cambridge, MA"), texts(landing.findViewById(ResourceIds.zipList)));
        // laidOut must come first: findViewHolderForAdapterPosition returns null for rows that
        // have not been laid out.
        laidOut(landing.findViewById(ResourceIds.zipList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        landing.findViewById(ResourceIds.nextButton).performClick();
        idle();

        BugsAndDrugsDetailActivity detail = Robolectric.buildActivity(BugsAndDrugsDetailActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        idle();
        // Under All, E. coli counts 100 + 50 = 150 and S. aureus 20; the list begins with the
        // active filter's name.
        assertEquals(Arrays.asList("All", "E. coli", "150", "S. aureus", "20"), texts(detail.findViewById(R.id.organismListRV)));
        // 170 is 150 + 20, and 25 is the radius from the file.
        assertTrue(shown(detail).containsAll(Arrays.asList("Filter by: All", "170 isolates within 25 miles")));

        // the specimen filter: blood only
        detail.findViewById(R.id.specimenTypeRemove).performClick();
        idle();
        // The sheet is found by its tag in the activity's fragment manager; requireView throws
        // when the sheet's view is not yet created, which the idle before it avoids.
        FilterBottomSheetFragment sheet = (FilterBottomSheetFragment) detail.getSupportFragmentManager()
                .findFragmentByTag("FilterBottomSheetFragment");
        RecyclerView specimens = sheet.requireView().findViewById(R.id.specimenFilterRV);
        // Blood totals 100 + 20 = 120 and Urine 50.
        assertEquals(Arrays.asList("Blood (120)", "Urine (50)"), texts(specimens));
        laidOut(specimens).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // With Blood picked, E. coli drops to its 100 blood isolates while S. aureus stays at 20,
        // and the total falls to 120.
        assertEquals(Arrays.asList("Blood", "E. coli", "100", "S. aureus", "20"), texts(detail.findViewById(R.id.organismListRV)));
        assertTrue(shown(detail).containsAll(Arrays.asList("Filter by: Blood", "120 isolates within 25 miles")));

        // Position 1 is the E. coli row, after the filter row at 0; the click goes to the row's
        // container view, not the row itself.
        laidOut(detail.findViewById(R.id.organismListRV)).findViewHolderForAdapterPosition(1).itemView
                .findViewById(ResourceIds.constraintOrganismContainerIds).performClick();
        idle();
        // the drugs for E. coli in blood near 02139: Ampicillin worked on 40 of its 100 isolates, Ceftriaxone on 90
        assertEquals(Arrays.asList("E. coli", "Ampicillin 40%", "Ceftriaxone 90%"), texts(detail.findViewById(ResourceIds.drugListRV)));
    }

    @Test
    public void theZipSearchStaysOpenWhenTheScreenTurns() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home(Map.of("features", "BUGS_AND_DRUGS", "featureToggles", "/epoc/Android/ENABLE_BUGS_DRUGS"))
                .setup().get();
        // An empty isolates list is enough, since only the zip search is exercised here.
        write("bugsanddrugs/02139.json", "{\"location\":\"Cambridge, MA\",\"radius\":25,\"isolates\":[]}");
        ActivityController<BugsAndDrugsLandingActivity> screen = Robolectric.buildActivity(BugsAndDrugsLandingActivity.class,
                HomeTestUser.tapTile(home, "epoc://bugsanddrugs")).setup();
        idle();
        screen.get().findViewById(ResourceIds.zipCodeLayout).performClick();   // the zip search
        idle();
        // recreate() destroys and rebuilds the activity through the controller; screen.get()
        // afterwards returns the new instance, and the old one is no longer used.
        screen.recreate();   // the device turns
        idle();
        BugsAndDrugsLandingActivity landing = screen.get();
        ((EditText) landing.findViewById(ResourceIds.zipText)).setText("021");
        idle();
        // The rebuilt activity's search field still finds the zip code, which shows the search
        // stayed open across the turn.
        assertEquals(Arrays.asList("02139", "Cambridge, MA"), texts(landing.findViewById(ResourceIds.zipList)));
    }

    @Test
    public void theScreenTurnsWhileTheSpecimenFilterIsOpen() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home(Map.of("features", "BUGS_AND_DRUGS", "featureToggles", "/epoc/Android/ENABLE_BUGS_DRUGS"))
                .setup().get();
        write("bugsanddrugs/02139.json", "{\"location\":\"Cambridge, MA\",\"radius\":25,\"isolates\":["
                + "{\"specimen\":\"Blood\",\"organism\":\"E. coli\",\"count\":100,\"susceptible\":{\"Ampicillin\":40}}]}");
        BugsAndDrugsLandingActivity landing = Robolectric.buildActivity(BugsAndDrugsLandingActivity.class,
                HomeTestUser.tapTile(home, "epoc://bugsanddrugs")).setup().get();
        idle();
        landing.findViewById(ResourceIds.zipCodeLayout).performClick();
        idle();
        ((EditText) landing.findViewById(ResourceIds.zipText)).setText("021");
        idle();
        laidOut(landing.findViewById(ResourceIds.zipList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        landing.findViewById(ResourceIds.nextButton).performClick();
        idle();
        ActivityController<BugsAndDrugsDetailActivity> screen = Robolectric.buildActivity(BugsAndDrugsDetailActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup();
        idle();
        screen.get().findViewById(R.id.specimenTypeRemove).performClick();   // the specimen filter opens
        idle();

        screen.recreate();   // the device turns
        idle();
        BugsAndDrugsDetailActivity detail = screen.get();
        // After the turn the filter is back to All, listing the one E. coli record of 100.
        assertEquals(Arrays.asList("All", "E. coli", "100"), texts(detail.findViewById(R.id.organismListRV)));
        detail.findViewById(R.id.specimenTypeRemove).performClick();   // the filter opens again and picks
        idle();
        FilterBottomSheetFragment sheet = (FilterBottomSheetFragment) detail.getSupportFragmentManager()
                .findFragmentByTag("FilterBottomSheetFragment");
        RecyclerView specimens = sheet.requireView().findViewById(R.id.specimenFilterRV);
        // Blood is the only specimen in this data, with its 100 isolates.
        assertEquals(Arrays.asList("Blood (100)"), texts(specimens));
        laidOut(specimens).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(shown(detail).contains("Filter by: Blood"));
    }

    @Test
    public void aSearchErrorAfterTheZipSearchWasLeftShowsOneDialog() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home(Map.of("features", "BUGS_AND_DRUGS", "featureToggles", "/epoc/Android/ENABLE_BUGS_DRUGS"))
                .setup().get();
        // No antibiogram file is written in this test, so no zip code has data.
        BugsAndDrugsLandingActivity landing = Robolectric.buildActivity(BugsAndDrugsLandingActivity.class,
                HomeTestUser.tapTile(home, "epoc://bugsanddrugs")).setup().get();
        idle();
        landing.findViewById(ResourceIds.zipCodeLayout).performClick();   // the zip search, left with back
        idle();
        landing.onBackPressed();
        idle();
        // Counts the dialogs already shown, so the check below is that exactly one new dialog
        // appears, not one in total.
        int shown = ShadowDialog.getShownDialogs().size();
        landing.findViewById(ResourceIds.nextButton).performClick();   // no zip code picked: the server has no antibiogram
        idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Forty rounds of draining the main looper with a 20 ms sleep each, about 0.8 seconds. The
     * count is fixed, so it always waits the full time even when nothing is pending.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Measures with exact specs of 1080 by 1920 and lays out at that size, so the RecyclerView
     * binds the rows that fit on that screen.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The texts shown in the list's rows. */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        collect(laidOut(list), texts);
        return texts;
    }

    /** The texts the screen shows. */
    private static List<String> shown(android.app.Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Depth-first in child order. A view that is not VISIBLE is skipped along with its whole
     * subtree, and empty TextViews add nothing. EditText and Button extend TextView, so typed text
     * and button labels count as well.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }
}
