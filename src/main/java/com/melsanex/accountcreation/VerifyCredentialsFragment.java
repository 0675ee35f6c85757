package com.melsanex.accountcreation;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsanex.R;
import com.melsanex.accountcreation.net.ErrorDisplayResponse;
import com.melsanex.accountcreation.net.Occupation;
import com.melsanex.accountcreation.net.npi.NPILookupResponseResultsItem;
import com.melsanex.livedata.idling.IdlingResourceRegistry;
import com.melsanex.uiassets.ui.ProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

/**
 * Fragment of the account creation process, confirms your credentials and calls validation
 */

public class VerifyCredentialsFragment extends BaseAccountCreationFragment {
    /**
     * View fields are assigned in onCreateView; every listener and observer below relies on that
     * having run first.
     */
    private TextInputEditText zipCodeEntry;
    private TextInputLayout zipCodeLayout;
    private TextInputLayout graduationYearLayout;
    private TextInputEditText graduationYearEntry;
    private TextInputEditText countryEditText;
    private TextInputLayout countryLayout;
    private ProgressButton continueButton;

    private CreationErrorView errorBox;

    /**
     * If we get a server response stop progress on the create account button
     * @param response - a response from the server
     */
    private void onServerResponse(ErrorDisplayResponse response)
    {
        // A null emission leaves the progress spinner running; only a non-null response stops it.
        if (response != null) {
            continueButton.stopProgress();
        }
    }


    /**
     * enabled the continue button
     * @param enable Boolean to indicate if it should be enabled or not
     */
    private void setContinueEnabled(Boolean enable)
    {
        // A null value counts as false, so the button stays disabled until the view model posts
        // true.
        continueButton.setEnabled(enable != null && enable);
    }


    /**
     * postal code field changed validation state
     * @param valid true if the field has a valid postal code, false otherwise
     */
    private void onZipValidated(Boolean valid) {
        // Null means no result yet, and the field's current error state is left untouched.
        if (valid != null) {
            zipCodeLayout.setErrorEnabled(!valid);
            if (!valid) {
                // The same "1042" check also picks the hint and length limit in
                // onZipVisibilityChanged, so the error wording stays consistent with them.
                if(getViewModel().isSameCountry("1042")) {
                    zipCodeLayout.setError(getString(R.string.postal_code_error));
                } else {
                    zipCodeLayout.setError(getString(R.string.zip_code_error));
                }
            } else {
                zipCodeLayout.setError(null);
            }
        }
    }


    /**
     * Called when the view model has decided the postal code should be visible or not
     * @param enable true if the postal code is required
     */
    private void onZipVisibilityChanged(Boolean enable) {
        if (enable != null) {
            // GONE also removes the field's space from the layout, not just its visibility.
            zipCodeLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
            if (enable) {
                // Defaults are a numeric keyboard and at most 5 characters, kept unless the "1042"
                // branch overrides them.
                int inputType = InputType.TYPE_CLASS_NUMBER;
                int zipLength = 5;

                Occupation occupation = getViewModel().getOccupation();
                boolean isCanada = getViewModel().isSameCountry("1042");
                boolean isPracticing = occupation != null && occupation.getOccupationType().equals("Practicing");
                boolean alphaNumericZip = isCanada;

                // Up to 7 characters fits the formatZipInput shape of three characters, one space
                // and three more, e.g. "A1B 2C3".
                if (alphaNumericZip) {
                    inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                    zipLength = 7;
                    if (isPracticing) {
                        zipCodeLayout.setHint(getString(R.string.practicing_postal_code_hint));
                    } else {
                    zipCodeLayout.setHint(getString(R.string.postal_code_hint));
                    }
                } else {
                    if (isPracticing) {
                        zipCodeLayout.setHint(getString(R.string.practicing_zip_code_hint));
                    } else {
                    zipCodeLayout.setHint(getString(R.string.zip_code_hint));
                    }
                }

                // setFilters replaces every earlier filter, including the 7-character one set in
                // onCreateView.
                InputFilter[] filters = {new InputFilter.LengthFilter(zipLength)};

                zipCodeEntry.setFilters(filters);
                zipCodeEntry.setInputType(inputType);

                // Clear text if current value is invalid
                if(!getViewModel().isPostalCodeValid(getViewModel().getPostalCode().getValue())) {
                    // The view model is cleared first and the field is then reset from it; setText
                    // fires the TextWatcher, which writes the same empty value back.
                    getViewModel().setPostalCode("");
                    zipCodeEntry.setText(getViewModel().getPostalCode().getValue());
                }
            }
        }
    }

