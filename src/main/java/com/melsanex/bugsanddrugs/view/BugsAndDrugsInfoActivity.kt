/*
 * Hosts the "More Information" screen, with a close icon for navigating up. It also hands Dagger's
 * fragment injector to fragments placed in it, which is how BugsAndDrugsInfoFragment's
 * AndroidSupportInjection.inject call gets its view model.
 */
package com.melsanex.bugsanddrugs.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class BugsAndDrugsInfoActivity : BaseActivity2(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injector field is ready before any
        // fragments restored by the base call ask for it.
        AndroidInjection.inject(this@BugsAndDrugsInfoActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bugs_and_drugs_info)
        setNavigateUpBackground(R.drawable.ic_close)
        setToolbarTitle("More Information")
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector

    override val layoutResId: Int
        get() = R.menu.empty_menu
}
