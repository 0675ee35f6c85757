package com.melsanex.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import com.melsanex.FormularyLoader;
import com.melsanex.PreferencesActivity;
import com.melsanex.accountcreation.NewAccountCreationActivity;
import com.melsanex.activities.LauncherActivity;
import com.melsanex.activities.account.debug.view.DebugSettingActivity;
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
import com.melsanex.activities.account.views.AboutActivity;
import com.melsanex.activities.account.views.AboutDetailsActivity;
import com.melsanex.activities.account.views.AboutDetailsFragment;
import com.melsanex.activities.account.views.AboutFragment;
import com.melsanex.activities.account.views.AccountActivity;
import com.melsanex.activities.account.views.BetaTesterActivity;
import com.melsanex.activities.account.views.BetaTesterFragment;
import com.melsanex.activities.account.views.ChangeEmailActivity;
import com.melsanex.activities.account.views.ChangePasswordActivity;
import com.melsanex.activities.account.views.ChangePasswordFragment;
import com.melsanex.activities.account.views.FAQsActivity;
import com.melsanex.activities.account.views.FAQsDetailsActivity;
import com.melsanex.activities.account.views.FAQsDetailsFragment;
import com.melsanex.activities.account.views.FAQsFragment;
import com.melsanex.activities.account.views.SupportAbbreviationsActivity;
import com.melsanex.activities.account.views.SupportAbbreviationsFragment;
import com.melsanex.activities.account.views.SupportHomeActivity;
import com.melsanex.activities.account.views.SupportHomeFragment;
import com.melsanex.activities.cme.CmeActivity;
import com.melsanex.activities.cme.CmeFragment;
import com.melsanex.activities.cme.injection.CmeActivitySubcomponent;
import com.melsanex.activities.cme.injection.CmeFragmentSubcomponent;
import com.melsanex.activities.dx.component.DxListActivitySubcomponent;
import com.melsanex.activities.feedback.FeedbackCategoriesFragment;
import com.melsanex.activities.feedback.FeedbackDetailsFragment;
import com.melsanex.activities.feedback.FeedbackRebrandActivity;
import com.melsanex.activities.feedback.FeedbackStarRatingFragment;
import com.melsanex.activities.feedback.FeedbackSuccessFragment;
import com.melsanex.activities.feedback.injection.FeedbackDetailsFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackHeaderFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackRebrandActivitySubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackSubmitFragmentSubcomponent;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesActivitySubcomponent;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2;
import com.melsanex.activities.list.dx.view.DxListActivity;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpActivity;
import com.melsanex.activities.medstudentoffer.MedStudentOfferActivity;
import com.melsanex.activities.medstudentoffer.MedStudentOfferFragment;
import com.melsanex.activities.monograph.builders.DxMonographActivitySubcomponent;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivity;
import com.melsanex.activities.monograph.error.MonographLoadErrorActivity;
import com.melsanex.activities.monograph.notes.view.MonographNotesActivity;
import com.melsanex.activities.notification.NewsMessagesDetailActivity;
import com.melsanex.activities.settings.ChangeAccountActivity;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.activities.startup.LoginActivity;
import com.melsanex.activities.startup.V2_WelcomeActivity;
import com.melsanex.activities.upsell.UpgradeChoiceActivity;
import com.melsanex.activities.upsell.UpgradeReceiptActivity;
import com.melsanex.activities.upsell.UpgradeReceiptErrorActivity;
import com.melsanex.activities.upsell.UpsellActivity;
import com.melsanex.bff.BffLoginService;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsDetailSubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoActivitySubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoFragmentSubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsLandingActivitySubcomponent;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragment;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity;
import com.melsanex.formulary.data.network.FormularyService;
import com.melsanex.formulary.di.AddActivitySubcomponent;
import com.melsanex.formulary.di.ContentSyncModule;
import com.melsanex.formulary.di.FileDataSourceFactory;
import com.melsanex.formulary.di.FormularyServiceFactory;
import com.melsanex.formulary.di.RemoteRepositoryFactory;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.sync.FormularySync;
import com.melsanex.formulary.ui.add.AddFormularyActivity;
import com.melsanex.formulary.ui.view.FormularyListFragment;
import com.melsanex.formulary.ui.view.ViewFormularyActivity;
import com.melsanex.home.firstrun.WelcomeCardActivity;
import com.melsanex.home.rebrand.EpocHomeActivity;
import com.melsanex.home.rebrand.di.EpocHomeActivitySubcomponent;
import com.melsanex.icd10.view.ICD10LandingActivity;
import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivity;
import com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity;
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity;
import com.melsanex.interactioncheck.jtbd.JTBDViewICActivity;
import com.melsanex.pages.covid.NewsBriefActivity;
import com.melsanex.pages.covid.NewsOriginalArticleActivity;
import com.melsanex.pages.covid.di.NewsBriefActivitySubcomponent;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordActivitySubcomponent;
import com.melsanex.resetpassword.view.CreateNewPasswordActivity;
import com.melsanex.resetpassword.view.ForgotPasswordActivity;
import com.melsanex.bff.api.BffLoginApi;
import com.melsanex.bff.api.ChangePasswordApi;
import com.melsanex.bff.api.FeedbackApi;
import com.melsanex.api.di.DetailServiceProvider;
import com.melsanex.api.di.FormServiceProvider;
import com.melsanex.api.di.ListServiceProvider;
import com.melsanex.api.di.ModelFactory;
import com.melsanex.api.di.NetworkModule;
import com.melsanex.api.di.ProfileServiceProvider;
import com.melsanex.api.di.ReviewServiceProvider;
import com.melsanex.rest.sdk.rest.BffLoginRestService;
import com.melsanex.rest.sdk.rest.ChangePasswordRestService;
import com.melsanex.rest.sdk.rest.FeedbackSubmitRestService;
import com.melsanex.rest.sdk.rest.MedicalEducationRestService;
import com.melsanex.rest.sdk.rest.ResetPasswordRestService;
import com.melsanex.rest.sdk.rest.SpecialtyRestService;
import com.melsanex.specialitydocalerts.view.SpecialtyContentViewFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyContentViewPagerFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivity;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertListViewFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

