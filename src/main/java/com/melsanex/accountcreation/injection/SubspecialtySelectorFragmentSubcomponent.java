package com.melsanex.accountcreation.injection;

/**
 * Injects members into SubspecialtyPickerFragment; the application component knows this injector by this name and by
 * PhoneFragmentSubcomponent, whose Builder it shares.
 */
public interface SubspecialtySelectorFragmentSubcomponent extends PhoneFragmentSubcomponent {
}
