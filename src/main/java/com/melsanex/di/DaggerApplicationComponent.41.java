package com.melsanex.di;

import androidx.fragment.app.Fragment;
import com.melsanex.activities.dx.component.DxListActivitySubcomponent;
import com.melsanex.activities.dx.module.DxListFragmentSubcomponent;
import com.melsanex.activities.dx.module.DxListModule;
import com.melsanex.activities.list.dx.view.DxListActivity;
import com.melsanex.activities.list.dx.view.DxListActivityInjector;
import com.melsanex.activities.list.dx.view.DxListFragment;
import com.melsanex.activities.monograph.builders.MonographLoadErrorActivitySubcomponent;
import com.melsanex.activities.monograph.error.MonographLoadErrorActivity;
import com.melsanex.activities.monograph.error.MonographLoadErrorFragmentSubcomponent;
import com.melsanex.activities.monograph.error.MonographErrorModule;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Application-level component that builds one activity subcomponent per activity instance through
 * the nested builders.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {

  private final class MonographLoadErrorActivitySubcomponentImpl
      implements MonographLoadErrorActivitySubcomponent {

    private Provider<MonographLoadErrorFragmentSubcomponent.Builder> monographLoadErrorFragmentSubcomponentBuilderProvider;

    private final MonographLoadErrorActivity seedInstance;

    private final MonographErrorModule monographLoadErrorModule;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }
  }

  private final class DxListActivitySubcomponentBuilder extends DxListActivitySubcomponent.Builder {

    private DxListModule dxListActivityModule;

    private DxListActivity seedInstance;

    @Override
    public DxListActivitySubcomponent build() {
      // The module is optional for callers: when none was set, a fresh default one is created, so
      // setting one only matters to override it.
      if (dxListActivityModule == null) {
        this.dxListActivityModule = new DxListModule();
      }
      // The activity is mandatory: build() fails if seedInstance() was never called.
      Preconditions.checkBuilderRequirement(seedInstance, DxListActivity.class);
      return new DxListActivitySubcomponentImpl(dxListActivityModule, seedInstance);
    }

    @Override
    public void seedInstance(DxListActivity instance) {
      // Nulls are rejected when the activity is set, so the failure points at the caller instead
      // of surfacing later in build().
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Bound to a single DxListActivity; a new instance is built for each activity.
   */
  private final class DxListActivitySubcomponentImpl implements DxListActivitySubcomponent {
    private final DxListModule dxListActivityModule;

    private Provider<DxListFragmentSubcomponent.Builder> dxListFragmentSubcomponentBuilderProvider;

    private final DxListActivity seedInstance;

    private void initialize(final DxListModule dxListActivityModule, final DxListActivity seedInstance) {
      // Each get() returns a new builder, so every fragment is seeded on its own builder and none
      // is shared between fragments.
      this.dxListFragmentSubcomponentBuilderProvider = new Provider<DxListFragmentSubcomponent.Builder>() {
        @Override
        public DxListFragmentSubcomponent.Builder get() {
          return new DxListFragmentSubcomponentBuilder();
        }
      };
    }

    private DxListActivity injectDxListActivity(DxListActivity instance) {
      DxListActivityInjector.injectFactory(instance, getDxListViewModel());
      DxListActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    @Override
    public void inject(DxListActivity instance) {
      injectDxListActivity(instance);
    }

    private final class DxListFragmentSubcomponentBuilder extends DxListFragmentSubcomponent.Builder {
      private DxListFragment seedInstance;

      @Override
      public void seedInstance(DxListFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public DxListFragmentSubcomponent build() {
        // The fragment builder has no module, so the seeded fragment is its only requirement.
        Preconditions.checkBuilderRequirement(seedInstance, DxListFragment.class);
        return new DxListFragmentSubcomponentImpl(seedInstance);
      }
    }

    private final class DxListFragmentSubcomponentImpl implements DxListFragmentSubcomponent {
      private DxListFragmentSubcomponentImpl(DxListFragment seedInstance) {

      }

      @Override
      public void inject(DxListFragment fragment) {
      }
    }

    private DxListActivitySubcomponentImpl(DxListModule dxListActivityModuleParam,
        DxListActivity seedInstanceParam) {
      // Fields are assigned before initialize(), which receives the same values as arguments.
      this.seedInstance = seedInstanceParam;
      this.dxListActivityModule = dxListActivityModuleParam;
      initialize(dxListActivityModuleParam, seedInstanceParam);
    }
  }
}
