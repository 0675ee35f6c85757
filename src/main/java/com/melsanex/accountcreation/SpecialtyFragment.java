/*
 * Drives the specialty step of account creation. It has specialty and subspecialty fields that
 * switch the flow to picker steps through setStep, an NPI field shown only in some cases, an error
 * box and a create-account button. onCreateView inflates and wires the views and restores the NPI
 * text from the view model. onActivityCreated then subscribes to the view model's LiveData, whose
 * updates set field text, field errors, subspecialty visibility and button state. Typed NPI text
 * flows back to the view model on every edit, and the button starts account creation only while
 * the view model reports the specialty step as valid.
 */
package com.melsanex.accountcreation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.melsanex.R;
import com.melsanex.accountcreation.net.ErrorDisplayResponse;
import com.melsanex.accountcreation.net.Subspecialty;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecialtyFragment extends BaseAccountCreationFragment {

    private TextInputLayout npiLayout;
    private TextInputEditText npiEditText;
    private CreationErrorView errorView;
    private TextInputEditText specialtyEditText;
    private TextInputLayout subspecialtyLayout;
    private TextInputEditText subspecialtyEditText;
    private ProgressButtonView createAccountButton;
    private TextInputLayout specialtyLayout;

    public SpecialtyFragment() {
        // Required empty public constructor
    }

    public static SpecialtyFragment newInstance() {
        SpecialtyFragment fragment = new SpecialtyFragment();
        return fragment;
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_specialty_information, container, false);
        NestedScrollView view = layout.findViewById(R.id.scroll_view_specialty_info);
        setScrollView(view);
        createAccountButton = layout.findViewById(R.id.specialty_create_account_button);
        createAccountButton.setText(R.string.specialty_create_account_button);
        createAccountButton.setOnClickListener(v -> onCreateAccountClick(v));

        errorView = layout.findViewById(R.id.specialty_creation_error_box);
        specialtyLayout = layout.findViewById(R.id.specialty_text_layout);
        specialtyEditText = layout.findViewById(R.id.specialty_edit_text);
        // The specialty field opens its picker on gaining focus, while the subspecialty field
        // below reacts to clicks instead.
        specialtyEditText.setOnFocusChangeListener((v, hasFocus) -> onSpecialtyFocusChanged(
                v, hasFocus));

        subspecialtyLayout = layout.findViewById(R.id.subspecialty_text_layout);
        subspecialtyLayout.setVisibility(View.GONE); //Gone by default, appearance determined by responses
        subspecialtyEditText = layout.findViewById(R.id.subspecialty_edit_text);
        subspecialtyEditText.setOnClickListener(v -> onSubspecialtyClick(v));

        npiEditText = layout.findViewById(R.id.npi_entry);
        npiLayout = layout.findViewById(R.id.npi_text_layout);
        // Restores an NPI number the view model already holds, so a recreated view keeps the typed
        // value. Null and empty values both leave the field blank.
        if (getViewModel().getNpiNumber().getValue() != null && !getViewModel().getNpiNumber().getValue().isEmpty()) {
            npiEditText.setText(getViewModel().getNpiNumber().getValue());
        }

        npiEditText.setOnFocusChangeListener((v, hasFocus) -> onNpiFocusChanged(v, hasFocus));
        // The watcher is attached after the restoring setText, so restoring the value does not
        // write it straight back to the view model.
        npiEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors every edit into the view model, which supplies the value again when the
                // view is rebuilt.
                getViewModel().setNpiNumber(npiEditText.getText().toString());
            }
        });
        // Show the NPI field only for MD/DO occupations
        if ((getViewModel().getSelectedNpi().getValue() == null) &&
                (getViewModel().isSameCountry("10") &&
                        (getViewModel().getOccupation() != null && getViewModel().getOccupation().getMddo()))) {
            // Visibility is decided once per view creation. If any condition fails, the field
            // keeps the visibility set in the layout, and an NPI that has already been selected
            // keeps the field from being shown here.
            npiLayout.setVisibility(View.VISIBLE);
        }

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observers are tied to the view's lifecycle, so they are removed along with the view
        // and registered again for each new one.
        if (getViewLifecycleOwner() != null) {
            final SpecialtyFragment fragment = this;
            getViewModel().getNpiValid().observe(getViewLifecycleOwner(), aBoolean -> fragment.updateNpiValidity(aBoolean));
            getViewModel().getSubspecialties().observe(getViewLifecycleOwner(), subspecialties -> fragment.showSubspecialties(subspecialties));
            getViewModel().getErrors().observe(getViewLifecycleOwner(), errors -> fragment.showErrors(errors));
            getViewModel().getSpecialtyValid().observe(getViewLifecycleOwner(), isEnabled -> fragment.setCreateButtonEnabled(isEnabled));
            getViewModel().getErrorResponse().observe(getViewLifecycleOwner(), errorDisplayResponse -> fragment.onErrorChanged(errorDisplayResponse));
            getViewModel().getSpecialtyName().observe(getViewLifecycleOwner(), specialtyText -> fragment.setSpecialtyText(specialtyText));
            getViewModel().getSpecialtyError().observe(getViewLifecycleOwner(), specialtyError -> fragment.setSpecialtyError(specialtyError));
            getViewModel().getSubspecialtyName().observe(getViewLifecycleOwner(), subspecialtyText -> fragment.setSubspecialtyText(subspecialtyText));
            getViewModel().getSubspecialtyError().observe(getViewLifecycleOwner(), subspecialtyError -> fragment.setSubspecialtyError(subspecialtyError));
        }
        // countRecorded is not declared in this class. The view event is logged only while the
        // flag is false, and setting it stops this instance from logging again.
        if (!countRecorded) {
            getViewModel().logEventByName("taxo422.0", "Authentication - Create Account - Specialty - View");
            countRecorded = true;
        }
    }

    private void onErrorChanged(ErrorDisplayResponse errorDisplayResponse) {
        if (errorDisplayResponse != null) {
            // A new error returns the button from its progress state so the user can try again. A
            // null, or cleared, error leaves the button as it is.
            createAccountButton.showButton();
        }
    }

    private void onSubspecialtyClick(View view) {
        subspecialtyLayout.setErrorEnabled(false);
        getViewModel().setStep("subspecialties");
        setPendingFocusView(view);
    }

    private void onSpecialtyFocusChanged(View view, boolean hasFocus) {
        // Only gaining focus switches to the specialty picker; losing focus does nothing.
        if (hasFocus) {
            specialtyLayout.setErrorEnabled(false);
            getViewModel().setStep("specialties");
            setPendingFocusView(view);
        }
    }

    private void onNpiFocusChanged(View view, boolean hasFocus) {
        // Losing focus starts the format check, whose result comes back through getNpiValid to
        // updateNpiValidity. Gaining focus clears the error and logs a click event instead.
        if (!hasFocus) {
            getViewModel().checkNpiFormat();
        } else {
            npiLayout.setErrorEnabled(false);
            setPendingFocusView(view);
            getViewModel().logEventById("taxo286.0", "Authentication - Create Account - NPI Number - Click");
        }
    }

    private void onCreateAccountClick(View view) {
        submitAccount();
    }

    private void showSubspecialties(ArrayList<Subspecialty> subspecialties) {
        if (subspecialties != null) {
            // With three subspecialties the field is shown so the user can choose. With exactly
            // one, it is selected automatically and the field is hidden. With zero, the selection
            // is cleared and the field is hidden. A null list changes nothing.
            if (subspecialties.size() > 1) {
                subspecialtyLayout.setVisibility(View.VISIBLE); //We only set the visibility if more than 1 exists
            } else  {
                //If there is just 1, we default to it.
                if (subspecialties.size() == 1) {
                    getViewModel().setSubspecialty(subspecialties.get(0));
                } else {
                    getViewModel().setSubspecialty(null);
                }
                subspecialtyLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setSubspecialtyText(String subspecialtyText) {
        subspecialtyEditText.setText(subspecialtyText);
    }

    private void setSpecialtyText(String specialtyText) {
        specialtyEditText.setText(specialtyText);
    }

    private void setSpecialtyError(String specialtyError) {
        specialtyLayout.setError(specialtyError);
        specialtyLayout.setErrorEnabled(specialtyError != null);
    }

    private void setSubspecialtyError(String specialtyError) {
        subspecialtyLayout.setError(specialtyError);
        subspecialtyLayout.setErrorEnabled(specialtyError != null);
    }

    private void setCreateButtonEnabled(Boolean isEnabled) {
        // A null value is treated as disabled.
        createAccountButton.setEnabled(isEnabled != null && isEnabled);
    }

    private void updateNpiValidity(Boolean isValid) {
        // Null means no check has produced a result yet, so the field is left untouched. The error
        // is shown only when the value is known to be false.
        if (isValid != null) {
            npiLayout.setErrorEnabled(!isValid);
            npiLayout.setError(isValid ? null : getString(R.string.npi_format_error));
        }
    }

    protected void showErrors(List<com.melsanex.accountcreation.net.Error> errors) {
        // Any non-null list, even an empty one, returns the button from progress. The error view
        // receives the list in every case, including null.
        if (errors!= null) {
            createAccountButton.showButton();
        }
        errorView.showErrors(errors);
    }

    private void submitAccount() {
        // The null check runs before unboxing, because unboxing a null Boolean would throw. When
        // validity is unknown or false, a click does nothing.
        if ((getViewModel().getSpecialtyValid().getValue() != null) && getViewModel().getSpecialtyValid().getValue()) {
            createAccountButton.showProgress(); //Start loading state
            retryCreateAccount(); //Start account creation
        }
    }

}
