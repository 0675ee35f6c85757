/*
 * Dagger subcomponent injecting members into OccupationPickerFragment, seeded with the fragment
 * instance by its nested builder.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.OccupationPickerFragment;

import dagger.android.AndroidInjector;

public interface ProfileFragmentSubcomponent extends AndroidInjector<OccupationPickerFragment> {
    abstract class Builder extends AndroidInjector.Builder<OccupationPickerFragment> { }
}
