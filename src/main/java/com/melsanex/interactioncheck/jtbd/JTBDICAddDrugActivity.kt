/*
 * Sets up the add-drug screen by injecting a fragment injector and a DrugSearchViewModel, then
 * inflating the add-drug layout through setContentLayout. No fragment transaction happens here, so
 * the screen's content comes from that layout.
 */
package com.melsanex.interactioncheck.jtbd

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.interactioncheck.jtbd.viewmodel.DrugSearchViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class JTBDICAddDrugActivity : BaseActivity2(), HasSupportFragmentInjector {
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Set by AndroidInjection.inject in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var addDrugModel: DrugSearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.jtbd_int_check_add_drug_activity)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector

    /**
     * Overrides the base class's layoutResId with the empty menu resource, not a layout.
     */
    override val layoutResId: Int
        get() = R.menu.empty_menu
}
