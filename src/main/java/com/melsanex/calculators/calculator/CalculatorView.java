/*
 * Lets the presenter ask the screen to display a calculator page by URL.
 */
package com.melsanex.calculators.calculator;

public interface CalculatorView {
    void loadUrl(String url);
}
