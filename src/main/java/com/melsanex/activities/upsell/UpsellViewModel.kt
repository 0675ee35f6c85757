/*
 * Drives an upsell screen in two loading steps: fetchSkuData first fetches an access token, then
 * puts the product list into skuResult, and switchMap turns that list into a SKU-details query
 * through the billing API. screenState becomes SUCCESS only after onUpgradeClicked has set
 * purchaseComplete and the SKU details have loaded with SUCCESS status, and the two can arrive in
 * either order. The med-student flag, read once at construction, picks the screen texts, the
 * activity to open and the analytics event names and IDs. Failures reach the UI through
 * errorMessage, authErrorCode and errorCode.
 */
package com.melsanex.activities.upsell

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.medstudentoffer.MedStudentOfferActivity
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.api.core.LoadState
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.billing.BillingApi
import com.melsanex.bff.AccessTokenService
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps
import kotlinx.coroutines.launch

class UpsellViewModel(
        private val analyticsManager: TrackerRegistry,
        private val configManager: AppConfigManager,
        private val upgradeReceiptRepository: UpgradeReceiptRepository,
        private val accessTokenRepository: AccessTokenService,
        private val billingManager: BillingApi,
        application: Application
) : AppViewModel(application) {

    private val skuResult = MutableLiveData<UpsellResult<ArrayList<UpgradeChoice>>>()
    private val _authErrorCode = MutableLiveData<Int>()
    val authErrorCode: LiveData<Int> get() = _authErrorCode
    private val purchaseComplete = MutableLiveData<Boolean>()
    val errorCode = MutableLiveData<Int>()
    /**
     * Each new skuResult value swaps the observed source. A null or empty product list yields a
     * fresh MutableLiveData with no value, so isPurchaseReady stays false in that case.
     */
    private val skuResources: LiveData<UpsellResult<List<UpgradeChoice>>> = Transformations.switchMap(skuResult) { list -> getSkuList2(list) }
    /**
     * Gives text only when the product list is present but empty. A null result or null data gives
     * null.
     */
    val emptyListText = Transformations.map(skuResult) { it: UpsellResult<ArrayList<UpgradeChoice>>? -> buildEmptyListMessage(it) }

    /**
     * Whichever source emitted last wins, so a later message, even a null one, replaces an earlier
     * one. Any errorCode emission sets the fixed text, whatever its value.
     */
    val errorMessage: LiveData<String?> = MediatorLiveData<String?>().apply {
        addSource(skuResources) { value = it?.message }
        addSource(skuResult) { value = it?.message }
        addSource(errorCode) {value = "Auth failed"}
    }

    /**
     * Both sources run the same check, so SUCCESS is set by whichever of the click and the
     * SKU-details load finishes second. Nothing here sets any other state.
     */
    val screenState: LiveData<UpsellStatus> = MediatorLiveData<UpsellStatus>().apply {
        addSource(skuResources) { if (isPurchaseReady()) value = UpsellStatus.SUCCESS }
        addSource(purchaseComplete) { if (isPurchaseReady()) value = UpsellStatus.SUCCESS }
    }

    /**
     * Read once from the application at construction. Every text and event choice below depends on
     * it, and the private setter stops outside code from changing it.
     */
    var isMedStudent: Boolean = (getApplication<com.melsanex.Epoc>()).isMedStudentOfferEligible()
        private set

    /**
     * This text and the three below are fixed at construction from string resources, using the
     * med-student wording when isMedStudent is true.
     */
    val titleText: LiveData<String> = MutableLiveData<String>().apply {
        value = if (isMedStudent) getApplication<com.melsanex.Epoc>().getString(R.string.ms_offer_header) else getApplication<com.melsanex.Epoc>().getString(R.string.upsell_title)
    }

    val subtitleText: LiveData<String> = MutableLiveData<String>().apply {
        value = if (isMedStudent) getApplication<com.melsanex.Epoc>().getString(R.string.ms_offer_subTitle) else getApplication<com.melsanex.Epoc>().getString(R.string.upsell_subtitle)
    }

    val buttonText: LiveData<String> = MutableLiveData<String>().apply {
        value = if (isMedStudent) getApplication<com.melsanex.Epoc>().getString(R.string.ms_offer_button) else getApplication<com.melsanex.Epoc>().getString(R.string.upsell_upgrade)
    }

    val notNowText: LiveData<String> = MutableLiveData<String>().apply {
        value = if (isMedStudent) getApplication<com.melsanex.Epoc>().getString(R.string.ms_offer_full_price) else getApplication<com.melsanex.Epoc>().getString(R.string.upsell_not_now)
    }



    /**
     * For example, data = empty list gives upsell_empty_products_list, while data with one choice,
     * or null data, gives null.
     */
    private fun buildEmptyListMessage(result: UpsellResult<ArrayList<UpgradeChoice>>?): String? {
        return if (result?.data?.isEmpty() == true) {
            getApplication<com.melsanex.Epoc>().getString(R.string.upsell_empty_products_list)}
            else null
    }

    /**
     * Called through switchMap on skuResult. The repository query receives the billing API and the
     * non-empty list of choices.
     */
    fun getSkuList2(result: UpsellResult<ArrayList<UpgradeChoice>>?): LiveData<UpsellResult<List<UpgradeChoice>>> {
        val skuList = result?.data
        return if (skuList.isNullOrEmpty()) MutableLiveData() else
            upgradeReceiptRepository.querySkuDetails(billingManager, skuList)
    }

    /**
     * Sends a map with a single "Event ID" entry. trackScreenView and the standard branch of
     * onUpgradeClicked build their own maps because they add more keys.
     */
    private fun trackEvent(eventID: String, eventName: String) {
        val metaInfo: Map<String, String> = Maps.mapOf("Event ID", eventID)
        analyticsManager.sendEvent(eventName, metaInfo)
    }

    // Ready once the upgrade was clicked and the SKU details loaded successfully
    private fun isPurchaseReady(): Boolean = purchaseComplete.value == true && skuResources.value?.status == UpsellStatus.SUCCESS

    /**
     * Target of the upgrade button: the med-student offer screen when eligible, otherwise
     * upgradeActivityClass.
     */
    val activityClass: Class<*> get() = if (isMedStudent) MedStudentOfferActivity::class.java else upgradeActivityClass

    val upgradeActivityClass: Class<*> get() = UpgradeChoiceActivity::class.java

    fun onCloseClicked() {
        val eventName = "Subscription Payment - Upsell Screen - Close - Click"
        val eventID = "taxo457.0"
        trackEvent(eventID = eventID, eventName = eventName)
    }

    private val versionLabel: String get() = "New Payment Workflow"

    /**
     * A null source is reported as "unknown". The caller's version is sent only with the standard
     * upsell view, not with the med-student view.
     */
    fun trackScreenView(source: String?, version: String) {
        val tsource = source ?: "unknown"
        val eventName: String
        val metaInfo: Map<String, String>

        when (isMedStudent) {
            true -> {
                eventName = "Subscription Payment - ME Upsell Page - View"
                metaInfo = Maps.mapOf("Event ID", "taxo400.0", "Source", tsource)
            }
            else -> {
                eventName = "Subscription Payment - Upsell Screen - View"
                metaInfo = Maps.mapOf("Event ID", "taxo445.0", "Version", version, "Source", tsource)
            }
        }
        analyticsManager.sendEvent(eventName, metaInfo)
    }

    fun onNotNowClicked() {
        val eventName = when (isMedStudent) {
            true -> "Subscription Payment - ME Upsell Page - Pay Full Price - Click"
            else -> "Subscription Payment - Upsell Screen - Not Now - Click"
        }
        val eventID = when (isMedStudent) {
            true -> "taxo402.0"
            else -> "taxo458.0"
        }

        trackEvent(eventID = eventID, eventName = eventName)
    }

    /**
     * Logs the click, then sets purchaseComplete so screenState checks readiness again. If the SKU
     * details have already succeeded, SUCCESS is emitted right away. The standard path adds
     * versionLabel to the event.
     */
    fun onUpgradeClicked() {
        val eventName = when (isMedStudent) {
            true -> "Subscription Payment - ME Upsell Page - Upgrade for Free - Click"
            else -> "Subscription Payment - Upsell Screen - Upgrade - Click"
        }
        val eventID = when (isMedStudent) {
            true -> "taxo401.0"
            else -> "taxo456.0"
        }
        when (isMedStudent) {
            true -> trackEvent(eventID = eventID, eventName = eventName)
            else -> {
                val metaInfo = Maps.mapOf("Event ID", eventID, "Version", versionLabel)
                analyticsManager.sendEvent(eventName, metaInfo)
            }
        }

        // Uses setValue, so this must run on the main thread.
        purchaseComplete.value = true
    }

    /**
     * Runs in viewModelScope, so it is cancelled along with the ViewModel. On a token error, the
     * code "unauthorized" sets authErrorCode to -1 and any other error sets errorCode to -1.
     * Otherwise the product list goes to skuResult, which feeds the SKU-details query once
     * skuResources is observed.
     */
    fun fetchSkuData() {
        viewModelScope.launch {
            val accessResource = accessTokenRepository.fetchAccessToken(Epoc.getAuthCredentials().userIdObj, Epoc.getAuthCredentials().getToken())
            if (accessResource.status == LoadState.ERROR) {
                if (accessResource?.errorData?.error?.code == "unauthorized") {
                    _authErrorCode.value = -1
                } else {
                    errorCode.value = -1
                }
            }else{
                skuResult.value = upgradeReceiptRepository.getProductsList()
            }
        }
    }
}
