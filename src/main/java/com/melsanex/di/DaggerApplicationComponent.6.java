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
import com.melsanex.activities.feedback.FeedbackCategoriesFragment;
import com.melsanex.activities.feedback.FeedbackDetailsFragment;
import com.melsanex.activities.feedback.FeedbackRebrandActivity;
import com.melsanex.activities.feedback.FeedbackStarRatingFragment;
import com.melsanex.activities.feedback.FeedbackSuccessFragment;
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
import com.melsanex.activities.settings.ChangeAccountFragment;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.activities.startup.LoginActivity;
import com.melsanex.activities.startup.V2_WelcomeActivity;
import com.melsanex.activities.upsell.UpgradeChoiceActivity;
import com.melsanex.activities.upsell.UpgradeReceiptActivity;
import com.melsanex.activities.upsell.UpgradeReceiptErrorActivity;
import com.melsanex.activities.upsell.UpsellActivity;
import com.melsanex.activities.account.di.FAQsFragmentSubcomponent;
import com.melsanex.activities.account.di.AboutActivitySubcomponent;
import com.melsanex.activities.account.di.AboutDetailsActivitySubcomponent;
import com.melsanex.activities.account.di.AboutDetailsFragmentSubcomponent;
import com.melsanex.activities.account.di.AboutFragmentSubcomponent;
import com.melsanex.activities.account.di.AccountActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsDetailsActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsDetailsFragmentSubcomponent;
import com.melsanex.activities.account.di.BetaTesterActivitySubcomponent;
import com.melsanex.activities.account.di.BetaTesterFragmentSubcomponent;
import com.melsanex.activities.account.di.ChangePasswordFragmentSubcomponent;
import com.melsanex.activities.account.di.ChangePasswordActivitySubcomponent;
import com.melsanex.activities.account.di.ChangeAccountActivitySubcomponent;
import com.melsanex.activities.account.di.ChangeEmailActivitySubcomponent;
import com.melsanex.activities.account.di.DebugSettingActivitySubcomponent;
import com.melsanex.activities.cme.injection.CmeActivitySubcomponent;
import com.melsanex.activities.cme.injection.CmeFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackCategoriesFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackRebrandActivitySubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackStarRatingFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackDetailsFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackSuccessFragmentSubcomponent;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesActivitySubcomponent;
import com.melsanex.activities.dx.component.DxListActivitySubcomponent;
import com.melsanex.activities.monograph.builders.DxMonographActivitySubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsDetailActivitySubcomponent;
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
import com.melsanex.icd10.view.ICD10LandingActivity;
import com.melsanex.icd10.di.ICD10LandingActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivity;
import com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity;
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity;
import com.melsanex.interactioncheck.jtbd.JTBDViewICActivity;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDInteractionCheckActivitySubcomponent;
import com.melsanex.pages.covid.NewsBriefActivity;
import com.melsanex.pages.covid.NewsOriginalArticleActivity;
import com.melsanex.resetpassword.view.CreateNewPasswordActivity;
import com.melsanex.resetpassword.view.ForgotPasswordActivity;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordActivitySubcomponent;
import com.melsanex.resetpassword.createpassword.ForgotPasswordActivitySubcomponent;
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
 * Component that holds one provider of a subcomponent builder per screen and hands them out keyed
 * by screen class. The unchecked warning is suppressed because every map entry is stored through a
 * raw (Provider) cast. That cast hides any type mismatch at compile time, so each builder type
 * must work as an AndroidInjector.Factory for its key class. Otherwise the failure only shows as a
 * ClassCastException when the factory is used.
 */
@SuppressWarnings("unchecked")
public final class DaggerApplicationComponent implements ApplicationComponent {

    /**
     * Each provider field feeds exactly one key in getMapOfClassOfAndProviderOfFactoryOf. Renaming
     * or removing a field means changing that entry too, or the screen can no longer be looked up.
     */
    private Provider<AddActivitySubcomponent.Builder>
    addFormularyActivitySubcomponentBuilderProvider;

    /**
     * This builder type is nested in a module class rather than declared as a top-level
     * subcomponent like the others. It is used without an import, so it must live in this same
     * package.
     */
    private Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity
            .FirstTimeSyncActivitySubcomponent.Builder>
    firstTimeSyncActivitySubcomponentBuilderProvider;

    /**
     * Keyed by DxMonographActivity.class. The builder type comes from the monograph builders
     * package, not a di package.
     */
    private Provider<DxMonographActivitySubcomponent.Builder>
    dxMonographActivitySubcomponentBuilderProvider;

    /**
     * Keyed by DxListActivity.class. The builder type lives under the dx component package, while
     * the activity lives under list.dx.view.
     */
    private Provider<DxListActivitySubcomponent.Builder>
    dxListActivitySubcomponentBuilderProvider;

    /**
     * The four feedback fragment providers that follow sit in the same map as this activity's
     * provider. A fragment is found by its own class, never through the activity that hosts it.
     */
    private Provider<FeedbackRebrandActivitySubcomponent.Builder>
    feedbackRebrandActivitySubcomponentBuilderProvider;

    private Provider<FeedbackCategoriesFragmentSubcomponent.Builder>
    feedbackCategoriesFragmentSubcomponentBuilderProvider;

    private Provider<FeedbackDetailsFragmentSubcomponent.Builder>
    feedbackDetailsFragmentSubcomponentBuilderProvider;

    private Provider<FeedbackStarRatingFragmentSubcomponent.Builder>
    feedbackStarRatingFragmentSubcomponentBuilderProvider;

    private Provider<FeedbackSuccessFragmentSubcomponent.Builder>
    feedbackSuccessFragmentSubcomponentBuilderProvider;

