package com.melsanex.di;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.news.analytics.NewsAnalytics;
import com.melsanex.pages.covid.NewsBriefActivity;
import com.melsanex.pages.covid.NewsOriginalArticleActivity;
import com.melsanex.pages.covid.NewsOriginalArticleFragment;
import com.melsanex.pages.covid.NewsOriginalArticleInjector;
import com.melsanex.pages.covid.di.ApiServiceProviderFactory;
import com.melsanex.pages.covid.di.ConfigProviderFactory;
import com.melsanex.pages.covid.di.CovidFragmentSubcomponent;
import com.melsanex.pages.covid.di.NewsBriefActivitySubcomponent;
import com.melsanex.pages.covid.di.NewsBriefModule;
import com.melsanex.pages.covid.di.NewsFragmentSubcomponent;
import com.melsanex.pages.covid.di.NewsModelFactory;
import com.melsanex.pages.covid.di.NewsOriginalArticleActivitySubcomponent;
import com.melsanex.pages.covid.di.NewsOriginalArticleModule;
import com.melsanex.pages.covid.di.NewsOriginalArticlePresenterFactory;
import com.melsanex.pages.covid.di.NewsServiceProviderFactory;
import com.melsanex.pages.covid.viewmodel.NewsViewModel;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import java.util.Collections;
import javax.inject.Provider;

/**
 * Root component that holds app-wide providers; inner subcomponents read them through
 * DaggerApplicationComponent.this, so they must be created from an instance of this class.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Epoc> provideEpocProvider;

  private Provider<TrackerRegistry> provideAnalyticsTrackingManagerProvider;

  private final class NewsBriefActivitySubcomponentImpl implements NewsBriefActivitySubcomponent {
    private final NewsBriefModule newsBriefActivityModule;

    private final NewsBriefActivity seedInstance;

    private Provider<NewsFragmentSubcomponent.Builder> newsBriefFragmentSubcomponentBuilderProvider;

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

  }

  /**
   * Builder for one article activity's graph. seedInstance must be called before build; the module
   * is optional.
   */
  private final class NewsOriginalArticleActivitySubcomponentBuilder extends NewsOriginalArticleActivitySubcomponent.Builder {
    private NewsOriginalArticleModule newsOriginalArticleActivityModule;

    private NewsOriginalArticleActivity seedInstance;

    @Override
    public NewsOriginalArticleActivitySubcomponent build() {
      // With no module supplied, a default NewsOriginalArticleModule is created, so build never
      // passes a null module on.
      if (newsOriginalArticleActivityModule == null) {
        this.newsOriginalArticleActivityModule = new NewsOriginalArticleModule();
      }
      // Throws IllegalStateException if seedInstance was never set.
      Preconditions.checkBuilderRequirement(seedInstance, NewsOriginalArticleActivity.class);
      return new NewsOriginalArticleActivitySubcomponentImpl(newsOriginalArticleActivityModule, seedInstance);
    }

    @Override
    public void seedInstance(NewsOriginalArticleActivity instance) {
      // A null activity fails here with NullPointerException, not later at build.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class NewsOriginalArticleActivitySubcomponentImpl implements NewsOriginalArticleActivitySubcomponent {
    private final NewsOriginalArticleModule newsOriginalArticleActivityModule;

    private final NewsOriginalArticleActivity seedInstance;

    private Provider<CovidFragmentSubcomponent.Builder> newsOriginalArticleFragmentSubcomponentBuilderProvider;

    private NewsOriginalArticleActivitySubcomponentImpl(
        NewsOriginalArticleModule newsOriginalArticleActivityModule,
        NewsOriginalArticleActivity seedInstance) {
      this.newsOriginalArticleActivityModule = newsOriginalArticleActivityModule;
      this.seedInstance = seedInstance;
      // Runs after both fields are assigned, matching the values passed in.
      initialize(newsOriginalArticleActivityModule, seedInstance);
    }

    /**
     * Nothing is cached: every call asks the module for a new NewsAnalytics and reads the tracker
     * provider again.
     */
    private NewsAnalytics getNewsEventUtil() {
      return ApiServiceProviderFactory.provideApiServiceFromModule(newsOriginalArticleActivityModule,
          DaggerApplicationComponent.this.provideAnalyticsTrackingManagerProvider.get());
    }

    private NewsModelFactory getNewsModelFactory() {
      // Config, analytics and Epoc are built in that order on each call; a new NewsModelFactory is
      // returned every time.
      return NewsServiceProviderFactory.provideNewsServiceFromModule(newsOriginalArticleActivityModule, ConfigProviderFactory.provideConfigFromModule(newsOriginalArticleActivityModule), getNewsEventUtil(), DaggerApplicationComponent.this.provideEpocProvider.get());
    }

    private NewsViewModel getNewsViewModel() {
      // The activity itself is passed to the presenter, so the view model is tied to this
      // seedInstance.
      return NewsOriginalArticlePresenterFactory.provideNewsOriginalArticlePresenter(newsOriginalArticleActivityModule, seedInstance, getNewsModelFactory());
    }

    private void initialize(NewsOriginalArticleModule newsOriginalArticleActivityModule,
        NewsOriginalArticleActivity seedInstance) {
      // Each get returns a new builder, so every fragment injection gets its own seed.
      this.newsOriginalArticleFragmentSubcomponentBuilderProvider = new Provider<CovidFragmentSubcomponent.Builder>() {
        @Override
        public CovidFragmentSubcomponent.Builder get() {
          return new NewsOriginalArticleFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(NewsOriginalArticleActivity activity) {
      injectNewsOriginalArticleActivity(activity);
    }

    private NewsOriginalArticleActivity injectNewsOriginalArticleActivity(
        NewsOriginalArticleActivity instance) {
      // The view model is injected before the fragment injector.
      NewsOriginalArticleInjector.injectFactory(instance, getNewsViewModel());
      NewsOriginalArticleInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class NewsOriginalArticleFragmentSubcomponentBuilder extends CovidFragmentSubcomponent.Builder {
      private NewsOriginalArticleFragment seedInstance;

      @Override
      public CovidFragmentSubcomponent build() {
        // Throws IllegalStateException if the fragment seed was never set.
        Preconditions.checkBuilderRequirement(seedInstance, NewsOriginalArticleFragment.class);
        return new NewsOriginalArticleFragmentSubcomponentImpl(seedInstance);
      }

      @Override
      public void seedInstance(NewsOriginalArticleFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class NewsOriginalArticleFragmentSubcomponentImpl implements CovidFragmentSubcomponent {
      private NewsOriginalArticleFragmentSubcomponentImpl(NewsOriginalArticleFragment seedInstance) {
      }

      @Override
      public void inject(NewsOriginalArticleFragment fragment) {
      }
    }
  }
}
