package com.melsanex.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.rebrand.EpocHomeActivity;
import com.melsanex.start.AppStart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/**
 * What the account, help and feedback tests share: the home's tiles and account screen of a signed-in
 * user.
 */
public final class AccountJobsSupport {

    private AccountJobsSupport() {
    }

    /**
     * The tile home of a user entitled to the given features who signed in against the stand-in server
     * (HomeTestUser.stub, which the test stops), and the screen that its tile of the given URI opens.
     */
    public static Activity openTile(String features, String uri) throws Exception {
        return AppStart.open(HomeTestUser.tapTile(HomeTestUser.home(Map.of("features", features)).setup().get(), uri));
    }

    /**
     * The account screen as the new home's account icon opens it (the new home turned on in the settings), for a user
     * who signed in against the stand-in server (HomeTestUser.stub, which the test stops).
     */
    static Activity accountScreen() throws Exception {
        ActivityController<? extends Activity> tileHome = HomeTestUser.home(Map.of("features", "DRUGS"));
        Epoc.getInstance().getAppPreferences().setEnableRebrandScreen(true);
        tileHome.setup();
        Intent next = AppStart.nextStarted();
        while (!EpocHomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppStart.nextStarted();
        }
        Activity home = Robolectric.buildActivity(EpocHomeActivity.class, next).setup().visible().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before the icon is tapped
        }
        home.findViewById(R.id.home_account_icon).performClick();
        return AppStart.open(AppStart.nextStarted());
    }

    /** The screen that a row of the given screen opens. */
    public static Activity tap(Activity screen, int row) throws Exception {
        screen.findViewById(row).performClick();
        return AppStart.open(AppStart.nextStarted());
    }

    /** Signs in another account from the account screen's change account, its email and password typed. */
    static void changeAccount(Activity account, String email, String password) throws Exception {
        Activity change = tap(account, R.id.changeAccounts);
        ((TextView) change.findViewById(R.id.emailEditText)).setText(email);
        ((TextView) change.findViewById(R.id.passwordEditText)).setText(password);
        change.findViewById(R.id.loginButton).performClick();
    }
}
