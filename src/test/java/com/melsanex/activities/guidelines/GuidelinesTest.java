package com.melsanex.activities.guidelines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.account.AccountJobsSupport;
import com.melsanex.activities.ClinicalGuidelinesActivity;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Clinical guidelines from the home's Guidelines tile: the guideline list page of the e-commerce host setting for the
 * signed-in user, and a guideline tapped on it opened in a screen of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidelinesTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    @Test
    public void theTileListsTheGuidelinesAndOneOpensInItsOwnScreen() throws Exception {
        Activity list = AccountJobsSupport.openTile("DRUGS,CLINICAL_GUIDELINES", "epoc://guidelines");
        assertEquals(ClinicalGuidelinesActivity.class, list.getClass());
        WebView page = list.findViewById(R.id.webview);
        String host = "https://" + Epoc.getInstance().getSettings().getEcomProxy();
        assertEquals(host + "/e/guidelines/list/view?cid=ListGuidelines&eid=" + Epoc.getAuthCredentials().getUserIdObj(),
                shadowOf(page).getLastLoadedUrl());

        String guideline = host + "/e/guidelines/gid/g-42?cid=g-42";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, guideline)); // tapped on the page
        Activity opened = AppStart.open(AppStart.nextStarted());
        assertEquals(ClinicalGuidelinesActivity.class, opened.getClass());
        assertEquals(guideline, shadowOf((WebView) opened.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
