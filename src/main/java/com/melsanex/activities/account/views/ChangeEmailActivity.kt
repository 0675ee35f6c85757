/*
 * Hosts the change-email screen: it runs Dagger injection, inflates the layout and sets the
 * toolbar title. Through HasSupportFragmentInjector it gives Dagger's fragment injection its
 * injector.
 */
package com.melsanex.activities.account.views

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.activities.account.viewmodel.ChangeEmailViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * An activity to hold ChangeEmailFragment.
 */
class ChangeEmailActivity : BaseActivity2(), HasSupportFragmentInjector {
    /**
     * Filled in by AndroidInjection.inject in onCreate, so it is only usable after that call.
     */
    @Inject
    lateinit var viewModel: ChangeEmailViewModel
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate(instanceState: Bundle?) {
        // Injection runs before super.onCreate so that injected fields are set before the base
        // class and any restored fragments can use them.
        AndroidInjection.inject(this)
        super.onCreate(instanceState)
        setContentView(R.layout.change_email_activity)
        setToolbarTitle(getString(R.string.change_email_title))
    }

    /**
     * Fragments injected through Dagger's support injection get their injector from the host
     * activity through this method.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
