/*
 * Entry activity for the feature. It shows BugsAndDrugsLandingFragment, asks the injected geo
 * search view model to fetch zip codes, and logs the landing view. It handles back presses by
 * popping fragments first, so the zip picker returns to the landing screen before the activity
 * closes.
 */
package com.melsanex.bugsanddrugs.view

import android.os.Bundle
import com.melsanex.R
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import javax.inject.Inject

class BugsAndDrugsLandingActivity : BaseActivity2() {

    @Inject
    lateinit var bugsAndDrugsGeoSearchViewModel: BugsAndDrugsGeoSearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this@BugsAndDrugsLandingActivity)
        super.onCreate(savedInstanceState)
        // The landing fragment is shown before zip codes are fetched. Both run on first creation
        // only, not after recreation.
        setContentLayout(R.layout.activity_bugs_and_drugs_landing)
        // After recreation the FragmentManager restores the fragment on its own. Skipping this
        // block avoids a second landing fragment and a repeated fetch.
        if (savedInstanceState == null) {
            showLandingFragment()
            bugsAndDrugsGeoSearchViewModel.fetchZipCodes()
            bugsAndDrugsGeoSearchViewModel.trackLandingView()
        }
    }

    private fun showLandingFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, BugsAndDrugsLandingFragment())
            .commit()
    }

    override fun onBackPressed() {
        // Screens pushed with addToBackStack, such as BugsAndDrugsZipFragment, are popped here.
        // The activity only closes once the back stack is empty.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }
}
