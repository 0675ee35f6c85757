package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.activities.cme.CmeAnalytics;
import com.melsanex.activities.cme.CmeFragment;
import com.melsanex.activities.cme.CmeFragmentMembersInjector;
import com.melsanex.activities.cme.CmeViewModel;
import com.melsanex.activities.cme.injection.CmeFragmentSubcomponent;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivityMembersInjector;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoActivityMembersInjector;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragment;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragmentMembersInjector;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity;
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivityMembersInjector;
import com.melsanex.bugsanddrugs.di.ApiClientProvider;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsDetailModule;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsDetailSubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoActivitySubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoFragmentSubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsInfoModule;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsLandingActivitySubcomponent;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsServiceModule;
import com.melsanex.bugsanddrugs.di.BugsAndDrugsViewModelFactory;
import com.melsanex.bugsanddrugs.di.DataSourceProvider;
import com.melsanex.bugsanddrugs.di.DetailPresenterProvider;
import com.melsanex.bugsanddrugs.di.GeoSearchModule;
import com.melsanex.bugsanddrugs.di.GeoSearchViewModelFactory;
import com.melsanex.bugsanddrugs.di.InfoPresenterProvider;
import com.melsanex.bugsanddrugs.di.InfoViewModelFactory;
import com.melsanex.bugsanddrugs.di.LandingPresenterProvider;
import com.melsanex.bugsanddrugs.di.RemoteDataSourceProvider;
import com.melsanex.bugsanddrugs.di.RepositoryProvider;
import com.melsanex.bugsanddrugs.di.RetrofitServiceProvider;
import com.melsanex.bugsanddrugs.di.ServiceProvider;
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository;
import com.melsanex.bugsanddrugs.net.BugsAndDrugsApi;
import com.melsanex.bugsanddrugs.net.BugsAndDrugsRestService;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsInfoViewModel;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel;
import com.melsanex.cme.CmeRepository;
import com.melsanex.icd10.di.ICD10LandingActivitySubcomponent;
import com.melsanex.icd10.di.ICD10Module;
import com.melsanex.icd10.di.ICD10ViewModelFactory;
import com.melsanex.icd10.di.ICD10ViewModelProviderModule;
import com.melsanex.icd10.di.ProvideIcd10ManagerFactory;
import com.melsanex.icd10.di.ProvideIcd10PresenterFactory;
import com.melsanex.icd10.di.ProvideIcd10RepositoryFactory;
import com.melsanex.icd10.di.ProvideIcd10ServiceFactory;
import com.melsanex.icd10.di.ProvideIcd10ViewFactory;
import com.melsanex.icd10.repo.ICD10Repository;
import com.melsanex.icd10.net.ICD10RestService;
import com.melsanex.icd10.net.ICD10RestServiceImpl;
import com.melsanex.icd10.viewmodel.ICDViewModel;
import com.melsanex.icd10.view.ICD10LandingActivity;
import com.melsanex.icd10.view.ICD10LandingActivityMembersInjector;
import com.melsanex.api.di.NetworkModule;
import com.melsanex.api.di.ResourceFactory;
import com.melsanex.rest.sdk.rest.CmeRestService;
import com.melsanex.bff.api.CmeApi;
import com.leanplum.LeanplumInbox;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Root Dagger component for the app. Each nested SubcomponentImpl injects one screen type, and the
 * matching Builder creates it around the screen instance (the "seed"). Nothing here caches: every
 * get* call builds a new object graph, so two inject calls on one screen give it two separate
 * presenters and repositories.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Every subcomponent reads these providers through DaggerApplicationComponent.this during
   * inject, so all of them have to be set before any screen is injected.
   */
  private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;

  private Provider<Retrofit> provideBFFServicesRetrofitProvider;

  private Provider<CmeAnalytics> provideCmeHelperProvider;

  private Provider<CmeApi> provideCmeServiceProvider;

  private Provider<Epoc> provideEpocProvider;

  private Provider<Retrofit> provideICD10ContentRetrofitProvider;

  private Provider<LeanplumInbox> provideLeanPlumInboxProvider;

  /**
   * Only passed to ResourceFactory.provideResource, which runs again for each rest service that is
   * built.
   */
  private final NetworkModule retrofitModule;

  /**
   * Builds the ICD-10 chain on each inject: content Retrofit, then ICD10RestService, then
   * ICD10RestServiceImpl, then ICD10Repository, then ICD10ViewModelFactory, then ICDViewModel.
   */
  private final class ICD10LandingActivitySubcomponentImpl implements ICD10LandingActivitySubcomponent {
    private final ICD10LandingActivity seedInstance;

    private final ICD10Module iCD10RepoModule;

    private final ICD10ViewModelProviderModule iCDLandingActivityModule;

    /**
     * The result is the ICD10Repository, going by the return type. It wraps the Epoc instance and
     * a newly built ICD10RestServiceImpl.
     */
    private ICD10Repository getICD10Repo() {
      return ProvideIcd10ServiceFactory.provideService(iCD10RepoModule, DaggerApplicationComponent.this.provideEpocProvider.get(), getICD10RestServiceImpl());
    }

    /**
     * Produces the ICD10RestService from the ICD-10 content Retrofit, not the BFF Retrofit that
     * Bugs and Drugs uses.
     */
    private ICD10RestService getICD10RestService() {
      return ProvideIcd10RepositoryFactory.provideRepository(iCD10RepoModule, DaggerApplicationComponent.this.provideICD10ContentRetrofitProvider.get());
    }

    /**
     * Combines a new ICD10RestService with the network module's resource. Each call builds both
     * again.
     */
    private ICD10RestServiceImpl getICD10RestServiceImpl() {
      return ProvideIcd10ManagerFactory.provideManager(iCD10RepoModule, getICD10RestService(), ResourceFactory.provideResource(DaggerApplicationComponent.this.retrofitModule));
    }

    /**
     * Reads the shared Epoc and TrackerRegistry from the outer component. The repository passed in
     * is always a new one.
     */
    private ICD10ViewModelFactory getICD10ViewModelFactory() {
      return ProvideIcd10PresenterFactory.providePresenter(iCDLandingActivityModule, DaggerApplicationComponent.this.provideEpocProvider.get(), getICD10Repo(), DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get());
    }

    /**
     * The presenter is tied to the activity given to the builder. The activity passed to inject is
     * not used here.
     */
    private ICDViewModel getICDViewModel() {
      return ProvideIcd10ViewFactory.provideView(iCDLandingActivityModule, seedInstance, getICD10ViewModelFactory());
    }

    /**
     * One inject builds each link of the chain exactly once: 1 rest service, 1 impl, 1 repository,
     * 1 factory and 1 view model.
     */
    private ICD10LandingActivity injectICD10LandingActivity(ICD10LandingActivity instance) {
      ICD10LandingActivityMembersInjector.injectPresenter(instance, getICDViewModel());
      return instance;
    }

    private ICD10LandingActivitySubcomponentImpl(ICD10ViewModelProviderModule iCDLandingActivityModuleParam, ICD10Module iCD10RepoModuleParam, ICD10LandingActivity seedInstanceParam) {
      this.seedInstance = seedInstanceParam;
      this.iCD10RepoModule = iCD10RepoModuleParam;
      this.iCDLandingActivityModule = iCDLandingActivityModuleParam;
    }

    @Override
    public void inject(ICD10LandingActivity activity) {
      injectICD10LandingActivity(activity);
    }
  }

  /**
   * Both modules are optional and fall back to default instances. The activity seed is required.
   */
  private final class ICD10LandingActivitySubcomponentBuilder extends ICD10LandingActivitySubcomponent.Builder {
    private ICD10ViewModelProviderModule iCDLandingActivityModule;

    private ICD10Module iCD10RepoModule;

    private ICD10LandingActivity seedInstance;

    @Override
    public ICD10LandingActivitySubcomponent build() {
      // Modules left unset are created with their no-arg constructors, so callers only set a
      // module to replace it.
      if (iCDLandingActivityModule == null) {
        this.iCDLandingActivityModule = new ICD10ViewModelProviderModule();
      }
      if (iCD10RepoModule == null) {
        this.iCD10RepoModule = new ICD10Module();
      }
      // build() fails if seedInstance was never called. This check runs after the module defaults
      // are filled in.
      Preconditions.checkBuilderRequirement(seedInstance, ICD10LandingActivity.class);
      return new ICD10LandingActivitySubcomponentImpl(iCDLandingActivityModule, iCD10RepoModule, seedInstance);
    }

    @Override
    public void seedInstance(ICD10LandingActivity instance) {
      // A null activity is rejected here, at the time it is passed, not later in build().
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects only the fragment injector. This activity gets no presenter from this subcomponent.
   */
  private final class BugsAndDrugsInfoActivitySubcomponentImpl implements BugsAndDrugsInfoActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // The string-keyed map is always empty, so fragments can only be matched through the
      // class-keyed map.
      return DispatchingAndroidInjector_Factory.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private BugsAndDrugsInfoActivity injectBugsAndDrugsInfoActivity(
        BugsAndDrugsInfoActivity instance) {
      BugsAndDrugsInfoActivityMembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private BugsAndDrugsInfoActivitySubcomponentImpl(BugsAndDrugsInfoActivity seedInstance) {
    }

    @Override
    public void inject(BugsAndDrugsInfoActivity activity) {
      injectBugsAndDrugsInfoActivity(activity);
    }
  }

  private final class BugsAndDrugsInfoActivitySubcomponentBuilder extends BugsAndDrugsInfoActivitySubcomponent.Builder {
    private BugsAndDrugsInfoActivity seedInstance;

    @Override
    public BugsAndDrugsInfoActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, BugsAndDrugsInfoActivity.class);
      return new BugsAndDrugsInfoActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(BugsAndDrugsInfoActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Like the landing and detail subcomponents, this one builds its own BugsAndDrugsRepository and
   * BFF service chain. No repository is shared between Bugs and Drugs screens.
   */
  private final class BugsAndDrugsInfoFragmentSubcomponentImpl implements BugsAndDrugsInfoFragmentSubcomponent {
    private final BugsAndDrugsInfoFragment seedInstance;

    private final BugsAndDrugsServiceModule bugsAndDrugsRepositoryModule;

    private final BugsAndDrugsInfoModule bugsAndDrugsInfoModule;

    /**
     * The view model is tied to the fragment seed and is created through the info factory.
     */
    private BugsAndDrugsInfoViewModel getBugsAndDrugsInfoViewModel() {
      return InfoPresenterProvider.providePresenter(bugsAndDrugsInfoModule, seedInstance, getBugsAndDrugsInfoViewModelFactory());
    }

    private InfoViewModelFactory getBugsAndDrugsInfoViewModelFactory() {
      // The factory gets a new repository, plus the shared tracker registry and Epoc instance.
      return ApiClientProvider.provideInfoViewModelFactory(bugsAndDrugsInfoModule, getBugsAndDrugsRepository(), DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private BugsAndDrugsRepository getBugsAndDrugsRepository() {
      // Built in this order: Retrofit API, rest service, repository. The getters call each other,
      // so one call here builds the whole stack.
      return DataSourceProvider.provideDataSource(bugsAndDrugsRepositoryModule, DaggerApplicationComponent.this.provideEpocProvider.get(), getBugsAndDrugsRestService());
    }

    private BugsAndDrugsRestService getBugsAndDrugsRestService() {
      return RemoteDataSourceProvider.provideRemoteDataSource(bugsAndDrugsRepositoryModule, getBugsAndDrugsService(), ResourceFactory.provideResource(DaggerApplicationComponent.this.retrofitModule));
    }

    private BugsAndDrugsApi getBugsAndDrugsService() {
      // Uses the BFF services Retrofit, the same provider the landing and detail screens use.
      return RetrofitServiceProvider.provideRetrofitService(bugsAndDrugsRepositoryModule, DaggerApplicationComponent.this.provideBFFServicesRetrofitProvider.get());
    }

    private BugsAndDrugsInfoFragment injectBugsAndDrugsInfoFragment(BugsAndDrugsInfoFragment instance) {
      BugsAndDrugsInfoFragmentMembersInjector.injectPresenter(instance, getBugsAndDrugsInfoViewModel());
      return instance;
    }

    private BugsAndDrugsInfoFragmentSubcomponentImpl(BugsAndDrugsInfoModule bugsAndDrugsInfoModuleParam, BugsAndDrugsServiceModule bugsAndDrugsRepositoryModuleParam, BugsAndDrugsInfoFragment seedInstanceParam) {
      this.seedInstance = seedInstanceParam;
      this.bugsAndDrugsRepositoryModule = bugsAndDrugsRepositoryModuleParam;
      this.bugsAndDrugsInfoModule = bugsAndDrugsInfoModuleParam;
    }

    @Override
    public void inject(BugsAndDrugsInfoFragment fragment) {
      injectBugsAndDrugsInfoFragment(fragment);
    }
  }

  private final class BugsAndDrugsInfoFragmentSubcomponentBuilder extends BugsAndDrugsInfoFragmentSubcomponent.Builder {
    private BugsAndDrugsInfoModule bugsAndDrugsInfoModule;

    private BugsAndDrugsServiceModule bugsAndDrugsRepositoryModule;

    private BugsAndDrugsInfoFragment seedInstance;

    @Override
    public BugsAndDrugsInfoFragmentSubcomponent build() {
      // Unset modules default to new instances, the same way the ICD-10 builder handles them.
      if (bugsAndDrugsInfoModule == null) {
        this.bugsAndDrugsInfoModule = new BugsAndDrugsInfoModule();
      }
      if (bugsAndDrugsRepositoryModule == null) {
        this.bugsAndDrugsRepositoryModule = new BugsAndDrugsServiceModule();
      }
      // A missing fragment seed makes build() throw. A null seed is already rejected in
      // seedInstance.
      Preconditions.checkBuilderRequirement(seedInstance, BugsAndDrugsInfoFragment.class);
      return new BugsAndDrugsInfoFragmentSubcomponentImpl(bugsAndDrugsInfoModule, bugsAndDrugsRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(BugsAndDrugsInfoFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Builds the geo-search view model for the landing activity from a new repository stack.
   */
  private final class BugsAndDrugsLandingActivitySubcomponentImpl implements BugsAndDrugsLandingActivitySubcomponent {
    private final BugsAndDrugsLandingActivity seedInstance;

    private final BugsAndDrugsServiceModule bugsAndDrugsRepositoryModule;

    private final GeoSearchModule bugsAndDrugsLandingActivityModule;

    private BugsAndDrugsGeoSearchViewModel getBugsAndDrugsGeoSearchViewModel() {
      // The GeoSearchModule gets the activity seed, so the view model is scoped to that activity
      // instance.
      return LandingPresenterProvider.providePresenter(bugsAndDrugsLandingActivityModule, seedInstance, getBugsAndDrugsGeoSearchViewModelFactory());
    }

    private GeoSearchViewModelFactory getBugsAndDrugsGeoSearchViewModelFactory() {
      return ServiceProvider.provideGeoSearchViewModelFactory(bugsAndDrugsLandingActivityModule, getBugsAndDrugsRepository(), DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private BugsAndDrugsRepository getBugsAndDrugsRepository() {
      // Same construction as the other Bugs and Drugs subcomponents. Changes to the repository
      // wiring need to be made in all three places.
      return DataSourceProvider.provideDataSource(bugsAndDrugsRepositoryModule, DaggerApplicationComponent.this.provideEpocProvider.get(), getBugsAndDrugsRestService());
    }

    private BugsAndDrugsRestService getBugsAndDrugsRestService() {
      return RemoteDataSourceProvider.provideRemoteDataSource(bugsAndDrugsRepositoryModule, getBugsAndDrugsService(), ResourceFactory.provideResource(DaggerApplicationComponent.this.retrofitModule));
    }

    private BugsAndDrugsApi getBugsAndDrugsService() {
      return RetrofitServiceProvider.provideRetrofitService(bugsAndDrugsRepositoryModule, DaggerApplicationComponent.this.provideBFFServicesRetrofitProvider.get());
    }

    private BugsAndDrugsLandingActivity injectBugsAndDrugsLandingActivity(
        BugsAndDrugsLandingActivity instance) {
      BugsAndDrugsLandingActivityMembersInjector.injectPresenter(instance, getBugsAndDrugsGeoSearchViewModel());
      return instance;
    }

    private BugsAndDrugsLandingActivitySubcomponentImpl(GeoSearchModule bugsAndDrugsLandingActivityModuleParam, BugsAndDrugsServiceModule bugsAndDrugsRepositoryModuleParam, BugsAndDrugsLandingActivity seedInstanceParam) {
      this.seedInstance = seedInstanceParam;
      this.bugsAndDrugsRepositoryModule = bugsAndDrugsRepositoryModuleParam;
      this.bugsAndDrugsLandingActivityModule = bugsAndDrugsLandingActivityModuleParam;
    }

    @Override
    public void inject(BugsAndDrugsLandingActivity activity) {
      injectBugsAndDrugsLandingActivity(activity);
    }
  }

  private final class BugsAndDrugsLandingActivitySubcomponentBuilder extends BugsAndDrugsLandingActivitySubcomponent.Builder {
    private GeoSearchModule bugsAndDrugsLandingActivityModule;

    private BugsAndDrugsServiceModule bugsAndDrugsRepositoryModule;

    private BugsAndDrugsLandingActivity seedInstance;

    @Override
    public BugsAndDrugsLandingActivitySubcomponent build() {
      if (bugsAndDrugsLandingActivityModule == null) {
        this.bugsAndDrugsLandingActivityModule = new GeoSearchModule();
      }
      if (bugsAndDrugsRepositoryModule == null) {
        this.bugsAndDrugsRepositoryModule = new BugsAndDrugsServiceModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, BugsAndDrugsLandingActivity.class);
      return new BugsAndDrugsLandingActivitySubcomponentImpl(bugsAndDrugsLandingActivityModule, bugsAndDrugsRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(BugsAndDrugsLandingActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * The only Bugs and Drugs screen that gets both a fragment injector and a presenter.
   */
  private final class BugsAndDrugsDetailActivitySubcomponentImpl implements BugsAndDrugsDetailSubcomponent {
    private final BugsAndDrugsDetailActivity seedInstance;

    private final BugsAndDrugsServiceModule bugsAndDrugsRepositoryModule;

    private final BugsAndDrugsDetailModule bugsAndDrugsDetailActivityModule;

    private BugsAndDrugsRepository getBugsAndDrugsRepository() {
      return DataSourceProvider.provideDataSource(bugsAndDrugsRepositoryModule, DaggerApplicationComponent.this.provideEpocProvider.get(), getBugsAndDrugsRestService());
    }

    private BugsAndDrugsRestService getBugsAndDrugsRestService() {
      return RemoteDataSourceProvider.provideRemoteDataSource(bugsAndDrugsRepositoryModule, getBugsAndDrugsService(), ResourceFactory.provideResource(DaggerApplicationComponent.this.retrofitModule));
    }

    private BugsAndDrugsApi getBugsAndDrugsService() {
      return RetrofitServiceProvider.provideRetrofitService(bugsAndDrugsRepositoryModule, DaggerApplicationComponent.this.provideBFFServicesRetrofitProvider.get());
    }

    private BugsAndDrugsViewModel getBugsAndDrugsViewModel() {
      return DetailPresenterProvider.providePresenter(bugsAndDrugsDetailActivityModule, seedInstance, getBugsAndDrugsViewModelFactory());
    }

    private BugsAndDrugsViewModelFactory getBugsAndDrugsViewModelFactory() {
      // The view model factory comes from RepositoryProvider.provideRepository, going by the
      // return type. It uses the detail module, a new repository, the tracker registry and Epoc.
      return RepositoryProvider.provideRepository(bugsAndDrugsDetailActivityModule, getBugsAndDrugsRepository(), DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Uses the same class-keyed fragment map as the info activity, with an empty string-keyed
      // map.
      return DispatchingAndroidInjector_Factory.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private BugsAndDrugsDetailActivity injectBugsAndDrugsDetailActivity(
        BugsAndDrugsDetailActivity instance) {
      // Each of the two fields is filled with a newly built object. Every inject call rebuilds the
      // fragment injector and the whole view model chain.
      BugsAndDrugsDetailActivityMembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BugsAndDrugsDetailActivityMembersInjector.injectPresenter(instance, getBugsAndDrugsViewModel());
      return instance;
    }

    private BugsAndDrugsDetailActivitySubcomponentImpl(BugsAndDrugsDetailModule bugsAndDrugsDetailActivityModuleParam, BugsAndDrugsServiceModule bugsAndDrugsRepositoryModuleParam, BugsAndDrugsDetailActivity seedInstanceParam) {
      this.seedInstance = seedInstanceParam;
      this.bugsAndDrugsRepositoryModule = bugsAndDrugsRepositoryModuleParam;
      this.bugsAndDrugsDetailActivityModule = bugsAndDrugsDetailActivityModuleParam;
    }

    @Override
    public void inject(BugsAndDrugsDetailActivity activity) {
      injectBugsAndDrugsDetailActivity(activity);
    }
  }

  /**
   * Detail and repository modules default to new instances when not set. The activity seed is
   * required.
   */
  private final class BugsAndDrugsDetailActivitySubcomponentBuilder extends BugsAndDrugsDetailSubcomponent.Builder {
    private BugsAndDrugsDetailModule bugsAndDrugsDetailActivityModule;

    private BugsAndDrugsServiceModule bugsAndDrugsRepositoryModule;

    private BugsAndDrugsDetailActivity seedInstance;

    @Override
    public BugsAndDrugsDetailSubcomponent build() {
      if (bugsAndDrugsDetailActivityModule == null) {
        this.bugsAndDrugsDetailActivityModule = new BugsAndDrugsDetailModule();
      }
      if (bugsAndDrugsRepositoryModule == null) {
        this.bugsAndDrugsRepositoryModule = new BugsAndDrugsServiceModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, BugsAndDrugsDetailActivity.class);
      return new BugsAndDrugsDetailActivitySubcomponentImpl(bugsAndDrugsDetailActivityModule, bugsAndDrugsRepositoryModule, seedInstance);
    }

    @Override
    public void seedInstance(BugsAndDrugsDetailActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * CME is wired with plain constructors and uses no module. A change to a constructor signature
   * has to be matched here.
   */
  private final class CmeFragmentSubcomponentImpl implements CmeFragmentSubcomponent {
    private CmeRepository getCmeRepository() {
      // Each repository wraps a newly created CmeRestService.
      return new CmeRepository(getCmeRestService());
    }

    private CmeRestService getCmeRestService() {
      // CmeRestService is built from the app-level CmeApi provider.
      return new CmeRestService(DaggerApplicationComponent.this.provideCmeServiceProvider.get());
    }

    private CmeViewModel getCmeViewModel() {
      // The argument order must match the CmeViewModel constructor: analytics helper, Epoc,
      // Leanplum inbox, repository.
      return new CmeViewModel(DaggerApplicationComponent.this.provideCmeHelperProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), DaggerApplicationComponent.this.provideLeanPlumInboxProvider.get(), getCmeRepository());
    }

    private CmeFragment injectCmeFragment(CmeFragment instance) {
      // Only the presenter field is set. The fragment seed passed to the constructor is not kept.
      CmeFragmentMembersInjector.injectPresenter(instance, getCmeViewModel());
      return instance;
    }

    private CmeFragmentSubcomponentImpl(CmeFragment seedInstance) {
    }

    @Override
    public void inject(CmeFragment fragment) {
      injectCmeFragment(fragment);
    }
  }
}
