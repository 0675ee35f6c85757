/*
 * Shows activity_about under the about title, after injecting its own members; its fragments
 * inject themselves through the dispatching injector it receives and returns from
 * supportFragmentInjector.
 */
package com.melsanex.activities.account.views

import android.os.Bundle
import com.melsanex.R
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class AboutActivity : BaseActivity2(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<androidx.fragment.app.Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before super.onCreate, since restored fragments read the injector field then.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setToolbarTitle(getString(R.string.pmh_about))
    }

    override fun supportFragmentInjector() = fragmentDispatchingAndroidInjector
}
