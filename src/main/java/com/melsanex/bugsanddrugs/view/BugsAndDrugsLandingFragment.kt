/*
 * Landing screen with home, info, zip code, close and next controls, bound to the geo search view
 * model scoped to the host activity. Next runs a search only when the network is connected, and
 * otherwise offers a retry dialog. Three observers drive the rest. organismsLoading animates the
 * next button, errorMessage shows an alert, and organismsLoaded opens BugsAndDrugsDetailActivity
 * and then resets itself.
 */
package com.melsanex.bugsanddrugs.view

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel
import com.melsanex.data.Constants
import com.melsanex.databinding.FragmentBugsAndDrugsLandingBinding
import com.melsanex.livedata.init.InitializerHolder
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.uiassets.ui.ProgressButton

class BugsAndDrugsLandingFragment : BaseFragment() {

    /**
     * Set in onCreateView. Each click handler and observer reads it afterwards.
     */
    private lateinit var bugsAndDrugsGeoSearchViewModel: BugsAndDrugsGeoSearchViewModel
    private val screenName = "Landing screen"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Activity scope lets fragments swapped into the same container share one instance of the
        // view model.
        bugsAndDrugsGeoSearchViewModel =
            ViewModelProviders.of(requireActivity()).get(BugsAndDrugsGeoSearchViewModel::class.java)
        val zipBinding = FragmentBugsAndDrugsLandingBinding.inflate(inflater, container, false)
        zipBinding.viewModel = bugsAndDrugsGeoSearchViewModel
        zipBinding.lifecycleOwner = this
        return zipBinding.root
    }

    override fun handleBackPress(): Boolean {
        bugsAndDrugsGeoSearchViewModel.trackBackArrowClick(screenName)
        return super.handleBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs every time the view is created. That includes a return from the zip fragment,
        // because replace destroys this view and popping the back stack builds it again.
        bugsAndDrugsGeoSearchViewModel.updateFirstLaunchState()
        bindClickListeners()
        observeViewModel()
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(ResourceIds.homeImage).setOnClickListener{
            // If no initializer is registered, the safe call skips initialization, but the home
            // click is still tracked.
            InitializerHolder.initializer?.initialize(requireContext())
            bugsAndDrugsGeoSearchViewModel.trackHomeClick(screenName)
        }
        requireView().findViewById<ImageView>(ResourceIds.infoImage).setOnClickListener {
            val infoIntent = Intent(requireActivity(), BugsAndDrugsInfoActivity::class.java)
            infoIntent.putExtra("Source", screenName)
            startActivity(infoIntent)
        }
        // The host activity is cast, which only works inside BugsAndDrugsLandingActivity. Adding
        // to the back stack lets that activity's onBackPressed bring the landing view back.
        requireView().findViewById<ConstraintLayout>(ResourceIds.zipCodeLayout).setOnClickListener {
            (activity as BugsAndDrugsLandingActivity).supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    BugsAndDrugsZipFragment()
                )
                .addToBackStack(BugsAndDrugsZipFragment::class.simpleName)
                .commit()
        }
        requireView().findViewById<AppCompatButton>(ResourceIds.closeButton).setOnClickListener {
            requireActivity().finish()
        }
        requireView().findViewById<ProgressButton>(ResourceIds.nextButton).setOnClickListener {
            bugsAndDrugsGeoSearchViewModel.trackNextClick()
            performSearch()
        }
    }

    private fun performSearch() {
        // When offline, nothing is fetched. The user gets a dialog that can call this method
        // again.
        if (Constants.NetworkInfo.isConnected()) {
            bugsAndDrugsGeoSearchViewModel.fetchOrganisms()
        } else {
            showNetworkErrorDialog()
        }
    }


    private fun observeViewModel() {
        bugsAndDrugsGeoSearchViewModel.organismsLoading.observe(viewLifecycleOwner, Observer {
            if (it) {
                requireView().findViewById<ProgressButton>(ResourceIds.nextButton).startProgress()
            } else {
                requireView().findViewById<ProgressButton>(ResourceIds.nextButton).stopProgress()
            }
        })

        // The emitted value is destructured into a title and a message. Each emission opens a new
        // dialog.
        bugsAndDrugsGeoSearchViewModel.errorMessage.observe(viewLifecycleOwner, Observer { (title, message) ->
            showAlertDialog(title, message)
        })

        bugsAndDrugsGeoSearchViewModel.organismsLoaded.observe(viewLifecycleOwner, Observer { loaded ->
            if (loaded) {
                requireActivity().startActivity(Intent(requireActivity(), BugsAndDrugsDetailActivity::class.java))
                // Resetting to false matters because LiveData hands its last value to new
                // observers. Without the reset, recreating this view, for example after returning
                // from the zip picker, would launch the detail activity again.
                bugsAndDrugsGeoSearchViewModel.organismsLoaded.value = false
            }
        })
    }

    private fun showAlertDialog(title: String, message: String?) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage(message)
        // DismissClickListener just closes the dialog and starts nothing else.
        builder.setPositiveButton(getString(R.string.ok), DismissClickListener())
        builder.show()
    }

    private fun showNetworkErrorDialog() {

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.no_network_error_title))
        builder.setMessage(getString(R.string.check_network_try_again))

        // Retrying runs the search again
        builder.setPositiveButton(getString(R.string.retryButton),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // A retry checks connectivity again, so a device that is still offline
                        // gets another copy of this dialog.
                        performSearch()
                    }
                })
        // With a null listener, the cancel button only dismisses the dialog.
        builder.setNegativeButton(getString(R.string.cancelButton), null)
        val dialog: Dialog = builder.create()
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
