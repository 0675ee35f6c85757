package com.melsanex.activities.search;

public final class FragmentInjector {

    /**
     * Writes the fragment's analytics field directly, replacing any earlier value.
     */
    public static void injectSearchData(SearchFragment searchFragment, SearchResultsData searchResultsData) {
        searchFragment.analytics = searchResultsData;
    }
}
