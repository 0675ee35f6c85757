/*
 * Shows one FAQ section, chosen by the hosting activity's "section" intent extra. Once the view
 * exists, a recognized key starts loading. Offline, the fragment swaps the view model's FAQ
 * sections and records a no-connection label. Online, it fetches that section's content from the
 * view model; if the content is non-empty, it opens it in a custom tab and finishes the activity.
 * The label goes with home, back-press and back-button tracking.
 */
package com.melsanex.activities.account.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.account.viewmodel.AccountSupportViewModel
import com.melsanex.data.Constants
import com.melsanex.databinding.FragmentFaqsDetailsBinding
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.util.browser.CustomTabLauncher
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class FAQsDetailsFragment : BaseFragment() {

    @Inject
    lateinit var faQsViewModel: AccountSupportViewModel
    /**
     * Starts empty, so tracking sends an empty label unless the offline path has set one.
     */
    private var listItem: String = ""

    private fun loadFaqContent(keySection: String) {

        if (!Constants.NetworkInfo.isConnected()) {
            faQsViewModel.hideSupportFaq()
            faQsViewModel.showClinicalFaq()
            listItem = getString(R.string.no_internet_connection)
        } else {
            // The section key passes straight to the view model, which returns the content to
            // open.
            faQsViewModel.getFaqContent(keySection).let { showMessageAndFinish(it) }
        }
    }

    private fun showMessageAndFinish(faqContent: String) {
        // Empty content leaves this screen open instead of launching a tab.
        if (faqContent.isNotEmpty()) {
            CustomTabLauncher.launchCustomTab(requireContext(), faqContent, R.color.rebrand_primary_dark)
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injects before binding so the view model is ready for setViewModel.
        AndroidSupportInjection.inject(this)
        val binding: FragmentFaqsDetailsBinding =
            FragmentFaqsDetailsBinding.inflate(inflater, container, false)
        binding.setViewModel(faQsViewModel)
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.homeIcon) {
            faQsViewModel?.trackHomeIconClick(listItem)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun handleBackPress(): Boolean {
        faQsViewModel?.trackBackIconClick(listItem)
        return super.handleBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        val extras = getActivity()?.getIntent()?.getExtras()
        val keyValue = extras?.get("section")
        // Only "supportFAQs" and "clinicalFAQs" trigger loading; a missing or other extra leaves
        // the inflated layout as it is.
        if (keyValue == "supportFAQs") {
            loadFaqContent("supportFAQs")
        } else if (keyValue == "clinicalFAQs") {
            loadFaqContent("clinicalFAQs")
        }
        // Tracks the tap and then finishes the activity directly, bypassing handleBackPress.
        requireView().findViewById<AppCompatButton>(ResourceIds.backButton)!!.setOnClickListener {
            faQsViewModel?.trackBackIconClick(listItem)
            getActivity()?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
