/*
 * Shows the regimen category screen. It injects its own dependencies, inflates the category layout
 * and keeps the "name" extra of its starting intent, and it hands Dagger's fragment injector to
 * the fragments it holds.
 */
package com.melsanex.chemoregimen.ui.category

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.chemoregimen.AppResources
import com.melsanex.uiassets.ui.BaseActivity
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class ChemoRegimenCategoryActivity : BaseActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    private var regimenName: String? = null

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that the injector field is already set when
        // fragments that the superclass restores ask for it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(AppResources.Layout.activity_chemo_regimen_category)
        intent?.let {
            regimenName = it.getStringExtra("name")
        }
    }
}
