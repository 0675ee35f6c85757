/*
 * Dagger subcomponent that injects members into VerifyCredentialsFragment, created from the
 * fragment instance by its nested AndroidInjector builder.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.VerifyCredentialsFragment;

import dagger.android.AndroidInjector;

public interface VerifyCredentialsFragmentSubcomponent extends AndroidInjector<VerifyCredentialsFragment> {
    abstract class Builder extends AndroidInjector.Builder<VerifyCredentialsFragment> { }
}
