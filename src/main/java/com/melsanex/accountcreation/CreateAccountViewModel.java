package com.melsanex.accountcreation;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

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
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.bff.BffLoginService;
import com.melsanex.core.device.CountryCodes;
import com.melsanex.core.location.PostalCodeCountries;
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
 * View model for the multi-step account creation flow. The step names it uses are "User Info",
 * "Verify Credentials", "NPI" and "Specialty", the picker steps "occupations", "countries",
 * "specialties" and "subspecialties", and also "Quit" and "Plus Purchase". Each step's validity
 * flag also requires errorResponse to be empty.
 */
public class CreateAccountViewModel extends BaseAccountCreationViewModel {

    private final NPIService npiService;
    private final s<String> step;
    private final s<Boolean> userInfoValid;
    private final s<Boolean> specialtyValid;
    private final s<Boolean> locationValid;
    private final s<String> firstName;
    private final s<Boolean> firstNameValid;
    private final s<String> lastName;
    private final s<Boolean> lastNameValid;
    private final s<Boolean> emailValid;
    private final s<Boolean> emailConfirmValid;
    private final s<String> email;
    private final s<AccountResult> emailValidation;
    private final s<String> emailConfirm;
    private final s<String> password;
    /**
     * Not final because loadOccupations replaces it with the repository's object. Observers must
     * call getOccupations again after loading.
     */
    private LiveData<ArrayList<Occupation>> occupations;
    private final s<String> occupationError;
    private final s<String> occupationName;
    private final s<String> specialtyError;
    private final s<String> specialtyName;
    private final s<String> subspecialtyError;
    private final s<String> subspecialtyName;
    private final s<Boolean> isStudent;
    private final s<String> graduationYear;
    private final s<Boolean> graduationYearValid;
    /**
     * Replaced by loadCountries in the same way as occupations.
     */
    private LiveData<ArrayList<Country>> countries;
    private final s<String> countryError;
    private final s<String> countryName;
    private final s<Boolean> postalCodeRequired;
    private final s<String> postalCode;
    private final s<Boolean> postalCodeValid;
    private final s<AccountResult> zipValidation;
    private final s<List<NPILookupResponseResultsItem>> npiResults;
    private final s<NPILookupResponseResultsItem> selectedNpi;
    private final s<String> npiNumber;
    private final s<Boolean> npiValid;
    /**
     * Replaced by setOccupation and loadSpecialties, so an observer holding the old object stops
     * seeing updates.
     */
    private s<ArrayList<Specialty>> specialties;
    /**
     * Never reassigned in this class. loadSubspecialties receives it as the target to fill
     * instead.
     */
    private s<ArrayList<Subspecialty>> subspecialties;
    private final AccountValidator accountValidator;

    private final s<ErrorDisplayResponse> errorResponse;
    private final s<List<Error>> errors;

    /**
     * The chosen objects are kept as plain fields. Observers only see their display names and
     * error strings.
     */
    private Occupation occupation;
    /**
     * Despite its name, this holds the whole Country object, not just an id.
     */
    private Country countryCode;
    private Specialty specialty;
    private Subspecialty subspecialty;

