/*
 * Shows the chemo regimen feedback screen by inflating its layout, and passes an injected fragment
 * dispatcher to the fragments it holds.
 */
package com.melsanex.chemoregimen.ui.feedback

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.chemoregimen.AppResources
import com.melsanex.uiassets.ui.BaseActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class ChemoRegimenFeedbackActivity : BaseActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Fragments reach this method during their own injection, and it returns the field unchanged.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.Layout.activity_feedback_chemo)
    }
}
