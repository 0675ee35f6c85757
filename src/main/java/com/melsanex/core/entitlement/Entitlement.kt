package com.melsanex.core.entitlement

import com.melsanex.Epoc

/**
 * Possible entitlements available in the application.
 */
enum class Entitlement(val feature: String) {
  ALT_MEDS("ALT_MEDS"), //$NON-NLS-1$
  CALCULATORS("CALCULATORS"), //$NON-NLS-1$
  CLINICAL_GUIDELINES("CLINICAL_GUIDELINES"), //$NON-NLS-1$
  DISEASES("DISEASES"), //$NON-NLS-1$
  FAVORITES("FAVORITES"), //$NON-NLS-1$
  FORMULARY("FORMULARY"), //$NON-NLS-1$
  ICD10("ICD10"), //$NON-NLS-1$
  /**
   * The feature string differs from the constant name here.
   */
  IDTX("IDTX_SELECTOR"), //$NON-NLS-1$
  INTERACTION_CHECK("INTERACTION_CHECK"), //$NON-NLS-1$
  LABS("LABS"), //$NON-NLS-1$
  COVID("COVID"), //$NON-NLS-1$
  DOC_ALERTS("DOC_ALERTS"), //$NON-NLS-1$
  PICTURE_QUIZ("PICTURE_QUIZ"), //$NON-NLS-1$
  PILL_ID("PILL_ID"), //$NON-NLS-1$
  DRUGS("DRUGS"), //$NON-NLS-1$
  TABLES("TABLES"), //$NON-NLS-1$
  CME("CME"), //$NON-NLS-1$
  BUGS_AND_DRUGS("BUGS_AND_DRUGS"), //$NON-NLS-1$
  /**
   * Fallback for null or unrecognised keys; its feature string is lowercase.
   */
  NONE("none");


  companion object {

    /**
     * Converts an environment key to an Entitlement.
     *
     * @param key The environment key
     * @param value The item value, looked up for "rx" keys
     * @return The Entitlement enumeration value
     */
    @JvmStatic
    fun getEntitlementFromEnvironment(key: String?, value: String?): Entitlement {
      if (key != null) {
        when (key) {
          "rx" -> {
            // A null or empty value skips the drug type lookup and yields DRUGS.
            if (value != null && value.isNotEmpty()) {
              val epoc = Epoc.getInstance()
              val entityClass = epoc.getSettings()
              // Only a drug of type "A" (the ids the content keys under "A") maps to ALT_MEDS; other
              // drugs and values that are no drug id (a class or subclass id) stay DRUGS.
              if (entityClass.getDrugKeys("A").split(",").contains(value)) {
                return ALT_MEDS
              }
            }
            return Entitlement.DRUGS
          }
          "lab" -> {
            return Entitlement.LABS
          }
          "dx" -> return Entitlement.DISEASES
          "id" -> return Entitlement.IDTX
          "icd10" -> return Entitlement.ICD10
          "interaction-check" -> return Entitlement.INTERACTION_CHECK
          "calc" -> return Entitlement.CALCULATORS
          "guidelines" -> return Entitlement.CLINICAL_GUIDELINES
          "formulary" -> return Entitlement.FORMULARY
          "covid-19" -> return Entitlement.COVID
          "tables" -> return Entitlement.TABLES
          "pictureQuiz" -> return Entitlement.PICTURE_QUIZ
          "bugsanddrugs" -> return Entitlement.BUGS_AND_DRUGS
          "cme" -> return Entitlement.CME
          else -> return Entitlement.NONE
        }

      }
      // Reached only when key is null.
      return NONE
    }
  }
}
