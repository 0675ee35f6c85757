package com.melsanex.activities.upsell;

import static com.melsanex.directory.DirectoryTestUser.until;
import static com.melsanex.directory.DirectoryTestUser.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.core.entitlement.NavigationItem;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The upgrade a home tile the user is not entitled to opens: the offer, the billing period choice of the products the
 * makers offer and the store describes, and the receipt, whose purchase the store (unpaid) cannot take: the app
 * says so on the receipt's error screen, and the tile stays locked; nor does a purchase the makers' server cannot verify unlock it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @After
    public void stop() {
        BillingClient.clearTestData();
        HomeTestUser.stub.stop();
    }

    @Test
    public void aLockedTileOpensTheOfferWhosePurchaseTheUnpaidStoreCannotTake() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home().setup().get();
        NavigationItem locked = lockedTile(home);
        UpgradeReceiptActivity receipt = receipt(home, locked);
        receipt.findViewById(R.id.upgrade_continue_button).performClick();
        UpgradeReceiptErrorActivity error = open(UpgradeReceiptErrorActivity.class);
        assertEquals("Your upgrade could not be completed. Retry, or email support if it keeps failing.\nRetry\n"
                + "Continue\nEmail Support\n", AppStart.texts(error.findViewById(R.id.receipt_fragment_error)));
        for (int tap = 0; tap < 2; tap++) error.findViewById(R.id.retryButton).performClick();   // nothing to verify
        String notVerified = "Your purchase could not be verified. Please contact support.";
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof AlertDialog
                && notVerified.equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage()))));

        assertFalse(Epoc.getAuthCredentials().isPaidUser());
        home.onTileClick(locked);
        assertTrue(String.valueOf(shadowOf(home).getNextStartedActivity().getData()).startsWith("epoc://upgrade"));
    }

    /** A purchase the store takes (the test's own) that the makers' server cannot verify: the receipt's error screen. */
    @Test
    public void aPurchaseTheServerCannotVerifyEndsOnTheReceiptError() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home().setup().get();
        BillingClient.addTestPurchase(new Purchase("{\"productId\":\"plus_yearly\",\"purchaseToken\":\"t1\","
                + "\"orderId\":\"o1\",\"packageName\":\"com.melsanex\"}", "sig"));
        UpgradeReceiptActivity receipt = receipt(home, lockedTile(home));
        receipt.findViewById(R.id.upgrade_continue_button).performClick();

        open(UpgradeReceiptErrorActivity.class);
        assertFalse(Epoc.getAuthCredentials().isPaidUser());
    }

    /** The locked tile tapped: the offer, its continue, the billing period choice (one annual product), its continue. */
    private static UpgradeReceiptActivity receipt(HomeTileViewActivity home, NavigationItem locked) throws Exception {
        write("products/15.json", "[{\"platform_sku\":\"plus_yearly\",\"duration\":\"12\"}]");
        BillingClient.addTestSkuDetails(new SkuDetails("{\"productId\":\"plus_yearly\",\"type\":\"subs\","
                + "\"price\":\"$174.99\",\"price_amount_micros\":174990000,\"subscriptionPeriod\":\"P1Y\"}"));
        home.onTileClick(locked);
        UpsellActivity offer = open(UpsellActivity.class);
        offer.findViewById(R.id.upsellContinueButton).performClick();

        UpgradeChoiceActivity choice = open(UpgradeChoiceActivity.class);
        RecyclerView choices = choice.findViewById(R.id.recycler_choice);
        until(() -> choices.getChildCount() == 1);
        assertEquals("Annual plan", text(choices.getChildAt(0), R.id.title));
        assertEquals("Best value", text(choices.getChildAt(0), R.id.title_header));
        choice.findViewById(R.id.upgrade_choice_continue_button).performClick();
        return open(UpgradeReceiptActivity.class);
    }

    /** A tile of the home that the user is not entitled to (not the upgrade tile). */
    static NavigationItem lockedTile(HomeTileViewActivity home) {
        for (int i = HomeTileViewActivity.tileCapacity; i <= home.getLastTileIndex(); i++) {
            NavigationItem tile = HomeTileManager.getInstance().getItemAtSafe(i);
            if (tile != null && !tile.hasNoType() && !tile.getUri().startsWith("epoc://upgrade")
                    && !Epoc.getAuthCredentials().isTileAvailable(tile)) {
                return tile;
            }
        }
        throw new AssertionError("no locked tile");
    }

    /** The screen the app started last, which must be of the given class. */
    static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        Thread.sleep(25);
    }

    static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
