package com.melsanex.commercial;

import static com.melsanex.directory.DirectoryTestUser.followLinkFromHome;
import static com.melsanex.directory.DirectoryTestUser.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.commercial.activities.EssentialPointsActivity;
import com.melsanex.commercial.activities.EssentialPointsListActivity;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * A link to the essential points (epoc://ep/list) lists the points of the essential-points content that are not yet
 * complete; a point opens its page, into which the point's own detail script is injected once the page has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class EssentialPointsTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    @Test
    public void aLinkListsTheEssentialPointsAndOneOpensWithItsContent() throws Exception {
        Intent link = followLinkFromHome("epoc://ep/list", Map.of());
        // the content, as the essential-points update stores it: the point, its status and its detail script
        SQLiteDatabase points = Epoc.getInstance().getEssentialPointsDAO().getSqlLiteDatabase();
        points.insertOrThrow("mdetails", null, row("mdetail_id", "501", "title", "Managing hypertension",
                "filepath", "501", "sid", "77", "create_dt", "2026-01-01", "publish_dt", "2026-01-01",
                "last_mod_dt", "2026-01-01"));
        points.insertOrThrow("mdetails_status", null, row("mdetail_id", "501", "isread", "0", "isinprogress", "0",
                "iscomplete", "0", "deleted", "0", "last_mod_dt", "2026-01-01"));
        points.insertOrThrow("mdetails", null, row("mdetail_id", "502", "title", "Completed point",
                "filepath", "502", "create_dt", "2026-01-01", "publish_dt", "2026-01-01", "last_mod_dt", "2026-01-01"));
        points.insertOrThrow("mdetails_status", null, row("mdetail_id", "502", "iscomplete", "1", "deleted", "0",
                "last_mod_dt", "2026-01-01"));
        File detail = new File(CommercialConstants.getMDetailPath() + "/501/data/detail.json");
        detail.getParentFile().mkdirs();
        Files.write(detail.toPath(), "showDetail(\"<p>Lower the pressure</p>\");".getBytes("UTF-8"));

        Activity list = AppStart.open(link);
        assertEquals(EssentialPointsListActivity.class, list.getClass());
        ViewGroup items = list.findViewById(R.id.groupItemsContainer);
        assertEquals(1, items.getChildCount()); // the completed one is not listed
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

    private static ContentValues row(String... columnsAndValues) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) row.put(columnsAndValues[i], columnsAndValues[i + 1]);
        return row;
    }
}