// Generated application component: wires the dependency graph and maps each activity and
// fragment to its subcomponent builder.
public final class DaggerApplicationComponent implements ApplicationComponent {

    /**
     * Module instances are final and shared by every getter below. The Provider fields that follow
     * are not final and are only read through get(), so each one must be assigned before the first
     * getter that uses it runs, or that call throws a NullPointerException.
     */
    private final ContentSyncModule formularySyncModule;
    private Provider<BffLoginApi> provideBffLoginServiceProvider;
    private final AppModule appModule;
    private Provider<retrofit2.Retrofit> provideContentRetrofitProvider;
    /**
     * getAppListener and getFormularyContentSync both read this repository provider. Whether the
     * loader and the sync share one repository instance depends only on how this provider is
     * scoped.
     */
    private Provider<FormularyRepository> provideFormularySyncRepository$epoc_formulary_releaseProvider;
    private Provider<FeedbackApi> provideFeedbackSubmitServiceProvider;
    private final NetworkModule retrofitModule;
    private Provider<ChangePasswordApi> provideChangePasswordServiceProvider;
    private final Application application;
    /**
     * Each Builder provider is registered under one activity or fragment class in
     * getMapOfClassOfAndProviderOfFactoryOf. The dispatching injector looks screens up by class
     * there, so a screen whose class is not a key cannot be injected through this component.
     */
    private Provider<AddActivitySubcomponent.Builder> addFormularyActivitySubcomponentBuilderProvider;
    private Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder> firstTimeSyncActivitySubcomponentBuilderProvider;
    private Provider<DxMonographActivitySubcomponent.Builder> dxMonographActivitySubcomponentBuilderProvider;
    private Provider<DxListActivitySubcomponent.Builder> dxListActivitySubcomponentBuilderProvider;
    private Provider<FeedbackRebrandActivitySubcomponent.Builder> feedbackRebrandActivitySubcomponentBuilderProvider;
    /**
     * The map key, not the subcomponent's name, decides which screen a builder serves.
     * FeedbackCategoriesFragment uses FeedbackFragmentSubcomponent, FeedbackDetailsFragment uses
     * FeedbackSubmitFragmentSubcomponent, FeedbackStarRatingFragment uses
     * FeedbackHeaderFragmentSubcomponent, and FeedbackSuccessFragment uses
     * FeedbackDetailsFragmentSubcomponent. Renaming one of these must keep the pairing in the map.
     */
    private Provider<FeedbackFragmentSubcomponent.Builder> feedbackCategoriesFragmentSubcomponentBuilderProvider;
    private Provider<FeedbackSubmitFragmentSubcomponent.Builder> feedbackDetailsFragmentSubcomponentBuilderProvider;
    private Provider<FeedbackHeaderFragmentSubcomponent.Builder> feedbackStarRatingFragmentSubcomponentBuilderProvider;
    private Provider<FeedbackDetailsFragmentSubcomponent.Builder> feedbackSuccessFragmentSubcomponentBuilderProvider;
    private Provider<EpocHomeActivitySubcomponent.Builder> epocHomeActivitySubcomponentBuilderProvider;
    private Provider<NewsBriefActivitySubcomponent.Builder> newsBriefActivitySubcomponentBuilderProvider;
    private Provider<CreateNewPasswordActivitySubcomponent.Builder> createNewPasswordActivitySubcomponentBuilderProvider;
    private Provider<ClinicalGuidelinesActivitySubcomponent.Builder> clinicalGuidelinesActivityV2SubcomponentBuilderProvider;
    private Provider<AccountActivitySubcomponent.Builder> accountActivitySubcomponentBuilderProvider;
    private Provider<ChangeEmailActivitySubcomponent.Builder> changeEmailActivitySubcomponentBuilderProvider;
    private Provider<DebugSettingActivitySubcomponent.Builder> debugSettingActivitySubcomponentBuilderProvider;
    private Provider<AboutActivitySubcomponent.Builder> aboutActivitySubcomponentBuilderProvider;
    private Provider<AboutFragmentSubcomponent.Builder> aboutFragmentSubcomponentBuilderProvider;
    private Provider<AboutDetailsActivitySubcomponent.Builder> aboutDetailsActivitySubcomponentBuilderProvider;
    private Provider<AboutDetailsFragmentSubcomponent.Builder> aboutDetailsFragmentSubcomponentBuilderProvider;
    private Provider<FAQsActivitySubcomponent.Builder> fAQsActivitySubcomponentBuilderProvider;
    private Provider<FAQsFragmentSubcomponent.Builder> fAQsFragmentSubcomponentBuilderProvider;
    private Provider<FAQsDetailsActivitySubcomponent.Builder> fAQsDetailsActivitySubcomponentBuilderProvider;
    private Provider<FAQsDetailsFragmentSubcomponent.Builder> fAQsDetailsFragmentSubcomponentBuilderProvider;
    private Provider<BetaTesterActivitySubcomponent.Builder> betaTesterActivitySubcomponentBuilderProvider;
    private Provider<BetaTesterFragmentSubcomponent.Builder> betaTesterFragmentSubcomponentBuilderProvider;
    private Provider<ChangePasswordActivitySubcomponent.Builder> changePasswordActivitySubcomponentBuilderProvider;
    private Provider<ChangePasswordFragmentSubcomponent.Builder> changePasswordFragmentSubcomponentBuilderProvider;
    private Provider<ChangeAccountActivitySubcomponent.Builder> changeAccountActivitySubcomponentBuilderProvider;
    private Provider<CmeActivitySubcomponent.Builder> cmeActivitySubcomponentBuilderProvider;
    private Provider<CmeFragmentSubcomponent.Builder> cmeFragmentSubcomponentBuilderProvider;
    private Provider<BugsAndDrugsDetailSubcomponent.Builder> bugsAndDrugsDetailActivitySubcomponentBuilderProvider;
    private Provider<BugsAndDrugsLandingActivitySubcomponent.Builder> bugsAndDrugsLandingActivitySubcomponentBuilderProvider;
    private Provider<BugsAndDrugsInfoFragmentSubcomponent.Builder> bugsAndDrugsInfoFragmentSubcomponentBuilderProvider;
    private Provider<BugsAndDrugsInfoActivitySubcomponent.Builder> bugsAndDrugsInfoActivitySubcomponentBuilderProvider;

