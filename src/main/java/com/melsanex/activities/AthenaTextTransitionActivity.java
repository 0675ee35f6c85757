package com.melsanex.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cl.CLConstants;
import com.melsanex.identifiers.UiElement;
import com.melsanex.identifiers.ViewId;

public class AthenaTextTransitionActivity extends BaseActivity implements View.OnClickListener {
	public AthenaTextTransitionActivity() {

		super(true);

	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		setContentView(R.layout.atext_transition);
		TextView installButtonView = (TextView) findViewById(R.id.install_btn);
		Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.viewAppeared, getScreenId(), "view");
		// Marks in the "atext_tile_view" preferences file that this screen was shown. The flag is
		// set on every initActionBar and is never cleared here.
		SharedPreferences prefs = Epoc.getAppContext().getSharedPreferences("atext_tile_view", Context.MODE_PRIVATE);
		if (prefs != null) {
			prefs.edit().putBoolean("atext_tile_view", true).apply();
		}

		installButtonView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // The install button has its own listener, so this tracks the store tap. The
                // activity-level onClick below is not used for it.
                Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.selected, getScreenId(), "view", UiElement.AppStoreButton, "control");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK opens the store app in its own task rather than on top of this
                // activity's stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.melsanex.stm"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app on the device can open the store link.
				}

			}
		});

	}

	@Override
	public final int getScreenId() {
	return ViewId.STMDownloadFromEssentialsView.code();
	
}

	/**
	 * Called when a view has been clicked.
 	 *
 	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
	        // Only views that carry a tag count as a home tap. Untagged views are ignored.
	        if (v.getTag() != null) {
	        	Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.selected, getScreenId(), "view", UiElement.HomeButton, "control");
	        }

	}
}
