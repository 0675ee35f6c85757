package com.melsanex.di;

import com.melsanex.PreferencesActivity;
import com.melsanex.accountcreation.NewAccountCreationActivity;
import com.melsanex.activities.LauncherActivity;
import com.melsanex.activities.account.debug.view.DebugSettingActivity;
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
import com.melsanex.activities.clinicalguidelines.injection.ClinicalGuidelinesActivityV2Subcomponent;
import com.melsanex.activities.cme.CmeActivity;
import com.melsanex.activities.cme.CmeFragment;
import com.melsanex.activities.feedback.FeedbackCategoriesFragment;
import com.melsanex.activities.feedback.FeedbackDetailsFragment;
import com.melsanex.activities.feedback.FeedbackRebrandActivity;
import com.melsanex.activities.feedback.FeedbackStarRatingFragment;
import com.melsanex.activities.feedback.FeedbackSuccessFragment;
import com.melsanex.activities.feedback.injection.FeedbackDetailsFragmentSubcomponent;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2;
import com.melsanex.activities.list.dx.view.DxListActivity;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpActivity;
import com.melsanex.activities.medstudentoffer.MedStudentOfferActivity;
import com.melsanex.activities.medstudentoffer.MedStudentOfferFragment;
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
import com.melsanex.activities.upsell.UpsellFragment;
import com.melsanex.activities.upsell.di.UpsellActivitySubcomponent;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragment;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity;
import com.melsanex.formulary.injection.AddFormularyActivitySubcomponent;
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
import com.melsanex.resetpassword.view.CreateNewPasswordActivity;
import com.melsanex.resetpassword.view.ForgotPasswordActivity;
import com.melsanex.specialitydocalerts.view.SpecialtyContentFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyContentViewPagerFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivity;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity;
import dagger.android.AndroidInjector;
import dagger.internal.MapBuilder;
import java.util.Map;
import javax.inject.Provider;

