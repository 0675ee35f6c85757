package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.analytics.core.tracking.AnalyticsTrackingManager;
import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivity;
import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivityMembersInjector;
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity;
import com.melsanex.interactioncheck.jtbd.JtbdIcAddDrugFragment;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugModule;
import com.melsanex.interactioncheck.jtbd.di.JTBDInteractionCheckActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDInteractionCheckModelFactory;
import com.melsanex.interactioncheck.jtbd.di.JTBDInteractionCheckModule;
import com.melsanex.interactioncheck.jtbd.di.JtbdCheckFragmentSubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JtbdIcAddDrugFragmentSubcomponent;
import com.melsanex.interactioncheck.jtbd.di.ProvideInteractionCheckDependencyFactory;
import com.melsanex.interactioncheck.jtbd.di.ProvideInteractionCheckPreferenceManagerFactory;
import com.melsanex.interactioncheck.jtbd.di.ProvideJTBDInteractionCheckModelFactory;
import com.melsanex.interactioncheck.jtbd.di.ProvideJTBDInteractionCheckModelFactoryFactory;
import com.melsanex.interactioncheck.jtbd.model.JTBDInteractionCheckModel;
import com.melsanex.interactioncheck.jtbd.preferences.InteractionCheckPreferenceManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;

import javax.inject.Provider;

