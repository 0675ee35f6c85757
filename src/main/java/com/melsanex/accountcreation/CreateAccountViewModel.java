/*
 * Runs a multi-page account sign-up. Form input arrives through setters, is held in LiveData for
 * the views, and is checked through AccountValidator. The step LiveData moves from "User Info" to
 * "Verify Credentials", then optionally "NPI" and "Specialty", through advanceStep(), and moves
 * back through goBack(); the last forward step calls registerUser(). After a successful
 * registration, continueAccountSetup() may save an NPI number, then signIn() hands over to the
 * inherited appInfoCall(). Each network call calls pause() in both of its callbacks, and most call
 * resume() before enqueueing. The errorResponse LiveData is shared with accountRepository, and
 * while it holds a value, userInfoValid, specialtyValid and locationValid compute as false.
 */
package com.melsanex.accountcreation;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melsanex.Epoc;
import com.melsanex.core.NavigationManager;
import com.melsanex.R;
import com.melsanex.user.login.UserInfo;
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
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.bff.BffLoginService;
import com.melsanex.core.device.CountryCodes;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.Maps;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on resume(), pause() and appInfoCall() from its base class. The occupation, country,
 * specialty and subspecialty picks are kept as plain fields and mirrored into name and error
 * LiveData for display.
 */
public class CreateAccountViewModel extends BaseAccountCreationViewModel {

    private final NPIService npiService;
    /**
     * Current page name. advanceStep() handles "User Info", "Verify Credentials", "NPI" and
     * "Specialty". goBack() also handles "Quit" and the picker pages "occupations", "countries",
     * "specialties" and "subspecialties". Each method throws on any value it does not list.
     */
    private final MutableLiveData<String> step;
    private final MutableLiveData<Boolean> userInfoValid;
    private final MutableLiveData<Boolean> specialtyValid;
    private final MutableLiveData<Boolean> locationValid;
    private final MutableLiveData<String> firstName;
    private final MutableLiveData<Boolean> firstNameValid;
    private final MutableLiveData<String> lastName;
    private final MutableLiveData<Boolean> lastNameValid;
    private final MutableLiveData<Boolean> emailValid;
    private final MutableLiveData<Boolean> emailConfirmValid;
    private final MutableLiveData<String> email;
    private final MutableLiveData<AccountResult> emailValidation;
    private final MutableLiveData<String> emailConfirm;
    private final MutableLiveData<String> password;
    /**
     * Not final, because loadOccupations() swaps in the LiveData returned by the repository.
     * Callers must read it through getOccupations() after loading rather than keep the
     * constructor's instance.
     */
    private LiveData<ArrayList<Occupation>> occupations;
    private final MutableLiveData<String> occupationError;
    private final MutableLiveData<String> occupationName;
    private final MutableLiveData<String> specialtyError;
    private final MutableLiveData<String> specialtyName;
    private final MutableLiveData<String> subspecialtyError;
    private final MutableLiveData<String> subspecialtyName;
    private final MutableLiveData<Boolean> isStudent;
    private final MutableLiveData<String> graduationYear;
    private final MutableLiveData<Boolean> graduationYearValid;
    /**
     * Replaced by loadCountries() in the same way as occupations.
     */
    private LiveData<ArrayList<Country>> countries;
    private final MutableLiveData<String> countryError;
    private final MutableLiveData<String> countryName;
    private final MutableLiveData<Boolean> postalCodeRequired;
    private final MutableLiveData<String> postalCode;
    private final MutableLiveData<Boolean> postalCodeValid;
    private final MutableLiveData<AccountResult> zipValidation;
    private final MutableLiveData<List<NPILookupResponseResultsItem>> npiResults;
    private final MutableLiveData<NPILookupResponseResultsItem> selectedNpi;
    private final MutableLiveData<String> npiNumber;
    private final MutableLiveData<Boolean> npiValid;
    /**
     * Replaced by the repository's LiveData in setOccupation() and loadSpecialties().
     * setOccupation() nulls the value in place when the occupation has no specialties.
     */
    private MutableLiveData<ArrayList<Specialty>> specialties;
    /**
     * One instance for the model's lifetime, passed to accountRepository.loadSubspecialties() as
     * its target. A null value means not loaded, which hasNoSubspecialties() treats differently
     * from an empty list.
     */
    private MutableLiveData<ArrayList<Subspecialty>> subspecialties;
    private final AccountValidator accountValidator;

    /**
     * Any non-null value forces the three step-valid flags to false on their next recomputation.
     * The validation callbacks clear it on a response and set it on a network failure.
     */
    private final MutableLiveData<ErrorDisplayResponse> errorResponse;
    private final MutableLiveData<List<Error>> errors;

    /**
     * The current picks, compared by id in the setters. The noOccupation, noCountry, noSpecialty
     * and noSubspecialty placeholders are stored here too, but they count as no choice in the
     * has...() checks.
     */
    private Occupation occupation;
    private Country selectedCountry;
    private Specialty specialty;
    private Subspecialty subspecialty;

    public CreateAccountViewModel(Epoc epoc, UserAccountService userAccountService, AccountValidator accountValidator, AccountCreationViewModel accountRepository, NPIService npiService, AppInfoRepo appInfoRepository, BffLoginService bffLoginRepository) {
        super(epoc, appInfoRepository, bffLoginRepository);
        this.epoc = epoc;
        this.userAccountService = userAccountService;
        this.accountValidator = accountValidator;
        this.accountRepository = accountRepository;
        this.npiService = npiService;
        step = new MutableLiveData<>();
        // The step starts on the first page and the three aggregate flags start false. Every other
        // LiveData starts with no value, and updateLocationValid() treats a null
        // postalCodeRequired or isStudent as not valid.
        step.setValue("User Info");
        userInfoValid = new MutableLiveData<>();
        userInfoValid.setValue(false);
        specialtyValid = new MutableLiveData<>();
        specialtyValid.setValue(false);
        locationValid = new MutableLiveData<>();
        locationValid.setValue(false);
        firstName = new MutableLiveData<>();
        firstNameValid = new MutableLiveData<>();
        lastName = new MutableLiveData<>();
        lastNameValid = new MutableLiveData<>();
        emailValid = new MutableLiveData<>();
        emailConfirmValid = new MutableLiveData<>();
        email = new MutableLiveData<>();
        emailValidation = new MutableLiveData<>();
        emailConfirm = new MutableLiveData<>();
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
        zipValidation = new MutableLiveData<>();
        npiResults = new MutableLiveData<>();
        selectedNpi = new MutableLiveData<>();
        npiNumber = new MutableLiveData<>();
        npiValid = new MutableLiveData<>();
        specialties = new MutableLiveData<>();
        subspecialties = new MutableLiveData<>();
        errorResponse = new MutableLiveData<>();
        errors = new MutableLiveData<>();

        // Hands errorResponse to the repository, so this model and the repository read and write
        // the same instance.
        accountRepository.setErrorLiveData(errorResponse);
    }

