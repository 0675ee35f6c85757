/*
 * Dagger subcomponent that injects members into SubspecialtyPickerFragment, created from the
 * fragment instance by its nested builder.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.SubspecialtyPickerFragment;

import dagger.android.AndroidInjector;

public interface PhoneFragmentSubcomponent extends AndroidInjector<SubspecialtyPickerFragment> {
    abstract class Builder extends AndroidInjector.Builder<SubspecialtyPickerFragment> { }
}
