/*
 * Shows one of two editors, picked by the mode string passed in as extra info: the proxy server in
 * "PROXY" mode, otherwise the account email and password. configureFields fills the fields from
 * the stored preferences and credentials, and TextWatchers set edit flags that hasChanges reads.
 * Save, Back and Home all call saveSettings when a flag is set and simply finish when none is. A
 * password edit sends a token request through loginTask; onResult passes it to handleAuthToken,
 * which stores the new credentials. Login broadcasts and handler messages either finish the screen
 * or restore the stored values and show an error dialog.
 */
package com.melsanex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.commercial.ErrorCode;
import com.melsanex.commercial.service.ResponseCallback;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.data.Constants;
import com.melsanex.directory.web.DirectoryWebServiceManager;
import com.melsanex.epocexception.ErrorMessage;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.response.AuthTokenResponse;
import com.melsanex.util.FeedbackEmailHelper;
import com.melsanex.util.StringUtils2;

import java.util.HashMap;

/**
 * Lets the user change the account credentials or the proxy server.
 */
public class PreferencesSetLoginParamActivity extends BaseActivity implements ResponseCallback {
	private EditText emailField;
	private EditText proxyField;
	private EditText passwordField;
	/**
	 * Edit flags, set only by the TextWatchers and cleared together in resetEditFlags.
	 */
	private boolean passwordEdited = false;
	private boolean emailEdited = false;
	private boolean proxyEdited = false;
	/**
	 * Guards the one-time wipe of the "password" placeholder, so a first touch or email edit
	 * clears it but later touches keep what the user typed.
	 */
	private boolean passwordCleared = false;
	private TextView focusedView;
	/**
	 * Set by a long press that hid the soft keyboard; the next Back key-up then shows it again on
	 * focusedView instead of doing the normal Back handling.
	 */
	private boolean softInputPending = false;
	private DirectoryWebServiceManager loginTask;
	private String errorMessage = null;
	private String loginMode;
	/**
	 * Static, so other screens can see that a proxy change finished with a LOGIN_DONE broadcast;
	 * it is never reset here.
	 */
	public static boolean proxySaved = false;
	/**
	 * Values read when the fields are set up, kept so onLoginFailed and logHandlerMessage can fall
	 * back to them.
	 */
	private String email;
	private String userName;
	private String password;
	private String proxyHost;

	public PreferencesSetLoginParamActivity() {
		super(true);
		// Passes this activity as the ResponseCallback, so the token response reaches onResult.
		this.loginTask = new DirectoryWebServiceManager(this);
	}

	@Override
	protected void onContentLoaded() {

	}

