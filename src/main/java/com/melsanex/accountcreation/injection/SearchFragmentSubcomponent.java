/*
 * Dagger subcomponent injecting members into SpecialtyFragment, built from the fragment instance
 * by its nested builder.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.SpecialtyFragment;

import dagger.android.AndroidInjector;

public interface SearchFragmentSubcomponent extends AndroidInjector<SpecialtyFragment> {
    abstract class Builder extends AndroidInjector.Builder<SpecialtyFragment> { }
}
