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
import com.melsanex.activities.feedback.injection.FeedbackRebrandActivitySubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackStarRatingFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackSubmitFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackSuccessFragmentSubcomponent;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesActivitySubcomponent;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2;
import com.melsanex.activities.list.dx.view.DxListActivity;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpActivity;
import com.melsanex.activities.medstudentoffer.MedStudentOfferActivity;
import com.melsanex.activities.medstudentoffer.MedStudentOfferFragment;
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
import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragment;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity;
import com.melsanex.icd10.di.ICD10LandingActivitySubcomponent;
import com.melsanex.formulary.di.AddActivitySubcomponent;
import com.melsanex.formulary.ui.add.AddFormularyActivity;
import com.melsanex.formulary.ui.view.FormularyListFragment;
import com.melsanex.formulary.ui.view.ViewFormularyActivity;
import com.melsanex.home.firstrun.WelcomeCardActivity;
import com.melsanex.home.rebrand.EpocHomeActivity;
import com.melsanex.home.rebrand.di.EpocHomeActivitySubcomponent;
import com.melsanex.home.rebrand.homescreen2.FavouritesFragment;
import com.melsanex.home.rebrand.homescreen2.HomeScreenFragment;
import com.melsanex.home.rebrand.homescreen2.ReferenceFragment;
import com.melsanex.icd10.view.ICD10LandingActivity;
import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivity;
import com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity;
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity;
import com.melsanex.interactioncheck.jtbd.JTBDViewICActivity;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDInteractionCheckActivitySubcomponent;
import com.melsanex.microbiology.di.BugsAndDrugsDetailActivitySubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoActivitySubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoFragmentSubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsLandingActivitySubcomponent;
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
 * Application-wide Dagger component. It owns one builder provider per injectable screen and hands
 * them to subcomponents as a map keyed by screen class.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    /**
     * These provider fields are not final, so they are assigned after the fields are declared.
     * They must all be set before any map that reads them is built, because an unassigned field
     * reads as null.
     */
    private Provider<AboutActivitySubcomponent.Builder> aboutActivitySubcomponentBuilderProvider;
    private Provider<AboutDetailsActivitySubcomponent.Builder> aboutDetailsActivitySubcomponentBuilderProvider;
    private Provider<AboutDetailsFragmentSubcomponent.Builder> aboutDetailsFragmentSubcomponentBuilderProvider;
    private Provider<AboutFragmentSubcomponent.Builder> aboutFragmentSubcomponentBuilderProvider;
    private Provider<AccountActivitySubcomponent.Builder> accountActivitySubcomponentBuilderProvider;
    /**
     * The field is named after AddFormularyActivity but holds the builder for
     * AddActivitySubcomponent. The map pairs it with AddFormularyActivity.class.
     */
    private Provider<AddActivitySubcomponent.Builder> addFormularyActivitySubcomponentBuilderProvider;
    private Provider<BetaTesterActivitySubcomponent.Builder> betaTesterActivitySubcomponentBuilderProvider;
    private Provider<BetaTesterFragmentSubcomponent.Builder> betaTesterFragmentSubcomponentBuilderProvider;
    private Provider<BugsAndDrugsDetailActivitySubcomponent.Builder> bugsAndDrugsDetailActivitySubcomponentBuilderProvider;
    private Provider<BugsAndDrugsInfoActivitySubcomponent.Builder> bugsAndDrugsInfoActivitySubcomponentBuilderProvider;
    private Provider<BugsAndDrugsInfoFragmentSubcomponent.Builder> bugsAndDrugsInfoFragmentSubcomponentBuilderProvider;
    private Provider<BugsAndDrugsLandingActivitySubcomponent.Builder> bugsAndDrugsLandingActivitySubcomponentBuilderProvider;
    private Provider<ChangeAccountActivitySubcomponent.Builder> changeAccountActivitySubcomponentBuilderProvider;
    private Provider<ChangeEmailActivitySubcomponent.Builder> changeEmailActivitySubcomponentBuilderProvider;
    private Provider<ChangePasswordActivitySubcomponent.Builder> changePasswordActivitySubcomponentBuilderProvider;
    private Provider<ChangePasswordFragmentSubcomponent.Builder> changePasswordFragmentSubcomponentBuilderProvider;
    /**
     * Named for ClinicalGuidelinesActivityV2, which is the map key it is paired with, while its
     * type is the unversioned ClinicalGuidelinesActivitySubcomponent.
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
    /**
     * Named for FeedbackDetailsFragment, which is its map key, yet it holds a
     * FeedbackSubmitFragmentSubcomponent builder. Search by either name when tracing feedback
     * injection.
     */
    private Provider<FeedbackSubmitFragmentSubcomponent.Builder> feedbackDetailsFragmentSubcomponentBuilderProvider;
    private Provider<FeedbackRebrandActivitySubcomponent.Builder> feedbackRebrandActivitySubcomponentBuilderProvider;
    private Provider<FeedbackStarRatingFragmentSubcomponent.Builder> feedbackStarRatingFragmentSubcomponentBuilderProvider;
    private Provider<FeedbackSuccessFragmentSubcomponent.Builder> feedbackSuccessFragmentSubcomponentBuilderProvider;
    /**
     * This subcomponent type is nested inside
     * FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity rather than imported from a feature
     * package. Since that outer class is used without an import, it resolves from this same
     * package.
     */
    private Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder> firstTimeSyncActivitySubcomponentBuilderProvider;
    private Provider<ForgotPasswordActivitySubcomponent.Builder> forgotPasswordActivitySubcomponentBuilderProvider;
    private Provider<ICD10LandingActivitySubcomponent.Builder> iCD10LandingActivitySubcomponentBuilderProvider;
    private Provider<JTBDICAddDrugActivitySubcomponent.Builder> jTBDICAddDrugActivitySubcomponentBuilderProvider;
    private Provider<JTBDICAlternativesActivitySubcomponent.Builder> jTBDICAlternativesActivitySubcomponentBuilderProvider;
    private Provider<JTBDInteractionCheckActivitySubcomponent.Builder> jTBDInteractionCheckActivitySubcomponentBuilderProvider;


    /**
     * Declared as a non-static inner class, so every instance holds a reference to the enclosing
     * component. That is how the map below can read the outer builder-provider fields directly
     * instead of keeping copies.
     */
    private final class EpocHomeActivitySubcomponentImpl implements EpocHomeActivitySubcomponent {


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
                    SpecialtyContentViewPagerFragment.class,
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
    }
}
