/*
 * Hosts the add-formulary flow by injecting dependencies, placing AddFormularyFragment in the add
 * container and mirroring the view model's headerTitle LiveData into the toolbar. The view model
 * is the shared state: onCreate starts observing it and then sets the initial title. A back-stack
 * listener, registered only between onResume and onPause, restores that title and hides the soft
 * keyboard whenever the add fragment is once more the last fragment.
 */
package com.melsanex.formulary.ui.add

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.melsanex.formulary.FormularyIds
import com.melsanex.formulary.FormularyLayout
import com.melsanex.formulary.FormularyStrings
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class AddFormularyActivity : BaseActivity2(), HasSupportFragmentInjector {

    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var addFormularyViewModel : AddFormularyViewModel


    /**
     * The activity is the lifecycle owner, so title changes reach the toolbar only while it is at
     * least started.
     */
    private fun observeTitle() {
        addFormularyViewModel.headerTitle.observe(this, Observer {
            setToolbarTitle(it)
        })
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        // Injection comes before super.onCreate so both lateinit fields are set before any
        // fragment restored by super asks supportFragmentInjector for its injector.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(FormularyLayout.ADD_FORMULARY)
        observeTitle()
        addFormularyViewModel.setTitle(getString(FormularyStrings.ADD_NEW_FORMULARY))
        supportFragmentManager.beginTransaction()
                .replace(FormularyIds.ADD_CONTAINER, AddFormularyFragment())
                .commit()
    }
    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so back-stack changes never touch the title while
        // the activity is paused.
        supportFragmentManager.addOnBackStackChangedListener(backStackListener)
    }
    override fun onPause() {
        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
        super.onPause()
    }
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
            // lastOrNull gives null when no fragments are attached, which fails the type check and
            // leaves the title as it is.
            if (supportFragmentManager.fragments.lastOrNull() is AddFormularyFragment) {
                // reset for AddFormularyFragment
                addFormularyViewModel.setTitle(getString(FormularyStrings.ADD_NEW_FORMULARY))
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            }
    }
    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
