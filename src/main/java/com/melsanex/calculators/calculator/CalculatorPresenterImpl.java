/*
 * Opens calculators by resolving them through the repository and asking the view to load their
 * asset URL, and keeps favourites in the app settings. Favourite state always concerns the
 * repository's current calculator; with none set, isFavorite is false and add or remove do
 * nothing. Each call builds a fresh NavigationItem from the same parts, so add, remove and lookup
 * all describe the calculator the same way.
 */
package com.melsanex.calculators.calculator;

import com.melsanex.Epoc;
import com.melsanex.calculator.lookup.LookupTable;
import com.melsanex.calculators.calculator.data.CalculatorInfo;
import com.melsanex.calculators.calculator.data.CalculatorRepository;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;

class CalculatorPresenterImpl implements CalculatorPresenter {
    private final CalculatorRepository repository;
    private final CalculatorView view;

    CalculatorPresenterImpl(CalculatorView view, CalculatorRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    private String toAssetUrl(String path) {
        return "file:///android_asset/" + path;
    }

    private void displayCalculator(CalculatorInfo info) {
        loadCalculatorUrl(info);
    }

    private void loadCalculatorUrl(CalculatorInfo info) {
        String filePath = info.getFilePath();

        String url = toAssetUrl(filePath);

        view.loadUrl(url);
    }

    private CalculatorInfo currentCalculator() {
        return repository.getCurrent();
    }

    private void addFavorite() {
        CalculatorInfo info = currentCalculator();

        if (info == null)
            return;

        NavigationItem event = createAnalyticsEvent(info);

        Epoc.getInstance().getSettings().addFavorite(event);
    }

    private void removeFavorite() {
        CalculatorInfo info = currentCalculator();

        if (info == null)
            return;

        NavigationItem event = createAnalyticsEvent(info);

        Epoc.getInstance().getSettings().removeFavorite(event);
    }

    /**
     * Does not change the repository's current calculator; the fragment calls setCurrent before
     * calling this.
     */
    @Override public void showCalculator(CalculatorInfo info) {
        displayCalculator(info);
    }

    /**
     * A lookup that finds nothing leaves the view unchanged. CalculatorDataSource's lookup also
     * stores its result as the current calculator.
     */
    @Override public void openById(String section) {
        CalculatorInfo info = repository.findById(section);

        if (info != null)
            displayCalculator(info);
    }

    @Override public void openByFilePath(String filePath) {
        CalculatorInfo info = repository.findByFilePath(filePath);

        if (info != null)
            displayCalculator(info);
    }

    @Override public void toggleFavorite() {
        if (isFavorite())
            removeFavorite();
        else
            addFavorite();
    }

    /**
     * Combines the "calc" type, the numeric id, and the id that LookupTable parses back out of the
     * formatted id, with the calculator key (its title) as extra. This item is what is handed to
     * settings for add, remove and isFavorite.
     */
    private NavigationItem createAnalyticsEvent(CalculatorInfo info) {
        NavigationItem event = new NavigationManager().resolveNavigationItemFromParts(
                "calc",
                String.valueOf(info.getCalculatorId()),
                String.valueOf(LookupTable.parseCalculatorId(info.getFormattedId()))
        );

        event.setExtra(info.getKey());

        return event;
    }

    @Override public boolean isFavorite() {
        CalculatorInfo current = currentCalculator();

        if (current == null)
            return false;

        NavigationItem event = createAnalyticsEvent(current);

        return Epoc.getInstance().getSettings().isFavorite(event);
    }
}
