package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.accountcreation.AccountValidator;
import com.melsanex.activities.account.views.BetaTesterActivity;
import com.melsanex.activities.account.views.BetaTesterActivity_MembersInjector;
import com.melsanex.activities.account.views.BetaTesterFragment;
import com.melsanex.activities.account.views.BetaTesterFragment_MembersInjector;
import com.melsanex.activities.account.views.ChangePasswordActivity;
import com.melsanex.activities.account.views.ChangePasswordActivity_MembersInjector;
import com.melsanex.activities.account.views.ChangePasswordFragment;
import com.melsanex.activities.account.views.ChangePasswordFragment_MembersInjector;
import com.melsanex.activities.account.views.FAQsActivity;
import com.melsanex.activities.account.views.FAQsActivity_MembersInjector;
import com.melsanex.activities.account.views.FAQsDetailsActivity;
import com.melsanex.activities.account.views.FAQsDetailsActivity_MembersInjector;
import com.melsanex.activities.account.views.FAQsDetailsFragment;
import com.melsanex.activities.account.views.FAQsDetailsFragment_MembersInjector;
import com.melsanex.activities.account.views.FAQsFragment;
import com.melsanex.activities.account.views.FAQsFragment_MembersInjector;
import com.melsanex.activities.account.repository.AccountRepository;
import com.melsanex.activities.account.di.AccountConfigDiscoveryFactory;
import com.melsanex.activities.account.di.AccountRepositoryModule;
import com.melsanex.activities.account.di.BetaTesterActivitySubcomponent;
import com.melsanex.activities.account.di.BetaTesterFragmentSubcomponent;
import com.melsanex.activities.account.di.BetaTesterModule;
import com.melsanex.activities.account.di.BetaTesterViewModelFactory;
import com.melsanex.activities.account.di.BetaTesterViewModelFactoryModule;
import com.melsanex.activities.account.di.BetaTesterViewModelModule;
import com.melsanex.activities.account.di.ChangeAccountActivitySubcomponent;
import com.melsanex.activities.account.di.ChangePasswordActivitySubcomponent;
import com.melsanex.activities.account.di.ChangePasswordFragmentSubcomponent;
import com.melsanex.activities.account.di.ChangePasswordModule;
import com.melsanex.activities.account.di.ChangePasswordPresenterFactory;
import com.melsanex.activities.account.di.ChangePasswordViewModelFactory;
import com.melsanex.activities.account.di.ChangePasswordViewModelModule;
import com.melsanex.activities.account.di.ConfigDiscoveryDataFactory;
import com.melsanex.activities.account.di.FAQsActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsDetailsActivitySubcomponent;
import com.melsanex.activities.account.di.FAQsDetailsFragmentSubcomponent;
import com.melsanex.activities.accountsettings.di.FAQsDetailsModule;
import com.melsanex.activities.account.di.FAQsDetailsViewFactory;
import com.melsanex.activities.account.di.FAQsFragmentSubcomponent;
import com.melsanex.activities.accountsettings.di.FAQsModule;
import com.melsanex.activities.account.di.FAQsPresenterFactory;
import com.melsanex.activities.account.di.FAQsViewModelFactoryModule;
import com.melsanex.activities.account.di.FAQsViewModelModule;
import com.melsanex.activities.account.di.ProfileViewModelFactory;
import com.melsanex.activities.account.viewmodel.AccountStatusViewModel;
import com.melsanex.activities.account.viewmodel.AccountSupportViewModel;
import com.melsanex.activities.account.viewmodel.ChangePasswordViewModel;
import com.melsanex.activities.settings.ChangeAccountActivity;
import com.melsanex.activities.settings.ChangeAccountActivity_MembersInjector;
import com.melsanex.activities.settings.ChangeAccountFragment;
import com.melsanex.activities.settings.di.ChangeAccountFragmentSubcomponent;
import com.melsanex.activities.settings.di.ChangeAccountModule;

import dagger.android.DispatchingAndroidInjector;
import java.util.Collections;

