/*
 * Fixed badge dialog with an icon, a title, a message and a close button, filled in the
 * constructor through the parent's protected setters rather than a Builder.
 */
package com.melsanex.directory.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import com.melsanex.R;

@SuppressLint("ValidFragment")
public class PDBadgeDialog extends PDAlertDialog {
	
	
	public PDBadgeDialog(Activity context) {
		
		Resources res = context.getResources();
		this.setTitleIcon(R.drawable.ic_badge);
		this.setTitle(res.getString(R.string.directory_vip_dialog_title));
		this.setMessage(res.getString(R.string.directory_vip_dialog_text));
		
			this.setNegativeListener(new OnClickListener() {
				
				@Override
				public void onClick(PDAlertDialog dialog) {
					dialog.dismiss();
				}
			});
	
		this.setNegativeText(res.getString(R.string.directory_vip_close_dialog_text));
		// Only stored here; onCreateView applies it, so the back key and outside taps do not close
		// the dialog.
		this.setDialogCancelable(false);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Dismisses instead of saving state, since its content lives only in fields set by the
		// constructor and none of it is in an arguments bundle.
		this.dismissAllowingStateLoss();
	}
}
