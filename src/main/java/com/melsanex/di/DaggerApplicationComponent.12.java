package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.activities.account.views.AccountActivity;
import com.melsanex.activities.account.views.AccountActivityMembersInjector;
import com.melsanex.activities.account.views.AccountFragment;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2;
import com.melsanex.activities.guidelines.views.GuidelinesViewModel;
import com.melsanex.activities.guidelines.views.GuidelinesViewModelFactory;
import com.melsanex.activities.account.di.AccountActivitySubcomponent;
import com.melsanex.activities.guidelines.di.ClinicalGuidelinesActivitySubcomponent;
import com.melsanex.activities.guidelines.di.GuidelinesPresenterFactory;
import com.melsanex.activities.guidelines.di.GuidelinesViewFactory;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Generated Dagger component; the tracker and Epoc providers here are shared by every activity
 * subcomponent below.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {

	private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;

	private Provider<Epoc> provideEpocProvider;

	private final class AccountActivitySubcomponentImpl implements AccountActivitySubcomponent {
		private Provider<com.melsanex.activities.account.di.AccountFragmentSubcomponent.Builder> accountFragmentSubcomponentBuilderProvider;

		private final AccountActivity seedInstance;

		private final com.melsanex.activities.account.di.AccountModule accountActivityModule;

		private void initialize(final com.melsanex.activities.account.di.AccountModule accountModule, AccountActivity activity) {
	      // Each get() returns a fresh builder, so every fragment injection seeds its own builder
	      // and no seed carries over between fragments.
	      this.accountFragmentSubcomponentBuilderProvider = new Provider<com.melsanex.activities.account.di.AccountFragmentSubcomponent.Builder>() {
	    	@Override
	        public com.melsanex.activities.account.di.AccountFragmentSubcomponent.Builder get() {
	          return new AccountFragmentSubcomponentBuilder();
	        };
	    	
	      };
	    }

		/**
		 * Returns the same instance it was given, after setting the presenter and the fragment
		 * injector.
		 */
		private AccountActivity injectAccountActivity(AccountActivity instance) {
		  	AccountActivityMembersInjector.injectPresenter(instance, getAccountViewModel());
		  	AccountActivityMembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
		  	return instance;
		}

		/**
		 * Both fields are assigned before initialize runs, so any provider it creates can read
		 * them.
		 */
		private AccountActivitySubcomponentImpl(com.melsanex.activities.account.di.AccountModule accountModuleParam, AccountActivity activityParam) {
		  this.seedInstance = activityParam;
		  this.accountActivityModule = accountModuleParam;
		  initialize(accountModuleParam, activityParam);
		}

		@Override
		public void inject(AccountActivity activity) {
			injectAccountActivity(activity);
		}

		private final class AccountFragmentSubcomponentBuilder extends com.melsanex.activities.account.di.AccountFragmentSubcomponent.Builder {
			private AccountFragment seedInstance;

			@Override
			public com.melsanex.activities.account.di.AccountFragmentSubcomponent build() {
			  // Throws if seedInstance was never called, so build() cannot succeed without a
			  // fragment.
			  Preconditions.checkBuilderRequirement(this.seedInstance, AccountFragment.class);
			  return new com.melsanex.di.DaggerApplicationComponent.AccountActivitySubcomponentImpl.AccountFragmentSubcomponentImpl(this.seedInstance);
			}

			@Override
			public void seedInstance(AccountFragment instance) {
				// A null fragment is rejected here, at seeding time, rather than later in build().
				this.seedInstance = Preconditions.checkNotNull(instance);
			}
		}

		private final class AccountFragmentSubcomponentImpl implements com.melsanex.activities.account.di.AccountFragmentSubcomponent {
			private AccountFragmentSubcomponentImpl(AccountFragment fragmentParam) {}

			@Override
			public void inject(AccountFragment fragment) {}
		}
	}

	private final class AccountActivitySubcomponentBuilder extends AccountActivitySubcomponent.Builder {
	    private com.melsanex.activities.account.di.AccountModule accountActivityModule;

	    private AccountActivity seedInstance;

	    @Override
	    public AccountActivitySubcomponent build() {
	      // The module is optional and falls back to a default instance; only the activity seed is
	      // required.
	      if (this.accountActivityModule == null) {
	        this.accountActivityModule = new com.melsanex.activities.account.di.AccountModule();
	      }
	      Preconditions.checkBuilderRequirement(this.seedInstance, AccountActivity.class);
	      return new com.melsanex.di.DaggerApplicationComponent.AccountActivitySubcomponentImpl(accountActivityModule, seedInstance);
	    }

	    @Override
	    public void seedInstance(AccountActivity instance) {
	      this.seedInstance = Preconditions.checkNotNull(instance);
	    }
	  }

	private final class ClinicalGuidelinesActivityV2SubcomponentImpl implements ClinicalGuidelinesActivitySubcomponent
	{
		private Provider<com.melsanex.activities.guidelines.di.ClinicalGuidelinesFragmentSubcomponent.Builder> clinicalGuidelinesFragmentSubcomponentBuilderProvider;

		private final ClinicalGuidelinesActivityV2 seedInstance;

		private final com.melsanex.activities.guidelines.di.ClinicalGuidelinesModule clinicalGuidelinesActivityV2Module;

		/**
		 * Nothing is cached, so every call builds a new view model and a new factory.
		 */
		private GuidelinesViewModel getClinicalGuidelinesViewModel() {
			return GuidelinesViewFactory.provideGuidelinesView(clinicalGuidelinesActivityV2Module, seedInstance, getClinicalGuidelinesViewModelFactory());
		}

		private GuidelinesViewModelFactory getClinicalGuidelinesViewModelFactory() {
		    // The tracker and Epoc come from the outer component's providers, so this subcomponent
		    // shares application-level objects rather than owning its own.
		    return GuidelinesPresenterFactory.provideGuidelinesPresenter(clinicalGuidelinesActivityV2Module,
		                DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(),
		                DaggerApplicationComponent.this.provideEpocProvider.get());
		}

		private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
		    return DispatchingAndroidInjector_Factory.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
		}

	}
}
