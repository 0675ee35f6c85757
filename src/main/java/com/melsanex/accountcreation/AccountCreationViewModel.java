/*
 * Fetches the country, occupation, specialty and subspecialty lists for account creation through
 * UserAccountService and hands each result to the UI as LiveData. Each load that sends a request
 * calls finish() from IdlingHooks before enqueueing its Retrofit call, and calls begin() at the
 * end of whichever callback runs. Each outcome goes to one of three places: list data goes to a
 * LiveData, error state goes to the shared errorLiveData set through setErrorLiveData, and
 * failures are logged through TrackerRegistry. Countries, occupations and specialties come back in
 * a new LiveData, while subspecialties are written into one the caller passes in.
 */
package com.melsanex.accountcreation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.accountcreation.net.CountriesWrapper;
import com.melsanex.accountcreation.net.Country;
import com.melsanex.accountcreation.net.ErrorDisplayResponse;
import com.melsanex.accountcreation.net.Occupation;
import com.melsanex.accountcreation.net.OccupationsWrapper;
import com.melsanex.accountcreation.net.SpecialtiesWrapper;
import com.melsanex.accountcreation.net.Specialty;
import com.melsanex.accountcreation.net.SubspecialtiesWrapper;
import com.melsanex.accountcreation.net.Subspecialty;
import com.melsanex.accountcreation.net.UserAccountService;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.livedata.idling.IdlingHooks;
import com.melsanex.util.Maps;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class AccountCreationViewModel extends IdlingHooks {

    private final UserAccountService userAccountService;
    private final Epoc epoc;
    private MutableLiveData<ErrorDisplayResponse> errorLiveData;

    public AccountCreationViewModel (Epoc epoc, UserAccountService userAccountService) {
        this.epoc = epoc;
        this.userAccountService = userAccountService;
    }

    private void postError(ErrorDisplayResponse errorDisplayResponse) {
        // Posting null clears the shown error. Posts made before setErrorLiveData has been called
        // are dropped rather than queued.
        if (errorLiveData != null) {
            errorLiveData.setValue(errorDisplayResponse);
        }
    }

    /**
     * Joins the server's error messages with commas, so errors with messages "A" and "B" give "A,
     * B". The fallback is used only when the list is null; an empty list gives an empty string,
     * not the fallback.
     */
    private String joinErrorMessages(List<com.melsanex.accountcreation.net.Error> errors, String elseReturnMessage) {
        if (errors != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < errors.size(); i++) {
                sb.append(errors.get(i).getErrmsg());
                // The separator is skipped after the last element, so the result has no trailing
                // comma.
                if (i < errors.size() - 1) {
                    sb.append(", ");
                }
            }
            return sb.toString();
        }
        else return elseReturnMessage;
    }

    /**
     * Sends one analytics event under pageName that carries the event id and message. Every load
     * failure path below reports through here.
     */
    private void logEvent(final String eventId, final String pageName, String msg) {
        TrackerRegistry.trackEvent(pageName, Maps.mapOf(
                "Event ID", eventId,
                "Error Message", msg));
    }

    /**
     * Returns a new LiveData at once, before the request completes. It receives a value only on
     * success, so callers learn about failures only through errorLiveData.
     */
    MutableLiveData<ArrayList<Country>> loadCountries() {
        finish();
        String token = Epoc.getAuthCredentials().getToken();
        retrofit2.Call<CountriesWrapper> callGetCountries =
                userAccountService.getCountries(token, "15");
        MutableLiveData<ArrayList<Country>> countryList = new MutableLiveData<>();
        callGetCountries.enqueue(new Callback<CountriesWrapper>() {
            @Override
            public void onFailure(retrofit2.Call<CountriesWrapper> call, Throwable t) {
                // A failure with no usable HTTP response uses the network error string. A
                // server-reported error code below uses the generic string instead.
                postError(new ErrorDisplayResponse("load_countries_error", R.string.registration_network_error));
                logEvent("taxo425.0", "Authentication - Create Account - Country Load - Fail",
                        "We're unable to reach the server at this time.");
                begin();
            }

            @Override
            public void onResponse(retrofit2.Call<CountriesWrapper> call,
                                   retrofit2.Response<CountriesWrapper> response) {
                // Retrofit gives a null body for a non-2xx response, for example. In that case no
                // error and no data are posted, and the callback only reaches begin().
                CountriesWrapper countryStructure = response.body();
                if (countryStructure != null) {
                    // An errcode of 0 means success. Any other value is a server error, described
                    // by the wrapper's errors list or, when that list is null, by its errmessage.
                    if (countryStructure.getErrcode() == 0) {
                        // Clears an error left in the shared LiveData by an earlier failed load.
                        postError(null);
                        countryList.setValue(countryStructure.getCountries());
                    } else {
                        postError(new ErrorDisplayResponse("load_countries_error", R.string.something_went_wrong));
                        logEvent("taxo425.0", "Authentication - Create Account - Country Load - Fail",
                                joinErrorMessages(countryStructure.getErrors(), countryStructure.getErrmessage()));
                    }
                }
                // Runs for every response, including a null body, so each onResponse ends with
                // begin() just as onFailure does.
                begin();
            }
        });
        return countryList;
    }

    /**
     * Follows the same flow as loadCountries, with one more fixed request argument and its own
     * error key and event id.
     */
    LiveData<ArrayList<Occupation>> loadOccupations() {
        finish();
        String token = Epoc.getAuthCredentials().getToken();

        retrofit2.Call<OccupationsWrapper> callGetOccupations =
                userAccountService.getOccupations(token, "15", "10");
        MutableLiveData<ArrayList<Occupation>> occupationList = new MutableLiveData<>();
        callGetOccupations.enqueue(new Callback<OccupationsWrapper>() {
            @Override
            public void onFailure(retrofit2.Call<OccupationsWrapper> call, Throwable t) {
                postError(new ErrorDisplayResponse("load_occupations_error", R.string.registration_network_error));
                logEvent("taxo424.0", "Authentication - Create Account - Occupation Load - Fail",
                        "We're unable to reach the server at this time.");
                begin();
            }

            @Override
            public void onResponse(retrofit2.Call<OccupationsWrapper> call,
                                   retrofit2.Response<OccupationsWrapper> response) {
                OccupationsWrapper occupationsStructure = response.body();
                if (occupationsStructure != null) {
                    if (occupationsStructure.getErrcode() == 0) {
                        postError(null);
                        occupationList.setValue(occupationsStructure.getOccupations());
                    } else {
                        postError(new ErrorDisplayResponse("load_occupations_error", R.string.something_went_wrong));
                        logEvent("taxo424.0", "Authentication - Create Account - Occupation Load - Fail",
                                joinErrorMessages(occupationsStructure.getErrors(), occupationsStructure.getErrmessage()));
                    }

                }
                begin();
            }
        });
        return occupationList;
    }
    
    /**
     * With a null occupation no request is sent, and the returned LiveData never receives a value.
     */
    MutableLiveData<ArrayList<Specialty>> loadSpecialties(Occupation selectedOccupation) {
        MutableLiveData<ArrayList<Specialty>> liveData = new MutableLiveData<>();
        finish();
        if (selectedOccupation != null) {
            String token = Epoc.getAuthCredentials().getToken();

            retrofit2.Call<SpecialtiesWrapper> callSpecialties =
                    userAccountService.getSpecialties(token, "15", "10", String.valueOf(selectedOccupation.getOccupationId()));
            callSpecialties.enqueue(new Callback<SpecialtiesWrapper>() {
                @Override
                public void onFailure(retrofit2.Call<SpecialtiesWrapper> call, Throwable t) {
                    postError(new ErrorDisplayResponse("load_specialties_error", R.string.registration_network_error));
                    logEvent("taxo428.0", "Authentication - Create Account - Specialty Load - Fail",
                            "We're unable to reach the server at this time.");
                    begin();
                }

                @Override
                public void onResponse(retrofit2.Call<SpecialtiesWrapper> call,
                                       retrofit2.Response<SpecialtiesWrapper> response) {
                    SpecialtiesWrapper specialtiesStructure = response.body();
                    if (specialtiesStructure != null) {
                        if (specialtiesStructure.getErrcode() == 0) {
                            postError(null);
                            liveData.setValue(specialtiesStructure.getSpecialties());
                        } else {
                            postError(new ErrorDisplayResponse("load_specialties_error", R.string.something_went_wrong));
                            logEvent("taxo428.0", "Authentication - Create Account - Specialty Load - Fail",
                                    joinErrorMessages(specialtiesStructure.getErrors(), specialtiesStructure.getErrmessage()));
                        }
                    }
                    begin();
                }
            });
        }
        return liveData;
    }

    /**
     * Unlike the other loads, this one writes into a LiveData the caller owns. It does nothing at
     * all, not even finish(), unless both selections are non-null.
     */
    void loadSubspecialties(MutableLiveData<ArrayList<Subspecialty>> liveData,
                            Occupation selectedOccupation, Specialty selectedSpecialty) {
        if (selectedOccupation != null && selectedSpecialty != null) {
            finish();
            String token = Epoc.getAuthCredentials().getToken();

            retrofit2.Call<SubspecialtiesWrapper> fetchSubspecialties = userAccountService.getSubspecialties(token,
                    "15", "10", String.valueOf(selectedOccupation.getOccupationId()),
                    String.valueOf(selectedSpecialty.getSpecialtyId()));
            fetchSubspecialties.enqueue(new Callback<SubspecialtiesWrapper>() {
                @Override
                public void onFailure(retrofit2.Call<SubspecialtiesWrapper> call, Throwable t) {
                    postError(new ErrorDisplayResponse("load_subspecialties_error", R.string.registration_network_error));
                    // Unlike the other loads, a failure resets the list to empty, so observers see
                    // an empty list instead of a stale one.
                    liveData.setValue(new ArrayList<>());
                    logEvent("taxo429.0", "Authentication - Create Account - Subspecialty Load - Fail",
                            "We're unable to reach the server at this time.");
                    begin();
                }

                @Override
                public void onResponse(retrofit2.Call<SubspecialtiesWrapper> call, retrofit2.Response<SubspecialtiesWrapper> response) {
                    SubspecialtiesWrapper subspecialtiesStructure = response.body();
                    if (subspecialtiesStructure != null) {
                        if (subspecialtiesStructure.getErrcode() == 0) {
                            postError(null);
                            liveData.setValue(subspecialtiesStructure.getSubspecialties());
                        } else {
                            postError(new ErrorDisplayResponse("load_subspecialties_error", R.string.something_went_wrong));
                            // A server error also publishes an empty list, which replaces
                            // subspecialties left from an earlier selection.
                            liveData.setValue(new ArrayList<Subspecialty>());
                            logEvent("taxo429.0", "Authentication - Create Account - Subspecialty Load - Fail",
                                    joinErrorMessages(subspecialtiesStructure.getErrors(), subspecialtiesStructure.getErrmessage()));
                        }
                    }
                    begin();
                }
            });
        }
    }

    /**
     * Replaces the error target rather than adding a second one, so only the most recently set
     * LiveData receives errors.
     */
    void setErrorLiveData(MutableLiveData<ErrorDisplayResponse> errorLiveData) {
        this.errorLiveData = errorLiveData;
    }
}
