/*
 * Dagger subcomponent that injects members into NewAccountCreationActivity, seeded with the
 * activity instance by its nested AndroidInjector builder.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.NewAccountCreationActivity;

import dagger.android.AndroidInjector;

public interface AccountCreationActivitySubcomponent extends AndroidInjector<NewAccountCreationActivity> {
    abstract class Builder extends AndroidInjector.Builder<NewAccountCreationActivity> { }
}
