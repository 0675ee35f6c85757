/*
 * Builds the list of calculators for one category and opens the one tapped. onCreate reads the
 * category, and calculatorsOf checks it against the bundled JSON to pick titles, then keeps the
 * data source's calculators that have those titles. The adapter reports taps back to onItemClick,
 * which routes by the calculator's link.
 */
package com.melsanex.calculators.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsanex.R;
import com.melsanex.calculators.calculator.data.CalculatorDataSource;
import com.melsanex.calculators.calculator.data.CalculatorInfo;
import com.melsanex.calculators.links.CalculatorLinkRouter;
import com.melsanex.list.ItemAdapter;
import com.melsanex.logging.EpocLogger;
import com.melsanex.uiassets.ui.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The list of calculators in one category, opened with the category title in the CATEGORY extra. A calculator's
 * category is its "category" in calculators/calculators.json. A calculator opens where its link leads: the dosing
 * calculator on MedMath's screen, the others on their page.
 */
public class CalculatorsListActivity extends BaseActivity implements ItemAdapter.ItemClickListener<CalculatorInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_melsanex_list);
        // A missing extra gives null, which matches no entry, so the list comes out empty.
        String category = getIntent().getStringExtra("CATEGORY");
        setTitle(category);
        RecyclerView list = findViewById(R.id.itemListView);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list is built once here, and the asset is read synchronously on the thread running
        // onCreate.
        ItemAdapter<CalculatorInfo> adapter = new ItemAdapter<>(calculatorsOf(category));
        adapter.setItemClickListener(this);
        list.setAdapter(adapter);
    }

    /**
     * Matching is by title in two passes: the JSON decides which titles belong to the category,
     * and the data source supplies the objects in its own order. Entries without a category key
     * are skipped, and if the asset cannot be read the error is logged and the result is empty.
     */
    private List<CalculatorInfo> calculatorsOf(String category) {
        Set<String> titles = new HashSet<>();
        try (Reader in = new InputStreamReader(getAssets().open("calculators" + File.separator + "calculators.json"))) {
            for (JsonElement element : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject calculator = element.getAsJsonObject();
                if (calculator.has("category") && calculator.get("category").getAsString().equals(category)) {
                    titles.add(calculator.get("title").getAsString());
                }
            }
        } catch (IOException ex) {
            EpocLogger.error("Failed to read calculators", ex);
        }
        List<CalculatorInfo> calculators = new ArrayList<>();
        for (CalculatorInfo calculator : new CalculatorDataSource(this).getAll()) {
            if (titles.contains(calculator.getTitle())) {
                calculators.add(calculator);
            }
        }
        return calculators;
    }

    @Override
    public void onItemClick(CalculatorInfo calculator) {
        // The formatted id is read as a link. Its last path segment picks the screen class, and
        // the whole link travels as the intent's data beside the calculator itself.
        Uri link = Uri.parse(calculator.getFormattedId());
        Class<?> screen = CalculatorLinkRouter.resolveDosingClass(link.getLastPathSegment(), new CalculatorDataSource(this));
        Intent intent = new Intent(this, screen);
        intent.setData(link);
        intent.putExtra("CalculatorInfo", calculator);
        startActivity(intent);
    }
}