    /**
     * Nothing is cached here. Every call asks AppModule for a new listener and passes it the
     * repository current from the provider.
     */
    private FormularyLoader getAppListener() {
        return AppModule_ProvideAppListenerFactory.proxyProvideAppListener(this.appModule, provideFormularySyncRepository$epoc_formulary_releaseProvider.get());
    }

    /**
     * A new BffLoginService is built on every call, wrapping a rest service that is also obtained
     * fresh. Callers that need one shared instance must keep the result themselves.
     */
    private BffLoginService getBffLoginRepository() {
        return new BffLoginService(getBffLoginRestService());
    }

    /**
     * The rest-service getters below all follow one pattern: take the API object from its provider
     * and hand it, together with the NetworkModule instance, to a static provide method. The
     * NetworkModule instance is the first argument in each case.
     */
    private BffLoginRestService getBffLoginRestService() {
        return FormServiceProvider.provideBffLoginRestService(retrofitModule, provideBffLoginServiceProvider.get());
    }

    private ChangePasswordRestService getChangePasswordRestService() {
        return DetailServiceProvider.provideChangePasswordRestService(retrofitModule, provideChangePasswordServiceProvider.get());
    }

    /**
     * This is resolved through AppModule from the Application given to this component, on every
     * call. getSyncFolderFile depends on it, so a failure here also stops any formulary sync from
     * being built.
     */
    private Context getContext() {
        return AppModule_ProvideApplicationContextFactory.proxyProvideApplicationContext(appModule, this.application);
    }

