package com.melsanex.bugsanddrugs.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * Hosts the organism list, and the drug list pushed over it, for the response the landing screen
 * saved before opening this screen. The injected view model is the one its fragments share.
 */
class BugsAndDrugsDetailActivity : BaseActivity2(), HasSupportFragmentInjector {

    @Inject
    lateinit var viewModel: BugsAndDrugsViewModel

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this@BugsAndDrugsDetailActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bugs_and_drugs_landing)
        viewModel.loadCachedOrganisms()
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, BugsAndDrugsOrganismFragment())
                .commit()
        }
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector

    override val layoutResId: Int
        get() = R.menu.bugs_and_drugs_menu
}
