package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.accountcreation.AccountValidator;
import com.melsanex.accountcreation.net.UserAccountService;
import com.melsanex.activities.account.debug.view.DebugSettingActivity;
import com.melsanex.activities.account.di.AboutActivitySubcomponent;
import com.melsanex.activities.account.di.AboutDetailsActivitySubcomponent;
import com.melsanex.activities.account.di.AboutDetailsFragmentSubcomponent;
import com.melsanex.activities.account.di.AboutDetailsModuleFactory_ProvideAboutViewModelFactoryFactory;
import com.melsanex.activities.account.di.AboutDetailsViewModelProvider_ProvideAboutViewModelFactory;
import com.melsanex.activities.account.di.AboutFragmentModuleFactory_ProvideAboutViewModelFactoryFactory;
import com.melsanex.activities.account.di.AboutFragmentSubcomponent;
import com.melsanex.activities.account.di.AboutFragmentViewModelProvider_ProvideAboutViewModelFactory;
import com.melsanex.activities.account.di.AboutViewModelFactory;
import com.melsanex.activities.account.di.AccountConfigDiscoveryFactory_ProvideConfigDiscoveryFactory;
import com.melsanex.activities.account.di.ChangeEmailActivitySubcomponent;
import com.melsanex.activities.account.di.ChangeEmailFragmentSubcomponent;
import com.melsanex.activities.account.di.ChangeEmailModule;
import com.melsanex.activities.account.di.ChangeEmailPresenterFactory_ProvidePresenterFactory;
import com.melsanex.activities.account.di.ChangeEmailViewModelFactory;
import com.melsanex.activities.account.di.ChangeEmailViewModelProvider_ProvideChangeEmailViewModelFactory;
import com.melsanex.activities.account.di.ConfigDiscoveryDataFactory_ProvideConfigDiscoveryDataFactory;
import com.melsanex.activities.account.di.DebugSettingActivitySubcomponent;
import com.melsanex.activities.account.repository.AccountRepository;
import com.melsanex.activities.account.views.AboutActivity;
import com.melsanex.activities.account.views.AboutActivity_MembersInjector;
import com.melsanex.activities.account.views.AboutDetailsActivity;
import com.melsanex.activities.account.views.AboutDetailsActivity_MembersInjector;
import com.melsanex.activities.account.views.AboutDetailsFragment;
import com.melsanex.activities.account.views.AboutDetailsFragment_MembersInjector;
import com.melsanex.activities.account.views.AboutFragment;
import com.melsanex.activities.account.views.AboutFragment_MembersInjector;
import com.melsanex.activities.account.views.ChangeEmailActivity;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Root component; the private builder and impl classes below read these providers through
 * DaggerApplicationComponent.this, so they must be set before any subcomponent's inject runs.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Epoc> provideEpocProvider;

  private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;

  private Provider<UserAccountService> provideUserAccountServiceProvider;

  private Provider<AccountValidator> providesValidatorProvider;

  /**
   * Builds the About activity's subcomponent; the activity handed to seedInstance is the only
   * required input.
   */
  private final class AboutActivitySubcomponentBuilder extends AboutActivitySubcomponent.Builder {
    private AboutActivity seedInstance;

    @Override
    public AboutActivitySubcomponent build() {
      // build() throws if seedInstance was never called, so a builder cannot make a subcomponent
      // without its activity.
      Preconditions.checkBuilderRequirement(seedInstance, AboutActivity.class);
      return new AboutActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(AboutActivity instance) {
      // A null activity fails here at seeding time rather than later in build().
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class AboutActivitySubcomponentImpl implements AboutActivitySubcomponent {
    /**
     * The activity is accepted but not kept, because nothing this subcomponent provides depends on
     * it.
     */
    private AboutActivitySubcomponentImpl(AboutActivity arg0) {}

    /**
     * Each call returns a new dispatcher over the root component's class-keyed injector map; the
     * second, string-keyed map is empty, so only class keys can resolve a fragment.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(),
          Collections.emptyMap());
    }

    /**
     * Gives the activity a fragment dispatcher so its fragments can be injected from the same map.
     */
    private AboutActivity injectAboutActivity(AboutActivity instance) {
      AboutActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(AboutActivity arg0) {
      injectAboutActivity(arg0);
    }
  }

  /**
   * Modules left unset are created with their default constructors in build(); only the fragment
   * is required.
   */
  private final class AboutFragmentSubcomponentBuilder extends AboutFragmentSubcomponent.Builder {
    private com.melsanex.activities.account.di.AboutFragmentModule aboutModule;

    private com.melsanex.activities.account.di.AccountRepositoryModule accountRepositoryModule;

    private AboutFragment seedInstance;

    @Override
    public AboutFragmentSubcomponent build() {
      // Modules are filled in before the seed check, so a missing fragment still throws even
      // though both modules exist.
      if (aboutModule == null) {
        this.aboutModule = new com.melsanex.activities.account.di.AboutFragmentModule();
      }
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new com.melsanex.activities.account.di.AccountRepositoryModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, AboutFragment.class);
      return new AboutFragmentSubcomponentImpl(aboutModule, accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(AboutFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Nothing here is cached; every inject() call rebuilds the whole chain from repository to view
   * model.
   */
  private final class AboutFragmentSubcomponentImpl implements AboutFragmentSubcomponent {
    private final com.melsanex.activities.account.di.AboutFragmentModule aboutModule;

    private final com.melsanex.activities.account.di.AccountRepositoryModule accountRepositoryModule;

    private final AboutFragment seedInstance;

    private AboutFragmentSubcomponentImpl(
        com.melsanex.activities.account.di.AboutFragmentModule aboutModule,
        com.melsanex.activities.account.di.AccountRepositoryModule accountRepositoryModule,
        AboutFragment seedInstance) {
      this.seedInstance = seedInstance;
      this.accountRepositoryModule = accountRepositoryModule;
      this.aboutModule = aboutModule;
    }

    /**
     * For one AboutFragment injection this creates one repository, one factory and one view model,
     * and it calls provideEpocProvider.get() twice and the analytics provider once.
     */
    private com.melsanex.activities.account.viewmodel.AccountMenuViewModel
        getAboutViewModel() {
      return AboutFragmentViewModelProvider_ProvideAboutViewModelFactory.proxyProvideAboutViewModel(aboutModule, seedInstance, getAboutViewModelFactory());
    }

    private AboutViewModelFactory getAboutViewModelFactory() {
      // The arguments are passed by position, so their order must match the module's provider
      // method: analytics registry, then Epoc, then repository.
      return AboutFragmentModuleFactory_ProvideAboutViewModelFactoryFactory.proxyProvideAboutViewModelFactory(aboutModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getAccountRepository());
    }

    private AccountRepository getAccountRepository() {
      // The config discovery data is built from the same module instance that builds the
      // repository.
      return AccountConfigDiscoveryFactory_ProvideConfigDiscoveryFactory.proxyProvideConfigDiscovery(accountRepositoryModule, DaggerApplicationComponent.this.provideEpocProvider.get(), ConfigDiscoveryDataFactory_ProvideConfigDiscoveryDataFactory.proxyProvideConfigDiscoveryData(accountRepositoryModule));
    }

    /**
     * The view model produced here is the value stored in the fragment's presenter member.
     */
    private AboutFragment injectAboutFragment(AboutFragment instance) {
      AboutFragment_MembersInjector.injectPresenter(
          instance, getAboutViewModel());
      return instance;
    }

    @Override
    public void inject(AboutFragment arg0) {
      injectAboutFragment(arg0);
    }
  }

  /**
   * Same shape as the About activity builder: seedInstance is the only required input, and null is
   * rejected when it is seeded.
   */
  private final class AboutDetailsActivitySubcomponentBuilder
      extends AboutDetailsActivitySubcomponent.Builder {
    private AboutDetailsActivity seedInstance;

    @Override
    public AboutDetailsActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, AboutDetailsActivity.class);
      return new AboutDetailsActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(AboutDetailsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class AboutDetailsActivitySubcomponentImpl
      implements AboutDetailsActivitySubcomponent {
    /**
     * The activity is not kept; only the fragment dispatcher needs building.
     */
    private AboutDetailsActivitySubcomponentImpl(
        AboutDetailsActivity arg0) {}

    /**
     * A fresh dispatcher over the root map, with the same empty string-keyed map as the About
     * activity.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(),
          Collections.emptyMap());
    }

    private AboutDetailsActivity injectAboutDetailsActivity(AboutDetailsActivity instance) {
      AboutDetailsActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(AboutDetailsActivity arg0) {
      injectAboutDetailsActivity(arg0);
    }
  }

  /**
   * Missing modules get default instances in build(); only the fragment must be seeded.
   */
  private final class AboutDetailsFragmentSubcomponentBuilder
      extends AboutDetailsFragmentSubcomponent.Builder {
    private com.melsanex.activities.account.di.AboutDetailsModule aboutDetailsModule;

    private com.melsanex.activities.account.di.AccountRepositoryModule accountRepositoryModule;

    private AboutDetailsFragment seedInstance;

    @Override
    public AboutDetailsFragmentSubcomponent build() {
      if (aboutDetailsModule == null) {
        this.aboutDetailsModule = new com.melsanex.activities.account.di.AboutDetailsModule();
      }
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new com.melsanex.activities.account.di.AccountRepositoryModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, AboutDetailsFragment.class);
      return new AboutDetailsFragmentSubcomponentImpl(
          aboutDetailsModule, accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(AboutDetailsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Mirrors the About fragment wiring, but the view model and factory come from the details
   * module.
   */
  private final class AboutDetailsFragmentSubcomponentImpl
      implements AboutDetailsFragmentSubcomponent {
    private final com.melsanex.activities.account.di.AboutDetailsModule aboutDetailsModule;

    private final com.melsanex.activities.account.di.AccountRepositoryModule accountRepositoryModule;

    private final AboutDetailsFragment seedInstance;

    private AboutDetailsFragmentSubcomponentImpl(
        com.melsanex.activities.account.di.AboutDetailsModule aboutDetailsModule,
        com.melsanex.activities.account.di.AccountRepositoryModule accountRepositoryModule,
        AboutDetailsFragment seedInstance) {
      this.seedInstance = seedInstance;
      this.accountRepositoryModule = accountRepositoryModule;
      this.aboutDetailsModule = aboutDetailsModule;
    }

    private com.melsanex.activities.account.viewmodel.AccountMenuViewModel
        getAboutViewModel() {
      // A new view model, factory and repository are built on every call, just as for the About
      // fragment.
      return AboutDetailsViewModelProvider_ProvideAboutViewModelFactory.proxyProvideAboutViewModel(aboutDetailsModule, seedInstance, getAboutViewModelFactory());
    }

    private AboutViewModelFactory getAboutViewModelFactory() {
      // Positional arguments: module, analytics registry, Epoc, repository; reordering them breaks
      // the call.
      return AboutDetailsModuleFactory_ProvideAboutViewModelFactoryFactory.proxyProvideAboutViewModelFactory(aboutDetailsModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getAccountRepository());
    }

    private AccountRepository getAccountRepository() {
      return AccountConfigDiscoveryFactory_ProvideConfigDiscoveryFactory.proxyProvideConfigDiscovery(accountRepositoryModule, DaggerApplicationComponent.this.provideEpocProvider.get(), ConfigDiscoveryDataFactory_ProvideConfigDiscoveryDataFactory.proxyProvideConfigDiscoveryData(accountRepositoryModule));
    }

    private AboutDetailsFragment injectAboutDetailsFragment(AboutDetailsFragment instance) {
      AboutDetailsFragment_MembersInjector.injectPresenter(
          instance, getAboutViewModel());
      return instance;
    }

    @Override
    public void inject(AboutDetailsFragment arg0) {
      injectAboutDetailsFragment(arg0);
    }
  }

  /**
   * Requires only the seeded activity, and null is rejected when it is seeded.
   */
  private final class DebugSettingActivitySubcomponentBuilder
      extends DebugSettingActivitySubcomponent.Builder {
    private DebugSettingActivity seedInstance;

    @Override
    public DebugSettingActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, DebugSettingActivity.class);
      return new DebugSettingActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(DebugSettingActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class DebugSettingActivitySubcomponentImpl
      implements DebugSettingActivitySubcomponent {
    private DebugSettingActivitySubcomponentImpl(DebugSettingActivity arg0) {}

    @Override
    public void inject(DebugSettingActivity arg0) {}
  }

  /**
   * The view model and its factory take the seeded activity and the module held by this instance.
   */
  private final class ChangeEmailActivitySubcomponentImpl
      implements ChangeEmailActivitySubcomponent {
    private Provider<ChangeEmailFragmentSubcomponent.Builder>
        changeEmailFragmentSubcomponentBuilderProvider;

    private final ChangeEmailActivity seedInstance;

    private final ChangeEmailModule changeEmailActivityModule;

    private com.melsanex.activities.account.viewmodel.ChangeEmailViewModel getChangeEmailViewModel() {
      return ChangeEmailViewModelProvider_ProvideChangeEmailViewModelFactory.proxyProvideChangeEmailViewModel(changeEmailActivityModule, seedInstance, getChangeEmailViewModelFactory());
    }

    private ChangeEmailViewModelFactory getChangeEmailViewModelFactory() {
      // The four shared dependencies are read from the root providers in this order: user account
      // service, validator, Epoc, analytics.
      return ChangeEmailPresenterFactory_ProvidePresenterFactory.proxyProvidePresenter(changeEmailActivityModule, DaggerApplicationComponent.this.provideUserAccountServiceProvider.get(), DaggerApplicationComponent.this.providesValidatorProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get());
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // The unqualified map call resolves to the root component's method, so this dispatcher sees
      // the same class-keyed map as the other activities.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }
  }
}
