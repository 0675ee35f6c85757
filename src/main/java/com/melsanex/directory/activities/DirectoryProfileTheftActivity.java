/*
 * Shows a contact screen with a phone number, an email address and a Retry button in the action
 * bar. The phone text dials only on devices with telephony; otherwise it is greyed out and gets no
 * click handler. The email text opens a chooser for a plain text send intent. Retry reports
 * RESULT_OK to the calling activity and closes the screen.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.LayoutParams;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;

public class DirectoryProfileTheftActivity extends SherlockBaseActivity{
	private TextView mPhoneText, mEmailText;
	private Button mRetryButton;  
	public DirectoryProfileTheftActivity() {
		super(false);
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		setContentView(R.layout.directory_profile_theft);	
		
		mPhoneText = ((TextView)findViewById (R.id.phone));
		mEmailText = ((TextView)findViewById (R.id.email));
		
		// Without telephony no dial listener is attached, so the grey phone text does nothing when
		// tapped.
		if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			mPhoneText.setTextColor(Color.parseColor("#808080"));
		} else {
			mPhoneText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handlePhoneClick();
				}
			});

		}
		
		mEmailText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleEmailClick();
			}
		});
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		
		View customNav = LayoutInflater.from(this).inflate(R.layout.single_item_actionbar, null); // layout which contains your button.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		actionBar.setCustomView(customNav, lp);
		actionBar.setDisplayShowCustomEnabled(true);

		// The Retry button comes from the custom action bar view attached just above, so it is
		// found only after setCustomView.
		mRetryButton = (Button)findViewById(R.id.menu_item);
		mRetryButton.setText(R.string.retry);
		mRetryButton.setTextColor(getResources().getColor(R.color.list_body));
		mRetryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled while the result is set and finish is requested, then
				// re-enabled. Finish closes the activity later, not during this call.
				v.setEnabled (false);
				setResult(Activity.RESULT_OK);
				finish();
				v.setEnabled (true);
			}
		});

	}
	
	private void handleEmailClick() {
		// ACTION_SEND with text/plain and an EXTRA_EMAIL array fills in the recipient, and
		// createChooser makes the user pick the sending app each time.
		Intent intent=new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@example.com"});
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "hiii");
		startActivity(Intent.createChooser(intent, "Send Email"));
	}

	private void handlePhoneClick() {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
		// no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:18005555555"));
		startActivity(intent);
	}
}
