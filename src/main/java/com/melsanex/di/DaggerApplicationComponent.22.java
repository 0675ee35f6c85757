package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.activities.cme.CmeAnalytics;
import com.melsanex.activities.notification.NotificationManager2;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bff.api.CmeApi;
import com.melsanex.cme.CmeRepository;
import com.melsanex.core.ContentDownloadApi;
import com.melsanex.home.firstrun.WelcomeCardActivity;
import com.melsanex.home.firstrun.WelcomeCardActivityInjector;
import com.melsanex.home.firstrun.di.ProvideWelcomeCardFactory;
import com.melsanex.home.firstrun.di.ProvideWelcomeStoreFactory;
import com.melsanex.home.firstrun.di.WelcomeCardSubcomponent;
import com.melsanex.home.firstrun.di.WelcomeViewModelFactory;
import com.melsanex.home.firstrun.di.WelcomeViewModelProvider;
import com.melsanex.home.firstrun.viewmodel.WelcomeViewModel;
import com.melsanex.home.rebrand.EpocHomeActivity;
import com.melsanex.home.rebrand.di.EpocHomeActivitySubcomponent;
import com.melsanex.home.rebrand.di.HomeFragmentSubcomponent;
import com.melsanex.home.rebrand.di.HomeModule;
import com.melsanex.home.rebrand.di.HomeViewModelFactory;
import com.melsanex.home.rebrand.di.ProvideHomeNavFactory;
import com.melsanex.home.rebrand.di.ProvideHomePresenterFactory;
import com.melsanex.home.rebrand.di.ProvideHomeSessionFactory;
import com.melsanex.home.rebrand.di.ProvideHomeViewModelFactory;
import com.melsanex.home.rebrand.di.SectionFragmentSubcomponent;
import com.melsanex.home.rebrand.di.SettingsFragmentSubcomponent;
import com.melsanex.home.rebrand.homescreen.HomeViewModel;
import com.melsanex.news.analytics.NewsAnalytics;
import com.melsanex.pages.covid.NewsBriefActivity;
import com.melsanex.pages.covid.NewsBriefFragment;
import com.melsanex.pages.covid.NewsBriefInjector;
import com.melsanex.pages.covid.di.ApiServiceFactory;
import com.melsanex.pages.covid.di.ConfigFactory;
import com.melsanex.pages.covid.di.NewsBriefActivitySubcomponent;
import com.melsanex.pages.covid.di.NewsBriefModule;
import com.melsanex.pages.covid.di.NewsBriefPresenterFactory;
import com.melsanex.pages.covid.di.NewsFragmentSubcomponent;
import com.melsanex.pages.covid.di.NewsServiceFactory;
import com.melsanex.pages.covid.di.NewsViewModelFactory;
import com.melsanex.pages.covid.viewmodel.NewsViewModel;
import com.melsanex.remoteconfig.util.RemoteConfigManager;
import com.melsanex.rest.sdk.rest.CmeRestService;
import com.leanplum.LeanplumInbox;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Application-wide providers live here. The nested subcomponent classes are non-static and read
 * these fields through DaggerApplicationComponent.this, so every field must be assigned before any
 * subcomponent resolves a dependency.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<ContentDownloadApi> provideSimpleWebServiceProvider;
  private Provider<AppConfigManager> provideConfigManagerProvider;
  private Provider<CmeApi> provideCmeServiceProvider;
  private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;
  private Provider<NotificationManager2> provideNewsDisplayManagerProvider;
  private Provider<LeanplumInbox> provideLeanPlumInboxProvider;
  private Provider<Epoc> provideEpocProvider;
  private Provider<CmeAnalytics> provideCmeHelperProvider;
  private Provider<RemoteConfigManager> provideRemoteConfigManagerProvider;

  private final class NewsBriefActivitySubcomponentBuilder extends NewsBriefActivitySubcomponent.Builder {
    private NewsBriefModule newsBriefActivityModule;

    private NewsBriefActivity seedInstance;

    @Override
    public void seedInstance(NewsBriefActivity instance) {
      // checkNotNull throws NullPointerException on a null activity, so a seeded builder never
      // holds null.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public NewsBriefActivitySubcomponent build() {
      // A module set on the builder earlier is kept; a default module is created only when none
      // was supplied.
      if (newsBriefActivityModule == null) {
        this.newsBriefActivityModule = new NewsBriefModule();
      }
      // Throws IllegalStateException when seedInstance was never called, so no subcomponent exists
      // without its activity.
      Preconditions.checkBuilderRequirement(seedInstance, NewsBriefActivity.class);
      return new NewsBriefActivitySubcomponentImpl(newsBriefActivityModule, seedInstance);
    }
  }

  private final class NewsBriefActivitySubcomponentImpl implements NewsBriefActivitySubcomponent {
    private final NewsBriefModule newsBriefActivityModule;

    private final NewsBriefActivity seedInstance;
    
    private Provider<NewsFragmentSubcomponent.Builder> newsBriefFragmentSubcomponentBuilderProvider;

    private NewsBriefActivitySubcomponentImpl(NewsBriefModule newsBriefActivityModule, NewsBriefActivity seedInstance) {
      this.newsBriefActivityModule = newsBriefActivityModule;
      this.seedInstance = seedInstance;
      // Runs after both fields are assigned; the fragment builder provider is null until this
      // returns.
      initialize(newsBriefActivityModule, seedInstance);
    }

    private void initialize(final NewsBriefModule newsBriefActivityModule, final NewsBriefActivity seedInstance) {
      // Each get() returns a fresh builder, so two fragments never share a seeded instance.
      this.newsBriefFragmentSubcomponentBuilderProvider = new Provider<NewsFragmentSubcomponent.Builder>() {
        @Override
        public NewsFragmentSubcomponent.Builder get() {
          return new NewsBriefFragmentSubcomponentBuilder();
        }
      };
    }

    /**
     * Nothing here is cached. Every call reads the tracker provider again and builds a new
     * NewsAnalytics.
     */
    private NewsAnalytics getNewsEventUtil() {
      return ApiServiceFactory.provideApiService(newsBriefActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get());
    }

    private NewsViewModelFactory getNewsModelFactory() {
      // Config and NewsAnalytics are built first because the news service factory takes both,
      // along with the application's Epoc instance.
      return NewsServiceFactory.provideNewsService(newsBriefActivityModule, ConfigFactory.provideConfig(newsBriefActivityModule), getNewsEventUtil(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private NewsViewModel getNewsViewModel() {
      // The view model is tied to the seeded activity, not to the instance passed to inject().
      return NewsBriefPresenterFactory.provideNewsBriefPresenter(newsBriefActivityModule, seedInstance, getNewsModelFactory());
    }

    private NewsBriefActivity injectNewsBriefActivity(NewsBriefActivity instance) {
      // Each inject call builds a whole new view model chain: analytics, factory, then view model.
      NewsBriefInjector.injectFactory(instance, getNewsViewModel());
      // Fragment injector comes from the application component.
      NewsBriefInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(NewsBriefActivity activity) {
      injectNewsBriefActivity(activity);
    }

    private final class NewsBriefFragmentSubcomponentBuilder extends NewsFragmentSubcomponent.Builder {
      private NewsBriefFragment seedInstance;

      @Override
      public void seedInstance(NewsBriefFragment instance) {
        // Rejects null the same way the activity builder does; build() then requires that this was
        // called.
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public NewsFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, NewsBriefFragment.class);
        return new NewsBriefFragmentSubcomponentImpl(seedInstance);
      }
    }

    private final class NewsBriefFragmentSubcomponentImpl implements NewsFragmentSubcomponent {
      private NewsBriefFragmentSubcomponentImpl(NewsBriefFragment seedInstance) {  }

      @Override
      public void inject(NewsBriefFragment fragment) {
      }
    }
  }

  private final class WelcomeCardActivitySubcomponentBuilder extends WelcomeCardSubcomponent.Builder {
    private WelcomeViewModelProvider welcomeCardActivityModule;

    private WelcomeCardActivity seedInstance;

    @Override
    public void seedInstance(WelcomeCardActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public WelcomeCardSubcomponent build() {
      if (welcomeCardActivityModule == null) {
        this.welcomeCardActivityModule = new WelcomeViewModelProvider();
      }
      // Fails with IllegalStateException if no activity was seeded, after any default module has
      // been created.
      Preconditions.checkBuilderRequirement(seedInstance, WelcomeCardActivity.class);
      return new WelcomeCardActivitySubcomponentImpl(welcomeCardActivityModule, seedInstance);
    }
  }

  private final class WelcomeCardActivitySubcomponentImpl implements WelcomeCardSubcomponent {
    private final WelcomeViewModelProvider welcomeCardActivityModule;

    private final WelcomeCardActivity seedInstance;

    private WelcomeCardActivitySubcomponentImpl(WelcomeViewModelProvider welcomeCardActivityModule, WelcomeCardActivity seedInstance) {
      this.welcomeCardActivityModule = welcomeCardActivityModule;
      this.seedInstance = seedInstance;
    }

    private WelcomeViewModelFactory getWelcomeCardViewModelFactory() {
      // Reads the tracker and Epoc providers on every call, so repeated injection builds a new
      // factory each time.
      return ProvideWelcomeStoreFactory.provideWelcomeStore(welcomeCardActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private WelcomeViewModel getWelcomeCardViewModel() {
      // Needs the seeded activity and a freshly built factory; nothing is shared between calls.
      return ProvideWelcomeCardFactory.provideWelcomeCard(welcomeCardActivityModule, seedInstance, getWelcomeCardViewModelFactory());
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Class-keyed fragment bindings come from the application component. The string-keyed map is
      // empty, so only class keys can resolve. A new injector is created on each call.
      return DispatchingAndroidInjector_Factory.newInstance(DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private WelcomeCardActivity injectWelcomeCardActivity(WelcomeCardActivity instance) {
      // The presenter is injected first, then the fragment injector; each gets its own new object.
      WelcomeCardActivityInjector.injectPresenter(instance, getWelcomeCardViewModel());
      WelcomeCardActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(WelcomeCardActivity activity) {
      injectWelcomeCardActivity(activity);
    }
  }

  private final class EpocHomeActivitySubcomponentImpl implements EpocHomeActivitySubcomponent {
    private final HomeModule epocHomeActivityModule;

    private final EpocHomeActivity seedInstance;
    
    private Provider<SettingsFragmentSubcomponent.Builder> epocHomeFragmentSubcomponentBuilderProvider;
    
    private Provider<HomeFragmentSubcomponent.Builder> epocFavouritesFragmentSubcomponentBuilderProvider;
    
    private Provider<SectionFragmentSubcomponent.Builder> epocReferenceFragmentSubcomponentBuilderProvider;

    private HomeViewModelFactory getHomeViewModelFactory() {
      // Twelve arguments are passed by position and must stay in the order provideHomeViewModel
      // declares. The session, nav and CmeRepository are built anew for every factory.
      return ProvideHomeViewModelFactory.provideHomeViewModel(epocHomeActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), ProvideHomeSessionFactory.provideHomeSession(epocHomeActivityModule), DaggerApplicationComponent.this.provideRemoteConfigManagerProvider.get(), ProvideHomeNavFactory.provideHomeNav(epocHomeActivityModule), DaggerApplicationComponent.this.provideConfigManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), DaggerApplicationComponent.this.provideNewsDisplayManagerProvider.get(), DaggerApplicationComponent.this.provideSimpleWebServiceProvider.get(), DaggerApplicationComponent.this.provideLeanPlumInboxProvider.get(), DaggerApplicationComponent.this.provideCmeHelperProvider.get(), getCmeRepository());
    }

    private HomeViewModel getHomeViewModel() {
      // The home view model is bound to the seeded activity and to a factory made for this call
      // only.
      return ProvideHomePresenterFactory.provideHomePresenter(epocHomeActivityModule, seedInstance, getHomeViewModelFactory());
    }

    private CmeRepository getCmeRepository() {
      // Every call wraps a new CmeRestService, so repositories are never shared between view model
      // factories.
      return new CmeRepository(getCmeRestService());
    }

    private CmeRestService getCmeRestService() {
      // Wraps whatever CmeApi the application provider returns at call time.
      return new CmeRestService(DaggerApplicationComponent.this.provideCmeServiceProvider.get());
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Same construction as the welcome card injector: application class-keyed bindings and an
      // empty string-keyed map.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

  }

}
