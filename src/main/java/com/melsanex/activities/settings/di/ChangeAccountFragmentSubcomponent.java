/*
 * Injects members into a ChangeAccountFragment; the nested abstract Builder supplies the fragment
 * instance and builds the injector.
 */
package com.melsanex.activities.settings.di;

import com.melsanex.activities.settings.ChangeAccountFragment;

import dagger.android.AndroidInjector;

public interface ChangeAccountFragmentSubcomponent extends AndroidInjector<ChangeAccountFragment> {
    abstract class Builder extends AndroidInjector.Builder<ChangeAccountFragment> {}
}