    LiveData<AccountResult> getEmailValidation() {
        return emailValidation;
    }

    public LiveData<Boolean> getLocationValid() {
        return locationValid;
    }

    LiveData<Boolean> getGraduationYearValid() {
        return graduationYearValid;
    }

    LiveData<Boolean> getFirstNameValid() {
        return firstNameValid;
    }

    LiveData<Boolean> getLastNameValid() {
        return lastNameValid;
    }

    LiveData<Boolean> getEmailValid() {
        return emailValid;
    }

    LiveData<Boolean> getEmailConfirmValid() {
        return emailConfirmValid;
    }

    LiveData<Boolean> getPostalCodeValid() {
        return postalCodeValid;
    }

    LiveData<Boolean> getNpiValid() {
        return npiValid;
    }

    LiveData<AccountResult> getZipValidation() {
        return zipValidation;
    }

    LiveData<NPILookupResponseResultsItem> getSelectedNpi() {
        return selectedNpi;
    }


    LiveData<List<Error>> getErrors() {
        return errors;
    }

    public LiveData<String> getStep() {
        return step;
    }

    public LiveData<String> getFirstName() {
        return firstName;
    }

    LiveData<String> getEmailConfirm() {
        return emailConfirm;
    }

    LiveData<String> getEmail() {
        return email;
    }

    LiveData<String> getPassword() {
        return password;
    }

    LiveData<String> getOccupationName() {
        return occupationName;
    }

    LiveData<String> getCountryName() {
        return countryName;
    }

    LiveData<ArrayList<Country>> getCountries() {
        return countries;
    }

    public LiveData<String> getCountryError() {
        return countryError;
    }

    Occupation getOccupation() {
        return occupation;
    }


    public LiveData<String> getOccupationError() {
        return occupationError;
    }

    public LiveData<String> getSpecialtyError() {
        return specialtyError;
    }

    LiveData<String> getSpecialtyName() {
        return specialtyName;
    }

    public LiveData<String> getSubspecialtyError() {
        return subspecialtyError;
    }

    LiveData<String> getSubspecialtyName() {
        return subspecialtyName;
    }

    LiveData<String> getGraduationYear() {
        return graduationYear;
    }

    public LiveData<String> getLastName() {
        return lastName;
    }

    LiveData<String> getNpiNumber() {
        return npiNumber;
    }

    public LiveData<Boolean> getUserInfoValid() {
        return userInfoValid;
    }

    public LiveData<Boolean> getSpecialtyValid() {
        return specialtyValid;
    }

    LiveData<ArrayList<Occupation>> getOccupations() {
        return occupations;
    }

    public LiveData<Boolean> getPostalCodeRequired() {
        return postalCodeRequired;
    }

    public LiveData<String> getPostalCode() {
        return postalCode;
    }

    public LiveData<ArrayList<Specialty>> getSpecialties() {
        return specialties;
    }

    LiveData<ArrayList<Subspecialty>> getSubspecialties() {
        return subspecialties;
    }

    LiveData<ErrorDisplayResponse> getErrorResponse() {
        return errorResponse;
    }

    LiveData<List<NPILookupResponseResultsItem>> getNpiResults() {
        return npiResults;
    }

    /**
     * The guard treats a null stored value and an empty input as equal, so a field reporting ""
     * before the user types stores nothing and triggers no validation. Example: stored null with
     * input "" returns; stored "Ann" with input "Ann" returns; stored null with input "A" stores
     * and validates. The argument must be non-null, since isEmpty() and equals() are called on it.
     */
    public void setFirstName(String firstName) {
        String current = getFirstName().getValue();
        if ((current == null && firstName.isEmpty()) || firstName.equals(current)) {
            return;
        }
        this.firstName.setValue(firstName);
        // The field flag comes from isValidName(), while updateUserInfoValid() and
        // checkFirstNameFormat() use isValidRequiredName(), so the two results can differ for the
        // same text.
        validateFirstName();
        updateUserInfoValid();
    }

    public void setLastName(String lastName) {
        String current = getLastName().getValue();
        if ((current == null && lastName.isEmpty()) || lastName.equals(current)) {
            return;
        }
        this.lastName.setValue(lastName);
        // Same split as in setFirstName(): isValidName() for the field flag, isValidRequiredName()
        // in the aggregate.
        validateLastName();
        updateUserInfoValid();
    }

    public void setEmail(String email) {
        String current = getEmail().getValue();
        if ((current == null && email.isEmpty()) || email.equals(current)) {
            return;
        }
        this.email.setValue(email);
        // Editing either email re-runs checkEmailConfirm(), so the confirm flag also follows
        // changes to the first address. The aggregate still requires emailsMatch().
        checkEmailConfirm();
        updateUserInfoValid();
    }

    public void setEmailConfirm(String emailConfirm) {
        String current = getEmailConfirm().getValue();
        if ((current == null && emailConfirm.isEmpty()) || emailConfirm.equals(current)) {
            return;
        }
        this.emailConfirm.setValue(emailConfirm);
        checkEmailConfirm();
        updateUserInfoValid();
    }

    public void setPassword(String password) {
        String current = getPassword().getValue();
        if ((current == null && password.isEmpty()) || password.equals(current)) {
            return;
        }
        this.password.setValue(password);
        // The password has no field flag of its own. It is judged only in updateUserInfoValid(),
        // together with the email.
        updateUserInfoValid();
    }

    /**
     * The error and isStudent are refreshed on every call, even when the id is unchanged. The rest
     * runs only when the pick changes or when either side is null. It then stores the occupation,
     * shows its name ("" for null), and either swaps in freshly loaded specialties or nulls the
     * current list. userInfoValid is recomputed in every case. A non-null occupation needs a
     * non-null type, because equals is called on it.
     */
    public void setOccupation(Occupation occupation) {
        updateOccupationError(occupation);
        isStudent.setValue(occupation != null && occupation.getOccupationType().equals("Student"));
        if (this.occupation == null || occupation == null || occupation.getOccupationId() != this.occupation.getOccupationId()) {
            this.occupation = occupation;
            occupationName.setValue(occupation == null ? "" : occupation.getOccupation());
            if (occupation != null && occupation.getHasSpecialty()) {
                specialties = accountRepository.loadSpecialties(this.occupation);
            } else {
                specialties.setValue(null);
            }
        }
        updateUserInfoValid();
    }

