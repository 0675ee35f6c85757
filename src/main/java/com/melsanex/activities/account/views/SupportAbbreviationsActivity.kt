/*
 * Hosts the abbreviations screen: it injects itself, inflates its layout and sets the toolbar
 * title from a string resource. It also hands out its fragment injector, so the fragments it hosts
 * are injected through it.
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

class SupportAbbreviationsActivity : BaseActivity2(), HasSupportFragmentInjector {
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that injected fields are set before the base
        // class or any restored fragments use them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_abbreviations)
        val toolbarTitle = getString(R.string.support_abbreviations)
        setToolbarTitle(toolbarTitle)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }
}
