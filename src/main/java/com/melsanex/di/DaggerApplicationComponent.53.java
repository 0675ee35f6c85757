package com.melsanex.di;
import android.app.Application;

import androidx.fragment.app.Fragment;
import com.melsanex.activities.upsell.UpgradeReceiptActivity;
import com.melsanex.activities.upsell.UpgradeReceiptErrorActivity;
import com.melsanex.activities.upsell.UpgradeReceiptErrorActivity_MembersInjector;
import com.melsanex.activities.upsell.UpgradeReceiptErrorFragment;
import com.melsanex.activities.upsell.UpgradeReceiptErrorViewModel;
import com.melsanex.activities.upsell.UpgradeReceiptErrorViewModelFactory;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.activities.upsell.di.UpgradeReceiptActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptErrorActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptErrorFragmentSubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptErrorViewModelModule;
import com.melsanex.activities.upsell.di.UpgradeReceiptErrorViewModelModule_ProvideViewModelFactory;
import com.melsanex.activities.upsell.di.UpgradeReceiptErrorViewModelModule_ProvideViewModelFactoryFactory;
import com.melsanex.activities.upsell.di.UpgradeReceiptFragmentSubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptViewModelModule;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;

import dagger.android.AndroidInjector.Factory;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Holds the application-wide providers; the subcomponent classes are inner so they can read these
 * providers and the application directly.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private final Application application;

  private Provider<AppConfigManager> provideConfigManagerProvider;

  private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;

  private Provider<UpgradeReceiptRepository> provideUpgradeReceiptRepositoryProvider;

  private final class UpgradeReceiptErrorActivitySubcomponentImpl implements UpgradeReceiptErrorActivitySubcomponent {
    private final UpgradeReceiptErrorViewModelModule upgradeReceiptErrorModule;

    private final UpgradeReceiptErrorActivity seedInstance;

    private Provider<UpgradeReceiptErrorFragmentSubcomponent.Builder> upgradeReceiptErrorFragmentSubcomponentBuilderProvider;

    private UpgradeReceiptErrorViewModelFactory getUpgradeReceiptErrorViewModelFactory() {
      // Builds a new factory on every call, reading each app-level provider at that moment, so
      // each injection gets current dependencies rather than a cached factory.
      return UpgradeReceiptErrorViewModelModule_ProvideViewModelFactoryFactory.provideViewModelFactory(upgradeReceiptErrorModule, provideAnalyticsTrackingManagerProvider.get(), provideUpgradeReceiptRepositoryProvider.get(), getAppInfoRepo(), provideConfigManagerProvider.get(), application);
    }

    private UpgradeReceiptErrorViewModel getUpgradeReceiptErrorViewModel() {
      // The activity being injected is passed in, so the view model is resolved against that
      // specific activity instance.
      return UpgradeReceiptErrorViewModelModule_ProvideViewModelFactory.provideViewModel(upgradeReceiptErrorModule, seedInstance, getUpgradeReceiptErrorViewModelFactory());
    }

    private void initialize(final UpgradeReceiptErrorViewModelModule upgradeReceiptErrorModuleParam,
        final UpgradeReceiptErrorActivity seedInstanceParam) {
      // Each get() returns a new builder because builders keep the seed instance as mutable state;
      // sharing one would let two fragments overwrite each other's seed.
      this.upgradeReceiptErrorFragmentSubcomponentBuilderProvider = new Provider<UpgradeReceiptErrorFragmentSubcomponent.Builder>() {
        @Override
        public UpgradeReceiptErrorFragmentSubcomponent.Builder get() {
          return new UpgradeReceiptErrorFragmentSubcomponentBuilder();
        }
      };
    }

    private UpgradeReceiptErrorActivity injectUpgradeReceiptErrorActivity(
        UpgradeReceiptErrorActivity instance) {
      UpgradeReceiptErrorActivity_MembersInjector.injectViewModelFactory(instance, getUpgradeReceiptErrorViewModel());
      UpgradeReceiptErrorActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private UpgradeReceiptErrorActivitySubcomponentImpl(
        UpgradeReceiptErrorViewModelModule upgradeReceiptErrorModuleParam,
        UpgradeReceiptErrorActivity seedInstanceParam) {
      // Both fields are final and must be assigned here; initialize() reads only its parameters,
      // so this order is not required by it.
      this.seedInstance = seedInstanceParam;
      this.upgradeReceiptErrorModule = upgradeReceiptErrorModuleParam;
      initialize(upgradeReceiptErrorModuleParam, seedInstanceParam);
    }

    @Override
    public void inject(UpgradeReceiptErrorActivity activity) {
      injectUpgradeReceiptErrorActivity(activity);
    }

    private final class UpgradeReceiptErrorFragmentSubcomponentImpl implements UpgradeReceiptErrorFragmentSubcomponent {
      /**
       * Takes the fragment but keeps nothing from it; inject() below is empty, so fragments routed
       * here receive no members.
       */
      private UpgradeReceiptErrorFragmentSubcomponentImpl(UpgradeReceiptErrorFragment fragment) {
      }

      @Override
      public void inject(UpgradeReceiptErrorFragment fragment) {
      }
    }

    private final class UpgradeReceiptErrorFragmentSubcomponentBuilder extends UpgradeReceiptErrorFragmentSubcomponent.Builder {
      private UpgradeReceiptErrorFragment seedInstance;

      @Override
      public UpgradeReceiptErrorFragmentSubcomponent build() {
        // Throws IllegalStateException if seedInstance() was never called, so build() cannot run
        // before seeding.
        Preconditions.checkBuilderRequirement(seedInstance, UpgradeReceiptErrorFragment.class);
        return new UpgradeReceiptErrorFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(UpgradeReceiptErrorFragment instance) {
        // Rejects null with NullPointerException at seeding time rather than later in build().
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }
  }

  private final class UpgradeReceiptErrorActivitySubcomponentBuilder extends UpgradeReceiptErrorActivitySubcomponent.Builder {
    private UpgradeReceiptErrorViewModelModule upgradeReceiptErrorModule;

    private UpgradeReceiptErrorActivity seedInstance;

    @Override
    public UpgradeReceiptErrorActivitySubcomponent build() {
      // The module is optional; when none was supplied, a default instance is created so the
      // subcomponent always has one.
      if (upgradeReceiptErrorModule == null) {
        this.upgradeReceiptErrorModule = new UpgradeReceiptErrorViewModelModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, UpgradeReceiptErrorActivity.class);
      return new UpgradeReceiptErrorActivitySubcomponentImpl(upgradeReceiptErrorModule, seedInstance);
    }

    @Override
    public void seedInstance(UpgradeReceiptErrorActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class UpgradeReceiptActivitySubcomponentImpl implements UpgradeReceiptActivitySubcomponent {
    private final UpgradeReceiptViewModelModule upgradeReceiptModule;

    private final UpgradeReceiptActivity seedInstance;

    private Provider<UpgradeReceiptFragmentSubcomponent.Builder> upgradeReceiptFragmentSubcomponentBuilderProvider;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Builds a new injector on each call; only the class-keyed map is populated, and the
      // string-keyed map is always empty.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<Factory<?>>>emptyMap());
    }
  }
}