    /**
     * Called when the view model has the zip code check response
     * @param result - the result of the zip code check
     */

    private void onVerifyResult(AccountResult result)
    {
        if (result != null) {
            if (result.isSuccess()) {
                // The location flag is read right after this update, and a null value is treated
                // as invalid, which only stops progress.
                getViewModel().updateLocationValid();
                if (getViewModel().getLocationValid().getValue() == null || !getViewModel().getLocationValid().getValue()) {
                    continueButton.stopProgress();
                }
                else {
                    // Only getMddo() occupations in the "10" country go through the NPI lookup,
                    // and creation then resumes from onNpiLookupResults. All others retry creation
                    // directly.
                    if(getViewModel().getOccupation() != null && getViewModel().getOccupation().getMddo() && getViewModel().isSameCountry("10")) {
                        getViewModel().loadNpiIfEligible();
                    } else {
                        retryCreateAccount();
                    }
                }
            } else {
                // On failure the server message goes on the postal code field, and focus is queued
                // there.
                continueButton.stopProgress();
                IdlingResourceRegistry.Companion companion = IdlingResourceRegistry.Companion;
                if (!companion.getResource().acquire()) {
                    companion.acquire();
                }
                zipCodeLayout.setErrorEnabled(true);
                zipCodeLayout.setError(result.getMessage());
                setPendingFocusView(zipCodeLayout);
            }
        }
    }



    /**
     * tell the view model we'd like to submit
     */
    private void submitForm() {


        // A null or false location flag makes the click do nothing; the button spinner is not
        // started.
        if (getViewModel().getLocationValid().getValue() != null && getViewModel().getLocationValid().getValue()) {
            getViewModel().resetLoadingState();
            // Progress starts before validation, and onVerifyResult, showErrors or
            // onServerResponse are what stop it.
            continueButton.startProgress();
            getViewModel().validatePostalCode();

        }

    }

