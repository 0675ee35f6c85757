/*
 * Holds one formulary's identity and descriptive fields plus two lookup tables: a map from code
 * abbreviation to order and description, replaced as a whole through setCodes, and a cache of code
 * and description per integer drug id, filled by callers through addInfoForDrug. Equality and
 * hashing use only the id, so two instances with the same id but different names compare equal.
 * The shared NO_FORMULARY instance stands for "no selection", and getFormularyClientId tells it
 * apart by reference rather than by id.
 */
package com.melsanex.data.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Formulary {

    /**
     * Non-static inner class, so each instance needs an enclosing Formulary; createCodeInfo
     * supplies that from outside code.
     */
    public class codeInfo {
        public int order;
        public String desc;

        public codeInfo(int order, String desc) {
            this.order = order;
            this.desc = desc;
        }
    }

    /**
     * Also a non-static inner class, built through createDrugInfo; code holds the abbreviation
     * passed there.
     */
    public class drugInfo {
        public String code;
        public String desc;

        public drugInfo(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    public static class Plan {
        public final String abbr;
        public final String planDesc;
        public final String notes;
        public final String drugId;
        public final String planId;

        public Plan(String abbr, String planDesc, String notes, String drugId,
                String planId) {
            this.abbr = abbr;
            this.planDesc = planDesc;
            this.notes = notes;
            this.drugId = drugId;
            this.planId = planId;
        }

        @Override
        public String toString() {
            return "PLAN abbr[" + this.abbr + "], planDesc[" + this.planDesc
                    + "], notes[" + this.notes + "], drugId[" + this.drugId
                    + "], planId[" + this.planId + "]";
        }
    }

    /**
     * Matched by identity in getFormularyClientId; a different instance with id "-1" would parse
     * instead, giving -1 + 1 = 0.
     */
    public static final Formulary NO_FORMULARY = new Formulary("-1",
            "No Formulary Selected", "-1", null, null, null);

    // drug id,code info, cache
    private final HashMap<Integer, drugInfo> formularyCodeCache = new HashMap<Integer, drugInfo>();

    private final String id;

    private final String name, planId;

    private String effectiveDate, contact, info;

    /**
     * Starts as an empty immutable map, so lookups made before setCodes return null or -1 instead
     * of failing.
     */
    private Map<String, codeInfo> codes = Collections.emptyMap();

    public Formulary(String _id, String _name, String _planId,
            String _effectiveDate, String _contact, String _info) {
        this.id = _id;
        this.name = _name;
        this.planId = _planId;
        this.effectiveDate = _effectiveDate;
        this.contact = _contact;
        this.info = _info;
    }

    public codeInfo createCodeInfo(int order, String desc) {
        return new codeInfo(order, desc);
    }

    public drugInfo createDrugInfo(String abbr, String desc) {
        return new drugInfo(abbr, desc);
    }

    public String getName() {
        return name;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public String getPlanId() {
        return planId;
    }

    /**
     * Parses the id and adds one, so id "4" gives 5; an id that is not a whole number throws
     * NumberFormatException.
     */
    public Integer getFormularyClientId() {
        return NO_FORMULARY == this ? Integer.valueOf(-1) : Integer
                .parseInt(this.id) + 1;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only id feeds the hash, which keeps it consistent with equals.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Formulary other = (Formulary) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return getName();
    }

    public String getCodeDesc(String abbr) {
        codeInfo info = codes.get(abbr);
        return info != null ? info.desc : null;
    }

    /**
     * Returns -1 when the abbreviation has no entry, which callers can use as "unordered".
     */
    public int getCodeOrder(String abbr) {
        codeInfo info = codes.get(abbr);
        return info != null ? info.order : -1;
    }

    public void setCodes(Map<String, codeInfo> loadCodesFromPlan) {
        // Keeps the caller's map object itself, so later changes to that map show through
        // getCodeDesc and getCodeOrder.
        codes = loadCodesFromPlan;
    }

    public void addInfoForDrug(int drugId, drugInfo di) {
        // A later call with the same drug id replaces the earlier entry.
        formularyCodeCache.put(drugId, di);
    }

    public String getCodeForDrug(int drugId) {
        // Returns an empty string, not null, for a drug id that was never added.
        return formularyCodeCache.containsKey(drugId) ? formularyCodeCache
                .get(drugId).code : "";
    }

    public String getDescForDrug(int drugId) {
        return formularyCodeCache.containsKey(drugId) ? formularyCodeCache
                .get(drugId).desc : "";
    }

}
