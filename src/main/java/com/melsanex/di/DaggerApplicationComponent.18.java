package com.melsanex.di;

import androidx.fragment.app.Fragment;
import com.melsanex.bff.ResetPasswordService;
import com.melsanex.pages.covid.NewsOriginalArticleActivity;
import com.melsanex.pages.covid.di.CovidFragmentSubcomponent;
import com.melsanex.pages.covid.di.NewsOriginalArticleActivitySubcomponent;
import com.melsanex.resetpassword.createpassword.ForgotPasswordActivitySubcomponent;
import com.melsanex.resetpassword.createpassword.ForgotPasswordFragmentSubcomponent;
import com.melsanex.resetpassword.view.ForgotPasswordActivity;
import com.melsanex.resetpassword.view.ForgotPasswordActivityMembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Inner classes are non-static so subcomponents can reach component-level bindings through
 * DaggerApplicationComponent.this.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {

	private final class ForgotPasswordActivitySubcomponentBuilder extends ForgotPasswordActivitySubcomponent.Builder {
		private com.melsanex.resetpassword.createpassword.ForgotPasswordModule forgotPasswordActivityModule;
		private ForgotPasswordActivity seedInstance;

		@Override
		public void seedInstance(ForgotPasswordActivity instance) {
			// Null is rejected here, at seed time, rather than later in build().
			this.seedInstance = Preconditions.checkNotNull(instance);
		}

		@Override
		public ForgotPasswordActivitySubcomponent build() {
			// A missing module is replaced by a default instance, so the subcomponent always
			// receives a non-null module.
			if (forgotPasswordActivityModule == null) {
				forgotPasswordActivityModule = new com.melsanex.resetpassword.createpassword.ForgotPasswordModule();
			}

			// Runs after the module default, so the only requirement left is the seed; build()
			// throws if seedInstance was never called.
			Preconditions.checkBuilderRequirement(seedInstance, ForgotPasswordActivity.class);
			return new ForgotPasswordActivitySubcomponentImpl(forgotPasswordActivityModule, seedInstance);
		}
	}

	private final class ForgotPasswordActivitySubcomponentImpl
			implements ForgotPasswordActivitySubcomponent {
		private Provider<ForgotPasswordFragmentSubcomponent.Builder> forgotPasswordFragmentSubcomponentBuilderProvider;
		private final ForgotPasswordActivity seedInstance;
		private final com.melsanex.resetpassword.createpassword.ForgotPasswordModule forgotPasswordActivityModule;

		private ForgotPasswordActivitySubcomponentImpl(com.melsanex.resetpassword.createpassword.ForgotPasswordModule forgotPasswordActivityModule,
				ForgotPasswordActivity seedInstance) {
			this.seedInstance = seedInstance;
			this.forgotPasswordActivityModule = forgotPasswordActivityModule;
			// Fields are assigned first so initialize sees a fully set-up subcomponent.
			initialize(forgotPasswordActivityModule, seedInstance);

		}

		/**
		 * No field holds the result, so every call goes back to the factory with the component's
		 * current rest service.
		 */
		private ResetPasswordService getResetPasswordRepository() {
			return com.melsanex.passwordreset.di.ResetPasswordModule_ProvideResetPasswordRepositoryFactory.provideResetPasswordRepository(
					forgotPasswordActivityModule, DaggerApplicationComponent.this.getResetPasswordRestService());
		}

		private void initialize(com.melsanex.resetpassword.createpassword.ForgotPasswordModule forgotPasswordActivityModule, ForgotPasswordActivity seedInstance) {
			// Each get() returns a new builder, so every fragment is seeded into its own builder
			// and no seed state is shared.
			this.forgotPasswordFragmentSubcomponentBuilderProvider = new Provider<ForgotPasswordFragmentSubcomponent.Builder>() {
				@Override
				public ForgotPasswordFragmentSubcomponent.Builder get() {
					return new ForgotPasswordFragmentSubcomponentBuilder();
				}
			};
		}

		@Override
		public void inject(ForgotPasswordActivity arg0) {
			// The return value is dropped; injection only mutates the passed activity.
			injectForgotPasswordActivity(arg0);
		}

		private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
			ForgotPasswordActivityMembersInjector.injectPresenter(instance, getForgotPasswordViewModel());
			ForgotPasswordActivityMembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
			return instance;
		}

		private final class ForgotPasswordFragmentSubcomponentBuilder
				extends ForgotPasswordFragmentSubcomponent.Builder {
			private com.melsanex.resetpassword.view.ForgotPasswordFragment seedInstance;

			@Override
			public void seedInstance(com.melsanex.resetpassword.view.ForgotPasswordFragment instance) {
				this.seedInstance = Preconditions.checkNotNull(instance);
			}

			@Override
			public ForgotPasswordFragmentSubcomponent build() {
				Preconditions.checkBuilderRequirement(seedInstance,
						com.melsanex.resetpassword.view.ForgotPasswordFragment.class);
				return new ForgotPasswordFragmentSubcomponentImpl(seedInstance);
			}
		}

		private final class ForgotPasswordFragmentSubcomponentImpl
				implements ForgotPasswordFragmentSubcomponent {
			private ForgotPasswordFragmentSubcomponentImpl(com.melsanex.resetpassword.view.ForgotPasswordFragment seedInstance) {

			}

			@Override
			public void inject(com.melsanex.resetpassword.view.ForgotPasswordFragment arg0) {

			}
		}
	}

	private final class NewsOriginalArticleActivitySubcomponentImpl
			implements NewsOriginalArticleActivitySubcomponent {
		private Provider<CovidFragmentSubcomponent.Builder>
				newsOriginalArticleFragmentSubcomponentBuilderProvider;
		private final NewsOriginalArticleActivity seedInstance;
		private final com.melsanex.pages.covid.di.NewsOriginalArticleModule newsOriginalArticleActivityModule;

		/**
		 * A new injector is built on every call; the empty second map means no string-keyed
		 * injector factories are registered.
		 */
		private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
			return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
		}
	}
}
