/*
 * Builds a fixed set of shared NavigationItem constants and registers most of them in a public
 * static map keyed by legacy short strings. Every lookup returns the same instance, so setSelected
 * or setPayload called through the map changes state seen by every other user. INTERACTION_CHECK,
 * LOGOUT and BUGS_AND_DRUGS are not registered, so key lookups never return them.
 */
package com.melsanex.core.entitlement;

import com.melsanex.R;

import java.util.HashMap;
import java.util.Map;

public class NavigationItems {


    /**
     * Items mapped by their unique keys.
     */
    public static final Map<String, NavigationItem> itemsByKey = new HashMap<String, NavigationItem>();

    /**
     * Arguments follow the protected 13-argument constructor by position: enabled and visible
     * true, index 0, type 0, no divider, sortOrder -1 and no help text, with the premium flag and
     * entitlement last. Because every sortOrder is -1, compareTo returns 0 between any two
     * constants, so a stable sort such as Collections.sort keeps their input order.
     */
    protected static final NavigationItem DISEASES = new NavigationItem("Diseases", R.drawable.diseases_hs_icon, "epoc://dx/list", true, true, 0, 0, false, -1, null, R.drawable.diseases_hs_icon_selector, true, Entitlement.DISEASES);

    protected static final NavigationItem DRUGS = new NavigationItem("Drugs", R.drawable.drugs_hs_icon, "epoc://rx/list/class", true, true, 0, 0, false, -1, null, R.drawable.drugs_hs_icon_selector, false, Entitlement.DRUGS);

    protected static final NavigationItem INTERACTION_CHECK = new NavigationItem("Interaction Check", R.drawable.interaction_check_hs_icon, "epoc://rx/interactions", true, true, 0, 0, false, -1, null, R.drawable.interaction_check_hs_icon_selector, false, Entitlement.INTERACTION_CHECK);

    protected static final NavigationItem ALT_MEDS = new NavigationItem("Alt Meds", R.drawable.alt_meds_hs_icon, "epoc://rx/list/alternatives", true, true, 0, 0, false, -1, null, R.drawable.alt_meds_hs_icon_selector, true, Entitlement.ALT_MEDS);

    protected static final NavigationItem TABLES = new NavigationItem("Tables", R.drawable.tables_hs_icon, "epoc://tables/categories", true, true, 0, 0, false, -1, null, R.drawable.tables_hs_icon_selector, false, Entitlement.TABLES);

    protected static final NavigationItem CALCULATORS = new NavigationItem("Calculators", R.drawable.calculator_hs_icon, "epoc://calc", true, true, 0, 0, false, -1, null, R.drawable.calculator_hs_icon_selector, false, Entitlement.CALCULATORS);

    protected static final NavigationItem LABS = new NavigationItem("Labs", R.drawable.labs_hs_icon, "epoc://lab/list", true, true, 0, 0, false, -1, null, R.drawable.labs_hs_icon_selector, true, Entitlement.LABS);

    protected static final NavigationItem GUIDELINES = new NavigationItem("Guidelines", R.drawable.guidelines_hs_icon, "epoc://guidelines", true, true, 0, 0, false, -1, null, R.drawable.guidelines_hs_icon_selector, false, Entitlement.CLINICAL_GUIDELINES);

    protected static final NavigationItem ICD10 = new NavigationItem("ICD-10", R.drawable.icd_10_hs_icon, "epoc://icd10", true, true, 0, 0, false, -1, null, R.drawable.ic_pmh_icd10, true, Entitlement.ICD10);

    protected static final NavigationItem ID_TX = new NavigationItem("ID Tx Selector", R.drawable.id_tx_hs_icon, "epoc://id/list", true, true, 0, 0, false, -1, null, R.drawable.id_tx_hs_icon_selector, true, Entitlement.IDTX);

    protected static final NavigationItem MEDICAL_DEVICES = new NavigationItem("Medical Devices", R.drawable.medical_devices_hs_icon, "epoc://clinical/list", true, true, 0, 0, false, -1, null, R.drawable.medical_devices_hs_icon_selector, false, Entitlement.NONE);

    /**
     * Reuses the URI and type of MEDICAL_DEVICES, so equals treats the two items as the same.
     */
    protected static final NavigationItem UNKNOWN = new NavigationItem("unknown", R.drawable.medical_devices_hs_icon, "epoc://clinical/list", true, true, 0, 0, false, -1, null, R.drawable.medical_devices_hs_icon_selector, false, Entitlement.NONE);

    /**
     * Type 5 and an empty title set this entry apart from the content items, which all use type 0.
     */
    protected static final NavigationItem LOGOUT = new NavigationItem("", 0, "logout", true, true, 0, 5, false, -1, null, 0, false, Entitlement.NONE);

    protected static final NavigationItem BUGS_AND_DRUGS = new NavigationItem("Bugs + Drugs", R.drawable.bugs_and_drugs_icon, "epoc://bugsanddrugs", true, true, 0, 0, false, -1, null, R.drawable.bugs_and_drugs_hs_selector, false, Entitlement.BUGS_AND_DRUGS);

    /**
     * Shares its URI and type 0 with DRUGS, so equals treats the two as the same item despite
     * their different titles and icons.
     */
    protected static final NavigationItem DRUG_CLASSES = new NavigationItem("DRUG CLASSES", R.drawable.ic_ul_plus_class, "epoc://rx/list/class", true, true, 0, 0, false, -1, null, R.drawable.ic_ul_plus_class, false, Entitlement.DRUGS);

    static {
        // Lookup by the legacy keys.
        itemsByKey.put("dx", DISEASES);
        // This block runs after all constants above are initialised in textual order; a constant
        // moved below it would be stored here as null. Both "rx" and "otc" resolve to the one
        // DRUGS instance.
        itemsByKey.put("rx", DRUGS);
        itemsByKey.put("otc", DRUGS);
        itemsByKey.put("altmed", ALT_MEDS);
        itemsByKey.put("rx_table", TABLES);
        itemsByKey.put("calc", CALCULATORS);
        itemsByKey.put("lab", LABS);
        itemsByKey.put("gl", GUIDELINES);
        itemsByKey.put("icd10", ICD10);
        itemsByKey.put("id", ID_TX);
        itemsByKey.put("med_device", MEDICAL_DEVICES);
        itemsByKey.put("rx_class", DRUG_CLASSES);
        itemsByKey.put("unknown", UNKNOWN);
    }
}
