/*
 * Displays the help screen from medstudent_me_help_activity, with an injected help view model and
 * a Dagger fragment injector for fragments inside it. The toolbar is set up once in onCreate, but
 * its title is cleared on every onStart.
 */
package com.melsanex.activities.medstudentoffer

import android.os.Bundle
import android.view.Menu
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class MedStudentMEHelpActivity : BaseActivity2(), HasSupportFragmentInjector {

    @Inject
    lateinit var helpModel: MedStudentMEHelpViewModel

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.medstudent_me_help_activity)
        setupToolbar()
    }

    override fun onStart() {
        super.onStart()
        // This runs each time the activity becomes visible, so it clears the title again after any
        // title setupToolbar may have set.
        setToolbarTitle("")
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment>? = fragmentDispatchingAndroidInjector

    /**
     * Returning true without inflating anything shows a menu with no items, and super is not
     * called.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }
}
