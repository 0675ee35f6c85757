/*
 * Shows the support menu, where each of two buttons logs its label and opens a screen. Contact
 * support starts FeedbackRebrandActivity and abbreviations starts SupportAbbreviationsActivity.
 * Home-icon and back presses send the support title to the view model's tracking calls before the
 * base class handles them. Listeners are attached in onViewCreated, once the layout inflated in
 * onCreateView is in place.
 */
package com.melsanex.activities.account.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melsanex.R
import com.melsanex.activities.account.viewmodel.AbbreviationsViewModel
import com.melsanex.activities.feedback.FeedbackRebrandActivity
import com.melsanex.uiassets.ui.BaseFragment
import dagger.android.support.AndroidSupportInjection

class SupportHomeFragment : BaseFragment() {
    lateinit var supportViewModel: AbbreviationsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AndroidSupportInjection.inject(this)
        return inflater.inflate(R.layout.fragment_support_home, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.homeIcon) {
            val name = getString(R.string.support)
            supportViewModel.trackHomeIconClick(name)
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * Tracking runs on every back press, whatever the base class then returns.
     */
    override fun handleBackPress(): Boolean {
        val name = getString(R.string.support)
        supportViewModel.trackBackIconClick(name)
        return super.handleBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // The logged name comes from a string resource, so it follows the device language;
        // tracking happens before the new activity starts.
        requireView().findViewById<TextView>(R.id.support_contact_support_button).
        setOnClickListener {
            val name = getString(R.string.support_contact_support)
            supportViewModel.trackListItemClick(name)
            startActivity(Intent(activity, FeedbackRebrandActivity::class.java))
        }


        requireView().findViewById<TextView>(R.id.support_abbreviations_button).setOnClickListener {
            val name = getString(R.string.support_abbreviations)
            supportViewModel.trackListItemClick(name)
            startActivity(Intent(activity, SupportAbbreviationsActivity::class.java))
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
