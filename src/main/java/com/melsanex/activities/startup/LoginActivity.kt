/*
 * Hosts the login screen by injecting its view model and fragment injector, setting the login
 * layout and starting the login tracker from the shared Epoc instance. Pressing back also records
 * a cancel event through the view model.
 */
package com.melsanex.activities.startup

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class LoginActivity : BaseActivity2(), HasSupportFragmentInjector {
    @Inject
    lateinit var model: LoginViewModel

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector

    override fun onBackPressed() {
        super.onBackPressed()
        model.trackCancelClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields, including the fragment
        // injector, are set before any fragment is recreated.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        this.setContentLayout(R.layout.login_activity)

        val epoc = Epoc.getInstance()
        epoc.loginTracker().start()
    }
}
