package com.melsanex.accountcreation.injection;

/**
 * Injects members into SpecialtyPickerFragment; the application component knows this injector by this name and by
 * ReviewFragmentSubcomponent, whose Builder it shares.
 */
public interface SpecialtySelectorFragmentSubcomponent extends ReviewFragmentSubcomponent {
}