/**
 * Application-level component; the per-activity subcomponents are inner classes so they can reach
 * the application providers through DaggerApplicationComponent.this.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    private Provider<AnalyticsTrackingManager> provideAnalyticsTrackingManagerProvider;
    private Provider<Epoc> provideEpocProvider;

    private final class JTBDICAddDrugActivitySubcomponentBuilder extends JTBDICAddDrugActivitySubcomponent.JTBDICAddDrugActivitySubcomponentBuilder {
        private JTBDICAddDrugActivity seedInstance;

        private JTBDICAddDrugModule jTBDICAddDrugActivityModule;

        @Override
        public void seedInstance(JTBDICAddDrugActivity instance) {
            // Nulls are rejected here, so a later build() failure can only mean the seed was never
            // set.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public JTBDICAddDrugActivitySubcomponent build() {
            // The module is optional for callers: when none was supplied, a default instance is
            // created, so the subcomponent never receives a null module.
            if (jTBDICAddDrugActivityModule == null) {
                this.jTBDICAddDrugActivityModule = new JTBDICAddDrugModule();
            }
            // The activity seed is the one required input; build() fails here if seedInstance(...)
            // was never called.
            Preconditions.checkBuilderRequirement(seedInstance, JTBDICAddDrugActivity.class);
            return new JTBDICAddDrugActivitySubcomponentImpl(jTBDICAddDrugActivityModule, seedInstance);
        }
    }

    /**
     * Bound to a single activity instance and its module; fragment builders handed out below
     * belong to that activity's graph.
     */
    private final class JTBDICAddDrugActivitySubcomponentImpl implements JTBDICAddDrugActivitySubcomponent {
        private final JTBDICAddDrugActivity seedInstance;

        private final JTBDICAddDrugModule jTBDICAddDrugActivityModule;

        private Provider<JtbdIcAddDrugFragmentSubcomponent.JtbdIcAddDrugFragmentSubcomponentBuilder> jtbdIcAddDrugFragmentSubcomponentBuilderProvider;

        private JTBDICAddDrugActivitySubcomponentImpl(JTBDICAddDrugModule jTBDICAddDrugActivityModuleParam, JTBDICAddDrugActivity seedInstanceParam) {
            this.seedInstance = seedInstanceParam;
            this.jTBDICAddDrugActivityModule = jTBDICAddDrugActivityModuleParam;
            initialize(jTBDICAddDrugActivityModuleParam, seedInstanceParam);
        }

        private void initialize(JTBDICAddDrugModule jTBDICAddDrugActivityModuleParam, JTBDICAddDrugActivity seedInstanceParam) {
            // Every get() returns a new builder, so each fragment gets its own builder and seed
            // and builders are never shared.
            this.jtbdIcAddDrugFragmentSubcomponentBuilderProvider = new Provider<JtbdIcAddDrugFragmentSubcomponent.JtbdIcAddDrugFragmentSubcomponentBuilder>() {
                @Override
                public JtbdIcAddDrugFragmentSubcomponent.JtbdIcAddDrugFragmentSubcomponentBuilder get() {
                    return new JtbdIcAddDrugFragmentSubcomponentBuilder();
                }
            };
        }

        @Override
        public void inject(JTBDICAddDrugActivity activity) {
            injectJTBDICAddDrugActivity(activity);
        }

        private JTBDICAddDrugActivity injectJTBDICAddDrugActivity(JTBDICAddDrugActivity instance) {
            JTBDICAddDrugActivityMembersInjector.injectJTBDICAddDrugModel(instance, getJTBDICAddDrugModel());
            JTBDICAddDrugActivityMembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        private final class JtbdIcAddDrugFragmentSubcomponentBuilder extends JtbdIcAddDrugFragmentSubcomponent.JtbdIcAddDrugFragmentSubcomponentBuilder {
            private JtbdIcAddDrugFragment seedInstance;

            @Override
            public void seedInstance(JtbdIcAddDrugFragment instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }

            @Override
            public JtbdIcAddDrugFragmentSubcomponent build() {
                // Unlike the activity builder, no module is needed here; only the fragment seed is
                // required.
                Preconditions.checkBuilderRequirement(seedInstance, JtbdIcAddDrugFragment.class);
                return new JtbdIcAddDrugFragmentSubcomponentImpl(seedInstance);
            }
        }

        private final class JtbdIcAddDrugFragmentSubcomponentImpl implements JtbdIcAddDrugFragmentSubcomponent {
            private JtbdIcAddDrugFragmentSubcomponentImpl(JtbdIcAddDrugFragment fragment) {
            }

            @Override
            public void inject(JtbdIcAddDrugFragment fragment) {
            }

        }
    }

    private final class JTBDInteractionCheckActivitySubcomponentImpl implements JTBDInteractionCheckActivitySubcomponent {
        private final JTBDInteractionCheckActivity seedInstance;

        private final JTBDInteractionCheckModule jTBDInteractionCheckActivityModule;

        private Provider<JtbdCheckFragmentSubcomponent.JtbdCheckFragmentSubcomponentBuilder> jTBDInteractionCheckFragmentSubcomponentBuilderProvider;

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            // A new dispatching injector is built on each call, from the class-keyed factory map
            // and an empty second map.
            return DispatchingAndroidInjector_Factory.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        private InteractionCheckPreferenceManager getInteractionCheckPreferenceManager() {
            // Uses the outer component's context rather than the seeded activity.
            return ProvideInteractionCheckPreferenceManagerFactory.provideInteractionCheckPreferenceManager(
                    jTBDInteractionCheckActivityModule, DaggerApplicationComponent.this.getContext());
        }

        /**
         * Nothing is cached in this subcomponent: each call asks the module again, passing the
         * activity and a newly built model factory.
         */
        private JTBDInteractionCheckModel getJTBDInteractionCheckModel() {
            return ProvideJTBDInteractionCheckModelFactory.provideJTBDInteractionCheckModel(
                    jTBDInteractionCheckActivityModule, seedInstance, getJTBDInteractionCheckModelFactory());
        }

        /**
         * The analytics manager and Epoc come from the application-level providers on every call,
         * while the dependency and preference manager are requested from this activity's module
         * each time.
         */
        private JTBDInteractionCheckModelFactory getJTBDInteractionCheckModelFactory() {
            return ProvideJTBDInteractionCheckModelFactoryFactory.provideJTBDInteractionCheckModelFactory(
                    jTBDInteractionCheckActivityModule,
                    DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
                    ProvideInteractionCheckDependencyFactory.provideInteractionCheckDependency(jTBDInteractionCheckActivityModule),
                    getInteractionCheckPreferenceManager(),
                    DaggerApplicationComponent.this.provideEpocProvider.get());
        }
    }
}
