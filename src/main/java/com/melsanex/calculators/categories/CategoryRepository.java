/*
 * Data queries the presenter needs, answered by the category data source from the bundled tree.
 */
package com.melsanex.calculators.categories;

import com.melsanex.calculators.calculator.data.CalculatorInfo;

public interface CategoryRepository {
    void setCategory(String category);
    boolean hasSubcategories(String category);
    boolean isFavorite(String title);
    CalculatorInfo findCalculator(String title);
}
