package com.melsanex.di;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.activities.notification.di.NewsMessagesDetailActivitySubcomponent;
import com.melsanex.activities.notification.NewsMessagesDetailActivity;
import com.melsanex.activities.notification.NewsMessagesDetailActivityInjector;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.activities.upsell.UpsellActivity;
import com.melsanex.activities.upsell.UpsellActivityMembersInjector;
import com.melsanex.activities.upsell.UpsellFragment;
import com.melsanex.activities.upsell.UpsellViewModel;
import com.melsanex.activities.upsell.UpsellViewModelFactory;
import com.melsanex.activities.upsell.di.UpsellActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpsellFragmentSubcomponent;
import com.melsanex.activities.upsell.di.UpsellPresenterFactory;
import com.melsanex.activities.upsell.di.UpsellViewModelModule;
import com.melsanex.activities.upsell.di.UpsellViewModelProvider;
import com.melsanex.analytics.core.tracking.AnalyticsTrackingManager;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.billing.BillingApi;
import com.melsanex.formulary.di.AddActivitySubcomponent;
import com.melsanex.formulary.di.AddFormularyModule;
import com.melsanex.formulary.di.AddFragmentSubcomponent;
import com.melsanex.formulary.di.AddModelFactory;
import com.melsanex.formulary.di.AddPresenterFactory;
import com.melsanex.formulary.di.FragmentSubcomponent;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.ui.add.AddFormularyActivity;
import com.melsanex.formulary.ui.add.AddFormularyViewModel;
import com.melsanex.formulary.ui.add.AddFormularyViewModelFactory;
import com.melsanex.livedata.viewmodel.ViewModelFactory;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Application-wide graph. The subcomponent classes are inner, non-static classes, so they read
 * this component's provider fields at the moment they inject. Those fields must therefore be set
 * before the first injection runs.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<AnalyticsTrackingManager> provideAnalyticsTrackingManagerProvider;

  private Provider<BillingApi> provideBillingManagerProvider;

  private Provider<AppConfigManager> provideConfigManagerProvider;

  private Provider<Epoc> provideEpocProvider;

  private Provider<FormularyRepository> provideFormularySyncRepository$epoc_formulary_releaseProvider;

  private Provider<UpgradeReceiptRepository> provideUpgradeReceiptRepositoryProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private final AppModule appModule;

  private final Application application;

  private final class NewsMessagesDetailActivitySubcomponentBuilder extends NewsMessagesDetailActivitySubcomponent.Builder {
    private NewsMessagesDetailActivity seedInstance;

    @Override
    public NewsMessagesDetailActivitySubcomponent build() {
      // The seed activity is required. If seedInstance was never called, build throws
      // IllegalStateException instead of returning a subcomponent with a null activity.
      Preconditions.checkBuilderRequirement(seedInstance, NewsMessagesDetailActivity.class);
      return new NewsMessagesDetailActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(NewsMessagesDetailActivity instance) {
      // A null activity fails here with NullPointerException, not later inside build.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class NewsMessagesDetailActivitySubcomponentImpl implements NewsMessagesDetailActivitySubcomponent {
    private NewsMessagesDetailActivitySubcomponentImpl(NewsMessagesDetailActivity arg0) {
    }

    @Override
    public void inject(NewsMessagesDetailActivity activity) {
      injectNewsMessagesDetailActivity(activity);
    }

    private NewsMessagesDetailActivity injectNewsMessagesDetailActivity(NewsMessagesDetailActivity instance) {
      // The provider is read on every injection rather than captured at build time, so each
      // activity gets whatever the application-level provider yields at that moment.
      NewsMessagesDetailActivityInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      NewsMessagesDetailActivityInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
      return instance;
    }
  }

  private final class AddFormularyActivitySubcomponentImpl implements AddActivitySubcomponent {
    private final AddFormularyModule addFormularyActivityModule;

    private final AddFormularyActivity seedInstance;

    private Provider<FragmentSubcomponent.FragmentSubcomponentBuilder> addFormularyFilterFragmentModuleSubcomponentBuilderProvider;

    private Provider<AddFragmentSubcomponent.AddFragmentSubcomponentBuilder> addFormularyFragmentSubcomponentBuilderProvider;

    private AddFormularyViewModel getAddFormularyViewModel() {
      // Builds a fresh factory on each call. The view model is tied to this subcomponent's own
      // activity instance.
      return AddPresenterFactory.provideAddPresenter(addFormularyActivityModule, getAddFormularyViewModelFactory(), seedInstance);
    }

    private AddFormularyViewModelFactory getAddFormularyViewModelFactory() {
      // Dependencies are resolved per call: application-scoped ones come from the outer providers,
      // and the rest come from appModule and this component's module.
      return AddModelFactory.provideAddModel(addFormularyActivityModule, provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.application, AppModule_ProvideParametersFactory.proxyProvideParameters(appModule), provideFormularySyncRepository$epoc_formulary_releaseProvider.get(), getFormularyContentSync());
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // The second map is empty, so fragment injectors are looked up only by class key, never by
      // string key.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }
  }

  private final class UpsellActivitySubcomponentBuilder extends UpsellActivitySubcomponent.Builder {
    private UpsellViewModelModule upsellModule;

    private UpsellActivity seedInstance;

    @Override
    public UpsellActivitySubcomponent build() {
      // The module is optional. When none was supplied, a new one is created, so each activity
      // subcomponent has its own module instance.
      if (upsellModule == null) {
        this.upsellModule = new UpsellViewModelModule();
      }
      // This check runs after the module default because only the seed activity is mandatory.
      Preconditions.checkBuilderRequirement(seedInstance, UpsellActivity.class);
      return new UpsellActivitySubcomponentImpl(upsellModule, seedInstance);
    }

    @Override
    public void seedInstance(UpsellActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class UpsellActivitySubcomponentImpl implements UpsellActivitySubcomponent {
    private final UpsellViewModelModule upsellModule;

    private final UpsellActivity seedInstance;

    private Provider<UpsellFragmentSubcomponent.Builder> upsellFragmentSubcomponentBuilderProvider;

    /**
     * Each call creates a new factory and asks the module for a view model bound to this
     * subcomponent's activity.
     */
    private UpsellViewModel getUpsellViewModel() {
      return UpsellViewModelProvider.provideViewModel(upsellModule, seedInstance, getUpsellViewModelFactory());
    }

    private UpsellViewModelFactory getUpsellViewModelFactory() {
      return UpsellPresenterFactory.providePresenter(upsellModule, provideAnalyticsTrackingManagerProvider.get(), provideConfigManagerProvider.get(), provideUpgradeReceiptRepositoryProvider.get(), provideBillingManagerProvider.get(), getAccessTokenRepository(), provideEpocProvider.get());
    }

    private final class UpsellFragmentSubcomponentImpl implements UpsellFragmentSubcomponent {
      private UpsellFragmentSubcomponentImpl(UpsellFragment arg0) {
      }

      @Override
      public void inject(UpsellFragment fragment) {
      }
    }

    /**
     * This is nested in the activity subcomponent, so fragments built here can reach that
     * activity's module and seed.
     */
    private final class UpsellFragmentSubcomponentBuilder extends UpsellFragmentSubcomponent.Builder {
      private UpsellFragment seedInstance;

      @Override
      public UpsellFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, UpsellFragment.class);
        return new UpsellFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(UpsellFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private UpsellActivitySubcomponentImpl(UpsellViewModelModule upsellModule, UpsellActivity seedInstance) {
      // The fields are assigned before initialize, so anything initialize creates can already see
      // them.
      this.seedInstance = seedInstance;
      this.upsellModule = upsellModule;
      initialize(upsellModule, seedInstance);
    }

    private void initialize(final UpsellViewModelModule upsellModule, final UpsellActivity seedInstance) {
      // Every get() returns a new builder, because a builder holds a single seed fragment and must
      // not be shared between fragments.
      this.upsellFragmentSubcomponentBuilderProvider = new Provider<UpsellFragmentSubcomponent.Builder>() {
        @Override
        public UpsellFragmentSubcomponent.Builder get() {
          return new UpsellFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(UpsellActivity activity) {
      injectUpsellActivity(activity);
    }

    private UpsellActivity injectUpsellActivity(UpsellActivity instance) {
      UpsellActivityMembersInjector.injectViewModelFactory(instance, getUpsellViewModel());
      UpsellActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }
}
