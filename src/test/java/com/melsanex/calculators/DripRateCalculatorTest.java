/*
 * Opens the calculator menu from a home whose account has the CALCULATORS feature and walks its
 * lists by tapping rows and building each started activity through AppStart.open. One test follows
 * the GI category to its Fluids list and checks which activity each calculator row opens. The
 * other finds the asset URL the drip rate screen loaded, copies that asset to a temp file and
 * fills in its form in HtmlUnit. The list helper has to run before any row lookup, since rows
 * exist only after layout.
 */
package com.melsanex.calculators;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.calculators.calculator.CalculatorActivity;
import com.melsanex.calculators.categories.CalculatorsCategoriesActivity;
import com.melsanex.calculators.list.CalculatorsListActivity;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.medmath.MedMathCalculatorActivity;
import com.melsanex.start.AppStart;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/**
 * The Calculators tile opens the calculator menu, which lists its categories; its drip rate entry opens the calculator
 * screen on its bundled page, which computes the drip rate from the values and units entered. Robolectric's WebView
 * runs no script, so the page the screen's WebView was given is read from the app's assets and run in HtmlUnit. The
 * menu's category opens its subcategory, whose list opens its calculators as the menu's entries open them.
 */
@RunWith(RobolectricTestRunner.class)
public class DripRateCalculatorTest {

    /**
     * Stops the server behind HomeTestUser.stub that each test's home uses.
     */
    @After
    public void stopServices() {
        HomeTestUser.stub.stop();
    }

    private static String row(RecyclerView list, int position) {
        // trim drops surrounding whitespace from the row's gathered texts, so labels compare
        // exactly.
        return AppStart.texts(list.findViewHolderForAdapterPosition(position).itemView).trim();
    }

    /** The screen's list, laid out so that its rows are made. */
    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.itemListView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the list's row and opens the screen it starts. */
    private static Activity tap(Activity screen, RecyclerView list, int position) throws ClassNotFoundException {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The intent is taken from the shadow of the screen passed in, so the tapped list must
        // belong to that screen.
        return AppStart.open(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aCategoryOpensItsSubcategoryWhoseListOpensItsCalculators() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home(Map.of("features", "CALCULATORS")).setup().get();
        Activity menu = AppStart.open(HomeTestUser.tapTile(home, "epoc://calc"));
        // Position 4 is the GI category, after the CATEGORIES header at 3; it opens another
        // CalculatorsCategoriesActivity, not a calculator list.
        Activity gi = tap(menu, list(menu), 4);
        assertEquals(CalculatorsCategoriesActivity.class, gi.getClass());
        assertEquals("Fluids", row(list(gi), 0));
        Activity fluids = tap(gi, list(gi), 0);
        assertEquals(CalculatorsListActivity.class, fluids.getClass());
        RecyclerView calculators = list(fluids);
        assertEquals("Dose Driven IV-Drip Rate Calculator", row(calculators, 0));
        assertEquals("Dosing Calculator", row(calculators, 1));

        Activity dripRate = tap(fluids, calculators, 0);
        assertEquals(CalculatorActivity.class, dripRate.getClass());
        // The calculator screen is identified by the asset URL its WebView was given.
        assertEquals("file:///android_asset/calculators/dripRate.html",
                shadowOf((WebView) dripRate.findViewById(R.id.calculatorView)).getLastLoadedUrl());
        // Row 1 of the same list opens the native MedMath calculator instead of a web page.
        assertEquals(MedMathCalculatorActivity.class, tap(fluids, calculators, 1).getClass());
    }

    @Test
    public void theDripRateCalculatorFromTheCalculatorsTileComputesTheRate() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home(Map.of("features", "CALCULATORS")).setup().get();
        Activity menu = AppStart.open(HomeTestUser.tapTile(home, "epoc://calc"));
        RecyclerView list = menu.findViewById(R.id.itemListView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The drip rate entry at row 2 sits above the CATEGORIES header, so the same calculator
        // can be reached from the top menu as well as through GI and Fluids.
        assertEquals("CATEGORIES", row(list, 3));
        assertEquals("GI", row(list, 4));
        assertEquals("Dose Driven IV-Drip Rate Calculator", row(list, 2));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(CalculatorActivity.class.getName(), opened.getComponent().getClassName());
        Activity calculator = AppStart.open(opened);
        String url = shadowOf((WebView) calculator.findViewById(R.id.calculatorView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/calculators/dripRate.html", url);
        // HtmlUnit loads a URL, so the asset is copied to a temp file first; the finally block
        // deletes it even when an assertion fails.
        File page = File.createTempFile("dripRate", ".html");
        try (InputStream asset = calculator.getAssets().open(url.substring("file:///android_asset/".length()));
             WebClient browser = new WebClient()) {
            Files.copy(asset, page.toPath(), StandardCopyOption.REPLACE_EXISTING);
            HtmlPage shown = browser.getPage(page.toURI().toURL());
            // 5 mcg/kg/min for 70 kg of 400 mg in 250 mL: 13.125 mL/hr; for 70 lb (31.75 kg) less
            ((HtmlInput) shown.getHtmlElementById("doseAmt")).type("5");
            ((HtmlSelect) shown.getHtmlElementById("doseUnit")).setSelectedAttribute("mcg/kg/min", true);
            ((HtmlInput) shown.getHtmlElementById("solution")).type("400");
            ((HtmlInput) shown.getHtmlElementById("per")).type("250");
            ((HtmlInput) shown.getHtmlElementById("weight")).type("70");
            ((HtmlSelect) shown.getHtmlElementById("rateUnit")).setSelectedAttribute("mL/hr", true);
            shown.getHtmlElementById("calculate").click();
            // 5 mcg/kg/min times 70 kg is 350 mcg/min, or 21 mg an hour; 400 mg in 250 mL is 1.6
            // mg/mL, and 21 / 1.6 = 13.125 mL/hr.
            assertEquals("13.125", shown.getHtmlElementById("dripRate").getTextContent());

            ((HtmlSelect) shown.getHtmlElementById("weightUnit")).setSelectedAttribute("lb", true);
            shown.getHtmlElementById("calculate").click();
            // Only the weight unit changes: 70 lb is 31.75 kg, so 5 times that times 60 is about
            // 9525 mcg, or 9.525 mg an hour, and divided by 1.6 that is about 5.953 mL/hr.
            assertEquals("5.953", shown.getHtmlElementById("dripRate").getTextContent());
        } finally {
            page.delete();
        }
    }
}
