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
import com.melsanex.activities.startup.WelcomeFragment;
import com.melsanex.activities.startup.di.WelcomeActivitySubcomponent;
import com.melsanex.activities.upsell.UpgradeChoiceActivity;
import com.melsanex.activities.upsell.UpgradeReceiptActivity;
import com.melsanex.activities.upsell.UpgradeReceiptErrorActivity;
import com.melsanex.activities.upsell.UpsellActivity;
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
import com.melsanex.resetpassword.createpassword.ForgotPasswordActivitySubcomponent;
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
 * Needed for the unchecked raw Provider casts used when filling the injector map.
 */
@SuppressWarnings("unchecked")
public final class DaggerApplicationComponent implements ApplicationComponent {
    /**
     * These provider fields are not final and are read through DaggerApplicationComponent.this
     * when the injector map is built. They must be assigned before any map is built, or the
     * affected classes would map to null.
     */
    private Provider<AboutActivitySubcomponent.Builder> aboutActivitySubcomponentBuilderProvider;

    private Provider<AboutDetailsActivitySubcomponent.Builder> aboutDetailsActivitySubcomponentBuilderProvider;

    private Provider<AboutDetailsFragmentSubcomponent.Builder> aboutDetailsFragmentSubcomponentBuilderProvider;

    private Provider<AboutFragmentSubcomponent.Builder> aboutFragmentSubcomponentBuilderProvider;

    private Provider<AccountActivitySubcomponent.Builder> accountActivitySubcomponentBuilderProvider;

    /**
     * The builder type is AddActivitySubcomponentBuilder, not a nested Builder. The map's raw cast
     * accepts it the same way. This provider serves AddFormularyActivity.
     */
    private Provider<AddActivitySubcomponent.AddActivitySubcomponentBuilder> addFormularyActivitySubcomponentBuilderProvider;

    private Provider<BetaTesterActivitySubcomponent.Builder> betaTesterActivitySubcomponentBuilderProvider;

    private Provider<BetaTesterFragmentSubcomponent.Builder> betaTesterFragmentSubcomponentBuilderProvider;

    /**
     * Named for BugsAndDrugsDetailActivity, its map key, though its type is
     * BugsAndDrugsDetailSubcomponent.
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
     * Serves ClinicalGuidelinesActivityV2 even though the subcomponent type carries no V2 suffix.
     */
    private Provider<ClinicalGuidelinesActivitySubcomponent.Builder> clinicalGuidelinesActivityV2SubcomponentBuilderProvider;

    private Provider<CmeActivitySubcomponent.Builder> cmeActivitySubcomponentBuilderProvider;

    private Provider<CmeFragmentSubcomponent.Builder> cmeFragmentSubcomponentBuilderProvider;

    private Provider<CreateNewPasswordActivitySubcomponent.Builder> createNewPasswordActivitySubcomponentBuilderProvider;

    private Provider<DebugSettingActivitySubcomponent.Builder> debugSettingActivitySubcomponentBuilderProvider;

    private Provider<DxListActivitySubcomponent.Builder> dxListActivitySubcomponentBuilderProvider;

    /**
     * Uses a dedicated builder type rather than a nested Builder. The map casts it like the rest,
     * so it must still act as a factory for DxMonographActivity.
     */
    private Provider<DxMonographActivitySubcomponent.DxMonographActivitySubcomponentBuilder> dxMonographActivitySubcomponentBuilderProvider;

    private Provider<EpocHomeActivitySubcomponent.Builder> epocHomeActivitySubcomponentBuilderProvider;

    private Provider<FAQsActivitySubcomponent.Builder> fAQsActivitySubcomponentBuilderProvider;

    private Provider<FAQsDetailsActivitySubcomponent.Builder> fAQsDetailsActivitySubcomponentBuilderProvider;

    private Provider<FAQsDetailsFragmentSubcomponent.Builder> fAQsDetailsFragmentSubcomponentBuilderProvider;

    private Provider<FAQsFragmentSubcomponent.Builder> fAQsFragmentSubcomponentBuilderProvider;

