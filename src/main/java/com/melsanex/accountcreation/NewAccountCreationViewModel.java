/*
 * Runs a multi-page account registration form as a view model whose state is a set of observable
 * fields plus a step-name string. Each setter ignores repeated input, refreshes that field's
 * validity and recomputes the gate for its page: infoValid, verifyValid or submitEnabled.
 * advanceStep and retreatStep move between the page names, and some moves start Retrofit calls
 * that check the email and postal code, search and save NPI records, and create the account. A
 * successful registration saves credentials, may verify an NPI, then logs in through the listener.
 * The listener's create-account result in onResult then chooses the final step.
 */
package com.melsanex.accountcreation;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.accountcreation.net.AccountInfo;
import com.melsanex.accountcreation.net.Country;
import com.melsanex.accountcreation.net.CreateUserRequestBody;
import com.melsanex.accountcreation.net.Error;
import com.melsanex.accountcreation.net.ErrorDisplayResponse;
import com.melsanex.accountcreation.net.Occupation;
import com.melsanex.accountcreation.net.RegisterUserWrapper;
import com.melsanex.accountcreation.net.Specialty;
import com.melsanex.accountcreation.net.Subspecialty;
import com.melsanex.accountcreation.net.UserAccountService;
import com.melsanex.accountcreation.net.ValidateEmailWrapper;
import com.melsanex.accountcreation.net.ValidateZipWrapper;
import com.melsanex.accountcreation.net.VerifyNPIWrapper;
import com.melsanex.accountcreation.net.npi.NPILookupInput;
import com.melsanex.accountcreation.net.npi.NPILookupResponseResultsItem;
import com.melsanex.accountcreation.net.npi.NPILookupWrapper;
import com.melsanex.accountcreation.net.npi.NPIService;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.commercial.listener.CommercialCallback;
import com.melsanex.commercial.status.CommercialResult;
import com.melsanex.config.AccountConfig;
import com.melsanex.data.country.CountryRestrictions;
import com.melsanex.data.country.CountryRules;
import com.melsanex.logging.EpocLogger;
import com.melsanex.login.manager.AccountListener;
import com.melsanex.net.engine.NetResponse;
import com.melsanex.net.response.CreateAccountResponse;
import com.melsanex.util.Maps;
import com.melsanex.util.progress.ProgressIndicator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself with the AccountListener in the constructor, so onResult receives that
 * listener's network results for the whole life of the view model.
 */
public class NewAccountCreationViewModel extends ViewModel implements CommercialCallback {

    /**
     * Supplies localized error strings, the session request token, password encoding and the
     * account loader.
     */
    private final Epoc epoc;
    private final UserAccountService accountService;
    private final InputValidator validator;
    /**
     * Provides the occupation, specialty, subspecialty and country lists, and shares errorDisplay
     * with this class.
     */
    private final AccountRepository repository;
    private final NPIService npiService;
    private AccountListener listener;
    /**
     * Decides in completeOrUpsell whether registration ends on "Completed" or "Plus Purchase".
     */
    private final AccountConfig config;

    private final MutableLiveData<String> firstName;
    private final MutableLiveData<Boolean> firstNameValid;
    private final MutableLiveData<String> lastName;
    private final MutableLiveData<Boolean> lastNameValid;
    private final MutableLiveData<Boolean> emailValid;
    private final MutableLiveData<Boolean> emailsMatch;
    private final MutableLiveData<String> email;
    private final MutableLiveData<ValidationResult> emailValidation;
    private final MutableLiveData<String> confirmEmail;
    private final MutableLiveData<String> password;
    /**
     * Page name read by advanceStep and retreatStep; any name outside their cases makes them throw
     * RuntimeException.
     */
    private final MutableLiveData<String> step;
    /**
     * Gates for the three pages; each needs errorDisplay to hold nothing, so one network error
     * blocks all of them.
     */
    private final MutableLiveData<Boolean> infoValid;
    private final MutableLiveData<Boolean> verifyValid;
    private final MutableLiveData<Boolean> submitEnabled;

    /**
     * Not final because loadOccupations replaces it with the repository's object, so observers
     * must fetch it again through getOccupations after loading.
     */
    private LiveData<ArrayList<Occupation>> occupations;
    private final MutableLiveData<String> occupationError;
    private final MutableLiveData<String> occupationName;
    /**
     * Plain field rather than observable; occupationName mirrors it for the view, and specialty
     * loading and the NPI routing read it.
     */
    private Occupation occupation;

    private final MutableLiveData<String> specialtyError;
    private final MutableLiveData<String> specialtyName;
    private Specialty specialty;

    private final MutableLiveData<String> subspecialtyError;
    private final MutableLiveData<String> subspecialtyName;
    private Subspecialty subspecialty;
    /**
     * Filled in place by repository.loadSubspecialties, unlike the occupation, specialty and
     * country lists, which replace their fields.
     */
    private final MutableLiveData<ArrayList<Subspecialty>> subspecialties;

    /**
     * Derived in setOccupation from the occupation type "Student"; until then validateSubmit
     * treats the missing value as invalid.
     */
    private final MutableLiveData<Boolean> isStudent;
    private final MutableLiveData<String> graduationYear;
    private final MutableLiveData<Boolean> graduationYearValid;

    private LiveData<ArrayList<Country>> countries;
    private final MutableLiveData<String> countryError;
    private final MutableLiveData<String> countryName;
    private Country country;
    /**
     * Derived in setCountry from CountryRules; no value means no country is chosen yet, and
     * validateSubmit then refuses submission.
     */
    private final MutableLiveData<Boolean> postalCodeRequired;
    private final MutableLiveData<String> postalCode;
    private final MutableLiveData<Boolean> postalCodeValid;
    private final MutableLiveData<ValidationResult> postalCodeValidation;

    /**
     * An NPI picked from search results; verifyNpi prefers it over the typed npiNumber.
     */
    private final MutableLiveData<NPILookupResponseResultsItem> selectedNpi;
    private final MutableLiveData<String> npiNumber;
    private final MutableLiveData<Boolean> npiValid;

    /**
     * NPI search results; having none marks the search as not yet run, and lookupNpiIfReady only
     * searches in that state.
     */
    private final MutableLiveData<List<NPILookupResponseResultsItem>> npiResults;

    /**
     * Replaced by the repository's object in loadSpecialties and setOccupation, so observers must
     * fetch it again through getSpecialties.
     */
    private MutableLiveData<ArrayList<Specialty>> specialties;

