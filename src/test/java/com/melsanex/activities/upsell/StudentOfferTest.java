/*
 * Prepares everything the first start reads before the home opens: config flags and a product list
 * written to the server rule, a store product with a trial, and minimal drug content. A Student
 * account is created on the started server, the first start runs, and the home it leaves as the
 * next started screen is built. A locked tile then leads to the offer, the student offer and its
 * help screen, where an ME number is sent and refused; the offer's not-now button then leads
 * through the billing choice to the receipt. Each screen is built from the intent the one before
 * it started, using UpgradeTest's helpers.
 */
package com.melsanex.activities.upsell;

import static com.melsanex.directory.DirectoryTestUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpActivity;
import com.melsanex.activities.medstudentoffer.MedStudentOfferActivity;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubserver.AccountStore;
import stubserver.StubServer;

/**
 * The medical student offer and the free trial, on the app config that the first sync brings (student gift and free
 * trial switched on) of a student's first start: the upgrade shows the student the student offer and where to find
 * an ME number, which the makers' server does not accept here; paying the full price instead, the student is offered
 * the store's free trial.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentOfferTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @After
    public void clearStore() {
        BillingClient.clearTestData();
    }

    @Test
    public void aStudentIsOfferedTheStudentOfferThenTheFreeTrial() throws Exception {
        services.write("config/AppConfig.json", "{\"medicalStudentGiftSupported\":true,\"freeTrialEnabled\":true}");
        // plus_trial here matches by productId the store entry added next, so the choice screen
        // can pair the two.
        services.write("products/15.json", "[{\"platform_sku\":\"plus_trial\",\"duration\":\"12\"}]");
        // The P2W trial period is the two weeks the choice later shows as 14 days free; 174990000
        // micros is the $174.99 given as price.
        BillingClient.addTestSkuDetails(new SkuDetails("{\"productId\":\"plus_trial\",\"type\":\"subs\",\"price\":\"$174.99\","
                + "\"price_amount_micros\":174990000,\"subscriptionPeriod\":\"P1Y\",\"freeTrialPeriod\":\"P2W\"}"));
        // the drug content the sync brings (with none, the home asks the entitled user to update it)
        services.write("content/rx/version", "3");
        // Each content file wraps its rows in uri and content, and drugkeys lists drug 12 under R
        // only.
        services.write("content/rx/rx/drugs", "{\"uri\":\"rx/drugs\",\"content\":{\"rows\":{\"12\":[\"Amoxicillin\","
                + "\"G\",1,12,12,0]}}}");
        services.write("content/rx/rx/drugkeys", "{\"uri\":\"rx/drugkeys\",\"content\":{\"rows\":{\"A\":[],\"R\":[\"12\"],"
                + "\"O\":[]}}}");
        services.write("content/rx/list/drugsuperclasses",
                "{\"uri\":\"rx/list/drugsuperclasses\",\"content\":{\"rows\":{\"1\":\"Antibiotics\"}}}");
        StubServer stub = services.start();
        // Map.of is immutable, so it is copied into a HashMap before the account takes it.
        AccountStore.of(stub).create("ann@example.org", "s3cret!",
                new HashMap<>(Map.of("features", "DRUGS", "occupation", "Student")));
        SyncTestContent.firstStart(stub);
        // firstStart leaves the home as the next started screen, and it is built from that intent.
        HomeTileViewActivity home = (HomeTileViewActivity) AppStart.open(AppStart.nextStarted());

        home.onTileClick(UpgradeTest.lockedTile(home));
        UpsellActivity offer = UpgradeTest.open(UpsellActivity.class);
        // The screen's whole text is the assertion message, so a failure shows what was on screen.
        assertTrue(texts(offer), texts(offer).contains("Free for medical students"));
        offer.findViewById(R.id.upsellContinueButton).performClick();

        MedStudentOfferActivity student = UpgradeTest.open(MedStudentOfferActivity.class);
        assertEquals("Free for medical students", UpgradeTest.text(student.getWindow().getDecorView(), R.id.ms_offer_header));
        assertTrue(texts(student), texts(student).contains("Enter your ME number to upgrade at no cost.\n"));
        assertEquals("Upgrade for Free", UpgradeTest.text(student.getWindow().getDecorView(), R.id.continueButton));
        assertEquals("Not now", UpgradeTest.text(student.getWindow().getDecorView(), R.id.notNowButton));
        // Only the first and last lines of the help fragment's text are checked.
        student.findViewById(R.id.helpButton).performClick();   // where to find the ME number
        String help = AppStart.texts(UpgradeTest.open(MedStudentMEHelpActivity.class)
                .findViewById(R.id.medstudent_me_help_fragment_host));
        assertTrue(help, help.startsWith("What is an ME number?\n") && help.endsWith("Email Support\n"));
        ((TextView) student.findViewById(R.id.meNumberInput)).setText("ABCDE251234");
        // until polls until the refusal text appears on the student screen; the user must still be
        // on the free tier afterwards.
        student.findViewById(R.id.continueButton).performClick();
        until(() -> texts(student).contains("not eligible for the student offer"));
        assertTrue(Epoc.getAuthCredentials().isFreeUser());

        // The first offer screen is still held, so its not-now button can be tapped after the
        // student screen.
        offer.findViewById(R.id.notNowButton).performClick();   // "Pay full price"
        UpgradeChoiceActivity choice = UpgradeTest.open(UpgradeChoiceActivity.class);
        RecyclerView choices = choice.findViewById(R.id.recycler_choice);
        // Only plus_trial is offered, so exactly one choice row is awaited.
        until(() -> choices.getChildCount() == 1);
        assertEquals("Free trial", UpgradeTest.text(choices.getChildAt(0), R.id.title));
        assertEquals("14 days free", UpgradeTest.text(choices.getChildAt(0), R.id.price_duration));
        choice.findViewById(R.id.upgrade_choice_continue_button).performClick();

        UpgradeReceiptActivity receipt = UpgradeTest.open(UpgradeReceiptActivity.class);
        assertEquals("Start Free Trial", UpgradeTest.text(receipt.getWindow().getDecorView(), R.id.upgrade_continue_button));
    }

    /**
     * All text of the screen's views, gathered from the decor view by AppStart.texts.
     */
    private static String texts(Activity screen) {
        return AppStart.texts(screen.getWindow().getDecorView());
    }
}
