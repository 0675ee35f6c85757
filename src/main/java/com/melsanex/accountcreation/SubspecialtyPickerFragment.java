package com.melsanex.accountcreation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melsanex.R;
import com.melsanex.accountcreation.net.Subspecialty;

import java.util.ArrayList;

/**
 * Lets the user pick a subspecialty. It observes the same subspecialty LiveData that
 * SpecialtyFragment uses to decide whether the field is shown.
 */
public class SubspecialtyPickerFragment extends ListSelectorFragment {

    public SubspecialtyPickerFragment() {
        // Required empty public constructor
    }

    public static ListSelectorFragment newInstance() {
        SubspecialtyPickerFragment fragment = new SubspecialtyPickerFragment();
        return fragment;
    }

    private void showSubspecialties (ArrayList<Subspecialty> countryList) {
        populateList(countryList);
    }

    @Override
    int getHintTextId() {
        return R.string.subspecialty_hint;
    }

    @Override
    protected int getTitleResId() {
        return R.string.sub_specialty_fragment_title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer is only registered when getViewLifecycleOwner() is non-null, and otherwise the list stays
        // unpopulated.
        if (getViewLifecycleOwner() != null) {
            final SubspecialtyPickerFragment fragment = this;
            getViewModel().getSubspecialties().observe(getViewLifecycleOwner(), subspecialties -> fragment.showSubspecialties(subspecialties));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items come from the list populated with Subspecialty objects, which makes this cast
        // hold.
        Subspecialty selectedSubspecialty = (Subspecialty) parent.getItemAtPosition(position);
        // The subspecialty is stored before goBack so the choice is in place when the
        // selection ends.
        getViewModel().setSubspecialty(selectedSubspecialty);
        getViewModel().goBack();
    }
}
