/*
 * Dagger subcomponent injecting members into CountrySelectorFragment, seeded with the fragment
 * instance by its nested builder.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.CountrySelectorFragment;

import dagger.android.AndroidInjector;

public interface VerifyFragmentSubcomponent extends AndroidInjector<CountrySelectorFragment> {
    abstract class Builder extends AndroidInjector.Builder<CountrySelectorFragment> { }
}
