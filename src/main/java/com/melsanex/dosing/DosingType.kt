package com.melsanex.dosing

/**
 * Set by addDrugCards; when both adult and pediatric dosing exist, the pediatric value wins
 * because it is assigned last.
 */
enum class DosingType {
    NO_DOSING,
    IS_ADULT_DOSING,
    IS_PEDS_DOSING
}
