package com.melsanex.di;

import android.app.Application;
import com.melsanex.accountcreation.injection.AccountCreationModule;
import com.melsanex.accountcreation.injection.NewAccountCreationActivitySubcomponent;
import com.melsanex.accountcreation.injection.ProvideEpocFactory;
import com.melsanex.accountcreation.injection.ProvideNetworkConfigFactory;
import com.melsanex.activities.account.di.AboutActivitySubcomponent;
import com.melsanex.activities.account.di.AboutDetailsActivitySubcomponent;
import com.melsanex.activities.account.di.AboutDetailsFragmentSubcomponent;
import com.melsanex.activities.account.di.AboutFragmentSubcomponent;
import com.melsanex.activities.account.di.AccountActivitySubcomponent;
import com.melsanex.activities.account.di.BetaTesterActivitySubcomponent;
import com.melsanex.activities.account.di.BetaTesterFragmentSubcomponent;
import com.melsanex.activities.account.di.ChangeAccountActivitySubcomponent;
import com.melsanex.activities.account.di.ChangeEmailActivitySubcomponent;
import com.melsanex.activities.account.di.ChangePasswordActivitySubcomponent;
import com.melsanex.activities.account.di.ChangePasswordFragmentSubcomponent;
import com.melsanex.activities.account.di.DebugSettingActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsDetailsActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsDetailsFragmentSubcomponent;
import com.melsanex.activities.account.di.FAQsFragmentSubcomponent;
import com.melsanex.activities.account.di.SupportAbbreviationsActivitySubcomponent;
import com.melsanex.activities.account.di.SupportAbbreviationsFragmentSubcomponent;
import com.melsanex.activities.account.di.SupportHomeActivitySubcomponent;
import com.melsanex.activities.account.di.SupportHomeFragmentSubcomponent;
import com.melsanex.activities.cme.injection.CmeActivitySubcomponent;
import com.melsanex.activities.cme.injection.CmeFragmentSubcomponent;
import com.melsanex.activities.dx.component.DxListActivitySubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackCategoriesFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackDetailsFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackRebrandActivitySubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackStarRatingFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackSuccessFragmentSubcomponent;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesActivityV2Subcomponent;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentMEHelpActivitySubcomponent;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferActivitySubcomponent;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferFragmentSubcomponent;
import com.melsanex.activities.notification.di.NewsMessagesDetailActivitySubcomponent;
import com.melsanex.activities.monograph.builders.DxMonographActivitySubcomponent;
import com.melsanex.activities.monograph.builders.MonographLoadErrorActivitySubcomponent;
import com.melsanex.activities.monograph.builders.MonographNotesActivitySubcomponent;
import com.melsanex.activities.startup.di.LoginActivitySubcomponent;
import com.melsanex.activities.startup.di.WelcomeActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpgradeChoiceActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptErrorActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpsellActivitySubcomponent;
import com.melsanex.api.network.di.ApiNetworkModule;
import com.melsanex.api.network.di.ProvideAccessInterceptorFactory;
import com.melsanex.api.network.di.ProvideAccessServiceFactory;
import com.melsanex.api.network.di.ProvideAccessServicesRetrofitFactory;
import com.melsanex.api.network.di.ProvideBFFServicesRetrofitFactory;
import com.melsanex.api.network.di.ProvideGsonConverterFactoryFactory;
import com.melsanex.api.network.di.ProvideHostSelectionInterceptorFactory;
import com.melsanex.api.network.di.ProvideOkHttpClientFactory;
import com.melsanex.api.network.di.ProvideUrlUtilsFactory;
import com.melsanex.api.network.di.ServiceModule;
import com.melsanex.auth.di.AppInfoModule;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsDetailActivitySubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoActivitySubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoFragmentSubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsLandingActivitySubcomponent;
import com.melsanex.config.sync.ConfigServiceFactory;
import com.melsanex.dx.di.DxRepositoryModule;
import com.melsanex.formulary.di.AddFormularyActivitySubcomponent;
import com.melsanex.formulary.di.CodeDaoFactory;
import com.melsanex.formulary.di.ContentSyncModule;
import com.melsanex.formulary.di.DatabaseModule;
import com.melsanex.formulary.di.FormularyDaoFactory;
import com.melsanex.formulary.di.FormularyDatabaseFactory;
import com.melsanex.formulary.di.FormularyPreferenceFactory;
import com.melsanex.formulary.di.FormulationDaoFactory;
import com.melsanex.formulary.di.IgnoreFscDaoFactory;
import com.melsanex.formulary.di.PlanTypeDaoFactory;
import com.melsanex.formulary.di.RestrictionDaoFactory;
import com.melsanex.formulary.di.StateDaoFactory;
import com.melsanex.formulary.di.ViewFormularyActivitySubcomponent;
import com.melsanex.formulary.di.ViewFormularyFragmentSubcomponent;
import com.melsanex.home.firstrun.di.WelcomeCardActivitySubcomponent;
import com.melsanex.home.rebrand.di.EpocHomeActivitySubcomponent;
import com.melsanex.icd10.di.ICD10LandingActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDInteractionCheckActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDViewICActivitySubcomponent;
import com.melsanex.pages.covid.di.NewsBriefActivitySubcomponent;
import com.melsanex.pages.covid.di.NewsOriginalArticleActivitySubcomponent;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordActivitySubcomponent;
import com.melsanex.resetpassword.createpassword.ForgotPasswordActivitySubcomponent;
import com.melsanex.content.feedback.QuestionsSyncFactory;
import com.melsanex.specialty.di.SpecialtyContentViewFragmentSubcomponent;
import com.melsanex.specialty.di.SpecialtyContentViewPagerFragmentSubcomponent;
import com.melsanex.specialty.di.SpecialtyContentsViewActivitySubcomponent;
import com.melsanex.specialty.di.SpecialtyDocAlertListViewFragmentSubcomponent;
import com.melsanex.specialty.di.SpecialtyDocAlertsListViewActivitySubcomponent;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/**
 * Dagger component for the application graph. Every binding sits in a Provider field that
 * initialize fills in. A factory keeps the Provider reference it is given, so if a field is passed
 * on before it is assigned, the factory captures null. The order of assignments in initialize
 * therefore matters, not just the set of them.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * The subcomponent builder providers declared from here on hand out a new builder on every
   * get(). None of them is wrapped in DoubleCheck, so builders are never shared between
   * injections.
   */
  private Provider<AboutActivitySubcomponent.Builder> aboutActivitySubcomponentBuilderProvider;

  private Provider<AboutDetailsActivitySubcomponent.Builder>
      aboutDetailsActivitySubcomponentBuilderProvider;

  private Provider<AboutDetailsFragmentSubcomponent.Builder>
      aboutDetailsFragmentSubcomponentBuilderProvider;

  private Provider<AboutFragmentSubcomponent.Builder> aboutFragmentSubcomponentBuilderProvider;

  private Provider<AccountActivitySubcomponent.Builder> accountActivitySubcomponentBuilderProvider;

  private Provider<AddFormularyActivitySubcomponent.Builder>
      addFormularyActivitySubcomponentBuilderProvider;

  /**
   * Assigned only as a nested argument inside the formulary database chain in initialize. Any
   * factory that takes this field must be created after that statement.
   */
  private Provider<Application> applicationProvider;

  private Provider<BetaTesterActivitySubcomponent.Builder>
      betaTesterActivitySubcomponentBuilderProvider;

  private Provider<BetaTesterFragmentSubcomponent.Builder>
      betaTesterFragmentSubcomponentBuilderProvider;

  private Provider<BugsAndDrugsDetailActivitySubcomponent.Builder>
      bugsAndDrugsDetailActivitySubcomponentBuilderProvider;

  private Provider<BugsAndDrugsInfoActivitySubcomponent.Builder>
      bugsAndDrugsInfoActivitySubcomponentBuilderProvider;

  private Provider<BugsAndDrugsInfoFragmentSubcomponent.Builder>
      bugsAndDrugsInfoFragmentSubcomponentBuilderProvider;

  private Provider<BugsAndDrugsLandingActivitySubcomponent.Builder>
      bugsAndDrugsLandingActivitySubcomponentBuilderProvider;

  private Provider<ChangeAccountActivitySubcomponent.Builder>
      changeAccountActivitySubcomponentBuilderProvider;

  private Provider<ChangeEmailActivitySubcomponent.Builder>
      changeEmailActivitySubcomponentBuilderProvider;

  private Provider<ChangePasswordActivitySubcomponent.Builder>
      changePasswordActivitySubcomponentBuilderProvider;

  private Provider<ChangePasswordFragmentSubcomponent.Builder>
      changePasswordFragmentSubcomponentBuilderProvider;

  private Provider<ClinicalGuidelinesActivityV2Subcomponent.Builder>
      clinicalGuidelinesActivityV2SubcomponentBuilderProvider;

  private Provider<CmeActivitySubcomponent.Builder> cmeActivitySubcomponentBuilderProvider;

  private Provider<CmeFragmentSubcomponent.Builder> cmeFragmentSubcomponentBuilderProvider;

  private Provider<CreateNewPasswordActivitySubcomponent.Builder>
      createNewPasswordActivitySubcomponentBuilderProvider;

  private Provider<DebugSettingActivitySubcomponent.Builder>
      debugSettingActivitySubcomponentBuilderProvider;

  private Provider<DxListActivitySubcomponent.Builder> dxListActivitySubcomponentBuilderProvider;

  private Provider<DxMonographActivitySubcomponent.Builder>
      dxMonographActivitySubcomponentBuilderProvider;

  private Provider<EpocHomeActivitySubcomponent.Builder>
      epocHomeActivitySubcomponentBuilderProvider;

  private Provider<FAQsActivitySubcomponent.Builder> fAQsActivitySubcomponentBuilderProvider;

  private Provider<FAQsDetailsActivitySubcomponent.Builder>
      fAQsDetailsActivitySubcomponentBuilderProvider;

  private Provider<FAQsDetailsFragmentSubcomponent.Builder>
      fAQsDetailsFragmentSubcomponentBuilderProvider;

  private Provider<FAQsFragmentSubcomponent.Builder> fAQsFragmentSubcomponentBuilderProvider;

  private Provider<FeedbackCategoriesFragmentSubcomponent.Builder>
      feedbackCategoriesFragmentSubcomponentBuilderProvider;

  private Provider<FeedbackDetailsFragmentSubcomponent.Builder>
      feedbackDetailsFragmentSubcomponentBuilderProvider;

  private Provider<FeedbackRebrandActivitySubcomponent.Builder>
      feedbackRebrandActivitySubcomponentBuilderProvider;

  private Provider<FeedbackStarRatingFragmentSubcomponent.Builder>
      feedbackStarRatingFragmentSubcomponentBuilderProvider;

  private Provider<FeedbackSuccessFragmentSubcomponent.Builder>
      feedbackSuccessFragmentSubcomponentBuilderProvider;

  private Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder>
      firstTimeSyncActivitySubcomponentBuilderProvider;

  private Provider<ForgotPasswordActivitySubcomponent.Builder>
      forgotPasswordActivitySubcomponentBuilderProvider;

  private Provider<ICD10LandingActivitySubcomponent.Builder>
      iCD10LandingActivitySubcomponentBuilderProvider;

  private Provider<JTBDICAddDrugActivitySubcomponent.Builder>
      jTBDICAddDrugActivitySubcomponentBuilderProvider;

  private Provider<JTBDICAlternativesActivitySubcomponent.Builder>
      jTBDICAlternativesActivitySubcomponentBuilderProvider;

  private Provider<JTBDInteractionCheckActivitySubcomponent.Builder>
      jTBDInteractionCheckActivitySubcomponentBuilderProvider;

  /**
   * Wires the network, account-creation, subcomponent-builder and formulary providers. Some
   * providers are assigned inline where they are first passed on as a dependency.
   */
  private void initialize(
      final AppModule appModuleParam,
      final AccountCreationModule accountCreationModuleParam,
      final NetworkModule networkModuleParam,
      final ApiNetworkModule networkModuleParam2,
      final ServiceModule serviceModuleParam,
      final DatabaseModule databaseModuleParam,
      final AppInfoModule appInfoModuleParam,
      final ContentSyncModule contentSyncModuleParam,
      final DxRepositoryModule dxRepositoryModuleParam,
      final ConfigServiceFactory configServiceFactoryParam,
      final QuestionsSyncFactory questionsSyncFactoryParam,
      final Application applicationParam) {
    // DoubleCheck caches the first result of get(), so every consumer sees one permission manager.
    // That manager is built from one cached Epoc instance. provideEpocProvider is assigned here,
    // inside the argument list, so this statement has to stay ahead of anything else that takes
    // provideEpocProvider.
    this.provideAuthPermissionManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideAuthPermissionManagerFactory.create(
                appModuleParam,
                provideEpocProvider =
                    DoubleCheck.provider(ProvideEpocFactory.create(accountCreationModuleParam))));
    // The content, enveloped and AWS clients each get their own host selection interceptor. These
    // are separate cached instances, not one shared interceptor.
    this.provideContentHostSelectionInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideContentHostSelectionInterceptorFactory.create(
                networkModuleParam));
    this.provideEnvelopedServicesHostSelectionInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideEnvelopedServicesHostSelectionInterceptorFactory.create(
                networkModuleParam));
    this.provideAWSServicesHostSelectionInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideAWSServicesHostSelectionInterceptorFactory.create(
                networkModuleParam));
    // The Gson converter factory and the OkHttp client come from ApiNetworkModule. The logging and
    // Gander interceptors come from NetworkModule. Each is cached once and passed to every
    // Retrofit built below, so all of those clients share the same four instances.
    this.provideGsonConverterFactoryProvider = DoubleCheck.provider(ProvideGsonConverterFactoryFactory.create(networkModuleParam2));
    this.provideLoggingInterceptorProvider =
        DoubleCheck.provider(NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam));
    this.provideGanderInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideGanderInterceptorFactory.create(networkModuleParam));
    this.provideOkHttpClientProvider = DoubleCheck.provider(ProvideOkHttpClientFactory.create(networkModuleParam2));
    // Every provider passed in here must already be assigned, because the factory stores these
    // references and only calls get() later. The arguments are positional and must follow this
    // factory's create signature.
    this.provideContentRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideContentRetrofitFactory.create(
                networkModuleParam,
                provideGsonConverterFactoryProvider,
                provideLoggingInterceptorProvider,
                provideGanderInterceptorProvider,
                provideContentHostSelectionInterceptorProvider,
                provideOkHttpClientProvider));
    // Only the enveloped client receives this converter factory, in addition to the shared Gson
    // one. It has to be assigned before the enveloped Retrofit statement that follows.
    this.provideEnvelopedConverterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideEnvelopedConverterFactoryFactory.create(networkModuleParam));
    this.provideEnvelopedServicesRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideEnvelopedServicesRetrofitFactory.create(
                networkModuleParam,
                provideGsonConverterFactoryProvider,
                provideEnvelopedConverterFactoryProvider,
                provideLoggingInterceptorProvider,
                provideGanderInterceptorProvider,
                provideEnvelopedServicesHostSelectionInterceptorProvider,
                provideOkHttpClientProvider));
    // provideHostSelectionInterceptorProvider is created inline here from ApiNetworkModule.
    // UrlUtils is built on it, and the access and BFF Retrofit clients below reuse the same cached
    // interceptor. This statement must therefore run before both of them.
    this.provideUrlUtilsProvider =
        DoubleCheck.provider(
            ProvideUrlUtilsFactory.create(
                networkModuleParam2,
                provideHostSelectionInterceptorProvider =
                    DoubleCheck.provider(
                        ProvideHostSelectionInterceptorFactory.create(networkModuleParam2))));
    // Not wrapped in DoubleCheck. This component caches nothing for this binding, and each get()
    // goes back to the account-creation module.
    this.provideNetworkConfigProvider = ProvideNetworkConfigFactory.create(accountCreationModuleParam);
    // The access Retrofit is created inline and is consumed only by the access service here.
    // Unlike the BFF client, it receives no access interceptor. That interceptor depends on the
    // access service built from this Retrofit, so passing it in here would make the two depend on
    // each other.
    this.provideAccessServiceProvider =
        DoubleCheck.provider(
            ProvideAccessServiceFactory.create(
                serviceModuleParam,
                provideAccessServicesRetrofitProvider =
                    DoubleCheck.provider(
                        ProvideAccessServicesRetrofitFactory.create(
                            networkModuleParam2,
                            provideGsonConverterFactoryProvider,
                            provideLoggingInterceptorProvider,
                            provideGanderInterceptorProvider,
                            provideHostSelectionInterceptorProvider,
                            provideOkHttpClientProvider,
                            provideUrlUtilsProvider,
                            provideNetworkConfigProvider))));
    // Must come after the access service assignment above, since it takes that provider directly
    // along with UrlUtils.
    this.provideAccessInterceptorProvider =
        DoubleCheck.provider(
            ProvideAccessInterceptorFactory.create(
                networkModuleParam2, provideUrlUtilsProvider, provideAccessServiceProvider));
    // Among the Retrofit clients built here, only this one receives the access interceptor. The
    // host selection interceptor comes before Gander in this call, while the access Retrofit call
    // has them the other way round. The arguments are positional, so keep each call in its own
    // factory's order.
    this.provideBFFServicesRetrofitProvider =
        DoubleCheck.provider(
            ProvideBFFServicesRetrofitFactory.create(
                networkModuleParam2,
                provideGsonConverterFactoryProvider,
                provideLoggingInterceptorProvider,
                provideHostSelectionInterceptorProvider,
                provideGanderInterceptorProvider,
                provideAccessInterceptorProvider,
                provideOkHttpClientProvider,
                provideUrlUtilsProvider,
                provideNetworkConfigProvider));
    // Built from NetworkModule with its own AWS host selection interceptor and no access
    // interceptor. Apart from the interceptor, it shares all inputs with the content client.
    this.provideAWSServicesRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideAWSServicesRetrofitFactory.create(
                networkModuleParam,
                provideGsonConverterFactoryProvider,
                provideLoggingInterceptorProvider,
                provideGanderInterceptorProvider,
                provideAWSServicesHostSelectionInterceptorProvider,
                provideOkHttpClientProvider));
    // This provider and the ones after it reference no other provider field and build nothing
    // until get() is called. Their position among these assignments does not affect wiring. Each
    // get() returns a new builder, so nothing set on one builder carries over to the next
    // injection.
    this.viewFormularyActivitySubcomponentBuilderProvider = new Provider<ViewFormularyActivitySubcomponent.Builder>() {
      @Override
      public ViewFormularyActivitySubcomponent.Builder get() {
        return new ViewFormularyActivitySubcomponentBuilder();
      }
    };
    this.viewFormularyFragmentSubcomponentBuilderProvider = new Provider<ViewFormularyFragmentSubcomponent.Builder>() {
      @Override
      public ViewFormularyFragmentSubcomponent.Builder get() {
        return new ViewFormularyFragmentSubcomponentBuilder();
      }
    };
    this.addFormularyActivitySubcomponentBuilderProvider = new Provider<AddFormularyActivitySubcomponent.Builder>() {
      @Override
      public AddFormularyActivitySubcomponent.Builder get() {
        return new AddFormularyActivitySubcomponentBuilder();
      }
    };
    this.newsMessagesDetailActivitySubcomponentBuilderProvider = new Provider<NewsMessagesDetailActivitySubcomponent.Builder>() {
      @Override
      public NewsMessagesDetailActivitySubcomponent.Builder get() {
        return new NewsMessagesDetailActivitySubcomponentBuilder();
      }
    };
    this.upsellActivitySubcomponentBuilderProvider = new Provider<UpsellActivitySubcomponent.Builder>() {
      @Override
      public UpsellActivitySubcomponent.Builder get() {
        return new UpsellActivitySubcomponentBuilder();
      }
    };
    this.upgradeReceiptActivitySubcomponentBuilderProvider = new Provider<UpgradeReceiptActivitySubcomponent.Builder>() {
      @Override
      public UpgradeReceiptActivitySubcomponent.Builder get() {
        return new UpgradeReceiptActivitySubcomponentBuilder();
      }
    };
    this.upgradeReceiptErrorActivitySubcomponentBuilderProvider = new Provider<UpgradeReceiptErrorActivitySubcomponent.Builder>() {
      @Override
      public UpgradeReceiptErrorActivitySubcomponent.Builder get() {
        return new UpgradeReceiptErrorActivitySubcomponentBuilder();
      }
    };
    this.upgradeChoiceActivitySubcomponentBuilderProvider = new Provider<UpgradeChoiceActivitySubcomponent.Builder>() {
      @Override
      public UpgradeChoiceActivitySubcomponent.Builder get() {
        return new UpgradeChoiceActivitySubcomponentBuilder();
      }
    };
    // The launcher, preferences and first-time sync builders use subcomponent types nested inside
    // their module types. Renaming one of those modules changes the type named here.
    this.launcherActivitySubcomponentBuilderProvider = new Provider<LauncherActivityModule_ProvideLauncherActivity.LauncherActivitySubcomponent.Builder>() {
      @Override
      public LauncherActivityModule_ProvideLauncherActivity.LauncherActivitySubcomponent.Builder get() {
        return new LauncherActivitySubcomponentBuilder();
      }
    };
    this.preferencesActivitySubcomponentBuilderProvider = new Provider<PreferencesActivityModule_ProvidePreferencesActivity.PreferencesActivitySubcomponent.Builder>() {
      @Override
      public PreferencesActivityModule_ProvidePreferencesActivity.PreferencesActivitySubcomponent.Builder get() {
        return new PreferencesActivitySubcomponentBuilder();
      }
    };
    this.firstTimeSyncActivitySubcomponentBuilderProvider = new Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder>() {
      @Override
      public FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder get() {
        return new FirstTimeSyncActivitySubcomponentBuilder();
      }
    };
    this.newAccountCreationActivitySubcomponentBuilderProvider = new Provider<NewAccountCreationActivitySubcomponent.Builder>() {
      @Override
      public NewAccountCreationActivitySubcomponent.Builder get() {
        return new NewAccountCreationActivitySubcomponentBuilder();
      }
    };
    this.dxMonographActivitySubcomponentBuilderProvider = new Provider<DxMonographActivitySubcomponent.Builder>() {
      @Override
      public DxMonographActivitySubcomponent.Builder get() {
        return new DxMonographActivitySubcomponentBuilder();
      }
    };
    this.monographNotesActivitySubcomponentBuilderProvider = new Provider<MonographNotesActivitySubcomponent.Builder>() {
      @Override
      public MonographNotesActivitySubcomponent.Builder get() {
        return new MonographNotesActivitySubcomponentBuilder();
      }
    };
    this.monographLoadErrorActivitySubcomponentBuilderProvider = new Provider<MonographLoadErrorActivitySubcomponent.Builder>() {
      @Override
      public MonographLoadErrorActivitySubcomponent.Builder get() {
        return new MonographLoadErrorActivitySubcomponentBuilder();
      }
    };
    this.dxListActivitySubcomponentBuilderProvider = new Provider<DxListActivitySubcomponent.Builder>() {
      @Override
      public DxListActivitySubcomponent.Builder get() {
        return new DxListActivitySubcomponentBuilder();
      }
    };
    this.feedbackRebrandActivitySubcomponentBuilderProvider = new Provider<FeedbackRebrandActivitySubcomponent.Builder>() {
      @Override
      public FeedbackRebrandActivitySubcomponent.Builder get() {
        return new FeedbackRebrandActivitySubcomponentBuilder();
      }
    };
    this.feedbackCategoriesFragmentSubcomponentBuilderProvider = new Provider<FeedbackCategoriesFragmentSubcomponent.Builder>() {
      @Override
      public FeedbackCategoriesFragmentSubcomponent.Builder get() {
        return new FeedbackCategoriesFragmentSubcomponentBuilder();
      }
    };
    this.feedbackDetailsFragmentSubcomponentBuilderProvider = new Provider<FeedbackDetailsFragmentSubcomponent.Builder>() {
      @Override
      public FeedbackDetailsFragmentSubcomponent.Builder get() {
        return new FeedbackDetailsFragmentSubcomponentBuilder();
      }
    };
    this.feedbackStarRatingFragmentSubcomponentBuilderProvider = new Provider<FeedbackStarRatingFragmentSubcomponent.Builder>() {
      @Override
      public FeedbackStarRatingFragmentSubcomponent.Builder get() {
        return new FeedbackStarRatingFragmentSubcomponentBuilder();
      }
    };
    this.feedbackSuccessFragmentSubcomponentBuilderProvider = new Provider<FeedbackSuccessFragmentSubcomponent.Builder>() {
      @Override
      public FeedbackSuccessFragmentSubcomponent.Builder get() {
        return new FeedbackSuccessFragmentSubcomponentBuilder();
      }
    };
    this.medStudentOfferActivitySubcomponentBuilderProvider = new Provider<MedStudentOfferActivitySubcomponent.Builder>() {
      @Override
      public MedStudentOfferActivitySubcomponent.Builder get() {
        return new MedStudentOfferActivitySubcomponentBuilder();
      }
    };
    this.medStudentOfferFragmentSubcomponentBuilderProvider = new Provider<MedStudentOfferFragmentSubcomponent.Builder>() {
      @Override
      public MedStudentOfferFragmentSubcomponent.Builder get() {
        return new MedStudentOfferFragmentSubcomponentBuilder();
      }
    };
    this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider = new Provider<SpecialtyDocAlertsListViewActivitySubcomponent.Builder>() {
      @Override
      public SpecialtyDocAlertsListViewActivitySubcomponent.Builder get() {
        return new SpecialtyDocAlertsListViewActivitySubcomponentBuilder();
      }
    };
    this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider = new Provider<SpecialtyDocAlertListViewFragmentSubcomponent.Builder>() {
      @Override
      public SpecialtyDocAlertListViewFragmentSubcomponent.Builder get() {
        return new SpecialtyDocAlertListViewFragmentSubcomponentBuilder();
      }
    };
    this.specialtyContentsViewActivitySubcomponentBuilderProvider = new Provider<SpecialtyContentsViewActivitySubcomponent.Builder>() {
      @Override
      public SpecialtyContentsViewActivitySubcomponent.Builder get() {
        return new SpecialtyContentsViewActivitySubcomponentBuilder();
      }
    };
    this.specialtyContentViewFragmentSubcomponentBuilderProvider = new Provider<SpecialtyContentViewFragmentSubcomponent.Builder>() {
      @Override
      public SpecialtyContentViewFragmentSubcomponent.Builder get() {
        return new SpecialtyContentViewFragmentSubcomponentBuilder();
      }
    };
    this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider = new Provider<SpecialtyContentViewPagerFragmentSubcomponent.Builder>() {
      @Override
      public SpecialtyContentViewPagerFragmentSubcomponent.Builder get() {
        return new SpecialtyContentViewPagerFragmentSubcomponentBuilder();
      }
    };
    this.loginActivitySubcomponentBuilderProvider = new Provider<LoginActivitySubcomponent.Builder>() {
      @Override
      public LoginActivitySubcomponent.Builder get() {
        return new LoginActivitySubcomponentBuilder();
      }
    };
    // The field and the builder class carry a v2_ / V2_ prefix, while the interface is
    // WelcomeActivitySubcomponent. A search for the plain name will not find them.
    this.v2_WelcomeActivitySubcomponentBuilderProvider = new Provider<WelcomeActivitySubcomponent.Builder>() {
      @Override
      public WelcomeActivitySubcomponent.Builder get() {
        return new V2_WelcomeActivitySubcomponentBuilder();
      }
    };
    this.medStudentMEHelpActivitySubcomponentBuilderProvider = new Provider<MedStudentMEHelpActivitySubcomponent.Builder>() {
      @Override
      public MedStudentMEHelpActivitySubcomponent.Builder get() {
        return new MedStudentMEHelpActivitySubcomponentBuilder();
      }
    };
    this.jTBDInteractionCheckActivitySubcomponentBuilderProvider = new Provider<JTBDInteractionCheckActivitySubcomponent.Builder>() {
      @Override
      public JTBDInteractionCheckActivitySubcomponent.Builder get() {
        return new JTBDInteractionCheckActivitySubcomponentBuilder();
      }
    };
    this.jTBDICAddDrugActivitySubcomponentBuilderProvider = new Provider<JTBDICAddDrugActivitySubcomponent.Builder>() {
      @Override
      public JTBDICAddDrugActivitySubcomponent.Builder get() {
        return new JTBDICAddDrugActivitySubcomponentBuilder();
      }
    };
    this.jTBDViewICActivitySubcomponentBuilderProvider = new Provider<JTBDViewICActivitySubcomponent.Builder>() {
      @Override
      public JTBDViewICActivitySubcomponent.Builder get() {
        return new JTBDViewICActivitySubcomponentBuilder();
      }
    };
    this.jTBDICAlternativesActivitySubcomponentBuilderProvider = new Provider<JTBDICAlternativesActivitySubcomponent.Builder>() {
      @Override
      public JTBDICAlternativesActivitySubcomponent.Builder get() {
        return new JTBDICAlternativesActivitySubcomponentBuilder();
      }
    };
    this.epocHomeActivitySubcomponentBuilderProvider = new Provider<EpocHomeActivitySubcomponent.Builder>() {
      @Override
      public EpocHomeActivitySubcomponent.Builder get() {
        return new EpocHomeActivitySubcomponentBuilder();
      }
    };
    this.welcomeCardActivitySubcomponentBuilderProvider = new Provider<WelcomeCardActivitySubcomponent.Builder>() {
      @Override
      public WelcomeCardActivitySubcomponent.Builder get() {
        return new WelcomeCardActivitySubcomponentBuilder();
      }
    };
    this.newsBriefActivitySubcomponentBuilderProvider = new Provider<NewsBriefActivitySubcomponent.Builder>() {
      @Override
      public NewsBriefActivitySubcomponent.Builder get() {
        return new NewsBriefActivitySubcomponentBuilder();
      }
    };
    this.newsOriginalArticleActivitySubcomponentBuilderProvider = new Provider<NewsOriginalArticleActivitySubcomponent.Builder>() {
      @Override
      public NewsOriginalArticleActivitySubcomponent.Builder get() {
        return new NewsOriginalArticleActivitySubcomponentBuilder();
      }
    };
    this.forgotPasswordActivitySubcomponentBuilderProvider = new Provider<ForgotPasswordActivitySubcomponent.Builder>() {
      @Override
      public ForgotPasswordActivitySubcomponent.Builder get() {
        return new ForgotPasswordActivitySubcomponentBuilder();
      }
    };
    this.createNewPasswordActivitySubcomponentBuilderProvider = new Provider<CreateNewPasswordActivitySubcomponent.Builder>() {
      @Override
      public CreateNewPasswordActivitySubcomponent.Builder get() {
        return new CreateNewPasswordActivitySubcomponentBuilder();
      }
    };
    this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider = new Provider<ClinicalGuidelinesActivityV2Subcomponent.Builder>() {
      @Override
      public ClinicalGuidelinesActivityV2Subcomponent.Builder get() {
        return new ClinicalGuidelinesActivityV2SubcomponentBuilder();
      }
    };
    this.accountActivitySubcomponentBuilderProvider = new Provider<AccountActivitySubcomponent.Builder>() {
      @Override
      public AccountActivitySubcomponent.Builder get() {
        return new AccountActivitySubcomponentBuilder();
      }
    };
    this.changeEmailActivitySubcomponentBuilderProvider = new Provider<ChangeEmailActivitySubcomponent.Builder>() {
      @Override
      public ChangeEmailActivitySubcomponent.Builder get() {
        return new ChangeEmailActivitySubcomponentBuilder();
      }
    };
    this.debugSettingActivitySubcomponentBuilderProvider = new Provider<DebugSettingActivitySubcomponent.Builder>() {
      @Override
      public DebugSettingActivitySubcomponent.Builder get() {
        return new DebugSettingActivitySubcomponentBuilder();
      }
    };
    this.aboutActivitySubcomponentBuilderProvider = new Provider<AboutActivitySubcomponent.Builder>() {
      @Override
      public AboutActivitySubcomponent.Builder get() {
        return new AboutActivitySubcomponentBuilder();
      }
    };
    this.aboutFragmentSubcomponentBuilderProvider = new Provider<AboutFragmentSubcomponent.Builder>() {
      @Override
      public AboutFragmentSubcomponent.Builder get() {
        return new AboutFragmentSubcomponentBuilder();
      }
    };
    this.aboutDetailsActivitySubcomponentBuilderProvider = new Provider<AboutDetailsActivitySubcomponent.Builder>() {
      @Override
      public AboutDetailsActivitySubcomponent.Builder get() {
        return new AboutDetailsActivitySubcomponentBuilder();
      }
    };
    this.aboutDetailsFragmentSubcomponentBuilderProvider = new Provider<AboutDetailsFragmentSubcomponent.Builder>() {
      @Override
      public AboutDetailsFragmentSubcomponent.Builder get() {
        return new AboutDetailsFragmentSubcomponentBuilder();
      }
    };
    this.fAQsActivitySubcomponentBuilderProvider = new Provider<FAQsActivitySubcomponent.Builder>() {
      @Override
      public FAQsActivitySubcomponent.Builder get() {
        return new FAQsActivitySubcomponentBuilder();
      }
    };
    this.fAQsFragmentSubcomponentBuilderProvider = new Provider<FAQsFragmentSubcomponent.Builder>() {
      @Override
      public FAQsFragmentSubcomponent.Builder get() {
        return new FAQsFragmentSubcomponentBuilder();
      }
    };
    this.fAQsDetailsActivitySubcomponentBuilderProvider = new Provider<FAQsDetailsActivitySubcomponent.Builder>() {
      @Override
      public FAQsDetailsActivitySubcomponent.Builder get() {
        return new FAQsDetailsActivitySubcomponentBuilder();
      }
    };
    this.fAQsDetailsFragmentSubcomponentBuilderProvider = new Provider<FAQsDetailsFragmentSubcomponent.Builder>() {
      @Override
      public FAQsDetailsFragmentSubcomponent.Builder get() {
        return new FAQsDetailsFragmentSubcomponentBuilder();
      }
    };
    this.betaTesterActivitySubcomponentBuilderProvider = new Provider<BetaTesterActivitySubcomponent.Builder>() {
      @Override
      public BetaTesterActivitySubcomponent.Builder get() {
        return new BetaTesterActivitySubcomponentBuilder();
      }
    };
    this.betaTesterFragmentSubcomponentBuilderProvider = new Provider<BetaTesterFragmentSubcomponent.Builder>() {
      @Override
      public BetaTesterFragmentSubcomponent.Builder get() {
        return new BetaTesterFragmentSubcomponentBuilder();
      }
    };
    this.changePasswordActivitySubcomponentBuilderProvider = new Provider<ChangePasswordActivitySubcomponent.Builder>() {
      @Override
      public ChangePasswordActivitySubcomponent.Builder get() {
        return new ChangePasswordActivitySubcomponentBuilder();
      }
    };
    this.changePasswordFragmentSubcomponentBuilderProvider = new Provider<ChangePasswordFragmentSubcomponent.Builder>() {
      @Override
      public ChangePasswordFragmentSubcomponent.Builder get() {
        return new ChangePasswordFragmentSubcomponentBuilder();
      }
    };
    this.changeAccountActivitySubcomponentBuilderProvider = new Provider<ChangeAccountActivitySubcomponent.Builder>() {
      @Override
      public ChangeAccountActivitySubcomponent.Builder get() {
        return new ChangeAccountActivitySubcomponentBuilder();
      }
    };
    this.supportHomeActivitySubcomponentBuilderProvider = new Provider<SupportHomeActivitySubcomponent.Builder>() {
      @Override
      public SupportHomeActivitySubcomponent.Builder get() {
        return new SupportHomeActivitySubcomponentBuilder();
      }
    };
    this.supportHomeFragmentSubcomponentBuilderProvider = new Provider<SupportHomeFragmentSubcomponent.Builder>() {
      @Override
      public SupportHomeFragmentSubcomponent.Builder get() {
        return new SupportHomeFragmentSubcomponentBuilder();
      }
    };
    this.supportAbbreviationsActivitySubcomponentBuilderProvider = new Provider<SupportAbbreviationsActivitySubcomponent.Builder>() {
      @Override
      public SupportAbbreviationsActivitySubcomponent.Builder get() {
        return new SupportAbbreviationsActivitySubcomponentBuilder();
      }
    };
    this.supportAbbreviationsFragmentSubcomponentBuilderProvider = new Provider<SupportAbbreviationsFragmentSubcomponent.Builder>() {
      @Override
      public SupportAbbreviationsFragmentSubcomponent.Builder get() {
        return new SupportAbbreviationsFragmentSubcomponentBuilder();
      }
    };
    this.cmeActivitySubcomponentBuilderProvider = new Provider<CmeActivitySubcomponent.Builder>() {
      @Override
      public CmeActivitySubcomponent.Builder get() {
        return new CmeActivitySubcomponentBuilder();
      }
    };
    this.cmeFragmentSubcomponentBuilderProvider = new Provider<CmeFragmentSubcomponent.Builder>() {
      @Override
      public CmeFragmentSubcomponent.Builder get() {
        return new CmeFragmentSubcomponentBuilder();
      }
    };
    this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider = new Provider<BugsAndDrugsDetailActivitySubcomponent.Builder>() {
      @Override
      public BugsAndDrugsDetailActivitySubcomponent.Builder get() {
        return new BugsAndDrugsDetailActivitySubcomponentBuilder();
      }
    };
    this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider = new Provider<BugsAndDrugsLandingActivitySubcomponent.Builder>() {
      @Override
      public BugsAndDrugsLandingActivitySubcomponent.Builder get() {
        return new BugsAndDrugsLandingActivitySubcomponentBuilder();
      }
    };
    this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider = new Provider<BugsAndDrugsInfoFragmentSubcomponent.Builder>() {
      @Override
      public BugsAndDrugsInfoFragmentSubcomponent.Builder get() {
        return new BugsAndDrugsInfoFragmentSubcomponentBuilder();
      }
    };
    this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider = new Provider<BugsAndDrugsInfoActivitySubcomponent.Builder>() {
      @Override
      public BugsAndDrugsInfoActivitySubcomponent.Builder get() {
        return new BugsAndDrugsInfoActivitySubcomponentBuilder();
      }
    };
    this.iCD10LandingActivitySubcomponentBuilderProvider = new Provider<ICD10LandingActivitySubcomponent.Builder>() {
      @Override
      public ICD10LandingActivitySubcomponent.Builder get() {
        return new ICD10LandingActivitySubcomponentBuilder();
      }
    };
    // This chain is assigned innermost first. applicationProvider wraps the Application passed to
    // initialize, the application context provider is built on it, the formulary database on that,
    // and the formulary DAO on the database. All three inner fields are set here, so the DAO and
    // preference statements below depend on this one running first.
    this.provideFormularyDao$epoc_formulary_releaseProvider =
        DoubleCheck.provider(
            FormularyDaoFactory.create(
                databaseModuleParam,
                provideFormularyDatabase$epoc_formulary_releaseProvider =
                    DoubleCheck.provider(
                        FormularyDatabaseFactory.create(
                            databaseModuleParam,
                            provideApplicationContextProvider =
                                AppModule_ProvideApplicationContextFactory.create(
                                    appModuleParam,
                                    applicationProvider =
                                        InstanceFactory.create(applicationParam))))));
    // Every DAO takes the same cached database provider. All of them therefore work against one
    // database instance, opened once.
    this.provideCodeDao$epoc_formulary_releaseProvider =
        DoubleCheck.provider(
            CodeDaoFactory.create(
                databaseModuleParam, provideFormularyDatabase$epoc_formulary_releaseProvider));
    this.provideFormulationDao$epoc_formulary_releaseProvider =
        DoubleCheck.provider(
            FormulationDaoFactory.create(
                databaseModuleParam, provideFormularyDatabase$epoc_formulary_releaseProvider));
    this.provideRestrictionDao$epoc_formulary_releaseProvider =
        DoubleCheck.provider(
            RestrictionDaoFactory.create(
                databaseModuleParam, provideFormularyDatabase$epoc_formulary_releaseProvider));
    this.provideStateDao$epoc_formulary_releaseProvider =
        DoubleCheck.provider(
            StateDaoFactory.create(
                databaseModuleParam, provideFormularyDatabase$epoc_formulary_releaseProvider));
    this.providePlanTypeDao$epoc_formulary_releaseProvider =
        DoubleCheck.provider(
            PlanTypeDaoFactory.create(
                databaseModuleParam, provideFormularyDatabase$epoc_formulary_releaseProvider));
    this.provideIgnoreFSCDaoDao$epoc_formulary_releaseProvider =
        DoubleCheck.provider(
            IgnoreFscDaoFactory.create(
                databaseModuleParam, provideFormularyDatabase$epoc_formulary_releaseProvider));
    // Uses only the application context, not the database. It relies on
    // provideApplicationContextProvider already being assigned inside the formulary DAO chain
    // above. That context provider is not wrapped in DoubleCheck, so each get() goes back to
    // AppModule.
    this.provideFormularyPreference$epoc_formulary_releaseProvider =
        DoubleCheck.provider(
            FormularyPreferenceFactory.create(databaseModuleParam, provideApplicationContextProvider));
  }

}
