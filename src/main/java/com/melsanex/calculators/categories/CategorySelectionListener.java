/*
 * Receives list taps and the category the list should show.
 */
package com.melsanex.calculators.categories;

public interface CategorySelectionListener {
    void onItemSelected(String key);

    void setCategory(String category);
}
