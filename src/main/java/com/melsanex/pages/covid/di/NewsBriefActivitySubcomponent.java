/*
 * Declares the Dagger android injector for NewsBriefActivity, created through the nested Builder.
 */
package com.melsanex.pages.covid.di;

import com.melsanex.pages.covid.NewsBriefActivity;

import dagger.android.AndroidInjector;

public interface NewsBriefActivitySubcomponent extends AndroidInjector<NewsBriefActivity> {

    abstract class Builder extends AndroidInjector.Builder<NewsBriefActivity>{}

}
