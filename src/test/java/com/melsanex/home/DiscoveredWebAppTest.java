package com.melsanex.home;

import static com.melsanex.directory.DirectoryTestUser.followLinkFromHome;
import static com.melsanex.directory.DirectoryTestUser.waitFor;
import static com.melsanex.directory.DirectoryTestUser.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.activities.webapp.DiscoveredWebAppActivity;
import com.melsanex.core.tile.TileItemMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The first sync discovers the user's web apps (the tileapp environment of the stand-in: the app's title, page and
 * icons); a link to one (epoc://tileapp/NAME), here on the landing page of the home screen message, opens the web
 * app screen on the page the discovery named, under the app's title.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveredWebAppTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    @Test
    public void theFirstSyncDiscoversAWebAppThatALinkFromHomeOpens() throws Exception {
        ActivityController<? extends Activity> screen = HomeTestUser.home();
        write("tileapp/dosecalc/tile.properties", "title=Dose calculator\npage=start.html\nversion=2\n");
        write("tileapp/dosecalc/start.html", "<html><body>Dose calculator</body></html>");
        write("tileapp/dosecalc/tileicon.png", "tile icon");
        write("tileapp/dosecalc/titleicon.png", "title icon");
        // the first sync, as the start runs it once the databases are open (the sync's host setting at the stand-in)
        Epoc.getInstance().getSettings().setProxy("127.0.0.1:" + HomeTestUser.stub.port());
        Epoc.getInstance().getDAO().openDatabase();
        Robolectric.buildActivity(FirstTimeSyncActivity.class, new Intent().putExtra("extraInfo", "FIRST")).setup();
        waitFor(() -> TileItemMgr.getInstance().getDiscoveredTileExternalURL("dosecalc") != null);

        // the user follows the link to the web app from the home screen message's landing page
        Intent next = followLinkFromHome(screen, "epoc://tileapp/dosecalc");
        assertEquals(DiscoveredWebAppActivity.class.getName(), next.getComponent().getClassName());
        DiscoveredWebAppActivity app = Robolectric.buildActivity(DiscoveredWebAppActivity.class, next).setup().get();
        WebView web = (WebView) ((ViewGroup) app.findViewById(R.id.webview_container)).getChildAt(0);
        assertEquals(HomeTestUser.stub.baseUrl() + "files/tileapp/dosecalc/start.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Dose calculator", app.getCore().getTitle());
    }
}
