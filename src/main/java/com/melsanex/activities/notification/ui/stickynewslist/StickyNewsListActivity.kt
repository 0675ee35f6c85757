/*
 * Runs the sticky news list screen on top of BaseDocAlertActivity and hands its behaviour to an
 * injected StickyNewsListViewModel. onCreate injects the fields first, then initializes the view
 * model, runs the base setup and inflates the layout. From then on, pause, resume and going home
 * each report the current doc alert to the view model. Messages pass through the base class before
 * the view model decides the result. The app badge is refreshed whenever Android signals that the
 * user is leaving the screen.
 */
package com.melsanex.activities.notification.ui.stickynewslist

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.notification.tabbed_news_list.ui.main.BaseDocAlertActivity
import com.melsanex.core.NavigationManager
import com.melsanex.logging.EpocLogger
import com.melsanex.util.AppBadger
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class StickyNewsListActivity : BaseDocAlertActivity(),
    HasSupportFragmentInjector {
    private val TAG = "StickyNewsListActivity"
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var viewModel: StickyNewsListViewModel

    override fun goToHomeSection() {
        // The view model is told about the current alert before NavigationManager is asked to
        // navigate away with a null URI.
        viewModel.onGoToHome(currentDocAlert())
        NavigationManager.clearToURI(null, this)
    }

    override fun shouldHideToolbar(): Boolean {
        // The toolbar is shown whenever the view model marks it required, even when it is also
        // marked hidden.
        return viewModel.isToolbarHidden() && !viewModel.isToolbarRequired()
    }

    override fun onMessageReceived(action: String?, data: String?): Boolean {
        EpocLogger.debug(TAG, "onMessageReceived(action, data) = ($action, $data)")
        val isRegistered = super.onMessageReceived(action, data)
        return viewModel.handleMessage(action, data, isRegistered)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        // Fragments attached to this activity get their Dagger injection through this dispatching
        // injector.
        return fragmentDispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        // viewModel is only usable after the inject call above; reading it earlier would throw,
        // since the field is lateinit.
        viewModel.initialize()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sticky_news_list_activity)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        this.setupViews()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onScreenPaused(currentDocAlert())
    }

    override fun onResume() {
        super.onResume()
        EpocLogger.info(TAG, "onResume() fired")
        val epocraQInstance: Epoc = Epoc.getInstance()
        // While the app is exiting, skip loading data and resume tracking for this screen.
        if (epocraQInstance.isExiting()) {
            return
        }
        // The view model loads its data before its state is refreshed and before the resume is
        // reported.
        viewModel.loadData()
        viewModel.refreshState()
        viewModel.onScreenResumed(currentDocAlert())

    }

    /**
     * Android calls this when the user is about to leave the activity on their own, for example by
     * pressing Home, so the badge is refreshed at that moment.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        AppBadger.refreshBadge(this)
    }
}
