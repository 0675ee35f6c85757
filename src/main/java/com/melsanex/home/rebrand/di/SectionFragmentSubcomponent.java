/*
 * Dagger Android injector contract for ReferenceFragment; its abstract Builder binds the fragment
 * instance before the injector is built.
 */
package com.melsanex.home.rebrand.di;

import com.melsanex.home.rebrand.homescreen2.ReferenceFragment;

public interface SectionFragmentSubcomponent extends dagger.android.AndroidInjector<ReferenceFragment> {
  abstract class Builder extends dagger.android.AndroidInjector.Builder<ReferenceFragment> { }
}
