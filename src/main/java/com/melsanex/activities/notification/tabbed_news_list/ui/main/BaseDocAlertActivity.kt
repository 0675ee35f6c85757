package com.melsanex.activities.notification.tabbed_news_list.ui.main

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.melsanex.R
import com.melsanex.activities.notification.NotificationManager2
import com.melsanex.activities.notification.ui.base.activity.BaseActivity
import com.melsanex.core.NavigationManager
import com.melsanex.livedata.ViewIds
import com.melsanex.monograph3.DocAlert
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertFragment

/**
 * The base of the tabbed, sticky list and custom image DocAlert screens, on this version's DocAlert
 * base screen: its home icon opens the home section, its toolbar hides as the screen says, its
 * broadcasts reach onMessageReceived, and a retry of a canceled update resets the screen's contents.
 */
abstract class BaseDocAlertActivity : BaseActivity() {

    open fun goToHomeSection() {
        NavigationManager.clearToURI(null, this)
    }

    override fun onHomeIconClicked() = goToHomeSection()

    abstract fun shouldHideToolbar(): Boolean

    override fun isToolbarHidden(): Boolean = shouldHideToolbar()

    open fun onMessageReceived(action: String?, data: String?): Boolean = super.handleBroadcastMessage(action, data)

    override fun handleBroadcastMessage(action: String?, extra: String?): Boolean = onMessageReceived(action, extra)

    /** Retrying an update that was canceled loads the screen's contents again. */
    override fun onRetryRequested() = resetViewContents()

    open fun resetViewContents() = setupViews()

    /** Shows this version's DocAlert list in the screen's fragment container. */
    fun setupViews() {
        if (findViewById<View?>(R.id.fragment_container) != null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, SpecialtyDocAlertFragment()).commit()
        }
    }

    /** The alert whose id ends the link that opened the screen (epoc://dav2/detail/<id>), if it is on the device. */
    fun currentDocAlert(): DocAlert? {
        val id = intent?.data?.lastPathSegment ?: return null
        val manager = NotificationManager2.getInstance()
        val index = manager.indexOf(id)
        return if (index >= 0) manager.sortedItems[index] else null
    }

    fun currentTab(): DocAlertTabType.Type {
        val position = findViewById<ViewPager?>(ViewIds.view_pager)?.currentItem ?: 0
        return DocAlertTabType.Type.values().getOrElse(position) { DocAlertTabType.Type.DOCALERT }
    }
}
