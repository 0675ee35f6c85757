/*
 * A one-button alert with the network-required message and an OK button that just closes it; it
 * also closes itself whenever its state is saved.
 */
package com.melsanex.directory.fragment.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.melsanex.Epoc;
import com.melsanex.R;

/**
 * Tells the user that the operation needs a network connection.
 */
@SuppressLint("ValidFragment")
public class NoNetworkConnectionDialog extends PDAlertDialog {

	public enum Type {
		OPERATION
	}

	public NoNetworkConnectionDialog(Type type) {
		this.setMessage(Epoc.getAppContext().getString(R.string.directory_network_required_msg));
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
		// dismissAllowingStateLoss may run after the host has saved state, where a plain dismiss
		// is not allowed.
		this.dismissAllowingStateLoss();
	}
}
