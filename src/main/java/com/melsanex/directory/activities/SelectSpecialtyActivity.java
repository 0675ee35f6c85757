/*
 * Presents specialties in a word-filtered list whose search text goes through
 * DirectoryUtils.specialtyTextFilter. save sends a search tracking event when the box holds text
 * and a selection event when it is empty, then defers to the parent's save.
 * applySelectionsAndLocks adds a lock on the single "specialty" name read from the "extraInfo"
 * JSON extra. getSourceItems supplies every specialty from the database, and a subclass can
 * override it with a narrower list.
 */
package com.melsanex.directory.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;

import com.actionbarsherlock.view.MenuItem;
import com.melsanex.Epoc;
import com.melsanex.cl.CLConstants;
import com.melsanex.directory.data.adapters.FilterableMultiSelectAdaptor;
import com.melsanex.directory.data.filters.WordSearchFilter;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBSpecialty;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSpecialtyActivity extends FilteredListActivity<DBSpecialty> {

    private static final String SEARCH_SPECIALTIES_HINT = "search specialties";

    public SelectSpecialtyActivity() {
        super(false);
    }

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);
        Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectorySpecialityView);
    }
    
    @Override
    protected FilterableMultiSelectAdaptor<DBSpecialty> getAdapter(List<DBSpecialty> items) {
        FilterableMultiSelectAdaptor<DBSpecialty> adapter = new FilterableMultiSelectAdaptor<DBSpecialty>(
                this, items);

        // The filter is installed and run once with an empty query so the filtered view exists
        // before any typing.
        adapter.setFilter(new WordSearchFilter<DBSpecialty>());
        adapter.getFilter().filter("");

        return adapter;
    }

    @Override
    protected List<DBSpecialty> getSourceItems() {
        return DBSpecialty.getSpecialties();
    }

    @Override
    protected InputFilter getSearchInputFilter() {
        // Supplied to the parent as the input filter for the search box, so typed text is limited
        // by the shared specialty filter.
        return DirectoryUtils.specialtyTextFilter;
    }

    @Override
    protected String getHint() {
        return SEARCH_SPECIALTIES_HINT;
    }

    @Override
    protected void save(DBSpecialty item) {
        HashMap<String, Object> clMap = new HashMap<String, Object>();
        // A non-empty search box turns the pick into a search event carrying the typed text;
        // otherwise only the specialty id is tracked as a selection.
        final String userTxt = mSearchBox.getText().toString();
        if (userTxt.length() > 0) {
            clMap.put("Text", userTxt);
            clMap.put("speciality", item.getSpecialtyId());
            Epoc.getInstance().getCLTrackManager()
                    .trackSearch(CLConstants.CLView.DirectorySpecialityView, clMap);
        } else {
            clMap.put("speciality", item.getSpecialtyId());
            Epoc.getInstance().getCLTrackManager()
                    .trackSelected(CLConstants.CLView.DirectorySpecialityView, clMap);
        }
        super.save(item);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
        // The up/home button is tracked as a cancel; the parent still handles the navigation.
        case android.R.id.home:
            Epoc.getInstance()
                    .getCLTrackManager()
                    .trackSelectedControl(CLConstants.CLView.DirectorySpecialityView, CLConstants.CLControl.CancelButton);
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void applySelectionsAndLocks() {
        super.applySelectionsAndLocks();
        Intent intent = getIntent();
        try {
            // A parse failure only logs the error, and the parent's selections and locks still
            // stand.
            String selectedSpecialtyName = DirectoryUtils.getStringValue(new JSONObject(intent
                    .getExtras().getString("extraInfo")), "specialty");
            // A null or empty name means no extra lock is added.
            if (!Strings.isNullOrEmpty(selectedSpecialtyName)) {
                ArrayList<String> selectedSpecialtyList = new ArrayList<String>();
                selectedSpecialtyList.add(selectedSpecialtyName);
                mAdapter.lockAllItemsByName(selectedSpecialtyList);
            }
        } catch (JSONException e) {
            EPOCLogger
                    .e("Could not get JSON parameter when selecting previous specialty. Unable to lock previous specialty.");
        }

    }
}
