package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.activities.upsell.UpgradeReceiptActivity;
import com.melsanex.activities.upsell.UpgradeReceiptActivity_MembersInjector;
import com.melsanex.activities.upsell.UpgradeReceiptFragment;
import com.melsanex.activities.upsell.UpgradeReceiptViewModel;
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory2;
import com.melsanex.activities.upsell.UpsellActivity;
import com.melsanex.activities.upsell.di.UpgradeReceiptActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptFragmentSubcomponent;
import com.melsanex.activities.upsell.di.UpgradeReceiptPresenterFactory_Companion_ProvidePresenterFactory;
import com.melsanex.activities.upsell.di.UpgradeReceiptViewModelFactory_Companion_ProvideViewModelFactory;
import com.melsanex.activities.upsell.di.UpgradeReceiptViewModelModule;
import com.melsanex.activities.upsell.di.UpsellActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpsellViewModelModule;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Preconditions;
import java.util.Collections;

@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "KotlinInternal",
  "KotlinInternalInJava",
  "cast"
})
public final class DaggerApplicationComponent implements ApplicationComponent {
  // These providers belong to the outer component and are shared by every activity subcomponent
  // built from it.
  private javax.inject.Provider<com.melsanex.activities.upsell.UpgradeReceiptRepository> provideUpgradeReceiptRepositoryProvider;

  private javax.inject.Provider<com.melsanex.analytics3.TrackerRegistry> provideAnalyticsTrackingManagerProvider;

  private javax.inject.Provider<com.melsanex.billing.BillingApi> provideBillingManagerProvider;

  private javax.inject.Provider<com.melsanex.appconfig.AppConfigManager> provideConfigManagerProvider;

  private javax.inject.Provider<Epoc> provideEpocProvider;

  private final class UpsellActivitySubcomponentImpl implements UpsellActivitySubcomponent {
    private final UpsellViewModelModule upsellModule;

    private final UpsellActivity seedInstance;

    private javax.inject.Provider<com.melsanex.activities.upsell.di.UpsellFragmentSubcomponent.Builder> upsellFragmentSubcomponentBuilderProvider;

    @SuppressWarnings("WeakerAccess")
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }
  }

  private final class UpgradeReceiptActivitySubcomponentImpl implements UpgradeReceiptActivitySubcomponent {
    private final UpgradeReceiptViewModelModule upgradeReceiptModule;

    private final UpgradeReceiptActivity seedInstance;

    private javax.inject.Provider<com.melsanex.activities.upsell.di.UpgradeReceiptFragmentSubcomponent.Builder> upgradeReceiptFragmentSubcomponentBuilderProvider;

    @SuppressWarnings("WeakerAccess")
    private UpgradeReceiptViewModel getUpgradeReceiptViewModel() {
      return UpgradeReceiptViewModelFactory_Companion_ProvideViewModelFactory.provideViewModel(upgradeReceiptModule, seedInstance, getUpgradeReceiptViewModelFactory());
    }

    @SuppressWarnings("WeakerAccess")
    private UpgradeReceiptViewModelFactory2 getUpgradeReceiptViewModelFactory() {
      // Every call reads the application-level providers again and builds a new factory, so those
      // outer providers must be assigned before any activity is injected.
      return UpgradeReceiptPresenterFactory_Companion_ProvidePresenterFactory.providePresenter(upgradeReceiptModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideUpgradeReceiptRepositoryProvider.get(), DaggerApplicationComponent.this.provideBillingManagerProvider.get(), getAppInfoRepo(), DaggerApplicationComponent.this.provideConfigManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    @SuppressWarnings("WeakerAccess")
    private void initialize(final UpgradeReceiptViewModelModule upgradeReceiptModule,
        final UpgradeReceiptActivity seedInstance) {
      // Each get() returns a new builder, so concurrent fragments never share a seed instance.
      this.upgradeReceiptFragmentSubcomponentBuilderProvider = new javax.inject.Provider<UpgradeReceiptFragmentSubcomponent.Builder>() {
        @Override
        public UpgradeReceiptFragmentSubcomponent.Builder get() {
          return new UpgradeReceiptFragmentSubcomponentBuilder();
        }
      };
    }

    @SuppressWarnings("WeakerAccess")
    private UpgradeReceiptActivity injectUpgradeReceiptActivity(UpgradeReceiptActivity instance) {
      // The view model is built fresh for each inject call. The subcomponent keeps no copy, so
      // injecting twice gives the activity a different instance.
      UpgradeReceiptActivity_MembersInjector.injectViewModel(instance, getUpgradeReceiptViewModel());
      UpgradeReceiptActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private UpgradeReceiptActivitySubcomponentImpl(
        UpgradeReceiptViewModelModule upgradeReceiptModuleParam,
        UpgradeReceiptActivity seedInstanceParam) {
      this.seedInstance = seedInstanceParam;
      this.upgradeReceiptModule = upgradeReceiptModuleParam;
      // The fields are set before initialize runs. Only the fragment builder provider is created
      // in initialize, and it works from the parameters rather than the fields.
      initialize(upgradeReceiptModuleParam, seedInstanceParam);
    }

    @Override
    public void inject(UpgradeReceiptActivity activity) {
      injectUpgradeReceiptActivity(activity);
    }
    @SuppressWarnings("WeakerAccess")
    private final class UpgradeReceiptFragmentSubcomponentBuilder extends UpgradeReceiptFragmentSubcomponent.Builder {
      private UpgradeReceiptFragment seedInstance;

      @Override
      public UpgradeReceiptFragmentSubcomponent build() {
        // If seedInstance was never set, build fails with an IllegalStateException instead of
        // creating a subcomponent with no fragment.
        Preconditions.checkBuilderRequirement(seedInstance, UpgradeReceiptFragment.class);
        return new UpgradeReceiptFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(UpgradeReceiptFragment instance) {
        // A null fragment is rejected here with a NullPointerException, before build can be
        // reached.
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }
    @SuppressWarnings("WeakerAccess")
    private final class UpgradeReceiptFragmentSubcomponentImpl implements UpgradeReceiptFragmentSubcomponent {
      @SuppressWarnings("WeakerAccess")
      private UpgradeReceiptFragmentSubcomponentImpl(UpgradeReceiptFragment seedInstance) {

      }

      /**
       * This injects no members, so the fragment receives nothing from this subcomponent.
       */
      @Override
      public void inject(UpgradeReceiptFragment upgradeReceiptFragment) {
      }
    }
  }

  // Each build call creates a new activity subcomponent, which holds the module and activity given
  // at that time.
  private final class UpgradeReceiptActivitySubcomponentBuilder extends UpgradeReceiptActivitySubcomponent.Builder {
    private UpgradeReceiptActivity seedInstance;

    private UpgradeReceiptViewModelModule upgradeReceiptModule;

    @Override
    public UpgradeReceiptActivitySubcomponent build() {
      // Fall back to a default module when none was supplied
      if (upgradeReceiptModule == null) {
        this.upgradeReceiptModule = new UpgradeReceiptViewModelModule();
      }
      // The default module is created before the seed check, but a missing activity still makes
      // build throw.
      Preconditions.checkBuilderRequirement(seedInstance, UpgradeReceiptActivity.class);
      return new UpgradeReceiptActivitySubcomponentImpl(upgradeReceiptModule, seedInstance);
    }

    @Override
    public void seedInstance(UpgradeReceiptActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }
}
