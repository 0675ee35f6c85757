package com.melsanex.di;

import android.app.Application;

import androidx.fragment.app.Fragment;
import com.melsanex.accountcreation.injection.EpocModule;
import com.melsanex.analytics.core.tracking.AnalyticsTrackingManager;
import com.melsanex.auth.di.AppInfoModule;
import com.melsanex.content.feedback.QuestionsContentSync;
import com.melsanex.content.feedback.QuestionsContentSyncFactory;
import com.melsanex.content.feedback.QuestionsService;
import com.melsanex.content.feedback.QuestionsServiceFactory;
import com.melsanex.content.feedback.QuestionsSyncFactory;
import com.melsanex.core.SyncScheduler;
import com.melsanex.core.SyncScheduler_MembersInjector;
import com.melsanex.dx.di.DxRepositoryModule;
import com.melsanex.formulary.data.network.FormularyService;
import com.melsanex.formulary.di.AddActivitySubcomponent;
import com.melsanex.formulary.di.AddFormularyModule;
import com.melsanex.formulary.di.AddFragmentSubcomponent;
import com.melsanex.formulary.di.ContentSyncModule;
import com.melsanex.formulary.di.FileDataSourceFactory;
import com.melsanex.formulary.di.FormularyModuleBase;
import com.melsanex.formulary.di.FormularyRepositoryModule;
import com.melsanex.formulary.di.FormularyServiceFactory;
import com.melsanex.formulary.di.FormularyViewModule;
import com.melsanex.formulary.di.FragmentSubcomponent;
import com.melsanex.formulary.di.RemoteDataSourceFactory;
import com.melsanex.formulary.di.RemoteRepositoryFactory;
import com.melsanex.formulary.di.ViewActivitySubcomponent;
import com.melsanex.formulary.di.ViewFragmentSubcomponent;
import com.melsanex.formulary.di.ViewModelFactory;
import com.melsanex.formulary.di.ViewPresenterFactory;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.sync.FormularySync;
import com.melsanex.formulary.sync.StateSync;
import com.melsanex.formulary.ui.add.AddFormularyActivity;
import com.melsanex.formulary.ui.add.AddFormularyActivityInjector;
import com.melsanex.formulary.ui.add.AddFormularyFragment;
import com.melsanex.formulary.ui.add.AddFormularyFragmentInjector;
import com.melsanex.formulary.ui.view.FormularyListFragment;
import com.melsanex.formulary.ui.view.FormularyViewModel;
import com.melsanex.formulary.ui.view.FormularyViewModelFactory;
import com.melsanex.formulary.ui.view.ViewFormularyActivity;
import com.melsanex.formulary.ui.view.ViewFormularyActivityInjector;
import com.melsanex.formulary.ui.view.ViewFormularyFragmentInjector;
import com.melsanex.config.sync.ConfigService;
import com.melsanex.config.sync.ConfigServiceFactory;
import com.melsanex.remoteconfig.sync.RemoteConfigContentSync;
import com.melsanex.remoteconfig.sync.RemoteConfigContentSyncFactory;
import com.melsanex.remoteconfig.sync.RemoteConfigServiceFactory;
import com.melsanex.services.api.di.RetrofitModule;
import com.melsanex.services.api.di.ServicesModule;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Application-level graph. It is built only through Builder, which requires an Application and
 * defaults every module. It also holds the sync, view-formulary and add-formulary subcomponents.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<AnalyticsTrackingManager> provideAnalyticsTrackingManagerProvider;
  private Provider<Retrofit> provideContentRetrofitProvider;
  private Provider<Retrofit> provideFeedbackConfigContentRetrofitProvider;
  private Provider<FormularyRepository> provideFormularySyncRepository$epoc_formulary_releaseProvider;
  private Provider<Retrofit> provideRemoteConfigContentRetrofitProvider;
  private final AppModule appModule;
  private final ContentSyncModule formularySyncModule;
  private final Application application;
  private final ConfigServiceFactory remoteConfigSyncModule;
  private final QuestionsSyncFactory feedbackContentSyncModule;

  /**
   * Fills the four content syncs on a SyncScheduler, each built from its own module and Retrofit
   * provider.
   */
  private final class SyncComponentImpl implements SyncComponent {
    private QuestionsService getFeedbackContentService() {
      // The feedback service is built on the feedback-config Retrofit, not on the content Retrofit
      // the formulary service uses. Each service keeps its own Retrofit provider.
      return QuestionsServiceFactory.provideQuestionsService(feedbackContentSyncModule, provideFeedbackConfigContentRetrofitProvider.get());
    }

    private QuestionsContentSync getFeedbackContentSync() {
      return QuestionsContentSyncFactory.provideQuestionsContentSync(feedbackContentSyncModule, getFeedbackContentService(), getContext());
    }

    private FormularySync getFormularyContentSync() {
      return RemoteRepositoryFactory.provideFormularyContentSync(formularySyncModule, getFormularyService(), AppModule_ProvideParametersFactory.proxyProvideParameters(appModule),
      getSyncFolderFile(), FileDataSourceFactory.provideFileDataSource(formularySyncModule), provideFormularySyncRepository$epoc_formulary_releaseProvider.get());
    }

    private StateSync getFormularyPlansContentSync() {
      return RemoteDataSourceFactory.provideFormularyPlansContentSync(
          formularySyncModule,
          getFormularyService(),
          AppModule_ProvideParametersFactory.proxyProvideParameters(appModule),
          provideFormularySyncRepository$epoc_formulary_releaseProvider.get());
    }

    private FormularyService getFormularyService() {
      return FormularyServiceFactory.provideFormularyService(formularySyncModule, provideContentRetrofitProvider.get());
    }

    private RemoteConfigContentSync getRemoteConfigContentSync() {
      return RemoteConfigContentSyncFactory.provideRemoteConfigContentSync(remoteConfigSyncModule, getRemoteConfigService(), getContext());
    }

    private ConfigService getRemoteConfigService() {
      return RemoteConfigServiceFactory.provideConfigService(remoteConfigSyncModule, provideRemoteConfigContentRetrofitProvider.get());
    }

    /**
     * The four syncs are injected in a fixed order, and each getter builds its object again
     * through its factory. The formulary content sync and the plans sync therefore each come from
     * their own getFormularyService() call, and neither is cached between inject calls.
     */
    private SyncScheduler injectSyncManager(SyncScheduler instance) {
      SyncScheduler_MembersInjector.injectFormularyContentSync(
          instance, getFormularyContentSync());
      SyncScheduler_MembersInjector.injectFormularyPlansContentSync(
          instance, getFormularyPlansContentSync());
      SyncScheduler_MembersInjector.injectRemoteConfigContentSync(
          instance, getRemoteConfigContentSync());
      SyncScheduler_MembersInjector.injectFeedbackContentSync(
          instance, getFeedbackContentSync());
      // Returns the same instance it was given so calls can be chained. Nothing here copies it.
      return instance;
    }

    @Override
    public void inject(SyncScheduler syncScheduler) {
      injectSyncManager(syncScheduler);
    }
  }

  /**
   * Activity-scoped subcomponent for ViewFormularyActivity. Its only job is to give the activity a
   * fragment injector.
   */
  private final class ViewFormularyActivitySubcomponentImpl implements ViewActivitySubcomponent {
    private ViewFormularyActivitySubcomponentImpl(ViewFormularyActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Only class-keyed fragment injector factories are supplied. The string-keyed map is always
      // empty, so a fragment is found by its class alone.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private ViewFormularyActivity injectViewFormularyActivity(ViewFormularyActivity instance) {
      ViewFormularyActivityInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(ViewFormularyActivity activity) {
      injectViewFormularyActivity(activity);
    }
  }

  private final class ViewFormularyActivitySubcomponentBuilder extends ViewActivitySubcomponent.Builder {
    private ViewFormularyActivity seedInstance;

    @Override
    public ViewActivitySubcomponent build() {
      // Throws IllegalStateException if seedInstance(...) was never called. A null activity never
      // gets this far because seedInstance rejects it.
      Preconditions.checkBuilderRequirement(seedInstance, ViewFormularyActivity.class);
      return new ViewFormularyActivitySubcomponentImpl(seedInstance);
    }

    @Override
    public void seedInstance(ViewFormularyActivity activity) {
      // A null activity fails here with a NullPointerException, not later in build().
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  private final class ViewFormularyFragmentSubcomponentBuilder
      extends ViewFragmentSubcomponent.Builder {
    private FormularyListFragment seedInstance;

    private FormularyViewModule viewFormularyFragmentModule;

    @Override
    public ViewFragmentSubcomponent build() {
      // If no FormularyViewModule was supplied, a new default instance is used, so build() never
      // passes a null module on.
      if (viewFormularyFragmentModule == null) {
        this.viewFormularyFragmentModule = new FormularyViewModule();
      }
      // Throws IllegalStateException if seedInstance(...) was never called. The module default
      // above is applied first either way.
      Preconditions.checkBuilderRequirement(seedInstance, FormularyListFragment.class);
      return new ViewFormularyFragmentSubcomponentImpl(viewFormularyFragmentModule, seedInstance);
    }

    @Override
    public void seedInstance(FormularyListFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  private final class ViewFormularyFragmentSubcomponentImpl
      implements ViewFragmentSubcomponent {
    private final FormularyViewModule viewFormularyFragmentModule;

    private final FormularyListFragment seedInstance;

    private ViewFormularyFragmentSubcomponentImpl(FormularyViewModule viewFormularyFragmentModule, FormularyListFragment seedInstance) {
      this.viewFormularyFragmentModule = viewFormularyFragmentModule;
      this.seedInstance = seedInstance;
    }

    /**
     * The view model is produced from the module, a freshly built factory and the seeded fragment.
     * A new factory is made on every call.
     */
    private FormularyViewModel getViewFormularyViewModel() {
      return ViewPresenterFactory.provideViewFormularyViewModel(
          viewFormularyFragmentModule, getViewFormularyViewModelFactory(), seedInstance);
    }

    private FormularyViewModelFactory getViewFormularyViewModelFactory() {
      // The factory receives analytics tracking, the Application, the app parameters, the
      // formulary repository and a formulary content sync, in the order the module method
      // declares.
      return ViewModelFactory.provideViewFormularyViewModelFactory(
          viewFormularyFragmentModule,
          provideAnalyticsTrackingManagerProvider.get(),
          application,
          AppModule_ProvideParametersFactory.proxyProvideParameters(appModule),
          provideFormularySyncRepository$epoc_formulary_releaseProvider.get(),
          getFormularyContentSync());
    }

    private FormularyListFragment injectViewFormularyFragment(FormularyListFragment instance) {
      ViewFormularyFragmentInjector.injectViewModel(instance, getViewFormularyViewModel());
      return instance;
    }

    @Override
    public void inject(FormularyListFragment fragment) {
      injectViewFormularyFragment(fragment);
    }
  }

  private final class AddFormularyActivitySubcomponentBuilder
      extends AddActivitySubcomponent.Builder {
    private AddFormularyModule addFormularyActivityModule;

    private AddFormularyActivity seedInstance;

    @Override
    public AddActivitySubcomponent build() {
      // If no AddFormularyModule was supplied, a new default instance is used before the seed
      // check.
      if (addFormularyActivityModule == null) {
        this.addFormularyActivityModule = new AddFormularyModule();
      }
      Preconditions.checkBuilderRequirement(seedInstance, AddFormularyActivity.class);
      return new AddFormularyActivitySubcomponentImpl(addFormularyActivityModule, seedInstance);
    }

    @Override
    public void seedInstance(AddFormularyActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Activity-scoped subcomponent for AddFormularyActivity. It keeps its module and activity, and
   * its inner fragment subcomponents reach its members through the enclosing instance.
   */
  private final class AddFormularyActivitySubcomponentImpl
      implements AddActivitySubcomponent {
    private final AddFormularyModule addFormularyActivityModule;

    private final AddFormularyActivity seedInstance;

    private Provider<AddFragmentSubcomponent.Builder>
        addFormularyFragmentSubcomponentBuilderProvider;

    private Provider<FragmentSubcomponent.Builder>
        addFormularyFilterFragmentModuleSubcomponentBuilderProvider;

    /**
     * Fields are assigned before initialize(...) runs, so the provider objects it creates belong
     * to a fully set instance.
     */
    private AddFormularyActivitySubcomponentImpl(AddFormularyModule addFormularyActivityModule, AddFormularyActivity seedInstance) {
      this.addFormularyActivityModule = addFormularyActivityModule;
      this.seedInstance = seedInstance;
      initialize(addFormularyActivityModule, seedInstance);
    }

    /**
     * Each provider returns a new builder on every get(), so every fragment injection starts from
     * an unseeded builder. No builder state is shared between fragments.
     */
    private void initialize(AddFormularyModule addFormularyActivityModule, AddFormularyActivity seedInstance) {
      this.addFormularyFragmentSubcomponentBuilderProvider = new Provider<AddFragmentSubcomponent.Builder>() {
        @Override
        public AddFragmentSubcomponent.Builder get() {
          return new AddFormularyFragmentSubcomponentBuilder();
        }
      };
      this.addFormularyFilterFragmentModuleSubcomponentBuilderProvider = new Provider<FragmentSubcomponent.Builder>() {
        @Override
        public FragmentSubcomponent.Builder get() {
          return new AddFormularyFilterFragmentModuleSubcomponentBuilder();
        }
      };
    }

    /**
     * The view model is injected before the fragment injector, so both are set by the time
     * inject(...) returns.
     */
    private AddFormularyActivity injectAddFormularyActivity(AddFormularyActivity instance) {
      AddFormularyActivityInjector.injectViewModel(instance, getAddFormularyViewModel());
      AddFormularyActivityInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(AddFormularyActivity activity) {
      injectAddFormularyActivity(activity);
    }

    private final class AddFormularyFilterFragmentModuleSubcomponentBuilder
        extends FragmentSubcomponent.Builder {
      private FormularyModuleBase seedInstance;

      @Override
      public FragmentSubcomponent build() {
        // Throws IllegalStateException if seedInstance(...) was never called, so the subcomponent
        // is never built without its seed.
        Preconditions.checkBuilderRequirement(seedInstance, FormularyModuleBase.class);
        return new AddFormularyFilterFragmentModuleSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(FormularyModuleBase fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    private final class AddFormularyFragmentSubcomponentBuilder
        extends AddFragmentSubcomponent.Builder {
      private AddFormularyFragment seedInstance;

      @Override
      public AddFragmentSubcomponent build() {
        // Throws IllegalStateException if seedInstance(...) was never called, so the fragment
        // subcomponent is never built without its fragment.
        Preconditions.checkBuilderRequirement(seedInstance, AddFormularyFragment.class);
        return new AddFormularyFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(AddFormularyFragment fragment) {
        this.seedInstance = Preconditions.checkNotNull(fragment);
      }
    }

    private final class AddFormularyFragmentSubcomponentImpl
        implements AddFragmentSubcomponent {
      private AddFormularyFragmentSubcomponentImpl(AddFormularyFragment fragment) {
      }

      private AddFormularyFragment
          injectAddFormularyFragment(AddFormularyFragment instance) {
        AddFormularyFragmentInjector.injectViewModel(instance, getAddFormularyViewModel());
        return instance;
      }

      @Override
      public void inject(AddFormularyFragment fragment) {
        injectAddFormularyFragment(fragment);
      }
    }

    private final class AddFormularyFilterFragmentModuleSubcomponentImpl
        implements FragmentSubcomponent {
      private AddFormularyFilterFragmentModuleSubcomponentImpl(FormularyModuleBase fragment) {
      }

      @Override
      public void inject(FormularyModuleBase fragment) {
      }
    }
  }

  /**
   * Collects the Application and any modules, then creates the component. Reusing a Builder after
   * build() keeps the modules chosen in the first call.
   */
  private static final class Builder implements ApplicationComponent.Builder {
    private AppInfoModule appInfoModule;
    private AppModule appModule;
    private Application application;
    private DxRepositoryModule dxRepositoryModule;
    private EpocModule epocModule;
    private QuestionsSyncFactory feedbackContentSyncModule;
    private FormularyRepositoryModule formularyRepositoryModule;
    private ContentSyncModule formularySyncModule;
    private NetworkModule networkModule;
    private ConfigServiceFactory remoteConfigSyncModule;
    private RetrofitModule retrofitModule;
    private ServicesModule servicesModule;

    @Override
    public ApplicationComponent build() {
      // Every module falls back to a new no-argument instance when none was supplied. Only the
      // Application must come from the caller.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (epocModule == null) {
        this.epocModule = new EpocModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      if (servicesModule == null) {
        this.servicesModule = new ServicesModule();
      }
      if (formularyRepositoryModule == null) {
        this.formularyRepositoryModule = new FormularyRepositoryModule();
      }
      if (appInfoModule == null) {
        this.appInfoModule = new AppInfoModule();
      }
      if (formularySyncModule == null) {
        this.formularySyncModule = new ContentSyncModule();
      }
      if (dxRepositoryModule == null) {
        this.dxRepositoryModule = new DxRepositoryModule();
      }
      if (remoteConfigSyncModule == null) {
        this.remoteConfigSyncModule = new ConfigServiceFactory();
      }
      if (feedbackContentSyncModule == null) {
        this.feedbackContentSyncModule = new QuestionsSyncFactory();
      }
      // This runs after all module defaults are filled in. Application is the only requirement
      // with no default, and a missing one makes build() throw IllegalStateException.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Arguments are passed by position, so this order must match the component constructor's
      // parameter order. Two modules of the same type in swapped slots would still compile.
      return new DaggerApplicationComponent(appModule, epocModule, networkModule, retrofitModule, servicesModule,
          formularyRepositoryModule, appInfoModule, formularySyncModule, dxRepositoryModule,
          remoteConfigSyncModule, feedbackContentSyncModule, application);
    }

    @Override
    public DaggerApplicationComponent.Builder application(Application application) {
      // A null Application is rejected here with a NullPointerException. The check in build() then
      // only fires when application(...) was never called.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