    /**
     * Keeps a single space at index 3 of the postal code, removing any other spaces
     */
    private Editable formatZipInput(Editable s) {
        // Example: "A1 B2C" loses the space at index 2 and becomes "A1B 2C". Inputs shorter than 4
        // characters get no space inserted.
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ' && i != 3) {
                s.delete(i, i + 1);
            }
        }
        // Once the text is formatted this method makes no further change, so the TextWatcher
        // re-entry caused by the edits ends there.
        if (s.length() >= 4 && s.charAt(3) != ' ') {
            s.insert(3, " ");
        }
        return s;
    }

    /**
     * handles the clicking of the continue button
     * @param continueButton the button
     */
    private void onContinueClicked(View continueButton) {
        submitForm();
    }


    /**
     * Handles the focus of the Zip Code field
     */
    private void onZipFocusChanged(View zipEntry, boolean hasFocus) {
        // Losing focus triggers the format check, while gaining focus only records the field as
        // the pending focus view.
        if (!hasFocus) {
            getViewModel().checkPostalCodeFormat();
        }
        else {
            setPendingFocusView(zipEntry);
        }
    }

    /**
     * Handles the focus of the Graduation Year field
     */
    private void onGraduationFocusChanged(View graduationEntry, boolean hasFocus) {
        if (!hasFocus) {
            getViewModel().checkGraduationYear();
        }
        else {
            graduationYearLayout.setErrorEnabled(false);
            setPendingFocusView(graduationEntry);
            getViewModel().logEventByName("taxo287.0","Authentication - Create Account - Expected Graduation Year - Click");
        }
    }


    /**
     * Handles the focus of the Country field
     * @param countryEditText - the EditText for the country name
     */
    private void onCountryFocusChanged(View countryEditText, boolean hasFocus) {
        if (hasFocus) {
            countryLayout.setErrorEnabled(false);
            // Focusing the country field sets the flow step to "countries"; the text is filled
            // from getCountryName, not typed here.
            getViewModel().setStep("countries");
            setPendingFocusView(countryEditText);
        }
    }

    /**
     * Returns a new instance of this fragment.
     */
    public static VerifyCredentialsFragment newInstance() {
        return new VerifyCredentialsFragment();
    }

    /**
     * Displays an error for the country field
     * @param error - A localized error to display
     */
    private void showCountryError(String error) {
        countryLayout.setError(error);
        // A null error both clears the message and hides the error line.
        countryLayout.setErrorEnabled(error != null);
    }

    /**
     * Sets the text of the countryEntry EditText field to the specified countryName parameter
     * @param countryName - The localized name of the country
     */
    private void setCountryText(String countryName) {
        countryEditText.setText(countryName);
    }

    /**
     * Called when view model has validated graduation
     * @param valid Boolean value indicating if the graduation year is valid
     */
    private void onGraduationValidated(Boolean valid) {
        if (valid != null) {
            graduationYearLayout.setErrorEnabled(!valid);
            graduationYearLayout.setError(valid ? null : getString(R.string.graduation_error));
        }
    }

    /**
     * Called when view model completes NPI number lookup
     */
    private void onNpiLookupResults(List<NPILookupResponseResultsItem> npiResults) {
        if(npiResults != null) {
            retryCreateAccount();
        }
    }

    /// ANDROID LIFECYCLE ///

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_verify_credentials, container, false);
        errorBox = rootView.findViewById(R.id.verify_credentials_error_box);
        continueButton = rootView.findViewById(R.id.verify_credentials_continue_button);
        continueButton.setOnClickListener((button) -> onContinueClicked(button));

        zipCodeEntry = rootView.findViewById(R.id.zip_code_entry);
        zipCodeLayout = rootView.findViewById(R.id.zip_code_layout);

        //if there is no zipcode required, we want to hide field as soon as view is created, rather than depend on observer to do it
        if(getViewModel().getPostalCode().getValue() == null || getViewModel().getPostalCode().getValue().isEmpty()) {
            zipCodeLayout.setVisibility(View.GONE);
        } else {
            if (getViewModel().isSameCountry("1042")) {
                // The filter is set before setText, so a restored value is also held to 7
                // characters.
                InputFilter[] filters = {new InputFilter.LengthFilter(7)};
                zipCodeEntry.setFilters(filters);
            }
            zipCodeEntry.setText(getViewModel().getPostalCode().getValue());
        }

        zipCodeEntry.setOnFocusChangeListener((v, hasFocus) -> onZipFocusChanged(v, hasFocus));
        zipCodeEntry.addTextChangedListener(new TextWatcher() {
            // Length before each edit, used in afterTextChanged to tell a deletion from an
            // insertion.
            int previousLength;

            @Override
            public void beforeTextChanged(CharSequence str, int start, int count, int after) {
                previousLength = str.length();
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                zipCodeLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text;
                if (getViewModel().isSameCountry("1042")) {
                    text = formatZipInput(s).toString();
                    // A backspace from "A1B 2" leaves "A1B ", so the trailing space is removed as
                    // well and the user can keep deleting.
                    if (s.length() == 4 && previousLength > s.length()) {
                            s.delete(3, 4);
                    }
            }
                else {
                    text = s.toString();
                }
                getViewModel().setPostalCode(text);
            }
        }
        );

        graduationYearLayout =  rootView.findViewById(R.id.graduation_year_layout);
        graduationYearEntry = rootView.findViewById(R.id.graduation_year_entry);

        if(getViewModel().getGraduationYear().getValue() == null || getViewModel().getGraduationYear().getValue().isEmpty()) {
            // Leave blank
        } else {
            graduationYearEntry.setText(getViewModel().getGraduationYear().getValue());
        }


        graduationYearEntry.setOnFocusChangeListener((v, hasFocus) -> onGraduationFocusChanged(v, hasFocus));
        graduationYearEntry.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke is stored in the view model, with no validation until focus
                // leaves the field.
                getViewModel().setGraduationYear(s.toString());
            }
        }
        );

        // Country

        countryLayout = rootView.findViewById(R.id.country_layout);
        countryEditText = rootView.findViewById(R.id.country_edit_text);
        countryEditText.setOnFocusChangeListener((v, hasFocus) -> onCountryFocusChanged(v, hasFocus));

        Occupation occupation = getViewModel().getOccupation();
        // Without an occupation, graduation visibility, the country hint and the button label keep
        // their layout defaults.
        if(occupation != null) {
            boolean isStudent = occupation.getOccupationType().equals("Student");
            boolean hasSpecialty = occupation.getHasSpecialty();

            // The graduation year is shown only for the "Student" occupation type.
            graduationYearLayout.setVisibility(isStudent ? View.VISIBLE : View.GONE);
            countryLayout.setHint(getString(getViewModel().getCountryLabelRes()));
            final int buttonText;
            if (hasSpecialty) {
                buttonText = R.string.verify_credentials_continue_button;
            } else {
                buttonText = R.string.verify_credentials_create_account_button;
            }

            continueButton.setText(buttonText);
        }

        setScrollView(rootView.findViewById(R.id.scroll_view_cred));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-empty stored year is re-applied on every resume, while an empty one leaves the
        // field as it is.
        String graduationYear = getViewModel().getGraduationYear().getValue();
        if(graduationYear != null && !graduationYear.isEmpty()) {
            graduationYearEntry.setText(graduationYear);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are registered only when getViewLifecycleOwner() is non-null; otherwise none of the callbacks
        // above ever run.
        if (getViewLifecycleOwner() != null) {
            getViewModel().getPostalCodeRequired().observe(getViewLifecycleOwner(), this::onZipVisibilityChanged);
            getViewModel().getPostalCodeValid().observe(getViewLifecycleOwner(), this::onZipValidated);
            getViewModel().getZipValidation().observe(getViewLifecycleOwner(), this::onVerifyResult);
            getViewModel().getGraduationYearValid().observe(getViewLifecycleOwner(), this::onGraduationValidated);
            getViewModel().getLocationValid().observe(getViewLifecycleOwner(), this::setContinueEnabled);
            getViewModel().getErrors().observe(getViewLifecycleOwner(), this::showErrors);
            getViewModel().getErrorResponse().observe(getViewLifecycleOwner(), this::onServerResponse);
            getViewModel().getCountryName().observe(getViewLifecycleOwner(), this::setCountryText);
            getViewModel().getCountryError().observe(getViewLifecycleOwner(), this::showCountryError);

            // NPI results are observed only for getMddo() occupations, matching the lookup branch
            // in onVerifyResult.
            if(getViewModel().getOccupation() != null && getViewModel().getOccupation().getMddo()) {
                getViewModel().getNpiResults().observe(getViewLifecycleOwner(), this::onNpiLookupResults);
            }
        }

        //log event for beginning of verify credentials page.

        if (!countRecorded) {
            // Logged once, since countRecorded blocks repeats on later onActivityCreated calls.
            getViewModel().logEventByName("taxo421.0","Authentication - Create Account - Almost There - View");

            countRecorded = true;
        }
    }

    /// END ANDROID LIFECYCLE ///
    protected void showErrors(List<com.melsanex.accountcreation.net.Error> errors) {
        errorBox.showErrors(errors);
        // The list is forwarded even when null, but progress stops only for a non-null list.
        if (errors != null) {
            continueButton.stopProgress();
        }
    }

}
