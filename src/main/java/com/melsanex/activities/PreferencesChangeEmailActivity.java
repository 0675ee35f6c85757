/*
 * Lets the user change the account email. The screen shows the current address read-only and
 * checks the new address against a regex. When the device is online it sends a ChangeEmailRequest
 * through NetworkEngine. A ChangeEmailResponse acting as both response and error handler reports
 * back through onDataUpdated2, which shows a toast on the UI thread and, on the canceled-true
 * branch, refreshes the current address.
 */
package com.melsanex.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.data.UserSession;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.DataUpdateListeners;
import com.melsanex.net.engine.NetworkEngine;
import com.melsanex.net.engine.NetworkRequest;
import com.melsanex.net.requests.ChangeEmailRequest;
import com.melsanex.net.response.ChangeEmailResponse;

import java.util.regex.Pattern;

public class PreferencesChangeEmailActivity extends BaseActivity implements
DataUpdateListeners.DataUpdateListener<String>,OnClickListener{

	/*UI views*/
	private EditText oldEmailField;
	private EditText newEmailField;
	private Button changeButton;

	/*recognition email pattern*/
	private static final Pattern EMAIL_PATTERN = Pattern.compile(
			"^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
			Pattern.CASE_INSENSITIVE );

	/*new email which user wants to change*/
	private String newEmail = "";


	public PreferencesChangeEmailActivity(){
		super(true);
	}
	
	/**
	 * Screen created. Get references for all views
	 * on screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.change_email_activity_layout);

		this.newEmailField = (EditText) findViewById(R.id.new_email_editText);
		this.oldEmailField = (EditText) findViewById(R.id.old_email_editText);
		this.changeButton = (Button) findViewById(R.id.button_changeEmail);
		
		this.oldEmailField.setText(Epoc.getAuthCredentials().getEmail());
		// A null key listener makes the field display-only while still showing the address.
		this.oldEmailField.setKeyListener(null);

		this.changeButton.setOnClickListener(this);
	}

	/**
	 * When change email button click
	 */
	@Override
	public void onClick(View view) {

		EpocLogger.debug("PrefChangeEmailActivity", "Change Email request send button clicked.");
		// Kept in a field because the text box is cleared before the request is built.
		this.newEmail = this.newEmailField.getText().toString();
		
		/*check if given email is in valid pattern*/
		if(isValidEmail(this.newEmail)){
			
			// Both fields are emptied before sending; the old field is refilled only by the
			// success branch of onDataUpdated2.
			this.newEmailField.getText().clear();
			this.oldEmailField.getText().clear();
			
			/*If device is online, send request, else show a message*/
			if(UserSession.NetworkStatus.isOnline()){

				ChangeEmailRequest changeEmailRequest = new ChangeEmailRequest(
						this.newEmail);

				// The response object gets the new address and calls back this activity when the
				// request finishes.
				ChangeEmailResponse changeEmailResponse = new ChangeEmailResponse(this.newEmail);
				changeEmailResponse.setDataUpdateListener(this);

				// The same object is cast to both handler types, so ChangeEmailResponse must
				// implement both interfaces or these casts throw.
				changeEmailRequest.setResponseHandler((NetworkRequest.ResponseHandler) changeEmailResponse);
				changeEmailRequest.setErrorHandler((NetworkRequest.ErrorHandler) changeEmailResponse);

				NetworkEngine.execute(changeEmailRequest, "Changing Email", this);

			}else{
				Toast.makeText(PreferencesChangeEmailActivity.this, 
						"No internet connection detected. Please connect to internet and retry."
						, Toast.LENGTH_SHORT).show();
			}
		
		}else{
			Toast.makeText(PreferencesChangeEmailActivity.this, 
					"Email ID is not in a valid format.Please check."
					, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * checks pattern of email address
	 * 
	 * @param email - new email address we want to change
	 * @return true if recognized email pattern else false
	 */
	private boolean isValidEmail(String email){
		return EMAIL_PATTERN.matcher(email).find();
	}


	@Override
	public void onDataUpdated2(boolean canceled, int newStatus, String response) {

		EpocLogger.debug("PrefChangeEmailActivity", "onDataUpdated() triggered");

		// Only status 102 is acted on; other statuses produce no message.
		if(newStatus == 102 ){
			// When canceled is true, the old field is reloaded from the credentials and the
			// changed-email toast is shown; when false, the error toast is shown.
			if(canceled){
				EpocLogger.debug("PrefChangeEmailActivity", "onDataUpdate() Received: "+response);

				// Both branches post their work with runOnUiThread, so views and toasts are
				// touched on the UI thread whichever thread delivers the callback.
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						oldEmailField.setText(Epoc.getAuthCredentials().getEmail());
						Toast.makeText(PreferencesChangeEmailActivity.this,
								"Primary Email changed.It can be now used in next login."
								, Toast.LENGTH_SHORT).show();
					}				
				});
			}else{
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						Toast.makeText(PreferencesChangeEmailActivity.this, 
								"Request cannot be completed due to some error."
								, Toast.LENGTH_SHORT).show();
					}				
				});
			}
		}
	}
}
