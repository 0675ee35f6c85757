/*
 * Gives a results fragment its SearchBannerPresenter by assigning the fragment's analytics field
 * directly.
 */
package com.melsanex.activities.search;

public final class FragmentInjector {

    public static void injectSearchData(SearchResultsFragment searchFragment, SearchBannerPresenter searchResultsData) {
        searchFragment.analytics = searchResultsData;
    }
}
