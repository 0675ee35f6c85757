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
import com.melsanex.activities.feedback.FeedbackCategoriesFragment;
import com.melsanex.activities.feedback.FeedbackDetailsFragment;
import com.melsanex.activities.feedback.FeedbackRebrandActivity;
import com.melsanex.activities.feedback.FeedbackStarRatingFragment;
import com.melsanex.activities.feedback.FeedbackSuccessFragment;
import com.melsanex.activities.feedback.di.FeedbackCategoriesFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackDetailsFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackRebrandActivitySubcomponent;
import com.melsanex.activities.feedback.di.FeedbackStarRatingFragmentSubcomponent;
import com.melsanex.activities.feedback.di.FeedbackSuccessFragmentSubcomponent;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesActivitySubcomponent;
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
import com.melsanex.activities.upsell.UpgradeReceiptFragment;
import com.melsanex.activities.upsell.UpsellActivity;
import com.melsanex.activities.upsell.di.UpgradeReceiptActivitySubcomponent;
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
import com.melsanex.specialitydocalerts.view.SpecialtyContentFragment2;
import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivity;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity;
import dagger.android.AndroidInjector.Factory;
import dagger.internal.MapBuilder;
import java.util.Map;

/**
 * Holds one builder provider per injectable activity or fragment. The class-to-provider map below
 * ties these providers to the screen classes.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * These provider fields are not final, so they get their values after the object is constructed.
   * Code that reads them, such as the map builder below, must run after that assignment or it sees
   * null. Each field is typed to one subcomponent's Builder. The map below needs a cast to store
   * them under a common Factory type.
   */
  private javax.inject.Provider<AboutActivitySubcomponent.Builder> aboutActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<AboutDetailsActivitySubcomponent.Builder> aboutDetailsActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<AboutDetailsFragmentSubcomponent.Builder> aboutDetailsFragmentSubcomponentBuilderProvider;
  private javax.inject.Provider<AboutFragmentSubcomponent.Builder> aboutFragmentSubcomponentBuilderProvider;
  private javax.inject.Provider<AccountActivitySubcomponent.Builder> accountActivitySubcomponentBuilderProvider;
  /**
   * The field name says AddFormulary while the type is AddActivitySubcomponent. The map entry for
   * AddFormularyActivity.class is what links that activity to this builder, so a rename here must
   * be matched there.
   */
  private javax.inject.Provider<AddActivitySubcomponent.Builder> addFormularyActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<BetaTesterActivitySubcomponent.Builder> betaTesterActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<BetaTesterFragmentSubcomponent.Builder> betaTesterFragmentSubcomponentBuilderProvider;
  private javax.inject.Provider<BugsAndDrugsDetailActivitySubcomponent.Builder> bugsAndDrugsDetailActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<BugsAndDrugsInfoActivitySubcomponent.Builder> bugsAndDrugsInfoActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<BugsAndDrugsInfoFragmentSubcomponent.Builder> bugsAndDrugsInfoFragmentSubcomponentBuilderProvider;
  private javax.inject.Provider<BugsAndDrugsLandingActivitySubcomponent.Builder> bugsAndDrugsLandingActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<ChangeAccountActivitySubcomponent.Builder> changeAccountActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<ChangeEmailActivitySubcomponent.Builder> changeEmailActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<ChangePasswordActivitySubcomponent.Builder> changePasswordActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<ChangePasswordFragmentSubcomponent.Builder> changePasswordFragmentSubcomponentBuilderProvider;
  /**
   * This builder is registered under ClinicalGuidelinesActivityV2.class, not under a class named
   * after the subcomponent. Only that exact activity class finds it.
   */
  private javax.inject.Provider<ClinicalGuidelinesActivitySubcomponent.Builder> clinicalGuidelinesActivityV2SubcomponentBuilderProvider;
  private javax.inject.Provider<CmeActivitySubcomponent.Builder> cmeActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<CmeFragmentSubcomponent.Builder> cmeFragmentSubcomponentBuilderProvider;
  private javax.inject.Provider<CreateNewPasswordActivitySubcomponent.Builder> createNewPasswordActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<DebugSettingActivitySubcomponent.Builder> debugSettingActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<DxListActivitySubcomponent.Builder> dxListActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<DxMonographActivitySubcomponent.Builder> dxMonographActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<EpocHomeActivitySubcomponent.Builder> epocHomeActivitySubcomponentBuilderProvider;
  /**
   * The FAQs, About, BetaTester and ChangePassword groups each have separate activity and fragment
   * providers. Removing one of the pair leaves the other screen without a binding.
   */
  private javax.inject.Provider<FAQsActivitySubcomponent.Builder> fAQsActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<FAQsDetailsActivitySubcomponent.Builder> fAQsDetailsActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<FAQsDetailsFragmentSubcomponent.Builder> fAQsDetailsFragmentSubcomponentBuilderProvider;
  private javax.inject.Provider<FAQsFragmentSubcomponent.Builder> fAQsFragmentSubcomponentBuilderProvider;
  private javax.inject.Provider<FeedbackCategoriesFragmentSubcomponent.Builder> feedbackCategoriesFragmentSubcomponentBuilderProvider;
  private javax.inject.Provider<FeedbackDetailsFragmentSubcomponent.Builder> feedbackDetailsFragmentSubcomponentBuilderProvider;
  private javax.inject.Provider<FeedbackRebrandActivitySubcomponent.Builder> feedbackRebrandActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<FeedbackStarRatingFragmentSubcomponent.Builder> feedbackStarRatingFragmentSubcomponentBuilderProvider;
  private javax.inject.Provider<FeedbackSuccessFragmentSubcomponent.Builder> feedbackSuccessFragmentSubcomponentBuilderProvider;
  /**
   * Unlike its neighbours, this Builder is a member of a nested type under
   * FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity. A rename of that enclosing type must
   * be made here as well as in the map entry for FirstTimeSyncActivity.class.
   */
  private javax.inject.Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder> firstTimeSyncActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<ForgotPasswordActivitySubcomponent.Builder> forgotPasswordActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<ICD10LandingActivitySubcomponent.Builder> iCD10LandingActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<JTBDICAddDrugActivitySubcomponent.Builder> jTBDICAddDrugActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<JTBDICAlternativesActivitySubcomponent.Builder> jTBDICAlternativesActivitySubcomponentBuilderProvider;
  private javax.inject.Provider<JTBDInteractionCheckActivitySubcomponent.Builder> jTBDInteractionCheckActivitySubcomponentBuilderProvider;

  /**
   * This is an inner, non-static class so it can read the outer component's provider fields
   * through DaggerApplicationComponent.this. Each instance keeps its outer component reachable for
   * as long as the instance lives.
   */
  private final class UpgradeReceiptActivitySubcomponentImpl implements UpgradeReceiptActivitySubcomponent {

    // Maps each injectable activity or fragment class to the provider of its subcomponent builder.
    private Map<Class<?>, javax.inject.Provider<Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
      // The size hint of 70 matches the number of put calls below. Adding or removing a screen
      // should keep the two in step. A wrong hint only affects sizing, not correctness.
      return MapBuilder.<Class<?>, javax.inject.Provider<Factory<?>>>newMapBuilder(70).put(ViewFormularyActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.viewFormularyActivitySubcomponentBuilderProvider).put(FormularyListFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.viewFormularyFragmentSubcomponentBuilderProvider).put(AddFormularyActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.addFormularyActivitySubcomponentBuilderProvider).put(NewsMessagesDetailActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.newsMessagesDetailActivitySubcomponentBuilderProvider).put(UpsellActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.upsellActivitySubcomponentBuilderProvider).put(UpgradeReceiptActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.upgradeReceiptActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(UpgradeChoiceActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.upgradeChoiceActivitySubcomponentBuilderProvider).put(LauncherActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.launcherActivitySubcomponentBuilderProvider).put(PreferencesActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.preferencesActivitySubcomponentBuilderProvider).put(FirstTimeSyncActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.firstTimeSyncActivitySubcomponentBuilderProvider).put(NewAccountCreationActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.newAccountCreationActivitySubcomponentBuilderProvider).put(DxMonographActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.dxMonographActivitySubcomponentBuilderProvider).put(MonographNotesActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.monographNotesActivitySubcomponentBuilderProvider).put(MonographLoadErrorActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.monographLoadErrorActivitySubcomponentBuilderProvider).put(DxListActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.dxListActivitySubcomponentBuilderProvider).put(FeedbackRebrandActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.feedbackRebrandActivitySubcomponentBuilderProvider).put(FeedbackCategoriesFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.feedbackCategoriesFragmentSubcomponentBuilderProvider).put(FeedbackDetailsFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.feedbackDetailsFragmentSubcomponentBuilderProvider).put(FeedbackStarRatingFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.feedbackStarRatingFragmentSubcomponentBuilderProvider).put(FeedbackSuccessFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.feedbackSuccessFragmentSubcomponentBuilderProvider).put(MedStudentOfferActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.medStudentOfferActivitySubcomponentBuilderProvider).put(MedStudentOfferFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.medStudentOfferFragmentSubcomponentBuilderProvider).put(SpecialtyDocAlertsListViewActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(SpecialtyDocAlertFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentsViewActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.specialtyContentsViewActivitySubcomponentBuilderProvider).put(SpecialtyContentFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.specialtyContentViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentFragment2.class,  (javax.inject.Provider) DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(LoginActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.loginActivitySubcomponentBuilderProvider).put(V2_WelcomeActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.v2_WelcomeActivitySubcomponentBuilderProvider).put(MedStudentMEHelpActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.medStudentMEHelpActivitySubcomponentBuilderProvider).put(JTBDInteractionCheckActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(JTBDICAddDrugActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.jTBDICAddDrugActivitySubcomponentBuilderProvider).put(JTBDViewICActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.jTBDViewICActivitySubcomponentBuilderProvider).put(JTBDICAlternativesActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.jTBDICAlternativesActivitySubcomponentBuilderProvider).put(EpocHomeActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.epocHomeActivitySubcomponentBuilderProvider).put(WelcomeCardActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.welcomeCardActivitySubcomponentBuilderProvider).put(NewsBriefActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.newsBriefActivitySubcomponentBuilderProvider).put(NewsOriginalArticleActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.newsOriginalArticleActivitySubcomponentBuilderProvider).put(ForgotPasswordActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.forgotPasswordActivitySubcomponentBuilderProvider).put(CreateNewPasswordActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.createNewPasswordActivitySubcomponentBuilderProvider).put(ClinicalGuidelinesActivityV2.class,  (javax.inject.Provider) DaggerApplicationComponent.this.clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(AccountActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.accountActivitySubcomponentBuilderProvider).put(ChangeEmailActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.changeEmailActivitySubcomponentBuilderProvider).put(DebugSettingActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.debugSettingActivitySubcomponentBuilderProvider).put(AboutActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.aboutActivitySubcomponentBuilderProvider).put(AboutFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.aboutFragmentSubcomponentBuilderProvider).put(AboutDetailsActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.aboutDetailsActivitySubcomponentBuilderProvider).put(AboutDetailsFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.aboutDetailsFragmentSubcomponentBuilderProvider).put(FAQsActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.fAQsActivitySubcomponentBuilderProvider).put(FAQsFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.fAQsFragmentSubcomponentBuilderProvider).put(FAQsDetailsActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.fAQsDetailsActivitySubcomponentBuilderProvider).put(FAQsDetailsFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.fAQsDetailsFragmentSubcomponentBuilderProvider).put(BetaTesterActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.betaTesterActivitySubcomponentBuilderProvider).put(BetaTesterFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.betaTesterFragmentSubcomponentBuilderProvider).put(ChangePasswordActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.changePasswordActivitySubcomponentBuilderProvider).put(ChangePasswordFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.changePasswordFragmentSubcomponentBuilderProvider).put(ChangeAccountActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.changeAccountActivitySubcomponentBuilderProvider).put(SupportHomeActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.supportHomeActivitySubcomponentBuilderProvider).put(SupportHomeFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.supportHomeFragmentSubcomponentBuilderProvider).put(SupportAbbreviationsActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.supportAbbreviationsActivitySubcomponentBuilderProvider).put(SupportAbbreviationsFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.supportAbbreviationsFragmentSubcomponentBuilderProvider).put(CmeActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.cmeActivitySubcomponentBuilderProvider).put(CmeFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.cmeFragmentSubcomponentBuilderProvider).put(BugsAndDrugsDetailActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(BugsAndDrugsLandingActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(BugsAndDrugsInfoFragment.class,  (javax.inject.Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(BugsAndDrugsInfoActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(ICD10LandingActivity.class,  (javax.inject.Provider) DaggerApplicationComponent.this.iCD10LandingActivitySubcomponentBuilderProvider).put(UpgradeReceiptFragment.class,  (javax.inject.Provider) upgradeReceiptFragmentSubcomponentBuilderProvider).build();
    }
  }

}
