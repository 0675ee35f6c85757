package com.melsanex.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.ashokvarma.gander.GanderInterceptor;
import com.leanplum.LeanplumInbox;
import com.melsanex.Epoc;
import com.melsanex.Epoc_MembersInjector;
import com.melsanex.FormularyLoader;
import com.melsanex.PreferencesActivity;
import com.melsanex.PreferencesInjector;
import com.melsanex.accountcreation.AccountCreationViewModel;
import com.melsanex.accountcreation.AccountCreationViewModelFactory;
import com.melsanex.accountcreation.AccountValidator;
import com.melsanex.accountcreation.ActivityFieldInjector;
import com.melsanex.accountcreation.BaseAccountCreationFragment;
import com.melsanex.accountcreation.CountrySelectorFragment;
import com.melsanex.accountcreation.CreateAccountViewModel;
import com.melsanex.accountcreation.NewAccountCreationActivity;
import com.melsanex.accountcreation.NpiFragment;
import com.melsanex.accountcreation.OccupationPickerFragment;
import com.melsanex.accountcreation.SpecialtyFragment;
import com.melsanex.accountcreation.SpecialtyPickerFragment;
import com.melsanex.accountcreation.SubspecialtyPickerFragment;
import com.melsanex.accountcreation.UserInformationFragment;
import com.melsanex.accountcreation.VerifyCredentialsFragment;
import com.melsanex.accountcreation.injection.AccountCreationActivitySubcomponent;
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
import com.melsanex.accountcreation.injection.AccountCreationSubcomponent;
import com.melsanex.accountcreation.injection.AccountViewModelModule;
import com.melsanex.accountcreation.injection.CountrySelectorFragmentSubcomponent;
import com.melsanex.accountcreation.injection.CreationFragmentSubcomponent;
import com.melsanex.accountcreation.injection.EpocModule;
import com.melsanex.accountcreation.injection.InitialFragmentSubcomponent;
import com.melsanex.accountcreation.injection.NPIFragmentSubcomponent;
import com.melsanex.accountcreation.injection.NewAccountCreationActivitySubcomponent;
import com.melsanex.accountcreation.injection.OccupationSelectorFragmentSubcomponent;
import com.melsanex.accountcreation.injection.PhoneFragmentSubcomponent;
import com.melsanex.accountcreation.injection.ProfileFragmentSubcomponent;
import com.melsanex.accountcreation.injection.ProvideEpocFactory;
import com.melsanex.accountcreation.injection.ProvideNetworkConfigFactory;
import com.melsanex.accountcreation.injection.ReviewFragmentSubcomponent;
import com.melsanex.accountcreation.injection.SearchFragmentSubcomponent;
import com.melsanex.accountcreation.injection.SpecialtyInformationFragmentSubcomponent;
import com.melsanex.accountcreation.injection.SpecialtySelectorFragmentSubcomponent;
import com.melsanex.accountcreation.injection.SubspecialtySelectorFragmentSubcomponent;
import com.melsanex.accountcreation.injection.TermsFragmentSubcomponent;
import com.melsanex.accountcreation.injection.UserInformationFragmentSubcomponent;
import com.melsanex.accountcreation.injection.VerifyCredentialsFragmentSubcomponent;
import com.melsanex.accountcreation.injection.VerifyFragmentSubcomponent;
import com.melsanex.accountcreation.net.UserAccountService;
import com.melsanex.activities.LauncherActivity;
import com.melsanex.activities.LauncherActivityInjector;
import com.melsanex.activities.account.debug.view.DebugSettingActivity;
import com.melsanex.activities.account.di.AboutActivitySubcomponent;
import com.melsanex.activities.account.di.AboutDetailsActivitySubcomponent;
import com.melsanex.activities.account.di.AboutDetailsFragmentSubcomponent;
import com.melsanex.activities.account.di.AboutFragmentSubcomponent;
import com.melsanex.activities.account.di.AboutViewModelFactory;
import com.melsanex.activities.account.di.AccountActivitySubcomponent;
import com.melsanex.activities.account.di.AccountConfigDiscoveryFactory;
import com.melsanex.activities.account.di.AccountFragmentSubcomponent;
import com.melsanex.activities.account.di.AccountModule;
import com.melsanex.activities.account.di.AccountRepositoryModule;
import com.melsanex.activities.account.di.AccountViewModelFactory;
import com.melsanex.activities.account.di.BetaTesterActivitySubcomponent;
import com.melsanex.activities.account.di.BetaTesterFragmentSubcomponent;
import com.melsanex.activities.account.di.BetaTesterModule;
import com.melsanex.activities.account.di.BetaTesterViewModelFactory;
import com.melsanex.activities.account.di.BetaTesterViewModelFactoryModule;
import com.melsanex.activities.account.di.BetaTesterViewModelModule;
import com.melsanex.activities.account.di.ChangeAccountActivitySubcomponent;
import com.melsanex.activities.account.di.ChangeEmailActivitySubcomponent;
import com.melsanex.activities.account.di.ChangeEmailFragmentSubcomponent;
import com.melsanex.activities.account.di.ChangeEmailModule;
import com.melsanex.activities.account.di.ChangeEmailViewModelFactory;
import com.melsanex.activities.account.di.ChangePasswordActivitySubcomponent;
import com.melsanex.activities.account.di.ChangePasswordFragmentSubcomponent;
import com.melsanex.activities.account.di.ChangePasswordModule;
import com.melsanex.activities.account.di.ChangePasswordPresenterFactory;
import com.melsanex.activities.account.di.ChangePasswordViewModelFactory;
import com.melsanex.activities.account.di.ChangePasswordViewModelModule;
import com.melsanex.activities.account.di.ConfigDiscoveryDataFactory;
import com.melsanex.activities.account.di.DebugSettingActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsDetailsActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsDetailsFragmentSubcomponent;
import com.melsanex.activities.account.di.FAQsDetailsViewFactory;
import com.melsanex.activities.account.di.FAQsFragmentSubcomponent;
import com.melsanex.activities.account.di.FAQsPresenterFactory;
import com.melsanex.activities.account.di.FAQsViewModelFactoryModule;
import com.melsanex.activities.account.di.FAQsViewModelModule;
import com.melsanex.activities.account.di.ProfileViewModelFactory;
import com.melsanex.activities.account.di.SupportAbbreviationsActivitySubcomponent;
import com.melsanex.activities.account.di.SupportAbbreviationsFragmentSubcomponent;
import com.melsanex.activities.account.di.SupportHomeActivitySubcomponent;
import com.melsanex.activities.account.di.SupportHomeFragmentSubcomponent;
import com.melsanex.activities.account.di.SupportHomeModule;
import com.melsanex.activities.account.di.SupportViewModelFactory;
import com.melsanex.activities.account.repository.AccountRepository;
import com.melsanex.activities.account.viewmodel.AccountStatusViewModel;
import com.melsanex.activities.account.viewmodel.AccountSupportViewModel;
import com.melsanex.activities.account.viewmodel.AccountViewModel;
import com.melsanex.activities.account.viewmodel.ChangePasswordViewModel;
import com.melsanex.activities.account.views.AboutActivity;
import com.melsanex.activities.account.views.AboutActivityMembersInjector;
import com.melsanex.activities.account.views.AboutDetailsActivity;
import com.melsanex.activities.account.views.AboutDetailsActivityMembersInjector;
import com.melsanex.activities.account.views.AboutDetailsFragment;
import com.melsanex.activities.account.views.AboutDetailsFragmentMembersInjector;
import com.melsanex.activities.account.views.AboutFragment;
import com.melsanex.activities.account.views.AboutFragmentMembersInjector;
import com.melsanex.activities.account.views.AccountActivity;
import com.melsanex.activities.account.views.AccountActivityMembersInjector;
import com.melsanex.activities.account.views.AccountFragment;
import com.melsanex.activities.account.views.BetaTesterActivity;
import com.melsanex.activities.account.views.BetaTesterActivityMembersInjector;
import com.melsanex.activities.account.views.BetaTesterFragment;
import com.melsanex.activities.account.views.BetaTesterFragmentMembersInjector;
import com.melsanex.activities.account.views.ChangeEmailActivity;
import com.melsanex.activities.account.views.ChangeEmailActivityMembersInjector;
import com.melsanex.activities.account.views.ChangeEmailFragment;
import com.melsanex.activities.account.views.ChangePasswordActivity;
import com.melsanex.activities.account.views.ChangePasswordActivityMembersInjector;
import com.melsanex.activities.account.views.ChangePasswordFragment;
import com.melsanex.activities.account.views.ChangePasswordFragmentMembersInjector;
import com.melsanex.activities.account.views.FAQsActivity;
import com.melsanex.activities.account.views.FAQsActivityMembersInjector;
import com.melsanex.activities.account.views.FAQsDetailsActivity;
import com.melsanex.activities.account.views.FAQsDetailsActivityMembersInjector;
import com.melsanex.activities.account.views.FAQsDetailsFragment;
import com.melsanex.activities.account.views.FAQsDetailsFragmentMembersInjector;
import com.melsanex.activities.account.views.FAQsFragment;
import com.melsanex.activities.account.views.FAQsFragmentMembersInjector;
import com.melsanex.activities.account.views.SupportAbbreviationsActivity;
import com.melsanex.activities.account.views.SupportAbbreviationsActivityMembersInjector;
import com.melsanex.activities.account.views.SupportAbbreviationsFragment;
import com.melsanex.activities.account.views.SupportAbbreviationsFragmentMembersInjector;
import com.melsanex.activities.account.views.SupportHomeActivity;
import com.melsanex.activities.account.views.SupportHomeActivityMembersInjector;
import com.melsanex.activities.account.views.SupportHomeFragment;
import com.melsanex.activities.account.views.SupportHomeFragmentMembersInjector;
import com.melsanex.activities.cme.CmeActivity;
import com.melsanex.activities.cme.CmeActivityMembersInjector;
import com.melsanex.activities.cme.CmeAnalytics;
import com.melsanex.activities.cme.CmeFragment;
import com.melsanex.activities.cme.CmeFragmentMembersInjector;
import com.melsanex.activities.cme.CmeViewModel;
import com.melsanex.activities.cme.injection.CmeActivitySubcomponent;
import com.melsanex.activities.cme.injection.CmeFragmentSubcomponent;
import com.melsanex.activities.dx.component.DxListActivitySubcomponent;
import com.melsanex.activities.dx.module.DxDataModule;
import com.melsanex.activities.dx.module.DxListControllerModule;
import com.melsanex.activities.dx.module.DxListViewModule;
import com.melsanex.activities.dx.module.DxListFragmentSubcomponent;
import com.melsanex.activities.dx.module.DxListModule;
import com.melsanex.activities.dx.repository.DxListRepository;
import com.melsanex.activities.feedback.FeedbackCategoriesFragment;
import com.melsanex.activities.feedback.FeedbackViewModel;
import com.melsanex.activities.feedback.FeedbackFragmentMembersInjector;
import com.melsanex.activities.feedback.FeedbackHeaderFragmentMembersInjector;
import com.melsanex.activities.feedback.FeedbackSubmitFragmentMembersInjector;
import com.melsanex.activities.feedback.injection.FeedbackViewModelFactory;
import com.melsanex.activities.feedback.injection.FeedbackApiFactory;
import com.melsanex.activities.feedback.injection.FeedbackApiFromDetailsFactory;
import com.melsanex.activities.feedback.injection.FeedbackApiHeaderFactory;
import com.melsanex.activities.feedback.injection.FeedbackApiSubmitFactory;
import com.melsanex.activities.feedback.injection.FeedbackPresenterFactory;
import com.melsanex.activities.feedback.injection.FeedbackPresenterFromDetailsFactory;
import com.melsanex.activities.feedback.injection.FeedbackPresenterHeaderFactory;
import com.melsanex.activities.feedback.injection.FeedbackPresenterSubmitFactory;
import com.melsanex.activities.feedback.injection.FeedbackRepositoryFactory;
import com.melsanex.bff.FeedbackService;
import com.melsanex.activities.feedback.FeedbackDetailsFragment;
import com.melsanex.activities.feedback.FeedbackDetailsFragmentMembersInjector;
import com.melsanex.activities.feedback.FeedbackRebrandActivity;
import com.melsanex.activities.feedback.FeedbackRebrandActivityMembersInjector;
import com.melsanex.activities.feedback.FeedbackStarRatingFragment;
import com.melsanex.activities.feedback.FeedbackSuccessFragment;
import com.melsanex.activities.feedback.config.FeedbackConfigManager;
import com.melsanex.activities.feedback.injection.FeedbackCategoriesModule;
import com.melsanex.activities.feedback.injection.FeedbackDetailsFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackDetailsModule;
import com.melsanex.activities.feedback.injection.FeedbackFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackHeaderFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackRebrandActivitySubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackStarRatingModule;
import com.melsanex.activities.feedback.injection.FeedbackSubmitFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackSuccessModule;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesActivitySubcomponent;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesFragmentSubcomponent;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesModule;
import com.melsanex.activities.guidelines.di.GuidelinesPresenterFactory;
import com.melsanex.activities.guidelines.di.GuidelinesViewFactory;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2MembersInjector;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesFragment;
import com.melsanex.activities.guidelines.views.GuidelinesViewModel;
import com.melsanex.activities.guidelines.views.GuidelinesViewModelFactory;
import com.melsanex.activities.list.dx.view.DxListActivity;
import com.melsanex.activities.list.dx.view.DxListActivityInjector;
import com.melsanex.activities.list.dx.view.DxListFragment;
import com.melsanex.activities.list.dx.view.DxListViewModel;
import com.melsanex.activities.list.dx.view.DxListViewModelFactory;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpActivity;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpActivityFieldInjector;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpFragment;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpViewModelFactory;
import com.melsanex.activities.medstudentoffer.MedStudentOfferActivity;
import com.melsanex.activities.medstudentoffer.MedStudentOfferActivityFieldInjector;
import com.melsanex.activities.medstudentoffer.MedStudentOfferFragment;
import com.melsanex.activities.medstudentoffer.MedStudentOfferFragmentFieldInjector;
import com.melsanex.activities.medstudentoffer.MedStudentOfferViewModel;
import com.melsanex.activities.medstudentoffer.MedStudentOfferViewModelFactory;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentMEHelpActivityFactory;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentMEHelpProviderFactory;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentMEHelpActivitySubcomponent;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentMEHelpFragmentSubcomponent;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentMEHelpModule;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferActivitySubcomponent;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferFragmentPresenterFactory;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferFragmentSubcomponent;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferModule;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferModuleFactory;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferSessionFactory;
import com.melsanex.activities.monograph.MonographActivity;
import com.melsanex.activities.monograph.MonographActivity_MembersInjector;
import com.melsanex.activities.monograph.builders.DxMonographActivitySubcomponent;
import com.melsanex.activities.monograph.builders.MonographLoadErrorActivitySubcomponent;
import com.melsanex.activities.monograph.builders.MonographNotesActivitySubcomponent;
import com.melsanex.activities.monograph.dxmodule.DxMonographFragmentSubcomponent;
import com.melsanex.activities.monograph.dxmodule.DxMonographModule;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivity;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivityMembers;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographFragment;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographViewModel;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographViewModelFactory;
import com.melsanex.activities.monograph.dxrepository.DxMonographRepository;
import com.melsanex.activities.monograph.error.MonographErrorModule;
import com.melsanex.activities.monograph.error.MonographLoadErrorActivityMembers;
import com.melsanex.activities.monograph.error.MonographLoadErrorPresenterFactory;
import com.melsanex.activities.monograph.error.MonographLoadErrorViewFactory;
import com.melsanex.activities.monograph.error.MonographLoadViewModelFactory;
import com.melsanex.activities.monograph.error.MonographErrorViewModel;
import com.melsanex.activities.monograph.notes.di.MonographNotesStoreFactory;
import com.melsanex.activities.monograph.notes.di.MonographNotesViewFactory;
import com.melsanex.activities.monograph.notes.di.MonographNotesPresenterFactory;
import com.melsanex.activities.monograph.dxmodule.DxMonographStoreFactory;
import com.melsanex.activities.monograph.dxmodule.DxMonographPresenterFactory;
import com.melsanex.activities.monograph.dxmodule.DxMonographViewFactory;
import com.melsanex.activities.monograph.dxmodule.DxMonographRepositoryFactory;
import com.melsanex.activities.monograph.error.MonographLoadErrorActivity;
import com.melsanex.activities.monograph.error.MonographLoadErrorFragment;
import com.melsanex.activities.monograph.error.MonographLoadErrorFragmentSubcomponent;
import com.melsanex.activities.monograph.notes.di.MonographNotesFragmentSubcomponent;
import com.melsanex.activities.monograph.notes.di.MonographNotesModule;
import com.melsanex.activities.monograph.notes.repository.MonographNotesRepository;
import com.melsanex.activities.monograph.notes.view.MonographNotesActivity;
import com.melsanex.activities.monograph.notes.view.MonographNotesActivityMembers;
import com.melsanex.activities.monograph.notes.view.MonographNotesFragment;
import com.melsanex.activities.monograph.notes.view.MonographNotesViewModel;
import com.melsanex.activities.monograph.notes.view.MonographNotesViewModelFactory;
import com.melsanex.activities.account.di.SupportViewModelFactoryProvider;
import com.melsanex.activities.account.di.AboutFragmentAccountMenuViewModelFactory;
import com.melsanex.activities.account.di.AboutFragmentViewModelFactoryProvider;
import com.melsanex.activities.account.di.AboutDetailsAccountMenuViewModelFactory;
import com.melsanex.activities.account.di.AboutDetailsViewModelFactoryProvider;
import com.melsanex.activities.account.di.ChangeEmailActivityViewModelProvider;
import com.melsanex.activities.account.di.ChangeEmailPresenterFactory;
import com.melsanex.activities.account.di.AccountViewModelFactoryProvider;
import com.melsanex.activities.account.di.AccountActivityViewModelProvider;
import com.melsanex.activities.account.di.SupportHomeAbbreviationsViewModelFactory;
import com.melsanex.activities.account.di.FaqModule;
import com.melsanex.activities.account.di.FaqDetailsModule;
import com.melsanex.activities.account.viewmodel.AbbreviationsViewModel;
import com.melsanex.activities.notification.BaseActivityViewModel;
import com.melsanex.activities.notification.BaseActivityViewModel_Factory;
import com.melsanex.activities.notification.NewsDisplayManager;
import com.melsanex.activities.notification.NewsMessagesDetailActivity;
import com.melsanex.activities.notification.NewsMessagesDetailActivityInjector;
import com.melsanex.activities.notification.NotificationManager2;
import com.melsanex.activities.notification.di.NewsMessagesDetailActivitySubcomponent;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.activities.settings.ChangeAccountActivity;
import com.melsanex.activities.settings.ChangeAccountActivityMembersInjector;
import com.melsanex.activities.settings.ChangeAccountFragment;
import com.melsanex.activities.settings.di.ChangeAccountFragmentSubcomponent;
import com.melsanex.activities.settings.di.LoginViewModelModule;
import com.melsanex.activities.settings.di.SettingsModuleProvidePresenterFactory;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.activities.startup.FirstTimeSyncActivityMembersInjector;
import com.melsanex.activities.startup.SyncProgressViewModel;
import com.melsanex.activities.startup.LoginActivity;
import com.melsanex.activities.startup.LoginActivityMembersInjector;
import com.melsanex.activities.startup.LoginFragment;
import com.melsanex.activities.startup.LoginViewModel;
import com.melsanex.activities.startup.LoginViewModelFactory;
import com.melsanex.activities.startup.V2WelcomeActivityMembersInjector;
import com.melsanex.activities.startup.V2_WelcomeActivity;
import com.melsanex.activities.startup.WelcomeFragment;
import com.melsanex.activities.startup.di.LoginActivitySubcomponent;
import com.melsanex.activities.startup.di.LoginControllerFactory;
import com.melsanex.activities.startup.di.LoginFragmentSubcomponent;
import com.melsanex.activities.startup.di.LoginPresenterFactory;
import com.melsanex.activities.startup.di.LoginViewModelProvider;
import com.melsanex.activities.startup.di.WelcomeActivitySubcomponent;
import com.melsanex.activities.startup.di.WelcomeControllerFactory;
import com.melsanex.activities.startup.di.WelcomeFragmentSubcomponent;
import com.melsanex.activities.startup.di.WelcomePresenterFactory;
import com.melsanex.activities.startup.di.WelcomeViewModelProvider;
import com.melsanex.activities.upsell.UpgradeChoiceActivity;
import com.melsanex.activities.upsell.UpgradeChoiceActivityMembersInjector;
import com.melsanex.activities.upsell.UpgradeChoiceFragment;
import com.melsanex.activities.upsell.UpgradeChoiceViewModel;
import com.melsanex.activities.upsell.UpgradeReceiptActivity;
import com.melsanex.activities.upsell.UpgradeReceiptActivityMembersInjector;
import com.melsanex.activities.upsell.UpgradeReceiptErrorActivity;
import com.melsanex.activities.upsell.UpgradeReceiptErrorActivityMembersInjector;
import com.melsanex.activities.upsell.UpgradeReceiptErrorFragment;
import com.melsanex.activities.upsell.UpgradeReceiptErrorViewModel;
import com.melsanex.activities.upsell.UpgradeReceiptErrorViewModelFactory;
import com.melsanex.activities.upsell.UpgradeReceiptFragment;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.activities.upsell.UpgradeReceiptViewModel;
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory;
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory2;
import com.melsanex.activities.upsell.UpsellActivity;
import com.melsanex.activities.upsell.UpsellActivityMembersInjector;
import com.melsanex.activities.upsell.UpsellFragment;
import com.melsanex.activities.upsell.UpsellViewModel;
import com.melsanex.activities.upsell.UpsellViewModelFactory;
import com.melsanex.activities.upsell.di.UpgradeChoiceActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpgradeChoiceFragmentSubcomponent;
import com.melsanex.activities.upsell.di.UpgradeChoicePresenterFactory;
import com.melsanex.activities.upsell.di.UpgradeChoiceViewModelFactory;
import com.melsanex.activities.upsell.di.UpgradeChoiceViewModelModule;
import com.melsanex.activities.upsell.di.UpgradeReceiptActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptErrorActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptErrorFragmentSubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptErrorViewModelModule;
import com.melsanex.activities.upsell.di.UpgradeReceiptFragmentSubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptViewModelModule;
import com.melsanex.activities.upsell.di.UpsellActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpsellFragmentSubcomponent;
import com.melsanex.activities.upsell.di.UpsellPresenterFactory;
import com.melsanex.activities.upsell.di.UpgradeReceiptErrorPresenterFactory;
import com.melsanex.activities.upsell.di.UpgradeReceiptPresenterFactory;
import com.melsanex.activities.upsell.di.UpsellViewModelModule;
import com.melsanex.activities.upsell.net.PurchaseVerificationService;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.api.di.DetailServiceProvider;
import com.melsanex.api.di.FormServiceProvider;
import com.melsanex.api.di.ListServiceProvider;
import com.melsanex.api.di.ModelFactory;
import com.melsanex.api.di.ProfileServiceProvider;
import com.melsanex.api.di.ResourceFactory;
import com.melsanex.api.di.ReviewServiceProvider;
import com.melsanex.api.di.DrugRepositoryProvider;
import com.melsanex.api.di.AuthServiceFactory;
import com.melsanex.api.di.RetrofitProvider;
import com.melsanex.api.di.AuthenticatedRetrofitProvider;
import com.melsanex.api.di.CallAdapterFactoryProvider;
import com.melsanex.api.di.RequestCacheProvider;
import com.melsanex.api.di.OkHttpClientProvider;
import com.melsanex.api.di.ServiceFactory;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.appconfig.AppConfigService;
import com.melsanex.auth.di.AppInfoModule;
import com.melsanex.auth.di.AppInfoModule_ProvidesAppInfoRepoFactory;
import com.melsanex.bff.BffLoginService;
import com.melsanex.bff.MedicalEducationService;
import com.melsanex.bff.ResetPasswordService;
import com.melsanex.bff.SpecialtyService;
import com.melsanex.bff.api.AppInfoApi;
import com.melsanex.bff.api.BffLoginApi;
import com.melsanex.bff.api.ChangePasswordApi;
import com.melsanex.bff.api.CmeApi;
import com.melsanex.bff.api.FeedbackApi;
import com.melsanex.bff.api.MeNumberApi;
import com.melsanex.bff.api.PurchaseApi;
import com.melsanex.billing.BillingApi;
import com.melsanex.billing.BillingManager;
import com.melsanex.bugsanddrugs.di.ApiClientProvider;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsDetailModule;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsDetailSubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoActivitySubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoFragmentSubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoModule;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsLandingActivitySubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsServiceModule;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsViewModelFactory;
import com.melsanex.bugsanddrugs.di.DataSourceProvider;
import com.melsanex.bugsanddrugs.di.DetailPresenterProvider;
import com.melsanex.bugsanddrugs.di.GeoSearchModule;
import com.melsanex.bugsanddrugs.di.GeoSearchViewModelFactory;
import com.melsanex.bugsanddrugs.di.InfoPresenterProvider;
import com.melsanex.bugsanddrugs.di.InfoViewModelFactory;
import com.melsanex.bugsanddrugs.di.LandingPresenterProvider;
import com.melsanex.bugsanddrugs.di.RemoteDataSourceProvider;
import com.melsanex.bugsanddrugs.di.RepositoryProvider;
import com.melsanex.bugsanddrugs.di.RetrofitServiceProvider;
import com.melsanex.bugsanddrugs.di.ServiceProvider;
import com.melsanex.bugsanddrugs.net.BugsAndDrugsApi;
import com.melsanex.bugsanddrugs.net.BugsAndDrugsRestService;
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivityMembersInjector;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoActivityMembersInjector;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragment;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragmentMembersInjector;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivityMembersInjector;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsInfoViewModel;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel;
import com.melsanex.cme.CmeRepository;
import com.melsanex.livedata.viewmodel.ViewModelFactory_Factory;
import com.melsanex.config.sync.ConfigService;
import com.melsanex.config.sync.ConfigServiceFactory;
import com.melsanex.content.feedback.QuestionsSync;
import com.melsanex.content.feedback.FeedbackContentSyncModule_ProvideFeedbackContentSyncFactory;
import com.melsanex.content.feedback.QuestionsService;
import com.melsanex.content.feedback.QuestionsServiceFactory;
import com.melsanex.content.feedback.QuestionsSyncFactory;
import com.melsanex.core.ContentDownloadApi;
import com.melsanex.core.SyncScheduler;
import com.melsanex.core.FieldAssigner;
import com.melsanex.navigation.DependencyMembersInjector;
import com.melsanex.navigation.NavRouter;
import com.melsanex.dx.data.DxDaoAccess;
import com.melsanex.dx.db.DxDatabase;
import com.melsanex.dx.di.DxRepositoryModule;
import com.melsanex.dx.di.DxRepositoryModule_ProvideDxDao$app_prodReleaseFactory;
import com.melsanex.dx.di.DxRepositoryModule_ProvideDxDatabase$app_prodReleaseFactory;
import com.melsanex.formulary.data.database.CodeDao;
import com.melsanex.formulary.data.database.FormularyDao;
import com.melsanex.formulary.data.database.FormulationDao;
import com.melsanex.formulary.data.database.IgnoreFSCDao;
import com.melsanex.formulary.data.database.PlanTypeDao;
import com.melsanex.formulary.data.network.FormularyService;
import com.melsanex.formulary.di.AddActivitySubcomponent;
import com.melsanex.formulary.di.RepositoryFactory;
import com.melsanex.formulary.di.LocalRepositoryFactory;
import com.melsanex.formulary.di.AddFormularyModule;
import com.melsanex.formulary.di.AddFragmentSubcomponent;
import com.melsanex.formulary.di.AddModelFactory;
import com.melsanex.formulary.di.AddPresenterFactory;
import com.melsanex.formulary.di.CodeDaoFactory;
import com.melsanex.formulary.di.ContentSyncModule;
import com.melsanex.formulary.di.DatabaseModule;
import com.melsanex.formulary.di.FileDataSourceFactory;
import com.melsanex.formulary.di.FormularyDaoFactory;
import com.melsanex.formulary.di.FormularyDatabaseFactory;
import com.melsanex.formulary.di.FormularyModuleBase;
import com.melsanex.formulary.di.FormularyServiceFactory;
import com.melsanex.formulary.di.FormularyViewModule;
import com.melsanex.formulary.di.FormulationDaoFactory;
import com.melsanex.formulary.di.FragmentSubcomponent;
import com.melsanex.formulary.di.IgnoreFscDaoFactory;
import com.melsanex.formulary.di.PlanTypeDaoFactory;
import com.melsanex.formulary.di.RemoteDataSourceFactory;
import com.melsanex.formulary.di.RemoteRepositoryFactory;
import com.melsanex.formulary.di.RestrictionDaoFactory;
import com.melsanex.formulary.di.StateDaoFactory;
import com.melsanex.formulary.di.ViewActivitySubcomponent;
import com.melsanex.formulary.di.ViewFragmentSubcomponent;
import com.melsanex.formulary.di.ViewPresenterFactory;
import com.melsanex.formulary.preferences.FormularyPreferences;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.sync.FormularySync;
import com.melsanex.formulary.sync.StateSync;
import com.melsanex.formulary.ui.add.AddFormularyActivity;
import com.melsanex.formulary.ui.add.AddFormularyActivityInjector;
import com.melsanex.formulary.ui.add.AddFormularyFragment;
import com.melsanex.formulary.ui.add.AddFormularyFragmentInjector;
import com.melsanex.formulary.ui.add.AddFormularyViewModel;
import com.melsanex.formulary.ui.add.AddFormularyViewModelFactory;
import com.melsanex.formulary.ui.view.FormularyListFragment;
import com.melsanex.formulary.ui.view.FormularyViewModel;
import com.melsanex.formulary.ui.view.FormularyViewModelFactory;
import com.melsanex.formulary.ui.view.ViewFormularyActivity;
import com.melsanex.formulary.ui.view.ViewFormularyActivityInjector;
import com.melsanex.formulary.ui.view.ViewFormularyFragmentInjector;
import com.melsanex.home.firstrun.WelcomeCardActivity;
import com.melsanex.home.firstrun.WelcomeCardActivityInjector;
import com.melsanex.home.firstrun.di.ProvideWelcomeCardFactory;
import com.melsanex.home.firstrun.di.ProvideWelcomeStoreFactory;
import com.melsanex.home.firstrun.di.WelcomeCardSubcomponent;
import com.melsanex.home.firstrun.di.WelcomeViewModelFactory;
import com.melsanex.home.firstrun.viewmodel.WelcomeCardViewModel;
import com.melsanex.home.rebrand.EpocHomeActivity;
import com.melsanex.home.rebrand.EpocHomeActivityInjector;
import com.melsanex.home.rebrand.di.EpocHomeActivitySubcomponent;
import com.melsanex.home.rebrand.di.HomeFragmentSubcomponent;
import com.melsanex.home.rebrand.di.HomeModule;
import com.melsanex.home.rebrand.di.HomeViewModelFactory;
import com.melsanex.home.rebrand.di.ProvideHomeNavFactory;
import com.melsanex.home.rebrand.di.ProvideHomePresenterFactory;
import com.melsanex.home.rebrand.di.ProvideHomeSessionFactory;
import com.melsanex.home.rebrand.di.ProvideHomeViewModelFactory;
import com.melsanex.home.rebrand.di.SectionFragmentSubcomponent;
import com.melsanex.home.rebrand.di.SettingsFragmentSubcomponent;
import com.melsanex.home.rebrand.homescreen.HomeViewModel;
import com.melsanex.home.rebrand.homescreen2.FavouritesFragment;
import com.melsanex.home.rebrand.homescreen2.HomeScreenFragment;
import com.melsanex.home.rebrand.homescreen2.ReferenceFragment;
import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel;
import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel;
import com.melsanex.icd10.di.ICD10LandingActivitySubcomponent;
import com.melsanex.icd10.di.ICD10Module;
import com.melsanex.icd10.di.ICD10ViewModelFactory;
import com.melsanex.icd10.di.ICD10ViewModelProviderModule;
import com.melsanex.icd10.di.ProvideIcd10ManagerFactory;
import com.melsanex.icd10.di.ProvideIcd10PresenterFactory;
import com.melsanex.icd10.di.ProvideIcd10RepositoryFactory;
import com.melsanex.icd10.di.ProvideIcd10ServiceFactory;
import com.melsanex.icd10.di.ProvideIcd10ViewFactory;
import com.melsanex.icd10.net.ICD10RestService;
import com.melsanex.icd10.net.ICD10RestServiceImpl;
import com.melsanex.icd10.repo.ICD10Repository;
import com.melsanex.icd10.view.ICD10LandingActivity;
import com.melsanex.icd10.view.ICD10LandingActivityMembersInjector;
import com.melsanex.icd10.viewmodel.ICDViewModel;
import com.melsanex.interactioncheck.jtbd.InteractionCheckFragment;
import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivity;
import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivityMembersInjector;
import com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity;
import com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivityMembersInjector;
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity;
import com.melsanex.interactioncheck.jtbd.di.AddDrugModelFactory;
import com.melsanex.interactioncheck.jtbd.viewmodel.DrugSearchViewModel;
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionViewModel;
import com.melsanex.interactioncheck.jtbd.di.JtbdAddDrugRepositoryFactory;
import com.melsanex.interactioncheck.jtbd.di.JtbdAddDrugPresenterFactory;
import com.melsanex.interactioncheck.jtbd.di.ViewICModelFactory;
import com.melsanex.interactioncheck.jtbd.di.JtbdViewPresenterFactory;
import com.melsanex.interactioncheck.jtbd.di.JtbdViewModelFactory;
import com.melsanex.interactioncheck.jtbd.di.JtbdViewRepositoryFactory;
import com.melsanex.interactioncheck.jtbd.di.JTBDICInteractionCheckModule;
import com.melsanex.interactioncheck.jtbd.di.InteractionCheckModelFactory;
import com.melsanex.interactioncheck.jtbd.di.JtbdInteractionPresenterFactory;
import com.melsanex.interactioncheck.jtbd.di.JtbdInteractionViewModelFactory;
import com.melsanex.interactioncheck.jtbd.di.JtbdInteractionRepositoryFactory;
import com.melsanex.interactioncheck.jtbd.di.JtbdInteractionStorageFactory;
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionHomeViewModel;
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivityMembersInjector;
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckFragment;
import com.melsanex.interactioncheck.jtbd.JTBDViewICActivity;
import com.melsanex.interactioncheck.jtbd.JTBDViewICActivityMembersInjector;
import com.melsanex.interactioncheck.jtbd.JtbdIcAddDrugFragment;
import com.melsanex.interactioncheck.jtbd.JtbdIcAlternativesFragment;
import com.melsanex.interactioncheck.jtbd.di.AlternativesModelFactory;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugModule;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesModule;
import com.melsanex.interactioncheck.jtbd.di.JTBDInteractionCheckActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDViewICModule;
import com.melsanex.interactioncheck.jtbd.di.JTBDViewICActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JtbdViewFragmentSubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JtbdAlternativesModelFactory;
import com.melsanex.interactioncheck.jtbd.di.JtbdAlternativesPresenterFactory;
import com.melsanex.interactioncheck.jtbd.di.JtbdCheckFragmentSubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JtbdFragmentSubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JtbdIcAddDrugFragmentSubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JtbdStorageFactory;
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;
import com.melsanex.interactioncheck.jtbd.viewmodel.AlternativesViewModel;
import com.melsanex.livedata.viewmodel.ViewModelFactory;
import com.melsanex.news.analytics.NewsAnalytics;
import com.melsanex.pages.covid.NewsBriefActivity;
import com.melsanex.pages.covid.NewsBriefFragment;
import com.melsanex.pages.covid.NewsBriefInjector;
import com.melsanex.pages.covid.NewsOriginalArticleActivity;
import com.melsanex.pages.covid.NewsOriginalArticleFragment;
import com.melsanex.pages.covid.NewsOriginalArticleInjector;
import com.melsanex.pages.covid.di.ApiServiceFactory;
import com.melsanex.pages.covid.di.ApiServiceProviderFactory;
import com.melsanex.pages.covid.di.ConfigFactory;
import com.melsanex.pages.covid.di.ConfigProviderFactory;
import com.melsanex.pages.covid.di.CovidFragmentSubcomponent;
import com.melsanex.pages.covid.di.NewsBriefActivitySubcomponent;
import com.melsanex.pages.covid.di.NewsBriefModule;
import com.melsanex.pages.covid.di.NewsBriefPresenterFactory;
import com.melsanex.pages.covid.di.NewsFragmentSubcomponent;
import com.melsanex.pages.covid.di.NewsOriginalArticleActivitySubcomponent;
import com.melsanex.pages.covid.di.NewsOriginalArticleModule;
import com.melsanex.pages.covid.di.NewsOriginalArticlePresenterFactory;
import com.melsanex.pages.covid.di.NewsServiceFactory;
import com.melsanex.pages.covid.di.NewsServiceProviderFactory;
import com.melsanex.pages.covid.di.NewsViewModelFactory;
import com.melsanex.pages.covid.viewmodel.NewsViewModel;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordSuccessViewFragmentSubcomponent;
import com.melsanex.config.sync.ConfigContentSync;
import com.melsanex.config.sync.ProvideConfigContentSyncFactory;
import com.melsanex.config.sync.ProvideConfigServiceFactory;
import com.melsanex.remoteconfig.util.RemoteConfigManager;
import com.melsanex.bff.AppInfoService;
import com.melsanex.rest.sdk.rest.AccessRestService;
import com.melsanex.bff.AccessTokenService;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.bff.AppInfoServiceFactory;
import com.melsanex.bff.BffLoginServiceFactory;
import com.melsanex.bff.ProductsService;
import com.melsanex.bff.ProductsServiceFactory;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordActivitySubcomponent;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordFragmentSubcomponent;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordModule;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordViewModelFactory;
import com.melsanex.resetpassword.createpassword.ForgotPasswordActivitySubcomponent;
import com.melsanex.resetpassword.createpassword.ForgotPasswordActivitySubcomponentAlt;
import com.melsanex.resetpassword.createpassword.ForgotPasswordFragmentSubcomponent;
import com.melsanex.resetpassword.createpassword.ForgotPasswordModule;
import com.melsanex.resetpassword.createpassword.ForgotPasswordViewModelFactory;
import com.melsanex.resetpassword.createpassword.ProvideCreateNewPasswordInteractorFactory;
import com.melsanex.resetpassword.createpassword.ProvideCreateNewPasswordPresenterFactory;
import com.melsanex.resetpassword.createpassword.ProvideForgotPasswordInteractorFactory;
import com.melsanex.resetpassword.createpassword.ProvideForgotPasswordPresenterFactory;
import com.melsanex.resetpassword.model.CreateNewPasswordViewModel;
import com.melsanex.resetpassword.model.ForgotPasswordViewModel;
import com.melsanex.resetpassword.view.CreateNewPasswordActivity;
import com.melsanex.resetpassword.view.CreateNewPasswordActivityMembersInjector;
import com.melsanex.resetpassword.view.CreateNewPasswordFragmentMembersInjector;
import com.melsanex.resetpassword.view.CreatePasswordFragment;
import com.melsanex.resetpassword.view.CreatePasswordSuccessFragment;
import com.melsanex.resetpassword.view.CreatePasswordSuccessFragmentMembersInjector;
import com.melsanex.resetpassword.view.ForgotPasswordActivity;
import com.melsanex.resetpassword.view.ForgotPasswordActivityMembersInjector;
import com.melsanex.resetpassword.view.ForgotPasswordFragment;
import com.melsanex.api.di.SearchServiceProvider;
import com.melsanex.api.di.ImageServiceProvider;
import com.melsanex.api.di.BillingServiceFactory;
import com.melsanex.api.di.ContentServiceFactory;
import com.melsanex.api.di.DrugServiceFactory;
import com.melsanex.api.di.SearchServiceFactory;
import com.melsanex.api.di.SyncServiceFactory;
import com.melsanex.api.di.UserServiceFactory;
import com.melsanex.api.di.AccountServiceFactory;
import com.melsanex.api.di.PrescriptionServiceProvider;
import com.melsanex.api.di.ClientServiceProvider;
import com.melsanex.rest.sdk.rest.AppInfoRestService;
import com.melsanex.rest.sdk.rest.BffLoginRestService;
import com.melsanex.rest.sdk.rest.ChangePasswordRestService;
import com.melsanex.rest.sdk.rest.CmeRestService;
import com.melsanex.rest.sdk.rest.FeedbackSubmitRestService;
import com.melsanex.rest.sdk.rest.MedicalEducationRestService;
import com.melsanex.rest.sdk.rest.ProductsRestService;
import com.melsanex.rest.sdk.rest.ResetPasswordRestService;
import com.melsanex.rest.sdk.rest.SpecialtyRestService;
import com.melsanex.specialitydocalerts.view.SpecialtyContentFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyContentFragment2;
import com.melsanex.specialitydocalerts.view.SpecialtyContentsFragmentMembersInjector;
import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivity;
import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivityMembersInjector;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsFragmentMembersInjector;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListFragmentMembersInjector;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivityMembersInjector;
import com.melsanex.specialty.factory.SpecialtyDocAlertsFragmentSubcomponent;
import com.melsanex.specialty.factory.SpecialtyDocAlertsDetailSubcomponent;
import com.melsanex.specialty.factory.SpecialtyContentsViewSubcomponent;
import com.melsanex.specialty.factory.SpecialtyDocAlertsViewSubcomponent;
import com.melsanex.specialty.factory.SpecialtyDocAlertsListViewSubcomponent;
import com.melsanex.specialty.factory.SpecialtyContentsModule;
import com.melsanex.specialty.factory.SpecialtyContentsRepositoryFactory;
import com.melsanex.specialty.factory.SpecialtyContentsViewFactory;
import com.melsanex.specialty.factory.SpecialtyContentsViewModelFactory;
import com.melsanex.specialty.factory.SpecialtyDocAlertsListFactory;
import com.melsanex.specialty.factory.SpecialtyDocAlertsListModule;
import com.melsanex.specialty.factory.SpecialtyDocAlertsListViewModelFactory;
import com.melsanex.specialty.factory.SpecialtyDocAlertsRepositoryFactory;
import com.melsanex.specialty.factory.SpecialtyDocAlertsServiceFactory;
import com.melsanex.specialty.factory.SpecialtyModuleRepositoryFactory;
import com.melsanex.util.PurchaseHelper;

import dagger.android.AndroidInjector;
import dagger.android.AndroidInjector.Factory;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

// Generated application component: wires the dependency graph and maps each activity and
// fragment to its subcomponent builder.
/**
 * Dagger component for the application graph. Every binding sits in a Provider field that
 * initialize fills in. A factory keeps the Provider reference it is given, so if a field is passed
 * on before it is assigned, the factory captures null. The order of assignments in initialize
 * therefore matters, not just the set of them.
 */
/**
 * The application-wide component. The constructor wires every provider once. Providers wrapped in
 * DoubleCheck.provider hold a single lazily created instance, while the others build a new object
 * on each get().
 */
/**
 * Root Dagger component for the app. Each nested SubcomponentImpl injects one screen type, and the
 * matching Builder creates it around the screen instance (the "seed"). Nothing here caches: every
 * get* call builds a new object graph, so two inject calls on one screen give it two separate
 * presenters and repositories.
 */
/**
 * Component behind ApplicationComponent. Every nested subcomponent is an inner class that reads
 * the two provider fields below when it runs, so both must be set before any inject call, or that
 * call throws NullPointerException.
 */
/**
 * Component that holds one provider of a subcomponent builder per screen and hands them out keyed
 * by screen class. The unchecked warning is suppressed because every map entry is stored through a
 * raw (Provider) cast. That cast hides any type mismatch at compile time, so each builder type
 * must work as an AndroidInjector.Factory for its key class. Otherwise the failure only shows as a
 * ClassCastException when the factory is used.
 */
/**
 * Application-wide component. Each nested Builder/Impl pair serves one screen. The inner classes
 * are non-static so that they can read the outer providers through
 * DaggerApplicationComponent.this. Module objects are built per subcomponent, while the tracker,
 * validator and Epoc providers are shared across all of them.
 */
/**
 * Root component; the private builder and impl classes below read these providers through
 * DaggerApplicationComponent.this, so they must be set before any subcomponent's inject runs.
 */
/**
 * This is the application-level Dagger component. Each field holds the provider of one
 * subcomponent builder, and the map in the nested class keys those providers by the Activity or
 * Fragment class they inject, which is how a screen reaches its own builder. The fields are not
 * final and are read only when the map is built, so each must be assigned before the map is
 * requested.
 */
/**
 * Root component; the inner subcomponents read its provider fields through the outer instance, so
 * they share its bindings.
 */
/**
 * Top-level component holding one Provider per screen builder. The nested implementation turns
 * these into a lookup from an Activity or Fragment class to the factory that injects it. Lookup is
 * by exact class, so a subclass of a listed screen finds no entry unless it is put into the map
 * itself.
 */
/**
 * Generated Dagger component; the tracker and Epoc providers here are shared by every activity
 * subcomponent below.
 */
/**
 * This component implements ApplicationComponent and owns one subcomponent builder provider per
 * injectable screen. Subcomponent implementations declared inside it read those fields as their
 * outer instance rather than holding copies. Any change to a field's type must be matched at every
 * put that uses it.
 */
/**
 * Root component. It holds the application-wide providers, which the nested activity subcomponents
 * read through DaggerApplicationComponent.this.
 */
// Dagger component. It holds the provider fields for the subcomponent builders of many
// activities and fragments, and a nested implementation whose map links each screen class
// to its builder provider.
/**
 * Root component for the password-reset screens. Inner subcomponents read the three providers
 * below, so they are shared by every activity and fragment injected through this component.
 */
/**
 * This class implements ApplicationComponent. It holds one Provider of a subcomponent builder for
 * each injectable activity or fragment, and the nested subcomponent gathers these providers into a
 * map keyed by screen class.
 */
/**
 * Inner classes are non-static so subcomponents can reach component-level bindings through
 * DaggerApplicationComponent.this.
 */
/**
 * Root component of the app graph. It keeps one provider per injectable activity or fragment, and
 * each provider hands out a builder for that screen's subcomponent. The class is final, and its
 * providers are reached from inner subcomponent classes through DaggerApplicationComponent.this.
 */
/**
 * Root component that holds app-wide providers; inner subcomponents read them through
 * DaggerApplicationComponent.this, so they must be created from an instance of this class.
 */
// This file is an excerpt of one long class, the Dagger component implementation. This part declares
// builder provider fields for activity and fragment subcomponents and one nested class that
// builds a map from fragment and activity classes to those providers.
// Members used here and declared in other parts include: launcherActivitySubcomponentBuilderProvider,
// jTBDViewICActivitySubcomponentBuilderProvider, loginActivitySubcomponentBuilderProvider,
// medStudentMEHelpActivitySubcomponentBuilderProvider, medStudentOfferActivitySubcomponentBuilderProvider,
// medStudentOfferFragmentSubcomponentBuilderProvider, monographLoadErrorActivitySubcomponentBuilderProvider,
// monographNotesActivitySubcomponentBuilderProvider, newAccountCreationActivitySubcomponentBuilderProvider,
// newsBriefActivitySubcomponentBuilderProvider, newsMessagesDetailActivitySubcomponentBuilderProvider,
// newsBriefFragmentSubcomponentBuilderProvider, newsOriginalArticleActivitySubcomponentBuilderProvider,
// preferencesActivitySubcomponentBuilderProvider, specialtyContentViewFragmentSubcomponentBuilderProvider,
// specialtyContentViewPagerFragmentSubcomponentBuilderProvider, specialtyContentsViewActivitySubcomponentBuilderProvider,
// specialtyDocAlertListViewFragmentSubcomponentBuilderProvider, specialtyDocAlertsListViewActivitySubcomponentBuilderProvider,
// supportAbbreviationsActivitySubcomponentBuilderProvider, supportAbbreviationsFragmentSubcomponentBuilderProvider,
// supportHomeActivitySubcomponentBuilderProvider, supportHomeFragmentSubcomponentBuilderProvider,
// upgradeChoiceActivitySubcomponentBuilderProvider, upgradeReceiptActivitySubcomponentBuilderProvider,
// upgradeReceiptErrorActivitySubcomponentBuilderProvider, upsellActivitySubcomponentBuilderProvider,
// v2_WelcomeActivitySubcomponentBuilderProvider, viewFormularyActivitySubcomponentBuilderProvider,
// viewFormularyFragmentSubcomponentBuilderProvider, welcomeCardActivitySubcomponentBuilderProvider
/**
 * Application-wide providers live here. The nested subcomponent classes are non-static and read
 * these fields through DaggerApplicationComponent.this, so every field must be assigned before any
 * subcomponent resolves a dependency.
 */
/**
 * Application-wide Dagger component. It owns one builder provider per injectable screen and hands
 * them to subcomponents as a map keyed by screen class.
 */
/**
 * Top-level component. Nested subcomponents reach these app-wide providers through the enclosing
 * instance, so they must be set before any subcomponent asks for them.
 */
/**
 * This component keeps one provider of a subcomponent builder for each injectable activity or
 * fragment. The inner subcomponent pairs each screen class with one of these providers.
 */
/**
 * Root injector; nested activity subcomponents read the tracker and Epoc providers held here
 * through the outer instance.
 */
/**
 * Root component that holds one subcomponent-builder provider per injectable activity or fragment.
 * The class-keyed map below is built from these providers, so each screen reaches its own injector
 * factory through its class.
 */
/**
 * This is the application-wide component. It keeps one Provider per subcomponent builder so that
 * inner subcomponents can reach them through DaggerApplicationComponent.this.
 */
/**
 * Application-level component; the per-activity subcomponents are inner classes so they can reach
 * the application providers through DaggerApplicationComponent.this.
 */
/**
 * The application-wide component. It keeps one provider field per activity or fragment
 * subcomponent builder, and the injector map in the nested subcomponent reads these fields by
 * name. A new injectable screen therefore needs both a field here and a matching entry in that
 * map, or it gets no injector.
 */
/**
 * Implements ApplicationComponent by keeping one provider of a subcomponent builder per injectable
 * activity or fragment, so each screen's injector can be found by that screen's class.
 */
/**
 * Dagger-generated implementation of {@link ApplicationComponent}.
 */
/**
 * Needed for the unchecked raw Provider casts used when filling the injector map.
 */
/**
 * Root component. The inner subcomponents are non-static so they can read these three shared
 * providers directly.
 */
/**
 * This is the application-wide component. Each field holds a Provider of a subcomponent Builder
 * for one activity or fragment class. The fields are not final, and the injector map is built from
 * whatever they hold when it is requested, not when this object is created. A screen with no field
 * and no matching map entry has no injector factory in the map, so adding a screen takes both
 * steps.
 */
/**
 * Each nested builder/impl pair below serves one activity or fragment type. A builder takes the
 * screen instance through seedInstance and produces a subcomponent whose inject fills that
 * screen's fields.
 */
/**
 * Application-level component. It holds the shared providers, and its inner subcomponents read
 * them through DaggerApplicationComponent.this. Every get...() helper below builds its object anew
 * on each call and caches nothing.
 */
/**
 * Root component behind ApplicationComponent. It holds one Provider per subcomponent builder, so
 * no builder is created until a screen asks to be injected through that Provider. Adding an
 * injectable activity or fragment takes a matching field here and a matching entry in the map
 * further down.
 */
/**
 * Application-level component that builds one activity subcomponent per activity instance through
 * the nested builders.
 */
/**
 * This component holds one builder provider per injectable activity or fragment. Those providers
 * are collected into the class-to-factory map below. A new screen needs both a provider field here
 * and a matching map entry.
 */
/**
 * Application-level component; each activity subcomponent below reads the shared tracker registry
 * provider through the outer instance.
 */
/**
 * Application-level component that keeps one provider per screen's subcomponent builder. The
 * provider fields are neither final nor initialized where declared, so each one stays null until
 * it is assigned. Anything that reads them must run after that assignment.
 */
/**
 * Holds the application-wide providers that the nested activity subcomponents read through on
 * every lookup, so each get() call yields whatever binding those providers supply.
 */
/**
 * Holds one builder provider per screen that takes injection and hands them to the per-screen
 * subcomponents below. The fields are not final, so each must be assigned before any map that
 * reads it is built, or the map will hold a null provider.
 */
/**
 * This class implements ApplicationComponent and owns the builder providers that its inner
 * subcomponents share. It is final, so no subclass can change how those providers are wired.
 */
/**
 * Root component for the app. It holds the app-wide providers. Each activity and fragment gets a
 * builder class and an impl class, used in this order: seedInstance, then build, then inject.
 */
/**
 * Holds one provider of a subcomponent builder per injectable screen. The map in the inner class
 * registers these fields, so adding a screen needs both a field here and a matching entry there. A
 * field with no entry is never reached through that map.
 */
/**
 * Root component. The nested subcomponents are inner classes, so they read these application-wide
 * providers through DaggerApplicationComponent.this.
 */
/**
 * The provider fields are not final, so they are assigned after construction. Every field the map
 * reads must be assigned before any map is built, or the map holds the value current at that
 * moment.
 */
/**
 * Holds the application-wide providers; the subcomponent classes are inner so they can read these
 * providers and the application directly.
 */
/**
 * Holds one builder provider per injectable activity or fragment. The class-to-provider map below
 * ties these providers to the screen classes.
 */
/**
 * Application-wide Dagger component. It owns the builder providers for every screen subcomponent,
 * and the nested subcomponent implementations read those providers directly from the outer
 * instance.
 */
/**
 * Application-wide graph. The subcomponent classes are inner, non-static classes, so they read
 * this component's provider fields at the moment they inject. Those fields must therefore be set
 * before the first injection runs.
 */
/**
 * Application-level component. Each field below holds the provider of one screen's subcomponent
 * builder, and the inner class's map ties those providers to the screen classes they inject.
 */
/**
 * Application-level graph. It is built only through Builder, which requires an Application and
 * defaults every module. It also holds the sync, view-formulary and add-formulary subcomponents.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "KotlinInternal",
  "KotlinInternalInJava",
  "cast"
})
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<JTBDViewICActivitySubcomponent.JTBDViewICActivitySubcomponentBuilder> jTBDViewICActivitySubcomponentBuilderProvider;

  private Provider<LauncherActivityModule_ProvideLauncherActivity.LauncherActivitySubcomponent.Builder> launcherActivitySubcomponentBuilderProvider;

  private Provider<LoginActivitySubcomponent.Builder> loginActivitySubcomponentBuilderProvider;

  private Provider<MedStudentMEHelpActivitySubcomponent.Builder> medStudentMEHelpActivitySubcomponentBuilderProvider;

  private Provider<MedStudentOfferActivitySubcomponent.Builder> medStudentOfferActivitySubcomponentBuilderProvider;

  private Provider<MedStudentOfferFragmentSubcomponent.Builder> medStudentOfferFragmentSubcomponentBuilderProvider;

  private Provider<MonographLoadErrorActivitySubcomponent.MonographLoadErrorActivitySubcomponentBuilder> monographLoadErrorActivitySubcomponentBuilderProvider;

  private Provider<MonographNotesActivitySubcomponent.MonographNotesActivitySubcomponentBuilder> monographNotesActivitySubcomponentBuilderProvider;

  private Provider<NewAccountCreationActivitySubcomponent.Builder> newAccountCreationActivitySubcomponentBuilderProvider;

  private Provider<NewsMessagesDetailActivitySubcomponent.Builder> newsMessagesDetailActivitySubcomponentBuilderProvider;

  private Provider<NewsOriginalArticleActivitySubcomponent.Builder> newsOriginalArticleActivitySubcomponentBuilderProvider;

  private Provider<PreferencesActivityModule_ProvidePreferencesActivity.PreferencesActivitySubcomponent.Builder> preferencesActivitySubcomponentBuilderProvider;

  private Provider<SpecialtyDocAlertsFragmentSubcomponent.Builder> specialtyContentViewFragmentSubcomponentBuilderProvider;

  private Provider<SpecialtyDocAlertsDetailSubcomponent.Builder> specialtyContentViewPagerFragmentSubcomponentBuilderProvider;

  private Provider<SpecialtyContentsViewSubcomponent.Builder> specialtyContentsViewActivitySubcomponentBuilderProvider;

  private Provider<SpecialtyDocAlertsViewSubcomponent.Builder> specialtyDocAlertListViewFragmentSubcomponentBuilderProvider;

  private Provider<SpecialtyDocAlertsListViewSubcomponent.Builder> specialtyDocAlertsListViewActivitySubcomponentBuilderProvider;

  private Provider<SupportAbbreviationsActivitySubcomponent.Builder> supportAbbreviationsActivitySubcomponentBuilderProvider;

  private Provider<SupportAbbreviationsFragmentSubcomponent.Builder> supportAbbreviationsFragmentSubcomponentBuilderProvider;

  private Provider<SupportHomeActivitySubcomponent.Builder> supportHomeActivitySubcomponentBuilderProvider;

  private Provider<SupportHomeFragmentSubcomponent.Builder> supportHomeFragmentSubcomponentBuilderProvider;

  private Provider<UpgradeChoiceActivitySubcomponent.Builder> upgradeChoiceActivitySubcomponentBuilderProvider;

  private Provider<UpgradeReceiptActivitySubcomponent.Builder> upgradeReceiptActivitySubcomponentBuilderProvider;

  private Provider<UpgradeReceiptErrorActivitySubcomponent.Builder> upgradeReceiptErrorActivitySubcomponentBuilderProvider;

  private Provider<UpsellActivitySubcomponent.Builder> upsellActivitySubcomponentBuilderProvider;

  private Provider<WelcomeActivitySubcomponent.Builder> v2_WelcomeActivitySubcomponentBuilderProvider;

  private Provider<ViewActivitySubcomponent.ViewActivitySubcomponentBuilder> viewFormularyActivitySubcomponentBuilderProvider;

  private Provider<ViewFragmentSubcomponent.ViewFragmentSubcomponentBuilder> viewFormularyFragmentSubcomponentBuilderProvider;

  private Provider<WelcomeCardSubcomponent.Builder> welcomeCardActivitySubcomponentBuilderProvider;

  private Provider<com.melsanex.di.HostSelectionInterceptor> provideAWSServicesHostSelectionInterceptorProvider;

  private Provider<retrofit2.Retrofit> provideAWSServicesRetrofitProvider;

  private Provider<com.melsanex.auth.AuthPermissionManager> provideAuthPermissionManagerProvider;

  private Provider<com.melsanex.di.HostSelectionInterceptor> provideContentHostSelectionInterceptorProvider;

  private Provider<com.melsanex.EnvelopeConverterFactory> provideEnvelopedConverterFactoryProvider;

  private Provider<com.melsanex.di.HostSelectionInterceptor> provideEnvelopedServicesHostSelectionInterceptorProvider;

  private Provider<retrofit2.Retrofit> provideEnvelopedServicesRetrofitProvider;

  private Provider<com.melsanex.formulary.data.database.FormularyDatabase> provideFormularyDatabase$epoc_formulary_releaseProvider;

  private Provider<com.melsanex.api.core.NetworkConfig> provideNetworkConfigProvider;

  private Provider<com.melsanex.formulary.data.database.RestrictionDao> provideRestrictionDao$epoc_formulary_releaseProvider;

  private Provider<com.melsanex.activities.upsell.net.SkuListService> provideSkuListServiceProvider;

  private Provider<com.melsanex.formulary.data.database.StateDao> provideStateDao$epoc_formulary_releaseProvider;

  private Provider<com.melsanex.core.task.UiRunner> provideTaskRunnerProvider;

  private Provider<com.melsanex.accountcreation.net.npi.NPIService> provideUserNpiServiceProvider;

  private Provider<com.melsanex.auth.AppInfoRepo> providesAppInfoRepoProvider;

  private Provider<com.melsanex.bff.api.PasswordResetApi> provideResetPasswordServiceProvider;

  private Provider<com.melsanex.bff.api.SpecialtyApi> provideSpecialtyServiceProvider;

  private Provider<com.melsanex.api.core.UrlUtils> provideUrlUtilsProvider;

  private Provider<com.melsanex.u0.a.auth.PrefixAuthInterceptor> provideHostSelectionInterceptorProvider;

  private Provider<com.melsanex.bff.api.AccessTokenApi> provideAccessServiceProvider;

  private Provider<com.melsanex.u0.a.auth.TokenRefreshInterceptor> provideAccessInterceptorProvider;

  private Provider<com.melsanex.rest.sdk.resource.ErrorMapper> provideResponseHandlerProvider;

  private Provider<com.melsanex.accountcreation.AccountCreationViewModelFactory> provideAccountCreationViewModelFactoryProvider;


    /**
     * Module instances are final and shared by every getter below. The Provider fields that follow
     * are not final and are only read through get(), so each one must be assigned before the first
     * getter that uses it runs, or that call throws a NullPointerException.
     */
    private final ContentSyncModule formularySyncModule;
    private Provider<BffLoginApi> provideBffLoginServiceProvider;
    private final AppModule appModule;
    private final AppInfoModule appInfoModule;
    private Provider<retrofit2.Retrofit> provideContentRetrofitProvider;
    /**
     * getAppListener and getFormularyContentSync both read this repository provider. Whether the
     * loader and the sync share one repository instance depends only on how this provider is
     * scoped.
     */
    private Provider<FormularyRepository> provideFormularySyncRepository$epoc_formulary_releaseProvider;
    private Provider<FeedbackApi> provideFeedbackSubmitServiceProvider;
  /**
   * Only passed to ResourceFactory.provideResource, which runs again for each rest service that is
   * built.
   */
    private final com.melsanex.api.di.NetworkModule retrofitModule;
    private Provider<ChangePasswordApi> provideChangePasswordServiceProvider;
  /**
   * Handed as-is to AbbreviationsViewModel in the abbreviations fragment path.
   */
    private final Application application;
    /**
     * Each Builder provider is registered under one activity or fragment class in
     * getMapOfClassOfAndProviderOfFactoryOf. The dispatching injector looks screens up by class
     * there, so a screen whose class is not a key cannot be injected through this component.
     */
    /**
     * This builder type is named AddActivitySubcomponentBuilder, not Builder like most of its
     * neighbours. The field name follows the map key, AddFormularyActivity, and not the
     * subcomponent's own name.
     */
    private Provider<AddActivitySubcomponent.AddActivitySubcomponentBuilder> addFormularyActivitySubcomponentBuilderProvider;
    /**
     * This builder type is nested in a module class rather than declared as a top-level
     * subcomponent like the others. It is used without an import, so it must live in this same
     * package.
     */
    private Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder> firstTimeSyncActivitySubcomponentBuilderProvider;
    /**
     * This is another nested builder type with a long name,
     * DxMonographActivitySubcomponentBuilder. Renaming the nested type means changing this
     * declaration as well.
     */
    private Provider<DxMonographActivitySubcomponent.DxMonographActivitySubcomponentBuilder> dxMonographActivitySubcomponentBuilderProvider;
    /**
     * Keyed by DxListActivity.class. The builder type lives under the dx component package, while
     * the activity lives under list.dx.view.
     */
    private Provider<DxListActivitySubcomponent.Builder> dxListActivitySubcomponentBuilderProvider;
    /**
     * The four feedback fragment providers that follow sit in the same map as this activity's
     * provider. A fragment is found by its own class, never through the activity that hosts it.
     */
    private Provider<FeedbackRebrandActivitySubcomponent.Builder> feedbackRebrandActivitySubcomponentBuilderProvider;
    /**
     * The map key, not the subcomponent's name, decides which screen a builder serves.
     * FeedbackCategoriesFragment uses FeedbackFragmentSubcomponent, FeedbackDetailsFragment uses
     * FeedbackSubmitFragmentSubcomponent, FeedbackStarRatingFragment uses
     * FeedbackHeaderFragmentSubcomponent, and FeedbackSuccessFragment uses
     * FeedbackDetailsFragmentSubcomponent. Renaming one of these must keep the pairing in the map.
     */
    private Provider<FeedbackFragmentSubcomponent.Builder> feedbackCategoriesFragmentSubcomponentBuilderProvider;
  /**
   * This serves FeedbackDetailsFragment with a FeedbackSubmitFragmentSubcomponent builder. The word
   * details in the field name belongs to the builder type held two fields below, so pair fields
   * with keys by the map entries, not by name.
   */
    private Provider<FeedbackSubmitFragmentSubcomponent.Builder> feedbackDetailsFragmentSubcomponentBuilderProvider;
  /**
   * This serves FeedbackStarRatingFragment, and its builder type is
   * FeedbackHeaderFragmentSubcomponent.
   */
    private Provider<FeedbackHeaderFragmentSubcomponent.Builder> feedbackStarRatingFragmentSubcomponentBuilderProvider;
  /**
   * This serves FeedbackSuccessFragment with a FeedbackDetailsFragmentSubcomponent builder. Moving
   * it next to FeedbackDetailsFragment because the names look alike would hand that fragment the
   * wrong subcomponent.
   */
    private Provider<FeedbackDetailsFragmentSubcomponent.Builder> feedbackSuccessFragmentSubcomponentBuilderProvider;
  /**
   * Keyed to EpocHomeActivity. The builder type comes from home.rebrand.di, while
   * WelcomeCardActivity from home.firstrun is keyed to a different field.
   */
    private Provider<EpocHomeActivitySubcomponent.Builder> epocHomeActivitySubcomponentBuilderProvider;
    private Provider<NewsBriefActivitySubcomponent.Builder> newsBriefActivitySubcomponentBuilderProvider;
  /**
   * Same subcomponent type as the imported CreateNewPasswordActivitySubcomponent, written here
   * with its full package name. It is stored under CreateNewPasswordActivity.class, while
   * CreatePasswordFragment uses a separate provider.
   */
    private Provider<CreateNewPasswordActivitySubcomponent.Builder> createNewPasswordActivitySubcomponentBuilderProvider;
    /**
     * The field name carries V2 to match its key, ClinicalGuidelinesActivityV2.class. The builder
     * type itself has no V2 in its name, so search by the key when tracing this entry.
     */
    private Provider<ClinicalGuidelinesActivitySubcomponent.Builder> clinicalGuidelinesActivityV2SubcomponentBuilderProvider;
    /**
     * From here to betaTesterFragment, the account screens come in activity and fragment pairs,
     * each with its own provider. Dropping one half leaves the other still resolvable.
     */
    private Provider<AccountActivitySubcomponent.Builder> accountActivitySubcomponentBuilderProvider;
    private Provider<ChangeEmailActivitySubcomponent.Builder> changeEmailActivitySubcomponentBuilderProvider;
    /**
     * Mapped like any other screen. Nothing in this class gates the debug settings injector on the
     * build type.
     */
    private Provider<DebugSettingActivitySubcomponent.Builder> debugSettingActivitySubcomponentBuilderProvider;
  /**
   * The subcomponent builder providers declared from here on hand out a new builder on every
   * get(). None of them is wrapped in DoubleCheck, so builders are never shared between
   * injections.
   */
    private Provider<AboutActivitySubcomponent.Builder> aboutActivitySubcomponentBuilderProvider;
  /**
   * Fragment builders sit alongside activity builders and go into the same class-keyed map. One
   * lookup table serves both kinds of screen.
   */
    private Provider<AboutFragmentSubcomponent.Builder> aboutFragmentSubcomponentBuilderProvider;
    private Provider<AboutDetailsActivitySubcomponent.Builder> aboutDetailsActivitySubcomponentBuilderProvider;
    private Provider<AboutDetailsFragmentSubcomponent.Builder> aboutDetailsFragmentSubcomponentBuilderProvider;
  /**
   * The name keeps the upper-case AQs from FAQs after lowering only the first letter. The three
   * other FAQ fields below follow the same pattern.
   */
    private Provider<FAQsActivitySubcomponent.Builder> fAQsActivitySubcomponentBuilderProvider;
  /**
   * FAQsFragment and FAQsDetailsFragment each get their own builder, separate from their
   * activities. All four FAQ classes appear as separate keys in the map.
   */
    private Provider<FAQsFragmentSubcomponent.Builder> fAQsFragmentSubcomponentBuilderProvider;
    private Provider<FAQsDetailsActivitySubcomponent.Builder> fAQsDetailsActivitySubcomponentBuilderProvider;
    private Provider<FAQsDetailsFragmentSubcomponent.Builder> fAQsDetailsFragmentSubcomponentBuilderProvider;
    private Provider<BetaTesterActivitySubcomponent.Builder> betaTesterActivitySubcomponentBuilderProvider;
    private Provider<BetaTesterFragmentSubcomponent.Builder> betaTesterFragmentSubcomponentBuilderProvider;
    private Provider<ChangePasswordActivitySubcomponent.Builder> changePasswordActivitySubcomponentBuilderProvider;
    private Provider<ChangePasswordFragmentSubcomponent.Builder> changePasswordFragmentSubcomponentBuilderProvider;
    /**
     * The inner class below implements this same subcomponent interface, and its map includes both
     * ChangeAccountActivity and ChangeAccountFragment.
     */
    private Provider<ChangeAccountActivitySubcomponent.Builder> changeAccountActivitySubcomponentBuilderProvider;
    /**
     * CmeActivity and CmeFragment get separate providers and separate map keys.
     */
    private Provider<CmeActivitySubcomponent.Builder> cmeActivitySubcomponentBuilderProvider;
  /**
   * CmeFragment has a provider separate from CmeActivity's. Injecting the fragment does not go
   * through the activity's builder, and each needs its own map entry.
   */
    private Provider<CmeFragmentSubcomponent.Builder> cmeFragmentSubcomponentBuilderProvider;
    /**
     * The four bugs-and-drugs providers below are entered in the map in the order detail, landing,
     * info fragment, info activity. That order differs from these declarations and only affects
     * the map's iteration order.
     */
    private Provider<BugsAndDrugsDetailSubcomponent.Builder> bugsAndDrugsDetailActivitySubcomponentBuilderProvider;
    private Provider<BugsAndDrugsLandingActivitySubcomponent.Builder> bugsAndDrugsLandingActivitySubcomponentBuilderProvider;
  /**
   * The key is the fragment class BugsAndDrugsInfoFragment. The activity of the same name has its
   * own builder, so the two keys must not share one provider.
   */
    private Provider<BugsAndDrugsInfoFragmentSubcomponent.Builder> bugsAndDrugsInfoFragmentSubcomponentBuilderProvider;
    private Provider<BugsAndDrugsInfoActivitySubcomponent.Builder> bugsAndDrugsInfoActivitySubcomponentBuilderProvider;

  /**
   * Assigned only as a nested argument inside the formulary database chain in initialize. Any
   * factory that takes this field must be created after that statement.
   */
  private Provider<Application> applicationProvider;

  /**
   * This serves ForgotPasswordActivity from the resetpassword.view package, but its builder type,
   * ForgotPasswordActivitySubcomponentAlt, comes from the createpassword package.
   */
  private Provider<ForgotPasswordActivitySubcomponentAlt.Builder> forgotPasswordActivitySubcomponentBuilderProvider;

    /**
     * Keyed by ICD10LandingActivity.class. Note the leading lowercase i in the field name when
     * searching.
     */
  private Provider<ICD10LandingActivitySubcomponent.Builder>
      iCD10LandingActivitySubcomponentBuilderProvider;

    /**
     * The three JTBD builders use their own nested builder names instead of Builder. They still
     * pass through the raw Provider cast in the map, so each must be usable as an
     * AndroidInjector.Factory.
     */
    private Provider<JTBDICAddDrugActivitySubcomponent.JTBDICAddDrugActivitySubcomponentBuilder> jTBDICAddDrugActivitySubcomponentBuilderProvider;

  /**
   * The JTBD subcomponents name their builders after themselves (…SubcomponentBuilder) rather than
   * Builder. Match that name when replacing the binding.
   */
    private Provider<JTBDICAlternativesActivitySubcomponent.JTBDICAlternativesActivitySubcomponentBuilder> jTBDICAlternativesActivitySubcomponentBuilderProvider;

    /**
     * The three JTBD providers below are keyed by their own activity classes. JTBDViewICActivity
     * is also mapped, but through a provider that is not declared in this group.
     */
    private Provider<JTBDInteractionCheckActivitySubcomponent.JTBDInteractionCheckActivitySubcomponentBuilder> jTBDInteractionCheckActivitySubcomponentBuilderProvider;
  private Provider<HostSelectionInterceptor> RemoteConfigHostSelectionInterceptorProvider;

  private Provider<AppInfoService> appInfoRepositoryProvider;

  private Provider<BaseActivityViewModel> baseActivityViewModelProvider;

  private Provider<BffLoginService> bffLoginRepositoryProvider;

  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ProductsService> productsRepositoryProvider;

  private Provider<Retrofit> provideAccessServicesRetrofitProvider;

  /**
   * Every subcomponent reads these providers through DaggerApplicationComponent.this during
   * inject, so all of them have to be set before any screen is injected.
   */
  private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;

  private Provider<AppConfigService> provideAppConfigServiceProvider;

  private Provider<AppInfoRestService> provideAppInfoRestServiceProvider;

  private Provider<AppInfoApi> provideAppInfoServiceProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<Retrofit> provideBFFServicesRetrofitProvider;
    private Provider<BillingApi> provideBillingManagerProvider;

  private Provider<CmeAnalytics> provideCmeHelperProvider;

  private Provider<CmeApi> provideCmeServiceProvider;

  private Provider<CodeDao> provideCodeDao$epoc_formulary_releaseProvider;

  private Provider<AppConfigManager> provideConfigManagerProvider;

  private Provider<DxDaoAccess> provideDxDao$app_prodReleaseProvider;

  private Provider<DxDatabase> provideDxDatabase$app_prodReleaseProvider;

    /**
     * These provider fields are not final. Each must hold a provider before any subcomponent
     * injects, because get() on a null field throws NullPointerException in the middle of
     * injection.
     */
  private Provider<Epoc> provideEpocProvider;

  private Provider<EventBus> provideEventBusProvider;

  private Provider<Retrofit> provideFeedbackConfigContentRetrofitProvider;

  private Provider<FormularyDao> provideFormularyDao$epoc_formulary_releaseProvider;

  private Provider<FormularyPreferences>
      provideFormularyPreference$epoc_formulary_releaseProvider;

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

  private Provider<NotificationManager2> provideNewsDisplayManagerProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<PlanTypeDao> providePlanTypeDao$epoc_formulary_releaseProvider;

  private Provider<ProductsRestService> provideProductsRestServiceProvider;

  private Provider<PurchaseApi> provideProductsServiceProvider;

  private Provider<PurchaseHelper> providePurchaseVerificationHelperProvider;

  private Provider<PurchaseVerificationService> providePurchaseVerificationServiceProvider;

  private Provider<Retrofit> provideRemoteConfigContentRetrofitProvider;

  private Provider<AccountValidator> providesValidatorProvider;

  private Provider<UserAccountService> provideUserAccountServiceProvider;
  private Provider<ContentDownloadApi> provideSimpleWebServiceProvider;
  private Provider<RemoteConfigManager> provideRemoteConfigManagerProvider;

  // These providers belong to the outer component and are shared by every activity subcomponent
  // built from it.
  private Provider<UpgradeReceiptRepository> provideUpgradeReceiptRepositoryProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;
  private final ConfigServiceFactory remoteConfigSyncModule;
  private final QuestionsSyncFactory feedbackContentSyncModule;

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
        return FormServiceProvider.provide(retrofitModule, provideBffLoginServiceProvider.get());
    }

    private ChangePasswordRestService getChangePasswordRestService() {
        return DetailServiceProvider.provide(retrofitModule, provideChangePasswordServiceProvider.get());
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
        return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private FeedbackSubmitRestService getFeedbackSubmitRestService() {
        return ListServiceProvider.provide(retrofitModule, provideFeedbackSubmitServiceProvider.get());
    }

    /**
     * Java evaluates the arguments left to right, in this order: the formulary service (which
     * reads the content Retrofit), the AppModule parameters, the sync folder (which needs the
     * context), the file data source, and then the repository. If any step throws, the later ones
     * are never created and no FormularySync is returned.
     */
    private FormularySync getFormularyContentSync() {
        return RemoteRepositoryFactory.provideRemoteRepository(formularySyncModule, getFormularyService(), AppModule_ProvideParametersFactory.proxyProvideParameters(appModule), getSyncFolderFile(), FileDataSourceFactory.provideFileDataSource(formularySyncModule), provideFormularySyncRepository$epoc_formulary_releaseProvider.get());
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
        return (Map) MapBuilder.newMapBuilder(69).put(ViewFormularyActivity.class, viewFormularyActivitySubcomponentBuilderProvider).put(FormularyListFragment.class, viewFormularyFragmentSubcomponentBuilderProvider).put(AddFormularyActivity.class, addFormularyActivitySubcomponentBuilderProvider).put(NewsMessagesDetailActivity.class, newsMessagesDetailActivitySubcomponentBuilderProvider).put(UpsellActivity.class, upsellActivitySubcomponentBuilderProvider).put(UpgradeReceiptActivity.class, upgradeReceiptActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorActivity.class, upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(UpgradeChoiceActivity.class, upgradeChoiceActivitySubcomponentBuilderProvider).put(LauncherActivity.class, launcherActivitySubcomponentBuilderProvider).put(PreferencesActivity.class, preferencesActivitySubcomponentBuilderProvider).put(FirstTimeSyncActivity.class, firstTimeSyncActivitySubcomponentBuilderProvider).put(NewAccountCreationActivity.class, newAccountCreationActivitySubcomponentBuilderProvider).put(DxMonographActivity.class, dxMonographActivitySubcomponentBuilderProvider).put(MonographNotesActivity.class, monographNotesActivitySubcomponentBuilderProvider).put(MonographLoadErrorActivity.class, monographLoadErrorActivitySubcomponentBuilderProvider).put(DxListActivity.class, dxListActivitySubcomponentBuilderProvider).put(FeedbackRebrandActivity.class, feedbackRebrandActivitySubcomponentBuilderProvider).put(FeedbackCategoriesFragment.class, feedbackCategoriesFragmentSubcomponentBuilderProvider).put(FeedbackDetailsFragment.class, feedbackDetailsFragmentSubcomponentBuilderProvider).put(FeedbackStarRatingFragment.class, feedbackStarRatingFragmentSubcomponentBuilderProvider).put(FeedbackSuccessFragment.class, feedbackSuccessFragmentSubcomponentBuilderProvider).put(MedStudentOfferActivity.class, medStudentOfferActivitySubcomponentBuilderProvider).put(MedStudentOfferFragment.class, medStudentOfferFragmentSubcomponentBuilderProvider).put(SpecialtyDocAlertsListViewActivity.class, specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(SpecialtyDocAlertFragment.class, specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentsViewActivity.class, specialtyContentsViewActivitySubcomponentBuilderProvider).put(SpecialtyContentFragment.class, specialtyContentViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentFragment2.class, specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(LoginActivity.class, loginActivitySubcomponentBuilderProvider).put(V2_WelcomeActivity.class, v2_WelcomeActivitySubcomponentBuilderProvider).put(MedStudentMEHelpActivity.class, medStudentMEHelpActivitySubcomponentBuilderProvider).put(JTBDInteractionCheckActivity.class, jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(JTBDICAddDrugActivity.class, jTBDICAddDrugActivitySubcomponentBuilderProvider).put(JTBDViewICActivity.class, jTBDViewICActivitySubcomponentBuilderProvider).put(JTBDICAlternativesActivity.class, jTBDICAlternativesActivitySubcomponentBuilderProvider).put(EpocHomeActivity.class, epocHomeActivitySubcomponentBuilderProvider).put(WelcomeCardActivity.class, welcomeCardActivitySubcomponentBuilderProvider).put(NewsBriefActivity.class, newsBriefActivitySubcomponentBuilderProvider).put(NewsOriginalArticleActivity.class, newsOriginalArticleActivitySubcomponentBuilderProvider).put(ForgotPasswordActivity.class, forgotPasswordActivitySubcomponentBuilderProvider).put(CreateNewPasswordActivity.class, createNewPasswordActivitySubcomponentBuilderProvider).put(ClinicalGuidelinesActivityV2.class, clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(AccountActivity.class, accountActivitySubcomponentBuilderProvider).put(ChangeEmailActivity.class, changeEmailActivitySubcomponentBuilderProvider).put(DebugSettingActivity.class, debugSettingActivitySubcomponentBuilderProvider).put(AboutActivity.class, aboutActivitySubcomponentBuilderProvider).put(AboutFragment.class, aboutFragmentSubcomponentBuilderProvider).put(AboutDetailsActivity.class, aboutDetailsActivitySubcomponentBuilderProvider).put(AboutDetailsFragment.class, aboutDetailsFragmentSubcomponentBuilderProvider).put(FAQsActivity.class, fAQsActivitySubcomponentBuilderProvider).put(FAQsFragment.class, fAQsFragmentSubcomponentBuilderProvider).put(FAQsDetailsActivity.class, fAQsDetailsActivitySubcomponentBuilderProvider).put(FAQsDetailsFragment.class, fAQsDetailsFragmentSubcomponentBuilderProvider).put(BetaTesterActivity.class, betaTesterActivitySubcomponentBuilderProvider).put(BetaTesterFragment.class, betaTesterFragmentSubcomponentBuilderProvider).put(ChangePasswordActivity.class, changePasswordActivitySubcomponentBuilderProvider).put(ChangePasswordFragment.class, changePasswordFragmentSubcomponentBuilderProvider).put(ChangeAccountActivity.class, changeAccountActivitySubcomponentBuilderProvider).put(SupportHomeActivity.class, supportHomeActivitySubcomponentBuilderProvider).put(SupportHomeFragment.class, supportHomeFragmentSubcomponentBuilderProvider).put(SupportAbbreviationsActivity.class, supportAbbreviationsActivitySubcomponentBuilderProvider).put(SupportAbbreviationsFragment.class, supportAbbreviationsFragmentSubcomponentBuilderProvider).put(CmeActivity.class, cmeActivitySubcomponentBuilderProvider).put(CmeFragment.class, cmeFragmentSubcomponentBuilderProvider).put(BugsAndDrugsDetailActivity.class, bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(BugsAndDrugsLandingActivity.class, bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(BugsAndDrugsInfoFragment.class, bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(BugsAndDrugsInfoActivity.class, bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(ICD10LandingActivity.class, iCD10LandingActivitySubcomponentBuilderProvider).build();
    }

    /**
     * This wraps the API from provideMedicalEducationServiceProvider through
     * ReviewServiceProvider. A new rest service is created on every call.
     */
    private MedicalEducationRestService getMedicalEducationRestService() {
        return ReviewServiceProvider.provide(retrofitModule, provideMedicalEducationServiceProvider.get());
    }

    /**
     * This wraps the API from provideResetPasswordServiceProvider through ProfileServiceProvider.
     * A new rest service is created on every call.
     */
    private ResetPasswordRestService getResetPasswordRestService() {
        return ProfileServiceProvider.provide(retrofitModule, provideResetPasswordServiceProvider.get());
    }

    /**
     * This wraps the API from provideSpecialtyServiceProvider through ModelFactory. A new rest
     * service is created on every call.
     */
    private SpecialtyRestService getSpecialtyRestService() {
        return ModelFactory.provideModel(retrofitModule, provideSpecialtyServiceProvider.get());
    }

    /**
     * The folder is derived from the context each time and not cached. Every caller of
     * getFormularyContentSync therefore gets whatever location AppModule returns at that moment.
     */
    private File getSyncFolderFile() {
        return AppModule_ProvideSyncFolderFactory.proxyProvideSyncFolder(appModule, getContext());
    }

    private AppInfoRepo getAppInfoRepo() {
        return providesAppInfoRepoProvider.get();
    }

    private AccessTokenService getAccessTokenRepository() {
        return new AccessTokenService(new AccessRestService(provideAccessServiceProvider.get()));
    }

  /**
   * Wires the network, account-creation, subcomponent-builder and formulary providers. Some
   * providers are assigned inline where they are first passed on as a dependency.
   */
  private void initialize(
      final AppModule appModuleParam,
      final AccountCreationModule accountCreationModuleParam,
      final NetworkModule networkModuleParam,
      final com.melsanex.api.di.NetworkModule networkModuleParam2,
      final com.melsanex.api.di.ServiceFactory2 serviceModuleParam,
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
    // The Gson converter factory and the OkHttp client come from the api.di NetworkModule. The logging and
    // Gander interceptors come from NetworkModule. Each is cached once and passed to every
    // Retrofit built below, so all of those clients share the same four instances.
    this.provideGsonConverterFactoryProvider = DoubleCheck.provider(CallAdapterFactoryProvider.create(networkModuleParam2));
    this.provideLoggingInterceptorProvider =
        DoubleCheck.provider(NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam));
    this.provideGanderInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideGanderInterceptorFactory.create(networkModuleParam));
    this.provideOkHttpClientProvider = DoubleCheck.provider(OkHttpClientProvider.create(networkModuleParam2));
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
    // provideHostSelectionInterceptorProvider is created inline here from the api.di NetworkModule.
    // UrlUtils is built on it, and the access and BFF Retrofit clients below reuse the same cached
    // interceptor. This statement must therefore run before both of them.
    this.provideUrlUtilsProvider =
        DoubleCheck.provider(
            ServiceFactory.create(
                networkModuleParam2,
                provideHostSelectionInterceptorProvider =
                    DoubleCheck.provider(
                        RequestCacheProvider.create(networkModuleParam2))));
    // Not wrapped in DoubleCheck. This component caches nothing for this binding, and each get()
    // goes back to the account-creation module.
    this.provideNetworkConfigProvider = ProvideNetworkConfigFactory.create(accountCreationModuleParam);
    // The access Retrofit is created inline and is consumed only by the access service here.
    // Unlike the BFF client, it receives no access interceptor. That interceptor depends on the
    // access service built from this Retrofit, so passing it in here would make the two depend on
    // each other.
    this.provideAccessServiceProvider =
        DoubleCheck.provider(
            AuthServiceFactory.create(
                serviceModuleParam,
                provideAccessServicesRetrofitProvider =
                    DoubleCheck.provider(
                        RetrofitProvider.create(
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
            DrugRepositoryProvider.create(
                networkModuleParam2, provideUrlUtilsProvider, provideAccessServiceProvider));
    // Among the Retrofit clients built here, only this one receives the access interceptor. The
    // host selection interceptor comes before Gander in this call, while the access Retrofit call
    // has them the other way round. The arguments are positional, so keep each call in its own
    // factory's order.
    this.provideBFFServicesRetrofitProvider =
        DoubleCheck.provider(
            AuthenticatedRetrofitProvider.create(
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
    this.viewFormularyActivitySubcomponentBuilderProvider = new Provider<ViewActivitySubcomponent.ViewActivitySubcomponentBuilder>() {
      @Override
      public ViewActivitySubcomponent.ViewActivitySubcomponentBuilder get() {
        return new ViewFormularyActivitySubcomponentBuilder();
      }
    };
    this.viewFormularyFragmentSubcomponentBuilderProvider = new Provider<ViewFragmentSubcomponent.ViewFragmentSubcomponentBuilder>() {
      @Override
      public ViewFragmentSubcomponent.ViewFragmentSubcomponentBuilder get() {
        return new ViewFormularyFragmentSubcomponentBuilder();
      }
    };
    this.addFormularyActivitySubcomponentBuilderProvider = new Provider<AddActivitySubcomponent.AddActivitySubcomponentBuilder>() {
      @Override
      public AddActivitySubcomponent.AddActivitySubcomponentBuilder get() {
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
    this.dxMonographActivitySubcomponentBuilderProvider = new Provider<DxMonographActivitySubcomponent.DxMonographActivitySubcomponentBuilder>() {
      @Override
      public DxMonographActivitySubcomponent.DxMonographActivitySubcomponentBuilder get() {
        return new DxMonographActivitySubcomponentBuilder();
      }
    };
    this.monographNotesActivitySubcomponentBuilderProvider = new Provider<MonographNotesActivitySubcomponent.MonographNotesActivitySubcomponentBuilder>() {
      @Override
      public MonographNotesActivitySubcomponent.MonographNotesActivitySubcomponentBuilder get() {
        return new MonographNotesActivitySubcomponentBuilder();
      }
    };
    this.monographLoadErrorActivitySubcomponentBuilderProvider = new Provider<MonographLoadErrorActivitySubcomponent.MonographLoadErrorActivitySubcomponentBuilder>() {
      @Override
      public MonographLoadErrorActivitySubcomponent.MonographLoadErrorActivitySubcomponentBuilder get() {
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
    this.feedbackCategoriesFragmentSubcomponentBuilderProvider = new Provider<FeedbackFragmentSubcomponent.Builder>() {
      @Override
      public FeedbackFragmentSubcomponent.Builder get() {
        return new FeedbackCategoriesFragmentSubcomponentBuilder();
      }
    };
    this.feedbackDetailsFragmentSubcomponentBuilderProvider = new Provider<FeedbackSubmitFragmentSubcomponent.Builder>() {
      @Override
      public FeedbackSubmitFragmentSubcomponent.Builder get() {
        return new FeedbackDetailsFragmentSubcomponentBuilder();
      }
    };
    this.feedbackStarRatingFragmentSubcomponentBuilderProvider = new Provider<FeedbackHeaderFragmentSubcomponent.Builder>() {
      @Override
      public FeedbackHeaderFragmentSubcomponent.Builder get() {
        return new FeedbackStarRatingFragmentSubcomponentBuilder();
      }
    };
    this.feedbackSuccessFragmentSubcomponentBuilderProvider = new Provider<FeedbackDetailsFragmentSubcomponent.Builder>() {
      @Override
      public FeedbackDetailsFragmentSubcomponent.Builder get() {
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
    this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider = new Provider<SpecialtyDocAlertsListViewSubcomponent.Builder>() {
      @Override
      public SpecialtyDocAlertsListViewSubcomponent.Builder get() {
        return new SpecialtyDocAlertsListViewActivitySubcomponentBuilder();
      }
    };
    this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider = new Provider<SpecialtyDocAlertsViewSubcomponent.Builder>() {
      @Override
      public SpecialtyDocAlertsViewSubcomponent.Builder get() {
        return new SpecialtyDocAlertListViewFragmentSubcomponentBuilder();
      }
    };
    this.specialtyContentsViewActivitySubcomponentBuilderProvider = new Provider<SpecialtyContentsViewSubcomponent.Builder>() {
      @Override
      public SpecialtyContentsViewSubcomponent.Builder get() {
        return new SpecialtyContentsViewActivitySubcomponentBuilder();
      }
    };
    this.specialtyContentViewFragmentSubcomponentBuilderProvider = new Provider<SpecialtyDocAlertsFragmentSubcomponent.Builder>() {
      @Override
      public SpecialtyDocAlertsFragmentSubcomponent.Builder get() {
        return new SpecialtyContentViewFragmentSubcomponentBuilder();
      }
    };
    this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider = new Provider<SpecialtyDocAlertsDetailSubcomponent.Builder>() {
      @Override
      public SpecialtyDocAlertsDetailSubcomponent.Builder get() {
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
    this.jTBDInteractionCheckActivitySubcomponentBuilderProvider = new Provider<JTBDInteractionCheckActivitySubcomponent.JTBDInteractionCheckActivitySubcomponentBuilder>() {
      @Override
      public JTBDInteractionCheckActivitySubcomponent.JTBDInteractionCheckActivitySubcomponentBuilder get() {
        return new JTBDInteractionCheckActivitySubcomponentBuilder();
      }
    };
    this.jTBDICAddDrugActivitySubcomponentBuilderProvider = new Provider<JTBDICAddDrugActivitySubcomponent.JTBDICAddDrugActivitySubcomponentBuilder>() {
      @Override
      public JTBDICAddDrugActivitySubcomponent.JTBDICAddDrugActivitySubcomponentBuilder get() {
        return new JTBDICAddDrugActivitySubcomponentBuilder();
      }
    };
    this.jTBDViewICActivitySubcomponentBuilderProvider = new Provider<JTBDViewICActivitySubcomponent.JTBDViewICActivitySubcomponentBuilder>() {
      @Override
      public JTBDViewICActivitySubcomponent.JTBDViewICActivitySubcomponentBuilder get() {
        return new JTBDViewICActivitySubcomponentBuilder();
      }
    };
    this.jTBDICAlternativesActivitySubcomponentBuilderProvider = new Provider<JTBDICAlternativesActivitySubcomponent.JTBDICAlternativesActivitySubcomponentBuilder>() {
      @Override
      public JTBDICAlternativesActivitySubcomponent.JTBDICAlternativesActivitySubcomponentBuilder get() {
        return new JTBDICAlternativesActivitySubcomponentBuilder();
      }
    };
    this.epocHomeActivitySubcomponentBuilderProvider = new Provider<EpocHomeActivitySubcomponent.Builder>() {
      @Override
      public EpocHomeActivitySubcomponent.Builder get() {
        return new EpocHomeActivitySubcomponentBuilder();
      }
    };
    this.welcomeCardActivitySubcomponentBuilderProvider = new Provider<WelcomeCardSubcomponent.Builder>() {
      @Override
      public WelcomeCardSubcomponent.Builder get() {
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
    this.forgotPasswordActivitySubcomponentBuilderProvider = new Provider<ForgotPasswordActivitySubcomponentAlt.Builder>() {
      @Override
      public ForgotPasswordActivitySubcomponentAlt.Builder get() {
        return new ForgotPasswordActivitySubcomponentBuilder();
      }
    };
    this.createNewPasswordActivitySubcomponentBuilderProvider = new Provider<CreateNewPasswordActivitySubcomponent.Builder>() {
      @Override
      public CreateNewPasswordActivitySubcomponent.Builder get() {
        return new CreateNewPasswordActivitySubcomponentBuilder();
      }
    };
    this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider = new Provider<ClinicalGuidelinesActivitySubcomponent.Builder>() {
      @Override
      public ClinicalGuidelinesActivitySubcomponent.Builder get() {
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
    this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider = new Provider<BugsAndDrugsDetailSubcomponent.Builder>() {
      @Override
      public BugsAndDrugsDetailSubcomponent.Builder get() {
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
            LocalRepositoryFactory.create(databaseModuleParam, provideApplicationContextProvider));
  }

  @SuppressWarnings("unchecked")
  private void initialize2(
      final AppModule appModuleParam,
      final AccountCreationModule accountCreationModuleParam,
      final NetworkModule networkModuleParam,
      final com.melsanex.api.di.NetworkModule retrofitModuleParam,
      final com.melsanex.api.di.ServiceFactory2 serviceModuleParam,
      final DatabaseModule formularyModuleParam,
      final AppInfoModule appInfoModuleParam,
      final ContentSyncModule formularySyncModuleParam,
      final DxRepositoryModule dxRepositoryModuleParam,
      final ConfigServiceFactory remoteConfigSyncModuleParam,
      final QuestionsSyncFactory feedbackContentSyncModuleParam,
      final Application applicationParam) {
    // Each create call here captures the provider fields as they stand right now, not later reads
    // of the fields. Every DAO, preferences and retrofit provider passed in must already be
    // assigned at this point. The result is wrapped in DoubleCheck, so one repository instance is
    // built on the first get() and reused afterwards.
    this.provideFormularySyncRepository$epoc_formulary_releaseProvider = DoubleCheck.provider(RepositoryFactory.create(formularyModuleParam,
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
    this.provideProductsServiceProvider = DoubleCheck.provider(AccountServiceFactory.create(serviceModuleParam, provideBFFServicesRetrofitProvider));
    // This provider is not wrapped in DoubleCheck, so nothing is held here. Every get(), including
    // each one made by the rest service factories below, goes back to the module method.
    this.provideResponseHandlerProvider = ResourceFactory.create(retrofitModuleParam);
    this.provideProductsRestServiceProvider = ImageServiceProvider.create(retrofitModuleParam,
        provideProductsServiceProvider, provideResponseHandlerProvider);
    // This is unscoped, so each get() builds a new ProductsService. The scoped helper and
    // upgrade receipt repository below each take one on their first get() and keep it. This line
    // must come before both of them, because they capture this field.
    this.productsRepositoryProvider = ProductsServiceFactory.create(provideProductsRestServiceProvider);
    this.provideAnalyticsTrackingManagerProvider = DoubleCheck.provider(AccountCreationModule_ProvideAnalyticsTrackingManagerFactory.create(accountCreationModuleParam));
    // This captures the purchase verification service, the billing manager, the products
    // repository and the analytics providers. All of them must be assigned above this line.
    this.providePurchaseVerificationHelperProvider = DoubleCheck.provider(AccountCreationModule_ProvidePurchaseVerificationHelperFactory.create(accountCreationModuleParam,
        provideEpocProvider, providePurchaseVerificationServiceProvider, provideBillingManagerProvider,
        productsRepositoryProvider, provideAnalyticsTrackingManagerProvider));
    this.provideAppInfoServiceProvider = DoubleCheck.provider(BillingServiceFactory.create(serviceModuleParam, provideBFFServicesRetrofitProvider));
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
    this.provideAppInfoRestServiceProvider = SearchServiceProvider.create(retrofitModuleParam,
        provideAppInfoServiceProvider, provideResponseHandlerProvider);
    // Neither this repository nor providesAppInfoRepoProvider is scoped, so every get() builds a
    // fresh chain on top of the same rest service provider.
    this.appInfoRepositoryProvider = AppInfoServiceFactory.create(provideAppInfoRestServiceProvider);
    this.providesAppInfoRepoProvider = AppInfoModule_ProvidesAppInfoRepoFactory.create(appInfoModuleParam,
        appInfoRepositoryProvider, provideEpocProvider);
    // Login and, further down, reset password are built on provideAccessServicesRetrofitProvider,
    // while the other services use provideBFFServicesRetrofitProvider. Both fields are
    // Provider<Retrofit>, so passing the wrong one still compiles and silently sends calls to the
    // other client.
    this.provideBffLoginServiceProvider = DoubleCheck.provider(ContentServiceFactory.create(serviceModuleParam,
        provideAccessServicesRetrofitProvider));
    this.provideLoginRestServiceProvider = FormServiceProvider.create(retrofitModuleParam,
        provideBffLoginServiceProvider);
    this.bffLoginRepositoryProvider = BffLoginServiceFactory.create(provideLoginRestServiceProvider);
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
    this.provideFeedbackSubmitServiceProvider = DoubleCheck.provider(SyncServiceFactory.create(serviceModuleParam,
        provideBFFServicesRetrofitProvider));
    this.provideMedicalEducationServiceProvider = DoubleCheck.provider(UserServiceFactory.create(serviceModuleParam,
        provideBFFServicesRetrofitProvider));
    this.provideSpecialtyServiceProvider = DoubleCheck.provider(ClientServiceProvider.create(serviceModuleParam, provideBFFServicesRetrofitProvider));
    this.provideNewsDisplayManagerProvider = DoubleCheck.provider(AccountCreationModule_ProvideNewsDisplayManagerFactory.create(accountCreationModuleParam));
    this.provideSimpleWebServiceProvider = DoubleCheck.provider(AccountCreationModule_ProvideSimpleWebServiceFactory.create(accountCreationModuleParam, provideEpocProvider));
    this.provideLeanPlumInboxProvider = DoubleCheck.provider(AccountCreationModule_ProvideLeanPlumInboxFactory.create(accountCreationModuleParam));
    this.provideCmeHelperProvider = DoubleCheck.provider(AccountCreationModule_ProvideCmeHelperFactory.create(accountCreationModuleParam,
        provideAnalyticsTrackingManagerProvider, provideEpocProvider));
    this.provideCmeServiceProvider = DoubleCheck.provider(SearchServiceFactory.create(serviceModuleParam, provideBFFServicesRetrofitProvider));
    this.provideResetPasswordServiceProvider = DoubleCheck.provider(PrescriptionServiceProvider.create(serviceModuleParam,
        provideAccessServicesRetrofitProvider));
    this.provideChangePasswordServiceProvider = DoubleCheck.provider(DrugServiceFactory.create(serviceModuleParam,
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
  private NavRouter injectNavRouter(NavRouter navRouter) {
    DependencyMembersInjector.injectDependency(navRouter, provideConfigManagerProvider.get());
    return navRouter;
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
      NetworkModule networkModule, com.melsanex.api.di.NetworkModule retrofitModule, com.melsanex.api.di.ServiceFactory2 serviceModule,
      DatabaseModule formularyModule, AppInfoModule appInfoModule,
      ContentSyncModule formularySyncModule, DxRepositoryModule dxRepositoryModule,
      ConfigServiceFactory remoteConfigSyncModule, QuestionsSyncFactory feedbackContentSyncModule,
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
  public void inject(NavRouter navRouter) {
    injectNavRouter(navRouter);
  }

  @Override
  public void inject(MonographActivity activity) {
    injectMonographActivity(activity);
  }

  @Override
  public void inject(SearchActivity activity) {}

  @Override
  public void inject(com.melsanex.ddx.DDxResultsActivity activity) {}

  /**
   * Builds the ICD-10 chain on each inject: content Retrofit, then ICD10RestService, then
   * ICD10RestServiceImpl, then ICD10Repository, then ICD10ViewModelFactory, then ICDViewModel.
   */
  private final class ICD10LandingActivitySubcomponentImpl implements ICD10LandingActivitySubcomponent {
    private final ICD10LandingActivity seedInstance;

    private final ICD10Module iCD10RepoModule;

    private final ICD10ViewModelProviderModule iCDLandingActivityModule;

    /**
     * The result is the ICD10Repository, going by the return type. It wraps the Epoc instance and
     * a newly built ICD10RestServiceImpl.
     */
    private ICD10Repository getICD10Repo() {
      return ProvideIcd10ServiceFactory.provideService(iCD10RepoModule, DaggerApplicationComponent.this.provideEpocProvider.get(), getICD10RestServiceImpl());
    }

    /**
     * Produces the ICD10RestService from the ICD-10 content Retrofit, not the BFF Retrofit that
     * Bugs and Drugs uses.
     */
    private ICD10RestService getICD10RestService() {
      return ProvideIcd10RepositoryFactory.provideRepository(iCD10RepoModule, DaggerApplicationComponent.this.provideICD10ContentRetrofitProvider.get());
    }

    /**
     * Combines a new ICD10RestService with the network module's resource. Each call builds both
     * again.
     */
    private ICD10RestServiceImpl getICD10RestServiceImpl() {
      return ProvideIcd10ManagerFactory.provideManager(iCD10RepoModule, getICD10RestService(), ResourceFactory.provideResource(DaggerApplicationComponent.this.retrofitModule));
    }

    /**
     * Reads the shared Epoc and TrackerRegistry from the outer component. The repository passed in
     * is always a new one.
     */
    private ICD10ViewModelFactory getICD10ViewModelFactory() {
      return ProvideIcd10PresenterFactory.providePresenter(iCDLandingActivityModule, DaggerApplicationComponent.this.provideEpocProvider.get(), getICD10Repo(), DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get());
    }

    /**
     * The presenter is tied to the activity given to the builder. The activity passed to inject is
     * not used here.
     */
    private ICDViewModel getICDViewModel() {
      return ProvideIcd10ViewFactory.provideView(iCDLandingActivityModule, seedInstance, getICD10ViewModelFactory());
    }

    /**
     * One inject builds each link of the chain exactly once: 1 rest service, 1 impl, 1 repository,
     * 1 factory and 1 view model.
     */
    private ICD10LandingActivity injectICD10LandingActivity(ICD10LandingActivity instance) {
      ICD10LandingActivityMembersInjector.injectPresenter(instance, getICDViewModel());
      return instance;
    }

    private ICD10LandingActivitySubcomponentImpl(ICD10ViewModelProviderModule iCDLandingActivityModuleParam, ICD10Module iCD10RepoModuleParam, ICD10LandingActivity seedInstanceParam) {
      this.seedInstance = seedInstanceParam;
      this.iCD10RepoModule = iCD10RepoModuleParam;
      this.iCDLandingActivityModule = iCDLandingActivityModuleParam;
    }

    @Override
    public void inject(ICD10LandingActivity activity) {
      injectICD10LandingActivity(activity);
    }
  }

  /**
   * Both modules are optional and fall back to default instances. The activity seed is required.
   */
  private final class ICD10LandingActivitySubcomponentBuilder extends ICD10LandingActivitySubcomponent.Builder {
    private ICD10ViewModelProviderModule iCDLandingActivityModule;

    private ICD10Module iCD10RepoModule;

    private ICD10LandingActivity seedInstance;

    @Override
    public ICD10LandingActivitySubcomponent build() {
      // Modules left unset are created with their no-arg constructors, so callers only set a
      // module to replace it.
      if (iCDLandingActivityModule == null) {
        this.iCDLandingActivityModule = new ICD10ViewModelProviderModule();
      }
      if (iCD10RepoModule == null) {
        this.iCD10RepoModule = new ICD10Module();
      }
      // build() fails if seedInstance was never called. This check runs after the module defaults
      // are filled in.
      Preconditions.checkBuilderRequirement(seedInstance, ICD10LandingActivity.class);
      return new ICD10LandingActivitySubcomponentImpl(iCDLandingActivityModule, iCD10RepoModule, seedInstance);
    }

    @Override
    public void seedInstance(ICD10LandingActivity instance) {
      // A null activity is rejected here, at the time it is passed, not later in build().
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects only the fragment injector. This activity gets no presenter from this subcomponent.
   */
  private final class BugsAndDrugsInfoActivitySubcomponentImpl implements BugsAndDrugsInfoActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // The string-keyed map is always empty, so fragments can only be matched through the
      // class-keyed map.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private BugsAndDrugsInfoActivity injectBugsAndDrugsInfoActivity(
        BugsAndDrugsInfoActivity instance) {
      BugsAndDrugsInfoActivityMembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private BugsAndDrugsInfoActivitySubcomponentImpl(BugsAndDrugsInfoActivity seedInstance) {
    }

    @Override
    public void inject(BugsAndDrugsInfoActivity activity) {
      injectBugsAndDrugsInfoActivity(activity);
    }
  }

  private final class BugsAndDrugsInfoActivitySubcomponentBuilder extends BugsAndDrugsInfoActivitySubcomponent.Builder {
    private BugsAndDrugsInfoActivity seedInstance;

    @Override
    public BugsAndDrugsInfoActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, BugsAndDrugsInfoActivity.class);
      return new BugsAndDrugsInfoActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(BugsAndDrugsInfoActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Like the landing and detail subcomponents, this one builds its own BugsAndDrugsRepository and
   * BFF service chain. No repository is shared between Bugs and Drugs screens.
   */
  private final class BugsAndDrugsInfoFragmentSubcomponentImpl implements BugsAndDrugsInfoFragmentSubcomponent {
    private final BugsAndDrugsInfoFragment seedInstance;

    private final BugsAndDrugsServiceModule bugsAndDrugsRepositoryModule;

    private final BugsAndDrugsInfoModule bugsAndDrugsInfoModule;

    /**
     * The view model is tied to the fragment seed and is created through the info factory.
     */
    private BugsAndDrugsInfoViewModel getBugsAndDrugsInfoViewModel() {
      return InfoPresenterProvider.providePresenter(bugsAndDrugsInfoModule, seedInstance, getBugsAndDrugsInfoViewModelFactory());
    }

    private InfoViewModelFactory getBugsAndDrugsInfoViewModelFactory() {
      // The factory gets a new repository, plus the shared tracker registry and Epoc instance.
      return ApiClientProvider.provideInfoViewModelFactory(bugsAndDrugsInfoModule, getBugsAndDrugsRepository(), DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private BugsAndDrugsRepository getBugsAndDrugsRepository() {
      // Built in this order: Retrofit API, rest service, repository. The getters call each other,
      // so one call here builds the whole stack.
      return DataSourceProvider.provideDataSource(bugsAndDrugsRepositoryModule, DaggerApplicationComponent.this.provideEpocProvider.get(), getBugsAndDrugsRestService());
    }

    private BugsAndDrugsRestService getBugsAndDrugsRestService() {
      return RemoteDataSourceProvider.provideRemoteDataSource(bugsAndDrugsRepositoryModule, getBugsAndDrugsService(), ResourceFactory.provideResource(DaggerApplicationComponent.this.retrofitModule));
    }

    private BugsAndDrugsApi getBugsAndDrugsService() {
      // Uses the BFF services Retrofit, the same provider the landing and detail screens use.
      return RetrofitServiceProvider.provideRetrofitService(bugsAndDrugsRepositoryModule, DaggerApplicationComponent.this.provideBFFServicesRetrofitProvider.get());
    }

    private BugsAndDrugsInfoFragment injectBugsAndDrugsInfoFragment(BugsAndDrugsInfoFragment instance) {
      BugsAndDrugsInfoFragmentMembersInjector.injectPresenter(instance, getBugsAndDrugsInfoViewModel());
      return instance;
    }

    private BugsAndDrugsInfoFragmentSubcomponentImpl(BugsAndDrugsInfoModule bugsAndDrugsInfoModuleParam, BugsAndDrugsServiceModule bugsAndDrugsRepositoryModuleParam, BugsAndDrugsInfoFragment seedInstanceParam) {
      this.seedInstance = seedInstanceParam;
      this.bugsAndDrugsRepositoryModule = bugsAndDrugsRepositoryModuleParam;
      this.bugsAndDrugsInfoModule = bugsAndDrugsInfoModuleParam;
    }

    @Override
    public void inject(BugsAndDrugsInfoFragment fragment) {
      injectBugsAndDrugsInfoFragment(fragment);
    }
  }

  private final class BugsAndDrugsInfoFragmentSubcomponentBuilder extends BugsAndDrugsInfoFragmentSubcomponent.Builder {
    private BugsAndDrugsInfoModule bugsAndDrugsInfoModule;

    private BugsAndDrugsServiceModule bugsAndDrugsRepositoryModule;

    private BugsAndDrugsInfoFragment seedInstance;

    @Override
    public BugsAndDrugsInfoFragmentSubcomponent build() {
      // Unset modules default to new instances, the same way the ICD-10 builder handles them.
      if (bugsAndDrugsInfoModule == null) {
        this.bugsAndDrugsInfoModule = new BugsAndDrugsInfoModule();
      }
      if (bugsAndDrugsRepositoryModule == null) {
        this.bugsAndDrugsRepositoryModule = new BugsAndDrugsServiceModule();
      }
      // A missing fragment seed makes build() throw. A null seed is already rejected in
      // seedInstance.
      Preconditions.checkBuilderRequirement(seedInstance, BugsAndDrugsInfoFragment.class);
      return new BugsAndDrugsInfoFragmentSubcomponentImpl(bugsAndDrugsInfoModule, bugsAndDrugsRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(BugsAndDrugsInfoFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Builds the geo-search view model for the landing activity from a new repository stack.
   */
  private final class BugsAndDrugsLandingActivitySubcomponentImpl implements BugsAndDrugsLandingActivitySubcomponent {
    private final BugsAndDrugsLandingActivity seedInstance;

    private final BugsAndDrugsServiceModule bugsAndDrugsRepositoryModule;

    private final GeoSearchModule bugsAndDrugsLandingActivityModule;

    private BugsAndDrugsGeoSearchViewModel getBugsAndDrugsGeoSearchViewModel() {
      // The GeoSearchModule gets the activity seed, so the view model is scoped to that activity
      // instance.
      return LandingPresenterProvider.providePresenter(bugsAndDrugsLandingActivityModule, seedInstance, getBugsAndDrugsGeoSearchViewModelFactory());
    }

    private GeoSearchViewModelFactory getBugsAndDrugsGeoSearchViewModelFactory() {
      return ServiceProvider.provideGeoSearchViewModelFactory(bugsAndDrugsLandingActivityModule, getBugsAndDrugsRepository(), DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private BugsAndDrugsRepository getBugsAndDrugsRepository() {
      // Same construction as the other Bugs and Drugs subcomponents. Changes to the repository
      // wiring need to be made in all three places.
      return DataSourceProvider.provideDataSource(bugsAndDrugsRepositoryModule, DaggerApplicationComponent.this.provideEpocProvider.get(), getBugsAndDrugsRestService());
    }

    private BugsAndDrugsRestService getBugsAndDrugsRestService() {
      return RemoteDataSourceProvider.provideRemoteDataSource(bugsAndDrugsRepositoryModule, getBugsAndDrugsService(), ResourceFactory.provideResource(DaggerApplicationComponent.this.retrofitModule));
    }

    private BugsAndDrugsApi getBugsAndDrugsService() {
      return RetrofitServiceProvider.provideRetrofitService(bugsAndDrugsRepositoryModule, DaggerApplicationComponent.this.provideBFFServicesRetrofitProvider.get());
    }

    private BugsAndDrugsLandingActivity injectBugsAndDrugsLandingActivity(
        BugsAndDrugsLandingActivity instance) {
      BugsAndDrugsLandingActivityMembersInjector.injectPresenter(instance, getBugsAndDrugsGeoSearchViewModel());
      return instance;
    }

    private BugsAndDrugsLandingActivitySubcomponentImpl(GeoSearchModule bugsAndDrugsLandingActivityModuleParam, BugsAndDrugsServiceModule bugsAndDrugsRepositoryModuleParam, BugsAndDrugsLandingActivity seedInstanceParam) {
      this.seedInstance = seedInstanceParam;
      this.bugsAndDrugsRepositoryModule = bugsAndDrugsRepositoryModuleParam;
      this.bugsAndDrugsLandingActivityModule = bugsAndDrugsLandingActivityModuleParam;
    }

    @Override
    public void inject(BugsAndDrugsLandingActivity activity) {
      injectBugsAndDrugsLandingActivity(activity);
    }
  }

  private final class BugsAndDrugsLandingActivitySubcomponentBuilder extends BugsAndDrugsLandingActivitySubcomponent.Builder {
    private GeoSearchModule bugsAndDrugsLandingActivityModule;

    private BugsAndDrugsServiceModule bugsAndDrugsRepositoryModule;

    private BugsAndDrugsLandingActivity seedInstance;

    @Override
    public BugsAndDrugsLandingActivitySubcomponent build() {
      if (bugsAndDrugsLandingActivityModule == null) {
        this.bugsAndDrugsLandingActivityModule = new GeoSearchModule();
      }
      if (bugsAndDrugsRepositoryModule == null) {
        this.bugsAndDrugsRepositoryModule = new BugsAndDrugsServiceModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, BugsAndDrugsLandingActivity.class);
      return new BugsAndDrugsLandingActivitySubcomponentImpl(bugsAndDrugsLandingActivityModule, bugsAndDrugsRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(BugsAndDrugsLandingActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * The only Bugs and Drugs screen that gets both a fragment injector and a presenter.
   */
  private final class BugsAndDrugsDetailActivitySubcomponentImpl implements BugsAndDrugsDetailSubcomponent {
    private final BugsAndDrugsDetailActivity seedInstance;

    private final BugsAndDrugsServiceModule bugsAndDrugsRepositoryModule;

    private final BugsAndDrugsDetailModule bugsAndDrugsDetailActivityModule;

    private BugsAndDrugsRepository getBugsAndDrugsRepository() {
      return DataSourceProvider.provideDataSource(bugsAndDrugsRepositoryModule, DaggerApplicationComponent.this.provideEpocProvider.get(), getBugsAndDrugsRestService());
    }

    private BugsAndDrugsRestService getBugsAndDrugsRestService() {
      return RemoteDataSourceProvider.provideRemoteDataSource(bugsAndDrugsRepositoryModule, getBugsAndDrugsService(), ResourceFactory.provideResource(DaggerApplicationComponent.this.retrofitModule));
    }

    private BugsAndDrugsApi getBugsAndDrugsService() {
      return RetrofitServiceProvider.provideRetrofitService(bugsAndDrugsRepositoryModule, DaggerApplicationComponent.this.provideBFFServicesRetrofitProvider.get());
    }

    private BugsAndDrugsViewModel getBugsAndDrugsViewModel() {
      return DetailPresenterProvider.providePresenter(bugsAndDrugsDetailActivityModule, seedInstance, getBugsAndDrugsViewModelFactory());
    }

    private BugsAndDrugsViewModelFactory getBugsAndDrugsViewModelFactory() {
      // The view model factory comes from RepositoryProvider.provideRepository, going by the
      // return type. It uses the detail module, a new repository, the tracker registry and Epoc.
      return RepositoryProvider.provideRepository(bugsAndDrugsDetailActivityModule, getBugsAndDrugsRepository(), DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Uses the same class-keyed fragment map as the info activity, with an empty string-keyed
      // map.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private BugsAndDrugsDetailActivity injectBugsAndDrugsDetailActivity(
        BugsAndDrugsDetailActivity instance) {
      // Each of the two fields is filled with a newly built object. Every inject call rebuilds the
      // fragment injector and the whole view model chain.
      BugsAndDrugsDetailActivityMembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BugsAndDrugsDetailActivityMembersInjector.injectPresenter(instance, getBugsAndDrugsViewModel());
      return instance;
    }

    private BugsAndDrugsDetailActivitySubcomponentImpl(BugsAndDrugsDetailModule bugsAndDrugsDetailActivityModuleParam, BugsAndDrugsServiceModule bugsAndDrugsRepositoryModuleParam, BugsAndDrugsDetailActivity seedInstanceParam) {
      this.seedInstance = seedInstanceParam;
      this.bugsAndDrugsRepositoryModule = bugsAndDrugsRepositoryModuleParam;
      this.bugsAndDrugsDetailActivityModule = bugsAndDrugsDetailActivityModuleParam;
    }

    @Override
    public void inject(BugsAndDrugsDetailActivity activity) {
      injectBugsAndDrugsDetailActivity(activity);
    }
  }

  /**
   * Detail and repository modules default to new instances when not set. The activity seed is
   * required.
   */
  private final class BugsAndDrugsDetailActivitySubcomponentBuilder extends BugsAndDrugsDetailSubcomponent.Builder {
    private BugsAndDrugsDetailModule bugsAndDrugsDetailActivityModule;

    private BugsAndDrugsServiceModule bugsAndDrugsRepositoryModule;

    private BugsAndDrugsDetailActivity seedInstance;

    @Override
    public BugsAndDrugsDetailSubcomponent build() {
      if (bugsAndDrugsDetailActivityModule == null) {
        this.bugsAndDrugsDetailActivityModule = new BugsAndDrugsDetailModule();
      }
      if (bugsAndDrugsRepositoryModule == null) {
        this.bugsAndDrugsRepositoryModule = new BugsAndDrugsServiceModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, BugsAndDrugsDetailActivity.class);
      return new BugsAndDrugsDetailActivitySubcomponentImpl(bugsAndDrugsDetailActivityModule, bugsAndDrugsRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(BugsAndDrugsDetailActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * CME is wired with plain constructors and uses no module. A change to a constructor signature
   * has to be matched here.
   */
  private final class CmeFragmentSubcomponentImpl implements CmeFragmentSubcomponent {
    private CmeRepository getCmeRepository() {
      // Each repository wraps a newly created CmeRestService.
      return new CmeRepository(getCmeRestService());
    }

    private CmeRestService getCmeRestService() {
      // CmeRestService is built from the app-level CmeApi provider.
      return new CmeRestService(DaggerApplicationComponent.this.provideCmeServiceProvider.get());
    }

    private CmeViewModel getCmeViewModel() {
      // The argument order must match the CmeViewModel constructor: analytics helper, Epoc,
      // Leanplum inbox, repository.
      return new CmeViewModel(DaggerApplicationComponent.this.provideCmeHelperProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), DaggerApplicationComponent.this.provideLeanPlumInboxProvider.get(), getCmeRepository());
    }

    private CmeFragment injectCmeFragment(CmeFragment instance) {
      // Only the presenter field is set. The fragment seed passed to the constructor is not kept.
      CmeFragmentMembersInjector.injectPresenter(instance, getCmeViewModel());
      return instance;
    }

    private CmeFragmentSubcomponentImpl(CmeFragment seedInstance) {
    }

    @Override
    public void inject(CmeFragment fragment) {
      injectCmeFragment(fragment);
    }
  }

  /**
   * build() fails unless seedInstance() was called first. seedInstance() rejects null at once
   * rather than at build time.
   */
  private final class CmeFragmentSubcomponentBuilder
      extends CmeFragmentSubcomponent.Builder {
    private CmeFragment seedInstance;

    @Override
    public CmeFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, CmeFragment.class);
      return new CmeFragmentSubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(CmeFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Keeps no state. Each inject call builds a new fragment injector and caches nothing.
   */
  private final class CmeActivitySubcomponentImpl
      implements CmeActivitySubcomponent {

    private CmeActivitySubcomponentImpl(CmeActivity activity) {

    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // The second map is always empty here, so the fragment factories come only from
      // getMapOfClassOfAndProviderOfFactoryOf().
      return DispatchingAndroidInjector_Factory
          .newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Injects the activity in place and returns the same object it was given.
     */
    private CmeActivity injectCmeActivity(CmeActivity instance) {
      CmeActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(CmeActivity activity) {
      injectCmeActivity(activity);
    }
  }

  private final class CmeActivitySubcomponentBuilder
      extends CmeActivitySubcomponent.Builder {
    private CmeActivity seedInstance;

    @Override
    public CmeActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, CmeActivity.class);
      return new CmeActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(CmeActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SupportAbbreviationsFragmentSubcomponentBuilder
      extends SupportAbbreviationsFragmentSubcomponent.Builder {
    private AccountRepositoryModule accountRepositoryModule;

    private SupportAbbreviationsFragment seedInstance;

    @Override
    public SupportAbbreviationsFragmentSubcomponent build() {
      // If no module was supplied, each build() makes its own AccountRepositoryModule, so two
      // subcomponents built this way never share one.
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new AccountRepositoryModule();
      }
      // Runs after the module default, so a missing seed still throws even though a module was
      // already created.
      Preconditions.checkBuilderRequirement(seedInstance, SupportAbbreviationsFragment.class);
      return new SupportAbbreviationsFragmentSubcomponentImpl(
          accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(SupportAbbreviationsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SupportAbbreviationsFragmentSubcomponentImpl
      implements SupportAbbreviationsFragmentSubcomponent {
    private final AccountRepositoryModule accountRepositoryModule;

    /**
     * The fragment is not kept. Only the module is needed later, by getAccountRepository().
     */
    private SupportAbbreviationsFragmentSubcomponentImpl(
        AccountRepositoryModule accountRepositoryModuleParam, SupportAbbreviationsFragment fragment) {
      this.accountRepositoryModule = accountRepositoryModuleParam;

    }

    /**
     * Returns a new repository on every call, built from the module and a fresh
     * provideEpocProvider.get().
     */
    private AccountRepository getAccountRepository() {
      return AccountConfigDiscoveryFactory.provideConfigDiscovery(
          accountRepositoryModule,
          provideEpocProvider.get(),
          ConfigDiscoveryDataFactory.provideConfigDiscoveryData(accountRepositoryModule));
    }

    /**
     * Builds the view model directly with the application rather than through a factory, so each
     * injection gets its own instance and repository.
     */
    private AbbreviationsViewModel getSupportViewModel() {
      return new AbbreviationsViewModel(
          provideAnalyticsTrackingManagerProvider.get(),
          application,
          getAccountRepository());
    }

    private SupportAbbreviationsFragment injectSupportAbbreviationsFragment(
        SupportAbbreviationsFragment instance) {
      // The view model is set as the fragment's presenter. Every inject call replaces it with a
      // new one.
      SupportAbbreviationsFragmentMembersInjector.injectPresenter(instance, getSupportViewModel());
      return instance;
    }

    @Override
    public void inject(SupportAbbreviationsFragment fragment) {
      injectSupportAbbreviationsFragment(fragment);
    }
  }

  private final class SupportAbbreviationsActivitySubcomponentBuilder
      extends SupportAbbreviationsActivitySubcomponent.Builder {
    private SupportAbbreviationsActivity seedInstance;

    @Override
    public SupportAbbreviationsActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SupportAbbreviationsActivity.class);
      return new SupportAbbreviationsActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(SupportAbbreviationsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SupportAbbreviationsActivitySubcomponentImpl
      implements SupportAbbreviationsActivitySubcomponent {

    private SupportAbbreviationsActivitySubcomponentImpl(
        SupportAbbreviationsActivity activity) {

    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private SupportAbbreviationsActivity injectSupportAbbreviationsActivity(
        SupportAbbreviationsActivity instance) {
      SupportAbbreviationsActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(SupportAbbreviationsActivity activity) {
      injectSupportAbbreviationsActivity(activity);
    }
  }

  private final class SupportHomeFragmentSubcomponentBuilder
      extends SupportHomeFragmentSubcomponent.Builder {
    private SupportHomeModule supportHomeModule;

    private AccountRepositoryModule accountRepositoryModule;

    private SupportHomeFragment seedInstance;

    @Override
    public SupportHomeFragmentSubcomponent build() {
      // Both modules default independently. A caller-supplied module is used as given and is never
      // replaced.
      if (supportHomeModule == null) {
        this.supportHomeModule = new SupportHomeModule();
      }
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new AccountRepositoryModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, SupportHomeFragment.class);
      return new SupportHomeFragmentSubcomponentImpl(
          supportHomeModule, accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(SupportHomeFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SupportHomeFragmentSubcomponentImpl
      implements SupportHomeFragmentSubcomponent {
    /**
     * The fragment is kept because provideSupportViewModel takes it together with the module and
     * factory.
     */
    private final SupportHomeFragment seedInstance;

    private final SupportHomeModule supportHomeModule;

    private final AccountRepositoryModule accountRepositoryModule;

    private SupportHomeFragmentSubcomponentImpl(
        SupportHomeModule supportHomeModuleParam,
        AccountRepositoryModule accountRepositoryModuleParam,
        SupportHomeFragment seedInstanceParam) {
      this.seedInstance = seedInstanceParam;
      this.accountRepositoryModule = accountRepositoryModuleParam;
      this.supportHomeModule = supportHomeModuleParam;

    }

    private AccountRepository getAccountRepository() {
      return AccountConfigDiscoveryFactory.provideConfigDiscovery(
          accountRepositoryModule,
          provideEpocProvider.get(),
          ConfigDiscoveryDataFactory.provideConfigDiscoveryData(accountRepositoryModule));
    }

    /**
     * Each call builds a new factory, and through it a new repository, before the view model is
     * provided.
     */
    private AbbreviationsViewModel getSupportViewModel() {
      return SupportHomeAbbreviationsViewModelFactory.provideAbbreviationsViewModel(supportHomeModule, seedInstance, getSupportViewModelFactory());
    }

    /**
     * Arguments are evaluated left to right: analytics manager, Epoc, then the repository. The
     * repository calls provideEpocProvider.get() again, so one factory triggers two get() calls on
     * that provider.
     */
    private SupportViewModelFactory getSupportViewModelFactory() {
      return SupportViewModelFactoryProvider.provideSupportViewModelFactory(
          supportHomeModule,
          provideAnalyticsTrackingManagerProvider.get(),
          provideEpocProvider.get(),
          getAccountRepository());
    }

    /**
     * Same presenter contract as the abbreviations fragment, but the view model comes from
     * SupportViewModelProvider.
     */
    private SupportHomeFragment injectSupportHomeFragment(SupportHomeFragment instance) {
      SupportHomeFragmentMembersInjector.injectPresenter(instance, getSupportViewModel());
      return instance;
    }

    @Override
    public void inject(SupportHomeFragment fragment) {
      injectSupportHomeFragment(fragment);
    }
  }

  private final class SupportHomeActivitySubcomponentBuilder
      extends SupportHomeActivitySubcomponent.Builder {
    private SupportHomeActivity seedInstance;

    @Override
    public SupportHomeActivitySubcomponent build() {
      // build() requires seedInstance() to have been called. Unlike the fragment builders, it has
      // no modules to default.
      Preconditions.checkBuilderRequirement(seedInstance, SupportHomeActivity.class);
      return new SupportHomeActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(SupportHomeActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SupportHomeActivitySubcomponentImpl
      implements SupportHomeActivitySubcomponent {

    private SupportHomeActivitySubcomponentImpl(SupportHomeActivity activity) {

    }

    /**
     * Same as the other activity subcomponents: a new injector per call, with an empty second map.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private SupportHomeActivity injectSupportHomeActivity(SupportHomeActivity instance) {
      SupportHomeActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(SupportHomeActivity activity) {
      injectSupportHomeActivity(activity);
    }
  }

    /**
     * A non-static inner class, so it reads the outer component's provider fields directly. The
     * map stores whatever those fields hold at the moment it is built. These fields are not final,
     * so a provider assigned after a map is built does not appear in that earlier map.
     */
  /**
   * Subcomponent for one ChangeAccountActivity. It also creates builders for the fragment
   * subcomponent nested under it.
   */
  private final class ChangeAccountActivitySubcomponentImpl
      implements ChangeAccountActivitySubcomponent {
    private Provider<ChangeAccountFragmentSubcomponent.Builder>
        changeAccountFragmentSubcomponentBuilderProvider;

    private final LoginViewModelModule changeAccountModule;

    private final ChangeAccountActivity seedInstance;

    // Uses this subcomponent's own fragment injector map, not the application-wide one.
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * The factory is built first and passed in, so every call gets a new factory along with a new
     * view model.
     */
    private LoginViewModel getLoginViewModel() {
      return com.melsanex.activities.settings.di.SettingsModuleProvideHelperFactory.provideHelper(changeAccountModule, seedInstance, getLoginViewModelFactory());
    }

    private LoginViewModelFactory getLoginViewModelFactory() {
      // Arguments are evaluated left to right, so the analytics provider is read before the two
      // repositories and the Epoc provider is read last.
      return SettingsModuleProvidePresenterFactory.providePresenter(
          changeAccountModule,
          provideAnalyticsTrackingManagerProvider.get(),
          DaggerApplicationComponent.this.getBffLoginRepository(),
          DaggerApplicationComponent.this.getAppInfoRepo(),
          provideEpocProvider.get());
    }

        // Maps each activity and fragment class to the builder provider of its injector.
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
            // Expected size 70 matches the 70 put calls below (36 activities up to
            // EpocHomeActivity, and so on, through ChangeAccountFragment as entry 70). The number
            // only presizes the map, so update it when adding or removing an entry to avoid a
            // rehash. Every call builds a new map, and the built map is read-only. Insertion order
            // is kept, so iteration follows the order of the put calls. Keys are exact Class
            // objects, so a lookup with a subclass's class misses its parent's entry. A class put
            // twice would silently keep only the later provider, so each class must appear exactly
            // once.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70)
                    .put(
                            ViewFormularyActivity.class,
                            (Provider) viewFormularyActivitySubcomponentBuilderProvider)
                    .put(
                            FormularyListFragment.class,
                            (Provider) viewFormularyFragmentSubcomponentBuilderProvider)
                    .put(
                            AddFormularyActivity.class,
                            (Provider) addFormularyActivitySubcomponentBuilderProvider)
                    .put(
                            NewsMessagesDetailActivity.class,
                            (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider)
                    .put(
                            UpsellActivity.class,
                            (Provider) upsellActivitySubcomponentBuilderProvider)
                    .put(
                            UpgradeReceiptActivity.class,
                            (Provider) upgradeReceiptActivitySubcomponentBuilderProvider)
                    .put(
                            UpgradeReceiptErrorActivity.class,
                            (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider)
                    .put(
                            UpgradeChoiceActivity.class,
                            (Provider) upgradeChoiceActivitySubcomponentBuilderProvider)
                    .put(
                            LauncherActivity.class,
                            (Provider) launcherActivitySubcomponentBuilderProvider)
                    .put(
                            PreferencesActivity.class,
                            (Provider) preferencesActivitySubcomponentBuilderProvider)
                    .put(
                            FirstTimeSyncActivity.class,
                            (Provider) firstTimeSyncActivitySubcomponentBuilderProvider)
                    .put(
                            NewAccountCreationActivity.class,
                            (Provider) newAccountCreationActivitySubcomponentBuilderProvider)
                    .put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider)
                    .put(MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider)
                    .put(
                            MonographLoadErrorActivity.class,
                            (Provider) monographLoadErrorActivitySubcomponentBuilderProvider)
                    .put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider)
                    .put(
                            FeedbackRebrandActivity.class,
                            (Provider) feedbackRebrandActivitySubcomponentBuilderProvider)
                    .put(
                            FeedbackCategoriesFragment.class,
                            (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider)
                    .put(
                            FeedbackDetailsFragment.class,
                            (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider)
                    .put(
                            FeedbackStarRatingFragment.class,
                            (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider)
                    .put(
                            FeedbackSuccessFragment.class,
                            (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider)
                    .put(
                            MedStudentOfferActivity.class,
                            (Provider) medStudentOfferActivitySubcomponentBuilderProvider)
                    .put(
                            MedStudentOfferFragment.class,
                            (Provider) medStudentOfferFragmentSubcomponentBuilderProvider)
                    .put(
                            SpecialtyDocAlertsListViewActivity.class,
                            (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
                    .put(
                            SpecialtyDocAlertFragment.class,
                            (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
                    .put(
                            SpecialtyContentsViewActivity.class,
                            (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider)
                    .put(
                            SpecialtyContentFragment.class,
                            (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider)
                    .put(
                            SpecialtyContentFragment2.class,
                            (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
                    .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
                    .put(
                            V2_WelcomeActivity.class,
                            (Provider) v2_WelcomeActivitySubcomponentBuilderProvider)
                    .put(
                            MedStudentMEHelpActivity.class,
                            (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider)
                    .put(
                            JTBDInteractionCheckActivity.class,
                            (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider)
                    .put(
                            JTBDICAddDrugActivity.class,
                            (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider)
                    .put(
                            JTBDViewICActivity.class,
                            (Provider) jTBDViewICActivitySubcomponentBuilderProvider)
                    .put(
                            JTBDICAlternativesActivity.class,
                            (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider)
                    .put(EpocHomeActivity.class, (Provider) epocHomeActivitySubcomponentBuilderProvider)
                    .put(
                            WelcomeCardActivity.class,
                            (Provider) welcomeCardActivitySubcomponentBuilderProvider)
                    .put(NewsBriefActivity.class, (Provider) newsBriefActivitySubcomponentBuilderProvider)
                    .put(
                            NewsOriginalArticleActivity.class,
                            (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider)
                    .put(
                            ForgotPasswordActivity.class,
                            (Provider) forgotPasswordActivitySubcomponentBuilderProvider)
                    .put(
                            CreateNewPasswordActivity.class,
                            (Provider) createNewPasswordActivitySubcomponentBuilderProvider)
                    .put(
                            ClinicalGuidelinesActivityV2.class,
                            (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
                    .put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider)
                    .put(
                            ChangeEmailActivity.class,
                            (Provider) changeEmailActivitySubcomponentBuilderProvider)
                    .put(DebugSettingActivity.class, (Provider) debugSettingActivitySubcomponentBuilderProvider)
                    .put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider)
                    .put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider)
                    .put(
                            AboutDetailsActivity.class,
                            (Provider) aboutDetailsActivitySubcomponentBuilderProvider)
                    .put(
                            AboutDetailsFragment.class,
                            (Provider) aboutDetailsFragmentSubcomponentBuilderProvider)
                    .put(FAQsActivity.class, (Provider) fAQsActivitySubcomponentBuilderProvider)
                    .put(FAQsFragment.class, (Provider) fAQsFragmentSubcomponentBuilderProvider)
                    .put(
                            FAQsDetailsActivity.class,
                            (Provider) fAQsDetailsActivitySubcomponentBuilderProvider)
                    .put(
                            FAQsDetailsFragment.class,
                            (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider)
                    .put(
                            BetaTesterActivity.class,
                            (Provider) betaTesterActivitySubcomponentBuilderProvider)
                    .put(
                            BetaTesterFragment.class,
                            (Provider) betaTesterFragmentSubcomponentBuilderProvider)
                    .put(
                            ChangePasswordActivity.class,
                            (Provider) changePasswordActivitySubcomponentBuilderProvider)
                    .put(
                            ChangePasswordFragment.class,
                            (Provider) changePasswordFragmentSubcomponentBuilderProvider)
                    .put(
                            ChangeAccountActivity.class,
                            (Provider) changeAccountActivitySubcomponentBuilderProvider)
                    .put(
                            SupportHomeActivity.class,
                            (Provider) supportHomeActivitySubcomponentBuilderProvider)
                    .put(
                            SupportHomeFragment.class,
                            (Provider) supportHomeFragmentSubcomponentBuilderProvider)
                    .put(
                            SupportAbbreviationsActivity.class,
                            (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider)
                    .put(
                            SupportAbbreviationsFragment.class,
                            (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider)
                    .put(CmeActivity.class, (Provider) cmeActivitySubcomponentBuilderProvider)
                    .put(CmeFragment.class, (Provider) cmeFragmentSubcomponentBuilderProvider)
                    .put(
                            BugsAndDrugsDetailActivity.class,
                            (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
                    .put(
                            BugsAndDrugsLandingActivity.class,
                            (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
                    .put(
                            BugsAndDrugsInfoFragment.class,
                            (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
                    .put(
                            BugsAndDrugsInfoActivity.class,
                            (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
                    .put(
                            ICD10LandingActivity.class,
                            (Provider) iCD10LandingActivitySubcomponentBuilderProvider)
                    .put(
                            ChangeAccountFragment.class,
                            (Provider) changeAccountFragmentSubcomponentBuilderProvider).build();
        }

    private ChangeAccountActivitySubcomponentImpl(
        LoginViewModelModule changeAccountModule, ChangeAccountActivity changeAccountActivity) {
      this.seedInstance = changeAccountActivity;
      this.changeAccountModule = changeAccountModule;
      initialize(changeAccountModule, changeAccountActivity);
    }

    /**
     * The provider is set up here rather than at the field so that it exists before any inject
     * call asks for fragment builders.
     */
    private void initialize(
        final LoginViewModelModule changeAccountModule,
        final ChangeAccountActivity changeAccountActivity) {
      this.changeAccountFragmentSubcomponentBuilderProvider =
          new Provider<ChangeAccountFragmentSubcomponent.Builder>() {
        @Override
        public ChangeAccountFragmentSubcomponent.Builder get() {
          // Every get() returns a new builder, so two fragments never share seed state.
          return new ChangeAccountFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(ChangeAccountActivity arg0) {
      injectChangeAccountActivity(arg0);
    }

    /**
     * Members are set in this order, startup helper first and the Android injector second. The
     * activity is returned unchanged so that the call can be chained.
     */
    private ChangeAccountActivity injectChangeAccountActivity(ChangeAccountActivity instance) {
      ChangeAccountActivityMembersInjector
          .injectStartupHelper(instance, getLoginViewModel());
      ChangeAccountActivityMembersInjector
          .injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * Builder for the nested fragment subcomponent. It takes no module, only the fragment
     * instance.
     */
    private final class ChangeAccountFragmentSubcomponentBuilder
        extends ChangeAccountFragmentSubcomponent.Builder {
      private ChangeAccountFragment seedInstance;

      @Override
      public ChangeAccountFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, ChangeAccountFragment.class);
        return new ChangeAccountFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(ChangeAccountFragment instance) {
        // Calling this again replaces the earlier fragment; build() uses the last one given.
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The fragment is accepted but not kept.
     */
    private final class ChangeAccountFragmentSubcomponentImpl
        implements ChangeAccountFragmentSubcomponent {
      private ChangeAccountFragmentSubcomponentImpl(
          ChangeAccountFragment arg0) {}

      @Override
      public void inject(ChangeAccountFragment arg0) {}
    }

  }

  private final class ChangeAccountActivitySubcomponentBuilder
      extends ChangeAccountActivitySubcomponent.Builder {
    private LoginViewModelModule changeAccountModule;

    private ChangeAccountActivity seedInstance;

    @Override
    public ChangeAccountActivitySubcomponent build() {
      if (changeAccountModule == null) {
        this.changeAccountModule = new LoginViewModelModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, ChangeAccountActivity.class);
      return new ChangeAccountActivitySubcomponentImpl(changeAccountModule, seedInstance);
    }

    @Override
    public void seedInstance(ChangeAccountActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Holds no state of its own. Fragment injection goes through the outer component's factory map.
   */
  private final class ChangePasswordActivitySubcomponentImpl
      implements ChangePasswordActivitySubcomponent {
    private ChangePasswordActivitySubcomponentImpl(ChangePasswordActivity changePasswordActivity) {}

    /**
     * A new dispatching injector is built on every call from the outer map, so factories added to
     * that map are seen by later injections.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(ChangePasswordActivity arg0) {
      injectChangePasswordActivity(arg0);
    }

    /**
     * Only the Android injector is set; the activity gets no other members here.
     */
    private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
      ChangePasswordActivityMembersInjector
          .injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Requires only the activity instance; there is no module to default.
   */
  private final class ChangePasswordActivitySubcomponentBuilder
      extends ChangePasswordActivitySubcomponent.Builder {
    private ChangePasswordActivity seedInstance;

    @Override
    public ChangePasswordActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, ChangePasswordActivity.class);
      return new ChangePasswordActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(ChangePasswordActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Keeps the fragment and module passed in at build time. Every view model lookup below uses
   * these two objects.
   */
  private final class ChangePasswordFragmentSubcomponentImpl
      implements ChangePasswordFragmentSubcomponent {
    private final ChangePasswordFragment seedInstance;

    private final ChangePasswordModule changePasswordModule;

    private ChangePasswordFragmentSubcomponentImpl(
        ChangePasswordModule changePasswordModule, ChangePasswordFragment changePasswordFragment) {
      this.seedInstance = changePasswordFragment;
      this.changePasswordModule = changePasswordModule;
    }

    @Override
    public void inject(ChangePasswordFragment arg0) {
      injectChangePasswordFragment(arg0);
    }

    /**
     * The member named presenter receives a ChangePasswordViewModel.
     */
    private ChangePasswordFragment injectChangePasswordFragment(ChangePasswordFragment instance) {
      ChangePasswordFragmentMembersInjector
          .injectPresenter(instance, getChangePasswordViewModel());
      return instance;
    }

    /**
     * Nothing is cached: each call builds a new factory, and through it a new view model.
     */
    private ChangePasswordViewModel getChangePasswordViewModel() {
      return ChangePasswordViewModelModule.provideChangePasswordViewModel(changePasswordModule,seedInstance, getChangePasswordViewModelFactory());
    }

    private ChangePasswordViewModelFactory getChangePasswordViewModelFactory() {
      // Arguments are evaluated left to right: the rest service first, then the tracker, the
      // validator and Epoc, each fetched fresh from the outer providers on every call.
      return ChangePasswordPresenterFactory.providePresenter(changePasswordModule,
          DaggerApplicationComponent.this.getChangePasswordRestService(),
          DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
          DaggerApplicationComponent.this.providesValidatorProvider.get(),
          DaggerApplicationComponent.this.provideEpocProvider.get());
    }
  }

  private final class ChangePasswordFragmentSubcomponentBuilder
      extends ChangePasswordFragmentSubcomponent.Builder {
    private ChangePasswordModule changePasswordModule;

    private ChangePasswordFragment seedInstance;

    @Override
    public ChangePasswordFragmentSubcomponent build() {
      if (changePasswordModule == null) {
        this.changePasswordModule = new ChangePasswordModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, ChangePasswordFragment.class);
      return new ChangePasswordFragmentSubcomponentImpl(changePasswordModule, seedInstance);
    }

    @Override
    public void seedInstance(ChangePasswordFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Same shape as the other activity subcomponents: no stored state, and fragment injection goes
   * through the outer factory map.
   */
  private final class BetaTesterActivitySubcomponentImpl
      implements BetaTesterActivitySubcomponent {
    private BetaTesterActivitySubcomponentImpl(BetaTesterActivity betaTesterActivity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(BetaTesterActivity arg0) {
      injectBetaTesterActivity(arg0);
    }

    private BetaTesterActivity injectBetaTesterActivity(BetaTesterActivity instance) {
      BetaTesterActivityMembersInjector
          .injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  private final class BetaTesterActivitySubcomponentBuilder
      extends BetaTesterActivitySubcomponent.Builder {
    private BetaTesterActivity seedInstance;

    @Override
    public BetaTesterActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, BetaTesterActivity.class);
      return new BetaTesterActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(BetaTesterActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-fragment graph for BetaTesterFragment. It keeps its two modules so that repository and
   * view model lookups share them.
   */
  private final class BetaTesterFragmentSubcomponentImpl
      implements BetaTesterFragmentSubcomponent {
    private final BetaTesterFragment seedInstance;

    private final AccountRepositoryModule accountRepositoryModule;

    private final BetaTesterModule betaTesterModule;

    private BetaTesterFragmentSubcomponentImpl(
        BetaTesterModule betaTesterModule,
        AccountRepositoryModule accountRepositoryModule,
        BetaTesterFragment betaTesterFragment) {
      this.seedInstance = betaTesterFragment;
      this.accountRepositoryModule = accountRepositoryModule;
      this.betaTesterModule = betaTesterModule;
    }

    @Override
    public void inject(BetaTesterFragment arg0) {
      injectBetaTesterFragment(arg0);
    }

    private BetaTesterFragment injectBetaTesterFragment(BetaTesterFragment instance) {
      BetaTesterFragmentMembersInjector.injectPresenter(instance, getBetaTesterViewModel());
      return instance;
    }

    /**
     * A new repository is assembled on each call, with its config data taken from the same module.
     * Two calls yield two separate repositories.
     */
    private AccountRepository getAccountRepository() {
      return AccountConfigDiscoveryFactory.provideConfigDiscovery(accountRepositoryModule,provideEpocProvider.get(),ConfigDiscoveryDataFactory.provideConfigDiscoveryData(accountRepositoryModule));
    }

    /**
     * The view model is tied to seedInstance, the fragment given at build time, not to the
     * instance passed to inject.
     */
    private AccountStatusViewModel getBetaTesterViewModel() {
      return BetaTesterViewModelModule.provideAccountStatusViewModel(betaTesterModule,seedInstance,  getBetaTesterViewModelFactory());
    }

    private BetaTesterViewModelFactory getBetaTesterViewModelFactory() {
      // The tracker, Epoc and repository are obtained in that order on each call; nothing is held
      // between calls.
      return BetaTesterViewModelFactoryModule.provideBetaTesterViewModelFactory(betaTesterModule,
          DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
          DaggerApplicationComponent.this.provideEpocProvider.get(),
          getAccountRepository());
    }
  }

  private final class BetaTesterFragmentSubcomponentBuilder
      extends BetaTesterFragmentSubcomponent.Builder {
    private AccountRepositoryModule accountRepositoryModule;

    private BetaTesterModule betaTesterModule;

    private BetaTesterFragment seedInstance;

    @Override
    public BetaTesterFragmentSubcomponent build() {
      if (betaTesterModule == null) {
        this.betaTesterModule = new BetaTesterModule();
      }
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new AccountRepositoryModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, BetaTesterFragment.class);
      return new BetaTesterFragmentSubcomponentImpl(
          betaTesterModule, accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(BetaTesterFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Activity subcomponent for the FAQ details screen. It carries no modules.
   */
  private final class FAQsDetailsActivitySubcomponentImpl
      implements FAQsDetailsActivitySubcomponent {
    private FAQsDetailsActivitySubcomponentImpl(FAQsDetailsActivity fAQsDetailsActivity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(FAQsDetailsActivity arg0) {
      injectFAQsDetailsActivity(arg0);
    }

    private FAQsDetailsActivity injectFAQsDetailsActivity(FAQsDetailsActivity instance) {
      FAQsDetailsActivityMembersInjector
          .injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  private final class FAQsDetailsActivitySubcomponentBuilder
      extends FAQsDetailsActivitySubcomponent.Builder {
    private FAQsDetailsActivity seedInstance;

    @Override
    public FAQsDetailsActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, FAQsDetailsActivity.class);
      return new FAQsDetailsActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(FAQsDetailsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-fragment graph for FAQsDetailsFragment. It uses FaqDetailsModule, which is imported from
   * the accountsettings package, unlike most modules here.
   */
  private final class FAQsDetailsFragmentSubcomponentImpl
      implements FAQsDetailsFragmentSubcomponent {
    private final FAQsDetailsFragment seedInstance;

    private final AccountRepositoryModule accountRepositoryModule;

    private final FaqDetailsModule fAQsDetailsModule;

    private FAQsDetailsFragmentSubcomponentImpl(
        FaqDetailsModule fAQsDetailsModule,
        AccountRepositoryModule accountRepositoryModule,
        FAQsDetailsFragment fAQsDetailsFragment) {
      this.seedInstance = fAQsDetailsFragment;
      this.accountRepositoryModule = accountRepositoryModule;
      this.fAQsDetailsModule = fAQsDetailsModule;
    }

    @Override
    public void inject(FAQsDetailsFragment arg0) {
      injectFAQsDetailsFragment(arg0);
    }

    private FAQsDetailsFragment injectFAQsDetailsFragment(FAQsDetailsFragment instance) {
      FAQsDetailsFragmentMembersInjector.injectPresenter(instance, getFAQsViewModel());
      return instance;
    }

    /**
     * Rebuilt on every call, the same as in the other fragment graphs; instances are not shared
     * between fragments.
     */
    private AccountRepository getAccountRepository() {
      return AccountConfigDiscoveryFactory.provideConfigDiscovery(accountRepositoryModule,provideEpocProvider.get(),ConfigDiscoveryDataFactory.provideConfigDiscoveryData(accountRepositoryModule));
    }

    /**
     * The view model comes from FAQsDetailsViewFactory, bound to the fragment captured at build
     * time.
     */
    private AccountSupportViewModel getFAQsViewModel() {
      return FAQsDetailsViewFactory.provideFAQsDetailsView(
          fAQsDetailsModule,seedInstance, getFAQsViewModelFactory());
    }

    private ProfileViewModelFactory getFAQsViewModelFactory() {
      // The factory is made through FAQsPresenterFactory. The FAQs list screen makes the same
      // factory type through FAQsViewModelFactoryModule instead.
      return FAQsPresenterFactory.provideFAQsPresenter(fAQsDetailsModule,
          DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
          DaggerApplicationComponent.this.provideEpocProvider.get(),
          getAccountRepository());
    }
  }

  private final class FAQsDetailsFragmentSubcomponentBuilder
      extends FAQsDetailsFragmentSubcomponent.Builder {
    private AccountRepositoryModule accountRepositoryModule;

    private FaqDetailsModule fAQsDetailsModule;

    private FAQsDetailsFragment seedInstance;

    @Override
    public FAQsDetailsFragmentSubcomponent build() {
      if (fAQsDetailsModule == null) {
        this.fAQsDetailsModule = new FaqDetailsModule();
      }
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new AccountRepositoryModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, FAQsDetailsFragment.class);
      return new FAQsDetailsFragmentSubcomponentImpl(
          fAQsDetailsModule, accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(FAQsDetailsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Activity subcomponent for the FAQ list. It holds no state between injections.
   */
  private final class FAQsActivitySubcomponentImpl implements FAQsActivitySubcomponent {
    private FAQsActivitySubcomponentImpl(FAQsActivity fAQsActivity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(FAQsActivity arg0) {
      injectFAQsActivity(arg0);
    }

    private FAQsActivity injectFAQsActivity(FAQsActivity instance) {
      FAQsActivityMembersInjector
          .injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  private final class FAQsActivitySubcomponentBuilder extends FAQsActivitySubcomponent.Builder {
    private FAQsActivity seedInstance;

    @Override
    public FAQsActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, FAQsActivity.class);
      return new FAQsActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(FAQsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-fragment graph for FAQsFragment. It keeps its FaqModule and AccountRepositoryModule for
   * the lookups below.
   */
  private final class FAQsFragmentSubcomponentImpl implements FAQsFragmentSubcomponent {
    private final FAQsFragment seedInstance;

    private final AccountRepositoryModule accountRepositoryModule;

    private final FaqModule fAQsModule;

    private FAQsFragmentSubcomponentImpl(
        FaqModule fAQsModule,
        AccountRepositoryModule accountRepositoryModule,
        FAQsFragment fAQsFragment) {
      this.seedInstance = fAQsFragment;
      this.accountRepositoryModule = accountRepositoryModule;
      this.fAQsModule = fAQsModule;
    }

    @Override
    public void inject(FAQsFragment arg0) {
      injectFAQsFragment(arg0);
    }

    private FAQsFragment injectFAQsFragment(FAQsFragment instance) {
      FAQsFragmentMembersInjector.injectPresenter(instance, getFAQsViewModel());
      return instance;
    }

    /**
     * A new repository each call; the module passed to both factories is the one fixed at build
     * time.
     */
    private AccountRepository getAccountRepository() {
      return AccountConfigDiscoveryFactory.provideConfigDiscovery(accountRepositoryModule,provideEpocProvider.get(),ConfigDiscoveryDataFactory.provideConfigDiscoveryData(accountRepositoryModule));
    }

    private AccountSupportViewModel getFAQsViewModel() {
      // The view model is bound to seedInstance, the fragment captured by the builder.
      return FAQsViewModelModule.provideAccountSupportViewModel(fAQsModule, seedInstance,getFAQsViewModelFactory());
    }

    private ProfileViewModelFactory getFAQsViewModelFactory() {
      // Each call creates a new factory, fetching the tracker and Epoc from the outer providers
      // and building a new repository.
      return FAQsViewModelFactoryModule.provideFaqViewModelFactory(fAQsModule,
          DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
          DaggerApplicationComponent.this.provideEpocProvider.get(),
          getAccountRepository());
    }
  }

  private final class FAQsFragmentSubcomponentBuilder extends FAQsFragmentSubcomponent.Builder {
    private AccountRepositoryModule accountRepositoryModule;

    private FaqModule fAQsModule;

    private FAQsFragment seedInstance;

    @Override
    public FAQsFragmentSubcomponent build() {
      if (fAQsModule == null) {
        this.fAQsModule = new FaqModule();
      }
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new AccountRepositoryModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, FAQsFragment.class);
      return new FAQsFragmentSubcomponentImpl(fAQsModule, accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(FAQsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Builds the About activity's subcomponent; the activity handed to seedInstance is the only
   * required input.
   */
  private final class AboutActivitySubcomponentBuilder extends AboutActivitySubcomponent.Builder {
    private AboutActivity seedInstance;

    @Override
    public AboutActivitySubcomponent build() {
      // build() throws if seedInstance was never called, so a builder cannot make a subcomponent
      // without its activity.
      Preconditions.checkBuilderRequirement(seedInstance, AboutActivity.class);
      return new AboutActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(AboutActivity instance) {
      // A null activity fails here at seeding time rather than later in build().
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class AboutActivitySubcomponentImpl implements AboutActivitySubcomponent {
    /**
     * The activity is accepted but not kept, because nothing this subcomponent provides depends on
     * it.
     */
    private AboutActivitySubcomponentImpl(AboutActivity arg0) {}

    /**
     * Each call returns a new dispatcher over the root component's class-keyed injector map; the
     * second, string-keyed map is empty, so only class keys can resolve a fragment.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(),
          Collections.emptyMap());
    }

    /**
     * Gives the activity a fragment dispatcher so its fragments can be injected from the same map.
     */
    private AboutActivity injectAboutActivity(AboutActivity instance) {
      AboutActivityMembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(AboutActivity arg0) {
      injectAboutActivity(arg0);
    }
  }

  /**
   * Modules left unset are created with their default constructors in build(); only the fragment
   * is required.
   */
  private final class AboutFragmentSubcomponentBuilder extends AboutFragmentSubcomponent.Builder {
    private com.melsanex.activities.account.di.AboutFragmentModule aboutModule;

    private com.melsanex.activities.account.di.AccountRepositoryModule accountRepositoryModule;

    private AboutFragment seedInstance;

    @Override
    public AboutFragmentSubcomponent build() {
      // Modules are filled in before the seed check, so a missing fragment still throws even
      // though both modules exist.
      if (aboutModule == null) {
        this.aboutModule = new com.melsanex.activities.account.di.AboutFragmentModule();
      }
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new com.melsanex.activities.account.di.AccountRepositoryModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, AboutFragment.class);
      return new AboutFragmentSubcomponentImpl(aboutModule, accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(AboutFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Nothing here is cached; every inject() call rebuilds the whole chain from repository to view
   * model.
   */
  private final class AboutFragmentSubcomponentImpl implements AboutFragmentSubcomponent {
    private final com.melsanex.activities.account.di.AboutFragmentModule aboutModule;

    private final com.melsanex.activities.account.di.AccountRepositoryModule accountRepositoryModule;

    private final AboutFragment seedInstance;

    private AboutFragmentSubcomponentImpl(
        com.melsanex.activities.account.di.AboutFragmentModule aboutModule,
        com.melsanex.activities.account.di.AccountRepositoryModule accountRepositoryModule,
        AboutFragment seedInstance) {
      this.seedInstance = seedInstance;
      this.accountRepositoryModule = accountRepositoryModule;
      this.aboutModule = aboutModule;
    }

    /**
     * For one AboutFragment injection this creates one repository, one factory and one view model,
     * and it calls provideEpocProvider.get() twice and the analytics provider once.
     */
    private com.melsanex.activities.account.viewmodel.AccountMenuViewModel
        getAboutViewModel() {
      return AboutFragmentAccountMenuViewModelFactory.provideAccountMenuViewModel(aboutModule, seedInstance, getAboutViewModelFactory());
    }

    private AboutViewModelFactory getAboutViewModelFactory() {
      // The arguments are passed by position, so their order must match the module's provider
      // method: analytics registry, then Epoc, then repository.
      return AboutFragmentViewModelFactoryProvider.provideAboutViewModelFactory(aboutModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getAccountRepository());
    }

    private AccountRepository getAccountRepository() {
      // The config discovery data is built from the same module instance that builds the
      // repository.
      return AccountConfigDiscoveryFactory.provideConfigDiscovery(accountRepositoryModule, DaggerApplicationComponent.this.provideEpocProvider.get(), ConfigDiscoveryDataFactory.provideConfigDiscoveryData(accountRepositoryModule));
    }

    /**
     * The view model produced here is the value stored in the fragment's presenter member.
     */
    private AboutFragment injectAboutFragment(AboutFragment instance) {
      AboutFragmentMembersInjector.injectPresenter(
          instance, getAboutViewModel());
      return instance;
    }

    @Override
    public void inject(AboutFragment arg0) {
      injectAboutFragment(arg0);
    }
  }

  /**
   * Same shape as the About activity builder: seedInstance is the only required input, and null is
   * rejected when it is seeded.
   */
  private final class AboutDetailsActivitySubcomponentBuilder
      extends AboutDetailsActivitySubcomponent.Builder {
    private AboutDetailsActivity seedInstance;

    @Override
    public AboutDetailsActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, AboutDetailsActivity.class);
      return new AboutDetailsActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(AboutDetailsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class AboutDetailsActivitySubcomponentImpl
      implements AboutDetailsActivitySubcomponent {
    /**
     * The activity is not kept; only the fragment dispatcher needs building.
     */
    private AboutDetailsActivitySubcomponentImpl(
        AboutDetailsActivity arg0) {}

    /**
     * A fresh dispatcher over the root map, with the same empty string-keyed map as the About
     * activity.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(),
          Collections.emptyMap());
    }

    private AboutDetailsActivity injectAboutDetailsActivity(AboutDetailsActivity instance) {
      AboutDetailsActivityMembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(AboutDetailsActivity arg0) {
      injectAboutDetailsActivity(arg0);
    }
  }

  /**
   * Missing modules get default instances in build(); only the fragment must be seeded.
   */
  private final class AboutDetailsFragmentSubcomponentBuilder
      extends AboutDetailsFragmentSubcomponent.Builder {
    private com.melsanex.activities.account.di.AboutDetailsModule aboutDetailsModule;

    private com.melsanex.activities.account.di.AccountRepositoryModule accountRepositoryModule;

    private AboutDetailsFragment seedInstance;

    @Override
    public AboutDetailsFragmentSubcomponent build() {
      if (aboutDetailsModule == null) {
        this.aboutDetailsModule = new com.melsanex.activities.account.di.AboutDetailsModule();
      }
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new com.melsanex.activities.account.di.AccountRepositoryModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, AboutDetailsFragment.class);
      return new AboutDetailsFragmentSubcomponentImpl(
          aboutDetailsModule, accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(AboutDetailsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Mirrors the About fragment wiring, but the view model and factory come from the details
   * module.
   */
  private final class AboutDetailsFragmentSubcomponentImpl
      implements AboutDetailsFragmentSubcomponent {
    private final com.melsanex.activities.account.di.AboutDetailsModule aboutDetailsModule;

    private final com.melsanex.activities.account.di.AccountRepositoryModule accountRepositoryModule;

    private final AboutDetailsFragment seedInstance;

    private AboutDetailsFragmentSubcomponentImpl(
        com.melsanex.activities.account.di.AboutDetailsModule aboutDetailsModule,
        com.melsanex.activities.account.di.AccountRepositoryModule accountRepositoryModule,
        AboutDetailsFragment seedInstance) {
      this.seedInstance = seedInstance;
      this.accountRepositoryModule = accountRepositoryModule;
      this.aboutDetailsModule = aboutDetailsModule;
    }

    private com.melsanex.activities.account.viewmodel.AccountMenuViewModel
        getAboutViewModel() {
      // A new view model, factory and repository are built on every call, just as for the About
      // fragment.
      return AboutDetailsAccountMenuViewModelFactory.provideAccountMenuViewModel(aboutDetailsModule, seedInstance, getAboutViewModelFactory());
    }

    private AboutViewModelFactory getAboutViewModelFactory() {
      // Positional arguments: module, analytics registry, Epoc, repository; reordering them breaks
      // the call.
      return AboutDetailsViewModelFactoryProvider.provideAboutViewModelFactory(aboutDetailsModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getAccountRepository());
    }

    private AccountRepository getAccountRepository() {
      return AccountConfigDiscoveryFactory.provideConfigDiscovery(accountRepositoryModule, DaggerApplicationComponent.this.provideEpocProvider.get(), ConfigDiscoveryDataFactory.provideConfigDiscoveryData(accountRepositoryModule));
    }

    private AboutDetailsFragment injectAboutDetailsFragment(AboutDetailsFragment instance) {
      AboutDetailsFragmentMembersInjector.injectPresenter(
          instance, getAboutViewModel());
      return instance;
    }

    @Override
    public void inject(AboutDetailsFragment arg0) {
      injectAboutDetailsFragment(arg0);
    }
  }

  /**
   * Requires only the seeded activity, and null is rejected when it is seeded.
   */
  private final class DebugSettingActivitySubcomponentBuilder
      extends DebugSettingActivitySubcomponent.Builder {
    private DebugSettingActivity seedInstance;

    @Override
    public DebugSettingActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, DebugSettingActivity.class);
      return new DebugSettingActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(DebugSettingActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class DebugSettingActivitySubcomponentImpl
      implements DebugSettingActivitySubcomponent {
    private DebugSettingActivitySubcomponentImpl(DebugSettingActivity arg0) {}

    @Override
    public void inject(DebugSettingActivity arg0) {}
  }

  /**
   * This is an inner (non-static) class, so the map method reads the enclosing component's
   * provider fields directly. Every call builds a fresh map from their current values rather than
   * keeping a copy. The map covers every screen in the app, not just the change-email ones, and
   * ChangeEmailFragment is its last entry.
   */
  /**
   * The view model and its factory take the seeded activity and the module held by this instance.
   */
  private final class ChangeEmailActivitySubcomponentImpl
      implements ChangeEmailActivitySubcomponent {
    private Provider<ChangeEmailFragmentSubcomponent.Builder>
        changeEmailFragmentSubcomponentBuilderProvider;

    private final ChangeEmailActivity seedInstance;

    private final ChangeEmailModule changeEmailActivityModule;

    private com.melsanex.activities.account.viewmodel.ChangeEmailViewModel getChangeEmailViewModel() {
      return ChangeEmailActivityViewModelProvider.provideChangeEmailViewModel(changeEmailActivityModule, seedInstance, getChangeEmailViewModelFactory());
    }

    private ChangeEmailViewModelFactory getChangeEmailViewModelFactory() {
      // The four shared dependencies are read from the root providers in this order: user account
      // service, validator, Epoc, analytics.
      return ChangeEmailPresenterFactory.providePresenter(changeEmailActivityModule, DaggerApplicationComponent.this.provideUserAccountServiceProvider.get(), DaggerApplicationComponent.this.providesValidatorProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get());
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // The unqualified map call resolves to the root component's method, so this dispatcher sees
      // the same class-keyed map as the other activities.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }
    // Maps each injectable Android class to the provider of its subcomponent builder.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // The 70 passed to newMapBuilder is the expected entry count, and the chain below puts
      // exactly 70 classes. Keep the two equal when a screen is added or removed, since the number
      // only sizes the map up front. Each provider goes in through a raw (Provider) cast because,
      // under Java generics, a Provider of one specific Builder type is not a
      // Provider<AndroidInjector.Factory<?>>. The cast turns that into an unchecked conversion, so
      // a builder that is not an AndroidInjector.Factory still compiles here and fails only when
      // its entry is fetched and used as a factory. A class put twice keeps only the later
      // provider, since every entry goes into one map keyed by class.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70)
          .put(
              ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider)
          .put(
              FormularyListFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider)
          .put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider)
          .put(
              NewsMessagesDetailActivity.class,
              (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider)
          .put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider)
          .put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider)
          .put(UpgradeReceiptErrorActivity.class, (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider)
          .put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider)
          .put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider)
          .put(PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider)
          .put(FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider)
          .put(NewAccountCreationActivity.class, (Provider) newAccountCreationActivitySubcomponentBuilderProvider)
          .put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider)
          .put(
              MonographNotesActivity.class,
              (Provider) monographNotesActivitySubcomponentBuilderProvider)
          .put(
              MonographLoadErrorActivity.class,
              (Provider) monographLoadErrorActivitySubcomponentBuilderProvider)
          .put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider)
          .put(
              FeedbackRebrandActivity.class,
              (Provider) feedbackRebrandActivitySubcomponentBuilderProvider)
          .put(
              FeedbackCategoriesFragment.class,
              (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider)
          .put(
              FeedbackDetailsFragment.class,
              (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider)
          .put(
              FeedbackStarRatingFragment.class,
              (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider)
          .put(
              FeedbackSuccessFragment.class,
              (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider)
          .put(
              MedStudentOfferActivity.class,
              (Provider) medStudentOfferActivitySubcomponentBuilderProvider)
          .put(
              MedStudentOfferFragment.class,
              (Provider) medStudentOfferFragmentSubcomponentBuilderProvider)
          .put(
              SpecialtyDocAlertsListViewActivity.class,
              (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
          .put(
              SpecialtyDocAlertFragment.class,
              (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
          .put(
              SpecialtyContentsViewActivity.class,
              (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider)
          .put(
              SpecialtyContentFragment.class,
              (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider)
          .put(
              SpecialtyContentFragment2.class,
              (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
          .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
          .put(V2_WelcomeActivity.class, (Provider) v2_WelcomeActivitySubcomponentBuilderProvider)
          .put(MedStudentMEHelpActivity.class, (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider)
          .put(JTBDInteractionCheckActivity.class, (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider)
          .put(JTBDICAddDrugActivity.class, (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider)
          .put(JTBDViewICActivity.class, (Provider) jTBDViewICActivitySubcomponentBuilderProvider)
          .put(JTBDICAlternativesActivity.class, (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider)
          .put(
              EpocHomeActivity.class,
              (Provider) epocHomeActivitySubcomponentBuilderProvider)
          .put(
              WelcomeCardActivity.class,
              (Provider) welcomeCardActivitySubcomponentBuilderProvider)
          .put(NewsBriefActivity.class, (Provider) newsBriefActivitySubcomponentBuilderProvider)
          .put(
              NewsOriginalArticleActivity.class,
              (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider)
          .put(
              ForgotPasswordActivity.class,
              (Provider) forgotPasswordActivitySubcomponentBuilderProvider)
          .put(
              CreateNewPasswordActivity.class,
              (Provider) createNewPasswordActivitySubcomponentBuilderProvider)
          .put(
              ClinicalGuidelinesActivityV2.class,
              (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
          .put(
              AccountActivity.class,
              (Provider) accountActivitySubcomponentBuilderProvider)
          .put(
              ChangeEmailActivity.class,
              (Provider) changeEmailActivitySubcomponentBuilderProvider)
          .put(
              DebugSettingActivity.class,
              (Provider) debugSettingActivitySubcomponentBuilderProvider)
          .put(
              AboutActivity.class,
              (Provider) aboutActivitySubcomponentBuilderProvider)
          .put(
              AboutFragment.class,
              (Provider) aboutFragmentSubcomponentBuilderProvider)
          .put(
              AboutDetailsActivity.class,
              (Provider) aboutDetailsActivitySubcomponentBuilderProvider)
          .put(
              AboutDetailsFragment.class,
              (Provider) aboutDetailsFragmentSubcomponentBuilderProvider)
          .put(
              FAQsActivity.class,
              (Provider) fAQsActivitySubcomponentBuilderProvider)
          .put(
              FAQsFragment.class,
              (Provider) fAQsFragmentSubcomponentBuilderProvider)
          .put(
              FAQsDetailsActivity.class,
              (Provider) fAQsDetailsActivitySubcomponentBuilderProvider)
          .put(
              FAQsDetailsFragment.class,
              (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider)
          .put(
              BetaTesterActivity.class,
              (Provider) betaTesterActivitySubcomponentBuilderProvider)
          .put(
              BetaTesterFragment.class,
              (Provider) betaTesterFragmentSubcomponentBuilderProvider)
          .put(
              ChangePasswordActivity.class,
              (Provider) changePasswordActivitySubcomponentBuilderProvider)
          .put(
              ChangePasswordFragment.class,
              (Provider) changePasswordFragmentSubcomponentBuilderProvider)
          .put(
              ChangeAccountActivity.class,
              (Provider) changeAccountActivitySubcomponentBuilderProvider)
          .put(
              SupportHomeActivity.class,
              (Provider) supportHomeActivitySubcomponentBuilderProvider)
          .put(
              SupportHomeFragment.class,
              (Provider) supportHomeFragmentSubcomponentBuilderProvider)
          .put(
              SupportAbbreviationsActivity.class,
              (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider)
          .put(
              SupportAbbreviationsFragment.class,
              (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider)
          .put(
              CmeActivity.class,
              (Provider) cmeActivitySubcomponentBuilderProvider)
          .put(
              CmeFragment.class,
              (Provider) cmeFragmentSubcomponentBuilderProvider)
          .put(
              BugsAndDrugsDetailActivity.class,
              (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
          .put(
              BugsAndDrugsLandingActivity.class,
              (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
          .put(
              BugsAndDrugsInfoFragment.class,
              (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
          .put(
              BugsAndDrugsInfoActivity.class,
              (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
          .put(
              ICD10LandingActivity.class,
              (Provider) iCD10LandingActivitySubcomponentBuilderProvider)
          .put(ChangeEmailFragment.class, (Provider) changeEmailFragmentSubcomponentBuilderProvider)
          .build();
    }

        private ChangeEmailActivitySubcomponentImpl(ChangeEmailModule changeEmailActivityModule,
                ChangeEmailActivity seedInstance) {
            // Both fields are set before initialize runs.
            this.seedInstance = seedInstance;
            this.changeEmailActivityModule = changeEmailActivityModule;
            initialize(changeEmailActivityModule, seedInstance);
        }

        private void initialize(ChangeEmailModule changeEmailActivityModule, ChangeEmailActivity activity) {
            // Each get() returns a new builder, so a seeded fragment in one builder never leaks
            // into another build.
            changeEmailFragmentSubcomponentBuilderProvider = new Provider<ChangeEmailFragmentSubcomponent.Builder>() {
                @Override
                public ChangeEmailFragmentSubcomponent.Builder get() {
                    return new ChangeEmailFragmentSubcomponentBuilder();
                }
            };
        }

        /**
         * The view model is injected before the fragment injector; each call creates new instances
         * of both.
         */
        private ChangeEmailActivity injectChangeEmailActivity(ChangeEmailActivity activity) {
            ChangeEmailActivityMembersInjector.injectPresenter(activity, getChangeEmailViewModel());
            ChangeEmailActivityMembersInjector.injectAndroidInjector(activity, getDispatchingAndroidInjectorOfFragment());
            return activity;
        }

        @Override
        public void inject(ChangeEmailActivity activity) {
            injectChangeEmailActivity(activity);
        }

        private final class ChangeEmailFragmentSubcomponentImpl implements ChangeEmailFragmentSubcomponent {
            /**
             * The fragment is accepted but not kept.
             */
            private ChangeEmailFragmentSubcomponentImpl(ChangeEmailFragment fragment) {}

            @Override
            public void inject(ChangeEmailFragment fragment) {}
        }

        private final class ChangeEmailFragmentSubcomponentBuilder extends ChangeEmailFragmentSubcomponent.Builder {
            private ChangeEmailFragment seedInstance;

            @Override
            public ChangeEmailFragmentSubcomponent build() {
                // Throws IllegalStateException if seedInstance was never called.
                Preconditions.checkBuilderRequirement(seedInstance, ChangeEmailFragment.class);
                return new ChangeEmailFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(ChangeEmailFragment fragment) {
                // A null fragment throws NullPointerException here rather than failing later in
                // build().
                seedInstance = Preconditions.checkNotNull(fragment);
            }
        }
  }

  /**
   * Inner, not static, so it reads the outer component's provider fields directly. Its map covers
   * every screen in the app, not just account screens, so an injector built from it can still
   * resolve classes outside the account area.
   */
    private final class AccountActivitySubcomponentImpl implements AccountActivitySubcomponent {
        private final AccountModule accountActivityModule;
        private final AccountActivity seedInstance;
        private Provider<AccountFragmentSubcomponent.Builder> accountFragmentSubcomponentBuilderProvider;

        private AccountViewModelFactory getAccountViewModelFactory() {
            // Builds a new factory on every call, taking the current value from each
            // application-level provider in the order the module method declares its parameters.
            return AccountViewModelFactoryProvider.provideAccountViewModelFactory(accountActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.getAppInfoRepo(), DaggerApplicationComponent.this.provideConfigManagerProvider.get(), DaggerApplicationComponent.this.provideBillingManagerProvider.get(), DaggerApplicationComponent.this.providePurchaseVerificationHelperProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
        }

        private AccountViewModel getAccountViewModel() {
            // Each call yields a new view model bound to this subcomponent's activity and a fresh
            // factory.
            return AccountActivityViewModelProvider.provideAccountViewModel(accountActivityModule, seedInstance, getAccountViewModelFactory());
        }

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            // The string-keyed map is empty, so fragments are dispatched only by their class.
            return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

    /**
     * Builds a fresh map on every call. Nothing here caches it, so providers added to the outer
     * component later appear on the next call.
     */
    private Map<
        Class<?>, Provider<AndroidInjector.Factory<?>>>
            getMapOfClassOfAndProviderOfFactoryOf() {
      // The expected size of 70 equals the number of put calls: 70 screens, counting Activities
      // and Fragments. It is only a sizing hint, so a wrong count still works but may resize the
      // map. Keep it in step when adding or removing a screen. Each value needs a raw (Provider)
      // cast because Java generics are invariant: Provider<X.Builder> is not a
      // Provider<AndroidInjector.Factory<?>>, even when X.Builder implements Factory. The cast
      // removes the compile-time check. If a builder does not implement AndroidInjector.Factory,
      // or a key is paired with a builder for a different screen, the code still compiles and
      // fails with a ClassCastException when that screen is injected. Every referenced field must
      // be assigned before this method runs; a null field becomes a null value and fails at
      // injection time, not here.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70).put(ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider).put(FormularyListFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider).put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider).put(NewsMessagesDetailActivity.class, (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider).put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider).put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorActivity.class, (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider).put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider).put(PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider).put(FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider).put(NewAccountCreationActivity.class, (Provider) newAccountCreationActivitySubcomponentBuilderProvider).put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider).put(MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider).put(MonographLoadErrorActivity.class, (Provider) monographLoadErrorActivitySubcomponentBuilderProvider).put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider).put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider).put(FeedbackCategoriesFragment.class, (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider).put(FeedbackDetailsFragment.class, (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider).put(FeedbackStarRatingFragment.class, (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider).put(FeedbackSuccessFragment.class, (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider).put(MedStudentOfferActivity.class, (Provider) medStudentOfferActivitySubcomponentBuilderProvider).put(MedStudentOfferFragment.class, (Provider) medStudentOfferFragmentSubcomponentBuilderProvider).put(SpecialtyDocAlertsListViewActivity.class, (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(SpecialtyDocAlertFragment.class, (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentsViewActivity.class, (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider).put(SpecialtyContentFragment.class, (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentFragment2.class, (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider).put(V2_WelcomeActivity.class, (Provider) v2_WelcomeActivitySubcomponentBuilderProvider).put(MedStudentMEHelpActivity.class, (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider).put(JTBDInteractionCheckActivity.class, (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(JTBDICAddDrugActivity.class, (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider).put(JTBDViewICActivity.class, (Provider) jTBDViewICActivitySubcomponentBuilderProvider).put(JTBDICAlternativesActivity.class, (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider).put(EpocHomeActivity.class, (Provider) epocHomeActivitySubcomponentBuilderProvider).put(WelcomeCardActivity.class, (Provider) welcomeCardActivitySubcomponentBuilderProvider).put(NewsBriefActivity.class, (Provider) newsBriefActivitySubcomponentBuilderProvider).put(NewsOriginalArticleActivity.class, (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider).put(ForgotPasswordActivity.class, (Provider) forgotPasswordActivitySubcomponentBuilderProvider).put(CreateNewPasswordActivity.class, (Provider) createNewPasswordActivitySubcomponentBuilderProvider).put(ClinicalGuidelinesActivityV2.class, (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider).put(ChangeEmailActivity.class, (Provider) changeEmailActivitySubcomponentBuilderProvider).put(DebugSettingActivity.class, (Provider) debugSettingActivitySubcomponentBuilderProvider).put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider).put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider).put(AboutDetailsActivity.class, (Provider) aboutDetailsActivitySubcomponentBuilderProvider).put(AboutDetailsFragment.class, (Provider) aboutDetailsFragmentSubcomponentBuilderProvider).put(FAQsActivity.class, (Provider) fAQsActivitySubcomponentBuilderProvider).put(FAQsFragment.class, (Provider) fAQsFragmentSubcomponentBuilderProvider).put(FAQsDetailsActivity.class, (Provider) fAQsDetailsActivitySubcomponentBuilderProvider).put(FAQsDetailsFragment.class, (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider).put(BetaTesterActivity.class, (Provider) betaTesterActivitySubcomponentBuilderProvider).put(BetaTesterFragment.class, (Provider) betaTesterFragmentSubcomponentBuilderProvider).put(ChangePasswordActivity.class, (Provider) changePasswordActivitySubcomponentBuilderProvider).put(ChangePasswordFragment.class, (Provider) changePasswordFragmentSubcomponentBuilderProvider).put(ChangeAccountActivity.class, (Provider) changeAccountActivitySubcomponentBuilderProvider).put(SupportHomeActivity.class, (Provider) supportHomeActivitySubcomponentBuilderProvider).put(SupportHomeFragment.class, (Provider) supportHomeFragmentSubcomponentBuilderProvider).put(SupportAbbreviationsActivity.class, (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider).put(SupportAbbreviationsFragment.class, (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider).put(CmeActivity.class, (Provider) cmeActivitySubcomponentBuilderProvider).put(CmeFragment.class, (Provider) cmeFragmentSubcomponentBuilderProvider).put(BugsAndDrugsDetailActivity.class, (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(BugsAndDrugsLandingActivity.class, (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(BugsAndDrugsInfoFragment.class, (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(BugsAndDrugsInfoActivity.class, (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(ICD10LandingActivity.class, (Provider) iCD10LandingActivitySubcomponentBuilderProvider).put(AccountFragment.class, (Provider) accountFragmentSubcomponentBuilderProvider).build();
    }

		private void initialize(final com.melsanex.activities.account.di.AccountModule accountModule, AccountActivity activity) {
	      // Each get() returns a fresh builder, so every fragment injection seeds its own builder
	      // and no seed carries over between fragments.
	      this.accountFragmentSubcomponentBuilderProvider = new Provider<com.melsanex.activities.account.di.AccountFragmentSubcomponent.Builder>() {
	    	@Override
	        public com.melsanex.activities.account.di.AccountFragmentSubcomponent.Builder get() {
	          return new AccountFragmentSubcomponentBuilder();
	        };
	    	
	      };
	    }

		/**
		 * Returns the same instance it was given, after setting the presenter and the fragment
		 * injector.
		 */
		private AccountActivity injectAccountActivity(AccountActivity instance) {
		  	AccountActivityMembersInjector.injectPresenter(instance, getAccountViewModel());
		  	AccountActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
		  	return instance;
		}

		/**
		 * Both fields are assigned before initialize runs, so any provider it creates can read
		 * them.
		 */
		private AccountActivitySubcomponentImpl(com.melsanex.activities.account.di.AccountModule accountModuleParam, AccountActivity activityParam) {
		  this.seedInstance = activityParam;
		  this.accountActivityModule = accountModuleParam;
		  initialize(accountModuleParam, activityParam);
		}

		@Override
		public void inject(AccountActivity activity) {
			injectAccountActivity(activity);
		}

		private final class AccountFragmentSubcomponentBuilder extends com.melsanex.activities.account.di.AccountFragmentSubcomponent.Builder {
			private AccountFragment seedInstance;

			@Override
			public com.melsanex.activities.account.di.AccountFragmentSubcomponent build() {
			  // Throws if seedInstance was never called, so build() cannot succeed without a
			  // fragment.
			  Preconditions.checkBuilderRequirement(this.seedInstance, AccountFragment.class);
			  return new com.melsanex.di.DaggerApplicationComponent.AccountActivitySubcomponentImpl.AccountFragmentSubcomponentImpl(this.seedInstance);
			}

			@Override
			public void seedInstance(AccountFragment instance) {
				// A null fragment is rejected here, at seeding time, rather than later in build().
				this.seedInstance = Preconditions.checkNotNull(instance);
			}
		}

		private final class AccountFragmentSubcomponentImpl implements com.melsanex.activities.account.di.AccountFragmentSubcomponent {
			private AccountFragmentSubcomponentImpl(AccountFragment fragmentParam) {}

			@Override
			public void inject(AccountFragment fragment) {}
		}

    }

    private final class ChangeEmailActivitySubcomponentBuilder extends ChangeEmailActivitySubcomponent.Builder {
        private ChangeEmailModule changeEmailActivityModule;
        private ChangeEmailActivity seedInstance;

        @Override
        public ChangeEmailActivitySubcomponent build() {
            // The module is optional; fall back to a default instance
            if (changeEmailActivityModule == null) {
                changeEmailActivityModule = new ChangeEmailModule();
            }
            // Only the activity is mandatory; this check runs after the module default, so a
            // missing module never fails the build.
            Preconditions.checkBuilderRequirement(seedInstance, ChangeEmailActivity.class);
            return new ChangeEmailActivitySubcomponentImpl(changeEmailActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(ChangeEmailActivity activity) {
            // A null activity throws NullPointerException immediately.
            seedInstance = Preconditions.checkNotNull(activity);
        }

    }

	private final class AccountActivitySubcomponentBuilder extends AccountActivitySubcomponent.Builder {
	    private com.melsanex.activities.account.di.AccountModule accountActivityModule;

	    private AccountActivity seedInstance;

	    @Override
	    public AccountActivitySubcomponent build() {
	      // The module is optional and falls back to a default instance; only the activity seed is
	      // required.
	      if (this.accountActivityModule == null) {
	        this.accountActivityModule = new com.melsanex.activities.account.di.AccountModule();
	      }
	      Preconditions.checkBuilderRequirement(this.seedInstance, AccountActivity.class);
	      return new com.melsanex.di.DaggerApplicationComponent.AccountActivitySubcomponentImpl(accountActivityModule, seedInstance);
	    }

	    @Override
	    public void seedInstance(AccountActivity instance) {
	      this.seedInstance = Preconditions.checkNotNull(instance);
	    }
	  }

  /**
   * This is an inner, non-static class. It reaches the provider fields through
   * DaggerApplicationComponent.this, so each instance is bound to one component and shares that
   * component's providers. The injector map it returns covers every screen listed below, not only
   * the clinical guidelines screens.
   */
  /**
   * Built once per ClinicalGuidelinesActivityV2 instance. That instance is its seed and is kept
   * for the subcomponent's lifetime.
   */
	private final class ClinicalGuidelinesActivityV2SubcomponentImpl implements ClinicalGuidelinesActivitySubcomponent
	{
		private Provider<com.melsanex.activities.guidelines.di.ClinicalGuidelinesFragmentSubcomponent.Builder> clinicalGuidelinesFragmentSubcomponentBuilderProvider;

		private final ClinicalGuidelinesActivityV2 seedInstance;

		private final com.melsanex.activities.guidelines.di.ClinicalGuidelinesModule clinicalGuidelinesActivityV2Module;

		/**
		 * Nothing is cached, so every call builds a new view model and a new factory.
		 */
		private GuidelinesViewModel getClinicalGuidelinesViewModel() {
			return GuidelinesViewFactory.provideGuidelinesView(clinicalGuidelinesActivityV2Module, seedInstance, getClinicalGuidelinesViewModelFactory());
		}

		private GuidelinesViewModelFactory getClinicalGuidelinesViewModelFactory() {
		    // The tracker and Epoc come from the outer component's providers, so this subcomponent
		    // shares application-level objects rather than owning its own.
		    return GuidelinesPresenterFactory.provideGuidelinesPresenter(clinicalGuidelinesActivityV2Module,
		                DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
		                DaggerApplicationComponent.this.provideEpocProvider.get());
		}

		private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
		    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
		}
    // The builder providers are stored under the injector factory type, hence the raw cast.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
      // The capacity 70 equals the number of put calls below, one per screen. Keep the two in step
      // when a screen is added or removed so the map is sized once. Each key is the exact Activity
      // or Fragment class being injected, so a subclass, or a class left out here, finds no entry.
      // A key put twice keeps only the later provider and raises no error. The cast is unchecked:
      // every value must be a Provider whose get() returns an AndroidInjector.Factory. A wrong
      // value fails with ClassCastException only when that entry is used, not here. The outer
      // fields are read each time this method runs, and the map is rebuilt on every call, so all
      // of them must be assigned before the first call. Only Providers are stored, so building the
      // map creates no subcomponent builder. One is obtained only when get() is called for the
      // class being injected.
      return (Map) MapBuilder.<Class<?>, Provider<?>>newMapBuilder(70)
          .put(ViewFormularyActivity.class, DaggerApplicationComponent.this.viewFormularyActivitySubcomponentBuilderProvider)
          .put(FormularyListFragment.class, DaggerApplicationComponent.this.viewFormularyFragmentSubcomponentBuilderProvider)
          .put(AddFormularyActivity.class, DaggerApplicationComponent.this.addFormularyActivitySubcomponentBuilderProvider)
          .put(NewsMessagesDetailActivity.class, DaggerApplicationComponent.this.newsMessagesDetailActivitySubcomponentBuilderProvider)
          .put(UpsellActivity.class, DaggerApplicationComponent.this.upsellActivitySubcomponentBuilderProvider)
          .put(UpgradeReceiptActivity.class, DaggerApplicationComponent.this.upgradeReceiptActivitySubcomponentBuilderProvider)
          .put(UpgradeReceiptErrorActivity.class, DaggerApplicationComponent.this.upgradeReceiptErrorActivitySubcomponentBuilderProvider)
          .put(UpgradeChoiceActivity.class, DaggerApplicationComponent.this.upgradeChoiceActivitySubcomponentBuilderProvider)
          .put(LauncherActivity.class,DaggerApplicationComponent.this.launcherActivitySubcomponentBuilderProvider)
          .put(PreferencesActivity.class,DaggerApplicationComponent.this.preferencesActivitySubcomponentBuilderProvider)
          .put(FirstTimeSyncActivity.class,DaggerApplicationComponent.this.firstTimeSyncActivitySubcomponentBuilderProvider)
          .put(NewAccountCreationActivity.class,DaggerApplicationComponent.this.newAccountCreationActivitySubcomponentBuilderProvider)
          .put(DxMonographActivity.class, DaggerApplicationComponent.this.dxMonographActivitySubcomponentBuilderProvider)
          .put(MonographNotesActivity.class,DaggerApplicationComponent.this.monographNotesActivitySubcomponentBuilderProvider)
          .put(MonographLoadErrorActivity.class,DaggerApplicationComponent.this.monographLoadErrorActivitySubcomponentBuilderProvider)
          .put(DxListActivity.class, DaggerApplicationComponent.this.dxListActivitySubcomponentBuilderProvider)
          .put(FeedbackRebrandActivity.class,DaggerApplicationComponent.this.feedbackRebrandActivitySubcomponentBuilderProvider)
          .put(FeedbackCategoriesFragment.class,DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider)
          .put(FeedbackDetailsFragment.class,DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider)
          .put(FeedbackStarRatingFragment.class,DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider)
          .put(FeedbackSuccessFragment.class,DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider)
          .put(MedStudentOfferActivity.class, DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider)
          .put(MedStudentOfferFragment.class, DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider)
          .put(SpecialtyDocAlertsListViewActivity.class, DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
          .put(SpecialtyDocAlertFragment.class, DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
          .put(SpecialtyContentsViewActivity.class, DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider)
          .put(SpecialtyContentFragment.class, DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider)
          .put(SpecialtyContentFragment2.class, DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
          .put(LoginActivity.class, DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider)
          .put(V2_WelcomeActivity.class, DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider)
          .put(MedStudentMEHelpActivity.class, DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider)
          .put(JTBDInteractionCheckActivity.class, DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider)
          .put(JTBDICAddDrugActivity.class, DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider)
          .put(JTBDViewICActivity.class, DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider)
          .put(JTBDICAlternativesActivity.class, DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider)
          .put(EpocHomeActivity.class, DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider)
          .put(WelcomeCardActivity.class, DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider)
          .put(NewsBriefActivity.class, DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider)
          .put(NewsOriginalArticleActivity.class, DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider)
          .put(ForgotPasswordActivity.class, DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider)
          .put(CreateNewPasswordActivity.class, DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider)
          .put(ClinicalGuidelinesActivityV2.class, DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
          .put(AccountActivity.class, DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider)
          .put(ChangeEmailActivity.class, DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider)
          .put(DebugSettingActivity.class, DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider)
          .put(AboutActivity.class, DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider)
          .put(AboutFragment.class, DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider)
          .put(AboutDetailsActivity.class, DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider)
          .put(AboutDetailsFragment.class, DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider)
          .put(FAQsActivity.class, DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider)
          .put(FAQsFragment.class, DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider)
          .put(FAQsDetailsActivity.class, DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider)
          .put(FAQsDetailsFragment.class, DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider)
          .put(BetaTesterActivity.class, DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider)
          .put(BetaTesterFragment.class, DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider)
          .put(ChangePasswordActivity.class, DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider)
          .put(ChangePasswordFragment.class, DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider)
          .put(ChangeAccountActivity.class, DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider)
          .put(SupportHomeActivity.class, DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider)
          .put(SupportHomeFragment.class, DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider)
          .put(SupportAbbreviationsActivity.class, DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider)
          .put(SupportAbbreviationsFragment.class, DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider)
          .put(CmeActivity.class, DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider)
          .put(CmeFragment.class, DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider)
          .put(BugsAndDrugsDetailActivity.class, DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
          .put(BugsAndDrugsLandingActivity.class, DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
          .put(BugsAndDrugsInfoFragment.class, DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
          .put(BugsAndDrugsInfoActivity.class, DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
          .put(ICD10LandingActivity.class, DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider)
          .put(ClinicalGuidelinesFragment.class, clinicalGuidelinesFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Sets up only the fragment builder provider. The seed and module are stored by the
     * constructor before this runs.
     */
    private void initialize(final ClinicalGuidelinesModule clinicalGuidelinesActivityV2Module,
        final ClinicalGuidelinesActivityV2 seedInstance) {
      // Each get() returns a fresh builder, so every ClinicalGuidelinesFragment gets its own
      // subcomponent and builders are never shared.
      this.clinicalGuidelinesFragmentSubcomponentBuilderProvider = new Provider<ClinicalGuidelinesFragmentSubcomponent.Builder>() {
        @Override
        public ClinicalGuidelinesFragmentSubcomponent.Builder get() {
          return new ClinicalGuidelinesFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(ClinicalGuidelinesActivityV2 instance) {
      injectClinicalGuidelinesActivityV2(instance);
    }

    /**
     * Sets the view model factory first, then the fragment injector, on the passed instance. The
     * same instance is returned.
     */
    private ClinicalGuidelinesActivityV2 injectClinicalGuidelinesActivityV2(
        ClinicalGuidelinesActivityV2 instance) {
      ClinicalGuidelinesActivityV2MembersInjector.injectViewModelFactory(instance, getClinicalGuidelinesViewModel());
      ClinicalGuidelinesActivityV2MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private ClinicalGuidelinesActivityV2SubcomponentImpl(
        ClinicalGuidelinesModule clinicalGuidelinesActivityV2Module,
        ClinicalGuidelinesActivityV2 seedInstance) {
      this.seedInstance = seedInstance;
      this.clinicalGuidelinesActivityV2Module = clinicalGuidelinesActivityV2Module;
      initialize(clinicalGuidelinesActivityV2Module, seedInstance);
    }

    /**
     * Builds the fragment subcomponent. A fragment must be seeded before build().
     */
    private final class ClinicalGuidelinesFragmentSubcomponentBuilder extends ClinicalGuidelinesFragmentSubcomponent.Builder {
      private ClinicalGuidelinesFragment seedInstance;

      @Override
      public ClinicalGuidelinesFragmentSubcomponent build() {
        // Throws IllegalStateException if seedInstance() was never called.
        Preconditions.checkBuilderRequirement(seedInstance, ClinicalGuidelinesFragment.class);
        return new ClinicalGuidelinesFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(ClinicalGuidelinesFragment seedInstance) {
        // A null fragment is rejected at once with NullPointerException instead of failing later
        // in build().
        this.seedInstance = Preconditions.checkNotNull(seedInstance);
      }
    }

    private final class ClinicalGuidelinesFragmentSubcomponentImpl implements ClinicalGuidelinesFragmentSubcomponent {
      private ClinicalGuidelinesFragmentSubcomponentImpl(ClinicalGuidelinesFragment seedInstance) {
      }

      @Override
      public void inject(ClinicalGuidelinesFragment instance) {
      }
    }

	}

  /**
   * Creates the activity subcomponent. The module is optional here, but the activity seed is
   * mandatory.
   */
  private final class ClinicalGuidelinesActivityV2SubcomponentBuilder extends ClinicalGuidelinesActivitySubcomponent.Builder {
    private ClinicalGuidelinesModule clinicalGuidelinesActivityV2Module;

    private ClinicalGuidelinesActivityV2 seedInstance;

    @Override
    public ClinicalGuidelinesActivitySubcomponent build() {
      // When no module was supplied, a default ClinicalGuidelinesModule is created, so callers may
      // skip it.
      if (clinicalGuidelinesActivityV2Module == null) {
        this.clinicalGuidelinesActivityV2Module = new ClinicalGuidelinesModule();
      }
      // build() throws IllegalStateException if no activity was seeded.
      Preconditions.checkBuilderRequirement(seedInstance, ClinicalGuidelinesActivityV2.class);
      return new ClinicalGuidelinesActivityV2SubcomponentImpl(clinicalGuidelinesActivityV2Module, seedInstance);
    }

    @Override
    public void seedInstance(ClinicalGuidelinesActivityV2 seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Non-static inner class, so its map can read the provider fields declared on the enclosing
   * component. That is why those fields live on DaggerApplicationComponent and not here. It also
   * means an instance cannot exist without an enclosing component instance.
   */
  private final class CreateNewPasswordActivitySubcomponentImpl implements CreateNewPasswordActivitySubcomponent {
    private Provider<CreateNewPasswordSuccessViewFragmentSubcomponent.Builder> createNewPasswordSuccessViewFragmentSubcomponentBuilderProvider;

    private Provider<CreateNewPasswordFragmentSubcomponent.Builder> createNewPasswordFragmentSubcomponentBuilderProvider;

    private final CreateNewPasswordActivity seedInstance;

    private final CreateNewPasswordModule createNewPasswordActivityModule;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private CreateNewPasswordViewModelFactory getCreateNewPasswordViewModelFactory() {
      // Each call asks the application-level providers again. Whatever scope those providers carry
      // decides whether the tracker, Epoc and validator instances are shared.
      return ProvideCreateNewPasswordInteractorFactory.provideCreateNewPasswordInteractor(createNewPasswordActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), DaggerApplicationComponent.this.providesValidatorProvider.get(), getResetPasswordRepository());
    }

    private CreateNewPasswordViewModel getCreateNewPasswordViewModel() {
      // The result depends on this subcomponent's activity seed, so it stays tied to one
      // CreateNewPasswordActivity.
      return ProvideCreateNewPasswordPresenterFactory.provideCreateNewPasswordPresenter(createNewPasswordActivityModule, seedInstance, getCreateNewPasswordViewModelFactory());
    }
    /**
     * Builds a new map on every call, so each entry holds whatever provider its field holds at
     * that moment and nothing is cached between calls. Keys are exact Class objects. A subclass of
     * a listed screen is a different key and finds no entry here. Keys must stay unique: a map
     * keeps one value per key, so a second put for the same class would leave only one of the two
     * builders. The size passed to newMapBuilder, 71, equals the number of put calls below. Adding
     * or removing a screen means changing that number too, so the two stay in step. Key names and
     * provider field names do not always match. For example, FormularyListFragment maps to
     * viewFormularyFragmentSubcomponentBuilderProvider, SpecialtyDocAlertFragment to
     * specialtyDocAlertListViewFragmentSubcomponentBuilderProvider, and CreatePasswordFragment to
     * createNewPasswordFragmentSubcomponentBuilderProvider. When editing, pair each entry by the
     * subcomponent it builds, not by name.
     */
    private Map<
            Class<?>,
            Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // The builder providers are stored under the raw provider type of the injector map.
      return (Map) MapBuilder
          .newMapBuilder(71)
              .put(ViewFormularyActivity.class, viewFormularyActivitySubcomponentBuilderProvider)
              .put(FormularyListFragment.class, viewFormularyFragmentSubcomponentBuilderProvider)
              .put(AddFormularyActivity.class, addFormularyActivitySubcomponentBuilderProvider)
              .put(NewsMessagesDetailActivity.class,
                  newsMessagesDetailActivitySubcomponentBuilderProvider)
              .put(UpsellActivity.class, upsellActivitySubcomponentBuilderProvider)
              .put(UpgradeReceiptActivity.class, upgradeReceiptActivitySubcomponentBuilderProvider)
              .put(UpgradeReceiptErrorActivity.class,
                  upgradeReceiptErrorActivitySubcomponentBuilderProvider)
              .put(UpgradeChoiceActivity.class, upgradeChoiceActivitySubcomponentBuilderProvider)
              .put(LauncherActivity.class, launcherActivitySubcomponentBuilderProvider)
              .put(PreferencesActivity.class, preferencesActivitySubcomponentBuilderProvider)
              .put(FirstTimeSyncActivity.class, firstTimeSyncActivitySubcomponentBuilderProvider)
              .put(NewAccountCreationActivity.class,
                  newAccountCreationActivitySubcomponentBuilderProvider)
              .put(DxMonographActivity.class, dxMonographActivitySubcomponentBuilderProvider)
              .put(MonographNotesActivity.class, monographNotesActivitySubcomponentBuilderProvider)
              .put(MonographLoadErrorActivity.class,
                  monographLoadErrorActivitySubcomponentBuilderProvider)
              .put(DxListActivity.class, dxListActivitySubcomponentBuilderProvider)
              .put(FeedbackRebrandActivity.class, feedbackRebrandActivitySubcomponentBuilderProvider)
              .put(FeedbackCategoriesFragment.class,
                  feedbackCategoriesFragmentSubcomponentBuilderProvider)
              .put(FeedbackDetailsFragment.class, feedbackDetailsFragmentSubcomponentBuilderProvider)
              .put(FeedbackStarRatingFragment.class,
                  feedbackStarRatingFragmentSubcomponentBuilderProvider)
              .put(FeedbackSuccessFragment.class, feedbackSuccessFragmentSubcomponentBuilderProvider)
              .put(MedStudentOfferActivity.class, medStudentOfferActivitySubcomponentBuilderProvider)
              .put(MedStudentOfferFragment.class, medStudentOfferFragmentSubcomponentBuilderProvider)
              .put(SpecialtyDocAlertsListViewActivity.class,
                  specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
              .put(SpecialtyDocAlertFragment.class,
                  specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
              .put(SpecialtyContentsViewActivity.class,
                  specialtyContentsViewActivitySubcomponentBuilderProvider)
              .put(SpecialtyContentFragment.class,
                  specialtyContentViewFragmentSubcomponentBuilderProvider)
              .put(SpecialtyContentFragment2.class,
                  specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
              .put(LoginActivity.class, loginActivitySubcomponentBuilderProvider)
              .put(V2_WelcomeActivity.class, v2_WelcomeActivitySubcomponentBuilderProvider)
              .put(MedStudentMEHelpActivity.class,
                  medStudentMEHelpActivitySubcomponentBuilderProvider)
              .put(JTBDInteractionCheckActivity.class,
                  jTBDInteractionCheckActivitySubcomponentBuilderProvider)
              .put(JTBDICAddDrugActivity.class, jTBDICAddDrugActivitySubcomponentBuilderProvider)
              .put(JTBDViewICActivity.class, jTBDViewICActivitySubcomponentBuilderProvider)
              .put(JTBDICAlternativesActivity.class,
                  jTBDICAlternativesActivitySubcomponentBuilderProvider)
              .put(EpocHomeActivity.class, epocHomeActivitySubcomponentBuilderProvider)
              .put(WelcomeCardActivity.class, welcomeCardActivitySubcomponentBuilderProvider)
              .put(NewsBriefActivity.class, newsBriefActivitySubcomponentBuilderProvider)
              .put(NewsOriginalArticleActivity.class,
                  newsOriginalArticleActivitySubcomponentBuilderProvider)
              .put(ForgotPasswordActivity.class, forgotPasswordActivitySubcomponentBuilderProvider)
              .put(CreateNewPasswordActivity.class,
                  createNewPasswordActivitySubcomponentBuilderProvider)
              .put(ClinicalGuidelinesActivityV2.class,
                  clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
              .put(AccountActivity.class, accountActivitySubcomponentBuilderProvider)
              .put(ChangeEmailActivity.class, changeEmailActivitySubcomponentBuilderProvider)
              .put(DebugSettingActivity.class, debugSettingActivitySubcomponentBuilderProvider)
              .put(AboutActivity.class, aboutActivitySubcomponentBuilderProvider)
              .put(AboutFragment.class, aboutFragmentSubcomponentBuilderProvider)
              .put(AboutDetailsActivity.class, aboutDetailsActivitySubcomponentBuilderProvider)
              .put(AboutDetailsFragment.class, aboutDetailsFragmentSubcomponentBuilderProvider)
              .put(FAQsActivity.class, fAQsActivitySubcomponentBuilderProvider)
              .put(FAQsFragment.class, fAQsFragmentSubcomponentBuilderProvider)
              .put(FAQsDetailsActivity.class, fAQsDetailsActivitySubcomponentBuilderProvider)
              .put(FAQsDetailsFragment.class, fAQsDetailsFragmentSubcomponentBuilderProvider)
              .put(BetaTesterActivity.class, betaTesterActivitySubcomponentBuilderProvider)
              .put(BetaTesterFragment.class, betaTesterFragmentSubcomponentBuilderProvider)
              .put(ChangePasswordActivity.class, changePasswordActivitySubcomponentBuilderProvider)
              .put(ChangePasswordFragment.class, changePasswordFragmentSubcomponentBuilderProvider)
              .put(ChangeAccountActivity.class, changeAccountActivitySubcomponentBuilderProvider)
              .put(SupportHomeActivity.class, supportHomeActivitySubcomponentBuilderProvider)
              .put(SupportHomeFragment.class, supportHomeFragmentSubcomponentBuilderProvider)
              .put(SupportAbbreviationsActivity.class,
                  supportAbbreviationsActivitySubcomponentBuilderProvider)
              .put(SupportAbbreviationsFragment.class,
                  supportAbbreviationsFragmentSubcomponentBuilderProvider)
              .put(CmeActivity.class, cmeActivitySubcomponentBuilderProvider)
              .put(CmeFragment.class, cmeFragmentSubcomponentBuilderProvider)
              .put(BugsAndDrugsDetailActivity.class,
                  bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
              .put(BugsAndDrugsLandingActivity.class,
                  bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
              .put(BugsAndDrugsInfoFragment.class,
                  bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
              .put(BugsAndDrugsInfoActivity.class,
                  bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
              .put(ICD10LandingActivity.class, iCD10LandingActivitySubcomponentBuilderProvider)
              .put(CreatePasswordFragment.class, createNewPasswordFragmentSubcomponentBuilderProvider)
              .put(CreatePasswordSuccessFragment.class,
                  createNewPasswordSuccessViewFragmentSubcomponentBuilderProvider)
              .build();
    }

        /**
         * A new service is built on every call and nothing is cached, so each caller gets its own
         * instance from the module.
         */
        private ResetPasswordService getResetPasswordRepository() {
            return com.melsanex.resetpassword.createpassword.ProvideSessionFactory.provideSession(
                    createNewPasswordActivityModule, getResetPasswordRestService());
        }

        /**
         * Each provider returns a new, unseeded builder on every get(), so no two fragments share
         * builder state or a seed instance.
         */
        private void initialize(
                final CreateNewPasswordModule createNewPasswordActivityModule,
                final CreateNewPasswordActivity seedInstance) {
            this.createNewPasswordFragmentSubcomponentBuilderProvider =
                    new Provider<CreateNewPasswordFragmentSubcomponent.Builder>() {
                        @Override
                        public CreateNewPasswordFragmentSubcomponent.Builder get() {
                            return new CreateNewPasswordFragmentSubcomponentBuilder();
                        }
                    };
            this.createNewPasswordSuccessViewFragmentSubcomponentBuilderProvider =
                    new Provider<CreateNewPasswordSuccessViewFragmentSubcomponent.Builder>() {
                        @Override
                        public CreateNewPasswordSuccessViewFragmentSubcomponent.Builder get() {
                            return new CreateNewPasswordSuccessViewFragmentSubcomponentBuilder();
                        }
                    };
        }

        /**
         * The presenter is injected before the fragment injector. Both are set on the instance
         * passed in, which is then returned unchanged.
         */
        private CreateNewPasswordActivity injectCreateNewPasswordActivity(
                CreateNewPasswordActivity instance) {
            CreateNewPasswordActivityMembersInjector
                    .injectPresenter(instance, getCreateNewPasswordViewModel());
            CreateNewPasswordActivityMembersInjector.injectFragmentInjector(
                    instance, getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        /**
         * The fields are assigned before initialize() runs, so the builder providers it creates
         * can be used as soon as construction ends.
         */
        private CreateNewPasswordActivitySubcomponentImpl(
                CreateNewPasswordModule createNewPasswordActivityModuleParam,
                CreateNewPasswordActivity seedInstanceParam) {
            this.seedInstance = seedInstanceParam;
            this.createNewPasswordActivityModule = createNewPasswordActivityModuleParam;
            initialize(createNewPasswordActivityModuleParam, seedInstanceParam);
        }

        @Override
        public void inject(CreateNewPasswordActivity activity) {
            injectCreateNewPasswordActivity(activity);
        }

        /**
         * This builder is single-use per fragment. seedInstance() must be called before build(),
         * or build() throws.
         */
        private final class CreateNewPasswordFragmentSubcomponentBuilder
                extends CreateNewPasswordFragmentSubcomponent.Builder {

            private CreatePasswordFragment seedInstance;

            @Override
            public CreateNewPasswordFragmentSubcomponent build() {
                // This throws IllegalStateException if seedInstance() was never called, so a
                // subcomponent can never be built without its fragment.
                Preconditions.checkBuilderRequirement(seedInstance, CreatePasswordFragment.class);
                return new CreateNewPasswordFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(CreatePasswordFragment instance) {
                // A null fragment fails here with NullPointerException, not later in build().
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class CreateNewPasswordFragmentSubcomponentImpl
                implements CreateNewPasswordFragmentSubcomponent {

            private CreateNewPasswordFragmentSubcomponentImpl(
                    CreatePasswordFragment seedInstanceParam) {

            }

            /**
             * Only the presenter is set on this fragment. It takes its value from the enclosing
             * activity subcomponent's getCreateNewPasswordViewModel().
             */
            private CreatePasswordFragment injectCreateNewPasswordFragment(
                    CreatePasswordFragment instance) {
                CreateNewPasswordFragmentMembersInjector
                        .injectPresenter(instance, getCreateNewPasswordViewModel());
                return instance;
            }

            @Override
            public void inject(CreatePasswordFragment fragment) {
                injectCreateNewPasswordFragment(fragment);
            }
        }

        private final class CreateNewPasswordSuccessViewFragmentSubcomponentBuilder
                extends CreateNewPasswordSuccessViewFragmentSubcomponent.Builder {

            private CreatePasswordSuccessFragment seedInstance;

            @Override
            public CreateNewPasswordSuccessViewFragmentSubcomponent build() {
                Preconditions.checkBuilderRequirement(
                        seedInstance, CreatePasswordSuccessFragment.class);
                return new CreateNewPasswordSuccessViewFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(CreatePasswordSuccessFragment instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class CreateNewPasswordSuccessViewFragmentSubcomponentImpl
                implements CreateNewPasswordSuccessViewFragmentSubcomponent {

            private CreateNewPasswordSuccessViewFragmentSubcomponentImpl(
                    CreatePasswordSuccessFragment seedInstanceParam) {

            }

            /**
             * This mirrors the create-password fragment: only the presenter is injected, and it
             * comes from the enclosing activity subcomponent.
             */
            private CreatePasswordSuccessFragment injectCreateNewPasswordSuccessViewFragment(
                    CreatePasswordSuccessFragment instance) {
                CreatePasswordSuccessFragmentMembersInjector
                        .injectPresenter(instance, getCreateNewPasswordViewModel());
                return instance;
            }

            @Override
            public void inject(CreatePasswordSuccessFragment fragment) {
                injectCreateNewPasswordSuccessViewFragment(fragment);
            }
        }

  }

    private final class CreateNewPasswordActivitySubcomponentBuilder
            extends CreateNewPasswordActivitySubcomponent.Builder {

        private CreateNewPasswordModule createNewPasswordActivityModule;

        private CreateNewPasswordActivity seedInstance;

        /**
         * The module is optional. When the caller never supplied one, a default
         * CreateNewPasswordModule is created, so the module is never null past this point. The
         * seed instance, by contrast, is required.
         */
        @Override
        public CreateNewPasswordActivitySubcomponent build() {
            if (createNewPasswordActivityModule == null) {
                this.createNewPasswordActivityModule = new CreateNewPasswordModule();
            }
            Preconditions.checkBuilderRequirement(seedInstance, CreateNewPasswordActivity.class);
            return new CreateNewPasswordActivitySubcomponentImpl(
                    createNewPasswordActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(CreateNewPasswordActivity instance) {
            // This rejects null at once with NullPointerException. A later build() without a seed
            // throws IllegalStateException instead.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * This is a non-static inner class, so the map method reads the enclosing component's provider
     * fields directly. It reads them on every call and builds a new map each time. Every field it
     * names must therefore be assigned before the method runs.
     */
    private final class ForgotPasswordActivitySubcomponentImpl
            implements ForgotPasswordActivitySubcomponentAlt {
        private final ForgotPasswordModule forgotPasswordActivityModule;

        private final ForgotPasswordActivity seedInstance;

        private Provider<ForgotPasswordActivitySubcomponent.Builder>
                forgotPasswordFragmentSubcomponentBuilderProvider;

        /**
         * A new dispatching injector is built on each call. The empty second map means only
         * class-keyed fragment factories are registered.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        /**
         * The view-model factory is built first and then passed to the module, together with the
         * activity used as the seed.
         */
        private ForgotPasswordViewModel getForgotPasswordViewModel() {
            return ProvideForgotPasswordPresenterFactory
                    .provideForgotPasswordPresenter(
                            forgotPasswordActivityModule, seedInstance, getForgotPasswordViewModelFactory());
        }

        /**
         * Each call fetches fresh values from the shared root providers and builds a new
         * reset-password service. Whether the tracker, app and config manager are singletons
         * depends on those providers.
         */
        private ForgotPasswordViewModelFactory getForgotPasswordViewModelFactory() {
            return ProvideForgotPasswordInteractorFactory
                    .provideForgotPasswordInteractor(
                            forgotPasswordActivityModule,
                            provideAnalyticsTrackingManagerProvider.get(),
                            getResetPasswordRepository(),
                            provideEpocProvider.get(),
                            provideConfigManagerProvider.get());
        }

        // Maps each injectable activity and fragment class to the provider of its subcomponent builder.
        private Map<Class<?>, Provider<Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
            // The 70 passed here is only a sizing hint for the backing map, not a limit. It
            // matches the 70 put calls below, so adding or removing a screen should change it to
            // keep the count exact. Each key class may appear only once, because a Map keeps a
            // single value per key and a repeated class would replace the provider put before it.
            // Keys are Class objects, so a subclass of a listed activity or fragment is a
            // different key and has no entry here. Entry order has no effect on lookup by class.
            return MapBuilder.<Class<?>, Provider<Factory<?>>>newMapBuilder(70)
                    .put(ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider)
                    .put(FormularyListFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider)
                    .put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider)
                    .put(NewsMessagesDetailActivity.class, (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider)
                    .put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider)
                    .put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider)
                    .put(UpgradeReceiptErrorActivity.class, (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider)
                    .put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider)
                    .put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider)
                    .put(PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider)
                    .put(FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider)
                    .put(NewAccountCreationActivity.class, (Provider) newAccountCreationActivitySubcomponentBuilderProvider)
                    .put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider)
                    .put(MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider)
                    .put(MonographLoadErrorActivity.class, (Provider) monographLoadErrorActivitySubcomponentBuilderProvider)
                    .put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider)
                    .put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider)
                    .put(FeedbackCategoriesFragment.class, (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider)
                    .put(FeedbackDetailsFragment.class, (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider)
                    .put(FeedbackStarRatingFragment.class, (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider)
                    .put(FeedbackSuccessFragment.class, (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider)
                    .put(MedStudentOfferActivity.class, (Provider) medStudentOfferActivitySubcomponentBuilderProvider)
                    .put(MedStudentOfferFragment.class, (Provider) medStudentOfferFragmentSubcomponentBuilderProvider)
                    .put(
                            SpecialtyDocAlertsListViewActivity.class,
                            (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
                    .put(
                            SpecialtyDocAlertFragment.class,
                            (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
                    .put(
                            SpecialtyContentsViewActivity.class,
                            (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider)
                    .put(
                            SpecialtyContentFragment.class,
                            (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider)
                    .put(
                            SpecialtyContentFragment2.class,
                            (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
                    .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
                    .put(V2_WelcomeActivity.class, (Provider) v2_WelcomeActivitySubcomponentBuilderProvider)
                    .put(MedStudentMEHelpActivity.class, (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider)
                    .put(
                            JTBDInteractionCheckActivity.class,
                            (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider)
                    .put(JTBDICAddDrugActivity.class, (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider)
                    .put(JTBDViewICActivity.class, (Provider) jTBDViewICActivitySubcomponentBuilderProvider)
                    .put(
                            JTBDICAlternativesActivity.class,
                            (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider)
                    .put(EpocHomeActivity.class, (Provider) epocHomeActivitySubcomponentBuilderProvider)
                    .put(WelcomeCardActivity.class, (Provider) welcomeCardActivitySubcomponentBuilderProvider)
                    .put(NewsBriefActivity.class, (Provider) newsBriefActivitySubcomponentBuilderProvider)
                    .put(
                            NewsOriginalArticleActivity.class,
                            (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider)
                    .put(
                            ForgotPasswordActivity.class,
                            (Provider) forgotPasswordActivitySubcomponentBuilderProvider)
                    .put(
                            CreateNewPasswordActivity.class,
                            (Provider) createNewPasswordActivitySubcomponentBuilderProvider)
                    .put(
                            ClinicalGuidelinesActivityV2.class,
                            (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
                    .put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider)
                    .put(ChangeEmailActivity.class, (Provider) changeEmailActivitySubcomponentBuilderProvider)
                    .put(DebugSettingActivity.class, (Provider) debugSettingActivitySubcomponentBuilderProvider)
                    .put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider)
                    .put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider)
                    .put(AboutDetailsActivity.class, (Provider) aboutDetailsActivitySubcomponentBuilderProvider)
                    .put(
                            AboutDetailsFragment.class,
                            (Provider) aboutDetailsFragmentSubcomponentBuilderProvider)
                    .put(FAQsActivity.class, (Provider) fAQsActivitySubcomponentBuilderProvider)
                    .put(FAQsFragment.class, (Provider) fAQsFragmentSubcomponentBuilderProvider)
                    .put(FAQsDetailsActivity.class, (Provider) fAQsDetailsActivitySubcomponentBuilderProvider)
                    .put(FAQsDetailsFragment.class, (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider)
                    .put(BetaTesterActivity.class, (Provider) betaTesterActivitySubcomponentBuilderProvider)
                    .put(BetaTesterFragment.class, (Provider) betaTesterFragmentSubcomponentBuilderProvider)
                    .put(ChangePasswordActivity.class, (Provider) changePasswordActivitySubcomponentBuilderProvider)
                    .put(ChangePasswordFragment.class, (Provider) changePasswordFragmentSubcomponentBuilderProvider)
                    .put(ChangeAccountActivity.class, (Provider) changeAccountActivitySubcomponentBuilderProvider)
                    .put(SupportHomeActivity.class, (Provider) supportHomeActivitySubcomponentBuilderProvider)
                    .put(SupportHomeFragment.class, (Provider) supportHomeFragmentSubcomponentBuilderProvider)
                    .put(
                            SupportAbbreviationsActivity.class,
                            (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider)
                    .put(
                            SupportAbbreviationsFragment.class,
                            (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider)
                    .put(CmeActivity.class, (Provider) cmeActivitySubcomponentBuilderProvider)
                    .put(CmeFragment.class, (Provider) cmeFragmentSubcomponentBuilderProvider)
                    .put(
                            BugsAndDrugsDetailActivity.class,
                            (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
                    .put(
                            BugsAndDrugsLandingActivity.class,
                            (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
                    .put(
                            BugsAndDrugsInfoFragment.class,
                            (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
                    .put(
                            BugsAndDrugsInfoActivity.class,
                            (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
                    .put(ICD10LandingActivity.class, (Provider) iCD10LandingActivitySubcomponentBuilderProvider)
                    .put(
                            ForgotPasswordFragment.class,
                            (Provider) forgotPasswordFragmentSubcomponentBuilderProvider)
                    .build();
        }

		private ForgotPasswordActivitySubcomponentImpl(com.melsanex.resetpassword.createpassword.ForgotPasswordModule forgotPasswordActivityModule,
				ForgotPasswordActivity seedInstance) {
			this.seedInstance = seedInstance;
			this.forgotPasswordActivityModule = forgotPasswordActivityModule;
			// Fields are assigned first so initialize sees a fully set-up subcomponent.
			initialize(forgotPasswordActivityModule, seedInstance);

		}

		/**
		 * No field holds the result, so every call goes back to the factory with the component's
		 * current rest service.
		 */
		private ResetPasswordService getResetPasswordRepository() {
			return com.melsanex.resetpassword.createpassword.ProvideForgotPasswordSessionFactory.provideSession(
					forgotPasswordActivityModule, DaggerApplicationComponent.this.getResetPasswordRestService());
		}

		private void initialize(com.melsanex.resetpassword.createpassword.ForgotPasswordModule forgotPasswordActivityModule, ForgotPasswordActivity seedInstance) {
			// Each get() returns a new builder, so every fragment is seeded into its own builder
			// and no seed state is shared.
			this.forgotPasswordFragmentSubcomponentBuilderProvider = new Provider<ForgotPasswordActivitySubcomponent.Builder>() {
				@Override
				public ForgotPasswordActivitySubcomponent.Builder get() {
					return new ForgotPasswordFragmentSubcomponentBuilder();
				}
			};
		}

		@Override
		public void inject(ForgotPasswordActivity arg0) {
			// The return value is dropped; injection only mutates the passed activity.
			injectForgotPasswordActivity(arg0);
		}

		private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
			ForgotPasswordActivityMembersInjector.injectPresenter(instance, getForgotPasswordViewModel());
			ForgotPasswordActivityMembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
			return instance;
		}

		private final class ForgotPasswordFragmentSubcomponentBuilder
				extends ForgotPasswordActivitySubcomponent.Builder {
			private com.melsanex.resetpassword.view.ForgotPasswordFragment seedInstance;

			@Override
			public void seedInstance(com.melsanex.resetpassword.view.ForgotPasswordFragment instance) {
				this.seedInstance = Preconditions.checkNotNull(instance);
			}

			@Override
			public ForgotPasswordActivitySubcomponent build() {
				Preconditions.checkBuilderRequirement(seedInstance,
						com.melsanex.resetpassword.view.ForgotPasswordFragment.class);
				return new ForgotPasswordFragmentSubcomponentImpl(seedInstance);
			}
		}

		private final class ForgotPasswordFragmentSubcomponentImpl
				implements ForgotPasswordActivitySubcomponent {
			private ForgotPasswordFragmentSubcomponentImpl(com.melsanex.resetpassword.view.ForgotPasswordFragment seedInstance) {

			}

			@Override
			public void inject(com.melsanex.resetpassword.view.ForgotPasswordFragment arg0) {

			}
		}
    }

	private final class ForgotPasswordActivitySubcomponentBuilder extends ForgotPasswordActivitySubcomponentAlt.Builder {
		private com.melsanex.resetpassword.createpassword.ForgotPasswordModule forgotPasswordActivityModule;
		private ForgotPasswordActivity seedInstance;

		@Override
		public void seedInstance(ForgotPasswordActivity instance) {
			// Null is rejected here, at seed time, rather than later in build().
			this.seedInstance = Preconditions.checkNotNull(instance);
		}

		@Override
		public ForgotPasswordActivitySubcomponentAlt build() {
			// A missing module is replaced by a default instance, so the subcomponent always
			// receives a non-null module.
			if (forgotPasswordActivityModule == null) {
				forgotPasswordActivityModule = new com.melsanex.resetpassword.createpassword.ForgotPasswordModule();
			}

			// Runs after the module default, so the only requirement left is the seed; build()
			// throws if seedInstance was never called.
			Preconditions.checkBuilderRequirement(seedInstance, ForgotPasswordActivity.class);
			return new ForgotPasswordActivitySubcomponentImpl(forgotPasswordActivityModule, seedInstance);
		}
	}

    /**
     * Inner, non-static subcomponent for NewsOriginalArticleActivity. It must stay non-static,
     * because it reads the root providers through DaggerApplicationComponent.this. A static nested
     * class has no enclosing instance to read them from.
     */
	private final class NewsOriginalArticleActivitySubcomponentImpl
			implements NewsOriginalArticleActivitySubcomponent {
		private Provider<CovidFragmentSubcomponent.Builder>
				newsOriginalArticleFragmentSubcomponentBuilderProvider;
		private final NewsOriginalArticleActivity seedInstance;
		private final com.melsanex.pages.covid.di.NewsOriginalArticleModule newsOriginalArticleActivityModule;

		/**
		 * A new injector is built on every call; the empty second map means no string-keyed
		 * injector factories are registered.
		 */
		private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
			return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
		}

        // Maps each injectable activity and fragment class to the provider of its subcomponent builder.
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
            return (Map) MapBuilder.newMapBuilder(70)
                .put(ViewFormularyActivity.class, DaggerApplicationComponent.this.viewFormularyActivitySubcomponentBuilderProvider)
                .put(FormularyListFragment.class, DaggerApplicationComponent.this.viewFormularyFragmentSubcomponentBuilderProvider)
                .put(AddFormularyActivity.class, DaggerApplicationComponent.this.addFormularyActivitySubcomponentBuilderProvider)
                .put(NewsMessagesDetailActivity.class, DaggerApplicationComponent.this.newsMessagesDetailActivitySubcomponentBuilderProvider)
                .put(UpsellActivity.class, DaggerApplicationComponent.this.upsellActivitySubcomponentBuilderProvider)
                .put(UpgradeReceiptActivity.class, DaggerApplicationComponent.this.upgradeReceiptActivitySubcomponentBuilderProvider)
                .put(UpgradeReceiptErrorActivity.class, DaggerApplicationComponent.this.upgradeReceiptErrorActivitySubcomponentBuilderProvider)
                .put(UpgradeChoiceActivity.class, DaggerApplicationComponent.this.upgradeChoiceActivitySubcomponentBuilderProvider)
                .put(LauncherActivity.class, DaggerApplicationComponent.this.launcherActivitySubcomponentBuilderProvider)
                .put(PreferencesActivity.class, DaggerApplicationComponent.this.preferencesActivitySubcomponentBuilderProvider)
                .put(FirstTimeSyncActivity.class, DaggerApplicationComponent.this.firstTimeSyncActivitySubcomponentBuilderProvider)
                .put(NewAccountCreationActivity.class, DaggerApplicationComponent.this.newAccountCreationActivitySubcomponentBuilderProvider)
                .put(DxMonographActivity.class, DaggerApplicationComponent.this.dxMonographActivitySubcomponentBuilderProvider)
                .put(MonographNotesActivity.class, DaggerApplicationComponent.this.monographNotesActivitySubcomponentBuilderProvider)
                .put(MonographLoadErrorActivity.class, DaggerApplicationComponent.this.monographLoadErrorActivitySubcomponentBuilderProvider)
                .put(DxListActivity.class, DaggerApplicationComponent.this.dxListActivitySubcomponentBuilderProvider)
                .put(FeedbackRebrandActivity.class, DaggerApplicationComponent.this.feedbackRebrandActivitySubcomponentBuilderProvider)
                .put(FeedbackCategoriesFragment.class, DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider)
                .put(FeedbackDetailsFragment.class, DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider)
                .put(FeedbackStarRatingFragment.class, DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider)
                .put(FeedbackSuccessFragment.class, DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider)
                .put(MedStudentOfferActivity.class, DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider)
                .put(MedStudentOfferFragment.class, DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider)
                .put(SpecialtyDocAlertsListViewActivity.class, DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
                .put(SpecialtyDocAlertFragment.class, DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
                .put(SpecialtyContentsViewActivity.class, DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider)
                .put(SpecialtyContentFragment.class, DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider)
                .put(SpecialtyContentFragment2.class, DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
                .put(LoginActivity.class, DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider)
                .put(V2_WelcomeActivity.class, DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider)
                .put(MedStudentMEHelpActivity.class, DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider)
                .put(JTBDInteractionCheckActivity.class, DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider)
                .put(JTBDICAddDrugActivity.class, DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider)
                .put(JTBDViewICActivity.class, DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider)
                .put(JTBDICAlternativesActivity.class, DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider)
                .put(EpocHomeActivity.class, DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider)
                .put(WelcomeCardActivity.class, DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider)
                .put(NewsBriefActivity.class, DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider)
                .put(NewsOriginalArticleActivity.class, DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider)
                .put(ForgotPasswordActivity.class, DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider)
                .put(CreateNewPasswordActivity.class, DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider)
                .put(ClinicalGuidelinesActivityV2.class, DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
                .put(AccountActivity.class, DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider)
                .put(ChangeEmailActivity.class, DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider)
                .put(DebugSettingActivity.class, DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider)
                .put(AboutActivity.class, DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider)
                .put(AboutFragment.class, DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider)
                .put(AboutDetailsActivity.class, DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider)
                .put(AboutDetailsFragment.class, DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider)
                .put(FAQsActivity.class, DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider)
                .put(FAQsFragment.class, DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider)
                .put(FAQsDetailsActivity.class, DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider)
                .put(FAQsDetailsFragment.class, DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider)
                .put(BetaTesterActivity.class, DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider)
                .put(BetaTesterFragment.class, DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider)
                .put(ChangePasswordActivity.class, DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider)
                .put(ChangePasswordFragment.class, DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider)
                .put(ChangeAccountActivity.class, DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider)
                .put(SupportHomeActivity.class, DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider)
                .put(SupportHomeFragment.class, DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider)
                .put(SupportAbbreviationsActivity.class, DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider)
                .put(SupportAbbreviationsFragment.class, DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider)
                .put(CmeActivity.class, DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider)
                .put(CmeFragment.class, DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider)
                .put(BugsAndDrugsDetailActivity.class, DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
                .put(BugsAndDrugsLandingActivity.class, DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
                .put(BugsAndDrugsInfoFragment.class, DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
                .put(BugsAndDrugsInfoActivity.class, DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
                .put(ICD10LandingActivity.class, DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider)
                .put(NewsOriginalArticleFragment.class, newsOriginalArticleFragmentSubcomponentBuilderProvider)
                .build();
        }

    private NewsOriginalArticleActivitySubcomponentImpl(
        NewsOriginalArticleModule newsOriginalArticleActivityModule,
        NewsOriginalArticleActivity seedInstance) {
      this.newsOriginalArticleActivityModule = newsOriginalArticleActivityModule;
      this.seedInstance = seedInstance;
      // Runs after both fields are assigned, matching the values passed in.
      initialize(newsOriginalArticleActivityModule, seedInstance);
    }

    /**
     * Nothing is cached: every call asks the module for a new NewsAnalytics and reads the tracker
     * provider again.
     */
    private NewsAnalytics getNewsEventUtil() {
      return ApiServiceProviderFactory.provideApiServiceFromModule(newsOriginalArticleActivityModule,
          DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get());
    }

    private NewsViewModelFactory getNewsModelFactory() {
      // Config, analytics and Epoc are built in that order on each call; a new NewsViewModelFactory is
      // returned every time.
      return NewsServiceProviderFactory.provideNewsServiceFromModule(newsOriginalArticleActivityModule, ConfigProviderFactory.provideConfigFromModule(newsOriginalArticleActivityModule), getNewsEventUtil(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private NewsViewModel getNewsViewModel() {
      // The activity itself is passed to the presenter, so the view model is tied to this
      // seedInstance.
      return NewsOriginalArticlePresenterFactory.provideNewsOriginalArticlePresenter(newsOriginalArticleActivityModule, seedInstance, getNewsModelFactory());
    }

    private void initialize(NewsOriginalArticleModule newsOriginalArticleActivityModule,
        NewsOriginalArticleActivity seedInstance) {
      // Each get returns a new builder, so every fragment injection gets its own seed.
      this.newsOriginalArticleFragmentSubcomponentBuilderProvider = new Provider<CovidFragmentSubcomponent.Builder>() {
        @Override
        public CovidFragmentSubcomponent.Builder get() {
          return new NewsOriginalArticleFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(NewsOriginalArticleActivity activity) {
      injectNewsOriginalArticleActivity(activity);
    }

    private NewsOriginalArticleActivity injectNewsOriginalArticleActivity(
        NewsOriginalArticleActivity instance) {
      // The view model is injected before the fragment injector.
      NewsOriginalArticleInjector.injectFactory(instance, getNewsViewModel());
      NewsOriginalArticleInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class NewsOriginalArticleFragmentSubcomponentBuilder extends CovidFragmentSubcomponent.Builder {
      private NewsOriginalArticleFragment seedInstance;

      @Override
      public CovidFragmentSubcomponent build() {
        // Throws IllegalStateException if the fragment seed was never set.
        Preconditions.checkBuilderRequirement(seedInstance, NewsOriginalArticleFragment.class);
        return new NewsOriginalArticleFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(NewsOriginalArticleFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class NewsOriginalArticleFragmentSubcomponentImpl implements CovidFragmentSubcomponent {
      private NewsOriginalArticleFragmentSubcomponentImpl(NewsOriginalArticleFragment seedInstance) {
      }

      @Override
      public void inject(NewsOriginalArticleFragment fragment) {
      }
    }
	}

  /**
   * This is a non-static inner class. It reaches the application-level provider fields through
   * DaggerApplicationComponent.this, so an instance cannot exist without an enclosing component
   * and keeps a reference to it.
   */
  private final class NewsBriefActivitySubcomponentImpl implements NewsBriefActivitySubcomponent {
    private final NewsBriefModule newsBriefActivityModule;

    private final NewsBriefActivity seedInstance;

    private Provider<NewsFragmentSubcomponent.Builder> newsBriefFragmentSubcomponentBuilderProvider;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }
    // Activity and fragment classes mapped to the builders of their injector subcomponents.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
      // The size hint 70 equals the number of put calls below, so keep the two in step when an
      // entry is added or removed. The map is built anew on every call and reads each provider
      // field at that moment, so every field must already be assigned when this runs. Keys are
      // exact Class objects, so a lookup with a subclass of a listed activity or fragment does not
      // match its parent's entry.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70)
          .put(ViewFormularyActivity.class, (Provider) DaggerApplicationComponent.this.viewFormularyActivitySubcomponentBuilderProvider)
          .put(FormularyListFragment.class, (Provider) DaggerApplicationComponent.this.viewFormularyFragmentSubcomponentBuilderProvider)
          .put(AddFormularyActivity.class, (Provider) DaggerApplicationComponent.this.addFormularyActivitySubcomponentBuilderProvider)
          .put(NewsMessagesDetailActivity.class, (Provider) DaggerApplicationComponent.this.newsMessagesDetailActivitySubcomponentBuilderProvider)
          .put(UpsellActivity.class, (Provider) DaggerApplicationComponent.this.upsellActivitySubcomponentBuilderProvider)
          .put(UpgradeReceiptActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptActivitySubcomponentBuilderProvider)
          .put(UpgradeReceiptErrorActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptErrorActivitySubcomponentBuilderProvider)
          .put(UpgradeChoiceActivity.class, (Provider) DaggerApplicationComponent.this.upgradeChoiceActivitySubcomponentBuilderProvider)
          .put(LauncherActivity.class, (Provider) DaggerApplicationComponent.this.launcherActivitySubcomponentBuilderProvider)
          .put(PreferencesActivity.class, (Provider) DaggerApplicationComponent.this.preferencesActivitySubcomponentBuilderProvider)
          .put(FirstTimeSyncActivity.class, (Provider) DaggerApplicationComponent.this.firstTimeSyncActivitySubcomponentBuilderProvider)
          .put(NewAccountCreationActivity.class, (Provider) DaggerApplicationComponent.this.newAccountCreationActivitySubcomponentBuilderProvider)
          .put(DxMonographActivity.class, (Provider) DaggerApplicationComponent.this.dxMonographActivitySubcomponentBuilderProvider)
          .put(MonographNotesActivity.class, (Provider) DaggerApplicationComponent.this.monographNotesActivitySubcomponentBuilderProvider)
          .put(MonographLoadErrorActivity.class, (Provider) DaggerApplicationComponent.this.monographLoadErrorActivitySubcomponentBuilderProvider)
          .put(DxListActivity.class, (Provider) DaggerApplicationComponent.this.dxListActivitySubcomponentBuilderProvider)
          .put(FeedbackRebrandActivity.class, (Provider) DaggerApplicationComponent.this.feedbackRebrandActivitySubcomponentBuilderProvider)
          .put(FeedbackCategoriesFragment.class, (Provider) DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider)
          .put(FeedbackDetailsFragment.class, (Provider) DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider)
          .put(FeedbackStarRatingFragment.class, (Provider) DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider)
          .put(FeedbackSuccessFragment.class, (Provider) DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider)
          .put(MedStudentOfferActivity.class, (Provider) DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider)
          .put(MedStudentOfferFragment.class, (Provider) DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider)
          .put(SpecialtyDocAlertsListViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
          .put(SpecialtyDocAlertFragment.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
          .put(SpecialtyContentsViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider)
          .put(SpecialtyContentFragment.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider)
          .put(SpecialtyContentFragment2.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
          .put(LoginActivity.class, (Provider) DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider)
          .put(V2_WelcomeActivity.class, (Provider) DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider)
          .put(MedStudentMEHelpActivity.class, (Provider) DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider)
          .put(JTBDInteractionCheckActivity.class, (Provider) DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider)
          .put(JTBDICAddDrugActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider)
          .put(JTBDViewICActivity.class, (Provider) DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider)
          .put(JTBDICAlternativesActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider)
          .put(EpocHomeActivity.class, (Provider) DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider)
          .put(WelcomeCardActivity.class, (Provider) DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider)
          .put(NewsBriefActivity.class, (Provider) DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider)
          .put(NewsOriginalArticleActivity.class, (Provider) DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider)
          .put(ForgotPasswordActivity.class, (Provider) DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider)
          .put(CreateNewPasswordActivity.class, (Provider) DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider)
          .put(ClinicalGuidelinesActivityV2.class, (Provider) DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
          .put(AccountActivity.class, (Provider) DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider)
          .put(ChangeEmailActivity.class, (Provider) DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider)
          .put(DebugSettingActivity.class, (Provider) DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider)
          .put(AboutActivity.class, (Provider) DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider)
          .put(AboutFragment.class, (Provider) DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider)
          .put(AboutDetailsActivity.class, (Provider) DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider)
          .put(AboutDetailsFragment.class, (Provider) DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider)
          .put(FAQsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider)
          .put(FAQsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider)
          .put(FAQsDetailsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider)
          .put(FAQsDetailsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider)
          .put(BetaTesterActivity.class, (Provider) DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider)
          .put(BetaTesterFragment.class, (Provider) DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider)
          .put(ChangePasswordActivity.class, (Provider) DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider)
          .put(ChangePasswordFragment.class, (Provider) DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider)
          .put(ChangeAccountActivity.class, (Provider) DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider)
          .put(SupportHomeActivity.class, (Provider) DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider)
          .put(SupportHomeFragment.class, (Provider) DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider)
          .put(SupportAbbreviationsActivity.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider)
          .put(SupportAbbreviationsFragment.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider)
          .put(CmeActivity.class, (Provider) DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider)
          .put(CmeFragment.class, (Provider) DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider)
          .put(BugsAndDrugsDetailActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
          .put(BugsAndDrugsLandingActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
          .put(BugsAndDrugsInfoFragment.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
          .put(BugsAndDrugsInfoActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
          .put(ICD10LandingActivity.class, (Provider) DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider)
          .put(NewsBriefFragment.class, (Provider) newsBriefFragmentSubcomponentBuilderProvider)
          .build();
    }

    private NewsBriefActivitySubcomponentImpl(NewsBriefModule newsBriefActivityModule, NewsBriefActivity seedInstance) {
      this.newsBriefActivityModule = newsBriefActivityModule;
      this.seedInstance = seedInstance;
      // Runs after both fields are assigned; the fragment builder provider is null until this
      // returns.
      initialize(newsBriefActivityModule, seedInstance);
    }

    private void initialize(final NewsBriefModule newsBriefActivityModule, final NewsBriefActivity seedInstance) {
      // Each get() returns a fresh builder, so two fragments never share a seeded instance.
      this.newsBriefFragmentSubcomponentBuilderProvider = new Provider<NewsFragmentSubcomponent.Builder>() {
        @Override
        public NewsFragmentSubcomponent.Builder get() {
          return new NewsBriefFragmentSubcomponentBuilder();
        }
      };
    }

    /**
     * Nothing here is cached. Every call reads the tracker provider again and builds a new
     * NewsAnalytics.
     */
    private NewsAnalytics getNewsEventUtil() {
      return ApiServiceFactory.provideApiService(newsBriefActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get());
    }

    private NewsViewModelFactory getNewsModelFactory() {
      // Config and NewsAnalytics are built first because the news service factory takes both,
      // along with the application's Epoc instance.
      return NewsServiceFactory.provideNewsService(newsBriefActivityModule, ConfigFactory.provideConfig(newsBriefActivityModule), getNewsEventUtil(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private NewsViewModel getNewsViewModel() {
      // The view model is tied to the seeded activity, not to the instance passed to inject().
      return NewsBriefPresenterFactory.provideNewsBriefPresenter(newsBriefActivityModule, seedInstance, getNewsModelFactory());
    }

    private NewsBriefActivity injectNewsBriefActivity(NewsBriefActivity instance) {
      // Each inject call builds a whole new view model chain: analytics, factory, then view model.
      NewsBriefInjector.injectFactory(instance, getNewsViewModel());
      // Fragment injector comes from the application component.
      NewsBriefInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(NewsBriefActivity activity) {
      injectNewsBriefActivity(activity);
    }

    private final class NewsBriefFragmentSubcomponentBuilder extends NewsFragmentSubcomponent.Builder {
      private NewsBriefFragment seedInstance;

      @Override
      public void seedInstance(NewsBriefFragment instance) {
        // Rejects null the same way the activity builder does; build() then requires that this was
        // called.
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public NewsFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, NewsBriefFragment.class);
        return new NewsBriefFragmentSubcomponentImpl(seedInstance);
      }
    }

    private final class NewsBriefFragmentSubcomponentImpl implements NewsFragmentSubcomponent {
      private NewsBriefFragmentSubcomponentImpl(NewsBriefFragment seedInstance) {  }

      @Override
      public void inject(NewsBriefFragment fragment) {
      }
    }

  }

  /**
   * Builder for one article activity's graph. seedInstance must be called before build; the module
   * is optional.
   */
  private final class NewsOriginalArticleActivitySubcomponentBuilder extends NewsOriginalArticleActivitySubcomponent.Builder {
    private NewsOriginalArticleModule newsOriginalArticleActivityModule;

    private NewsOriginalArticleActivity seedInstance;

    @Override
    public NewsOriginalArticleActivitySubcomponent build() {
      // With no module supplied, a default NewsOriginalArticleModule is created, so build never
      // passes a null module on.
      if (newsOriginalArticleActivityModule == null) {
        this.newsOriginalArticleActivityModule = new NewsOriginalArticleModule();
      }
      // Throws IllegalStateException if seedInstance was never set.
      Preconditions.checkBuilderRequirement(seedInstance, NewsOriginalArticleActivity.class);
      return new NewsOriginalArticleActivitySubcomponentImpl(newsOriginalArticleActivityModule, seedInstance);
    }

    @Override
    public void seedInstance(NewsOriginalArticleActivity instance) {
      // A null activity fails here with NullPointerException, not later at build.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class NewsBriefActivitySubcomponentBuilder extends NewsBriefActivitySubcomponent.Builder {
    private NewsBriefModule newsBriefActivityModule;

    private NewsBriefActivity seedInstance;

    @Override
    public void seedInstance(NewsBriefActivity instance) {
      // checkNotNull throws NullPointerException on a null activity, so a seeded builder never
      // holds null.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public NewsBriefActivitySubcomponent build() {
      // A module set on the builder earlier is kept; a default module is created only when none
      // was supplied.
      if (newsBriefActivityModule == null) {
        this.newsBriefActivityModule = new NewsBriefModule();
      }
      // Throws IllegalStateException when seedInstance was never called, so no subcomponent exists
      // without its activity.
      Preconditions.checkBuilderRequirement(seedInstance, NewsBriefActivity.class);
      return new NewsBriefActivitySubcomponentImpl(newsBriefActivityModule, seedInstance);
    }
  }

  private final class WelcomeCardActivitySubcomponentBuilder extends WelcomeCardSubcomponent.Builder {
    private com.melsanex.home.firstrun.di.WelcomeViewModelProvider welcomeCardActivityModule;

    private WelcomeCardActivity seedInstance;

    @Override
    public void seedInstance(WelcomeCardActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public WelcomeCardSubcomponent build() {
      if (welcomeCardActivityModule == null) {
        this.welcomeCardActivityModule = new com.melsanex.home.firstrun.di.WelcomeViewModelProvider();
      }
      // Fails with IllegalStateException if no activity was seeded, after any default module has
      // been created.
      Preconditions.checkBuilderRequirement(seedInstance, WelcomeCardActivity.class);
      return new WelcomeCardActivitySubcomponentImpl(welcomeCardActivityModule, seedInstance);
    }
  }

  private final class WelcomeCardActivitySubcomponentImpl implements WelcomeCardSubcomponent {
    private final com.melsanex.home.firstrun.di.WelcomeViewModelProvider welcomeCardActivityModule;

    private final WelcomeCardActivity seedInstance;

    private WelcomeCardActivitySubcomponentImpl(com.melsanex.home.firstrun.di.WelcomeViewModelProvider welcomeCardActivityModule, WelcomeCardActivity seedInstance) {
      this.welcomeCardActivityModule = welcomeCardActivityModule;
      this.seedInstance = seedInstance;
    }

    private WelcomeViewModelFactory getWelcomeCardViewModelFactory() {
      // Reads the tracker and Epoc providers on every call, so repeated injection builds a new
      // factory each time.
      return ProvideWelcomeStoreFactory.provideWelcomeStore(welcomeCardActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private WelcomeCardViewModel getWelcomeCardViewModel() {
      // Needs the seeded activity and a freshly built factory; nothing is shared between calls.
      return ProvideWelcomeCardFactory.provideWelcomeCard(welcomeCardActivityModule, seedInstance, getWelcomeCardViewModelFactory());
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Class-keyed fragment bindings come from the application component. The string-keyed map is
      // empty, so only class keys can resolve. A new injector is created on each call.
      return DispatchingAndroidInjector_Factory.newInstance(DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private WelcomeCardActivity injectWelcomeCardActivity(WelcomeCardActivity instance) {
      // The presenter is injected first, then the fragment injector; each gets its own new object.
      WelcomeCardActivityInjector.injectPresenter(instance, getWelcomeCardViewModel());
      WelcomeCardActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(WelcomeCardActivity activity) {
      injectWelcomeCardActivity(activity);
    }
  }

    /**
     * Declared as a non-static inner class, so every instance holds a reference to the enclosing
     * component. That is how the map below can read the outer builder-provider fields directly
     * instead of keeping copies.
     */
  private final class EpocHomeActivitySubcomponentImpl implements EpocHomeActivitySubcomponent {
    private final HomeModule epocHomeActivityModule;

    private final EpocHomeActivity seedInstance;
    
    private Provider<SettingsFragmentSubcomponent.Builder> epocHomeFragmentSubcomponentBuilderProvider;
    
    private Provider<HomeFragmentSubcomponent.Builder> epocFavouritesFragmentSubcomponentBuilderProvider;
    
    private Provider<SectionFragmentSubcomponent.Builder> epocReferenceFragmentSubcomponentBuilderProvider;

    private HomeViewModelFactory getHomeViewModelFactory() {
      // Twelve arguments are passed by position and must stay in the order provideHomeViewModel
      // declares. The session, nav and CmeRepository are built anew for every factory.
      return ProvideHomeViewModelFactory.provideHomeViewModel(epocHomeActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), ProvideHomeSessionFactory.provideHomeSession(epocHomeActivityModule), DaggerApplicationComponent.this.provideRemoteConfigManagerProvider.get(), ProvideHomeNavFactory.provideHomeNav(epocHomeActivityModule), DaggerApplicationComponent.this.provideConfigManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), DaggerApplicationComponent.this.provideNewsDisplayManagerProvider.get(), DaggerApplicationComponent.this.provideSimpleWebServiceProvider.get(), DaggerApplicationComponent.this.provideLeanPlumInboxProvider.get(), DaggerApplicationComponent.this.provideCmeHelperProvider.get(), getCmeRepository());
    }

    private HomeViewModel getHomeViewModel() {
      // The home view model is bound to the seeded activity and to a factory made for this call
      // only.
      return ProvideHomePresenterFactory.provideHomePresenter(epocHomeActivityModule, seedInstance, getHomeViewModelFactory());
    }

    private CmeRepository getCmeRepository() {
      // Every call wraps a new CmeRestService, so repositories are never shared between view model
      // factories.
      return new CmeRepository(getCmeRestService());
    }

    private CmeRestService getCmeRestService() {
      // Wraps whatever CmeApi the application provider returns at call time.
      return new CmeRestService(DaggerApplicationComponent.this.provideCmeServiceProvider.get());
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Same construction as the welcome card injector: application class-keyed bindings and an
      // empty string-keyed map.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }


        /**
         * Builds the class-to-injector-factory map seen by code running inside this subcomponent.
         * It lists every screen the application component knows about, not just the home screen,
         * so a fragment or activity started from the home activity can still find its injector. If
         * a class has no key here, injecting it through this map finds no factory for that class.
         * Some keys and builders are named differently and are paired only by these lines. For
         * example, FeedbackDetailsFragment maps to a FeedbackSubmitFragmentSubcomponent builder,
         * HomeScreenFragment to the epocHomeFragment provider, and ClinicalGuidelinesActivityV2 to
         * ClinicalGuidelinesActivitySubcomponent. Renaming one side means updating the pair here.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
            // Presized for 72 entries, which is exactly how many put calls follow, so the backing
            // map never has to grow while it is filled. Keep this number equal to the entry count
            // whenever a screen is added or removed. Each key is a concrete Activity or Fragment
            // class, and the value is the provider of the builder that injects that class. Every
            // value is cast to the raw Provider type because Java generics are invariant: a
            // Provider of some X.Builder is not a Provider of AndroidInjector.Factory, even if
            // X.Builder implements it. The cast is unchecked, so the compiler does not verify that
            // a builder really is an AndroidInjector.Factory. A mismatch would only show up as a
            // ClassCastException when that screen is injected. Because this is a map, a second put
            // with the same class would replace the first rather than add a 73rd entry. The map is
            // rebuilt on every call and is never cached here.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(72)
                .put(
                    ViewFormularyActivity.class,
                    (Provider) viewFormularyActivitySubcomponentBuilderProvider)
                .put(
                    FormularyListFragment.class,
                    (Provider) viewFormularyFragmentSubcomponentBuilderProvider)
                .put(
                    AddFormularyActivity.class,
                    (Provider) addFormularyActivitySubcomponentBuilderProvider)
                .put(
                    NewsMessagesDetailActivity.class,
                    (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider)
                .put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider)
                .put(
                    UpgradeReceiptActivity.class,
                    (Provider) upgradeReceiptActivitySubcomponentBuilderProvider)
                .put(
                    UpgradeReceiptErrorActivity.class,
                    (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider)
                .put(
                    UpgradeChoiceActivity.class,
                    (Provider) upgradeChoiceActivitySubcomponentBuilderProvider)
                .put(
                    LauncherActivity.class,
                    (Provider) launcherActivitySubcomponentBuilderProvider)
                .put(
                    PreferencesActivity.class,
                    (Provider) preferencesActivitySubcomponentBuilderProvider)
                .put(
                    FirstTimeSyncActivity.class,
                    (Provider) firstTimeSyncActivitySubcomponentBuilderProvider)
                .put(
                    NewAccountCreationActivity.class,
                    (Provider) newAccountCreationActivitySubcomponentBuilderProvider)
                .put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider)
                .put(
                    MonographNotesActivity.class,
                    (Provider) monographNotesActivitySubcomponentBuilderProvider)
                .put(
                    MonographLoadErrorActivity.class,
                    (Provider) monographLoadErrorActivitySubcomponentBuilderProvider)
                .put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider)
                .put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider)
                .put(
                    FeedbackCategoriesFragment.class,
                    (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider)
                .put(
                    FeedbackDetailsFragment.class,
                    (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider)
                .put(
                    FeedbackStarRatingFragment.class,
                    (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider)
                .put(
                    FeedbackSuccessFragment.class,
                    (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider)
                .put(
                    MedStudentOfferActivity.class,
                    (Provider) medStudentOfferActivitySubcomponentBuilderProvider)
                .put(
                    MedStudentOfferFragment.class,
                    (Provider) medStudentOfferFragmentSubcomponentBuilderProvider)
                .put(
                    SpecialtyDocAlertsListViewActivity.class,
                    (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
                .put(
                    SpecialtyDocAlertFragment.class,
                    (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
                .put(
                    SpecialtyContentsViewActivity.class,
                    (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider)
                .put(
                    SpecialtyContentFragment.class,
                    (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider)
                .put(
                    SpecialtyContentFragment2.class,
                    (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
                .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
                .put(
                    V2_WelcomeActivity.class,
                    (Provider) v2_WelcomeActivitySubcomponentBuilderProvider)
                .put(
                    MedStudentMEHelpActivity.class,
                    (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider)
                .put(
                    JTBDInteractionCheckActivity.class,
                    (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider)
                .put(
                    JTBDICAddDrugActivity.class,
                    (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider)
                .put(
                    JTBDViewICActivity.class,
                    (Provider) jTBDViewICActivitySubcomponentBuilderProvider)
                .put(
                    JTBDICAlternativesActivity.class,
                    (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider)
                .put(
                    EpocHomeActivity.class,
                    (Provider) epocHomeActivitySubcomponentBuilderProvider)
                .put(
                    WelcomeCardActivity.class,
                    (Provider) welcomeCardActivitySubcomponentBuilderProvider)
                .put(
                    NewsBriefActivity.class,
                    (Provider) newsBriefActivitySubcomponentBuilderProvider)
                .put(
                    NewsOriginalArticleActivity.class,
                    (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider)
                .put(
                    ForgotPasswordActivity.class,
                    (Provider) forgotPasswordActivitySubcomponentBuilderProvider)
                .put(
                    CreateNewPasswordActivity.class,
                    (Provider) createNewPasswordActivitySubcomponentBuilderProvider)
                .put(
                    ClinicalGuidelinesActivityV2.class,
                    (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
                .put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider)

                .put(
                    ChangeEmailActivity.class,
                    (Provider) changeEmailActivitySubcomponentBuilderProvider)
                .put(
                    DebugSettingActivity.class,
                    (Provider) debugSettingActivitySubcomponentBuilderProvider)
                .put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider)
                .put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider)
                .put(
                    AboutDetailsActivity.class,
                    (Provider) aboutDetailsActivitySubcomponentBuilderProvider)
                .put(
                    AboutDetailsFragment.class,
                    (Provider) aboutDetailsFragmentSubcomponentBuilderProvider)
                .put(FAQsActivity.class, (Provider) fAQsActivitySubcomponentBuilderProvider)
                .put(FAQsFragment.class, (Provider) fAQsFragmentSubcomponentBuilderProvider)
                .put(
                    FAQsDetailsActivity.class,
                    (Provider) fAQsDetailsActivitySubcomponentBuilderProvider)
                .put(
                    FAQsDetailsFragment.class,
                    (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider)
                .put(
                    BetaTesterActivity.class,
                    (Provider) betaTesterActivitySubcomponentBuilderProvider)
                .put(
                    BetaTesterFragment.class,
                    (Provider) betaTesterFragmentSubcomponentBuilderProvider)
                .put(
                    ChangePasswordActivity.class,
                    (Provider) changePasswordActivitySubcomponentBuilderProvider)
                .put(
                    ChangePasswordFragment.class,
                    (Provider) changePasswordFragmentSubcomponentBuilderProvider)
                .put(
                    ChangeAccountActivity.class,
                    (Provider) changeAccountActivitySubcomponentBuilderProvider)
                .put(
                    SupportHomeActivity.class,
                    (Provider) supportHomeActivitySubcomponentBuilderProvider)
                .put(
                    SupportHomeFragment.class,
                    (Provider) supportHomeFragmentSubcomponentBuilderProvider)
                .put(
                    SupportAbbreviationsActivity.class,
                    (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider)
                .put(
                    SupportAbbreviationsFragment.class,
                    (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider)
                .put(CmeActivity.class, (Provider) cmeActivitySubcomponentBuilderProvider)
                .put(CmeFragment.class, (Provider) cmeFragmentSubcomponentBuilderProvider)
                .put(
                    BugsAndDrugsDetailActivity.class,
                    (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
                .put(
                    BugsAndDrugsLandingActivity.class,
                    (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
                .put(
                    BugsAndDrugsInfoFragment.class,
                    (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
                .put(
                    BugsAndDrugsInfoActivity.class,
                    (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
                .put(
                    ICD10LandingActivity.class,
                    (Provider) iCD10LandingActivitySubcomponentBuilderProvider)
                .put(
                    HomeScreenFragment.class,
                    (Provider) epocHomeFragmentSubcomponentBuilderProvider)
                .put(
                    ReferenceFragment.class,
                    (Provider) epocReferenceFragmentSubcomponentBuilderProvider)
                .put(
                    FavouritesFragment.class,
                    (Provider) epocFavouritesFragmentSubcomponentBuilderProvider)
                .build();


        }
        private final class EpocFavouritesFragmentSubcomponentBuilder extends HomeFragmentSubcomponent.Builder {
            private FavouritesFragment seedInstance;

            @Override
            public HomeFragmentSubcomponent build() {
                // Fails if seedInstance was never called. Since seedInstance rejects null, a built
                // subcomponent always has a non-null fragment.
                Preconditions.checkBuilderRequirement(seedInstance, FavouritesFragment.class);
                return new EpocFavouritesFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(FavouritesFragment favouritesFragment) {
                // Null is rejected when seeding rather than later at build, so the failure points
                // at the caller that passed it.
                this.seedInstance = Preconditions.checkNotNull(favouritesFragment);
            }
        }

        private final class EpocFavouritesFragmentSubcomponentImpl implements HomeFragmentSubcomponent {
            private EpocFavouritesFragmentSubcomponentImpl(FavouritesFragment favouritesFragment) {
            }

            @Override
            public void inject(FavouritesFragment favouritesFragment) {
            }
        }

        private final class EpocHomeFragmentSubcomponentBuilder extends SettingsFragmentSubcomponent.Builder {
            private HomeScreenFragment seedInstance;

            @Override
            public SettingsFragmentSubcomponent build() {
                // Same rule as the favourites builder: build only after a non-null
                // HomeScreenFragment has been seeded.
                Preconditions.checkBuilderRequirement(seedInstance, HomeScreenFragment.class);
                return new EpocHomeFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(HomeScreenFragment homeScreenFragment) {
                this.seedInstance = Preconditions.checkNotNull(homeScreenFragment);
            }
        }

        private final class EpocHomeFragmentSubcomponentImpl implements SettingsFragmentSubcomponent {
            private EpocHomeFragmentSubcomponentImpl(HomeScreenFragment homeScreenFragment) {
            }

            @Override
            public void inject(HomeScreenFragment homeScreenFragment) {
            }
        }

        private final class EpocReferenceFragmentSubcomponentBuilder extends SectionFragmentSubcomponent.Builder {
            private ReferenceFragment seedInstance;

            @Override
            public SectionFragmentSubcomponent build() {
                // Same rule: build only after a non-null ReferenceFragment has been seeded.
                Preconditions.checkBuilderRequirement(seedInstance, ReferenceFragment.class);
                return new EpocReferenceFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(ReferenceFragment referenceFragment) {
                this.seedInstance = Preconditions.checkNotNull(referenceFragment);
            }
        }

        private final class EpocReferenceFragmentSubcomponentImpl implements SectionFragmentSubcomponent {
            private EpocReferenceFragmentSubcomponentImpl(ReferenceFragment referenceFragment) {
            }

            @Override
            public void inject(ReferenceFragment referenceFragment) {
            }
        }

        private EpocHomeActivitySubcomponentImpl(HomeModule epocHomeActivityModule, EpocHomeActivity seedInstance) {
            // Both fields are assigned before initialize runs, so anything initialize sets up can
            // already read them.
            this.seedInstance = seedInstance;
            this.epocHomeActivityModule = epocHomeActivityModule;
            initialize(epocHomeActivityModule, seedInstance);
        }

        private void initialize(HomeModule homeModule, EpocHomeActivity activity) {
            // Each get() returns a new builder. One builder holds one seed, so sharing one across
            // fragments would let a later seed replace an earlier one.
            epocHomeFragmentSubcomponentBuilderProvider = new Provider<SettingsFragmentSubcomponent.Builder>() {
                @Override
                public SettingsFragmentSubcomponent.Builder get() {
                    return new EpocHomeFragmentSubcomponentBuilder();
                }
            };
            epocReferenceFragmentSubcomponentBuilderProvider = new Provider<SectionFragmentSubcomponent.Builder>() {
                @Override
                public SectionFragmentSubcomponent.Builder get() {
                    return new EpocReferenceFragmentSubcomponentBuilder();
                }
            };
            epocFavouritesFragmentSubcomponentBuilderProvider = new Provider<HomeFragmentSubcomponent.Builder>() {
                @Override
                public HomeFragmentSubcomponent.Builder get() {
                    return new EpocFavouritesFragmentSubcomponentBuilder();
                }
            };
        }

        /**
         * Returns the same activity it was given, so callers can chain on it.
         */
        private EpocHomeActivity injectEpocHomeActivity(EpocHomeActivity activity) {
            EpocHomeActivityInjector.injectHomeViewModel(activity, getHomeViewModel());
            EpocHomeActivityInjector.injectFragmentInjector(activity, getDispatchingAndroidInjectorOfFragment());
            return activity;
        }

        @Override
        public void inject(EpocHomeActivity activity) {
            injectEpocHomeActivity(activity);
        }

  }

    private final class EpocHomeActivitySubcomponentBuilder extends EpocHomeActivitySubcomponent.Builder {
        private HomeModule epocHomeActivityModule;
        private EpocHomeActivity seedInstance;

        @Override
        public EpocHomeActivitySubcomponent build() {
            // The module is optional. When the caller supplied none, a default HomeModule is
            // created here.
            if (epocHomeActivityModule == null) {
                epocHomeActivityModule = new HomeModule();
            }
            // Checked after the module default is filled in. The activity has no default, so build
            // fails without it.
            Preconditions.checkBuilderRequirement(seedInstance, EpocHomeActivity.class);
            return new EpocHomeActivitySubcomponentImpl(epocHomeActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(EpocHomeActivity activity) {
            // A null activity is rejected at seeding, not deferred to build.
            this.seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * This is a non-static inner class so that every map entry can reach the outer component's
     * builder providers through DaggerApplicationComponent.this. An instance cannot exist without
     * an enclosing component.
     */
    private final class JTBDICAlternativesActivitySubcomponentImpl implements JTBDICAlternativesActivitySubcomponent {
        private final JTBDICAlternativesActivity seedInstance;
        private final JTBDICAlternativesModule jTBDICAlternativesActivityModule;
        private Provider<JtbdFragmentSubcomponent.JtbdFragmentSubcomponentBuilder> jTBDICAlternativesFragmentSubcomponentBuilderProvider;

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        private SelectedDrugsPreferences getInteractionCheckPreferenceManager() {
            // Nothing here caches the storage. Each call goes back to the factory with the module
            // and the application context.
            return JtbdStorageFactory.provideJtbdStorage(this.jTBDICAlternativesActivityModule, DaggerApplicationComponent.this.getContext());
        }

        private AlternativesModelFactory getJTBDICAlternativeDrugModelFactory() {
            // Arguments are resolved left to right: tracker, then storage, then Epoc. A failure in
            // an earlier one stops the later ones from being fetched.
            return JtbdAlternativesModelFactory.provideAlternativesModel(this.jTBDICAlternativesActivityModule, (TrackerRegistry) DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), getInteractionCheckPreferenceManager(), (Epoc) DaggerApplicationComponent.this.provideEpocProvider.get());
        }

        private AlternativesViewModel getJTBDICAlternativeDrugModel() {
            // One call walks the whole chain: presenter, then model factory, then storage. So
            // every view model request also reaches all three factories, with the activity itself
            // passed in as the seed.
            return JtbdAlternativesPresenterFactory.provideAlternativesPresenter(this.jTBDICAlternativesActivityModule, this.seedInstance, getJTBDICAlternativeDrugModelFactory());
        }
        // Injector factories keyed by the screen class they inject.
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
            // A new map is built on every call, and each entry reads the provider field's value at
            // that moment, so the result reflects the current assignment of every field.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70)
                .put(ViewFormularyActivity.class, (Provider) DaggerApplicationComponent.this.viewFormularyActivitySubcomponentBuilderProvider)
                .put(FormularyListFragment.class, (Provider) DaggerApplicationComponent.this.viewFormularyFragmentSubcomponentBuilderProvider)
                .put(AddFormularyActivity.class, (Provider) DaggerApplicationComponent.this.addFormularyActivitySubcomponentBuilderProvider)
                .put(NewsMessagesDetailActivity.class, (Provider) DaggerApplicationComponent.this.newsMessagesDetailActivitySubcomponentBuilderProvider)
                .put(UpsellActivity.class, (Provider) DaggerApplicationComponent.this.upsellActivitySubcomponentBuilderProvider)
                .put(UpgradeReceiptActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptActivitySubcomponentBuilderProvider)
                .put(UpgradeReceiptErrorActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptErrorActivitySubcomponentBuilderProvider)
                .put(UpgradeChoiceActivity.class, (Provider) DaggerApplicationComponent.this.upgradeChoiceActivitySubcomponentBuilderProvider)
                .put(LauncherActivity.class, (Provider) DaggerApplicationComponent.this.launcherActivitySubcomponentBuilderProvider)
                .put(PreferencesActivity.class, (Provider) DaggerApplicationComponent.this.preferencesActivitySubcomponentBuilderProvider)
                .put(FirstTimeSyncActivity.class, (Provider) DaggerApplicationComponent.this.firstTimeSyncActivitySubcomponentBuilderProvider)
                .put(NewAccountCreationActivity.class, (Provider) DaggerApplicationComponent.this.newAccountCreationActivitySubcomponentBuilderProvider)
                .put(DxMonographActivity.class, (Provider) DaggerApplicationComponent.this.dxMonographActivitySubcomponentBuilderProvider)
                .put(MonographNotesActivity.class, (Provider) DaggerApplicationComponent.this.monographNotesActivitySubcomponentBuilderProvider)
                .put(MonographLoadErrorActivity.class, (Provider) DaggerApplicationComponent.this.monographLoadErrorActivitySubcomponentBuilderProvider)
                .put(DxListActivity.class, (Provider) DaggerApplicationComponent.this.dxListActivitySubcomponentBuilderProvider)
                .put(FeedbackRebrandActivity.class, (Provider) DaggerApplicationComponent.this.feedbackRebrandActivitySubcomponentBuilderProvider)
                .put(FeedbackCategoriesFragment.class, (Provider) DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider)
                .put(FeedbackDetailsFragment.class, (Provider) DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider)
                .put(FeedbackStarRatingFragment.class, (Provider) DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider)
                .put(FeedbackSuccessFragment.class, (Provider) DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider)
                .put(MedStudentOfferActivity.class, (Provider) DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider)
                .put(MedStudentOfferFragment.class, (Provider) DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider)
                .put(SpecialtyDocAlertsListViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
                .put(SpecialtyDocAlertFragment.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
                .put(SpecialtyContentsViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider)
                .put(SpecialtyContentFragment.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider)
                .put(SpecialtyContentFragment2.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
                .put(LoginActivity.class, (Provider) DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider)
                .put(V2_WelcomeActivity.class, (Provider) DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider)
                .put(MedStudentMEHelpActivity.class, (Provider) DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider)
                .put(JTBDInteractionCheckActivity.class, (Provider) DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider)
                .put(JTBDICAddDrugActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider)
                .put(JTBDViewICActivity.class, (Provider) DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider)
                .put(JTBDICAlternativesActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider)
                .put(EpocHomeActivity.class, (Provider) DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider)
                .put(WelcomeCardActivity.class, (Provider) DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider)
                .put(NewsBriefActivity.class, (Provider) DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider)
                .put(NewsOriginalArticleActivity.class, (Provider) DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider)
                .put(ForgotPasswordActivity.class, (Provider) DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider)
                .put(CreateNewPasswordActivity.class, (Provider) DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider)
                .put(ClinicalGuidelinesActivityV2.class, (Provider) DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
                .put(AccountActivity.class, (Provider) DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider)
                .put(ChangeEmailActivity.class, (Provider) DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider)
                .put(DebugSettingActivity.class, (Provider) DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider)
                .put(AboutActivity.class, (Provider) DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider)
                .put(AboutFragment.class, (Provider) DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider)
                .put(AboutDetailsActivity.class, (Provider) DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider)
                .put(AboutDetailsFragment.class, (Provider) DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider)
                .put(FAQsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider)
                .put(FAQsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider)
                .put(FAQsDetailsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider)
                .put(FAQsDetailsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider)
                .put(BetaTesterActivity.class, (Provider) DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider)
                .put(BetaTesterFragment.class, (Provider) DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider)
                .put(ChangePasswordActivity.class, (Provider) DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider)
                .put(ChangePasswordFragment.class, (Provider) DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider)
                .put(ChangeAccountActivity.class, (Provider) DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider)
                .put(SupportHomeActivity.class, (Provider) DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider)
                .put(SupportHomeFragment.class, (Provider) DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider)
                .put(SupportAbbreviationsActivity.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider)
                .put(SupportAbbreviationsFragment.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider)
                .put(CmeActivity.class, (Provider) DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider)
                .put(CmeFragment.class, (Provider) DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider)
                .put(BugsAndDrugsDetailActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
                .put(BugsAndDrugsLandingActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
                .put(BugsAndDrugsInfoFragment.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
                .put(BugsAndDrugsInfoActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
                .put(ICD10LandingActivity.class, (Provider) DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider)
                .put(JtbdIcAlternativesFragment.class, (Provider) jTBDICAlternativesFragmentSubcomponentBuilderProvider)
                .build();
        }

        private void initialize(JTBDICAlternativesModule module,
                JTBDICAlternativesActivity activity) {
            // Each get() returns a new builder, so every fragment is seeded into its own builder
            // rather than sharing one.
            jTBDICAlternativesFragmentSubcomponentBuilderProvider = new Provider<JtbdFragmentSubcomponent.JtbdFragmentSubcomponentBuilder>() {
                @Override
                public JtbdFragmentSubcomponent.JtbdFragmentSubcomponentBuilder get() {
                    return new JTBDICAlternativesFragmentSubcomponentBuilder();
                }
            };
        }

        /**
         * Runs on every inject call, so the activity gets a newly requested drug model and
         * fragment injector each time it is injected.
         */
        private JTBDICAlternativesActivity injectJTBDICAlternativesActivity(JTBDICAlternativesActivity activity) {
            JTBDICAlternativesActivityMembersInjector.injectPresenter(activity,
                    getJTBDICAlternativeDrugModel());
            JTBDICAlternativesActivityMembersInjector.injectFragmentInjector(activity,
                    getDispatchingAndroidInjectorOfFragment());
            return activity;
        }

        private JTBDICAlternativesActivitySubcomponentImpl(
                JTBDICAlternativesModule jTBDICAlternativesActivityModule,
                JTBDICAlternativesActivity seedInstance) {
            this.seedInstance = seedInstance;
            this.jTBDICAlternativesActivityModule = jTBDICAlternativesActivityModule;
            // Runs after both final fields are assigned, but reads only its parameters, not the
            // fields.
            initialize(jTBDICAlternativesActivityModule, seedInstance);
        }

        @Override
        public void inject(JTBDICAlternativesActivity activity) {
            injectJTBDICAlternativesActivity(activity);
        }

        private final class JTBDICAlternativesFragmentSubcomponentImpl
                implements JtbdFragmentSubcomponent {
            /**
             * Takes the fragment only to satisfy the builder and keeps no state from it.
             */
            private JTBDICAlternativesFragmentSubcomponentImpl(JtbdIcAlternativesFragment fragment) {}

            @Override
            public void inject(JtbdIcAlternativesFragment fragment) {}
        }

        private final class JTBDICAlternativesFragmentSubcomponentBuilder
                extends JtbdFragmentSubcomponent.JtbdFragmentSubcomponentBuilder {
            private JtbdIcAlternativesFragment seedInstance;

            @Override
            public JtbdFragmentSubcomponent build() {
                // Throws if build() is called before seedInstance(), so the fragment must be
                // supplied first.
                Preconditions.checkBuilderRequirement(seedInstance, JtbdIcAlternativesFragment.class);
                return new JTBDICAlternativesFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(JtbdIcAlternativesFragment fragment) {
                // A null fragment fails here with a NullPointerException rather than later in
                // build().
                seedInstance = Preconditions.checkNotNull(fragment);
            }
        }
    }

    private final class JTBDICAlternativesActivitySubcomponentBuilder
            extends com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivitySubcomponent.JTBDICAlternativesActivitySubcomponentBuilder {
        private JTBDICAlternativesModule jTBDICAlternativesActivityModule;
        private JTBDICAlternativesActivity seedInstance;

        @Override
        public com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivitySubcomponent build() {
            // The module is optional; when none was set, a default no-argument instance is used.
            if (jTBDICAlternativesActivityModule == null) {
                jTBDICAlternativesActivityModule = new JTBDICAlternativesModule();
            }
            // The activity is required; build() throws if seedInstance() was never called.
            Preconditions.checkBuilderRequirement(seedInstance, JTBDICAlternativesActivity.class);
            return new JTBDICAlternativesActivitySubcomponentImpl(jTBDICAlternativesActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(JTBDICAlternativesActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

  /**
   * Non-static inner class, so it reads the enclosing component's provider fields directly. Every
   * subcomponent created this way shares the root's providers instead of holding copies.
   */
    private final class JTBDViewICActivitySubcomponentImpl
            implements com.melsanex.interactioncheck.jtbd.di.JTBDViewICActivitySubcomponent {
        private Provider<com.melsanex.interactioncheck.jtbd.di.JtbdViewFragmentSubcomponent.JtbdViewFragmentSubcomponentBuilder> jTBDViewICFragmentSubcomponentBuilderProvider;
        private final JTBDViewICActivity seedInstance;
        private final com.melsanex.interactioncheck.jtbd.di.JTBDViewICModule jTBDViewICActivityModule;

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        private com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences getInteractionCheckPreferenceManager() {
            // A new manager is built on every call, bound to the outer component's context.
            return new com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences(
                    DaggerApplicationComponent.this.getContext());
        }

        /**
         * Not cached; each call builds a new model and a new factory behind it.
         */
        private com.melsanex.interactioncheck.jtbd.viewmodel.InteractionViewModel getJTBDViewICModel() {
            return com.melsanex.interactioncheck.jtbd.di.JtbdViewPresenterFactory.provideViewPresenter(
                    jTBDViewICActivityModule, seedInstance,
                    getJTBDViewICModelFactory());
        }

        private com.melsanex.interactioncheck.jtbd.di.ViewICModelFactory getJTBDViewICModelFactory() {
            // Each call creates a new data source and preference manager, while the tracker and
            // Epoc come from the outer component's providers.
            return com.melsanex.interactioncheck.jtbd.di.JtbdViewModelFactory.provideViewModel(
                    jTBDViewICActivityModule,
                    DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
                    com.melsanex.interactioncheck.jtbd.di.JtbdViewRepositoryFactory.provideViewRepository(
                            jTBDViewICActivityModule),
                    getInteractionCheckPreferenceManager(),
                    DaggerApplicationComponent.this.provideEpocProvider.get());
        }

    // Maps every injectable activity and fragment class to the provider of its subcomponent builder.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70)
          .put(ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider)
          .put(FormularyListFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider)
          .put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider)
          .put(NewsMessagesDetailActivity.class, (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider)
          .put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider)
          .put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider)
          .put(UpgradeReceiptErrorActivity.class, (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider)
          .put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider)
          .put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider)
          .put(PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider)
          .put(FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider)
          .put(NewAccountCreationActivity.class, (Provider) newAccountCreationActivitySubcomponentBuilderProvider)
          .put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider)
          .put(MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider)
          .put(MonographLoadErrorActivity.class, (Provider) monographLoadErrorActivitySubcomponentBuilderProvider)
          .put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider)
          .put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider)
          .put(
              FeedbackCategoriesFragment.class,
              (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider)
          .put(
              FeedbackDetailsFragment.class, (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider)
          .put(
              FeedbackStarRatingFragment.class, (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider)
          .put(
              FeedbackSuccessFragment.class, (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider)
          .put(MedStudentOfferActivity.class, (Provider) medStudentOfferActivitySubcomponentBuilderProvider)
          .put(MedStudentOfferFragment.class, (Provider) medStudentOfferFragmentSubcomponentBuilderProvider)
          .put(
              SpecialtyDocAlertsListViewActivity.class,
              (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
          .put(
              SpecialtyDocAlertFragment.class,
              (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
          .put(
              SpecialtyContentsViewActivity.class,
              (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider)
          .put(
              SpecialtyContentFragment.class, (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider)
          .put(
              SpecialtyContentFragment2.class,
              (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
          .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
          .put(V2_WelcomeActivity.class, (Provider) v2_WelcomeActivitySubcomponentBuilderProvider)
          .put(MedStudentMEHelpActivity.class, (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider)
          .put(
              JTBDInteractionCheckActivity.class,
              (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider)
          .put(JTBDICAddDrugActivity.class, (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider)
          .put(JTBDViewICActivity.class, (Provider) jTBDViewICActivitySubcomponentBuilderProvider)
          .put(JTBDICAlternativesActivity.class, (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider)
          .put(EpocHomeActivity.class, (Provider) epocHomeActivitySubcomponentBuilderProvider)
          .put(WelcomeCardActivity.class, (Provider) welcomeCardActivitySubcomponentBuilderProvider)
          .put(NewsBriefActivity.class, (Provider) newsBriefActivitySubcomponentBuilderProvider)
          .put(
              NewsOriginalArticleActivity.class,
              (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider)
          .put(ForgotPasswordActivity.class, (Provider) forgotPasswordActivitySubcomponentBuilderProvider)
          .put(CreateNewPasswordActivity.class, (Provider) createNewPasswordActivitySubcomponentBuilderProvider)
          .put(
              ClinicalGuidelinesActivityV2.class,
              (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
          .put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider)
          .put(ChangeEmailActivity.class, (Provider) changeEmailActivitySubcomponentBuilderProvider)
          .put(DebugSettingActivity.class, (Provider) debugSettingActivitySubcomponentBuilderProvider)
          .put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider)
          .put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider)
          .put(AboutDetailsActivity.class, (Provider) aboutDetailsActivitySubcomponentBuilderProvider)
          .put(AboutDetailsFragment.class, (Provider) aboutDetailsFragmentSubcomponentBuilderProvider)
          .put(FAQsActivity.class, (Provider) fAQsActivitySubcomponentBuilderProvider)
          .put(FAQsFragment.class, (Provider) fAQsFragmentSubcomponentBuilderProvider)
          .put(FAQsDetailsActivity.class, (Provider) fAQsDetailsActivitySubcomponentBuilderProvider)
          .put(FAQsDetailsFragment.class, (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider)
          .put(BetaTesterActivity.class, (Provider) betaTesterActivitySubcomponentBuilderProvider)
          .put(BetaTesterFragment.class, (Provider) betaTesterFragmentSubcomponentBuilderProvider)
          .put(ChangePasswordActivity.class, (Provider) changePasswordActivitySubcomponentBuilderProvider)
          .put(ChangePasswordFragment.class, (Provider) changePasswordFragmentSubcomponentBuilderProvider)
          .put(ChangeAccountActivity.class, (Provider) changeAccountActivitySubcomponentBuilderProvider)
          .put(SupportHomeActivity.class, (Provider) supportHomeActivitySubcomponentBuilderProvider)
          .put(SupportHomeFragment.class, (Provider) supportHomeFragmentSubcomponentBuilderProvider)
          .put(
              SupportAbbreviationsActivity.class,
              (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider)
          .put(
              SupportAbbreviationsFragment.class,
              (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider)
          .put(CmeActivity.class, (Provider) cmeActivitySubcomponentBuilderProvider)
          .put(CmeFragment.class, (Provider) cmeFragmentSubcomponentBuilderProvider)
          .put(
              BugsAndDrugsDetailActivity.class,
              (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
          .put(
              BugsAndDrugsLandingActivity.class,
              (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
          .put(
              BugsAndDrugsInfoFragment.class,
              (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
          .put(BugsAndDrugsInfoActivity.class, (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
          .put(ICD10LandingActivity.class, (Provider) iCD10LandingActivitySubcomponentBuilderProvider)
          .put(InteractionCheckFragment.class, (Provider) jTBDViewICFragmentSubcomponentBuilderProvider)
          .build();
    }

    private JTBDViewICActivitySubcomponentImpl(JTBDViewICModule jTBDViewICActivityModule,
        JTBDViewICActivity seedInstance) {
      // Fields are assigned before initialize() so that the builder provider created there can see
      // a fully set-up subcomponent.
      this.seedInstance = seedInstance;
      this.jTBDViewICActivityModule = jTBDViewICActivityModule;
      initialize(jTBDViewICActivityModule, seedInstance);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final JTBDViewICModule jTBDViewICActivityModule,
        final JTBDViewICActivity seedInstanceParam) {
      // get() returns a new builder on every call, so each fragment injection starts from an empty
      // builder and never reuses a previous seed.
      this.jTBDViewICFragmentSubcomponentBuilderProvider = new Provider<JtbdViewFragmentSubcomponent.JtbdViewFragmentSubcomponentBuilder>() {
        @Override
        public JtbdViewFragmentSubcomponent.JtbdViewFragmentSubcomponentBuilder get() {
          return new JTBDViewICFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(JTBDViewICActivity activity) {
      injectJTBDViewICActivity(activity);
    }

    private JTBDViewICActivity injectJTBDViewICActivity(JTBDViewICActivity instance) {
      // The presenter is set before the fragment injector, so it already exists when fragments
      // attach and are injected.
      JTBDViewICActivityMembersInjector.injectPresenter(instance, getJTBDViewICModel());
      JTBDViewICActivityMembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class JTBDViewICFragmentSubcomponentBuilder extends JtbdViewFragmentSubcomponent.JtbdViewFragmentSubcomponentBuilder {
      private InteractionCheckFragment seedInstance;

      @Override
      public JtbdViewFragmentSubcomponent build() {
        // The fragment must be seeded before build(); otherwise this throws IllegalStateException.
        Preconditions.checkBuilderRequirement(seedInstance, InteractionCheckFragment.class);
        return new JTBDViewICFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(InteractionCheckFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class JTBDViewICFragmentSubcomponentImpl implements JtbdViewFragmentSubcomponent {
      private JTBDViewICFragmentSubcomponentImpl(InteractionCheckFragment fragment) {

      }

      @Override
      public void inject(InteractionCheckFragment fragment) {

      }
    }
    }

  /**
   * This subcomponent belongs to JTBDICAddDrugActivity. Because it is a non-static inner class,
   * each instance is bound to one DaggerApplicationComponent and reads that component's provider
   * fields directly, with no copies. Its map also lists JtbdIcAddDrugFragment, whose provider is
   * not one of the enclosing fields declared above.
   */
    /**
     * Bound to a single activity instance and its module; fragment builders handed out below
     * belong to that activity's graph.
     */
  private final class JTBDICAddDrugActivitySubcomponentImpl implements JTBDICAddDrugActivitySubcomponent {
    private final JTBDICAddDrugActivity seedInstance;

        private final JTBDICAddDrugModule jTBDICAddDrugActivityModule;

        private Provider<JtbdIcAddDrugFragmentSubcomponent.JtbdIcAddDrugFragmentSubcomponentBuilder> jtbdIcAddDrugFragmentSubcomponentBuilderProvider;

    private SelectedDrugsPreferences getInteractionCheckPreferenceManager() {
      // A new preference manager is created on every call and bound to the application context, so
      // no instance is shared between model factories.
      return new SelectedDrugsPreferences(DaggerApplicationComponent.this.getContext());
    }

    private AddDrugModelFactory getJTBDICAddDrugModelFactory() {
      // Each call pulls the current values from the application-wide providers and builds a
      // separate model factory, so two calls never return the same factory object.
      return JtbdAddDrugRepositoryFactory.provideAddDrugRepository(
      jTBDICAddDrugActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideRemoteConfigManagerProvider.get(), getInteractionCheckPreferenceManager(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private DrugSearchViewModel getJTBDICAddDrugModel() {
      // The model depends on the seeded activity, so it can only be built once seedInstance has
      // been set by the builder.
      return JtbdAddDrugPresenterFactory.provideAddDrugPresenter(
      jTBDICAddDrugActivityModule, seedInstance, getJTBDICAddDrugModelFactory());
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Fragment injectors are looked up only by class key; the second, string-keyed map is always
      // empty.
      return DispatchingAndroidInjector_Factory.<Fragment>newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    // Maps each injectable activity and fragment class to the builder of its subcomponent.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // The capacity of 70 matches the 70 put calls below. Keep the two in step when an entry is
      // added or removed; the number only sizes the map ahead of time and does not limit it.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70)
          .put(ViewFormularyActivity.class,
              (Provider) DaggerApplicationComponent.this.viewFormularyActivitySubcomponentBuilderProvider)
          .put(FormularyListFragment.class,
              (Provider) DaggerApplicationComponent.this.viewFormularyFragmentSubcomponentBuilderProvider)
          .put(AddFormularyActivity.class,
              (Provider) DaggerApplicationComponent.this.addFormularyActivitySubcomponentBuilderProvider)
          .put(NewsMessagesDetailActivity.class,
              (Provider) DaggerApplicationComponent.this.newsMessagesDetailActivitySubcomponentBuilderProvider)
          .put(UpsellActivity.class,
              (Provider) DaggerApplicationComponent.this.upsellActivitySubcomponentBuilderProvider)
          .put(UpgradeReceiptActivity.class,
              (Provider) DaggerApplicationComponent.this.upgradeReceiptActivitySubcomponentBuilderProvider)
          .put(UpgradeReceiptErrorActivity.class,
              (Provider) DaggerApplicationComponent.this.upgradeReceiptErrorActivitySubcomponentBuilderProvider)
          .put(UpgradeChoiceActivity.class,
              (Provider) DaggerApplicationComponent.this.upgradeChoiceActivitySubcomponentBuilderProvider)
          .put(LauncherActivity.class,
              (Provider) DaggerApplicationComponent.this.launcherActivitySubcomponentBuilderProvider)
          .put(PreferencesActivity.class,
              (Provider) DaggerApplicationComponent.this.preferencesActivitySubcomponentBuilderProvider)
          .put(FirstTimeSyncActivity.class,
              (Provider) DaggerApplicationComponent.this.firstTimeSyncActivitySubcomponentBuilderProvider)
          .put(NewAccountCreationActivity.class,
              (Provider) DaggerApplicationComponent.this.newAccountCreationActivitySubcomponentBuilderProvider)
          .put(DxMonographActivity.class,
              (Provider) DaggerApplicationComponent.this.dxMonographActivitySubcomponentBuilderProvider)
          .put(MonographNotesActivity.class,
              (Provider) DaggerApplicationComponent.this.monographNotesActivitySubcomponentBuilderProvider)
          .put(MonographLoadErrorActivity.class,
              (Provider) DaggerApplicationComponent.this.monographLoadErrorActivitySubcomponentBuilderProvider)
          .put(DxListActivity.class,
              (Provider) DaggerApplicationComponent.this.dxListActivitySubcomponentBuilderProvider)
          .put(FeedbackRebrandActivity.class,
              (Provider) DaggerApplicationComponent.this.feedbackRebrandActivitySubcomponentBuilderProvider)
          .put(FeedbackCategoriesFragment.class,
              (Provider) DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider)
          .put(FeedbackDetailsFragment.class,
              (Provider) DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider)
          .put(FeedbackStarRatingFragment.class,
              (Provider) DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider)
          .put(FeedbackSuccessFragment.class,
              (Provider) DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider)
          .put(MedStudentOfferActivity.class,
              (Provider) DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider)
          .put(MedStudentOfferFragment.class,
              (Provider) DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider)
          .put(SpecialtyDocAlertsListViewActivity.class,
              (Provider) DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
          .put(SpecialtyDocAlertFragment.class,
              (Provider) DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
          .put(SpecialtyContentsViewActivity.class,
              (Provider) DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider)
          .put(SpecialtyContentFragment.class,
              (Provider) DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider)
          .put(SpecialtyContentFragment2.class,
              (Provider) DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
          .put(LoginActivity.class,
              (Provider) DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider)
          .put(V2_WelcomeActivity.class,
              (Provider) DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider)
          .put(MedStudentMEHelpActivity.class,
              (Provider) DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider)
          .put(JTBDInteractionCheckActivity.class,
              (Provider) DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider)
          .put(JTBDICAddDrugActivity.class,
              (Provider) DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider)
          .put(JTBDViewICActivity.class,
              (Provider) DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider)
          .put(JTBDICAlternativesActivity.class,
              (Provider) DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider)
          .put(EpocHomeActivity.class,
              (Provider) DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider)
          .put(WelcomeCardActivity.class,
              (Provider) DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider)
          .put(NewsBriefActivity.class,
              (Provider) DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider)
          .put(NewsOriginalArticleActivity.class,
              (Provider) DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider)
          .put(ForgotPasswordActivity.class,
              (Provider) DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider)
          .put(CreateNewPasswordActivity.class,
              (Provider) DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider)
          .put(ClinicalGuidelinesActivityV2.class,
              (Provider) DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
          .put(AccountActivity.class,
              (Provider) DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider)
          .put(ChangeEmailActivity.class,
              (Provider) DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider)
          .put(DebugSettingActivity.class,
              (Provider) DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider)
          .put(AboutActivity.class,
              (Provider) DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider)
          .put(AboutFragment.class,
              (Provider) DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider)
          .put(AboutDetailsActivity.class,
              (Provider) DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider)
          .put(AboutDetailsFragment.class,
              (Provider) DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider)
          .put(FAQsActivity.class,
              (Provider) DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider)
          .put(FAQsFragment.class,
              (Provider) DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider)
          .put(FAQsDetailsActivity.class,
              (Provider) DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider)
          .put(FAQsDetailsFragment.class,
              (Provider) DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider)
          .put(BetaTesterActivity.class,
              (Provider) DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider)
          .put(BetaTesterFragment.class,
              (Provider) DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider)
          .put(ChangePasswordActivity.class,
              (Provider) DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider)
          .put(ChangePasswordFragment.class,
              (Provider) DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider)
          .put(ChangeAccountActivity.class,
              (Provider) DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider)
          .put(SupportHomeActivity.class,
              (Provider) DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider)
          .put(SupportHomeFragment.class,
              (Provider) DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider)
          .put(SupportAbbreviationsActivity.class,
              (Provider) DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider)
          .put(SupportAbbreviationsFragment.class,
              (Provider) DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider)
          .put(CmeActivity.class,
              (Provider) DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider)
          .put(CmeFragment.class,
              (Provider) DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider)
          .put(BugsAndDrugsDetailActivity.class,
              (Provider) DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
          .put(BugsAndDrugsLandingActivity.class,
              (Provider) DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
          .put(BugsAndDrugsInfoFragment.class,
              (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
          .put(BugsAndDrugsInfoActivity.class,
              (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
          .put(ICD10LandingActivity.class,
              (Provider) DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider)
          .put(JtbdIcAddDrugFragment.class, (Provider) jtbdIcAddDrugFragmentSubcomponentBuilderProvider)
          .build();
    }

        private JTBDICAddDrugActivitySubcomponentImpl(JTBDICAddDrugModule jTBDICAddDrugActivityModuleParam, JTBDICAddDrugActivity seedInstanceParam) {
            this.seedInstance = seedInstanceParam;
            this.jTBDICAddDrugActivityModule = jTBDICAddDrugActivityModuleParam;
            initialize(jTBDICAddDrugActivityModuleParam, seedInstanceParam);
        }

        private void initialize(JTBDICAddDrugModule jTBDICAddDrugActivityModuleParam, JTBDICAddDrugActivity seedInstanceParam) {
            // Every get() returns a new builder, so each fragment gets its own builder and seed
            // and builders are never shared.
            this.jtbdIcAddDrugFragmentSubcomponentBuilderProvider = new Provider<JtbdIcAddDrugFragmentSubcomponent.JtbdIcAddDrugFragmentSubcomponentBuilder>() {
                @Override
                public JtbdIcAddDrugFragmentSubcomponent.JtbdIcAddDrugFragmentSubcomponentBuilder get() {
                    return new JtbdIcAddDrugFragmentSubcomponentBuilder();
                }
            };
        }

        @Override
        public void inject(JTBDICAddDrugActivity activity) {
            injectJTBDICAddDrugActivity(activity);
        }

        private JTBDICAddDrugActivity injectJTBDICAddDrugActivity(JTBDICAddDrugActivity instance) {
            JTBDICAddDrugActivityMembersInjector.injectPresenter(instance, getJTBDICAddDrugModel());
            JTBDICAddDrugActivityMembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        private final class JtbdIcAddDrugFragmentSubcomponentBuilder extends JtbdIcAddDrugFragmentSubcomponent.JtbdIcAddDrugFragmentSubcomponentBuilder {
            private JtbdIcAddDrugFragment seedInstance;

            @Override
            public void seedInstance(JtbdIcAddDrugFragment instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }

            @Override
            public JtbdIcAddDrugFragmentSubcomponent build() {
                // Unlike the activity builder, no module is needed here; only the fragment seed is
                // required.
                Preconditions.checkBuilderRequirement(seedInstance, JtbdIcAddDrugFragment.class);
                return new JtbdIcAddDrugFragmentSubcomponentImpl(seedInstance);
            }
        }

        private final class JtbdIcAddDrugFragmentSubcomponentImpl implements JtbdIcAddDrugFragmentSubcomponent {
            private JtbdIcAddDrugFragmentSubcomponentImpl(JtbdIcAddDrugFragment fragment) {
            }

            @Override
            public void inject(JtbdIcAddDrugFragment fragment) {
            }

        }
  }

  private final class JTBDViewICActivitySubcomponentBuilder extends JTBDViewICActivitySubcomponent.JTBDViewICActivitySubcomponentBuilder {
    private JTBDViewICModule jTBDViewICActivityModule;

    private JTBDViewICActivity seedInstance;

    @Override
    public JTBDViewICActivitySubcomponent build() {
      // The module has no required state, so a default one is created when the caller did not
      // supply it.
      if (jTBDViewICActivityModule == null) {
        this.jTBDViewICActivityModule = new JTBDViewICModule();
      }
      // This throws IllegalStateException if seedInstance(...) was not called before build(), so
      // the activity must be seeded first.
      Preconditions.checkBuilderRequirement(seedInstance, JTBDViewICActivity.class);
      return new JTBDViewICActivitySubcomponentImpl(jTBDViewICActivityModule, seedInstance);
    }

    @Override
    public void seedInstance(JTBDViewICActivity instance) {
      // A null activity is rejected here with NullPointerException rather than failing later
      // during injection.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

    private final class JTBDICAddDrugActivitySubcomponentBuilder extends JTBDICAddDrugActivitySubcomponent.JTBDICAddDrugActivitySubcomponentBuilder {
        private JTBDICAddDrugActivity seedInstance;

        private JTBDICAddDrugModule jTBDICAddDrugActivityModule;

        @Override
        public void seedInstance(JTBDICAddDrugActivity instance) {
            // Nulls are rejected here, so a later build() failure can only mean the seed was never
            // set.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public JTBDICAddDrugActivitySubcomponent build() {
            // The module is optional for callers: when none was supplied, a default instance is
            // created, so the subcomponent never receives a null module.
            if (jTBDICAddDrugActivityModule == null) {
                this.jTBDICAddDrugActivityModule = new JTBDICAddDrugModule();
            }
            // The activity seed is the one required input; build() fails here if seedInstance(...)
            // was never called.
            Preconditions.checkBuilderRequirement(seedInstance, JTBDICAddDrugActivity.class);
            return new JTBDICAddDrugActivitySubcomponentImpl(jTBDICAddDrugActivityModule, seedInstance);
        }
    }

  /**
   * This is a non-static inner class, so it reads the enclosing component's provider fields
   * directly and cannot exist without a DaggerApplicationComponent instance. Its map covers every
   * injectable screen listed, not only the interaction-check activity it is named after.
   */
    /**
     * Object graph scoped to one JTBDInteractionCheckActivity. It holds the module and the
     * activity it was built for, and makes builders for that activity's fragment subcomponents.
     */
    private final class JTBDInteractionCheckActivitySubcomponentImpl implements JTBDInteractionCheckActivitySubcomponent {
        private final JTBDInteractionCheckActivity seedInstance;

        private final JTBDICInteractionCheckModule jTBDInteractionCheckActivityModule;

        private Provider<JtbdCheckFragmentSubcomponent.JtbdCheckFragmentSubcomponentBuilder> jTBDInteractionCheckFragmentSubcomponentBuilderProvider;

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            // A new dispatching injector is built on each call, from the class-keyed factory map
            // and an empty second map.
            return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        private SelectedDrugsPreferences getInteractionCheckPreferenceManager() {
            // Uses the outer component's context rather than the seeded activity.
            return JtbdInteractionStorageFactory.provideInteractionStorage(
                    jTBDInteractionCheckActivityModule, DaggerApplicationComponent.this.getContext());
        }

        /**
         * Nothing is cached in this subcomponent: each call asks the module again, passing the
         * activity and a newly built model factory.
         */
        private InteractionHomeViewModel getJTBDInteractionCheckModel() {
            return JtbdInteractionPresenterFactory.provideInteractionPresenter(
                    jTBDInteractionCheckActivityModule, seedInstance, getJTBDInteractionCheckModelFactory());
        }

        /**
         * The analytics manager and Epoc come from the application-level providers on every call,
         * while the dependency and preference manager are requested from this activity's module
         * each time.
         */
        private InteractionCheckModelFactory getJTBDInteractionCheckModelFactory() {
            return JtbdInteractionViewModelFactory.provideInteractionViewModel(
                    jTBDInteractionCheckActivityModule,
                    DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
                    JtbdInteractionRepositoryFactory.provideInteractionRepository(jTBDInteractionCheckActivityModule),
                    getInteractionCheckPreferenceManager(),
                    DaggerApplicationComponent.this.provideEpocProvider.get());
        }
    // Maps each injectable activity or fragment class to the provider of its subcomponent builder.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // The 70 passed to newMapBuilder equals the number of put calls below and only sizes the
      // backing map, so adding an entry without raising it still works. Every call builds a new
      // map; nothing is cached between calls. Each key must be distinct, because a second put for
      // the same class replaces the earlier provider. Keys are exact Class objects, so a subclass
      // of a listed screen is a different key with no entry of its own. The raw Map cast is needed
      // because a Provider of a specific subcomponent builder is not a
      // Provider<AndroidInjector.Factory<?>> under Java's invariant generics. The raw Provider
      // cast on the last entry does the same for one value. Neither cast is checked, so each
      // provider must actually yield an AndroidInjector.Factory; a wrong pairing compiles and
      // fails only when that screen is injected.
      return (Map) MapBuilder.newMapBuilder(70)
          .put(ViewFormularyActivity.class, viewFormularyActivitySubcomponentBuilderProvider)
          .put(FormularyListFragment.class, viewFormularyFragmentSubcomponentBuilderProvider)
          .put(AddFormularyActivity.class, addFormularyActivitySubcomponentBuilderProvider)
          .put(
              NewsMessagesDetailActivity.class, newsMessagesDetailActivitySubcomponentBuilderProvider)
          .put(UpsellActivity.class, upsellActivitySubcomponentBuilderProvider)
          .put(UpgradeReceiptActivity.class, upgradeReceiptActivitySubcomponentBuilderProvider)
          .put(
              UpgradeReceiptErrorActivity.class,
              upgradeReceiptErrorActivitySubcomponentBuilderProvider)
          .put(UpgradeChoiceActivity.class, upgradeChoiceActivitySubcomponentBuilderProvider)
          .put(LauncherActivity.class, launcherActivitySubcomponentBuilderProvider)
          .put(PreferencesActivity.class, preferencesActivitySubcomponentBuilderProvider)
          .put(FirstTimeSyncActivity.class, firstTimeSyncActivitySubcomponentBuilderProvider)
          .put(
              NewAccountCreationActivity.class,
              newAccountCreationActivitySubcomponentBuilderProvider)
          .put(DxMonographActivity.class, dxMonographActivitySubcomponentBuilderProvider)
          .put(MonographNotesActivity.class, monographNotesActivitySubcomponentBuilderProvider)
          .put(
              MonographLoadErrorActivity.class,
              monographLoadErrorActivitySubcomponentBuilderProvider)
          .put(DxListActivity.class, dxListActivitySubcomponentBuilderProvider)
          .put(FeedbackRebrandActivity.class, feedbackRebrandActivitySubcomponentBuilderProvider)
          .put(
              FeedbackCategoriesFragment.class, feedbackCategoriesFragmentSubcomponentBuilderProvider)
          .put(FeedbackDetailsFragment.class, feedbackDetailsFragmentSubcomponentBuilderProvider)
          .put(
              FeedbackStarRatingFragment.class, feedbackStarRatingFragmentSubcomponentBuilderProvider)
          .put(FeedbackSuccessFragment.class, feedbackSuccessFragmentSubcomponentBuilderProvider)
          .put(MedStudentOfferActivity.class, medStudentOfferActivitySubcomponentBuilderProvider)
          .put(MedStudentOfferFragment.class, medStudentOfferFragmentSubcomponentBuilderProvider)
          .put(
              SpecialtyDocAlertsListViewActivity.class,
              specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
          .put(
              SpecialtyDocAlertFragment.class,
              specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
          .put(
              SpecialtyContentsViewActivity.class,
              specialtyContentsViewActivitySubcomponentBuilderProvider)
          .put(
              SpecialtyContentFragment.class, specialtyContentViewFragmentSubcomponentBuilderProvider)
          .put(
              SpecialtyContentFragment2.class,
              specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
          .put(LoginActivity.class, loginActivitySubcomponentBuilderProvider)
          .put(V2_WelcomeActivity.class, v2_WelcomeActivitySubcomponentBuilderProvider)
          .put(MedStudentMEHelpActivity.class, medStudentMEHelpActivitySubcomponentBuilderProvider)
          .put(
              JTBDInteractionCheckActivity.class,
              jTBDInteractionCheckActivitySubcomponentBuilderProvider)
          .put(JTBDICAddDrugActivity.class, jTBDICAddDrugActivitySubcomponentBuilderProvider)
          .put(JTBDViewICActivity.class, jTBDViewICActivitySubcomponentBuilderProvider)
          .put(JTBDICAlternativesActivity.class, jTBDICAlternativesActivitySubcomponentBuilderProvider)
          .put(EpocHomeActivity.class, epocHomeActivitySubcomponentBuilderProvider)
          .put(WelcomeCardActivity.class, welcomeCardActivitySubcomponentBuilderProvider)
          .put(NewsBriefActivity.class, newsBriefActivitySubcomponentBuilderProvider)
          .put(NewsOriginalArticleActivity.class, newsOriginalArticleActivitySubcomponentBuilderProvider)
          .put(ForgotPasswordActivity.class, forgotPasswordActivitySubcomponentBuilderProvider)
          .put(
              CreateNewPasswordActivity.class,
              createNewPasswordActivitySubcomponentBuilderProvider)
          .put(
              ClinicalGuidelinesActivityV2.class,
              clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
          .put(AccountActivity.class, accountActivitySubcomponentBuilderProvider)
          .put(ChangeEmailActivity.class, changeEmailActivitySubcomponentBuilderProvider)
          .put(DebugSettingActivity.class, debugSettingActivitySubcomponentBuilderProvider)
          .put(AboutActivity.class, aboutActivitySubcomponentBuilderProvider)
          .put(AboutFragment.class, aboutFragmentSubcomponentBuilderProvider)
          .put(AboutDetailsActivity.class, aboutDetailsActivitySubcomponentBuilderProvider)
          .put(AboutDetailsFragment.class, aboutDetailsFragmentSubcomponentBuilderProvider)
          .put(FAQsActivity.class, fAQsActivitySubcomponentBuilderProvider)
          .put(FAQsFragment.class, fAQsFragmentSubcomponentBuilderProvider)
          .put(FAQsDetailsActivity.class, fAQsDetailsActivitySubcomponentBuilderProvider)
          .put(FAQsDetailsFragment.class, fAQsDetailsFragmentSubcomponentBuilderProvider)
          .put(BetaTesterActivity.class, betaTesterActivitySubcomponentBuilderProvider)
          .put(BetaTesterFragment.class, betaTesterFragmentSubcomponentBuilderProvider)
          .put(ChangePasswordActivity.class, changePasswordActivitySubcomponentBuilderProvider)
          .put(ChangePasswordFragment.class, changePasswordFragmentSubcomponentBuilderProvider)
          .put(ChangeAccountActivity.class, changeAccountActivitySubcomponentBuilderProvider)
          .put(SupportHomeActivity.class, supportHomeActivitySubcomponentBuilderProvider)
          .put(SupportHomeFragment.class, supportHomeFragmentSubcomponentBuilderProvider)
          .put(
              SupportAbbreviationsActivity.class,
              supportAbbreviationsActivitySubcomponentBuilderProvider)
          .put(
              SupportAbbreviationsFragment.class,
              supportAbbreviationsFragmentSubcomponentBuilderProvider)
          .put(CmeActivity.class, cmeActivitySubcomponentBuilderProvider)
          .put(CmeFragment.class, cmeFragmentSubcomponentBuilderProvider)
          .put(BugsAndDrugsDetailActivity.class, bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
          .put(BugsAndDrugsLandingActivity.class, bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
          .put(BugsAndDrugsInfoFragment.class, bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
          .put(BugsAndDrugsInfoActivity.class, bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
          .put(ICD10LandingActivity.class, iCD10LandingActivitySubcomponentBuilderProvider)
          .put(
              JTBDInteractionCheckFragment.class,
              (Provider)
                  jTBDInteractionCheckFragmentSubcomponentBuilderProvider)
          .build();
    }

        private JTBDInteractionCheckActivitySubcomponentImpl(
                JTBDICInteractionCheckModule jTBDInteractionCheckActivityModule,
                JTBDInteractionCheckActivity seedInstance) {
            this.seedInstance = seedInstance;
            this.jTBDInteractionCheckActivityModule = jTBDInteractionCheckActivityModule;

            // Both fields are set before initialize runs, and initialize receives the same two
            // values as arguments.
            initialize(jTBDInteractionCheckActivityModule, seedInstance);
        }

        private void initialize(
                final JTBDICInteractionCheckModule jTBDInteractionCheckActivityModule,
                final JTBDInteractionCheckActivity seedInstance) {

            // Each get() returns a new builder, so every fragment being injected gets its own
            // builder and its own seed, and none is shared between fragments.
            this.jTBDInteractionCheckFragmentSubcomponentBuilderProvider = new Provider<JtbdCheckFragmentSubcomponent.JtbdCheckFragmentSubcomponentBuilder>() {
                @Override
                public JtbdCheckFragmentSubcomponent.JtbdCheckFragmentSubcomponentBuilder get() {
                    return new JTBDInteractionCheckFragmentSubcomponentBuilder();
                }
            };
        }

        @Override
        public void inject(JTBDInteractionCheckActivity activity) {
            injectJTBDInteractionCheckActivity(activity);
        }

        /**
         * Sets the interaction check model first, then the fragment injector. The same instance is
         * returned.
         */
        private JTBDInteractionCheckActivity injectJTBDInteractionCheckActivity(JTBDInteractionCheckActivity instance) {
            JTBDInteractionCheckActivityMembersInjector.injectPresenter(instance, getJTBDInteractionCheckModel());
            JTBDInteractionCheckActivityMembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        private final class JTBDInteractionCheckFragmentSubcomponentBuilder
                extends JtbdCheckFragmentSubcomponent.JtbdCheckFragmentSubcomponentBuilder {

            private JTBDInteractionCheckFragment seedInstance;

            @Override
            public JtbdCheckFragmentSubcomponent build() {
                // Fails if seedInstance() was never called before build().
                Preconditions.checkBuilderRequirement(seedInstance, JTBDInteractionCheckFragment.class);
                return new JTBDInteractionCheckFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(JTBDInteractionCheckFragment fragment) {
                // A null fragment is rejected here, so the check in build() only catches a missing
                // seedInstance() call.
                this.seedInstance = Preconditions.checkNotNull(fragment);
            }
        }

        private final class JTBDInteractionCheckFragmentSubcomponentImpl implements JtbdCheckFragmentSubcomponent {

            private JTBDInteractionCheckFragmentSubcomponentImpl(JTBDInteractionCheckFragment jTBDInteractionCheckFragment) {
            }

            @Override
            public void inject(JTBDInteractionCheckFragment fragment) {
            }
        }
    }

    /**
     * The caller must pass an activity through seedInstance() before build(). The module is
     * optional.
     */
    private final class JTBDInteractionCheckActivitySubcomponentBuilder extends JTBDInteractionCheckActivitySubcomponent.JTBDInteractionCheckActivitySubcomponentBuilder {

        private JTBDICInteractionCheckModule jTBDInteractionCheckActivityModule;

        private JTBDInteractionCheckActivity seedInstance;

        @Override
        public JTBDInteractionCheckActivitySubcomponent build() {
            // When no module was supplied, a new default module is created, so build() never fails
            // for lack of one.
            if (jTBDInteractionCheckActivityModule == null) {
                this.jTBDInteractionCheckActivityModule = new JTBDICInteractionCheckModule();
            }
            // Unlike the module, the activity has no default, so build() stops here if it was
            // never seeded.
            Preconditions.checkBuilderRequirement(seedInstance, JTBDInteractionCheckActivity.class);
            return new JTBDInteractionCheckActivitySubcomponentImpl(jTBDInteractionCheckActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(JTBDInteractionCheckActivity activity) {
            // A null activity is rejected at seed time rather than at build().
            this.seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * This is a non-static inner class so its map method can read the provider fields of the
     * enclosing DaggerApplicationComponent instance. Making it static would require passing those
     * providers in.
     */
  /**
   * Scoped to one MedStudentMEHelpActivity: it keeps the activity and the module it was built
   * with, and resolves that activity's dependencies from them.
   */
    private final class MedStudentMEHelpActivitySubcomponentImpl implements MedStudentMEHelpActivitySubcomponent {

        private final MedStudentMEHelpModule medStudentMEHelpModule;

        private final MedStudentMEHelpActivity seedInstance;

        private Provider<MedStudentMEHelpFragmentSubcomponent.Builder> medStudentMEHelpFragmentSubcomponentBuilderProvider;

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        // Maps each activity and fragment class to the provider of its injector subcomponent builder.
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
            // The providers are read from the enclosing component's fields at the moment this
            // method runs, and none is invoked here. No subcomponent builder exists until a caller
            // calls get on an entry, and each call builds a new map.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70).put(ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider).put(FormularyListFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider).put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider).put(NewsMessagesDetailActivity.class, (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider).put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider).put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorActivity.class, (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider).put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider).put(PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider).put(FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider).put(NewAccountCreationActivity.class, (Provider) newAccountCreationActivitySubcomponentBuilderProvider).put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider).put(MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider).put(MonographLoadErrorActivity.class, (Provider) monographLoadErrorActivitySubcomponentBuilderProvider).put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider).put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider).put(FeedbackCategoriesFragment.class, (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider).put(FeedbackDetailsFragment.class, (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider).put(FeedbackStarRatingFragment.class, (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider).put(FeedbackSuccessFragment.class, (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider).put(MedStudentOfferActivity.class, (Provider) medStudentOfferActivitySubcomponentBuilderProvider).put(MedStudentOfferFragment.class, (Provider) medStudentOfferFragmentSubcomponentBuilderProvider).put(SpecialtyDocAlertsListViewActivity.class, (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(SpecialtyDocAlertFragment.class, (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentsViewActivity.class, (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider).put(SpecialtyContentFragment.class, (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentFragment2.class, (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider).put(V2_WelcomeActivity.class, (Provider) v2_WelcomeActivitySubcomponentBuilderProvider).put(MedStudentMEHelpActivity.class, (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider).put(JTBDInteractionCheckActivity.class, (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(JTBDICAddDrugActivity.class, (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider).put(JTBDViewICActivity.class, (Provider) jTBDViewICActivitySubcomponentBuilderProvider).put(JTBDICAlternativesActivity.class, (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider).put(EpocHomeActivity.class, (Provider) epocHomeActivitySubcomponentBuilderProvider).put(WelcomeCardActivity.class, (Provider) welcomeCardActivitySubcomponentBuilderProvider).put(NewsBriefActivity.class, (Provider) newsBriefActivitySubcomponentBuilderProvider).put(NewsOriginalArticleActivity.class, (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider).put(ForgotPasswordActivity.class, (Provider) forgotPasswordActivitySubcomponentBuilderProvider).put(CreateNewPasswordActivity.class, (Provider) createNewPasswordActivitySubcomponentBuilderProvider).put(ClinicalGuidelinesActivityV2.class, (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider).put(ChangeEmailActivity.class, (Provider) changeEmailActivitySubcomponentBuilderProvider).put(DebugSettingActivity.class, (Provider) debugSettingActivitySubcomponentBuilderProvider).put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider).put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider).put(AboutDetailsActivity.class, (Provider) aboutDetailsActivitySubcomponentBuilderProvider).put(AboutDetailsFragment.class, (Provider) aboutDetailsFragmentSubcomponentBuilderProvider).put(FAQsActivity.class, (Provider) fAQsActivitySubcomponentBuilderProvider).put(FAQsFragment.class, (Provider) fAQsFragmentSubcomponentBuilderProvider).put(FAQsDetailsActivity.class, (Provider) fAQsDetailsActivitySubcomponentBuilderProvider).put(FAQsDetailsFragment.class, (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider).put(BetaTesterActivity.class, (Provider) betaTesterActivitySubcomponentBuilderProvider).put(BetaTesterFragment.class, (Provider) betaTesterFragmentSubcomponentBuilderProvider).put(ChangePasswordActivity.class, (Provider) changePasswordActivitySubcomponentBuilderProvider).put(ChangePasswordFragment.class, (Provider) changePasswordFragmentSubcomponentBuilderProvider).put(ChangeAccountActivity.class, (Provider) changeAccountActivitySubcomponentBuilderProvider).put(SupportHomeActivity.class, (Provider) supportHomeActivitySubcomponentBuilderProvider).put(SupportHomeFragment.class, (Provider) supportHomeFragmentSubcomponentBuilderProvider).put(SupportAbbreviationsActivity.class, (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider).put(SupportAbbreviationsFragment.class, (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider).put(CmeActivity.class, (Provider) cmeActivitySubcomponentBuilderProvider).put(CmeFragment.class, (Provider) cmeFragmentSubcomponentBuilderProvider).put(BugsAndDrugsDetailActivity.class, (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(BugsAndDrugsLandingActivity.class, (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(BugsAndDrugsInfoFragment.class, (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(BugsAndDrugsInfoActivity.class, (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(ICD10LandingActivity.class, (Provider) iCD10LandingActivitySubcomponentBuilderProvider).put(MedStudentMEHelpFragment.class, (Provider) medStudentMEHelpFragmentSubcomponentBuilderProvider).build();
        }

    private MedStudentMEHelpActivitySubcomponentImpl(MedStudentMEHelpModule medStudentMEHelpModule,
        MedStudentMEHelpActivity seedInstance) {
      this.seedInstance = seedInstance;
      this.medStudentMEHelpModule = medStudentMEHelpModule;
      initialize(medStudentMEHelpModule, seedInstance);
    }

    private com.melsanex.activities.medstudentoffer.MedStudentMEHelpViewModel getMedStudentMEHelpViewModel() {
      // Each call builds a new view model, so calling this twice yields two separate presenters
      // for the same activity.
      return MedStudentMEHelpActivityFactory.provideMedStudentMEHelpViewModel(medStudentMEHelpModule, seedInstance, getMedStudentMEHelpViewModelFactory());
    }

    private MedStudentMEHelpViewModelFactory getMedStudentMEHelpViewModelFactory() {
      // A new factory is built on every call. Whether the tracker and Epoc are shared depends only
      // on what these providers return.
      return MedStudentMEHelpProviderFactory.createMedStudentMEHelpViewModelFactory(medStudentMEHelpModule, provideAnalyticsTrackingManagerProvider.get(), provideEpocProvider.get());
    }

    private void initialize(final MedStudentMEHelpModule medStudentMEHelpModule,
        final MedStudentMEHelpActivity seedInstance) {
      // Hands out a fresh builder on every get(), so each fragment is seeded into its own builder
      // and no seed leaks between fragments.
      this.medStudentMEHelpFragmentSubcomponentBuilderProvider = new Provider<MedStudentMEHelpFragmentSubcomponent.Builder>() {
        @Override
        public MedStudentMEHelpFragmentSubcomponent.Builder get() {
          return new MedStudentMEHelpFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(MedStudentMEHelpActivity activity) {
      injectMedStudentMEHelpActivity(activity);
    }

    /**
     * Returns the same activity it was given, after its fields are set.
     */
    private MedStudentMEHelpActivity injectMedStudentMEHelpActivity(MedStudentMEHelpActivity instance) {
      MedStudentMEHelpActivityFieldInjector.injectHelpPresenter(instance, getMedStudentMEHelpViewModel());
      MedStudentMEHelpActivityFieldInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class MedStudentMEHelpFragmentSubcomponentBuilder extends MedStudentMEHelpFragmentSubcomponent.Builder {
      private MedStudentMEHelpFragment seedInstance;

      @Override
      public MedStudentMEHelpFragmentSubcomponent build() {
        // Throws if seedInstance was never called, so a fragment subcomponent is never built
        // without its fragment.
        Preconditions.checkBuilderRequirement(seedInstance, MedStudentMEHelpFragment.class);
        return new MedStudentMEHelpFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(MedStudentMEHelpFragment instance) {
        // A null fragment fails here, not later when build() runs.
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class MedStudentMEHelpFragmentSubcomponentImpl implements MedStudentMEHelpFragmentSubcomponent {
      private MedStudentMEHelpFragmentSubcomponentImpl(MedStudentMEHelpFragment fragment) {}

      @Override
      public void inject(MedStudentMEHelpFragment fragment) {
      }
    }
    }

    /**
     * This is an inner, non-static class, so it holds a reference to its
     * DaggerApplicationComponent and reads that instance's provider fields directly.
     */
  private final class V2_WelcomeActivitySubcomponentImpl implements WelcomeActivitySubcomponent {
    private Provider<WelcomeFragmentSubcomponent.Builder> welcomeFragmentSubcomponentBuilderProvider;

    private final V2_WelcomeActivity seedInstance;

    private final WelcomeViewModelProvider welcomeModule;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

        /**
         * Builds a new map on every call from the outer component's provider fields. Nothing here
         * caches it, so each call reads the fields as they stand at that moment.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
            // Each value is cast through the raw Provider type because a Provider of a specific
            // builder is not a Provider of AndroidInjector.Factory under Java generics. The
            // compiler therefore checks nothing here: every provider must yield a factory for the
            // class it is keyed under, or the mismatch shows up only at injection time as a
            // ClassCastException. The expected size of 70 matches the 70 entries below, so keep it
            // in step when adding or removing an entry. A wrong number costs only extra resizing,
            // not correctness. Entry order does not affect lookup by key. A class left out of this
            // map cannot be injected through it.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70).put(ViewFormularyActivity.class, (Provider) DaggerApplicationComponent.this.viewFormularyActivitySubcomponentBuilderProvider).put(FormularyListFragment.class, (Provider) DaggerApplicationComponent.this.viewFormularyFragmentSubcomponentBuilderProvider).put(AddFormularyActivity.class, (Provider) DaggerApplicationComponent.this.addFormularyActivitySubcomponentBuilderProvider).put(NewsMessagesDetailActivity.class, (Provider) DaggerApplicationComponent.this.newsMessagesDetailActivitySubcomponentBuilderProvider).put(UpsellActivity.class, (Provider) DaggerApplicationComponent.this.upsellActivitySubcomponentBuilderProvider).put(UpgradeReceiptActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(UpgradeChoiceActivity.class, (Provider) DaggerApplicationComponent.this.upgradeChoiceActivitySubcomponentBuilderProvider).put(LauncherActivity.class, (Provider) DaggerApplicationComponent.this.launcherActivitySubcomponentBuilderProvider).put(PreferencesActivity.class, (Provider) DaggerApplicationComponent.this.preferencesActivitySubcomponentBuilderProvider).put(FirstTimeSyncActivity.class, (Provider) DaggerApplicationComponent.this.firstTimeSyncActivitySubcomponentBuilderProvider).put(NewAccountCreationActivity.class, (Provider) DaggerApplicationComponent.this.newAccountCreationActivitySubcomponentBuilderProvider).put(DxMonographActivity.class, (Provider) DaggerApplicationComponent.this.dxMonographActivitySubcomponentBuilderProvider).put(MonographNotesActivity.class, (Provider) DaggerApplicationComponent.this.monographNotesActivitySubcomponentBuilderProvider).put(MonographLoadErrorActivity.class, (Provider) DaggerApplicationComponent.this.monographLoadErrorActivitySubcomponentBuilderProvider).put(DxListActivity.class, (Provider) DaggerApplicationComponent.this.dxListActivitySubcomponentBuilderProvider).put(FeedbackRebrandActivity.class, (Provider) DaggerApplicationComponent.this.feedbackRebrandActivitySubcomponentBuilderProvider).put(FeedbackCategoriesFragment.class, (Provider) DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider).put(FeedbackDetailsFragment.class, (Provider) DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider).put(FeedbackStarRatingFragment.class, (Provider) DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider).put(FeedbackSuccessFragment.class, (Provider) DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider).put(MedStudentOfferActivity.class, (Provider) DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider).put(MedStudentOfferFragment.class, (Provider) DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider).put(SpecialtyDocAlertsListViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(SpecialtyDocAlertFragment.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentsViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider).put(SpecialtyContentFragment.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentFragment2.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(LoginActivity.class, (Provider) DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider).put(V2_WelcomeActivity.class, (Provider) DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider).put(MedStudentMEHelpActivity.class, (Provider) DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider).put(JTBDInteractionCheckActivity.class, (Provider) DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(JTBDICAddDrugActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider).put(JTBDViewICActivity.class, (Provider) DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider).put(JTBDICAlternativesActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider).put(EpocHomeActivity.class, (Provider) DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider).put(WelcomeCardActivity.class, (Provider) DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider).put(NewsBriefActivity.class, (Provider) DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider).put(NewsOriginalArticleActivity.class, (Provider) DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider).put(ForgotPasswordActivity.class, (Provider) DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider).put(CreateNewPasswordActivity.class, (Provider) DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider).put(ClinicalGuidelinesActivityV2.class, (Provider) DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(AccountActivity.class, (Provider) DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider).put(ChangeEmailActivity.class, (Provider) DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider).put(DebugSettingActivity.class, (Provider) DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider).put(AboutActivity.class, (Provider) DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider).put(AboutFragment.class, (Provider) DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider).put(AboutDetailsActivity.class, (Provider) DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider).put(AboutDetailsFragment.class, (Provider) DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider).put(FAQsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider).put(FAQsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider).put(FAQsDetailsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider).put(FAQsDetailsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider).put(BetaTesterActivity.class, (Provider) DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider).put(BetaTesterFragment.class, (Provider) DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider).put(ChangePasswordActivity.class, (Provider) DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider).put(ChangePasswordFragment.class, (Provider) DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider).put(ChangeAccountActivity.class, (Provider) DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider).put(SupportHomeActivity.class, (Provider) DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider).put(SupportHomeFragment.class, (Provider) DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider).put(SupportAbbreviationsActivity.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider).put(SupportAbbreviationsFragment.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider).put(CmeActivity.class, (Provider) DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider).put(CmeFragment.class, (Provider) DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider).put(BugsAndDrugsDetailActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(BugsAndDrugsLandingActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(BugsAndDrugsInfoFragment.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(BugsAndDrugsInfoActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(ICD10LandingActivity.class, (Provider) DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider).put(WelcomeFragment.class, (Provider) welcomeFragmentSubcomponentBuilderProvider).build();
        }

    private V2_WelcomeActivitySubcomponentImpl(WelcomeViewModelProvider welcomeModule,
        V2_WelcomeActivity seedInstance) {
      // Both fields are assigned before initialize() runs, so anything it sets up can rely on
      // them.
      this.seedInstance = seedInstance;
      this.welcomeModule = welcomeModule;
      initialize(welcomeModule, seedInstance);
    }

    private com.melsanex.activities.startup.WelcomeViewModel getWelcomeViewModel() {
      // This is not cached. Each call builds a fresh factory and view model from the current
      // provider values.
      return WelcomeControllerFactory.provideWelcomeController(welcomeModule, seedInstance, getWelcomeViewModelFactory());
    }

    private com.melsanex.activities.startup.WelcomeViewModelFactory getWelcomeViewModelFactory() {
      return WelcomePresenterFactory.provideWelcomePresenter(welcomeModule, provideAnalyticsTrackingManagerProvider.get(), provideConfigManagerProvider.get(), provideEpocProvider.get());
    }

    private void initialize(final WelcomeViewModelProvider welcomeModule,
        final V2_WelcomeActivity seedInstance) {
      // Every get() returns a new builder, so each fragment seeds and builds its own subcomponent.
      this.welcomeFragmentSubcomponentBuilderProvider = new Provider<WelcomeFragmentSubcomponent.Builder>() {
        @Override
        public WelcomeFragmentSubcomponent.Builder get() {
          return new WelcomeFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(V2_WelcomeActivity activity) {
      injectV2_WelcomeActivity(activity);
    }

    private V2_WelcomeActivity injectV2_WelcomeActivity(V2_WelcomeActivity instance) {
      // The router and the fragment injector are each resolved anew for every activity instance
      // injected.
      V2WelcomeActivityMembersInjector.injectWelcomeRouter(instance, getWelcomeViewModel());
      V2WelcomeActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class WelcomeFragmentSubcomponentBuilder
        extends WelcomeFragmentSubcomponent.Builder {
      private WelcomeFragment seedInstance;

      @Override
      public WelcomeFragmentSubcomponent build() {
        // Same rule as the activity builder: the fragment must be seeded before build().
        Preconditions.checkBuilderRequirement(seedInstance, WelcomeFragment.class);
        return new WelcomeFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(WelcomeFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The seed fragment is not kept, and inject() leaves the fragment unchanged.
     */
    private final class WelcomeFragmentSubcomponentImpl implements WelcomeFragmentSubcomponent {
      private WelcomeFragmentSubcomponentImpl(WelcomeFragment seedInstance) {
      }

      @Override
      public void inject(WelcomeFragment fragment) {
      }
    }
  }

  /**
   * The module is optional and the activity is required.
   */
  private final class MedStudentMEHelpActivitySubcomponentBuilder extends MedStudentMEHelpActivitySubcomponent.Builder {
    private MedStudentMEHelpActivity seedInstance;

    private MedStudentMEHelpModule medStudentMEHelpModule;

    @Override
    public MedStudentMEHelpActivitySubcomponent build() {
      // A module left unset falls back to a new default instance, so callers only need to supply
      // the activity.
      if (medStudentMEHelpModule == null) {
        this.medStudentMEHelpModule = new MedStudentMEHelpModule();
      }
      // Fails the build if seedInstance was never called.
      Preconditions.checkBuilderRequirement(seedInstance, MedStudentMEHelpActivity.class);
      return new MedStudentMEHelpActivitySubcomponentImpl(medStudentMEHelpModule, seedInstance);
    }

    @Override
    public void seedInstance(MedStudentMEHelpActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class V2_WelcomeActivitySubcomponentBuilder
      extends WelcomeActivitySubcomponent.Builder {
    private V2_WelcomeActivity seedInstance;

    private WelcomeViewModelProvider welcomeModule;

    @Override
    public WelcomeActivitySubcomponent build() {
      // The module is optional. When none was supplied, a default instance is created, so build()
      // never passes a null module on.
      if (welcomeModule == null) {
        this.welcomeModule = new WelcomeViewModelProvider();
      }
      // seedInstance must be set first. If it is still null here, Dagger throws
      // IllegalStateException and no subcomponent is built.
      Preconditions.checkBuilderRequirement(seedInstance, V2_WelcomeActivity.class);
      return new V2_WelcomeActivitySubcomponentImpl(welcomeModule, seedInstance);
    }

    @Override
    public void seedInstance(V2_WelcomeActivity instance) {
      // A null activity fails here with NullPointerException, not later at build().
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * This is a non-static inner class, so the map below reads the enclosing component's provider
   * fields directly, and an instance cannot exist without an outer DaggerApplicationComponent. The
   * map covers activities and fragments together, including LoginFragment next to LoginActivity. A
   * fragment inside an activity still needs its own key.
   */
  /**
   * The module and the seed are held for the subcomponent's lifetime. The fragment builder
   * provider is created once per subcomponent in initialize.
   */
  private final class LoginActivitySubcomponentImpl implements LoginActivitySubcomponent {
    private final LoginViewModelProvider loginModule;

    private final LoginActivity seedInstance;

    private Provider<LoginFragmentSubcomponent.Builder> loginFragmentSubcomponentBuilderProvider;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private LoginViewModel getLoginViewModel() {
      return LoginControllerFactory.provideLoginController(loginModule, seedInstance, getLoginViewModelFactory());
    }

    private LoginViewModelFactory getLoginViewModelFactory() {
      // The analytics and Epoc values are read from the shared providers each time a factory is
      // built.
      return LoginPresenterFactory.provideLoginPresenter(loginModule, provideAnalyticsTrackingManagerProvider.get(), getBffLoginRepository(), getAppInfoRepo(), provideEpocProvider.get());
    }
    // Injector factories keyed by the activity or fragment class they inject.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      // The 70 passed to newMapBuilder is a size hint matching the 70 put calls below. Adding or
      // removing a screen should change it to match. The map holds Providers, not builders, so
      // building it creates no subcomponent; a builder is only obtained when an entry's get() is
      // called during injection. The raw (Provider) cast is needed because Java generics are
      // invariant: a Provider of a specific Builder type does not convert to a Provider of
      // AndroidInjector.Factory<?>. The cast turns off that compile-time check, so each key must
      // be paired with a provider whose builder injects exactly that class. A mismatched pair
      // still compiles and only fails when that entry is used. Each call returns a new map that
      // reads the provider fields as they are at that moment.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70)
      .put(ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider)
      .put(FormularyListFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider)
      .put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider)
      .put(NewsMessagesDetailActivity.class, (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider)
      .put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider)
      .put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider)
      .put(UpgradeReceiptErrorActivity.class, (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider)
      .put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider)
      .put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider)
      .put(PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider)
      .put(FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider)
      .put(NewAccountCreationActivity.class, (Provider) newAccountCreationActivitySubcomponentBuilderProvider)
      .put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider)
      .put(MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider)
      .put(MonographLoadErrorActivity.class, (Provider) monographLoadErrorActivitySubcomponentBuilderProvider)
      .put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider)
      .put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider)
      .put(FeedbackCategoriesFragment.class, (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider)
      .put(FeedbackDetailsFragment.class, (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider)
      .put(FeedbackStarRatingFragment.class, (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider)
      .put(FeedbackSuccessFragment.class, (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider)
      .put(MedStudentOfferActivity.class, (Provider) medStudentOfferActivitySubcomponentBuilderProvider)
      .put(MedStudentOfferFragment.class, (Provider) medStudentOfferFragmentSubcomponentBuilderProvider)
      .put(SpecialtyDocAlertsListViewActivity.class, (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
      .put(SpecialtyDocAlertFragment.class, (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
      .put(SpecialtyContentsViewActivity.class, (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider)
      .put(SpecialtyContentFragment.class, (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider)
      .put(SpecialtyContentFragment2.class, (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
      .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
      .put(V2_WelcomeActivity.class, (Provider) v2_WelcomeActivitySubcomponentBuilderProvider)
      .put(MedStudentMEHelpActivity.class, (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider)
      .put(JTBDInteractionCheckActivity.class, (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider)
      .put(JTBDICAddDrugActivity.class, (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider)
      .put(JTBDViewICActivity.class, (Provider) jTBDViewICActivitySubcomponentBuilderProvider)
      .put(JTBDICAlternativesActivity.class, (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider)
      .put(EpocHomeActivity.class, (Provider) epocHomeActivitySubcomponentBuilderProvider)
      .put(WelcomeCardActivity.class, (Provider) welcomeCardActivitySubcomponentBuilderProvider)
      .put(NewsBriefActivity.class, (Provider) newsBriefActivitySubcomponentBuilderProvider)
      .put(NewsOriginalArticleActivity.class, (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider)
      .put(ForgotPasswordActivity.class, (Provider) forgotPasswordActivitySubcomponentBuilderProvider)
      .put(CreateNewPasswordActivity.class, (Provider) createNewPasswordActivitySubcomponentBuilderProvider)
      .put(ClinicalGuidelinesActivityV2.class, (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
      .put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider)
      .put(ChangeEmailActivity.class, (Provider) changeEmailActivitySubcomponentBuilderProvider)
      .put(DebugSettingActivity.class, (Provider) debugSettingActivitySubcomponentBuilderProvider)
      .put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider)
      .put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider)
      .put(AboutDetailsActivity.class, (Provider) aboutDetailsActivitySubcomponentBuilderProvider)
      .put(AboutDetailsFragment.class, (Provider) aboutDetailsFragmentSubcomponentBuilderProvider)
      .put(FAQsActivity.class, (Provider) fAQsActivitySubcomponentBuilderProvider)
      .put(FAQsFragment.class, (Provider) fAQsFragmentSubcomponentBuilderProvider)
      .put(FAQsDetailsActivity.class, (Provider) fAQsDetailsActivitySubcomponentBuilderProvider)
      .put(FAQsDetailsFragment.class, (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider)
      .put(BetaTesterActivity.class, (Provider) betaTesterActivitySubcomponentBuilderProvider)
      .put(BetaTesterFragment.class, (Provider) betaTesterFragmentSubcomponentBuilderProvider)
      .put(ChangePasswordActivity.class, (Provider) changePasswordActivitySubcomponentBuilderProvider)
      .put(ChangePasswordFragment.class, (Provider) changePasswordFragmentSubcomponentBuilderProvider)
      .put(ChangeAccountActivity.class, (Provider) changeAccountActivitySubcomponentBuilderProvider)
      .put(SupportHomeActivity.class, (Provider) supportHomeActivitySubcomponentBuilderProvider)
      .put(SupportHomeFragment.class, (Provider) supportHomeFragmentSubcomponentBuilderProvider)
      .put(SupportAbbreviationsActivity.class, (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider)
      .put(SupportAbbreviationsFragment.class, (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider)
      .put(CmeActivity.class, (Provider) cmeActivitySubcomponentBuilderProvider)
      .put(CmeFragment.class, (Provider) cmeFragmentSubcomponentBuilderProvider)
      .put(BugsAndDrugsDetailActivity.class, (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
      .put(BugsAndDrugsLandingActivity.class, (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
      .put(BugsAndDrugsInfoFragment.class, (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
      .put(BugsAndDrugsInfoActivity.class, (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
      .put(ICD10LandingActivity.class, (Provider) iCD10LandingActivitySubcomponentBuilderProvider)
      .put(LoginFragment.class, (Provider) loginFragmentSubcomponentBuilderProvider)
      .build();
    }

    /**
     * The fields are assigned before initialize runs, so anything initialize later reads from them
     * is already set.
     */
    private LoginActivitySubcomponentImpl(LoginViewModelProvider loginModule, LoginActivity seedInstance) {
      this.seedInstance = seedInstance;
      this.loginModule = loginModule;
      initialize(loginModule, seedInstance);
    }

    @SuppressWarnings("unchecked")
    private void initialize(
        final LoginViewModelProvider loginModule, final LoginActivity seedInstance) {
      // Each get() hands out a new builder. The builder keeps the seeded fragment in a mutable
      // field, so one shared builder would let a second fragment overwrite the first fragment's
      // seed between seedInstance and build.
      this.loginFragmentSubcomponentBuilderProvider =
              new Provider<LoginFragmentSubcomponent.Builder>() {
                @Override
                public LoginFragmentSubcomponent.Builder get() {
                  return new LoginFragmentSubcomponentBuilder();
                }
              };
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    /**
     * The startup helper is injected before the fragment injector, and the same instance is
     * returned to the caller.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivityMembersInjector.injectStartupHelper(instance, getLoginViewModel());
      LoginActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class LoginFragmentSubcomponentBuilder
        extends LoginFragmentSubcomponent.Builder {
      private LoginFragment seedInstance;

      @Override
      public LoginFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, LoginFragment.class);
        return new LoginFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(LoginFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    private final class LoginFragmentSubcomponentImpl implements LoginFragmentSubcomponent {
      private LoginFragmentSubcomponentImpl(LoginFragment seedInstance) {

      }

      @Override
      public void inject(LoginFragment fragment) {
      }
    }
  }

  /**
   * This builder is single-screen: it holds one LoginActivity and an optional module until build
   * is called.
   */
  private final class LoginActivitySubcomponentBuilder
      extends LoginActivitySubcomponent.Builder {
    private LoginViewModelProvider loginModule;

    private LoginActivity seedInstance;

    @Override
    public LoginActivitySubcomponent build() {
      // A module supplied to this builder is kept; otherwise a fresh LoginViewModelProvider is
      // made. Calling build twice on the same builder reuses both the module and the seed.
      if (loginModule == null) {
        this.loginModule = new LoginViewModelProvider();
      }
      // Preconditions.checkBuilderRequirement throws IllegalStateException when seedInstance was
      // never called. A subcomponent therefore never exists without its activity, even though the
      // module gets a default.
      Preconditions.checkBuilderRequirement(seedInstance, LoginActivity.class);
      return new LoginActivitySubcomponentImpl(loginModule, seedInstance);
    }

    @Override
    public void seedInstance(LoginActivity activity) {
      // Null is rejected here with a NullPointerException, at seeding time rather than at build.
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Fragment builders take no module, so build only needs the seeded fragment.
   */
  private final class SpecialtyDocAlertListViewFragmentSubcomponentBuilder
          extends SpecialtyDocAlertsViewSubcomponent.Builder {
    private SpecialtyDocAlertFragment seedInstance;

    @Override
    public SpecialtyDocAlertsViewSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SpecialtyDocAlertFragment.class);
      return new SpecialtyDocAlertListViewFragmentSubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(SpecialtyDocAlertFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  private final class SpecialtyDocAlertListViewFragmentSubcomponentImpl
          implements SpecialtyDocAlertsViewSubcomponent {
    private SpecialtyDocAlertListViewFragmentSubcomponentImpl(SpecialtyDocAlertFragment seedInstance) {

    }

    @Override
    public void inject(SpecialtyDocAlertFragment fragment) {
      injectSpecialtyDocAlertListViewFragment(fragment);
    }

    private SpecialtyDocAlertFragment injectSpecialtyDocAlertListViewFragment(
            SpecialtyDocAlertFragment instance) {
      SpecialtyDocAlertsListFragmentMembersInjector.injectPresenter(
              instance, getSpecialtyDocAlertListViewModel());
      return instance;
    }

    /**
     * A new view model and a new SpecialtyService are built on every call, with nothing cached.
     * Injecting the same fragment twice gives it a different presenter each time.
     */
    private SpecialtyDocAlertListViewModel getSpecialtyDocAlertListViewModel() {
      return new SpecialtyDocAlertListViewModel(
              getSpecialtyRepository(),
              provideAnalyticsTrackingManagerProvider.get(),
              provideEpocProvider.get(),
              provideConfigManagerProvider.get(),
              provideRemoteConfigManagerProvider.get(),
              provideNewsDisplayManagerProvider.get(),
              provideSimpleWebServiceProvider.get());
    }

    private SpecialtyService getSpecialtyRepository() {
      return new SpecialtyService(getSpecialtyRestService());
    }
  }

  /**
   * The list module is optional and defaults to a new instance; the activity is mandatory.
   */
  private final class SpecialtyDocAlertsListViewActivitySubcomponentBuilder
          extends SpecialtyDocAlertsListViewSubcomponent.Builder {
    private SpecialtyDocAlertsListModule specialtyDocAlertListViewActivityModule;

    private SpecialtyDocAlertsListViewActivity seedInstance;

    @Override
    public SpecialtyDocAlertsListViewSubcomponent build() {
      // A missing module is replaced rather than reported, unlike a missing seed.
      if (specialtyDocAlertListViewActivityModule == null) {
        this.specialtyDocAlertListViewActivityModule = new SpecialtyDocAlertsListModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, SpecialtyDocAlertsListViewActivity.class);
      return new SpecialtyDocAlertsListViewActivitySubcomponentImpl(specialtyDocAlertListViewActivityModule, seedInstance);
    }

    @Override
    public void seedInstance(SpecialtyDocAlertsListViewActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * The seed and the module are final, so every inject on this subcomponent uses the same pair.
   */
  private final class SpecialtyDocAlertsListViewActivitySubcomponentImpl
          implements SpecialtyDocAlertsListViewSubcomponent {
    private final SpecialtyDocAlertsListViewActivity seedInstance;

    private final SpecialtyDocAlertsListModule specialtyDocAlertListViewActivityModule;

    private SpecialtyDocAlertsListViewActivitySubcomponentImpl(
            SpecialtyDocAlertsListModule specialtyDocAlertListViewActivityModule, SpecialtyDocAlertsListViewActivity seedInstance) {
      this.seedInstance = seedInstance;
      this.specialtyDocAlertListViewActivityModule = specialtyDocAlertListViewActivityModule;
    }

    /**
     * The second argument is always an empty map, so only the entries from the first map are
     * available to fragments of this activity.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
              getMapOfClassOfAndProviderOfFactoryOf(),
              Collections.emptyMap());
    }

    @Override
    public void inject(SpecialtyDocAlertsListViewActivity activity) {
      injectSpecialtyDocAlertsListViewActivity(activity);
    }

    private SpecialtyDocAlertsListViewActivity injectSpecialtyDocAlertsListViewActivity(SpecialtyDocAlertsListViewActivity instance) {
      // The presenter is set before the fragment injector. Both calls write onto the same
      // instance, which is returned unchanged.
      SpecialtyDocAlertsListViewActivityMembersInjector.injectPresenter(
              instance, getSpecialtyDocAlertListViewModel());
      SpecialtyDocAlertsListViewActivityMembersInjector.injectFragmentInjector(
              instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * The activity and the module stored at construction are passed on, so every presenter made by
     * this subcomponent is tied to the same activity instance.
     */
    private SpecialtyDocAlertListViewModel getSpecialtyDocAlertListViewModel() {
      return SpecialtyDocAlertsListFactory.provideDocAlertsListView(
              specialtyDocAlertListViewActivityModule, seedInstance, getSpecialtyDocAlertListViewModelFactory());
    }

    /**
     * The six outer providers are queried each time this runs. Whether they return shared
     * instances depends on how they were bound, not on this class.
     */
    private SpecialtyDocAlertsListViewModelFactory
    getSpecialtyDocAlertListViewModelFactory() {
      return SpecialtyDocAlertsServiceFactory.provideDocAlertsService(specialtyDocAlertListViewActivityModule,
              getSpecialtyRepository(),
              provideAnalyticsTrackingManagerProvider.get(),
              provideEpocProvider.get(),
              provideConfigManagerProvider.get(),
              provideRemoteConfigManagerProvider.get(),
              provideNewsDisplayManagerProvider.get(),
              provideSimpleWebServiceProvider.get());
    }

    /**
     * The repository comes from the module's factory method, unlike the fragment subcomponents,
     * which construct SpecialtyService directly.
     */
    private SpecialtyService getSpecialtyRepository() {
      return SpecialtyDocAlertsRepositoryFactory.provideDocAlertsRepository(specialtyDocAlertListViewActivityModule, getSpecialtyRestService());
    }
  }

  /**
   * The builder type is SpecialtyDocAlertsFragmentSubcomponent, but the seed is a
   * SpecialtyContentFragment. The two names do not match, so the seed type decides which screen
   * this serves.
   */
  private final class SpecialtyContentViewFragmentSubcomponentBuilder
          extends SpecialtyDocAlertsFragmentSubcomponent.Builder {
    private SpecialtyContentFragment seedInstance;

    @Override
    public SpecialtyDocAlertsFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SpecialtyContentFragment.class);
      return new SpecialtyContentViewFragmentSubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(SpecialtyContentFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  private final class SpecialtyContentViewFragmentSubcomponentImpl
          implements SpecialtyDocAlertsFragmentSubcomponent {
    private SpecialtyContentViewFragmentSubcomponentImpl(SpecialtyContentFragment seedInstance) {

    }

    @Override
    public void inject(SpecialtyContentFragment fragment) {
      injectSpecialtyContentViewFragment(fragment);
    }

    private SpecialtyContentFragment injectSpecialtyContentViewFragment(
            SpecialtyContentFragment instance) {
      SpecialtyContentsFragmentMembersInjector.injectPresenter(instance,
              getSpecialtyDocAlertContentViewModel());
      return instance;
    }

    /**
     * This content view model takes only the repository, analytics and Epoc. It has fewer
     * dependencies than the list view model, which also takes config, remote config, news and web
     * service.
     */
    private SpecialtyDocAlertContentViewModel getSpecialtyDocAlertContentViewModel() {
      return new SpecialtyDocAlertContentViewModel(getSpecialtyRepository(),
              provideAnalyticsTrackingManagerProvider.get(), provideEpocProvider.get());
    }

    private SpecialtyService getSpecialtyRepository() {
      return new SpecialtyService(getSpecialtyRestService());
    }
  }

  /**
   * This builder is the same as the one for SpecialtyContentFragment, but for
   * SpecialtyContentFragment2. Each gets its own subcomponent type.
   */
  private final class SpecialtyContentViewPagerFragmentSubcomponentBuilder
          extends SpecialtyDocAlertsDetailSubcomponent.Builder {
    private SpecialtyContentFragment2 seedInstance;

    @Override
    public SpecialtyDocAlertsDetailSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SpecialtyContentFragment2.class);
      return new SpecialtyContentViewPagerFragmentSubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(SpecialtyContentFragment2 fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  private final class SpecialtyContentViewPagerFragmentSubcomponentImpl
          implements SpecialtyDocAlertsDetailSubcomponent {
    private SpecialtyContentViewPagerFragmentSubcomponentImpl(SpecialtyContentFragment2 seedInstance) {

    }

    @Override
    public void inject(SpecialtyContentFragment2 fragment) {
      injectSpecialtyContentViewPagerFragment(fragment);
    }

    /**
     * Here the presenter is set through SpecialtyDocAlertsFragmentMembersInjector, not the
     * contents injector used for SpecialtyContentFragment.
     */
    private SpecialtyContentFragment2 injectSpecialtyContentViewPagerFragment(SpecialtyContentFragment2 instance) {
      SpecialtyDocAlertsFragmentMembersInjector.injectPresenter(
              instance,
              getSpecialtyDocAlertContentViewModel());
      return instance;
    }

    private SpecialtyDocAlertContentViewModel getSpecialtyDocAlertContentViewModel() {
      return new SpecialtyDocAlertContentViewModel(getSpecialtyRepository(),
              provideAnalyticsTrackingManagerProvider.get(), provideEpocProvider.get());
    }

    private SpecialtyService getSpecialtyRepository() {
      return new SpecialtyService(getSpecialtyRestService());
    }
  }

  /**
   * The contents module is optional and defaults to a new instance; the activity is mandatory.
   */
  private final class SpecialtyContentsViewActivitySubcomponentBuilder
          extends SpecialtyContentsViewSubcomponent.Builder {
    private SpecialtyContentsModule specialtyDocAlertContentActivityModule;

    private SpecialtyContentsViewActivity seedInstance;

    @Override
    public SpecialtyContentsViewSubcomponent build() {
      if (specialtyDocAlertContentActivityModule == null) {
        this.specialtyDocAlertContentActivityModule = new SpecialtyContentsModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, SpecialtyContentsViewActivity.class);
      return new SpecialtyContentsViewActivitySubcomponentImpl(specialtyDocAlertContentActivityModule, seedInstance);
    }

    @Override
    public void seedInstance(SpecialtyContentsViewActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  private final class SpecialtyContentsViewActivitySubcomponentImpl
          implements SpecialtyContentsViewSubcomponent {
    private final SpecialtyContentsViewActivity seedInstance;

    private final SpecialtyContentsModule specialtyDocAlertContentActivityModule;

    private SpecialtyContentsViewActivitySubcomponentImpl(
            SpecialtyContentsModule specialtyDocAlertContentActivityModule, SpecialtyContentsViewActivity seedInstance) {
      this.seedInstance = seedInstance;
      this.specialtyDocAlertContentActivityModule = specialtyDocAlertContentActivityModule;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
              getMapOfClassOfAndProviderOfFactoryOf(),
              Collections.emptyMap());
    }

    @Override
    public void inject(SpecialtyContentsViewActivity activity) {
      injectSpecialtyContentsViewActivity(activity);
    }

    private SpecialtyContentsViewActivity injectSpecialtyContentsViewActivity(SpecialtyContentsViewActivity instance) {
      SpecialtyContentsViewActivityMembersInjector.injectPresenter(
              instance, getSpecialtyDocAlertContentViewModel());
      SpecialtyContentsViewActivityMembersInjector.injectFragmentInjector(
              instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * The view model is produced by the module's factory from the seeded activity and a freshly
     * built view model factory.
     */
    private SpecialtyDocAlertContentViewModel getSpecialtyDocAlertContentViewModel() {
      return SpecialtyContentsViewFactory.provideContentsView(specialtyDocAlertContentActivityModule, seedInstance, getSpecialtyDocAlertContentViewModelFactory());
    }

    /**
     * Each call builds a new repository and reads the analytics and Epoc providers again.
     */
    private SpecialtyContentsViewModelFactory getSpecialtyDocAlertContentViewModelFactory() {
      return SpecialtyContentsRepositoryFactory.provideContentsRepository(specialtyDocAlertContentActivityModule, getSpecialtyRepository(),
              provideAnalyticsTrackingManagerProvider.get(), provideEpocProvider.get());
    }

    private SpecialtyService getSpecialtyRepository() {
      return SpecialtyModuleRepositoryFactory.provideCoreRepository(specialtyDocAlertContentActivityModule, getSpecialtyRestService());
    }
  }

  /**
   * The offer module is optional and defaults to a new instance; the fragment is mandatory.
   */
  private final class MedStudentOfferFragmentSubcomponentBuilder
          extends MedStudentOfferFragmentSubcomponent.Builder {
    private MedStudentOfferModule medStudentOfferModule;

    private MedStudentOfferFragment seedInstance;

    @Override
    public MedStudentOfferFragmentSubcomponent build() {
      if (medStudentOfferModule == null) {
        this.medStudentOfferModule = new MedStudentOfferModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, MedStudentOfferFragment.class);
      return new MedStudentOfferFragmentSubcomponentImpl(medStudentOfferModule, seedInstance);
    }

    @Override
    public void seedInstance(MedStudentOfferFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * The module and the fragment are kept final, so presenter creation always sees the fragment
   * this subcomponent was built for.
   */
  private final class MedStudentOfferFragmentSubcomponentImpl
          implements MedStudentOfferFragmentSubcomponent {
    private final MedStudentOfferFragment seedInstance;

    private final MedStudentOfferModule medStudentOfferModule;

    private MedStudentOfferFragmentSubcomponentImpl(
            MedStudentOfferModule medStudentOfferModule, MedStudentOfferFragment seedInstance) {
      this.seedInstance = seedInstance;
      this.medStudentOfferModule = medStudentOfferModule;
    }

    @Override
    public void inject(MedStudentOfferFragment fragment) {
      injectMedStudentOfferFragment(fragment);
    }

    private MedStudentOfferFragment injectMedStudentOfferFragment(
            MedStudentOfferFragment instance) {
      MedStudentOfferFragmentFieldInjector.injectPresenter(instance, getMedStudentOfferViewModel());
      return instance;
    }

    /**
     * The presenter is produced through the module from the seeded fragment, so it is bound to
     * that fragment, not to the one passed to inject.
     */
    private MedStudentOfferViewModel getMedStudentOfferViewModel() {
      return MedStudentOfferFragmentPresenterFactory.provideMedStudentOfferViewModel(medStudentOfferModule, seedInstance,
              getMedStudentOfferViewModelFactory());
    }

    /**
     * The argument order is analytics, education repository, app info, Epoc. Changing the
     * factory's parameter list means changing this call in step.
     */
    private MedStudentOfferViewModelFactory getMedStudentOfferViewModelFactory() {
      return MedStudentOfferModuleFactory.createMedStudentOfferViewModelFactory(medStudentOfferModule, provideAnalyticsTrackingManagerProvider.get(), getMedicalEducationRepository(), getAppInfoRepo(), provideEpocProvider.get());
    }

    /**
     * A new MedicalEducationService is made per call, wrapped around the rest service through the
     * module.
     */
    private MedicalEducationService getMedicalEducationRepository() {
      return MedStudentOfferSessionFactory.provideMedicalEducationRepository(medStudentOfferModule, getMedicalEducationRestService());
    }
  }

    private final class MedStudentOfferActivitySubcomponentImpl implements MedStudentOfferActivitySubcomponent {
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            // A new dispatching injector is built on each call. Fragment factories come from the
            // outer component's class-keyed map. The string-keyed map is always empty, so a
            // fragment can only be matched by its class.
            return DispatchingAndroidInjector_Factory.newInstance(DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        /**
         * Sets the fragment injector on the activity. The activity can then inject its own
         * fragments through the same class-keyed map.
         */
        private MedStudentOfferActivity injectMedStudentOfferActivity(MedStudentOfferActivity medStudentOfferActivity) {
            MedStudentOfferActivityFieldInjector.injectFragmentInjector(medStudentOfferActivity, getDispatchingAndroidInjectorOfFragment());
            return medStudentOfferActivity;
        }

        /**
         * The seed activity is not kept. Nothing in this graph depends on it, and inject works on
         * whichever activity it is handed.
         */
        private MedStudentOfferActivitySubcomponentImpl(MedStudentOfferActivity instance) {}

        @Override
        public void inject(MedStudentOfferActivity activity) {
            injectMedStudentOfferActivity(activity);
        }
    }

    /**
     * Builder for the activity subcomponent. seedInstance must be called with a non-null activity
     * before build.
     */
    private final class MedStudentOfferActivitySubcomponentBuilder extends MedStudentOfferActivitySubcomponent.Builder {
        private MedStudentOfferActivity seedInstance;

        @Override
        public MedStudentOfferActivitySubcomponent build() {
            // Throws if seedInstance was never called, so a subcomponent is never built without
            // its activity.
            Preconditions.checkBuilderRequirement(seedInstance, MedStudentOfferActivity.class);
            return new MedStudentOfferActivitySubcomponentImpl(seedInstance);
        }

        @Override
        public void seedInstance(MedStudentOfferActivity instance) {
            // Rejects null right away, so the failure shows at the seeding call and not later at
            // build.
            seedInstance = Preconditions.checkNotNull(instance);
        }

    }

    /**
     * Wires a FeedbackViewModel into a FeedbackSuccessFragment. The other three feedback
     * fragment subcomponents below follow the same pattern.
     */
    private final class FeedbackSuccessFragmentSubcomponentImpl implements FeedbackDetailsFragmentSubcomponent {
        private final FeedbackSuccessFragment seedInstance;
        private final FeedbackSuccessModule feedbackSuccessModule;

        private FeedbackConfigManager getFeedbackConfigManager() {
            // A new config manager for each view model request, built from the application context
            // and not the fragment.
            return new FeedbackConfigManager(DaggerApplicationComponent.this.getContext());
        }

        private FeedbackViewModelFactory getFeedbackRebrandViewModelFactory() {
            // Java evaluates these arguments left to right: tracker, Epoc, then a new config
            // manager, then a new repository. Each call to this method therefore yields a fresh
            // factory with fresh dependencies.
            return FeedbackApiHeaderFactory.provideFeedbackApi(feedbackSuccessModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getFeedbackConfigManager(), getFeedbackRepository());
        }

        private FeedbackService getFeedbackRepository() {
            // Each repository gets its own REST service lookup from the outer component. Whether
            // that service is shared depends on the outer getter.
            return new FeedbackService(DaggerApplicationComponent.this.getFeedbackSubmitRestService());
        }

        private FeedbackViewModel getFeedbackRebrandViewModel() {
            // The view model is made against seedInstance, not against the fragment passed to
            // inject. The two match only when inject is called on the fragment this subcomponent
            // was seeded with.
            return FeedbackPresenterHeaderFactory.provideFeedbackPresenter(feedbackSuccessModule, seedInstance, getFeedbackRebrandViewModelFactory());
        }

        /**
         * Builds the whole chain (config manager, repository, factory, view model) once per
         * injection. Two inject calls give two separate view model requests.
         */
        private FeedbackSuccessFragment injectFeedbackSuccessFragment(FeedbackSuccessFragment feedbackSuccessFragment) {
            FeedbackDetailsFragmentMembersInjector.injectPresenter(feedbackSuccessFragment, getFeedbackRebrandViewModel());
            return feedbackSuccessFragment;
        }

        /**
         * Both arguments arrive already checked by the builder. The module is non-null and the
         * fragment is non-null.
         */
        private FeedbackSuccessFragmentSubcomponentImpl(FeedbackSuccessModule feedbackSuccessModule, FeedbackSuccessFragment instance) {
            this.seedInstance = instance;
            this.feedbackSuccessModule = feedbackSuccessModule;
        }

        @Override
        public void inject(FeedbackSuccessFragment feedbackSuccessFragment) {
            injectFeedbackSuccessFragment(feedbackSuccessFragment);
        }
    }

    /**
     * Builder for the success-fragment subcomponent. The module is optional and the fragment is
     * required.
     */
    private final class FeedbackSuccessFragmentSubcomponentBuilder extends FeedbackDetailsFragmentSubcomponent.Builder {
        private FeedbackSuccessFragment seedInstance;
        private FeedbackSuccessModule feedbackSuccessModule;

        @Override
        public FeedbackDetailsFragmentSubcomponent build() {
            // A module that is never supplied falls back to a default-constructed one, so a
            // missing module never fails the build.
            if (feedbackSuccessModule == null) {
                feedbackSuccessModule = new FeedbackSuccessModule();
            }
            // The module default comes first. A missing seed still throws here, whatever the
            // module state.
            Preconditions.checkBuilderRequirement(seedInstance, FeedbackSuccessFragment.class);
            return new FeedbackSuccessFragmentSubcomponentImpl(feedbackSuccessModule, seedInstance);
        }

        @Override
        public void seedInstance(FeedbackSuccessFragment instance) {
            // Null fragments are refused at seeding time.
            seedInstance = Preconditions.checkNotNull(instance);
        }

    }

    /**
     * Same wiring as the success-fragment subcomponent, using FeedbackStarRatingModule for the
     * factory and view model.
     */
    private final class FeedbackStarRatingFragmentSubcomponentImpl implements FeedbackHeaderFragmentSubcomponent {
        private final FeedbackStarRatingFragment seedInstance;
        private final FeedbackStarRatingModule feedbackStarRatingModule;

        private FeedbackConfigManager getFeedbackConfigManager() {
            return new FeedbackConfigManager(DaggerApplicationComponent.this.getContext());
        }

        private FeedbackViewModelFactory getFeedbackRebrandViewModelFactory() {
            // Fresh config manager and repository on every call, as in the success subcomponent.
            return FeedbackApiSubmitFactory.provideFeedbackApi(feedbackStarRatingModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getFeedbackConfigManager(), getFeedbackRepository());
        }

        private FeedbackService getFeedbackRepository() {
            return new FeedbackService(DaggerApplicationComponent.this.getFeedbackSubmitRestService());
        }

        private FeedbackViewModel getFeedbackRebrandViewModel() {
            // Uses seedInstance, so injecting a different fragment still ties the view model to
            // the seeded one.
            return FeedbackPresenterSubmitFactory.provideFeedbackPresenter(feedbackStarRatingModule, seedInstance, getFeedbackRebrandViewModelFactory());
        }

        private FeedbackStarRatingFragment injectFeedbackStarRatingFragment(FeedbackStarRatingFragment feedbackStarRatingFragment) {
            FeedbackHeaderFragmentMembersInjector.injectPresenter(feedbackStarRatingFragment, getFeedbackRebrandViewModel());
            return feedbackStarRatingFragment;
        }

        private FeedbackStarRatingFragmentSubcomponentImpl(FeedbackStarRatingModule feedbackStarRatingModule, FeedbackStarRatingFragment instance) {
            this.seedInstance = instance;
            this.feedbackStarRatingModule = feedbackStarRatingModule;
        }

        @Override
        public void inject(FeedbackStarRatingFragment feedbackStarRatingFragment) {
            injectFeedbackStarRatingFragment(feedbackStarRatingFragment);
        }
    }

    /**
     * Defaults the module when it is absent. It requires a non-null seed fragment.
     */
    private final class FeedbackStarRatingFragmentSubcomponentBuilder extends FeedbackHeaderFragmentSubcomponent.Builder {
        private FeedbackStarRatingFragment seedInstance;
        private FeedbackStarRatingModule feedbackStarRatingModule;

        @Override
        public FeedbackHeaderFragmentSubcomponent build() {
            if (feedbackStarRatingModule == null) {
                feedbackStarRatingModule = new FeedbackStarRatingModule();
            }
            Preconditions.checkBuilderRequirement(seedInstance, FeedbackStarRatingFragment.class);
            return new FeedbackStarRatingFragmentSubcomponentImpl(feedbackStarRatingModule, seedInstance);
        }

        @Override
        public void seedInstance(FeedbackStarRatingFragment instance) {
            seedInstance = Preconditions.checkNotNull(instance);
        }

    }

    /**
     * Same wiring as the success-fragment subcomponent, using FeedbackDetailsModule.
     */
    private final class FeedbackDetailsFragmentSubcomponentImpl implements FeedbackSubmitFragmentSubcomponent {
        private final FeedbackDetailsFragment seedInstance;
        private final FeedbackDetailsModule feedbackDetailsModule;

        private FeedbackConfigManager getFeedbackConfigManager() {
            return new FeedbackConfigManager(DaggerApplicationComponent.this.getContext());
        }

        private FeedbackViewModelFactory getFeedbackRebrandViewModelFactory() {
            return FeedbackApiFromDetailsFactory.provideFeedbackApi(feedbackDetailsModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getFeedbackConfigManager(), getFeedbackRepository());
        }

        private FeedbackService getFeedbackRepository() {
            return new FeedbackService(DaggerApplicationComponent.this.getFeedbackSubmitRestService());
        }

        private FeedbackViewModel getFeedbackRebrandViewModel() {
            // Uses seedInstance, not the fragment handed to inject.
            return FeedbackPresenterFromDetailsFactory.provideFeedbackPresenter(feedbackDetailsModule, seedInstance, getFeedbackRebrandViewModelFactory());
        }

        private FeedbackDetailsFragment injectFeedbackDetailsFragment(FeedbackDetailsFragment feedbackDetailsFragment) {
            FeedbackSubmitFragmentMembersInjector.injectPresenter(feedbackDetailsFragment, getFeedbackRebrandViewModel());
            return feedbackDetailsFragment;
        }

        private FeedbackDetailsFragmentSubcomponentImpl(FeedbackDetailsModule feedbackDetailsModule, FeedbackDetailsFragment instance) {
            this.seedInstance = instance;
            this.feedbackDetailsModule = feedbackDetailsModule;
        }

        @Override
        public void inject(FeedbackDetailsFragment feedbackDetailsFragment) {
            injectFeedbackDetailsFragment(feedbackDetailsFragment);
        }
    }

    /**
     * Defaults the module when it is absent. It requires a non-null seed fragment.
     */
    private final class FeedbackDetailsFragmentSubcomponentBuilder extends FeedbackSubmitFragmentSubcomponent.Builder {
        private FeedbackDetailsFragment seedInstance;
        private FeedbackDetailsModule feedbackDetailsModule;

        @Override
        public FeedbackSubmitFragmentSubcomponent build() {
            if (feedbackDetailsModule == null) {
                feedbackDetailsModule = new FeedbackDetailsModule();
            }
            Preconditions.checkBuilderRequirement(seedInstance, FeedbackDetailsFragment.class);
            return new FeedbackDetailsFragmentSubcomponentImpl(feedbackDetailsModule, seedInstance);
        }

        @Override
        public void seedInstance(FeedbackDetailsFragment instance) {
            seedInstance = Preconditions.checkNotNull(instance);
        }

    }

    /**
     * Same shape as the other feedback fragments, with one difference: the config manager comes
     * from the module.
     */
    private final class FeedbackCategoriesFragmentSubcomponentImpl implements FeedbackFragmentSubcomponent {
        private final FeedbackCategoriesFragment seedInstance;
        private final FeedbackCategoriesModule feedbackCategoriesModule;

        private FeedbackConfigManager getFeedbackConfigManager() {
            // This is the only feedback subcomponent that gets its config manager from the module
            // and not by direct construction. Changing the module's provider changes only this
            // screen.
            return FeedbackRepositoryFactory.provideFeedbackRepository(feedbackCategoriesModule, DaggerApplicationComponent.this.getContext());
        }

        private FeedbackViewModelFactory getFeedbackRebrandViewModelFactory() {
            return FeedbackApiFactory.provideFeedbackApi(feedbackCategoriesModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getFeedbackConfigManager(), getFeedbackRepository());
        }

        private FeedbackService getFeedbackRepository() {
            return new FeedbackService(DaggerApplicationComponent.this.getFeedbackSubmitRestService());
        }

        private FeedbackViewModel getFeedbackRebrandViewModel() {
            // Uses seedInstance, not the fragment handed to inject.
            return FeedbackPresenterFactory.provideFeedbackPresenter(feedbackCategoriesModule, seedInstance, getFeedbackRebrandViewModelFactory());
        }

        private FeedbackCategoriesFragment injectFeedbackCategoriesFragment(FeedbackCategoriesFragment feedbackCategoriesFragment) {
            FeedbackFragmentMembersInjector.injectPresenter(feedbackCategoriesFragment, getFeedbackRebrandViewModel());
            return feedbackCategoriesFragment;
        }

        private FeedbackCategoriesFragmentSubcomponentImpl(FeedbackCategoriesModule feedbackCategoriesModule, FeedbackCategoriesFragment instance) {
            this.seedInstance = instance;
            this.feedbackCategoriesModule = feedbackCategoriesModule;
        }

        @Override
        public void inject(FeedbackCategoriesFragment feedbackCategoriesFragment) {
            injectFeedbackCategoriesFragment(feedbackCategoriesFragment);
        }
    }

    /**
     * Defaults the module when it is absent. It requires a non-null seed fragment.
     */
    private final class FeedbackCategoriesFragmentSubcomponentBuilder extends FeedbackFragmentSubcomponent.Builder {
        private FeedbackCategoriesFragment seedInstance;
        private FeedbackCategoriesModule feedbackCategoriesModule;

        @Override
        public FeedbackFragmentSubcomponent build() {
            if (feedbackCategoriesModule == null) {
                feedbackCategoriesModule = new FeedbackCategoriesModule();
            }
            Preconditions.checkBuilderRequirement(seedInstance, FeedbackCategoriesFragment.class);
            return new FeedbackCategoriesFragmentSubcomponentImpl(feedbackCategoriesModule, seedInstance);
        }

        @Override
        public void seedInstance(FeedbackCategoriesFragment instance) {
            seedInstance = Preconditions.checkNotNull(instance);
        }

    }

    private final class FeedbackRebrandActivitySubcomponentImpl implements FeedbackRebrandActivitySubcomponent {
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            // A new dispatching injector on every call, backed by the outer component's
            // class-keyed factory map. The string-keyed map is always empty.
            return DispatchingAndroidInjector_Factory.newInstance(DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        private FeedbackRebrandActivity injectFeedbackRebrandActivity(FeedbackRebrandActivity feedbackRebrandActivity) {
            // Only the fragment injector is set on this activity. Its fragments get their view
            // models from their own subcomponents above.
            FeedbackRebrandActivityMembersInjector.injectAndroidInjector(feedbackRebrandActivity, getDispatchingAndroidInjectorOfFragment());
            return feedbackRebrandActivity;
        }

        /**
         * The seed activity is not kept, since nothing in this graph depends on it.
         */
        private FeedbackRebrandActivitySubcomponentImpl(FeedbackRebrandActivity instance) {}

        @Override
        public void inject(FeedbackRebrandActivity activity) {
            injectFeedbackRebrandActivity(activity);
        }
    }

    /**
     * seedInstance must be called with a non-null activity before build.
     */
    private final class FeedbackRebrandActivitySubcomponentBuilder extends FeedbackRebrandActivitySubcomponent.Builder {
        private FeedbackRebrandActivity seedInstance;

        @Override
        public FeedbackRebrandActivitySubcomponent build() {
            Preconditions.checkBuilderRequirement(seedInstance, FeedbackRebrandActivity.class);
            return new FeedbackRebrandActivitySubcomponentImpl(seedInstance);
        }

        @Override
        public void seedInstance(FeedbackRebrandActivity instance) {
            seedInstance = Preconditions.checkNotNull(instance);
        }

    }

    /**
     * Non-static inner class. It reads the enclosing component's provider fields directly, so it
     * cannot exist without an outer DaggerApplicationComponent instance. That instance owns every
     * builder provider it hands out.
     */
  /**
   * Bound to a single DxListActivity; a new instance is built for each activity.
   */
    /**
     * Builds the diagnosis-list dependency chain against the seeded activity and its module.
     */
    private final class DxListActivitySubcomponentImpl implements DxListActivitySubcomponent {
        private final DxListActivity seedInstance;
    private final DxListModule dxListActivityModule;

        /**
         * Holds builders for DxListFragmentSubcomponent. Its value is read through the Provider
         * each time it is needed.
         */
        private Provider<DxListFragmentSubcomponent.Builder> dxListFragmentSubcomponentBuilderProvider;

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            // Unqualified call. It resolves to a member of this inner class if one is declared,
            // and to the outer component's map otherwise.
            return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        private DxListRepository getDxListRepository() {
            // Each call builds a new repository over the DAO and Epoc taken from the outer
            // providers.
            return DxDataModule.provideDataComponent(dxListActivityModule, DaggerApplicationComponent.this.provideDxDao$app_prodReleaseProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
        }

        private DxListViewModelFactory getDxListViewModelFactory() {
            // Argument order is tracker, Epoc, repository, remote config. The repository is
            // rebuilt on every call.
            return DxListViewModule.provideListViewModel(dxListActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getDxListRepository(), DaggerApplicationComponent.this.provideRemoteConfigManagerProvider.get());
        }

        private DxListViewModel getDxListViewModel() {
            // The view model is made against seedInstance, the activity this subcomponent was
            // built for.
            return DxListControllerModule.provideListController(dxListActivityModule, seedInstance, getDxListViewModelFactory());
        }

        // Injector factory providers for every injectable activity and fragment, keyed by class.
        @SuppressWarnings("unchecked")
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70).put(ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider)
                    .put(FormularyListFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider)
                    .put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider)
                    .put(NewsMessagesDetailActivity.class, (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider)
                    .put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider)
                    .put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider)
                    .put(UpgradeReceiptErrorActivity.class, (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider)
                    .put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider)
                    .put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider)
                    .put(
                            PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider)
                    .put(FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider)
                    .put(
                            NewAccountCreationActivity.class, (Provider) newAccountCreationActivitySubcomponentBuilderProvider)
                    .put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider)
                    .put(MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider)
                    .put(MonographLoadErrorActivity.class, (Provider) monographLoadErrorActivitySubcomponentBuilderProvider)
                    .put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider)
                    .put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider)
                    .put(FeedbackCategoriesFragment.class, (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider)
                    .put(FeedbackDetailsFragment.class, (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider)
                    .put(FeedbackStarRatingFragment.class, (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider)
                    .put(FeedbackSuccessFragment.class, (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider)
                    .put(MedStudentOfferActivity.class, (Provider) medStudentOfferActivitySubcomponentBuilderProvider)
                    .put(MedStudentOfferFragment.class, (Provider) medStudentOfferFragmentSubcomponentBuilderProvider)
                    .put(SpecialtyDocAlertsListViewActivity.class, (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
                    .put(SpecialtyDocAlertFragment.class, (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
                    .put(SpecialtyContentsViewActivity.class, (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider)
                    .put(SpecialtyContentFragment.class, (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider)
                    .put(SpecialtyContentFragment2.class, (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
                    .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
                    .put(V2_WelcomeActivity.class, (Provider) v2_WelcomeActivitySubcomponentBuilderProvider)
                    .put(MedStudentMEHelpActivity.class, (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider)
                    .put(JTBDInteractionCheckActivity.class, (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider)
                    .put(JTBDICAddDrugActivity.class, (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider)
                    .put(JTBDViewICActivity.class, (Provider) jTBDViewICActivitySubcomponentBuilderProvider)
                    .put(JTBDICAlternativesActivity.class, (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider)
                    .put(EpocHomeActivity.class, (Provider) epocHomeActivitySubcomponentBuilderProvider)
                    .put(WelcomeCardActivity.class, (Provider) welcomeCardActivitySubcomponentBuilderProvider)
                    .put(
                            NewsBriefActivity.class, (Provider) newsBriefActivitySubcomponentBuilderProvider)
                    .put(NewsOriginalArticleActivity.class, (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider)
                    .put(ForgotPasswordActivity.class, (Provider) forgotPasswordActivitySubcomponentBuilderProvider)
                    .put(CreateNewPasswordActivity.class, (Provider) createNewPasswordActivitySubcomponentBuilderProvider)
                    .put(ClinicalGuidelinesActivityV2.class, (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
                    .put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider)
                    .put(ChangeEmailActivity.class, (Provider) changeEmailActivitySubcomponentBuilderProvider)
                    .put(DebugSettingActivity.class, (Provider) debugSettingActivitySubcomponentBuilderProvider)
                    .put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider)
                    .put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider)
                    .put(AboutDetailsActivity.class, (Provider) aboutDetailsActivitySubcomponentBuilderProvider)
                    .put(AboutDetailsFragment.class, (Provider) aboutDetailsFragmentSubcomponentBuilderProvider)
                    .put(FAQsActivity.class, (Provider) fAQsActivitySubcomponentBuilderProvider)
                    .put(FAQsFragment.class, (Provider) fAQsFragmentSubcomponentBuilderProvider)
                    .put(FAQsDetailsActivity.class, (Provider) fAQsDetailsActivitySubcomponentBuilderProvider)
                    .put(FAQsDetailsFragment.class, (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider)
                    .put(BetaTesterActivity.class, (Provider) betaTesterActivitySubcomponentBuilderProvider)
                    .put(BetaTesterFragment.class, (Provider) betaTesterFragmentSubcomponentBuilderProvider)
                    .put(
                            ChangePasswordActivity.class, (Provider) changePasswordActivitySubcomponentBuilderProvider)
                    .put(ChangePasswordFragment.class, (Provider) changePasswordFragmentSubcomponentBuilderProvider)
                    .put(ChangeAccountActivity.class, (Provider) changeAccountActivitySubcomponentBuilderProvider)
                    .put(SupportHomeActivity.class, (Provider) supportHomeActivitySubcomponentBuilderProvider)
                    .put(SupportHomeFragment.class, (Provider) supportHomeFragmentSubcomponentBuilderProvider)
                    .put(SupportAbbreviationsActivity.class, (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider)
                    .put(SupportAbbreviationsFragment.class, (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider)
                    .put(
                            CmeActivity.class, (Provider) cmeActivitySubcomponentBuilderProvider)
                    .put(CmeFragment.class, (Provider) cmeFragmentSubcomponentBuilderProvider)
                    .put(BugsAndDrugsDetailActivity.class, (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
                    .put(BugsAndDrugsLandingActivity.class, (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
                    .put(BugsAndDrugsInfoFragment.class, (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
                    .put(BugsAndDrugsInfoActivity.class, (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
                    .put(ICD10LandingActivity.class, (Provider) iCD10LandingActivitySubcomponentBuilderProvider)
                    .put(DxListFragment.class, (Provider) dxListFragmentSubcomponentBuilderProvider)
                    .build();
        }

    private void initialize(final DxListModule dxListActivityModule, final DxListActivity seedInstance) {
      // Each get() returns a new builder, so every fragment is seeded on its own builder and none
      // is shared between fragments.
      this.dxListFragmentSubcomponentBuilderProvider = new Provider<DxListFragmentSubcomponent.Builder>() {
        @Override
        public DxListFragmentSubcomponent.Builder get() {
          return new DxListFragmentSubcomponentBuilder();
        }
      };
    }

    private DxListActivity injectDxListActivity(DxListActivity instance) {
      DxListActivityInjector.injectFactory(instance, getDxListViewModel());
      DxListActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(DxListActivity instance) {
      injectDxListActivity(instance);
    }

    private final class DxListFragmentSubcomponentBuilder extends DxListFragmentSubcomponent.Builder {
      private DxListFragment seedInstance;

      @Override
      public void seedInstance(DxListFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public DxListFragmentSubcomponent build() {
        // The fragment builder has no module, so the seeded fragment is its only requirement.
        Preconditions.checkBuilderRequirement(seedInstance, DxListFragment.class);
        return new DxListFragmentSubcomponentImpl(seedInstance);
      }
    }

    private final class DxListFragmentSubcomponentImpl implements DxListFragmentSubcomponent {
      private DxListFragmentSubcomponentImpl(DxListFragment seedInstance) {

      }

      @Override
      public void inject(DxListFragment fragment) {
      }
    }

    private DxListActivitySubcomponentImpl(DxListModule dxListActivityModuleParam,
        DxListActivity seedInstanceParam) {
      // Fields are assigned before initialize(), which receives the same values as arguments.
      this.seedInstance = seedInstanceParam;
      this.dxListActivityModule = dxListActivityModuleParam;
      initialize(dxListActivityModuleParam, seedInstanceParam);
    }

    }

    /**
     * This is a non-static inner class because its map reads the outer component's provider fields
     * directly. It exposes the full application-wide table, not just the monograph error screen.
     * MonographLoadErrorFragment is the last entry, alongside MonographLoadErrorActivity.
     */
  private final class MonographLoadErrorActivitySubcomponentImpl
      implements MonographLoadErrorActivitySubcomponent {

    private Provider<MonographLoadErrorFragmentSubcomponent.MonographLoadErrorFragmentSubcomponentBuilder> monographLoadErrorFragmentSubcomponentBuilderProvider;

    private final MonographLoadErrorActivity seedInstance;

    private final MonographErrorModule monographLoadErrorModule;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

        // Maps each injectable Android class to the provider of its injector factory.
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70).put(
                    ViewFormularyActivity.class,
                    (Provider) viewFormularyActivitySubcomponentBuilderProvider).put(
                    FormularyListFragment.class,
                    (Provider) viewFormularyFragmentSubcomponentBuilderProvider).put(
                    AddFormularyActivity.class,
                    (Provider) addFormularyActivitySubcomponentBuilderProvider).put(
                    NewsMessagesDetailActivity.class,
                    (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider).put(
                    UpsellActivity.class,
                    (Provider) upsellActivitySubcomponentBuilderProvider).put(
                    UpgradeReceiptActivity.class,
                    (Provider) upgradeReceiptActivitySubcomponentBuilderProvider).put(
                    UpgradeReceiptErrorActivity.class,
                    (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(
                    UpgradeChoiceActivity.class,
                    (Provider) upgradeChoiceActivitySubcomponentBuilderProvider).put(
                    LauncherActivity.class,
                    (Provider) launcherActivitySubcomponentBuilderProvider).put(
                    PreferencesActivity.class,
                    (Provider) preferencesActivitySubcomponentBuilderProvider).put(
                    FirstTimeSyncActivity.class,
                    (Provider) firstTimeSyncActivitySubcomponentBuilderProvider).put(
                    NewAccountCreationActivity.class,
                    (Provider) newAccountCreationActivitySubcomponentBuilderProvider).put(
                    DxMonographActivity.class,
                    (Provider) dxMonographActivitySubcomponentBuilderProvider).put(
                    MonographNotesActivity.class,
                    (Provider) monographNotesActivitySubcomponentBuilderProvider).put(
                    MonographLoadErrorActivity.class,
                    (Provider) monographLoadErrorActivitySubcomponentBuilderProvider).put(
                    DxListActivity.class,
                    (Provider) dxListActivitySubcomponentBuilderProvider).put(
                    FeedbackRebrandActivity.class,
                    (Provider) feedbackRebrandActivitySubcomponentBuilderProvider).put(
                    FeedbackCategoriesFragment.class,
                    (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider).put(
                    FeedbackDetailsFragment.class,
                    (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider).put(
                    FeedbackStarRatingFragment.class,
                    (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider).put(
                    FeedbackSuccessFragment.class,
                    (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider).put(
                    MedStudentOfferActivity.class,
                    (Provider) medStudentOfferActivitySubcomponentBuilderProvider).put(
                    MedStudentOfferFragment.class,
                    (Provider) medStudentOfferFragmentSubcomponentBuilderProvider).put(
                    SpecialtyDocAlertsListViewActivity.class,
                    (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(
                    SpecialtyDocAlertFragment.class,
                    (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(
                    SpecialtyContentsViewActivity.class,
                    (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider).put(
                    SpecialtyContentFragment.class,
                    (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider).put(
                    SpecialtyContentFragment2.class,
                    (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(
                    LoginActivity.class,
                    (Provider) loginActivitySubcomponentBuilderProvider).put(
                    V2_WelcomeActivity.class,
                    (Provider) v2_WelcomeActivitySubcomponentBuilderProvider).put(
                    MedStudentMEHelpActivity.class,
                    (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider).put(
                    JTBDInteractionCheckActivity.class,
                    (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(
                    JTBDICAddDrugActivity.class,
                    (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider).put(
                    JTBDViewICActivity.class,
                    (Provider) jTBDViewICActivitySubcomponentBuilderProvider).put(
                    JTBDICAlternativesActivity.class,
                    (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider).put(
                    EpocHomeActivity.class,
                    (Provider) epocHomeActivitySubcomponentBuilderProvider).put(
                    WelcomeCardActivity.class,
                    (Provider) welcomeCardActivitySubcomponentBuilderProvider).put(
                    NewsBriefActivity.class,
                    (Provider) newsBriefActivitySubcomponentBuilderProvider).put(
                    NewsOriginalArticleActivity.class,
                    (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider).put(
                    ForgotPasswordActivity.class,
                    (Provider) forgotPasswordActivitySubcomponentBuilderProvider).put(
                    CreateNewPasswordActivity.class,
                    (Provider) createNewPasswordActivitySubcomponentBuilderProvider).put(
                    ClinicalGuidelinesActivityV2.class,
                    (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(
                    AccountActivity.class,
                    (Provider) accountActivitySubcomponentBuilderProvider).put(
                    ChangeEmailActivity.class,
                    (Provider) changeEmailActivitySubcomponentBuilderProvider).put(
                    DebugSettingActivity.class,
                    (Provider) debugSettingActivitySubcomponentBuilderProvider).put(
                    AboutActivity.class,
                    (Provider) aboutActivitySubcomponentBuilderProvider).put(
                    AboutFragment.class,
                    (Provider) aboutFragmentSubcomponentBuilderProvider).put(
                    AboutDetailsActivity.class,
                    (Provider) aboutDetailsActivitySubcomponentBuilderProvider).put(
                    AboutDetailsFragment.class,
                    (Provider) aboutDetailsFragmentSubcomponentBuilderProvider).put(
                    FAQsActivity.class,
                    (Provider) fAQsActivitySubcomponentBuilderProvider).put(
                    FAQsFragment.class,
                    (Provider) fAQsFragmentSubcomponentBuilderProvider).put(
                    FAQsDetailsActivity.class,
                    (Provider) fAQsDetailsActivitySubcomponentBuilderProvider).put(
                    FAQsDetailsFragment.class,
                    (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider).put(
                    BetaTesterActivity.class,
                    (Provider) betaTesterActivitySubcomponentBuilderProvider).put(
                    BetaTesterFragment.class,
                    (Provider) betaTesterFragmentSubcomponentBuilderProvider).put(
                    ChangePasswordActivity.class,
                    (Provider) changePasswordActivitySubcomponentBuilderProvider).put(
                    ChangePasswordFragment.class,
                    (Provider) changePasswordFragmentSubcomponentBuilderProvider).put(
                    ChangeAccountActivity.class,
                    (Provider) changeAccountActivitySubcomponentBuilderProvider).put(
                    SupportHomeActivity.class,
                    (Provider) supportHomeActivitySubcomponentBuilderProvider).put(
                    SupportHomeFragment.class,
                    (Provider) supportHomeFragmentSubcomponentBuilderProvider).put(
                    SupportAbbreviationsActivity.class,
                    (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider).put(
                    SupportAbbreviationsFragment.class,
                    (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider).put(
                    CmeActivity.class,
                    (Provider) cmeActivitySubcomponentBuilderProvider).put(
                    CmeFragment.class,
                    (Provider) cmeFragmentSubcomponentBuilderProvider).put(
                    BugsAndDrugsDetailActivity.class,
                    (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(
                    BugsAndDrugsLandingActivity.class,
                    (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(
                    BugsAndDrugsInfoFragment.class,
                    (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(
                    BugsAndDrugsInfoActivity.class,
                    (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(
                    ICD10LandingActivity.class,
                    (Provider) iCD10LandingActivitySubcomponentBuilderProvider).put(
                    MonographLoadErrorFragment.class,
                    (Provider) monographLoadErrorFragmentSubcomponentBuilderProvider).build();
        }

    /**
     * A new view model is built on every call, tied to the seeded activity rather than to the
     * instance being injected.
     */
    private MonographErrorViewModel getMonographLoadErrorViewModel() {
      return MonographLoadErrorPresenterFactory.providePresenter(monographLoadErrorModule, seedInstance,
          getMonographLoadErrorViewModelFactory());
    }

    /**
     * The tracker registry is fetched from the application provider on each call, so this factory
     * carries whatever that provider currently returns.
     */
    private MonographLoadViewModelFactory getMonographLoadErrorViewModelFactory() {
      return MonographLoadErrorViewFactory.provideView(monographLoadErrorModule,
          DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get());
    }

    private void initialize(MonographErrorModule module, MonographLoadErrorActivity activity) {
      // Each request yields a fresh fragment subcomponent builder.
      monographLoadErrorFragmentSubcomponentBuilderProvider = new Provider<MonographLoadErrorFragmentSubcomponent.MonographLoadErrorFragmentSubcomponentBuilder>() {
        @Override
        public MonographLoadErrorFragmentSubcomponent.MonographLoadErrorFragmentSubcomponentBuilder get() {
          return new MonographLoadErrorFragmentSubcomponentBuilder();
        }
      };
    }

    /**
     * Both members are set on the activity passed in, which need not be the seeded one, and that
     * same instance is returned.
     */
    private MonographLoadErrorActivity injectMonographLoadErrorActivity(MonographLoadErrorActivity activity) {
      MonographLoadErrorActivityMembers.injectPresenter(activity, getMonographLoadErrorViewModel());
      MonographLoadErrorActivityMembers.injectFragmentInjector(activity, getDispatchingAndroidInjectorOfFragment());
      return activity;
    }

    /**
     * The seed and module are kept in fields so the view model getters can reach them after
     * construction.
     */
    private MonographLoadErrorActivitySubcomponentImpl(MonographErrorModule monographLoadErrorModule,
        MonographLoadErrorActivity seedInstance) {
      this.seedInstance = seedInstance;
      this.monographLoadErrorModule = monographLoadErrorModule;
      initialize(monographLoadErrorModule, seedInstance);
    }

    @Override
    public void inject(MonographLoadErrorActivity activity) {
      injectMonographLoadErrorActivity(activity);
    }

    private final class MonographLoadErrorFragmentSubcomponentImpl implements MonographLoadErrorFragmentSubcomponent {
      private MonographLoadErrorFragmentSubcomponentImpl(MonographLoadErrorFragment fragment) {
      }

      @Override
      public void inject(MonographLoadErrorFragment fragment) {
      }
    }

    private final class MonographLoadErrorFragmentSubcomponentBuilder extends MonographLoadErrorFragmentSubcomponent.MonographLoadErrorFragmentSubcomponentBuilder {
      private MonographLoadErrorFragment seedInstance;

      @Override
      public MonographLoadErrorFragmentSubcomponent build() {
        // Building without a seeded fragment throws IllegalStateException instead of creating a
        // subcomponent with a null fragment.
        Preconditions.checkBuilderRequirement(seedInstance, MonographLoadErrorFragment.class);
        return new MonographLoadErrorFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(MonographLoadErrorFragment fragment) {
        // A null fragment fails here with NullPointerException, before build is ever reached.
        seedInstance = Preconditions.checkNotNull(fragment);
      }
    }
  }

  private final class DxListActivitySubcomponentBuilder extends DxListActivitySubcomponent.Builder {

    private DxListModule dxListActivityModule;

    private DxListActivity seedInstance;

    @Override
    public DxListActivitySubcomponent build() {
      // The module is optional for callers: when none was set, a fresh default one is created, so
      // setting one only matters to override it.
      if (dxListActivityModule == null) {
        this.dxListActivityModule = new DxListModule();
      }
      // The activity is mandatory: build() fails if seedInstance() was never called.
      Preconditions.checkBuilderRequirement(seedInstance, DxListActivity.class);
      return new DxListActivitySubcomponentImpl(dxListActivityModule, seedInstance);
    }

    @Override
    public void seedInstance(DxListActivity instance) {
      // Nulls are rejected when the activity is set, so the failure points at the caller instead
      // of surfacing later in build().
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class MonographLoadErrorActivitySubcomponentBuilder extends MonographLoadErrorActivitySubcomponent.MonographLoadErrorActivitySubcomponentBuilder {
    private MonographErrorModule monographLoadErrorModule;

    private MonographLoadErrorActivity seedInstance;

    @Override
    public MonographLoadErrorActivitySubcomponent build() {
      // A module left unset falls back to a fresh default instance; only the activity seed is
      // mandatory.
      if (monographLoadErrorModule == null) {
        monographLoadErrorModule = new MonographErrorModule();
      }
      // Throws IllegalStateException when seedInstance was never called.
      Preconditions.checkBuilderRequirement(seedInstance, MonographLoadErrorActivity.class);
      return new MonographLoadErrorActivitySubcomponentImpl(monographLoadErrorModule, seedInstance);
    }

    @Override
    public void seedInstance(MonographLoadErrorActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Non-static inner class, so it reads the enclosing component's provider fields directly. Every
   * instance therefore shares those same providers and holds no copies of its own.
   */
    /**
     * Object graph for one MonographNotesActivity; the module and the seed activity are fixed at
     * construction and shared by every getter below.
     */
  private final class MonographNotesActivitySubcomponentImpl implements MonographNotesActivitySubcomponent {
    private Provider<MonographNotesFragmentSubcomponent.MonographNotesFragmentSubcomponentBuilder> monographNotesFragmentSubcomponentBuilderProvider;

    private final MonographNotesActivity seedInstance;

    private final MonographNotesModule monographNotesActivityModule;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // A new injector is created per call; the second map, keyed by class name, is always empty
      // here.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    // Maps each activity and fragment class to the provider of its injector factory.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // The size hint of 70 equals the number of put calls below; for example, adding one screen
      // makes it 71. A wrong hint only changes how the map is sized up front, not which entries it
      // holds.
      return MapBuilder
          .<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70)
          .put(ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider)
          .put(com.melsanex.formulary.ui.view.FormularyListFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider)
          .put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider)
          .put(NewsMessagesDetailActivity.class, (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider)
          .put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider)
          .put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider)
          .put(UpgradeReceiptErrorActivity.class, (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider)
          .put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider)
          .put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider)
          .put(PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider)
          .put(FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider)
          .put(NewAccountCreationActivity.class, (Provider) newAccountCreationActivitySubcomponentBuilderProvider)
          .put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider)
          .put(MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider)
          .put(MonographLoadErrorActivity.class, (Provider) monographLoadErrorActivitySubcomponentBuilderProvider)
          .put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider)
          .put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider)
          .put(com.melsanex.activities.feedback.FeedbackCategoriesFragment.class, (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider)
          .put(com.melsanex.activities.feedback.FeedbackDetailsFragment.class, (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider)
          .put(com.melsanex.activities.feedback.FeedbackStarRatingFragment.class, (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider)
          .put(com.melsanex.activities.feedback.FeedbackSuccessFragment.class, (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider)
          .put(MedStudentOfferActivity.class, (Provider) medStudentOfferActivitySubcomponentBuilderProvider)
          .put(MedStudentOfferFragment.class, (Provider) medStudentOfferFragmentSubcomponentBuilderProvider)
          .put(SpecialtyDocAlertsListViewActivity.class, (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
          .put(com.melsanex.specialitydocalerts.view.SpecialtyDocAlertFragment.class, (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
          .put(SpecialtyContentsViewActivity.class, (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider)
          .put(com.melsanex.specialitydocalerts.view.SpecialtyContentFragment.class, (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider)
          .put(SpecialtyContentFragment2.class, (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
          .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
          .put(V2_WelcomeActivity.class, (Provider) v2_WelcomeActivitySubcomponentBuilderProvider)
          .put(MedStudentMEHelpActivity.class, (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider)
          .put(JTBDInteractionCheckActivity.class, (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider)
          .put(JTBDICAddDrugActivity.class, (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider)
          .put(JTBDViewICActivity.class, (Provider) jTBDViewICActivitySubcomponentBuilderProvider)
          .put(JTBDICAlternativesActivity.class, (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider)
          .put(EpocHomeActivity.class, (Provider) epocHomeActivitySubcomponentBuilderProvider)
          .put(WelcomeCardActivity.class, (Provider) welcomeCardActivitySubcomponentBuilderProvider)
          .put(NewsBriefActivity.class, (Provider) newsBriefActivitySubcomponentBuilderProvider)
          .put(NewsOriginalArticleActivity.class, (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider)
          .put(ForgotPasswordActivity.class, (Provider) forgotPasswordActivitySubcomponentBuilderProvider)
          .put(CreateNewPasswordActivity.class, (Provider) createNewPasswordActivitySubcomponentBuilderProvider)
          .put(ClinicalGuidelinesActivityV2.class, (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
          .put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider)
          .put(ChangeEmailActivity.class, (Provider) changeEmailActivitySubcomponentBuilderProvider)
          .put(DebugSettingActivity.class, (Provider) debugSettingActivitySubcomponentBuilderProvider)
          .put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider)
          .put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider)
          .put(AboutDetailsActivity.class, (Provider) aboutDetailsActivitySubcomponentBuilderProvider)
          .put(AboutDetailsFragment.class, (Provider) aboutDetailsFragmentSubcomponentBuilderProvider)
          .put(FAQsActivity.class, (Provider) fAQsActivitySubcomponentBuilderProvider)
          .put(FAQsFragment.class, (Provider) fAQsFragmentSubcomponentBuilderProvider)
          .put(FAQsDetailsActivity.class, (Provider) fAQsDetailsActivitySubcomponentBuilderProvider)
          .put(FAQsDetailsFragment.class, (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider)
          .put(BetaTesterActivity.class, (Provider) betaTesterActivitySubcomponentBuilderProvider)
          .put(BetaTesterFragment.class, (Provider) betaTesterFragmentSubcomponentBuilderProvider)
          .put(ChangePasswordActivity.class, (Provider) changePasswordActivitySubcomponentBuilderProvider)
          .put(ChangePasswordFragment.class, (Provider) changePasswordFragmentSubcomponentBuilderProvider)
          .put(ChangeAccountActivity.class, (Provider) changeAccountActivitySubcomponentBuilderProvider)
          .put(SupportHomeActivity.class, (Provider) supportHomeActivitySubcomponentBuilderProvider)
          .put(SupportHomeFragment.class, (Provider) supportHomeFragmentSubcomponentBuilderProvider)
          .put(SupportAbbreviationsActivity.class, (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider)
          .put(SupportAbbreviationsFragment.class, (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider)
          .put(CmeActivity.class, (Provider) cmeActivitySubcomponentBuilderProvider)
          .put(CmeFragment.class, (Provider) cmeFragmentSubcomponentBuilderProvider)
          .put(BugsAndDrugsDetailActivity.class, (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
          .put(BugsAndDrugsLandingActivity.class, (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
          .put(BugsAndDrugsInfoFragment.class, (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
          .put(BugsAndDrugsInfoActivity.class, (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
          .put(ICD10LandingActivity.class, (Provider) iCD10LandingActivitySubcomponentBuilderProvider)
          .put(MonographNotesFragment.class, (Provider) monographNotesFragmentSubcomponentBuilderProvider)
          .build();
    }

        /**
         * Both fields are assigned before initialize runs, because the getters that read them may
         * be reached from anything initialize sets up.
         */
        private MonographNotesActivitySubcomponentImpl(MonographNotesModule monographNotesActivityModule, MonographNotesActivity seedInstance) {
            this.seedInstance = seedInstance;
            this.monographNotesActivityModule = monographNotesActivityModule;
            initialize(monographNotesActivityModule, seedInstance);
        }

        private void initialize(final MonographNotesModule module, final MonographNotesActivity activity) {
            // Each get() returns a fresh builder, so every fragment gets its own subcomponent
            // instead of sharing one.
            this.monographNotesFragmentSubcomponentBuilderProvider = new Provider<MonographNotesFragmentSubcomponent.MonographNotesFragmentSubcomponentBuilder>() {
                @Override
                public MonographNotesFragmentSubcomponent.MonographNotesFragmentSubcomponentBuilder get() {
                    return new MonographNotesFragmentSubcomponentBuilder();
                }
            };
        }

        @Override
        public void inject(MonographNotesActivity activity) {
            injectMonographNotesActivity(activity);
        }

        /**
         * The presenter is injected before the fragment injector; the same instance is returned so
         * the call can be chained.
         */
        private MonographNotesActivity injectMonographNotesActivity(MonographNotesActivity instance) {
            MonographNotesActivityMembers.injectPresenter(instance, getMonographNotesViewModel());
            MonographNotesActivityMembers.injectFragmentDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        /**
         * Builds a new repository on every call with nothing cached, so separate callers never
         * share an instance.
         */
        private MonographNotesRepository getMonographNotesRepository() {
            return MonographNotesStoreFactory.provideStore(
                    monographNotesActivityModule,
                    provideEpocProvider.get());
        }

        /**
         * The view model is bound to the seed activity, so it follows that activity rather than
         * any activity passed to inject.
         */
        private MonographNotesViewModel getMonographNotesViewModel() {
            return MonographNotesPresenterFactory.providePresenter(
                    monographNotesActivityModule, MonographNotesActivitySubcomponentImpl.this.seedInstance, getMonographNotesViewModelFactory());
        }

        /**
         * Uses a repository built just for this factory by the getter above.
         */
        private MonographNotesViewModelFactory getMonographNotesViewModelFactory() {
            return MonographNotesViewFactory.provideView(
                    monographNotesActivityModule,
                    provideAnalyticsTrackingManagerProvider.get(),
                    provideEpocProvider.get(),
                    getMonographNotesRepository());
        }

        /**
         * seedInstance must be called before build; the fragment it receives is the only required
         * input.
         */
        private final class MonographNotesFragmentSubcomponentBuilder extends MonographNotesFragmentSubcomponent.MonographNotesFragmentSubcomponentBuilder {
            private MonographNotesFragment seedInstance;

            @Override
            public MonographNotesFragmentSubcomponent build() {
                // Throws IllegalStateException when seedInstance was never set.
                Preconditions.checkBuilderRequirement(seedInstance, MonographNotesFragment.class);
                return new MonographNotesFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(MonographNotesFragment instance) {
                // Rejects null at once with NullPointerException rather than failing later in
                // build.
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class MonographNotesFragmentSubcomponentImpl implements MonographNotesFragmentSubcomponent {
            private MonographNotesFragmentSubcomponentImpl(MonographNotesFragment seedInstance) {
            }

            @Override
            public void inject(MonographNotesFragment fragment) {
            }
        }
  }

    /**
     * Only the seed activity is required; the module is optional and gets a default.
     */
    private final class MonographNotesActivitySubcomponentBuilder extends MonographNotesActivitySubcomponent.MonographNotesActivitySubcomponentBuilder {
        private MonographNotesModule monographNotesActivityModule;

        private MonographNotesActivity seedInstance;

        @Override
        public MonographNotesActivitySubcomponent build() {
            // A default module is created only when none was supplied, so a module set on this
            // builder is kept.
            if (monographNotesActivityModule == null) {
                this.monographNotesActivityModule = new MonographNotesModule();
            }
            // Throws IllegalStateException when seedInstance was never called.
            Preconditions.checkBuilderRequirement(seedInstance, MonographNotesActivity.class);
            return new MonographNotesActivitySubcomponentImpl(monographNotesActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(MonographNotesActivity instance) {
            // A null activity fails here with NullPointerException.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * An inner class, not a static one, so it reads the enclosing component's provider fields
     * directly. Those fields must be set before this map is first built.
     */
    /**
     * Per-activity scope: holds the seeded activity and its module for the lifetime of this
     * subcomponent.
     */
    /**
     * Object graph for one DxMonographActivity, built around its seed instance and module.
     */
    private final class DxMonographActivitySubcomponentImpl implements DxMonographActivitySubcomponent {
        private final DxMonographActivity seedInstance;

        private final DxMonographModule dxMonographActivityModule;
        private Provider<DxMonographFragmentSubcomponent.DxMonographFragmentSubcomponentBuilder>
                dxMonographFragmentSubcomponentBuilderProvider;

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        /**
         * Builds a new repository per call from the DAO, remote config and Epoc providers.
         */
        private DxMonographRepository getDxMonographRepository() {
            return DxMonographStoreFactory.provideStore(
                    dxMonographActivityModule,
                    provideDxDao$app_prodReleaseProvider.get(),
                    provideRemoteConfigManagerProvider.get(),
                    provideEpocProvider.get());
        }

        /**
         * Like the notes view model, this one is tied to the seed activity.
         */
        private DxMonographViewModel getDxMonographViewModel() {
            return DxMonographViewFactory.provideView(
                    dxMonographActivityModule,
                    DxMonographActivitySubcomponentImpl.this.seedInstance,
                    getDxMonographViewModelFactory());
        }

        /**
         * The extra dependency is derived from the module alone and does not depend on the
         * activity.
         */
        private DxMonographViewModelFactory getDxMonographViewModelFactory() {
            return DxMonographPresenterFactory.providePresenter(
                    dxMonographActivityModule,
                    provideAnalyticsTrackingManagerProvider.get(),
                    provideEpocProvider.get(),
                    getDxMonographRepository(),
                    provideRemoteConfigManagerProvider.get(),
                    DxMonographRepositoryFactory.provideRepository(dxMonographActivityModule),
                    getMonographNotesRepository());
        }
        // Maps each injectable Android class to the provider of its subcomponent builder.
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
            // The expected size of 70 matches the number of put calls below; keep the two equal
            // when adding or removing an entry. Each (Provider) cast is raw because Java generics
            // are invariant. A Provider of a specific Builder is not a
            // Provider<AndroidInjector.Factory<?>>, so the cast is unchecked. A builder that does
            // not implement AndroidInjector.Factory would only fail when its entry is used. Keys
            // are exact Class objects, so a subclass of a listed screen finds no entry of its own.
            // A class listed twice would keep only one provider, with no error. A new map is built
            // on every call rather than cached.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70)
                .put(ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider)
                .put(FormularyListFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider)
                .put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider)
                .put(
                    NewsMessagesDetailActivity.class,
                    (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider)
                .put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider)
                .put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider)
                .put(
                    UpgradeReceiptErrorActivity.class,
                    (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider)
                .put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider)
                .put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider)
                .put(PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider)
                .put(
                    FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider)
                .put(
                    NewAccountCreationActivity.class,
                    (Provider) newAccountCreationActivitySubcomponentBuilderProvider)
                .put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider)
                .put(
                    MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider)
                .put(
                    MonographLoadErrorActivity.class,
                    (Provider) monographLoadErrorActivitySubcomponentBuilderProvider)
                .put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider)
                .put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider)
                .put(FeedbackCategoriesFragment.class, (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider)
                .put(FeedbackDetailsFragment.class, (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider)
                .put(FeedbackStarRatingFragment.class, (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider)
                .put(FeedbackSuccessFragment.class, (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider)
                .put(
                    MedStudentOfferActivity.class,
                    (Provider) medStudentOfferActivitySubcomponentBuilderProvider)
                .put(MedStudentOfferFragment.class, (Provider) medStudentOfferFragmentSubcomponentBuilderProvider)
                .put(
                    SpecialtyDocAlertsListViewActivity.class,
                    (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
                .put(
                    SpecialtyDocAlertFragment.class,
                    (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
                .put(
                    SpecialtyContentsViewActivity.class,
                    (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider)
                .put(SpecialtyContentFragment.class, (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider)
                .put(
                    SpecialtyContentFragment2.class,
                    (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
                .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
                .put(V2_WelcomeActivity.class, (Provider) v2_WelcomeActivitySubcomponentBuilderProvider)
                .put(MedStudentMEHelpActivity.class, (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider)
                .put(
                    JTBDInteractionCheckActivity.class,
                    (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider)
                .put(JTBDICAddDrugActivity.class, (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider)
                .put(JTBDViewICActivity.class, (Provider) jTBDViewICActivitySubcomponentBuilderProvider)
                .put(
                    JTBDICAlternativesActivity.class,
                    (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider)
                .put(EpocHomeActivity.class, (Provider) epocHomeActivitySubcomponentBuilderProvider)
                .put(WelcomeCardActivity.class, (Provider) welcomeCardActivitySubcomponentBuilderProvider)
                .put(NewsBriefActivity.class, (Provider) newsBriefActivitySubcomponentBuilderProvider)
                .put(NewsOriginalArticleActivity.class, (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider)
                .put(ForgotPasswordActivity.class, (Provider) forgotPasswordActivitySubcomponentBuilderProvider)
                .put(CreateNewPasswordActivity.class, (Provider) createNewPasswordActivitySubcomponentBuilderProvider)
                .put(ClinicalGuidelinesActivityV2.class, (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
                .put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider)
                .put(ChangeEmailActivity.class, (Provider) changeEmailActivitySubcomponentBuilderProvider)
                .put(DebugSettingActivity.class, (Provider) debugSettingActivitySubcomponentBuilderProvider)
                .put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider)
                .put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider)
                .put(AboutDetailsActivity.class, (Provider) aboutDetailsActivitySubcomponentBuilderProvider)
                .put(AboutDetailsFragment.class, (Provider) aboutDetailsFragmentSubcomponentBuilderProvider)
                .put(FAQsActivity.class, (Provider) fAQsActivitySubcomponentBuilderProvider)
                .put(FAQsFragment.class, (Provider) fAQsFragmentSubcomponentBuilderProvider)
                .put(FAQsDetailsActivity.class, (Provider) fAQsDetailsActivitySubcomponentBuilderProvider)
                .put(FAQsDetailsFragment.class, (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider)
                .put(BetaTesterActivity.class, (Provider) betaTesterActivitySubcomponentBuilderProvider)
                .put(BetaTesterFragment.class, (Provider) betaTesterFragmentSubcomponentBuilderProvider)
                .put(ChangePasswordActivity.class, (Provider) changePasswordActivitySubcomponentBuilderProvider)
                .put(ChangePasswordFragment.class, (Provider) changePasswordFragmentSubcomponentBuilderProvider)
                .put(ChangeAccountActivity.class, (Provider) changeAccountActivitySubcomponentBuilderProvider)
                .put(SupportHomeActivity.class, (Provider) supportHomeActivitySubcomponentBuilderProvider)
                .put(SupportHomeFragment.class, (Provider) supportHomeFragmentSubcomponentBuilderProvider)
                .put(SupportAbbreviationsActivity.class, (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider)
                .put(SupportAbbreviationsFragment.class, (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider)
                .put(CmeActivity.class, (Provider) cmeActivitySubcomponentBuilderProvider)
                .put(CmeFragment.class, (Provider) cmeFragmentSubcomponentBuilderProvider)
                .put(BugsAndDrugsDetailActivity.class, (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
                .put(BugsAndDrugsLandingActivity.class, (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
                .put(BugsAndDrugsInfoFragment.class, (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
                .put(BugsAndDrugsInfoActivity.class, (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
                .put(ICD10LandingActivity.class, (Provider) iCD10LandingActivitySubcomponentBuilderProvider)
                .put(
                    DxMonographFragment.class, (Provider) dxMonographFragmentSubcomponentBuilderProvider)
                .build();
        }

        private DxMonographActivitySubcomponentImpl(
                DxMonographModule dxMonographModuleParam, DxMonographActivity seedInstanceParam) {
            this.seedInstance = seedInstanceParam;
            this.dxMonographActivityModule = dxMonographModuleParam;
            // Runs after both fields are assigned, so anything set up in initialize can rely on
            // them.
            initialize(dxMonographModuleParam, seedInstanceParam);
        }

        private MonographNotesRepository getMonographNotesRepository() {
            // Builds a new repository on every call; nothing is cached here. The Epoc instance
            // comes from the outer component's provider at call time.
            return new MonographNotesRepository(provideEpocProvider.get());
        }

        private void initialize(
                final DxMonographModule dxMonographModuleParam, final DxMonographActivity seedInstanceParam) {
            // Each get() returns a new builder, so every fragment is seeded into its own builder
            // and none is shared between fragments.
            this.dxMonographFragmentSubcomponentBuilderProvider =
                    new Provider<DxMonographFragmentSubcomponent.DxMonographFragmentSubcomponentBuilder>() {
                        @Override
                        public DxMonographFragmentSubcomponent.DxMonographFragmentSubcomponentBuilder get() {
                            return new DxMonographFragmentSubcomponentBuilder();
                        }
                    };
        }

        @Override
        public void inject(DxMonographActivity instance) {
            injectDxMonographActivity(instance);
        }

        /**
         * Returns the same instance it was given, with its view model and fragment injector filled
         * in.
         */
        private DxMonographActivity injectDxMonographActivity(DxMonographActivity instance) {
            DxMonographActivityMembers.injectView(instance, getDxMonographViewModel());
            DxMonographActivityMembers.injectFragmentInjector(instance,
                    getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        private final class DxMonographFragmentSubcomponentImpl implements DxMonographFragmentSubcomponent {
            /**
             * The fragment is accepted but not stored, since inject has nothing to set on it.
             */
            private DxMonographFragmentSubcomponentImpl(DxMonographFragment instance) {}

            // The fragment has no members to inject.
            @Override
            public void inject(DxMonographFragment instance) {}
        }

        private final class DxMonographFragmentSubcomponentBuilder
                extends DxMonographFragmentSubcomponent.DxMonographFragmentSubcomponentBuilder {
            private DxMonographFragment seedInstance;

            @Override
            public DxMonographFragmentSubcomponent build() {
                // The fragment builder has no module, so the seeded fragment is its only
                // requirement.
                Preconditions.checkBuilderRequirement(seedInstance, DxMonographFragment.class);
                return new DxMonographFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(DxMonographFragment instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }
    }


    /**
     * Builder for the activity subcomponent. The module is optional and gets a default instance;
     * the activity itself must be seeded before build().
     */
    private final class DxMonographActivitySubcomponentBuilder
            extends DxMonographActivitySubcomponent.DxMonographActivitySubcomponentBuilder {
        private DxMonographModule dxMonographActivityModule;

        private DxMonographActivity seedInstance;

        @Override
        public DxMonographActivitySubcomponent build() {
            // With no module supplied, a default is made with its no-argument constructor, so
            // callers only have to seed the activity.
            if (dxMonographActivityModule == null) {
                this.dxMonographActivityModule = new DxMonographModule();
            }
            // Throws if seedInstance was never called, so a subcomponent is never built without
            // its activity.
            Preconditions.checkBuilderRequirement(seedInstance, DxMonographActivity.class);
            return new DxMonographActivitySubcomponentImpl(dxMonographActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(DxMonographActivity instance) {
            // A null activity is rejected here, at seeding, rather than later in build().
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to its enclosing
     * DaggerApplicationComponent. That reference is how the map below reaches the outer providers
     * through DaggerApplicationComponent.this, and making the class static would break every one
     * of those references. The map it builds puts the outer component's keys and the
     * account-creation fragments into one lookup table.
     */
    /**
     * Activity-level subcomponent for account creation. The fragment subcomponents below are inner
     * classes, so they can reach this activity's seed and module.
     */
    /**
     * Each provider field's declared type, not its name, decides which fragment builder it
     * supplies.
     */
    private final class NewAccountCreationActivitySubcomponentImpl implements AccountCreationActivitySubcomponent {
        private Provider<TermsFragmentSubcomponent.Builder>
                userInformationFragmentSubcomponentBuilderProvider;

        private Provider<SearchFragmentSubcomponent.Builder>
                specialtyInformationFragmentSubcomponentBuilderProvider;

        private Provider<PhoneFragmentSubcomponent.Builder>
                subspecialtySelectorFragmentSubcomponentBuilderProvider;

        private Provider<ReviewFragmentSubcomponent.Builder>
                specialtySelectorFragmentSubcomponentBuilderProvider;

        private Provider<InitialFragmentSubcomponent.Builder>
                nPIFragmentSubcomponentBuilderProvider;

        private Provider<VerifyFragmentSubcomponent.Builder>
                countrySelectorFragmentSubcomponentBuilderProvider;

        private Provider<ProfileFragmentSubcomponent.Builder>
                occupationSelectorFragmentSubcomponentBuilderProvider;

        private Provider<VerifyCredentialsFragmentSubcomponent.Builder>
                verifyCredentialsFragmentSubcomponentBuilderProvider;

        private Provider<CreationFragmentSubcomponent.Builder>
                newAccountCreationFragmentSubcomponentBuilderProvider;
        private final AccountViewModelModule accountCreationActivityModule;

        private final NewAccountCreationActivity seedInstance;
        /**
         * A new dispatching injector is made on each call. It is keyed only by fragment class, and
         * the string-keyed map is always empty.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newInstance(
                    getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
        }

        // Links every injectable class to the provider of its injector factory.
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(78)
                    .put(ViewFormularyActivity.class, (Provider) DaggerApplicationComponent.this.viewFormularyActivitySubcomponentBuilderProvider)
                    .put(FormularyListFragment.class, (Provider) DaggerApplicationComponent.this.viewFormularyFragmentSubcomponentBuilderProvider)
                    .put(AddFormularyActivity.class, (Provider) DaggerApplicationComponent.this.addFormularyActivitySubcomponentBuilderProvider)
                    .put(NewsMessagesDetailActivity.class, (Provider) DaggerApplicationComponent.this.newsMessagesDetailActivitySubcomponentBuilderProvider)
                    .put(UpsellActivity.class, (Provider) DaggerApplicationComponent.this.upsellActivitySubcomponentBuilderProvider)
                    .put(UpgradeReceiptActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptActivitySubcomponentBuilderProvider)
                    .put(UpgradeReceiptErrorActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptErrorActivitySubcomponentBuilderProvider)
                    .put(UpgradeChoiceActivity.class, (Provider) DaggerApplicationComponent.this.upgradeChoiceActivitySubcomponentBuilderProvider)
                    .put(LauncherActivity.class, (Provider) DaggerApplicationComponent.this.launcherActivitySubcomponentBuilderProvider)
                    .put(PreferencesActivity.class, (Provider) DaggerApplicationComponent.this.preferencesActivitySubcomponentBuilderProvider)
                    .put(FirstTimeSyncActivity.class, (Provider) DaggerApplicationComponent.this.firstTimeSyncActivitySubcomponentBuilderProvider)
                    .put(NewAccountCreationActivity.class, (Provider) DaggerApplicationComponent.this.newAccountCreationActivitySubcomponentBuilderProvider)
                    .put(DxMonographActivity.class, (Provider) DaggerApplicationComponent.this.dxMonographActivitySubcomponentBuilderProvider)
                    .put(MonographNotesActivity.class, (Provider) DaggerApplicationComponent.this.monographNotesActivitySubcomponentBuilderProvider)
                    .put(MonographLoadErrorActivity.class, (Provider) DaggerApplicationComponent.this.monographLoadErrorActivitySubcomponentBuilderProvider)
                    .put(DxListActivity.class, (Provider) DaggerApplicationComponent.this.dxListActivitySubcomponentBuilderProvider)
                    .put(FeedbackRebrandActivity.class, (Provider) DaggerApplicationComponent.this.feedbackRebrandActivitySubcomponentBuilderProvider)
                    .put(FeedbackCategoriesFragment.class, (Provider) DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider)
                    .put(FeedbackDetailsFragment.class, (Provider) DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider)
                    .put(FeedbackStarRatingFragment.class, (Provider) DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider)
                    .put(FeedbackSuccessFragment.class, (Provider) DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider)
                    .put(MedStudentOfferActivity.class, (Provider) DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider)
                    .put(MedStudentOfferFragment.class, (Provider) DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider)
                    .put(SpecialtyDocAlertsListViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider)
                    .put(SpecialtyDocAlertFragment.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider)
                    .put(SpecialtyContentsViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider)
                    .put(SpecialtyContentFragment.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider)
                    .put(SpecialtyContentFragment2.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
                    .put(LoginActivity.class, (Provider) DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider)
                    .put(V2_WelcomeActivity.class, (Provider) DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider)
                    .put(MedStudentMEHelpActivity.class, (Provider) DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider)
                    .put(JTBDInteractionCheckActivity.class, (Provider) DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider)
                    .put(JTBDICAddDrugActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider)
                    .put(JTBDViewICActivity.class, (Provider) DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider)
                    .put(JTBDICAlternativesActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider)
                    .put(EpocHomeActivity.class, (Provider) DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider)
                    .put(WelcomeCardActivity.class, (Provider) DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider)
                    .put(NewsBriefActivity.class, (Provider) DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider)
                    .put(NewsOriginalArticleActivity.class, (Provider) DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider)
                    .put(ForgotPasswordActivity.class, (Provider) DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider)
                    .put(CreateNewPasswordActivity.class, (Provider) DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider)
                    .put(ClinicalGuidelinesActivityV2.class, (Provider) DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider)
                    .put(AccountActivity.class, (Provider) DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider)
                    .put(ChangeEmailActivity.class, (Provider) DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider)
                    .put(DebugSettingActivity.class, (Provider) DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider)
                    .put(AboutActivity.class, (Provider) DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider)
                    .put(AboutFragment.class, (Provider) DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider)
                    .put(AboutDetailsActivity.class, (Provider) DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider)
                    .put(AboutDetailsFragment.class, (Provider) DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider)
                    .put(FAQsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider)
                    .put(FAQsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider)
                    .put(FAQsDetailsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider)
                    .put(FAQsDetailsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider)
                    .put(BetaTesterActivity.class, (Provider) DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider)
                    .put(BetaTesterFragment.class, (Provider) DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider)
                    .put(ChangePasswordActivity.class, (Provider) DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider)
                    .put(ChangePasswordFragment.class, (Provider) DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider)
                    .put(ChangeAccountActivity.class, (Provider) DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider)
                    .put(SupportHomeActivity.class, (Provider) DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider)
                    .put(SupportHomeFragment.class, (Provider) DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider)
                    .put(SupportAbbreviationsActivity.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider)
                    .put(SupportAbbreviationsFragment.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider)
                    .put(CmeActivity.class, (Provider) DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider)
                    .put(CmeFragment.class, (Provider) DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider)
                    .put(BugsAndDrugsDetailActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider)
                    .put(BugsAndDrugsLandingActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider)
                    .put(BugsAndDrugsInfoFragment.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider)
                    .put(BugsAndDrugsInfoActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider)
                    .put(ICD10LandingActivity.class, (Provider) DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider)
                    .put(BaseAccountCreationFragment.class, (Provider) newAccountCreationFragmentSubcomponentBuilderProvider)
                    .put(UserInformationFragment.class, (Provider) userInformationFragmentSubcomponentBuilderProvider)
                    .put(NpiFragment.class, (Provider) nPIFragmentSubcomponentBuilderProvider)
                    .put(OccupationPickerFragment.class, (Provider) occupationSelectorFragmentSubcomponentBuilderProvider)
                    .put(VerifyCredentialsFragment.class, (Provider) verifyCredentialsFragmentSubcomponentBuilderProvider)
                    .put(SpecialtyFragment.class, (Provider) specialtyInformationFragmentSubcomponentBuilderProvider)
                    .put(SpecialtyPickerFragment.class, (Provider) specialtySelectorFragmentSubcomponentBuilderProvider)
                    .put(SubspecialtyPickerFragment.class, (Provider) subspecialtySelectorFragmentSubcomponentBuilderProvider)
                    .put(CountrySelectorFragment.class, (Provider) countrySelectorFragmentSubcomponentBuilderProvider)
                    .build();
        }

        /**
         * The seed and module are stored before initialize runs, so the providers created there
         * see a fully set-up enclosing instance.
         */
        private NewAccountCreationActivitySubcomponentImpl(AccountViewModelModule accountCreationActivityModule, NewAccountCreationActivity seedInstance) {
            this.seedInstance = seedInstance;
            this.accountCreationActivityModule = accountCreationActivityModule;
            // Runs in the constructor so every fragment builder provider exists before inject or
            // any lookup can ask for one.
            initialize(accountCreationActivityModule, seedInstance);
        }

        private void initialize(final AccountViewModelModule accountCreationActivityModule, NewAccountCreationActivity seedInstance) {
            // Each get() returns a new builder. Builders hold a mutable seed, so sharing one
            // between two fragments would let one fragment's seed overwrite another's.
            this.newAccountCreationFragmentSubcomponentBuilderProvider = new Provider<AccountCreationSubcomponent.Builder>() {
                @Override
                public AccountCreationSubcomponent.Builder get() {
                    return new NewAccountCreationFragmentSubcomponentBuilder();
                }
            };
            this.userInformationFragmentSubcomponentBuilderProvider = new Provider<UserInformationFragmentSubcomponent.Builder>() {
                @Override
                public UserInformationFragmentSubcomponent.Builder get() {
                    return new UserInformationFragmentSubcomponentBuilder();
                }
            };
            this.nPIFragmentSubcomponentBuilderProvider = new Provider<NPIFragmentSubcomponent.Builder>() {
                @Override
                public NPIFragmentSubcomponent.Builder get() {
                    return new NPIFragmentSubcomponentBuilder();
                }
            };
            this.occupationSelectorFragmentSubcomponentBuilderProvider = new Provider<OccupationSelectorFragmentSubcomponent.Builder>() {
                @Override
                public OccupationSelectorFragmentSubcomponent.Builder get() {
                    return new OccupationSelectorFragmentSubcomponentBuilder();
                }
            };
            this.verifyCredentialsFragmentSubcomponentBuilderProvider = new Provider<VerifyCredentialsFragmentSubcomponent.Builder>() {
                @Override
                public VerifyCredentialsFragmentSubcomponent.Builder get() {
                    return new VerifyCredentialsFragmentSubcomponentBuilder();
                }
            };
            this.specialtyInformationFragmentSubcomponentBuilderProvider = new Provider<SpecialtyInformationFragmentSubcomponent.Builder>() {
                @Override
                public SpecialtyInformationFragmentSubcomponent.Builder get() {
                    return new SpecialtyInformationFragmentSubcomponentBuilder();
                }
            };
            this.specialtySelectorFragmentSubcomponentBuilderProvider = new Provider<SpecialtySelectorFragmentSubcomponent.Builder>() {
                @Override
                public SpecialtySelectorFragmentSubcomponent.Builder get() {
                    return new SpecialtySelectorFragmentSubcomponentBuilder();
                }
            };
            this.subspecialtySelectorFragmentSubcomponentBuilderProvider = new Provider<SubspecialtySelectorFragmentSubcomponent.Builder>() {
                @Override
                public SubspecialtySelectorFragmentSubcomponent.Builder get() {
                    return new SubspecialtySelectorFragmentSubcomponentBuilder();
                }
            };
            this.countrySelectorFragmentSubcomponentBuilderProvider = new Provider<CountrySelectorFragmentSubcomponent.Builder>() {
                @Override
                public CountrySelectorFragmentSubcomponent.Builder get() {
                    return new CountrySelectorFragmentSubcomponentBuilder();
                }
            };
        }

        @Override
        public void inject(NewAccountCreationActivity activity) {
            injectNewAccountCreationActivity(activity);
        }

        /**
         * The view model is set before the fragment injector. Both must be in place before
         * fragments attached to this activity ask to be injected.
         */
        private NewAccountCreationActivity injectNewAccountCreationActivity(NewAccountCreationActivity instance) {
            ActivityFieldInjector.injectViewModel(instance, getNewAccountCreationViewModel());
            ActivityFieldInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        private CreateAccountViewModel getNewAccountCreationViewModel() {
            // The factory comes from the root component's provider, while the module and seed come
            // from this activity subcomponent.
            return com.melsanex.accountcreation.injection.AccountViewModelFactory.provideViewModel(accountCreationActivityModule, seedInstance, provideAccountCreationViewModelFactoryProvider.get());
        }

        /**
         * Fragment builders follow the same rule as the activity builders: a null seed is rejected
         * when set, and a missing seed is rejected at build.
         */
        private final class NewAccountCreationFragmentSubcomponentBuilder extends AccountCreationSubcomponent.Builder {
            private BaseAccountCreationFragment seedInstance;

            @Override
            public AccountCreationSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, BaseAccountCreationFragment.class);
                return new NewAccountCreationFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(BaseAccountCreationFragment seedInstance) {
                this.seedInstance = checkNotNull((BaseAccountCreationFragment) seedInstance);
            }
        }

        private final class NewAccountCreationFragmentSubcomponentImpl implements AccountCreationSubcomponent {
            /**
             * The seed is accepted only to satisfy the builder contract; this constructor keeps
             * nothing from it.
             */
            private NewAccountCreationFragmentSubcomponentImpl(BaseAccountCreationFragment seedInstance) {
            }

            @Override
            public void inject(BaseAccountCreationFragment fragment) {
            }
        }

        private final class UserInformationFragmentSubcomponentBuilder extends UserInformationFragmentSubcomponent.Builder {
            private UserInformationFragment seedInstance;

            @Override
            public UserInformationFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, UserInformationFragment.class);
                return new UserInformationFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(UserInformationFragment seedInstance) {
                this.seedInstance = checkNotNull((UserInformationFragment) seedInstance);
            }
        }

        private final class UserInformationFragmentSubcomponentImpl implements UserInformationFragmentSubcomponent {
            private UserInformationFragmentSubcomponentImpl(UserInformationFragment seedInstance) {
            }

            @Override
            public void inject(UserInformationFragment fragment) {
            }
        }

        private final class NPIFragmentSubcomponentBuilder extends NPIFragmentSubcomponent.Builder {
            private NpiFragment seedInstance;

            @Override
            public NPIFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, NpiFragment.class);
                return new NPIFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(NpiFragment seedInstance) {
                this.seedInstance = checkNotNull((NpiFragment) seedInstance);
            }
        }

        private final class NPIFragmentSubcomponentImpl implements NPIFragmentSubcomponent {
            private NPIFragmentSubcomponentImpl(NpiFragment seedInstance) {
            }

            @Override
            public void inject(NpiFragment fragment) {
            }
        }

        private final class OccupationSelectorFragmentSubcomponentBuilder extends OccupationSelectorFragmentSubcomponent.Builder {
            private OccupationPickerFragment seedInstance;

            @Override
            public OccupationSelectorFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, OccupationPickerFragment.class);
                return new OccupationSelectorFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(OccupationPickerFragment seedInstance) {
                this.seedInstance = checkNotNull((OccupationPickerFragment) seedInstance);
            }
        }

        private final class OccupationSelectorFragmentSubcomponentImpl implements OccupationSelectorFragmentSubcomponent {
            private OccupationSelectorFragmentSubcomponentImpl(OccupationPickerFragment seedInstance) {
            }

            @Override
            public void inject(OccupationPickerFragment fragment) {
            }
        }

        private final class VerifyCredentialsFragmentSubcomponentBuilder extends VerifyCredentialsFragmentSubcomponent.Builder {
            private VerifyCredentialsFragment seedInstance;

            @Override
            public VerifyCredentialsFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, VerifyCredentialsFragment.class);
                return new VerifyCredentialsFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(VerifyCredentialsFragment seedInstance) {
                this.seedInstance = checkNotNull((VerifyCredentialsFragment) seedInstance);
            }
        }

        private final class VerifyCredentialsFragmentSubcomponentImpl implements VerifyCredentialsFragmentSubcomponent {
            private VerifyCredentialsFragmentSubcomponentImpl(VerifyCredentialsFragment seedInstance) {
            }

            @Override
            public void inject(VerifyCredentialsFragment fragment) {
            }
        }

        private final class SpecialtyInformationFragmentSubcomponentBuilder extends SpecialtyInformationFragmentSubcomponent.Builder {
            private SpecialtyFragment seedInstance;

            @Override
            public SpecialtyInformationFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, SpecialtyFragment.class);
                return new SpecialtyInformationFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(SpecialtyFragment seedInstance) {
                this.seedInstance = checkNotNull((SpecialtyFragment) seedInstance);
            }
        }

        private final class SpecialtyInformationFragmentSubcomponentImpl implements SpecialtyInformationFragmentSubcomponent {
            private SpecialtyInformationFragmentSubcomponentImpl(SpecialtyFragment seedInstance) {
            }

            @Override
            public void inject(SpecialtyFragment fragment) {
            }
        }

        private final class SpecialtySelectorFragmentSubcomponentBuilder extends SpecialtySelectorFragmentSubcomponent.Builder {
            private SpecialtyPickerFragment seedInstance;

            @Override
            public SpecialtySelectorFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, SpecialtyPickerFragment.class);
                return new SpecialtySelectorFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(SpecialtyPickerFragment seedInstance) {
                this.seedInstance = checkNotNull((SpecialtyPickerFragment) seedInstance);
            }
        }

        private final class SpecialtySelectorFragmentSubcomponentImpl implements SpecialtySelectorFragmentSubcomponent {
            private SpecialtySelectorFragmentSubcomponentImpl(SpecialtyPickerFragment seedInstance) {
            }

            @Override
            public void inject(SpecialtyPickerFragment fragment) {
            }
        }

        private final class SubspecialtySelectorFragmentSubcomponentBuilder extends SubspecialtySelectorFragmentSubcomponent.Builder {
            private SubspecialtyPickerFragment seedInstance;

            @Override
            public SubspecialtySelectorFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, SubspecialtyPickerFragment.class);
                return new SubspecialtySelectorFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(SubspecialtyPickerFragment seedInstance) {
                this.seedInstance = checkNotNull((SubspecialtyPickerFragment) seedInstance);
            }
        }

        private final class SubspecialtySelectorFragmentSubcomponentImpl implements SubspecialtySelectorFragmentSubcomponent {
            private SubspecialtySelectorFragmentSubcomponentImpl(SubspecialtyPickerFragment seedInstance) {
            }

            @Override
            public void inject(SubspecialtyPickerFragment fragment) {
            }
        }

        private final class CountrySelectorFragmentSubcomponentBuilder extends CountrySelectorFragmentSubcomponent.Builder {
            private CountrySelectorFragment seedInstance;

            @Override
            public CountrySelectorFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, CountrySelectorFragment.class);
                return new CountrySelectorFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(CountrySelectorFragment seedInstance) {
                this.seedInstance = checkNotNull((CountrySelectorFragment) seedInstance);
            }
        }

        private final class CountrySelectorFragmentSubcomponentImpl implements CountrySelectorFragmentSubcomponent {
            private CountrySelectorFragmentSubcomponentImpl(CountrySelectorFragment seedInstance) {
            }

            @Override
            public void inject(CountrySelectorFragment fragment) {
            }
        }

    }

    /**
     * Collects the module and the seed activity for one FirstTimeSyncActivity subcomponent. Use
     * each builder for one build, since it keeps the last seed it was given.
     */
    private final class FirstTimeSyncActivitySubcomponentBuilder extends FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder {
        private FirstTimeSyncActivity seedInstance;
        private FirstTimeSyncModule firstTimeSyncModule;

        @Override
        public FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent build() {
            // If no module was set, a default one is created here, so callers never have to supply
            // it. The seed instance has no such fallback.
            if (this.firstTimeSyncModule == null) {
                this.firstTimeSyncModule = new FirstTimeSyncModule();
            }

            // Throws IllegalStateException if seedInstance was never called. This makes a missing
            // seed fail at build time instead of during injection.
            checkBuilderRequirement(this.seedInstance, FirstTimeSyncActivity.class);
            return new FirstTimeSyncActivitySubcomponentImpl(this.firstTimeSyncModule, this.seedInstance);
        }

        @Override
        public void seedInstance(FirstTimeSyncActivity seedInstance) {
            // A null activity is rejected here with NullPointerException, so build only ever sees
            // a non-null seed or an unset one.
            this.seedInstance = checkNotNull((FirstTimeSyncActivity) seedInstance);
        }
    }

    /**
     * Same contract as the first-time-sync builder: the module falls back to a default, and the
     * seed activity is required.
     */
    private final class NewAccountCreationActivitySubcomponentBuilder extends AccountCreationActivitySubcomponent.Builder {
        private NewAccountCreationActivity seedInstance;
        private AccountViewModelModule accountCreationActivityModule;

        @Override
        public AccountCreationActivitySubcomponent build() {
            if (this.accountCreationActivityModule == null) {
                this.accountCreationActivityModule = new AccountViewModelModule();
            }

            checkBuilderRequirement(this.seedInstance, NewAccountCreationActivity.class);
            return new NewAccountCreationActivitySubcomponentImpl(this.accountCreationActivityModule, this.seedInstance);
        }

        @Override
        public void seedInstance(NewAccountCreationActivity seedInstance) {
            this.seedInstance = checkNotNull((NewAccountCreationActivity) seedInstance);
        }
    }

    /**
     * Keeps the module and seed passed in by the builder for the whole life of this subcomponent.
     */
    private final class FirstTimeSyncActivitySubcomponentImpl implements FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent {
        private final FirstTimeSyncModule firstTimeSyncModule;

        private final FirstTimeSyncActivity seedInstance;

        private FirstTimeSyncActivitySubcomponentImpl(FirstTimeSyncModule firstTimeSyncModule, FirstTimeSyncActivity seedInstance) {
            this.seedInstance = seedInstance;
            this.firstTimeSyncModule = firstTimeSyncModule;
        }

        @Override
        public void inject(FirstTimeSyncActivity activity) {
            injectFirstTimeSyncActivity(activity);
        }

        /**
         * The view model is injected before Epoc, and each inject call builds a new view model;
         * nothing here caches it.
         */
        private FirstTimeSyncActivity injectFirstTimeSyncActivity(FirstTimeSyncActivity instance) {
            FirstTimeSyncActivityMembersInjector.injectViewModel(instance, getFirstTimeSyncViewModel());
            // This get() is a separate request from the one in getFirstTimeSyncViewModel. The
            // activity and its view model receive the same Epoc only if that provider hands back a
            // shared instance.
            FirstTimeSyncActivityMembersInjector.injectEpoc(instance, DaggerApplicationComponent.this.provideEpocProvider.get());
            return instance;
        }

        private SyncProgressViewModel getFirstTimeSyncViewModel() {
            // Builds the view model from seedInstance, not from the activity passed to inject. The
            // two are expected to be the same object; injecting a different activity wires it to
            // the seed's view model.
            return FirstTimeSyncModule_ProvideFirstTimeSyncViewModelForActivityFactory.proxyProvideFirstTimeSyncViewModelForActivity(firstTimeSyncModule, seedInstance, DaggerApplicationComponent.this.provideEpocProvider.get());
        }
    }

    /**
     * This builder has no module, so the seed activity is the only thing build requires.
     */
    private final class PreferencesActivitySubcomponentBuilder extends PreferencesActivityModule_ProvidePreferencesActivity.PreferencesActivitySubcomponent.Builder {
        private PreferencesActivity seedInstance;

        @Override
        public PreferencesActivityModule_ProvidePreferencesActivity.PreferencesActivitySubcomponent build() {
            checkBuilderRequirement(this.seedInstance, PreferencesActivity.class);
            return new PreferencesActivitySubcomponentImpl(this.seedInstance);
        }

        @Override
        public void seedInstance(PreferencesActivity seedInstance) {
            this.seedInstance = checkNotNull((PreferencesActivity) seedInstance);
        }
    }

    private final class PreferencesActivitySubcomponentImpl implements PreferencesActivityModule_ProvidePreferencesActivity.PreferencesActivitySubcomponent {
        /**
         * The seed is not stored; injection uses only the root component's providers.
         */
        private PreferencesActivitySubcomponentImpl(PreferencesActivity seedInstance) {
        }

        @Override
        public void inject(PreferencesActivity activity) {
            injectPreferencesActivity(activity);
        }

        /**
         * Every value comes from a root-level provider, so none of it depends on this particular
         * activity instance.
         */
        private PreferencesActivity injectPreferencesActivity(PreferencesActivity instance) {
            PreferencesInjector.setNavigationHelper(instance, providePurchaseVerificationHelperProvider.get());
            PreferencesInjector.setAppInfoRepo(instance, getAppInfoRepo());
            PreferencesInjector.setSettingsStore(instance, provideBillingManagerProvider.get());
            PreferencesInjector.setSessionState(instance, provideConfigManagerProvider.get());
            return instance;
        }
    }

    /**
     * Same contract as the other activity builders: the seed must be set before build.
     */
    private final class LauncherActivitySubcomponentBuilder extends LauncherActivityModule_ProvideLauncherActivity.LauncherActivitySubcomponent.Builder {
        private LauncherActivity seedInstance;

        @Override
        public LauncherActivityModule_ProvideLauncherActivity.LauncherActivitySubcomponent build() {
            checkBuilderRequirement(this.seedInstance, LauncherActivity.class);
            return new LauncherActivitySubcomponentImpl(this.seedInstance);
        }

        @Override
        public void seedInstance(LauncherActivity seedInstance) {
            this.seedInstance = checkNotNull((LauncherActivity) seedInstance);
        }
    }

    private final class LauncherActivitySubcomponentImpl implements LauncherActivityModule_ProvideLauncherActivity.LauncherActivitySubcomponent {
        private LauncherActivitySubcomponentImpl(LauncherActivity seedInstance) {
        }

        @Override
        public void inject(LauncherActivity activity) {
            injectLauncherActivity(activity);
        }

        /**
         * Settings are injected before callbacks. Both come from root-level providers, so each
         * call gets whatever instance those providers return.
         */
        private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
            LauncherActivityInjector.injectSettings(instance, providePurchaseVerificationHelperProvider.get());
            LauncherActivityInjector.injectCallbacks(instance, provideConfigManagerProvider.get());
            return instance;
        }
    }

    /**
     * This is an inner (non-static) class, so each instance is tied to one
     * DaggerApplicationComponent and reads that component's provider fields. It cannot be created
     * without an enclosing instance.
     */
  /**
   * One instance per injected UpgradeChoiceActivity. The module and the activity are fixed at
   * construction and reused by every getter below.
   */
    /**
     * Keeps its module and seed like the account-creation subcomponent, plus one provider for its
     * fragment builder.
     */
    private final class UpgradeChoiceActivitySubcomponentImpl implements UpgradeChoiceActivitySubcomponent {
        private final UpgradeChoiceViewModelModule upgradeChoiceModule;

        private final UpgradeChoiceActivity seedInstance;

        private Provider<UpgradeChoiceFragmentSubcomponent.Builder> upgradeChoiceFragmentSubcomponentBuilderProvider;

        /**
         * Returns a new dispatching injector on every call. Callers that need one shared injector
         * must keep the result themselves.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            // The second map, keyed by string, is empty, so fragments are matched only through the
            // class-keyed factory map.
            return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        // Maps each injectable screen class to the provider of its subcomponent builder.
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
            // The capacity hint of 70 equals the number of put calls. Adding or removing a screen
            // without updating it still works, but the map is then no longer sized exactly. Each
            // raw (Provider) cast is needed because generics are invariant: a Provider of a
            // specific Builder type is not a Provider<AndroidInjector.Factory<?>>. The cast skips
            // the compile-time check, so a builder that is not such a factory fails only when its
            // value is used as one. Keys are Class objects compared by equality, so a subclass of
            // a listed screen needs its own entry. Reads qualified with
            // DaggerApplicationComponent.this always take the enclosing component's field.
            // Unqualified names would resolve first to a field of this inner class with the same
            // name, if one existed. A new map is built on every call, while the providers it holds
            // are the component's shared fields.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70).put(ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider).put(FormularyListFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider).put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider).put(NewsMessagesDetailActivity.class, (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider).put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider).put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorActivity.class, (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider).put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider).put(PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider).put(FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider).put(NewAccountCreationActivity.class, (Provider) newAccountCreationActivitySubcomponentBuilderProvider).put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider).put(MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider).put(MonographLoadErrorActivity.class, (Provider) monographLoadErrorActivitySubcomponentBuilderProvider).put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider).put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider).put(FeedbackCategoriesFragment.class, (Provider) DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider).put(FeedbackDetailsFragment.class, (Provider) DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider).put(FeedbackStarRatingFragment.class, (Provider) DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider).put(FeedbackSuccessFragment.class, (Provider) DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider).put(MedStudentOfferActivity.class, (Provider) DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider).put(MedStudentOfferFragment.class, (Provider) DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider).put(SpecialtyDocAlertsListViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(SpecialtyDocAlertFragment.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentsViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider).put(SpecialtyContentFragment.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentFragment2.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(LoginActivity.class, (Provider) DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider).put(V2_WelcomeActivity.class, (Provider) DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider).put(MedStudentMEHelpActivity.class, (Provider) DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider).put(JTBDInteractionCheckActivity.class, (Provider) DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(JTBDICAddDrugActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider).put(JTBDViewICActivity.class, (Provider) DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider).put(JTBDICAlternativesActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider).put(EpocHomeActivity.class, (Provider) DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider).put(WelcomeCardActivity.class, (Provider) DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider).put(NewsBriefActivity.class, (Provider) DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider).put(NewsOriginalArticleActivity.class, (Provider) DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider).put(ForgotPasswordActivity.class, (Provider) DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider).put(CreateNewPasswordActivity.class, (Provider) DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider).put(ClinicalGuidelinesActivityV2.class, (Provider) DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(AccountActivity.class, (Provider) DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider).put(ChangeEmailActivity.class, (Provider) DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider).put(DebugSettingActivity.class, (Provider) DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider).put(AboutActivity.class, (Provider) DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider).put(AboutFragment.class, (Provider) DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider).put(AboutDetailsActivity.class, (Provider) DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider).put(AboutDetailsFragment.class, (Provider) DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider).put(FAQsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider).put(FAQsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider).put(FAQsDetailsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider).put(FAQsDetailsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider).put(BetaTesterActivity.class, (Provider) DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider).put(BetaTesterFragment.class, (Provider) DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider).put(ChangePasswordActivity.class, (Provider) DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider).put(ChangePasswordFragment.class, (Provider) DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider).put(ChangeAccountActivity.class, (Provider) DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider).put(SupportHomeActivity.class, (Provider) DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider).put(SupportHomeFragment.class, (Provider) DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider).put(SupportAbbreviationsActivity.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider).put(SupportAbbreviationsFragment.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider).put(CmeActivity.class, (Provider) DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider).put(CmeFragment.class, (Provider) DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider).put(BugsAndDrugsDetailActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(BugsAndDrugsLandingActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(BugsAndDrugsInfoFragment.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(BugsAndDrugsInfoActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(ICD10LandingActivity.class, (Provider) DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider).put(UpgradeChoiceFragment.class, (Provider) upgradeChoiceFragmentSubcomponentBuilderProvider).build();
        }

    private UpgradeChoiceViewModel getUpgradeChoiceViewModel() {
      return UpgradeChoiceViewModelFactory.provideViewModel(upgradeChoiceModule, seedInstance, getUpgradeChoiceViewModelFactory());
    }

    private UpgradeReceiptViewModelFactory getUpgradeChoiceViewModelFactory() {
      // Each call pulls all four dependencies from the root providers again. Nothing is cached
      // here, so every call builds a new presenter factory.
      return UpgradeChoicePresenterFactory.providePresenter(upgradeChoiceModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideUpgradeReceiptRepositoryProvider.get(), DaggerApplicationComponent.this.provideConfigManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private void initialize(final UpgradeChoiceViewModelModule upgradeChoiceModuleParam,
        final UpgradeChoiceActivity seedInstanceParam) {
      // Every get() returns a fresh builder. Builders hold a mutable seedInstance, so a shared
      // builder would let one fragment overwrite another's seed.
      this.upgradeChoiceFragmentSubcomponentBuilderProvider = new Provider<UpgradeChoiceFragmentSubcomponent.Builder>() {
        @Override
        public UpgradeChoiceFragmentSubcomponent.Builder get() {
          return new UpgradeChoiceFragmentSubcomponentBuilder();
        }
      };
    }

    private UpgradeChoiceActivity injectUpgradeChoiceActivity(UpgradeChoiceActivity instance) {
      UpgradeChoiceActivityMembersInjector.injectViewModelFactory(instance, getUpgradeChoiceViewModel());
      UpgradeChoiceActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private UpgradeChoiceActivitySubcomponentImpl(UpgradeChoiceViewModelModule upgradeChoiceModuleParam,
        UpgradeChoiceActivity seedInstanceParam) {
      // Both fields are assigned before initialize runs, so anything it creates can read them.
      this.seedInstance = seedInstanceParam;
      this.upgradeChoiceModule = upgradeChoiceModuleParam;
      initialize(upgradeChoiceModuleParam, seedInstanceParam);

    }

    @Override
    public void inject(UpgradeChoiceActivity upgradeChoiceActivity) {
      injectUpgradeChoiceActivity(upgradeChoiceActivity);
    }

    private final class UpgradeChoiceFragmentSubcomponentBuilder extends UpgradeChoiceFragmentSubcomponent.Builder {
      private UpgradeChoiceFragment seedInstance;

      @Override
      public UpgradeChoiceFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, UpgradeChoiceFragment.class);
        return new UpgradeChoiceFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(UpgradeChoiceFragment instance) {
        // A null seed fails here, when it is set, rather than later in build().
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class UpgradeChoiceFragmentSubcomponentImpl implements UpgradeChoiceFragmentSubcomponent {
      /**
       * The seed fragment is accepted but not stored, because inject() has nothing to set.
       */
      private UpgradeChoiceFragmentSubcomponentImpl(UpgradeChoiceFragment seedInstance) {
      }

      // The fragment has no members to inject.
      @Override
      public void inject(UpgradeChoiceFragment upgradeChoiceFragment) {
      }
    }
    }

  private final class UpgradeChoiceActivitySubcomponentBuilder extends UpgradeChoiceActivitySubcomponent.Builder {
    private UpgradeChoiceActivity seedInstance;

    private UpgradeChoiceViewModelModule upgradeChoiceModule;

    @Override
    public UpgradeChoiceActivitySubcomponent build() {
      // The module is optional for callers. When none was supplied, a default one is created so
      // the component never holds a null module.
      if (upgradeChoiceModule == null) {
        this.upgradeChoiceModule = new UpgradeChoiceViewModelModule();
      }
      // Throws IllegalStateException if seedInstance() was never called. Unlike the module, the
      // activity has no default.
      Preconditions.checkBuilderRequirement(seedInstance, UpgradeChoiceActivity.class);
      return new UpgradeChoiceActivitySubcomponentImpl(upgradeChoiceModule, seedInstance);
    }

    @Override
    public void seedInstance(UpgradeChoiceActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * This is a non-static inner class, so the map it builds reads the enclosing component's
   * provider fields. The subcomponent shares those providers rather than holding copies, and it
   * sees whatever values the fields hold when the map is built.
   */
  /**
   * Counterpart subcomponent for UpgradeReceiptErrorActivity, with its own module and fragment
   * builder provider.
   */
  private final class UpgradeReceiptErrorActivitySubcomponentImpl implements UpgradeReceiptErrorActivitySubcomponent {
    private final UpgradeReceiptErrorActivity seedInstance;

    private final UpgradeReceiptErrorViewModelModule upgradeReceiptErrorModule;

    private Provider<UpgradeReceiptErrorFragmentSubcomponent.Builder> upgradeReceiptErrorFragmentSubcomponentBuilderProvider;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }
    // Maps each activity and fragment class to the provider of its injector factory.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
      // The map is rebuilt on every call, so each caller gets its own map. The 70 passed to
      // newMapBuilder is the number of put calls below and only sizes the map up front. Adding or
      // removing an entry still works without changing it, but keep the two in step so the hint
      // stays accurate.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70).put(ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider).put(FormularyListFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider).put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider).put(NewsMessagesDetailActivity.class, (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider).put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider).put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorActivity.class, (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider).put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider).put(PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider).put(FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider).put(NewAccountCreationActivity.class, (Provider) newAccountCreationActivitySubcomponentBuilderProvider).put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider).put(MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider).put(MonographLoadErrorActivity.class, (Provider) monographLoadErrorActivitySubcomponentBuilderProvider).put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider).put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider).put(FeedbackCategoriesFragment.class, (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider).put(FeedbackDetailsFragment.class, (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider).put(FeedbackStarRatingFragment.class, (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider).put(FeedbackSuccessFragment.class, (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider).put(MedStudentOfferActivity.class, (Provider) medStudentOfferActivitySubcomponentBuilderProvider).put(MedStudentOfferFragment.class, (Provider) medStudentOfferFragmentSubcomponentBuilderProvider).put(SpecialtyDocAlertsListViewActivity.class, (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(SpecialtyDocAlertFragment.class, (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentsViewActivity.class, (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider).put(SpecialtyContentFragment.class, (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentFragment2.class, (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider).put(V2_WelcomeActivity.class, (Provider) v2_WelcomeActivitySubcomponentBuilderProvider).put(MedStudentMEHelpActivity.class, (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider).put(JTBDInteractionCheckActivity.class, (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(JTBDICAddDrugActivity.class, (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider).put(JTBDViewICActivity.class, (Provider) jTBDViewICActivitySubcomponentBuilderProvider).put(JTBDICAlternativesActivity.class, (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider).put(EpocHomeActivity.class, (Provider) epocHomeActivitySubcomponentBuilderProvider).put(WelcomeCardActivity.class, (Provider) welcomeCardActivitySubcomponentBuilderProvider).put(NewsBriefActivity.class, (Provider) newsBriefActivitySubcomponentBuilderProvider).put(NewsOriginalArticleActivity.class, (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider).put(ForgotPasswordActivity.class, (Provider) forgotPasswordActivitySubcomponentBuilderProvider).put(CreateNewPasswordActivity.class, (Provider) createNewPasswordActivitySubcomponentBuilderProvider).put(ClinicalGuidelinesActivityV2.class, (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider).put(ChangeEmailActivity.class, (Provider) changeEmailActivitySubcomponentBuilderProvider).put(DebugSettingActivity.class, (Provider) debugSettingActivitySubcomponentBuilderProvider).put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider).put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider).put(AboutDetailsActivity.class, (Provider) aboutDetailsActivitySubcomponentBuilderProvider).put(AboutDetailsFragment.class, (Provider) aboutDetailsFragmentSubcomponentBuilderProvider).put(FAQsActivity.class, (Provider) fAQsActivitySubcomponentBuilderProvider).put(FAQsFragment.class, (Provider) fAQsFragmentSubcomponentBuilderProvider).put(FAQsDetailsActivity.class, (Provider) fAQsDetailsActivitySubcomponentBuilderProvider).put(FAQsDetailsFragment.class, (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider).put(BetaTesterActivity.class, (Provider) betaTesterActivitySubcomponentBuilderProvider).put(BetaTesterFragment.class, (Provider) betaTesterFragmentSubcomponentBuilderProvider).put(ChangePasswordActivity.class, (Provider) changePasswordActivitySubcomponentBuilderProvider).put(ChangePasswordFragment.class, (Provider) changePasswordFragmentSubcomponentBuilderProvider).put(ChangeAccountActivity.class, (Provider) changeAccountActivitySubcomponentBuilderProvider).put(SupportHomeActivity.class, (Provider) supportHomeActivitySubcomponentBuilderProvider).put(SupportHomeFragment.class, (Provider) supportHomeFragmentSubcomponentBuilderProvider).put(SupportAbbreviationsActivity.class, (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider).put(SupportAbbreviationsFragment.class, (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider).put(CmeActivity.class, (Provider) cmeActivitySubcomponentBuilderProvider).put(CmeFragment.class, (Provider) cmeFragmentSubcomponentBuilderProvider).put(BugsAndDrugsDetailActivity.class, (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(BugsAndDrugsLandingActivity.class, (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(BugsAndDrugsInfoFragment.class, (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(BugsAndDrugsInfoActivity.class, (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(ICD10LandingActivity.class, (Provider) iCD10LandingActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorFragment.class, (Provider) upgradeReceiptErrorFragmentSubcomponentBuilderProvider).build();
    }

    private UpgradeReceiptErrorViewModelFactory getUpgradeReceiptErrorViewModelFactory() {
      // Builds a new factory on every call, reading each app-level provider at that moment, so
      // each injection gets current dependencies rather than a cached factory.
      return UpgradeReceiptErrorPresenterFactory.providePresenter(upgradeReceiptErrorModule, provideAnalyticsTrackingManagerProvider.get(), provideUpgradeReceiptRepositoryProvider.get(), getAppInfoRepo(), provideConfigManagerProvider.get(), application);
    }

    private UpgradeReceiptErrorViewModel getUpgradeReceiptErrorViewModel() {
      // The activity being injected is passed in, so the view model is resolved against that
      // specific activity instance.
      return com.melsanex.activities.upsell.di.UpgradeReceiptErrorViewModelFactory.provideViewModel(upgradeReceiptErrorModule, seedInstance, getUpgradeReceiptErrorViewModelFactory());
    }

    private void initialize(final UpgradeReceiptErrorViewModelModule upgradeReceiptErrorModuleParam,
        final UpgradeReceiptErrorActivity seedInstanceParam) {
      // Each get() returns a new builder because builders keep the seed instance as mutable state;
      // sharing one would let two fragments overwrite each other's seed.
      this.upgradeReceiptErrorFragmentSubcomponentBuilderProvider = new Provider<UpgradeReceiptErrorFragmentSubcomponent.Builder>() {
        @Override
        public UpgradeReceiptErrorFragmentSubcomponent.Builder get() {
          return new UpgradeReceiptErrorFragmentSubcomponentBuilder();
        }
      };
    }

    private UpgradeReceiptErrorActivity injectUpgradeReceiptErrorActivity(
        UpgradeReceiptErrorActivity instance) {
      UpgradeReceiptErrorActivityMembersInjector.injectViewModelFactory(instance, getUpgradeReceiptErrorViewModel());
      UpgradeReceiptErrorActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private UpgradeReceiptErrorActivitySubcomponentImpl(
        UpgradeReceiptErrorViewModelModule upgradeReceiptErrorModuleParam,
        UpgradeReceiptErrorActivity seedInstanceParam) {
      // Both fields are final and must be assigned here; initialize() reads only its parameters,
      // so this order is not required by it.
      this.seedInstance = seedInstanceParam;
      this.upgradeReceiptErrorModule = upgradeReceiptErrorModuleParam;
      initialize(upgradeReceiptErrorModuleParam, seedInstanceParam);
    }

    @Override
    public void inject(UpgradeReceiptErrorActivity activity) {
      injectUpgradeReceiptErrorActivity(activity);
    }

    private final class UpgradeReceiptErrorFragmentSubcomponentImpl implements UpgradeReceiptErrorFragmentSubcomponent {
      /**
       * Takes the fragment but keeps nothing from it; inject() below is empty, so fragments routed
       * here receive no members.
       */
      private UpgradeReceiptErrorFragmentSubcomponentImpl(UpgradeReceiptErrorFragment fragment) {
      }

      @Override
      public void inject(UpgradeReceiptErrorFragment fragment) {
      }
    }

    private final class UpgradeReceiptErrorFragmentSubcomponentBuilder extends UpgradeReceiptErrorFragmentSubcomponent.Builder {
      private UpgradeReceiptErrorFragment seedInstance;

      @Override
      public UpgradeReceiptErrorFragmentSubcomponent build() {
        // Throws IllegalStateException if seedInstance() was never called, so build() cannot run
        // before seeding.
        Preconditions.checkBuilderRequirement(seedInstance, UpgradeReceiptErrorFragment.class);
        return new UpgradeReceiptErrorFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(UpgradeReceiptErrorFragment instance) {
        // Rejects null with NullPointerException at seeding time rather than later in build().
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }
  }

  private final class UpgradeReceiptErrorActivitySubcomponentBuilder extends UpgradeReceiptErrorActivitySubcomponent.Builder {
    private UpgradeReceiptErrorViewModelModule upgradeReceiptErrorModule;

    private UpgradeReceiptErrorActivity seedInstance;

    @Override
    public UpgradeReceiptErrorActivitySubcomponent build() {
      // The module is optional; when none was supplied, a default instance is created so the
      // subcomponent always has one.
      if (upgradeReceiptErrorModule == null) {
        this.upgradeReceiptErrorModule = new UpgradeReceiptErrorViewModelModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, UpgradeReceiptErrorActivity.class);
      return new UpgradeReceiptErrorActivitySubcomponentImpl(upgradeReceiptErrorModule, seedInstance);
    }

    @Override
    public void seedInstance(UpgradeReceiptErrorActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * This is an inner, non-static class so it can read the outer component's provider fields
   * through DaggerApplicationComponent.this. Each instance keeps its outer component reachable for
   * as long as the instance lives.
   */
  private final class UpgradeReceiptActivitySubcomponentImpl implements UpgradeReceiptActivitySubcomponent {
    private final UpgradeReceiptViewModelModule upgradeReceiptModule;

    private final UpgradeReceiptActivity seedInstance;

    private Provider<UpgradeReceiptFragmentSubcomponent.Builder> upgradeReceiptFragmentSubcomponentBuilderProvider;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Builds a new injector on each call; only the class-keyed map is populated, and the
      // string-keyed map is always empty.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<Factory<?>>>emptyMap());
    }

    // Maps each injectable activity or fragment class to the provider of its subcomponent builder.
    private Map<Class<?>, javax.inject.Provider<Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
      // The size hint of 70 matches the number of put calls below. Adding or removing a screen
      // should keep the two in step. A wrong hint only affects sizing, not correctness.
      return MapBuilder.<Class<?>, javax.inject.Provider<Factory<?>>>newMapBuilder(70).put(ViewFormularyActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.viewFormularyActivitySubcomponentBuilderProvider).put(FormularyListFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.viewFormularyFragmentSubcomponentBuilderProvider).put(AddFormularyActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.addFormularyActivitySubcomponentBuilderProvider).put(NewsMessagesDetailActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.newsMessagesDetailActivitySubcomponentBuilderProvider).put(UpsellActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.upsellActivitySubcomponentBuilderProvider).put(UpgradeReceiptActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.upgradeReceiptActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(UpgradeChoiceActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.upgradeChoiceActivitySubcomponentBuilderProvider).put(LauncherActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.launcherActivitySubcomponentBuilderProvider).put(PreferencesActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.preferencesActivitySubcomponentBuilderProvider).put(FirstTimeSyncActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.firstTimeSyncActivitySubcomponentBuilderProvider).put(NewAccountCreationActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.newAccountCreationActivitySubcomponentBuilderProvider).put(DxMonographActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.dxMonographActivitySubcomponentBuilderProvider).put(MonographNotesActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.monographNotesActivitySubcomponentBuilderProvider).put(MonographLoadErrorActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.monographLoadErrorActivitySubcomponentBuilderProvider).put(DxListActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.dxListActivitySubcomponentBuilderProvider).put(FeedbackRebrandActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.feedbackRebrandActivitySubcomponentBuilderProvider).put(FeedbackCategoriesFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider).put(FeedbackDetailsFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider).put(FeedbackStarRatingFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider).put(FeedbackSuccessFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider).put(MedStudentOfferActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider).put(MedStudentOfferFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider).put(SpecialtyDocAlertsListViewActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(SpecialtyDocAlertFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentsViewActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider).put(SpecialtyContentFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentFragment2.class,  (javax.inject.Provider) DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(LoginActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider).put(V2_WelcomeActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider).put(MedStudentMEHelpActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider).put(JTBDInteractionCheckActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(JTBDICAddDrugActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider).put(JTBDViewICActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider).put(JTBDICAlternativesActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider).put(EpocHomeActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider).put(WelcomeCardActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider).put(NewsBriefActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider).put(NewsOriginalArticleActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider).put(ForgotPasswordActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider).put(CreateNewPasswordActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider).put(ClinicalGuidelinesActivityV2.class,  (javax.inject.Provider) DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(AccountActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider).put(ChangeEmailActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider).put(DebugSettingActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider).put(AboutActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider).put(AboutFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider).put(AboutDetailsActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider).put(AboutDetailsFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider).put(FAQsActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider).put(FAQsFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider).put(FAQsDetailsActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider).put(FAQsDetailsFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider).put(BetaTesterActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider).put(BetaTesterFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider).put(ChangePasswordActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider).put(ChangePasswordFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider).put(ChangeAccountActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider).put(SupportHomeActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider).put(SupportHomeFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider).put(SupportAbbreviationsActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider).put(SupportAbbreviationsFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider).put(CmeActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider).put(CmeFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider).put(BugsAndDrugsDetailActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(BugsAndDrugsLandingActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(BugsAndDrugsInfoFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(BugsAndDrugsInfoActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(ICD10LandingActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider).put(UpgradeReceiptFragment.class,  (javax.inject.Provider) upgradeReceiptFragmentSubcomponentBuilderProvider).build();
    }

    @SuppressWarnings("WeakerAccess")
    private UpgradeReceiptViewModel getUpgradeReceiptViewModel() {
      return com.melsanex.activities.upsell.di.UpgradeReceiptViewModelFactory.provideViewModel(upgradeReceiptModule, seedInstance, getUpgradeReceiptViewModelFactory());
    }

    @SuppressWarnings("WeakerAccess")
    private UpgradeReceiptViewModelFactory2 getUpgradeReceiptViewModelFactory() {
      // Every call reads the application-level providers again and builds a new factory, so those
      // outer providers must be assigned before any activity is injected.
      return UpgradeReceiptPresenterFactory.providePresenter(upgradeReceiptModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideUpgradeReceiptRepositoryProvider.get(), DaggerApplicationComponent.this.provideBillingManagerProvider.get(), getAppInfoRepo(), DaggerApplicationComponent.this.provideConfigManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    @SuppressWarnings("WeakerAccess")
    private void initialize(final UpgradeReceiptViewModelModule upgradeReceiptModule,
        final UpgradeReceiptActivity seedInstance) {
      // Each get() returns a new builder, so concurrent fragments never share a seed instance.
      this.upgradeReceiptFragmentSubcomponentBuilderProvider = new javax.inject.Provider<UpgradeReceiptFragmentSubcomponent.Builder>() {
        @Override
        public UpgradeReceiptFragmentSubcomponent.Builder get() {
          return new UpgradeReceiptFragmentSubcomponentBuilder();
        }
      };
    }

    @SuppressWarnings("WeakerAccess")
    private UpgradeReceiptActivity injectUpgradeReceiptActivity(UpgradeReceiptActivity instance) {
      // The view model is built fresh for each inject call. The subcomponent keeps no copy, so
      // injecting twice gives the activity a different instance.
      UpgradeReceiptActivityMembersInjector.injectViewModelFactory(instance, getUpgradeReceiptViewModel());
      UpgradeReceiptActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private UpgradeReceiptActivitySubcomponentImpl(
        UpgradeReceiptViewModelModule upgradeReceiptModuleParam,
        UpgradeReceiptActivity seedInstanceParam) {
      this.seedInstance = seedInstanceParam;
      this.upgradeReceiptModule = upgradeReceiptModuleParam;
      // The fields are set before initialize runs. Only the fragment builder provider is created
      // in initialize, and it works from the parameters rather than the fields.
      initialize(upgradeReceiptModuleParam, seedInstanceParam);
    }

    @Override
    public void inject(UpgradeReceiptActivity activity) {
      injectUpgradeReceiptActivity(activity);
    }
    @SuppressWarnings("WeakerAccess")
    private final class UpgradeReceiptFragmentSubcomponentBuilder extends UpgradeReceiptFragmentSubcomponent.Builder {
      private UpgradeReceiptFragment seedInstance;

      @Override
      public UpgradeReceiptFragmentSubcomponent build() {
        // If seedInstance was never set, build fails with an IllegalStateException instead of
        // creating a subcomponent with no fragment.
        Preconditions.checkBuilderRequirement(seedInstance, UpgradeReceiptFragment.class);
        return new UpgradeReceiptFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(UpgradeReceiptFragment instance) {
        // A null fragment is rejected here with a NullPointerException, before build can be
        // reached.
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }
    @SuppressWarnings("WeakerAccess")
    private final class UpgradeReceiptFragmentSubcomponentImpl implements UpgradeReceiptFragmentSubcomponent {
      @SuppressWarnings("WeakerAccess")
      private UpgradeReceiptFragmentSubcomponentImpl(UpgradeReceiptFragment seedInstance) {

      }

      /**
       * This injects no members, so the fragment receives nothing from this subcomponent.
       */
      @Override
      public void inject(UpgradeReceiptFragment upgradeReceiptFragment) {
      }
    }
  }

    /**
     * Inner, not static, so it can reach the outer component's builder providers through
     * DaggerApplicationComponent.this. Each instance keeps a reference to that outer component,
     * and all screen subcomponents share its one set of providers.
     */
  private final class UpsellActivitySubcomponentImpl implements UpsellActivitySubcomponent {
    private final UpsellViewModelModule upsellModule;

    private final UpsellActivity seedInstance;

    private javax.inject.Provider<com.melsanex.activities.upsell.di.UpsellFragmentSubcomponent.Builder> upsellFragmentSubcomponentBuilderProvider;

    @SuppressWarnings("WeakerAccess")
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }
        /**
         * Builds a new map on every call rather than caching one. Callers should not rely on
         * getting the same map instance twice, or on changes to one result showing up in the next.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
            // Each key is a screen class and each value is the provider of the builder that makes
            // that screen's subcomponent. The raw (Class) and (Provider) casts are needed because
            // Java generics are invariant: a Provider of a specific subcomponent Builder is not a
            // Provider<AndroidInjector.Factory<?>>, even when the Builder implements that factory.
            // The casts are unchecked, so every value must really be a factory for the class it is
            // keyed by. A mismatched pair compiles and builds the map without complaint, and only
            // fails with a ClassCastException when that screen is injected.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70).put((Class) ViewFormularyActivity.class, (Provider) DaggerApplicationComponent.this.viewFormularyActivitySubcomponentBuilderProvider).put((Class) FormularyListFragment.class, (Provider) DaggerApplicationComponent.this.viewFormularyFragmentSubcomponentBuilderProvider).put((Class) AddFormularyActivity.class, (Provider) DaggerApplicationComponent.this.addFormularyActivitySubcomponentBuilderProvider).put((Class) NewsMessagesDetailActivity.class, (Provider) DaggerApplicationComponent.this.newsMessagesDetailActivitySubcomponentBuilderProvider).put((Class) UpsellActivity.class, (Provider) DaggerApplicationComponent.this.upsellActivitySubcomponentBuilderProvider).put((Class) UpgradeReceiptActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptActivitySubcomponentBuilderProvider).put((Class) UpgradeReceiptErrorActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptErrorActivitySubcomponentBuilderProvider).put((Class) UpgradeChoiceActivity.class, (Provider) DaggerApplicationComponent.this.upgradeChoiceActivitySubcomponentBuilderProvider).put((Class) LauncherActivity.class, (Provider) DaggerApplicationComponent.this.launcherActivitySubcomponentBuilderProvider).put((Class) PreferencesActivity.class, (Provider) DaggerApplicationComponent.this.preferencesActivitySubcomponentBuilderProvider).put((Class) FirstTimeSyncActivity.class, (Provider) DaggerApplicationComponent.this.firstTimeSyncActivitySubcomponentBuilderProvider).put((Class) NewAccountCreationActivity.class, (Provider) DaggerApplicationComponent.this.newAccountCreationActivitySubcomponentBuilderProvider).put((Class) DxMonographActivity.class, (Provider) DaggerApplicationComponent.this.dxMonographActivitySubcomponentBuilderProvider).put((Class) MonographNotesActivity.class, (Provider) DaggerApplicationComponent.this.monographNotesActivitySubcomponentBuilderProvider).put((Class) MonographLoadErrorActivity.class, (Provider) DaggerApplicationComponent.this.monographLoadErrorActivitySubcomponentBuilderProvider).put((Class) DxListActivity.class, (Provider) DaggerApplicationComponent.this.dxListActivitySubcomponentBuilderProvider).put((Class) FeedbackRebrandActivity.class, (Provider) DaggerApplicationComponent.this.feedbackRebrandActivitySubcomponentBuilderProvider).put((Class) FeedbackCategoriesFragment.class, (Provider) DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider).put((Class) FeedbackDetailsFragment.class, (Provider) DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider).put((Class) FeedbackStarRatingFragment.class, (Provider) DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider).put((Class) FeedbackSuccessFragment.class, (Provider) DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider).put((Class) MedStudentOfferActivity.class, (Provider) DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider).put((Class) MedStudentOfferFragment.class, (Provider) DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider).put((Class) SpecialtyDocAlertsListViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put((Class) SpecialtyDocAlertFragment.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put((Class) SpecialtyContentsViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider).put((Class) SpecialtyContentFragment.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider).put((Class) SpecialtyContentFragment2.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put((Class) LoginActivity.class, (Provider) DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider).put((Class) V2_WelcomeActivity.class, (Provider) DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider).put((Class) MedStudentMEHelpActivity.class, (Provider) DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider).put((Class) JTBDInteractionCheckActivity.class, (Provider) DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider).put((Class) JTBDICAddDrugActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider).put((Class) JTBDViewICActivity.class, (Provider) DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider).put((Class) JTBDICAlternativesActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider).put((Class) EpocHomeActivity.class, (Provider) DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider).put((Class) WelcomeCardActivity.class, (Provider) DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider).put((Class) NewsBriefActivity.class, (Provider) DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider).put((Class) NewsOriginalArticleActivity.class, (Provider) DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider).put((Class) ForgotPasswordActivity.class, (Provider) DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider).put((Class) CreateNewPasswordActivity.class, (Provider) DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider).put((Class) ClinicalGuidelinesActivityV2.class, (Provider) DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put((Class) AccountActivity.class, (Provider) DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider).put((Class) ChangeEmailActivity.class, (Provider) DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider).put((Class) DebugSettingActivity.class, (Provider) DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider).put((Class) AboutActivity.class, (Provider) DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider).put((Class) AboutFragment.class, (Provider) DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider).put((Class) AboutDetailsActivity.class, (Provider) DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider).put((Class) AboutDetailsFragment.class, (Provider) DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider).put((Class) FAQsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider).put((Class) FAQsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider).put((Class) FAQsDetailsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider).put((Class) FAQsDetailsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider).put((Class) BetaTesterActivity.class, (Provider) DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider).put((Class) BetaTesterFragment.class, (Provider) DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider).put((Class) ChangePasswordActivity.class, (Provider) DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider).put((Class) ChangePasswordFragment.class, (Provider) DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider).put((Class) ChangeAccountActivity.class, (Provider) DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider).put((Class) SupportHomeActivity.class, (Provider) DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider).put((Class) SupportHomeFragment.class, (Provider) DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider).put((Class) SupportAbbreviationsActivity.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider).put((Class) SupportAbbreviationsFragment.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider).put((Class) CmeActivity.class, (Provider) DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider).put((Class) CmeFragment.class, (Provider) DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider).put((Class) BugsAndDrugsDetailActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put((Class) BugsAndDrugsLandingActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put((Class) BugsAndDrugsInfoFragment.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put((Class) BugsAndDrugsInfoActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put((Class) ICD10LandingActivity.class, (Provider) DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider).put((Class) UpsellFragment.class, (Provider) upsellFragmentSubcomponentBuilderProvider).build();
        }

    /**
     * Each call creates a new factory and asks the module for a view model bound to this
     * subcomponent's activity.
     */
    private UpsellViewModel getUpsellViewModel() {
      return com.melsanex.activities.upsell.di.UpsellViewModelFactory.provideViewModel(upsellModule, seedInstance, getUpsellViewModelFactory());
    }

    private UpsellViewModelFactory getUpsellViewModelFactory() {
      return UpsellPresenterFactory.providePresenter(upsellModule, provideAnalyticsTrackingManagerProvider.get(), provideConfigManagerProvider.get(), provideUpgradeReceiptRepositoryProvider.get(), provideBillingManagerProvider.get(), getAccessTokenRepository(), provideEpocProvider.get());
    }

    private final class UpsellFragmentSubcomponentImpl implements UpsellFragmentSubcomponent {
      private UpsellFragmentSubcomponentImpl(UpsellFragment arg0) {
      }

      @Override
      public void inject(UpsellFragment fragment) {
      }
    }

    /**
     * This is nested in the activity subcomponent, so fragments built here can reach that
     * activity's module and seed.
     */
    private final class UpsellFragmentSubcomponentBuilder extends UpsellFragmentSubcomponent.Builder {
      private UpsellFragment seedInstance;

      @Override
      public UpsellFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, UpsellFragment.class);
        return new UpsellFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(UpsellFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private UpsellActivitySubcomponentImpl(UpsellViewModelModule upsellModule, UpsellActivity seedInstance) {
      // The fields are assigned before initialize, so anything initialize creates can already see
      // them.
      this.seedInstance = seedInstance;
      this.upsellModule = upsellModule;
      initialize(upsellModule, seedInstance);
    }

    private void initialize(final UpsellViewModelModule upsellModule, final UpsellActivity seedInstance) {
      // Every get() returns a new builder, because a builder holds a single seed fragment and must
      // not be shared between fragments.
      this.upsellFragmentSubcomponentBuilderProvider = new Provider<UpsellFragmentSubcomponent.Builder>() {
        @Override
        public UpsellFragmentSubcomponent.Builder get() {
          return new UpsellFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(UpsellActivity activity) {
      injectUpsellActivity(activity);
    }

    private UpsellActivity injectUpsellActivity(UpsellActivity instance) {
      UpsellActivityMembersInjector.injectViewModelFactory(instance, getUpsellViewModel());
      UpsellActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  // Each build call creates a new activity subcomponent, which holds the module and activity given
  // at that time.
  private final class UpgradeReceiptActivitySubcomponentBuilder extends UpgradeReceiptActivitySubcomponent.Builder {
    private UpgradeReceiptActivity seedInstance;

    private UpgradeReceiptViewModelModule upgradeReceiptModule;

    @Override
    public UpgradeReceiptActivitySubcomponent build() {
      // Fall back to a default module when none was supplied
      if (upgradeReceiptModule == null) {
        this.upgradeReceiptModule = new UpgradeReceiptViewModelModule();
      }
      // The default module is created before the seed check, but a missing activity still makes
      // build throw.
      Preconditions.checkBuilderRequirement(seedInstance, UpgradeReceiptActivity.class);
      return new UpgradeReceiptActivitySubcomponentImpl(upgradeReceiptModule, seedInstance);
    }

    @Override
    public void seedInstance(UpgradeReceiptActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class NewsMessagesDetailActivitySubcomponentBuilder extends NewsMessagesDetailActivitySubcomponent.Builder {
    private NewsMessagesDetailActivity seedInstance;

    @Override
    public NewsMessagesDetailActivitySubcomponent build() {
      // The seed activity is required. If seedInstance was never called, build throws
      // IllegalStateException instead of returning a subcomponent with a null activity.
      Preconditions.checkBuilderRequirement(seedInstance, NewsMessagesDetailActivity.class);
      return new NewsMessagesDetailActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(NewsMessagesDetailActivity instance) {
      // A null activity fails here with NullPointerException, not later inside build.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class NewsMessagesDetailActivitySubcomponentImpl implements NewsMessagesDetailActivitySubcomponent {
    private NewsMessagesDetailActivitySubcomponentImpl(NewsMessagesDetailActivity arg0) {
    }

    @Override
    public void inject(NewsMessagesDetailActivity activity) {
      injectNewsMessagesDetailActivity(activity);
    }

    private NewsMessagesDetailActivity injectNewsMessagesDetailActivity(NewsMessagesDetailActivity instance) {
      // The provider is read on every injection rather than captured at build time, so each
      // activity gets whatever the application-level provider yields at that moment.
      NewsMessagesDetailActivityInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      NewsMessagesDetailActivityInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
      return instance;
    }
  }

  /**
   * This is a non-static inner class, so it reads the outer component's provider fields directly
   * rather than holding its own. Its map therefore covers every screen in the application,
   * including AddFormularyActivity itself, not only the formulary screens.
   */
  /**
   * Activity-scoped subcomponent for AddFormularyActivity. It keeps its module and activity, and
   * its inner fragment subcomponents reach its members through the enclosing instance.
   */
  private final class AddFormularyActivitySubcomponentImpl implements AddActivitySubcomponent {
    private final AddFormularyModule addFormularyActivityModule;

    private final AddFormularyActivity seedInstance;

    private Provider<FragmentSubcomponent.FragmentSubcomponentBuilder> addFormularyFilterFragmentModuleSubcomponentBuilderProvider;

    private Provider<AddFragmentSubcomponent.AddFragmentSubcomponentBuilder> addFormularyFragmentSubcomponentBuilderProvider;

    private AddFormularyViewModel getAddFormularyViewModel() {
      // Builds a fresh factory on each call. The view model is tied to this subcomponent's own
      // activity instance.
      return AddPresenterFactory.provideAddPresenter(addFormularyActivityModule, getAddFormularyViewModelFactory(), seedInstance);
    }

    private AddFormularyViewModelFactory getAddFormularyViewModelFactory() {
      // Dependencies are resolved per call: application-scoped ones come from the outer providers,
      // and the rest come from appModule and this component's module.
      return AddModelFactory.provideAddModel(addFormularyActivityModule, provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.application, AppModule_ProvideParametersFactory.proxyProvideParameters(appModule), provideFormularySyncRepository$epoc_formulary_releaseProvider.get(), getFormularyContentSync());
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // The second map is empty, so fragment injectors are looked up only by class key, never by
      // string key.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }
    // Maps each injectable screen class to the builder provider of its subcomponent.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(71).put(ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider).put(FormularyListFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider).put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider).put(NewsMessagesDetailActivity.class, (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider).put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider).put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorActivity.class, (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider).put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider).put(PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider).put(FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider).put(NewAccountCreationActivity.class, (Provider) newAccountCreationActivitySubcomponentBuilderProvider).put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider).put(MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider).put(MonographLoadErrorActivity.class, (Provider) monographLoadErrorActivitySubcomponentBuilderProvider).put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider).put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider).put(FeedbackCategoriesFragment.class, (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider).put(FeedbackDetailsFragment.class, (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider).put(FeedbackStarRatingFragment.class, (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider).put(FeedbackSuccessFragment.class, (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider).put(MedStudentOfferActivity.class, (Provider) medStudentOfferActivitySubcomponentBuilderProvider).put(MedStudentOfferFragment.class, (Provider) medStudentOfferFragmentSubcomponentBuilderProvider).put(SpecialtyDocAlertsListViewActivity.class, (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(SpecialtyDocAlertFragment.class, (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentsViewActivity.class, (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider).put(SpecialtyContentFragment.class, (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentFragment2.class, (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider).put(V2_WelcomeActivity.class, (Provider) v2_WelcomeActivitySubcomponentBuilderProvider).put(MedStudentMEHelpActivity.class, (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider).put(JTBDInteractionCheckActivity.class, (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(JTBDICAddDrugActivity.class, (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider).put(JTBDViewICActivity.class, (Provider) jTBDViewICActivitySubcomponentBuilderProvider).put(JTBDICAlternativesActivity.class, (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider).put(EpocHomeActivity.class, (Provider) epocHomeActivitySubcomponentBuilderProvider).put(WelcomeCardActivity.class, (Provider) welcomeCardActivitySubcomponentBuilderProvider).put(NewsBriefActivity.class, (Provider) newsBriefActivitySubcomponentBuilderProvider).put(NewsOriginalArticleActivity.class, (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider).put(ForgotPasswordActivity.class, (Provider) forgotPasswordActivitySubcomponentBuilderProvider).put(CreateNewPasswordActivity.class, (Provider) createNewPasswordActivitySubcomponentBuilderProvider).put(ClinicalGuidelinesActivityV2.class, (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider).put(ChangeEmailActivity.class, (Provider) changeEmailActivitySubcomponentBuilderProvider).put(DebugSettingActivity.class, (Provider) debugSettingActivitySubcomponentBuilderProvider).put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider).put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider).put(AboutDetailsActivity.class, (Provider) aboutDetailsActivitySubcomponentBuilderProvider).put(AboutDetailsFragment.class, (Provider) aboutDetailsFragmentSubcomponentBuilderProvider).put(FAQsActivity.class, (Provider) fAQsActivitySubcomponentBuilderProvider).put(FAQsFragment.class, (Provider) fAQsFragmentSubcomponentBuilderProvider).put(FAQsDetailsActivity.class, (Provider) fAQsDetailsActivitySubcomponentBuilderProvider).put(FAQsDetailsFragment.class, (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider).put(BetaTesterActivity.class, (Provider) betaTesterActivitySubcomponentBuilderProvider).put(BetaTesterFragment.class, (Provider) betaTesterFragmentSubcomponentBuilderProvider).put(ChangePasswordActivity.class, (Provider) changePasswordActivitySubcomponentBuilderProvider).put(ChangePasswordFragment.class, (Provider) changePasswordFragmentSubcomponentBuilderProvider).put(ChangeAccountActivity.class, (Provider) changeAccountActivitySubcomponentBuilderProvider).put(SupportHomeActivity.class, (Provider) supportHomeActivitySubcomponentBuilderProvider).put(SupportHomeFragment.class, (Provider) supportHomeFragmentSubcomponentBuilderProvider).put(SupportAbbreviationsActivity.class, (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider).put(SupportAbbreviationsFragment.class, (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider).put(CmeActivity.class, (Provider) cmeActivitySubcomponentBuilderProvider).put(CmeFragment.class, (Provider) cmeFragmentSubcomponentBuilderProvider).put(BugsAndDrugsDetailActivity.class, (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(BugsAndDrugsLandingActivity.class, (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(BugsAndDrugsInfoFragment.class, (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(BugsAndDrugsInfoActivity.class, (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(ICD10LandingActivity.class, (Provider) iCD10LandingActivitySubcomponentBuilderProvider).put(AddFormularyFragment.class, (Provider) addFormularyFragmentSubcomponentBuilderProvider).put(FormularyModuleBase.class, (Provider) addFormularyFilterFragmentModuleSubcomponentBuilderProvider).build();
    }

    /**
     * Fields are assigned before initialize(...) runs, so the provider objects it creates belong
     * to a fully set instance.
     */
    private AddFormularyActivitySubcomponentImpl(AddFormularyModule addFormularyActivityModule, AddFormularyActivity seedInstance) {
      this.addFormularyActivityModule = addFormularyActivityModule;
      this.seedInstance = seedInstance;
      initialize(addFormularyActivityModule, seedInstance);
    }

    /**
     * Each provider returns a new builder on every get(), so every fragment injection starts from
     * an unseeded builder. No builder state is shared between fragments.
     */
    private void initialize(AddFormularyModule addFormularyActivityModule, AddFormularyActivity seedInstance) {
      this.addFormularyFragmentSubcomponentBuilderProvider = new Provider<AddFragmentSubcomponent.AddFragmentSubcomponentBuilder>() {
        @Override
        public AddFragmentSubcomponent.AddFragmentSubcomponentBuilder get() {
          return new AddFormularyFragmentSubcomponentBuilder();
        }
      };
      this.addFormularyFilterFragmentModuleSubcomponentBuilderProvider = new Provider<FragmentSubcomponent.FragmentSubcomponentBuilder>() {
        @Override
        public FragmentSubcomponent.FragmentSubcomponentBuilder get() {
          return new AddFormularyFilterFragmentModuleSubcomponentBuilder();
        }
      };
    }

    /**
     * The view model is injected before the fragment injector, so both are set by the time
     * inject(...) returns.
     */
    private AddFormularyActivity injectAddFormularyActivity(AddFormularyActivity instance) {
      AddFormularyActivityInjector.injectPresenter(instance, getAddFormularyViewModel());
      AddFormularyActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(AddFormularyActivity activity) {
      injectAddFormularyActivity(activity);
    }

    private final class AddFormularyFilterFragmentModuleSubcomponentBuilder
        extends FragmentSubcomponent.FragmentSubcomponentBuilder {
      private FormularyModuleBase seedInstance;

      @Override
      public FragmentSubcomponent build() {
        // Throws IllegalStateException if seedInstance(...) was never called, so the subcomponent
        // is never built without its seed.
        Preconditions.checkBuilderRequirement(seedInstance, FormularyModuleBase.class);
        return new AddFormularyFilterFragmentModuleSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(FormularyModuleBase fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    private final class AddFormularyFragmentSubcomponentBuilder
        extends AddFragmentSubcomponent.AddFragmentSubcomponentBuilder {
      private AddFormularyFragment seedInstance;

      @Override
      public AddFragmentSubcomponent build() {
        // Throws IllegalStateException if seedInstance(...) was never called, so the fragment
        // subcomponent is never built without its fragment.
        Preconditions.checkBuilderRequirement(seedInstance, AddFormularyFragment.class);
        return new AddFormularyFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(AddFormularyFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    private final class AddFormularyFragmentSubcomponentImpl
        implements AddFragmentSubcomponent {
      private AddFormularyFragmentSubcomponentImpl(AddFormularyFragment fragment) {
      }

      private AddFormularyFragment
          injectAddFormularyFragment(AddFormularyFragment instance) {
        AddFormularyFragmentInjector.injectPresenter(instance, getAddFormularyViewModel());
        return instance;
      }

      @Override
      public void inject(AddFormularyFragment fragment) {
        injectAddFormularyFragment(fragment);
      }
    }

    private final class AddFormularyFilterFragmentModuleSubcomponentImpl
        implements FragmentSubcomponent {
      private AddFormularyFilterFragmentModuleSubcomponentImpl(FormularyModuleBase fragment) {
      }

      @Override
      public void inject(FormularyModuleBase fragment) {
      }
    }
  }

  private final class UpsellActivitySubcomponentBuilder extends UpsellActivitySubcomponent.Builder {
    private UpsellViewModelModule upsellModule;

    private UpsellActivity seedInstance;

    @Override
    public UpsellActivitySubcomponent build() {
      // The module is optional. When none was supplied, a new one is created, so each activity
      // subcomponent has its own module instance.
      if (upsellModule == null) {
        this.upsellModule = new UpsellViewModelModule();
      }
      // This check runs after the module default because only the seed activity is mandatory.
      Preconditions.checkBuilderRequirement(seedInstance, UpsellActivity.class);
      return new UpsellActivitySubcomponentImpl(upsellModule, seedInstance);
    }

    @Override
    public void seedInstance(UpsellActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Fills the four content syncs on a SyncScheduler, each built from its own module and Retrofit
   * provider.
   */
  private final class SyncComponentImpl implements SyncComponent {
    private QuestionsService getFeedbackContentService() {
      // The feedback service is built on the feedback-config Retrofit, not on the content Retrofit
      // the formulary service uses. Each service keeps its own Retrofit provider.
      return QuestionsServiceFactory.provideService(feedbackContentSyncModule, provideFeedbackConfigContentRetrofitProvider.get());
    }

    private QuestionsSync getFeedbackContentSync() {
      return FeedbackContentSyncModule_ProvideFeedbackContentSyncFactory.provideFeedbackContentSync(feedbackContentSyncModule, getFeedbackContentService(), getContext());
    }

    private FormularySync getFormularyContentSync() {
      return RemoteRepositoryFactory.provideRemoteRepository(formularySyncModule, getFormularyService(), AppModule_ProvideParametersFactory.proxyProvideParameters(appModule),
      getSyncFolderFile(), FileDataSourceFactory.provideFileDataSource(formularySyncModule), provideFormularySyncRepository$epoc_formulary_releaseProvider.get());
    }

    private StateSync getFormularyPlansContentSync() {
      return RemoteDataSourceFactory.provideRemoteDataSource(
          formularySyncModule,
          getFormularyService(),
          AppModule_ProvideParametersFactory.proxyProvideParameters(appModule),
          provideFormularySyncRepository$epoc_formulary_releaseProvider.get());
    }

    private FormularyService getFormularyService() {
      return FormularyServiceFactory.provideFormularyService(formularySyncModule, provideContentRetrofitProvider.get());
    }

    private ConfigContentSync getRemoteConfigContentSync() {
      return ProvideConfigContentSyncFactory.provideConfigContentSync(remoteConfigSyncModule, getRemoteConfigService(), getContext());
    }

    private ConfigService getRemoteConfigService() {
      return ProvideConfigServiceFactory.provideConfigService(remoteConfigSyncModule, provideRemoteConfigContentRetrofitProvider.get());
    }

    /**
     * The four syncs are injected in a fixed order, and each getter builds its object again
     * through its factory. The formulary content sync and the plans sync therefore each come from
     * their own getFormularyService() call, and neither is cached between inject calls.
     */
    private SyncScheduler injectSyncScheduler(SyncScheduler instance) {
      FieldAssigner.setFormularyContentSync(
          instance, getFormularyContentSync());
      FieldAssigner.setFormularyPlansContentSync(
          instance, getFormularyPlansContentSync());
      FieldAssigner.setRemoteConfigSync(
          instance, getRemoteConfigContentSync());
      FieldAssigner.setFeedbackContentSync(
          instance, getFeedbackContentSync());
      // Returns the same instance it was given so calls can be chained. Nothing here copies it.
      return instance;
    }

    @Override
    public void inject(SyncScheduler syncScheduler) {
      injectSyncScheduler(syncScheduler);
    }
  }

  /**
   * Activity-scoped subcomponent for ViewFormularyActivity. Its only job is to give the activity a
   * fragment injector.
   */
  private final class ViewFormularyActivitySubcomponentImpl implements ViewActivitySubcomponent {
    private ViewFormularyActivitySubcomponentImpl(ViewFormularyActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Only class-keyed fragment injector factories are supplied. The string-keyed map is always
      // empty, so a fragment is found by its class alone.
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private ViewFormularyActivity injectViewFormularyActivity(ViewFormularyActivity instance) {
      ViewFormularyActivityInjector.injectFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(ViewFormularyActivity activity) {
      injectViewFormularyActivity(activity);
    }
  }

  private final class ViewFormularyActivitySubcomponentBuilder extends ViewActivitySubcomponent.ViewActivitySubcomponentBuilder {
    private ViewFormularyActivity seedInstance;

    @Override
    public ViewActivitySubcomponent build() {
      // Throws IllegalStateException if seedInstance(...) was never called. A null activity never
      // gets this far because seedInstance rejects it.
      Preconditions.checkBuilderRequirement(seedInstance, ViewFormularyActivity.class);
      return new ViewFormularyActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(ViewFormularyActivity activity) {
      // A null activity fails here with a NullPointerException, not later in build().
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  private final class ViewFormularyFragmentSubcomponentBuilder
      extends ViewFragmentSubcomponent.ViewFragmentSubcomponentBuilder {
    private FormularyListFragment seedInstance;

    private FormularyViewModule viewFormularyFragmentModule;

    @Override
    public ViewFragmentSubcomponent build() {
      // If no FormularyViewModule was supplied, a new default instance is used, so build() never
      // passes a null module on.
      if (viewFormularyFragmentModule == null) {
        this.viewFormularyFragmentModule = new FormularyViewModule();
      }
      // Throws IllegalStateException if seedInstance(...) was never called. The module default
      // above is applied first either way.
      Preconditions.checkBuilderRequirement(seedInstance, FormularyListFragment.class);
      return new ViewFormularyFragmentSubcomponentImpl(viewFormularyFragmentModule, seedInstance);
    }

    @Override
    public void seedInstance(FormularyListFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  private final class ViewFormularyFragmentSubcomponentImpl
      implements ViewFragmentSubcomponent {
    private final FormularyViewModule viewFormularyFragmentModule;

    private final FormularyListFragment seedInstance;

    private ViewFormularyFragmentSubcomponentImpl(FormularyViewModule viewFormularyFragmentModule, FormularyListFragment seedInstance) {
      this.viewFormularyFragmentModule = viewFormularyFragmentModule;
      this.seedInstance = seedInstance;
    }

    /**
     * The view model is produced from the module, a freshly built factory and the seeded fragment.
     * A new factory is made on every call.
     */
    private FormularyViewModel getViewFormularyViewModel() {
      return ViewPresenterFactory.provideFormularyView(
          viewFormularyFragmentModule, getViewFormularyViewModelFactory(), seedInstance);
    }

    private FormularyViewModelFactory getViewFormularyViewModelFactory() {
      // The factory receives analytics tracking, the Application, the app parameters, the
      // formulary repository and a formulary content sync, in the order the module method
      // declares.
      return com.melsanex.formulary.di.ViewModelFactory.provideViewModel(
          viewFormularyFragmentModule,
          provideAnalyticsTrackingManagerProvider.get(),
          application,
          AppModule_ProvideParametersFactory.proxyProvideParameters(appModule),
          provideFormularySyncRepository$epoc_formulary_releaseProvider.get(),
          getFormularyContentSync());
    }

    private FormularyListFragment injectViewFormularyFragment(FormularyListFragment instance) {
      ViewFormularyFragmentInjector.injectPresenter(instance, getViewFormularyViewModel());
      return instance;
    }

    @Override
    public void inject(FormularyListFragment fragment) {
      injectViewFormularyFragment(fragment);
    }
  }

  private final class AddFormularyActivitySubcomponentBuilder
      extends AddActivitySubcomponent.AddActivitySubcomponentBuilder {
    private AddFormularyModule addFormularyActivityModule;

    private AddFormularyActivity seedInstance;

    @Override
    public AddActivitySubcomponent build() {
      // If no AddFormularyModule was supplied, a new default instance is used before the seed
      // check.
      if (addFormularyActivityModule == null) {
        this.addFormularyActivityModule = new AddFormularyModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, AddFormularyActivity.class);
      return new AddFormularyActivitySubcomponentImpl(addFormularyActivityModule, seedInstance);
    }

    @Override
    public void seedInstance(AddFormularyActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Collects the Application and any modules, then creates the component. Reusing a Builder after
   * build() keeps the modules chosen in the first call.
   */
  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements ApplicationComponent.Builder {
    private AppInfoModule appInfoModule;
    private AppModule appModule;
    private Application application;
    private DxRepositoryModule dxRepositoryModule;
    private EpocModule epocModule;
    private QuestionsSyncFactory feedbackContentSyncModule;
    private DatabaseModule formularyRepositoryModule;
    private ContentSyncModule formularySyncModule;
    private NetworkModule networkModule;
    private ConfigServiceFactory remoteConfigSyncModule;
    private com.melsanex.api.di.NetworkModule retrofitModule;
    private com.melsanex.api.di.ServiceFactory2 servicesModule;

    @Override
    public ApplicationComponent build() {
      // Every module falls back to a new no-argument instance when none was supplied. Only the
      // Application must come from the caller.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (epocModule == null) {
        this.epocModule = new EpocModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (retrofitModule == null) {
        this.retrofitModule = new com.melsanex.api.di.NetworkModule();
      }
      if (servicesModule == null) {
        this.servicesModule = new com.melsanex.api.di.ServiceFactory2();
      }
      if (formularyRepositoryModule == null) {
        this.formularyRepositoryModule = new DatabaseModule();
      }
      if (appInfoModule == null) {
        this.appInfoModule = new AppInfoModule();
      }
      if (formularySyncModule == null) {
        this.formularySyncModule = new ContentSyncModule();
      }
      if (dxRepositoryModule == null) {
        this.dxRepositoryModule = new DxRepositoryModule();
      }
      if (remoteConfigSyncModule == null) {
        this.remoteConfigSyncModule = new ConfigServiceFactory();
      }
      if (feedbackContentSyncModule == null) {
        this.feedbackContentSyncModule = new QuestionsSyncFactory();
      }
      // This runs after all module defaults are filled in. Application is the only requirement
      // with no default, and a missing one makes build() throw IllegalStateException.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Arguments are passed by position, so this order must match the component constructor's
      // parameter order. Two modules of the same type in swapped slots would still compile.
      return new DaggerApplicationComponent(appModule, epocModule, networkModule, retrofitModule, servicesModule,
          formularyRepositoryModule, appInfoModule, formularySyncModule, dxRepositoryModule,
          remoteConfigSyncModule, feedbackContentSyncModule, application);
    }

    @Override
    public DaggerApplicationComponent.Builder application(Application application) {
      // A null Application is rejected here with a NullPointerException. The check in build() then
      // only fires when application(...) was never called.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

}
