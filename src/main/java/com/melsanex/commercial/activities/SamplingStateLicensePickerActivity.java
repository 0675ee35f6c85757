/*
 * Lets the user pick a license state from buttons whose tags hold the state string. The current
 * choice is kept in a static field shared by all instances. On resume the screen highlights the
 * held choice, or loads the one saved in default SharedPreferences under "LicenseState" when none
 * is held. Done saves the held choice to that key and returns RESULT_OK. Cancel returns
 * RESULT_CANCELED without saving, but the in-memory choice stays set.
 */
package com.melsanex.commercial.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.view.Menu;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.cl.CLConstants;

public class SamplingStateLicensePickerActivity extends SherlockBaseActivity {

    public static final boolean addHomeIcon = false;
    public static final int menuFlags = 4;

    /**
     * Static, so it outlives the activity instance. Cancel does not reset it, so the next opening
     * highlights the last tapped state even if it was never saved.
     */
    private static String selectedState = null;

    public SamplingStateLicensePickerActivity() {
        super(menuFlags);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esampling_state_license_picker);
        setTextViewText(R.id.screen_title_name, "Select State");

    }

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void createActivity(Bundle icicle) 
    {
        super.createActivity(icicle);
    }

    @Override
    protected void onBaseActivityResume() 
    {
        super.onBaseActivityResume();

        Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName());

        // find the selected button and set it
        if (selectedState != null)
        {
            // Buttons are found by a tag equal to the state string, searched within mainView.
            Button button = (Button)findViewById(R.id.mainView).findViewWithTag(selectedState);
            if (button != null)
            {
                button.setSelected(true);
                // The Done button gets the green background only in this branch. A state restored
                // from preferences is highlighted without changing Done.
                findViewById(R.id.doneButton).setBackgroundResource(R.drawable.btn_green_selector);
            }
        }
        else
        {
            // no state selected yet: restore the previously saved one
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Null when nothing was ever saved, in which case no button is highlighted.
            selectedState = settings.getString("LicenseState", null);
            if (selectedState != null)
            {
                Button button = (Button)findViewById(R.id.mainView).findViewWithTag(selectedState);
                if (button != null)
                {
                    button.setSelected(true);
                }
            }
        }
    }

    public void handleDoneButton(View view) 
    {
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.DoneButton);

        if (selectedState != null)
        {
            // persist the selected state
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // commit writes synchronously before the activity finishes.
            settings.edit().putString("LicenseState", selectedState).commit();
        }

        setResult(RESULT_OK);
        finish();
    }

    public void handleCancelButton(View view) 
    {
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.CancelButton);

        setResult(RESULT_CANCELED);
        finish();
    }

    public void handleStateButton(View view) 
    {
        // reset old one
        if (selectedState != null)
        {
            Button oldButton = (Button)findViewById(R.id.mainView).findViewWithTag(selectedState);
            // The old button is deselected before the new one is marked, so one button shows as
            // selected. Tapping the already selected button deselects it and then selects it
            // again.
            oldButton.setSelected(false);
        }

        // mark selected
        view.setSelected(true);
        findViewById(R.id.doneButton).setBackgroundResource(R.drawable.btn_green_selector);
        // The tapped view must be a Button whose tag is a String, because of these casts.
        selectedState = (String)((Button)view).getTag();

        // The chosen state is reported under the label "State".
        Epoc.getInstance().getCLTrackManager().trackSelected(getViewName(), selectedState, "State");

    }

    /*
     * (non-Javadoc)
     * @see com.melsanex.activities.BaseActivity#getViewName()
     */
    @Override
    public CLConstants.CLView getViewName() {
        return CLConstants.CLView.SampleStatePickerView;
    }

    /**
     * Called when the menu button is pressed
     * 
     * @param menu the menu in question
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu)
    {
        setMenuItemsFlag(menuFlags);
        return super.onPrepareOptionsMenu(menu);
    }
}
