package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.activities.account.views.AccountActivity;
import com.melsanex.activities.account.views.ChangeEmailActivity;
import com.melsanex.activities.account.views.ChangeEmailActivityMembersInjector;
import com.melsanex.activities.account.views.ChangeEmailFragment;
import com.melsanex.activities.account.di.AccountActivitySubcomponent;
import com.melsanex.activities.account.di.AccountFragmentSubcomponent;
import com.melsanex.activities.account.di.AccountModule;
import com.melsanex.activities.accountfeature.di.AccountModule_ProvideAccountViewModel;
import com.melsanex.activities.accountfeature.di.AccountModule_ProvideAccountViewModelFactory;
import com.melsanex.activities.account.di.AccountViewModelFactory;
import com.melsanex.activities.account.di.ChangeEmailActivitySubcomponent;
import com.melsanex.activities.account.di.ChangeEmailFragmentSubcomponent;
import com.melsanex.activities.account.di.ChangeEmailModule;
import com.melsanex.activities.account.viewmodel.AccountViewModel;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.billing.BillingApi;
import com.melsanex.util.PurchaseHelper;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Root component; the inner subcomponents read its provider fields through the outer instance, so
 * they share its bindings.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    private Provider<Epoc> provideEpocProvider;
    private Provider<BillingApi> provideBillingManagerProvider;
    private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;
    private Provider<PurchaseHelper> providePurchaseVerificationHelperProvider;
    private Provider<AppConfigManager> provideConfigManagerProvider;

    private final class AccountActivitySubcomponentImpl implements AccountActivitySubcomponent {
        private final AccountModule accountActivityModule;
        private final AccountActivity seedInstance;
        private Provider<AccountFragmentSubcomponent.Builder> accountFragmentSubcomponentBuilderProvider;

        private AccountViewModelFactory getAccountViewModelFactory() {
            // Builds a new factory on every call, taking the current value from each
            // application-level provider in the order the module method declares its parameters.
            return AccountModule_ProvideAccountViewModelFactory.provideAccountViewModelFactory(accountActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.getAppInfoRepo(), DaggerApplicationComponent.this.provideConfigManagerProvider.get(), DaggerApplicationComponent.this.provideBillingManagerProvider.get(), DaggerApplicationComponent.this.providePurchaseVerificationHelperProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
        }

        private AccountViewModel getAccountViewModel() {
            // Each call yields a new view model bound to this subcomponent's activity and a fresh
            // factory.
            return AccountModule_ProvideAccountViewModel.provideAccountViewModel(accountActivityModule, seedInstance, getAccountViewModelFactory());
        }

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            // The string-keyed map is empty, so fragments are dispatched only by their class.
            return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

    }

    private final class ChangeEmailActivitySubcomponentImpl implements ChangeEmailActivitySubcomponent {
        private final ChangeEmailModule changeEmailActivityModule;
        private final ChangeEmailActivity seedInstance;
        private Provider<ChangeEmailFragmentSubcomponent.Builder> changeEmailFragmentSubcomponentBuilderProvider;

        private ChangeEmailActivitySubcomponentImpl(ChangeEmailModule changeEmailActivityModule,
                ChangeEmailActivity seedInstance) {
            // Both fields are set before initialize runs.
            this.seedInstance = seedInstance;
            this.changeEmailActivityModule = changeEmailActivityModule;
            initialize(changeEmailActivityModule, seedInstance);
        }

        private void initialize(ChangeEmailModule changeEmailActivityModule, ChangeEmailActivity activity) {
            // Each get() returns a new builder, so a seeded fragment in one builder never leaks
            // into another build.
            changeEmailFragmentSubcomponentBuilderProvider = new Provider<ChangeEmailFragmentSubcomponent.Builder>() {
                @Override
                public ChangeEmailFragmentSubcomponent.Builder get() {
                    return new ChangeEmailFragmentSubcomponentBuilder();
                }
            };
        }

        /**
         * The view model is injected before the fragment injector; each call creates new instances
         * of both.
         */
        private ChangeEmailActivity injectChangeEmailActivity(ChangeEmailActivity activity) {
            ChangeEmailActivityMembersInjector.injectViewModel(activity, getChangeEmailViewModel());
            ChangeEmailActivityMembersInjector.injectAndroidInjector(activity, getDispatchingAndroidInjectorOfFragment());
            return activity;
        }

        @Override
        public void inject(ChangeEmailActivity activity) {
            injectChangeEmailActivity(activity);
        }

        private final class ChangeEmailFragmentSubcomponentImpl implements ChangeEmailFragmentSubcomponent {
            /**
             * The fragment is accepted but not kept.
             */
            private ChangeEmailFragmentSubcomponentImpl(ChangeEmailFragment fragment) {}

            @Override
            public void inject(ChangeEmailFragment fragment) {}
        }

        private final class ChangeEmailFragmentSubcomponentBuilder extends ChangeEmailFragmentSubcomponent.Builder {
            private ChangeEmailFragment seedInstance;

            @Override
            public ChangeEmailFragmentSubcomponent build() {
                // Throws IllegalStateException if seedInstance was never called.
                Preconditions.checkBuilderRequirement(seedInstance, ChangeEmailFragment.class);
                return new ChangeEmailFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(ChangeEmailFragment fragment) {
                // A null fragment throws NullPointerException here rather than failing later in
                // build().
                seedInstance = Preconditions.checkNotNull(fragment);
            }
        }

    }

    private final class ChangeEmailActivitySubcomponentBuilder extends ChangeEmailActivitySubcomponent.Builder {
        private ChangeEmailModule changeEmailActivityModule;
        private ChangeEmailActivity seedInstance;

        @Override
        public ChangeEmailActivitySubcomponent build() {
            // The module is optional; fall back to a default instance
            if (changeEmailActivityModule == null) {
                changeEmailActivityModule = new ChangeEmailModule();
            }
            // Only the activity is mandatory; this check runs after the module default, so a
            // missing module never fails the build.
            Preconditions.checkBuilderRequirement(seedInstance, ChangeEmailActivity.class);
            return new ChangeEmailActivitySubcomponentImpl(changeEmailActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(ChangeEmailActivity activity) {
            // A null activity throws NullPointerException immediately.
            seedInstance = Preconditions.checkNotNull(activity);
        }

    }
}
