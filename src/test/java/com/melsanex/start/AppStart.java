package com.melsanex.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.LauncherActivity;
import com.melsanex.activities.startup.LoginActivity;
import com.melsanex.activities.startup.LoginViewModel;
import com.melsanex.data.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

/**
 * Starts the app as Android does, with Robolectric as the host: the Application that the manifest names (Epoc), then
 * the launcher activity; each screen that the app opens next is started in turn. Prints every screen reached and the
 * text it shows. The services are the stub server on this machine, which the app's host setting points at.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * A sticky broadcast removed as Android removes it: the app's screens remove each one they take
     * (BaseActivity's receiver), which Robolectric's context leaves in place for the rest of the test, so that a
     * screen opened later would take an earlier sync's end as its own. Taken out once the receivers given it are
     * through (Robolectric hands sticky broadcasts out while it walks them). Every run takes it (robolectric.properties):
     * without it the Update Now screen took the first sync's end, still sticky, as its own.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class StickyBroadcasts extends ShadowContextImpl {
        @Implementation
        protected void removeStickyBroadcast(Intent intent) throws ReflectiveOperationException {
            Field field = ShadowInstrumentation.class.getDeclaredField("stickyIntents");
            field.setAccessible(true);
            Map<?, ?> sticky = (Map<?, ?>) field.get(Shadow.extract(ShadowInstrumentation.getInstrumentation()));
            new Handler(Looper.getMainLooper()).post(() -> sticky.remove(intent.getAction()));
        }
    }

    /** Starts the stub server and points the app's host setting at it. */
    public static StubServer startServices() throws Exception {
        File data = Files.createTempDirectory("stub-data").toFile();
        StubServer stub = StubServer.start(data);
        pointAt(stub);
        return stub;
    }

    /**
     * Points the app's services host (AppPreferences' proxy, which the app's requests read) and its e-commerce (web)
     * host, whose pages the screens' web views load, at the stub server. The
     * settings live in the user database, and a value set before the store has read it is written but not kept in
     * memory: so AppPreferences reads its settings first; the tests run this again once the launcher's startup has
     * opened the databases.
     */
    public static void pointAt(StubServer stub) {
        Epoc epoc = (Epoc) RuntimeEnvironment.getApplication();
        epoc.getAppPreferences().reloadSettings();
        epoc.getAppPreferences().setProxy("127.0.0.1:" + stub.port());
        epoc.getAppPreferences().setEcomProxy("127.0.0.1:" + stub.port());
    }

    /**
     * The device: storage permission granted, external storage mounted (the launcher shows its splash only then) and
     * free space where the app measures it (the parent of its files folder, its external files folder), as a phone has; Robolectric's defaults
     * are no storage and no free space, on which the app asks for space before its first sync.
     */
    public static void deviceWithStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        emptyCard();
        freeBlocks(500_000);
    }

    /** Each place the app measures gets the given free blocks (of 4096 bytes) of 1,000,000. */
    public static void freeBlocks(int blocks) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getFilesDir().getParentFile(), 1_000_000, blocks, blocks);
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1_000_000, blocks, blocks);
        // StorageHandler measures the external storage root and "/data/data"
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, blocks, blocks);
        ShadowStatFs.registerStats("/data/data", 1_000_000, blocks, blocks);
        ShadowStatFs.registerStats(new File(Constants.Database.SD_CARD_PATH), 1_000_000, blocks, blocks);
    }

    /**
     * The card as the app measures and opens it (Constants.Database, StoragePaths): the external files folder of the
     * Application that first loaded those classes, in a device's process its own. Robolectric gives each test a new
     * folder in one reused JVM, so the card is that first folder, made anew and empty, as on a new device.
     */
    public static File emptyCard() {
        File card = new File(Constants.Database.SD_CARD_PATH);
        deleteAll(card);
        card.mkdirs();
        return card;
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** The launcher activity of the manifest, as the home screen starts it. */
    public static Activity launch() {
        return launcher().get();
    }

    public static ActivityController<LauncherActivity> launcher() {
        return Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /**
     * The screen the current one opens next, within about ten seconds (null if none), shown as Android shows it: the
     * current screen paused, and destroyed when it finished, so that it no longer takes the app's broadcasts; then the
     * next one created and resumed.
     */
    public static ActivityController<? extends Activity> next(ActivityController<? extends Activity> current) throws Exception {
        Intent intent = nextStarted();
        if (intent == null) {
            return null;
        }
        current.pause();
        if (current.get().isFinishing()) {
            current.destroy();
        }
        return start(intent);
    }

    /** The next screen the app starts, within about ten seconds; null when it starts none. */
    public static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    /** Signs in through the sign-in screen's model (LoginActivity's LoginViewModel); waits, ten seconds at most, for the answer. */
    public static LoginViewModel signIn(String email, String password) throws InterruptedException {
        LoginViewModel model = Robolectric.buildActivity(LoginActivity.class).setup().get().getModel();
        model.onEmailChanged(email);
        model.onPasswordChanged(password);
        model.startSignIn();
        for (int i = 0; i < 400 && model.getSignedIn().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return model;
    }

    /**
     * Signs in from the welcome page as a user does: its Log In button, the email and password typed on the sign-in
     * screen and its button; the sign-in screen closes and its result goes back to the welcome page. Returns the
     * screen the welcome page opens next (see next).
     */
    public static ActivityController<? extends Activity> signInFromWelcome(ActivityController<? extends Activity> welcome,
            String email, String password) throws Exception {
        welcome.get().findViewById(R.id.welcome_login_button).performClick();
        Intent signIn = nextStarted();
        ActivityController<? extends Activity> login = start(signIn);
        ((TextView) login.get().findViewById(R.id.text_email)).setText(email);
        ((TextView) login.get().findViewById(R.id.text_password)).setText(password);
        login.get().findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 400 && !login.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        login.pause().destroy();
        shadowOf(welcome.get()).receiveResult(signIn, shadowOf(login.get()).getResultCode(), null);
        return next(welcome);
    }

    public static Activity open(Intent intent) throws ClassNotFoundException {
        return start(intent).get();
    }

    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The texts of the view and of the views inside it, shown or not, each followed by a new line. */
    public static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    public static String screenText(Activity screen) {
        StringBuilder text = new StringBuilder();
        collectText(screen.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    @Test
    public void start() throws Exception {
        StubServer stub = startServices();
        try {
            deviceWithStorage();
            Activity screen = launch();
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            for (int hop = 0; screen != null && hop < 5; hop++) {
                System.out.println("Screen: " + screen.getClass().getName() + "\n" + screenText(screen));
                Intent next = nextStarted();
                pointAt(stub);
                screen = next == null ? null : open(next);
            }
        } finally {
            stub.stop();
        }
    }
}
