package com.melsanex.accountcreation.injection;

/**
 * The application component's builder keeps its account-creation module under this name; it is
 * that module, with the same provider methods.
 */
public class EpocModule extends AccountCreationModule {
}
