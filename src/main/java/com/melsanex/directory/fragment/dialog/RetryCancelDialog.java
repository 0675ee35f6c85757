/*
 * Abstract retry/cancel dialog whose buttons and back-key cancel feed two callbacks that a
 * subclass implements. Title and message come from the constructor. The button texts and listeners
 * are set in onCreate, after the parent's onCreate and before onCreateView reads them.
 */
package com.melsanex.directory.fragment.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;

import com.melsanex.R;

@SuppressLint("ValidFragment")
public abstract class RetryCancelDialog extends PDAlertDialog {
	
	
	public RetryCancelDialog(String title, String message) {
		this.setTitle(title);
		this.setMessage(message);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setCancelable(false);
		
		this.setPositiveText(R.string.try_again);
		this.setPositiveListener(new PDAlertDialog.OnClickListener() {
			
			@Override
			public void onClick(PDAlertDialog dialog) {
				// onTryAgain receives the underlying framework Dialog, not this fragment.
				RetryCancelDialog.this.onTryAgain(dialog.getDialog());
				dialog.dismiss();
			}
		});
		
		this.setNegativeText(R.string.cancel);
		// The cancel button reports through onCancelation, and the parent's click handler then
		// dismisses the dialog.
		this.setNegativeListener(new PDAlertDialog.OnClickListener() {
			
			@Override
			public void onClick(PDAlertDialog dialog) {
				RetryCancelDialog dlg = (RetryCancelDialog)dialog;
				dlg.onCancelation(dialog.getDialog());
			}
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		this.dismissAllowingStateLoss();
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		this.onCancelation(dialog);
	}
	
	public abstract void onTryAgain(DialogInterface dialog);
	
	public abstract void onCancelation(DialogInterface dialog);
}