    /**
     * The error is refreshed on every call. On a change, the subspecialty list and pick are reset
     * before any load is requested, so the old specialty's list and pick are gone first. The
     * noSpecialty placeholder clears the list without loading anything. specialtyValid is
     * recomputed, through setSubspecialty(null), only on a change.
     */
    public void setSpecialty(Specialty specialty) {
        updateSpecialtyError(specialty);
        if (this.specialty == null || specialty == null || specialty.getSpecialtyId() != this.specialty.getSpecialtyId()) { // null or not equal
            this.specialty = specialty;
            specialtyName.setValue(specialty == null ? "" : specialty.getName());
            subspecialties.setValue(null);
            setSubspecialty(null);
            if (this.specialty != null && this.specialty.getSpecialtyId() != Specialty.noSpecialty().getSpecialtyId()) {
                accountRepository.loadSubspecialties(subspecialties, occupation, this.specialty);
            }
        }
    }

    /**
     * Picking the noSubspecialty placeholder shows the missing-subspecialty error but keeps the
     * previously shown name. Null clears both the name and the error. specialtyValid is recomputed
     * on every call.
     */
    public void setSubspecialty(Subspecialty subspecialty) {
        this.subspecialty = subspecialty;
        if (subspecialty != null && subspecialty.getSubspecialtyId() == Subspecialty.noSubspecialty().getSubspecialtyId()) {
            subspecialtyError.setValue(epoc.getString(R.string.subspecialty_missing_error));
        } else {
            subspecialtyName.setValue(subspecialty == null ? "" : subspecialty.getName());
            subspecialtyError.setValue(null);
        }
        updateSpecialtyValid();
    }

    /**
     * No field flag is set here; checkGraduationYear() sets graduationYearValid.
     * updateLocationValid() checks the year only for students.
     */
    public void setGraduationYear(String graduationYear) {
        String current = getGraduationYear().getValue();
        if ((current == null && graduationYear.isEmpty()) || graduationYear.equals(current)) {
            return;
        }
        this.graduationYear.setValue(graduationYear);
        updateLocationValid();
    }

    void setNpiNumber(String npiNumber) {
        String current = getNpiNumber().getValue();
        if ((current == null && npiNumber.isEmpty()) || npiNumber.equals(current)) {
            return;
        }
        this.npiNumber.setValue(npiNumber);
        // Only npiValid and specialtyValid are refreshed. An absent number counts as valid here,
        // while updateSpecialtyValid() also demands hasNpiLength() once a number is present.
        checkNpiNumber();
        updateSpecialtyValid();
    }

    /**
     * Selecting a result tries to pick the matching specialty. Selecting null only clears the
     * selection and leaves the specialty as it was.
     */
    void selectNpi(NPILookupResponseResultsItem npi) {
        selectedNpi.setValue(npi);
        if (selectedNpi.getValue() != null) {
            selectSpecialtyFromNpi();
        }
    }

    /**
     * countryError is refreshed on every call; the rest runs only on a change or when either side
     * is null. postalCodeRequired is false for a null country. Otherwise it comes from
     * com.melsanex.device.CountryCodes.containsCode(), a different class from the imported
     * core.device CountryCodes used by updateCountryError() and isCountryEligible(). The postal
     * code is then rechecked against the new country.
     */
    public void setCountry(Country country) {
        updateCountryError(country);
        if (selectedCountry == null || country == null || selectedCountry.getCountryId() != country.getCountryId()) {
            selectedCountry = country;
            countryName.setValue(country == null ? "" : country.getCountry());
            postalCodeRequired.setValue(selectedCountry != null && com.melsanex.device.CountryCodes.containsCode(selectedCountry.getCountryId()));
            checkPostalCodeForCountry();
            updateLocationValid();
        }
    }

    public void setPostalCode(String postalCode) {
        // Whitespace is removed and letters are upper-cased before the no-change check. So " ab1
        // 2cd " is stored as "AB12CD", and re-typing the same code with other spacing is ignored.
        // The argument must be non-null.
        String value = postalCode.replaceAll("\\s+", "").toUpperCase();
        String current = this.postalCode.getValue();
        if ((current == null && value.isEmpty()) || value.equals(current)) {
            return;
        }
        this.postalCode.setValue(value);
        checkPostalCodeForCountry();
        updateLocationValid();
    }

    public void setErrorResponse(ErrorDisplayResponse errorResponse) {
        this.errorResponse.setValue(errorResponse);
    }

    /**
     * Built from the raw values rather than the field flags, so the names are always judged by
     * isValidRequiredName(). All seven conditions must hold: both names, the email format, a full
     * case-insensitive email match, the password (judged together with the email), a real
     * occupation, and no pending errorResponse.
     */
    public void updateUserInfoValid() {
        boolean firstNameValid = accountValidator.isValidRequiredName(firstName.getValue());
        boolean lastNameValid = accountValidator.isValidRequiredName(lastName.getValue());
        boolean emailValid = accountValidator.isValidEmail(email.getValue());
        boolean passwordValid = accountValidator.isValidPassword(password.getValue(), email.getValue());
        userInfoValid.setValue(firstNameValid && lastNameValid && emailValid && emailsMatch() && passwordValid && hasOccupation() && errorResponse.getValue() == null);
    }

    public void resetLoadingState() {
        resume();
    }

    public void navigateHome() {
        NavigationManager.clearToURI("epoc://home", Epoc.getInstance().getNavigationManager().getCurrentActivity());
    }

