package com.melsanex.accountcreation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melsanex.R;
import com.melsanex.accountcreation.net.Occupation;

import java.util.ArrayList;

/**
 * Lets the user pick an occupation from the list the view model provides.
 */
public class OccupationPickerFragment extends ListSelectorFragment {

    public OccupationPickerFragment() {
        // Required empty public constructor
    }

    public static OccupationPickerFragment newInstance() {
        OccupationPickerFragment fragment = new OccupationPickerFragment();
        return fragment;
    }

    private void showOccupations (ArrayList<Occupation> countryList) {
        populateList(countryList);
    }

    @Override
    int getHintTextId() {
        return R.string.occupation_hint;
    }

    @Override
    protected int getTitleResId() {
        return R.string.occupation_fragment_title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer is only registered when getViewLifecycleOwner() is non-null, and otherwise the list stays
        // unpopulated.
        if (getViewLifecycleOwner() != null) {
            final OccupationPickerFragment fragment = this;
            getViewModel().getOccupations().observe(getViewLifecycleOwner(), occupations -> fragment.showOccupations(occupations));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items come from the list populated with Occupation objects, which makes this cast hold.
        Occupation selectedOccupation = (Occupation) parent.getItemAtPosition(position);
        // The occupation is stored before goBack so the choice is in place when the
        // selection ends.
        getViewModel().setOccupation(selectedOccupation);
        getViewModel().goBack();
    }
}
