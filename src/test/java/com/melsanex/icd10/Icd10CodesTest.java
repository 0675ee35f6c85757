package com.melsanex.icd10;

import static com.melsanex.directory.DirectoryTestUser.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.activities.ICDActivity;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.icd10.view.ICD10LandingActivity;
import com.melsanex.core.NavigationItem;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.sync.SyncTestContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.Map;

/**
 * The ICD-10 tile opens the chapters; a chapter, then its block, then a code are opened from the lists, each page
 * fetched from the ICD-10 service for the signed-in user; the code's page shows its title, code, billable label and
 * the notes of the code and its chapter. The chapters' search bar finds a code through the search service and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class Icd10CodesTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    @Test
    public void theTileBrowsesAChapterAndItsBlockToACodeWithItsNotesAndASearchFindsTheCode() throws Exception {
        // a subscriber (the search opens codes for paid users; free users are offered the upgrade)
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home(Map.of("features", "ICD10", "serviceTier", "plus"))
                .setup().get();
        writeCodes();
        ICDActivity landing = open(ICDActivity.class, HomeTestUser.tapTile(home, "epoc://icd10"));
        ICDActivity page = landing;
        ListView chapters = page.findViewById(R.id.group_list);
        assertEquals(Icd10Helper.INSTANCE.getChapterRanges().length, chapters.getAdapter().getCount());
        assertEquals("1. Infectious & Parasitic Diseases", ((NavigationItem) chapters.getAdapter().getItem(0)).getExtra());

        page = tap(page, 0);   // the chapter: its blocks
        assertEquals("Certain infectious and parasitic diseases", text(page, R.id.icd10_description_label));
        page = tap(page, 0);   // the block: its codes
        assertEquals("Intestinal infectious diseases", text(page, R.id.icd10_description_label));
        page = tap(page, 0);   // the code
        assertEquals("epoc://icd10/monograph/A00", page.getIntent().getDataString());
        assertEquals("Cholera", text(page, R.id.icd10_description_label));
        assertEquals("A00", text(page, R.id.icd10_code_label));
        assertEquals("Billable", text(page, R.id.icd10_billable_label));
        String notes = ((ListView) page.findViewById(R.id.icd10_notes)).getAdapter().getItem(0).toString();
        assertTrue(notes, notes.contains("cholera due to Vibrio") && notes.contains("influenza"));

        // the search bar of the chapters: the search service's ICD-10 result opens the code
        write("search/docs.json", "[{\"id\":\"1\",\"title\":\"A00: Cholera\",\"type\":\"icd10\",\"code\":\"A00\",\"facet\":\"icd10\"}]");
        landing.findViewById(R.id.searchView).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        EditText box = search.findViewById(R.id.search_edit);
        RecyclerView results = search.findViewById(R.id.search_fragment_rv);
        box.setText("cholera");
        // Enter once the word's suggestions show, as a user sees them: a suggestion answer that came after the search's would replace its results
        assertTrue("no suggestions", SyncTestContent.waitFor(() -> withText(laidOut(results), "Search for \"cholera\"") != null));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        View[] shown = new View[1];   // the row as it was seen: a later layout pass may rebind the list's rows
        assertTrue("no result", SyncTestContent.waitFor(() -> (shown[0] = withText(laidOut(results), "Cholera A00")) != null));
        View result = shown[0];
        while (!result.hasOnClickListeners()) result = (View) result.getParent();   // the result's row
        result.performClick();
        page = open(ICDActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("epoc://icd10/monograph/A00", page.getIntent().getDataString());
        assertEquals("Cholera", text(page, R.id.icd10_description_label));
    }

    @Test
    public void aCodesMenuOpenedTwiceOffersOneFavouritesItem() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home(Map.of("features", "ICD10")).setup().get();
        writeCodes();
        ICDActivity code = tap(tap(tap(open(ICDActivity.class, HomeTestUser.tapTile(home, "epoc://icd10")), 0), 0), 0);
        assertEquals("Cholera", text(code, R.id.icd10_description_label));

        Menu menu = new RoboMenu(code);
        code.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        code.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        code.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);   // the menu opened again
        int favourites = 0;
        for (int i = 0; i < menu.size(); i++) {
            if (code.getString(R.string.addToFavorites).equals(String.valueOf(menu.getItem(i).getTitle()))) favourites++;
        }
        assertEquals(1, favourites);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void withTheNewIcd10TheTileOpensTheLandingScreenThatBrowsesToTheCode() throws Exception {
        // a user given the new ICD-10 screen (beta permission of the account)
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home(Map.of("features", "ICD10", "featureToggles", "/epoc/Android/REBRAND_ICD10")).setup().get();
        writeCodes();
        ICD10LandingActivity landing = open(ICD10LandingActivity.class, HomeTestUser.tapTile(home, "epoc://icd10"));
        assertEquals(Icd10Helper.INSTANCE.getChapterRanges().length, rows(landing).getAdapter().getItemCount());

        landing = tap(landing, 0);   // the chapter: its blocks
        assertEquals("Certain infectious and parasitic diseases", text(landing, R.id.categoryTitle));
        assertEquals(landing.getString(R.string.icd_non_billable), text(landing, R.id.labelBillable));
        landing = tap(landing, 0);   // the block: its codes
        assertEquals("A00-A09", text(landing, R.id.categoryCode));
        landing = tap(landing, 0);   // the code: its notes and those of its chapter
        assertEquals("Cholera", text(landing, R.id.categoryTitle));
        assertEquals("A00", text(landing, R.id.categoryCode));
        assertEquals(landing.getString(R.string.icd_billable), text(landing, R.id.labelBillable));
        StringBuilder notes = new StringBuilder();
        RecyclerView rows = rows(landing);
        for (int i = 0; i < rows.getChildCount(); i++) if (rows.getChildAt(i) instanceof TextView) notes.append(((TextView) rows.getChildAt(i)).getText()).append('\n');
        assertTrue(notes.toString(), notes.indexOf("cholera due to Vibrio") >= 0 && notes.indexOf("influenza") >= 0);
    }

    /** The codes of the ICD-10 service: a chapter, its block and a code, with notes. */
    private static void writeCodes() throws Exception {
        write("icd10/codes.tsv", "A00-B99\t\tCertain infectious and parasitic diseases\t0\texcludes1Note=influenza (J09-J18)\n"
                + "A00-A09\tA00-B99\tIntestinal infectious diseases\t0\n"
                + "A00\tA00-A09\tCholera\t1\tincludesNote=cholera due to Vibrio\n");
    }

    private static RecyclerView rows(ICD10LandingActivity landing) {
        return laidOut(landing.findViewById(R.id.recyclerView));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Taps a row of the landing screen's list; the screen it opens, once its answer has come. */
    private static ICD10LandingActivity tap(ICD10LandingActivity landing, int row) throws Exception {
        rows(landing).findViewHolderForAdapterPosition(row).itemView.performClick();
        return open(ICD10LandingActivity.class, shadowOf(landing).getNextStartedActivity());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T page = Robolectric.buildActivity(screen, intent).setup().get();
        for (int i = 0; i < 200 && (isShown(page, R.id.progress) || isShown(page, R.id.progressAnimation)); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static boolean isShown(Activity page, int id) {
        return page.findViewById(id) != null && page.findViewById(id).isShown();
    }

    /** Taps a row of the page's list; the page it opens, once its answer has come. */
    private static ICDActivity tap(ICDActivity page, int row) throws Exception {
        ((ListView) page.findViewById(R.id.group_list)).performItemClick(null, row, row);
        return open(ICDActivity.class, shadowOf(page).getNextStartedActivity());
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
