/*
 * Base dialog fragment that applies a frameless theme and sizes its window whenever it is shown or
 * the configuration changes. onCreate sets the style, and onCreateView registers a show listener.
 * setDialogWidth sets the dim amount and a width taken as a share of the screen width.
 */
package com.melsanex.directory.fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melsanex.R;

public abstract class StyledDialog extends DialogFragment {

	/**
	 * Dim amount for the area behind the dialog, on the platform's scale from 0 (none) to 1 (fully
	 * dark).
	 */
	private static final float BACKGROUND_TRANSPARENCY = 0.5f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle must run before the dialog is created, which is why it is called in onCreate.
		this.setStyle(STYLE_NO_FRAME, R.style.ThemeDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The fragment's Dialog already exists by onCreateView, so the show listener can be
		// attached to it.
		this.styleDialog();
		return view;
	}

	protected AlertDialog.Builder newStyledAlertDialogBuilder(Activity activity) {
		return new AlertDialog.Builder(this.getActivity(), R.style.ThemeDialog);
	}

	protected void styleDialog() {
		this.styleDialog(this.getDialog());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the width after a rotation, since the share of the screen used depends on
		// orientation.
		this.setDialogWidth(this.getDialog());
	}

	protected void styleDialog(Dialog dialog) {

		// Window attributes are set once the dialog is shown, so the sizing is done from the show
		// callback.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				setDialogWidth((Dialog) dialog);
			}
		});
	}

	private void setDialogWidth(Dialog dialog) {
		if (dialog != null && dialog.getWindow() != null) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			if (lp != null) {
				lp.dimAmount = BACKGROUND_TRANSPARENCY;
				DisplayMetrics displaymetrics = new DisplayMetrics();
				this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

				// For example, a 1080x1920 screen gives 0.95*1080 = 1026 px, while 1920x1080 gives
				// 0.65*1920 = 1248 px; a square screen takes the 0.65 branch, and the cast
				// truncates any fraction.
				boolean isPortraitModeOnly = displaymetrics.widthPixels < displaymetrics.heightPixels;
				double dialogScreenSpacePercent = isPortraitModeOnly ? 0.95 : 0.65;
				int width = (int)(dialogScreenSpacePercent*displaymetrics.widthPixels);
				lp.width = width;
				
				dialog.getWindow().setAttributes(lp);
			}
		}
	}

}
