package com.melsanex.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.melsanex.Epoc;
import com.melsanex.core.NavigationManager;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.core.entitlement.NavigationItem;
import com.melsanex.start.AppStart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import stubserver.AccountStore;
import stubserver.StubServer;

/**
 * A user who signed in through the app's sign-in screen against the stub server (which the app's host setting names)
 * and whose content is synced; the screen the app's navigation gives the home URI, as the startup opens it.
 */
public final class HomeTestUser {

    public static StubServer stub;

    /** Signs in and returns the (not yet created) screen of the home URI. */
    public static ActivityController<? extends Activity> home() throws Exception {
        return home(Map.of("features", "DRUGS,INTERACTION_CHECK,COVID")); // entitled to drugs, interactions and COVID-19 only
    }

    /**
     * The same, for a user whose account holds the given fields (as the sign-in stand-in reads them: features, the
     * entitled features; featureToggles, the beta permissions; specialty ...).
     */
    public static ActivityController<? extends Activity> home(Map<String, String> fields) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh install: no tiles or content location kept from an earlier run in the app's folder
        String appDir = Epoc.getInstance().getStorageHandler().getStoragePathOnMainMemory();
        HomeTileManager.reset(); // and none in memory from an earlier test in this process
        new File(appDir, "Tiles.data").delete();
        new File(appDir, "currentDatabaseLocation").delete();
        AppStart.deviceWithStorage();
        File data = Files.createTempDirectory("home-stub").toFile();
        stub = StubServer.start(data);
        HashMap<String, String> account = new HashMap<>();
        account.put("adPackages", "HSM,MM"); // shown home screen messages and agile (monograph) messages
        account.putAll(fields);
        AccountStore.of(stub).create("ann@example.org", "s3cret!", account);
        AppStart.pointAt(stub);
        AppStart.signIn("ann@example.org", "s3cret!");
        Epoc epoc = (Epoc) app;
        // what the startup does for a signed-in user whose content is synced, then the home URI it opens
        new File(epoc.getStorageHandler().getStoragePath()).mkdirs(); // the content folder a sync leaves
        epoc.getDAO().openUserDatabase();
        epoc.getDAO().openOrCreateUlDb();
        epoc.getSettings().refreshFavoritesData();
        epoc.getSettings().setTableListVersion("rx", "3"); // the drug content version the sync recorded
        NavigationManager navigation = epoc.getNavigationManager();
        Class<?> screen = navigation.getActivityClass(navigation.getNavigationItem("epoc://home"));
        return Robolectric.buildActivity(screen.asSubclass(Activity.class),
                new Intent(app, screen).setData(Uri.parse("epoc://home")));
    }

    /**
     * Taps the home's tile of the given link, as the user does; the screen the home starts then, within about ten
     * seconds (the screens it opened before are passed over).
     */
    public static Intent tapTile(Activity tileHome, String uri) throws InterruptedException {
        HomeTileViewActivity home = (HomeTileViewActivity) tileHome;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before the tile is tapped
        }
        HomeTileManager tiles = HomeTileManager.getInstance();
        for (int i = 0; i <= home.getLastTileIndex(); i++) {
            NavigationItem tile = tiles.getItemAtSafe(i);
            if (tile != null && uri.equals(tile.getUri())) {
                home.onTileClick(tile);
                return AppStart.nextStarted();
            }
        }
        throw new AssertionError("no tile " + uri + " on the home");
    }
}
