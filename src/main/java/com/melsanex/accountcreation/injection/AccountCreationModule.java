/*
 * Supplies the account-creation dependencies, one per method. Some are built with new from their
 * parameters; others are fetched from the service registries of Epoc.getInstance() or from static
 * accessors. The methods feed one another in chains. provideUserAccountService gives the
 * UserAccountService that provideUserAccountRepo wraps in an AccountCreationViewModel, and both
 * reach provideAccountCreationViewModelFactory. provideAppConfigService feeds
 * provideConfigManager, whose AppConfigManager, together with providePurchaseVerificationHelper
 * and provideSkuListService, feeds provideUpgradeReceiptRepository. The class keeps no state of
 * its own.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.Epoc;
import com.melsanex.accountcreation.AccountCreationViewModelFactory;
import com.melsanex.accountcreation.AccountValidator;
import com.melsanex.accountcreation.AccountCreationViewModel;
import com.melsanex.accountcreation.net.UserAccountService;
import com.melsanex.accountcreation.net.npi.NPIService;
import com.melsanex.activities.cme.CmeAnalytics;
import com.melsanex.activities.notification.NotificationManager2;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.activities.upsell.net.PurchaseVerificationService;
import com.melsanex.activities.upsell.net.SkuListService;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.api.core.NetworkConfig;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.appconfig.AppConfigService;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.billing.BillingApi;
import com.melsanex.billing.BillingManager;
import com.melsanex.bff.BffLoginService;
import com.melsanex.bff.ProductsService;
import com.melsanex.core.ContentDownloadApi;
import com.melsanex.remoteconfig.util.RemoteConfigManager;
import com.melsanex.util.PurchaseHelper;
import com.leanplum.Leanplum;
import com.leanplum.LeanplumInbox;

/**
 * Top level module for central account creation dependencies.
 */

public class AccountCreationModule {

    /**
     * Arguments are passed straight through in the constructor's order, with AccountValidator as
     * model and AccountCreationViewModel as accountViewModel.
     */
    public AccountCreationViewModelFactory provideAccountCreationViewModelFactory(Epoc epoc, UserAccountService userAccountService, AccountValidator model, AccountCreationViewModel accountViewModel, NPIService npiService, AppInfoRepo appInfoRepo, BffLoginService bffLoginService) {
        return new AccountCreationViewModelFactory(epoc, userAccountService, model, accountViewModel, npiService, appInfoRepo, bffLoginService);
    }

    /**
     * Returns a new TrackerRegistry on every call; provideCmeHelper,
     * providePurchaseVerificationHelper and provideUpgradeReceiptRepository each take this type as
     * a parameter.
     */
    public TrackerRegistry provideAnalyticsTrackingManager() {
        return new TrackerRegistry();
    }


    /**
     * Looks AppConfigService up on Epoc.getInstance(), not on an injected Epoc.
     */
    public AppConfigService provideAppConfigService() {
        return Epoc.getInstance().getServiceFactory().get(AppConfigService.class);
    }

    /**
     * The declared return type is the BillingApi interface, so dependents such as
     * providePurchaseVerificationHelper see only that, while the object built here is a
     * BillingManager over the given epoc.
     */
    public BillingApi provideBillingManager(Epoc epoc) {
        return new BillingManager(epoc);
    }

    public CmeAnalytics provideCmeHelper(TrackerRegistry eventTracker, Epoc epoc) {
        return new CmeAnalytics(eventTracker);
    }

    /**
     * Combines the injected Epoc with the AppConfigService from provideAppConfigService into a new
     * AppConfigManager.
     */
    public AppConfigManager provideConfigManager(Epoc epoc, AppConfigService appConfigService) {
        return new AppConfigManager(epoc, appConfigService);
    }

    /**
     * Returns whatever Epoc.getInstance() gives, the same source the direct registry lookups in
     * this class read from.
     */
    public Epoc provideEpoc() {
        return Epoc.getInstance();
    }

    /**
     * Delegates to the Leanplum library's static inbox accessor; nothing is constructed here.
     */
    public LeanplumInbox provideLeanplumInbox() {
        return Leanplum.getInbox();
    }

    /**
     * The service base address is a fixed string literal, so changing the host means editing this
     * method.
     */
    public NetworkConfig provideNetworkConfig() {
        return new NetworkConfig("https://services.example");
    }

    /**
     * Builds the AccountCreationViewModel that provideAccountCreationViewModelFactory later
     * receives as its accountViewModel argument.
     */
    public AccountCreationViewModel provideUserAccountRepo(Epoc epoc, UserAccountService userAccountService) {
        return new AccountCreationViewModel(epoc, userAccountService);
    }

    /**
     * Hands out NotificationManager2's static instance rather than creating one.
     */
    public NotificationManager2 provideNotificationManager() {
        return NotificationManager2.getInstance();
    }

    /**
     * The PurchaseHelper built here is what provideUpgradeReceiptRepository receives as its
     * upsellRepository argument.
     */
    public PurchaseHelper providePurchaseVerificationHelper(Epoc epoc, PurchaseVerificationService purchaseVerificationService, BillingApi billingServiceApi, ProductsService productsService, TrackerRegistry analytics) {
        return new PurchaseHelper(epoc, purchaseVerificationService, billingServiceApi, productsService, analytics);
    }

    /**
     * Fetched from the API-services registry of Epoc.getInstance(), the same registry used for
     * SkuListService and UserAccountService.
     */
    public PurchaseVerificationService providePurchaseVerificationService() {
        return Epoc.getInstance().getApiServices().get(PurchaseVerificationService.class);
    }

    public RemoteConfigManager provideRemoteConfigManager(Epoc epoc) {
        return new RemoteConfigManager(epoc);
    }

    public ContentDownloadApi provideCore(Epoc epoc) {
        // Unlike the other service lookups here, this one goes through the injected epoc's core
        // services rather than Epoc.getInstance().
        return epoc.getCoreServices().get(ContentDownloadApi.class);
    }

    public SkuListService provideSkuListService() {
        return Epoc.getInstance().getApiServices().get(SkuListService.class);
    }

    /**
     * Credentials come from the static Epoc.getAuthCredentials(), and metrics is passed to the
     * constructor before upsellRepository, the reverse of this method's parameter order.
     */
    public UpgradeReceiptRepository provideUpgradeReceiptRepository(Epoc epoc, SkuListService skuListService, ProductsService productsService, AppConfigManager appNetSession, PurchaseHelper upsellRepository, TrackerRegistry metrics) {
        return new UpgradeReceiptRepository(Epoc.getAuthCredentials(), skuListService, productsService, appNetSession, metrics,upsellRepository);
    }

    /**
     * This UserAccountService feeds both provideUserAccountRepo and
     * provideAccountCreationViewModelFactory.
     */
    public UserAccountService provideUserAccountService() {
        return Epoc.getInstance().getApiServices().get(UserAccountService.class);
    }

    /**
     * Like provideAppConfigService, this reads from the service factory of Epoc.getInstance()
     * rather than from its API-services registry.
     */
    public NPIService provideNPIService() {
        return Epoc.getInstance().getServiceFactory().get(NPIService.class);
    }

    /**
     * AccountValidator takes no arguments; a new one is made per call and reaches the view model
     * factory as its model argument.
     */
    public AccountValidator providesValidator() {
        return new AccountValidator();
    }

}
