/*
 * Shows the pill ID matches for the "Pill Filter" query. It first asks the PageLoader for results
 * it already holds. If there are none, it shows loading and starts a background load, with this
 * activity as the SizeCallback. onSizeAccepted takes the results and posts them as message 2 to
 * messageHandler, and logHandlerMessage turns that message into showResults; a rejection closes
 * the screen. Tapping a row opens the drug's monograph. The adapter's onResultClicked stores the
 * match and requests dialog 10, which onPrepareDialog fills with names, formulation and image.
 */
package com.melsanex.activities.pillid;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.adapter.PillResultsAdapter;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.content.request.PillPropertiesRecord;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.PageLoader;
import com.melsanex.logging.EpocLogger;
import com.melsanex.view.PillIdResultsDialog;

import java.util.ArrayList;

public class PillIdResultsActivity extends BaseActivity implements PageLoader.SizeCallback, PillResultsAdapter.PillResultListener {

    /**
     * Set by onResultClicked and read by onPrepareDialog. While it is null, dialog 10 is left
     * unfilled.
     */
    private PillPropertiesRecord selectedMatch;

    public PillIdResultsActivity() {
        super(true);
        selectedMatch = null;
    }

    @Override
    public void onSizeRejected(int length) {
        // A rejected size only closes the progress and ends this screen; no message is shown here.
        dismissProgress();
        finish();

    }

    private void openMonograph(final PillResultsAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        PillPropertiesRecord selectedItem = (PillPropertiesRecord) adapter.getItem(position);

        // The clicked record's drug monograph link is resolved to a navigation item, which goes
        // with its extra to canNavigateTo.
        String elinkMonoUrl = selectedItem.getDrug().getMonographUrl();

        NavigationItem monoNavigationItem = Epoc.getInstance().getNavigationManager().getNavigationItem(elinkMonoUrl);
        canNavigateTo(monoNavigationItem, monoNavigationItem.getExtra());
    }

    private void showResults(ArrayList<PillPropertiesRecord> results) {

        // populate the list view
        ListView listView = (ListView) findViewById(R.id.results_list);
        // Passing this as the listener routes the adapter's result callbacks to onResultClicked.
        PillResultsAdapter adapter = new PillResultsAdapter(this, results, this);
        listView.setAdapter(adapter);

        // listen for the click on a particular result
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            openMonograph(adapter, parent, view, position, id);
        });

        // update the label saying how many the user has
        TextView numResults = (TextView) findViewById(R.id.matches_title);
        // The count is the whole list size; for example, 12 records format the matches string with
        // 12.
        numResults.setText(this.getString(R.string.pill_id_results_matches, results.size()));
    }

    @Override
    protected void initActionBar(Bundle savedState) {
        super.initActionBar(savedState);

        setContentView(R.layout.pillid_results_list);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // The key matches the params bundle that the root screen builds in its onSizeAccepted.
        String query = extras.getString("Pill Filter");
        ArrayList<PillPropertiesRecord> results = Epoc.getInstance().getPageLoader().takeResults(query);
        // Results already held for this query are shown at once. Otherwise the load starts with
        // extraInfo, and the answer arrives in onSizeAccepted or onSizeRejected.
        if (results == null) {
            showLoading();
            Epoc.getInstance().getPageLoader().loadInBackground(extraInfo, this);
        } else {
            showResults(results);
        }
    }

    @Override
    protected void logHandlerMessage(Message msg) {
        super.logHandlerMessage(msg);
        // Only what code 2 is handled; other codes only reach the base class logging.
        switch (msg.what) {

        case 2:

            // update the list view
            ArrayList<PillPropertiesRecord> results = (ArrayList<PillPropertiesRecord>) msg.obj;
            showResults(results);

            dismissProgress();
            break;
        }
    }

    @Override
    public void onSizeAccepted(String query, int size) {
        ArrayList<PillPropertiesRecord> results;
        results = Epoc.getInstance().getPageLoader().takeResults(query);

        // A null take is treated like a rejection: the progress is closed and the screen ends.
        if (results == null) {
            dismissProgress();
            finish();
        } else {

            // The results reach the list through messageHandler and the code 2 case of
            // logHandlerMessage, not by calling showResults here.
            Message message = new Message();
            message.what = 2;
            message.obj = results;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {

        // 10 is the id that onResultClicked passes to requestDialog.
        if (dialogId == 10) {
            return new PillIdResultsDialog(this);
        }

        return super.onCreateDialog(dialogId);
    }

    @Override
    protected void onPrepareDialog(int dialogId, Dialog dialog) {

        EpocLogger.info(this, "Preparing dialog with id " + dialogId);
        if (dialogId == 10 && selectedMatch != null) {

            DrugRecord drug = selectedMatch.getDrug();

            if (drug != null) {
                TextView drugName = (TextView) dialog.findViewById(R.id.pillid_results_dialog_drug_name);
                drugName.setText(drug.getName());

                DrugRecord generic = drug.getParentDrug();
                TextView genericName = (TextView) dialog.findViewById(R.id.pillid_results_dialog_generic_drug_name);

                // The text is cleared first because a managed dialog is reused on each showing, so
                // a previous generic name cannot linger.
                genericName.setText(null);
                if (generic != null) {
                    genericName.setVisibility(View.VISIBLE);
                    genericName.setText(generic.getName());
                } else {
                    genericName.setVisibility(View.GONE);
                }

                TextView formulationName = (TextView) dialog.findViewById(R.id.pillid_results_dialog_formulation);
                formulationName.setText(selectedMatch.getFormulation());
            }

            ImageView drugImage = (ImageView) dialog.findViewById(R.id.pillid_results_dialog_item_image);

            // Glide loads the record's file name into the image and shows the no_signal drawable
            // if loading fails.
            Glide.with(this).load(selectedMatch.getFileName()).apply(new RequestOptions().error(R.drawable.no_signal)).into(drugImage);
            // The dialog window is laid out again after its text, visibility and image change.
            dialog.getWindow().getDecorView().requestLayout();

        }

        super.onPrepareDialog(dialogId, dialog);
    }

    @Override
    public void onResultClicked(PillPropertiesRecord result) {
        // The match is stored before the dialog is requested so that onPrepareDialog sees it.
        selectedMatch = result;
        requestDialog(10, 0);

    }

}
