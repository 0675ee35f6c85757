package com.melsanex.activities.cme;

import static com.melsanex.directory.DirectoryTestUser.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.auth.models.BetaPermission;
import com.melsanex.directory.DirectoryTestUser;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * CME from the home's CME tile (a user of the CME feed beta): the course feed from the catalog service, its current
 * courses, and a course opened at the launch service's address for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CmeTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    @Test
    public void theFeedShowsTheCurrentCoursesAndOpensOne() throws Exception {
        // a user of the CME feed beta, whose catalog the stand-in serves
        Activity home = HomeTestUser.home(Map.of("features", "DRUGS,CME", "featureToggles", BetaPermission.CmeFeed.getPermission())).setup().get();
        write("cme/appInbox.json", "{\"userId\":\"7\",\"sections\":["
                + "{\"type\":\"recommended\",\"title\":\"For you\",\"activities\":[{\"accessCode\":\"A1\",\"title\":\"Sepsis\"},"
                + "{\"accessCode\":\"A2\",\"title\":\"Old\",\"expirationDate\":\"2001-01-01\"}]},"
                + "{\"type\":\"expired\",\"title\":\"Past\",\"activities\":[{\"accessCode\":\"A3\",\"expirationDate\":\"2001-01-01\"}]}]}");
        Activity cme = AppStart.open(HomeTestUser.tapTile(home, "epoc://cme"));
        assertEquals(CmeActivity.class, cme.getClass());
        RecyclerView feed = cme.findViewById(R.id.cmeItemList);
        DirectoryTestUser.waitFor(() -> feed.findViewHolderForAdapterPosition(0) != null // the catalog's courses shown
                && feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cme_title) != null);

        assertEquals(1, feed.getAdapter().getItemCount()); // the expired courses left out
        View course = feed.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sepsis", ((TextView) course.findViewById(R.id.cme_title)).getText().toString());
        course.performClick();

        Intent opened = AppStart.nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(String.valueOf(opened.getData()), String.valueOf(opened.getData()).contains("cme/activity.html?accessCode=A1"));
    }
}
