package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.analytics.tracking.manager.AnalyticsTrackingManager;
import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivity;
import com.melsanex.interactioncheck.jtbd.JTBDViewICActivity;
import com.melsanex.interactioncheck.jtbd.JTBDViewICActivityMembersInjector;
import com.melsanex.interactioncheck.jtbd.JTBDViewICFragment;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugActivityModule;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugActivityModule_JtbdIcAddDrugModelFactory;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugActivityModule_JtbdIcAddDrugModelFactoryFactory;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugFragmentSubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDICAddDrugModelFactory;
import com.melsanex.interactioncheck.jtbd.di.JTBDViewICActivityModule;
import com.melsanex.interactioncheck.jtbd.di.JTBDViewICActivitySubcomponent;
import com.melsanex.interactioncheck.jtbd.di.JTBDViewICFragmentSubcomponent;
import com.melsanex.interactioncheck.jtbd.model.JTBDICAddDrugModel;
import com.melsanex.interactioncheck.jtbd.preferences.InteractionCheckPreferenceManager;
import com.melsanex.remoteconfig.util.RemoteConfigManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<AnalyticsTrackingManager> provideAnalyticsTrackingManagerProvider;

  private Provider<Epoc> provideEpocProvider;

  private Provider<RemoteConfigManager> provideRemoteConfigManagerProvider;

  private final class JTBDICAddDrugActivitySubcomponentImpl implements JTBDICAddDrugActivitySubcomponent {
    private final JTBDICAddDrugActivity seedInstance;

    private final JTBDICAddDrugActivityModule jTBDICAddDrugActivityModule;

    private Provider<JTBDICAddDrugFragmentSubcomponent.Builder> jtbdIcAddDrugFragmentSubcomponentBuilderProvider;

    private InteractionCheckPreferenceManager getInteractionCheckPreferenceManager() {
      // A new preference manager is created on every call and bound to the application context, so
      // no instance is shared between model factories.
      return new InteractionCheckPreferenceManager(DaggerApplicationComponent.this.getContext());
    }

    private JTBDICAddDrugModelFactory getJTBDICAddDrugModelFactory() {
      // Each call pulls the current values from the application-wide providers and builds a
      // separate model factory, so two calls never return the same factory object.
      return JTBDICAddDrugActivityModule_JtbdIcAddDrugModelFactoryFactory.proxyJtbdIcAddDrugModelFactory(
      jTBDICAddDrugActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideRemoteConfigManagerProvider.get(), getInteractionCheckPreferenceManager(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private JTBDICAddDrugModel getJTBDICAddDrugModel() {
      // The model depends on the seeded activity, so it can only be built once seedInstance has
      // been set by the builder.
      return JTBDICAddDrugActivityModule_JtbdIcAddDrugModelFactory.proxyJtbdIcAddDrugModel(
      jTBDICAddDrugActivityModule, seedInstance, getJTBDICAddDrugModelFactory());
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Fragment injectors are looked up only by class key; the second, string-keyed map is always
      // empty.
      return DispatchingAndroidInjector_Factory.<Fragment>newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }
  }

  private final class JTBDViewICActivitySubcomponentBuilder extends JTBDViewICActivitySubcomponent.Builder {
    private JTBDViewICActivityModule jTBDViewICActivityModule;

    private JTBDViewICActivity seedInstance;

    @Override
    public JTBDViewICActivitySubcomponent build() {
      // The module has no required state, so a default one is created when the caller did not
      // supply it.
      if (jTBDViewICActivityModule == null) {
        this.jTBDViewICActivityModule = new JTBDViewICActivityModule();
      }
      // This throws IllegalStateException if seedInstance(...) was not called before build(), so
      // the activity must be seeded first.
      Preconditions.checkBuilderRequirement(seedInstance, JTBDViewICActivity.class);
      return new JTBDViewICActivitySubcomponentImpl(jTBDViewICActivityModule, seedInstance);
    }

    @Override
    public void seedInstance(JTBDViewICActivity instance) {
      // A null activity is rejected here with NullPointerException rather than failing later
      // during injection.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class JTBDViewICActivitySubcomponentImpl implements JTBDViewICActivitySubcomponent {
    private final JTBDViewICActivity seedInstance;

    private final JTBDViewICActivityModule jTBDViewICActivityModule;

    private Provider<JTBDViewICFragmentSubcomponent.Builder> jTBDViewICFragmentSubcomponentBuilderProvider;

    private JTBDViewICActivitySubcomponentImpl(JTBDViewICActivityModule jTBDViewICActivityModule,
        JTBDViewICActivity seedInstance) {
      // Fields are assigned before initialize() so that the builder provider created there can see
      // a fully set-up subcomponent.
      this.seedInstance = seedInstance;
      this.jTBDViewICActivityModule = jTBDViewICActivityModule;
      initialize(jTBDViewICActivityModule, seedInstance);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final JTBDViewICActivityModule jTBDViewICActivityModule,
        final JTBDViewICActivity seedInstanceParam) {
      // get() returns a new builder on every call, so each fragment injection starts from an empty
      // builder and never reuses a previous seed.
      this.jTBDViewICFragmentSubcomponentBuilderProvider = new Provider<JTBDViewICFragmentSubcomponent.Builder>() {
        @Override
        public JTBDViewICFragmentSubcomponent.Builder get() {
          return new JTBDViewICFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(JTBDViewICActivity activity) {
      injectJTBDViewICActivity(activity);
    }

    private JTBDViewICActivity injectJTBDViewICActivity(JTBDViewICActivity instance) {
      // The presenter is set before the fragment injector, so it already exists when fragments
      // attach and are injected.
      JTBDViewICActivityMembersInjector.injectPresenter(instance, getJTBDViewICModel());
      JTBDViewICActivityMembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class JTBDViewICFragmentSubcomponentBuilder extends JTBDViewICFragmentSubcomponent.Builder {
      private JTBDViewICFragment seedInstance;

      @Override
      public JTBDViewICFragmentSubcomponent build() {
        // The fragment must be seeded before build(); otherwise this throws IllegalStateException.
        Preconditions.checkBuilderRequirement(seedInstance, JTBDViewICFragment.class);
        return new JTBDViewICFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(JTBDViewICFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class JTBDViewICFragmentSubcomponentImpl implements JTBDViewICFragmentSubcomponent {
      private JTBDViewICFragmentSubcomponentImpl(JTBDViewICFragment fragment) {

      }

      @Override
      public void inject(JTBDViewICFragment fragment) {

      }
    }
  }
}
