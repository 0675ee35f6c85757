package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpActivity;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpActivityFieldInjector;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpFragment;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpViewModelFactory;
import com.melsanex.activities.medstudentoffer.di.MedStudentMEHelpActivityFactory_ProvideHelpActivityPresenter;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentMEHelpActivitySubcomponent;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentMEHelpFragmentSubcomponent;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentMEHelpModule;
import com.melsanex.activities.medstudentoffer.di.MedStudentMEHelpProviderFactory_ProvideHelpProviderFactory;
import com.melsanex.activities.startup.V2_WelcomeActivity;
import com.melsanex.activities.startup.di.WelcomeActivitySubcomponent;
import com.melsanex.activities.startup.di.WelcomeFragmentSubcomponent;
import com.melsanex.activities.startup.di.WelcomeViewModelProvider;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Dagger-generated implementation of {@link ApplicationComponent}.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Read by the activity subcomponents each time a view model factory is built, not once when they
   * are created.
   */
  private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;

  private Provider<Epoc> provideEpocProvider;

  /**
   * Scoped to one MedStudentMEHelpActivity: it keeps the activity and the module it was built
   * with, and resolves that activity's dependencies from them.
   */
  private final class MedStudentMEHelpActivitySubcomponentImpl implements MedStudentMEHelpActivitySubcomponent {
    private Provider<MedStudentMEHelpFragmentSubcomponent.Builder> medStudentMEHelpFragmentSubcomponentBuilderProvider;

    private final MedStudentMEHelpActivity seedInstance;

    private final MedStudentMEHelpModule medStudentMEHelpModule;

    private MedStudentMEHelpActivitySubcomponentImpl(MedStudentMEHelpModule medStudentMEHelpModule,
        MedStudentMEHelpActivity seedInstance) {
      this.seedInstance = seedInstance;
      this.medStudentMEHelpModule = medStudentMEHelpModule;
      initialize(medStudentMEHelpModule, seedInstance);
    }

    private com.melsanex.activities.medstudentoffer.MedStudentMEHelpViewModel getMedStudentMEHelpViewModel() {
      // Each call builds a new view model, so calling this twice yields two separate presenters
      // for the same activity.
      return MedStudentMEHelpActivityFactory_ProvideHelpActivityPresenter.provideHelpActivityPresenter(medStudentMEHelpModule, seedInstance, getMedStudentMEHelpViewModelFactory());
    }

    private MedStudentMEHelpViewModelFactory getMedStudentMEHelpViewModelFactory() {
      // A new factory is built on every call. Whether the tracker and Epoc are shared depends only
      // on what these providers return.
      return MedStudentMEHelpProviderFactory_ProvideHelpProviderFactory.provideHelpProviderFactory(medStudentMEHelpModule, provideAnalyticsTrackingManagerProvider.get(), provideEpocProvider.get());
    }

    private void initialize(final MedStudentMEHelpModule medStudentMEHelpModule,
        final MedStudentMEHelpActivity seedInstance) {
      // Hands out a fresh builder on every get(), so each fragment is seeded into its own builder
      // and no seed leaks between fragments.
      this.medStudentMEHelpFragmentSubcomponentBuilderProvider = new Provider<MedStudentMEHelpFragmentSubcomponent.Builder>() {
        @Override
        public MedStudentMEHelpFragmentSubcomponent.Builder get() {
          return new MedStudentMEHelpFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(MedStudentMEHelpActivity activity) {
      injectMedStudentMEHelpActivity(activity);
    }

    /**
     * Returns the same activity it was given, after its fields are set.
     */
    private MedStudentMEHelpActivity injectMedStudentMEHelpActivity(MedStudentMEHelpActivity instance) {
      MedStudentMEHelpActivityFieldInjector.injectHelpPresenter(instance, getMedStudentMEHelpViewModel());
      MedStudentMEHelpActivityFieldInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class MedStudentMEHelpFragmentSubcomponentBuilder extends MedStudentMEHelpFragmentSubcomponent.Builder {
      private MedStudentMEHelpFragment seedInstance;

      @Override
      public MedStudentMEHelpFragmentSubcomponent build() {
        // Throws if seedInstance was never called, so a fragment subcomponent is never built
        // without its fragment.
        Preconditions.checkBuilderRequirement(seedInstance, MedStudentMEHelpFragment.class);
        return new MedStudentMEHelpFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(MedStudentMEHelpFragment instance) {
        // A null fragment fails here, not later when build() runs.
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class MedStudentMEHelpFragmentSubcomponentImpl implements MedStudentMEHelpFragmentSubcomponent {
      private MedStudentMEHelpFragmentSubcomponentImpl(MedStudentMEHelpFragment fragment) {}

      @Override
      public void inject(MedStudentMEHelpFragment fragment) {
      }
    }
  }

  private final class V2_WelcomeActivitySubcomponentImpl implements WelcomeActivitySubcomponent {
    private Provider<WelcomeFragmentSubcomponent.Builder> welcomeFragmentSubcomponentBuilderProvider;

    private final V2_WelcomeActivity seedInstance;

    private final WelcomeViewModelProvider welcomeModule;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * The module is optional and the activity is required.
   */
  private final class MedStudentMEHelpActivitySubcomponentBuilder extends MedStudentMEHelpActivitySubcomponent.Builder {
    private MedStudentMEHelpActivity seedInstance;

    private MedStudentMEHelpModule medStudentMEHelpModule;

    @Override
    public MedStudentMEHelpActivitySubcomponent build() {
      // A module left unset falls back to a new default instance, so callers only need to supply
      // the activity.
      if (medStudentMEHelpModule == null) {
        this.medStudentMEHelpModule = new MedStudentMEHelpModule();
      }
      // Fails the build if seedInstance was never called.
      Preconditions.checkBuilderRequirement(seedInstance, MedStudentMEHelpActivity.class);
      return new MedStudentMEHelpActivitySubcomponentImpl(medStudentMEHelpModule, seedInstance);
    }

    @Override
    public void seedInstance(MedStudentMEHelpActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }
}
