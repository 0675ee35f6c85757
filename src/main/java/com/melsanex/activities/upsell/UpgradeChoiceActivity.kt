/*
 * Hosts the upgrade-choice screen. Dagger injects the activity, then onCreate inflates
 * upgrade_choice_activity and sets up the toolbar, and the page title is set again on every start.
 * It also gives fragments in its layout a Dagger injector.
 */
package com.melsanex.activities.upsell

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class UpgradeChoiceActivity: BaseActivity2(), HasSupportFragmentInjector {
    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var model: UpgradeChoiceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the model and the fragment injector are
        // ready when fragments restored during super.onCreate ask for injection.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.upgrade_choice_activity)
        setupToolbar()
    }

    override fun onStart() {
        super.onStart()
        val pageTitle = getString(R.string.upgrade_choice_page_title)
        setTitle(pageTitle)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
    override val layoutResId: Int
        get() = R.menu.empty_menu
}
