/*
 * Dagger subcomponent injecting members into BaseAccountCreationFragment, seeded with the fragment
 * instance by the nested AndroidInjector builder.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.BaseAccountCreationFragment;

import dagger.android.AndroidInjector;

public interface CreationFragmentSubcomponent extends AndroidInjector<BaseAccountCreationFragment> {
    abstract class Builder extends AndroidInjector.Builder<BaseAccountCreationFragment> { }
}
