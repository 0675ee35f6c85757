package com.melsanex.activities.monograph;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.NavigationManager;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.core.entitlement.NavigationItem;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.start.AppStart;
import com.melsanex.data.sqllite.DAO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import stubserver.AccountStore;
import stubserver.StubServer;

/** The app's databases opened as its start opens them, with a small content the test writes into the app's tables. */
public final class ContentDb {

    /**
     * The app started from its launcher on a device with storage, which opens its databases (the app creates the
     * tables) and shows the welcome page; and the list table the rx list sync makes with its version. Returns the
     * content database.
     */
    public static SQLiteDatabase open() throws Exception {
        Epoc epoc = Epoc.getInstance();
        AppStart.deviceWithStorage();
        AppStart.launch();
        AppStart.nextStarted();
        DAO dao = epoc.getDAO();
        dao.createListTable(StoragePaths.getListTable("rx"));
        epoc.getSettings().setTableListVersion("rx", "1");
        return epoc.getDatabaseManager().getMainDatabase();
    }

    /** A prescription drug (its key under "R", as the rx update keeps them) and its monograph of title/content views. */
    static void drug(SQLiteDatabase db, int id, String name, String... views) throws Exception {
        String keys = Epoc.getInstance().getSettings().getDrugKeys("R");
        Epoc.getInstance().getSettings().setDrugKeys("R", keys.isEmpty() ? "" + id : keys + "," + id);
        ContentValues drug = new ContentValues();
        drug.put("id", id);
        drug.put("name", name);
        drug.put("type", "R");
        drug.put("classId", 1);
        drug.put("genericDrugId", id);
        drug.put("drugId", id);
        drug.put("monographState", 1);
        db.insertOrThrow("drugs_table", null, drug);
        org.json.JSONArray json = new org.json.JSONArray();
        for (int i = 0; i + 1 < views.length; i += 2) {
            json.put(new org.json.JSONObject().put("title", views[i]).put("content", views[i + 1]));
        }
        ContentValues monograph = new ContentValues();
        monograph.put("id", id);
        monograph.put("json", new org.json.JSONObject().put("pillIDs", new org.json.JSONArray()).put("views", json).toString());
        db.insertOrThrow("monograph_table_rx", null, monograph);
        ContentValues listed = new ContentValues();
        listed.put("linkUri", "list/class/1");
        listed.put("row_id", id);
        listed.put("name", name);
        listed.put("ref_linkUri", "monograph");
        listed.put("ref_ids", String.valueOf(id));
        db.insertOrThrow(StoragePaths.getListTable("rx"), null, listed);
    }

    /** An alternative medicine of the rx content (drug type A, the drugs the rx update keys under neither R nor O). */
    static void altMed(SQLiteDatabase db, int id, String name) {
        ContentValues drug = new ContentValues();
        drug.put("id", id);
        drug.put("name", name);
        drug.put("type", "A");
        drug.put("classId", 1);
        drug.put("genericDrugId", id);
        drug.put("drugId", id);
        drug.put("monographState", 1);
        db.insertOrThrow("drugs_table", null, drug);
    }

    /** The drugs sold under a generic drug's monograph: the generic's row of the brand table, as the rx content holds it. */
    static void brands(SQLiteDatabase db, int generic, String relatedIds) {
        ContentValues brands = new ContentValues();
        brands.put("id", generic);
        brands.put("related_drug_ids", relatedIds);
        db.insertOrThrow("drugbrands_table", null, brands);
    }

    /**
     * A signed-in clinician entitled to the given features: the account on the stub server, the app's host setting
     * pointed at it, the sign-in screen's own sign-in; and the launcher's first screen counting the app in the
     * foreground, as the start leaves it.
     */
    public static StubServer signIn(String features) throws Exception {
        return signIn(features, "FREE");
    }

    /** The same, on a service tier ("plus" is a paid subscription). */
    static StubServer signIn(String features, String serviceTier) throws Exception {
        StubServer stub = StubServer.start(Files.createTempDirectory("stub-data").toFile());
        AccountStore.of(stub).create("ann@example.org", "s3cret!",
                new HashMap<>(Map.of("features", features, "serviceTier", serviceTier)));
        Epoc epoc = Epoc.getInstance();
        epoc.getAppPreferences().reloadSettings();
        epoc.getAppPreferences().setProxy("127.0.0.1:" + stub.port());
        epoc.getSettings().setProxy("127.0.0.1:" + stub.port());
        AppStart.signIn("ann@example.org", "s3cret!");
        epoc.onActivityStarted();
        return stub;
    }

    /**
     * The home the app opens for epoc://home (no tiles kept from an earlier start in this process or its folder), and
     * its tile of that title tapped; returns the screen the tile opens.
     */
    public static Intent homeTile(String title) {
        HomeTileManager.reset();
        new File(Epoc.getInstance().getStorageHandler().getStoragePathOnMainMemory(), "Tiles.data").delete();
        NavigationManager navigation = Epoc.getInstance().getNavigationManager();
        Class<? extends Activity> screen = navigation.getActivityClass(navigation.getNavigationItem("epoc://home")).asSubclass(Activity.class);
        HomeTileViewActivity home = (HomeTileViewActivity) Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).setData(Uri.parse("epoc://home"))).setup().get();
        for (int i = 0; i <= home.getLastTileIndex(); i++) {
            NavigationItem tile = HomeTileManager.getInstance().getItemAtSafe(i);
            if (tile != null && title.equals(tile.getTitle())) {
                home.onTileClick(tile);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /**
     * The page the monograph screen of the intent shows once its content is loaded and the page's script reports that
     * it has loaded: the URL it last loaded.
     */
    static String monographPage(Intent opened) throws InterruptedException {
        MonographActivity monograph = Robolectric.buildActivity(MonographActivity.class, opened).setup().get();
        for (int i = 0; i < 200 && monograph.bridge.getModel() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        WebView page = (WebView) ((FrameLayout) monograph.findViewById(R.id.webview_container)).getChildAt(0);
        monograph.bridge.viewLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    private ContentDb() {
    }
}