    /**
     * Shared with the repository; validateEmailRemote, validatePostalCodeRemote and
     * submitRegistration clear it when a response arrives.
     */
    private final MutableLiveData<ErrorDisplayResponse> errorDisplay;
    /**
     * Field-level errors returned by the create-account call; retreatStep clears them on every
     * back move.
     */
    private final MutableLiveData<List<Error>> serverErrors;

    /**
     * Sent as the first argument of every NPI lookup request.
     */
    private static final String NPI_APPLICATION_TOKEN = "YOUR_NPI_API_KEY";

    /**
     * Starts the form at "User Info" with all three gates false; every other field starts with no
     * value, which the validators treat as missing input.
     */
    public NewAccountCreationViewModel(Epoc epoc, UserAccountService accountService, InputValidator validator, AccountRepository repository, NPIService npiService, AccountListener listener, AccountConfig config) {
        this.epoc = epoc;
        this.accountService = accountService;
        this.validator = validator;
        this.repository = repository;
        this.npiService = npiService;
        this.config = config;
        this.listener = listener;
        // The listener keeps a reference to this view model from here on, and its results arrive
        // in onResult.
        this.listener.addCallback(this);

        step = new MutableLiveData<>();
        step.b("User Info");

        infoValid = new MutableLiveData<>();
        infoValid.b(false);

        verifyValid = new MutableLiveData<>();
        verifyValid.b(false);

        submitEnabled = new MutableLiveData<>();
        submitEnabled.b(false);

        firstName = new MutableLiveData<>();
        firstNameValid = new MutableLiveData<>();

        lastName = new MutableLiveData<>();
        lastNameValid = new MutableLiveData<>();

        emailValid = new MutableLiveData<>();
        emailsMatch = new MutableLiveData<>();

        email = new MutableLiveData<>();
        emailValidation = new MutableLiveData<>();
        confirmEmail = new MutableLiveData<>();
        password = new MutableLiveData<>();

        occupations = new MutableLiveData<>();
        occupationError = new MutableLiveData<>();
        occupationName = new MutableLiveData<>();

        specialtyError = new MutableLiveData<>();
        specialtyName = new MutableLiveData<>();

        subspecialtyError = new MutableLiveData<>();
        subspecialtyName = new MutableLiveData<>();

        isStudent = new MutableLiveData<>();
        graduationYear = new MutableLiveData<>();
        graduationYearValid = new MutableLiveData<>();

        countries = new MutableLiveData<>();
        countryError = new MutableLiveData<>();
        countryName = new MutableLiveData<>();

        postalCodeRequired = new MutableLiveData<>();
        postalCode = new MutableLiveData<>();
        postalCodeValid = new MutableLiveData<>();
        postalCodeValidation = new MutableLiveData<>();

        npiResults = new MutableLiveData<>();

        selectedNpi = new MutableLiveData<>();
        npiNumber = new MutableLiveData<>();
        npiValid = new MutableLiveData<>();

        specialties = new MutableLiveData<>();

        subspecialties = new MutableLiveData<>();
        errorDisplay = new MutableLiveData<>();
        serverErrors = new MutableLiveData<>();

        // Hands errorDisplay to the repository, so the repository and this class share one error
        // object, and the gates check it.
        repository.setErrorLiveData(errorDisplay);
    }

    public LiveData<String> getFirstName() {
        return firstName;
    }

    public LiveData<String> getLastName() {
        return lastName;
    }

    public LiveData<String> getPostalCode() {
        return postalCode;
    }

    LiveData<String> getGraduationYear() {
        return graduationYear;
    }

    LiveData<String> getEmail() {
        return email;
    }

    LiveData<String> getConfirmEmail() {
        return confirmEmail;
    }

    LiveData<String> getPassword() {
        return password;
    }

    LiveData<NPILookupResponseResultsItem> getSelectedNpi() {
        return selectedNpi;
    }

    LiveData<String> getNpiNumber() {
        return npiNumber;
    }

    LiveData<ArrayList<Country>> getCountries() {
        return countries;
    }

    public LiveData<Boolean> getPostalCodeRequired() {
        return postalCodeRequired;
    }

    public LiveData<String> getStep() {
        return step;
    }

    public LiveData<Boolean> getInfoValid() {
        return infoValid;
    }

    public LiveData<Boolean> getVerifyValid() {
        return verifyValid;
    }

    LiveData<ValidationResult> getEmailValidation() {
        return emailValidation;
    }

    LiveData<Boolean> getEmailValid() {
        return emailValid;
    }

    LiveData<Boolean> getEmailsMatch() {
        return emailsMatch;
    }

    public LiveData<Boolean> getSubmitEnabled() {
        return submitEnabled;
    }

    LiveData<Boolean> getFirstNameValid() {
        return firstNameValid;
    }

    LiveData<Boolean> getLastNameValid() {
        return lastNameValid;
    }

    LiveData<Boolean> getPostalCodeValid() {
        return postalCodeValid;
    }

    LiveData<ValidationResult> getPostalCodeValidation() {
        return postalCodeValidation;
    }

    LiveData<Boolean> getGraduationYearValid() {
        return graduationYearValid;
    }

    LiveData<Boolean> getNpiValid() {
        return npiValid;
    }

    LiveData<ErrorDisplayResponse> getErrorDisplay() {
        return errorDisplay;
    }

    LiveData<List<Error>> getServerErrors() {
        return serverErrors;
    }

    LiveData<List<NPILookupResponseResultsItem>> getNpiResults() {
        return npiResults;
    }

    LiveData<ArrayList<Occupation>> getOccupations() {
        return occupations;
    }

    LiveData<ArrayList<Subspecialty>> getSubspecialties() {
        return subspecialties;
    }

    public LiveData<ArrayList<Specialty>> getSpecialties() {
        return specialties;
    }

    // FORM ACTIONS

    void loadOccupations() {
        // Loads only once: the repository's object replaces the field only while the current one
        // holds nothing.
        if (occupations.a() == null)
            this.occupations = repository.getOccupations();
    }

    void loadSpecialties() {
        // Loads for the occupation chosen at the time, and only while the list is missing or
        // empty.
        if (specialtiesEmpty())
            this.specialties = repository.getSpecialties(occupation);
    }

    void loadSubspecialties() {
        // Does nothing until a specialty is chosen, because the repository call needs both the
        // occupation and the specialty.
        if (specialty != null)
            repository.loadSubspecialties(subspecialties, occupation, specialty);
    }

