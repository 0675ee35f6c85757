/*
 * Translates a calculator key into a fixed short code through one chain of exact string
 * comparisons. It keeps no table or state, so supporting another calculator means adding a branch
 * here. The companion object lets callers use it without an instance.
 */
package com.melsanex.util

class CalculatorCodes {
    companion object CalculatorCodeLookup {
        /**
         * Comparison is exact and case-sensitive, so "BMI" or a key with trailing spaces falls
         * through to the last branch. Two pairs of keys share a code: "bmi" and "bmi-2" both give
         * "BMI", and "ibwDevine" and "ibwRobinson" both give "IBW", so the code alone cannot tell
         * those keys apart.
         */
        fun getCalculatorCode(key: String): String {
            // Branches are tried top to bottom and the first match wins; since each key appears
            // only once, the order does not change the result. Any key that is not listed gets the
            // empty string from the final else, never null.
            return if (key == "aO2Gradient") {
                "AAO2GRAD"
            } else if (key == "absoluteNeutrophilCount") {
                "ABSNC"
            } else if (key == "anionGapSerum") {
                "ANIONG_SERUM"
            } else if (key == "anionGapUrine") {
                "ANIONG_URINE"
            } else if (key == "basalEnergyExpenditure") {
                "BEE"
            } else if (key == "bmi" || key == "bmi-2") {
                "BMI"
            } else if (key == "bsaDubois") {
                "BSA"
            } else if (key == "bsaGehanGeorge") {
                "BSA_GG"
            } else if (key == "correctedQt") {
                "QTC"
            } else if (key == "correctedSerumPhenytoin") {
                "PH_CORRECT"
            } else if (key == "correctedSerumCalcium") {
                "CA_CORRECT"
            } else if (key == "correctedSerumSodium") {
                "NA_CORRECT"
            } else if (key == "crClearanceCockcroftGault") {
                "CRCL_CG"
            } else if (key == "crClearanceMeasured") {
                "CRCL_ME"
            } else if (key == "dosing") {
                "DOSING"
            } else if (key == "dripRate") {
                "DRIP_RATE"
            } else if (key == "fractionalExcretionSodium") {
                "FENA"
            } else if (key == "gfrMdrd") {
                "GFR_MDRD"
            } else if (key == "hendersonHasselbalchEqn") {
                "HH"
            } else if (key == "hepatitisDiscriminantFxn") {
                "HEP"
            } else if (key == "ibwDevine" || key == "ibwRobinson") {
                "IBW"
            } else if (key == "ktvDaugirdas") {
                "KTV"
            } else if (key == "ldlCholesterol") {
                "LDL"
            } else if (key == "meanArterialPressure") {
                "MAP"
            } else if (key == "meldScore") {
                "MELD"
            } else if (key == "osmolalitySerum") {
                "OSM"
            } else if (key == "parklandFormula") {
                "PARKLAND"
            } else if (key == "peakFlow") {
                "PF"
            } else if (key == "pedMaintenanceFluids") {
                "PEDFLUIDS"
            } else if (key == "peldScore") {
                "PELD"
            } else if (key == "pregnancyWheelLMP") {
                "PREG"
            } else if (key == "reticulocyteProductionIndex") {
                "RETIC_IDX"
            } else if (key == "unitConversion") {
                "UNITCONV"
            } else if (key == "waterDeficit") {
                "WATER_DEF"
            } else if (key == "wintersFormula") {
                "WINTERS"
            } else {
                ""
            }
        }
    }
}