/**
 * Application-wide component. Each nested Builder/Impl pair serves one screen. The inner classes
 * are non-static so that they can read the outer providers through
 * DaggerApplicationComponent.this. Module objects are built per subcomponent, while the tracker,
 * validator and Epoc providers are shared across all of them.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private i.a.a_2<AccountValidator> providesValidatorProvider;

  private i.a.a_2<com.melsanex.analytics3.TrackerRegistry> provideAnalyticsTrackingManagerProvider;

  private i.a.a_2<Epoc> provideEpocProvider;

  /**
   * Subcomponent for one ChangeAccountActivity. It also creates builders for the fragment
   * subcomponent nested under it.
   */
  private final class ChangeAccountActivitySubcomponentImpl
      implements ChangeAccountActivitySubcomponent {
    private i.a.a_2<ChangeAccountFragmentSubcomponent.Builder>
        changeAccountFragmentSubcomponentBuilderProvider;

    private final ChangeAccountActivity seedInstance;

    private final ChangeAccountModule changeAccountModule;

    private ChangeAccountActivitySubcomponentImpl(
        ChangeAccountModule changeAccountModule, ChangeAccountActivity changeAccountActivity) {
      this.seedInstance = changeAccountActivity;
      this.changeAccountModule = changeAccountModule;
      initialize(changeAccountModule, changeAccountActivity);
    }

    /**
     * The provider is set up here rather than at the field so that it exists before any inject
     * call asks for fragment builders.
     */
    private void initialize(
        final ChangeAccountModule changeAccountModule,
        final ChangeAccountActivity changeAccountActivity) {
      this.changeAccountFragmentSubcomponentBuilderProvider =
          new i.a.a_2<ChangeAccountFragmentSubcomponent.Builder>() {
        @Override
        public ChangeAccountFragmentSubcomponent.Builder get() {
          // Every get() returns a new builder, so two fragments never share seed state.
          return new ChangeAccountFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(ChangeAccountActivity arg0) {
      injectChangeAccountActivity(arg0);
    }

    /**
     * Members are set in this order, startup helper first and the Android injector second. The
     * activity is returned unchanged so that the call can be chained.
     */
    private ChangeAccountActivity injectChangeAccountActivity(ChangeAccountActivity instance) {
      ChangeAccountActivity_MembersInjector
          .injectStartupHelper(instance, getLoginViewModel());
      ChangeAccountActivity_MembersInjector
          .injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * Builder for the nested fragment subcomponent. It takes no module, only the fragment
     * instance.
     */
    private final class ChangeAccountFragmentSubcomponentBuilder
        extends ChangeAccountFragmentSubcomponent.Builder {
      private ChangeAccountFragment seedInstance;

      @Override
      public ChangeAccountFragmentSubcomponent build() {
        f.a.h_2.a(seedInstance, ChangeAccountFragment.class);
        return new ChangeAccountFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(ChangeAccountFragment instance) {
        // Calling this again replaces the earlier fragment; build() uses the last one given.
        this.seedInstance = f.a.h_2.b(instance);
      }
    }

    /**
     * The fragment is accepted but not kept.
     */
    private final class ChangeAccountFragmentSubcomponentImpl
        implements ChangeAccountFragmentSubcomponent {
      private ChangeAccountFragmentSubcomponentImpl(
          ChangeAccountFragment arg0) {}

      @Override
      public void inject(ChangeAccountFragment arg0) {}
    }
  }

  private final class ChangeAccountActivitySubcomponentBuilder
      extends ChangeAccountActivitySubcomponent.Builder {
    private ChangeAccountModule changeAccountModule;

    private ChangeAccountActivity seedInstance;

    @Override
    public ChangeAccountActivitySubcomponent build() {
      if (changeAccountModule == null) {
        this.changeAccountModule = new ChangeAccountModule();
      }
      f.a.h_2.a(seedInstance, ChangeAccountActivity.class);
      return new ChangeAccountActivitySubcomponentImpl(changeAccountModule, seedInstance);
    }

    @Override
    public void seedInstance(ChangeAccountActivity instance) {
      this.seedInstance = f.a.h_2.b(instance);
    }
  }

  /**
   * Holds no state of its own. Fragment injection goes through the outer component's factory map.
   */
  private final class ChangePasswordActivitySubcomponentImpl
      implements ChangePasswordActivitySubcomponent {
    private ChangePasswordActivitySubcomponentImpl(ChangePasswordActivity changePasswordActivity) {}

    /**
     * A new dispatching injector is built on every call from the outer map, so factories added to
     * that map are seen by later injections.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(
          DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(ChangePasswordActivity arg0) {
      injectChangePasswordActivity(arg0);
    }

    /**
     * Only the Android injector is set; the activity gets no other members here.
     */
    private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
      ChangePasswordActivity_MembersInjector
          .injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Requires only the activity instance; there is no module to default.
   */
  private final class ChangePasswordActivitySubcomponentBuilder
      extends ChangePasswordActivitySubcomponent.Builder {
    private ChangePasswordActivity seedInstance;

    @Override
    public ChangePasswordActivitySubcomponent build() {
      f.a.h_2.a(seedInstance, ChangePasswordActivity.class);
      return new ChangePasswordActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(ChangePasswordActivity instance) {
      this.seedInstance = f.a.h_2.b(instance);
    }
  }

  /**
   * Keeps the fragment and module passed in at build time. Every view model lookup below uses
   * these two objects.
   */
  private final class ChangePasswordFragmentSubcomponentImpl
      implements ChangePasswordFragmentSubcomponent {
    private final ChangePasswordFragment seedInstance;

    private final ChangePasswordModule changePasswordModule;

    private ChangePasswordFragmentSubcomponentImpl(
        ChangePasswordModule changePasswordModule, ChangePasswordFragment changePasswordFragment) {
      this.seedInstance = changePasswordFragment;
      this.changePasswordModule = changePasswordModule;
    }

    @Override
    public void inject(ChangePasswordFragment arg0) {
      injectChangePasswordFragment(arg0);
    }

    /**
     * The member named presenter receives a ChangePasswordViewModel.
     */
    private ChangePasswordFragment injectChangePasswordFragment(ChangePasswordFragment instance) {
      ChangePasswordFragment_MembersInjector
          .injectPresenter(instance, getChangePasswordViewModel());
      return instance;
    }

    /**
     * Nothing is cached: each call builds a new factory, and through it a new view model.
     */
    private ChangePasswordViewModel getChangePasswordViewModel() {
      return ChangePasswordViewModelModule.provideChangePasswordViewModel(changePasswordModule,seedInstance, getChangePasswordViewModelFactory());
    }

    private ChangePasswordViewModelFactory getChangePasswordViewModelFactory() {
      // Arguments are evaluated left to right: the rest service first, then the tracker, the
      // validator and Epoc, each fetched fresh from the outer providers on every call.
      return ChangePasswordPresenterFactory.providePresenter(changePasswordModule,
          DaggerApplicationComponent.this.getChangePasswordRestService(),
          DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
          DaggerApplicationComponent.this.providesValidatorProvider.get(),
          DaggerApplicationComponent.this.provideEpocProvider.get());
    }
  }

  private final class ChangePasswordFragmentSubcomponentBuilder
      extends ChangePasswordFragmentSubcomponent.Builder {
    private ChangePasswordModule changePasswordModule;

    private ChangePasswordFragment seedInstance;

    @Override
    public ChangePasswordFragmentSubcomponent build() {
      if (changePasswordModule == null) {
        this.changePasswordModule = new ChangePasswordModule();
      }
      f.a.h_2.a(seedInstance, ChangePasswordFragment.class);
      return new ChangePasswordFragmentSubcomponentImpl(changePasswordModule, seedInstance);
    }

    @Override
    public void seedInstance(ChangePasswordFragment instance) {
      this.seedInstance = f.a.h_2.b(instance);
    }
  }

  /**
   * Same shape as the other activity subcomponents: no stored state, and fragment injection goes
   * through the outer factory map.
   */
  private final class BetaTesterActivitySubcomponentImpl
      implements BetaTesterActivitySubcomponent {
    private BetaTesterActivitySubcomponentImpl(BetaTesterActivity betaTesterActivity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(
          DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(BetaTesterActivity arg0) {
      injectBetaTesterActivity(arg0);
    }

    private BetaTesterActivity injectBetaTesterActivity(BetaTesterActivity instance) {
      BetaTesterActivity_MembersInjector
          .injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  private final class BetaTesterActivitySubcomponentBuilder
      extends BetaTesterActivitySubcomponent.Builder {
    private BetaTesterActivity seedInstance;

    @Override
    public BetaTesterActivitySubcomponent build() {
      f.a.h_2.a(seedInstance, BetaTesterActivity.class);
      return new BetaTesterActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(BetaTesterActivity instance) {
      this.seedInstance = f.a.h_2.b(instance);
    }
  }

  /**
   * Per-fragment graph for BetaTesterFragment. It keeps its two modules so that repository and
   * view model lookups share them.
   */
  private final class BetaTesterFragmentSubcomponentImpl
      implements BetaTesterFragmentSubcomponent {
    private final BetaTesterFragment seedInstance;

    private final AccountRepositoryModule accountRepositoryModule;

    private final BetaTesterModule betaTesterModule;

    private BetaTesterFragmentSubcomponentImpl(
        BetaTesterModule betaTesterModule,
        AccountRepositoryModule accountRepositoryModule,
        BetaTesterFragment betaTesterFragment) {
      this.seedInstance = betaTesterFragment;
      this.accountRepositoryModule = accountRepositoryModule;
      this.betaTesterModule = betaTesterModule;
    }

    @Override
    public void inject(BetaTesterFragment arg0) {
      injectBetaTesterFragment(arg0);
    }

    private BetaTesterFragment injectBetaTesterFragment(BetaTesterFragment instance) {
      BetaTesterFragment_MembersInjector.injectPresenter(instance, getBetaTesterViewModel());
      return instance;
    }

    /**
     * A new repository is assembled on each call, with its config data taken from the same module.
     * Two calls yield two separate repositories.
     */
    private AccountRepository getAccountRepository() {
      return AccountConfigDiscoveryFactory.provideConfigDiscovery(accountRepositoryModule,provideEpocProvider.get(),ConfigDiscoveryDataFactory.provideConfigDiscoveryData(accountRepositoryModule));
    }

    /**
     * The view model is tied to seedInstance, the fragment given at build time, not to the
     * instance passed to inject.
     */
    private AccountStatusViewModel getBetaTesterViewModel() {
      return BetaTesterViewModelModule.provideBetaTesterViewModel(betaTesterModule,seedInstance,  getBetaTesterViewModelFactory());
    }

    private BetaTesterViewModelFactory getBetaTesterViewModelFactory() {
      // The tracker, Epoc and repository are obtained in that order on each call; nothing is held
      // between calls.
      return BetaTesterViewModelFactoryModule.provideBetaTesterViewModelFactory(betaTesterModule,
          DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
          DaggerApplicationComponent.this.provideEpocProvider.get(),
          getAccountRepository());
    }
  }

  private final class BetaTesterFragmentSubcomponentBuilder
      extends BetaTesterFragmentSubcomponent.Builder {
    private AccountRepositoryModule accountRepositoryModule;

    private BetaTesterModule betaTesterModule;

    private BetaTesterFragment seedInstance;

    @Override
    public BetaTesterFragmentSubcomponent build() {
      if (betaTesterModule == null) {
        this.betaTesterModule = new BetaTesterModule();
      }
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new AccountRepositoryModule();
      }
      f.a.h_2.a(seedInstance, BetaTesterFragment.class);
      return new BetaTesterFragmentSubcomponentImpl(
          betaTesterModule, accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(BetaTesterFragment instance) {
      this.seedInstance = f.a.h_2.b(instance);
    }
  }

  /**
   * Activity subcomponent for the FAQ details screen. It carries no modules.
   */
  private final class FAQsDetailsActivitySubcomponentImpl
      implements FAQsDetailsActivitySubcomponent {
    private FAQsDetailsActivitySubcomponentImpl(FAQsDetailsActivity fAQsDetailsActivity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(
          DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(FAQsDetailsActivity arg0) {
      injectFAQsDetailsActivity(arg0);
    }

    private FAQsDetailsActivity injectFAQsDetailsActivity(FAQsDetailsActivity instance) {
      FAQsDetailsActivity_MembersInjector
          .injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  private final class FAQsDetailsActivitySubcomponentBuilder
      extends FAQsDetailsActivitySubcomponent.Builder {
    private FAQsDetailsActivity seedInstance;

    @Override
    public FAQsDetailsActivitySubcomponent build() {
      f.a.h_2.a(seedInstance, FAQsDetailsActivity.class);
      return new FAQsDetailsActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(FAQsDetailsActivity instance) {
      this.seedInstance = f.a.h_2.b(instance);
    }
  }

  /**
   * Per-fragment graph for FAQsDetailsFragment. It uses FAQsDetailsModule, which is imported from
   * the accountsettings package, unlike most modules here.
   */
  private final class FAQsDetailsFragmentSubcomponentImpl
      implements FAQsDetailsFragmentSubcomponent {
    private final FAQsDetailsFragment seedInstance;

    private final AccountRepositoryModule accountRepositoryModule;

    private final FAQsDetailsModule fAQsDetailsModule;

    private FAQsDetailsFragmentSubcomponentImpl(
        FAQsDetailsModule fAQsDetailsModule,
        AccountRepositoryModule accountRepositoryModule,
        FAQsDetailsFragment fAQsDetailsFragment) {
      this.seedInstance = fAQsDetailsFragment;
      this.accountRepositoryModule = accountRepositoryModule;
      this.fAQsDetailsModule = fAQsDetailsModule;
    }

    @Override
    public void inject(FAQsDetailsFragment arg0) {
      injectFAQsDetailsFragment(arg0);
    }

    private FAQsDetailsFragment injectFAQsDetailsFragment(FAQsDetailsFragment instance) {
      FAQsDetailsFragment_MembersInjector.injectPresenter(instance, getFAQsViewModel());
      return instance;
    }

    /**
     * Rebuilt on every call, the same as in the other fragment graphs; instances are not shared
     * between fragments.
     */
    private AccountRepository getAccountRepository() {
      return AccountConfigDiscoveryFactory.provideConfigDiscovery(accountRepositoryModule,provideEpocProvider.get(),ConfigDiscoveryDataFactory.provideConfigDiscoveryData(accountRepositoryModule));
    }

    /**
     * The view model comes from FAQsDetailsViewFactory, bound to the fragment captured at build
     * time.
     */
    private AccountSupportViewModel getFAQsViewModel() {
      return FAQsDetailsViewFactory.provideFAQsDetailsView(
          fAQsDetailsModule,seedInstance, getFAQsViewModelFactory());
    }

    private ProfileViewModelFactory getFAQsViewModelFactory() {
      // The factory is made through FAQsPresenterFactory. The FAQs list screen makes the same
      // factory type through FAQsViewModelFactoryModule instead.
      return FAQsPresenterFactory.provideFAQsPresenter(fAQsDetailsModule,
          DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
          DaggerApplicationComponent.this.provideEpocProvider.get(),
          getAccountRepository());
    }
  }

  private final class FAQsDetailsFragmentSubcomponentBuilder
      extends FAQsDetailsFragmentSubcomponent.Builder {
    private AccountRepositoryModule accountRepositoryModule;

    private FAQsDetailsModule fAQsDetailsModule;

    private FAQsDetailsFragment seedInstance;

    @Override
    public FAQsDetailsFragmentSubcomponent build() {
      if (fAQsDetailsModule == null) {
        this.fAQsDetailsModule = new FAQsDetailsModule();
      }
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new AccountRepositoryModule();
      }
      f.a.h_2.a(seedInstance, FAQsDetailsFragment.class);
      return new FAQsDetailsFragmentSubcomponentImpl(
          fAQsDetailsModule, accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(FAQsDetailsFragment instance) {
      this.seedInstance = f.a.h_2.b(instance);
    }
  }

  /**
   * Activity subcomponent for the FAQ list. It holds no state between injections.
   */
  private final class FAQsActivitySubcomponentImpl implements FAQsActivitySubcomponent {
    private FAQsActivitySubcomponentImpl(FAQsActivity fAQsActivity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(
          DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(FAQsActivity arg0) {
      injectFAQsActivity(arg0);
    }

    private FAQsActivity injectFAQsActivity(FAQsActivity instance) {
      FAQsActivity_MembersInjector
          .injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  private final class FAQsActivitySubcomponentBuilder extends FAQsActivitySubcomponent.Builder {
    private FAQsActivity seedInstance;

    @Override
    public FAQsActivitySubcomponent build() {
      f.a.h_2.a(seedInstance, FAQsActivity.class);
      return new FAQsActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(FAQsActivity instance) {
      this.seedInstance = f.a.h_2.b(instance);
    }
  }

  /**
   * Per-fragment graph for FAQsFragment. It keeps its FAQsModule and AccountRepositoryModule for
   * the lookups below.
   */
  private final class FAQsFragmentSubcomponentImpl implements FAQsFragmentSubcomponent {
    private final FAQsFragment seedInstance;

    private final AccountRepositoryModule accountRepositoryModule;

    private final FAQsModule fAQsModule;

    private FAQsFragmentSubcomponentImpl(
        FAQsModule fAQsModule,
        AccountRepositoryModule accountRepositoryModule,
        FAQsFragment fAQsFragment) {
      this.seedInstance = fAQsFragment;
      this.accountRepositoryModule = accountRepositoryModule;
      this.fAQsModule = fAQsModule;
    }

    @Override
    public void inject(FAQsFragment arg0) {
      injectFAQsFragment(arg0);
    }

    private FAQsFragment injectFAQsFragment(FAQsFragment instance) {
      FAQsFragment_MembersInjector.injectPresenter(instance, getFAQsViewModel());
      return instance;
    }

    /**
     * A new repository each call; the module passed to both factories is the one fixed at build
     * time.
     */
    private AccountRepository getAccountRepository() {
      return AccountConfigDiscoveryFactory.provideConfigDiscovery(accountRepositoryModule,provideEpocProvider.get(),ConfigDiscoveryDataFactory.provideConfigDiscoveryData(accountRepositoryModule));
    }

    private AccountSupportViewModel getFAQsViewModel() {
      // The view model is bound to seedInstance, the fragment captured by the builder.
      return FAQsViewModelModule.provideFaqViewModel(fAQsModule, seedInstance,getFAQsViewModelFactory());
    }

    private ProfileViewModelFactory getFAQsViewModelFactory() {
      // Each call creates a new factory, fetching the tracker and Epoc from the outer providers
      // and building a new repository.
      return FAQsViewModelFactoryModule.createFaqViewModelFactory(fAQsModule,
          DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
          DaggerApplicationComponent.this.provideEpocProvider.get(),
          getAccountRepository());
    }
  }

  private final class FAQsFragmentSubcomponentBuilder extends FAQsFragmentSubcomponent.Builder {
    private AccountRepositoryModule accountRepositoryModule;

    private FAQsModule fAQsModule;

    private FAQsFragment seedInstance;

    @Override
    public FAQsFragmentSubcomponent build() {
      if (fAQsModule == null) {
        this.fAQsModule = new FAQsModule();
      }
      if (accountRepositoryModule == null) {
        this.accountRepositoryModule = new AccountRepositoryModule();
      }
      f.a.h_2.a(seedInstance, FAQsFragment.class);
      return new FAQsFragmentSubcomponentImpl(fAQsModule, accountRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(FAQsFragment instance) {
      this.seedInstance = f.a.h_2.b(instance);
    }
  }
}