    void loadCountries() {
        // Same load-once rule as loadOccupations.
        if (countries.a() == null)
            this.countries = repository.getCountries();
    }

    public void lookupNpiIfReady() {
        // Searches only when no results are held and submitEnabled is true; the null check comes
        // before unboxing, and clearNpiResults re-arms the search.
        if (npiResults.a() == null && getSubmitEnabled().a() != null && getSubmitEnabled().a())
            lookupNpi();
    }

    /**
     * Recomputes infoValid from the whole first page; the locals shadow the firstNameValid and
     * lastNameValid fields, which this method leaves untouched.
     */
    public void validateInfo() {
        boolean firstNameValid = validator.isNameComplete(firstName.a());
        boolean lastNameValid = validator.isNameComplete(lastName.a());

        boolean emailFormatValid = validator.isEmailValid(email.a());
        // The password rule also receives the names and email, so changing any of those re-runs
        // this check through validateInfo.
        boolean passwordValid = validator.isPasswordValid(password.a(), firstName.a(), lastName.a(), email.a());

        infoValid.b(firstNameValid && lastNameValid && emailFormatValid && isEmailConfirmed() && passwordValid && hasOccupation() && getErrorDisplay().a() == null);
    }

    public void validateVerify() {
        // Precedence makes the NPI part read "no NPI, or partially valid and complete", so the NPI
        // is optional; a subspecialty is needed unless the loaded list came back empty.
        verifyValid.b(hasSpecialty() && (hasSubspecialty() || subspecialtiesEmpty()) && (!validator.hasNpi(npiNumber.a()) || validator.isNpiPartiallyValid(npiNumber.a()) && validator.isNpiComplete(npiNumber.a())) && getErrorDisplay().a() == null);
    }

    public void validateSubmit() {
        // With no country chosen, postalCodeRequired holds nothing and this is false; when it
        // holds false, any postal code is accepted.
        boolean postalCodeValid = postalCodeRequired.a() != null && (!postalCodeRequired.a() || validator.isPostalCodePartiallyValid(country, postalCode.a()) && validator.isPostalCodeComplete(country, postalCode.a()));
        // Unset isStudent blocks submission; for students the graduation year must pass the
        // validator.
        boolean graduationYearValid = isStudent.a() != null && (!isStudent.a() || validator.isGraduationYearValid(graduationYear.a()));
        boolean countryEligible = isCountryEligible();
        submitEnabled.b(postalCodeValid && countryEligible && graduationYearValid && getErrorDisplay().a() == null);
    }

    /**
     * Moves forward from the current page; it does nothing when step holds no value, and names
     * such as "Quit" or "Completed" reach the default case and throw.
     */
    public void advanceStep() {
        if (step.a() != null) {
            switch (step.a()) {
                case "User Info":
                    step.b("Verify Credentials");
                    break;
                case "Verify Credentials":
                    // An empty string when no country is chosen, so the comparison with "10" below
                    // fails without a null dereference.
                    String countryId = country != null ? String.valueOf(country.getCountryId()) : "";
                    // The NPI page only appears when the occupation reports getMddo, the country
                    // id is 10 and the search returned at least one result.
                    if (occupation != null && occupation.getMddo() && countryId.equals("10") && npiResults.a() != null && npiResults.a().size() > 0) {
                        step.b("NPI");
                        // The NPI and Specialty paths hide the progress indicator here; the submit
                        // path leaves it to submitRegistration, which shows it and hides it when
                        // its call ends.
                        hideProgress();
                        break;
                    }
                    if (occupation != null && occupation.getHasSpecialty()) {
                        step.b("Specialty");
                        hideProgress();
                        break;
                    }
                    // Occupations without specialties skip the NPI and Specialty pages and
                    // register straight from the credentials page.
                    submitRegistration();
                    break;
                case "NPI":
                    step.b("Specialty");
                    break;
                case "Specialty":
                    submitRegistration();
                    break;
                default:
                    throw new RuntimeException("Incorrect State Found");
            }
        }
    }

    /**
     * Moves back one page, always clearing serverErrors first; picker pages such as "occupations"
     * or "countries" return to the page that holds that field.
     */
    public void retreatStep() {
        if (step.a() != null) {
            serverErrors.b((List<Error>) null);
            switch (step.a()) {
                case "Quit":
                    break;
                case "User Info":
                    step.b("Quit");
                    break;
                case "Verify Credentials":
                    emailValidation.b((ValidationResult) null);
                    // Leaving the credentials page drops its country, postal code and graduation
                    // year, so they must be entered again.
                    clearInfoFields();
                    step.b("User Info");
                    break;
                case "occupations":
                    if (occupation == null)
                        setOccupation(Occupation.noOccupation());
                    step.b("User Info");
                    break;
                case "countries":
                    if (country == null)
                        setCountry(Country.noCountry());
                    step.b("Verify Credentials");
                    break;
                case "NPI":
                    // Clearing results re-arms lookupNpiIfReady, so returning to the credentials
                    // page searches again.
                    clearNpiResults();
                    postalCodeValidation.b((ValidationResult) null);
                    step.b("Verify Credentials");
                    break;
                case "specialties":
                    if (specialty == null)
                        setSpecialty(Specialty.noSpecialty());
                    step.b("Specialty");
                    break;
                case "Specialty":
                    // Clears the NPI choice and both specialty levels before deciding where to
                    // return.
                    clearSpecialtyFields();

                    String countryId = country != null ? String.valueOf(country.getCountryId()) : "";
                    List<NPILookupResponseResultsItem> results = npiResults.a();

                    // Same condition as advanceStep, so going back lands on the page the user came
                    // from: NPI when results were shown, otherwise credentials.
                    if (occupation != null && occupation.getMddo() && countryId.equals("10") && results != null && results.size() > 0) {
                        step.b("NPI");
                    } else {
                        clearNpiResults();
                        postalCodeValidation.b((ValidationResult) null);
                        step.b("Verify Credentials");
                    }
                    break;
                case "subspecialties":
                    if (subspecialty == null)
                        setSubspecialty(Subspecialty.noSubspecialty());
                    step.b("Specialty");
                    break;
                default:
                    throw new RuntimeException("Incorrect State Found");
            }
        }
    }

    /**
     * Resets everything entered on the credentials page. setCountry(null) runs first because it
     * assigns postalCodeRequired and calls validateSubmit; the lines after it override those
     * results.
     */
    private void clearInfoFields() {
        graduationYear.b((String) null);
        graduationYearValid.b((Boolean) null);
        setCountry(null);
        postalCodeRequired.b((Boolean) null);
        postalCode.b((String) null);
        postalCodeValid.b((Boolean) null);
        submitEnabled.b((Boolean) null);
    }

