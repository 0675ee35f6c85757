/*
 * Hosts the med student offer screen. It injects itself before super.onCreate, sets
 * med_student_offer_activity through the base class's setContentLayout rather than setContentView,
 * and hands fragments the Dagger injector via supportFragmentInjector.
 */
package com.melsanex.activities.medstudentoffer

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class MedStudentOfferActivity : BaseActivity2(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.med_student_offer_activity)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment>? = fragmentDispatchingAndroidInjector

}
