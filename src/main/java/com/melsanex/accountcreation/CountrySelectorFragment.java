/*
 * Pick list of countries. The list fills whenever the view model's country LiveData emits. Picking
 * a row stores the country in the view model and asks it to go back a step, and the activity then
 * returns to the earlier screen.
 */
package com.melsanex.accountcreation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melsanex.R;
import com.melsanex.accountcreation.net.Country;

import java.util.ArrayList;

public class CountrySelectorFragment extends ListSelectorFragment {
    public static CountrySelectorFragment newInstance() {
        return new CountrySelectorFragment();
    }

    private void onCountriesLoaded(ArrayList<Country> countries) {
        populateList(countries);
    }

    @Override
    int getHintTextId() {
        // The hint label comes from the view model. This is read in onCreateView, so the fragment
        // must be attached by then.
        return getViewModel().getCountryLabelRes();
    }

    @Override
    protected int getTitleResId() {
        return R.string.verify_credentials_title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // The item is taken through the list's adapter, which answers from the filtered items. A
        // position in a filtered list therefore still picks the country shown at that row.
        getViewModel().setCountry((Country) parent.getItemAtPosition(position));
        getViewModel().goBack();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getViewLifecycleOwner() returns this fragment's own lifecycle holder. It is null before onViewCreated and after onDestroyView,
        // and no observer is registered then.
        if (getViewLifecycleOwner() != null) {
            getViewModel().getCountries().observe(getViewLifecycleOwner(), this::onCountriesLoaded);
        }
    }
}