    /**
     * Field names follow the key class, not the subcomponent type. This builder, from
     * FeedbackFragmentSubcomponent, serves FeedbackCategoriesFragment.
     */
    private Provider<FeedbackFragmentSubcomponent.Builder> feedbackCategoriesFragmentSubcomponentBuilderProvider;

    /**
     * FeedbackDetailsFragment is served by the FeedbackSubmitFragmentSubcomponent builder, not by
     * FeedbackDetailsFragmentSubcomponent. Don't re-pair them by name.
     */
    private Provider<FeedbackSubmitFragmentSubcomponent.Builder> feedbackDetailsFragmentSubcomponentBuilderProvider;

    private Provider<FeedbackRebrandActivitySubcomponent.Builder> feedbackRebrandActivitySubcomponentBuilderProvider;

    /**
     * FeedbackStarRatingFragment is served by the FeedbackHeaderFragmentSubcomponent builder.
     */
    private Provider<FeedbackHeaderFragmentSubcomponent.Builder> feedbackStarRatingFragmentSubcomponentBuilderProvider;

    /**
     * FeedbackDetailsFragmentSubcomponent serves FeedbackSuccessFragment, not
     * FeedbackDetailsFragment. Swapping this with the field above would change which fragment each
     * subcomponent injects.
     */
    private Provider<FeedbackDetailsFragmentSubcomponent.Builder> feedbackSuccessFragmentSubcomponentBuilderProvider;

    /**
     * The subcomponent is nested in FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity, a
     * type in this package. This provider is the map entry for FirstTimeSyncActivity.
     */
    private Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder> firstTimeSyncActivitySubcomponentBuilderProvider;

    private Provider<ForgotPasswordActivitySubcomponent.Builder> forgotPasswordActivitySubcomponentBuilderProvider;

    private Provider<ICD10LandingActivitySubcomponent.Builder> iCD10LandingActivitySubcomponentBuilderProvider;

    /**
     * Like the two JTBD fields below, this uses a named builder type that the map reaches only
     * through the unchecked cast. Each must build an injector for its own key class.
     */
    private Provider<JTBDICAddDrugActivitySubcomponent.JTBDICAddDrugActivitySubcomponentBuilder> jTBDICAddDrugActivitySubcomponentBuilderProvider;

    private Provider<JTBDICAlternativesActivitySubcomponent.JTBDICAlternativesActivitySubcomponentBuilder> jTBDICAlternativesActivitySubcomponentBuilderProvider;

    private Provider<JTBDInteractionCheckActivitySubcomponent.JTBDInteractionCheckActivitySubcomponentBuilder> jTBDInteractionCheckActivitySubcomponentBuilderProvider;

