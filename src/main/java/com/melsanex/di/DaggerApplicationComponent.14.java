package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.accountcreation.AccountValidator;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesActivitySubcomponent;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesFragmentSubcomponent;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesModule;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2_MembersInjector;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesFragment;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordActivitySubcomponent;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordFragmentSubcomponent;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordModule;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordViewModelFactory;
import com.melsanex.resetpassword.createpassword.ForgotPasswordFragmentSubcomponent;
import com.melsanex.resetpassword.createpassword.ProvideCreateNewPasswordInteractorFactory;
import com.melsanex.resetpassword.createpassword.ProvideCreateNewPasswordPresenterFactory;
import com.melsanex.resetpassword.model.CreateNewPasswordViewModel;
import com.melsanex.resetpassword.view.CreateNewPasswordActivity;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Root component. It holds the application-wide providers, which the nested activity subcomponents
 * read through DaggerApplicationComponent.this.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;

  private Provider<Epoc> provideEpocProvider;

  private Provider<AccountValidator> providesValidatorProvider;

  /**
   * Built once per ClinicalGuidelinesActivityV2 instance. That instance is its seed and is kept
   * for the subcomponent's lifetime.
   */
  private final class ClinicalGuidelinesActivityV2SubcomponentImpl implements ClinicalGuidelinesActivitySubcomponent {
    private Provider<ClinicalGuidelinesFragmentSubcomponent.Builder> clinicalGuidelinesFragmentSubcomponentBuilderProvider;

    private final ClinicalGuidelinesActivityV2 seedInstance;

    private final ClinicalGuidelinesModule clinicalGuidelinesActivityV2Module;

    /**
     * Sets up only the fragment builder provider. The seed and module are stored by the
     * constructor before this runs.
     */
    private void initialize(final ClinicalGuidelinesModule clinicalGuidelinesActivityV2Module,
        final ClinicalGuidelinesActivityV2 seedInstance) {
      // Each get() returns a fresh builder, so every ClinicalGuidelinesFragment gets its own
      // subcomponent and builders are never shared.
      this.clinicalGuidelinesFragmentSubcomponentBuilderProvider = new Provider<ClinicalGuidelinesFragmentSubcomponent.Builder>() {
        @Override
        public ClinicalGuidelinesFragmentSubcomponent.Builder get() {
          return new ClinicalGuidelinesFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(ClinicalGuidelinesActivityV2 instance) {
      injectClinicalGuidelinesActivityV2(instance);
    }

    /**
     * Sets the view model factory first, then the fragment injector, on the passed instance. The
     * same instance is returned.
     */
    private ClinicalGuidelinesActivityV2 injectClinicalGuidelinesActivityV2(
        ClinicalGuidelinesActivityV2 instance) {
      ClinicalGuidelinesActivityV2_MembersInjector.injectViewModelFactory(instance, getClinicalGuidelinesViewModel());
      ClinicalGuidelinesActivityV2_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private ClinicalGuidelinesActivityV2SubcomponentImpl(
        ClinicalGuidelinesModule clinicalGuidelinesActivityV2Module,
        ClinicalGuidelinesActivityV2 seedInstance) {
      this.seedInstance = seedInstance;
      this.clinicalGuidelinesActivityV2Module = clinicalGuidelinesActivityV2Module;
      initialize(clinicalGuidelinesActivityV2Module, seedInstance);
    }

    /**
     * Builds the fragment subcomponent. A fragment must be seeded before build().
     */
    private final class ClinicalGuidelinesFragmentSubcomponentBuilder extends ClinicalGuidelinesFragmentSubcomponent.Builder {
      private ClinicalGuidelinesFragment seedInstance;

      @Override
      public ClinicalGuidelinesFragmentSubcomponent build() {
        // Throws IllegalStateException if seedInstance() was never called.
        Preconditions.checkBuilderRequirement(seedInstance, ClinicalGuidelinesFragment.class);
        return new ClinicalGuidelinesFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(ClinicalGuidelinesFragment seedInstance) {
        // A null fragment is rejected at once with NullPointerException instead of failing later
        // in build().
        this.seedInstance = Preconditions.checkNotNull(seedInstance);
      }
    }

    private final class ClinicalGuidelinesFragmentSubcomponentImpl implements ClinicalGuidelinesFragmentSubcomponent {
      private ClinicalGuidelinesFragmentSubcomponentImpl(ClinicalGuidelinesFragment seedInstance) {
      }

      @Override
      public void inject(ClinicalGuidelinesFragment instance) {
      }
    }
  }

  /**
   * Creates the activity subcomponent. The module is optional here, but the activity seed is
   * mandatory.
   */
  private final class ClinicalGuidelinesActivityV2SubcomponentBuilder extends ClinicalGuidelinesActivitySubcomponent.Builder {
    private ClinicalGuidelinesModule clinicalGuidelinesActivityV2Module;

    private ClinicalGuidelinesActivityV2 seedInstance;

    @Override
    public ClinicalGuidelinesActivitySubcomponent build() {
      // When no module was supplied, a default ClinicalGuidelinesModule is created, so callers may
      // skip it.
      if (clinicalGuidelinesActivityV2Module == null) {
        this.clinicalGuidelinesActivityV2Module = new ClinicalGuidelinesModule();
      }
      // build() throws IllegalStateException if no activity was seeded.
      Preconditions.checkBuilderRequirement(seedInstance, ClinicalGuidelinesActivityV2.class);
      return new ClinicalGuidelinesActivityV2SubcomponentImpl(clinicalGuidelinesActivityV2Module, seedInstance);
    }

    @Override
    public void seedInstance(ClinicalGuidelinesActivityV2 seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  private final class CreateNewPasswordActivitySubcomponentImpl implements CreateNewPasswordActivitySubcomponent {
    private Provider<ForgotPasswordFragmentSubcomponent.Builder> createNewPasswordSuccessViewFragmentSubcomponentBuilderProvider;

    private Provider<CreateNewPasswordFragmentSubcomponent.Builder> createNewPasswordFragmentSubcomponentBuilderProvider;

    private final CreateNewPasswordActivity seedInstance;

    private final CreateNewPasswordModule createNewPasswordActivityModule;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private CreateNewPasswordViewModelFactory getCreateNewPasswordViewModelFactory() {
      // Each call asks the application-level providers again. Whatever scope those providers carry
      // decides whether the tracker, Epoc and validator instances are shared.
      return ProvideCreateNewPasswordInteractorFactory.provideCreateNewPasswordInteractor(createNewPasswordActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), DaggerApplicationComponent.this.providesValidatorProvider.get(), getResetPasswordRepository());
    }

    private CreateNewPasswordViewModel getCreateNewPasswordViewModel() {
      // The result depends on this subcomponent's activity seed, so it stays tied to one
      // CreateNewPasswordActivity.
      return ProvideCreateNewPasswordPresenterFactory.provideCreateNewPasswordPresenter(createNewPasswordActivityModule, seedInstance, getCreateNewPasswordViewModelFactory());
    }

  }
}
