package com.melsanex.util.search.local;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.content.request.ComparableEntry;
import com.melsanex.core.ContentUris;
import com.melsanex.monograph3.ListItem;
import com.melsanex.monograph3.ProductClassGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Filters the content on the device (the universal lookup table) for the search screen, used when
 * the search service cannot be reached. Results come in one group per section, drugs first, then
 * diseases and the rest. The last query and its groups are kept until clear().
 */
public final class LocalSearchFilter {

    private static final String[] SECTIONS = {"rx", "dx", "id", "lab", "calc", "tables"};
    private static final int[] SECTION_TITLES = {R.string.datasource_title_rx, R.string.datasource_title_dx,
            R.string.datasource_title_id, R.string.datasource_title_lab, 0, R.string.datasource_title_tables};

    private static String lastQuery;
    private static String lastPath;
    private static ArrayList<ProductClassGroup> lastResults;

    private LocalSearchFilter() {
    }

    /**
     * Searches the section of searchType ("all18_6" for every section) for names matching
     * constraint. The same query again in the same section returns the groups found before.
     */
    public static synchronized ArrayList<ProductClassGroup> filter(CharSequence constraint, String text, String searchType,
            String secondaryTerm, ArrayList<ProductClassGroup> current, boolean autoSearch) {
        String query = constraint.toString().trim();
        if (query.isEmpty()) {
            return current;
        }
        String path = searchType == null || searchType.startsWith("all") ? "epoc://all" : "epoc://" + searchType;
        if (query.equals(lastQuery) && path.equals(lastPath) && lastResults != null) {
            return lastResults;
        }
        ArrayList<ComparableEntry> entries = ContentUris.searchItems(path, query.toLowerCase());
        Map<String, ArrayList<ListItem>> bySection = new LinkedHashMap<>();
        for (String section : SECTIONS) {
            bySection.put(section, new ArrayList<ListItem>());
        }
        if (entries != null) {
            for (ComparableEntry entry : entries) {
                ArrayList<ListItem> rows = bySection.get(ContentUris.sectionName(entry.getEnv()));
                if (rows != null) {
                    ListItem row = new ListItem(entry, entry.getName(), resultId(entry.getEnv()), entry.getRefId(), entry.getName());
                    row.setExpanded(entry.getEnv() == 8);
                    rows.add(row);
                }
            }
        }
        ArrayList<ProductClassGroup> groups = new ArrayList<>();
        for (int i = 0; i < SECTIONS.length; i++) {
            ArrayList<ListItem> rows = bySection.get(SECTIONS[i]);
            if (!rows.isEmpty()) {
                String title = SECTION_TITLES[i] != 0 ? Epoc.getAppContext().getString(SECTION_TITLES[i]) : "Calculators";
                groups.add(new ProductClassGroup(new ListItem(title, 0, 0, null), rows));
            }
        }
        lastQuery = query;
        lastPath = path;
        lastResults = groups;
        return groups;
    }

    public static synchronized void clear() {
        lastQuery = null;
        lastResults = null;
    }

    /** The result type that the search screen opens a row by (see ListItem.getTypeKey). */
    private static int resultId(int env) {
        switch (env) {
            case 2:
                return 5;
            case 3:
            case 10:
                return 4;
            case 4:
                return 27;
            case 5:
            case 11:
                return 6;
            case 12:
                return 7;
            case 6:
                return 8;
            case 7:
            case 20:
                return 25;
            case 9:
                return 23;
            default:
                return 3;
        }
    }
}
