package com.melsanex.di;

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
import com.melsanex.activities.feedback.injection.FeedbackCategoriesFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackDetailsFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackRebrandActivitySubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackStarRatingFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackSuccessFragmentSubcomponent;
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
import com.melsanex.activities.upsell.UpgradeChoiceFragment;
import com.melsanex.activities.upsell.UpgradeReceiptActivity;
import com.melsanex.activities.upsell.UpgradeReceiptErrorActivity;
import com.melsanex.activities.upsell.UpsellActivity;
import com.melsanex.activities.upsell.di.UpgradeChoiceActivitySubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsDetailSubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoActivitySubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoFragmentSubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsLandingActivitySubcomponent;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragment;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity;
import com.melsanex.formulary.di.AddActivitySubcomponent;
import com.melsanex.formulary.ui.add.AddFormularyActivity;
import com.melsanex.formulary.ui.view.FormularyListFragment;
import com.melsanex.formulary.ui.view.ViewFormularyActivity;
import com.melsanex.home.firstrun.WelcomeCardActivity;
import com.melsanex.home.rebrand.EpocHomeActivity;
import com.melsanex.home.rebrand.di.EpocHomeActivitySubcomponent;
import com.melsanex.icd10.di.ICD10LandingActivitySubcomponent;
import com.melsanex.icd10.view.ICD10LandingActivity;
import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivity;
import com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity;
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity;
import com.melsanex.interactioncheck.jtbd.JTBDViewICActivity;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDInteractionCheckActivitySubcomponent;
import com.melsanex.pages.covid.NewsBriefActivity;
import com.melsanex.pages.covid.NewsOriginalArticleActivity;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordActivitySubcomponent;
import com.melsanex.resetpassword.createpassword.ForgotPasswordActivitySubcomponentAlt;
import com.melsanex.resetpassword.view.CreateNewPasswordActivity;
import com.melsanex.resetpassword.view.ForgotPasswordActivity;
import com.melsanex.specialitydocalerts.view.SpecialtyContentFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyContentViewPagerFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivity;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity;
import java.util.Map;
import javax.inject.Provider;
import dagger.android.AndroidInjector;
import dagger.internal.MapBuilder;