/**
 * Application-wide Dagger component. It owns the builder providers for every screen subcomponent,
 * and the nested subcomponent implementations read those providers directly from the outer
 * instance.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {

    /**
     * One field per screen subcomponent, each holding the provider of that subcomponent's Builder.
     * None is final or set at its declaration, so each must be assigned before the screen map
     * below reads it.
     */
    private Provider<DebugSettingActivitySubcomponent.Builder> debugSettingActivitySubcomponentBuilderProvider;
    private Provider<ChangePasswordFragmentSubcomponent.Builder> changePasswordFragmentSubcomponentBuilderProvider;
    private Provider<ChangePasswordActivitySubcomponent.Builder> changePasswordActivitySubcomponentBuilderProvider;
    private Provider<ChangeAccountActivitySubcomponent.Builder> changeAccountActivitySubcomponentBuilderProvider;
    private Provider<FAQsFragmentSubcomponent.Builder> fAQsFragmentSubcomponentBuilderProvider;
    private Provider<FAQsActivitySubcomponent.Builder> fAQsActivitySubcomponentBuilderProvider;
    private Provider<AboutDetailsFragmentSubcomponent.Builder> aboutDetailsFragmentSubcomponentBuilderProvider;
    private Provider<AboutDetailsActivitySubcomponent.Builder> aboutDetailsActivitySubcomponentBuilderProvider;
    private Provider<AboutFragmentSubcomponent.Builder> aboutFragmentSubcomponentBuilderProvider;
    private Provider<AboutActivitySubcomponent.Builder> aboutActivitySubcomponentBuilderProvider;
    private Provider<ChangeEmailActivitySubcomponent.Builder> changeEmailActivitySubcomponentBuilderProvider;
    private Provider<AccountActivitySubcomponent.Builder> accountActivitySubcomponentBuilderProvider;
    private Provider<ClinicalGuidelinesActivityV2Subcomponent.Builder> clinicalGuidelinesActivityV2SubcomponentBuilderProvider;
    /**
     * Typed with the full package name because this subcomponent is not imported. The activity it
     * serves, CreateNewPasswordActivity, lives in a different package (resetpassword.view).
     */
    private Provider<com.melsanex.resetpassword.createpassword.CreateNewPasswordActivitySubcomponent.Builder> createNewPasswordActivitySubcomponentBuilderProvider;
    /**
     * Like the field above, this lives in resetpassword.createpassword even though
     * ForgotPasswordActivity is in resetpassword.view. Keep the two packages distinct when
     * renaming either.
     */
    private Provider<com.melsanex.resetpassword.createpassword.ForgotPasswordActivitySubcomponent.Builder> forgotPasswordActivitySubcomponentBuilderProvider;
    private Provider<EpocHomeActivitySubcomponent.Builder> epocHomeActivitySubcomponentBuilderProvider;
    private Provider<FAQsDetailsActivitySubcomponent.Builder> fAQsDetailsActivitySubcomponentBuilderProvider;
    /**
     * The CME fragment and activity subcomponents are both named with the full package. The map
     * below pairs this one with CmeFragment and the next with CmeActivity.
     */
    private Provider<com.melsanex.activities.cme.injection.CmeFragmentSubcomponent.Builder> cmeFragmentSubcomponentBuilderProvider;
    private Provider<com.melsanex.activities.cme.injection.CmeActivitySubcomponent.Builder> cmeActivitySubcomponentBuilderProvider;
    private Provider<FAQsDetailsFragmentSubcomponent.Builder> fAQsDetailsFragmentSubcomponentBuilderProvider;
    private Provider<BetaTesterActivitySubcomponent.Builder> betaTesterActivitySubcomponentBuilderProvider;
    private Provider<BetaTesterFragmentSubcomponent.Builder> betaTesterFragmentSubcomponentBuilderProvider;
    private Provider<com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoFragmentSubcomponent.Builder> bugsAndDrugsInfoFragmentSubcomponentBuilderProvider;
    private Provider<com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoActivitySubcomponent.Builder> bugsAndDrugsInfoActivitySubcomponentBuilderProvider;
    /**
     * This builder type comes from the bugsanddrugscore package. The other bugs-and-drugs
     * subcomponents come from bugsanddrugs.di, so they cannot be moved together by package.
     */
    private Provider<com.melsanex.bugsanddrugscore.injection.BugsAndDrugsDetailActivitySubcomponent.Builder> bugsAndDrugsDetailActivitySubcomponentBuilderProvider;
    private Provider<com.melsanex.bugsanddrugs.di.BugsAndDrugsLandingActivitySubcomponent.Builder> bugsAndDrugsLandingActivitySubcomponentBuilderProvider;
    private Provider<AddFormularyActivitySubcomponent.Builder> addFormularyActivitySubcomponentBuilderProvider;
    private Provider<com.melsanex.activities.feedback.injection.FeedbackRebrandActivitySubcomponent.Builder> feedbackRebrandActivitySubcomponentBuilderProvider;
    private Provider<com.melsanex.activities.feedback.injection.FeedbackCategoriesFragmentSubcomponent.Builder> feedbackCategoriesFragmentSubcomponentBuilderProvider;
    /**
     * This is the only feedback subcomponent that is imported. The rebrand activity and the other
     * feedback fragments are named with the full package, though all come from
     * activities.feedback.injection.
     */
    private Provider<FeedbackDetailsFragmentSubcomponent.Builder> feedbackDetailsFragmentSubcomponentBuilderProvider;
    private Provider<com.melsanex.activities.feedback.injection.FeedbackStarRatingFragmentSubcomponent.Builder> feedbackStarRatingFragmentSubcomponentBuilderProvider;
    private Provider<com.melsanex.activities.feedback.injection.FeedbackSuccessFragmentSubcomponent.Builder> feedbackSuccessFragmentSubcomponentBuilderProvider;
    /**
     * Keyed in the map below by DxListActivity. Its subcomponent lives in activities.dx.component,
     * not alongside the activity in activities.list.dx.view.
     */
    private Provider<com.melsanex.activities.dx.component.DxListActivitySubcomponent.Builder> dxListActivitySubcomponentBuilderProvider;
    /**
     * Keyed in the map below by DxMonographActivity. The subcomponent type lives in
     * activities.monograph.builders, not in the activity's own package.
     */
    private Provider<com.melsanex.activities.monograph.builders.DxMonographActivitySubcomponent.Builder> dxMonographActivitySubcomponentBuilderProvider;
    /**
     * The enclosing type FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity resolves with no
     * import, so it must sit in this package. Moving it out requires adding an import here.
     */
    private Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder> firstTimeSyncActivitySubcomponentBuilderProvider;
    private Provider<com.melsanex.interactioncheck.jtbd.di.JTBDInteractionCheckActivitySubcomponent.Builder> jTBDInteractionCheckActivitySubcomponentBuilderProvider;
    private Provider<com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugActivitySubcomponent.Builder> jTBDICAddDrugActivitySubcomponentBuilderProvider;
    private Provider<com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivitySubcomponent.Builder> jTBDICAlternativesActivitySubcomponentBuilderProvider;
    private Provider<com.melsanex.icd10.di.ICD10LandingActivitySubcomponent.Builder> iCD10LandingActivitySubcomponentBuilderProvider;

    /**
     * Inner, not static, so it can reach the outer component's builder providers through
     * DaggerApplicationComponent.this. Each instance keeps a reference to that outer component,
     * and all screen subcomponents share its one set of providers.
     */
    private final class UpsellActivitySubcomponentImpl implements UpsellActivitySubcomponent {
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
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70).put((Class) ViewFormularyActivity.class, (Provider) DaggerApplicationComponent.this.viewFormularyActivitySubcomponentBuilderProvider).put((Class) FormularyListFragment.class, (Provider) DaggerApplicationComponent.this.viewFormularyFragmentSubcomponentBuilderProvider).put((Class) AddFormularyActivity.class, (Provider) DaggerApplicationComponent.this.addFormularyActivitySubcomponentBuilderProvider).put((Class) NewsMessagesDetailActivity.class, (Provider) DaggerApplicationComponent.this.newsMessagesDetailActivitySubcomponentBuilderProvider).put((Class) UpsellActivity.class, (Provider) DaggerApplicationComponent.this.upsellActivitySubcomponentBuilderProvider).put((Class) UpgradeReceiptActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptActivitySubcomponentBuilderProvider).put((Class) UpgradeReceiptErrorActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptErrorActivitySubcomponentBuilderProvider).put((Class) UpgradeChoiceActivity.class, (Provider) DaggerApplicationComponent.this.upgradeChoiceActivitySubcomponentBuilderProvider).put((Class) LauncherActivity.class, (Provider) DaggerApplicationComponent.this.launcherActivitySubcomponentBuilderProvider).put((Class) PreferencesActivity.class, (Provider) DaggerApplicationComponent.this.preferencesActivitySubcomponentBuilderProvider).put((Class) FirstTimeSyncActivity.class, (Provider) DaggerApplicationComponent.this.firstTimeSyncActivitySubcomponentBuilderProvider).put((Class) NewAccountCreationActivity.class, (Provider) DaggerApplicationComponent.this.newAccountCreationActivitySubcomponentBuilderProvider).put((Class) DxMonographActivity.class, (Provider) DaggerApplicationComponent.this.dxMonographActivitySubcomponentBuilderProvider).put((Class) MonographNotesActivity.class, (Provider) DaggerApplicationComponent.this.monographNotesActivitySubcomponentBuilderProvider).put((Class) MonographLoadErrorActivity.class, (Provider) DaggerApplicationComponent.this.monographLoadErrorActivitySubcomponentBuilderProvider).put((Class) DxListActivity.class, (Provider) DaggerApplicationComponent.this.dxListActivitySubcomponentBuilderProvider).put((Class) FeedbackRebrandActivity.class, (Provider) DaggerApplicationComponent.this.feedbackRebrandActivitySubcomponentBuilderProvider).put((Class) FeedbackCategoriesFragment.class, (Provider) DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider).put((Class) FeedbackDetailsFragment.class, (Provider) DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider).put((Class) FeedbackStarRatingFragment.class, (Provider) DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider).put((Class) FeedbackSuccessFragment.class, (Provider) DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider).put((Class) MedStudentOfferActivity.class, (Provider) DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider).put((Class) MedStudentOfferFragment.class, (Provider) DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider).put((Class) SpecialtyDocAlertsListViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put((Class) SpecialtyDocAlertFragment.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put((Class) SpecialtyContentsViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider).put((Class) SpecialtyContentFragment.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider).put((Class) SpecialtyContentViewPagerFragment.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put((Class) LoginActivity.class, (Provider) DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider).put((Class) V2_WelcomeActivity.class, (Provider) DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider).put((Class) MedStudentMEHelpActivity.class, (Provider) DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider).put((Class) JTBDInteractionCheckActivity.class, (Provider) DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider).put((Class) JTBDICAddDrugActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider).put((Class) JTBDViewICActivity.class, (Provider) DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider).put((Class) JTBDICAlternativesActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider).put((Class) EpocHomeActivity.class, (Provider) DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider).put((Class) WelcomeCardActivity.class, (Provider) DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider).put((Class) NewsBriefActivity.class, (Provider) DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider).put((Class) NewsOriginalArticleActivity.class, (Provider) DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider).put((Class) ForgotPasswordActivity.class, (Provider) DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider).put((Class) CreateNewPasswordActivity.class, (Provider) DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider).put((Class) ClinicalGuidelinesActivityV2.class, (Provider) DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put((Class) AccountActivity.class, (Provider) DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider).put((Class) ChangeEmailActivity.class, (Provider) DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider).put((Class) DebugSettingActivity.class, (Provider) DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider).put((Class) AboutActivity.class, (Provider) DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider).put((Class) AboutFragment.class, (Provider) DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider).put((Class) AboutDetailsActivity.class, (Provider) DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider).put((Class) AboutDetailsFragment.class, (Provider) DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider).put((Class) FAQsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider).put((Class) FAQsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider).put((Class) FAQsDetailsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider).put((Class) FAQsDetailsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider).put((Class) BetaTesterActivity.class, (Provider) DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider).put((Class) BetaTesterFragment.class, (Provider) DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider).put((Class) ChangePasswordActivity.class, (Provider) DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider).put((Class) ChangePasswordFragment.class, (Provider) DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider).put((Class) ChangeAccountActivity.class, (Provider) DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider).put((Class) SupportHomeActivity.class, (Provider) DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider).put((Class) SupportHomeFragment.class, (Provider) DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider).put((Class) SupportAbbreviationsActivity.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider).put((Class) SupportAbbreviationsFragment.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider).put((Class) CmeActivity.class, (Provider) DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider).put((Class) CmeFragment.class, (Provider) DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider).put((Class) BugsAndDrugsDetailActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put((Class) BugsAndDrugsLandingActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put((Class) BugsAndDrugsInfoFragment.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put((Class) BugsAndDrugsInfoActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put((Class) ICD10LandingActivity.class, (Provider) DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider).put((Class) UpsellFragment.class, (Provider) DaggerApplicationComponent.this.upsellFragmentSubcomponentBuilderProvider).build();
        }
    }
}
