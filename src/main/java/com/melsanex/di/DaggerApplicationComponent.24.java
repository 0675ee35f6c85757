package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.home.rebrand.EpocHomeActivity;
import com.melsanex.home.rebrand.EpocHomeActivityInjector;
import com.melsanex.home.rebrand.di.EpocHomeActivitySubcomponent;
import com.melsanex.home.rebrand.di.HomeFragmentSubcomponent;
import com.melsanex.home.rebrand.di.HomeModule;
import com.melsanex.home.rebrand.di.SectionFragmentSubcomponent;
import com.melsanex.home.rebrand.di.SettingsFragmentSubcomponent;
import com.melsanex.home.rebrand.homescreen2.FavouritesFragment;
import com.melsanex.home.rebrand.homescreen2.HomeScreenFragment;
import com.melsanex.home.rebrand.homescreen2.ReferenceFragment;
import com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity;
import com.melsanex.interactioncheck.jtbd.di.AlternativesModelFactory;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAlternativesModule;
import com.melsanex.interactioncheck.jtbd.di.JtbdAlternativesModelFactory;
import com.melsanex.interactioncheck.jtbd.di.JtbdAlternativesPresenterFactory;
import com.melsanex.interactioncheck.jtbd.di.JtbdFragmentSubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JtbdStorageFactory;
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;
import com.melsanex.interactioncheck.jtbd.viewmodel.AlternativesViewModel;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Top-level component. Nested subcomponents reach these app-wide providers through the enclosing
 * instance, so they must be set before any subcomponent asks for them.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;
    private Provider<Epoc> provideEpocProvider;

    private final class EpocHomeActivitySubcomponentImpl implements EpocHomeActivitySubcomponent {
        private final class EpocFavouritesFragmentSubcomponentBuilder extends HomeFragmentSubcomponent.Builder {
            private FavouritesFragment seedInstance;

            @Override
            public HomeFragmentSubcomponent build() {
                // Fails if seedInstance was never called. Since seedInstance rejects null, a built
                // subcomponent always has a non-null fragment.
                Preconditions.checkBuilderRequirement(seedInstance, FavouritesFragment.class);
                return new EpocFavouritesFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(FavouritesFragment favouritesFragment) {
                // Null is rejected when seeding rather than later at build, so the failure points
                // at the caller that passed it.
                this.seedInstance = Preconditions.checkNotNull(favouritesFragment);
            }
        }

        private final class EpocFavouritesFragmentSubcomponentImpl implements HomeFragmentSubcomponent {
            private EpocFavouritesFragmentSubcomponentImpl(FavouritesFragment favouritesFragment) {
            }

            @Override
            public void inject(FavouritesFragment favouritesFragment) {
            }
        }

        private final class EpocHomeFragmentSubcomponentBuilder extends SettingsFragmentSubcomponent.Builder {
            private HomeScreenFragment seedInstance;

            @Override
            public SettingsFragmentSubcomponent build() {
                // Same rule as the favourites builder: build only after a non-null
                // HomeScreenFragment has been seeded.
                Preconditions.checkBuilderRequirement(seedInstance, HomeScreenFragment.class);
                return new EpocHomeFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(HomeScreenFragment homeScreenFragment) {
                this.seedInstance = Preconditions.checkNotNull(homeScreenFragment);
            }
        }

        private final class EpocHomeFragmentSubcomponentImpl implements SettingsFragmentSubcomponent {
            private EpocHomeFragmentSubcomponentImpl(HomeScreenFragment homeScreenFragment) {
            }

            @Override
            public void inject(HomeScreenFragment homeScreenFragment) {
            }
        }

        private final class EpocReferenceFragmentSubcomponentBuilder extends SectionFragmentSubcomponent.Builder {
            private ReferenceFragment seedInstance;

            @Override
            public SectionFragmentSubcomponent build() {
                // Same rule: build only after a non-null ReferenceFragment has been seeded.
                Preconditions.checkBuilderRequirement(seedInstance, ReferenceFragment.class);
                return new EpocReferenceFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(ReferenceFragment referenceFragment) {
                this.seedInstance = Preconditions.checkNotNull(referenceFragment);
            }
        }

        private final class EpocReferenceFragmentSubcomponentImpl implements SectionFragmentSubcomponent {
            private EpocReferenceFragmentSubcomponentImpl(ReferenceFragment referenceFragment) {
            }

            @Override
            public void inject(ReferenceFragment referenceFragment) {
            }
        }

        private final HomeModule epocHomeActivityModule;
        private final EpocHomeActivity seedInstance;
        private Provider<SettingsFragmentSubcomponent.Builder> epocHomeFragmentSubcomponentBuilderProvider;
        private Provider<HomeFragmentSubcomponent.Builder> epocFavouritesFragmentSubcomponentBuilderProvider;
        private Provider<SectionFragmentSubcomponent.Builder> epocReferenceFragmentSubcomponentBuilderProvider;

        private EpocHomeActivitySubcomponentImpl(HomeModule epocHomeActivityModule, EpocHomeActivity seedInstance) {
            // Both fields are assigned before initialize runs, so anything initialize sets up can
            // already read them.
            this.seedInstance = seedInstance;
            this.epocHomeActivityModule = epocHomeActivityModule;
            initialize(epocHomeActivityModule, seedInstance);
        }

        private void initialize(HomeModule homeModule, EpocHomeActivity activity) {
            // Each get() returns a new builder. One builder holds one seed, so sharing one across
            // fragments would let a later seed replace an earlier one.
            epocHomeFragmentSubcomponentBuilderProvider = new Provider<SettingsFragmentSubcomponent.Builder>() {
                @Override
                public SettingsFragmentSubcomponent.Builder get() {
                    return new EpocHomeFragmentSubcomponentBuilder();
                }
            };
            epocReferenceFragmentSubcomponentBuilderProvider = new Provider<SectionFragmentSubcomponent.Builder>() {
                @Override
                public SectionFragmentSubcomponent.Builder get() {
                    return new EpocReferenceFragmentSubcomponentBuilder();
                }
            };
            epocFavouritesFragmentSubcomponentBuilderProvider = new Provider<HomeFragmentSubcomponent.Builder>() {
                @Override
                public HomeFragmentSubcomponent.Builder get() {
                    return new EpocFavouritesFragmentSubcomponentBuilder();
                }
            };
        }

        /**
         * Returns the same activity it was given, so callers can chain on it.
         */
        private EpocHomeActivity injectEpocHomeActivity(EpocHomeActivity activity) {
            EpocHomeActivityInjector.injectHomeViewModel(activity, getHomeViewModel());
            EpocHomeActivityInjector.injectFragmentInjector(activity, getDispatchingAndroidInjectorOfFragment());
            return activity;
        }

        @Override
        public void inject(EpocHomeActivity activity) {
            injectEpocHomeActivity(activity);
        }
    }

    private final class EpocHomeActivitySubcomponentBuilder extends EpocHomeActivitySubcomponent.Builder {
        private HomeModule epocHomeActivityModule;
        private EpocHomeActivity seedInstance;

        @Override
        public EpocHomeActivitySubcomponent build() {
            // The module is optional. When the caller supplied none, a default HomeModule is
            // created here.
            if (epocHomeActivityModule == null) {
                epocHomeActivityModule = new HomeModule();
            }
            // Checked after the module default is filled in. The activity has no default, so build
            // fails without it.
            Preconditions.checkBuilderRequirement(seedInstance, EpocHomeActivity.class);
            return new EpocHomeActivitySubcomponentImpl(epocHomeActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(EpocHomeActivity activity) {
            // A null activity is rejected at seeding, not deferred to build.
            this.seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    private final class JTBDICAlternativesActivitySubcomponentImpl implements JTBDICAlternativesActivitySubcomponent {
        private final JTBDICAlternativesActivity seedInstance;
        private final JTBDICAlternativesModule jTBDICAlternativesActivityModule;
        private Provider<JtbdFragmentSubcomponent.Builder> jTBDICAlternativesFragmentSubcomponentBuilderProvider;

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        private SelectedDrugsPreferences getInteractionCheckPreferenceManager() {
            // Nothing here caches the storage. Each call goes back to the factory with the module
            // and the application context.
            return JtbdStorageFactory.provideJtbdStorage(this.jTBDICAlternativesActivityModule, DaggerApplicationComponent.this.getContext());
        }

        private AlternativesModelFactory getJTBDICAlternativeDrugModelFactory() {
            // Arguments are resolved left to right: tracker, then storage, then Epoc. A failure in
            // an earlier one stops the later ones from being fetched.
            return JtbdAlternativesModelFactory.provideAlternativesModel(this.jTBDICAlternativesActivityModule, (TrackerRegistry) DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), getInteractionCheckPreferenceManager(), (Epoc) DaggerApplicationComponent.this.provideEpocProvider.get());
        }

        private AlternativesViewModel getJTBDICAlternativeDrugModel() {
            // One call walks the whole chain: presenter, then model factory, then storage. So
            // every view model request also reaches all three factories, with the activity itself
            // passed in as the seed.
            return JtbdAlternativesPresenterFactory.provideAlternativesPresenter(this.jTBDICAlternativesActivityModule, this.seedInstance, getJTBDICAlternativeDrugModelFactory());
        }
    }
}
