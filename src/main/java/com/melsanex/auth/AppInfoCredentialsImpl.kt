/*
 * Keeps the signed-in user's credentials and the last app-info response in one private
 * SharedPreferences file, and answers tier, entitlement and ad-targeting questions from that
 * response. The constructor restores stored credentials first and then the stored response.
 * setAppInfoResData replaces the response, refreshes the shared ad profile, persists the JSON,
 * refreshes permissions and re-sends analytics user properties. Analytics flow from
 * trackUserProperties, which fetches the active discount and builds a property map, into
 * setUserProperties, which looks up the advertising ID off the main thread and identifies the user
 * through TrackerRegistry. Most subscription and trial queries return fixed values rather than
 * reading the response.
 */
package com.melsanex.auth

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.melsanex.Epoc
import com.melsanex.auth.models.AdPackage
import com.melsanex.core.NavigationItem
import com.melsanex.core.entitlement.Entitlement
import com.melsanex.discount.DiscountApi
import com.melsanex.logging.EpocLogger
import com.melsanex.ads.UserProfile
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.util.CryptoUtils
import com.melsanex.util.Maps
import com.melsanex.rest.sdk.response.AppInfoResponse
import com.melsanex.user.discount.ActiveDiscount
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class AppInfoCredentialsImpl(private val context: Context, private val epoc: Epoc) : AuthCredentials {

    /**
     * Null until restored from preferences or set through setAppInfoResData; clearCredentials
     * resets it to null, and most getters fall back to defaults while it is null.
     */
    private var appInfoResponse: AppInfoResponse? = null
    private var isAhuser = false
    private var isSignIn = false
    /**
     * Last advertising ID delivered by setUserProperties; empty until the first lookup completes
     * or when the ID is unavailable.
     */
    private var idfa = ""
    /**
     * One instance is mutated in place by setAgileMessageParams and returned by
     * getAdServerMessageParams, so callers holding it see later updates.
     */
    private val adMessageParams: UserProfile = UserProfile()

    private val cryptoUtil: CryptoUtils by lazy { CryptoUtils() }
    private val APP_INFO_PREF = "app_info_pref"
    private val appInfoKey = "appInfo"
    private val KEY_SIGNEDIN = "signedIn"
    private val KEY_EULA = "eulaAgreed"
    private val KEY_DISCLAIMER = "disclaimerAccepted"

    private var appToken = ""
    private var emailId = ""
    private var userId = "-1"
    /**
     * Held only in memory: saveCredentials does not write it, so after a restart it is empty until
     * setNonce is called again.
     */
    private var nonceValue = ""
    private var userName: String? = ""
    private var md5password: String? = ""
    /**
     * The plain password is kept only in memory; only its digest in md5password is persisted.
     */
    private var password = ""
    /**
     * Collects the ad-ID subscriptions made by setUserProperties so they can be disposed together.
     */
    private var compositeDisposable = CompositeDisposable()
    private val PLUS = "plus"
    private val BASIC = "basic"
    /**
     * Formats the current date as year-month-day for the Last Login Date property.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Credentials must load first, because loadFromLastAuth copies userId into the ad profile and
     * trackUserProperties sends the stored user name and token.
     */
    init {
        loadCredentials()
        loadFromLastAuth()
    }

    /**
     * When no JSON is stored, the response and ad profile stay as they are, but analytics are
     * still sent: getV2UserProperties then yields an empty map, so only the Device Ad ID is
     * logged.
     */
    override fun loadFromLastAuth(tilesDataDirty: Boolean) {
        val sharedPreferences = context.getSharedPreferences(APP_INFO_PREF, MODE_PRIVATE)
        val serializedData = sharedPreferences.getString(appInfoKey, null)
        if (serializedData != null) {
            appInfoResponse = Gson().fromJson(serializedData, AppInfoResponse::class.java)
            setAgileMessageParams()
        }
        trackUserProperties()
    }

    override fun loadFromLastAuth() {
        loadFromLastAuth(false)
    }

    /**
     * The order matters: the ad profile is refreshed before saveLastAuth persists the response and
     * starts the analytics request that reads it.
     */
    override fun setAppInfoResData(data: AppInfoResponse?) {
        appInfoResponse = data
        setAgileMessageParams()
        saveLastAuth()
    }

    /**
     * Returns an empty map, never null, when no response is loaded, so setUserProperties still
     * logs a Device Ad ID. Registration Date comes from getCreateDate, which returns an empty
     * string in this class.
     */
    private fun getV2UserProperties(discountCode: String?): Map<String, String> {
        val requestProperties = HashMap<String, String>()
        appInfoResponse?.let {
            requestProperties["First Name"] = it.profile.firstName
            requestProperties["Last Name"] = it.profile.lastName
            requestProperties["Occupation"] = it.profile.occupation.text
            requestProperties["Specialty"] = it.profile.specialty?.text ?: ""
            requestProperties["Subspecialty"] = it.profile.subSpecialty?.text ?: ""
            requestProperties["Registration Date"] = getCreateDate()
            requestProperties["Last Login Date"] = simpleDateFormat.format(Date())
            requestProperties["email"] = getEmail()
            requestProperties["JTBD1Android"] = "True"
            requestProperties["JTBD2Android"] = "True"
            requestProperties["timezone"] = epoc.timezone

            requestProperties["Zip Code"] = it.profile.addresses.work.zipcode ?: ""
            requestProperties["Profile State"] = it.profile.addresses.work.state ?: ""
            requestProperties["Profile Country"] = it.profile.addresses.work.country ?: ""

            // If the system setting cannot be read, the exception is swallowed and the Don't keep
            // activities key is left out of the map.
            try {
                val isFinishActivity = Settings.System.getInt(epoc.contentResolver, Settings.System.ALWAYS_FINISH_ACTIVITIES, 0)
                if (isFinishActivity == 1) {
                    requestProperties["Don't keep activities"] = "True"
                } else {
                    requestProperties["Don't keep activities"] = "False"
                }
            } catch (e: Exception) {
            }

            val managerCompat = NotificationManagerCompat.from(Epoc.getAppContext())
            if (managerCompat.areNotificationsEnabled()) {
                requestProperties["Notifications"] = "on"
            } else {
                requestProperties["Notifications"] = "off"
            }
            // Any tier other than exactly "basic", including a null tier, is reported as Plus. For
            // example, tier "plus" with discount code "SPRING" gives Freemium, while a null code
            // or the "No discount code" sentinel gives Paid.
            if (it.entitlements.serviceTier == BASIC) {
                requestProperties["Account Type"] = "Melsanex"
                requestProperties["Subscription Type"] = "Free"
            } else {
                requestProperties["Account Type"] = "Melsanex Plus"
                requestProperties["Subscription Type"] = if (discountCode != null && discountCode != "No discount code") "Freemium" else "Paid"
            }
        }
        return requestProperties
    }

    /**
     * A null or NONE entitlement counts as granted; otherwise the feature must appear in the
     * response's features, and a missing response means not granted.
     */
    private fun hasEntitlement(entitlement: Entitlement?): Boolean {
        return entitlement == null || entitlement == Entitlement.NONE
                || appInfoResponse?.entitlements?.features?.contains(entitlement.feature) == true
    }

    /**
     * Writes the password digest but neither the plain password nor the nonce; apply() commits
     * asynchronously.
     */
    private fun saveCredentials() {
        val prefs = context.getSharedPreferences(
                APP_INFO_PREF, MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString("username", userName)
        editor.putString("password", md5password)
        editor.putString("token", appToken)
        editor.putString("email", emailId)
        editor.putBoolean(KEY_SIGNEDIN, isSignIn)
        editor.putString("user", userId)
        editor.apply()
    }

    /**
     * Does nothing without a response. userId is copied at call time, so a later setUserIdObj
     * reaches the ad profile only on the next call.
     */
    private fun setAgileMessageParams() {
        appInfoResponse?.let {
            adMessageParams.internalUser = it.profile.internalUser
            adMessageParams.occupation = it.profile.occupation.text
            adMessageParams.subSpecialty = it.profile.subSpecialty?.text
            adMessageParams.specialty = it.profile.specialty?.text
            // Any ad proxy preference other than "Default" overrides the server-provided ad URL.
            if (epoc.getAppPreferences().adProxy == "Default") {
                adMessageParams.adServerUrl = it.urls.adServerUrl
            } else {
                adMessageParams.adServerUrl = epoc.getAppPreferences().adProxy
            }
            adMessageParams.userId = userId
        }
    }

    /**
     * The request is asynchronous and both callbacks end in setUserProperties, so properties are
     * sent whether or not the discount lookup succeeds.
     */
    private fun trackUserProperties() {
        val discountService = epoc.retrofit.create(DiscountApi::class.java)
        val params = Maps.mapOf("user", getUserName(),
                "platform", "15",
                "token", getToken())
        val call = discountService.getActiveDiscount(params)
        call.enqueue(object : Callback<ActiveDiscount> {

            override fun onFailure(call: Call<ActiveDiscount>, t: Throwable) {
                // On failure the last cached discount code is reused; if none was ever stored, a
                // Plus user is reported as Paid.
                val discountCode = epoc.getAppPreferences().discountCode
                val requestProperties = getV2UserProperties(discountCode)
                setUserProperties(requestProperties)
                EpocLogger.error("Unable to obtain discount code", t)
            }

            override fun onResponse(call: Call<ActiveDiscount>, resp: Response<ActiveDiscount>) {
                EpocLogger.debug(this, "Uri: " + call.request().toString())
                val actDiscount = resp.body()
                val discounts = actDiscount?.discount
                // This sentinel is the same string getV2UserProperties treats as having no
                // discount. It is replaced, and cached in preferences, only for a successful
                // response whose body carries a discount.
                var discountCode = "No discount code"
                actDiscount?.let {
                    discounts?.let { discount ->
                        if (resp.isSuccessful) {
                            discountCode = discount.name
                            epoc.getAppPreferences().discountCode = discountCode
                        }
                    }
                }
                val requestProperties = getV2UserProperties(discountCode)
                setUserProperties(requestProperties)
            }
        })
    }

    override fun getCryptoUtils(): CryptoUtils = cryptoUtil

    override fun getEpoc(): Epoc = epoc

    override fun getToken(): String = appToken

    /**
     * Prefers the email in the loaded profile and falls back to the stored emailId.
     */
    override fun getEmail(): String = appInfoResponse?.profile?.email ?: emailId

    /**
     * Returns 0 when there is no response or no occupation id.
     */
    override fun getOccupation(): Long = appInfoResponse?.profile?.occupation?.id?.toLong() ?: 0L

    /**
     * Kotlin's toString on a null receiver yields the text "null", so this and the similar getters
     * below return "null" rather than an empty string when data is missing.
     */
    override fun getOccupationText(): String = appInfoResponse?.profile?.occupation?.text.toString()

    /**
     * Combines the user name, the stored digest and the in-memory nonce, so setNonce must run
     * after a restart for the nonce part to be non-empty.
     */
    override fun getComputedPassword(): String = CryptoUtils.computePassword(userName, md5password, nonceValue)

    /**
     * When hasMd5Already is true the input is returned unchanged and must already be a digest;
     * otherwise its UTF-8 bytes are digested.
     */
    override fun hashNewPassword(password: String, hasMd5Already: Boolean): String {
        return if (hasMd5Already) password else CryptoUtils.digest(arrayOf(password.toByteArray()))
    }

    override fun hashNonMd5Password(password: String): String {
        return CryptoUtils.digest(arrayOf(password.toByteArray()))
    }

    override fun getUserName(): String = userName.toString()

    override fun getPassword(): String = password

    /**
     * Only the exact tier "plus" maps to ESSENTIALS; any other tier, or no response, maps to RX.
     */
    override fun getAuthlevel(): AuthorizationLevel =
            if (PLUS == appInfoResponse?.entitlements?.serviceTier) AuthorizationLevel.ESSENTIALS else AuthorizationLevel.RX

    override fun getAuthlevelhwm(): AuthorizationLevel = AuthorizationLevel.RX

    /**
     * Stores the numeric level derived from the current tier by getAuthlevel.
     */
    override fun onUpgradeSetLastSyncedAuth() {
        epoc.getAppPreferences().lastUpdateAuthLevel = getAuthlevel().levelValue
    }

    override fun getSyncingAuthLevel(): AuthorizationLevel =
            if (PLUS == appInfoResponse?.entitlements?.serviceTier) AuthorizationLevel.ESSENTIALS else AuthorizationLevel.RX

    /**
     * The renewal, expiry, trial and grace queries from here on return fixed values and never read
     * the response.
     */
    override fun isAutoRenewal(): Boolean {
        return false
    }

    override fun getExpirationDate(): Long = 0

    override fun isAhUser(): Boolean {
        return isAhuser
    }

    override fun isTrialExpired(): Boolean {
        return false
    }

    override fun isSubscriptionExpired(): Boolean {
        return false
    }

    override fun isSubscriptionExpired(syncExpDate: Long): Boolean {
        return false
    }

    override fun gracePeriod(): Boolean = false

    /**
     * A subscription that does not renew and ends within 3 days arms the expiration notice
     * (AppPreferences needToShowSubscriptionExpiration, which SubscriptionManager shows).
     */
    override fun checkAuth3DaysPriorExpired() {
        val expiry = getExpirationDate()
        // The window is 72 * 60 * 60 * 1000 = 259,200,000 ms, which is three days. A zero expiry
        // is treated as no expiry date, so it never arms the notice.
        if (!isAutoRenewal() && expiry != 0L && expiry < System.currentTimeMillis() + 72 * 60 * 60 * 1000L) {
            epoc.getAppPreferences().needToShowSubscriptionExpiration = true
        }
    }

    /**
     * Requires both the stored sign-in flag and a loaded response, whereas isSignedIn checks the
     * flag alone.
     */
    override fun hasAlreadySignedIn(): Boolean {
        return isSignIn && appInfoResponse != null
    }

    override fun isSignedIn(): Boolean {
        return isSignIn
    }

    /**
     * Persists every credential field along with the flag, not only the sign-in state.
     */
    override fun setSignedIn(isSignIn: Boolean) {
        this.isSignIn = isSignIn
        saveCredentials()
    }

    override fun isTrialCurrentlyActive(): Boolean {
        return false
    }

    /**
     * With no response loaded, isPaidUser is false, so the user counts as free.
     */
    override fun isFreeUser(): Boolean = !isPaidUser()

    override fun isTrialAvailable(): Boolean {
        return false
    }

    override fun isIAP(): Boolean {
        return false
    }

    override fun getUserType(): String = appInfoResponse?.entitlements?.serviceTier.toString()

    override fun getUserFirstName(): String = appInfoResponse?.profile?.firstName.toString()

    override fun getUserLastName(): String = appInfoResponse?.profile?.lastName.toString()

    override fun isRetryable(): Boolean {
        return false
    }

    /**
     * Only the exact tier "plus" counts as paid, which is narrower than the Plus rule used for
     * analytics.
     */
    override fun isPaidUser(): Boolean = appInfoResponse?.entitlements?.serviceTier == PLUS

    /**
     * Matches the package id against the response's adPackages and returns false without a
     * response.
     */
    override fun canShowAdPackage(adPackage: AdPackage): Boolean {
        return appInfoResponse?.entitlements?.adPackages?.contains(adPackage.id) == true
    }

    override fun getTimestamp(): Long = 0

    /**
     * Upsell is the inverse of entitlement, so an environment that maps to null or NONE is never
     * an upsell.
     */
    override fun isUpsell(category: String?, subcategory: String?): Boolean {
        return !hasEntitlement(Entitlement.getEntitlementFromEnvironment(category, subcategory))
    }

    override fun isUpsell(navigationItem: NavigationItem?): Boolean {
        return isUpsell(navigationItem?.category, navigationItem?.subcategory)
    }

    /**
     * A null tile or a tile without a category is treated as available.
     */
    override fun isTileAvailable(tile: com.melsanex.core.entitlement.NavigationItem?): Boolean {
        return hasEntitlement(tile?.category)
    }

    override fun getTrialExpirationDate(): Long = 0

    /**
     * Looks up the entitlement with an empty subcategory, so only the environment name decides the
     * result.
     */
    override fun isEnvAllowed(env: String): Boolean {
        return hasEntitlement(Entitlement.getEntitlementFromEnvironment(env, ""))
    }

    /**
     * Each call also starts a discount request and an analytics update through
     * trackUserProperties. Permissions are refreshed only when authPermissionManager is present.
     */
    override fun saveLastAuth() {
        val sharedPreferences = context.getSharedPreferences(APP_INFO_PREF, MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(appInfoKey, Gson().toJson(appInfoResponse)).apply()

        epoc.authPermissionManager?.apply { refreshPermissions() }

        trackUserProperties()
    }

    /**
     * Missing keys fall back to empty strings, a false sign-in flag and user id "-1". The plain
     * password and nonce are not restored because they are never stored.
     */
    override fun loadCredentials() {
        val sharedPreferences = context.getSharedPreferences(APP_INFO_PREF, MODE_PRIVATE)
        userName = sharedPreferences.getString("username", "")
        md5password = sharedPreferences.getString("password", "")
        appToken = sharedPreferences.getString("token", "") ?: ""
        emailId = sharedPreferences.getString("email", "") ?: ""
        isSignIn = sharedPreferences.getBoolean(KEY_SIGNEDIN, false)
        userId = sharedPreferences.getString("user", "-1") ?: "-1"
    }

    override fun setToken(token: String) {
        appToken = token
        saveCredentials()
    }

    /**
     * Also patches the in-memory profile, but the stored response JSON changes only on the next
     * saveLastAuth.
     */
    override fun setEmail(email: String) {
        emailId = email
        appInfoResponse?.profile?.email = emailId

        saveCredentials()
    }

    override fun setNonce(nonce: String) {
        nonceValue = nonce
        saveCredentials()
    }

    /**
     * The plain password is kept in memory, and only the digest produced by hashNewPassword is
     * persisted.
     */
    override fun setCredentials(userName: String, password: String, email: String, hasMd5Already: Boolean) {
        this.userName = userName
        this.emailId = email
        this.password = password
        md5password = hashNewPassword(password, hasMd5Already)
        saveCredentials()
    }

    /**
     * Always digests the input, so it must be a plain password rather than an existing digest.
     */
    override fun setPassword(password: String) {
        this.password = password
        md5password = hashNewPassword(password, false)
        saveCredentials()
    }

    override fun setAhUser(isAhUser: Boolean) {
        this.isAhuser = isAhUser
    }

    override fun getDxImageUrl(): String = appInfoResponse?.urls?.dxBaseImageUrl.toString()

    override fun getSpecialtyText(): String = appInfoResponse?.profile?.specialty?.text.toString()

    override fun getAgileSpecialtyText(): String = getSpecialtyText()

    /**
     * Returns the current value at once. The refresh started by setUserProperties completes
     * asynchronously, so the result reflects the previous lookup and is empty on the first call.
     * Without a response, only the ID is refreshed and no analytics are logged.
     */
    override fun getIDFA(): String {
        if (appInfoResponse != null) {
            setUserProperties(getV2UserProperties(Epoc.getInstance().getAppPreferences().discountCode))
        } else {
            setUserProperties(null)
        }

        return idfa
    }

    override fun getAdServerMessageParams(): UserProfile = adMessageParams

    /**
     * The ID is returned only when limit-ad-tracking is off; otherwise, or on the three caught
     * exceptions, the result is an empty string. Other exceptions propagate to
     * executeAdvertisingIdCall. Each getAdvertisingIdInfo call blocks, so this must run off the
     * main thread.
     */
    override fun getAdvertisingId(): String {
        try {
            if (AdvertisingIdClient.getAdvertisingIdInfo(context) != null && !AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled) {
                return AdvertisingIdClient.getAdvertisingIdInfo(context).id
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Returns null when no response is loaded.
     */
    override fun getPermissions(): JSONArray? {
        return appInfoResponse?.let { JSONArray(it.userFeatureToggles) }
    }

    override fun setIDFA(idfa: String?) {
        this.idfa = idfa ?: ""
    }

    /**
     * Runs only when subscribed. Because an exception is turned into an empty string, each
     * subscriber receives one value followed by completion.
     */
    override fun executeAdvertisingIdCall(): Observable<String> {
        val observable = Observable.create<String> { emitter ->
            try {
                emitter.onNext(getAdvertisingId())
                emitter.onComplete()
            } catch (e: Exception) {
                EpocLogger.error("*** Error getting Google Ad ID ***")
                emitter.onNext("")
                emitter.onComplete()
            }
        }
        return observable
    }

    /**
     * The lookup runs on the IO scheduler and the result is handled on the main thread. A null map
     * means only the advertising ID is stored and nothing is logged.
     */
    override fun setUserProperties(v2UserProperties: Map<String, String>?) {
        val observableAdID = executeAdvertisingIdCall()
        val observer = observableAdID.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        // Without a subscription the container itself is what gets added
        val disposable = observer?.subscribe(Consumer { adId: String? ->
            if (v2UserProperties != null) {
                // Copies the caller's map so the added Device Ad ID key never alters the map that
                // was passed in.
                val requestPropertiesMap = HashMap<String, String>()
                requestPropertiesMap.putAll(v2UserProperties)
                requestPropertiesMap["Device Ad ID"] = adId ?: ""
                logV2UserProperties(requestPropertiesMap)
            }
            setIDFA(adId)
        }) ?: compositeDisposable
        // Adding the disposable lets compositeDisposable dispose the pending lookup together with
        // the others.
        compositeDisposable.add(disposable)
    }

    override fun logV2UserProperties(userProperties: Map<String, String>) {
        // Identifies the user under userId, which is "-1" when no user id has been stored.
        TrackerRegistry.identifyUser(getUserIdObj(), userProperties)
    }

    override fun getUserIdObj(): String = userId

    override fun setUserIdObj(userId: String) {
        this.userId = userId
        saveCredentials()
    }

    override fun getUserWorkState(): String = appInfoResponse?.profile?.addresses?.work?.state.toString()

    override fun getCreateDate(): String {
        return ""
    }

    /**
     * Clearing the whole file also removes the EULA and disclaimer flags and the stored response.
     * loadCredentials then resets the persisted fields to their defaults, while fields it does not
     * read, such as the plain password, nonce and idfa, keep their in-memory values.
     */
    override fun clearCredentials() {
        val sharedPreferences = context.getSharedPreferences(APP_INFO_PREF, MODE_PRIVATE)
        sharedPreferences.edit().clear().apply()
        appInfoResponse = null

        loadCredentials()
    }

    /**
     * The flag lives in the same preferences file as the credentials, so clearCredentials resets
     * it.
     */
    override fun agreeEULA() {
        context.getSharedPreferences(APP_INFO_PREF, MODE_PRIVATE).edit().putBoolean(KEY_EULA, true).apply()
    }

    override fun didAgreeEULA(): Boolean =
            context.getSharedPreferences(APP_INFO_PREF, MODE_PRIVATE).getBoolean(KEY_EULA, false)

    /**
     * Like the EULA flag, this flag is removed by clearCredentials.
     */
    override fun setDisclaimerAccepted() {
        context.getSharedPreferences(APP_INFO_PREF, MODE_PRIVATE).edit().putBoolean(KEY_DISCLAIMER, true).apply()
    }

    override fun didAgreeDisclaimer(): Boolean =
            context.getSharedPreferences(APP_INFO_PREF, MODE_PRIVATE).getBoolean(KEY_DISCLAIMER, false)
}
