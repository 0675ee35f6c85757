package com.melsanex.accountcreation.injection;

/**
 * Injects members into BaseAccountCreationFragment; the application component knows this injector by this name and by
 * CreationFragmentSubcomponent, whose Builder it shares.
 */
public interface AccountCreationSubcomponent extends CreationFragmentSubcomponent {
}