    /**
     * A null step does nothing; "Quit", the picker pages and unknown values throw. From "Verify
     * Credentials", the NPI page takes priority over the specialty page, and an occupation without
     * specialties registers at once. Example: an occupation with getHasSpecialty() true that fails
     * the NPI test moves to "Specialty" and calls pause(). One with getHasSpecialty() false goes
     * straight to registerUser(), which calls resume().
     */
    public void advanceStep() {
        if (step.getValue() == null) {
            return;
        }
        switch (step.getValue()) {
            case "User Info":
                step.setValue("Verify Credentials");
                break;
            case "Verify Credentials":
                String countryId = selectedCountry != null ? String.valueOf(selectedCountry.getCountryId()) : "";
                // only show the NPI page for MDDO occupations in country 10 when NPI results were returned
                if (occupation != null && occupation.getMddo() && countryId.equals("10") &&
                        npiResults.getValue() != null && npiResults.getValue().size() > 0) {
                    step.setValue("NPI");
                    pause();
                    return;
                }
                if (occupation != null && occupation.getHasSpecialty()) {
                    step.setValue("Specialty");
                    pause();
                    return;
                }
                registerUser();
                break;
            case "NPI":
                step.setValue("Specialty");
                break;
            case "Specialty":
                registerUser();
                break;
            default:
                throw new RuntimeException("Incorrect State Found");
        }
    }

    // region Data Validation

    void checkFirstNameFormat() {
        // Uses isValidRequiredName(), not the isValidName() applied while typing, so calling it
        // can change the flag for unchanged text.
        firstNameValid.setValue(accountValidator.isValidRequiredName(firstName.getValue()));
    }

    void checkLastNameFormat() {
        lastNameValid.setValue(accountValidator.isValidRequiredName(lastName.getValue()));
    }

    void checkGraduationYear() {
        graduationYearValid.setValue(accountValidator.isValidGraduationYear(graduationYear.getValue()));
    }

    void checkEmailConfirmation() {
        emailConfirmValid.setValue(emailConfirm.getValue() == null || emailConfirm.getValue().isEmpty() || emailsMatch());
    }

    // checking if the two emails are the same
    private boolean emailsMatch() {
        // Either value missing means no match. Both sides are lower-cased before comparing, so
        // differences in letter case anywhere in the address are ignored.
        return email.getValue() != null && emailConfirm.getValue() != null && email.getValue().toLowerCase().equals(emailConfirm.getValue().toLowerCase());
    }

    void checkEmail() {
        emailValid.setValue(accountValidator.isValidEmail(email.getValue()));
    }

    boolean validateSingleField(String field) {
        return accountValidator.containsDigit(field);
    }

    /**
     * Judged against selectedCountry, so a call made before setCountry() is checked against a null
     * country.
     */
    boolean isPostalCodeValid(String postalCode) {
        return accountValidator.matchesPostalCodePattern(selectedCountry, postalCode);

    }

    boolean isValidState(String state) {
        return accountValidator.hasMixedCase(state);

    }

    boolean isValidAddress(String address) {
        return accountValidator.isLongEnough(address);
    }


    boolean isValidEmailDomain(String schoolDomain) {
        // Passes the current email along with the argument, so the answer can change whenever the
        // email field changes.
        return accountValidator.excludesEmailLocalPart(schoolDomain, email.getValue());

    }

    boolean isSameCountry(String country) {
        // Compares the decimal text of the id with the argument; a null country gives false.
        // Example: id 7 with "7" gives true, and with "07" gives false.
        return selectedCountry != null && String.valueOf(selectedCountry.getCountryId()).equals(country);
    }


    void checkNpiFormat() {
        // A second writer of npiValid besides checkNpiNumber(); this one uses
        // isValidOptionalNpi().
        npiValid.setValue(accountValidator.isValidOptionalNpi(npiNumber.getValue()));
    }

    //endregion

    private void updateCountryError(Country country) {
        // A null country clears the error. The noCountry placeholder gets a missing-country
        // message, worded by whether the occupation type is "Practicing". A country matched by
        // CountryCodes.hasCountryCode() gets the generic country error; the same test makes
        // isCountryEligible() false. Any other country clears the error.
        String error = null;
        if (country != null) {
            String errorResId;
            if (country.getCountryId() == Country.noCountry().getCountryId()) {
                if (occupation != null && occupation.getOccupationType().equals("Practicing")) {
                    errorResId = epoc.getString(R.string.country_of_practice_missing_error);
                } else {
                    errorResId = epoc.getString(R.string.country_of_residence_missing_error);
                }
                error = errorResId;
            } else if (CountryCodes.hasCountryCode(country.getCountryId())) {
                errorResId = epoc.getString(R.string.country_error);
                error = errorResId;
            }
        }
        countryError.setValue(error);
    }

    private void updateOccupationError(Occupation occupation) {
        String error = null;
        // Only the noOccupation placeholder produces an error; null and real occupations clear it.
        if (occupation != null && occupation.getOccupationId() == Occupation.noOccupation().getOccupationId()) {
            error = epoc.getString(R.string.occupation_missing_error);
        }
        occupationError.setValue(error);
    }

    private void updateSpecialtyError(Specialty specialty) {
        String error = null;
        // Same rule as for occupations: only the noSpecialty placeholder sets an error.
        if (specialty != null && specialty.getSpecialtyId() == Specialty.noSpecialty().getSpecialtyId()) {
            error = epoc.getString(R.string.specialty_missing_error);
        }
        specialtyError.setValue(error);
    }

    private void signIn(final UserInfo accountInfo) {
        // Uses the email the server returned with the new account, but the password still held in
        // this model. step is passed along to appInfoCall().
        appInfoCall(accountInfo.getEmail(), password.getValue(), step);
    }

    private void registerUser() {
        resume();
        Call<RegisterUserWrapper> call = buildCreateUserCall();
        call.enqueue(new Callback<RegisterUserWrapper>() {
            @Override
            public void onResponse(Call<RegisterUserWrapper> call, Response<RegisterUserWrapper> response) {
                // Retrofit gives a null body for non-success HTTP codes. In that case nothing is
                // published and only pause() runs.
                RegisterUserWrapper wrapper = response.body();
                if (wrapper != null) {
                    // errcode 0 means success. Credentials are stored before
                    // continueAccountSetup() starts the NPI save or sign-in, and success is logged
                    // after it.
                    if (wrapper.getErrcode() == 0) {
                        errorResponse.setValue(null);
                        Epoc.getAuthCredentials().setCredentials(wrapper.getUserInfo().getEmail(), getPassword().getValue(), wrapper.getUserInfo().getEmail(), false);
                        continueAccountSetup(wrapper.getUserInfo());
                        logCreateAccountSuccess();
                    } else {
                        // Server-side errors go to errors, not errorResponse. errorResponse is
                        // cleared, so it does not also hold the step flags false.
                        errorResponse.setValue(null);
                        errors.setValue(wrapper.getErrors());
                        logCreateAccountFailure(joinErrorMessages(wrapper.getErrors()));
                    }
                }

                pause();
            }

            @Override
            public void onFailure(Call<RegisterUserWrapper> call, Throwable t) {
                // A transport failure shows the network message through errorResponse and clears
                // errors, so only one of the two error channels holds a value.
                errorResponse.setValue(new ErrorDisplayResponse("create_account_error", R.string.registration_network_error));
                logCreateAccountFailure("Network Error");
                errors.setValue(null);
                pause();
            }
        });
    }