/**
 * Holds one provider of a subcomponent builder per injectable screen. The map in the inner class
 * registers these fields, so adding a screen needs both a field here and a matching entry there. A
 * field with no entry is never reached through that map.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    /**
     * Like every provider field below, this one has no initializer and is not final. It stays null
     * until assigned, so it must be set before the map below is first built.
     */
    private Provider<AboutActivitySubcomponent.Builder> aboutActivitySubcomponentBuilderProvider;

    private Provider<AboutDetailsActivitySubcomponent.Builder> aboutDetailsActivitySubcomponentBuilderProvider;

    private Provider<AboutDetailsFragmentSubcomponent.Builder> aboutDetailsFragmentSubcomponentBuilderProvider;

    private Provider<AboutFragmentSubcomponent.Builder> aboutFragmentSubcomponentBuilderProvider;

    private Provider<AccountActivitySubcomponent.Builder> accountActivitySubcomponentBuilderProvider;

    /**
     * The builder type is AddActivitySubcomponent, but the map keys it by AddFormularyActivity.
     * Renaming one side does not rename the other.
     */
    private Provider<AddActivitySubcomponent.Builder> addFormularyActivitySubcomponentBuilderProvider;

    private Provider<BetaTesterActivitySubcomponent.Builder> betaTesterActivitySubcomponentBuilderProvider;

    private Provider<BetaTesterFragmentSubcomponent.Builder> betaTesterFragmentSubcomponentBuilderProvider;

    /**
     * The builder type is BugsAndDrugsDetailSubcomponent, but the map registers it under
     * BugsAndDrugsDetailActivity.
     */
    private Provider<BugsAndDrugsDetailSubcomponent.Builder> bugsAndDrugsDetailActivitySubcomponentBuilderProvider;

    private Provider<BugsAndDrugsInfoActivitySubcomponent.Builder> bugsAndDrugsInfoActivitySubcomponentBuilderProvider;

    private Provider<BugsAndDrugsInfoFragmentSubcomponent.Builder> bugsAndDrugsInfoFragmentSubcomponentBuilderProvider;

    private Provider<BugsAndDrugsLandingActivitySubcomponent.Builder> bugsAndDrugsLandingActivitySubcomponentBuilderProvider;

    private Provider<ChangeAccountActivitySubcomponent.Builder> changeAccountActivitySubcomponentBuilderProvider;

    private Provider<ChangeEmailActivitySubcomponent.Builder> changeEmailActivitySubcomponentBuilderProvider;

    private Provider<ChangePasswordActivitySubcomponent.Builder> changePasswordActivitySubcomponentBuilderProvider;

    private Provider<ChangePasswordFragmentSubcomponent.Builder> changePasswordFragmentSubcomponentBuilderProvider;

    /**
     * The builder type is ClinicalGuidelinesActivitySubcomponent, but the map keys it only by
     * ClinicalGuidelinesActivityV2.
     */
    private Provider<ClinicalGuidelinesActivitySubcomponent.Builder> clinicalGuidelinesActivityV2SubcomponentBuilderProvider;

    private Provider<CmeActivitySubcomponent.Builder> cmeActivitySubcomponentBuilderProvider;

    private Provider<CmeFragmentSubcomponent.Builder> cmeFragmentSubcomponentBuilderProvider;

    private Provider<CreateNewPasswordActivitySubcomponent.Builder> createNewPasswordActivitySubcomponentBuilderProvider;

    private Provider<DebugSettingActivitySubcomponent.Builder> debugSettingActivitySubcomponentBuilderProvider;

    private Provider<DxListActivitySubcomponent.Builder> dxListActivitySubcomponentBuilderProvider;

    private Provider<DxMonographActivitySubcomponent.Builder> dxMonographActivitySubcomponentBuilderProvider;

    private Provider<EpocHomeActivitySubcomponent.Builder> epocHomeActivitySubcomponentBuilderProvider;

    private Provider<FAQsActivitySubcomponent.Builder> fAQsActivitySubcomponentBuilderProvider;

    private Provider<FAQsDetailsActivitySubcomponent.Builder> fAQsDetailsActivitySubcomponentBuilderProvider;

    private Provider<FAQsDetailsFragmentSubcomponent.Builder> fAQsDetailsFragmentSubcomponentBuilderProvider;

    private Provider<FAQsFragmentSubcomponent.Builder> fAQsFragmentSubcomponentBuilderProvider;

    private Provider<FeedbackCategoriesFragmentSubcomponent.Builder> feedbackCategoriesFragmentSubcomponentBuilderProvider;

    private Provider<FeedbackDetailsFragmentSubcomponent.Builder> feedbackDetailsFragmentSubcomponentBuilderProvider;

    private Provider<FeedbackRebrandActivitySubcomponent.Builder> feedbackRebrandActivitySubcomponentBuilderProvider;

    private Provider<FeedbackStarRatingFragmentSubcomponent.Builder> feedbackStarRatingFragmentSubcomponentBuilderProvider;

    private Provider<FeedbackSuccessFragmentSubcomponent.Builder> feedbackSuccessFragmentSubcomponentBuilderProvider;

    private Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder> firstTimeSyncActivitySubcomponentBuilderProvider;

    /**
     * The field name drops the Alt suffix of its builder type. This Alt builder is the one
     * registered under ForgotPasswordActivity.
     */
    private Provider<ForgotPasswordActivitySubcomponentAlt.Builder> forgotPasswordActivitySubcomponentBuilderProvider;

    private Provider<ICD10LandingActivitySubcomponent.Builder> iCD10LandingActivitySubcomponentBuilderProvider;

    private Provider<JTBDICAddDrugActivitySubcomponent.Builder> jTBDICAddDrugActivitySubcomponentBuilderProvider;

    private Provider<JTBDICAlternativesActivitySubcomponent.Builder> jTBDICAlternativesActivitySubcomponentBuilderProvider;

    private Provider<JTBDInteractionCheckActivitySubcomponent.Builder> jTBDInteractionCheckActivitySubcomponentBuilderProvider;

    /**
     * This is an inner (non-static) class, so each instance is tied to one
     * DaggerApplicationComponent and reads that component's provider fields. It cannot be created
     * without an enclosing instance.
     */
    private final class UpgradeChoiceActivitySubcomponentImpl implements UpgradeChoiceActivitySubcomponent {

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
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70).put(ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider).put(FormularyListFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider).put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider).put(NewsMessagesDetailActivity.class, (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider).put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider).put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorActivity.class, (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider).put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider).put(PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider).put(FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider).put(NewAccountCreationActivity.class, (Provider) newAccountCreationActivitySubcomponentBuilderProvider).put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider).put(MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider).put(MonographLoadErrorActivity.class, (Provider) monographLoadErrorActivitySubcomponentBuilderProvider).put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider).put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider).put(FeedbackCategoriesFragment.class, (Provider) DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider).put(FeedbackDetailsFragment.class, (Provider) DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider).put(FeedbackStarRatingFragment.class, (Provider) DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider).put(FeedbackSuccessFragment.class, (Provider) DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider).put(MedStudentOfferActivity.class, (Provider) DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider).put(MedStudentOfferFragment.class, (Provider) DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider).put(SpecialtyDocAlertsListViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(SpecialtyDocAlertFragment.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentsViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider).put(SpecialtyContentFragment.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentViewPagerFragment.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(LoginActivity.class, (Provider) DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider).put(V2_WelcomeActivity.class, (Provider) DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider).put(MedStudentMEHelpActivity.class, (Provider) DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider).put(JTBDInteractionCheckActivity.class, (Provider) DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(JTBDICAddDrugActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider).put(JTBDViewICActivity.class, (Provider) DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider).put(JTBDICAlternativesActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider).put(EpocHomeActivity.class, (Provider) DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider).put(WelcomeCardActivity.class, (Provider) DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider).put(NewsBriefActivity.class, (Provider) DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider).put(NewsOriginalArticleActivity.class, (Provider) DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider).put(ForgotPasswordActivity.class, (Provider) DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider).put(CreateNewPasswordActivity.class, (Provider) DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider).put(ClinicalGuidelinesActivityV2.class, (Provider) DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(AccountActivity.class, (Provider) DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider).put(ChangeEmailActivity.class, (Provider) DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider).put(DebugSettingActivity.class, (Provider) DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider).put(AboutActivity.class, (Provider) DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider).put(AboutFragment.class, (Provider) DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider).put(AboutDetailsActivity.class, (Provider) DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider).put(AboutDetailsFragment.class, (Provider) DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider).put(FAQsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider).put(FAQsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider).put(FAQsDetailsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider).put(FAQsDetailsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider).put(BetaTesterActivity.class, (Provider) DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider).put(BetaTesterFragment.class, (Provider) DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider).put(ChangePasswordActivity.class, (Provider) DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider).put(ChangePasswordFragment.class, (Provider) DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider).put(ChangeAccountActivity.class, (Provider) DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider).put(SupportHomeActivity.class, (Provider) DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider).put(SupportHomeFragment.class, (Provider) DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider).put(SupportAbbreviationsActivity.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider).put(SupportAbbreviationsFragment.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider).put(CmeActivity.class, (Provider) DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider).put(CmeFragment.class, (Provider) DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider).put(BugsAndDrugsDetailActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(BugsAndDrugsLandingActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(BugsAndDrugsInfoFragment.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(BugsAndDrugsInfoActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(ICD10LandingActivity.class, (Provider) DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider).put(UpgradeChoiceFragment.class, (Provider) upgradeChoiceFragmentSubcomponentBuilderProvider).build();
        }
    }

}
