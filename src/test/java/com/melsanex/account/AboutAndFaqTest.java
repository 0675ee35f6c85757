package com.melsanex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BrowserViewActivity;
import com.melsanex.core.NavigationItem;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Help, about, privacy and FAQs: the About and Help tiles show the content's about text and abbreviations (which the
 * app's first sync stores) and the privacy policy page, and the account's FAQs open the support FAQ page.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndFaqTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    /**
     * The screen that the home's tile of the given URI opens after a new user's first start, whose first sync
     * downloads the served sc content file of the given name (an environment of files, each kept by its name).
     */
    private Activity tileAfterFirstSync(String uri, String name, String content) throws Exception {
        services.write("content/sc/version", "1");
        services.write("content/sc/" + name, "{\"uri\":\"sc/" + name + "\",\"content\":" + content + "}");
        return AppStart.open(HomeTestUser.tapTile(SyncTestContent.firstStartHome(services).setup().get(), uri));
    }

    /** The screen that the row of a help or about list opens, the row that of the page with the given path. */
    private static Activity openRow(Activity list, String path) throws Exception {
        row(list.getWindow().getDecorView(), path).performClick();
        return AppStart.open(AppStart.nextStarted());
    }

    private static View row(View view, String path) {
        if (view.getTag() instanceof NavigationItem && path.equals(((NavigationItem) view.getTag()).getPath())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), path);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theAboutTileShowsTheContentsAboutTextWithTheAppVersion() throws Exception {
        Activity about = openRow(tileAfterFirstSync("epoc://about", "aboutV2",
                "{\"text\":\"<p>%Application% %VER%, updated %LAST_UPDT%</p>\"}"), "about");

        WebView web = about.findViewById(R.id.webview);
        String shown = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(shown, shown.contains(Epoc.getVersionName() + ", updated "));
    }

    @Test
    public void theAboutListsPrivacyRowOpensThePrivacyPolicyPage() throws Exception {
        Activity privacy = openRow(AccountJobsSupport.openTile("DRUGS", "epoc://about"), "privacy_policy");

        assertEquals(BrowserViewActivity.class, privacy.getClass());
        assertEquals("https://www.medref.example/privacy", shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theHelpTileListsTheContentsAbbreviations() throws Exception {
        Activity abbreviations = openRow(tileAfterFirstSync("epoc://help", "abbreviations",
                "{\"rows\":[[\"BID\",\"twice a day\"],[\"PRN\",\"as needed\"]]}"), "abbreviations");

        ListView list = abbreviations.findViewById(R.id.help_abbreviations_list);
        assertEquals(2, list.getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("PRN", ((TextView) second.findViewById(R.id.help_abbreviations_abbr)).getText().toString());
        assertEquals("as needed", ((TextView) second.findViewById(R.id.help_abbreviations_text)).getText().toString());
    }

    @Test
    public void theAccountsFaqsOpenTheSupportFaqPage() throws Exception {
        Activity faqs = AccountJobsSupport.tap(AccountJobsSupport.accountScreen(), R.id.faq);
        Activity details = AccountJobsSupport.tap(faqs, R.id.faq_faq_tv);

        Intent page = AppStart.nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.company.example/support", String.valueOf(page.getData()));
        assertTrue(details.isFinishing());
    }
}
