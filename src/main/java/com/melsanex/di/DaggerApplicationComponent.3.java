package com.melsanex.di;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.ashokvarma.gander.GanderInterceptor;
import com.melsanex.Epoc;
import com.melsanex.Epoc_MembersInjector;
import com.melsanex.accountcreation.AccountCreationViewModel;
import com.melsanex.accountcreation.AccountCreationViewModelFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideAccountCreationViewModelFactoryFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideAnalyticsTrackingManagerFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideAppConfigServiceFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideBillingManagerFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideCmeHelperFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideConfigManagerFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideLeanPlumInboxFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideNewAccountCreationRepositoryFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideNewsDisplayManagerFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvidePurchaseVerificationHelperFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvidePurchaseVerificationServiceFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideRemoteConfigManagerFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideSimpleWebServiceFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideSkuListServiceFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideUpgradeReceiptRepositoryFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideUserAccountServiceFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvideUserNpiServiceFactory;
import com.melsanex.accountcreation.injection.AccountCreationModule_ProvidesValidatorFactory;
import com.melsanex.activities.cme.CmeHelper;
import com.melsanex.activities.monograph.MonographActivity;
import com.melsanex.activities.monograph.MonographActivity_MembersInjector;
import com.melsanex.activities.notification.BaseActivityViewModel;
import com.melsanex.activities.notification.BaseActivityViewModel_Factory;
import com.melsanex.activities.notification.NewsDisplayManager;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.activities.upsell.net.PurchaseVerificationService;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.appconfig.AppConfigService;
import com.melsanex.auth.di.AppInfoModule;
import com.melsanex.auth.di.AppInfoModule_ProvidesAppInfoRepoFactory;
import com.melsanex.billing.BillingManager;
import com.melsanex.common.viewmodel.ViewModelFactory_Factory;
import com.melsanex.deeplinks.DeeplinksFactory;
import com.melsanex.deeplinks.DeeplinksFactory_MembersInjector;
import com.melsanex.dx.data.DxDaoAccess;
import com.melsanex.dx.db.DxDatabase;
import com.melsanex.dx.di.DxRepositoryModule;
import com.melsanex.dx.di.DxRepositoryModule_ProvideDxDao$app_prodReleaseFactory;
import com.melsanex.dx.di.DxRepositoryModule_ProvideDxDatabase$app_prodReleaseFactory;
import com.melsanex.feedback.di.FeedbackContentSyncModule;
import com.melsanex.formulary.data.database.CodeDao;
import com.melsanex.formulary.data.database.FormularyDao;
import com.melsanex.formulary.data.database.FormulationDao;
import com.melsanex.formulary.data.database.IgnoreFSCDao;
import com.melsanex.formulary.data.database.PlanTypeDao;
import com.melsanex.formulary.di.FormularyModule;
import com.melsanex.formulary.di.FormularyModule_ProvideFormularySyncRepositoryFactory;
import com.melsanex.formulary.di.FormularySyncModule;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.preferences.FormularyPreferences;
import com.melsanex.remoteconfig.di.RemoteConfigSyncModule;
import com.melsanex.repository.AppInfoRepository;
import com.melsanex.repository.AppInfoRepository_Factory;
import com.melsanex.repository.BffLoginRepository;
import com.melsanex.repository.BffLoginRepository_Factory;
import com.melsanex.repository.ProductsRepository;
import com.melsanex.repository.ProductsRepository_Factory;
import com.melsanex.bff.api.AppInfoApi;
import com.melsanex.bff.BffLoginService;
import com.melsanex.bff.api.ChangePasswordApi;
import com.melsanex.bff.api.CmeApi;
import com.melsanex.bff.api.FeedbackApi;
import com.melsanex.bff.api.MeNumberApi;
import com.melsanex.bff.api.PurchaseApi;
import com.melsanex.rest.sdk.di.RetrofitModule;
import com.melsanex.rest.sdk.di.RetrofitModule_ProvideAppInfoRestServiceFactory;
import com.melsanex.rest.sdk.di.RetrofitModule_ProvideLoginRestServiceFactory;
import com.melsanex.rest.sdk.di.RetrofitModule_ProvideProductsRestServiceFactory;
import com.melsanex.rest.sdk.di.RetrofitModule_ProvideResponseHandlerFactory;
import com.melsanex.rest.sdk.di.ServiceModule;
import com.melsanex.rest.sdk.di.ServiceModule_ProvideAppInfoServiceFactory;
import com.melsanex.rest.sdk.di.ServiceModule_ProvideBffLoginServiceFactory;
import com.melsanex.rest.sdk.di.ServiceModule_ProvideChangePasswordServiceFactory;
import com.melsanex.rest.sdk.di.ServiceModule_ProvideCmeServiceFactory;
import com.melsanex.rest.sdk.di.ServiceModule_ProvideFeedbackSubmitServiceFactory;
import com.melsanex.rest.sdk.di.ServiceModule_ProvideMedicalEducationServiceFactory;
import com.melsanex.rest.sdk.di.ServiceModule_ProvideProductsServiceFactory;
import com.melsanex.rest.sdk.di.ServiceModule_ProvideResetPasswordServiceFactory;
import com.melsanex.rest.sdk.di.ServiceModule_ProvideSpecialtyServiceFactory;
import com.melsanex.rest.sdk.rest.AppInfoRestService;
import com.melsanex.rest.sdk.rest.BffLoginRestService;
import com.melsanex.rest.sdk.rest.ProductsRestService;
import com.melsanex.util.PurchaseHelper;
import com.leanplum.LeanplumInbox;
import java.util.Map;

