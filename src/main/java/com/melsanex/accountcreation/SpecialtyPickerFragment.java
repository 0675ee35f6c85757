package com.melsanex.accountcreation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melsanex.R;
import com.melsanex.accountcreation.net.Specialty;

import java.util.ArrayList;

/**
 * Lets the user pick a specialty from the list the view model provides.
 */
public class SpecialtyPickerFragment extends ListSelectorFragment {

    public SpecialtyPickerFragment() {
        // Required empty public constructor
    }

    public static ListSelectorFragment newInstance() {
        SpecialtyPickerFragment fragment = new SpecialtyPickerFragment ();
        return fragment;
    }

    private void showSpecialties (ArrayList<Specialty> countryList) {
        populateList(countryList);
    }

    @Override
    int getHintTextId() {
        return R.string.specialty_hint;
    }

    @Override
    protected int getTitleResId() {
        return R.string.specialty_fragment_title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer is only registered when getViewLifecycleOwner() is non-null, and otherwise the list stays
        // unpopulated.
        if (getViewLifecycleOwner() != null) {
            final SpecialtyPickerFragment fragment = this;
            getViewModel().getSpecialties().observe(getViewLifecycleOwner(), specialties -> fragment.showSpecialties(specialties));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items come from the list populated with Specialty objects, which makes this cast hold.
        Specialty selectedSpecialty = (Specialty) parent.getItemAtPosition(position);
        // The specialty is stored before goBack so the choice is in place when the
        // selection ends.
        getViewModel().setSpecialty(selectedSpecialty);
        getViewModel().goBack();
    }
}
