package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordActivitySubcomponent;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordFragmentSubcomponent;
import com.melsanex.resetpassword.createpassword.CreateNewPasswordModule;
import com.melsanex.passwordreset.di.CreateNewPasswordSuccessViewFragmentSubcomponent;
import com.melsanex.resetpassword.createpassword.ForgotPasswordActivitySubcomponent;
import com.melsanex.resetpassword.createpassword.ForgotPasswordFragmentSubcomponent;
import com.melsanex.resetpassword.createpassword.ForgotPasswordModule;
import com.melsanex.resetpassword.createpassword.ForgotPasswordViewModelFactory;
import com.melsanex.resetpassword.createpassword.ProvideForgotPasswordInteractorFactory;
import com.melsanex.resetpassword.createpassword.ProvideForgotPasswordPresenterFactory;
import com.melsanex.passwordreset.di.ProvideResetPasswordServiceFactory;
import com.melsanex.resetpassword.model.ForgotPasswordViewModel;
import com.melsanex.bff.ResetPasswordService;
import com.melsanex.resetpassword.view.CreateNewPasswordActivity;
import com.melsanex.resetpassword.view.CreateNewPasswordActivityMembersInjector;
import com.melsanex.resetpassword.view.CreateNewPasswordFragmentMembersInjector;
import com.melsanex.resetpassword.view.CreatePasswordFragment;
import com.melsanex.resetpassword.view.CreatePasswordSuccessFragment;
import com.melsanex.resetpassword.view.CreatePasswordSuccessFragmentMembersInjector;
import com.melsanex.resetpassword.view.ForgotPasswordActivity;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Root component for the password-reset screens. Inner subcomponents read the three providers
 * below, so they are shared by every activity and fragment injected through this component.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    private Provider<Epoc> provideEpocProvider;
    private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;
    private Provider<AppConfigManager> provideConfigManagerProvider;

    private final class CreateNewPasswordActivitySubcomponentImpl
            implements CreateNewPasswordActivitySubcomponent {

        private final CreateNewPasswordModule createNewPasswordActivityModule;

        private final CreateNewPasswordActivity seedInstance;

        private Provider<CreateNewPasswordFragmentSubcomponent.Builder>
                createNewPasswordFragmentSubcomponentBuilderProvider;

        private Provider<CreateNewPasswordSuccessViewFragmentSubcomponent.Builder>
                createNewPasswordSuccessViewFragmentSubcomponentBuilderProvider;

        /**
         * A new service is built on every call and nothing is cached, so each caller gets its own
         * instance from the module.
         */
        private ResetPasswordService getResetPasswordRepository() {
            return ProvideResetPasswordServiceFactory.provideResetPasswordService(
                    createNewPasswordActivityModule, getResetPasswordRestService());
        }

        /**
         * Each provider returns a new, unseeded builder on every get(), so no two fragments share
         * builder state or a seed instance.
         */
        private void initialize(
                final CreateNewPasswordModule createNewPasswordActivityModule,
                final CreateNewPasswordActivity seedInstance) {
            this.createNewPasswordFragmentSubcomponentBuilderProvider =
                    new Provider<CreateNewPasswordFragmentSubcomponent.Builder>() {
                        @Override
                        public CreateNewPasswordFragmentSubcomponent.Builder get() {
                            return new CreateNewPasswordFragmentSubcomponentBuilder();
                        }
                    };
            this.createNewPasswordSuccessViewFragmentSubcomponentBuilderProvider =
                    new Provider<CreateNewPasswordSuccessViewFragmentSubcomponent.Builder>() {
                        @Override
                        public CreateNewPasswordSuccessViewFragmentSubcomponent.Builder get() {
                            return new CreateNewPasswordSuccessViewFragmentSubcomponentBuilder();
                        }
                    };
        }

        /**
         * The presenter is injected before the fragment injector. Both are set on the instance
         * passed in, which is then returned unchanged.
         */
        private CreateNewPasswordActivity injectCreateNewPasswordActivity(
                CreateNewPasswordActivity instance) {
            CreateNewPasswordActivityMembersInjector
                    .injectPresenter(instance, getCreateNewPasswordViewModel());
            CreateNewPasswordActivityMembersInjector.injectFragmentInjector(
                    instance, getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        /**
         * The fields are assigned before initialize() runs, so the builder providers it creates
         * can be used as soon as construction ends.
         */
        private CreateNewPasswordActivitySubcomponentImpl(
                CreateNewPasswordModule createNewPasswordActivityModuleParam,
                CreateNewPasswordActivity seedInstanceParam) {
            this.seedInstance = seedInstanceParam;
            this.createNewPasswordActivityModule = createNewPasswordActivityModuleParam;
            initialize(createNewPasswordActivityModuleParam, seedInstanceParam);
        }

        @Override
        public void inject(CreateNewPasswordActivity activity) {
            injectCreateNewPasswordActivity(activity);
        }

        /**
         * This builder is single-use per fragment. seedInstance() must be called before build(),
         * or build() throws.
         */
        private final class CreateNewPasswordFragmentSubcomponentBuilder
                extends CreateNewPasswordFragmentSubcomponent.Builder {

            private CreatePasswordFragment seedInstance;

            @Override
            public CreateNewPasswordFragmentSubcomponent build() {
                // This throws IllegalStateException if seedInstance() was never called, so a
                // subcomponent can never be built without its fragment.
                Preconditions.checkBuilderRequirement(seedInstance, CreatePasswordFragment.class);
                return new CreateNewPasswordFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(CreatePasswordFragment instance) {
                // A null fragment fails here with NullPointerException, not later in build().
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class CreateNewPasswordFragmentSubcomponentImpl
                implements CreateNewPasswordFragmentSubcomponent {

            private CreateNewPasswordFragmentSubcomponentImpl(
                    CreatePasswordFragment seedInstanceParam) {

            }

            /**
             * Only the presenter is set on this fragment. It takes its value from the enclosing
             * activity subcomponent's getCreateNewPasswordViewModel().
             */
            private CreatePasswordFragment injectCreateNewPasswordFragment(
                    CreatePasswordFragment instance) {
                CreateNewPasswordFragmentMembersInjector
                        .injectPresenter(instance, getCreateNewPasswordViewModel());
                return instance;
            }

            @Override
            public void inject(CreatePasswordFragment fragment) {
                injectCreateNewPasswordFragment(fragment);
            }
        }

        private final class CreateNewPasswordSuccessViewFragmentSubcomponentBuilder
                extends CreateNewPasswordSuccessViewFragmentSubcomponent.Builder {

            private CreatePasswordSuccessFragment seedInstance;

            @Override
            public CreateNewPasswordSuccessViewFragmentSubcomponent build() {
                Preconditions.checkBuilderRequirement(
                        seedInstance, CreatePasswordSuccessFragment.class);
                return new CreateNewPasswordSuccessViewFragmentSubcomponentImpl(seedInstance);
            }

            @Override
            public void seedInstance(CreatePasswordSuccessFragment instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class CreateNewPasswordSuccessViewFragmentSubcomponentImpl
                implements CreateNewPasswordSuccessViewFragmentSubcomponent {

            private CreateNewPasswordSuccessViewFragmentSubcomponentImpl(
                    CreatePasswordSuccessFragment seedInstanceParam) {

            }

            /**
             * This mirrors the create-password fragment: only the presenter is injected, and it
             * comes from the enclosing activity subcomponent.
             */
            private CreatePasswordSuccessFragment injectCreateNewPasswordSuccessViewFragment(
                    CreatePasswordSuccessFragment instance) {
                CreatePasswordSuccessFragmentMembersInjector
                        .injectPresenter(instance, getCreateNewPasswordViewModel());
                return instance;
            }

            @Override
            public void inject(CreatePasswordSuccessFragment fragment) {
                injectCreateNewPasswordSuccessViewFragment(fragment);
            }
        }
    }

    private final class CreateNewPasswordActivitySubcomponentBuilder
            extends CreateNewPasswordActivitySubcomponent.Builder {

        private CreateNewPasswordModule createNewPasswordActivityModule;

        private CreateNewPasswordActivity seedInstance;

        /**
         * The module is optional. When the caller never supplied one, a default
         * CreateNewPasswordModule is created, so the module is never null past this point. The
         * seed instance, by contrast, is required.
         */
        @Override
        public CreateNewPasswordActivitySubcomponent build() {
            if (createNewPasswordActivityModule == null) {
                this.createNewPasswordActivityModule = new CreateNewPasswordModule();
            }
            Preconditions.checkBuilderRequirement(seedInstance, CreateNewPasswordActivity.class);
            return new CreateNewPasswordActivitySubcomponentImpl(
                    createNewPasswordActivityModule, seedInstance);
        }

        @Override
        public void seedInstance(CreateNewPasswordActivity instance) {
            // This rejects null at once with NullPointerException. A later build() without a seed
            // throws IllegalStateException instead.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    private final class ForgotPasswordActivitySubcomponentImpl
            implements ForgotPasswordActivitySubcomponent {
        private final ForgotPasswordModule forgotPasswordActivityModule;

        private final ForgotPasswordActivity seedInstance;

        private Provider<ForgotPasswordFragmentSubcomponent.Builder>
                forgotPasswordFragmentSubcomponentBuilderProvider;

        /**
         * A new dispatching injector is built on each call. The empty second map means only
         * class-keyed fragment factories are registered.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        /**
         * The view-model factory is built first and then passed to the module, together with the
         * activity used as the seed.
         */
        private ForgotPasswordViewModel getForgotPasswordViewModel() {
            return ProvideForgotPasswordPresenterFactory
                    .provideForgotPasswordPresenter(
                            forgotPasswordActivityModule, seedInstance, getForgotPasswordViewModelFactory());
        }

        /**
         * Each call fetches fresh values from the shared root providers and builds a new
         * reset-password service. Whether the tracker, app and config manager are singletons
         * depends on those providers.
         */
        private ForgotPasswordViewModelFactory getForgotPasswordViewModelFactory() {
            return ProvideForgotPasswordInteractorFactory
                    .provideForgotPasswordInteractor(
                            forgotPasswordActivityModule,
                            provideAnalyticsTrackingManagerProvider.get(),
                            getResetPasswordRepository(),
                            provideEpocProvider.get(),
                            provideConfigManagerProvider.get());
        }
    }
}
