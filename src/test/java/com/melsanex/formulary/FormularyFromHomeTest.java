package com.melsanex.formulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.AlternativesActivity;
import com.melsanex.formulary.ui.add.AddFormularyActivity;
import com.melsanex.formulary.ui.view.ViewFormularyActivity;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.AccountStore;
import stubserver.StubServer;

/**
 * Formularies from the home's Formulary tile: the state list and the user's saved plans come with the syncs the app
 * runs as the device starts (its boot receiver); on the add screen the user filters the plans by a state and its plan
 * type and searches them by name (a name no plan has shows that none is found), and the plan added becomes the
 * current formulary; on the tile's saved formularies, which stay open, the user then chooses another one, which the
 * drug's alternatives show.
 */
@RunWith(RobolectricTestRunner.class)
public class FormularyFromHomeTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void aPlanFoundByStateTypeAndNameIsAddedThenAnotherChosenFromTheTile() throws Exception {
        services.write("formulary/states.json", "[{\"stateName\":\"Massachusetts\",\"stateCode\":\"MA\"},"
                + "{\"stateName\":\"Vermont\",\"stateCode\":\"VT\"}]");
        services.write("formulary/plans.json", "[" + plan("p1", "Blue Care", "MA", "Commercial") + ","
                + plan("p2", "Blue Mountain", "VT", "Medicaid") + "," + plan("p3", "Green Mountain Care", "VT", "Medicaid")
                + "," + plan("p4", "Blue Valley", "VT", "Commercial") + "]");
        services.write("formulary/codes.json", "[{\"code\":\"2\",\"description\":\"Preferred\",\"rank\":1}]");
        // the content's drug 31 is the formularies' drug 32
        services.write("formulary/plans/fp1.json", "[{\"drugId\":\"32\",\"multipleCoverages\":false,\"formulations\":"
                + "[{\"id\":\"-1\",\"name\":null,\"code\":\"2\",\"strength\":null,\"restrictions\":{}}]}]");
        services.write("formulary/plans/fp2.json", "[]");
        StubServer stub = services.start();
        String user = AccountStore.of(stub).create("ann@example.org", "s3cret!",
                new HashMap<>(Map.of("features", "DRUGS,FORMULARY"))).userId;
        services.write("formulary/users/" + user + ".json", "{\"plans\":[\"p1\"]}");   // saved before, elsewhere
        SyncTestContent.writeRx(services, "3", 31, "Cefazolin");

        ActivityController<? extends Activity> home = AppStart.next(SyncTestContent.firstStart(stub));   // a new user at home
        home.pause().destroy();
        // the device restarts
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        home = homeAgain();

        ActivityController<? extends Activity> saved =
                AppStart.start(HomeTestUser.tapTile((HomeTileViewActivity) home.get(), "epoc://prefs/formularyinfo"));
        assertEquals(ViewFormularyActivity.class, saved.get().getClass());
        RecyclerView list = saved.get().findViewById(R.id.recyclerview_formularies);
        until(() -> AppStart.texts(list).equals("No Formulary Selected\nBlue Care\n"));
        saved.get().findViewById(R.id.btn_add_formulary).performClick();
        ActivityController<? extends Activity> adding = AppStart.next(saved);
        AddFormularyActivity add = (AddFormularyActivity) adding.get();

        // each choice shows its own list, with no rows of an earlier search
        add.findViewById(R.id.state_filter_layout).performClick();
        until(() -> AppStart.texts(add.findViewById(R.id.filterListView)).equals("All States\nMassachusetts\nVermont\n"));
        pick(add, "Vermont\n");
        shows(add, "Blue Mountain\nGreen Mountain Care\nBlue Valley\n");
        add.findViewById(R.id.formulary_filter_layout).performClick();   // the plan types of Vermont's plans
        until(() -> AppStart.texts(add.findViewById(R.id.filterListView)).matches("All\n(Medicaid\nCommercial|Commercial\nMedicaid)\n"));
        pick(add, "Medicaid\n");
        shows(add, "Blue Mountain\nGreen Mountain Care\n");
        ((EditText) add.findViewById(R.id.search_bar)).setText("Kaiserx");   // no plan has that name
        until(() -> add.findViewById(R.id.search_results_view).getVisibility() == View.GONE);
        assertTrue(AppStart.screenText(add).contains("No Formularies Found"));
        assertFalse(add.findViewById(R.id.add_button).isEnabled());
        ((EditText) add.findViewById(R.id.search_bar)).setText("blue");
        shows(add, "Blue Mountain\n");
        ((RecyclerView) add.findViewById(R.id.search_results_view)).getChildAt(0).performClick();
        add.findViewById(R.id.add_button).performClick();
        until(add::isFinishing);
        adding.pause().destroy();
        saved.resume();
        // the plan added is saved and is the current formulary (checked, after No Formulary Selected)
        until(() -> AppStart.texts(list).equals("No Formulary Selected\nBlue Mountain\nBlue Care\n") && checked(list) == 1);

        list.getChildAt(2).performClick();   // Blue Care chosen
        until(() -> AppStart.texts(list).equals("No Formulary Selected\nBlue Care\nBlue Mountain\n") && checked(list) == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(saved.get().isFinishing());   // opened from the tile, it stays

        saved.pause().destroy();
        until(() -> Epoc.getInstance().getAppPreferences().getDataState().getName().equals("Blue Care"));   // taken up
        ((HomeTileViewActivity) home.get()).openScreen("epoc://rx/alternatives/31", null);   // the drug's formulary link
        AlternativesActivity alternatives = (AlternativesActivity) AppStart.next(home).get();
        assertEquals("Blue Care", ((TextView) alternatives.findViewById(R.id.alternative_formularyName)).getText().toString());
        assertEquals("Preferred (2) ", ((TextView) alternatives.findViewById(R.id.alternative_Code)).getText().toString());
    }

    private static String plan(String id, String name, String state, String type) {
        return "{\"planId\":\"" + id + "\",\"name\":\"" + name + "\",\"formularyId\":\"f" + id + "\",\"state\":\"" + state
                + "\",\"planType\":\"" + type + "\",\"timestamp\":5,\"checksum\":\"c" + id + "\"}";
    }

    /**
     * The app started again: the boot receiver released the app's components (its databases), so the home the
     * launcher opens hands over to the loading screen, which takes them up again and opens the home.
     */
    private static ActivityController<? extends Activity> homeAgain() throws Exception {
        AppStart.launcher();
        Intent home = AppStart.nextStarted();
        Activity released = Robolectric.buildActivity(HomeTileViewActivity.class, home).create().get();
        assertTrue(released.isFinishing());   // Android resumes no screen that finished as it was created
        AppStart.start(AppStart.nextStarted());
        return AppStart.start(AppStart.nextStarted());
    }

    private static void pick(Activity screen, String row) throws InterruptedException {
        RecyclerView filter = screen.findViewById(R.id.filterListView);
        for (int i = 0; i < filter.getChildCount(); i++) {
            if (AppStart.texts(filter.getChildAt(i)).equals(row)) filter.getChildAt(i).performClick();
        }
        until(() -> screen.findViewById(R.id.filterListView) == null);   // back on the search
    }

    private static void shows(Activity add, String rows) throws InterruptedException {
        View list = add.findViewById(R.id.search_results_view);
        until(() -> list.getVisibility() == View.VISIBLE && AppStart.texts(list).equals(rows));
    }

    private static int checked(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.img_check_mark).getVisibility() == View.VISIBLE) return i;
        }
        return -1;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));   // the screens' delayed steps too
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