    /**
     * The email is checked locally first. A missing email, or a confirmation that does not fully
     * match, yields AccountResult(false, "Error") with no request and no pause(). Unlike the other
     * network methods, it does not call resume() before enqueueing, though both callbacks call
     * pause().
     */
    void validateEmail() {
        if (email.getValue() == null || !emailsMatch()) {
            emailValidation.setValue(new AccountResult(false, "Error"));
            return;
        }
        String token = Epoc.getAuthCredentials().getToken();
        Call<ValidateEmailWrapper> call = userAccountService.validateEmail(token, "15", email.getValue());
        call.enqueue(new Callback<ValidateEmailWrapper>() {
            @Override
            public void onResponse(Call<ValidateEmailWrapper> call, Response<ValidateEmailWrapper> response) {
                // Any response, even one with an error code, clears a previous network error.
                errorResponse.setValue(null);
                ValidateEmailWrapper wrapper = response.body();
                if (wrapper != null) {
                    // Three outcomes. errcode 0 passes on the server's valid flag. An error with
                    // no usable first message gives a generic "Error" and logs the whole wrapper
                    // as JSON. Otherwise the first message is shown and every message is logged,
                    // joined. Any exception while reading the wrapper falls back to the generic
                    // result.
                    try {
                        if (wrapper.getErrcode() == 0) {
                            emailValidation.setValue(new AccountResult(wrapper.getValid(), null));
                        } else if (wrapper.getErrors() == null || wrapper.getErrors().size() < 1 || wrapper.getErrors().get(0) == null || TextUtils.isEmpty(wrapper.getErrors().get(0).getErrmsg())) {
                            emailValidation.setValue(new AccountResult(false, "Error"));
                            logErrorEvent("taxo426.0", "Authentication - Create Account - Email Validation - Fail", new Gson().toJson(wrapper));
                        } else {
                            emailValidation.setValue(new AccountResult(false, wrapper.getErrors().get(0).getErrmsg()));
                            logErrorEvent("taxo426.0", "Authentication - Create Account - Email Validation - Fail", joinErrorMessages(wrapper.getErrors()));
                        }
                    } catch (Exception e) {
                        emailValidation.setValue(new AccountResult(false, "Error"));
                        logErrorEvent("taxo426.0", "Authentication - Create Account - Email Validation - Fail", new Gson().toJson(wrapper));
                    }
                }
                pause();
            }

            @Override
            public void onFailure(Call<ValidateEmailWrapper> call, Throwable t) {
                // A network failure sets errorResponse but leaves emailValidation unchanged.
                errorResponse.setValue(new ErrorDisplayResponse("validate_email_error", R.string.registration_network_error));
                logErrorEvent("taxo426.0", "Authentication - Create Account - Email Validation - Fail", "Network Error");

                pause();
            }
        });
    }

    void loadOccupations() {
        // Loads only while the current LiveData has no value; the field is then replaced with the
        // repository's LiveData.
        if (occupations.getValue() == null) {
            occupations = accountRepository.loadOccupations();
        }
    }

    void loadCountries() {
        if (countries.getValue() == null) {
            countries = accountRepository.loadCountries();
        }
    }

    void loadSpecialties() {
        // Loads when the list is missing or empty, for the current occupation.
        if (hasNoSpecialties()) {
            specialties = accountRepository.loadSpecialties(occupation);
        }
    }

    void loadSubspecialties() {
        // Unlike setSpecialty(), this also requests subspecialties when the noSpecialty
        // placeholder is the current pick.
        if (specialty != null) {
            accountRepository.loadSubspecialties(subspecialties, occupation, specialty);
        }
    }

    /**
     * Missing values become "", except subSpecialty, which stays null when none is picked. The
     * password fills two argument positions of the request body.
     */
    private Call<RegisterUserWrapper> buildCreateUserCall() {
        String token = Epoc.getAuthCredentials().getToken();
        String country = selectedCountry != null ? String.valueOf(selectedCountry.getCountryId()) : "";
        String email = getEmail().getValue() != null ? getEmail().getValue() : "";
        String password = getPassword().getValue() != null ? getPassword().getValue() : "";
        String occupation = this.occupation != null ? String.valueOf(this.occupation.getOccupationId()) : "";
        String firstName = getFirstName().getValue() != null ? getFirstName().getValue() : "";
        String lastName = getLastName().getValue() != null ? getLastName().getValue() : "";
        String postalCode = getPostalCode().getValue() != null ? getPostalCode().getValue() : "";
        String specialty = this.specialty != null ? String.valueOf(this.specialty.getSpecialtyId()) : "";
        String subSpecialty = this.subspecialty != null ? String.valueOf(this.subspecialty.getSubspecialtyId()) : null;
        // The null test is on the LiveData field, which the constructor always assigns. So this
        // passes the current year value, and that value can be null.
        String graduationYear = this.graduationYear != null ? this.graduationYear.getValue() : "";
        CreateUserRequestBody body = new CreateUserRequestBody(token, "15", country, email, password, password,
                occupation, firstName, lastName, postalCode, specialty, subSpecialty, graduationYear);
        return userAccountService.createUserAccount(body);
    }

    private void validateFirstName() {
        firstNameValid.setValue(accountValidator.isValidName(firstName.getValue()));
    }

    private void validateLastName() {
        lastNameValid.setValue(accountValidator.isValidName(lastName.getValue()));
    }

    private void checkEmailConfirm() {
        // Uses the validator's startsWithIgnoreCase(email, emailConfirm) rather than the full
        // match in emailsMatch(). This flag and userInfoValid are therefore computed by different
        // tests.
        emailConfirmValid.setValue(accountValidator.startsWithIgnoreCase(email.getValue(), emailConfirm.getValue()));
    }

    private void checkPostalCodeForCountry() {
        // Checks the pattern only; updateLocationValid() adds the length check from
        // hasPostalCodeLength().
        postalCodeValid.setValue(accountValidator.matchesPostalCodePattern(selectedCountry, postalCode.getValue()));
    }