    private void clearNpiResults() {
        // Leaves no results, which lookupNpiIfReady and the NPI routing read as "not searched".
        npiResults.b((List<NPILookupResponseResultsItem>) null);
    }

    /**
     * setSpecialty(null) also clears the subspecialty when a specialty was set; the explicit
     * setSubspecialty(null) covers the case where none was.
     */
    private void clearSpecialtyFields() {
        selectedNpi.b((NPILookupResponseResultsItem) null);
        npiNumber.b((String) null);
        npiValid.b((Boolean) null);
        setSpecialty(null);
        setSubspecialty(null);
        subspecialties.b((ArrayList<Subspecialty>) null);
        verifyValid.b((Boolean) null);
    }

    /**
     * Input must not be null because isEmpty is called on it. An empty string before any value
     * counts as no change, and so does the same text again.
     */
    public void setEmail(String email) {
        String current = getEmail().a();
        if ((current == null && email.isEmpty()) || email.equals(current))
            return;

        // Both the match flag and the page gate depend on the email, so both are refreshed.
        this.email.b(email);
        updateEmailsMatch();
        validateInfo();
    }

    public void setConfirmEmail(String email) {
        String current = getConfirmEmail().a();
        if ((current == null && email.isEmpty()) || email.equals(current))
            return;

        this.confirmEmail.b(email);
        updateEmailsMatch();
        validateInfo();
    }

    /**
     * Same no-change rule as setEmail; only the page gate is refreshed, because password validity
     * is computed inside validateInfo.
     */
    public void setPassword(String password) {
        String current = getPassword().a();
        if ((current == null && password.isEmpty()) || password.equals(current))
            return;

        this.password.b(password);
        validateInfo();
    }

    /**
     * The error message and isStudent are refreshed even when the same occupation is picked again;
     * the specialty list is replaced only when the id changes or either value is null.
     */
    public void setOccupation(Occupation occupation) {
        validateOccupation(occupation);
        // For example, picking an occupation of type "Student" makes validateSubmit require a
        // valid graduation year.
        isStudent.b(occupation != null && occupation.getOccupationType().equals("Student"));

        // Returns early only when both the old and new occupation exist and their ids are equal.
        if (!(this.occupation == null || occupation == null || occupation.getOccupationId() != this.occupation.getOccupationId())) {
            validateInfo();
            return;
        }

        this.occupation = occupation;
        occupationName.b(this.occupation == null ? "" : this.occupation.getOccupation());

        if (occupation != null && occupation.getHasSpecialty()) {
            // Swaps in the repository's specialties object; earlier observers of the old object
            // stop receiving updates.
            specialties = repository.getSpecialties(this.occupation);
        } else {
            specialties.b((ArrayList<Specialty>) null);
        }

        validateInfo();
    }

    /**
     * The placeholder occupation sets the missing message; null or any real occupation clears it.
     */
    private void validateOccupation(Occupation occupation) {
        String msg = null;

        if (occupation != null) {
            if (occupation.getOccupationId() == Occupation.noOccupation().getOccupationId()) {
                msg = epoc.getString(R.string.occupation_missing_error);
            }
        }

        occupationError.b(msg);
    }

    /**
     * When the specialty changes, the subspecialty list and choice are reset, then reloaded for
     * real specialties; picking the same id again only refreshes the error.
     */
    public void setSpecialty(Specialty specialty) {
        validateSpecialty(specialty);

        if (this.specialty == null || specialty == null || specialty.getSpecialtyId() != this.specialty.getSpecialtyId()) {
            this.specialty = specialty;
            specialtyName.b(this.specialty == null ? "" : this.specialty.getName());

            subspecialties.b((ArrayList<Subspecialty>) null);
            // Runs validateVerify while the list holds nothing; subspecialtiesEmpty is false then,
            // so verifyValid stays false until a choice is made or the list loads empty.
            setSubspecialty(null);

            if (this.specialty != null && this.specialty.getSpecialtyId() != Specialty.noSpecialty().getSpecialtyId()) {
                repository.loadSubspecialties(subspecialties, occupation, this.specialty);
            }

        }
    }

    /**
     * Same rule as validateOccupation, applied to the specialty placeholder.
     */
    private void validateSpecialty(Specialty specialty) {
        String msg = null;

        if (specialty != null) {
            if (specialty.getSpecialtyId() == Specialty.noSpecialty().getSpecialtyId()) {
                msg = epoc.getString(R.string.specialty_missing_error);
            }
        }

        specialtyError.b(msg);
    }

    /**
     * The field changes even to the placeholder, so hasSubspecialty is false afterward;
     * validateVerify runs on every call.
     */
    public void setSubspecialty(Subspecialty subspecialty) {
        this.subspecialty = subspecialty;

        if (subspecialty != null && subspecialty.getSubspecialtyId() == Subspecialty.noSubspecialty().getSubspecialtyId()) {
            subspecialtyError.b(epoc.getString(R.string.subspecialty_missing_error));
        } else {
            subspecialtyName.b(subspecialty == null ? "" : subspecialty.getName());
            subspecialtyError.b(null);
        }

        validateVerify();
    }

    /**
     * A picked search result also tries to select the matching specialty.
     */
    void setSelectedNpi(NPILookupResponseResultsItem item) {
        selectedNpi.b(item);

        if (selectedNpi.a() != null) {
            autoSelectSpecialty();
        }
    }

    public void setErrorDisplay(ErrorDisplayResponse response) {
        errorDisplay.b(response);
    }

    /**
     * Matches the result's specialty id, parsed as an integer, against the loaded specialties: for
     * example, "7" selects the specialty with id 7. With no match or no list, the specialty stays
     * unchanged.
     */
    private void autoSelectSpecialty() {
        if (specialties.a() != null) {
            for (Specialty s : specialties.a()) {
                NPILookupResponseResultsItem item = getSelectedNpi().a();

                // Integer.parseInt throws NumberFormatException if the result's specialty id is
                // not numeric.
                if (item != null && s.getSpecialtyId() == Integer.parseInt(item.getSpecialtyId())) {
                    this.setSpecialty(s);
                    break;
                }
            }
        }
    }

