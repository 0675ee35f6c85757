/*
 * Exposes showVipDialog to JavaScript running in a WebView. It shows a PDBadgeDialog tagged
 * "epoc_vip_dialog" using the activity and fragment manager given to the constructor.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import androidx.fragment.app.FragmentManager;
import android.webkit.JavascriptInterface;

import com.melsanex.directory.fragment.MyProfileFragment;
import com.melsanex.directory.fragment.dialog.PDBadgeDialog;

public class VipClientInterface extends MyProfileFragment{

	private Activity activity;
	private FragmentManager fragmentManager;
	
	public VipClientInterface(Activity activiy, FragmentManager fragmentManager) {
		this.activity = activiy;
		this.fragmentManager = fragmentManager;
	}	
	
	/**
	 * The annotation is needed for the method to be callable from JavaScript on API level 17 and
	 * above; such calls arrive on a WebView background thread.
	 */
	@JavascriptInterface
	public void showVipDialog() {
		PDBadgeDialog epocVip = new PDBadgeDialog(activity);
		epocVip.show(fragmentManager, "epoc_vip_dialog");
	}

}
