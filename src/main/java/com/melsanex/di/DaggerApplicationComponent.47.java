package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.accountcreation.NewAccountCreationActivity;
import com.melsanex.accountcreation.injection.AccountCreationActivitySubcomponent;
import com.melsanex.accountcreation.injection.AccountViewModelModule;
import com.melsanex.accountcreation.injection.CreationFragmentSubcomponent;
import com.melsanex.accountcreation.injection.InitialFragmentSubcomponent;
import com.melsanex.accountcreation.injection.PhoneFragmentSubcomponent;
import com.melsanex.accountcreation.injection.ProfileFragmentSubcomponent;
import com.melsanex.accountcreation.injection.ReviewFragmentSubcomponent;
import com.melsanex.accountcreation.injection.SearchFragmentSubcomponent;
import com.melsanex.accountcreation.injection.TermsFragmentSubcomponent;
import com.melsanex.accountcreation.injection.VerifyCredentialsFragmentSubcomponent;
import com.melsanex.accountcreation.injection.VerifyFragmentSubcomponent;
import com.melsanex.activities.monograph.builders.DxMonographActivitySubcomponent;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivity;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivityMembers;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographFragment;
import com.melsanex.activities.monograph.dxmodule.DxMonographFragmentSubcomponent;
import com.melsanex.activities.monograph.dxmodule.DxMonographModule;
import com.melsanex.activities.monograph.notes.repository.MonographNotesRepository;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {

    private Provider<Epoc> provideEpocProvider;


    /**
     * Builder for the activity subcomponent. The module is optional and gets a default instance;
     * the activity itself must be seeded before build().
     */
    private final class DxMonographActivitySubcomponentBuilder
            extends DxMonographActivitySubcomponent.DxMonographActivitySubcomponentBuilder {
        private DxMonographModule dxMonographActivityModule;

        private DxMonographActivity seedInstance;

        @Override
        public DxMonographActivitySubcomponent build() {
            // With no module supplied, a default is made with its no-argument constructor, so
            // callers only have to seed the activity.
            if (dxMonographActivityModule == null) {
                this.dxMonographActivityModule = new DxMonographModule();
            }
            // Throws if seedInstance was never called, so a subcomponent is never built without
            // its activity.
            Preconditions.checkBuilderRequirement(seedInstance, DxMonographActivity.class);
            return new DxMonographActivitySubcomponentImpl(dxMonographActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(DxMonographActivity instance) {
            // A null activity is rejected here, at seeding, rather than later in build().
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Per-activity scope: holds the seeded activity and its module for the lifetime of this
     * subcomponent.
     */
    private final class DxMonographActivitySubcomponentImpl implements DxMonographActivitySubcomponent {
        private Provider<DxMonographFragmentSubcomponent.DxMonographFragmentSubcomponentBuilder>
                dxMonographFragmentSubcomponentBuilderProvider;

        private final DxMonographModule dxMonographActivityModule;

        private final DxMonographActivity seedInstance;

        private DxMonographActivitySubcomponentImpl(
                DxMonographModule dxMonographModuleParam, DxMonographActivity seedInstanceParam) {
            this.seedInstance = seedInstanceParam;
            this.dxMonographActivityModule = dxMonographModuleParam;
            // Runs after both fields are assigned, so anything set up in initialize can rely on
            // them.
            initialize(dxMonographModuleParam, seedInstanceParam);
        }

        private MonographNotesRepository getMonographNotesRepository() {
            // Builds a new repository on every call; nothing is cached here. The Epoc instance
            // comes from the outer component's provider at call time.
            return new MonographNotesRepository(provideEpocProvider.get());
        }

        private void initialize(
                final DxMonographModule dxMonographModuleParam, final DxMonographActivity seedInstanceParam) {
            // Each get() returns a new builder, so every fragment is seeded into its own builder
            // and none is shared between fragments.
            this.dxMonographFragmentSubcomponentBuilderProvider =
                    new Provider<DxMonographFragmentSubcomponent.DxMonographFragmentSubcomponentBuilder>() {
                        @Override
                        public DxMonographFragmentSubcomponent.DxMonographFragmentSubcomponentBuilder get() {
                            return new DxMonographFragmentSubcomponentBuilder();
                        }
                    };
        }

        @Override
        public void inject(DxMonographActivity instance) {
            injectDxMonographActivity(instance);
        }

        /**
         * Returns the same instance it was given, with its view model and fragment injector filled
         * in.
         */
        private DxMonographActivity injectDxMonographActivity(DxMonographActivity instance) {
            DxMonographActivityMembers.injectView(instance, getDxMonographViewModel());
            DxMonographActivityMembers.injectDispatchingAndroidInjector(instance,
                    getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        private final class DxMonographFragmentSubcomponentImpl implements DxMonographFragmentSubcomponent {
            /**
             * The fragment is accepted but not stored, since inject has nothing to set on it.
             */
            private DxMonographFragmentSubcomponentImpl(DxMonographFragment instance) {}

            // The fragment has no members to inject.
            @Override
            public void inject(DxMonographFragment instance) {}
        }

        private final class DxMonographFragmentSubcomponentBuilder
                extends DxMonographFragmentSubcomponent.DxMonographFragmentSubcomponentBuilder {
            private DxMonographFragment seedInstance;

            @Override
            public DxMonographFragmentSubcomponent build() {
                // The fragment builder has no module, so the seeded fragment is its only
                // requirement.
                Preconditions.checkBuilderRequirement(seedInstance, DxMonographFragment.class);
                return new DxMonographFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(DxMonographFragment instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }
    }

    /**
     * Each provider field's declared type, not its name, decides which fragment builder it
     * supplies.
     */
    private final class NewAccountCreationActivitySubcomponentImpl implements AccountCreationActivitySubcomponent {
        private Provider<TermsFragmentSubcomponent.Builder>
                userInformationFragmentSubcomponentBuilderProvider;

        private Provider<SearchFragmentSubcomponent.Builder>
                specialtyInformationFragmentSubcomponentBuilderProvider;

        private Provider<PhoneFragmentSubcomponent.Builder>
                subspecialtySelectorFragmentSubcomponentBuilderProvider;

        private Provider<ReviewFragmentSubcomponent.Builder>
                specialtySelectorFragmentSubcomponentBuilderProvider;

        private Provider<InitialFragmentSubcomponent.Builder>
                nPIFragmentSubcomponentBuilderProvider;

        private Provider<VerifyFragmentSubcomponent.Builder>
                countrySelectorFragmentSubcomponentBuilderProvider;

        private Provider<ProfileFragmentSubcomponent.Builder>
                occupationSelectorFragmentSubcomponentBuilderProvider;

        private Provider<VerifyCredentialsFragmentSubcomponent.Builder>
                verifyCredentialsFragmentSubcomponentBuilderProvider;

        private Provider<CreationFragmentSubcomponent.Builder>
                newAccountCreationFragmentSubcomponentBuilderProvider;
        private final AccountViewModelModule accountCreationActivityModule;

        private final NewAccountCreationActivity seedInstance;
        /**
         * A new dispatching injector is made on each call. It is keyed only by fragment class, and
         * the string-keyed map is always empty.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newInstance(
                    getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
        }

    }
}