    /**
     * The class-keyed map holds both activity and fragment keys. This injector receives Activity
     * instances and looks them up by their class, so only the activity entries can match. The
     * second map is empty because no bindings are keyed by class name.
     */
    private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private FeedbackSubmitRestService getFeedbackSubmitRestService() {
        return ListServiceProvider.provideFeedbackSubmitRestService(retrofitModule, provideFeedbackSubmitServiceProvider.get());
    }

    /**
     * Java evaluates the arguments left to right, in this order: the formulary service (which
     * reads the content Retrofit), the AppModule parameters, the sync folder (which needs the
     * context), the file data source, and then the repository. If any step throws, the later ones
     * are never created and no FormularySync is returned.
     */
    private FormularySync getFormularyContentSync() {
        return RemoteRepositoryFactory.provideFormularyContentSync(formularySyncModule, getFormularyService(), AppModule_ProvideParametersFactory.proxyProvideParameters(appModule), getSyncFolderFile(), FileDataSourceFactory.provideFileDataSource(formularySyncModule), provideFormularySyncRepository$epoc_formulary_releaseProvider.get());
    }

    /**
     * The formulary service is built on the content Retrofit from provideContentRetrofitProvider.
     * It does not go through NetworkModule like the rest services below. A new service object is
     * requested on each call.
     */
    private FormularyService getFormularyService() {
        return FormularyServiceFactory.provideFormularyService(formularySyncModule, provideContentRetrofitProvider.get());
    }

