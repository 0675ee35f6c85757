/*
 * Turns an app location string into a short place code by running it through a fixed chain of
 * case-sensitive substring checks and returning the code of the first check that matches, so the
 * order of the checks decides the result. One check compares for exact equality instead, and
 * locations containing "calc" pass their own last path segment through as the code. A null
 * location, or one that matches nothing, gives "-1".
 */
package com.melsanex.core.device

/// <summary>
/// This function maps a location in the app to its App Place code
/// </summary>
/// <param name="customLocation">identifier for a location in the app</param>
/// <returns>String application Place code, or "-1" when nothing matches</returns>
object AppCodeMapper {

    /**
     * Earlier checks shadow later ones: "app/calc/lipid" contains "id" and returns "nc43" before
     * the "calc" check is reached, so a new key must go above any shorter key it contains.
     */
    @JvmStatic
    fun mapAppToCode(customLocation: String?): String {
        // Null gets the same answer as an unmatched location, so callers can't tell the two apart
        // from the result.
        if (customLocation == null) return "-1"

//        DDx
        if (customLocation.contains("ddx")) {
            return "DFDX"
        }
//        athena health
        if (customLocation.contains("athenahealth")) {
            return "ATHN"
        }


//        about page
        if (customLocation.contains("about")) {
            return "ABTX"
        }


//         drug interaction
        if (customLocation.contains("interactions")) {
            return "intC"
        }

//         pill id
        if (customLocation.contains("pillid")) {
            return "piLL"
        }

        if (customLocation.contains("rx")) {
            return "nc-2"
        }

        // Reached only when the "ddx" check above failed, since any string containing "ddx" also
        // contains "dx".
        if (customLocation.contains("dx")) {
            return "nc52"
        }

        // Same shadowing rule: "pillid" already returned "piLL" above, so this catches every other
        // location containing "id".
        if (customLocation.contains("id")) {
            return "nc43"
        }
        if (customLocation.contains("lab")) {
            return "ep24"
        }
        if (customLocation.contains("tables")) {
            return "nc23"
        }
        // Lowercase match only; "Medical Dictionary" with a capital D fails here and falls through
        // to the "Dictionary" check further down.
        if (customLocation.contains("dictionary")) {
            return "dictionary"
        }
//        "com.melsanex.stm" CNST
        if (customLocation == "com.melsanex.stm") {
            // Exact equality, not substring, and only reached when none of the substring keys
            // above occur in the string.
            return "CNST"
        }

        // calculators: the last path segment is the code, a bare "calc" maps to MedM
        if (customLocation.contains("calc")) {
            // Example: "app/calc/bmi" splits to [app, calc, bmi] and returns "bmi"; "app/calc"
            // ends in "calc" and returns "MedM"; a trailing "/" leaves an empty last segment,
            // which is returned as it is.
            val components = customLocation.split("/")
            val calculatorName = components[components.size - 1]
            if (calculatorName == "calc") {
                return "MedM"
            }
            return calculatorName
        }

//        Tutorial
        if (customLocation.contains("Tutorial")) {
            return "Tc02"
        }

//        Medical Dictionary
        if (customLocation.contains("Dictionary")) {
            return "BFSH"
        }

//        Medical Coder
        if (customLocation.contains("Coder")) {
            return "BfCt"
        }
//        BMI Tool
        if (customLocation.contains("BMI Tool")) {
            return "STon"
        }
//        CardioMath
        if (customLocation.contains("CardioMath")) {
            return "eq10"
        }
//        Seattle Heart Failure Risk Calc
        if (customLocation.contains("Seattle Heart Failure Risk Calc")) {
            return "SHFM"
        }
//        STAT Cholesterol eo00
        if (customLocation.contains("STAT Cholesterol eo00")) {
            return "STCl"
        }

//        Bone Heath
        if (customLocation.contains("Bone Heath (Tecarta)")) {
            return "Tc04"
        }
//      Bone Strength
        if (customLocation.contains("Bone Strength (Tecarta)")) {
            return "Tc12"
        }

        if (customLocation.contains("MRC: Menopause")) {
            return "eo01"
        }

        if (customLocation.contains("MRC: Diabetes")) {
            return "eo02"
        }

        if (customLocation.contains("MRC: Epilepsy")) {
            return "eo03"
        }

        if (customLocation.contains("MRC: IBS")) {
            return "eo04"
        }

        if (customLocation.contains("MRC: Chronic Pain")) {
            return "eo05"
        }

        if (customLocation.contains("MRC: Allergy and Asthma")) {
            return "eo06"
        }

        if (customLocation.contains("MRC: BreastCancer")) {
            return "eo07"
        }

        if (customLocation.contains("MRC: Fibromyalgia")) {
            return "eo08"
        }
        if (customLocation.contains("MRC: Acute Pain")) {
            return "eo09"
        }
        if (customLocation.contains("MRC: ADHD (Attention Deficit / Hyperactivity Disorder )")) {
            return "eo10"
        }

        if (customLocation.contains("MRC: Hypertension")) {
            return "eo11"
        }
        if (customLocation.contains("MRC: Leukemia")) {
            return "eo12"
        }
        if (customLocation.contains("MRC: Lung Cancer")) {
            return "eo13"
        }
        if (customLocation.contains("MRC: Atrial Fibrillation")) {
            return "eo14"
        }
        if (customLocation.contains("MRC: VTE (Venous Thromboembolism)")) {
            return "eo15"
        }
        if (customLocation.contains("MRC: Dementia / Alzheimers")) {
            return "eo16"
        }

        if (customLocation.contains("MRC: Bipolar Disorder")) {
            return "eo17"
        }

        if (customLocation.contains("MRC: Schizophrenia")) {
            return "eo18"
        }
        if (customLocation.contains("MRC: Hospitalist")) {
            return "eo19"
        }
        if (customLocation.contains("MRC: HIV")) {
            return "eo20"
        }

        // Fallback for any location that none of the checks above contain.
        return "-1"


    }
}
