/*
 * Two Robolectric tests of the search banner screens. Each builds its activity from an Intent
 * whose extras carry the input, then reads the views. One checks that the click URL is loaded in
 * the web view and shown as the title. The other checks that each tab bar button becomes one tab.
 */
package com.melsanex.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import com.melsanex.R;
import com.melsanex.activities.search.SearchBannerAdvData;
import com.melsanex.activities.search.SearchBannerAnalyticsData;
import com.melsanex.activities.search.SearchBannerInformationWebViewActivity;
import com.melsanex.activities.search.SearchBannerWebViewActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SearchBannerTest {

    @Test
    public void aBannerClickUrlOpensInTheInAppBrowserWithItAsTitle() {
        // The address is never fetched. Robolectric's WebView only records the URL it was asked to
        // load, and the first assertion reads that record.
        String url = "http://127.0.0.1:1/banner/landing.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBannerWebViewActivity.class)
                .putExtra("CLICK_URL", url);
        SearchBannerWebViewActivity screen =
                Robolectric.buildActivity(SearchBannerWebViewActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.searchbanner_webView);
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
        // getTitle returns a CharSequence, so it is turned into a String before it is compared
        // with the URL.
        assertEquals(url, screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theBannerInformationPageShowsOneTabPerBannerButton() {
        SearchBannerAdvData banner = new SearchBannerAdvData(new SearchBannerAdvData.Data(Arrays.asList(
                new SearchBannerAdvData.TabBarButton("false", "Prescribing Information", "http://127.0.0.1:1/pi.html"),
                new SearchBannerAdvData.TabBarButton("false", "Safety Information", "http://127.0.0.1:1/isi.html")),
                "", "", "", "", "", "", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBannerInformationWebViewActivity.class)
                .putExtra("SEARCH_ADVERTISMENT_DATA", banner)
                .putExtra("SEARCH_ANALYTICS_DATA", new SearchBannerAnalyticsData("1", "2", "k", "e", "1/2", ""));
        SearchBannerInformationWebViewActivity screen =
                Robolectric.buildActivity(SearchBannerInformationWebViewActivity.class, intent).setup().get();
        TabLayout tabs = screen.findViewById(R.id.searchPiIsiTabLayout);
        assertEquals(2, tabs.getTabCount());
        // The tabs keep the order of the button list, so index 1 is the second button, titled
        // Safety Information.
        assertEquals("Safety Information", tabs.getTabAt(1).getText().toString());
    }
}