    /**
     * Searches by first name, last name and postal code, asking for at most 10 matches.
     */
    private void lookupNpi() {
        showProgress();
        // Build NPI request.
        NPILookupInput body = new NPILookupInput();
        body.setFirstName(firstName.a());
        body.setLastName(lastName.a());
        body.setPostalCode(postalCode.a());
        body.setLimit(10);

        // Execute NPI Lookup.
        npiService.npiLookupPost(NPI_APPLICATION_TOKEN, body).enqueue(new Callback<NPILookupWrapper>() {
            @Override
            public void onResponse(Call<NPILookupWrapper> call, Response<NPILookupWrapper> response) {
                final NPILookupWrapper wrapper = response.d();

                // Both outcomes leave a list, so lookupNpiIfReady will not search again until
                // clearNpiResults runs.
                if (wrapper != null)
                    npiResults.b(wrapper.getItems());
                else
                    npiResults.b(new ArrayList<NPILookupResponseResultsItem>());

                hideProgress();
            }

            @Override
            public void onFailure(Call<NPILookupWrapper> call, Throwable t) {
                // A failed search counts as zero results, so advanceStep skips the NPI page.
                npiResults.b(new ArrayList<NPILookupResponseResultsItem>());
                TrackerRegistry.trackEvent("Authentication - Create Account - NPI Result Load - Fail",
                        Maps.mapOf("Event ID", "taxo448.0", "Error Message", t.getMessage()));
                EpocLogger.error(t.getMessage());
                hideProgress();
            }
        });
    }

    // SIMPLE SETTERS

    void setNpiNumber(String npiNumber) {
        String current = getNpiNumber().a();
        if ((current == null && npiNumber.isEmpty()) || npiNumber.equals(current))
            return;

        this.npiNumber.b(npiNumber);
        updateNpiValid();
        validateVerify();
    }

    /**
     * Partial name validity is refreshed on each change; validateInfo then also re-checks the
     * password, which depends on the name.
     */
    public void setFirstName(String firstName) {
        String current = getFirstName().a();
        if ((current == null && firstName.isEmpty()) || firstName.equals(current))
            return;

        this.firstName.b(firstName);
        updateFirstNameValid();
        validateInfo();
    }

    public void setLastName(String lastName) {
        String current = getLastName().a();
        if ((current == null && lastName.isEmpty()) || lastName.equals(current))
            return;

        this.lastName.b(lastName);
        updateLastNameValid();
        validateInfo();
    }

    /**
     * Whitespace is removed and letters uppercased before the no-change test: "k1a 0b1" becomes
     * "K1A0B1", so adding only a space counts as no change.
     */
    public void setPostalCode(String postalCode) {
        String current = getPostalCode().a();
        postalCode = postalCode.replaceAll("\\s+", "").toUpperCase();

        if ((current == null && postalCode.isEmpty()) || postalCode.equals(current))
            return;

        this.postalCode.b(postalCode);
        updatePostalCodeValid();
        validateSubmit();
    }

    /**
     * No per-field flag is refreshed here; validateGraduationYear does that separately.
     */
    public void setGraduationYear(String graduationYear) {
        String current = getGraduationYear().a();
        if ((current == null && graduationYear.isEmpty()) || graduationYear.equals(current))
            return;

        this.graduationYear.b(graduationYear);
        validateSubmit();
    }

    /**
     * Validates first, so re-picking the placeholder or a restricted country still shows its
     * message even when the early return follows.
     */
    public void setCountry(Country country) {
        validateCountry(country);

        if (!(this.country == null || country == null || country.getCountryId() != this.country.getCountryId())) {
            return;
        }

        this.country = country;
        countryName.b(this.country == null ? "" : this.country.getCountry());
        // No country means no postal code is required, so the postal rule in validateSubmit
        // accepts any value.
        postalCodeRequired.b(this.country != null && CountryRules.requiresPostalCode(this.country.getCountryId()));
        updatePostalCodeValid();
        validateSubmit();
    }

    /**
     * The placeholder's message depends on whether the occupation type is "Practicing"; a
     * restricted country gets country_error; any other country clears the message.
     */
    private void validateCountry(Country country) {
        String msg = null;

        if (country != null) {
            if (country.getCountryId() == Country.noCountry().getCountryId()) {
                if (occupation != null && occupation.getOccupationType().equals("Practicing")) {
                    msg = epoc.getString(R.string.country_of_practice_missing_error);
                } else {
                    msg = epoc.getString(R.string.country_of_residence_missing_error);
                }
            } else if (CountryRestrictions.isRestricted(country.getCountryId())) {
                msg = epoc.getString(R.string.country_error);
            }
        }

        countryError.b(msg);
    }

    // VALIDATION

    void validateEmailRemote() {
        if (email.a() != null && isEmailConfirmed()) {
            final String token = epoc.getUserSession().getRequestToken();
            accountService.validateEmail(token, "15", email.a()).enqueue(new Callback<ValidateEmailWrapper>() {
                @Override
                public void onResponse(Call<ValidateEmailWrapper> call, Response<ValidateEmailWrapper> response) {
                    // Any response clears a previous network error, unblocking the gates.
                    errorDisplay.b((ErrorDisplayResponse) null);
                    ValidateEmailWrapper wrapper = response.d();

                    if (wrapper != null) {
                        try {
                            // Error code 0 passes the server's valid flag with no message; other
                            // codes show the first server message, or "Error" when there is none.
                            if (wrapper.getErrcode() == 0) {
                                emailValidation.b(new ValidationResult(wrapper.getValid(), null));
                            } else if (wrapper.getErrors() == null || wrapper.getErrors().size() < 1 || wrapper.getErrors().get(0) == null || TextUtils.isEmpty(wrapper.getErrors().get(0).getErrmsg())) {
                                emailValidation.b(new ValidationResult(false, "Error"));
                                logFailure("taxo426.0", "Authentication - Create Account - Email Validation - Fail", new Gson().a(wrapper));
                            } else {
                                emailValidation.b(new ValidationResult(false, wrapper.getErrors().get(0).getErrmsg()));
                                logFailure("taxo426.0", "Authentication - Create Account - Email Validation - Fail", joinErrorMessages(wrapper.getErrors()));
                            }
                        } catch (Exception e) {
                            emailValidation.b(new ValidationResult(false, "Error"));
                            logFailure("taxo426.0", "Authentication - Create Account - Email Validation - Fail", new Gson().a(wrapper));
                        }
                    }

                    // Runs for every response, including one without a body, in which case
                    // emailValidation is left untouched.
                    hideProgress();
                }

                @Override
                public void onFailure(Call<ValidateEmailWrapper> call, Throwable t) {
                    // A network failure fills errorDisplay, which blocks all three gates until a
                    // later response clears it.
                    errorDisplay.b(new ErrorDisplayResponse("validate_email_error", R.string.registration_network_error));
                    logFailure("taxo426.0", "Authentication - Create Account - Email Validation - Fail", "Network Error");
                    hideProgress();
                }
            });
        } else {
            emailValidation.b(new ValidationResult(false, "Error"));
        }
    }

