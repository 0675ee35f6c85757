/*
 * Runs the first-time profile setup screen on top of the shared basic profile editor. It seeds a
 * blank DirectoryProfile, reveals the header and zip sections, and adds zip checks and zip binding
 * to the base validate and bind steps. The action bar's Finish button calls saveUserProfile. The
 * handleSaveProfile override records in the "directory_preferences" store that a profile now
 * exists, then opens the profile screen with the profile's JSON. The privacy row opens a
 * confirmation dialog, and the listener callback handleOptInToggle stores the opt-in choice on the
 * profile and swaps the status texts.
 */
package com.melsanex.directory.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.LayoutParams;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Ternary;
import com.melsanex.directory.data.Gender;
import com.melsanex.directory.fragment.dialog.OptOutConfirmationDialog;
import com.melsanex.directory.listener.PDPrivacySettingDialogListener;
import com.melsanex.directory.net.data.DirectoryProfile;
import com.melsanex.directory.sqllite.data.DBZip;
import com.melsanex.directory.view.LabeledCell;
import com.melsanex.directory.view.ZipTextFormatWatcher;

import java.util.List;

import org.json.JSONObject;

public class CreateProfileActivity extends MyProfileEditBasicActivity implements PDPrivacySettingDialogListener{

	private LabeledCell mZipCell;
	private TextView privacyPolicyStatus, privacyPolicyExplanation;

	@Override
	protected void createActivity(Bundle savedInstanceState) {		
		// The blank profile is built before super.createActivity runs, so it already exists when
		// the base setup starts. Its strings start empty and its enum fields start at their unset
		// values rather than null.
		mProfile = new DirectoryProfile();
		mProfile.setFirstName("");
		mProfile.setLastName("");
		mProfile.setGender(Gender.NOT_SPECIFIED);
		mProfile.setPracticeZip("");
		mProfile.setProfilePicUrl("");
		mProfile.setPrimarySpecialtyBoardCertified(Ternary.NONE_SELECTED);
		mProfile.setSecondarySpecialtyBoardCertified(Ternary.NONE_SELECTED);
		
		super.createActivity(savedInstanceState);
		
		findViewById(R.id.createProfileHeaderSection).setVisibility(View.VISIBLE);
		findViewById(R.id.createProfileZipSection).setVisibility(View.VISIBLE);

		mZipCell = (LabeledCell)findViewById(R.id.zipCell);
		
		EditText zipField = (EditText)findViewById(R.id.zip);
		// The formatting watcher is attached to the zip EditText itself, while validation and
		// binding read the text through mZipCell.
		zipField.addTextChangedListener(new ZipTextFormatWatcher());

		privacyPolicyStatus = (TextView) findViewById(R.id.privacy_policy_status);
		privacyPolicyExplanation = (TextView) findViewById(R.id.privacy_policy_explanation);
		LinearLayout setting = (LinearLayout) findViewById(R.id.directoryOptSettingButton);
		setting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		   		OptOutConfirmationDialog optOutDialog = new OptOutConfirmationDialog(CreateProfileActivity.this);
	        	FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	        	transaction.add(optOutDialog, "opt_out_dialog");
	        	// commitAllowingStateLoss lets the dialog be added even after the activity state
	        	// has been saved, where commit would throw; the dialog may then be dropped on
	        	// restore.
	        	transaction.commitAllowingStateLoss();
			}
		});

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		
		View customNav = LayoutInflater.from(this).inflate(R.layout.single_item_actionbar, null); // layout which contains your button.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		actionBar.setCustomView(customNav, lp);
		actionBar.setDisplayShowCustomEnabled(true);

		// The Finish button lives in the custom action bar view inflated above, so it can only be
		// found after setCustomView has attached it.
		Button mNextButton = (Button)findViewById(R.id.menu_item);
		mNextButton.setText(R.string.finish);
		mNextButton.setTextColor(getResources().getColor(R.color.list_body));
		mNextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveUserProfile();
			}
		});
	}
	
	@Override
	public void showLoadingIndicator() {
		
	}

	@Override
	public void hideLoadingIndicator() {
		
	}

    @Override
    protected void onBaseActivityResume() {
		// The view is tracked on every resume, not only on create, so coming back to this screen
		// is counted again.
		Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryCreateProfileView);
    	super.onBaseActivityResume();
    }
    
	protected JSONObject getJsonProfile() {
		return new JSONObject(mProfile.getCreateProfileMap());
	}


	protected void validateChanges(List<String> errors) {
		// Clearing first removes an error mark left from an earlier attempt; the checks below mark
		// it again if the zip still fails.
		mZipCell.clearError();
		super.validateChanges(errors);
		
		String zipCode = mZipCell.getText().trim();
		// The three checks run in order and stop at the first failure, so each attempt adds at
		// most one zip message. An empty field gives "Zipcode", "1234" fails the format check, and
		// "12345-6789" passes the format and is looked up by its first five digits, "12345".
		if(TextUtils.isEmpty(zipCode)) {
			errors.add("Zipcode");
			mZipCell.markError();
		} else if(!zipCode.matches("\\d{5}") && !zipCode.matches("\\d{5}-\\d{4}")) {
			errors.add("Zipcode format must be \"12345\" or \"12345-1234\" ");
			mZipCell.markError();
		} else if(!DBZip.isZipValid(zipCode.substring(0, 5))){
			errors.add("Zipcode is not valid");
			mZipCell.markError();
		} 
	}

	protected void bindToProfile() {
		super.bindToProfile();
		
		// The trimmed cell text is stored here, matching the text that validation checked.
		mProfile.setPracticeZip(mZipCell.getText().trim());
	}

	@Override
	protected void handleSaveProfile() {
		// The flags are written with commit, which writes synchronously, before finish. A screen
		// that reads "has_profile" next then sees true; DirectoryPagerActivity reads this key in
		// createActivity and in launchProfile.
		SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean ("has_profile", true);
		edit.putBoolean ("has_unclaimed_public_profile", false);
		edit.commit();
		handleMelsanexURI("epoc://cnmobile/myProfile", mProfile.toJSON().toString());
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back does not call super. It records the cancel, sends the user to the setup splash URI
		// and finishes this screen.
		Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryCreateProfileView, CLConstants.CLControl.CancelButton);
		handleMelsanexURI("epoc://cnmobile/setupSplash");
		finish();
	}

	@Override
	public void handleOptInToggle(boolean checked) {
		// The choice is stored on mProfile at once; the two texts below only reflect it as public
		// or private.
		mProfile.setOptedInDirectory(checked);
		if(checked) {
			privacyPolicyStatus.setText(R.string.directory_optout_dialog_status_public);
			privacyPolicyExplanation.setText(R.string.directory_optout_dialog_explanation_public);
		}
		else {
			privacyPolicyStatus.setText(R.string.directory_optout_dialog_status_private);
			privacyPolicyExplanation.setText(R.string.directory_optout_dialog_explanation_private);
		}
	}
	
}
