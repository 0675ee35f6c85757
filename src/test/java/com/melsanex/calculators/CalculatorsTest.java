/*
 * Takes a freshly started device through sign-in for an account with the CALCULATORS feature, then
 * opens the calculator menu, its dosing entry and the MedMath calculator, and checks the computed
 * dose per administration. The helpers find a calculator row by its tag inside the main frame,
 * type into the row's editor and pick a unit from the AlertDialog the row's unit button opens.
 * StubServerRule supplies the server the app is pointed at before sign-in.
 */
package com.melsanex.calculators;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.calculators.categories.CalculatorsCategoriesActivity;
import com.melsanex.medmath.MedMathCalculatorActivity;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.AccountStore;
import stubserver.StubServer;

/**
 * The Calculators tile opens the calculator menu; its dosing entry opens the MedMath dosing calculator, which computes
 * the dose per administration from the values and units entered.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    /** The row of the calculator screen's input or result of this name. */
    private static View row(Activity calculator, String name) {
        // Rows are tagged with their labels, so names such as "Dose Amt" or "Freq q" must match
        // the screen's labels exactly.
        return calculator.findViewById(R.id.mm_calc_main_frame).findViewWithTag(name);
    }

    /** Taps the row's unit button and picks a unit in the dialog it opens. */
    private static void pickUnit(Activity calculator, String name, String unit) {
        row(calculator, name).findViewById(R.id.mm_calc_unit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one the unit tap just opened, which is why the looper is idled
        // first.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            // Compares each list item with equals, so the unit string must match an offered item
            // exactly.
            if (unit.equals(dialog.getListView().getAdapter().getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails with the unit and row named, instead of letting a missing unit go unnoticed.
        throw new AssertionError(unit + " not offered for " + name);
    }

    /** The text a row shows. */
    private static String text(View view) {
        // Joins the texts of every TextView below the view in child order, with no separators
        // between them.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static void type(Activity calculator, String name, String value) {
        ((TextView) row(calculator, name).findViewById(R.id.mm_calc_editor)).setText(value);
    }

    @Test
    public void theDosingCalculatorFromTheCalculatorsTileComputesTheDosePerAdministration() throws Exception {
        // The AppStart steps run in this order: storage, launch, the first started screen, then
        // starting the server and pointing the app at it before signing in.
        AppStart.deviceWithStorage();
        AppStart.launch();
        AppStart.nextStarted();
        Map<String, String> account = new HashMap<>(Map.of("features", "CALCULATORS"));
        StubServer stub = services.start();
        AccountStore.of(stub).create("ann@example.org", "s3cret!", account);
        AppStart.pointAt(stub);
        AppStart.signIn("ann@example.org", "s3cret!");

        Robolectric.setupActivity(FavoriteMonographsActivity.class).openScreen("epoc://calc", "src:home");
        // The menu's intent is read from the application's shadow, not from the activity that
        // called openScreen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CalculatorsCategoriesActivity.class.getName(), started.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(CalculatorsCategoriesActivity.class, started).setup().get();
        RecyclerView list = menu.findViewById(R.id.itemListView);
        // measure(0, 0) passes unspecified specs; the layout call then gives the list a 1080 by
        // 1920 box so its rows are bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder dosing = list.findViewHolderForAdapterPosition(1);
        assertEquals("Dosing Calculator", text(dosing.itemView));
        dosing.itemView.performClick();

        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(MedMathCalculatorActivity.class.getName(), opened.getComponent().getClassName());
        Activity calculator = Robolectric.buildActivity(MedMathCalculatorActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 40 mg/kg/day for 20 kg every 6 hours, as tablets: 4 doses a day of 200 mg; for 20 lb (9.07 kg) less
        type(calculator, "Dose Amt", "40");
        pickUnit(calculator, "Dose Amt", "mg/kg/day");
        type(calculator, "Weight", "20");
        pickUnit(calculator, "Weight", "kg");
        type(calculator, "Freq q", "6");
        calculator.findViewById(R.id.mm_calc_calculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 40 mg/kg/day times 20 kg is 800 mg a day; every 6 hours is 24 / 6 = 4 doses, so 200 mg
        // each.
        assertEquals("200", ((TextView) row(calculator, "Per Dose").findViewById(R.id.mm_calc_result)).getText().toString());

        pickUnit(calculator, "Weight", "lb");
        calculator.findViewById(R.id.mm_calc_calculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 20 lb is 9.0718474 kg, so 40 times that is about 362.87 mg a day, and a quarter of it is
        // about 90.718474, shown as 90.71847.
        assertEquals("90.71847", ((TextView) row(calculator, "Per Dose").findViewById(R.id.mm_calc_result)).getText().toString());

        // as a liquid of zero strength: the division by zero is a warning on the screen
        pickUnit(calculator, "Form", "liquid");
        type(calculator, "Strength", "0");
        type(calculator, "per", "5");
        calculator.findViewById(R.id.mm_calc_calculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected message is the warning text followed directly by the name of the row whose
        // value was zero.
        assertEquals("Division by zero: check the values entered.Strength",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
