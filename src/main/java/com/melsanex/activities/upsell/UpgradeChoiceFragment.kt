package com.melsanex.activities.upsell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.databinding.UpgradeChoiceFragmentBinding
import com.melsanex.uiassets.ui.BaseFragment

/**
 * Shows the upgrade choices in a list, with Continue and Not now actions. The view model is shared
 * with the host activity. Tapping an item stores its index in the model, Continue tracks the tap
 * and opens UpgradeReceiptActivity, and Not now tracks the tap and finishes the activity. The
 * list's layout manager and adapter are lazy, so they are built on first use in onViewCreated,
 * after onCreateView has set model.
 */
class UpgradeChoiceFragment : BaseFragment(), UpgradeChoiceAdapter.UpgradeChoiceListener {

    lateinit var model: UpgradeChoiceViewModel

    private fun startReceiptActivity(context: Context) {
        startActivity(Intent(context, UpgradeReceiptActivity::class.java))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Taken from the activity's store, so this fragment and the activity see one
        // UpgradeChoiceViewModel and its selected index.
        model = ViewModelProviders.of(requireActivity()).get(UpgradeChoiceViewModel::class.java)

        val binding = UpgradeChoiceFragmentBinding.inflate(inflater, container, false)

        binding.run {
            viewModel = this@UpgradeChoiceFragment.model
            // Lets the binding observe LiveData in the model and refresh while this fragment is
            // alive.
            lifecycleOwner = this@UpgradeChoiceFragment
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.upgrade_choice_continue_button).setOnClickListener {
            model.trackContinueClick()

            startReceiptActivity(requireActivity())
        }

        requireView().findViewById<TextView>(R.id.upgrade_choice_cancel).setOnClickListener {
            model.trackNotNowClick()
            requireActivity().finish()
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_choice).apply {
            // First access here creates the lazy layout manager and adapter. model is already set
            // by then, so the adapter can read sortedSkus and defaultIndex.
            layoutManager = this@UpgradeChoiceFragment.layoutManager
            adapter = this@UpgradeChoiceFragment.adapter
        }
    }

    override fun onChoiceClick(position: Int, view: View) {
        model.setSelectedIndex(position)
    }

    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(requireActivity()) }
    private val adapter: UpgradeChoiceAdapter by lazy {
        UpgradeChoiceAdapter(
            requireActivity(),
            model.sortedSkus,
            model.defaultIndex
        ).apply {
            setClickListener(this@UpgradeChoiceFragment)
            // Copies the adapter's starting selection into the model, so Continue sees a choice
            // even if the user never taps an item.
            model.setSelectedIndex(selectedPosition)
        }
    }
}
