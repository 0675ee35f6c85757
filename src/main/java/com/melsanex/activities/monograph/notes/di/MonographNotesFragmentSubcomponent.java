/*
 * Declares the injector for MonographNotesFragment and its abstract builder, which is seeded with
 * the fragment instance.
 */
package com.melsanex.activities.monograph.notes.di;

import com.melsanex.activities.monograph.notes.view.MonographNotesFragment;

import dagger.android.AndroidInjector;

public interface MonographNotesFragmentSubcomponent extends AndroidInjector<MonographNotesFragment> {

  abstract class MonographNotesFragmentSubcomponentBuilder extends AndroidInjector.Builder<MonographNotesFragment> {}

}