import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import org.greenrobot.eventbus.EventBus;

/**
 * The application-wide component. The constructor wires every provider once. Providers wrapped in
 * DoubleCheck.provider hold a single lazily created instance, while the others build a new object
 * on each get().
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<HostSelectionInterceptor> RemoteConfigHostSelectionInterceptorProvider;

  private Provider<AppInfoRepository> appInfoRepositoryProvider;

  private Provider<BaseActivityViewModel> baseActivityViewModelProvider;

  private Provider<BffLoginRepository> bffLoginRepositoryProvider;

  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ProductsRepository> productsRepositoryProvider;

  private Provider<Retrofit> provideAccessServicesRetrofitProvider;

  private Provider<AccountCreationViewModelFactory>
      provideAccountCreationViewModelFactoryProvider;

  private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;

  private Provider<AppConfigService> provideAppConfigServiceProvider;

  private Provider<AppInfoRestService> provideAppInfoRestServiceProvider;

  private Provider<AppInfoApi> provideAppInfoServiceProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<Retrofit> provideBFFServicesRetrofitProvider;

  private Provider<BffLoginService> provideBffLoginServiceProvider;

  private Provider<BillingManager> provideBillingManagerProvider;

  private Provider<ChangePasswordApi> provideChangePasswordServiceProvider;

  private Provider<CmeHelper> provideCmeHelperProvider;

  private Provider<CmeApi> provideCmeServiceProvider;

  private Provider<CodeDao> provideCodeDao$epoc_formulary_releaseProvider;

  private Provider<AppConfigManager> provideConfigManagerProvider;

  private Provider<Retrofit> provideContentRetrofitProvider;

  private Provider<DxDaoAccess> provideDxDao$app_prodReleaseProvider;

  private Provider<DxDatabase> provideDxDatabase$app_prodReleaseProvider;

  private Provider<Epoc> provideEpocProvider;

  private Provider<EventBus> provideEventBusProvider;

  private Provider<Retrofit> provideFeedbackConfigContentRetrofitProvider;

  private Provider<FeedbackApi> provideFeedbackSubmitServiceProvider;

  private Provider<FormularyDao> provideFormularyDao$epoc_formulary_releaseProvider;

  private Provider<FormularyPreferences>
      provideFormularyPreference$epoc_formulary_releaseProvider;

  private Provider<FormularyRepository> provideFormularySyncRepository$epoc_formulary_releaseProvider;

  private Provider<FormulationDao> provideFormulationDao$epoc_formulary_releaseProvider;

  private Provider<GanderInterceptor> provideGanderInterceptorProvider;

  private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

  private Provider<HostSelectionInterceptor> provideHostSelectionInterceptorProvider2;

  private Provider<Retrofit> provideICD10ContentRetrofitProvider;

  private Provider<IgnoreFSCDao> provideIgnoreFSCDaoDao$epoc_formulary_releaseProvider;

  private Provider<LeanplumInbox> provideLeanPlumInboxProvider;

  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  private Provider<BffLoginRestService> provideLoginRestServiceProvider;

  private Provider<MeNumberApi> provideMedicalEducationServiceProvider;

  private Provider<AccountCreationViewModel> provideNewAccountCreationRepositoryProvider;

  private Provider<NewsDisplayManager> provideNewsDisplayManagerProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<PlanTypeDao> providePlanTypeDao$epoc_formulary_releaseProvider;

  private Provider<ProductsRestService> provideProductsRestServiceProvider;

  private Provider<PurchaseApi> provideProductsServiceProvider;

  private Provider<PurchaseHelper> providePurchaseVerificationHelperProvider;

  private Provider<PurchaseVerificationService> providePurchaseVerificationServiceProvider;

  private Provider<Retrofit> provideRemoteConfigContentRetrofitProvider;

  private final Application application;

  @SuppressWarnings("unchecked")
  private void initialize2(
      final AppModule appModuleParam,
      final AccountCreationModule accountCreationModuleParam,
      final NetworkModule networkModuleParam,
      final RetrofitModule retrofitModuleParam,
      final ServiceModule serviceModuleParam,
      final FormularyModule formularyModuleParam,
      final AppInfoModule appInfoModuleParam,
      final FormularySyncModule formularySyncModuleParam,
      final DxRepositoryModule dxRepositoryModuleParam,
      final RemoteConfigSyncModule remoteConfigSyncModuleParam,
      final FeedbackContentSyncModule feedbackContentSyncModuleParam,
      final Application applicationParam) {
    // Each create call here captures the provider fields as they stand right now, not later reads
    // of the fields. Every DAO, preferences and retrofit provider passed in must already be
    // assigned at this point. The result is wrapped in DoubleCheck, so one repository instance is
    // built on the first get() and reused afterwards.
    this.provideFormularySyncRepository$epoc_formulary_releaseProvider = DoubleCheck.provider(FormularyModule_ProvideFormularySyncRepositoryFactory.create(formularyModuleParam,
        provideFormularyDao$epoc_formulary_releaseProvider, provideCodeDao$epoc_formulary_releaseProvider,
        provideFormulationDao$epoc_formulary_releaseProvider,
        provideRestrictionDao$epoc_formulary_releaseProvider, provideStateDao$epoc_formulary_releaseProvider,
        providePlanTypeDao$epoc_formulary_releaseProvider,
        provideIgnoreFSCDaoDao$epoc_formulary_releaseProvider,
        provideFormularyPreference$epoc_formulary_releaseProvider, provideContentRetrofitProvider));
    // Scoped singletons. Each one is created lazily on its first get() and then kept for as long
    // as this component lives.
    this.provideEventBusProvider = DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));
    this.provideTaskRunnerProvider = DoubleCheck.provider(AppModule_ProvideTaskRunnerFactory.create(appModuleParam));
    this.provideAppConfigServiceProvider = DoubleCheck.provider(AccountCreationModule_ProvideAppConfigServiceFactory.create(accountCreationModuleParam));
    // This depends on provideAppConfigServiceProvider from the line above, so those two lines must
    // keep this order.
    this.provideConfigManagerProvider = DoubleCheck.provider(AccountCreationModule_ProvideConfigManagerFactory.create(accountCreationModuleParam, provideEpocProvider, provideAppConfigServiceProvider));
    this.providePurchaseVerificationServiceProvider = DoubleCheck.provider(AccountCreationModule_ProvidePurchaseVerificationServiceFactory.create(accountCreationModuleParam));
    this.provideBillingManagerProvider = DoubleCheck.provider(AccountCreationModule_ProvideBillingManagerFactory.create(accountCreationModuleParam, provideEpocProvider));
    // This must be assigned before provideProductsRestServiceProvider, which captures it.
    this.provideProductsServiceProvider = DoubleCheck.provider(ServiceModule_ProvideProductsServiceFactory.create(serviceModuleParam, provideBFFServicesRetrofitProvider));
    // This provider is not wrapped in DoubleCheck, so nothing is held here. Every get(), including
    // each one made by the rest service factories below, goes back to the module method.
    this.provideResponseHandlerProvider = RetrofitModule_ProvideResponseHandlerFactory.create(retrofitModuleParam);
    this.provideProductsRestServiceProvider = RetrofitModule_ProvideProductsRestServiceFactory.create(retrofitModuleParam,
        provideProductsServiceProvider, provideResponseHandlerProvider);
    // This is unscoped, so each get() builds a new ProductsRepository. The scoped helper and
    // upgrade receipt repository below each take one on their first get() and keep it. This line
    // must come before both of them, because they capture this field.
    this.productsRepositoryProvider = ProductsRepository_Factory.create(provideProductsRestServiceProvider);
    this.provideAnalyticsTrackingManagerProvider = DoubleCheck.provider(AccountCreationModule_ProvideAnalyticsTrackingManagerFactory.create(accountCreationModuleParam));
    // This captures the purchase verification service, the billing manager, the products
    // repository and the analytics providers. All of them must be assigned above this line.
    this.providePurchaseVerificationHelperProvider = DoubleCheck.provider(AccountCreationModule_ProvidePurchaseVerificationHelperFactory.create(accountCreationModuleParam,
        provideEpocProvider, providePurchaseVerificationServiceProvider, provideBillingManagerProvider,
        productsRepositoryProvider, provideAnalyticsTrackingManagerProvider));
    this.provideAppInfoServiceProvider = DoubleCheck.provider(ServiceModule_ProvideAppInfoServiceFactory.create(serviceModuleParam, provideBFFServicesRetrofitProvider));
    // This scoped interceptor is passed to both the remote config and the feedback config Retrofit
    // builders below. Both therefore hold the same instance, and changing its host affects both
    // clients. The ICD-10 client gets a separate interceptor from
    // provideHostSelectionInterceptorProvider2.
    this.RemoteConfigHostSelectionInterceptorProvider = DoubleCheck.provider(NetworkModule_RemoteConfigHostSelectionInterceptorFactory.create(networkModuleParam));
    this.provideRemoteConfigContentRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRemoteConfigContentRetrofitFactory.create(networkModuleParam,
        provideGsonConverterFactoryProvider, provideLoggingInterceptorProvider,
        provideGanderInterceptorProvider, RemoteConfigHostSelectionInterceptorProvider, provideOkHttpClientProvider));
    this.provideFeedbackConfigContentRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideFeedbackConfigContentRetrofitFactory.create(networkModuleParam,
        provideGsonConverterFactoryProvider, provideLoggingInterceptorProvider,
        provideGanderInterceptorProvider, RemoteConfigHostSelectionInterceptorProvider,
        provideOkHttpClientProvider));
    this.baseActivityViewModelProvider = BaseActivityViewModel_Factory.create(provideEpocProvider);
    // The 1 passed to builder is the expected entry count and matches the single put below. Update
    // it when another ViewModel is registered. The raw Provider cast lets a
    // Provider<BaseActivityViewModel> go into a map of Provider<ViewModel>; the method's
    // @SuppressWarnings covers the resulting unchecked warning.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(1)
        .put(BaseActivityViewModel.class, (Provider) baseActivityViewModelProvider).build();
    // The factory itself is scoped, but the map holds the unscoped BaseActivityViewModel provider.
    // Each view model it hands out is therefore a new instance.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    this.provideSkuListServiceProvider = DoubleCheck.provider(AccountCreationModule_ProvideSkuListServiceFactory.create(accountCreationModuleParam));
    // This relies on provideConfigManagerProvider and providePurchaseVerificationHelperProvider
    // being assigned earlier in this method.
    this.provideUpgradeReceiptRepositoryProvider = DoubleCheck.provider(AccountCreationModule_ProvideUpgradeReceiptRepositoryFactory.create(accountCreationModuleParam,
        provideEpocProvider, provideSkuListServiceProvider, productsRepositoryProvider, provideConfigManagerProvider,
        providePurchaseVerificationHelperProvider, provideAnalyticsTrackingManagerProvider));
    this.provideUserAccountServiceProvider = DoubleCheck.provider(AccountCreationModule_ProvideUserAccountServiceFactory.create(accountCreationModuleParam));
    this.providesValidatorProvider = DoubleCheck.provider(AccountCreationModule_ProvidesValidatorFactory.create(accountCreationModuleParam));
    this.provideNewAccountCreationRepositoryProvider = DoubleCheck.provider(AccountCreationModule_ProvideNewAccountCreationRepositoryFactory.create(accountCreationModuleParam,
        provideEpocProvider, provideUserAccountServiceProvider));
    this.provideUserNpiServiceProvider = DoubleCheck.provider(AccountCreationModule_ProvideUserNpiServiceFactory.create(accountCreationModuleParam));
    this.provideAppInfoRestServiceProvider = RetrofitModule_ProvideAppInfoRestServiceFactory.create(retrofitModuleParam,
        provideAppInfoServiceProvider, provideResponseHandlerProvider);
    // Neither this repository nor providesAppInfoRepoProvider is scoped, so every get() builds a
    // fresh chain on top of the same rest service provider.
    this.appInfoRepositoryProvider = AppInfoRepository_Factory.create(provideAppInfoRestServiceProvider);
    this.providesAppInfoRepoProvider = AppInfoModule_ProvidesAppInfoRepoFactory.create(appInfoModuleParam,
        appInfoRepositoryProvider, provideEpocProvider);
    // Login and, further down, reset password are built on provideAccessServicesRetrofitProvider,
    // while the other services use provideBFFServicesRetrofitProvider. Both fields are
    // Provider<Retrofit>, so passing the wrong one still compiles and silently sends calls to the
    // other client.
    this.provideBffLoginServiceProvider = DoubleCheck.provider(ServiceModule_ProvideBffLoginServiceFactory.create(serviceModuleParam,
        provideAccessServicesRetrofitProvider));
    this.provideLoginRestServiceProvider = RetrofitModule_ProvideLoginRestServiceFactory.create(retrofitModuleParam,
        provideBffLoginServiceProvider);
    this.bffLoginRepositoryProvider = BffLoginRepository_Factory.create(provideLoginRestServiceProvider);
    // The scoped factory captures bffLoginRepositoryProvider and providesAppInfoRepoProvider,
    // which are unscoped. Whatever the factory does with them, each get() on those providers
    // yields a new repository.
    this.provideAccountCreationViewModelFactoryProvider = DoubleCheck.provider(AccountCreationModule_ProvideAccountCreationViewModelFactoryFactory.create(accountCreationModuleParam,
        provideEpocProvider, provideUserAccountServiceProvider, providesValidatorProvider,
        provideNewAccountCreationRepositoryProvider, provideUserNpiServiceProvider, providesAppInfoRepoProvider,
        bffLoginRepositoryProvider));
    // The database is scoped and built from the application context. The DAO provider below is
    // also scoped and takes its database from this provider, so it always works against the same
    // single database instance.
    this.provideDxDatabase$app_prodReleaseProvider = DoubleCheck.provider(DxRepositoryModule_ProvideDxDatabase$app_prodReleaseFactory.create(dxRepositoryModuleParam,
        provideApplicationContextProvider));
    this.provideDxDao$app_prodReleaseProvider = DoubleCheck.provider(DxRepositoryModule_ProvideDxDao$app_prodReleaseFactory.create(dxRepositoryModuleParam,
        provideDxDatabase$app_prodReleaseProvider));
    this.provideRemoteConfigManagerProvider = DoubleCheck.provider(AccountCreationModule_ProvideRemoteConfigManagerFactory.create(accountCreationModuleParam, provideEpocProvider));
    this.provideFeedbackSubmitServiceProvider = DoubleCheck.provider(ServiceModule_ProvideFeedbackSubmitServiceFactory.create(serviceModuleParam,
        provideBFFServicesRetrofitProvider));
    this.provideMedicalEducationServiceProvider = DoubleCheck.provider(ServiceModule_ProvideMedicalEducationServiceFactory.create(serviceModuleParam,
        provideBFFServicesRetrofitProvider));
    this.provideSpecialtyServiceProvider = DoubleCheck.provider(ServiceModule_ProvideSpecialtyServiceFactory.create(serviceModuleParam, provideBFFServicesRetrofitProvider));
    this.provideNewsDisplayManagerProvider = DoubleCheck.provider(AccountCreationModule_ProvideNewsDisplayManagerFactory.create(accountCreationModuleParam));
    this.provideSimpleWebServiceProvider = DoubleCheck.provider(AccountCreationModule_ProvideSimpleWebServiceFactory.create(accountCreationModuleParam, provideEpocProvider));
    this.provideLeanPlumInboxProvider = DoubleCheck.provider(AccountCreationModule_ProvideLeanPlumInboxFactory.create(accountCreationModuleParam));
    this.provideCmeHelperProvider = DoubleCheck.provider(AccountCreationModule_ProvideCmeHelperFactory.create(accountCreationModuleParam,
        provideAnalyticsTrackingManagerProvider, provideEpocProvider));
    this.provideCmeServiceProvider = DoubleCheck.provider(ServiceModule_ProvideCmeServiceFactory.create(serviceModuleParam, provideBFFServicesRetrofitProvider));
    this.provideResetPasswordServiceProvider = DoubleCheck.provider(ServiceModule_ProvideResetPasswordServiceFactory.create(serviceModuleParam,
        provideAccessServicesRetrofitProvider));
    this.provideChangePasswordServiceProvider = DoubleCheck.provider(ServiceModule_ProvideChangePasswordServiceFactory.create(serviceModuleParam,
        provideBFFServicesRetrofitProvider));
    // This must be assigned before the ICD-10 Retrofit below captures it. Unlike the remote config
    // builders, this factory takes the host interceptor before the Gander interceptor.
    this.provideHostSelectionInterceptorProvider2 = DoubleCheck.provider(NetworkModule_ProvideHostSelectionInterceptorFactory.create(networkModuleParam));
    this.provideICD10ContentRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideICD10ContentRetrofitFactory.create(networkModuleParam,
        provideGsonConverterFactoryProvider, provideLoggingInterceptorProvider, provideHostSelectionInterceptorProvider2,
        provideGanderInterceptorProvider, provideOkHttpClientProvider));
  }

  /**
   * Sets only the config manager and returns the same instance it was given.
   */
  private DeeplinksFactory injectDeeplinksFactory(DeeplinksFactory deeplinksFactory) {
    DeeplinksFactory_MembersInjector.injectConfigManager(deeplinksFactory, provideConfigManagerProvider.get());
    return deeplinksFactory;
  }

  /**
   * Sets Epoc's fields by calling get() on each provider. This is the first get() on a scoped
   * provider if nothing asked for it earlier, so the objects behind those providers are created
   * here. The constructor is private and always wires the providers first, so they are all
   * assigned by the time this runs.
   */
  private Epoc injectEpoc(Epoc epoc) {
    Epoc_MembersInjector.injectPermissionManager(epoc, provideAuthPermissionManagerProvider.get());
    Epoc_MembersInjector.injectContentHostSelectionInterceptor(epoc, provideContentHostSelectionInterceptorProvider.get());
    Epoc_MembersInjector.injectEnvelopedServicesHostSelectionInterceptor(epoc, provideEnvelopedServicesHostSelectionInterceptorProvider.get());
    Epoc_MembersInjector.injectAwsServicesHostSelectionInterceptor(epoc, provideAWSServicesHostSelectionInterceptorProvider.get());
    Epoc_MembersInjector.injectContentRetrofit(epoc, provideContentRetrofitProvider.get());
    Epoc_MembersInjector.injectEnvelopedServicesRetrofit(epoc, provideEnvelopedServicesRetrofitProvider.get());
    Epoc_MembersInjector.injectBffServicesRetrofit(epoc, provideBFFServicesRetrofitProvider.get());
    Epoc_MembersInjector.injectAwsServicesRetrofit(epoc, provideAWSServicesRetrofitProvider.get());
    Epoc_MembersInjector.injectActivityInjector(epoc, getDispatchingAndroidInjectorOfActivity());
    Epoc_MembersInjector.injectAppListener(epoc, getAppListener());
    Epoc_MembersInjector.injectEventBus(epoc, provideEventBusProvider.get());
    Epoc_MembersInjector.injectTaskRunner(epoc, provideTaskRunnerProvider.get());
    Epoc_MembersInjector.injectUrlUtils(epoc, provideUrlUtilsProvider.get());
    Epoc_MembersInjector.injectConfigManager(epoc, provideConfigManagerProvider.get());
    Epoc_MembersInjector.injectPurchaseVerificationHelper(epoc, providePurchaseVerificationHelperProvider.get());
    Epoc_MembersInjector.injectAccessTokenRepository(epoc, getAccessTokenRepository());
    Epoc_MembersInjector.injectAppInfoRepo(epoc, getAppInfoRepo());
    return epoc;
  }

  /**
   * Only the config manager is set on the activity.
   */
  private MonographActivity injectMonographActivity(MonographActivity activity) {
    MonographActivity_MembersInjector.injectConfigManager(activity, provideConfigManagerProvider.get());
    return activity;
  }

  @Override
  public void inject(Epoc epoc) {
    injectEpoc(epoc);
  }

  @Override
  public SyncComponent syncComponent() {
    // A new SyncComponentImpl is returned on every call. No sub-component is cached here.
    return new SyncComponentImpl();
  }

  /**
   * initialize must run before initialize2. initialize2 reads provider fields it never assigns,
   * such as provideEpocProvider, provideBFFServicesRetrofitProvider and
   * provideContentRetrofitProvider. Java passes each field's current value into the create calls,
   * so a field still null when initialize2 runs would stay null inside every factory built from
   * it.
   */
  private DaggerApplicationComponent(AppModule appModule, AccountCreationModule accountCreationModule,
      NetworkModule networkModule, RetrofitModule retrofitModule, ServiceModule serviceModule,
      FormularyModule formularyModule, AppInfoModule appInfoModule,
      FormularySyncModule formularySyncModule, DxRepositoryModule dxRepositoryModule,
      RemoteConfigSyncModule remoteConfigSyncModule, FeedbackContentSyncModule feedbackContentSyncModule,
      Application application) {
    this.appModule = appModule;
    this.retrofitModule = retrofitModule;
    this.appInfoModule = appInfoModule;
    this.formularySyncModule = formularySyncModule;
    this.application = application;
    this.remoteConfigSyncModule = remoteConfigSyncModule;
    this.feedbackContentSyncModule = feedbackContentSyncModule;
    initialize(appModule, accountCreationModule, networkModule, retrofitModule, serviceModule, formularyModule,
        appInfoModule, formularySyncModule, dxRepositoryModule, remoteConfigSyncModule, feedbackContentSyncModule,
        application);
    initialize2(appModule, accountCreationModule, networkModule, retrofitModule, serviceModule, formularyModule,
        appInfoModule, formularySyncModule, dxRepositoryModule, remoteConfigSyncModule, feedbackContentSyncModule,
        application);
  }

  @Override
  public void inject(DeeplinksFactory deeplinksFactory) {
    injectDeeplinksFactory(deeplinksFactory);
  }

  @Override
  public void inject(MonographActivity activity) {
    injectMonographActivity(activity);
  }

  @Override
  public void inject(SearchActivity activity) {}
}
