/*
 * Hosts the regimen table screen. It injects itself, inflates the table layout and serves the
 * fragment injector. The table fragment also starts this activity again to show a regimen in
 * reference mode.
 */
package com.melsanex.chemoregimen.ui.regimen

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.chemoregimen.AppResources
import com.melsanex.uiassets.ui.BaseActivity
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class ChemoRegimenTableActivity : BaseActivity(), HasSupportFragmentInjector {
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate so that the injector is ready when restored fragments
        // attach.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(AppResources.Layout.activity_chemo_regimen_table)
    }
}
