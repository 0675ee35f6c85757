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
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesActivitySubcomponent;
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
import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragment;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsDetailSubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoActivitySubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoFragmentSubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsLandingActivitySubcomponent;
import com.melsanex.icd10.di.ICD10LandingActivitySubcomponent;
import com.melsanex.formulary.di.AddActivitySubcomponent;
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
import com.melsanex.resetpassword.createpassword.CreateNewPasswordActivitySubcomponent;
import com.melsanex.resetpassword.view.CreateNewPasswordActivity;
import com.melsanex.resetpassword.view.CreatePasswordFragment;
import com.melsanex.resetpassword.view.CreatePasswordSuccessFragment;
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

// Dagger component. It holds the provider fields for the subcomponent builders of many
// activities and fragments, and a nested implementation whose map links each screen class
// to its builder provider.
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each field holds a Provider whose get() returns a builder for one screen's subcomponent. The
   * fields are not final, so whatever they hold when the injector map is built is what the map
   * stores. Each field here is read by exactly one put call in the nested map, keyed by the screen
   * class that subcomponent injects.
   */
  private Provider<AboutActivitySubcomponent.Builder> aboutActivitySubcomponentBuilderProvider;

  private Provider<AboutDetailsActivitySubcomponent.Builder> aboutDetailsActivitySubcomponentBuilderProvider;

  private Provider<AboutDetailsFragmentSubcomponent.Builder> aboutDetailsFragmentSubcomponentBuilderProvider;

  private Provider<AboutFragmentSubcomponent.Builder> aboutFragmentSubcomponentBuilderProvider;

  private Provider<AccountActivitySubcomponent.Builder> accountActivitySubcomponentBuilderProvider;

  /**
   * The field is named after AddFormularyActivity, the key it is stored under, but its type is the
   * builder of AddActivitySubcomponent. Renaming either side does not change the pairing, which is
   * set only by the put call in the map.
   */
  private Provider<AddActivitySubcomponent.Builder> addFormularyActivitySubcomponentBuilderProvider;

  private Provider<BetaTesterActivitySubcomponent.Builder> betaTesterActivitySubcomponentBuilderProvider;

  private Provider<BetaTesterFragmentSubcomponent.Builder> betaTesterFragmentSubcomponentBuilderProvider;

  /**
   * The builder type is BugsAndDrugsDetailSubcomponent, without "Activity", while the field and
   * its map key name BugsAndDrugsDetailActivity. Both refer to the same entry.
   */
  private Provider<BugsAndDrugsDetailSubcomponent.Builder> bugsAndDrugsDetailActivitySubcomponentBuilderProvider;

  private Provider<BugsAndDrugsInfoActivitySubcomponent.Builder> bugsAndDrugsInfoActivitySubcomponentBuilderProvider;

  private Provider<BugsAndDrugsInfoFragmentSubcomponent.Builder>
      bugsAndDrugsInfoFragmentSubcomponentBuilderProvider;

  private Provider<BugsAndDrugsLandingActivitySubcomponent.Builder>
      bugsAndDrugsLandingActivitySubcomponentBuilderProvider;

  private Provider<ChangeAccountActivitySubcomponent.Builder> changeAccountActivitySubcomponentBuilderProvider;

  private Provider<ChangeEmailActivitySubcomponent.Builder> changeEmailActivitySubcomponentBuilderProvider;

  private Provider<ChangePasswordActivitySubcomponent.Builder> changePasswordActivitySubcomponentBuilderProvider;

  private Provider<ChangePasswordFragmentSubcomponent.Builder> changePasswordFragmentSubcomponentBuilderProvider;

  /**
   * Stored under ClinicalGuidelinesActivityV2.class. The subcomponent type name carries no V2
   * suffix, so the map key is what ties this builder to the V2 screen.
   */
  private Provider<ClinicalGuidelinesActivitySubcomponent.Builder>
      clinicalGuidelinesActivityV2SubcomponentBuilderProvider;

  private Provider<com.melsanex.activities.cme.injection.CmeActivitySubcomponent.Builder>
      cmeActivitySubcomponentBuilderProvider;

  private Provider<com.melsanex.activities.cme.injection.CmeFragmentSubcomponent.Builder>
      cmeFragmentSubcomponentBuilderProvider;

  /**
   * Same subcomponent type as the imported CreateNewPasswordActivitySubcomponent, written here
   * with its full package name. It is stored under CreateNewPasswordActivity.class, while
   * CreatePasswordFragment uses a separate provider.
   */
  private Provider<
          com.melsanex.resetpassword.createpassword.CreateNewPasswordActivitySubcomponent.Builder>
      createNewPasswordActivitySubcomponentBuilderProvider;

  private Provider<DebugSettingActivitySubcomponent.Builder>
      debugSettingActivitySubcomponentBuilderProvider;

  private Provider<com.melsanex.activities.dx.component.DxListActivitySubcomponent.Builder>
      dxListActivitySubcomponentBuilderProvider;

  private Provider<
          com.melsanex.activities.monograph.builders.DxMonographActivitySubcomponent.Builder>
      dxMonographActivitySubcomponentBuilderProvider;

  private Provider<EpocHomeActivitySubcomponent.Builder> epocHomeActivitySubcomponentBuilderProvider;

  private Provider<FAQsActivitySubcomponent.Builder> fAQsActivitySubcomponentBuilderProvider;

  private Provider<FAQsDetailsActivitySubcomponent.Builder>
      fAQsDetailsActivitySubcomponentBuilderProvider;

  private Provider<FAQsDetailsFragmentSubcomponent.Builder>
      fAQsDetailsFragmentSubcomponentBuilderProvider;

  private Provider<FAQsFragmentSubcomponent.Builder> fAQsFragmentSubcomponentBuilderProvider;

  private Provider<com.melsanex.activities.feedback.injection.FeedbackCategoriesFragmentSubcomponent.Builder>
      feedbackCategoriesFragmentSubcomponentBuilderProvider;

  private Provider<FeedbackDetailsFragmentSubcomponent.Builder>
      feedbackDetailsFragmentSubcomponentBuilderProvider;

  private Provider<com.melsanex.activities.feedback.injection.FeedbackRebrandActivitySubcomponent.Builder>
      feedbackRebrandActivitySubcomponentBuilderProvider;

  private Provider<
          com.melsanex.activities.feedback.injection.FeedbackStarRatingFragmentSubcomponent.Builder>
      feedbackStarRatingFragmentSubcomponentBuilderProvider;

  private Provider<
          com.melsanex.activities.feedback.injection.FeedbackSuccessFragmentSubcomponent.Builder>
      feedbackSuccessFragmentSubcomponentBuilderProvider;

  /**
   * The builder type is nested inside FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity and
   * is reached through that enclosing name rather than an import. It is stored under
   * FirstTimeSyncActivity.class.
   */
  private Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity
      .FirstTimeSyncActivitySubcomponent.Builder>
      firstTimeSyncActivitySubcomponentBuilderProvider;

  /**
   * Stored under ForgotPasswordActivity.class, even though the builder type sits in the
   * createpassword package next to CreateNewPasswordActivitySubcomponent.
   */
  private Provider<com.melsanex.resetpassword.createpassword.ForgotPasswordActivitySubcomponent
          .Builder>
      forgotPasswordActivitySubcomponentBuilderProvider;

  private Provider<ICD10LandingActivitySubcomponent.Builder>
      iCD10LandingActivitySubcomponentBuilderProvider;

  private Provider<com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugActivitySubcomponent.Builder>
      jTBDICAddDrugActivitySubcomponentBuilderProvider;

  private Provider<
          com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivitySubcomponent.Builder>
      jTBDICAlternativesActivitySubcomponentBuilderProvider;

  private Provider<
          com.melsanex.interactioncheck.jtbd.di.JTBDInteractionCheckActivitySubcomponent.Builder>
      jTBDInteractionCheckActivitySubcomponentBuilderProvider;

  /**
   * Non-static inner class, so its map can read the provider fields declared on the enclosing
   * component. That is why those fields live on DaggerApplicationComponent and not here. It also
   * means an instance cannot exist without an enclosing component instance.
   */
  private final class CreateNewPasswordActivitySubcomponentImpl implements
      CreateNewPasswordActivitySubcomponent {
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
              .put(SpecialtyContentViewPagerFragment.class,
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

  }
}
