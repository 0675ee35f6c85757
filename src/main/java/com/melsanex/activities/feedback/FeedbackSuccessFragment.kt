/*
 * Shows the confirmation screen after feedback is sent, with text taken from its arguments and a
 * done button. In onAttach, right after injection, the title and subtitle arguments are copied
 * into the injected FeedbackViewModel, which the layout then binds. Once the view exists it hides
 * the action bar, empties the options menu and wires the done button. The research link block
 * starts hidden and is shown, with extra space above the done button, only when the "source"
 * argument is globalNav.
 */
package com.melsanex.activities.feedback

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.databinding.FeedbackSuccessFragmentBinding
import com.melsanex.livedata.init.InitializerHolder
import com.melsanex.uiassets.ui.ProgressButton
import com.melsanex.util.browser.CustomTabLauncher
import dagger.android.support.AndroidSupportInjection

class FeedbackSuccessFragment : Fragment() {

    val titleKey = "success_text_title"
    val subtitleKey = "success_text_subtitle"
    /**
     * Assigned by AndroidSupportInjection in onAttach, before applySuccessTexts and onCreateView
     * use it.
     */
    lateinit var feedbackRebrandViewModel: FeedbackViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val binding = FeedbackSuccessFragmentBinding.inflate(inflater, container, false)
        binding.viewModel = feedbackRebrandViewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.apply {
            hide()
        }
        // Opting in makes the system call onPrepareOptionsMenu, which removes every item.
        setHasOptionsMenu(true)
        setUpDoneButton()
        setUpResearchLink()

    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // Must follow the injection, since it writes to the view model; any arguments set later
        // are not applied.
        applySuccessTexts()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    private fun setUpDoneButton() {
        requireView().findViewById<ProgressButton>(ResourceIds.feedbackDoneBtn).setOnClickListener {
            requireView().findViewById<ProgressButton>(ResourceIds.feedbackDoneBtn).startProgress()
            // The initializer may be null. In that case the click only starts the spinner.
            InitializerHolder.initializer?.initialize(requireContext())
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.clear()
    }
    private fun setUpResearchLink() {

        // Hidden by default, so a missing or different source leaves the link invisible.
        requireView().findViewById<LinearLayout>(ResourceIds.join_us_research_lyt).visibility = View.GONE


       arguments?.getString("source")?.let {source ->
            if (source.equals("globalNav", ignoreCase = true)) {
                requireView().findViewById<TextView>(ResourceIds.join_us_research_txt).setOnClickListener {

                    CustomTabLauncher.launchCustomTab(requireActivity(), "https://www.app.example/user-research", R.color.rebrand_primary_dark)
                }
                requireView().findViewById<LinearLayout>(ResourceIds.join_us_research_lyt).visibility = View.VISIBLE

                // The cast requires the done button's parent to be a LinearLayout. The dp_50
                // dimension becomes its top margin, spacing it below the revealed link.
                val layoutParams = requireView().findViewById<ProgressButton>(ResourceIds.feedbackDoneBtn).layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.dp_50)
                requireView().findViewById<ProgressButton>(ResourceIds.feedbackDoneBtn).layoutParams = layoutParams
            }
        }
    }

    fun applySuccessTexts() {
        // Each key is optional: when it is absent, the view model keeps its current title or text.
        arguments?.getString(titleKey).also { it ->
            it?.let { feedbackRebrandViewModel.setPageTitle(it) }
        }
        arguments?.getString(subtitleKey).also { it ->
            it?.let { feedbackRebrandViewModel.setFeedbackText(it) }
        }
    }
}
