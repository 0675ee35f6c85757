package com.melsanex.activities.upsell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.core.entitlement.NavigationItem;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The upgrade a home tile the user is not entitled to opens: the offer, the billing period choice of the products the
 * makers offer and the store describes, and the receipt, whose purchase the store (unpaid) cannot take; the tile
 * stays locked.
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
        write("products/15.json", "[{\"platform_sku\":\"plus_yearly\",\"duration\":\"12\"}]");
        BillingClient.addTestSkuDetails(new SkuDetails("{\"productId\":\"plus_yearly\",\"type\":\"subs\","
                + "\"price\":\"$174.99\",\"price_amount_micros\":174990000,\"subscriptionPeriod\":\"P1Y\"}"));

        NavigationItem locked = lockedTile(home);
        home.onTileClick(locked);
        UpsellActivity offer = open(UpsellActivity.class);
        offer.findViewById(R.id.upsellContinueButton).performClick();

        UpgradeChoiceActivity choice = open(UpgradeChoiceActivity.class);
        RecyclerView choices = choice.findViewById(R.id.recycler_choice);
        until(() -> choices.getChildCount() == 1);
        assertEquals("Annual plan", text(choices.getChildAt(0), R.id.title));
        choice.findViewById(R.id.upgrade_choice_continue_button).performClick();

        UpgradeReceiptActivity receipt = open(UpgradeReceiptActivity.class);
        receipt.findViewById(R.id.upgrade_continue_button).performClick();
        for (int i = 0; i < 20; i++) idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertFalse(Epoc.getAuthCredentials().isPaidUser());
        home.onTileClick(locked);
        assertTrue(String.valueOf(shadowOf(home).getNextStartedActivity().getData()).startsWith("epoc://upgrade"));
    }

    private static NavigationItem lockedTile(HomeTileViewActivity home) {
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

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        Thread.sleep(25);
    }

    static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void write(String path, String text) throws Exception {
        File file = new File(HomeTestUser.stub.dataDir(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
