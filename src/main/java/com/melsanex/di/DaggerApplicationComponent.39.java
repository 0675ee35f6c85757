package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.activities.dx.component.DxListActivitySubcomponent;
import com.melsanex.activities.dx.list.module.DxListActivityModule;
import com.melsanex.activities.dx.list.module.DxListActivityModuleProvideRepository;
import com.melsanex.activities.dx.list.module.DxListActivityModuleProvideViewModel;
import com.melsanex.activities.dx.list.module.DxListActivityModuleProvideViewModelFactory;
import com.melsanex.activities.dx.module.DxListFragmentSubcomponent;
import com.melsanex.activities.dx.repository.DxListRepository;
import com.melsanex.activities.feedback.FeedbackCategoriesFragment;
import com.melsanex.activities.feedback.FeedbackCategoriesFragmentMembersInjector;
import com.melsanex.activities.feedback.FeedbackDetailsFragment;
import com.melsanex.activities.feedback.FeedbackDetailsFragmentMembersInjector;
import com.melsanex.activities.feedback.FeedbackRebrandActivity;
import com.melsanex.activities.feedback.FeedbackRebrandActivityMembersInjector;
import com.melsanex.activities.feedback.FeedbackRebrandViewModel;
import com.melsanex.activities.feedback.FeedbackStarRatingFragment;
import com.melsanex.activities.feedback.FeedbackStarRatingFragmentMembersInjector;
import com.melsanex.activities.feedback.FeedbackSuccessFragment;
import com.melsanex.activities.feedback.FeedbackSuccessFragmentMembersInjector;
import com.melsanex.activities.feedback.config.FeedbackConfigManager;
import com.melsanex.activities.feedback.injection.FeedbackCategoriesFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackCategoriesModule;
import com.melsanex.activities.feedback.injection.FeedbackCategoriesModuleProvideConfigManager;
import com.melsanex.activities.feedback.injection.FeedbackCategoriesModuleProvideViewModel;
import com.melsanex.activities.feedback.injection.FeedbackCategoriesModuleProvideViewModelFactory;
import com.melsanex.activities.feedback.injection.FeedbackDetailsFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackDetailsModule;
import com.melsanex.activities.feedback.injection.FeedbackDetailsModuleProvideViewModel;
import com.melsanex.activities.feedback.injection.FeedbackDetailsModuleProvideViewModelFactory;
import com.melsanex.activities.feedback.injection.FeedbackRebrandActivitySubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackRebrandViewModelFactory;
import com.melsanex.activities.feedback.injection.FeedbackStarRatingFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackStarRatingModule;
import com.melsanex.activities.feedback.injection.FeedbackStarRatingModuleProvideViewModel;
import com.melsanex.activities.feedback.injection.FeedbackStarRatingModuleProvideViewModelFactory;
import com.melsanex.activities.feedback.injection.FeedbackSuccessFragmentSubcomponent;
import com.melsanex.activities.feedback.injection.FeedbackSuccessModule;
import com.melsanex.activities.feedback.injection.FeedbackSuccessModuleProvideViewModel;
import com.melsanex.activities.feedback.injection.FeedbackSuccessModuleProvideViewModelFactory;
import com.melsanex.activities.list.dx.view.DxListActivity;
import com.melsanex.activities.list.dx.view.DxListViewModel;
import com.melsanex.activities.list.dx.view.DxListViewModelFactory;
import com.melsanex.activities.medstudentoffer.MedStudentOfferActivity;
import com.melsanex.activities.medstudentoffer.MedStudentOfferActivityFieldInjector;
import com.melsanex.activities.medstudentoffer.viewmodel.MedStudentOfferActivitySubcomponent;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bff.FeedbackRepository;
import com.melsanex.dx.data.DxDaoAccess;
import com.melsanex.remoteconfig.util.RemoteConfigManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Application-level component. It holds the shared providers, and its inner subcomponents read
 * them through DaggerApplicationComponent.this. Every get...() helper below builds its object anew
 * on each call and caches nothing.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;
    private Provider<Epoc> provideEpocProvider;
    private Provider<DxDaoAccess> provideDxDao$app_prodReleaseProvider;
    private Provider<RemoteConfigManager> provideRemoteConfigManagerProvider;

    private final class MedStudentOfferActivitySubcomponentImpl implements MedStudentOfferActivitySubcomponent {
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            // A new dispatching injector is built on each call. Fragment factories come from the
            // outer component's class-keyed map. The string-keyed map is always empty, so a
            // fragment can only be matched by its class.
            return DispatchingAndroidInjector_Factory.newInstance(DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        /**
         * Sets the fragment injector on the activity. The activity can then inject its own
         * fragments through the same class-keyed map.
         */
        private MedStudentOfferActivity injectMedStudentOfferActivity(MedStudentOfferActivity medStudentOfferActivity) {
            MedStudentOfferActivityFieldInjector.injectFragmentInjector(medStudentOfferActivity, getDispatchingAndroidInjectorOfFragment());
            return medStudentOfferActivity;
        }

        /**
         * The seed activity is not kept. Nothing in this graph depends on it, and inject works on
         * whichever activity it is handed.
         */
        private MedStudentOfferActivitySubcomponentImpl(MedStudentOfferActivity instance) {}

        @Override
        public void inject(MedStudentOfferActivity activity) {
            injectMedStudentOfferActivity(activity);
        }
    }

    /**
     * Builder for the activity subcomponent. seedInstance must be called with a non-null activity
     * before build.
     */
    private final class MedStudentOfferActivitySubcomponentBuilder extends MedStudentOfferActivitySubcomponent.Builder {
        private MedStudentOfferActivity seedInstance;

        @Override
        public MedStudentOfferActivitySubcomponent build() {
            // Throws if seedInstance was never called, so a subcomponent is never built without
            // its activity.
            Preconditions.checkBuilderRequirement(seedInstance, MedStudentOfferActivity.class);
            return new MedStudentOfferActivitySubcomponentImpl(seedInstance);
        }

        @Override
        public void seedInstance(MedStudentOfferActivity instance) {
            // Rejects null right away, so the failure shows at the seeding call and not later at
            // build.
            seedInstance = Preconditions.checkNotNull(instance);
        }

    }

    /**
     * Wires a FeedbackRebrandViewModel into a FeedbackSuccessFragment. The other three feedback
     * fragment subcomponents below follow the same pattern.
     */
    private final class FeedbackSuccessFragmentSubcomponentImpl implements FeedbackSuccessFragmentSubcomponent {
        private final FeedbackSuccessFragment seedInstance;
        private final FeedbackSuccessModule feedbackSuccessModule;

        private FeedbackConfigManager getFeedbackConfigManager() {
            // A new config manager for each view model request, built from the application context
            // and not the fragment.
            return new FeedbackConfigManager(DaggerApplicationComponent.this.getContext());
        }

        private FeedbackRebrandViewModelFactory getFeedbackRebrandViewModelFactory() {
            // Java evaluates these arguments left to right: tracker, Epoc, then a new config
            // manager, then a new repository. Each call to this method therefore yields a fresh
            // factory with fresh dependencies.
            return FeedbackSuccessModuleProvideViewModelFactory.provideViewModelFactory(feedbackSuccessModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getFeedbackConfigManager(), getFeedbackRepository());
        }

        private FeedbackRepository getFeedbackRepository() {
            // Each repository gets its own REST service lookup from the outer component. Whether
            // that service is shared depends on the outer getter.
            return new FeedbackRepository(DaggerApplicationComponent.this.getFeedbackSubmitRestService());
        }

        private FeedbackRebrandViewModel getFeedbackRebrandViewModel() {
            // The view model is made against seedInstance, not against the fragment passed to
            // inject. The two match only when inject is called on the fragment this subcomponent
            // was seeded with.
            return FeedbackSuccessModuleProvideViewModel.provideViewModel(feedbackSuccessModule, seedInstance, getFeedbackRebrandViewModelFactory());
        }

        /**
         * Builds the whole chain (config manager, repository, factory, view model) once per
         * injection. Two inject calls give two separate view model requests.
         */
        private FeedbackSuccessFragment injectFeedbackSuccessFragment(FeedbackSuccessFragment feedbackSuccessFragment) {
            FeedbackSuccessFragmentMembersInjector.injectViewModel(feedbackSuccessFragment, getFeedbackRebrandViewModel());
            return feedbackSuccessFragment;
        }

        /**
         * Both arguments arrive already checked by the builder. The module is non-null and the
         * fragment is non-null.
         */
        private FeedbackSuccessFragmentSubcomponentImpl(FeedbackSuccessModule feedbackSuccessModule, FeedbackSuccessFragment instance) {
            this.seedInstance = instance;
            this.feedbackSuccessModule = feedbackSuccessModule;
        }

        @Override
        public void inject(FeedbackSuccessFragment feedbackSuccessFragment) {
            injectFeedbackSuccessFragment(feedbackSuccessFragment);
        }
    }

    /**
     * Builder for the success-fragment subcomponent. The module is optional and the fragment is
     * required.
     */
    private final class FeedbackSuccessFragmentSubcomponentBuilder extends FeedbackSuccessFragmentSubcomponent.Builder {
        private FeedbackSuccessFragment seedInstance;
        private FeedbackSuccessModule feedbackSuccessModule;

        @Override
        public FeedbackSuccessFragmentSubcomponent build() {
            // A module that is never supplied falls back to a default-constructed one, so a
            // missing module never fails the build.
            if (feedbackSuccessModule == null) {
                feedbackSuccessModule = new FeedbackSuccessModule();
            }
            // The module default comes first. A missing seed still throws here, whatever the
            // module state.
            Preconditions.checkBuilderRequirement(seedInstance, FeedbackSuccessFragment.class);
            return new FeedbackSuccessFragmentSubcomponentImpl(feedbackSuccessModule, seedInstance);
        }

        @Override
        public void seedInstance(FeedbackSuccessFragment instance) {
            // Null fragments are refused at seeding time.
            seedInstance = Preconditions.checkNotNull(instance);
        }

    }

    /**
     * Same wiring as the success-fragment subcomponent, using FeedbackStarRatingModule for the
     * factory and view model.
     */
    private final class FeedbackStarRatingFragmentSubcomponentImpl implements FeedbackStarRatingFragmentSubcomponent {
        private final FeedbackStarRatingFragment seedInstance;
        private final FeedbackStarRatingModule feedbackStarRatingModule;

        private FeedbackConfigManager getFeedbackConfigManager() {
            return new FeedbackConfigManager(DaggerApplicationComponent.this.getContext());
        }

        private FeedbackRebrandViewModelFactory getFeedbackRebrandViewModelFactory() {
            // Fresh config manager and repository on every call, as in the success subcomponent.
            return FeedbackStarRatingModuleProvideViewModelFactory.provideViewModelFactory(feedbackStarRatingModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getFeedbackConfigManager(), getFeedbackRepository());
        }

        private FeedbackRepository getFeedbackRepository() {
            return new FeedbackRepository(DaggerApplicationComponent.this.getFeedbackSubmitRestService());
        }

        private FeedbackRebrandViewModel getFeedbackRebrandViewModel() {
            // Uses seedInstance, so injecting a different fragment still ties the view model to
            // the seeded one.
            return FeedbackStarRatingModuleProvideViewModel.provideViewModel(feedbackStarRatingModule, seedInstance, getFeedbackRebrandViewModelFactory());
        }

        private FeedbackStarRatingFragment injectFeedbackStarRatingFragment(FeedbackStarRatingFragment feedbackStarRatingFragment) {
            FeedbackStarRatingFragmentMembersInjector.injectViewModel(feedbackStarRatingFragment, getFeedbackRebrandViewModel());
            return feedbackStarRatingFragment;
        }

        private FeedbackStarRatingFragmentSubcomponentImpl(FeedbackStarRatingModule feedbackStarRatingModule, FeedbackStarRatingFragment instance) {
            this.seedInstance = instance;
            this.feedbackStarRatingModule = feedbackStarRatingModule;
        }

        @Override
        public void inject(FeedbackStarRatingFragment feedbackStarRatingFragment) {
            injectFeedbackStarRatingFragment(feedbackStarRatingFragment);
        }
    }

    /**
     * Defaults the module when it is absent. It requires a non-null seed fragment.
     */
    private final class FeedbackStarRatingFragmentSubcomponentBuilder extends FeedbackStarRatingFragmentSubcomponent.Builder {
        private FeedbackStarRatingFragment seedInstance;
        private FeedbackStarRatingModule feedbackStarRatingModule;

        @Override
        public FeedbackStarRatingFragmentSubcomponent build() {
            if (feedbackStarRatingModule == null) {
                feedbackStarRatingModule = new FeedbackStarRatingModule();
            }
            Preconditions.checkBuilderRequirement(seedInstance, FeedbackStarRatingFragment.class);
            return new FeedbackStarRatingFragmentSubcomponentImpl(feedbackStarRatingModule, seedInstance);
        }

        @Override
        public void seedInstance(FeedbackStarRatingFragment instance) {
            seedInstance = Preconditions.checkNotNull(instance);
        }

    }

    /**
     * Same wiring as the success-fragment subcomponent, using FeedbackDetailsModule.
     */
    private final class FeedbackDetailsFragmentSubcomponentImpl implements FeedbackDetailsFragmentSubcomponent {
        private final FeedbackDetailsFragment seedInstance;
        private final FeedbackDetailsModule feedbackDetailsModule;

        private FeedbackConfigManager getFeedbackConfigManager() {
            return new FeedbackConfigManager(DaggerApplicationComponent.this.getContext());
        }

        private FeedbackRebrandViewModelFactory getFeedbackRebrandViewModelFactory() {
            return FeedbackDetailsModuleProvideViewModelFactory.provideViewModelFactory(feedbackDetailsModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getFeedbackConfigManager(), getFeedbackRepository());
        }

        private FeedbackRepository getFeedbackRepository() {
            return new FeedbackRepository(DaggerApplicationComponent.this.getFeedbackSubmitRestService());
        }

        private FeedbackRebrandViewModel getFeedbackRebrandViewModel() {
            // Uses seedInstance, not the fragment handed to inject.
            return FeedbackDetailsModuleProvideViewModel.provideViewModel(feedbackDetailsModule, seedInstance, getFeedbackRebrandViewModelFactory());
        }

        private FeedbackDetailsFragment injectFeedbackDetailsFragment(FeedbackDetailsFragment feedbackDetailsFragment) {
            FeedbackDetailsFragmentMembersInjector.injectViewModel(feedbackDetailsFragment, getFeedbackRebrandViewModel());
            return feedbackDetailsFragment;
        }

        private FeedbackDetailsFragmentSubcomponentImpl(FeedbackDetailsModule feedbackDetailsModule, FeedbackDetailsFragment instance) {
            this.seedInstance = instance;
            this.feedbackDetailsModule = feedbackDetailsModule;
        }

        @Override
        public void inject(FeedbackDetailsFragment feedbackDetailsFragment) {
            injectFeedbackDetailsFragment(feedbackDetailsFragment);
        }
    }

    /**
     * Defaults the module when it is absent. It requires a non-null seed fragment.
     */
    private final class FeedbackDetailsFragmentSubcomponentBuilder extends FeedbackDetailsFragmentSubcomponent.Builder {
        private FeedbackDetailsFragment seedInstance;
        private FeedbackDetailsModule feedbackDetailsModule;

        @Override
        public FeedbackDetailsFragmentSubcomponent build() {
            if (feedbackDetailsModule == null) {
                feedbackDetailsModule = new FeedbackDetailsModule();
            }
            Preconditions.checkBuilderRequirement(seedInstance, FeedbackDetailsFragment.class);
            return new FeedbackDetailsFragmentSubcomponentImpl(feedbackDetailsModule, seedInstance);
        }

        @Override
        public void seedInstance(FeedbackDetailsFragment instance) {
            seedInstance = Preconditions.checkNotNull(instance);
        }

    }

    /**
     * Same shape as the other feedback fragments, with one difference: the config manager comes
     * from the module.
     */
    private final class FeedbackCategoriesFragmentSubcomponentImpl implements FeedbackCategoriesFragmentSubcomponent {
        private final FeedbackCategoriesFragment seedInstance;
        private final FeedbackCategoriesModule feedbackCategoriesModule;

        private FeedbackConfigManager getFeedbackConfigManager() {
            // This is the only feedback subcomponent that gets its config manager from the module
            // and not by direct construction. Changing the module's provider changes only this
            // screen.
            return FeedbackCategoriesModuleProvideConfigManager.provideConfigManager(feedbackCategoriesModule, DaggerApplicationComponent.this.getContext());
        }

        private FeedbackRebrandViewModelFactory getFeedbackRebrandViewModelFactory() {
            return FeedbackCategoriesModuleProvideViewModelFactory.provideViewModelFactory(feedbackCategoriesModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getFeedbackConfigManager(), getFeedbackRepository());
        }

        private FeedbackRepository getFeedbackRepository() {
            return new FeedbackRepository(DaggerApplicationComponent.this.getFeedbackSubmitRestService());
        }

        private FeedbackRebrandViewModel getFeedbackRebrandViewModel() {
            // Uses seedInstance, not the fragment handed to inject.
            return FeedbackCategoriesModuleProvideViewModel.provideViewModel(feedbackCategoriesModule, seedInstance, getFeedbackRebrandViewModelFactory());
        }

        private FeedbackCategoriesFragment injectFeedbackCategoriesFragment(FeedbackCategoriesFragment feedbackCategoriesFragment) {
            FeedbackCategoriesFragmentMembersInjector.injectViewModel(feedbackCategoriesFragment, getFeedbackRebrandViewModel());
            return feedbackCategoriesFragment;
        }

        private FeedbackCategoriesFragmentSubcomponentImpl(FeedbackCategoriesModule feedbackCategoriesModule, FeedbackCategoriesFragment instance) {
            this.seedInstance = instance;
            this.feedbackCategoriesModule = feedbackCategoriesModule;
        }

        @Override
        public void inject(FeedbackCategoriesFragment feedbackCategoriesFragment) {
            injectFeedbackCategoriesFragment(feedbackCategoriesFragment);
        }
    }

    /**
     * Defaults the module when it is absent. It requires a non-null seed fragment.
     */
    private final class FeedbackCategoriesFragmentSubcomponentBuilder extends FeedbackCategoriesFragmentSubcomponent.Builder {
        private FeedbackCategoriesFragment seedInstance;
        private FeedbackCategoriesModule feedbackCategoriesModule;

        @Override
        public FeedbackCategoriesFragmentSubcomponent build() {
            if (feedbackCategoriesModule == null) {
                feedbackCategoriesModule = new FeedbackCategoriesModule();
            }
            Preconditions.checkBuilderRequirement(seedInstance, FeedbackCategoriesFragment.class);
            return new FeedbackCategoriesFragmentSubcomponentImpl(feedbackCategoriesModule, seedInstance);
        }

        @Override
        public void seedInstance(FeedbackCategoriesFragment instance) {
            seedInstance = Preconditions.checkNotNull(instance);
        }

    }

    private final class FeedbackRebrandActivitySubcomponentImpl implements FeedbackRebrandActivitySubcomponent {
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            // A new dispatching injector on every call, backed by the outer component's
            // class-keyed factory map. The string-keyed map is always empty.
            return DispatchingAndroidInjector_Factory.newInstance(DaggerApplicationComponent.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        private FeedbackRebrandActivity injectFeedbackRebrandActivity(FeedbackRebrandActivity feedbackRebrandActivity) {
            // Only the fragment injector is set on this activity. Its fragments get their view
            // models from their own subcomponents above.
            FeedbackRebrandActivityMembersInjector.injectAndroidInjector(feedbackRebrandActivity, getDispatchingAndroidInjectorOfFragment());
            return feedbackRebrandActivity;
        }

        /**
         * The seed activity is not kept, since nothing in this graph depends on it.
         */
        private FeedbackRebrandActivitySubcomponentImpl(FeedbackRebrandActivity instance) {}

        @Override
        public void inject(FeedbackRebrandActivity activity) {
            injectFeedbackRebrandActivity(activity);
        }
    }

    /**
     * seedInstance must be called with a non-null activity before build.
     */
    private final class FeedbackRebrandActivitySubcomponentBuilder extends FeedbackRebrandActivitySubcomponent.Builder {
        private FeedbackRebrandActivity seedInstance;

        @Override
        public FeedbackRebrandActivitySubcomponent build() {
            Preconditions.checkBuilderRequirement(seedInstance, FeedbackRebrandActivity.class);
            return new FeedbackRebrandActivitySubcomponentImpl(seedInstance);
        }

        @Override
        public void seedInstance(FeedbackRebrandActivity instance) {
            seedInstance = Preconditions.checkNotNull(instance);
        }

    }

    /**
     * Builds the diagnosis-list dependency chain against the seeded activity and its module.
     */
    private final class DxListActivitySubcomponentImpl implements DxListActivitySubcomponent {
        private final DxListActivity seedInstance;
        private final DxListActivityModule dxListActivityModule;

        /**
         * Holds builders for DxListFragmentSubcomponent. Its value is read through the Provider
         * each time it is needed.
         */
        private Provider<DxListFragmentSubcomponent.Builder> dxListFragmentSubcomponentBuilderProvider;

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            // Unqualified call. It resolves to a member of this inner class if one is declared,
            // and to the outer component's map otherwise.
            return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        private DxListRepository getDxListRepository() {
            // Each call builds a new repository over the DAO and Epoc taken from the outer
            // providers.
            return DxListActivityModuleProvideRepository.provideRepository(dxListActivityModule, DaggerApplicationComponent.this.provideDxDao$app_prodReleaseProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get());
        }

        private DxListViewModelFactory getDxListViewModelFactory() {
            // Argument order is tracker, Epoc, repository, remote config. The repository is
            // rebuilt on every call.
            return DxListActivityModuleProvideViewModelFactory.provideViewModelFactory(dxListActivityModule, DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get(), DaggerApplicationComponent.this.provideEpocProvider.get(), getDxListRepository(), DaggerApplicationComponent.this.provideRemoteConfigManagerProvider.get());
        }

        private DxListViewModel getDxListViewModel() {
            // The view model is made against seedInstance, the activity this subcomponent was
            // built for.
            return DxListActivityModuleProvideViewModel.provideViewModel(dxListActivityModule, seedInstance, getDxListViewModelFactory());
        }

    }
}
