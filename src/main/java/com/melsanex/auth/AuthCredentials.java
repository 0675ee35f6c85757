/*
 * Declares the account state that the app reads and writes through Epoc.getAuthCredentials(). It
 * covers the stored sign-in, authorization levels, subscription and trial status, and entitlement
 * checks for tiles, upsells and ad packages. It also covers advertising identifiers, user
 * properties, and EULA and disclaimer acceptance. In the code shown, sign-in fills the credentials
 * and marks them signed in, and only then saves them with saveLastAuth.
 */
package com.melsanex.auth;

import com.melsanex.Epoc;
import com.melsanex.ads.UserProfile;
import com.melsanex.auth.models.AdPackage;
import com.melsanex.core.NavigationItem;
import com.melsanex.rest.sdk.response.AppInfoResponse;
import com.melsanex.util.CryptoUtils;

import org.json.JSONArray;

import java.util.Map;

import io.reactivex.Observable;

/**
 * The signed-in user's credentials, entitlements and agreements, as Epoc.getAuthCredentials() hands them out.
 */
public interface AuthCredentials {
    void loadFromLastAuth(boolean tilesDataDirty);
    void loadFromLastAuth();
    CryptoUtils getCryptoUtils();
    Epoc getEpoc();
    String getToken();
    String getEmail();
    long getOccupation();
    String getOccupationText();
    String getComputedPassword();
    String hashNewPassword(String password, boolean hasMd5Already);
    String hashNonMd5Password(String password);
    String getUserName();
    String getPassword();
    AuthorizationLevel getAuthlevel();
    AuthorizationLevel getAuthlevelhwm();
    void onUpgradeSetLastSyncedAuth();
    AuthorizationLevel getSyncingAuthLevel();
    boolean isAutoRenewal();
    long getExpirationDate();
    boolean isAhUser();
    boolean isTrialExpired();
    boolean isSubscriptionExpired();
    boolean isSubscriptionExpired(long syncExpDate);
    boolean gracePeriod();
    void checkAuth3DaysPriorExpired();
    /**
     * A stored session is restored only when both this and isSignedIn hold.
     */
    boolean hasAlreadySignedIn();
    boolean isSignedIn();
    void setSignedIn(boolean isSignIn);
    boolean isTrialCurrentlyActive();
    boolean isFreeUser();
    boolean isTrialAvailable();
    boolean isIAP();
    String getUserType();
    String getUserFirstName();
    String getUserLastName();
    boolean isRetryable();
    boolean isPaidUser();
    boolean canShowAdPackage(AdPackage adPackage);
    long getTimestamp();
    boolean isUpsell(String category, String subcategory);
    boolean isUpsell(NavigationItem navigationItem);
    boolean isTileAvailable(com.melsanex.core.entitlement.NavigationItem tile);
    long getTrialExpirationDate();
    boolean isEnvAllowed(String env);
    /**
     * Sign-in calls this last, after the email, user id, token and signed-in flag are set.
     */
    void saveLastAuth();
    /**
     * The welcome screen calls this only while isSignedIn is true.
     */
    void loadCredentials();
    /**
     * Sign-in sets the access token here and hands the same token to the URL utilities.
     */
    void setToken(String token);
    void setEmail(String email);
    void setNonce(String nonce);
    /**
     * Sign-in passes the typed user name and password with the email the server returned, and
     * false for hasMd5Already.
     */
    void setCredentials(String userName, String password, String email, boolean hasMd5Already);
    void setPassword(String password);
    void setAhUser(boolean isAhUser);
    String getDxImageUrl();
    String getSpecialtyText();
    String getAgileSpecialtyText();
    String getIDFA();
    UserProfile getAdServerMessageParams();
    String getAdvertisingId();
    JSONArray getPermissions();
    void setIDFA(String idfa);
    Observable<String> executeAdvertisingIdCall();
    void setUserProperties(Map<String, String> v2UserProperties);
    void logV2UserProperties(Map<String, String> userProperties);
    String getUserIdObj();
    /**
     * Sign-in stores the response's user id here as a string.
     */
    void setUserIdObj(String userId);
    String getUserWorkState();
    String getCreateDate();
    void clearCredentials();
    void setAppInfoResData(AppInfoResponse data);
    void agreeEULA();
    boolean didAgreeEULA();
    void setDisclaimerAccepted();
    boolean didAgreeDisclaimer();
}
