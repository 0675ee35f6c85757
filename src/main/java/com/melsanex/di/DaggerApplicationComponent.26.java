package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity;
import com.melsanex.interactioncheck.jtbd.JTBDViewICActivity;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Root injector; nested activity subcomponents read the tracker and Epoc providers held here
 * through the outer instance.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;
    private Provider<Epoc> provideEpocProvider;

    private final class JTBDICAlternativesActivitySubcomponentImpl
            implements com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivitySubcomponent {
        private Provider<com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesFragmentSubcomponent.Builder> jTBDICAlternativesFragmentSubcomponentBuilderProvider;
        private final JTBDICAlternativesActivity seedInstance;
        private final com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivityModule jTBDICAlternativesActivityModule;

        private void initialize(com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivityModule module,
                JTBDICAlternativesActivity activity) {
            // Each get() returns a new builder, so every fragment is seeded into its own builder
            // rather than sharing one.
            jTBDICAlternativesFragmentSubcomponentBuilderProvider = new Provider<com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesFragmentSubcomponent.Builder>() {
                @Override
                public com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesFragmentSubcomponent.Builder get() {
                    return new JTBDICAlternativesFragmentSubcomponentBuilder();
                }
            };
        }

        /**
         * Runs on every inject call, so the activity gets a newly requested drug model and
         * fragment injector each time it is injected.
         */
        private JTBDICAlternativesActivity injectJTBDICAlternativesActivity(JTBDICAlternativesActivity activity) {
            com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity_MembersInjector.injectAlternativeDrugModel(activity,
                    getJTBDICAlternativeDrugModel());
            com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity_MembersInjector.injectDispatchingAndroidInjector(activity,
                    getDispatchingAndroidInjectorOfFragment());
            return activity;
        }

        private JTBDICAlternativesActivitySubcomponentImpl(
                com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivityModule jTBDICAlternativesActivityModule,
                JTBDICAlternativesActivity seedInstance) {
            this.seedInstance = seedInstance;
            this.jTBDICAlternativesActivityModule = jTBDICAlternativesActivityModule;
            // Runs after both final fields are assigned, but reads only its parameters, not the
            // fields.
            initialize(jTBDICAlternativesActivityModule, seedInstance);
        }

        @Override
        public void inject(JTBDICAlternativesActivity activity) {
            injectJTBDICAlternativesActivity(activity);
        }

        private final class JTBDICAlternativesFragmentSubcomponentImpl
                implements com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesFragmentSubcomponent {
            /**
             * Takes the fragment only to satisfy the builder and keeps no state from it.
             */
            private JTBDICAlternativesFragmentSubcomponentImpl(com.melsanex.interactioncheck.jtbd.JTBDICAlternativesFragment fragment) {}

            @Override
            public void inject(com.melsanex.interactioncheck.jtbd.JTBDICAlternativesFragment fragment) {}
        }

        private final class JTBDICAlternativesFragmentSubcomponentBuilder
                extends com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesFragmentSubcomponent.Builder {
            private com.melsanex.interactioncheck.jtbd.JTBDICAlternativesFragment seedInstance;

            @Override
            public com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesFragmentSubcomponent build() {
                // Throws if build() is called before seedInstance(), so the fragment must be
                // supplied first.
                Preconditions.checkBuilderRequirement(seedInstance, com.melsanex.interactioncheck.jtbd.JTBDICAlternativesFragment.class);
                return new JTBDICAlternativesFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(com.melsanex.interactioncheck.jtbd.JTBDICAlternativesFragment fragment) {
                // A null fragment fails here with a NullPointerException rather than later in
                // build().
                seedInstance = Preconditions.checkNotNull(fragment);
            }
        }
    }

    private final class JTBDICAlternativesActivitySubcomponentBuilder
            extends com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivitySubcomponent.Builder {
        private com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivityModule jTBDICAlternativesActivityModule;
        private JTBDICAlternativesActivity seedInstance;

        @Override
        public com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivitySubcomponent build() {
            // The module is optional; when none was set, a default no-argument instance is used.
            if (jTBDICAlternativesActivityModule == null) {
                jTBDICAlternativesActivityModule = new com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivityModule();
            }
            // The activity is required; build() throws if seedInstance() was never called.
            Preconditions.checkBuilderRequirement(seedInstance, JTBDICAlternativesActivity.class);
            return new JTBDICAlternativesActivitySubcomponentImpl(jTBDICAlternativesActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(JTBDICAlternativesActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    private final class JTBDViewICActivitySubcomponentImpl
            implements com.melsanex.interactioncheck.jtbd.di.JTBDViewICActivitySubcomponent {
        private Provider<com.melsanex.interactioncheck.jtbd.di.JTBDViewICFragmentSubcomponent.Builder> jTBDViewICFragmentSubcomponentBuilderProvider;
        private final JTBDViewICActivity seedInstance;
        private final com.melsanex.interactioncheck.jtbd.di.JTBDViewICActivityModule jTBDViewICActivityModule;

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        private com.melsanex.interactioncheck.jtbd.preferences.InteractionCheckPreferenceManager getInteractionCheckPreferenceManager() {
            // A new manager is built on every call, bound to the outer component's context.
            return new com.melsanex.interactioncheck.jtbd.preferences.InteractionCheckPreferenceManager(
                    DaggerApplicationComponent.this.getContext());
        }

        /**
         * Not cached; each call builds a new model and a new factory behind it.
         */
        private com.melsanex.interactioncheck.jtbd.model.JTBDViewICModel getJTBDViewICModel() {
            return com.melsanex.interactioncheck.jtbd.di.JTBDViewICActivityModule_ProvideJTBDViewICModelFactory.provideJTBDViewICModel(
                    jTBDViewICActivityModule, seedInstance,
                    getJTBDViewICModelFactory());
        }

        private com.melsanex.interactioncheck.jtbd.di.JTBDViewICModelFactory getJTBDViewICModelFactory() {
            // Each call creates a new data source and preference manager, while the tracker and
            // Epoc come from the outer component's providers.
            return com.melsanex.interactioncheck.jtbd.di.JTBDViewICActivityModule_ProvideJTBDViewICModelFactoryFactory.provideJTBDViewICModelFactory(
                    jTBDViewICActivityModule,
                    DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
                    com.melsanex.interactioncheck.jtbd.di.JTBDViewICActivityModule_ProvideViewICDataSourceFactory.provideViewICDataSource(
                            jTBDViewICActivityModule),
                    getInteractionCheckPreferenceManager(),
                    DaggerApplicationComponent.this.provideEpocProvider.get());
        }
    }
}