    /**
     * Checks the postal code remotely only when the country requires one; otherwise it advances
     * the step right away, and on the required path it does not advance.
     */
    void validatePostalCodeRemote() {
        if (postalCodeRequired.a() != null && postalCodeRequired.a()) {
            final String token = epoc.getUserSession().getRequestToken();

            String countryId = (country != null) ? String.valueOf(country.getCountryId()) : "";
            String postal = getPostalCode().a();
            // The country id and postal code fall back to empty strings so the request always has
            // four arguments.
            String postalCode = (postal == null) ? "" : postal;
            showProgress();

            accountService.validateZip(token, "15", countryId, postalCode).enqueue(new Callback<ValidateZipWrapper>() {
                @Override
                public void onResponse(Call<ValidateZipWrapper> call, Response<ValidateZipWrapper> response) {
                    errorDisplay.b((ErrorDisplayResponse) null);
                    ValidateZipWrapper wrapper = response.d();

                    if (wrapper != null) {
                        if (wrapper.getErrcode() == 0) {
                            postalCodeValidation.b(new ValidationResult(wrapper.getValid(), null));
                        } else if (wrapper.getErrors() == null || wrapper.getErrors().size() < 1 || wrapper.getErrors().get(0) == null || TextUtils.isEmpty(wrapper.getErrors().get(0).getErrmsg())) {
                            postalCodeValidation.b(new ValidationResult(false, "Error"));
                            logFailure("taxo427.0", "Authentication - Create Account - Postal Code Validation - Fail", new Gson().a(wrapper));
                        } else {
                            // Unlike the email check, a server error here keeps the server's valid
                            // flag together with its first message.
                            postalCodeValidation.b(new ValidationResult(wrapper.getValid(), wrapper.getErrors().get(0).getErrmsg()));
                            logFailure("taxo427.0", "Authentication - Create Account - Postal Code Validation - Fail", joinErrorMessages(wrapper.getErrors()));
                        }
                    }

                    hideProgress();
                }

                @Override
                public void onFailure(Call<ValidateZipWrapper> call, Throwable t) {
                    errorDisplay.b(new ErrorDisplayResponse("validate_zip_error", R.string.registration_network_error));
                    logFailure("taxo427.0", "Authentication - Create Account - Postal Code Validation - Fail", "Network Error");
                    hideProgress();
                }
            });

        } else {
            advanceStep();
        }
    }

    /**
     * Case-insensitive equality of the two emails; a missing value in either field means not
     * confirmed.
     */
    private boolean isEmailConfirmed() {
        return !(email.a() == null || confirmEmail.a() == null || !email.a().toLowerCase().equals(confirmEmail.a().toLowerCase()));
    }

    private boolean hasOccupation() {
        return occupation != null && occupation.getOccupationId() != Occupation.noOccupation().getOccupationId();
    }

    private boolean hasSpecialty() {
        return specialty != null && specialty.getSpecialtyId() != Specialty.noSpecialty().getSpecialtyId();
    }

    private boolean hasSubspecialty() {
        return subspecialty != null && subspecialty.getSubspecialtyId() != Subspecialty.noSubspecialty().getSubspecialtyId();
    }

    /**
     * True when the list is missing or has no items, so loadSpecialties also loads when nothing
     * has loaded yet.
     */
    private boolean specialtiesEmpty() {
        return specialties.a() == null || specialties.a().size() == 0;
    }

    /**
     * True only for a loaded list with no items; a list that has not loaded yet does not count, so
     * validateVerify waits for it.
     */
    private boolean subspecialtiesEmpty() {
        return subspecialties.a() != null && subspecialties.a().size() == 0;
    }

    /**
     * NPI verification is skipped when no search result was picked and the typed number is absent
     * or not marked valid; otherwise it runs before the final login.
     */
    private void completeAccount(AccountInfo accountInfo) {
        if (selectedNpi.a() == null && (!validator.hasNpi(npiNumber.a()) || npiValid.a() == null || !npiValid.a())) {
            finishAccountSetup(accountInfo);
        } else {
            verifyNpi(accountInfo);
        }
    }

    /**
     * Uses the returned email as the username in both credential slots, then logs in with the
     * password as typed and in encoded form.
     */
    private void finishAccountSetup(AccountInfo accountInfo) {
        // Save User Info
        Epoc.getAuthCredentials().saveCredentials(accountInfo.getEmail(), password.a(), accountInfo.getEmail(), false);
        listener.login(accountInfo.getEmail(), password.a(), epoc.getUserSession().encodePassword(password.a(), false));
    }

    @Override
    public void onResult(NetResponse netResponse, CommercialResult commercialResult) {
        // Any commercial result other than EpocEssNoError is reported as a network error; results
        // of other request types are ignored.
        if (commercialResult != CommercialResult.EpocEssNoError) {
            errorDisplay.b(new ErrorDisplayResponse("create_account_error", R.string.registration_network_error));
            logCreateAccountFailure("Network Error");
        } else if (netResponse.getRequestType() == 12) {
            // Request type 12 carries the create-account response
            handleCreateAccountResponse((CreateAccountResponse) netResponse);
        }
    }

    private void handleCreateAccountResponse(CreateAccountResponse response) {

        String mLoginToken = response.loginToken;
        String mUsername = response.username;

        // Validate Received Token
        if (mLoginToken != null && mLoginToken.length() != 0 && !response.hasError) {

            // Store User and Token in Session
            Epoc.getAuthCredentials().saveCredentials(mUsername, password.a(), mUsername, false);
            epoc.getUserSession().setLoginToken(mLoginToken);

            // Loads the account after storing the token, then picks the final step.
            epoc.getAccountLoader().load();

            completeOrUpsell();

        } else {
            errorDisplay.b(new ErrorDisplayResponse("create_account_error", R.string.registration_network_error));
            logCreateAccountFailure("Network Error");
        }
    }

