/*
 * A one-button alert whose texts come from app-level strings when it is constructed; its OK button
 * only closes it, and it also closes itself when its state would be saved.
 */
package com.melsanex.directory.fragment.dialog;

import android.os.Bundle;

import com.melsanex.Epoc;
import com.melsanex.R;

/**
 * Tells the user that the directory service refused their credentials.
 */
public class AuthenticationFailedDialog extends PDAlertDialog {

	public AuthenticationFailedDialog() {
		this.setMessage(Epoc.getAppContext().getString(R.string.authentication_failed_message));
		this.setPositiveText(Epoc.getAppContext().getString(R.string.okButton));
		this.setPositiveListener(new OnClickListener() {

			@Override
			public void onClick(PDAlertDialog dialog) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// It is dismissed instead of saved, so it does not come back once the host has saved its
		// state.
		this.dismissAllowingStateLoss();
	}
}
