package com.melsanex.activities.guidelines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.ClinicalGuidelinesActivity;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Clinical guidelines from the home's Guidelines tile, for a new user entitled to them: the guideline list page of the
 * e-commerce host for the signed-in user, and a guideline tapped on it opened in a screen of its own. Robolectric's
 * WebView loads nothing, so the pages the screens' WebViews were given are fetched (over plain HTTP, which the stand-in
 * speaks) and read in HtmlUnit.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidelinesTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void theTileListsTheServedGuidelinesAndOneOpensInItsOwnScreen() throws Exception {
        services.write("guidelines/g-42.html", "<html><head><title>Hypertension in Adults</title>"
                + "<meta name=\"GuidelinesId\" content=\"g-42\"></head><body><p>Treat to below 130/80 mmHg.</p></body></html>");
        services.write("guidelines/g-7.html", "<html><head><title>Asthma</title></head><body><p>Step up therapy.</p></body></html>");
        Activity home = SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,CLINICAL_GUIDELINES")).setup().get();
        Activity list = AppStart.open(HomeTestUser.tapTile(home, "epoc://guidelines"));
        assertEquals(ClinicalGuidelinesActivity.class, list.getClass());
        WebView page = list.findViewById(R.id.webview);
        String listUrl = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://127.0.0.1:" + HomeTestUser.stub.port() + "/e/guidelines/list/view?cid=ListGuidelines&eid="
                + Epoc.getAuthCredentials().getUserIdObj(), listUrl);

        try (WebClient browser = new WebClient()) {
            HtmlPage shown = read(browser, listUrl);
            List<String> titles = new ArrayList<>();
            for (HtmlAnchor a : shown.getAnchors()) titles.add(a.getTextContent());
            assertEquals(List.of("Asthma", "Hypertension in Adults"), titles);

            // tapped on the page: the link as the WebView resolves it against the page
            String guideline = new URL(new URL(listUrl), shown.getAnchorByText("Hypertension in Adults").getHrefAttribute()).toString();
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, guideline));
            Activity opened = AppStart.open(AppStart.nextStarted());
            assertEquals(ClinicalGuidelinesActivity.class, opened.getClass());
            String loaded = shadowOf((WebView) opened.findViewById(R.id.webview)).getLastLoadedUrl();
            assertEquals(guideline, loaded);
            assertTrue(read(browser, loaded).asNormalizedText().contains("Treat to below 130/80 mmHg."));
        }
    }

    /** The page of the URL as the stand-in serves it (over plain HTTP), opened in HtmlUnit from a copy, as the calculator tests open theirs. */
    private static HtmlPage read(WebClient browser, String url) throws Exception {
        File copy = File.createTempFile("guidelines", ".html");
        try (InputStream served = new URL(url.replaceFirst("^https:", "http:")).openStream()) {
            Files.copy(served, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return browser.getPage(copy.toURI().toURL());
        } finally {
            copy.delete();
        }
    }
}