    /**
     * All of these must hold: a real specialty; a real subspecialty or a loaded, empty
     * subspecialty list (a null list is not enough); either no NPI number or one that is valid and
     * of the right length; and no errorResponse. Example: specialty picked, subspecialties loaded
     * as [], npiNumber null and no error gives true. The same with subspecialties still null gives
     * false.
     */
    public void updateSpecialtyValid() {
        specialtyValid.setValue(hasSpecialty() && (hasSubspecialty() || hasNoSubspecialties()) && ((!accountValidator.isPresent(npiNumber.getValue())) ||
                (accountValidator.isValidNpi(npiNumber.getValue()) && accountValidator.hasNpiLength(npiNumber.getValue()))) && getErrorResponse().getValue() == null);
    }

    /**
     * A null postalCodeRequired (no country set yet) gives false, false skips the postal code, and
     * true needs both the pattern and the length. A null isStudent (no occupation set yet) also
     * gives false, and the year is checked only for students. Example: non-student, postal code
     * not required, eligible country and no error gives true.
     */
    public void updateLocationValid() {
        boolean hasValidPostalCode = postalCodeRequired.getValue() != null && (!postalCodeRequired.getValue() ||
                (accountValidator.matchesPostalCodePattern(selectedCountry, postalCode.getValue()) && accountValidator.hasPostalCodeLength(selectedCountry, postalCode.getValue())));

        boolean hasValidGraduationYear = isStudent.getValue() != null && (!isStudent.getValue() || accountValidator.isValidGraduationYear(graduationYear.getValue()));
        boolean isCountryEligible = isCountryEligible();
        locationValid.setValue(hasValidPostalCode && isCountryEligible && hasValidGraduationYear && getErrorResponse().getValue() == null);
    }

    private boolean hasOccupation() {
        // The placeholder's id counts as no occupation, as in the other has...() checks.
        return occupation != null && occupation.getOccupationId() != Occupation.noOccupation().getOccupationId();
    }

    private boolean hasNoSpecialties() {
        // Null and empty both count as none here, so loadSpecialties() reloads in either case.
        return specialties.getValue() == null || specialties.getValue().size() == 0;
    }

    private boolean hasNoSubspecialties() {
        // Only a loaded, empty list counts here. A null list means not loaded, so specialtyValid
        // stays false until the load yields an empty list or a subspecialty is picked.
        return subspecialties.getValue() != null && subspecialties.getValue().size() == 0;
    }

    private boolean hasSpecialty() {
        return specialty != null && specialty.getSpecialtyId() != Specialty.noSpecialty().getSpecialtyId();
    }

    private boolean hasSubspecialty() {
        return subspecialty != null && subspecialty.getSubspecialtyId() != Subspecialty.noSubspecialty().getSubspecialtyId();
    }

    private boolean isCountryEligible() {
        // Excludes null, the noCountry placeholder, and any country matched by
        // CountryCodes.hasCountryCode(); that last case is also the country_error case in
        // updateCountryError().
        return selectedCountry != null && selectedCountry.getCountryId() != Country.noCountry().getCountryId() && !CountryCodes.hasCountryCode(selectedCountry.getCountryId());
    }

    private boolean isMddoOccupation() {
        // occupation must be non-null here. These id tests are separate from getMddo(), which
        // advanceStep() and goBack() use for routing.
        return occupation.getOccupationId() == 1 || occupation.getOccupationId() == 2;
    }

    private boolean isNppaOccupation() {
        return occupation.getOccupationId() == 5 || occupation.getOccupationId() == 4;
    }

    /**
     * Searches by the entered names and the normalised postal code, for at most 10 results. A null
     * body and a failure both leave an empty list rather than null. So loadNpiIfEligible() will
     * not search again until clearNpiResults() nulls it, and advanceStep() skips the NPI page.
     */
    private void lookupNpi() {
        resume();
        NPILookupInput input = new NPILookupInput();
        input.setFirstName(firstName.getValue());
        input.setLastName(lastName.getValue());
        input.setPostalCode(postalCode.getValue());
        input.setLimit(10);

        Call<NPILookupWrapper> call = npiService.npiLookupPost("YOUR_NPI_API_KEY", input);
        call.enqueue(new Callback<NPILookupWrapper>() {
            @Override
            public void onResponse(Call<NPILookupWrapper> call, Response<NPILookupWrapper> response) {
                NPILookupWrapper wrapper = response.body();
                if (wrapper != null) {
                    npiResults.setValue(wrapper.getItems());
                } else {
                    npiResults.setValue(new ArrayList<>());
                }
                pause();
            }

            @Override
            public void onFailure(Call<NPILookupWrapper> call, Throwable t) {
                npiResults.setValue(new ArrayList<>());
                TrackerRegistry.trackEvent("Authentication - Create Account - NPI Result Load - Fail", Maps.mapOf("Event ID", "taxo448.0", "Error Message", t.getMessage()));
                EpocLogger.error(t.getMessage());
                pause();
            }
        });
    }

    /**
     * A picked search result takes precedence over a typed number; with neither, an empty string
     * is sent. The request uses the new account's own token and email. Success and server errors
     * both end in signIn(); only the logging differs.
     */
    private void saveNpiNumber(final UserInfo accountInfo) {
        resume();
        String npiText = "";
        if (selectedNpi.getValue() != null) {
            npiText = String.valueOf(selectedNpi.getValue().getNumber());
        } else if (npiNumber.getValue() != null) {
            npiText = npiNumber.getValue();
        }
        Call<VerifyNPIWrapper> call = userAccountService.verifyPhysicianNPI(accountInfo.getToken(), "15", accountInfo.getEmail(), npiText);
        call.enqueue(new Callback<VerifyNPIWrapper>() {
            @Override
            public void onResponse(Call<VerifyNPIWrapper> call, Response<VerifyNPIWrapper> response) {
                VerifyNPIWrapper wrapper = response.body();
                if (wrapper != null) {
                    if (wrapper.getErrcode() == 0) {
                        logNpiSaveSuccess();
                    } else {
                        logErrorEvent("taxo447.0", "Authentication - Create Account - NPI Save - Fail", joinErrorMessages(wrapper.getErrors()));
                    }
                }
                signIn(accountInfo);
                pause();
            }

            @Override
            public void onFailure(Call<VerifyNPIWrapper> call, Throwable t) {
                // A network failure signs in as well, so the new account is not left signed out.
                signIn(accountInfo);
                pause();
                logErrorEvent("taxo447.0", "Authentication - Create Account - NPI Save - Fail", "Network Error");
            }
        });
    }

