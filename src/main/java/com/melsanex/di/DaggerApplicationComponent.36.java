package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.activities.startup.LoginActivity;
import com.melsanex.activities.startup.LoginViewModel;
import com.melsanex.activities.startup.LoginViewModelFactory;
import com.melsanex.activities.startup.V2WelcomeActivityMembersInjector;
import com.melsanex.activities.startup.V2_WelcomeActivity;
import com.melsanex.activities.startup.WelcomeFragment;
import com.melsanex.activities.startup.WelcomeViewModel;
import com.melsanex.activities.startup.WelcomeViewModelFactory;
import com.melsanex.activities.startup.di.LoginActivitySubcomponent;
import com.melsanex.activities.startup.di.LoginControllerFactory;
import com.melsanex.activities.startup.di.LoginFragmentSubcomponent;
import com.melsanex.activities.startup.di.LoginPresenterFactory;
import com.melsanex.activities.startup.di.LoginViewModelProvider;
import com.melsanex.activities.startup.di.WelcomeActivitySubcomponent;
import com.melsanex.activities.startup.di.WelcomeControllerFactory;
import com.melsanex.activities.startup.di.WelcomeFragmentSubcomponent;
import com.melsanex.activities.startup.di.WelcomePresenterFactory;
import com.melsanex.activities.startup.di.WelcomeViewModelProvider;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Root component. The inner subcomponents are non-static so they can read these three shared
 * providers directly.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;

  private Provider<Epoc> provideEpocProvider;

  private Provider<AppConfigManager> provideConfigManagerProvider;

  private final class V2_WelcomeActivitySubcomponentBuilder
      extends WelcomeActivitySubcomponent.Builder {
    private V2_WelcomeActivity seedInstance;

    private WelcomeViewModelProvider welcomeModule;

    @Override
    public WelcomeActivitySubcomponent build() {
      // The module is optional. When none was supplied, a default instance is created, so build()
      // never passes a null module on.
      if (welcomeModule == null) {
        this.welcomeModule = new WelcomeViewModelProvider();
      }
      // seedInstance must be set first. If it is still null here, Dagger throws
      // IllegalStateException and no subcomponent is built.
      Preconditions.checkBuilderRequirement(seedInstance, V2_WelcomeActivity.class);
      return new V2_WelcomeActivitySubcomponentImpl(welcomeModule, seedInstance);
    }

    @Override
    public void seedInstance(V2_WelcomeActivity instance) {
      // A null activity fails here with NullPointerException, not later at build().
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class V2_WelcomeActivitySubcomponentImpl implements WelcomeActivitySubcomponent {
    private final WelcomeViewModelProvider welcomeModule;

    private final V2_WelcomeActivity seedInstance;

    private Provider<WelcomeFragmentSubcomponent.Builder> welcomeFragmentSubcomponentBuilderProvider;

    private V2_WelcomeActivitySubcomponentImpl(WelcomeViewModelProvider welcomeModule,
        V2_WelcomeActivity seedInstance) {
      // Both fields are assigned before initialize() runs, so anything it sets up can rely on
      // them.
      this.seedInstance = seedInstance;
      this.welcomeModule = welcomeModule;
      initialize(welcomeModule, seedInstance);
    }

    private WelcomeViewModel getWelcomeViewModel() {
      // This is not cached. Each call builds a fresh factory and view model from the current
      // provider values.
      return WelcomeControllerFactory.provideWelcomeController(welcomeModule, seedInstance, getWelcomeViewModelFactory());
    }

    private WelcomeViewModelFactory getWelcomeViewModelFactory() {
      return WelcomePresenterFactory.provideWelcomePresenter(welcomeModule, provideAnalyticsTrackingManagerProvider.get(), provideConfigManagerProvider.get(), provideEpocProvider.get());
    }

    private void initialize(final WelcomeViewModelProvider welcomeModule,
        final V2_WelcomeActivity seedInstance) {
      // Every get() returns a new builder, so each fragment seeds and builds its own subcomponent.
      this.welcomeFragmentSubcomponentBuilderProvider = new Provider<WelcomeFragmentSubcomponent.Builder>() {
        @Override
        public WelcomeFragmentSubcomponent.Builder get() {
          return new WelcomeFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(V2_WelcomeActivity activity) {
      injectV2_WelcomeActivity(activity);
    }

    private V2_WelcomeActivity injectV2_WelcomeActivity(V2_WelcomeActivity instance) {
      // The router and the fragment injector are each resolved anew for every activity instance
      // injected.
      V2WelcomeActivityMembersInjector.injectWelcomeRouter(instance, getWelcomeViewModel());
      V2WelcomeActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class WelcomeFragmentSubcomponentBuilder
        extends WelcomeFragmentSubcomponent.Builder {
      private WelcomeFragment seedInstance;

      @Override
      public WelcomeFragmentSubcomponent build() {
        // Same rule as the activity builder: the fragment must be seeded before build().
        Preconditions.checkBuilderRequirement(seedInstance, WelcomeFragment.class);
        return new WelcomeFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(WelcomeFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The seed fragment is not kept, and inject() leaves the fragment unchanged.
     */
    private final class WelcomeFragmentSubcomponentImpl implements WelcomeFragmentSubcomponent {
      private WelcomeFragmentSubcomponentImpl(WelcomeFragment seedInstance) {
      }

      @Override
      public void inject(WelcomeFragment fragment) {
      }
    }
  }

  private final class LoginActivitySubcomponentImpl implements LoginActivitySubcomponent {
    private final LoginViewModelProvider loginModule;

    private final LoginActivity seedInstance;

    private Provider<LoginFragmentSubcomponent.Builder> loginFragmentSubcomponentBuilderProvider;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private LoginViewModel getLoginViewModel() {
      return LoginControllerFactory.provideLoginController(loginModule, seedInstance, getLoginViewModelFactory());
    }

    private LoginViewModelFactory getLoginViewModelFactory() {
      // The analytics and Epoc values are read from the shared providers each time a factory is
      // built.
      return LoginPresenterFactory.provideLoginPresenter(loginModule, provideAnalyticsTrackingManagerProvider.get(), getBffLoginRepository(), getAppInfoRepo(), provideEpocProvider.get());
    }
  }
}
