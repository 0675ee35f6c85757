/*
 * Lists the options for one pill criterion, whose number arrives as the extra info, and hands the
 * tapped option back to the caller. The options come from PillIdHelper.filterValuesForCriterion. A
 * tap returns the option's category and id as "childCategory" and "childId" and finishes the
 * screen. If the launching intent already carries a "childId", the matching row is scrolled to and
 * marked selected.
 */
package com.melsanex.activities.pillid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.adapter.PillCharacteristicsChildAdapter;
import com.melsanex.monograph3.Category;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PillIdChildActivity extends BaseActivity {

    /**
     * Stays -1 when no extra info arrives and is then passed unchanged to
     * filterValuesForCriterion.
     */
    private int selectedChildId;
    /**
     * Weak handle to the list adapter; it is null until initActionBar runs.
     */
    public WeakReference<PillCharacteristicsChildAdapter> adapterRef = null;

    public PillIdChildActivity() {
        super(true);

    }

    @Override
    protected void initActionBar(Bundle savedState) {
        super.initActionBar(savedState);

        setContentView(R.layout.pillid_characteristics_list_child);

        selectedChildId = -1;
        // the category to list arrives as the extra info
        if (extraInfo != null) {
            // The root screen sends the slot number as text, e.g. "3" for shape; text that is not
            // a decimal integer makes parseInt throw.
            selectedChildId = Integer.parseInt(extraInfo);
        }

        ListView listView = (ListView) findViewById(R.id.characteristics_list);

        // The same list backs both the adapter and the preselection loop below, so a list index
        // here is also a row position.
        ArrayList<Category> options = new ArrayList<Category>(PillIdHelper.filterValuesForCriterion(selectedChildId));

        final PillCharacteristicsChildAdapter adapter = new PillCharacteristicsChildAdapter(getApplicationContext(), options);
        adapterRef = new WeakReference<PillCharacteristicsChildAdapter>(adapter);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // wrap the result in an intent and finish.
                Category category = (Category) adapter.getItem(position);

                Intent result = new Intent();

                // The root screen uses "childCategory" as the index into its criteria array and
                // "childId" to look up the chosen value.
                result.putExtra("childCategory", category.getCategory());
                result.putExtra("childId", category.getId());

                setResult(RESULT_OK, result);
                finish();
            }

        });

        // determine the location
        Intent intent = getIntent();
        // This is a linear search in which only the first option with a matching id gets selected,
        // and the return ends the method there. With no match, no row is highlighted.
        if ((intent.getExtras() != null) && intent.getExtras().containsKey("childId")) {
            int selectedId = intent.getExtras().getInt("childId");
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getId() == selectedId) {
                    listView.setSelection(i);
                    adapter.setSelectedIndex(i);
                    return;
                }
            }
        }

    }

}
