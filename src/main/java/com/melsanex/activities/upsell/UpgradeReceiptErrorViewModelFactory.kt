/*
 * Supplies ViewModelProvider with an UpgradeReceiptErrorViewModel built from the four services and
 * the Application that the factory holds.
 */
package com.melsanex.activities.upsell

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.auth.AppInfoRepo

class UpgradeReceiptErrorViewModelFactory(
        private val analyticsTrackingManager: TrackerRegistry,
        private val repository: UpgradeReceiptRepository,
        private val appInfoRepo: AppInfoRepo,
        private val configManager: AppConfigManager,
        private val application: Application
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is never checked, so callers must request UpgradeReceiptErrorViewModel; any other
     * class receives this instance through the unchecked cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return UpgradeReceiptErrorViewModel(analyticsTrackingManager, repository, appInfoRepo, configManager, application) as T
    }
}
