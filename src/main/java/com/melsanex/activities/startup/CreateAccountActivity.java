/*
 * Shows the account-creation landing screen: an agreement text with clickable links and a button
 * that opens NewAccountCreationActivity for a result. A successful result forwards the returned
 * Uri to LoginActivity and closes this screen, while a cancelled one is only logged. Back goes to
 * the sign-in screen by opening LoginActivity in a cleared new task.
 */
package com.melsanex.activities.startup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.accountcreation.NewAccountCreationActivity;
import com.melsanex.activities.BaseActivity;
import com.melsanex.logging.EpocLogger;

import java.util.Calendar;

public class CreateAccountActivity extends BaseActivity implements
		View.OnClickListener {

	public CreateAccountActivity() {
		super(true);
	}

	@Override
	public void onBackPressed() {
		openUri2("epoc://screen/signin");
		Intent login = new Intent();
		login.setClass(this, LoginActivity.class);
		// Clearing the task leaves LoginActivity as the only activity in the stack, so back from
		// there does not return here.
		login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(login);
		finish();
		super.onBackPressed();
	}

	private TextView agreementText;
	private Button createAccountButton;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes other than OK and CANCELED fall through with no action.
		if (resultCode == Activity.RESULT_OK) {
			EpocLogger.info(this, "USER REGISTERED!");
			Intent i = new Intent(this, LoginActivity.class);
			Uri loginData = data.getData();
			i.setData(loginData);
			startActivity(i);
			finish();
		} else if (resultCode == Activity.RESULT_CANCELED) {
			EpocLogger.info(this, "USER CANCELED REGISTRATION, no op");
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(this, NewAccountCreationActivity.class);

		// this gets a result
		startActivityForResult(i, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_create_account_activityy);
		getSupportActionBar().hide();

		agreementText = (TextView) findViewById(R.id.agreement_msg);
		agreementText.setClickable(true);
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		// The current year is passed as the string argument of the agreement resource.
		// Html.fromHtml turns its markup into spans, and the LinkMovementMethod makes their links
		// tappable.
		agreementText.setText(Html.fromHtml(getApplicationContext()
				.getResources().getString(R.string.agreement,
						Calendar.getInstance().get(Calendar.YEAR) + "")));

		createAccountButton = (Button) findViewById(R.id.create_account);
		createAccountButton.setOnClickListener(this);
	}
}