    /**
     * The three JTBD providers below are keyed by their own activity classes. JTBDViewICActivity
     * is also mapped, but through a provider that is not declared in this group.
     */
    private Provider<JTBDInteractionCheckActivitySubcomponent.Builder>
    jTBDInteractionCheckActivitySubcomponentBuilderProvider;

    private Provider<JTBDICAddDrugActivitySubcomponent.Builder>
    jTBDICAddDrugActivitySubcomponentBuilderProvider;

    private Provider<JTBDICAlternativesActivitySubcomponent.Builder>
    jTBDICAlternativesActivitySubcomponentBuilderProvider;

    private Provider<EpocHomeActivitySubcomponent.Builder>
    epocHomeActivitySubcomponentBuilderProvider;

    private Provider<ForgotPasswordActivitySubcomponent.Builder>
    forgotPasswordActivitySubcomponentBuilderProvider;

    private Provider<CreateNewPasswordActivitySubcomponent.Builder>
    createNewPasswordActivitySubcomponentBuilderProvider;

    /**
     * The field name carries V2 to match its key, ClinicalGuidelinesActivityV2.class. The builder
     * type itself has no V2 in its name, so search by the key when tracing this entry.
     */
    private Provider<ClinicalGuidelinesActivitySubcomponent.Builder>
    clinicalGuidelinesActivityV2SubcomponentBuilderProvider;

    /**
     * From here to betaTesterFragment, the account screens come in activity and fragment pairs,
     * each with its own provider. Dropping one half leaves the other still resolvable.
     */
    private Provider<AccountActivitySubcomponent.Builder>
    accountActivitySubcomponentBuilderProvider;

    private Provider<ChangeEmailActivitySubcomponent.Builder>
    changeEmailActivitySubcomponentBuilderProvider;

    /**
     * Mapped like any other screen. Nothing in this class gates the debug settings injector on the
     * build type.
     */
    private Provider<DebugSettingActivitySubcomponent.Builder>
    debugSettingActivitySubcomponentBuilderProvider;

    private Provider<AboutActivitySubcomponent.Builder>
    aboutActivitySubcomponentBuilderProvider;

    private Provider<AboutFragmentSubcomponent.Builder>
    aboutFragmentSubcomponentBuilderProvider;

    private Provider<AboutDetailsActivitySubcomponent.Builder>
    aboutDetailsActivitySubcomponentBuilderProvider;

    private Provider<AboutDetailsFragmentSubcomponent.Builder>
    aboutDetailsFragmentSubcomponentBuilderProvider;

    private Provider<FAQsActivitySubcomponent.Builder>
    fAQsActivitySubcomponentBuilderProvider;

    private Provider<FAQsFragmentSubcomponent.Builder>
    fAQsFragmentSubcomponentBuilderProvider;

    private Provider<FAQsDetailsActivitySubcomponent.Builder>
    fAQsDetailsActivitySubcomponentBuilderProvider;

    private Provider<FAQsDetailsFragmentSubcomponent.Builder>
    fAQsDetailsFragmentSubcomponentBuilderProvider;

    private Provider<BetaTesterActivitySubcomponent.Builder>
    betaTesterActivitySubcomponentBuilderProvider;

    private Provider<BetaTesterFragmentSubcomponent.Builder>
    betaTesterFragmentSubcomponentBuilderProvider;

    private Provider<ChangePasswordActivitySubcomponent.Builder>
    changePasswordActivitySubcomponentBuilderProvider;

    private Provider<ChangePasswordFragmentSubcomponent.Builder>
    changePasswordFragmentSubcomponentBuilderProvider;

    /**
     * The inner class below implements this same subcomponent interface, and its map includes both
     * ChangeAccountActivity and ChangeAccountFragment.
     */
    private Provider<ChangeAccountActivitySubcomponent.Builder> changeAccountActivitySubcomponentBuilderProvider;

    /**
     * CmeActivity and CmeFragment get separate providers and separate map keys.
     */
    private Provider<CmeActivitySubcomponent.Builder>
    cmeActivitySubcomponentBuilderProvider;

    private Provider<CmeFragmentSubcomponent.Builder>
    cmeFragmentSubcomponentBuilderProvider;

    /**
     * The four bugs-and-drugs providers below are entered in the map in the order detail, landing,
     * info fragment, info activity. That order differs from these declarations and only affects
     * the map's iteration order.
     */
    private Provider<BugsAndDrugsDetailActivitySubcomponent.Builder>
    bugsAndDrugsDetailActivitySubcomponentBuilderProvider;

    private Provider<BugsAndDrugsLandingActivitySubcomponent.Builder>
    bugsAndDrugsLandingActivitySubcomponentBuilderProvider;

    private Provider<BugsAndDrugsInfoFragmentSubcomponent.Builder>
    bugsAndDrugsInfoFragmentSubcomponentBuilderProvider;

    private Provider<BugsAndDrugsInfoActivitySubcomponent.Builder>
    bugsAndDrugsInfoActivitySubcomponentBuilderProvider;

    /**
     * Keyed by ICD10LandingActivity.class. Note the leading lowercase i in the field name when
     * searching.
     */
    private Provider<ICD10LandingActivitySubcomponent.Builder>
    iCD10LandingActivitySubcomponentBuilderProvider;

    /**
     * A non-static inner class, so it reads the outer component's provider fields directly. The
     * map stores whatever those fields hold at the moment it is built. These fields are not final,
     * so a provider assigned after a map is built does not appear in that earlier map.
     */
    private final class ChangeAccountActivitySubcomponentImpl implements ChangeAccountActivitySubcomponent {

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
    }
}
