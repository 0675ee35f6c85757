/*
 * Dagger subcomponent injecting members into UserInformationFragment, seeded with the fragment
 * instance by its nested builder.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.UserInformationFragment;

import dagger.android.AndroidInjector;

public interface TermsFragmentSubcomponent extends AndroidInjector<UserInformationFragment> {
    abstract class Builder extends AndroidInjector.Builder<UserInformationFragment> { }
}
