package com.melsanex.di;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.activities.account.views.SupportAbbreviationsActivity;
import com.melsanex.activities.account.views.SupportAbbreviationsActivity_MembersInjector;
import com.melsanex.activities.account.views.SupportAbbreviationsFragment;
import com.melsanex.activities.account.views.SupportAbbreviationsFragment_MembersInjector;
import com.melsanex.activities.account.views.SupportHomeActivity;
import com.melsanex.activities.account.views.SupportHomeActivity_MembersInjector;
import com.melsanex.activities.account.views.SupportHomeFragment;
import com.melsanex.activities.account.views.SupportHomeFragment_MembersInjector;
import com.melsanex.activities.cme.CmeActivity;
import com.melsanex.activities.cme.CmeActivity_MembersInjector;
import com.melsanex.activities.cme.CmeFragment;
import com.melsanex.activities.cme.injection.CmeActivitySubcomponent;
import com.melsanex.activities.cme.injection.CmeFragmentSubcomponent;
import com.melsanex.activities.account.di.AccountRepositoryModule;
import com.melsanex.activities.account.di.ChangeAccountActivitySubcomponent;
import com.melsanex.activities.account.di.ConfigDiscoveryDataFactory;
import com.melsanex.activities.mvvm.di.ConfigDiscoveryFactory;
import com.melsanex.activities.account.di.SupportAbbreviationsActivitySubcomponent;
import com.melsanex.activities.account.di.SupportAbbreviationsFragmentSubcomponent;
import com.melsanex.activities.account.di.SupportHomeActivitySubcomponent;
import com.melsanex.activities.account.di.SupportHomeFragmentSubcomponent;
import com.melsanex.activities.account.di.SupportHomeModule;
import com.melsanex.activities.account.di.SupportViewModelFactory;
import com.melsanex.activities.mvvm.di.SupportViewModelFactoryProvider;
import com.melsanex.activities.mvvm.di.SupportViewModelProvider;
import com.melsanex.activities.account.repository.AccountRepository;
import com.melsanex.activities.mvvm.viewmodel.SupportViewModel;
import com.melsanex.activities.settings.ChangeAccountActivity;
import com.melsanex.activities.settings.di.ChangeAccountFragmentSubcomponent;
import com.melsanex.activities.settings.di.ChangeAccountModule;
import com.melsanex.activities.settings.di.LoginViewModelFactoryProvider;
import com.melsanex.activities.settings.di.LoginViewModelProvider;
import com.melsanex.activities.startup.LoginViewModel;
import com.melsanex.activities.startup.LoginViewModelFactory;
import com.melsanex.analytics.tracking.manager.AnalyticsTrackingManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;

import javax.inject.Provider;

