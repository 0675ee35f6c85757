package com.melsanex.accountcreation.injection;

/**
 * Injects members into CountrySelectorFragment; the application component knows this injector by this name and by
 * VerifyFragmentSubcomponent, whose Builder it shares.
 */
public interface CountrySelectorFragmentSubcomponent extends VerifyFragmentSubcomponent {
}
