/*
 * Declares the injector for MonographNotesActivity and an abstract builder that is seeded with the
 * activity being injected.
 */
package com.melsanex.activities.monograph.builders;

import com.melsanex.activities.monograph.notes.view.MonographNotesActivity;

import dagger.android.AndroidInjector;

public interface MonographNotesActivitySubcomponent extends AndroidInjector<MonographNotesActivity> {

    abstract class MonographNotesActivitySubcomponentBuilder extends AndroidInjector.Builder<MonographNotesActivity> {

    }

}
