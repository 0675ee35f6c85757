package com.melsanex.accountcreation.injection;

/**
 * Injects members into NewAccountCreationActivity; the application component knows this injector by this name and by
 * AccountCreationActivitySubcomponent, whose Builder it shares.
 */
public interface NewAccountCreationActivitySubcomponent extends AccountCreationActivitySubcomponent {
}
