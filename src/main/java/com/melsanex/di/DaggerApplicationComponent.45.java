package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.activities.monograph.builders.DxMonographActivitySubcomponent;
import com.melsanex.activities.monograph.builders.MonographNotesActivitySubcomponent;
import com.melsanex.activities.monograph.dxmodule.DxMonographFragmentSubcomponent;
import com.melsanex.activities.monograph.dxmodule.DxMonographModule;
import com.melsanex.activities.monograph.dxfeature.di.DxMonographModule_ProvideExtraDependencyFactory;
import com.melsanex.activities.monograph.dxfeature.di.DxMonographModule_ProvideRepositoryFactory;
import com.melsanex.activities.monograph.dxfeature.di.DxMonographModule_ProvideViewModelFactory;
import com.melsanex.activities.monograph.dxfeature.di.DxMonographModule_ProvideViewModelFactoryFactory;
import com.melsanex.activities.monograph.dxrepository.DxMonographRepository;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivity;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographViewModel;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographViewModelFactory;
import com.melsanex.activities.monograph.notes.view.MonographNotesActivity;
import com.melsanex.activities.monograph.notes.view.MonographNotesActivityMembers;
import com.melsanex.activities.monograph.notes.view.MonographNotesFragment;
import com.melsanex.activities.monograph.notes.view.MonographNotesViewModel;
import com.melsanex.activities.monograph.notes.view.MonographNotesViewModelFactory;
import com.melsanex.activities.monograph.notes.di.MonographNotesFragmentSubcomponent;
import com.melsanex.activities.monograph.notes.di.MonographNotesModule;
import com.melsanex.activities.monograph.notesfeature.di.MonographNotesModule_ProvideRepositoryFactory;
import com.melsanex.activities.monograph.notesfeature.di.MonographNotesModule_ProvideViewModelFactory;
import com.melsanex.activities.monograph.notesfeature.di.MonographNotesModule_ProvideViewModelFactoryFactory;
import com.melsanex.activities.monograph.notes.repository.MonographNotesRepository;
import com.melsanex.analytics.tracking.manager.AnalyticsTrackingManager;
import com.melsanex.dx.data.DxDaoAccess;
import com.melsanex.remoteconfig.util.RemoteConfigManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Holds the application-wide providers that the nested activity subcomponents read through on
 * every lookup, so each get() call yields whatever binding those providers supply.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    private Provider<AnalyticsTrackingManager> provideAnalyticsTrackingManagerProvider;
    private Provider<DxDaoAccess> provideDxDao$app_prodReleaseProvider;
    private Provider<Epoc> provideEpocProvider;
    private Provider<RemoteConfigManager> provideRemoteConfigManagerProvider;

    /**
     * Object graph for one MonographNotesActivity; the module and the seed activity are fixed at
     * construction and shared by every getter below.
     */
    private final class MonographNotesActivitySubcomponentImpl implements MonographNotesActivitySubcomponent {
        private final MonographNotesModule monographNotesActivityModule;

        private final MonographNotesActivity seedInstance;

        private Provider<MonographNotesFragmentSubcomponent.Builder> monographNotesFragmentSubcomponentBuilderProvider;

        /**
         * Both fields are assigned before initialize runs, because the getters that read them may
         * be reached from anything initialize sets up.
         */
        private MonographNotesActivitySubcomponentImpl(MonographNotesModule monographNotesActivityModule, MonographNotesActivity seedInstance) {
            this.seedInstance = seedInstance;
            this.monographNotesActivityModule = monographNotesActivityModule;
            initialize(monographNotesActivityModule, seedInstance);
        }

        private void initialize(final MonographNotesModule module, final MonographNotesActivity activity) {
            // Each get() returns a fresh builder, so every fragment gets its own subcomponent
            // instead of sharing one.
            this.monographNotesFragmentSubcomponentBuilderProvider = new Provider<MonographNotesFragmentSubcomponent.Builder>() {
                @Override
                public MonographNotesFragmentSubcomponent.Builder get() {
                    return new MonographNotesFragmentSubcomponentBuilder();
                }
            };
        }

        @Override
        public void inject(MonographNotesActivity activity) {
            injectMonographNotesActivity(activity);
        }

        /**
         * The presenter is injected before the fragment injector; the same instance is returned so
         * the call can be chained.
         */
        private MonographNotesActivity injectMonographNotesActivity(MonographNotesActivity instance) {
            MonographNotesActivityMembers.injectPresenter(instance, getMonographNotesViewModel());
            MonographNotesActivityMembers.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        /**
         * Builds a new repository on every call with nothing cached, so separate callers never
         * share an instance.
         */
        private MonographNotesRepository getMonographNotesRepository() {
            return MonographNotesModule_ProvideRepositoryFactory.provideRepository(
                    monographNotesActivityModule,
                    provideEpocProvider.get());
        }

        /**
         * The view model is bound to the seed activity, so it follows that activity rather than
         * any activity passed to inject.
         */
        private MonographNotesViewModel getMonographNotesViewModel() {
            return MonographNotesModule_ProvideViewModelFactory.provideViewModel(
                    monographNotesActivityModule, MonographNotesActivitySubcomponentImpl.this.seedInstance, getMonographNotesViewModelFactory());
        }

        /**
         * Uses a repository built just for this factory by the getter above.
         */
        private MonographNotesViewModelFactory getMonographNotesViewModelFactory() {
            return MonographNotesModule_ProvideViewModelFactoryFactory.provideViewModelFactory(
                    monographNotesActivityModule,
                    provideAnalyticsTrackingManagerProvider.get(),
                    provideEpocProvider.get(),
                    getMonographNotesRepository());
        }

        /**
         * seedInstance must be called before build; the fragment it receives is the only required
         * input.
         */
        private final class MonographNotesFragmentSubcomponentBuilder extends MonographNotesFragmentSubcomponent.Builder {
            private MonographNotesFragment seedInstance;

            @Override
            public MonographNotesFragmentSubcomponent build() {
                // Throws IllegalStateException when seedInstance was never set.
                Preconditions.checkBuilderRequirement(seedInstance, MonographNotesFragment.class);
                return new MonographNotesFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(MonographNotesFragment instance) {
                // Rejects null at once with NullPointerException rather than failing later in
                // build.
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class MonographNotesFragmentSubcomponentImpl implements MonographNotesFragmentSubcomponent {
            private MonographNotesFragmentSubcomponentImpl(MonographNotesFragment seedInstance) {
            }

            @Override
            public void inject(MonographNotesFragment fragment) {
            }
        }
    }

    /**
     * Only the seed activity is required; the module is optional and gets a default.
     */
    private final class MonographNotesActivitySubcomponentBuilder extends MonographNotesActivitySubcomponent.Builder {
        private MonographNotesModule monographNotesActivityModule;

        private MonographNotesActivity seedInstance;

        @Override
        public MonographNotesActivitySubcomponent build() {
            // A default module is created only when none was supplied, so a module set on this
            // builder is kept.
            if (monographNotesActivityModule == null) {
                this.monographNotesActivityModule = new MonographNotesModule();
            }
            // Throws IllegalStateException when seedInstance was never called.
            Preconditions.checkBuilderRequirement(seedInstance, MonographNotesActivity.class);
            return new MonographNotesActivitySubcomponentImpl(monographNotesActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(MonographNotesActivity instance) {
            // A null activity fails here with NullPointerException.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Object graph for one DxMonographActivity, built around its seed instance and module.
     */
    private final class DxMonographActivitySubcomponentImpl implements DxMonographActivitySubcomponent {
        private final DxMonographActivity seedInstance;

        private final DxMonographModule dxMonographActivityModule;

        private Provider<DxMonographFragmentSubcomponent.Builder> dxMonographFragmentSubcomponentBuilderProvider;

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        /**
         * Builds a new repository per call from the DAO, remote config and Epoc providers.
         */
        private DxMonographRepository getDxMonographRepository() {
            return DxMonographModule_ProvideRepositoryFactory.provideRepository(
                    dxMonographActivityModule,
                    provideDxDao$app_prodReleaseProvider.get(),
                    provideRemoteConfigManagerProvider.get(),
                    provideEpocProvider.get());
        }

        /**
         * Like the notes view model, this one is tied to the seed activity.
         */
        private DxMonographViewModel getDxMonographViewModel() {
            return DxMonographModule_ProvideViewModelFactory.provideViewModel(
                    dxMonographActivityModule,
                    DxMonographActivitySubcomponentImpl.this.seedInstance,
                    getDxMonographViewModelFactory());
        }

        /**
         * The extra dependency is derived from the module alone and does not depend on the
         * activity.
         */
        private DxMonographViewModelFactory getDxMonographViewModelFactory() {
            return DxMonographModule_ProvideViewModelFactoryFactory.provideViewModelFactory(
                    dxMonographActivityModule,
                    provideAnalyticsTrackingManagerProvider.get(),
                    provideEpocProvider.get(),
                    getDxMonographRepository(),
                    provideRemoteConfigManagerProvider.get(),
                    DxMonographModule_ProvideExtraDependencyFactory.provideExtraDependency(dxMonographActivityModule),
                    getMonographNotesRepository());
        }
    }
}
