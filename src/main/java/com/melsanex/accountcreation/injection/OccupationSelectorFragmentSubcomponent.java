package com.melsanex.accountcreation.injection;

/**
 * Injects members into OccupationPickerFragment; the application component knows this injector by this name and by
 * ProfileFragmentSubcomponent, whose Builder it shares.
 */
public interface OccupationSelectorFragmentSubcomponent extends ProfileFragmentSubcomponent {
}
