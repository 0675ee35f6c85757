/*
 * Shows either the top-level calculator menu (favorites, popular entries, categories) or the
 * subcategories of one category, and turns each tap into navigation. onActivityCreated builds the
 * data source and presenter, works out the category from the launching intent, and hands it to the
 * data source before the base list setup runs. Taps go to the presenter, which calls back into the
 * navigator methods here. Each of those logs an analytics event and starts the matching activity.
 * categoryMode is true only when no valid category was found, and it picks both the sectioned
 * adapter and which event category taps log.
 */
package com.melsanex.calculators.categories;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melsanex.analytics2.BooleanFormatter;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.calculators.calculator.CalculatorActivity;
import com.melsanex.calculators.calculator.data.CalculatorInfo;
import com.melsanex.calculators.list.CalculatorsListActivity;
import com.melsanex.list.ItemAdapter;
import com.melsanex.list.ItemListFragment;
import com.melsanex.list.NamedItem;
import com.melsanex.logging.EpocLogger;
import com.melsanex.medmath.MedMathCalculatorActivity;
import com.melsanex.util.Maps;

import java.util.List;
import java.util.regex.Pattern;

public class CalculatorsCategoriesFragment extends ItemListFragment<NamedItem> implements CategoryNavigator {
    /**
     * Built in initDependencies during onActivityCreated and also returned as the loader, so the
     * category set on it decides which list loads.
     */
    private CategoryDataSource dataSource;
    private CategorySelectionListener selectionListener;
    /**
     * True while the top-level menu is shown. It stays false once a category has been resolved
     * from the intent.
     */
    private boolean categoryMode = false;

    @Override
    protected ItemAdapter<NamedItem> createAdapter(List<NamedItem> items) {
        // Only the top-level list has section rows, so only it gets a CategoryAdapter. Header rows
        // are placed using the favorites count the data source recorded while building the list.
        if (categoryMode) {
            ItemAdapter<NamedItem> adapter = new CategoryAdapter(items, dataSource.getFavoriteCount());
            adapter.setItemClickListener(this);
            return adapter;
        } else {
            return super.createAdapter(items);
        }
    }

    @Override
    protected CategoryDataSource createLoader() {
        return dataSource;
    }

    @Override
    public void onItemClick(NamedItem item) {
        // The presenter compares this key with the popular entry names and also looks it up as a
        // favorite, a category or a list title.
        selectionListener.onItemSelected(item.getKey());
    }

    @Override
    public void openDosingCalculator() {
        // The dosing calculator has no calculator id here, so the literal "dosing" is logged and
        // it is never reported as a favorite.
        trackCalculatorSelect("Dosing Calculator", "dosing", false);
        Intent intent = new Intent(getActivity(), MedMathCalculatorActivity.class);
        intent.setData(Uri.parse("epoc://calc/DOSING"));
        startActivity(intent);
    }

    @Override
    public boolean handleBackPress() {
        return super.handleBackPress();
    }

    @Override
    public void openCategory(String title) {
        // Logs before leaving. The event name depends on categoryMode, so a tap in the top-level
        // menu counts as a category and a tap inside a category counts as a specialty.
        trackCategorySelect(title);
        // Relaunches this same screen with the tapped title. onActivityCreated then reads it back
        // as the CATEGORY extra and shows that category's subcategories.
        Intent intent = new Intent(getActivity(), CalculatorsCategoriesActivity.class);
        intent.putExtra("CATEGORY", title);
        startActivity(intent);
    }

    @Override
    public void openCalculatorList(String title) {
        trackCategorySelect(title);
        // Categories without subcategories go to the flat calculator list.
        Intent intent = new Intent(getActivity(), CalculatorsListActivity.class);
        intent.putExtra("CATEGORY", title);
        startActivity(intent);
    }

    @Override
    public void openCalculator(CalculatorInfo calculator) {
        // Favorite status is looked up by title, so the event records whether this calculator is
        // also saved as a favorite.
        trackCalculatorSelect(calculator.getTitle(), String.valueOf(calculator.getCalculatorId()), dataSource.isFavorite(calculator.getTitle()));
        Intent intent = new Intent(getActivity(), CalculatorActivity.class);
        intent.putExtra("CalculatorInfo", calculator);
        startActivity(intent);
    }

    @Override
    public void openFavoriteCalculator(CalculatorInfo calculator) {
        // The presenter calls this only after isFavorite matched, so the flag is fixed to true.
        trackCalculatorSelect(calculator.getTitle(), String.valueOf(calculator.getCalculatorId()), true);
        Intent intent = new Intent(getActivity(), CalculatorActivity.class);
        intent.putExtra("CalculatorInfo", calculator);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must run first, because everything below uses dataSource and selectionListener.
        initDependencies();
        String title = getActivity().getIntent().getStringExtra("CATEGORY");
        // Fallback source for the category when CATEGORY is absent. Its form is checked below.
        String fromTitle = getActivity().getIntent().getStringExtra("title");
        EpocLogger.debug(this, "Category title = " + title);

        if (title == null) {
            if (TextUtils.isEmpty(fromTitle)) {
                categoryMode = true;
            } else {
                // The category name follows the "||" separator in the title extra
                String[] parts = fromTitle.split(Pattern.quote("||"));
                // Example: "A||B" splits into two parts and yields "B". A title with no separator
                // gives one part, so the top-level menu is shown.
                String category = parts.length > 1 ? parts[1] : null;
                // Names found neither among top-level categories nor among their direct
                // subcategories also fall back to the top-level menu.
                if (category == null || !dataSource.categoryExists(category)) {
                    categoryMode = true;
                } else {
                    setToolbarTitle(category);
                    // The resolved name is reused so the data source loads that category's items.
                    title = category;
                }
            }
        } else {
            setToolbarTitle(title);
        }
        // Must precede super.onActivityCreated so the loader already knows which list to produce. Null means the
        // top level.
        selectionListener.setCategory(title);
        super.onActivityCreated(savedInstanceState);
    }

    private void initDependencies() {
        // Both objects are recreated on each call, so a new fragment instance starts with an empty
        // category cache.
        dataSource = new CategoryDataSource(requireContext());
        // The presenter gets this fragment as its navigator and the data source as its repository,
        // which closes the loop from tap to navigation.
        selectionListener = new CategorySelectionPresenter(this, dataSource);
    }

    private void trackCalculatorSelect(String calculatorName, String calculatorId, boolean isFavorite) {
        TrackerRegistry.trackEvent("Calculators - Calculator - Select", Maps.mapOf(
                "Event ID", "taxo157.0",
                "Favorite", BooleanFormatter.toDisplayString(isFavorite),
                "Calculator Name", calculatorName,
                "Calculator ID", calculatorId));
    }

    private void trackCategorySelect(String categoryName) {
        if (categoryMode) {
            TrackerRegistry.trackEvent("Calculators - Category - Select", Maps.mapOf("Event ID", "taxo156.0", "Category Name", categoryName));
        } else {
            TrackerRegistry.trackEvent("Calculators - Specialty - Select", Maps.mapOf("Event ID", "taxo356.0", "Specialty Name", categoryName));
        }
    }
}