    public CreateAccountViewModel(Epoc epoc, UserAccountService userAccountService, AccountValidator accountValidator, AccountCreationViewModel accountRepository, NPIService npiService, AppInfoRepo appInfoRepository, BffLoginService bffLoginRepository) {
        super(epoc, appInfoRepository, bffLoginRepository);
        this.epoc = epoc;
        this.userAccountService = userAccountService;
        this.accountValidator = accountValidator;
        this.accountRepository = accountRepository;
        this.npiService = npiService;
        step = new s<>();
        step.q("User Info");
        userInfoValid = new s<>();
        userInfoValid.q(false);
        specialtyValid = new s<>();
        specialtyValid.q(false);
        locationValid = new s<>();
        locationValid.q(false);
        firstName = new s<>();
        firstNameValid = new s<>();
        lastName = new s<>();
        lastNameValid = new s<>();
        emailValid = new s<>();
        emailConfirmValid = new s<>();
        email = new s<>();
        emailValidation = new s<>();
        emailConfirm = new s<>();
        password = new s<>();
        occupations = new s<>();
        occupationError = new s<>();
        occupationName = new s<>();
        specialtyError = new s<>();
        specialtyName = new s<>();
        subspecialtyError = new s<>();
        subspecialtyName = new s<>();
        isStudent = new s<>();
        graduationYear = new s<>();
        graduationYearValid = new s<>();
        countries = new s<>();
        countryError = new s<>();
        countryName = new s<>();
        postalCodeRequired = new s<>();
        postalCode = new s<>();
        postalCodeValid = new s<>();
        zipValidation = new s<>();
        npiResults = new s<>();
        selectedNpi = new s<>();
        npiNumber = new s<>();
        npiValid = new s<>();
        specialties = new s<>();
        subspecialties = new s<>();
        errorResponse = new s<>();
        errors = new s<>();

        // Every validity check requires errorResponse to be empty, so anything posted to it
        // through the repository also blocks progress.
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

    LiveData<String> getEmail2() {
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
     * The argument must not be null. An empty value while current is null counts as no change, so
     * clearing an untouched field does not raise a validation error.
     */
    public void setFirstName(String firstName) {
        String current = getFirstName().f();
        if ((current == null && firstName.isEmpty()) || firstName.equals(current)) {
            return;
        }
        this.firstName.q(firstName);
        // The per-field flag uses isValidName, while the step flag recomputed next uses
        // isValidRequiredName.
        validateFirstName();
        updateUserInfoValid();
    }

    public void setLastName(String lastName) {
        String current = getLastName().f();
        if ((current == null && lastName.isEmpty()) || lastName.equals(current)) {
            return;
        }
        this.lastName.q(lastName);
        validateLastName();
        updateUserInfoValid();
    }

    public void setEmail2(String email) {
        String current = getEmail2().f();
        if ((current == null && email.isEmpty()) || email.equals(current)) {
            return;
        }
        // Changing the first email can turn an earlier confirmation into a match or a mismatch, so
        // the confirmation is rechecked.
        this.email.q(email);
        checkEmailConfirm();
        updateUserInfoValid();
    }

    public void setEmailConfirm(String emailConfirm) {
        String current = getEmailConfirm().f();
        if ((current == null && emailConfirm.isEmpty()) || emailConfirm.equals(current)) {
            return;
        }
        this.emailConfirm.q(emailConfirm);
        checkEmailConfirm();
        updateUserInfoValid();
    }

    /**
     * There is no per-field flag for the password. isValidPassword also receives the email, so the
     * step flag depends on both.
     */
    public void setPassword(String password) {
        String current = getPassword().f();
        if ((current == null && password.isEmpty()) || password.equals(current)) {
            return;
        }
        this.password.q(password);
        updateUserInfoValid();
    }

    /**
     * The error and isStudent are recomputed on every call. The name and specialties change only
     * when the occupation id differs. A non-null occupation must have a non-null occupation type,
     * and the "Student" match is case-sensitive.
     */
    public void setOccupation(Occupation occupation) {
        updateOccupationError(occupation);
        isStudent.q(occupation != null && occupation.getOccupationType().equals("Student"));
        // Compared by id, so a different object with the same id does not reload specialties.
        if (this.occupation == null || occupation == null || occupation.getOccupationId() != this.occupation.getOccupationId()) {
            this.occupation = occupation;
            occupationName.q(occupation == null ? "" : occupation.getOccupation());
            if (occupation != null && occupation.getHasSpecialty()) {
                specialties = accountRepository.loadSpecialties(this.occupation);
            } else {
                specialties.q(null);
            }
        }
        updateUserInfoValid();
    }

    /**
     * Acts only when the specialty id changes. On a change, the subspecialty list and selection
     * are cleared before reloading, so a subspecialty from the old specialty cannot survive.
     */
    public void setSpecialty(Specialty specialty) {
        updateSpecialtyError(specialty);
        if (this.specialty == null || specialty == null || specialty.getSpecialtyId() != this.specialty.getSpecialtyId()) { // null or not equal
            this.specialty = specialty;
            specialtyName.q(specialty == null ? "" : specialty.getName());
            subspecialties.q(null);
            // This call also recomputes specialtyValid, which setSpecialty does not do directly.
            setSubspecialty(null);
            // The noSpecialty placeholder never triggers a subspecialty load.
            if (this.specialty != null && this.specialty.getSpecialtyId() != Specialty.noSpecialty().getSpecialtyId()) {
                accountRepository.loadSubspecialties(subspecialties, occupation, this.specialty);
            }
        }
    }

    /**
     * Choosing the noSubspecialty placeholder shows the missing error but leaves subspecialtyName
     * as it was. null clears the name to "" and clears the error.
     */
    public void setSubspecialty(Subspecialty subspecialty) {
        this.subspecialty = subspecialty;
        if (subspecialty != null && subspecialty.getSubspecialtyId() == Subspecialty.noSubspecialty().getSubspecialtyId()) {
            subspecialtyError.q(epoc.getString(R.string.subspecialty_missing_error));
        } else {
            subspecialtyName.q(subspecialty == null ? "" : subspecialty.getName());
            subspecialtyError.q(null);
        }
        updateSpecialtyValid();
    }

    /**
     * Only the step flag is recomputed here. The per-field flag is set by checkGraduationYear.
     */
    public void setGraduationYear(String graduationYear) {
        String current = getGraduationYear().f();
        if ((current == null && graduationYear.isEmpty()) || graduationYear.equals(current)) {
            return;
        }
        this.graduationYear.q(graduationYear);
        updateLocationValid();
    }

    /**
     * An empty number stays valid because the NPI is optional on this step.
     */
    void setNpiNumber(String npiNumber) {
        String current = getNpiNumber().f();
        if ((current == null && npiNumber.isEmpty()) || npiNumber.equals(current)) {
            return;
        }
        this.npiNumber.q(npiNumber);
        checkNpiNumber();
        updateSpecialtyValid();
    }

    /**
     * Selecting a result picks the matching specialty, but only once specialties are loaded. A
     * null argument clears the selection without touching the specialty.
     */
    void selectNpi(NPILookupResponseResultsItem npi) {
        selectedNpi.q(npi);
        if (selectedNpi.f() != null) {
            selectSpecialtyFromNpi();
        }
    }

    /**
     * The error is always recomputed. The rest runs only when the country id changes. The existing
     * postal code is rechecked against the new country's pattern.
     */
    public void setCountry(Country country) {
        updateCountryError(country);
        if (countryCode == null || country == null || countryCode.getCountryId() != country.getCountryId()) {
            countryCode = country;
            countryName.q(country == null ? "" : country.getCountry());
            postalCodeRequired.q(countryCode != null && PostalCodeCountries.containsCode(countryCode.getCountryId()));
            checkPostalCodeForCountry();
            updateLocationValid();
        }
    }

    public void setPostalCode(String postalCode) {
        // All whitespace is removed and letters are uppercased before comparing. For example, "
        // ab1 2cd " becomes "AB12CD", so adding spaces to an unchanged code is a no-op. The
        // argument must not be null.
        String value = postalCode.replaceAll("\\s+", "").toUpperCase();
        String current = this.postalCode.f();
        if ((current == null && value.isEmpty()) || value.equals(current)) {
            return;
        }
        this.postalCode.q(value);
        checkPostalCodeForCountry();
        updateLocationValid();
    }

    public void setErrorResponse(ErrorDisplayResponse errorResponse) {
        this.errorResponse.q(errorResponse);
    }

    /**
     * The first step needs both names, a valid email, a case-insensitive matching confirmation, a
     * valid password, an occupation other than the noOccupation placeholder, and no pending
     * errorResponse.
     */
    public void updateUserInfoValid() {
        boolean firstNameValid = accountValidator.isValidRequiredName(firstName.f());
        boolean lastNameValid = accountValidator.isValidRequiredName(lastName.f());
        boolean emailValid = accountValidator.isValidEmail(email.f());
        boolean passwordValid = accountValidator.isValidPassword(password.f(), email.f());
        userInfoValid.q(firstNameValid && lastNameValid && emailValid && emailsMatch() && passwordValid && hasOccupation() && errorResponse.f() == null);
    }

    public void resetLoadingState() {
        showLoading();
    }

    public void navigateHome() {
        Epoc.getInstance().getNavigationManager().navigateHome();
    }

    /**
     * Step transitions. advanceStep does not itself check the validity flags.
     */
    public void advanceStep() {
        if (step.f() == null) {
            return;
        }
        switch (step.f()) {
            case "User Info":
                step.q("Verify Credentials");
                break;
            case "Verify Credentials":
                String countryId = countryCode != null ? String.valueOf(countryCode.getCountryId()) : "";
                // only show the NPI page for MDDO occupations in country 10 when NPI results were returned
                if (occupation != null && occupation.getMddo() && countryId.equals("10") &&
                        npiResults.f() != null && npiResults.f().size() > 0) {
                    // The NPI and Specialty branches hide the loading indicator here. The
                    // registration branch leaves that to registerUser's callbacks.
                    step.q("NPI");
                    hideLoading();
                    return;
                }
                if (occupation != null && occupation.getHasSpecialty()) {
                    step.q("Specialty");
                    hideLoading();
                    return;
                }
                registerUser();
                break;
            case "NPI":
                step.q("Specialty");
                break;
            case "Specialty":
                registerUser();
                break;
            // Picker steps, "Quit" and "Plus Purchase" are not valid starting points here.
            default:
                throw new RuntimeException("Incorrect State Found");
        }
    }

    // region Data Validation

    void checkFirstNameFormat() {
        firstNameValid.q(accountValidator.isValidRequiredName(firstName.f()));
    }

    void checkLastNameFormat() {
        lastNameValid.q(accountValidator.isValidRequiredName(lastName.f()));
    }

    void checkGraduationYear() {
        graduationYearValid.q(accountValidator.isValidBirthYear(graduationYear.f()));
    }

    /**
     * An empty confirmation counts as valid, so no error shows before typing. Otherwise this
     * requires a full match, unlike checkEmailConfirm, which the setters use.
     */
    void checkEmailConfirmation() {
        emailConfirmValid.q(emailConfirm.f() == null || emailConfirm.f().isEmpty() || emailsMatch());
    }

    // checking if the two emails are the same
    private boolean emailsMatch() {
        // Case is ignored using toLowerCase in the default locale. Both values must be non-null
        // for a match.
        return email.f() != null && emailConfirm.f() != null && email.f().toLowerCase().equals(emailConfirm.f().toLowerCase());
    }

    void checkEmail() {
        emailValid.q(accountValidator.isValidEmail(email.f()));
    }

    boolean validateSingleField(String field) {
        return accountValidator.containsDigit(field);
    }

    boolean isPostalCodeValid(String postalCode) {
        return accountValidator.matchesPostalCodePattern(countryCode, postalCode);

    }

    boolean isValidState(String state) {
        return accountValidator.hasMixedCase(state);

    }

    boolean isValidAddress(String address) {
        return accountValidator.isLongEnough(address);
    }


    boolean isValidEmailDomain(String schoolDomain) {
        return accountValidator.excludesEmailLocalPart(schoolDomain, email.f());

    }

    boolean isSameCountry(String country) {
        // Compares the decimal form of the id, so id 10 matches "10".
        return countryCode != null && String.valueOf(countryCode.getCountryId()).equals(country);
    }


    void checkNpiFormat() {
        npiValid.q(accountValidator.isValidOptionalNpi(npiNumber.f()));
    }

    //endregion

    private void updateCountryError(Country country) {
        // null clears the error. The noCountry placeholder gets a missing-country message worded
        // by occupation type. Countries listed in CountryCodes get country_error, and
        // isCountryEligible rejects exactly those ids.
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
        countryError.q(error);
    }

    private void updateOccupationError(Occupation occupation) {
        // Only the noOccupation placeholder shows an error; goBack sets it when the picker is left
        // empty. null clears the error.
        String error = null;
        if (occupation != null && occupation.getOccupationId() == Occupation.noOccupation().getOccupationId()) {
            error = epoc.getString(R.string.occupation_missing_error);
        }
        occupationError.q(error);
    }

    private void updateSpecialtyError(Specialty specialty) {
        // Works like the occupation error: only the noSpecialty placeholder shows the message.
        String error = null;
        if (specialty != null && specialty.getSpecialtyId() == Specialty.noSpecialty().getSpecialtyId()) {
            error = epoc.getString(R.string.specialty_missing_error);
        }
        specialtyError.q(error);
    }

    private void signIn(final AccountInfo accountInfo) {
        // Signs in with the email the server returned and the password that was typed.
        signIn(accountInfo.getEmail(), password.f(), step);
    }

    /**
     * Loading stays shown until a callback runs. A response with no body only hides loading and
     * leaves errors unchanged.
     */
    private void registerUser() {
        showLoading();
        Call<RegisterUserWrapper> call = buildCreateUserCall();
        call.enqueue(new Callback<RegisterUserWrapper>() {
            @Override
            public void onResponse(Call<RegisterUserWrapper> call, Response<RegisterUserWrapper> response) {
                RegisterUserWrapper wrapper = response.a();
                if (wrapper != null) {
                    if (wrapper.getErrcode() == 0) {
                        errorResponse.q(null);
                        // The server-returned email is used for both credential fields, not the
                        // typed email.
                        epoc.getAuthSession().setCredentials(wrapper.getUserInfo().getEmail(), getPassword().f(), wrapper.getUserInfo().getEmail(), false);
                        continueAccountSetup(wrapper.getUserInfo());
                        logCreateAccountSuccess();
                    } else {
                        // Server-side errors go to errors while errorResponse is cleared, so
                        // validity flags are not blocked by a stale network error.
                        errorResponse.q(null);
                        errors.q(wrapper.getErrors());
                        logCreateAccountFailure(joinErrorMessages(wrapper.getErrors()));
                    }
                }

                hideLoading();
            }

            @Override
            public void onFailure(Call<RegisterUserWrapper> call, Throwable t) {
                // A network failure sets errorResponse, which keeps every validity flag false
                // until a later response clears it.
                errorResponse.q(new ErrorDisplayResponse("create_account_error", R.string.registration_network_error));
                logCreateAccountFailure("Network Error");
                errors.q(null);
                hideLoading();
            }
        });
    }

    void validateEmail() {
        // Missing or mismatched emails fail locally without sending a request.
        if (email.f() == null || !emailsMatch()) {
            emailValidation.q(new AccountResult(false, "Error"));
            return;
        }
        String token = epoc.getAuthSession().getToken();
        Call<ValidateEmailWrapper> call = userAccountService.validateEmail(token, "15", email.f());
        call.enqueue(new Callback<ValidateEmailWrapper>() {
            @Override
            public void onResponse(Call<ValidateEmailWrapper> call, Response<ValidateEmailWrapper> response) {
                errorResponse.q(null);
                ValidateEmailWrapper wrapper = response.a();
                if (wrapper != null) {
                    try {
                        if (wrapper.getErrcode() == 0) {
                            emailValidation.q(new AccountResult(wrapper.getValid(), null));
                        } else if (wrapper.getErrors() == null || wrapper.getErrors().size() < 1 || wrapper.getErrors().get(0) == null || TextUtils.isEmpty(wrapper.getErrors().get(0).getErrmsg())) {
                            emailValidation.q(new AccountResult(false, "Error"));
                            logErrorEvent("taxo426.0", "Authentication - Create Account - Email Validation - Fail", new Gson().toJson(wrapper));
                        } else {
                            emailValidation.q(new AccountResult(false, wrapper.getErrors().get(0).getErrmsg()));
                            logErrorEvent("taxo426.0", "Authentication - Create Account - Email Validation - Fail", joinErrorMessages(wrapper.getErrors()));
                        }
                    } catch (Exception e) {
                        // Any exception while reading the wrapper is reported as the generic
                        // failure, with the whole wrapper logged as JSON.
                        emailValidation.q(new AccountResult(false, "Error"));
                        logErrorEvent("taxo426.0", "Authentication - Create Account - Email Validation - Fail", new Gson().toJson(wrapper));
                    }
                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<ValidateEmailWrapper> call, Throwable t) {
                errorResponse.q(new ErrorDisplayResponse("validate_email_error", R.string.registration_network_error));
                logErrorEvent("taxo426.0", "Authentication - Create Account - Email Validation - Fail", "Network Error");

                hideLoading();
            }
        });
    }

    void loadOccupations() {
        // Loads only once. Observers must call getOccupations again afterwards because the field
        // is replaced.
        if (occupations.f() == null) {
            occupations = accountRepository.loadOccupations();
        }
    }

    void loadCountries() {
        if (countries.f() == null) {
            countries = accountRepository.loadCountries();
        }
    }

    void loadSpecialties() {
        // Reloads when the list is null or empty, so an empty result is fetched again on every
        // call.
        if (hasNoSpecialties()) {
            specialties = accountRepository.loadSpecialties(occupation);
        }
    }

    void loadSubspecialties() {
        // Fills the existing subspecialties object rather than replacing it.
        if (specialty != null) {
            accountRepository.loadSubspecialties(subspecialties, occupation, specialty);
        }
    }

    private Call<RegisterUserWrapper> buildCreateUserCall() {
        // Missing values are sent as "". The exception is subspecialty, which is null when none is
        // chosen.
        String token = epoc.getAuthSession().getToken();
        String country = countryCode != null ? String.valueOf(countryCode.getCountryId()) : "";
        String email = getEmail2().f() != null ? getEmail2().f() : "";
        String password = getPassword().f() != null ? getPassword().f() : "";
        String occupation = this.occupation != null ? String.valueOf(this.occupation.getOccupationId()) : "";
        String firstName = getFirstName().f() != null ? getFirstName().f() : "";
        String lastName = getLastName().f() != null ? getLastName().f() : "";
        String postalCode = getPostalCode().f() != null ? getPostalCode().f() : "";
        String specialty = this.specialty != null ? String.valueOf(this.specialty.getSpecialtyId()) : "";
        String subSpecialty = this.subspecialty != null ? String.valueOf(this.subspecialty.getSubspecialtyId()) : null;
        // The graduationYear field itself is never null, so an unset year is passed as null rather
        // than "".
        String graduationYear = this.graduationYear != null ? this.graduationYear.f() : "";
        // The password is passed twice, once as the password and once as its confirmation.
        CreateUserRequestBody body = new CreateUserRequestBody(token, "15", country, email, password, password,
                occupation, firstName, lastName, postalCode, specialty, subSpecialty, graduationYear);
        return userAccountService.createUserAccount(body);
    }

    private void validateFirstName() {
        // Used by setFirstName for the per-field flag.
        firstNameValid.q(accountValidator.isValidName(firstName.f()));
    }

    private void validateLastName() {
        lastNameValid.q(accountValidator.isValidName(lastName.f()));
    }

    private void checkEmailConfirm() {
        // Used by both email setters. checkEmailConfirmation is the full-match variant.
        emailConfirmValid.q(accountValidator.startsWithIgnoreCase(email.f(), emailConfirm.f()));
    }

    private void checkPostalCodeForCountry() {
        postalCodeValid.q(accountValidator.matchesPostalCodePattern(countryCode, postalCode.f()));
    }

    public void updateSpecialtyValid() {
        // Needs a real specialty, plus either a real subspecialty or a loaded empty subspecialty
        // list. A null list counts as not loaded and fails. The NPI is optional, but if present it
        // must pass both the format and length checks. Any pending errorResponse also fails.
        specialtyValid.q(hasSpecialty() && (hasSubspecialty() || hasNoSubspecialties()) && ((!accountValidator.isPresent(npiNumber.f())) ||
                (accountValidator.isValidNpi(npiNumber.f()) && accountValidator.hasNpiLength(npiNumber.f()))) && getErrorResponse().f() == null);
    }

    public void updateLocationValid() {
        // postalCodeRequired is null until a country is set, which fails the check. When a code is
        // not required, any code passes.
        boolean hasValidPostalCode = postalCodeRequired.f() != null && (!postalCodeRequired.f() ||
                (accountValidator.matchesPostalCodePattern(countryCode, postalCode.f()) && accountValidator.hasPostalCodeLength(countryCode, postalCode.f())));

        // The year is checked only for students. isStudent is null until an occupation is set,
        // which fails the check.
        boolean hasValidGraduationYear = isStudent.f() != null && (!isStudent.f() || accountValidator.isValidBirthYear(graduationYear.f()));
        boolean isCountryEligible = isCountryEligible();
        locationValid.q(hasValidPostalCode && isCountryEligible && hasValidGraduationYear && getErrorResponse().f() == null);
    }

    private boolean hasOccupation() {
        return occupation != null && occupation.getOccupationId() != Occupation.noOccupation().getOccupationId();
    }

    private boolean hasNoSpecialties() {
        // A null list counts as having none, so loading is attempted.
        return specialties.f() == null || specialties.f().size() == 0;
    }

    private boolean hasNoSubspecialties() {
        // Unlike hasNoSpecialties, a null list here means not loaded yet, not empty.
        return subspecialties.f() != null && subspecialties.f().size() == 0;
    }

    private boolean hasSpecialty() {
        return specialty != null && specialty.getSpecialtyId() != Specialty.noSpecialty().getSpecialtyId();
    }

    private boolean hasSubspecialty() {
        return subspecialty != null && subspecialty.getSubspecialtyId() != Subspecialty.noSubspecialty().getSubspecialtyId();
    }

    private boolean isCountryEligible() {
        // Rejects null, the noCountry placeholder and every id listed in CountryCodes.
        return countryCode != null && countryCode.getCountryId() != Country.noCountry().getCountryId() && !CountryCodes.hasCountryCode(countryCode.getCountryId());
    }

    private boolean isMddoOccupation() {
        // Requires a non-null occupation. This id check feeds success logging only, while routing
        // uses getMddo.
        return occupation.getOccupationId() == 1 || occupation.getOccupationId() == 2;
    }

    private boolean isNppaOccupation() {
        // Requires a non-null occupation.
        return occupation.getOccupationId() == 5 || occupation.getOccupationId() == 4;
    }

    private void lookupNpi() {
        showLoading();
        NPILookupInput input = new NPILookupInput();
        input.setFirstName(firstName.f());
        input.setLastName(lastName.f());
        input.setPostalCode(postalCode.f());
        // Asks for at most 10 results.
        input.setLimit(10);

        Call<NPILookupWrapper> call = npiService.npiLookupPost("YOUR_NPI_API_KEY", input);
        call.enqueue(new Callback<NPILookupWrapper>() {
            @Override
            public void onResponse(Call<NPILookupWrapper> call, Response<NPILookupWrapper> response) {
                NPILookupWrapper wrapper = response.a();
                if (wrapper != null) {
                    // Any outcome leaves npiResults non-null. An empty list marks "looked up, none
                    // found", so loadNpiIfEligible does not repeat the lookup and advanceStep
                    // skips the NPI page.
                    npiResults.q(wrapper.getItems());
                } else {
                    npiResults.q(new ArrayList<>());
                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<NPILookupWrapper> call, Throwable t) {
                npiResults.q(new ArrayList<>());
                TrackerRegistry.trackEvent("Authentication - Create Account - NPI Result Load - Fail", Maps.mapOf("Event ID", "taxo448.0", "Error Message", t.getMessage()));
                EpocLogger.error(t.getMessage());
                hideLoading();
            }
        });
    }

    private void saveNpiNumber(final AccountInfo accountInfo) {
        showLoading();
        String npiText = "";
        // A selected result takes precedence over a typed number.
        if (selectedNpi.f() != null) {
            npiText = String.valueOf(selectedNpi.f().getNumber());
        } else if (npiNumber.f() != null) {
            npiText = npiNumber.f();
        }
        Call<VerifyNPIWrapper> call = userAccountService.verifyPhysicianNPI(accountInfo.getToken(), "15", accountInfo.getEmail(), npiText);
        call.enqueue(new Callback<VerifyNPIWrapper>() {
            @Override
            public void onResponse(Call<VerifyNPIWrapper> call, Response<VerifyNPIWrapper> response) {
                VerifyNPIWrapper wrapper = response.a();
                if (wrapper != null) {
                    if (wrapper.getErrcode() == 0) {
                        logNpiSaveSuccess();
                    } else {
                        logErrorEvent("taxo447.0", "Authentication - Create Account - NPI Save - Fail", joinErrorMessages(wrapper.getErrors()));
                    }
                }
                // Sign-in follows any response, including server errors and an empty body, so a
                // failed NPI save does not block the new account.
                signIn(accountInfo);
                hideLoading();
            }

            @Override
            public void onFailure(Call<VerifyNPIWrapper> call, Throwable t) {
                // On a network failure the flow moves to "Plus Purchase" without signing in.
                step.q("Plus Purchase");
                logErrorEvent("taxo447.0", "Authentication - Create Account - NPI Save - Fail", "Network Error");
            }
        });
    }

    private String joinErrorMessages(List<Error> errorList) {
        // The list must not be null. Messages are joined with ", ", so ["A", "B"] gives "A, B" and
        // an empty list gives "".
        StringBuilder concat = new StringBuilder();
        for (int i = 0; i < errorList.size(); i++) {
            Error error = errorList.get(i);
            concat.append(error.getErrmsg());
            if (i < errorList.size() - 1) {
                concat.append(", ");
            }
        }
        return concat.toString();
    }

    private void checkNpiNumber() {
        // An empty number counts as valid. Only the format is checked here; length is checked in
        // updateSpecialtyValid.
        npiValid.q(!accountValidator.isPresent(npiNumber.f()) || accountValidator.isValidNpi(npiNumber.f()));
    }

    void checkPostalCodeFormat() {
        postalCodeValid.q(accountValidator.isValidPostalCode(countryCode, postalCode.f()));
    }

    private void clearNpiResults() {
        npiResults.q(null);
    }

    private void clearPostalCodeState() {
        // setCountry(null) first clears the country and recomputes flags. The nulls written after
        // it overwrite those results, so later checks see an untouched state rather than false.
        graduationYear.q(null);
        graduationYearValid.q(null);
        setCountry(null);
        postalCodeRequired.q(null);
        postalCode.q(null);
        postalCodeValid.q(null);
        locationValid.q(null);
    }

    private void clearSpecialtySelection() {
        // setSpecialty(null) already clears the subspecialty and recomputes specialtyValid.
        // Writing null to specialtyValid last overrides that result, so this order must stay.
        selectedNpi.q(null);
        npiNumber.q(null);
        npiValid.q(null);
        setSpecialty(null);
        setSubspecialty(null);
        subspecialties.q(null);
        specialtyValid.q(null);
    }

    private void selectSpecialtyFromNpi() {
        if (specialties.f() == null) {
            return;
        }
        for (Specialty specialty : specialties.f()) {
            // The first match wins, and no match leaves the specialty unchanged. The result's
            // specialty id must be a decimal integer string, or Integer.parseInt throws.
            if (getSelectedNpi().f() != null && specialty.getSpecialtyId() == Integer.parseInt(getSelectedNpi().f().getSpecialtyId())) {
                setSpecialty(specialty);
                break;
            }
        }
    }

    int getCountryLabelRes() {
        // Chosen the same way as the missing-country message in updateCountryError.
        return occupation != null && occupation.getOccupationType().equals("Practicing") ? R.string.country_of_practice : R.string.country_of_residence;
    }

    private void continueAccountSetup(final AccountInfo accountInfo) {
        // The NPI is saved when a result was selected, or when a typed number is present and was
        // last flagged valid. Otherwise the user signs in directly.
        if (selectedNpi.f() != null || (accountValidator.isPresent(npiNumber.f()) && npiValid.f() != null && npiValid.f())) {
            saveNpiNumber(accountInfo);
        } else {
            signIn(accountInfo);
        }
    }

    // region state go to steps

    public void goBack() {
        if (step.f() == null)
            return;
        // Server errors are cleared on every back step.
        errors.q(null);
        switch (step.f()) {
            case "User Info":
                step.q("Quit");
                break;
            case "Verify Credentials":
                emailValidation.q(null);
                clearPostalCodeState();
                step.q("User Info");
                break;
            case "Specialty":
                // Returns to the NPI page only under the same condition advanceStep uses to show
                // it. Otherwise the results are cleared so the lookup can run again.
                clearSpecialtySelection();

                String countryId = countryCode != null ? String.valueOf(countryCode.getCountryId()) : "";
                List<NPILookupResponseResultsItem> npiResults = this.npiResults.f();

                if (occupation != null && occupation.getMddo() && countryId.equals("10") &&
                        npiResults != null && npiResults.size() > 0) {
                    step.q("NPI");
                } else {
                    clearNpiResults();
                    zipValidation.q(null);
                    step.q("Verify Credentials");
                }


                break;
            case "NPI":
                clearNpiResults();
                zipValidation.q(null);
                step.q("Verify Credentials");
                break;
            case "occupations":
                // Leaving a picker with nothing chosen sets the placeholder, so the
                // missing-selection error appears on the owning step.
                if (occupation == null) {
                    setOccupation(Occupation.noOccupation());
                }
                step.q("User Info");
                break;
            case "countries":
                if (countryCode == null) {
                    setCountry(Country.noCountry());
                }
                step.q("Verify Credentials");
                break;
            case "specialties":
                if (specialty == null) {
                    setSpecialty(Specialty.noSpecialty());
                }
                step.q("Specialty");
                break;
            case "subspecialties":
                if (subspecialty == null) {
                    setSubspecialty(Subspecialty.noSubspecialty());
                }
                step.q("Specialty");
                break;
            case "Quit":
                break;
            // Any other step, including "Plus Purchase", throws.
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
        // The index is reported one-based, so index 0 is logged as "1".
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
        Map<String, String> participationProperties = Maps.mapOf("Event ID", "taxo283.0",
                "First Name", getFirstName().f(),
                "Last Name", getLastName().f(),
                "Occupation", occupation != null ? occupation.getOccupation() : "",
                "Country", countryCode != null ? countryCode.getCountry() : "",
                "Email Address", email.f());

        participationProperties.put("Postal Code", getPostalCode().f() != null ? getPostalCode().f() : "");
        participationProperties.put("Specialty", specialty != null ? specialty.getName() : "");
        participationProperties.put("Subspecialty", subspecialty != null ? subspecialty.getName() : "");
        participationProperties.put("Expected Graduation Year", graduationYear.f() != null ? String.valueOf(graduationYear.f()) : "");
        participationProperties.put("Version", "B");

        TrackerRegistry.trackEvent("Authentication - Create Account - Success", participationProperties);
        // A non-null occupation is required here because isMddoOccupation and isNppaOccupation
        // dereference it.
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
        // Looks up only when no results exist yet and the location step is valid. npiResults being
        // null means no lookup has happened since the last clear.
        if (npiResults.f() == null && getLocationValid().f() != null && getLocationValid().f()) {
            lookupNpi();
        }
    }

    void setStep(String step) {
        this.step.q(step);
    }

    private final UserAccountService userAccountService;
    private final AccountCreationViewModel accountRepository;
    private final Epoc epoc;

    void validatePostalCode() {
        // The response only posts zipValidation and never advances the step. When no postal code
        // is required, the step advances at once.
        if (postalCodeRequired.f() != null && postalCodeRequired.f()) {
            String token = epoc.getAuthSession().getToken();
            String countryId = countryCode != null ? String.valueOf(countryCode.getCountryId()) : "";
            String postalCode = getPostalCode().f();
            showLoading();

            Call<ValidateZipWrapper> call = userAccountService.validateZip(token, "15", countryId, postalCode == null ? "" : postalCode);
            call.enqueue(new Callback<ValidateZipWrapper>() {
                @Override
                public void onResponse(Call<ValidateZipWrapper> call, Response<ValidateZipWrapper> response) {

                    errorResponse.q(null);
                    ValidateZipWrapper wrapper = response.a();
                    if (wrapper != null) {
                        if (wrapper.getErrcode() == 0) {
                            zipValidation.q(new AccountResult(wrapper.getValid(), null));
                        } else {
                            // The first error message is shown, and all messages are joined for
                            // the log.
                            zipValidation.q(new AccountResult(wrapper.getValid(), wrapper.getErrors().get(0).getErrmsg()));
                            logErrorEvent("taxo427.0", "Authentication - Create Account - Postal Code Validation - Fail", joinErrorMessages(wrapper.getErrors()));
                        }
                    }

                    hideLoading();
                }

                @Override
                public void onFailure(Call<ValidateZipWrapper> call, Throwable t) {
                    errorResponse.q(new ErrorDisplayResponse("validate_zip_error", R.string.registration_network_error));
                    logErrorEvent("taxo427.0", "Authentication - Create Account - Postal Code Validation - Fail", "Network Error");

                    hideLoading();
                }
            });
        } else {
            advanceStep();
        }
    }

    //endregion

}
