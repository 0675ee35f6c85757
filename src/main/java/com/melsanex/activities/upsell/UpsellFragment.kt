/*
 * Drives the upsell screen. It takes UpsellViewModel from its host activity, binds it to the
 * layout and turns the model's LiveData into dialogs and navigation. The continue button starts
 * progress and calls onUpgradeClicked. onViewCreated wires every listener and observer before
 * fetching SKU data, so results are not missed. As the NetworkAlert listener, it either retries or
 * finishes the activity.
 */
package com.melsanex.activities.upsell

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.LauncherActivity
import com.melsanex.databinding.FragmentUpsellBinding
import com.melsanex.uiassets.ui.NetworkAlert
import com.melsanex.uiassets.ui.ProgressButton

class UpsellFragment : Fragment(), NetworkAlert.Listener {
    /**
     * Set in onCreateView to the activity-scoped instance, so it must not be read before the view
     * exists.
     */
    lateinit var model: UpsellViewModel


    /**
     * Built lazily because requireContext only works once the fragment is attached.
     */
    private val networkAlert: NetworkAlert by lazy {
        NetworkAlert(this, requireContext())
    }

    private fun showAuthFailedDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.authentication_failed_purchase_title)
        builder.setMessage(R.string.authentication_failed_purchase_body)
        builder.setPositiveButton(R.string.authentication_failed_purchase_log_in) { _: DialogInterface, _: Int ->
            logIn()
        }
        // Not cancelable, so the log-in button is the only way out.
        builder.setCancelable(false)
        builder.create().show()
    }

    private fun showMessageDialog(message: String?) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok) { _: DialogInterface, _: Int ->
            requireActivity().finish()
        }
        builder.setCancelable(false)
        builder.create().show()
    }

    private fun launchActivity(cls: Class<*>) {
        startActivity(Intent(context, cls))
    }

    /**
     * Clears the stored credentials and finishes this activity. It then starts LauncherActivity
     * with NEW_TASK and CLEAR_TASK, which replaces the whole back stack with a fresh task.
     */
    private fun logIn() {
        val epoc = Epoc.getInstance()
        Epoc.getAuthCredentials().clearCredentials()
        requireActivity().finish()

        val intent = Intent(requireActivity(), LauncherActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        model = ViewModelProviders.of(requireActivity()).get(UpsellViewModel::class.java)
        val binding = FragmentUpsellBinding.inflate(inflater, container, false)
        binding.viewModel = model
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Resets the spinner on return, for example from the activity opened through screenState.
        requireView().findViewById<ProgressButton>(R.id.upsellContinueButton).stopProgress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Source extra is null when the starter set none, and it is passed to tracking as is.
        val source = requireActivity().intent.getStringExtra("Source")
        model.trackScreenView(source, "New Payment Workflow")

        requireView().findViewById<ProgressButton>(R.id.upsellContinueButton).stopProgress()
        requireView().findViewById<ProgressButton>(R.id.upsellContinueButton).setOnClickListener {
            requireView().findViewById<ProgressButton>(R.id.upsellContinueButton).startProgress()
            model.onUpgradeClicked()
        }

        model.emptyListText.observe(this, Observer {
            if (it != null) showMessageDialog(it)
        })
        model.errorMessage.observe(this, Observer {
            // Only the dialog is shown. The button keeps spinning until onRetry or
            // onNetworkAlertDismissed handles it.
            if (it != null) networkAlert.dialog.show()
        })
        model.authErrorCode.observe(this, Observer {
            if (it != null) {
                requireView().findViewById<ProgressButton>(R.id.upsellContinueButton).stopProgress()
                showAuthFailedDialog()
            }
        })
        // Every screenState emission opens model.activityClass, whatever the emitted value.
        model.screenState.observe(this, Observer {
            launchActivity(model.activityClass)
        })
        requireView().findViewById<TextView>(R.id.notNowButton).setOnClickListener {
            model.onNotNowClicked()
            // When isMedStudent is true, "not now" opens upgradeActivityClass. Otherwise it just
            // closes the screen.
            if (model.isMedStudent)
                launchActivity(model.upgradeActivityClass)
            else
                requireActivity().finish()
        }
        requireView().findViewById<ImageView>(R.id.upsell_close).setOnClickListener {
            model.onCloseClicked()
            requireActivity().finish()
        }
        requireView().findViewById<WrapContentViewPager>(R.id.upsell_value_props_pager)
            .adapter = UpsellPagerAdapter(requireActivity().supportFragmentManager)

        requireView().findViewById<DotsIndicator>(R.id.upsell_dots).setViewPager(requireView().findViewById<WrapContentViewPager>(R.id.upsell_value_props_pager))

        // Keeps three pages on each side alive, so swiping does not rebuild them.
        requireView().findViewById<WrapContentViewPager>(R.id.upsell_value_props_pager).offscreenPageLimit = 3
        model.fetchSkuData()
    }

    override fun onNetworkAlertDismissed() {
        requireView().findViewById<ProgressButton>(R.id.upsellContinueButton).stopProgress()
        requireActivity().finish()
    }

    /**
     * Retry repeats both the upgrade request and the SKU fetch.
     */
    override fun onRetry() {
        requireView().findViewById<ProgressButton>(R.id.upsellContinueButton).startProgress()
        model.onUpgradeClicked()
        model.fetchSkuData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
