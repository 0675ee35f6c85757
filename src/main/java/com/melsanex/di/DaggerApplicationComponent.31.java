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
import com.melsanex.activities.feedback.FeedbackCategoriesFragment;
import com.melsanex.activities.feedback.FeedbackDetailsFragment;
import com.melsanex.activities.feedback.FeedbackRebrandActivity;
import com.melsanex.activities.feedback.FeedbackStarRatingFragment;
import com.melsanex.activities.feedback.FeedbackSuccessFragment;
import com.melsanex.activities.feedback.injection.FeedbackCategoriesFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackDetailsFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackHeaderFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackRebrandActivitySubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackSuccessFragmentSubcomponent;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2;
import com.melsanex.activities.dx.component.DxListActivitySubcomponent;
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
import com.melsanex.activities.account.di.FAQsFragmentSubcomponent;
import com.melsanex.activities.account.di.AboutActivitySubcomponent;
import com.melsanex.activities.account.di.AboutDetailsActivitySubcomponent;
import com.melsanex.activities.account.di.AboutDetailsFragmentSubcomponent;
import com.melsanex.activities.account.di.AboutFragmentSubcomponent;
import com.melsanex.activities.account.di.AccountActivitySubcomponent;
import com.melsanex.activities.account.di.BetaTesterActivitySubcomponent;
import com.melsanex.activities.account.di.ChangeAccountActivitySubcomponent;
import com.melsanex.activities.account.di.ChangeEmailActivitySubcomponent;
import com.melsanex.activities.account.di.ChangePasswordActivitySubcomponent;
import com.melsanex.activities.account.di.ChangePasswordFragmentSubcomponent;
import com.melsanex.activities.account.di.DebugSettingActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsDetailsActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsDetailsFragmentSubcomponent;
import com.melsanex.activities.account.di.BetaTesterFragmentSubcomponent;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesActivitySubcomponent;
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
import com.melsanex.icd10.di.ICD10LandingActivitySubcomponent;
import com.melsanex.icd10.view.ICD10LandingActivity;
import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivity;
import com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity;
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity;
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckFragment;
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
import com.melsanex.specialitydocalerts.view.SpecialtyContentFragment2;
import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivity;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity;
import dagger.android.AndroidInjector;
import dagger.internal.MapBuilder;
import java.util.Map;
import javax.inject.Provider;