    private String joinErrorMessages(List<Error> errorList) {
        // Messages are joined with ", ", so ["A", "B"] gives "A, B" and an empty or null list
        // gives "".
        StringBuilder concat = new StringBuilder();
        for (int i = 0; errorList != null && i < errorList.size(); i++) {
            Error error = errorList.get(i);
            concat.append(error.getErrmsg());
            if (i < errorList.size() - 1) {
                concat.append(", ");
            }
        }
        return concat.toString();
    }

    private void checkNpiNumber() {
        // An absent number (isPresent() false) counts as valid, since the field is optional. Only
        // a present number goes through isValidNpi().
        npiValid.setValue(!accountValidator.isPresent(npiNumber.getValue()) || accountValidator.isValidNpi(npiNumber.getValue()));
    }

    void checkPostalCodeFormat() {
        // A third writer of postalCodeValid. It uses isValidPostalCode() rather than the pattern
        // check used by setCountry() and setPostalCode().
        postalCodeValid.setValue(accountValidator.isValidPostalCode(selectedCountry, postalCode.getValue()));
    }

    private void clearNpiResults() {
        // Set to null, not to an empty list, so loadNpiIfEligible() searches again next time.
        npiResults.setValue(null);
    }

    /**
     * Resets the location page when backing out of it. setCountry(null) clears countryError and
     * recomputes postalCodeRequired and locationValid. The later lines then null those flags, so
     * the setCountry(null) call must stay before them.
     */
    private void clearPostalCodeState() {
        graduationYear.setValue(null);
        graduationYearValid.setValue(null);
        setCountry(null);
        postalCodeRequired.setValue(null);
        postalCode.setValue(null);
        postalCodeValid.setValue(null);
        locationValid.setValue(null);
    }

    /**
     * setSpecialty(null) already resets the subspecialty pick and list and recomputes
     * specialtyValid. specialtyValid is nulled last, so that recomputed value does not remain.
     */
    private void clearSpecialtySelection() {
        selectedNpi.setValue(null);
        npiNumber.setValue(null);
        npiValid.setValue(null);
        setSpecialty(null);
        setSubspecialty(null);
        subspecialties.setValue(null);
        specialtyValid.setValue(null);
    }

    /**
     * Needs specialties loaded; otherwise nothing is picked. The result's specialty id is text
     * parsed with Integer.parseInt, which throws NumberFormatException on non-numeric text. With
     * no match, the current specialty stays.
     */
    private void selectSpecialtyFromNpi() {
        if (specialties.getValue() == null) {
            return;
        }
        for (Specialty specialty : specialties.getValue()) {
            if (getSelectedNpi().getValue() != null && specialty.getSpecialtyId() == Integer.parseInt(getSelectedNpi().getValue().getSpecialtyId())) {
                setSpecialty(specialty);
                break;
            }
        }
    }

    int getCountryLabelRes() {
        // Uses the same "Practicing" test as updateCountryError(), so the label and the
        // missing-country message switch together.
        return occupation != null && occupation.getOccupationType().equals("Practicing") ? R.string.country_of_practice : R.string.country_of_residence;
    }

    private void continueAccountSetup(final UserInfo accountInfo) {
        // Saves the NPI when a search result is selected, or when a typed number is present and
        // npiValid is true; a null npiValid counts as false. Both paths end in signIn().
        if (selectedNpi.getValue() != null || (accountValidator.isPresent(npiNumber.getValue()) && npiValid.getValue() != null && npiValid.getValue())) {
            saveNpiNumber(accountInfo);
        } else {
            signIn(accountInfo);
        }
    }

    // region state go to steps

    public void goBack() {
        // A null step does nothing. Every back move clears server errors first, and any unhandled
        // step throws.
        if (step.getValue() == null)
            return;
        errors.setValue(null);
        switch (step.getValue()) {
            case "User Info":
                step.setValue("Quit");
                break;
            case "Verify Credentials":
                // Going back from the Verify Credentials page to User Info drops the email result
                // and all location input.
                emailValidation.setValue(null);
                clearPostalCodeState();
                step.setValue("User Info");
                break;
            case "Specialty":
                // Uses the same test as advanceStep(), so backing out of Specialty returns to the
                // NPI page exactly when going forward showed it. Otherwise the NPI results are
                // nulled, so a later visit searches again.
                clearSpecialtySelection();

                String countryId = selectedCountry != null ? String.valueOf(selectedCountry.getCountryId()) : "";
                List<NPILookupResponseResultsItem> npiResults = this.npiResults.getValue();

                if (occupation != null && occupation.getMddo() && countryId.equals("10") &&
                        npiResults != null && npiResults.size() > 0) {
                    step.setValue("NPI");
                } else {
                    clearNpiResults();
                    zipValidation.setValue(null);
                    step.setValue("Verify Credentials");
                }


                break;
            case "NPI":
                clearNpiResults();
                zipValidation.setValue(null);
                step.setValue("Verify Credentials");
                break;
            // The picker cases return to the page that owns the picker. Backing out with nothing
            // chosen stores the placeholder, which sets the missing-choice error. Example: leaving
            // "countries" with no country calls setCountry(Country.noCountry()), countryError gets
            // the missing message, and step becomes "Verify Credentials".
            case "occupations":
                if (occupation == null) {
                    setOccupation(Occupation.noOccupation());
                }
                step.setValue("User Info");
                break;
            case "countries":
                if (selectedCountry == null) {
                    setCountry(Country.noCountry());
                }
                step.setValue("Verify Credentials");
                break;
            case "specialties":
                if (specialty == null) {
                    setSpecialty(Specialty.noSpecialty());
                }
                step.setValue("Specialty");
                break;
            case "subspecialties":
                if (subspecialty == null) {
                    setSubspecialty(Subspecialty.noSubspecialty());
                }
                step.setValue("Specialty");
                break;
            case "Quit":
                break;
            default:
                throw new RuntimeException("Incorrect State Found");
        }
    }

    void logAccountCreationView(String Source) {
        TrackerRegistry.trackEvent("Authentication - Create Account - Account Creation - View", Maps.mapOf("Event ID", "taxo293.0", "Source", Source));
    }

    void logNpiResultsView(int results) {
        TrackerRegistry.trackEvent("Authentication - Create Account - NPI Result - View", Maps.mapOf("Event ID", "taxo292.0", "Number of Results", String.valueOf(results)));
    }

