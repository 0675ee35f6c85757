package com.melsanex.commercial;

import static com.melsanex.directory.DirectoryTestUser.followLinkFromHome;
import static com.melsanex.directory.DirectoryTestUser.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.commercial.activities.EssentialPointsActivity;
import com.melsanex.commercial.activities.EssentialPointsListActivity;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A link to the essential points (epoc://ep/list) lists the points of the essential-points content (as the first sync
 * downloads and stores it) that have not expired; a point opens its page, into which the point's own detail script is
 * injected once the page has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class EssentialPointsTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void aLinkListsTheEssentialPointsAndOneOpensWithItsContent() throws Exception {
        // the served content, which the first sync downloads and stores: the point, its detail script, and one expired
        services.write("content/ep/version", "1");
        services.write("content/ep/501.json", point("Managing hypertension", "4102444800000")); // expires in 2100
        services.write("content/ep/501/data/detail.json", "showDetail(\"<p>Lower the pressure</p>\");");
        services.write("content/ep/502.json", point("Expired point", "1577836800000")); // expired in 2020
        services.write("content/ep/502/data/detail.json", "showDetail(\"<p>Old</p>\");");
        Intent link = followLinkFromHome(SyncTestContent.firstStartHome(services), "epoc://ep/list");

        Activity list = AppStart.open(link);
        assertEquals(EssentialPointsListActivity.class, list.getClass());
        ViewGroup items = list.findViewById(R.id.groupItemsContainer);
        assertEquals(1, items.getChildCount()); // the expired one is not listed
        TextView title = items.getChildAt(0).findViewById(R.id.essential_points_title);
        assertEquals("Managing hypertension", title.getText().toString());
        items.getChildAt(0).performClick();
        Activity point = next(list);
        assertEquals(EssentialPointsActivity.class, point.getClass());
        WebView page = point.findViewById(R.id.ep_webview);
        assertEquals("file:///android_asset/ep_index.html", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/ep_index.html");
        assertEquals("javascript:showDetail(\"<p>Lower the pressure</p>\");", shadowOf(page).getLastLoadedUrl().trim());
    }

    private static String point(String title, String expiration) {
        return "{\"cid\":\"9\",\"rid\":\"1\",\"sid\":\"77\",\"info\":\"" + title + "\",\"major\":\"1\",\"minor\":\"0\","
                + "\"expiration\":\"" + expiration + "\",\"publishdt\":\"1767225600000\"}";
    }
}
