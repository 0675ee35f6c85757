/*
 * Declares the injector for MonographLoadErrorFragment, with an abstract builder seeded by the
 * fragment instance.
 */
package com.melsanex.activities.monograph.error;

import dagger.android.AndroidInjector;

public interface MonographLoadErrorFragmentSubcomponent extends AndroidInjector<MonographLoadErrorFragment> {

    abstract class MonographLoadErrorFragmentSubcomponentBuilder extends AndroidInjector.Builder<MonographLoadErrorFragment> {}

}
