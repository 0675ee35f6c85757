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
import com.melsanex.activities.account.views.AccountFragment;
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
import com.melsanex.activities.feedback.FeedbackCategoriesFragment;
import com.melsanex.activities.feedback.FeedbackDetailsFragment;
import com.melsanex.activities.feedback.FeedbackRebrandActivity;
import com.melsanex.activities.feedback.FeedbackStarRatingFragment;
import com.melsanex.activities.feedback.FeedbackSuccessFragment;
import com.melsanex.activities.feedback.injection.FeedbackSubmitFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackRebrandActivitySubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackHeaderFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackDetailsFragmentSubcomponent;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesActivitySubcomponent;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2;
import com.melsanex.activities.list.dx.view.DxListActivity;
import com.melsanex.activities.dx.component.DxListActivitySubcomponent;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpActivity;
import com.melsanex.activities.medstudentoffer.MedStudentOfferActivity;
import com.melsanex.activities.medstudentoffer.MedStudentOfferFragment;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivity;
import com.melsanex.activities.monograph.builders.DxMonographActivitySubcomponent;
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
import com.melsanex.formulary.ui.view.ViewFormularyActivity;
import com.melsanex.formulary.ui.view.ViewFormularyFragment;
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
import com.melsanex.specialitydocalerts.view.SpecialtyContentViewFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyContentViewPagerFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivity;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertListViewFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity;
import dagger.android.AndroidInjector;
import dagger.internal.MapBuilder;
import java.util.Map;
import javax.inject.Provider;

