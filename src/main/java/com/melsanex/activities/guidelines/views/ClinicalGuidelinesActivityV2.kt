/*
 * Hosts the guidelines screen: onCreate injects dependencies, sets the layout and toolbar title,
 * places a ClinicalGuidelinesFragment in the container, and then subscribes to two view-model
 * streams. A status pair drives one shared progress dialog, and a true loading value raises a
 * no-connection alert. Fragments get their Dagger injector through supportFragmentInjector.
 */
package com.melsanex.activities.guidelines.views

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melsanex.R
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

class ClinicalGuidelinesActivityV2 : BaseActivity2(), HasSupportFragmentInjector {
    /**
     * Created once in observeViewModel and reused for every status change, so a later dismiss
     * closes the same dialog that an earlier show opened.
     */
    private lateinit var progressDialog: ProgressDialog
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    lateinit var clinicalGuidelinesViewModel: GuidelinesViewModel
    private fun addGuidelinesFragment() {
        val guidelinesFragment = ClinicalGuidelinesFragment()
        // replace swaps out whatever fragment is already in guidelinesContainer, so the container
        // holds one guidelines fragment.
        supportFragmentManager.beginTransaction().replace(R.id.guidelinesContainer, guidelinesFragment).commit()
    }

    private fun observeViewModel() {
        progressDialog = ProgressDialog(this)
        clinicalGuidelinesViewModel.getStatusMessage().observe(this, object : Observer<Pair<Boolean, String>> {
            override fun onChanged(statusMessage: Pair<Boolean, String>) {
                // For example, (true, "Loading") shows the dialog with that text, and a following
                // (false, "") dismisses it.
                if (statusMessage.first) {
                    progressDialog.setMessage(statusMessage.second)
                    progressDialog.isIndeterminate = true
                    progressDialog.setCancelable(true)
                    progressDialog.show()
                } else {
                    progressDialog.dismiss()
                }
            }
        })
        clinicalGuidelinesViewModel.getLoading().observe(this, object : Observer<Boolean> {
            override fun onChanged(isLoading: Boolean) {
                // False values are ignored, so an open alert stays up until its button is pressed.
                if (isLoading) {
                    showNoInternetDialog()
                }
            }
        })

    }

    private fun showNoInternetDialog() {
        // The alert is not cancelable, so only the OK button closes it; the null listener just
        // dismisses.
        AlertDialog.Builder(ContextThemeWrapper(this, R.style.AppThemeLight))
            .setMessage(getString(R.string.no_internet_connection))
            .setNegativeButton(R.string.okay, null)
            .setCancelable(false)
            .create().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, as dagger-android expects for activities.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clinical_guidelines)
        val title = getString(R.string.pmh_guidelines)
        setToolbarTitle(title)
        addGuidelinesFragment()
        observeViewModel()
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
