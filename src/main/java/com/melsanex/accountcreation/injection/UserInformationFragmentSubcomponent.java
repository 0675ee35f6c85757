package com.melsanex.accountcreation.injection;

/**
 * Injects members into UserInformationFragment; the application component knows this injector by this name and by
 * TermsFragmentSubcomponent, whose Builder it shares.
 */
public interface UserInformationFragmentSubcomponent extends TermsFragmentSubcomponent {
}