	/**
	 * Every setText call here runs before its TextWatcher is added, so loading the stored values
	 * does not set any edit flag.
	 */
	private void configureFields() {
		if ("PROXY".equalsIgnoreCase(loginMode)) {
			TextView titleTextView = (TextView) this.findViewById(R.id.loginPreferencesTitle);
			titleTextView.setText("Server:");
			this.findViewById(R.id.emailLabel).setVisibility(View.GONE);
			this.findViewById(R.id.passwordLabel).setVisibility(View.GONE);
			this.findViewById(R.id.proxyLabel).setVisibility(View.VISIBLE);
			emailField.setVisibility(View.GONE);
			passwordField.setVisibility(View.GONE);
			proxyField.setVisibility(View.VISIBLE);
			proxyHost = Epoc.getInstance().getAppPreferences().getProxy();
			proxyField.setText(proxyHost);
			proxyField.setOnLongClickListener(new KeyboardOnLongClickListener(proxyField));
			proxyField.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					proxyEdited = true;
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});
		} else {
			TextView titleTextView = (TextView) this.findViewById(R.id.loginPreferencesTitle);
			titleTextView.setText(R.string.settings_change_account);
			this.findViewById(R.id.emailLabel).setVisibility(View.VISIBLE);
			this.findViewById(R.id.passwordLabel).setVisibility(View.VISIBLE);
			this.findViewById(R.id.proxyLabel).setVisibility(View.GONE);
			proxyField.setVisibility(View.GONE);
			emailField.setVisibility(View.VISIBLE);
			passwordField.setVisibility(View.VISIBLE);
			email = Epoc.getAuthCredentials().getEmail();
			userName = Epoc.getAuthCredentials().getUserName();
			password = Epoc.getAuthCredentials().getPassword();
			emailField.setText(email);
			if ("LOGIN_FROM_UPDATE".equals(this.extraInfo)) {
				passwordField.setText("");
				passwordField.requestFocus();
			} else {
				// A placeholder, not the real password; a touch or an email edit replaces it with
				// empty text.
				passwordField.setText("password");
			}
			emailField.setOnLongClickListener(new KeyboardOnLongClickListener(emailField));
			passwordField.setOnLongClickListener(new KeyboardOnLongClickListener(passwordField));

			// Returns false so the touch still moves focus and the cursor. The setText("") here
			// also runs the password TextWatcher, so touching the field alone already counts as a
			// password edit.
			passwordField.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					if (!passwordCleared) {
						passwordField.setText("");
						passwordCleared = true;
					}

					return false;
				}
			});
			passwordField.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					passwordEdited = true;
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				public void afterTextChanged(Editable s) {

				}
			});

			// Editing the email also empties the password, so a new account always needs its
			// password typed again. For example, changing one letter of the email sets both flags,
			// and saving then shows dialog 38 until a password is entered.
			emailField.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					emailEdited = true;
					if (!passwordCleared) {
						passwordField.setText("");
						passwordCleared = true;
					}

				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				public void afterTextChanged(Editable s) {

				}
			});

		}

	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		// loginMode has to be set, and the three fields looked up, before configureFields runs,
		// since that method reads both.
		loginMode = this.extraInfo;
		setContentView(R.layout.preferences_set_login_param);

		proxyField = (EditText) this.findViewById(R.id.text_proxy);
		emailField = (EditText) this.findViewById(R.id.text_email);
		passwordField = (EditText) this.findViewById(R.id.text_password);

		configureFields();
		Button saveBtn = (Button) this.findViewById(R.id.button_save);
		Button cancelBtn = (Button) this.findViewById(R.id.button_cancel);

		saveBtn.setOnClickListener(new View.OnClickListener() { // save
			public void onClick(View v) {
				// hasChanges is true when nothing was edited, so this branch saves only after an
				// edit.
				if (!hasChanges()) {
					saveSettings();
				} else {
					finish();
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() { // cancel
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// Only layouts that include a screen_title header get the preferences icon and title.
		ViewGroup screenTitle = (ViewGroup) this.findViewById(R.id.screen_title);
		if (screenTitle != null) {
			Resources rez = getResources();
			Drawable icon = rez.getDrawable(R.drawable.icon_preferences);
			if (icon != null) {
				ImageView iconView = (ImageView) screenTitle.findViewById(R.id.screen_title_icon);
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageDrawable(icon);
			}

			TextView textView = (TextView) screenTitle.findViewById(R.id.screen_title_name);
			textView.setText(rez.getString(R.string.datasource_title_preferences));

		}
	}

	/**
	 * Returns true when none of the current mode's edit flags are set; the flags of the other mode
	 * are ignored.
	 */
	private boolean hasChanges() {
		if ("PROXY".equalsIgnoreCase(loginMode)) {
			return !proxyEdited;
		} else {
			return !emailEdited && !passwordEdited;
		}
	}

	private void openEmailSupport(DialogInterface dialog, int which) {
		Intent intent = FeedbackEmailHelper.createFeedbackIntent(this);

		// Starts the mail intent only if some app can handle it, so startActivity cannot fail for
		// lack of a handler.
		if (intent.resolveActivity(getPackageManager()) != null)
			startActivity(intent);

	}

	/**
	 * Puts back the proxy or the credentials read in configureFields, and then shows the error
	 * dialog for that mode.
	 */
	private void onLoginFailed() {
		if ("PROXY".equals(loginMode)) {
			Epoc.getInstance().getAppPreferences().setProxy(proxyHost);
			showDialogSafely(41);
		} else {
			Epoc.getAuthCredentials().setCredentials(userName, password, email, true);
			showDialogSafely(40);
		}
	}

	private void resetEditFlags() {
		emailEdited = false;
		passwordEdited = false;
		proxyEdited = false;
		passwordCleared = false;
	}

	private void saveSettings() {
		// Stops with dialog 22 when airplane mode is on or there is no connection.
		if (!Constants.NetworkInfo.isAirplaneModeOn() && Constants.NetworkInfo.isConnected()) {

			if ("PROXY".equalsIgnoreCase(loginMode)) {
				if (proxyField.getText() == null || proxyField.getText().toString().trim().length() == 0) {
					requestDialog(39, 500);
				} else {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(proxyField.getWindowToken(),
							0);
					Epoc.getInstance().getAppPreferences().setProxy(proxyField.getText().toString());
					finish();
				}
			} else {
				if (emailField.getText() == null || emailField.getText().toString().trim().length() == 0 || passwordField.getText() == null
						|| passwordField.getText().toString().trim().length() == 0) {
					requestDialog(38, 500);
				} else {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(emailField.getWindowToken(), 0);
					// The token request is sent only when the password text changed. An edit to
					// the email alone, with the password kept, sends nothing and leaves the screen
					// open. The password is sent both as typed and as hashNewPassword's result.
					if (passwordEdited) {
						showLoading();
						this.loginTask.requestAuthTokenWithCredentials(emailField.getText().toString().trim(), passwordField.getText().toString(),
								Epoc.getAuthCredentials().hashNewPassword(passwordField.getText().toString(), false));
					}
				}
			}
		} else {
			requestDialog(22, 500);
		}
	}

	@Override
	protected void logHandlerMessage(Message msg) {
		super.logHandlerMessage(msg);
		// arg1 == 1 ends the progress and shows dialog 22. Any other arg1 means obj is a string
		// map whose "verified" value decides the outcome: a missing value or "0" fails, an
		// "isDeactivated" of "true" shows the locked dialog, and anything else stores the
		// credentials.
		if (msg.what == 10) {
			if (msg.arg1 == 1) {
				dismissProgress();
				showDialogSafely(22);
			} else {
				HashMap<String, String> dataMap = (HashMap<String, String>) msg.obj;
				String loginResult = dataMap.get("verified");
				if (loginResult == null || loginResult.equalsIgnoreCase("0")) {
					dismissProgress();
					showDialogSafely(40);
				} else if (dataMap.containsKey("isDeactivated") && "true".equalsIgnoreCase(dataMap.get("isDeactivated"))) {
					// The IllegalArgumentException is caught and dropped so the locked-account
					// dialog is still requested.
					try {
						dismissDialogs();
						dismissProgress();
					} catch (IllegalArgumentException ex) {
					}
					requestDialog(449, 500);
				} else {
					String email = dataMap.get("email");

					// Keeps the stored user name. The last argument is true only when the password
					// field was not edited, and in that case the saved password is used.
					Epoc.getAuthCredentials().setCredentials(Epoc.getAuthCredentials().getUserName(),
							passwordEdited ? passwordField.getText().toString() : password, email, !passwordEdited);

					Epoc.getInstance().appInfoRepo.appInfo(Epoc.getAuthCredentials().getUserIdObj(), (AppInfoRepo.OnAppInfoCompleteListener) null);
					if ("LOGIN_FROM_UPDATE".equals(this.extraInfo)) {

						EpocLogger.info(this, "handleHandlerMessage Finish Signin and continue to do foreground update");
						if (!Epoc.getInstance().isUpdateInProgress()) {
							this.openUri2("epoc://screen/foregroundUpdate");
						}
						this.finish();
					}
				}
			}
		}
	}

	@Override
	protected boolean handleBroadcastAction(String action, String type) {
		EpocLogger.info(this, "onMessageReceived " + action + " " + type);
		dismissProgress();

		// On success the credentials are reloaded from storage, account modes reset the user auth
		// settings and run onLogin, and proxy mode records proxySaved. The edit flags are cleared
		// last.
		if (action.equals("com.melsanex.intent.action.login.LOGIN_DONE")) {
			Epoc.getAuthCredentials().loadCredentials();

			if ("change account".equals(loginMode) || "LOGIN_FROM_UPDATE".equals(loginMode)) {
				Epoc.getInstance().getSettings().resetUserAuthSettings();
				Epoc.getInstance().onLogin();
			}
			if ("PROXY".equals(loginMode) && proxyEdited) {
				proxySaved = true;
			}
			finish();
			resetEditFlags();
			return true;
		} else if (action.equals("com.melsanex.intent.action.login.LOGIN_ERROR")
				|| action.equals("com.melsanex.intent.action.network.CONNECTION_ERROR")
				|| action.equals("com.melsanex.intent.action.network.CONNECTION_RETRY")) {
			onLoginFailed();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void homeClick(View view) {
		if (!hasChanges()) {
			saveSettings();
		} else {
			super.homeClick(view);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 38) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Error").setMessage("Email and/or password should not be empty").setCancelable(true)
					.setPositiveButton(R.string.okButton, null);
			dialog = rememberDialog(id, builder.create());
			return dialog;
		} else if (id == 39) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Error").setMessage("Proxy should not be empty").setCancelable(true).setPositiveButton(R.string.okButton, null);
			dialog = rememberDialog(id, builder.create());
			return dialog;
		} else if (id == 453) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Network Error").setMessage("A network error occurred, Please try again").setCancelable(true)
					.setPositiveButton(R.string.okButton, null);
			dialog = rememberDialog(id, builder.create());
			return dialog;
		} else if (id == 449) {
			AlertDialog.Builder alertBuilder1 = new AlertDialog.Builder(this);
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle("Account Locked");
			alertBuilder.setMessage(ErrorMessage.DIALOG_AUTH_DEACTIVATED.getExcMessage());
			alertBuilder.setNeutralButton(R.string.email_support, (dialog1, which) -> {
				openEmailSupport(dialog1, which);
			});
			alertBuilder.setNegativeButton(R.string.cancelButton, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Both closing the locked-account dialog and cancelling it empty the password
					// field.
					passwordField.setText("");
				}
			});
			alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					passwordField.setText("");
				}
			});
			alertBuilder.setCancelable(true);
			dialog = rememberDialog(id, alertBuilder.create());
			return dialog;
		} else if (id == 450) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Dialog 450 shows errorMessage, so handleAuthToken sets that field before requesting
			// it.
			builder.setTitle("Error").setMessage(errorMessage).setCancelable(true).setPositiveButton(R.string.okButton, null);
			dialog = rememberDialog(id, builder.create());
			return dialog;
		}

		dialog = super.onCreateDialog(id);

		return dialog;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same save-or-finish rule as the Save button and is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasChanges()) {
				finish();
			} else {
				saveSettings();

			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (softInputPending && keyCode == KeyEvent.KEYCODE_BACK) {

			softInputPending = false;
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onResult(HttpResponse2 pResponse, ErrorCode pErrorCode) {
		dismissDialogs();
		dismissProgress();
		if (pErrorCode != ErrorCode.EpocEssNoError) {
			if (pErrorCode == ErrorCode.EpocAuthFailedError) {
				showDialogSafely(446);
			} else {
				showDialogSafely(22);
			}
			return;
		} else if (pResponse.getId() == 12) {
			handleAuthToken((AuthTokenResponse) pResponse);
		}

	}

	protected void handleAuthToken(AuthTokenResponse authTokenResp) {
		EpocLogger.debug("TOKEN = [redacted]");

		// A non-blank network error message takes precedence over the token checks.
		if (!StringUtils2.isBlank(authTokenResp.aNetErrorMsg)) {
			this.errorMessage = authTokenResp.aNetErrorMsg;
			requestDialog(450, 500);
		} else if (authTokenResp.token == null || authTokenResp.token.length() == 0) {
			showDialogSafely(40);
			// Resetting passwordCleared lets the next touch clear the rejected password.
			passwordCleared = false;
		} else if (authTokenResp.isDeactivated()) {
			requestDialog(449, 500);
		} else {
			String userName = authTokenResp.username;
			String authToken = authTokenResp.token;
			String email = authTokenResp.email;

			// The map is built only for the debug log lines below, with the token masked.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user", userName);
			params.put("token", authToken);
			params.put("platform", "15");
			params.put("email", email);

			for (String s : params.keySet()) {
				String sKey = s;
				String sValue = "token".equals(sKey) ? "[redacted]" : params.get(s);
				EpocLogger.debug(sKey + "=" + sValue);
			}

			// Stores the password as typed in the field, and the user name and email the server
			// returned, then the token and the AhUser flag.
			Epoc.getAuthCredentials().setCredentials(userName, passwordField.getText().toString(), email, false);

			Epoc.getAuthCredentials().setToken(authToken);
			Epoc.getAuthCredentials().setAhUser(authTokenResp.isAhUser);
			Epoc.getInstance().appInfoRepo.appInfo(Epoc.getAuthCredentials().getUserIdObj(), (AppInfoRepo.OnAppInfoCompleteListener) null);
			// When the screen was opened to sign in for an update, it starts the foreground update
			// screen unless an update is already running, and then closes.
			if ("LOGIN_FROM_UPDATE".equals(this.extraInfo)) {

				EpocLogger.info(this, "handleHandlerMessage Finish Signin and continue to do foreground update");
				if (!Epoc.getInstance().isUpdateInProgress()) {
					this.openUri2("epoc://screen/foregroundUpdate");
				}
				this.finish();
			}
		}
	}

	/**
	 * A long press hides the soft keyboard for its field, stores the boolean that
	 * hideSoftInputFromWindow returns in softInputPending, and stores the field for onKeyUp. It
	 * returns false so the normal long-press handling still runs.
	 */
	class KeyboardOnLongClickListener implements View.OnLongClickListener {

		private TextView textView;

		public KeyboardOnLongClickListener(TextView pTextView) {
			textView = pTextView;
		}

		public boolean onLongClick(View v) {
			softInputPending = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					textView.getWindowToken(), 0);
			focusedView = textView;

			return false;
		}
	};
}
