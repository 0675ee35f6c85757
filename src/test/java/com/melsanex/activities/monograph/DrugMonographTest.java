package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.melsanex.R;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.activities.monograph.error.MonographLoadErrorActivity;
import com.melsanex.auth.models.BetaPermission;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A drug's monograph opened from a link shows the sections of its monograph in the content database, or the load error screen. */
@RunWith(RobolectricTestRunner.class)
public class DrugMonographTest {

    /** The screen a link opens: the intent the app's navigation starts, then the screen built from it. */
    static MonographActivity openLink(String url) throws Exception {
        FavoriteMonographsActivity host = Robolectric.setupActivity(FavoriteMonographsActivity.class);
        host.openScreen(url, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RxMonographActivity.class.getName(), started.getComponent().getClassName());
        MonographActivity monograph = Robolectric.buildActivity(RxMonographActivity.class, started).setup().get();
        for (int i = 0; i < 200 && monograph.bridge.getModel() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return monograph;
    }

    /**
     * The page the monograph screen of the intent shows once its content is loaded and the page's script reports that
     * it has loaded: the URL it last loaded.
     */
    static String monographPage(Intent opened) throws InterruptedException {
        MonographActivity monograph = Robolectric.buildActivity(MonographActivity.class, opened).setup().get();
        for (int i = 0; i < 200 && monograph.bridge.getModel() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        WebView page = (WebView) ((FrameLayout) monograph.findViewById(R.id.webview_container)).getChildAt(0);
        monograph.bridge.viewLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    @Rule
    public StubServerRule services = new StubServerRule();

    /**
     * The rx content the first sync brings: the drugs given as id, name ... (prescription drugs of class 5) in the drug
     * table and its keys, and the class list (the list version is kept only when lists came).
     */
    static void drugs(StubServerRule services, Object... drugs) throws Exception {
        StringBuilder rows = new StringBuilder();
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i + 1 < drugs.length; i += 2) {
            Object id = drugs[i];
            rows.append(i > 0 ? "," : "").append("\"").append(id).append("\":[\"").append(drugs[i + 1]).append("\",\"R\",5,")
                    .append(id).append(',').append(id).append(",0]");
            keys.append(i > 0 ? "," : "").append("\"").append(id).append('"');
        }
        services.write("content/rx/version", "3");
        SyncTestContent.write(services, "rx", "rx/drugs", "{\"rows\":{" + rows + "}}");
        SyncTestContent.write(services, "rx", "rx/drugkeys", "{\"rows\":{\"A\":[],\"R\":[" + keys + "],\"O\":[]}}");
        SyncTestContent.write(services, "rx", "list/drugsuperclasses", "{\"rows\":{\"1\":\"Analgesics\"}}");
    }

    /** A drug's monograph in the rx content: its views, given as title, content ... */
    static void monograph(StubServerRule services, int id, String... views) throws Exception {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i + 1 < views.length; i += 2) {
            json.append(i > 0 ? "," : "").append("{\"title\":\"").append(views[i]).append("\",\"content\":\"").append(views[i + 1]).append("\"}");
        }
        SyncTestContent.write(services, "rx", "monograph/" + id, "{\"pillIDs\":[],\"views\":[" + json + "]}");
    }

    @Test
    public void aDrugMonographShowsItsSections() throws Exception {
        drugs(services, 11, "Aspirin");
        monograph(services, 11, "Adult Dosing", "325 mg every 4 hours", "Adverse Reactions", "tinnitus",
                "Peds Dosing", "10 mg/kg every 4 hours");
        SyncTestContent.firstStartHome(services).setup();
        MonographActivity monograph = openLink("epoc://rx/monograph/11");

        WebView page = (WebView) ((FrameLayout) monograph.findViewById(R.id.webview_container)).getChildAt(0);
        monograph.bridge.viewLoaded();   // the page's script reports that it has loaded
        shadowOf(Looper.getMainLooper()).idle();
        String shown = shadowOf(page).getLastLoadedUrl();
        assertTrue(shown, shown.contains("'Aspirin'") && shown.contains("Adult Dosing") && shown.contains("Adverse Reactions"));
        // a section opened on the page: its script asks the bridge for the section's content
        assertTrue(monograph.bridge.getDelayedLoadContent("content_adult").contains("325 mg every 4 hours"));
        assertTrue(monograph.bridge.getDelayedLoadContent("content_adverse").contains("tinnitus"));
        // a weight dose outside a definition list is shown as it came
        String peds = monograph.bridge.getDelayedLoadContent("content_ped");
        assertTrue(peds, peds.contains("10 mg/kg every 4 hours"));
    }

    @Test
    public void aWeightDoseAfterALinkToAnotherDrugGetsItsDosingCalculatorLinkAndValuesEndingAtATagKeepIt() throws Exception {
        drugs(services, 11, "Aspirin", 12, "Ibuprofen");
        monograph(services, 11, "Adult Dosing", "<h3>Pain</h3><dl><dt>Fever</dt><dd>10 mg/kg daily</dd>"
                + "<dd>IV: 5 mg/kg; see <a href='epoc://rx/monograph/12'>Ibuprofen</a>; PO: 10 mg/kg;</dd>"
                + "<dt>Renal [CrCl under 30</dt><dd>Max: 20 mg/kg</dd></dl>");
        SyncTestContent.firstStartHome(services).setup();
        MonographActivity monograph = openLink("epoc://rx/monograph/11");

        String shown = monograph.bridge.getDelayedLoadContent("content_adult");
        assertTrue(shown, shown.contains("Ibuprofen</a>; PO:<a href=\"epoc://calc/DOSING"));
        assertTrue(shown, shown.contains(" 20 mg/kg</a></dd></dl>"));   // a dose ending at its </dd>
        assertTrue(shown, shown.contains("Renal [CrCl under 30</dt><dd>"));   // a bracket left open before its </dt>
    }

    @Test
    public void anAlternativeWhoseLinkFollowsItsTextIsListedAndSafetyListsKeepTheirEndsWhenPregnancyAndLactationHaveTheirOwnSection() throws Exception {
        drugs(services, 11, "Aspirin", 12, "Ibuprofen");
        monograph(services, 11, "Alternatives", "<dl><dt>NSAIDs</dt><dd>See <a href=\\\"epoc://rx/monograph/12\\\">Ibuprofen</a></dd></dl>",
                "Safety/Monitoring", "<dl><dt>Monitoring</dt><dd>LFTs</dd></dl><dl><dt>Pregnancy</dt><dd>C</dd></dl>");
        SyncTestContent.firstStartHome(services, Map.of("featureToggles", BetaPermission.PregnancyLactation.getPermission())).setup();
        MonographActivity monograph = openLink("epoc://rx/monograph/11");

        String shown = monograph.bridge.getDelayedLoadContent("content_alts");
        assertTrue(shown, shown.contains("<td>See <a href=\"epoc://rx/monograph/12\">Ibuprofen</a></td>"));
        shown = monograph.bridge.getDelayedLoadContent("content_safety");
        assertTrue(shown, shown.contains("<dd>LFTs</dd></dl></div>") && !shown.contains("Pregnancy"));
    }

    @Test
    public void aDrugMonographShowsItsInteractionsWithTheDrugsTheyConcern() throws Exception {
        drugs(services, 11, "Aspirin", 15, "Warfarin");
        monograph(services, 11, "Adult Dosing", "325 mg", "Adverse Reactions", "tinnitus");
        monograph(services, 15, "Adult Dosing", "5 mg");
        SyncTestContent.write(services, "rx", "rx/interactioncategories", "{\"rows\":[\"Avoid combination\"]}");
        SyncTestContent.write(services, "rx", "interactions/groups/7", "[[\"Anticoagulants\",[15],1,\"Bleeding: risk increased\"],"
                + "[\"Antiplatelets\",[15],1,\"Monitor for bruising\"]]");
        SyncTestContent.write(services, "rx", "interactions/drugs/11", "[7]");
        SyncTestContent.firstStartHome(services).setup();
        MonographActivity monograph = openLink("epoc://rx/monograph/11");
        WebView page = (WebView) ((FrameLayout) monograph.findViewById(R.id.webview_container)).getChildAt(0);
        monograph.bridge.viewLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("Drug Interactions"));

        monograph.bridge.getDelayedLoadContent("content_interaction");   // the section opened on the page
        String shown = interactionsShown(page);
        assertTrue(shown, shown.contains("Avoid combination") && shown.contains("Anticoagulants")
                && shown.contains("Bleeding:") && shown.contains("Warfarin") && shown.contains("Monitor for bruising"));

        monograph.bridge.viewLoaded();   // the page loaded again is given the monograph again
        shadowOf(Looper.getMainLooper()).idle();
        monograph.bridge.getDelayedLoadContent("content_interaction");   // and the section opened again
        assertEquals(shown, interactionsShown(page));
    }

    /** The interactions the page was last given, once they come. */
    private static String interactionsShown(WebView page) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 200 && !shown.endsWith("','content_interaction');"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown = String.valueOf(shadowOf(page).getLastLoadedUrl());
        }
        return shown;
    }

    @Test
    public void aMonographMissingFromTheContentOpensTheLoadErrorScreen() throws Exception {
        drugs(services, 14, "Naproxen");   // listed, its monograph not yet arrived
        SyncTestContent.firstStartHome(services).setup();
        openLink("epoc://rx/monograph/14");
        assertEquals(MonographLoadErrorActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
