/*
 * Navigation actions the presenter calls. The categories fragment implements each one by starting
 * an activity.
 */
package com.melsanex.calculators.categories;

import com.melsanex.calculators.calculator.data.CalculatorInfo;

public interface CategoryNavigator {
    void openDosingCalculator();

    void openCategory(String category);

    void openCalculatorList(String category);

    void openCalculator(CalculatorInfo calculator);

    void openFavoriteCalculator(CalculatorInfo calculator);
}
