/*
 * Two-button alert for the directory profile setting. The positive button reports true and the
 * negative button reports false to the host activity, and each then closes the dialog. It also
 * closes when its state is saved.
 */
package com.melsanex.directory.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.directory.listener.PDPrivacySettingDialogListener;

/**
 * Asks whether the profile is shown in the directory (public) or hidden (private), and passes
 * the choice to the activity's handleOptInToggle.
 */
@SuppressLint("ValidFragment")
public class OptOutConfirmationDialog extends PDAlertDialog {

	/**
	 * The activity must implement PDPrivacySettingDialogListener; otherwise the cast in either
	 * button's listener throws ClassCastException when that button is clicked.
	 */
	public OptOutConfirmationDialog(final Activity context) {
		this.setTitle(context.getString(R.string.directory_profile_hidden_from_directory));
		this.setPositiveText(context.getString(R.string.directory_optout_dialog_status_public));
		this.setPositiveListener(new OnClickListener() {

			@Override
			public void onClick(PDAlertDialog dialog) {
				((PDPrivacySettingDialogListener) context).handleOptInToggle(true);
				dialog.dismiss();
			}
		});
		// The negative button carries the private status label and passes false.
		this.setNegativeText(context.getString(R.string.directory_optout_dialog_status_private));
		this.setNegativeListener(new OnClickListener() {

			@Override
			public void onClick(PDAlertDialog dialog) {
				((PDPrivacySettingDialogListener) context).handleOptInToggle(false);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		this.dismissAllowingStateLoss();
	}
}
