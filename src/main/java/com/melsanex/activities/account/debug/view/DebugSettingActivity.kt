/*
 * Debug screen that shows and edits developer toggles held by AccountSettingsViewModel. onCreate
 * injects dependencies, obtains the view model and binds it: the server subheading follows
 * contentLiveData, and each checkbox starts from a view model flag. The two CME containers are
 * made clickable only when their feature is not in beta. Click listeners are attached afterwards,
 * and each toggle writes its new state straight back to the view model. The CME feed and CME
 * design boxes depend on each other: design may be turned on only while feed is on, and feed may
 * not be turned off while design is on.
 */
package com.melsanex.activities.account.debug.view

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.PreferencesSetLoginParamActivity
import com.melsanex.activities.account.settings.AccountSettingsViewModel
import com.melsanex.eventcapture.EventCaptureLauncher
import com.melsanex.uiassets.ui.BaseActivity2
import com.melsanex.view.EpocSectionTextView
import dagger.android.AndroidInjection
import com.ashokvarma.gander.Gander

/**
 * Class: DebugSettingActivity
 *
 * Screen with debug settings.
 */
class DebugSettingActivity: BaseActivity2() {

    /**
     * Assigned in onCreate before bindViewModel; onResume and every listener read it.
     */
    private lateinit var viewModel: AccountSettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected members are populated before base-class
        // setup can use them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_setting)
        val title = getString(R.string.debug)
        setToolbarTitle(title)
        viewModel = ViewModelProviders.of(this).get(AccountSettingsViewModel::class.java)
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the subheading bound below is refreshed each time the screen
        // returns to the foreground, for example after the proxy screen closes.
        viewModel.loadContent()
    }

    private fun bindViewModel() {
        // The observer is tied to this activity's lifecycle, so updates arrive only while it is
        // started and stop after it is destroyed.
        viewModel.contentLiveData.observe(this, Observer{ s ->
            val view = findViewById<EpocSectionTextView>(ResourceIds.changeServer)
            val subheading = view.findViewById<TextView>(ResourceIds.subheading)
            subheading.text = s
        })

        // setting checkbox default state from the view model
        val rebrandCheckBox = findViewById<CheckBox>(ResourceIds.rebrandCheckBox)
        rebrandCheckBox.isChecked = viewModel.isRebrandScreenEnabled

        val bugsAndDrugsCheckBox = findViewById<CheckBox>(ResourceIds.allowBugsAndDrugsCheckBox)
        bugsAndDrugsCheckBox.isChecked = viewModel.isBugsAndDrugsAllowed

        val welcomeCardCheckBox = findViewById<CheckBox>(ResourceIds.welcomeCardCheckBox)
        // Inverted: a checked box means the welcome card is shown, so it starts from the negated
        // hidden flag, and the click listener below stores the negation again.
        welcomeCardCheckBox.isChecked = !viewModel.isWelcomeCardHidden

        val newIcd10CheckBox = findViewById<CheckBox>(ResourceIds.newIcd10CheckBox)
        newIcd10CheckBox.isChecked = viewModel.isNewIcd10Enabled

        val cmeFeedCheckBox = findViewById<CheckBox>(ResourceIds.cmeFeedCheckBox)
        cmeFeedCheckBox.isChecked = viewModel.isCmeFeedEnabled

        val cmeUIDesignCheckBox = findViewById<CheckBox>(ResourceIds.cmeUIDesignCheckBox)
        cmeUIDesignCheckBox.isChecked = viewModel.isCmeDesignEnabled

        val cmeFeedCheckBoxContainer = findViewById<ConstraintLayout>(ResourceIds.cmeFeedCheckBoxContainer)
        // A feature in beta leaves its container unclickable; setupClickListeners reads this flag,
        // so it must be set before that call.
        cmeFeedCheckBoxContainer.isClickable = !viewModel.isCmeFeedBeta

        val cmeUIDesignCheckBoxContainer = findViewById<ConstraintLayout>(ResourceIds.cmeUIDesignCheckBoxContainer)
        cmeUIDesignCheckBoxContainer.isClickable = !viewModel.isCmeDesignBeta

        // Must run after the isClickable assignments above, because setOnClickListener itself
        // makes a view clickable, so attaching listeners first would defeat the beta check.
        setupClickListeners()
    }

    private fun setupClickListeners() {

        // Proxy configuration shortcut
        findViewById<EpocSectionTextView>(ResourceIds.changeServer).setOnClickListener {
            val intent = Intent(this, PreferencesSetLoginParamActivity::class.java).apply {
                putExtra("extraInfo", "PROXY")
            }
            startActivity(intent)
        }
        findViewById<EpocSectionTextView>(ResourceIds.toolShortcut).setOnClickListener {
            startActivity(Gander.getLaunchIntent(this))
        }
        findViewById<EpocSectionTextView>(ResourceIds.eventCaptureShortcut).setOnClickListener{
            EventCaptureLauncher.startEventCapture(this)
        }
        // A CheckBox toggles before its click listener fires, so isChecked here is already the new
        // value.
        findViewById<CheckBox>(ResourceIds.rebrandCheckBox).setOnClickListener {
            val checkbox = findViewById<CheckBox>(ResourceIds.rebrandCheckBox)
            viewModel.setRebrandScreenEnabled(checkbox.isChecked)
        }

        val cmeFeedContainer = findViewById<ConstraintLayout>(ResourceIds.cmeFeedCheckBoxContainer)
        // When the feed is in beta, neither the container listener nor the checked-change listener
        // is attached, so this box's state is not written to the view model.
        if (cmeFeedContainer.isClickable) {
            findViewById<ConstraintLayout>(ResourceIds.cmeFeedCheckBoxContainer).setOnClickListener {

                val cmeUIDesignCheckBox = findViewById<CheckBox>(ResourceIds.cmeUIDesignCheckBox)
                // Blocks switching the feed off while design is on: with feed on and design on,
                // the toast shows and nothing changes; with feed on and design off, the feed is
                // toggled off.
                if(cmeUIDesignCheckBox.isChecked && findViewById<CheckBox>(ResourceIds.cmeFeedCheckBox).isChecked) {
                    Toast.makeText(this, "Cme Design Checkbox must be deactivated in order to turn off this feature." , Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                } else {
                    // performClick toggles the box, which fires the checked-change listener below
                    // and saves the new state.
                    findViewById<CheckBox>(ResourceIds.cmeFeedCheckBox).performClick()
                }
            }
            // Saving on checked change covers both performClick from the container and direct taps
            // on the box.
            findViewById<CheckBox>(ResourceIds.cmeFeedCheckBox).setOnCheckedChangeListener{  _, isChecked ->
                viewModel.setCmeFeedEnabled(isChecked)
            }
        }


        val cmeUIDesignCheckBoxContainer = findViewById<ConstraintLayout>(ResourceIds.cmeUIDesignCheckBoxContainer)
        if (cmeUIDesignCheckBoxContainer.isClickable) {
            findViewById<ConstraintLayout>(ResourceIds.cmeUIDesignCheckBoxContainer).setOnClickListener {
                // only allowed while Cme Feed is enabled or the design box is already checked
                if(findViewById<CheckBox>(ResourceIds.cmeFeedCheckBox).isChecked || findViewById<CheckBox>(ResourceIds.cmeUIDesignCheckBox).isChecked) {
                    // With feed off and design off, the toast shows; with feed on and design off,
                    // design turns on; with design on, it always turns off.
                    findViewById<CheckBox>(ResourceIds.cmeUIDesignCheckBox).performClick()
                } else {
                    Toast.makeText(this, "Cme Feed Checkbox must be activated in order to use this feature." , Toast.LENGTH_LONG).show()
                }
            }
            findViewById<CheckBox>(ResourceIds.cmeUIDesignCheckBox).setOnCheckedChangeListener{  _, isChecked ->
                viewModel.setCmeDesignEnabled(isChecked)
            }
        }

        findViewById<CheckBox>(ResourceIds.allowBugsAndDrugsCheckBox).setOnClickListener {
            val checkbox = findViewById<CheckBox>(ResourceIds.allowBugsAndDrugsCheckBox)
            viewModel.setBugsAndDrugsAllowed(checkbox.isChecked)
        }
        findViewById<CheckBox>(ResourceIds.welcomeCardCheckBox).setOnClickListener {
            val checkbox = findViewById<CheckBox>(ResourceIds.welcomeCardCheckBox)
            // Stores the negation, matching the inverted initial state set in bindViewModel.
            viewModel.setWelcomeCardHidden(!checkbox.isChecked)
        }
        findViewById<CheckBox>(ResourceIds.newIcd10CheckBox).setOnClickListener {
            val checkbox = findViewById<CheckBox>(ResourceIds.newIcd10CheckBox)
            viewModel.setNewIcd10Enabled(checkbox.isChecked)
        }
    }
}
