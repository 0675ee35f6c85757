/*
 * Hosts the change-password screen: it runs Dagger injection, inflates the layout and sets the
 * toolbar title. Its injector serves the fragment's AndroidSupportInjection.inject call.
 */
package com.melsanex.activities.account.views

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * An activity to hold ChangePasswordFragment.
 */
class ChangePasswordActivity : BaseActivity2(), HasSupportFragmentInjector {
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate(instanceState: Bundle?) {
        // Must run before super.onCreate so that injected fields exist before the base class runs
        // and before fragments are restored.
        AndroidInjection.inject(this)
        super.onCreate(instanceState)

        this.setContentView(R.layout.activity_change_password)
        setToolbarTitle(getString(R.string.change_password))
    }

    /**
     * ChangePasswordFragment's AndroidSupportInjection.inject finds this activity's injector
     * through this method.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
