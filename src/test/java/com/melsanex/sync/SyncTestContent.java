package com.melsanex.sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.AccountStore;
import stubserver.StubServer;

/** Writes the small content files the content stand-in serves, and points the app at the stand-in. */
public final class SyncTestContent {

    /**
     * Starts the stand-in and brings the app to where sign-in leaves it: a device with free space and storage
     * permission, the launcher's startup run (it opens the databases), the host setting pointed at the stand-in and
     * a user signed in through the sign-in screen's model.
     */
    static StubServer startServer(StubServerRule services) throws Exception {
        StubServer stub = services.start();
        AccountStore.of(stub).create("ann@example.org", "s3cret!", new HashMap<>(Map.of("features", "DRUGS")));
        Application app = RuntimeEnvironment.getApplication();
        // storage permission, external storage mounted (the launcher otherwise makes the first-sync screen its
        // target) and free space on the card, as on a phone: the content goes to the card
        AppStart.deviceWithStorage();
        pointAt(stub);
        AppStart.launch();
        AppStart.nextStarted();
        pointAt(stub);
        AppStart.signIn("ann@example.org", "s3cret!");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the start path opened before the one under test
        }
        return stub;
    }

    /** The services host of both settings stores, read first so that the value is kept (see AppStart). */
    private static void pointAt(StubServer stub) {
        Epoc epoc = Epoc.getInstance();
        epoc.getAppPreferences().reloadSettings();
        epoc.getAppPreferences().setProxy("127.0.0.1:" + stub.port());
        epoc.getSettings().setProxy("127.0.0.1:" + stub.port());
    }

    /**
     * content/rx: version, one drug monograph and the drug list, in the forms the rx environment reads (a resource
     * under a monograph folder is a monograph, its content the views the monograph screen shows; /rx/drugs is the drug
     * table's rows, id to [name, type, class, generic id, drug id, monograph state]; /rx/drugkeys the ids of each kind of
     * drug, the drug here a prescription one, R); and the drug classes, a list
     * resource (the list step keeps the content version as the rx list version only when lists came).
     */
    public static void writeRx(StubServerRule services, String version, int drugId, String drugName) throws IOException {
        services.write("content/rx/version", version);
        services.write("content/rx/monograph/" + drugId,
                "{\"uri\":\"rx/monograph/" + drugId + "\",\"content\":{\"pillIDs\":[],\"views\":"
                + "[{\"title\":\"Adult Dosing\",\"content\":\"1 g every 8 hours\"}]}}");
        services.write("content/rx/rx/drugs", "{\"uri\":\"rx/drugs\",\"content\":{\"rows\":{\"" + drugId + "\":[\""
                + drugName + "\",\"G\",1," + drugId + "," + drugId + ",0]}}}");
        services.write("content/rx/rx/drugkeys", "{\"uri\":\"rx/drugkeys\",\"content\":{\"rows\":{\"A\":[],\"R\":[\""
                + drugId + "\"],\"O\":[]}}}");
        services.write("content/rx/list/drugsuperclasses",
                "{\"uri\":\"rx/list/drugsuperclasses\",\"content\":{\"rows\":{\"1\":\"Antibiotics\"}}}");
    }

    /**
     * A resource of an environment's content, content/<env>/<path>, in the form the sync reads: its uri (env/path) and
     * its content (JSON). The rx sync reads a path by its folder: rx/drugs, rx/drugkeys, rx/interactioncategories,
     * interactions/drugs/<id>, interactions/groups/<id>, rx/pillproperties, tables/table/<id> and list/... (the lists).
     */
    public static void write(StubServerRule services, String env, String path, String content) throws IOException {
        services.write("content/" + env + "/" + path, "{\"uri\":\"" + env + "/" + path + "\",\"content\":" + content + "}");
    }

    /**
     * The drug lookup the search reads, as the ess content holds it: its entries ([name, drug id] rows of
     * ess/list/ulitems) and, by first letter, the entries with a word of that letter (ess/list/ullookup); given as
     * name, id, name, id ...
     */
    public static void writeLookup(StubServerRule services, Object... drugs) throws IOException {
        StringBuilder items = new StringBuilder();
        Map<Character, StringBuilder> letters = new java.util.TreeMap<>();
        for (int i = 0; i + 1 < drugs.length; i += 2) {
            String name = (String) drugs[i];
            items.append(i > 0 ? "," : "").append("[\"").append(name).append("\",").append(drugs[i + 1]).append(']');
            StringBuilder rows = letters.computeIfAbsent(Character.toLowerCase(name.charAt(0)), c -> new StringBuilder());
            rows.append(rows.length() > 0 ? "," : "").append(i / 2);
        }
        StringBuilder lookup = new StringBuilder();
        for (Map.Entry<Character, StringBuilder> e : letters.entrySet()) {
            lookup.append(lookup.length() > 0 ? "," : "").append("\"").append(e.getKey()).append("\":[").append(e.getValue()).append(']');
        }
        services.write("content/ess/version", "1");
        services.write("content/ess/list/ulitems", "{\"uri\":\"ess/rx/ulitems\",\"content\":{\"rows\":[" + items + "]}}");
        services.write("content/ess/list/ullookup", "{\"uri\":\"ess/rx/ullookup\",\"content\":{\"rows\":{" + lookup + "}}}");
    }

    /**
     * A new user's first start on the stand-in, whose content the test wrote: the welcome page, sign-in, the first-time
     * sync of that content, the EULA and the disclaimer; the home the disclaimer opens, not yet created. The user is
     * shown home screen messages, and HomeTestUser.stub is this stand-in, so that DirectoryTestUser.followLinkFromHome
     * follows a link from the home.
     */
    public static ActivityController<? extends Activity> firstStartHome(StubServerRule services) throws Exception {
        return firstStartHome(services, Map.of());
    }

    /** The same, for a user whose account also holds the given fields (features, featureToggles ... as HomeTestUser.home). */
    public static ActivityController<? extends Activity> firstStartHome(StubServerRule services, Map<String, String> fields) throws Exception {
        StubServer stub = services.start();
        HomeTestUser.stub = stub;
        HashMap<String, String> account = new HashMap<>(Map.of("features", "DRUGS", "adPackages", "HSM,MM"));
        account.putAll(fields);
        AccountStore.of(stub).create("ann@example.org", "s3cret!", account);
        firstStart(stub);
        Intent home = AppStart.nextStarted();
        Class<?> homeScreen = Class.forName(home.getComponent().getClassName());
        return Robolectric.buildActivity(homeScreen.asSubclass(Activity.class), home);
    }

    /**
     * ann@example.org's first start against the stub: sign-in from the welcome page, the first sync, the EULA agreed
     * and Start Using tapped on the disclaimer, which is returned (the home is its next screen).
     */
    public static ActivityController<? extends Activity> firstStart(StubServer stub) throws Exception {
        AppStart.deviceWithStorage();
        AppStart.pointAt(stub);
        ActivityController<? extends Activity> screen = AppStart.next(AppStart.launcher());
        AppStart.pointAt(stub);
        screen = AppStart.signInFromWelcome(screen, "ann@example.org", "s3cret!");
        if (!waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null)) {
            throw new AssertionError("the first sync did not end");
        }
        screen = AppStart.next(screen);
        screen.get().findViewById(R.id.button_agree).performClick();
        screen = AppStart.next(screen);
        screen.get().findViewById(R.id.button_start_using).performClick();
        return screen;
    }

    /** Runs the main looper until the condition holds (the sync runs on its own threads). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    private SyncTestContent() {
    }
}