/**
 * Top-level component holding one Provider per screen builder. The nested implementation turns
 * these into a lookup from an Activity or Fragment class to the factory that injects it. Lookup is
 * by exact class, so a subclass of a listed screen finds no entry unless it is put into the map
 * itself.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each field is a Provider rather than a builder instance. dagger.android calls get() on every
   * injection, so each screen instance receives its own builder and its own subcomponent.
   */
  private Provider<AboutActivitySubcomponent.Builder> aboutActivitySubcomponentBuilderProvider;

  private Provider<AboutDetailsActivitySubcomponent.Builder> aboutDetailsActivitySubcomponentBuilderProvider;

  private Provider<AboutDetailsFragmentSubcomponent.Builder> aboutDetailsFragmentSubcomponentBuilderProvider;

  private Provider<AboutFragmentSubcomponent.Builder> aboutFragmentSubcomponentBuilderProvider;

  private Provider<AccountActivitySubcomponent.Builder> accountActivitySubcomponentBuilderProvider;

  /**
   * The type is AddActivitySubcomponent, but the map registers it under
   * AddFormularyActivity.class. The map key alone decides which screen a builder serves.
   */
  private Provider<AddActivitySubcomponent.Builder> addFormularyActivitySubcomponentBuilderProvider;

  private Provider<BetaTesterActivitySubcomponent.Builder> betaTesterActivitySubcomponentBuilderProvider;

  private Provider<BetaTesterFragmentSubcomponent.Builder> betaTesterFragmentSubcomponentBuilderProvider;

  private Provider<BugsAndDrugsDetailSubcomponent.Builder> bugsAndDrugsDetailActivitySubcomponentBuilderProvider;

  private Provider<BugsAndDrugsInfoActivitySubcomponent.Builder> bugsAndDrugsInfoActivitySubcomponentBuilderProvider;

  private Provider<BugsAndDrugsInfoFragmentSubcomponent.Builder> bugsAndDrugsInfoFragmentSubcomponentBuilderProvider;

  private Provider<BugsAndDrugsLandingActivitySubcomponent.Builder> bugsAndDrugsLandingActivitySubcomponentBuilderProvider;

  private Provider<ChangeAccountActivitySubcomponent.Builder> changeAccountActivitySubcomponentBuilderProvider;

  private Provider<ChangeEmailActivitySubcomponent.Builder> changeEmailActivitySubcomponentBuilderProvider;

  private Provider<ChangePasswordActivitySubcomponent.Builder> changePasswordActivitySubcomponentBuilderProvider;

  private Provider<ChangePasswordFragmentSubcomponent.Builder> changePasswordFragmentSubcomponentBuilderProvider;

  /**
   * Registered under ClinicalGuidelinesActivityV2.class, not under a class matching the
   * subcomponent's name.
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
   * In this feedback group, field names follow the screen key while the subcomponent types carry
   * other names. This one, typed FeedbackFragmentSubcomponent, is keyed to
   * FeedbackCategoriesFragment.class.
   */
  private Provider<FeedbackFragmentSubcomponent.Builder> feedbackCategoriesFragmentSubcomponentBuilderProvider;

  /**
   * Typed FeedbackSubmitFragmentSubcomponent and keyed to FeedbackDetailsFragment.class. Renaming
   * the field or the type to line them up would reroute which subcomponent injects which fragment.
   */
  private Provider<FeedbackSubmitFragmentSubcomponent.Builder> feedbackDetailsFragmentSubcomponentBuilderProvider;

  private Provider<FeedbackRebrandActivitySubcomponent.Builder> feedbackRebrandActivitySubcomponentBuilderProvider;

  /**
   * Typed FeedbackHeaderFragmentSubcomponent and keyed to FeedbackStarRatingFragment.class.
   */
  private Provider<FeedbackHeaderFragmentSubcomponent.Builder> feedbackStarRatingFragmentSubcomponentBuilderProvider;

  /**
   * Typed FeedbackDetailsFragmentSubcomponent but keyed to FeedbackSuccessFragment.class, not
   * FeedbackDetailsFragment.class. The key in the map, not the type name, sets the pairing.
   */
  private Provider<FeedbackDetailsFragmentSubcomponent.Builder> feedbackSuccessFragmentSubcomponentBuilderProvider;

  /**
   * The outer type has no import, so it resolves within com.melsanex.di. Moving this class to
   * another package requires adding that import.
   */
  private Provider<FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder> firstTimeSyncActivitySubcomponentBuilderProvider;

  /**
   * The Alt subcomponent is the one registered under ForgotPasswordActivity.class.
   */
  private Provider<ForgotPasswordActivitySubcomponentAlt.Builder> forgotPasswordActivitySubcomponentBuilderProvider;

  private Provider<ICD10LandingActivitySubcomponent.Builder> iCD10LandingActivitySubcomponentBuilderProvider;

    /**
     * The three JTBD builders use their own nested builder names instead of Builder. They still
     * pass through the raw Provider cast in the map, so each must be usable as an
     * AndroidInjector.Factory.
     */
    private Provider<JTBDICAddDrugActivitySubcomponent.JTBDICAddDrugActivitySubcomponentBuilder> jTBDICAddDrugActivitySubcomponentBuilderProvider;

    private Provider<JTBDICAlternativesActivitySubcomponent.JTBDICAlternativesActivitySubcomponentBuilder> jTBDICAlternativesActivitySubcomponentBuilderProvider;

    private Provider<JTBDInteractionCheckActivitySubcomponent.JTBDInteractionCheckActivitySubcomponentBuilder> jTBDInteractionCheckActivitySubcomponentBuilderProvider;

  /**
   * Inner, not static, so it reads the outer component's provider fields directly. Its map covers
   * every screen in the app, not just account screens, so an injector built from it can still
   * resolve classes outside the account area.
   */
  private final class AccountActivitySubcomponentImpl
      implements AccountActivitySubcomponent {

    /**
     * Builds a fresh map on every call. Nothing here caches it, so providers added to the outer
     * component later appear on the next call.
     */
    private Map<
        Class<?>, Provider<AndroidInjector.Factory<?>>>
            getMapOfClassOfAndProviderOfFactoryOf() {
      // The expected size of 70 equals the number of put calls: 70 screens, counting Activities
      // and Fragments. It is only a sizing hint, so a wrong count still works but may resize the
      // map. Keep it in step when adding or removing a screen. Each value needs a raw (Provider)
      // cast because Java generics are invariant: Provider<X.Builder> is not a
      // Provider<AndroidInjector.Factory<?>>, even when X.Builder implements Factory. The cast
      // removes the compile-time check. If a builder does not implement AndroidInjector.Factory,
      // or a key is paired with a builder for a different screen, the code still compiles and
      // fails with a ClassCastException when that screen is injected. Every referenced field must
      // be assigned before this method runs; a null field becomes a null value and fails at
      // injection time, not here.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(70).put(ViewFormularyActivity.class, (Provider) viewFormularyActivitySubcomponentBuilderProvider).put(ViewFormularyFragment.class, (Provider) viewFormularyFragmentSubcomponentBuilderProvider).put(AddFormularyActivity.class, (Provider) addFormularyActivitySubcomponentBuilderProvider).put(NewsMessagesDetailActivity.class, (Provider) newsMessagesDetailActivitySubcomponentBuilderProvider).put(UpsellActivity.class, (Provider) upsellActivitySubcomponentBuilderProvider).put(UpgradeReceiptActivity.class, (Provider) upgradeReceiptActivitySubcomponentBuilderProvider).put(UpgradeReceiptErrorActivity.class, (Provider) upgradeReceiptErrorActivitySubcomponentBuilderProvider).put(UpgradeChoiceActivity.class, (Provider) upgradeChoiceActivitySubcomponentBuilderProvider).put(LauncherActivity.class, (Provider) launcherActivitySubcomponentBuilderProvider).put(PreferencesActivity.class, (Provider) preferencesActivitySubcomponentBuilderProvider).put(FirstTimeSyncActivity.class, (Provider) firstTimeSyncActivitySubcomponentBuilderProvider).put(NewAccountCreationActivity.class, (Provider) newAccountCreationActivitySubcomponentBuilderProvider).put(DxMonographActivity.class, (Provider) dxMonographActivitySubcomponentBuilderProvider).put(MonographNotesActivity.class, (Provider) monographNotesActivitySubcomponentBuilderProvider).put(MonographLoadErrorActivity.class, (Provider) monographLoadErrorActivitySubcomponentBuilderProvider).put(DxListActivity.class, (Provider) dxListActivitySubcomponentBuilderProvider).put(FeedbackRebrandActivity.class, (Provider) feedbackRebrandActivitySubcomponentBuilderProvider).put(FeedbackCategoriesFragment.class, (Provider) feedbackCategoriesFragmentSubcomponentBuilderProvider).put(FeedbackDetailsFragment.class, (Provider) feedbackDetailsFragmentSubcomponentBuilderProvider).put(FeedbackStarRatingFragment.class, (Provider) feedbackStarRatingFragmentSubcomponentBuilderProvider).put(FeedbackSuccessFragment.class, (Provider) feedbackSuccessFragmentSubcomponentBuilderProvider).put(MedStudentOfferActivity.class, (Provider) medStudentOfferActivitySubcomponentBuilderProvider).put(MedStudentOfferFragment.class, (Provider) medStudentOfferFragmentSubcomponentBuilderProvider).put(SpecialtyDocAlertsListViewActivity.class, (Provider) specialtyDocAlertsListViewActivitySubcomponentBuilderProvider).put(SpecialtyDocAlertListViewFragment.class, (Provider) specialtyDocAlertListViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentsViewActivity.class, (Provider) specialtyContentsViewActivitySubcomponentBuilderProvider).put(SpecialtyContentViewFragment.class, (Provider) specialtyContentViewFragmentSubcomponentBuilderProvider).put(SpecialtyContentViewPagerFragment.class, (Provider) specialtyContentViewPagerFragmentSubcomponentBuilderProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider).put(V2_WelcomeActivity.class, (Provider) v2_WelcomeActivitySubcomponentBuilderProvider).put(MedStudentMEHelpActivity.class, (Provider) medStudentMEHelpActivitySubcomponentBuilderProvider).put(JTBDInteractionCheckActivity.class, (Provider) jTBDInteractionCheckActivitySubcomponentBuilderProvider).put(JTBDICAddDrugActivity.class, (Provider) jTBDICAddDrugActivitySubcomponentBuilderProvider).put(JTBDViewICActivity.class, (Provider) jTBDViewICActivitySubcomponentBuilderProvider).put(JTBDICAlternativesActivity.class, (Provider) jTBDICAlternativesActivitySubcomponentBuilderProvider).put(EpocHomeActivity.class, (Provider) epocHomeActivitySubcomponentBuilderProvider).put(WelcomeCardActivity.class, (Provider) welcomeCardActivitySubcomponentBuilderProvider).put(NewsBriefActivity.class, (Provider) newsBriefActivitySubcomponentBuilderProvider).put(NewsOriginalArticleActivity.class, (Provider) newsOriginalArticleActivitySubcomponentBuilderProvider).put(ForgotPasswordActivity.class, (Provider) forgotPasswordActivitySubcomponentBuilderProvider).put(CreateNewPasswordActivity.class, (Provider) createNewPasswordActivitySubcomponentBuilderProvider).put(ClinicalGuidelinesActivityV2.class, (Provider) clinicalGuidelinesActivityV2SubcomponentBuilderProvider).put(AccountActivity.class, (Provider) accountActivitySubcomponentBuilderProvider).put(ChangeEmailActivity.class, (Provider) changeEmailActivitySubcomponentBuilderProvider).put(DebugSettingActivity.class, (Provider) debugSettingActivitySubcomponentBuilderProvider).put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider).put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider).put(AboutDetailsActivity.class, (Provider) aboutDetailsActivitySubcomponentBuilderProvider).put(AboutDetailsFragment.class, (Provider) aboutDetailsFragmentSubcomponentBuilderProvider).put(FAQsActivity.class, (Provider) fAQsActivitySubcomponentBuilderProvider).put(FAQsFragment.class, (Provider) fAQsFragmentSubcomponentBuilderProvider).put(FAQsDetailsActivity.class, (Provider) fAQsDetailsActivitySubcomponentBuilderProvider).put(FAQsDetailsFragment.class, (Provider) fAQsDetailsFragmentSubcomponentBuilderProvider).put(BetaTesterActivity.class, (Provider) betaTesterActivitySubcomponentBuilderProvider).put(BetaTesterFragment.class, (Provider) betaTesterFragmentSubcomponentBuilderProvider).put(ChangePasswordActivity.class, (Provider) changePasswordActivitySubcomponentBuilderProvider).put(ChangePasswordFragment.class, (Provider) changePasswordFragmentSubcomponentBuilderProvider).put(ChangeAccountActivity.class, (Provider) changeAccountActivitySubcomponentBuilderProvider).put(SupportHomeActivity.class, (Provider) supportHomeActivitySubcomponentBuilderProvider).put(SupportHomeFragment.class, (Provider) supportHomeFragmentSubcomponentBuilderProvider).put(SupportAbbreviationsActivity.class, (Provider) supportAbbreviationsActivitySubcomponentBuilderProvider).put(SupportAbbreviationsFragment.class, (Provider) supportAbbreviationsFragmentSubcomponentBuilderProvider).put(CmeActivity.class, (Provider) cmeActivitySubcomponentBuilderProvider).put(CmeFragment.class, (Provider) cmeFragmentSubcomponentBuilderProvider).put(BugsAndDrugsDetailActivity.class, (Provider) bugsAndDrugsDetailActivitySubcomponentBuilderProvider).put(BugsAndDrugsLandingActivity.class, (Provider) bugsAndDrugsLandingActivitySubcomponentBuilderProvider).put(BugsAndDrugsInfoFragment.class, (Provider) bugsAndDrugsInfoFragmentSubcomponentBuilderProvider).put(BugsAndDrugsInfoActivity.class, (Provider) bugsAndDrugsInfoActivitySubcomponentBuilderProvider).put(ICD10LandingActivity.class, (Provider) iCD10LandingActivitySubcomponentBuilderProvider).put(AccountFragment.class, (Provider) accountFragmentSubcomponentBuilderProvider).build();
    }
  }

}
