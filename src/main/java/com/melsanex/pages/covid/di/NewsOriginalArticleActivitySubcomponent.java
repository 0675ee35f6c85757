/*
 * Declares the Dagger android injector for NewsOriginalArticleActivity; the nested Builder, empty
 * beyond its base class, creates it.
 */
package com.melsanex.pages.covid.di;

import com.melsanex.pages.covid.NewsOriginalArticleActivity;

import dagger.android.AndroidInjector;

public interface NewsOriginalArticleActivitySubcomponent extends AndroidInjector<NewsOriginalArticleActivity> {
    abstract class Builder extends AndroidInjector.Builder<NewsOriginalArticleActivity> {

    }
    }
