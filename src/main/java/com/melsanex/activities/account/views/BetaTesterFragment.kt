/*
 * Shows the beta tester screen, bound to AccountStatusViewModel. Once the view exists, the
 * fragment checks a feature flag. If the flag is off, it swaps the view model's sections and
 * records a no-connection label. If it is on, it opens the account name in a custom tab and closes
 * the activity. The recorded label goes with every home, back-press and back-button tracking call.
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
import com.melsanex.activities.account.viewmodel.AccountStatusViewModel
import com.melsanex.databinding.FragmentBetaTesterBinding
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.util.browser.CustomTabLauncher
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class BetaTesterFragment : BaseFragment() {

    @Inject
    lateinit var betaTesterViewModel: AccountStatusViewModel
    /**
     * Label sent with tracking calls, assigned only on the feature-off path.
     */
    private lateinit var listItem: String

    private fun loadBetaTesterContent() {
        if (!betaTesterViewModel.isFeatureEnabled()) {
            betaTesterViewModel.hideSection2()
            betaTesterViewModel.showSection1()
            listItem = getString(R.string.no_internet_connection)
        } else {
            showMessageAndFinish(betaTesterViewModel.getAccountName())
        }
    }

    private fun showMessageAndFinish(message: String) {
        CustomTabLauncher.launchCustomTab(requireContext(), message, R.color.rebrand_primary_dark)
        requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injects first so the view model exists before the binding receives it.
        AndroidSupportInjection.inject(this)
        val binding: FragmentBetaTesterBinding =
            FragmentBetaTesterBinding.inflate(inflater, container, false)
        binding.setViewModel(betaTesterViewModel)
        // Lets the layout follow observable view model data for this fragment's lifecycle.
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.homeIcon) {
            betaTesterViewModel?.trackHomeIconClick(listItem)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun handleBackPress(): Boolean {
        betaTesterViewModel?.trackBackIconClick(listItem)
        return super.handleBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enables menu callbacks so that a tap on the home icon reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
        loadBetaTesterContent()
        // The back button tracks the tap and then finishes the activity directly, without going
        // through handleBackPress.
        requireView().findViewById<AppCompatButton>(ResourceIds.backButton)!!.setOnClickListener {
            betaTesterViewModel?.trackBackIconClick(listItem)
            getActivity()?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
