/*
 * Shows the new-user transition screen with two actions: the learn-more text starts
 * LearnMoreNewUsers, and the install text opens the store listing through a market URI. Both
 * listeners are attached in initActionBar.
 */
package com.melsanex.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melsanex.R;

public class AthenaTextTransitionForNewUsers extends BaseActivity {
	public AthenaTextTransitionForNewUsers() {

		super(true);

	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		// The layout must be set before the findViewById calls below, which look up views in this
		// layout.
		setContentView(R.layout.atext_transition_newusers);
		TextView installButtonView = (TextView) findViewById(R.id.atext_transition_newusers_install_btn);
		TextView learnMore = (TextView) findViewById(R.id.atext_transition_newusers_learn_more);
		learnMore.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent soccerIntent = new Intent(getApplicationContext() ,LearnMoreNewUsers.class); 
				startActivity(soccerIntent);
			}
		});

		installButtonView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// FLAG_ACTIVITY_NEW_TASK starts the store in its own task. If no installed app
				// handles the market scheme, the ActivityNotFoundException is caught and the tap
				// does nothing.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse("market://details?id=com.melsanex.stm"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app on this device can open the store listing.
				}

			}
		});

	}

}
