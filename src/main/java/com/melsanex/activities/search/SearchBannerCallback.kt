/*
 * Lets a listener receive the SearchResultsFragment that was selected.
 */
package com.melsanex.activities.search

 interface SearchBannerCallback {
     fun onItemSelected(selectedReference:SearchResultsFragment)
 }
