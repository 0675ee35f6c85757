/*
 * Contract the calculator screen uses to open a calculator by info, id or file path, and to query
 * and flip its favourite state.
 */
package com.melsanex.calculators.calculator;

import com.melsanex.calculators.calculator.data.CalculatorInfo;

public interface CalculatorPresenter {
    boolean isFavorite();
    void showCalculator(CalculatorInfo info);
    void openById(String id);
    void openByFilePath(String filePath);
    void toggleFavorite();
}
