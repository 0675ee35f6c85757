/*
 * Builds the list for the categories screen from a bundled JSON asset and the saved favorites, and
 * answers lookups for the presenter. When no category is set, load builds the top-level menu: an
 * optional favorites section, a fixed popular section, then every top-level category. Otherwise
 * load returns the subcategories of the current category. The parsed tree is read once and cached
 * per instance. favoriteCount is updated while the menu is built and is later used by the adapter
 * to place its headers. setCategory must be called before load to choose which list is produced.
 */
package com.melsanex.calculators.categories;

import android.content.Context;

import com.melsanex.Epoc;
import com.melsanex.calculators.calculator.data.CalculatorDataSource;
import com.melsanex.calculators.calculator.data.CalculatorInfo;
import com.melsanex.calculators.categories.model.Category;
import com.melsanex.core.NavigationItem;
import com.melsanex.list.ItemLoader;
import com.melsanex.list.ItemsCallback;
import com.melsanex.list.NamedItem;
import com.melsanex.logging.EpocLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryDataSource implements ItemLoader<NamedItem>, CategoryRepository {
    private final Context context;
    /**
     * Null means the top-level menu. Otherwise it is matched case-insensitively against top-level
     * titles.
     */
    private String currentCategory;
    /**
     * Parsed asset contents, filled on the first successful read and reused afterwards.
     */
    private List<Category> cachedCategories;
    /**
     * Number of calculator favorites found by the last top-level load, or -1 when there were none.
     * It is 0 until a load runs.
     */
    int favoriteCount;

    public CategoryDataSource(Context context) {
        this.context = context;
    }

    private void addFavorites(List<NamedItem> items) {
        List<NamedItem> favoriteItems = favoriteItems(Epoc.getInstance().getAppPreferences().getFavorites());
        if (favoriteItems.isEmpty()) {
            // With -1, the adapter's offset of count + 1 lands on row 0, which is where POPULAR
            // then starts.
            favoriteCount = -1;
        } else {
            // Header rows carry negative ids, unlike favorites, whose ids count up from 0.
            items.add(new NamedItem(-200, "FAVORITES"));
            items.addAll(favoriteItems);
        }
    }

    private void addPopular(List<NamedItem> items) {
        items.add(new NamedItem(-100, "POPULAR"));
        // These two titles must match the names the presenter checks for, or a tap on them falls
        // through to the other branches.
        items.add(new NamedItem(-1, "Dosing Calculator"));
        items.add(new NamedItem(-2, "Dose Driven IV-Drip Rate Calculator"));
    }

    private List<NamedItem> loadCategories() throws IOException {
        return toItems(readCategories());
    }

    private List<NamedItem> toItems(List<Category> categories) {
        List<NamedItem> items = new ArrayList<>();
        for (Category category : categories) {
            items.add(new NamedItem(category.getCategoryId(), category.getTitle()));
        }
        return items;
    }

    private List<NamedItem> loadCategoriesSafely() {
        try {
            return loadCategories();
        } catch (IOException ex) {
            EpocLogger.error("Failed to read categories", ex);
            // If the asset cannot be opened or read, an empty list is returned, so the menu still
            // shows favorites and popular entries.
            return Collections.emptyList();
        }
    }

    private List<NamedItem> favoriteItems(List<NavigationItem> favoriteItems) {
        List<NamedItem> calculators = new ArrayList<>();
        int index = 0;
        for (NavigationItem item : favoriteItems) {
            // Only favorites that point at calculators are kept. Each id is the item's position
            // among those favorites, not a calculator id.
            if (item.isCalculatorUrl()) {
                calculators.add(new NamedItem(index++, item.getTitle()));
            }
        }
        // Set here even when zero. addFavorites then replaces zero with -1.
        favoriteCount = calculators.size();

        return calculators;
    }

    @Override
    public CalculatorInfo findCalculator(String title) {
        try {
            // Any exception from the lookup is logged and becomes null, and the presenter ignores
            // a null result.
            return new CalculatorDataSource(context).findByTitle(title);
        } catch (Exception ex) {
            EpocLogger.error("CalculatorCategoriesDataSource", ex);
            return null;
        }
    }

    @Override
    public boolean isFavorite(String title) {
        // Reads the saved favorites on every call, so a change is seen without reloading.
        for (NavigationItem item : Epoc.getInstance().getAppPreferences().getFavorites()) {
            if (item.isCalculatorUrl()) {
                if (item.getTitle().equals(title)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void load(ItemsCallback<NamedItem> callback) {
        List<NamedItem> topItems;
        if (currentCategory == null) {
            topItems = new ArrayList<>();
            addFavorites(topItems);
            addPopular(topItems);
            topItems.add(new NamedItem(-200, "CATEGORIES"));
            topItems.addAll(loadCategoriesSafely());
            callback.onLoaded(topItems);
        } else {
            List<NamedItem> items = itemsForCategory(currentCategory);
            callback.onLoaded(items);
        }
    }

    @Override
    public boolean hasSubcategories(String category) {
        // Only top-level titles are searched, case-insensitively. A nested title therefore never
        // counts as having subcategories.
        return !itemsForCategory(category).isEmpty();
    }

    @Override
    public void setCategory(String category) {
        currentCategory = category;
    }

    public List<Category> readCategories() throws IOException {
        // If opening the asset fails, an exception is thrown before the cache is assigned, so the
        // cache stays null and the next call tries again.
        if (cachedCategories == null) {
            Type listType = new TypeToken<ArrayList<Category>>() {
            }.getType();
            Gson gson = new Gson();
            // File.separator is "/" on Android, giving calculators/categories.json inside the app
            // assets.
            try (InputStream in = context.getAssets().open("calculators" + File.separator + "categories.json");
                 InputStreamReader reader = new InputStreamReader(in)) {
                cachedCategories = gson.fromJson(reader, listType);
            }
        }
        return cachedCategories;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public List<NamedItem> itemsForCategory(String category) {
        try {
            for (Category entry : readCategories()) {
                // Matching ignores case here, unlike the exact match used in categoryExists.
                if (category.equalsIgnoreCase(entry.getTitle())) {
                    return toItems(entry.getSubcategories());
                }
            }
        } catch (IOException ex) {
            EpocLogger.error("Failed to read categories", ex);
        }
        return Collections.emptyList();
    }

    public boolean categoryExists(String title) {
        try {
            for (Category category : readCategories()) {
                // Top-level titles must match exactly, including case.
                if (category.getTitle().equals(title)) {
                    return true;
                }
                // Searches one level of subcategories by key. Deeper levels are not searched.
                if (hasSubcategories(category.getTitle())) {
                    for (NamedItem item : itemsForCategory(category.getTitle())) {
                        if (item.getKey().equals(title)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (IOException e) {
            EpocLogger.error(e);
            return false;
        }
    }
}
