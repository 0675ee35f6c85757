package com.melsanex.di;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.PreferencesActivity;
import com.melsanex.PreferencesInjector;
import com.melsanex.accountcreation.AccountCreationViewModelFactory;
import com.melsanex.accountcreation.NewAccountCreationActivity;
import com.melsanex.accountcreation.ActivityFieldInjector;
import com.melsanex.accountcreation.BaseAccountCreationFragment;
import com.melsanex.accountcreation.CreateAccountViewModel;
import com.melsanex.accountcreation.NpiFragment;
import com.melsanex.accountcreation.OccupationPickerFragment;
import com.melsanex.accountcreation.SpecialtyFragment;
import com.melsanex.accountcreation.SpecialtyPickerFragment;
import com.melsanex.accountcreation.SubspecialtyPickerFragment;
import com.melsanex.accountcreation.UserInformationFragment;
import com.melsanex.accountcreation.VerifyCredentialsFragment;
import com.melsanex.accountcreation.CountrySelectorFragment;
import com.melsanex.accountcreation.injection.AccountCreationActivitySubcomponent;
import com.melsanex.accountcreation.injection.AccountCreationSubcomponent;
import com.melsanex.accountcreation.injection.AccountViewModelFactory;
import com.melsanex.accountcreation.injection.AccountViewModelModule;
import com.melsanex.accountcreation.injection.CountrySelectorFragmentSubcomponent;
import com.melsanex.accountcreation.injection.NPIFragmentSubcomponent;
import com.melsanex.accountcreation.injection.OccupationSelectorFragmentSubcomponent;
import com.melsanex.accountcreation.injection.SpecialtyInformationFragmentSubcomponent;
import com.melsanex.accountcreation.injection.SpecialtySelectorFragmentSubcomponent;
import com.melsanex.accountcreation.injection.SubspecialtySelectorFragmentSubcomponent;
import com.melsanex.accountcreation.injection.UserInformationFragmentSubcomponent;
import com.melsanex.accountcreation.injection.VerifyCredentialsFragmentSubcomponent;
import com.melsanex.activities.LauncherActivity;
import com.melsanex.activities.LauncherActivityInjector;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.activities.startup.FirstTimeSyncActivityMembersInjector;
import com.melsanex.activities.startup.FirstTimeSyncViewModel;
import com.melsanex.activities.upsell.UpgradeChoiceActivity;
import com.melsanex.activities.upsell.di.UpgradeChoiceActivitySubcomponent;
import com.melsanex.activities.upsell.di.UpgradeChoiceFragmentSubcomponent;
import com.melsanex.activities.upsell.di.UpgradeChoiceViewModelModule;
import com.melsanex.billing.BillingApi;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Root component for the app. It holds the app-wide providers. Each activity and fragment gets a
 * builder class and an impl class, used in this order: seedInstance, then build, then inject.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {

    /**
     * These provider fields are not final. Each must hold a provider before any subcomponent
     * injects, because get() on a null field throws NullPointerException in the middle of
     * injection.
     */
    private Provider<Epoc> provideEpocProvider;

    private Provider<BillingApi> provideBillingManagerProvider;

    private Provider<AccountCreationViewModelFactory> provideAccountCreationViewModelFactoryProvider;

    /**
     * Collects the module and the seed activity for one FirstTimeSyncActivity subcomponent. Use
     * each builder for one build, since it keeps the last seed it was given.
     */
    private final class FirstTimeSyncActivitySubcomponentBuilder extends FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent.Builder {
        private FirstTimeSyncActivity seedInstance;
        private FirstTimeSyncModule firstTimeSyncModule;

        @Override
        public FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent build() {
            // If no module was set, a default one is created here, so callers never have to supply
            // it. The seed instance has no such fallback.
            if (this.firstTimeSyncModule == null) {
                this.firstTimeSyncModule = new FirstTimeSyncModule();
            }

            // Throws IllegalStateException if seedInstance was never called. This makes a missing
            // seed fail at build time instead of during injection.
            checkBuilderRequirement(this.seedInstance, FirstTimeSyncActivity.class);
            return new FirstTimeSyncActivitySubcomponentImpl(this.firstTimeSyncModule, this.seedInstance);
        }

        @Override
        public void seedInstance(FirstTimeSyncActivity seedInstance) {
            // A null activity is rejected here with NullPointerException, so build only ever sees
            // a non-null seed or an unset one.
            this.seedInstance = checkNotNull((FirstTimeSyncActivity) seedInstance);
        }
    }

    /**
     * Same contract as the first-time-sync builder: the module falls back to a default, and the
     * seed activity is required.
     */
    private final class NewAccountCreationActivitySubcomponentBuilder extends AccountCreationActivitySubcomponent.Builder {
        private NewAccountCreationActivity seedInstance;
        private AccountViewModelModule accountCreationActivityModule;

        @Override
        public AccountCreationActivitySubcomponent build() {
            if (this.accountCreationActivityModule == null) {
                this.accountCreationActivityModule = new AccountViewModelModule();
            }

            checkBuilderRequirement(this.seedInstance, NewAccountCreationActivity.class);
            return new NewAccountCreationActivitySubcomponentImpl(this.accountCreationActivityModule, this.seedInstance);
        }

        @Override
        public void seedInstance(NewAccountCreationActivity seedInstance) {
            this.seedInstance = checkNotNull((NewAccountCreationActivity) seedInstance);
        }
    }

    /**
     * Keeps the module and seed passed in by the builder for the whole life of this subcomponent.
     */
    private final class FirstTimeSyncActivitySubcomponentImpl implements FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity.FirstTimeSyncActivitySubcomponent {
        private final FirstTimeSyncModule firstTimeSyncModule;

        private final FirstTimeSyncActivity seedInstance;

        private FirstTimeSyncActivitySubcomponentImpl(FirstTimeSyncModule firstTimeSyncModule, FirstTimeSyncActivity seedInstance) {
            this.seedInstance = seedInstance;
            this.firstTimeSyncModule = firstTimeSyncModule;
        }

        @Override
        public void inject(FirstTimeSyncActivity activity) {
            injectFirstTimeSyncActivity(activity);
        }

        /**
         * The view model is injected before Epoc, and each inject call builds a new view model;
         * nothing here caches it.
         */
        private FirstTimeSyncActivity injectFirstTimeSyncActivity(FirstTimeSyncActivity instance) {
            FirstTimeSyncActivityMembersInjector.injectViewModel(instance, getFirstTimeSyncViewModel());
            // This get() is a separate request from the one in getFirstTimeSyncViewModel. The
            // activity and its view model receive the same Epoc only if that provider hands back a
            // shared instance.
            FirstTimeSyncActivityMembersInjector.injectEpoc(instance, DaggerApplicationComponent.this.provideEpocProvider.get());
            return instance;
        }

        private FirstTimeSyncViewModel getFirstTimeSyncViewModel() {
            // Builds the view model from seedInstance, not from the activity passed to inject. The
            // two are expected to be the same object; injecting a different activity wires it to
            // the seed's view model.
            return FirstTimeSyncModule_ProvideFirstTimeSyncViewModelForActivityFactory.proxyProvideFirstTimeSyncViewModelForActivity(firstTimeSyncModule, seedInstance, DaggerApplicationComponent.this.provideEpocProvider.get());
        }
    }

    /**
     * Activity-level subcomponent for account creation. The fragment subcomponents below are inner
     * classes, so they can reach this activity's seed and module.
     */
    private final class NewAccountCreationActivitySubcomponentImpl implements AccountCreationActivitySubcomponent {
        private final AccountViewModelModule accountCreationActivityModule;

        private final NewAccountCreationActivity seedInstance;

        private Provider<AccountCreationSubcomponent.Builder> newAccountCreationFragmentSubcomponentBuilderProvider;

        private Provider<UserInformationFragmentSubcomponent.Builder> userInformationFragmentSubcomponentBuilderProvider;

        private Provider<NPIFragmentSubcomponent.Builder> nPIFragmentSubcomponentBuilderProvider;

        private Provider<OccupationSelectorFragmentSubcomponent.Builder> occupationSelectorFragmentSubcomponentBuilderProvider;

        private Provider<VerifyCredentialsFragmentSubcomponent.Builder> verifyCredentialsFragmentSubcomponentBuilderProvider;

        private Provider<SpecialtyInformationFragmentSubcomponent.Builder> specialtyInformationFragmentSubcomponentBuilderProvider;

        private Provider<SpecialtySelectorFragmentSubcomponent.Builder> specialtySelectorFragmentSubcomponentBuilderProvider;

        private Provider<SubspecialtySelectorFragmentSubcomponent.Builder> subspecialtySelectorFragmentSubcomponentBuilderProvider;

        private Provider<CountrySelectorFragmentSubcomponent.Builder> countrySelectorFragmentSubcomponentBuilderProvider;

        /**
         * The seed and module are stored before initialize runs, so the providers created there
         * see a fully set-up enclosing instance.
         */
        private NewAccountCreationActivitySubcomponentImpl(AccountViewModelModule accountCreationActivityModule, NewAccountCreationActivity seedInstance) {
            this.seedInstance = seedInstance;
            this.accountCreationActivityModule = accountCreationActivityModule;
            // Runs in the constructor so every fragment builder provider exists before inject or
            // any lookup can ask for one.
            initialize(accountCreationActivityModule, seedInstance);
        }

        private void initialize(final AccountViewModelModule accountCreationActivityModule, NewAccountCreationActivity seedInstance) {
            // Each get() returns a new builder. Builders hold a mutable seed, so sharing one
            // between two fragments would let one fragment's seed overwrite another's.
            this.newAccountCreationFragmentSubcomponentBuilderProvider = new Provider<AccountCreationSubcomponent.Builder>() {
                @Override
                public AccountCreationSubcomponent.Builder get() {
                    return new NewAccountCreationFragmentSubcomponentBuilder();
                }
            };
            this.userInformationFragmentSubcomponentBuilderProvider = new Provider<UserInformationFragmentSubcomponent.Builder>() {
                @Override
                public UserInformationFragmentSubcomponent.Builder get() {
                    return new UserInformationFragmentSubcomponentBuilder();
                }
            };
            this.nPIFragmentSubcomponentBuilderProvider = new Provider<NPIFragmentSubcomponent.Builder>() {
                @Override
                public NPIFragmentSubcomponent.Builder get() {
                    return new NPIFragmentSubcomponentBuilder();
                }
            };
            this.occupationSelectorFragmentSubcomponentBuilderProvider = new Provider<OccupationSelectorFragmentSubcomponent.Builder>() {
                @Override
                public OccupationSelectorFragmentSubcomponent.Builder get() {
                    return new OccupationSelectorFragmentSubcomponentBuilder();
                }
            };
            this.verifyCredentialsFragmentSubcomponentBuilderProvider = new Provider<VerifyCredentialsFragmentSubcomponent.Builder>() {
                @Override
                public VerifyCredentialsFragmentSubcomponent.Builder get() {
                    return new VerifyCredentialsFragmentSubcomponentBuilder();
                }
            };
            this.specialtyInformationFragmentSubcomponentBuilderProvider = new Provider<SpecialtyInformationFragmentSubcomponent.Builder>() {
                @Override
                public SpecialtyInformationFragmentSubcomponent.Builder get() {
                    return new SpecialtyInformationFragmentSubcomponentBuilder();
                }
            };
            this.specialtySelectorFragmentSubcomponentBuilderProvider = new Provider<SpecialtySelectorFragmentSubcomponent.Builder>() {
                @Override
                public SpecialtySelectorFragmentSubcomponent.Builder get() {
                    return new SpecialtySelectorFragmentSubcomponentBuilder();
                }
            };
            this.subspecialtySelectorFragmentSubcomponentBuilderProvider = new Provider<SubspecialtySelectorFragmentSubcomponent.Builder>() {
                @Override
                public SubspecialtySelectorFragmentSubcomponent.Builder get() {
                    return new SubspecialtySelectorFragmentSubcomponentBuilder();
                }
            };
            this.countrySelectorFragmentSubcomponentBuilderProvider = new Provider<CountrySelectorFragmentSubcomponent.Builder>() {
                @Override
                public CountrySelectorFragmentSubcomponent.Builder get() {
                    return new CountrySelectorFragmentSubcomponentBuilder();
                }
            };
        }

        @Override
        public void inject(NewAccountCreationActivity activity) {
            injectNewAccountCreationActivity(activity);
        }

        /**
         * The view model is set before the fragment injector. Both must be in place before
         * fragments attached to this activity ask to be injected.
         */
        private NewAccountCreationActivity injectNewAccountCreationActivity(NewAccountCreationActivity instance) {
            ActivityFieldInjector.injectViewModel(instance, getNewAccountCreationViewModel());
            ActivityFieldInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        private CreateAccountViewModel getNewAccountCreationViewModel() {
            // The factory comes from the root component's provider, while the module and seed come
            // from this activity subcomponent.
            return AccountViewModelFactory.provideViewModel(accountCreationActivityModule, seedInstance, provideAccountCreationViewModelFactoryProvider.get());
        }

        /**
         * Fragment builders follow the same rule as the activity builders: a null seed is rejected
         * when set, and a missing seed is rejected at build.
         */
        private final class NewAccountCreationFragmentSubcomponentBuilder extends AccountCreationSubcomponent.Builder {
            private BaseAccountCreationFragment seedInstance;

            @Override
            public AccountCreationSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, BaseAccountCreationFragment.class);
                return new NewAccountCreationFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(BaseAccountCreationFragment seedInstance) {
                this.seedInstance = checkNotNull((BaseAccountCreationFragment) seedInstance);
            }
        }

        private final class NewAccountCreationFragmentSubcomponentImpl implements AccountCreationSubcomponent {
            /**
             * The seed is accepted only to satisfy the builder contract; this constructor keeps
             * nothing from it.
             */
            private NewAccountCreationFragmentSubcomponentImpl(BaseAccountCreationFragment seedInstance) {
            }

            @Override
            public void inject(BaseAccountCreationFragment fragment) {
            }
        }

        private final class UserInformationFragmentSubcomponentBuilder extends UserInformationFragmentSubcomponent.Builder {
            private UserInformationFragment seedInstance;

            @Override
            public UserInformationFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, UserInformationFragment.class);
                return new UserInformationFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(UserInformationFragment seedInstance) {
                this.seedInstance = checkNotNull((UserInformationFragment) seedInstance);
            }
        }

        private final class UserInformationFragmentSubcomponentImpl implements UserInformationFragmentSubcomponent {
            private UserInformationFragmentSubcomponentImpl(UserInformationFragment seedInstance) {
            }

            @Override
            public void inject(UserInformationFragment fragment) {
            }
        }

        private final class NPIFragmentSubcomponentBuilder extends NPIFragmentSubcomponent.Builder {
            private NpiFragment seedInstance;

            @Override
            public NPIFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, NpiFragment.class);
                return new NPIFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(NpiFragment seedInstance) {
                this.seedInstance = checkNotNull((NpiFragment) seedInstance);
            }
        }

        private final class NPIFragmentSubcomponentImpl implements NPIFragmentSubcomponent {
            private NPIFragmentSubcomponentImpl(NpiFragment seedInstance) {
            }

            @Override
            public void inject(NpiFragment fragment) {
            }
        }

        private final class OccupationSelectorFragmentSubcomponentBuilder extends OccupationSelectorFragmentSubcomponent.Builder {
            private OccupationPickerFragment seedInstance;

            @Override
            public OccupationSelectorFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, OccupationPickerFragment.class);
                return new OccupationSelectorFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(OccupationPickerFragment seedInstance) {
                this.seedInstance = checkNotNull((OccupationPickerFragment) seedInstance);
            }
        }

        private final class OccupationSelectorFragmentSubcomponentImpl implements OccupationSelectorFragmentSubcomponent {
            private OccupationSelectorFragmentSubcomponentImpl(OccupationPickerFragment seedInstance) {
            }

            @Override
            public void inject(OccupationPickerFragment fragment) {
            }
        }

        private final class VerifyCredentialsFragmentSubcomponentBuilder extends VerifyCredentialsFragmentSubcomponent.Builder {
            private VerifyCredentialsFragment seedInstance;

            @Override
            public VerifyCredentialsFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, VerifyCredentialsFragment.class);
                return new VerifyCredentialsFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(VerifyCredentialsFragment seedInstance) {
                this.seedInstance = checkNotNull((VerifyCredentialsFragment) seedInstance);
            }
        }

        private final class VerifyCredentialsFragmentSubcomponentImpl implements VerifyCredentialsFragmentSubcomponent {
            private VerifyCredentialsFragmentSubcomponentImpl(VerifyCredentialsFragment seedInstance) {
            }

            @Override
            public void inject(VerifyCredentialsFragment fragment) {
            }
        }

        private final class SpecialtyInformationFragmentSubcomponentBuilder extends SpecialtyInformationFragmentSubcomponent.Builder {
            private SpecialtyFragment seedInstance;

            @Override
            public SpecialtyInformationFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, SpecialtyFragment.class);
                return new SpecialtyInformationFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(SpecialtyFragment seedInstance) {
                this.seedInstance = checkNotNull((SpecialtyFragment) seedInstance);
            }
        }

        private final class SpecialtyInformationFragmentSubcomponentImpl implements SpecialtyInformationFragmentSubcomponent {
            private SpecialtyInformationFragmentSubcomponentImpl(SpecialtyFragment seedInstance) {
            }

            @Override
            public void inject(SpecialtyFragment fragment) {
            }
        }

        private final class SpecialtySelectorFragmentSubcomponentBuilder extends SpecialtySelectorFragmentSubcomponent.Builder {
            private SpecialtyPickerFragment seedInstance;

            @Override
            public SpecialtySelectorFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, SpecialtyPickerFragment.class);
                return new SpecialtySelectorFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(SpecialtyPickerFragment seedInstance) {
                this.seedInstance = checkNotNull((SpecialtyPickerFragment) seedInstance);
            }
        }

        private final class SpecialtySelectorFragmentSubcomponentImpl implements SpecialtySelectorFragmentSubcomponent {
            private SpecialtySelectorFragmentSubcomponentImpl(SpecialtyPickerFragment seedInstance) {
            }

            @Override
            public void inject(SpecialtyPickerFragment fragment) {
            }
        }

        private final class SubspecialtySelectorFragmentSubcomponentBuilder extends SubspecialtySelectorFragmentSubcomponent.Builder {
            private SubspecialtyPickerFragment seedInstance;

            @Override
            public SubspecialtySelectorFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, SubspecialtyPickerFragment.class);
                return new SubspecialtySelectorFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(SubspecialtyPickerFragment seedInstance) {
                this.seedInstance = checkNotNull((SubspecialtyPickerFragment) seedInstance);
            }
        }

        private final class SubspecialtySelectorFragmentSubcomponentImpl implements SubspecialtySelectorFragmentSubcomponent {
            private SubspecialtySelectorFragmentSubcomponentImpl(SubspecialtyPickerFragment seedInstance) {
            }

            @Override
            public void inject(SubspecialtyPickerFragment fragment) {
            }
        }

        private final class CountrySelectorFragmentSubcomponentBuilder extends CountrySelectorFragmentSubcomponent.Builder {
            private CountrySelectorFragment seedInstance;

            @Override
            public CountrySelectorFragmentSubcomponent build() {
                checkBuilderRequirement(this.seedInstance, CountrySelectorFragment.class);
                return new CountrySelectorFragmentSubcomponentImpl(this.seedInstance);
            }

            @Override
            public void seedInstance(CountrySelectorFragment seedInstance) {
                this.seedInstance = checkNotNull((CountrySelectorFragment) seedInstance);
            }
        }

        private final class CountrySelectorFragmentSubcomponentImpl implements CountrySelectorFragmentSubcomponent {
            private CountrySelectorFragmentSubcomponentImpl(CountrySelectorFragment seedInstance) {
            }

            @Override
            public void inject(CountrySelectorFragment fragment) {
            }
        }
    }

    /**
     * This builder has no module, so the seed activity is the only thing build requires.
     */
    private final class PreferencesActivitySubcomponentBuilder extends PreferencesActivityModule_ProvidePreferencesActivity.PreferencesActivitySubcomponent.Builder {
        private PreferencesActivity seedInstance;

        @Override
        public PreferencesActivityModule_ProvidePreferencesActivity.PreferencesActivitySubcomponent build() {
            checkBuilderRequirement(this.seedInstance, PreferencesActivity.class);
            return new PreferencesActivitySubcomponentImpl(this.seedInstance);
        }

        @Override
        public void seedInstance(PreferencesActivity seedInstance) {
            this.seedInstance = checkNotNull((PreferencesActivity) seedInstance);
        }
    }

    private final class PreferencesActivitySubcomponentImpl implements PreferencesActivityModule_ProvidePreferencesActivity.PreferencesActivitySubcomponent {
        /**
         * The seed is not stored; injection uses only the root component's providers.
         */
        private PreferencesActivitySubcomponentImpl(PreferencesActivity seedInstance) {
        }

        @Override
        public void inject(PreferencesActivity activity) {
            injectPreferencesActivity(activity);
        }

        /**
         * Every value comes from a root-level provider, so none of it depends on this particular
         * activity instance.
         */
        private PreferencesActivity injectPreferencesActivity(PreferencesActivity instance) {
            PreferencesInjector.setNavigationHelper(instance, providePurchaseVerificationHelperProvider.get());
            PreferencesInjector.setAppInfoRepo(instance, getAppInfoRepo());
            PreferencesInjector.setSettingsStore(instance, provideBillingManagerProvider.get());
            PreferencesInjector.setSessionState(instance, provideConfigManagerProvider.get());
            return instance;
        }
    }

    /**
     * Same contract as the other activity builders: the seed must be set before build.
     */
    private final class LauncherActivitySubcomponentBuilder extends LauncherActivityModule_ProvideLauncherActivity.LauncherActivitySubcomponent.Builder {
        private LauncherActivity seedInstance;

        @Override
        public LauncherActivityModule_ProvideLauncherActivity.LauncherActivitySubcomponent build() {
            checkBuilderRequirement(this.seedInstance, LauncherActivity.class);
            return new LauncherActivitySubcomponentImpl(this.seedInstance);
        }

        @Override
        public void seedInstance(LauncherActivity seedInstance) {
            this.seedInstance = checkNotNull((LauncherActivity) seedInstance);
        }
    }

    private final class LauncherActivitySubcomponentImpl implements LauncherActivityModule_ProvideLauncherActivity.LauncherActivitySubcomponent {
        private LauncherActivitySubcomponentImpl(LauncherActivity seedInstance) {
        }

        @Override
        public void inject(LauncherActivity activity) {
            injectLauncherActivity(activity);
        }

        /**
         * Settings are injected before callbacks. Both come from root-level providers, so each
         * call gets whatever instance those providers return.
         */
        private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
            LauncherActivityInjector.injectSettings(instance, providePurchaseVerificationHelperProvider.get());
            LauncherActivityInjector.injectCallbacks(instance, provideConfigManagerProvider.get());
            return instance;
        }
    }

    /**
     * Keeps its module and seed like the account-creation subcomponent, plus one provider for its
     * fragment builder.
     */
    private final class UpgradeChoiceActivitySubcomponentImpl implements UpgradeChoiceActivitySubcomponent {
        private final UpgradeChoiceViewModelModule upgradeChoiceModule;

        private final UpgradeChoiceActivity seedInstance;

        private Provider<UpgradeChoiceFragmentSubcomponent.Builder> upgradeChoiceFragmentSubcomponentBuilderProvider;

        /**
         * Returns a new dispatching injector on every call. Callers that need one shared injector
         * must keep the result themselves.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            // The second map, keyed by string, is empty, so fragments are matched only through the
            // class-keyed factory map.
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }
    }
}
