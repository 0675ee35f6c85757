/*
 * Keeps the user's permission names, parsed lazily from the auth credentials' JSON array, and
 * answers permission checks against them. The list is rebuilt on the first check after
 * construction or destroy, and on refresh. Each load pushes the list to the injected processor.
 * One lock guards the list, while change monitors sit in a companion list guarded by the
 * companion's own lock.
 */
package com.melsanex.auth

import com.melsanex.Epoc
import com.melsanex.auth.models.BetaPermission
import com.melsanex.logging.EpocLogger
import io.reactivex.processors.FlowableProcessor

class AuthPermissionManager(private val epoc: Epoc, private val publishPermissions: FlowableProcessor<List<String>>) {
    private val lock: Any = Any()
    /**
     * Null means not loaded, and any check then triggers a load. It is assigned only under the
     * lock.
     */
    var permissions: ArrayList<String>? = null
        private set

    /**
     * Each array entry is either an object, whose "name" is kept if non-empty, or a plain string.
     * For example, [{"name":"A"},{"name":""},"B"] gives [A, B].
     */
    private fun loadPermissions() {
        synchronized (lock) {
            permissions?.clear()

            permissions = ArrayList()
            val jArray = Epoc.getAuthCredentials().permissions
            if (jArray != null) {
                val numPermissions: Int = jArray.length()
                for (i in 0 until numPermissions) {
                    val jObj = jArray.optJSONObject(i)
                    if (jObj != null) {
                        val permName: String = jObj.optString("name")
                        if (!permName.isEmpty()) {
                            permissions?.add(permName)
                        }
                    } else {
                        val permission = jArray.optString(i) ?: continue
                        permissions?.add(permission)
                    }
                }
            }
            publishPermissions()
        }
    }

    private fun publishPermissions() {
        EpocLogger.info(this, "Publishing permissions")
        publishPermissions.onNext(permissions)
    }

    /**
     * Dropping the list makes the next check reload it from the credentials.
     */
    fun destroy() {
        synchronized (lock) {
            if (permissions != null) {
                permissions = null
            }
        }
    }

    /**
     * Loads on first use. A null argument looks for a null name, which the list never holds, so
     * the result is false.
     */
    fun havePermission(permission: BetaPermission?): Boolean {
        synchronized (lock) {
            if (permissions == null) {
                loadPermissions()
            }

            return permissions?.contains(permission?.permission) ?: false
        }
    }

    /**
     * For permissions held by their server name only (no [BetaPermission] constant).
     */
    fun havePermission(permission: String): Boolean {
        synchronized (lock) {
            if (permissions == null) {
                loadPermissions()
            }

            return permissions?.contains(permission) ?: false
        }
    }

    val isBugsAndDrugsBeta: Boolean
        get() = havePermission(BetaPermission.BugsAndDrugs)

    val isCmeDesignBeta: Boolean
        get() = havePermission(BetaPermission.UpdatedDesignCME)

    val isCmeFeedBeta: Boolean
        get() = havePermission(BetaPermission.CmeFeed)

    val isCommercialSearchBeta: Boolean
        get() = havePermission(BetaPermission.CommercialSearch)

    val isCrossixAlwaysFireBeta: Boolean
        get() = havePermission(BetaPermission.AlwaysFireCrossix)

    val isCrossixURLUpdateBeta: Boolean
        get() = havePermission(BetaPermission.URLUpdateCrossix)

    val isDDxBeta: Boolean
        get() = havePermission(BetaPermission.DDx)

    val isDynamicMonographBeta: Boolean
        get() = havePermission(BetaPermission.DynamicMonograph)

    val isFreemiumUser: Boolean
        get() = havePermission(BetaPermission.Freemium)

    val isNotificationsSearchBeta: Boolean
        get() = havePermission(BetaPermission.NotificationsSearch)

    val isRebrandCmeBeta: Boolean
        get() = havePermission(BetaPermission.RebrandCME)

    val isSearchBannerBeta: Boolean
        get() = havePermission(BetaPermission.SearchBanner)

    val isSegmentBeta: Boolean
        get() = havePermission(BetaPermission.Segment)

    /**
     * Reloads under the lock, notifies monitors outside it, then publishes again, so subscribers
     * receive the list twice per refresh.
     */
    fun refreshPermissions() {
        synchronized (lock) {
            EpocLogger.info("AppListener", "Refresh Permissions")
            permissions = null
            loadPermissions()
        }
        // The monitors are copied under the companion lock. A monitor can then register others or
        // call back into this class while the loop runs over the copy.
        val monitors = synchronized (Companion) { ArrayList(changemonitors) }
        for (notify in monitors) {
            notify.permissionChanges()
        }
        synchronized (lock) {
            publishPermissions()
        }
    }

    companion object {
        private val changemonitors: MutableList<AuthPermissionChangeNotify> = ArrayList()

        @Synchronized
        @JvmStatic
        fun addPermissionStateChangeMonitor(monitor: AuthPermissionChangeNotify) {
            changemonitors.add(monitor)
        }
    }
}