/**
 * Component behind ApplicationComponent. Every nested subcomponent is an inner class that reads
 * the two provider fields below when it runs, so both must be set before any inject call, or that
 * call throws NullPointerException.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {

  private Provider<AnalyticsTrackingManager> provideAnalyticsTrackingManagerProvider;

  private Provider<Epoc> provideEpocProvider;

  /**
   * Handed as-is to SupportViewModel in the abbreviations fragment path.
   */
  private final Application application;

  /**
   * build() fails unless seedInstance() was called first. seedInstance() rejects null at once
   * rather than at build time.
   */
  private final class CmeFragmentSubcomponentBuilder
      extends CmeFragmentSubcomponent.Builder {
    private CmeFragment seedInstance;

    @Override
    public CmeFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, CmeFragment.class);
      return new CmeFragmentSubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(CmeFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Keeps no state. Each inject call builds a new fragment injector and caches nothing.
   */
  private final class CmeActivitySubcomponentImpl
      implements CmeActivitySubcomponent {

    private CmeActivitySubcomponentImpl(CmeActivity activity) {

    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // The second map is always empty here, so the fragment factories come only from
      // getMapOfClassOfAndProviderOfFactoryOf().
      return DispatchingAndroidInjector_Factory
          .a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Injects the activity in place and returns the same object it was given.
     */
    private CmeActivity injectCmeActivity(CmeActivity instance) {
      CmeActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(CmeActivity activity) {
      injectCmeActivity(activity);
    }
  }

  private final class CmeActivitySubcomponentBuilder
      extends CmeActivitySubcomponent.Builder {
    private CmeActivity seedInstance;

    @Override
    public CmeActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, CmeActivity.class);
      return new CmeActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(CmeActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SupportAbbreviationsFragmentSubcomponentBuilder
      extends SupportAbbreviationsFragmentSubcomponent.Builder {
    private AccountRepositoryModule accountRepositoryModule;

    private SupportAbbreviationsFragment seedInstance;

    @Override
    public SupportAbbreviationsFragmentSubcomponent build() {
      // If no module was supplied, each build() makes its own AccountRepositoryModule, so two
      // subcomponents built this way never share one.
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new AccountRepositoryModule();
      }
      // Runs after the module default, so a missing seed still throws even though a module was
      // already created.
      Preconditions.checkBuilderRequirement(seedInstance, SupportAbbreviationsFragment.class);
      return new SupportAbbreviationsFragmentSubcomponentImpl(
          accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(SupportAbbreviationsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SupportAbbreviationsFragmentSubcomponentImpl
      implements SupportAbbreviationsFragmentSubcomponent {
    private final AccountRepositoryModule accountRepositoryModule;

    /**
     * The fragment is not kept. Only the module is needed later, by getAccountRepository().
     */
    private SupportAbbreviationsFragmentSubcomponentImpl(
        AccountRepositoryModule accountRepositoryModuleParam, SupportAbbreviationsFragment fragment) {
      this.accountRepositoryModule = accountRepositoryModuleParam;

    }

    /**
     * Returns a new repository on every call, built from the module and a fresh
     * provideEpocProvider.get().
     */
    private AccountRepository getAccountRepository() {
      return ConfigDiscoveryFactory.provideConfigDiscovery(
          accountRepositoryModule,
          provideEpocProvider.get(),
          ConfigDiscoveryDataFactory.provideConfigDiscoveryData(accountRepositoryModule));
    }

    /**
     * Builds the view model directly with the application rather than through a factory, so each
     * injection gets its own instance and repository.
     */
    private SupportViewModel getSupportViewModel() {
      return new SupportViewModel(
          provideAnalyticsTrackingManagerProvider.get(),
          application,
          getAccountRepository());
    }

    private SupportAbbreviationsFragment injectSupportAbbreviationsFragment(
        SupportAbbreviationsFragment instance) {
      // The view model is set as the fragment's presenter. Every inject call replaces it with a
      // new one.
      SupportAbbreviationsFragment_MembersInjector.injectPresenter(instance, getSupportViewModel());
      return instance;
    }

    @Override
    public void inject(SupportAbbreviationsFragment fragment) {
      injectSupportAbbreviationsFragment(fragment);
    }
  }

  private final class SupportAbbreviationsActivitySubcomponentBuilder
      extends SupportAbbreviationsActivitySubcomponent.Builder {
    private SupportAbbreviationsActivity seedInstance;

    @Override
    public SupportAbbreviationsActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SupportAbbreviationsActivity.class);
      return new SupportAbbreviationsActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(SupportAbbreviationsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SupportAbbreviationsActivitySubcomponentImpl
      implements SupportAbbreviationsActivitySubcomponent {

    private SupportAbbreviationsActivitySubcomponentImpl(
        SupportAbbreviationsActivity activity) {

    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private SupportAbbreviationsActivity injectSupportAbbreviationsActivity(
        SupportAbbreviationsActivity instance) {
      SupportAbbreviationsActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(SupportAbbreviationsActivity activity) {
      injectSupportAbbreviationsActivity(activity);
    }
  }

  private final class SupportHomeFragmentSubcomponentBuilder
      extends SupportHomeFragmentSubcomponent.Builder {
    private SupportHomeModule supportHomeModule;

    private AccountRepositoryModule accountRepositoryModule;

    private SupportHomeFragment seedInstance;

    @Override
    public SupportHomeFragmentSubcomponent build() {
      // Both modules default independently. A caller-supplied module is used as given and is never
      // replaced.
      if (supportHomeModule == null) {
        this.supportHomeModule = new SupportHomeModule();
      }
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new AccountRepositoryModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, SupportHomeFragment.class);
      return new SupportHomeFragmentSubcomponentImpl(
          supportHomeModule, accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(SupportHomeFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SupportHomeFragmentSubcomponentImpl
      implements SupportHomeFragmentSubcomponent {
    /**
     * The fragment is kept because provideSupportViewModel takes it together with the module and
     * factory.
     */
    private final SupportHomeFragment seedInstance;

    private final SupportHomeModule supportHomeModule;

    private final AccountRepositoryModule accountRepositoryModule;

    private SupportHomeFragmentSubcomponentImpl(
        SupportHomeModule supportHomeModuleParam,
        AccountRepositoryModule accountRepositoryModuleParam,
        SupportHomeFragment seedInstanceParam) {
      this.seedInstance = seedInstanceParam;
      this.accountRepositoryModule = accountRepositoryModuleParam;
      this.supportHomeModule = supportHomeModuleParam;

    }

    private AccountRepository getAccountRepository() {
      return ConfigDiscoveryFactory.provideConfigDiscovery(
          accountRepositoryModule,
          provideEpocProvider.get(),
          ConfigDiscoveryDataFactory.provideConfigDiscoveryData(accountRepositoryModule));
    }

    /**
     * Each call builds a new factory, and through it a new repository, before the view model is
     * provided.
     */
    private SupportViewModel getSupportViewModel() {
      return SupportViewModelProvider.provideSupportViewModel(supportHomeModule, seedInstance, getSupportViewModelFactory());
    }

    /**
     * Arguments are evaluated left to right: analytics manager, Epoc, then the repository. The
     * repository calls provideEpocProvider.get() again, so one factory triggers two get() calls on
     * that provider.
     */
    private SupportViewModelFactory getSupportViewModelFactory() {
      return SupportViewModelFactoryProvider.provideSupportViewModelFactory(
          supportHomeModule,
          provideAnalyticsTrackingManagerProvider.get(),
          provideEpocProvider.get(),
          getAccountRepository());
    }

    /**
     * Same presenter contract as the abbreviations fragment, but the view model comes from
     * SupportViewModelProvider.
     */
    private SupportHomeFragment injectSupportHomeFragment(SupportHomeFragment instance) {
      SupportHomeFragment_MembersInjector.injectPresenter(instance, getSupportViewModel());
      return instance;
    }

    @Override
    public void inject(SupportHomeFragment fragment) {
      injectSupportHomeFragment(fragment);
    }
  }

  private final class SupportHomeActivitySubcomponentBuilder
      extends SupportHomeActivitySubcomponent.Builder {
    private SupportHomeActivity seedInstance;

    @Override
    public SupportHomeActivitySubcomponent build() {
      // build() requires seedInstance() to have been called. Unlike the fragment builders, it has
      // no modules to default.
      Preconditions.checkBuilderRequirement(seedInstance, SupportHomeActivity.class);
      return new SupportHomeActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(SupportHomeActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SupportHomeActivitySubcomponentImpl
      implements SupportHomeActivitySubcomponent {

    private SupportHomeActivitySubcomponentImpl(SupportHomeActivity activity) {

    }

    /**
     * Same as the other activity subcomponents: a new injector per call, with an empty second map.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private SupportHomeActivity injectSupportHomeActivity(SupportHomeActivity instance) {
      SupportHomeActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(SupportHomeActivity activity) {
      injectSupportHomeActivity(activity);
    }
  }

  private final class ChangeAccountActivitySubcomponentImpl
      implements ChangeAccountActivitySubcomponent {
    private Provider<ChangeAccountFragmentSubcomponent.Builder>
        changeAccountFragmentSubcomponentBuilderProvider;

    private final ChangeAccountModule changeAccountModule;

    private final ChangeAccountActivity seedInstance;

    // Uses this subcomponent's own fragment injector map, not the application-wide one.
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * The factory is built first and passed in, so every call gets a new factory along with a new
     * view model.
     */
    private LoginViewModel getLoginViewModel() {
      return LoginViewModelProvider.provideHelper(changeAccountModule, seedInstance, getLoginViewModelFactory());
    }

    private LoginViewModelFactory getLoginViewModelFactory() {
      // Arguments are evaluated left to right, so the analytics provider is read before the two
      // repositories and the Epoc provider is read last.
      return LoginViewModelFactoryProvider.providePresenter(
          changeAccountModule,
          provideAnalyticsTrackingManagerProvider.get(),
          DaggerApplicationComponent.this.getBffLoginRepository(),
          DaggerApplicationComponent.this.getAppInfoRepo(),
          provideEpocProvider.get());
    }

  }
}