    /**
     * Every missing value becomes an empty string except subspecialtyId, which is null when no
     * subspecialty is chosen.
     */
    private Call<RegisterUserWrapper> buildRegisterCall() {
        final String token = epoc.getUserSession().getRequestToken();
        final String countryId = (country != null) ? String.valueOf(country.getCountryId()) : "";
        final String email = (getEmail().a() != null) ? getEmail().a() : "";
        final String password = (getPassword().a() != null) ? getPassword().a() : "";
        final String occupationId = (occupation != null) ? String.valueOf(occupation.getOccupationId()) : "";
        final String firstName = (getFirstName().a() != null) ? getFirstName().a() : "";
        final String lastName = (getLastName().a() != null) ? getLastName().a() : "";
        final String postalCode = (getPostalCode().a() != null) ? getPostalCode().a() : "";
        final String specialtyId = (specialty != null) ? String.valueOf(specialty.getSpecialtyId()) : "";
        final String subspecialtyId = (subspecialty != null) ? String.valueOf(subspecialty.getSubspecialtyId()) : null;
        final String graduationYear = (this.graduationYear != null) ? this.graduationYear.a() : "";

        // The password is passed twice, in two consecutive positions of the body.
        CreateUserRequestBody body = new CreateUserRequestBody(token, "15", countryId, email, password, password, occupationId, firstName, lastName, postalCode, specialtyId, subspecialtyId, graduationYear);
        return accountService.createUserAccount(body);
    }

    /**
     * Shows progress and sends the registration; on success it saves credentials and continues
     * through completeAccount, and on a server error it publishes the field errors.
     */
    private void submitRegistration() {
        showProgress();
        Call<RegisterUserWrapper> call = buildRegisterCall();
        call.enqueue(new Callback<RegisterUserWrapper>() {
            @Override
            public void onResponse(Call<RegisterUserWrapper> call, Response<RegisterUserWrapper> response) {
                RegisterUserWrapper wrapper = response.d();

                if (wrapper != null) {
                    // Error code 0 is success; any other code shows the server's errors and logs
                    // them joined by ", ".
                    if (wrapper.getErrcode() == 0) {
                        errorDisplay.b((ErrorDisplayResponse) null);
                        Epoc.getAuthCredentials().saveCredentials(wrapper.getUserInfo().getEmail(), getPassword().a(), wrapper.getUserInfo().getEmail(), false);
                        completeAccount(wrapper.getUserInfo());
                        logAccountCreated();
                    } else {
                        errorDisplay.b((ErrorDisplayResponse) null);
                        serverErrors.b(wrapper.getErrors());
                        logCreateAccountFailure(joinErrorMessages(wrapper.getErrors()));
                    }
                }

                // Runs for every response, including one without a body, which changes no other
                // state.
                hideProgress();
            }

            @Override
            public void onFailure(Call<RegisterUserWrapper> call, Throwable t) {
                errorDisplay.b(new ErrorDisplayResponse("create_account_error", R.string.registration_network_error));
                logCreateAccountFailure("Network Error");
                // A network failure shows the generic error and clears field errors, so stale
                // field messages do not remain beside it.
                serverErrors.b((List<Error>) null);
                hideProgress();
            }
        });
    }

    /**
     * Saves the NPI against the newly created account using the token from that account's info; a
     * picked search result wins over a typed number, and with neither an empty string is sent.
     */
    private void verifyNpi(final AccountInfo accountInfo) {
        showProgress();
        // Build and run NPI Save request.
        String npi = "";
        if (selectedNpi.a() != null) {
            npi = selectedNpi.a().getNumber() + "";
        } else if (npiNumber.a() != null) {
            npi = npiNumber.a();
        }

        accountService.verifyPhysicianNPI(accountInfo.getToken(), "15", accountInfo.getEmail(), npi).enqueue(new Callback<VerifyNPIWrapper>() {
            @Override
            public void onResponse(Call<VerifyNPIWrapper> call, Response<VerifyNPIWrapper> response) {
                VerifyNPIWrapper wrapper = response.d();

                if (wrapper != null) {
                    if (wrapper.getErrcode() == 0) {
                        logNpiSaveSuccess();
                    } else {
                        logFailure("taxo447.0", "Authentication - Create Account - NPI Save - Fail", joinErrorMessages(wrapper.getErrors()));
                    }
                }

                // Login proceeds whether the NPI save succeeded, failed or returned no body;
                // failures are only logged.
                finishAccountSetup(accountInfo);
                hideProgress();
            }

            @Override
            public void onFailure(Call<VerifyNPIWrapper> call, Throwable t) {
                finishAccountSetup(accountInfo);
                hideProgress();
                logFailure("taxo447.0", "Authentication - Create Account - NPI Save - Fail", "Network Error");
            }
        });
    }

    // VALIDATION LISTENERS

    void validateEmailFormat() {
        emailValid.b(validator.isEmailValid(email.a()));
    }

    void validateEmailsMatch() {
        // An empty or missing confirmation counts as matching, so no mismatch is flagged before
        // the user types it.
        emailsMatch.b(confirmEmail.a() == null || confirmEmail.a().isEmpty() || isEmailConfirmed());
    }

    void validateFirstName() {
        firstNameValid.b(validator.isNameComplete(firstName.a()));
    }

    void validateLastName() {
        lastNameValid.b(validator.isNameComplete(lastName.a()));
    }

    void validatePostalCode() {
        postalCodeValid.b(validator.isPostalCodeValid(country, postalCode.a()));
    }

    void validateGraduationYear() {
        graduationYearValid.b(validator.isGraduationYearValid(graduationYear.a()));
    }

    void validateNpi() {
        npiValid.b(validator.isNpiValid(npiNumber.a()));
    }

    // HELPER VALIDATION METHODS

    private void updateEmailsMatch() {
        // Uses the validator's match rule, which may differ from the case-insensitive
        // isEmailConfirmed used by the page gate.
        emailsMatch.b(validator.doEmailsMatch(email.a(), confirmEmail.a()));
    }

    private void updateLastNameValid() {
        lastNameValid.b(validator.isNamePartiallyValid(lastName.a()));
    }

    private void updateFirstNameValid() {
        firstNameValid.b(validator.isNamePartiallyValid(firstName.a()));
    }

    private void updatePostalCodeValid() {
        postalCodeValid.b(validator.isPostalCodePartiallyValid(country, postalCode.a()));
    }

    /**
     * Eligible only for a real, unrestricted country; the placeholder and restricted countries
     * fail.
     */
    private boolean isCountryEligible() {
        return country != null && country.getCountryId() != Country.noCountry().getCountryId() && !CountryRestrictions.isRestricted(country.getCountryId());
    }

