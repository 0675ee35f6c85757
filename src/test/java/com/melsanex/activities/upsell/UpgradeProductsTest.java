/*
 * Builds an UpgradeReceiptRepository by hand against the server the rule starts, with every
 * network service made from one Retrofit instance at the server's base URL. Each test sets the
 * settings and user id the repository reads before building it. Suspend methods are called through
 * runBlocking with a lambda that passes the continuation straight on. The product list, a receipt
 * the server gives no verification for, and the discount arithmetic are covered.
 */
package com.melsanex.activities.upsell;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.melsanex.Epoc;
import com.melsanex.activities.upsell.net.PurchaseVerificationService;
import com.melsanex.activities.upsell.net.SkuListService;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.bff.ProductsService;
import com.melsanex.bff.api.PurchaseApi;
import com.melsanex.billing.BillingManager;
import com.melsanex.rest.sdk.resource.ErrorMapper;
import com.melsanex.rest.sdk.rest.ProductsRestService;
import com.melsanex.start.StubServerRule;
import com.melsanex.util.PurchaseHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.StubServer;

/** Upgrade choices: the products the makers offer for Android become the choices of the upgrade screens. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeProductsTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    /**
     * Set in setUp, before each test, because repository needs its base URL.
     */
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = services.start();
    }

    /**
     * The helper and the repository share one ProductsService and one TrackerRegistry, so both
     * work from the same product source.
     */
    private UpgradeReceiptRepository repository(Epoc epoc) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(stub.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build();
        ProductsService products = new ProductsService(
                new ProductsRestService(retrofit.create(PurchaseApi.class), new ErrorMapper()));
        TrackerRegistry tracker = new TrackerRegistry();
        PurchaseHelper helper = new PurchaseHelper(epoc, retrofit.create(PurchaseVerificationService.class),
                new BillingManager(epoc), products, tracker);
        return new UpgradeReceiptRepository(Epoc.getAuthCredentials(), retrofit.create(SkuListService.class),
                products, new AppConfigManager(epoc, null), tracker, helper);
    }

    @Test
    public void offeredProductsBecomeUpgradeChoices() throws Exception {
        Epoc epoc = (Epoc) RuntimeEnvironment.getApplication();
        // Database settings are loaded first, then getSkusEnabled is switched on in the stored
        // config before the repository is built.
        epoc.getSettings().refreshDatabaseSettings();
        epoc.getSettings().setProperty("Config",
                "{\"configurations\":{\"AppConfig\":{\"getSkusEnabled\":true}}}");
        // The repository is given Epoc.getAuthCredentials, which here holds this user id.
        Epoc.getAuthCredentials().setUserIdObj("user-1");
        // One Android product; its short_description, Yearly, is the title the choice shows below.
        services.write("products/android.json", "[{\"platform_sku\":\"plus_yearly\",\"iap_sku\":\"y\","
                + "\"short_description\":\"Yearly\",\"additional_description\":\"\",\"display_order\":1,"
                + "\"preselection_priority\":1,\"best_value_priority\":1}]");
        UpgradeReceiptRepository repository = repository(epoc);

        // runBlocking takes a Kotlin lambda of scope and continuation, and the continuation is
        // handed to the suspend method.
        UpsellResult<ArrayList<UpgradeChoice>> result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.getProductsList(continuation));

        assertEquals(UpsellStatus.SUCCESS, result.getStatus());
        assertEquals(1, result.getData().size());
        assertEquals("plus_yearly", result.getData().get(0).getPlatformSku());
        assertEquals("Yearly", result.getData().get(0).getTitle(epoc));
    }

    @Test
    public void aReceiptTheServerCannotCheckIsNotVerified() throws Exception {
        Epoc epoc = (Epoc) RuntimeEnvironment.getApplication();
        Epoc.getAuthCredentials().setUserIdObj("user-1");
        UpgradeReceiptRepository repository = repository(epoc);
        // No orderId is given, and the server has no verification answer written for this
        // purchase.
        Purchase purchase = new Purchase(
                "{\"productId\":\"plus_yearly\",\"purchaseToken\":\"t1\",\"packageName\":\"com.melsanex\"}", "sig");

        Integer result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.verifyPurchase(purchase, (SkuDetails) null, continuation));

        // 1 is the code the repository returns for this purchase that could not be verified.
        assertEquals(Integer.valueOf(1), result);
    }

    @Test
    public void discountIsTheSavingOfTwelveMonthsOverTheYear() {
        UpgradeReceiptRepository repository = repository((Epoc) RuntimeEnvironment.getApplication());

        // Twelve months at 10 000 000 micros make 120 000 000; the year at 100 000 000 saves 20
        // 000 000, which against 100 000 000 is the expected 20.
        assertEquals(20, repository.getDiscountPercent(10_000_000L, 100_000_000L));
        // 9 990 000 less 4 990 000 micros is 5 000 000, five whole units; compareTo ignores
        // BigDecimal scale, where equals would not.
        assertEquals(0, repository.getDiscountAmount(9_990_000L, 4_990_000L).compareTo(java.math.BigDecimal.valueOf(5)));
    }
}
