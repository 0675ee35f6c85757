/*
 * Dagger subcomponent injecting members into SpecialtyPickerFragment, seeded with the fragment
 * instance by its nested builder.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.SpecialtyPickerFragment;

import dagger.android.AndroidInjector;

public interface ReviewFragmentSubcomponent extends AndroidInjector<SpecialtyPickerFragment> {
    abstract class Builder extends AndroidInjector.Builder<SpecialtyPickerFragment> { }
}