    /**
     * An empty NPI counts as valid because the NPI is optional; a present one needs only a partial
     * match here.
     */
    private void updateNpiValid() {
        npiValid.b(!validator.hasNpi(npiNumber.a()) || validator.isNpiPartiallyValid(npiNumber.a()));
    }

    /**
     * No checks are made; advanceStep and retreatStep throw for any name outside their cases.
     */
    void setStep(String step) {
        this.step.b(step);
    }

    /**
     * These check candidate strings without storing them; isValidPassword still uses the stored
     * names and email.
     */
    boolean isValidFirstName(String firstName) {
        return validator.isFirstNameFormatValid(firstName);
    }

    boolean isValidLastName(String lastName) {
        return validator.isLastNameFormatValid(lastName);
    }

    boolean isValidEmail(String email) {
        return validator.isEmailFormatValid(email);
    }

    boolean isValidPassword(String password) {
        return validator.isPasswordFormatValid(password, firstName.a(), lastName.a(), email.a());
    }

    /**
     * Checks against the current country, so the result can change after setCountry.
     */
    boolean isValidPostalCode(String postalCode) {
        return validator.isPostalCodePartiallyValid(country, postalCode);
    }

    // ANALYTICS

    private void logNpiSaveSuccess() {
        TrackerRegistry.trackEvent("Authentication - Create Account - NPI Save - Success",
                Maps.mapOf("Event ID", "taxo446.0"));
    }

    void logEvent(String eventId, String eventName) {
        TrackerRegistry.trackEvent(eventName, Maps.mapOf("Event ID", eventId));
    }

    private void logFailure(String eventId, String eventName, String error) {
        TrackerRegistry.trackEvent(eventName, Maps.mapOf("Event ID", eventId, "Error Message", error));
    }

    /**
     * The index is one-based: adapter position 0 is logged as "1".
     */
    void logNpiSelected(int adapterPosition, NPILookupResponseResultsItem item) {
        TrackerRegistry.trackEvent("Authentication - Create Account - NPI Result - Select",
                Maps.mapOf("Event ID", "taxo291.0", "Selected Index", (adapterPosition + 1) + "",
                        "Name", item.getFirstName() + " " + item.getLastName(), "Specialty", item.getSpecialty(),
                        "Zip Code", item.getPostalCode()));
    }

    void logTrackedEvent(String eventId, String eventName) {
        TrackerRegistry.trackEvent(eventName, Maps.mapOf("Event ID", eventId));
    }

    void logAccountCreationView(String source) {
        TrackerRegistry.trackEvent("Authentication - Create Account - Account Creation - View",
                Maps.mapOf("Event ID", "taxo293.0", "Source", source));
    }

    void logNpiResultsView(int resultsCount) {
        TrackerRegistry.trackEvent("Authentication - Create Account - NPI Result - View",
                Maps.mapOf("Event ID", "taxo292.0", "Number of Results", resultsCount + ""));
    }

    private void logCreateAccountFailure(String message) {
        TrackerRegistry.trackEvent("Authentication - Create Account - Fail",
                Maps.mapOf("Event ID", "taxo282.0", "Error Message", message));
    }

    /**
     * Logs every form value, with an empty string for anything missing; "Version" is always "B".
     */
    private void logAccountCreated() {
        Map<String, String> params = Maps.mapOf(
                "Event ID", "taxo283.0",
                "First Name", firstName.a(),
                "Last Name", lastName.a(),
                "Occupation", occupation != null ? occupation.getOccupation() : "",
                "Country", country != null ? country.getCountry() : "",
                "Email Address", email.a());
        params.put("Postal Code", postalCode.a() != null ? postalCode.a() : "");
        params.put("Specialty", specialty != null ? specialty.getName() : "");
        params.put("Subspecialty", subspecialty != null ? subspecialty.getName() : "");
        params.put("Expected Graduation Year", graduationYear.a() != null ? graduationYear.a() + "" : "");
        params.put("Version", "B");

        TrackerRegistry.trackEvent("Authentication - Create Account - Success", params);
    }

    /**
     * Joins messages with ", ". For example, ["a", "b"] gives "a, b", and an empty or null list
     * gives "".
     */
    private String joinErrorMessages(List<Error> errors) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; errors != null && i < errors.size(); i++) {
            builder.append(errors.get(i).getErrmsg());

            // The separator goes only between items, so a single message has no trailing ", ".
            if (i < errors.size() - 1)
                builder.append(", ");
        }

        return builder.toString();
    }

    // VIEW HELPERS

    public LiveData<String> getCountryError() {
        return countryError;
    }

    LiveData<String> getCountryName() {
        return countryName;
    }

    /**
     * Compares the id's string form, so id 10 matches "10"; it is false when no country is chosen.
     */
    boolean isCountryId(String id) {
        return country != null && String.valueOf(country.getCountryId()).equals(id);
    }

    LiveData<String> getOccupationName() {
        return occupationName;
    }

    public LiveData<String> getOccupationError() {
        return occupationError;
    }

    Occupation getOccupation() {
        return occupation;
    }

    LiveData<String> getSpecialtyName() {
        return specialtyName;
    }

    public LiveData<String> getSpecialtyError() {
        return specialtyError;
    }

    LiveData<String> getSubspecialtyName() {
        return subspecialtyName;
    }

    public LiveData<String> getSubspecialtyError() {
        return subspecialtyError;
    }

    /**
     * Uses the same "Practicing" rule as validateCountry, so the label and the missing-country
     * message agree.
     */
    int getCountryLabelRes() {
        boolean practicing = occupation != null && occupation.getOccupationType().equals("Practicing");
        return practicing ? R.string.country_of_practice : R.string.country_of_residence;
    }

    // UPSELL

    private void completeOrUpsell() {
        // The upsell page is skipped only when the config says so; a skip is also tracked as an
        // event.
        String step = config.shouldSkipUpsell() ? "Completed" : "Plus Purchase";

        if (step.equals("Completed")) {
            TrackerRegistry.trackEvent("Authentication - Create Account - Upsell Skipped",
                    Maps.mapOf("Event ID", "taxo430.0"));
        }

        this.step.b(step);
    }

    // HELPER

    private void showProgress() {
        // Goes through the static ProgressIndicator, so shows and hides from overlapping calls act
        // on one shared indicator.
        ProgressIndicator.show();
    }

    private void hideProgress() {
        ProgressIndicator.hide();
    }

}
