package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.activities.medstudentoffer.MedStudentOfferFragment;
import com.melsanex.activities.medstudentoffer.MedStudentOfferFragmentFieldInjector;
import com.melsanex.activities.medstudentoffer.MedStudentOfferViewModel;
import com.melsanex.activities.medstudentoffer.MedStudentOfferViewModelFactory;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferFragmentPresenterFactory;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferFragmentSubcomponent;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferModule;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferModuleFactory;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferSessionFactory;
import com.melsanex.activities.notification.NewsDisplayManager;
import com.melsanex.activities.startup.LoginActivity;
import com.melsanex.activities.startup.LoginActivityMembersInjector;
import com.melsanex.activities.startup.LoginFragment;
import com.melsanex.activities.startup.di.LoginActivitySubcomponent;
import com.melsanex.activities.startup.di.LoginFragmentSubcomponent;
import com.melsanex.activities.startup.di.LoginViewModelProvider;
import com.melsanex.analytics.tracking.core.AnalyticsTrackingManager;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.bff.MedicalEducationService;
import com.melsanex.bff.SpecialtyService;
import com.melsanex.core.SimpleWebService;
import com.melsanex.remoteconfig.util.RemoteConfigManager;
import com.melsanex.specialitydocalerts.view.SpecialtyContentFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyContentFragment2;
import com.melsanex.specialitydocalerts.view.SpecialtyContentsFragmentMembersInjector;
import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivity;
import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivityMembersInjector;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertFragment;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsFragmentMembersInjector;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListFragmentMembersInjector;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivityMembersInjector;
import com.melsanex.specialty.factory.SpecialtyContentsModule;
import com.melsanex.specialty.factory.SpecialtyContentsRepositoryFactory;
import com.melsanex.specialty.factory.SpecialtyContentsViewFactory;
import com.melsanex.specialty.factory.SpecialtyContentsViewModelFactory;
import com.melsanex.specialty.factory.SpecialtyContentsViewSubcomponent;
import com.melsanex.specialty.factory.SpecialtyDocAlertsDetailSubcomponent;
import com.melsanex.specialty.factory.SpecialtyDocAlertsFragmentSubcomponent;
import com.melsanex.specialty.factory.SpecialtyDocAlertsListFactory;
import com.melsanex.specialty.factory.SpecialtyDocAlertsListModule;
import com.melsanex.specialty.factory.SpecialtyDocAlertsListViewModelFactory;
import com.melsanex.specialty.factory.SpecialtyDocAlertsListViewSubcomponent;
import com.melsanex.specialty.factory.SpecialtyDocAlertsRepositoryFactory;
import com.melsanex.specialty.factory.SpecialtyDocAlertsServiceFactory;
import com.melsanex.specialty.factory.SpecialtyDocAlertsViewSubcomponent;
import com.melsanex.specialty.factory.SpecialtyModuleRepositoryFactory;
import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel;
import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Each nested builder/impl pair below serves one activity or fragment type. A builder takes the
 * screen instance through seedInstance and produces a subcomponent whose inject fills that
 * screen's fields.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * The six providers below are read through the outer instance each time a subcomponent builds a
   * view model, not copied when a subcomponent is created. All of them must be assigned before the
   * first inject call, or that call fails with a NullPointerException.
   */
  private Provider<AnalyticsTrackingManager> provideAnalyticsTrackingManagerProvider;

  private Provider<AppConfigManager> provideConfigManagerProvider;

  private Provider<Epoc> provideEpocProvider;

  private Provider<NewsDisplayManager> provideNewsDisplayManagerProvider;

  private Provider<RemoteConfigManager> provideRemoteConfigManagerProvider;

  private Provider<SimpleWebService> provideSimpleWebServiceProvider;

  /**
   * This builder is single-screen: it holds one LoginActivity and an optional module until build
   * is called.
   */
  private final class LoginActivitySubcomponentBuilder
      extends LoginActivitySubcomponent.Builder {
    private LoginViewModelProvider loginModule;

    private LoginActivity seedInstance;

    @Override
    public LoginActivitySubcomponent build() {
      // A module supplied to this builder is kept; otherwise a fresh LoginViewModelProvider is
      // made. Calling build twice on the same builder reuses both the module and the seed.
      if (loginModule == null) {
        this.loginModule = new LoginViewModelProvider();
      }
      // Preconditions.checkBuilderRequirement throws IllegalStateException when seedInstance was
      // never called. A subcomponent therefore never exists without its activity, even though the
      // module gets a default.
      Preconditions.checkBuilderRequirement(seedInstance, LoginActivity.class);
      return new LoginActivitySubcomponentImpl(loginModule, seedInstance);
    }

    @Override
    public void seedInstance(LoginActivity activity) {
      // Null is rejected here with a NullPointerException, at seeding time rather than at build.
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * The module and the seed are held for the subcomponent's lifetime. The fragment builder
   * provider is created once per subcomponent in initialize.
   */
  private final class LoginActivitySubcomponentImpl
      implements LoginActivitySubcomponent {
    private Provider<LoginFragmentSubcomponent.Builder>
        loginFragmentSubcomponentBuilderProvider;

    private final LoginActivity seedInstance;

    private final LoginViewModelProvider loginModule;

    /**
     * The fields are assigned before initialize runs, so anything initialize later reads from them
     * is already set.
     */
    private LoginActivitySubcomponentImpl(LoginViewModelProvider loginModule, LoginActivity seedInstance) {
      this.seedInstance = seedInstance;
      this.loginModule = loginModule;
      initialize(loginModule, seedInstance);
    }

    @SuppressWarnings("unchecked")
    private void initialize(
        final LoginViewModelProvider loginModule, final LoginActivity seedInstance) {
      // Each get() hands out a new builder. The builder keeps the seeded fragment in a mutable
      // field, so one shared builder would let a second fragment overwrite the first fragment's
      // seed between seedInstance and build.
      this.loginFragmentSubcomponentBuilderProvider =
              new Provider<LoginFragmentSubcomponent.Builder>() {
                @Override
                public LoginFragmentSubcomponent.Builder get() {
                  return new LoginFragmentSubcomponentBuilder();
                }
              };
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    /**
     * The startup helper is injected before the fragment injector, and the same instance is
     * returned to the caller.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivityMembersInjector.injectStartupHelper(instance, getLoginViewModel());
      LoginActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class LoginFragmentSubcomponentBuilder
        extends LoginFragmentSubcomponent.Builder {
      private LoginFragment seedInstance;

      @Override
      public LoginFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, LoginFragment.class);
        return new LoginFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(LoginFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    private final class LoginFragmentSubcomponentImpl implements LoginFragmentSubcomponent {
      private LoginFragmentSubcomponentImpl(LoginFragment seedInstance) {

      }

      @Override
      public void inject(LoginFragment fragment) {
      }
    }
  }

  /**
   * Fragment builders take no module, so build only needs the seeded fragment.
   */
  private final class SpecialtyDocAlertListViewFragmentSubcomponentBuilder
          extends SpecialtyDocAlertsViewSubcomponent.Builder {
    private SpecialtyDocAlertFragment seedInstance;

    @Override
    public SpecialtyDocAlertsViewSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SpecialtyDocAlertFragment.class);
      return new SpecialtyDocAlertListViewFragmentSubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(SpecialtyDocAlertFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  private final class SpecialtyDocAlertListViewFragmentSubcomponentImpl
          implements SpecialtyDocAlertsViewSubcomponent {
    private SpecialtyDocAlertListViewFragmentSubcomponentImpl(SpecialtyDocAlertFragment seedInstance) {

    }

    @Override
    public void inject(SpecialtyDocAlertFragment fragment) {
      injectSpecialtyDocAlertListViewFragment(fragment);
    }

    private SpecialtyDocAlertFragment injectSpecialtyDocAlertListViewFragment(
            SpecialtyDocAlertFragment instance) {
      SpecialtyDocAlertsListFragmentMembersInjector.injectPresenter(
              instance, getSpecialtyDocAlertListViewModel());
      return instance;
    }

    /**
     * A new view model and a new SpecialtyService are built on every call, with nothing cached.
     * Injecting the same fragment twice gives it a different presenter each time.
     */
    private SpecialtyDocAlertListViewModel getSpecialtyDocAlertListViewModel() {
      return new SpecialtyDocAlertListViewModel(
              getSpecialtyRepository(),
              provideAnalyticsTrackingManagerProvider.get(),
              provideEpocProvider.get(),
              provideConfigManagerProvider.get(),
              provideRemoteConfigManagerProvider.get(),
              provideNewsDisplayManagerProvider.get(),
              provideSimpleWebServiceProvider.get());
    }

    private SpecialtyService getSpecialtyRepository() {
      return new SpecialtyService(getSpecialtyRestService());
    }
  }

  /**
   * The list module is optional and defaults to a new instance; the activity is mandatory.
   */
  private final class SpecialtyDocAlertsListViewActivitySubcomponentBuilder
          extends SpecialtyDocAlertsListViewSubcomponent.Builder {
    private SpecialtyDocAlertsListModule specialtyDocAlertListViewActivityModule;

    private SpecialtyDocAlertsListViewActivity seedInstance;

    @Override
    public SpecialtyDocAlertsListViewSubcomponent build() {
      // A missing module is replaced rather than reported, unlike a missing seed.
      if (specialtyDocAlertListViewActivityModule == null) {
        this.specialtyDocAlertListViewActivityModule = new SpecialtyDocAlertsListModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, SpecialtyDocAlertsListViewActivity.class);
      return new SpecialtyDocAlertsListViewActivitySubcomponentImpl(specialtyDocAlertListViewActivityModule, seedInstance);
    }

    @Override
    public void seedInstance(SpecialtyDocAlertsListViewActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * The seed and the module are final, so every inject on this subcomponent uses the same pair.
   */
  private final class SpecialtyDocAlertsListViewActivitySubcomponentImpl
          implements SpecialtyDocAlertsListViewSubcomponent {
    private final SpecialtyDocAlertsListViewActivity seedInstance;

    private final SpecialtyDocAlertsListModule specialtyDocAlertListViewActivityModule;

    private SpecialtyDocAlertsListViewActivitySubcomponentImpl(
            SpecialtyDocAlertsListModule specialtyDocAlertListViewActivityModule, SpecialtyDocAlertsListViewActivity seedInstance) {
      this.seedInstance = seedInstance;
      this.specialtyDocAlertListViewActivityModule = specialtyDocAlertListViewActivityModule;
    }

    /**
     * The second argument is always an empty map, so only the entries from the first map are
     * available to fragments of this activity.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.a(
              getMapOfClassOfAndProviderOfFactoryOf(),
              Collections.emptyMap());
    }

    @Override
    public void inject(SpecialtyDocAlertsListViewActivity activity) {
      injectSpecialtyDocAlertsListViewActivity(activity);
    }

    private SpecialtyDocAlertsListViewActivity injectSpecialtyDocAlertsListViewActivity(SpecialtyDocAlertsListViewActivity instance) {
      // The presenter is set before the fragment injector. Both calls write onto the same
      // instance, which is returned unchanged.
      SpecialtyDocAlertsListViewActivityMembersInjector.injectPresenter(
              instance, getSpecialtyDocAlertListViewModel());
      SpecialtyDocAlertsListViewActivityMembersInjector.injectFragmentInjector(
              instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * The activity and the module stored at construction are passed on, so every presenter made by
     * this subcomponent is tied to the same activity instance.
     */
    private SpecialtyDocAlertListViewModel getSpecialtyDocAlertListViewModel() {
      return SpecialtyDocAlertsListFactory.provideDocAlertsListView(
              specialtyDocAlertListViewActivityModule, seedInstance, getSpecialtyDocAlertListViewModelFactory());
    }

    /**
     * The six outer providers are queried each time this runs. Whether they return shared
     * instances depends on how they were bound, not on this class.
     */
    private SpecialtyDocAlertsListViewModelFactory
    getSpecialtyDocAlertListViewModelFactory() {
      return SpecialtyDocAlertsServiceFactory.provideDocAlertsService(specialtyDocAlertListViewActivityModule,
              getSpecialtyRepository(),
              provideAnalyticsTrackingManagerProvider.get(),
              provideEpocProvider.get(),
              provideConfigManagerProvider.get(),
              provideRemoteConfigManagerProvider.get(),
              provideNewsDisplayManagerProvider.get(),
              provideSimpleWebServiceProvider.get());
    }

    /**
     * The repository comes from the module's factory method, unlike the fragment subcomponents,
     * which construct SpecialtyService directly.
     */
    private SpecialtyService getSpecialtyRepository() {
      return SpecialtyDocAlertsRepositoryFactory.provideDocAlertsRepository(specialtyDocAlertListViewActivityModule, getSpecialtyRestService());
    }
  }

  /**
   * The builder type is SpecialtyDocAlertsFragmentSubcomponent, but the seed is a
   * SpecialtyContentFragment. The two names do not match, so the seed type decides which screen
   * this serves.
   */
  private final class SpecialtyContentViewFragmentSubcomponentBuilder
          extends SpecialtyDocAlertsFragmentSubcomponent.Builder {
    private SpecialtyContentFragment seedInstance;

    @Override
    public SpecialtyDocAlertsFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SpecialtyContentFragment.class);
      return new SpecialtyContentViewFragmentSubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(SpecialtyContentFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  private final class SpecialtyContentViewFragmentSubcomponentImpl
          implements SpecialtyDocAlertsFragmentSubcomponent {
    private SpecialtyContentViewFragmentSubcomponentImpl(SpecialtyContentFragment seedInstance) {

    }

    @Override
    public void inject(SpecialtyContentFragment fragment) {
      injectSpecialtyContentViewFragment(fragment);
    }

    private SpecialtyContentFragment injectSpecialtyContentViewFragment(
            SpecialtyContentFragment instance) {
      SpecialtyContentsFragmentMembersInjector.injectPresenter(instance,
              getSpecialtyDocAlertContentViewModel());
      return instance;
    }

    /**
     * This content view model takes only the repository, analytics and Epoc. It has fewer
     * dependencies than the list view model, which also takes config, remote config, news and web
     * service.
     */
    private SpecialtyDocAlertContentViewModel getSpecialtyDocAlertContentViewModel() {
      return new SpecialtyDocAlertContentViewModel(getSpecialtyRepository(),
              provideAnalyticsTrackingManagerProvider.get(), provideEpocProvider.get());
    }

    private SpecialtyService getSpecialtyRepository() {
      return new SpecialtyService(getSpecialtyRestService());
    }
  }

  /**
   * This builder is the same as the one for SpecialtyContentFragment, but for
   * SpecialtyContentFragment2. Each gets its own subcomponent type.
   */
  private final class SpecialtyContentViewPagerFragmentSubcomponentBuilder
          extends SpecialtyDocAlertsDetailSubcomponent.Builder {
    private SpecialtyContentFragment2 seedInstance;

    @Override
    public SpecialtyDocAlertsDetailSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SpecialtyContentFragment2.class);
      return new SpecialtyContentViewPagerFragmentSubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(SpecialtyContentFragment2 fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  private final class SpecialtyContentViewPagerFragmentSubcomponentImpl
          implements SpecialtyDocAlertsDetailSubcomponent {
    private SpecialtyContentViewPagerFragmentSubcomponentImpl(SpecialtyContentFragment2 seedInstance) {

    }

    @Override
    public void inject(SpecialtyContentFragment2 fragment) {
      injectSpecialtyContentViewPagerFragment(fragment);
    }

    /**
     * Here the presenter is set through SpecialtyDocAlertsFragmentMembersInjector, not the
     * contents injector used for SpecialtyContentFragment.
     */
    private SpecialtyContentFragment2 injectSpecialtyContentViewPagerFragment(SpecialtyContentFragment2 instance) {
      SpecialtyDocAlertsFragmentMembersInjector.injectPresenter(
              instance,
              getSpecialtyDocAlertContentViewModel());
      return instance;
    }

    private SpecialtyDocAlertContentViewModel getSpecialtyDocAlertContentViewModel() {
      return new SpecialtyDocAlertContentViewModel(getSpecialtyRepository(),
              provideAnalyticsTrackingManagerProvider.get(), provideEpocProvider.get());
    }

    private SpecialtyService getSpecialtyRepository() {
      return new SpecialtyService(getSpecialtyRestService());
    }
  }

  /**
   * The contents module is optional and defaults to a new instance; the activity is mandatory.
   */
  private final class SpecialtyContentsViewActivitySubcomponentBuilder
          extends SpecialtyContentsViewSubcomponent.Builder {
    private SpecialtyContentsModule specialtyDocAlertContentActivityModule;

    private SpecialtyContentsViewActivity seedInstance;

    @Override
    public SpecialtyContentsViewSubcomponent build() {
      if (specialtyDocAlertContentActivityModule == null) {
        this.specialtyDocAlertContentActivityModule = new SpecialtyContentsModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, SpecialtyContentsViewActivity.class);
      return new SpecialtyContentsViewActivitySubcomponentImpl(specialtyDocAlertContentActivityModule, seedInstance);
    }

    @Override
    public void seedInstance(SpecialtyContentsViewActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  private final class SpecialtyContentsViewActivitySubcomponentImpl
          implements SpecialtyContentsViewSubcomponent {
    private final SpecialtyContentsViewActivity seedInstance;

    private final SpecialtyContentsModule specialtyDocAlertContentActivityModule;

    private SpecialtyContentsViewActivitySubcomponentImpl(
            SpecialtyContentsModule specialtyDocAlertContentActivityModule, SpecialtyContentsViewActivity seedInstance) {
      this.seedInstance = seedInstance;
      this.specialtyDocAlertContentActivityModule = specialtyDocAlertContentActivityModule;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.a(
              getMapOfClassOfAndProviderOfFactoryOf(),
              Collections.emptyMap());
    }

    @Override
    public void inject(SpecialtyContentsViewActivity activity) {
      injectSpecialtyContentsViewActivity(activity);
    }

    private SpecialtyContentsViewActivity injectSpecialtyContentsViewActivity(SpecialtyContentsViewActivity instance) {
      SpecialtyContentsViewActivityMembersInjector.injectPresenter(
              instance, getSpecialtyDocAlertContentViewModel());
      SpecialtyContentsViewActivityMembersInjector.injectFragmentInjector(
              instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * The view model is produced by the module's factory from the seeded activity and a freshly
     * built view model factory.
     */
    private SpecialtyDocAlertContentViewModel getSpecialtyDocAlertContentViewModel() {
      return SpecialtyContentsViewFactory.provideContentsView(specialtyDocAlertContentActivityModule, seedInstance, getSpecialtyDocAlertContentViewModelFactory());
    }

    /**
     * Each call builds a new repository and reads the analytics and Epoc providers again.
     */
    private SpecialtyContentsViewModelFactory getSpecialtyDocAlertContentViewModelFactory() {
      return SpecialtyContentsRepositoryFactory.provideContentsRepository(specialtyDocAlertContentActivityModule, getSpecialtyRepository(),
              provideAnalyticsTrackingManagerProvider.get(), provideEpocProvider.get());
    }

    private SpecialtyService getSpecialtyRepository() {
      return SpecialtyModuleRepositoryFactory.provideCoreRepository(specialtyDocAlertContentActivityModule, getSpecialtyRestService());
    }
  }

  /**
   * The offer module is optional and defaults to a new instance; the fragment is mandatory.
   */
  private final class MedStudentOfferFragmentSubcomponentBuilder
          extends MedStudentOfferFragmentSubcomponent.Builder {
    private MedStudentOfferModule medStudentOfferModule;

    private MedStudentOfferFragment seedInstance;

    @Override
    public MedStudentOfferFragmentSubcomponent build() {
      if (medStudentOfferModule == null) {
        this.medStudentOfferModule = new MedStudentOfferModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, MedStudentOfferFragment.class);
      return new MedStudentOfferFragmentSubcomponentImpl(medStudentOfferModule, seedInstance);
    }

    @Override
    public void seedInstance(MedStudentOfferFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * The module and the fragment are kept final, so presenter creation always sees the fragment
   * this subcomponent was built for.
   */
  private final class MedStudentOfferFragmentSubcomponentImpl
          implements MedStudentOfferFragmentSubcomponent {
    private final MedStudentOfferFragment seedInstance;

    private final MedStudentOfferModule medStudentOfferModule;

    private MedStudentOfferFragmentSubcomponentImpl(
            MedStudentOfferModule medStudentOfferModule, MedStudentOfferFragment seedInstance) {
      this.seedInstance = seedInstance;
      this.medStudentOfferModule = medStudentOfferModule;
    }

    @Override
    public void inject(MedStudentOfferFragment fragment) {
      injectMedStudentOfferFragment(fragment);
    }

    private MedStudentOfferFragment injectMedStudentOfferFragment(
            MedStudentOfferFragment instance) {
      MedStudentOfferFragmentFieldInjector.injectPresenter(instance, getMedStudentOfferViewModel());
      return instance;
    }

    /**
     * The presenter is produced through the module from the seeded fragment, so it is bound to
     * that fragment, not to the one passed to inject.
     */
    private MedStudentOfferViewModel getMedStudentOfferViewModel() {
      return MedStudentOfferFragmentPresenterFactory.provideOfferFragmentPresenter(medStudentOfferModule, seedInstance,
              getMedStudentOfferViewModelFactory());
    }

    /**
     * The argument order is analytics, education repository, app info, Epoc. Changing the
     * factory's parameter list means changing this call in step.
     */
    private MedStudentOfferViewModelFactory getMedStudentOfferViewModelFactory() {
      return MedStudentOfferModuleFactory.provideOfferRepository(medStudentOfferModule, provideAnalyticsTrackingManagerProvider.get(), getMedicalEducationRepository(), getAppInfoRepo(), provideEpocProvider.get());
    }

    /**
     * A new MedicalEducationService is made per call, wrapped around the rest service through the
     * module.
     */
    private MedicalEducationService getMedicalEducationRepository() {
      return MedStudentOfferSessionFactory.provideSession(medStudentOfferModule, getMedicalEducationRestService());
    }
  }
}
