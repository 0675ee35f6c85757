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
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesFragment;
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
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoFragmentSubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsLandingActivitySubcomponent;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragment;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity;
import com.melsanex.icd10.di.ICD10LandingActivitySubcomponent;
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
import dagger.android.AndroidInjector;
import dagger.internal.MapBuilder;
import java.util.Map;
import javax.inject.Provider;

/**
 * This component implements ApplicationComponent and owns one subcomponent builder provider per
 * injectable screen. Subcomponent implementations declared inside it read those fields as their
 * outer instance rather than holding copies. Any change to a field's type must be matched at every
 * put that uses it.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each field holds a Provider of a subcomponent builder rather than a builder. A builder is
   * produced only when get() is called. Field names follow the class the provider is keyed under
   * in the injector map, which is not always the name of the subcomponent type.
   */
  private Provider<AboutActivitySubcomponent.Builder> aboutActivitySubcomponentBuilderProvider;

  private Provider<AboutDetailsActivitySubcomponent.Builder> aboutDetailsActivitySubcomponentBuilderProvider;

  private Provider<AboutDetailsFragmentSubcomponent.Builder> aboutDetailsFragmentSubcomponentBuilderProvider;

  private Provider<AboutFragmentSubcomponent.Builder> aboutFragmentSubcomponentBuilderProvider;

  private Provider<AccountActivitySubcomponent.Builder> accountActivitySubcomponentBuilderProvider;

  /**
   * This provider is keyed under AddFormularyActivity but typed with AddActivitySubcomponent. If
   * the field is renamed, change the map entry in the same edit.
   */
  private Provider<com.melsanex.formulary.di.AddActivitySubcomponent.Builder> addFormularyActivitySubcomponentBuilderProvider;

  private Provider<BetaTesterActivitySubcomponent.Builder> betaTesterActivitySubcomponentBuilderProvider;

  private Provider<BetaTesterFragmentSubcomponent.Builder> betaTesterFragmentSubcomponentBuilderProvider;

  /**
   * This provider is typed with BugsAndDrugsDetailSubcomponent and keyed under
   * BugsAndDrugsDetailActivity. The fully qualified type names here and on the next field leave
   * the imports unchanged.
   */
  private Provider<com.melsanex.bugsanddrugs.di.BugsAndDrugsDetailSubcomponent.Builder> bugsAndDrugsDetailActivitySubcomponentBuilderProvider;

  private Provider<com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoActivitySubcomponent.Builder> bugsAndDrugsInfoActivitySubcomponentBuilderProvider;

  private Provider<BugsAndDrugsInfoFragmentSubcomponent.Builder> bugsAndDrugsInfoFragmentSubcomponentBuilderProvider;

  private Provider<BugsAndDrugsLandingActivitySubcomponent.Builder> bugsAndDrugsLandingActivitySubcomponentBuilderProvider;

  private Provider<ChangeAccountActivitySubcomponent.Builder> changeAccountActivitySubcomponentBuilderProvider;

  private Provider<ChangeEmailActivitySubcomponent.Builder> changeEmailActivitySubcomponentBuilderProvider;

  private Provider<ChangePasswordActivitySubcomponent.Builder> changePasswordActivitySubcomponentBuilderProvider;

  private Provider<ChangePasswordFragmentSubcomponent.Builder> changePasswordFragmentSubcomponentBuilderProvider;

  /**
   * This provider is keyed under ClinicalGuidelinesActivityV2, yet its type is
   * ClinicalGuidelinesActivitySubcomponent. The inner class below implements that same interface.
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

  /**
   * The four feedback fields pair names and types crosswise. The categories fragment uses
   * FeedbackFragmentSubcomponent, and the details fragment uses
   * FeedbackSubmitFragmentSubcomponent. The star rating fragment uses
   * FeedbackHeaderFragmentSubcomponent, and the success fragment uses
   * FeedbackDetailsFragmentSubcomponent. Match a screen to its subcomponent by the field name, not
   * by the type name.
   */
  private Provider<FeedbackFragmentSubcomponent.Builder> feedbackCategoriesFragmentSubcomponentBuilderProvider;

  private Provider<FeedbackSubmitFragmentSubcomponent.Builder> feedbackDetailsFragmentSubcomponentBuilderProvider;

  private Provider<FeedbackRebrandActivitySubcomponent.Builder> feedbackRebrandActivitySubcomponentBuilderProvider;

  /**
   * This field backs FeedbackStarRatingFragment, although its type carries the header name.
   */
  private Provider<FeedbackHeaderFragmentSubcomponent.Builder> feedbackStarRatingFragmentSubcomponentBuilderProvider;

  /**
   * This FeedbackDetailsFragmentSubcomponent provider serves FeedbackSuccessFragment.
   * FeedbackDetailsFragment is served by the submit-typed field two entries above.
   */
  private Provider<FeedbackDetailsFragmentSubcomponent.Builder> feedbackSuccessFragmentSubcomponentBuilderProvider;

  /**
   * The builder type is nested inside FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity. It
   * is referenced without an import because it sits in this same package.
   */
  private Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder> firstTimeSyncActivitySubcomponentBuilderProvider;

  /**
   * This provider is typed with ForgotPasswordActivitySubcomponentAlt and is the one keyed under
   * ForgotPasswordActivity.
   */
  private Provider<ForgotPasswordActivitySubcomponentAlt.Builder> forgotPasswordActivitySubcomponentBuilderProvider;

  private Provider<ICD10LandingActivitySubcomponent.Builder> iCD10LandingActivitySubcomponentBuilderProvider;

  private Provider<JTBDICAddDrugActivitySubcomponent.Builder> jTBDICAddDrugActivitySubcomponentBuilderProvider;

  private Provider<JTBDICAlternativesActivitySubcomponent.Builder> jTBDICAlternativesActivitySubcomponentBuilderProvider;

  private Provider<JTBDInteractionCheckActivitySubcomponent.Builder> jTBDInteractionCheckActivitySubcomponentBuilderProvider;

  /**
   * This is an inner, non-static class. It reaches the provider fields through
   * DaggerApplicationComponent.this, so each instance is bound to one component and shares that
   * component's providers. The injector map it returns covers every screen listed below, not only
   * the clinical guidelines screens.
   */
  private final class ClinicalGuidelinesActivityV2SubcomponentImpl implements ClinicalGuidelinesActivitySubcomponent {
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
          .put(SpecialtyContentViewPagerFragment.class, DaggerApplicationComponent.this.specialtyContentViewPagerFragmentSubcomponentBuilderProvider)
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
  }

}
