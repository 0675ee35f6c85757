/*
 * Main pill identification screen: the user fills a seven-slot criteria array and then searches.
 * Tapping a row opens PillIdImprintActivity for the imprint slots or PillIdChildActivity for the
 * others, passing the slot as request code and extra info. onActivityResult writes the answer back
 * into the array, and refreshState rebuilds the rows and button states. View builds a display
 * query from the array and hands it to the PageLoader. onSizeAccepted then navigates to the
 * results page with the query, while onSizeRejected shows the no-match or too-many dialog. Both
 * record a tracking event and a history entry.
 */
package com.melsanex.activities.pillid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.auth.models.BetaPermission;
import com.melsanex.adapter.PillCharacteristicsRootAdapter;
import com.melsanex.monograph3.Category;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.PageLoader;
import com.melsanex.data.pillid.PillCriterion;
import com.melsanex.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class PillIdRootActivity extends BaseActivity implements PageLoader.SizeCallback {

    /**
     * The index is the criterion slot: 0 color, 1 coating, 2 clarity, 3 shape, 4 score, 5 imprint
     * side A, 6 imprint side B. Null means the slot is unset.
     */
    private PillCriterion[] selectedCharacteristics;
    private PillCharacteristicsRootAdapter characteristicAdapter;

    private Button viewButton;
    private TextView clearButton;

    /**
     * This is the slot of the last tapped row, or -1 when none is chosen. openSelection also uses
     * it as the request code and the extra info.
     */
    private int selectedCategory;

    /**
     * It always holds this, kept in a field so the anonymous View listener can pass it to the
     * loader.
     */
    private final PageLoader.SizeCallback resultListener;

    // used to track the search terms for tracking
    private List<String> combination;

    public PillIdRootActivity() {
        super(true);
        // All seven slots start unset, so both buttons begin disabled unless extraInfo restores
        // some.
        selectedCharacteristics = new PillCriterion[7];
        for (int i = 0; i < selectedCharacteristics.length; i++) {
            selectedCharacteristics[i] = null;
        }
        resultListener = this;
    }

    private void clearSelections() {
        for (int i = 0; i < selectedCharacteristics.length; i++) {
            selectedCharacteristics[i] = null;
        }
        // refreshState uses the adapter and buttons created in initActionBar. With every slot now
        // null, it disables both buttons.
        refreshState();
    }

    private ArrayList<Category> buildCharacteristicList() {
        ArrayList<Category> categories = new ArrayList<Category>();

        String name = getResources().getString(R.string.imprint);
        // Rows appear in the order imprint, shape, color, score, coating, clarity. Each row's
        // fourth argument equals the slot it shows (5, 3, 0, 4, 1, 2), and the imprint row lists
        // both sides, slots 5 and 6.
        Category category = new Category(name, 7, -1, 5, new Category[] {
                selectedCharacteristics[5], selectedCharacteristics[6]
        });
        categories.add(category);

        name = getResources().getString(R.string.shape);
        category = new Category(name, 7, -1, 3, new Category[] {
            selectedCharacteristics[3]
        });
        categories.add(category);

        name = getResources().getString(R.string.color);
        category = new Category(name, 7, -1, 0, new Category[] {
            selectedCharacteristics[0]
        });
        categories.add(category);

        name = getResources().getString(R.string.score);
        category = new Category(name, 7, -1, 4, new Category[] {
            selectedCharacteristics[4]
        });
        categories.add(category);

        name = getResources().getString(R.string.coating);
        category = new Category(name, 7, -1, 1, new Category[] {
            selectedCharacteristics[1]
        });
        categories.add(category);

        name = getResources().getString(R.string.clarity);
        category = new Category(name, 7, -1, 2, new Category[] {
            selectedCharacteristics[2]
        });
        categories.add(category);

        // With the beta permission, an extra row is appended that also targets slot 5, listing
        // side A only.
        if(Epoc.getInstance().getAuthPermissionManager().havePermission(BetaPermission.PillID)){
            category = new Category("Beta is Active!", 7, -1, 5, new Category[] {
                    selectedCharacteristics[5]
            });

            categories.add(category);
        }


        return categories;
    }

    private boolean openSelection() {
        // -1 means no row is chosen, so nothing opens.
        if (selectedCategory == -1) {
            return false;
        }

        Intent intent = null;
        // The slot becomes the request code, but onActivityResult decides by the returned
        // childCategory extra instead.
        int requestCode = selectedCategory;

        // imprint is handled special
        if (selectedCategory == 5 || selectedCategory == 6) {
            intent = new Intent(getApplicationContext(), PillIdImprintActivity.class);

            Category sideA = selectedCharacteristics[5];
            Category sideB = selectedCharacteristics[6];

            if (sideA != null) {
                intent.putExtra("sideA", sideA.getName());
            }

            if (sideB != null) {
                intent.putExtra("sideB", sideB.getName());
            }
        } else {
            // selected a child category, open the selection
            intent = new Intent(this, PillIdChildActivity.class);
            // The current choice is passed so the child list can scroll to it and highlight it.
            Category current = selectedCharacteristics[selectedCategory];
            if (current != null) {
                intent.putExtra("childId", current.getId());
            }
        }

        intent.setData(Uri.parse("epoc://rx/pillid/CHILD"));
        // The slot goes as text, e.g. "3" for shape, and the child screen parses it to choose
        // which options to list.
        intent.putExtra("extraInfo", "" + selectedCategory);

        startActivityForResult(intent, requestCode);
        return true;

    }

    private void refreshState() {

        // The rows are rebuilt from scratch so they show the current slot contents.
        characteristicAdapter.clear();
        characteristicAdapter.setItems(buildCharacteristicList());
        characteristicAdapter.notifyChangedAsync();

        // Both buttons stay disabled unless at least one slot is set; the loop enables them at the
        // first set slot and stops.
        viewButton.setEnabled(false);
        clearButton.setEnabled(false);

        for (int i = 0; i < selectedCharacteristics.length; i++) {
            if (selectedCharacteristics[i] != null) {
                clearButton.setEnabled(true);
                viewButton.setEnabled(true);
                return;
            }
        }
    }

    @Override
    public void onSizeRejected(int length) {
        dismissProgress();

        // A count of 0 shows the no-matches dialog 8 and a count above 250 shows the too-many
        // dialog 9. A rejected count from 1 to 250, e.g. 120, shows no dialog.
        if (length == 0) {
            requestDialog(8, 0);
        } else if (length > 250) {
            requestDialog(9, 0);
        }

        // The terms are cleared so the next search collects a fresh combination.
        combination.clear();
        Epoc.getInstance().getTrackingManager().trackEvent(PillIdHelper.buildResultEvent(length, selectedCharacteristics));
        Epoc.getInstance().getApplicationManager().storeHistoryEvent("epoc://rx/pillid", PillIdHelper.getAttributeString(selectedCharacteristics));
    }

    @Override
    protected void initActionBar(Bundle savedState) {
        super.initActionBar(savedState);

        setContentView(R.layout.pillid_characteristics_list_root);

        combination = new ArrayList<String>();

        selectedCategory = -1;
        clearButton = (TextView) findViewById(R.id.clear_btn);
        viewButton = (Button) findViewById(R.id.view_btn);
        // The slots are restored from the query in extraInfo. The returned flag, true when any
        // slot was set, decides the initial button state.
        boolean hasSelections = PillIdHelper.criteriaArrayFromDisplayQuery(extraInfo, selectedCharacteristics);

        viewButton.setEnabled(hasSelections);
        clearButton.setEnabled(hasSelections);

        ListView listView = (ListView) findViewById(R.id.characteristics_list);

        characteristicAdapter = new PillCharacteristicsRootAdapter(getApplicationContext(), buildCharacteristicList());
        listView.setAdapter(characteristicAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // store the index stuff
                Category category = (Category) characteristicAdapter.getItem(position);
                // getChildCategory gives the slot, which openSelection uses to pick the screen to
                // open.
                selectedCategory = category.getChildCategory();
                PillIdRootActivity.this.openSelection();
            }

        });

        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resetting the chosen row along with all slots leaves nothing selected.
                selectedCategory = -1;
                clearSelections();
            }
        });

        viewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading();
                // Building the display query also fills combination. The outcome comes back
                // through resultListener as onSizeAccepted or onSizeRejected.
                Epoc.getInstance().getPageLoader().loadInBackground(PillIdHelper.displayQueryFromCriteriaArray(selectedCharacteristics, combination), resultListener);
            }
        });
    }

    @Override
    public void onSizeAccepted(String query, int length) {
        dismissProgress();
        // The chosen row is reset so a later tap starts clean.
        selectedCategory = -1;

        NavigationItem nav = Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://rx/pillid/pill_id_results");

        Epoc.getInstance().getApplicationManager().storeHistoryEvent("epoc://rx/pillid", PillIdHelper.getAttributeString(selectedCharacteristics));

        // save the selection stack as part of the params
        Bundle params = new Bundle();
        // The results activity reads "Pill Filter" from this bundle to fetch its matches.
        params.putString("Pill Combination", StringUtils2.join(combination));
        params.putString("Pill Filter", query);
        nav.setBundle(params);

        // The terms are cleared only after being joined into the bundle above.
        combination.clear();

        Epoc.getInstance().getNavigationManager().navigateTo(this, nav);

        Epoc.getInstance().getTrackingManager().trackEvent(PillIdHelper.buildResultEvent(length, selectedCharacteristics));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results, and results without childCategory, leave the slots and the display
        // unchanged.
        if (resultCode == RESULT_OK && (data.getExtras() != null) && data.getExtras().containsKey("childCategory")) {

            Bundle params = data.getExtras();
            int childCategory = params.getInt("childCategory");
            // Child-list results carry both keys. Imprint results carry childCategory 5, so they
            // fall through to the side A/B branch.
            if (data.getExtras().containsKey("childId") && childCategory != 5) {

                int childId = data.getExtras().getInt("childId");
                PillCriterion selection = null;
                // An id of -1 clears the slot; any other id is looked up by slot and id.
                if (childId != -1) {
                    selection = PillIdHelper.attributeForNet(childCategory, childId);
                }

                // childCategory is used directly as the array index, so it must lie in 0 to 6.
                selectedCharacteristics[childCategory] = selection;
            } else if (data.getExtras().containsKey("sideA") && data.getExtras().containsKey("sideB")) {
                // resetting character sets
                final String sideA = data.getExtras().getString("sideA");
                // A missing or empty side clears that slot. For example, sideA "" with sideB "M
                // 15" leaves slot 5 null and sets slot 6.
                if (sideA == null || sideA.length() == 0) {
                    selectedCharacteristics[5] = null;
                } else {
                    // The criterion is built from the raw text with slot 5 and id -1; side B below
                    // uses slot 6.
                    selectedCharacteristics[5] = new PillCriterion(sideA, 5, -1);
                }

                final String sideB = data.getExtras().getString("sideB");
                if (sideB == null || sideB.length() == 0) {
                    selectedCharacteristics[6] = null;
                } else {
                    selectedCharacteristics[6] = new PillCriterion(sideB, 6, -1);
                }
            }

            refreshState();
        }
        // The base class sees every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        // Dialog 9, too many matches, and dialog 8, no matches, are the ids that onSizeRejected
        // requests.
        if (dialogId == 9) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PillIdRootActivity.this);

            builder.setTitle(R.string.tooManyTitle).setMessage(R.string.tooManyMessage).setCancelable(true)
                    .setPositiveButton(R.string.okButton, null);
            AlertDialog alert = builder.create();

            return rememberDialog(dialogId, alert);
        } else if (dialogId == 8) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PillIdRootActivity.this);
            builder.setTitle(R.string.noMatchesTitle).setMessage(R.string.noMatchesMessage).setCancelable(true)
                    .setPositiveButton(R.string.okButton, null);
            AlertDialog alert = builder.create();
            return rememberDialog(dialogId, alert);
        }
        return super.onCreateDialog(dialogId);
    }

}
