package com.melsanex.di;

import androidx.fragment.app.Fragment;
import com.melsanex.activities.monograph.builders.MonographLoadErrorActivitySubcomponent;
import com.melsanex.activities.monograph.builders.MonographNotesActivitySubcomponent;
import com.melsanex.activities.monograph.error.MonographLoadErrorActivity;
import com.melsanex.activities.monograph.error.MonographLoadErrorActivity_MembersInjector;
import com.melsanex.activities.monograph.error.MonographLoadErrorFragment;
import com.melsanex.activities.monograph.error.MonographLoadErrorFragmentSubcomponent;
import com.melsanex.activities.monograph.error.MonographLoadErrorModule;
import com.melsanex.activities.monograph.error.MonographLoadErrorModule_ProvideViewModelFactory;
import com.melsanex.activities.monograph.error.MonographLoadErrorModule_ProvideViewModelFactoryFactory;
import com.melsanex.activities.monograph.error.MonographLoadErrorViewModel;
import com.melsanex.activities.monograph.error.MonographLoadErrorViewModelFactory;
import com.melsanex.activities.monograph.notes.view.MonographNotesActivity;
import com.melsanex.activities.monograph.notes.di.MonographNotesFragmentSubcomponent;
import com.melsanex.activities.monograph.notes.di.MonographNotesModule;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Application-level component; each activity subcomponent below reads the shared tracker registry
 * provider through the outer instance.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;

  private final class MonographLoadErrorActivitySubcomponentImpl implements MonographLoadErrorActivitySubcomponent {
    private Provider<MonographLoadErrorFragmentSubcomponent.Builder> monographLoadErrorFragmentSubcomponentBuilderProvider;

    private final MonographLoadErrorActivity seedInstance;

    private final MonographLoadErrorModule monographLoadErrorModule;

    /**
     * A new view model is built on every call, tied to the seeded activity rather than to the
     * instance being injected.
     */
    private MonographLoadErrorViewModel getMonographLoadErrorViewModel() {
      return MonographLoadErrorModule_ProvideViewModelFactory.provideViewModel(monographLoadErrorModule, seedInstance,
          getMonographLoadErrorViewModelFactory());
    }

    /**
     * The tracker registry is fetched from the application provider on each call, so this factory
     * carries whatever that provider currently returns.
     */
    private MonographLoadErrorViewModelFactory getMonographLoadErrorViewModelFactory() {
      return MonographLoadErrorModule_ProvideViewModelFactoryFactory.provideViewModelFactory(monographLoadErrorModule,
          DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get());
    }

    private void initialize(MonographLoadErrorModule module, MonographLoadErrorActivity activity) {
      // Each request yields a fresh fragment subcomponent builder.
      monographLoadErrorFragmentSubcomponentBuilderProvider = new Provider<MonographLoadErrorFragmentSubcomponent.Builder>() {
        @Override
        public MonographLoadErrorFragmentSubcomponent.Builder get() {
          return new MonographLoadErrorFragmentSubcomponentBuilder();
        }
      };
    }

    /**
     * Both members are set on the activity passed in, which need not be the seeded one, and that
     * same instance is returned.
     */
    private MonographLoadErrorActivity injectMonographLoadErrorActivity(MonographLoadErrorActivity activity) {
      MonographLoadErrorActivity_MembersInjector.injectViewModel(activity, getMonographLoadErrorViewModel());
      MonographLoadErrorActivity_MembersInjector.injectFragmentInjector(activity, getDispatchingAndroidInjectorOfFragment());
      return activity;
    }

    /**
     * The seed and module are kept in fields so the view model getters can reach them after
     * construction.
     */
    private MonographLoadErrorActivitySubcomponentImpl(MonographLoadErrorModule monographLoadErrorModule,
        MonographLoadErrorActivity seedInstance) {
      this.seedInstance = seedInstance;
      this.monographLoadErrorModule = monographLoadErrorModule;
      initialize(monographLoadErrorModule, seedInstance);
    }

    @Override
    public void inject(MonographLoadErrorActivity activity) {
      injectMonographLoadErrorActivity(activity);
    }

    private final class MonographLoadErrorFragmentSubcomponentImpl implements MonographLoadErrorFragmentSubcomponent {
      private MonographLoadErrorFragmentSubcomponentImpl(MonographLoadErrorFragment fragment) {
      }

      @Override
      public void inject(MonographLoadErrorFragment fragment) {
      }
    }

    private final class MonographLoadErrorFragmentSubcomponentBuilder extends MonographLoadErrorFragmentSubcomponent.Builder {
      private MonographLoadErrorFragment seedInstance;

      @Override
      public MonographLoadErrorFragmentSubcomponent build() {
        // Building without a seeded fragment throws IllegalStateException instead of creating a
        // subcomponent with a null fragment.
        Preconditions.checkBuilderRequirement(seedInstance, MonographLoadErrorFragment.class);
        return new MonographLoadErrorFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(MonographLoadErrorFragment fragment) {
        // A null fragment fails here with NullPointerException, before build is ever reached.
        seedInstance = Preconditions.checkNotNull(fragment);
      }
    }
  }

  private final class MonographLoadErrorActivitySubcomponentBuilder extends MonographLoadErrorActivitySubcomponent.Builder {
    private MonographLoadErrorModule monographLoadErrorModule;

    private MonographLoadErrorActivity seedInstance;

    @Override
    public MonographLoadErrorActivitySubcomponent build() {
      // A module left unset falls back to a fresh default instance; only the activity seed is
      // mandatory.
      if (monographLoadErrorModule == null) {
        monographLoadErrorModule = new MonographLoadErrorModule();
      }
      // Throws IllegalStateException when seedInstance was never called.
      Preconditions.checkBuilderRequirement(seedInstance, MonographLoadErrorActivity.class);
      return new MonographLoadErrorActivitySubcomponentImpl(monographLoadErrorModule, seedInstance);
    }

    @Override
    public void seedInstance(MonographLoadErrorActivity activity) {
      seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  private final class MonographNotesActivitySubcomponentImpl implements MonographNotesActivitySubcomponent {
    private Provider<MonographNotesFragmentSubcomponent.Builder> monographNotesFragmentSubcomponentBuilderProvider;

    private final MonographNotesActivity seedInstance;

    private final MonographNotesModule monographNotesActivityModule;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // A new injector is created per call; the second map, keyed by class name, is always empty
      // here.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }
  }
}
