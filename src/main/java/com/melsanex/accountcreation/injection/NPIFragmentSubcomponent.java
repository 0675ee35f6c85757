package com.melsanex.accountcreation.injection;

/**
 * Injects members into NpiFragment; the application component knows this injector by this name and by
 * InitialFragmentSubcomponent, whose Builder it shares.
 */
public interface NPIFragmentSubcomponent extends InitialFragmentSubcomponent {
}
