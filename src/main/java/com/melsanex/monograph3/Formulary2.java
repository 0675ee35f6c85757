/*
 * Describes one formulary: display entries keyed by an integer code, a separate map from code
 * strings to ranks and labels, and keys excluded from display. Callers fill it through putEntry,
 * setCodes and excludeKeys, building the inner objects with createEntry and createRank, and the
 * lookups then answer from those maps. Equality and hashing use only the id, so two formularies
 * with the same id are equal whatever they hold.
 */
package com.melsanex.monograph3;

import com.melsanex.Epoc;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Formulary2
{

    /**
     * Shared placeholder with id "-1"; getDisplayName does not trigger a formulary load for it.
     */
    public static final Formulary2 NO_FORMULARY =
            new Formulary2("-1", "No Formulary Selected", "-1", null, null, null);

    private final HashMap<Integer, FormularyEntry> entriesByCode;
    private final String id;
    private final String type;
    private final String name;
    private HashMap<String, String> excludedKeys;
    private Map<String, FormularyRank> codeMap;

    private String altName;
    private String altCode;
    private String altType;

    /**
     * Creates a new formulary.
     *
     * @param id   the ID of this formulary.
     * @param name the name of this formulary
     */
    public Formulary2(String id, String name, String type, String altName, String altCode,
            String altType)
    {
        this.excludedKeys = new HashMap<String, String>();
        this.entriesByCode = new HashMap<Integer, FormularyEntry>();
        // Starts as an immutable empty map, so lookupName returns null and lookupRank -1 until
        // setCodes runs.
        this.codeMap = Collections.emptyMap();
        this.id = id;
        this.name = name;
        this.type = type;

        this.altName = altName;
        this.altCode = altCode;
        this.altType = altType;
    }

    public void excludeKeys(List<String> keys)
    {
        // Only the keys matter; each value is an empty string.
        for (String key : keys)
            excludedKeys.put(key, "");
    }

    public void putEntry(int key, FormularyEntry entry)
    {
        entriesByCode.put(key, entry);
    }

    public FormularyRank createRank(int rank, String displayName)
    {
        return new FormularyRank(rank, displayName);
    }

    public FormularyEntry createEntry(String displayName, String entryCode, boolean star)
    {
        return new FormularyEntry(displayName, entryCode, star);
    }

    public String lookupName(String code)
    {
        // A code containing '*' loses its last character, e.g. "12*" looks up "12"; the code must
        // not be null.
        String lookupcode = code.contains("*") ? code.substring(0, code.length() - 1) : code;
        FormularyRank r = codeMap.get(lookupcode);
        return r != null ? r.label : null;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (Formulary2.class != obj.getClass())
            return false;
        Formulary2 other = (Formulary2) obj;
        if (id == null)
        {
            if (other.id != null)
                return false;
        }
        else if (!id.equals(other.id))
        {
            return false;
        }
        return true;
    }

    /**
     * Empty entries trigger a global formulary load first; exclusion wins over entries. Example:
     * fid 7 excluded gives "N/A", an entry 7 named "Tier 2" and starred gives "Tier 2*", and an
     * unknown fid gives "?".
     */
    public String getDisplayName(int fid)
    {
        if (this.entriesByCode.isEmpty() && this != NO_FORMULARY)
        {
            Epoc.getInstance().loadFormularies();
        }

        // Excluded keys are strings, so the fid is converted first, e.g. 7 becomes "7".
        if (excludedKeys.containsKey("" + fid))
        {
            return "N/A";
        }
        if (entriesByCode.containsKey(fid))
        {
            if (entriesByCode.get(fid).starred)
            {
                return entriesByCode.get(fid).name + "*";
            }
            else
            {
                return entriesByCode.get(fid).name;
            }
        }
        return "?";
    }

    /**
     * Same star trimming as lookupName; -1 when the code has no rank.
     */
    public int lookupRank(String code)
    {
        String lookupcode = code.contains("*") ? code.substring(0, code.length() - 1) : code;
        FormularyRank r = codeMap.get(lookupcode);
        return r != null ? r.rank : -1;
    }

    /**
     * An unknown fid gives an empty string rather than null.
     */
    public String lookupCode(int fid)
    {
        return entriesByCode.containsKey(fid) ? entriesByCode.get(fid).code : "";
    }

    /**
     * Hashes only id to stay consistent with equals; a null id hashes to 31.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setCodes(Map<String, FormularyRank> codeMap)
    {
        this.codeMap = codeMap;
    }

    /**
     * An inner, non-static class, so each entry belongs to a Formulary2 instance and is built
     * through createEntry.
     */
    public class FormularyEntry
    {
        public String name;
        public String code;
        public boolean starred;

        FormularyEntry(String displayName, String entryCode, boolean star)
        {
            name = displayName;
            code = entryCode;
            starred = star;
        }
    }

    /**
     * Also inner and non-static, so ranks are built through createRank on an existing formulary.
     */
    public class FormularyRank
    {
        public int rank;
        public String label;

        FormularyRank(int rank, String displayName)
        {
            this.rank = rank;
            label = displayName;
        }
    }

    @Override
    public String toString()
    {
        return getName();
    }

}
