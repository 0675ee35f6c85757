package com.melsanex.accountcreation.injection;

/**
 * Injects members into SpecialtyFragment; the application component knows this injector by this name and by
 * SearchFragmentSubcomponent, whose Builder it shares.
 */
public interface SpecialtyInformationFragmentSubcomponent extends SearchFragmentSubcomponent {
}
