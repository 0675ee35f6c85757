package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.activities.upsell.UpgradeChoiceActivity;
import com.melsanex.activities.upsell.UpgradeChoiceActivityMembersInjector;
import com.melsanex.activities.upsell.UpgradeChoiceFragment;
import com.melsanex.activities.upsell.UpgradeChoiceViewModel;
import com.melsanex.activities.upsell.UpgradeReceiptErrorActivity;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory;
import com.melsanex.activities.upsell.di.UpgradeChoiceActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpgradeChoiceFragmentSubcomponent;
import com.melsanex.activities.upsell.di.UpgradeChoicePresenterFactory;
import com.melsanex.activities.upsell.di.UpgradeChoiceViewModelFactory;
import com.melsanex.activities.upsell.di.UpgradeChoiceViewModelModule;
import com.melsanex.activities.upsell.di.UpgradeReceiptErrorActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptErrorFragmentSubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptErrorViewModelModule;
import com.melsanex.analytics.core.tracking.AnalyticsTrackingManager;
import com.melsanex.config.ConfigManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Root component. The nested subcomponents are inner classes, so they read these application-wide
 * providers through DaggerApplicationComponent.this.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<AnalyticsTrackingManager> provideAnalyticsTrackingManagerProvider;

  private Provider<ConfigManager> provideConfigManagerProvider;

  private Provider<Epoc> provideEpocProvider;

  private Provider<UpgradeReceiptRepository> provideUpgradeReceiptRepositoryProvider;

  /**
   * One instance per injected UpgradeChoiceActivity. The module and the activity are fixed at
   * construction and reused by every getter below.
   */
  private final class UpgradeChoiceActivitySubcomponentImpl implements UpgradeChoiceActivitySubcomponent {
    private final UpgradeChoiceActivity seedInstance;

    private final UpgradeChoiceViewModelModule upgradeChoiceModule;

    private Provider<UpgradeChoiceFragmentSubcomponent.Builder> upgradeChoiceFragmentSubcomponentBuilderProvider;

    private UpgradeChoiceViewModel getUpgradeChoiceViewModel() {
      return UpgradeChoiceViewModelFactory.provideViewModel(upgradeChoiceModule, seedInstance, getUpgradeChoiceViewModelFactory());
    }

    private UpgradeReceiptViewModelFactory getUpgradeChoiceViewModelFactory() {
      // Each call pulls all four dependencies from the root providers again. Nothing is cached
      // here, so every call builds a new presenter factory.
      return UpgradeChoicePresenterFactory.providePresenter(upgradeChoiceModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideUpgradeReceiptRepositoryProvider.get(), DaggerApplicationComponent.this.provideConfigManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private void initialize(final UpgradeChoiceViewModelModule upgradeChoiceModuleParam,
        final UpgradeChoiceActivity seedInstanceParam) {
      // Every get() returns a fresh builder. Builders hold a mutable seedInstance, so a shared
      // builder would let one fragment overwrite another's seed.
      this.upgradeChoiceFragmentSubcomponentBuilderProvider = new Provider<UpgradeChoiceFragmentSubcomponent.Builder>() {
        @Override
        public UpgradeChoiceFragmentSubcomponent.Builder get() {
          return new UpgradeChoiceFragmentSubcomponentBuilder();
        }
      };
    }

    private UpgradeChoiceActivity injectUpgradeChoiceActivity(UpgradeChoiceActivity instance) {
      UpgradeChoiceActivityMembersInjector.injectViewModelFactory(instance, getUpgradeChoiceViewModel());
      UpgradeChoiceActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private UpgradeChoiceActivitySubcomponentImpl(UpgradeChoiceViewModelModule upgradeChoiceModuleParam,
        UpgradeChoiceActivity seedInstanceParam) {
      // Both fields are assigned before initialize runs, so anything it creates can read them.
      this.seedInstance = seedInstanceParam;
      this.upgradeChoiceModule = upgradeChoiceModuleParam;
      initialize(upgradeChoiceModuleParam, seedInstanceParam);

    }

    @Override
    public void inject(UpgradeChoiceActivity upgradeChoiceActivity) {
      injectUpgradeChoiceActivity(upgradeChoiceActivity);
    }

    private final class UpgradeChoiceFragmentSubcomponentBuilder extends UpgradeChoiceFragmentSubcomponent.Builder {
      private UpgradeChoiceFragment seedInstance;

      @Override
      public UpgradeChoiceFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, UpgradeChoiceFragment.class);
        return new UpgradeChoiceFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(UpgradeChoiceFragment instance) {
        // A null seed fails here, when it is set, rather than later in build().
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class UpgradeChoiceFragmentSubcomponentImpl implements UpgradeChoiceFragmentSubcomponent {
      /**
       * The seed fragment is accepted but not stored, because inject() has nothing to set.
       */
      private UpgradeChoiceFragmentSubcomponentImpl(UpgradeChoiceFragment seedInstance) {
      }

      // The fragment has no members to inject.
      @Override
      public void inject(UpgradeChoiceFragment upgradeChoiceFragment) {
      }
    }
  }

  private final class UpgradeChoiceActivitySubcomponentBuilder extends UpgradeChoiceActivitySubcomponent.Builder {
    private UpgradeChoiceActivity seedInstance;

    private UpgradeChoiceViewModelModule upgradeChoiceModule;

    @Override
    public UpgradeChoiceActivitySubcomponent build() {
      // The module is optional for callers. When none was supplied, a default one is created so
      // the component never holds a null module.
      if (upgradeChoiceModule == null) {
        this.upgradeChoiceModule = new UpgradeChoiceViewModelModule();
      }
      // Throws IllegalStateException if seedInstance() was never called. Unlike the module, the
      // activity has no default.
      Preconditions.checkBuilderRequirement(seedInstance, UpgradeChoiceActivity.class);
      return new UpgradeChoiceActivitySubcomponentImpl(upgradeChoiceModule, seedInstance);
    }

    @Override
    public void seedInstance(UpgradeChoiceActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Counterpart subcomponent for UpgradeReceiptErrorActivity, with its own module and fragment
   * builder provider.
   */
  private final class UpgradeReceiptErrorActivitySubcomponentImpl implements UpgradeReceiptErrorActivitySubcomponent {
    private final UpgradeReceiptErrorActivity seedInstance;

    private final UpgradeReceiptErrorViewModelModule upgradeReceiptErrorModule;

    private Provider<UpgradeReceiptErrorFragmentSubcomponent.Builder> upgradeReceiptErrorFragmentSubcomponentBuilderProvider;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }
  }
}
