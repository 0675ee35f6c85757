package com.melsanex.directory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.melsanex.R;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.homescreenmessage.activities.HSMLandingPageActivity;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A user on the home who follows a link of the home screen message's landing page; the directory's stand-in data (its
 * physicians and rules, the profile-lookup lists of the content sync) are files the test writes on the stub server. The other job
 * tests of a HomeTestUser write their stand-in files and wait on the main looper by the helpers here too.
 */
public final class DirectoryTestUser {

    /** Writes the text to the file of the given path in the stub server's (HomeTestUser.stub's) data folder. */
    public static void write(String path, String text) throws Exception {
        File f = new File(HomeTestUser.stub.dataDir(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    /** Runs the main looper until the condition holds, ten seconds at most (the requests run on their own threads), else fails. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Runs the main looper with its clock moved on (the screens' delayed steps run too) until the condition holds, five
     * seconds at most, else fails.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The home of the signed-in user (HomeTestUser.home or SyncTestContent.firstStartHome, not yet created) opened, and the link followed from its home
     * screen message's landing page; the screen the link opens.
     */
    public static Intent followLinkFromHome(ActivityController<? extends Activity> screen, String link) throws Exception {
        write("ads/HomeScreen.html", "<a href=\"delegate://?action=showLandingPage-" + HomeTestUser.stub.baseUrl()
                + "RealMedia/ads/pd/landing\">Directory</a>");
        write("ads/pd_landing.html", "<a href=\"" + link + "\">Open</a>");
        HomeTileViewActivity home = (HomeTileViewActivity) screen.setup().get();
        waitFor(() -> home.getWindow().getDecorView().findViewWithTag("homeScreenMsgWebView") != null);
        WebView message = home.getWindow().getDecorView().findViewWithTag("homeScreenMsgWebView");
        shadowOf(message).getWebViewClient().shouldOverrideUrlLoading(message, "delegate://?action=showLandingPage-"
                + HomeTestUser.stub.baseUrl() + "RealMedia/ads/pd/landing");
        Intent next = shadowOf(home).getNextStartedActivity();
        while (!HSMLandingPageActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        HSMLandingPageActivity landing = Robolectric.buildActivity(HSMLandingPageActivity.class, next).setup().get();
        WebView page = landing.findViewById(R.id.hsmlandingpage);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        return shadowOf(landing).getNextStartedActivity();
    }

    /**
     * The directory from its link, for a new user (SyncTestContent.firstStartHome, whose first sync takes the content
     * the test wrote on the stand-in, e.g. the profile-lookup lists): the splash loads the user's profile and the rules,
     * then opens the pager, which is returned (created and resumed).
     */
    static ActivityController<? extends Activity> openDirectory(StubServerRule services) throws Exception {
        return openDirectoryAs(services, java.util.Map.of());
    }

    /**
     * The same, for a user whose account (on the stand-in) also holds the given fields, e.g. the occupation, with the
     * stand-in's data files (path, text, ...) written before the directory opens.
     */
    static ActivityController<? extends Activity> openDirectoryAs(StubServerRule services,
            java.util.Map<String, String> accountFields, String... files) throws Exception {
        ActivityController<? extends Activity> home = SyncTestContent.firstStartHome(services);
        stubserver.AccountStore.of(HomeTestUser.stub).find("ann@example.org").fields.putAll(accountFields);
        for (int i = 0; i < files.length; i += 2) write(files[i], files[i + 1]);
        write("directory/rules.json", "{\"DirectoryTileTapCount\":[\"5\"],\"ProfileModalDelayTime\":[\"30\"]}");
        Activity splash = AppStart.open(followLinkFromHome(home, "epoc://cnmobile/directory"));
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); // the splash stays half a second at least
            Thread.sleep(25);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return AppStart.start(next);
    }

    /** The next screen the given one starts (within ten seconds), created. */
    public static Activity next(Activity from) throws Exception {
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
            if (next == null) Thread.sleep(25);
        }
        return AppStart.open(next);
    }

    /** The shown texts of the screen, a line each (AppStart.screenText). */
    static String text(Activity screen) {
        return AppStart.screenText(screen);
    }
}