/**
 * The application-wide component. It keeps one provider field per activity or fragment
 * subcomponent builder, and the injector map in the nested subcomponent reads these fields by
 * name. A new injectable screen therefore needs both a field here and a matching entry in that
 * map, or it gets no injector.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * These provider fields are neither final nor initialized, so each holds null until it is
   * assigned. The map below copies whatever a field holds at the moment the map is built; a field
   * read before assignment leaves a null value under its class key. This field's builder type is
   * AddActivitySubcomponent, while its map key is AddFormularyActivity.
   */
  private Provider<AddActivitySubcomponent.Builder>
      addFormularyActivitySubcomponentBuilderProvider;

  /**
   * Field names follow the screen they serve, not always the subcomponent type. The class used as
   * the map key is what decides which screen a builder injects.
   */
  private Provider<AboutActivitySubcomponent.Builder> aboutActivitySubcomponentBuilderProvider;

  private Provider<AboutDetailsActivitySubcomponent.Builder>
      aboutDetailsActivitySubcomponentBuilderProvider;

  private Provider<AboutDetailsFragmentSubcomponent.Builder>
      aboutDetailsFragmentSubcomponentBuilderProvider;

  private Provider<AboutFragmentSubcomponent.Builder> aboutFragmentSubcomponentBuilderProvider;

  private Provider<AccountActivitySubcomponent.Builder> accountActivitySubcomponentBuilderProvider;

  private Provider<ChangeEmailActivitySubcomponent.Builder>
      changeEmailActivitySubcomponentBuilderProvider;

  private Provider<ChangePasswordActivitySubcomponent.Builder>
      changePasswordActivitySubcomponentBuilderProvider;

  private Provider<ChangePasswordFragmentSubcomponent.Builder>
      changePasswordFragmentSubcomponentBuilderProvider;

  private Provider<ChangeAccountActivitySubcomponent.Builder>
      changeAccountActivitySubcomponentBuilderProvider;

  private Provider<DebugSettingActivitySubcomponent.Builder>
      debugSettingActivitySubcomponentBuilderProvider;

  private Provider<BetaTesterFragmentSubcomponent.Builder>
      betaTesterFragmentSubcomponentBuilderProvider;

  private Provider<BetaTesterActivitySubcomponent.Builder>
      betaTesterActivitySubcomponentBuilderProvider;

  /**
   * The map key is ClinicalGuidelinesActivityV2, but the builder comes from
   * ClinicalGuidelinesActivitySubcomponent. Renaming either class means updating both this field's
   * type and its map entry.
   */
  private Provider<ClinicalGuidelinesActivitySubcomponent.Builder>
      clinicalGuidelinesActivityV2SubcomponentBuilderProvider;

  private Provider<FAQsFragmentSubcomponent.Builder> fAQsFragmentSubcomponentBuilderProvider;

  private Provider<FAQsDetailsFragmentSubcomponent.Builder>
      fAQsDetailsFragmentSubcomponentBuilderProvider;

  private Provider<FAQsDetailsActivitySubcomponent.Builder>
      fAQsDetailsActivitySubcomponentBuilderProvider;

  private Provider<FAQsActivitySubcomponent.Builder> fAQsActivitySubcomponentBuilderProvider;

  private Provider<DxListActivitySubcomponent.Builder> dxListActivitySubcomponentBuilderProvider;

  /**
   * This builder type is nested in FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity. That
   * class has no import, so it resolves from this package.
   */
  private Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder>
      firstTimeSyncActivitySubcomponentBuilderProvider;

  private Provider<DxMonographActivitySubcomponent.Builder>
      dxMonographActivitySubcomponentBuilderProvider;

  private Provider<JTBDInteractionCheckActivitySubcomponent.Builder>
      jTBDInteractionCheckActivitySubcomponentBuilderProvider;

  private Provider<JTBDICAddDrugActivitySubcomponent.Builder>
      jTBDICAddDrugActivitySubcomponentBuilderProvider;

  private Provider<JTBDICAlternativesActivitySubcomponent.Builder>
      jTBDICAlternativesActivitySubcomponentBuilderProvider;

  private Provider<BugsAndDrugsDetailActivitySubcomponent.Builder>
      bugsAndDrugsDetailActivitySubcomponentBuilderProvider;

  private Provider<BugsAndDrugsLandingActivitySubcomponent.Builder>
      bugsAndDrugsLandingActivitySubcomponentBuilderProvider;

  private Provider<BugsAndDrugsInfoFragmentSubcomponent.Builder>
      bugsAndDrugsInfoFragmentSubcomponentBuilderProvider;

  private Provider<BugsAndDrugsInfoActivitySubcomponent.Builder>
      bugsAndDrugsInfoActivitySubcomponentBuilderProvider;

  private Provider<CmeFragmentSubcomponent.Builder> cmeFragmentSubcomponentBuilderProvider;

  private Provider<CmeActivitySubcomponent.Builder> cmeActivitySubcomponentBuilderProvider;

  private Provider<ICD10LandingActivitySubcomponent.Builder>
      iCD10LandingActivitySubcomponentBuilderProvider;

  private Provider<FeedbackCategoriesFragmentSubcomponent.Builder>
      feedbackCategoriesFragmentSubcomponentBuilderProvider;

  private Provider<FeedbackDetailsFragmentSubcomponent.Builder>
      feedbackDetailsFragmentSubcomponentBuilderProvider;

  /**
   * The field name and its map key both say FeedbackStarRatingFragment, but the builder type is
   * FeedbackHeaderFragmentSubcomponent. The pairing lives only in the map entry, so changing the
   * key or the type alone splits them apart.
   */
  private Provider<FeedbackHeaderFragmentSubcomponent.Builder>
      feedbackStarRatingFragmentSubcomponentBuilderProvider;

  private Provider<FeedbackSuccessFragmentSubcomponent.Builder>
      feedbackSuccessFragmentSubcomponentBuilderProvider;

  private Provider<FeedbackRebrandActivitySubcomponent.Builder>
      feedbackRebrandActivitySubcomponentBuilderProvider;

  private Provider<EpocHomeActivitySubcomponent.Builder>
      epocHomeActivitySubcomponentBuilderProvider;

  private Provider<CreateNewPasswordActivitySubcomponent.Builder>
      createNewPasswordActivitySubcomponentBuilderProvider;

  /**
   * ForgotPasswordActivity is paired with the ForgotPasswordActivitySubcomponentAlt builder, not a
   * type matching the field name.
   */
  private Provider<ForgotPasswordActivitySubcomponentAlt.Builder>
      forgotPasswordActivitySubcomponentBuilderProvider;

  /**
   * This is a non-static inner class, so it reads the enclosing component's provider fields
   * directly and cannot exist without a DaggerApplicationComponent instance. Its map covers every
   * injectable screen listed, not only the interaction-check activity it is named after.
   */
  private final class JTBDInteractionCheckActivitySubcomponentImpl
      implements JTBDInteractionCheckActivitySubcomponent {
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
  }
}