    /**
     * This rebuilds the whole class-to-builder map on every call. The builder providers are
     * stored, not invoked, so no subcomponent is created until a screen is injected.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
        // The size hint 69 matches the 69 put calls, one per screen class. Adding or removing a
        // screen should change both together so the hint stays exact. The raw Map cast is needed
        // because each value is typed as its own Builder provider but is read as a Provider of
        // AndroidInjector.Factory; every Builder listed must therefore be such a factory.
        return (Map) MapBuilder.newMapBuilder(69).put(ViewFormularyActivity.class, viewFormularyActivitySubcomponentBuilderProvider).put(FormularyListFragment.class, viewFormularyFragmentSubcomponentBuilderProvider).put(AddFormularyActivity.class, addFormularyActivitySubcomponentBuilderProvider).put(NewsMessagesDetailActivity.class, newsMessagesDetailActivitySubcomponentBuilderProvider).put(UpsellActivity.class, upsellActivitySubcomponentBuilderProvider).put(UpgradeReceiptActivity.class, upgradeReceiptActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorActivity.class, upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(UpgradeChoiceActivity.class, upgradeChoiceActivitySubcomponentBuilderProvider).put(LauncherActivity.class, launcherActivitySubcomponentBuilderProvider).put(PreferencesActivity.class, preferencesActivitySubcomponentBuilderProvider).put(FirstTimeSyncActivity.class, firstTimeSyncActivitySubcomponentBuilderProvider).put(NewAccountCreationActivity.class, newAccountCreationActivitySubcomponentBuilderProvider).put(DxMonographActivity.class, dxMonographActivitySubcomponentBuilderProvider).put(MonographNotesActivity.class, monographNotesActivitySubcomponentBuilderProvider).put(MonographLoadErrorActivity.class, monographLoadErrorActivitySubcomponentBuilderProvider).put(DxListActivity.class, dxListActivitySubcomponentBuilderProvider).put(FeedbackRebrandActivity.class, feedbackRebrandActivitySubcomponentBuilderProvider).put(FeedbackCategoriesFragment.class, feedbackCategoriesFragmentSubcomponentBuilderProvider).put(FeedbackDetailsFragment.class, feedbackDetailsFragmentSubcomponentBuilderProvider).put(FeedbackStarRatingFragment.class, feedbackStarRatingFragmentSubcomponentBuilderProvider).put(FeedbackSuccessFragment.class, feedbackSuccessFragmentSubcomponentBuilderProvider).put(MedStudentOfferActivity.class, medStudentOfferActivitySubcomponentBuilderProvider).put(MedStudentOfferFragment.class, medStudentOfferFragmentSubcomponentBuilderProvider).put(SpecialtyDocAlertsListViewActivity.class, specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(SpecialtyDocAlertListViewFragment.class, specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentsViewActivity.class, specialtyContentsViewActivitySubcomponentBuilderProvider).put(SpecialtyContentViewFragment.class, specialtyContentViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentViewPagerFragment.class, specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(LoginActivity.class, loginActivitySubcomponentBuilderProvider).put(V2_WelcomeActivity.class, v2_WelcomeActivitySubcomponentBuilderProvider).put(MedStudentMEHelpActivity.class, medStudentMEHelpActivitySubcomponentBuilderProvider).put(JTBDInteractionCheckActivity.class, jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(JTBDICAddDrugActivity.class, jTBDICAddDrugActivitySubcomponentBuilderProvider).put(JTBDViewICActivity.class, jTBDViewICActivitySubcomponentBuilderProvider).put(JTBDICAlternativesActivity.class, jTBDICAlternativesActivitySubcomponentBuilderProvider).put(EpocHomeActivity.class, epocHomeActivitySubcomponentBuilderProvider).put(WelcomeCardActivity.class, welcomeCardActivitySubcomponentBuilderProvider).put(NewsBriefActivity.class, newsBriefActivitySubcomponentBuilderProvider).put(NewsOriginalArticleActivity.class, newsOriginalArticleActivitySubcomponentBuilderProvider).put(ForgotPasswordActivity.class, forgotPasswordActivitySubcomponentBuilderProvider).put(CreateNewPasswordActivity.class, createNewPasswordActivitySubcomponentBuilderProvider).put(ClinicalGuidelinesActivityV2.class, clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(AccountActivity.class, accountActivitySubcomponentBuilderProvider).put(ChangeEmailActivity.class, changeEmailActivitySubcomponentBuilderProvider).put(DebugSettingActivity.class, debugSettingActivitySubcomponentBuilderProvider).put(AboutActivity.class, aboutActivitySubcomponentBuilderProvider).put(AboutFragment.class, aboutFragmentSubcomponentBuilderProvider).put(AboutDetailsActivity.class, aboutDetailsActivitySubcomponentBuilderProvider).put(AboutDetailsFragment.class, aboutDetailsFragmentSubcomponentBuilderProvider).put(FAQsActivity.class, fAQsActivitySubcomponentBuilderProvider).put(FAQsFragment.class, fAQsFragmentSubcomponentBuilderProvider).put(FAQsDetailsActivity.class, fAQsDetailsActivitySubcomponentBuilderProvider).put(FAQsDetailsFragment.class, fAQsDetailsFragmentSubcomponentBuilderProvider).put(BetaTesterActivity.class, betaTesterActivitySubcomponentBuilderProvider).put(BetaTesterFragment.class, betaTesterFragmentSubcomponentBuilderProvider).put(ChangePasswordActivity.class, changePasswordActivitySubcomponentBuilderProvider).put(ChangePasswordFragment.class, changePasswordFragmentSubcomponentBuilderProvider).put(ChangeAccountActivity.class, changeAccountActivitySubcomponentBuilderProvider).put(SupportHomeActivity.class, supportHomeActivitySubcomponentBuilderProvider).put(SupportHomeFragment.class, supportHomeFragmentSubcomponentBuilderProvider).put(SupportAbbreviationsActivity.class, supportAbbreviationsActivitySubcomponentBuilderProvider).put(SupportAbbreviationsFragment.class, supportAbbreviationsFragmentSubcomponentBuilderProvider).put(CmeActivity.class, cmeActivitySubcomponentBuilderProvider).put(CmeFragment.class, cmeFragmentSubcomponentBuilderProvider).put(BugsAndDrugsDetailActivity.class, bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(BugsAndDrugsLandingActivity.class, bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(BugsAndDrugsInfoFragment.class, bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(BugsAndDrugsInfoActivity.class, bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(ICD10LandingActivity.class, iCD10LandingActivitySubcomponentBuilderProvider).build();
    }

    /**
     * This wraps the API from provideMedicalEducationServiceProvider through
     * ReviewServiceProvider. A new rest service is created on every call.
     */
    private MedicalEducationRestService getMedicalEducationRestService() {
        return ReviewServiceProvider.provideMedicalEducationRestService(retrofitModule, provideMedicalEducationServiceProvider.get());
    }

    /**
     * This wraps the API from provideResetPasswordServiceProvider through ProfileServiceProvider.
     * A new rest service is created on every call.
     */
    private ResetPasswordRestService getResetPasswordRestService() {
        return ProfileServiceProvider.provideResetPasswordRestService(retrofitModule, provideResetPasswordServiceProvider.get());
    }

    /**
     * This wraps the API from provideSpecialtyServiceProvider through ModelFactory. A new rest
     * service is created on every call.
     */
    private SpecialtyRestService getSpecialtyRestService() {
        return ModelFactory.provideSpecialtyRestService(retrofitModule, provideSpecialtyServiceProvider.get());
    }

    /**
     * The folder is derived from the context each time and not cached. Every caller of
     * getFormularyContentSync therefore gets whatever location AppModule returns at that moment.
     */
    private File getSyncFolderFile() {
        return AppModule_ProvideSyncFolderFactory.proxyProvideSyncFolder(appModule, getContext());
    }

}
