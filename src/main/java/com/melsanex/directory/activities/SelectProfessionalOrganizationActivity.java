/*
 * Lets the user pick a professional organization from a word-filtered list. On creation it reads
 * the JSON in the "extraInfo" extra. The "professionalOrganizations" names are locked in the
 * adapter on a fresh start and passed to the parent as the selection. applySelectionsAndLocks also
 * locks the single "selectedOrganizations" name. save records a search event or a selection event,
 * depending on whether the search box holds text, and then hands the organization to the parent's
 * save.
 */
package com.melsanex.directory.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cl.CLConstants;
import com.melsanex.directory.data.adapters.FilterableMultiSelectAdaptor;
import com.melsanex.directory.data.filters.WordSearchFilter;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBProfessionalOrganization;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectProfessionalOrganizationActivity extends FilteredListActivity<DBProfessionalOrganization> {

    public SelectProfessionalOrganizationActivity() {
        super(false);
    }

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<String> selectedOrganizations = null;
        try {
            // If the JSON cannot be parsed, the screen reports RESULT_CANCELED, shows a toast and
            // finishes.
            selectedOrganizations = DirectoryUtils.getStringArrayList(
                    new JSONObject(intent.getExtras().getString("extraInfo")), "professionalOrganizations");
        } catch (JSONException e) {
            EPOCLogger.e("Could not get JSON parameter when adding organizations.");
            setResult(RESULT_CANCELED);
            Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
            finish();
        }

        // Locks from the caller's list are applied only when there is no saved state with entries;
        // the selection below is passed in either case.
        if (null == savedInstanceState || savedInstanceState.isEmpty()) {
            mAdapter.lockAllItemsByName(selectedOrganizations);
        }
        super.selectedItems(selectedOrganizations);
        Epoc.getInstance().getCLTrackManager()
                .trackViewAppeared(CLConstants.CLView.DirectoryProfessionalOrganizationView);
    }

    @Override
    protected FilterableMultiSelectAdaptor<DBProfessionalOrganization> getAdapter(
            List<DBProfessionalOrganization> items) {

        FilterableMultiSelectAdaptor<DBProfessionalOrganization> adapter = new FilterableMultiSelectAdaptor<DBProfessionalOrganization>(
                this, items);
        // The word filter is installed and run once with an empty query, so the adapter's filtered
        // view is set up before the user types.
        adapter.setFilter(new WordSearchFilter<DBProfessionalOrganization>());
        adapter.getFilter().filter("");

        return adapter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items, including home, are handled by the parent activity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void save(DBProfessionalOrganization organization) {
        Map<String, Object> orgMap = new HashMap<String, Object>();
        // The text in the search box at save time decides the event: with text it is a search
        // event carrying that text and the organization id, and otherwise it is a plain selection
        // event carrying only the id.
        final String typedText = mSearchBox.getText().toString();
        if (typedText.length() > 0) {
            orgMap.put("Text", typedText);
            orgMap.put("organization", organization.getOrganizationId());
            Epoc.getInstance().getCLTrackManager()
                    .trackSearch(CLConstants.CLView.DirectoryProfessionalOrganizationView, orgMap);
        } else {
            orgMap.put("organization", organization.getOrganizationId());
            Epoc.getInstance().getCLTrackManager()
                    .trackSelected(CLConstants.CLView.DirectoryProfessionalOrganizationView, orgMap);
        }
        // The parent's save runs after tracking in both branches.
        super.save(organization);
    }

    @Override
    protected String getHint() {
        return getResources().getString(R.string.professional_org_search_box_hint);
    }

    @Override
    protected List<DBProfessionalOrganization> getSourceItems() {
        return DBProfessionalOrganization.getOrganizations();
    }

    @Override
    protected void applySelectionsAndLocks() {
        super.applySelectionsAndLocks();
        Intent intent = getIntent();
        // The extras are parsed again here; a JSON error only skips this extra lock, and the
        // parent's selections and locks remain in place.
        try {
            String selectedOrganizationName = DirectoryUtils.getStringValue(
                    new JSONObject(intent.getExtras().getString("extraInfo")), "selectedOrganizations");
            if (!Strings.isNullOrEmpty(selectedOrganizationName)) {
                // The single name is wrapped in a one-item list because lockAllItemsByName takes a
                // list.
                List<String> selectedOrganizationsList = new ArrayList<String>();
                selectedOrganizationsList.add(selectedOrganizationName);
                mAdapter.lockAllItemsByName(selectedOrganizationsList);
            }
        } catch (JSONException e) {
            EPOCLogger.e("Could not get JSON parameter when selecting previous specialty. Unable to lock previous specialty.");
        }
    }

}
