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
import com.melsanex.interactioncheck.jtbd.JtbdIcAddDrugFragment;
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
 * This is the application-wide component. It keeps one Provider per subcomponent builder so that
 * inner subcomponents can reach them through DaggerApplicationComponent.this.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each field holds a Provider of a builder rather than a builder. A builder can then be fetched
   * when an injection for its class is requested, instead of being created up front.
   */
  private Provider<AboutActivitySubcomponent.Builder> aboutActivitySubcomponentBuilderProvider;
  private Provider<AboutDetailsActivitySubcomponent.Builder>
      aboutDetailsActivitySubcomponentBuilderProvider;
  private Provider<AboutDetailsFragmentSubcomponent.Builder>
      aboutDetailsFragmentSubcomponentBuilderProvider;
  /**
   * Fragment builders sit alongside activity builders and go into the same class-keyed map. One
   * lookup table serves both kinds of screen.
   */
  private Provider<AboutFragmentSubcomponent.Builder> aboutFragmentSubcomponentBuilderProvider;
  /**
   * Pairs with AccountActivity in the map. Account screens such as ChangeEmail, ChangePassword,
   * About, FAQs and BetaTester each have their own field and entry, so removing one screen removes
   * only its own pair.
   */
  private Provider<AccountActivitySubcomponent.Builder> accountActivitySubcomponentBuilderProvider;
  /**
   * The field is named after the class it is keyed to in the map, AddFormularyActivity, not after
   * the AddActivitySubcomponent type it holds. Trace the entry by the activity name.
   */
  private Provider<AddActivitySubcomponent.Builder> addFormularyActivitySubcomponentBuilderProvider;
  private Provider<BetaTesterActivitySubcomponent.Builder>
      betaTesterActivitySubcomponentBuilderProvider;
  private Provider<BetaTesterFragmentSubcomponent.Builder>
      betaTesterFragmentSubcomponentBuilderProvider;
  /**
   * The field name says Activity, but its type is BugsAndDrugsDetailSubcomponent. The map pairs it
   * with BugsAndDrugsDetailActivity.
   */
  private Provider<BugsAndDrugsDetailSubcomponent.Builder>
      bugsAndDrugsDetailActivitySubcomponentBuilderProvider;
  private Provider<BugsAndDrugsInfoActivitySubcomponent.Builder>
      bugsAndDrugsInfoActivitySubcomponentBuilderProvider;
  private Provider<BugsAndDrugsInfoFragmentSubcomponent.Builder>
      bugsAndDrugsInfoFragmentSubcomponentBuilderProvider;
  private Provider<BugsAndDrugsLandingActivitySubcomponent.Builder>
      bugsAndDrugsLandingActivitySubcomponentBuilderProvider;
  private Provider<ChangeAccountActivitySubcomponent.Builder>
      changeAccountActivitySubcomponentBuilderProvider;
  private Provider<ChangeEmailActivitySubcomponent.Builder>
      changeEmailActivitySubcomponentBuilderProvider;
  private Provider<ChangePasswordActivitySubcomponent.Builder>
      changePasswordActivitySubcomponentBuilderProvider;
  private Provider<ChangePasswordFragmentSubcomponent.Builder>
      changePasswordFragmentSubcomponentBuilderProvider;
  /**
   * The field name carries the V2 of ClinicalGuidelinesActivityV2, the key it is stored under,
   * while the held builder type has no V2. Renaming either class leaves the other name unchanged.
   */
  private Provider<ClinicalGuidelinesActivitySubcomponent.Builder>
      clinicalGuidelinesActivityV2SubcomponentBuilderProvider;
  private Provider<CmeActivitySubcomponent.Builder> cmeActivitySubcomponentBuilderProvider;
  /**
   * CmeFragment has a provider separate from CmeActivity's. Injecting the fragment does not go
   * through the activity's builder, and each needs its own map entry.
   */
  private Provider<CmeFragmentSubcomponent.Builder> cmeFragmentSubcomponentBuilderProvider;
  /**
   * CreateNewPasswordActivitySubcomponent comes from resetpassword.createpassword, while the
   * activity it is keyed to lives in resetpassword.view. The two are paired only through the map.
   */
  private Provider<CreateNewPasswordActivitySubcomponent.Builder>
      createNewPasswordActivitySubcomponentBuilderProvider;
  private Provider<DebugSettingActivitySubcomponent.Builder>
      debugSettingActivitySubcomponentBuilderProvider;
  /**
   * The subcomponent type comes from activities.dx.component, while DxListActivity lives in
   * activities.list.dx.view. The two are linked only by the map entry, so moving either class does
   * not move the other.
   */
  private Provider<DxListActivitySubcomponent.Builder> dxListActivitySubcomponentBuilderProvider;
  private Provider<DxMonographActivitySubcomponent.Builder>
      dxMonographActivitySubcomponentBuilderProvider;
  /**
   * Keyed to EpocHomeActivity. The builder type comes from home.rebrand.di, while
   * WelcomeCardActivity from home.firstrun is keyed to a different field.
   */
  private Provider<EpocHomeActivitySubcomponent.Builder>
      epocHomeActivitySubcomponentBuilderProvider;
  /**
   * The name keeps the upper-case AQs from FAQs after lowering only the first letter. The three
   * other FAQ fields below follow the same pattern.
   */
  private Provider<FAQsActivitySubcomponent.Builder> fAQsActivitySubcomponentBuilderProvider;
  private Provider<FAQsDetailsActivitySubcomponent.Builder>
      fAQsDetailsActivitySubcomponentBuilderProvider;
  private Provider<FAQsDetailsFragmentSubcomponent.Builder>
      fAQsDetailsFragmentSubcomponentBuilderProvider;
  /**
   * FAQsFragment and FAQsDetailsFragment each get their own builder, separate from their
   * activities. All four FAQ classes appear as separate keys in the map.
   */
  private Provider<FAQsFragmentSubcomponent.Builder> fAQsFragmentSubcomponentBuilderProvider;
  /**
   * The five feedback fields cover one activity and four fragments. All five must be present in
   * the map for each screen to find its builder.
   */
  private Provider<FeedbackCategoriesFragmentSubcomponent.Builder>
      feedbackCategoriesFragmentSubcomponentBuilderProvider;
  private Provider<FeedbackDetailsFragmentSubcomponent.Builder>
      feedbackDetailsFragmentSubcomponentBuilderProvider;
  private Provider<FeedbackRebrandActivitySubcomponent.Builder>
      feedbackRebrandActivitySubcomponentBuilderProvider;
  private Provider<FeedbackStarRatingFragmentSubcomponent.Builder>
      feedbackStarRatingFragmentSubcomponentBuilderProvider;
  private Provider<FeedbackSuccessFragmentSubcomponent.Builder>
      feedbackSuccessFragmentSubcomponentBuilderProvider;
  /**
   * The outer type FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity is named without an
   * import, so it must live in com.melsanex.di itself. Moving it to another package needs an
   * import added here. The builder it provides is keyed to FirstTimeSyncActivity in the map below.
   */
  private Provider<
          FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent
              .Builder>
      firstTimeSyncActivitySubcomponentBuilderProvider;
  /**
   * The field name drops the Alt suffix of its ForgotPasswordActivitySubcomponentAlt type. The map
   * keys it to ForgotPasswordActivity, so that suffix does not appear anywhere in the key.
   */
  private Provider<ForgotPasswordActivitySubcomponentAlt.Builder>
      forgotPasswordActivitySubcomponentBuilderProvider;
  /**
   * The field name starts with a lower-case i followed by the rest of ICD10 unchanged. Its key is
   * ICD10LandingActivity.
   */
  private Provider<ICD10LandingActivitySubcomponent.Builder>
      iCD10LandingActivitySubcomponentBuilderProvider;
  /**
   * Keyed to JTBDICAddDrugActivity in the map. This is the same activity the inner subcomponent
   * class below is named for.
   */
  private Provider<JTBDICAddDrugActivitySubcomponent.Builder>
      jTBDICAddDrugActivitySubcomponentBuilderProvider;
  private Provider<JTBDICAlternativesActivitySubcomponent.Builder>
      jTBDICAlternativesActivitySubcomponentBuilderProvider;
  /**
   * JTBDInteractionCheckActivity, JTBDICAddDrugActivity, JTBDViewICActivity and
   * JTBDICAlternativesActivity are separate keys. Each of these interaction-check screens needs
   * its own provider and entry.
   */
  private Provider<JTBDInteractionCheckActivitySubcomponent.Builder>
      jTBDInteractionCheckActivitySubcomponentBuilderProvider;

  /**
   * This subcomponent belongs to JTBDICAddDrugActivity. Because it is a non-static inner class,
   * each instance is bound to one DaggerApplicationComponent and reads that component's provider
   * fields directly, with no copies. Its map also lists JtbdIcAddDrugFragment, whose provider is
   * not one of the enclosing fields declared above.
   */
  private final class JTBDICAddDrugActivitySubcomponentImpl
      implements JTBDICAddDrugActivitySubcomponent {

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
  }
}
