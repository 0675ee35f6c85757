/*
 * Declares the AndroidInjector for JTBDInteractionCheckActivity, together with a nested abstract
 * builder that Dagger implements to create that injector.
 */
package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity;

import dagger.android.AndroidInjector;

public interface JTBDInteractionCheckActivitySubcomponent extends AndroidInjector<JTBDInteractionCheckActivity> {

    abstract class JTBDInteractionCheckActivitySubcomponentBuilder extends AndroidInjector.Builder<JTBDInteractionCheckActivity> {
    }
}
