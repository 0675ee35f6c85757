/*
 * Shows the saved formulary list by injecting dependencies, setting the view layout and a fixed
 * toolbar title, then placing FormularyListFragment in the view container. Fragments hosted here
 * get their injector from supportFragmentInjector.
 */
package com.melsanex.formulary.ui.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.formulary.FormularyIds
import com.melsanex.formulary.FormularyLayout
import com.melsanex.formulary.FormularyStrings
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class ViewFormularyActivity : BaseActivity2(), HasSupportFragmentInjector {

    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the injector field is ready when restored fragments
        // request it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(FormularyLayout.VIEW_FORMULARY)
        setToolbarTitle(getString(FormularyStrings.SAVED_FORMULARY))
        // replace empties the container before adding the list fragment.
        supportFragmentManager.beginTransaction()
                .replace(FormularyIds.VIEW_CONTAINER, FormularyListFragment())
                .commit()
    }
    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
