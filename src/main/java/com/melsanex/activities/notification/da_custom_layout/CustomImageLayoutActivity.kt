/*
 * Runs a doc-alert screen on top of BaseDocAlertActivity and hands its decisions to an injected
 * CustomImageLayoutViewModel. Dagger fills the view model and a fragment injector at the start of
 * onCreate, before any other code reads them. The lifecycle callbacks then pass the current doc
 * alert to the view model when the screen pauses, resumes or goes home. Incoming messages reach
 * the base class first, and the view model gets that result and decides what is returned.
 */
package com.melsanex.activities.notification.da_custom_layout

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.notification.tabbed_news_list.ui.main.BaseDocAlertActivity
import com.melsanex.core.NavigationManager
import com.melsanex.logging.EpocLogger
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class CustomImageLayoutActivity : BaseDocAlertActivity(), HasSupportFragmentInjector {
    /**
     * Log tag for every EpocLogger call in this activity.
     */
    private val TAG = "CustomImageLayoutActivity"
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var viewModel: CustomImageLayoutViewModel

    override fun goToHomeSection() {
        viewModel.onGoToHome(currentDocAlert())
        NavigationManager.clearToURI(null, this)
    }

    override fun shouldHideToolbar(): Boolean {
        // The toolbar is hidden only when the view model reports it hidden and not required; for
        // example, hidden=true with required=true returns false, so the toolbar stays.
        return viewModel.isToolbarHidden() && !viewModel.isToolbarRequired()
    }

    override fun onMessageReceived(action: String?, data: String?): Boolean {
        EpocLogger.debug(TAG, "onMessageReceived(action, data) = ($action, $data)")
        // The base class handles the message first, and its result is passed on so the view model
        // can decide the final return value.
        val isRegistered = super.onMessageReceived(action, data)
        return viewModel.handleMessage(action, data, isRegistered)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before viewModel is read, because a lateinit field read before
        // assignment throws UninitializedPropertyAccessException.
        AndroidInjection.inject(this)
        viewModel.initialize()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_image_layout_activity)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        this.setupViews()
    }

    override fun onPause() {
        super.onPause()
        // The base pause runs before the view model records the pause for the current alert.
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
        // On a normal resume, data is loaded, then state is refreshed, then the resume is reported
        // for the current alert.
        viewModel.loadData()
        viewModel.refreshState()
        viewModel.onScreenResumed(currentDocAlert())

    }
}