    /**
     * This is an inner, non-static class, so it holds a reference to its
     * DaggerApplicationComponent and reads that instance's provider fields directly.
     */
    private final class V2_WelcomeActivitySubcomponentImpl implements WelcomeActivitySubcomponent {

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
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70).put(ViewFormularyActivity.class, (Provider) DaggerApplicationComponent.this.viewFormularyActivitySubcomponentBuilderProvider).put(FormularyListFragment.class, (Provider) DaggerApplicationComponent.this.viewFormularyFragmentSubcomponentBuilderProvider).put(AddFormularyActivity.class, (Provider) DaggerApplicationComponent.this.addFormularyActivitySubcomponentBuilderProvider).put(NewsMessagesDetailActivity.class, (Provider) DaggerApplicationComponent.this.newsMessagesDetailActivitySubcomponentBuilderProvider).put(UpsellActivity.class, (Provider) DaggerApplicationComponent.this.upsellActivitySubcomponentBuilderProvider).put(UpgradeReceiptActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorActivity.class, (Provider) DaggerApplicationComponent.this.upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(UpgradeChoiceActivity.class, (Provider) DaggerApplicationComponent.this.upgradeChoiceActivitySubcomponentBuilderProvider).put(LauncherActivity.class, (Provider) DaggerApplicationComponent.this.launcherActivitySubcomponentBuilderProvider).put(PreferencesActivity.class, (Provider) DaggerApplicationComponent.this.preferencesActivitySubcomponentBuilderProvider).put(FirstTimeSyncActivity.class, (Provider) DaggerApplicationComponent.this.firstTimeSyncActivitySubcomponentBuilderProvider).put(NewAccountCreationActivity.class, (Provider) DaggerApplicationComponent.this.newAccountCreationActivitySubcomponentBuilderProvider).put(DxMonographActivity.class, (Provider) DaggerApplicationComponent.this.dxMonographActivitySubcomponentBuilderProvider).put(MonographNotesActivity.class, (Provider) DaggerApplicationComponent.this.monographNotesActivitySubcomponentBuilderProvider).put(MonographLoadErrorActivity.class, (Provider) DaggerApplicationComponent.this.monographLoadErrorActivitySubcomponentBuilderProvider).put(DxListActivity.class, (Provider) DaggerApplicationComponent.this.dxListActivitySubcomponentBuilderProvider).put(FeedbackRebrandActivity.class, (Provider) DaggerApplicationComponent.this.feedbackRebrandActivitySubcomponentBuilderProvider).put(FeedbackCategoriesFragment.class, (Provider) DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider).put(FeedbackDetailsFragment.class, (Provider) DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider).put(FeedbackStarRatingFragment.class, (Provider) DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider).put(FeedbackSuccessFragment.class, (Provider) DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider).put(MedStudentOfferActivity.class, (Provider) DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider).put(MedStudentOfferFragment.class, (Provider) DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider).put(SpecialtyDocAlertsListViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(SpecialtyDocAlertFragment.class, (Provider) DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentsViewActivity.class, (Provider) DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider).put(SpecialtyContentFragment.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentViewPagerFragment.class, (Provider) DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(LoginActivity.class, (Provider) DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider).put(V2_WelcomeActivity.class, (Provider) DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider).put(MedStudentMEHelpActivity.class, (Provider) DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider).put(JTBDInteractionCheckActivity.class, (Provider) DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(JTBDICAddDrugActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider).put(JTBDViewICActivity.class, (Provider) DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider).put(JTBDICAlternativesActivity.class, (Provider) DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider).put(EpocHomeActivity.class, (Provider) DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider).put(WelcomeCardActivity.class, (Provider) DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider).put(NewsBriefActivity.class, (Provider) DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider).put(NewsOriginalArticleActivity.class, (Provider) DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider).put(ForgotPasswordActivity.class, (Provider) DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider).put(CreateNewPasswordActivity.class, (Provider) DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider).put(ClinicalGuidelinesActivityV2.class, (Provider) DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(AccountActivity.class, (Provider) DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider).put(ChangeEmailActivity.class, (Provider) DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider).put(DebugSettingActivity.class, (Provider) DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider).put(AboutActivity.class, (Provider) DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider).put(AboutFragment.class, (Provider) DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider).put(AboutDetailsActivity.class, (Provider) DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider).put(AboutDetailsFragment.class, (Provider) DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider).put(FAQsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider).put(FAQsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider).put(FAQsDetailsActivity.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider).put(FAQsDetailsFragment.class, (Provider) DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider).put(BetaTesterActivity.class, (Provider) DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider).put(BetaTesterFragment.class, (Provider) DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider).put(ChangePasswordActivity.class, (Provider) DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider).put(ChangePasswordFragment.class, (Provider) DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider).put(ChangeAccountActivity.class, (Provider) DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider).put(SupportHomeActivity.class, (Provider) DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider).put(SupportHomeFragment.class, (Provider) DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider).put(SupportAbbreviationsActivity.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider).put(SupportAbbreviationsFragment.class, (Provider) DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider).put(CmeActivity.class, (Provider) DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider).put(CmeFragment.class, (Provider) DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider).put(BugsAndDrugsDetailActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(BugsAndDrugsLandingActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(BugsAndDrugsInfoFragment.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(BugsAndDrugsInfoActivity.class, (Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(ICD10LandingActivity.class, (Provider) DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider).put(WelcomeFragment.class, (Provider) DaggerApplicationComponent.this.welcomeFragmentSubcomponentBuilderProvider).build();
        }
    }

}
