/*
 * Dagger subcomponent injecting members into NpiFragment, built from the fragment instance by its
 * nested builder.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.NpiFragment;

import dagger.android.AndroidInjector;

public interface InitialFragmentSubcomponent extends AndroidInjector<NpiFragment> {
    abstract class Builder extends AndroidInjector.Builder<NpiFragment> { }
}
