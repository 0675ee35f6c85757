/*
 * Drives the drug interaction check end to end under Robolectric. Each test stores rx content on
 * the stub server and starts home through a first sync with the DRUGS and INTERACTION_CHECK
 * features. It then walks from the home tile to the check screen, the add-drug screen and the
 * results, and in one test on to the alternatives screen. Each screen is opened from the intent
 * the previous screen started, and add-drug's result is passed back by hand with receiveResult.
 * Lists are read by laying the window out at 1080 by 1920 and scrolling each position into view so
 * its row is bound.
 */
package com.melsanex.interactioncheck.jtbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.android.controller.ActivityController;

/**
 * From the home's Interaction Check tile: two drugs found by name and added, their interactions listed by severity,
 * one opened with its details and the drug's alternatives, and a drug removed from the check.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionCheckTest {

    /**
     * Each test writes its rx content to this rule through SyncTestContent and then hands the same
     * rule to firstStartHome.
     */
    @Rule
    public StubServerRule services = new StubServerRule();

    /**
     * Runs pending main-looper work first, so posted adapter updates reach the views, then
     * measures and lays out at a fixed 1080 by 1920; a RecyclerView binds no rows until it gets a
     * layout pass.
     */
    private static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The rows of a list on the screen (laid out as the screen shows it), each row's view. */
    private static List<View> rows(Activity screen, int list) {
        // Lays out the whole window, not only the list, so the list takes its size from the
        // screen's own layout.
        layOut(screen.getWindow().getDecorView());
        return rows(screen.findViewById(list));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not attached, so each position
     * is scrolled to and laid out before its view is taken; a list of three rows takes three
     * scroll-and-layout passes and returns three views in adapter order.
     */
    private static List<View> rows(RecyclerView recycler) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            layOut(recycler);
            rows.add(recycler.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types the name in the add-drug screen's search box and taps the drug in the results. */
    private static void add(Activity addDrug, String typed, String name) {
        ((EditText) addDrug.findViewById(R.id.add_drug_search_view)).setText(typed);
        for (View row : rows(addDrug, R.id.ic_add_drug_list_rv)) {
            // The results list can hold rows without a drug name view, and those are skipped; a
            // match needs the exact full name, not the typed prefix.
            if (row.findViewById(R.id.jtbd_ic_add_drug_item) != null && name.equals(text(row, R.id.jtbd_ic_add_drug_item))) {
                row.performClick();
                // idleFor also moves the looper clock on, so work delayed by up to 300 ms runs
                // before the next name is typed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // the screen clears the search box
                return;
            }
        }
        // Failing here stops the test at the drug the search did not show, instead of letting a
        // later assertion fail for an unclear reason.
        throw new AssertionError(name + " not found");
    }

    /** From home: opens the interaction check, adds each drug by its first three letters, and opens the results. */
    private static Activity checked(Activity home, String... drugs) throws Exception {
        // Used only by the later tests; the first test walks the same steps inline so it can
        // assert between them.
        JTBDInteractionCheckActivity check = (JTBDInteractionCheckActivity) AppStart.open(HomeTestUser.tapTile(home, "epoc://rx/interactions"));
        check.findViewById(R.id.searchCardTemplateLyt).performClick();
        Intent addIntent = shadowOf(check).getNextStartedActivityForResult().intent;
        Activity addDrug = AppStart.open(addIntent);
        // Each drug is searched by its lowercased first three letters, so Warfarin is typed as
        // war; a name shorter than three letters would make substring throw.
        for (String drug : drugs) add(addDrug, drug.substring(0, 3).toLowerCase(), drug);
        addDrug.findViewById(R.id.check_for_interactions_btn).performClick();
        // The add-drug screen's result is not delivered on its own, so it is handed to the check
        // screen as the reply to the intent that screen started for a result.
        shadowOf(check).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(addDrug).getResultIntent());
        check.findViewById(R.id.view_potential_interactions_btn).performClick();
        return AppStart.open(shadowOf(check).getNextStartedActivity());
    }

    /**
     * Aspirin has two interaction groups: group 8 lists Warfarin at level 2 and group 9 lists
     * Ibuprofen at level 1, with the two category names stored in that order. The test expects the
     * level 2 pair first, under the second name.
     */
    @Test
    public void twoDrugsAddedShowTheirInteractionsBySeverityWithAlternativesAndOneIsRemoved() throws Exception {
        // the rx content the first sync stores: drugs, their classes, keys, interactions, and the lookup the search reads
        SyncTestContent.write(services, "rx", "rx/drugs", "{\"rows\":{\"11\":[\"Aspirin\",\"R\",4,11,11,0],"
                + "\"15\":[\"Warfarin\",\"R\",3,15,15,0],\"16\":[\"Apixaban\",\"R\",3,16,16,0],\"17\":[\"Ibuprofen\",\"R\",4,17,17,0]}}");
        services.write("content/rx/version", "3");
        SyncTestContent.write(services, "rx", "list/drugsuperclasses", "{\"rows\":{\"1\":\"Hematologic\"}}");
        SyncTestContent.write(services, "rx", "list/drugsubclasses/1", "{\"rows\":{\"3\":[\"Anticoagulants\",[15,16]],"
                + "\"4\":[\"Salicylates\",[11,17]]}}");
        SyncTestContent.write(services, "rx", "rx/drugkeys", "{\"rows\":{\"A\":[],\"R\":[\"11\",\"15\",\"16\",\"17\"],\"O\":[]}}");
        SyncTestContent.write(services, "rx", "rx/interactioncategories", "{\"rows\":[\"Monitor/Modify Tx\",\"Avoid/Use Alternative\"]}");
        SyncTestContent.write(services, "rx", "interactions/groups/8", "[[\"Anticoagulants\",[15],2,\"Avoid combination: bleeding risk (additive)\"]]");
        SyncTestContent.write(services, "rx", "interactions/groups/9", "[[\"NSAIDs\",[17],1,\"Monitor: reduced cardioprotection (competition)\"]]");
        SyncTestContent.write(services, "rx", "interactions/drugs/11", "[8,9]");
        // Name and id pairs for the search; Apixaban is stored but never added, so it can appear
        // only as an alternative.
        SyncTestContent.writeLookup(services, "Aspirin", 11, "Warfarin", 15, "Apixaban", 16, "Ibuprofen", 17);
        // The home starts with both features named in its settings, and setup takes it through its
        // start-up lifecycle.
        ActivityController<? extends Activity> home = SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,INTERACTION_CHECK")).setup();

        Intent opened = HomeTestUser.tapTile(home.get(), "epoc://rx/interactions");
        JTBDInteractionCheckActivity check = (JTBDInteractionCheckActivity) AppStart.open(opened);
        assertEquals(View.GONE, check.findViewById(R.id.clear_all_drugs).getVisibility());   // no drug chosen yet
        check.findViewById(R.id.searchCardTemplateLyt).performClick();
        // The tap starts the add-drug screen for a result, and its intent is kept so the reply can
        // be paired with it later.
        Intent addIntent = shadowOf(check).getNextStartedActivityForResult().intent;
        Activity addDrug = AppStart.open(addIntent);
        add(addDrug, "war", "Warfarin");
        add(addDrug, "asp", "Aspirin");
        add(addDrug, "ibu", "Ibuprofen");
        addDrug.findViewById(R.id.check_for_interactions_btn).performClick();
        // Tapping the button finishes the add-drug screen with its result already set.
        assertTrue(addDrug.isFinishing());
        shadowOf(check).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(addDrug).getResultIntent());

        List<String> chosen = new ArrayList<>();
        for (View row : rows(check, R.id.interaction_check_card_list_rv)) chosen.add(text(row, R.id.jtbd_ic_drug_item));
        // The chosen list keeps the order in which the drugs were added.
        assertEquals(List.of("Warfarin", "Aspirin", "Ibuprofen"), chosen);
        assertEquals(View.VISIBLE, check.findViewById(R.id.clear_all_drugs).getVisibility());
        check.findViewById(R.id.view_potential_interactions_btn).performClick();
        Activity results = AppStart.open(shadowOf(check).getNextStartedActivity());

        // by severity: avoid before monitor
        List<View> cards = rows(results, R.id.layout_add_rv);
        assertEquals("Avoid/Use Alternative", text(cards.get(0), R.id.view_title));
        // Aspirin is named first on the card even though Warfarin was added first.
        assertEquals("Aspirin", text(cards.get(0), R.id.first_drug_title));
        assertEquals("Warfarin", text(cards.get(0), R.id.second_drug_title));
        // Ibuprofen's pair with Aspirin forms the second card.
        assertEquals("Monitor/Modify Tx", text(cards.get(1), R.id.view_title));
        cards.get(0).findViewById(R.id.show_details_and_alternative_btn).performClick();
        // The details list sits inside the card, so its rows are bound through the RecyclerView
        // form of rows.
        View detail = rows((RecyclerView) cards.get(0).findViewById(R.id.jtbd_result_details_rv)).get(0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.interaction_hide_lyt).getVisibility());
        // The expected effect is the part of the group's text after the colon and before the
        // parenthesis, with the trailing space kept.
        assertEquals("bleeding risk ", text(detail, R.id.effectText));

        // the second drug's alternatives: the other drugs of its class
        cards.get(0).findViewById(R.id.second_drug_alternative_lyt).performClick();
        // The alternatives screen is started for a result from the results screen, not from the
        // check screen.
        Activity alternatives = AppStart.open(shadowOf(results).getNextStartedActivityForResult().intent);
        StringBuilder listed = new StringBuilder();
        for (View row : rows(alternatives, R.id.jtbd_ic_alternatives_rv)) {
            // Rows without an item text are skipped, and each name ends with a semicolon so that a
            // name only counts when it matches whole.
            if (row.findViewById(R.id.jtbd_ic_item_text) != null) listed.append(text(row, R.id.jtbd_ic_item_text)).append(';');
        }
        // Warfarin's class holds ids 15 and 16, so both Apixaban and Warfarin must appear; other
        // rows may be listed too.
        assertTrue(listed.toString(), listed.indexOf("Apixaban;") >= 0 && listed.indexOf("Warfarin;") >= 0);

        // a drug removed from the check
        rows(check, R.id.interaction_check_card_list_rv).get(0).findViewById(R.id.jtbd_ic_drug_item_btn).performClick();
        chosen.clear();
        for (View row : rows(check, R.id.interaction_check_card_list_rv)) chosen.add(text(row, R.id.jtbd_ic_drug_item));
        assertEquals(List.of("Aspirin", "Ibuprofen"), chosen);
    }

    /**
     * Both of Aspirin's groups list Warfarin at the same level, so this one pair has two
     * interactions.
     */
    @Test
    public void twoInteractionsOfOneDrugPairShowInOneCard() throws Exception {
        SyncTestContent.write(services, "rx", "rx/drugs", "{\"rows\":{\"11\":[\"Aspirin\",\"R\",4,11,11,0],"
                + "\"15\":[\"Warfarin\",\"R\",3,15,15,0]}}");
        services.write("content/rx/version", "3");
        SyncTestContent.write(services, "rx", "list/drugsuperclasses", "{\"rows\":{\"1\":\"Hematologic\"}}");
        SyncTestContent.write(services, "rx", "list/drugsubclasses/1", "{\"rows\":{\"3\":[\"Anticoagulants\",[15]],\"4\":[\"Salicylates\",[11]]}}");
        SyncTestContent.write(services, "rx", "rx/drugkeys", "{\"rows\":{\"A\":[],\"R\":[\"11\",\"15\"],\"O\":[]}}");
        SyncTestContent.write(services, "rx", "rx/interactioncategories", "{\"rows\":[\"Monitor/Modify Tx\",\"Avoid/Use Alternative\"]}");
        SyncTestContent.write(services, "rx", "interactions/groups/8", "[[\"Anticoagulants\",[15],2,\"Avoid combination: bleeding risk (additive)\"]]");
        SyncTestContent.write(services, "rx", "interactions/groups/9", "[[\"Coumarins\",[15],2,\"Avoid combination: raised INR (protein binding)\"]]");
        SyncTestContent.write(services, "rx", "interactions/drugs/11", "[8,9]");
        SyncTestContent.writeLookup(services, "Aspirin", 11, "Warfarin", 15);
        ActivityController<? extends Activity> home = SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,INTERACTION_CHECK")).setup();

        Activity results = checked(home.get(), "Warfarin", "Aspirin");

        List<View> cards = rows(results, R.id.layout_add_rv);
        assertEquals(1, cards.size());   // one card for the pair, holding both interactions
        assertEquals("Aspirin", text(cards.get(0), R.id.first_drug_title));
        assertEquals("Warfarin", text(cards.get(0), R.id.second_drug_title));
        cards.get(0).findViewById(R.id.show_details_and_alternative_btn).performClick();
        // Opening the details shows one row per interaction of the pair, two here.
        assertEquals(2, rows((RecyclerView) cards.get(0).findViewById(R.id.jtbd_result_details_rv)).size());
    }

    /**
     * Warfarin's group 8 is at level 3, which the test expects under the third category name,
     * while every other pair is at level 1.
     */
    @Test
    public void aCardScrolledAwayFromTheContraindicatedPairShowsTheNextCategorysPlainHeader() throws Exception {
        // aspirin contraindicated with warfarin and to be monitored with ten more drugs: more cards than the screen holds
        String[] others = {"Bisoprolol", "Captopril", "Digoxin", "Enalapril", "Furosemide", "Lisinopril", "Metoprolol",
                "Nifedipine", "Ramipril", "Verapamil"};
        StringBuilder drugs = new StringBuilder("{\"rows\":{\"11\":[\"Aspirin\",\"R\",4,11,11,0],\"15\":[\"Warfarin\",\"R\",3,15,15,0]");
        StringBuilder ids = new StringBuilder("\"11\",\"15\"");
        StringBuilder classIds = new StringBuilder("15");
        // The JSON pieces start with Aspirin and Warfarin and grow by one entry per other drug;
        // groups opens a list that is closed with ] when it is written.
        StringBuilder groups = new StringBuilder("[8");
        List<Object> lookup = new ArrayList<>(List.of("Aspirin", 11, "Warfarin", 15));
        for (int i = 0; i < others.length; i++) {
            // For i = 0, Bisoprolol gets id 20 and group 100; the last drug, Verapamil, gets id 29
            // and group 109.
            int id = 20 + i;
            drugs.append(",\"").append(id).append("\":[\"").append(others[i]).append("\",\"R\",3,").append(id).append(',').append(id).append(",0]");
            ids.append(",\"").append(id).append('"');
            classIds.append(',').append(id);
            groups.append(',').append(100 + i);
            // Each group names a single drug, so Aspirin gets one Monitor pair per other drug.
            SyncTestContent.write(services, "rx", "interactions/groups/" + (100 + i), "[[\"" + others[i] + "\",[" + id + "],1,"
                    + "\"Monitor: reduced effect (competition)\"]]");
            lookup.add(others[i]);
            lookup.add(id);
        }
        SyncTestContent.write(services, "rx", "rx/drugs", drugs + "}}");
        services.write("content/rx/version", "3");
        SyncTestContent.write(services, "rx", "list/drugsuperclasses", "{\"rows\":{\"1\":\"Cardiovascular\"}}");
        // All ten others share Warfarin's class, so the class list reads 15,20,...,29.
        SyncTestContent.write(services, "rx", "list/drugsubclasses/1", "{\"rows\":{\"3\":[\"Cardiac\",[" + classIds + "]],"
                + "\"4\":[\"Salicylates\",[11]]}}");
        SyncTestContent.write(services, "rx", "rx/drugkeys", "{\"rows\":{\"A\":[],\"R\":[" + ids + "],\"O\":[]}}");
        SyncTestContent.write(services, "rx", "rx/interactioncategories",
                "{\"rows\":[\"Monitor/Modify Tx\",\"Avoid/Use Alternative\",\"Contraindicated\"]}");
        SyncTestContent.write(services, "rx", "interactions/groups/8", "[[\"Anticoagulants\",[15],3,\"Avoid combination: bleeding risk (additive)\"]]");
        // Aspirin's groups are written as [8,100,...,109].
        SyncTestContent.write(services, "rx", "interactions/drugs/11", groups + "]");
        SyncTestContent.writeLookup(services, lookup.toArray());
        ActivityController<? extends Activity> home = SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,INTERACTION_CHECK")).setup();

        List<String> chosen = new ArrayList<>(List.of("Aspirin", "Warfarin"));
        chosen.addAll(List.of(others));
        Activity results = checked(home.get(), chosen.toArray(new String[0]));

        // the user scrolls down the cards: only the contraindicated pair's card has the error header
        layOut(results.getWindow().getDecorView());
        RecyclerView cards = results.findViewById(R.id.layout_add_rv);
        // One card per drug paired with Aspirin: ten Monitor pairs plus the Warfarin pair make
        // eleven.
        assertEquals(others.length + 1, cards.getAdapter().getItemCount());
        View contraindicated = null;
        boolean reused = false;
        // Scrolling one position at a time lets the RecyclerView recycle cards that leave the
        // screen, so the view first bound for the contraindicated pair can come back for a later
        // one.
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            cards.scrollToPosition(i);
            layOut(cards);
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            String category = text(card, R.id.view_title);
            if (i == 0) {
                assertEquals("Contraindicated", category);
                // Only the contraindicated header has a background; every later header must have
                // none, including one on a reused view, so a recycled card must not keep it.
                assertTrue(card.findViewById(R.id.view_title).getBackground() != null);
                contraindicated = card;
            } else {
                assertEquals("Monitor/Modify Tx", category);
                assertEquals(null, card.findViewById(R.id.view_title).getBackground());
                // The identity compare records whether the first card's view was bound again for a
                // later pair.
                reused |= card == contraindicated;
            }
        }
        // The test fails if no card view came back, because without reuse the recycled header
        // would not be exercised.
        assertTrue("the contraindicated card was shown again for another pair", reused);
    }
}
