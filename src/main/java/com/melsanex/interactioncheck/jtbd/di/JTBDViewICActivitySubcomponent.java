/*
 * Declares the AndroidInjector for JTBDViewICActivity, with a nested abstract builder that Dagger
 * implements.
 */
package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.JTBDViewICActivity;

import dagger.android.AndroidInjector;

public interface JTBDViewICActivitySubcomponent extends AndroidInjector<JTBDViewICActivity> {

    abstract class JTBDViewICActivitySubcomponentBuilder extends AndroidInjector.Builder<JTBDViewICActivity> {
    }
}
