/*
 * Exposes app preference flags to a settings screen and writes them back. Each is* property reads
 * the current value from Epoc's app preferences or auth permission manager on every access, and
 * each setter writes the matching preference directly. contentLiveData carries the proxy
 * preference, posted once at construction and again whenever loadContent is called.
 */
package com.melsanex.activities.account.settings

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.melsanex.Epoc
import com.melsanex.uiassets.ui.AppViewModel

class AccountSettingsViewModel(application: Application) :
    AppViewModel(application) {
    val contentLiveData = MutableLiveData<String>()

    val isBugsAndDrugsAllowed: Boolean
        get() = getApplication<Epoc>().getAppPreferences().allowBugsAndDrugs

    val isNewIcd10Enabled: Boolean
        get() = getApplication<Epoc>().getAppPreferences().enableNewIcd10

    val isRebrandScreenEnabled: Boolean
        get() = getApplication<Epoc>().getAppPreferences().enableRebrandScreen

    /**
     * Inverted: the property is true when the welcome card preference is false, and
     * setWelcomeCardHidden applies the same inversion.
     */
    val isWelcomeCardHidden: Boolean
        get() = !getApplication<Epoc>().getAppPreferences().enableWelcomeCard

    /**
     * On when either the local preference or the beta permission is set, so turning the preference
     * off still leaves it on for beta users; the CME feed flag below follows the same rule.
     */
    val isCmeDesignEnabled: Boolean
        get() = getApplication<Epoc>().getAppPreferences().enableCmeDesign ||
                getApplication<Epoc>().getAuthPermissionManager().isCmeDesignBeta

    val isCmeDesignBeta: Boolean
        get() = getApplication<Epoc>().getAuthPermissionManager().isCmeDesignBeta

    val isCmeFeedEnabled: Boolean
        get() = getApplication<Epoc>().getAppPreferences().enableCmeFeed ||
                getApplication<Epoc>().getAuthPermissionManager().isCmeFeedBeta

    val isCmeFeedBeta: Boolean
        get() = getApplication<Epoc>().getAuthPermissionManager().isCmeFeedBeta

    init {
        loadContent()
    }

    fun loadContent() {
        // postValue delivers the value on the main thread, so this works when called from init or
        // from any background thread.
        contentLiveData.postValue(getApplication<Epoc>().getAppPreferences().proxy)
    }

    fun setBugsAndDrugsAllowed(isChecked: Boolean) {
        getApplication<Epoc>().getAppPreferences().allowBugsAndDrugs = isChecked
    }

    fun setCmeDesignEnabled(isChecked: Boolean) {
        getApplication<Epoc>().getAppPreferences().enableCmeDesign = isChecked
    }

    fun setCmeFeedEnabled(isChecked: Boolean) {
        getApplication<Epoc>().getAppPreferences().enableCmeFeed = isChecked
    }

    fun setNewIcd10Enabled(isChecked: Boolean) {
        getApplication<Epoc>().getAppPreferences().enableNewIcd10 = isChecked
    }

    fun setRebrandScreenEnabled(isChecked: Boolean) {
        getApplication<Epoc>().getAppPreferences().enableRebrandScreen = isChecked
    }

    fun setWelcomeCardHidden(isChecked: Boolean) {
        getApplication<Epoc>().getAppPreferences().enableWelcomeCard = !isChecked
    }
}