    void logNpiSelected(int index, NPILookupResponseResultsItem result) {
        // The index is logged one-based: index 0 is logged as "1".
        TrackerRegistry.trackEvent("Authentication - Create Account - NPI Result - Select", Maps.mapOf("Event ID", "taxo291.0", "Selected Index", String.valueOf(index + 1),
                "Name", result.getFirstName() + " " + result.getLastName(),
                "Specialty", result.getSpecialty(),
                "Zip Code", result.getPostalCode()));
    }

    void logEventByName(String eventNum, String eventName) {
        TrackerRegistry.trackEvent(eventName, Maps.mapOf("Event ID", eventNum));
    }

    void logEventById(String eventNum, String eventName) {
        TrackerRegistry.trackEvent(eventName, Maps.mapOf("Event ID", eventNum));
    }

    private void logCreateAccountSuccess(){
        // Names and email are passed as they are, even when null. The fields added after this fall
        // back to "" when missing.
        Map<String, String> participationProperties = Maps.mapOf("Event ID", "taxo283.0",
                "First Name", getFirstName().getValue(),
                "Last Name", getLastName().getValue(),
                "Occupation", occupation != null ? occupation.getOccupation() : "",
                "Country", selectedCountry != null ? selectedCountry.getCountry() : "",
                "Email Address", email.getValue());

        participationProperties.put("Postal Code", getPostalCode().getValue() != null ? getPostalCode().getValue() : "");
        participationProperties.put("Specialty", specialty != null ? specialty.getName() : "");
        participationProperties.put("Subspecialty", subspecialty != null ? subspecialty.getName() : "");
        participationProperties.put("Expected Graduation Year", graduationYear.getValue() != null ? String.valueOf(graduationYear.getValue()) : "");
        participationProperties.put("Version", "B");

        TrackerRegistry.trackEvent("Authentication - Create Account - Success", participationProperties);
        // isMddoOccupation() dereferences occupation, so this needs an occupation to be set.
        if(isMddoOccupation()){
            logEvent("taxo824.0", "Authentication - Create Account - Success - MDDO");
        }else if(isNppaOccupation()){
            logEvent("taxo825.0", "Authentication - Create Account - Success - NPPA");
        }
    }

    private void logNpiSaveSuccess(){
        TrackerRegistry.trackEvent("Authentication - Create Account - NPI Save - Success", Maps.mapOf("Event ID", "taxo446.0"));
    }

    private void logCreateAccountFailure(String errorMessage) {
        TrackerRegistry.trackEvent("Authentication - Create Account - Fail", Maps.mapOf("Event ID", "taxo282.0", "Error Message", errorMessage));
    }

    private void logErrorEvent(String eventID, String eventName, String errorMessage) {
        TrackerRegistry.trackEvent(eventName, Maps.mapOf("Event ID", eventID, "Error Message", errorMessage));
    }


    private void logEvent(String eventNumber, String eventName) {
        TrackerRegistry.trackEvent(eventName, Maps.mapOf("Event ID", eventNumber));
    }


    public void loadNpiIfEligible() {
        // Searches only while npiResults is null and the location page is valid; a null
        // locationValid counts as not valid.
        if (npiResults.getValue() == null && getLocationValid().getValue() != null && getLocationValid().getValue()) {
            lookupNpi();
        }
    }

    void setStep(String step) {
        // Accepts any value; advanceStep() and goBack() throw on names they do not handle.
        this.step.setValue(step);
    }

    /**
     * Account creation starts signed out; appInfoCall signs the new account in at the end.
     */
    void signOut() {
        Epoc.getAuthCredentials().setSignedIn(false);
    }

    private final UserAccountService userAccountService;
    /**
     * accountRepository supplies the occupation, country, specialty and subspecialty lists and
     * shares errorResponse.
     */
    private final AccountCreationViewModel accountRepository;
    private final Epoc epoc;

    void validatePostalCode() {
        // Only countries that need a postal code are checked remotely; otherwise advanceStep() is
        // called at once. The remote path never advances the step itself; it only publishes
        // zipValidation.
        if (postalCodeRequired.getValue() != null && postalCodeRequired.getValue()) {
            String token = Epoc.getAuthCredentials().getToken();
            String countryId = selectedCountry != null ? String.valueOf(selectedCountry.getCountryId()) : "";
            String postalCode = getPostalCode().getValue();
            resume();

            Call<ValidateZipWrapper> call = userAccountService.validateZip(token, "15", countryId, postalCode == null ? "" : postalCode);
            call.enqueue(new Callback<ValidateZipWrapper>() {
                @Override
                public void onResponse(Call<ValidateZipWrapper> call, Response<ValidateZipWrapper> response) {

                    // As with the email check, any response clears a previous network error.
                    errorResponse.setValue(null);
                    ValidateZipWrapper wrapper = response.body();
                    if (wrapper != null) {
                        // errcode 0 passes on the server's valid flag, and an error without a
                        // usable first message gives false with "Error". Unlike the email check, a
                        // server message here keeps the server's valid flag instead of forcing
                        // false.
                        if (wrapper.getErrcode() == 0) {
                            zipValidation.setValue(new AccountResult(wrapper.getValid(), null));
                        } else if (wrapper.getErrors() == null || wrapper.getErrors().size() < 1 || wrapper.getErrors().get(0) == null || TextUtils.isEmpty(wrapper.getErrors().get(0).getErrmsg())) {
                            zipValidation.setValue(new AccountResult(false, "Error"));
                            logErrorEvent("taxo427.0", "Authentication - Create Account - Postal Code Validation - Fail", new Gson().toJson(wrapper));
                        } else {
                            zipValidation.setValue(new AccountResult(wrapper.getValid(), wrapper.getErrors().get(0).getErrmsg()));
                            logErrorEvent("taxo427.0", "Authentication - Create Account - Postal Code Validation - Fail", joinErrorMessages(wrapper.getErrors()));
                        }
                    }

                    pause();
                }

                @Override
                public void onFailure(Call<ValidateZipWrapper> call, Throwable t) {
                    // A failure sets errorResponse and leaves zipValidation as it was.
                    errorResponse.setValue(new ErrorDisplayResponse("validate_zip_error", R.string.registration_network_error));
                    logErrorEvent("taxo427.0", "Authentication - Create Account - Postal Code Validation - Fail", "Network Error");

                    pause();
                }
            });
        } else {
            advanceStep();
        }
    }

    //endregion

}
