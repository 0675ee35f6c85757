/*
 * Maps a tapped item's key to a navigation action. It checks the two fixed popular entries first,
 * then favorites, then whether the key names a category with subcategories, and opens a calculator
 * list for anything else.
 */
package com.melsanex.calculators.categories;

import com.melsanex.calculators.calculator.data.CalculatorInfo;

class CategorySelectionPresenter implements CategorySelectionListener {
    private final CategoryNavigator view;
    private final CategoryRepository repository;

    CategorySelectionPresenter(CategoryNavigator view, CategoryRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void onItemSelected(String key) {
        if ("Dosing Calculator".equals(key)) {
            view.openDosingCalculator();
        } else if ("Dose Driven IV-Drip Rate Calculator".equals(key)) {
            CalculatorInfo calculator = repository.findCalculator("Dose Driven IV-Drip Rate Calculator");
            // A failed lookup returns null, and the tap is then ignored.
            if (calculator != null) {
                view.openCalculator(calculator);
            }
        } else if (repository.isFavorite(key)) {
            CalculatorInfo calculatorInfo = repository.findCalculator(key);
            if (calculatorInfo != null) {
                view.openFavoriteCalculator(calculatorInfo);
            }
        } else if (repository.hasSubcategories(key)) {
            view.openCategory(key);
        } else {
            view.openCalculatorList(key);
        }
    }

    @Override
    public void setCategory(String category) {
        repository.setCategory(category);
    }

}
