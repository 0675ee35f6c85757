/*
 * Acts as the entry screen. After injection, and only if model.isInAppUpdateEnabled() returns
 * true, it refreshes the session and checks restoreSignIn; when that succeeds it opens
 * HomeTileViewActivity and finishes, and otherwise it shows the welcome layout. When a child
 * started with the companion's request code returns RESULT_OK, it launches FirstTimeSyncActivity
 * in a cleared new task and finishes.
 */
package com.melsanex.activities.startup

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.home.HomeTileViewActivity
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class V2_WelcomeActivity : BaseActivity2(), HasSupportFragmentInjector {
    @Inject lateinit var model: WelcomeViewModel
    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        routeToHomeIfReady()
        this.setContentLayout(R.layout.welcome_activity)
    }

    private fun routeToHomeIfReady() {
        if (model.isInAppUpdateEnabled()) {
            model.refreshSession()
            if (model.restoreSignIn()) {
                startActivity(Intent(this, HomeTileViewActivity::class.java))
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == FIRST_SYNC_REQUEST) {
            if (resultCode == RESULT_OK) {
                Intent().apply {
                    setClass(this@V2_WelcomeActivity, FirstTimeSyncActivity::class.java)
                    // NEW_TASK combined with CLEAR_TASK removes every activity in the current
                    // task, so pressing back from first sync cannot return to this screen.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(this)
                }
                finish()
            }
        }
    }

    companion object {
        /**
         * requestCode returns this value for use with startActivityForResult, and onActivityResult
         * compares the incoming code against it.
         */
        private var FIRST_SYNC_REQUEST: Int = 10
        val requestCode
            get() = FIRST_SYNC_REQUEST
    }
}
