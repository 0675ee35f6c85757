/*
 * Shows a screen with two FAQ entries. Each entry records a list-item click through the injected
 * view model, then opens FAQsDetailsActivity with a "section" extra that tells it which set to
 * show. Taps on the home icon and back presses are also recorded with the FAQs label before the
 * base class handles them. Injection happens in onCreateView, so the view model is set before
 * onViewCreated wires up the listeners.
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
import com.melsanex.activities.account.viewmodel.AccountSupportViewModel
import com.melsanex.uiassets.ui.BaseFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class FAQsFragment: BaseFragment() {

    /**
     * This is lateinit, so any access before AndroidSupportInjection.inject runs throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var faQsViewModel: AccountSupportViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        AndroidSupportInjection.inject(this)
        return inflater.inflate(R.layout.fragment_faqs, container, false)
    }

    /**
     * Only the home icon is tracked. The result always comes from super, so tracking never
     * consumes the menu event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.homeIcon) {
            val sectionLabel = getString(R.string.pmh_faqs)
            faQsViewModel.trackHomeIconClick(sectionLabel)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun handleBackPress(): Boolean {
        val sectionLabel = getString(R.string.pmh_faqs)
        faQsViewModel.trackBackIconClick(sectionLabel)
        return super.handleBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call the fragment does not take part in the options menu, and
        // onOptionsItemSelected would not receive the home-icon selection.
        setHasOptionsMenu(true)

        // Tracking runs before the activity starts, so the click is recorded even though the
        // screen then leaves.
        requireView().findViewById<TextView>(R.id.faq_faq_tv).setOnClickListener {
            faQsViewModel.trackListItemClick(getString(R.string.support_faqs_title))
            startDetailsActivity("supportFAQs")
        }

        requireView().findViewById<TextView>(R.id.clinical_faq_tv).setOnClickListener {
            faQsViewModel.trackListItemClick(getString(R.string.clinical_faqs_title))
            startDetailsActivity("clinicalFAQs")
        }
    }

    /**
     * Both entries open the same activity and differ only in the string stored under the "section"
     * key.
     */
    private fun startDetailsActivity(section: String) {
        val intent = Intent(requireActivity(), FAQsDetailsActivity::class.java)
        intent.putExtra("section", section)
        startActivity(intent)
    }
}
