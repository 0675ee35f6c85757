/*
 * Writes two drugs of one subclass with their monographs, lets a new user's first start sync them,
 * opens the first drug's monograph, follows the alternatives link its page was given and checks
 * the alternatives screen that link starts. The two static helpers are shared with other tests of
 * the package; salicylates must run before openAlternatives, since the monograph screen only reads
 * what the first start synced.
 */
package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.activities.AlternativesActivity;
import com.melsanex.core.NavigationItem;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The formulary link of a drug's monograph opens its alternatives: the drugs of its subclass, under the subclass. */
@RunWith(RobolectricTestRunner.class)
public class AlternativesTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void theMonographsFormularyLinkListsTheDrugsOfItsSubclass() throws Exception {
        salicylates(services);
        AlternativesActivity alternatives = openAlternatives();
        assertEquals("Aspirin", ((TextView) alternatives.findViewById(R.id.alternative_drugName)).getText().toString());
        // A new user's first start leaves no formulary chosen, so the screen shows this text.
        assertEquals("No Formulary Selected", ((TextView) alternatives.findViewById(R.id.alternative_formularyName)).getText().toString());
        ExpandableListAdapter list = ((ExpandableListView) alternatives.findViewById(R.id.expandableListView)).getExpandableListAdapter();
        // One group, because the subclass list written below has the single row 5.
        assertEquals(1, list.getGroupCount());
        assertEquals("Salicylates", ((NavigationItem) list.getGroup(0)).getTitle());
        // Its two children are the ids 11 and 12 of that row.
        assertEquals(2, list.getChildrenCount(0));
        assertEquals("Aspirin", ((NavigationItem) list.getChild(0, 0)).getTitle());
        assertEquals("Salsalate", ((NavigationItem) list.getChild(0, 1)).getTitle());
    }

    /** Aspirin (11) and Salsalate (12) of the subclass Salicylates in the content, and a new user's first start; the stand-in. */
    static StubServer salicylates(StubServerRule services) throws Exception {
        DrugMonographTest.drugs(services, 11, "Aspirin", 12, "Salsalate");
        // Aspirin's monograph must be present, or opening its link starts the load error screen.
        DrugMonographTest.monograph(services, 11, "Adult Dosing", "325 mg");
        DrugMonographTest.monograph(services, 12, "Adult Dosing", "750 mg");
        // the subclass of the rx list: its drugs by key
        SyncTestContent.write(services, "rx", "list/drugsubclasses/1", "{\"rows\":{\"5\":[\"Salicylates\",[11,12]]}}");
        // The first start runs after every write, so its sync brings all of them.
        SyncTestContent.firstStartHome(services).setup();
        return HomeTestUser.stub;
    }

    /** Aspirin's monograph opened and its formulary link tapped: the alternatives screen the link opens. */
    static AlternativesActivity openAlternatives() throws Exception {
        MonographActivity monograph = DrugMonographTest.openLink("epoc://rx/monograph/11");
        WebView page = (WebView) ((FrameLayout) monograph.findViewById(R.id.webview_container)).getChildAt(0);
        // viewLoaded plays the page's script reporting it loaded; the idle then runs what the
        // screen posts, so the page's last URL carries the monograph with its alternatives link.
        monograph.bridge.viewLoaded();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("epoc://rx/alternatives/11"));
        // The client handles the link by starting a screen, whose intent is read next.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "epoc://rx/alternatives/11");   // the link tapped
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlternativesActivity.class.getName(), started.getComponent().getClassName());
        // Built from that intent, so the screen gets the link with drug 11.
        return Robolectric.buildActivity(AlternativesActivity.class, started).setup().get();
    }
}
