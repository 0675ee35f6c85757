/*
 * Runs the email and password sign-in screen and three ways of signing in. The sign button checks
 * the fields and passes the username, raw password and hashed password to loginPresenter. A data
 * URI carrying username and password query parameters starts the same request. A single sign-on
 * button opens a server-supplied URL in a browser, and onResume verifies any auth code present
 * through UserAccountService. Replies arrive in onResult, handleBroadcastAction and
 * logHandlerMessage, which dismiss progress dialog 445 and either store credentials in
 * Epoc.getAuthCredentials() or show a numbered dialog built in onCreateDialog. clickGuard blocks
 * repeated requests while one is pending, and failedAttempts chooses the wrong-credentials dialog.
 */
package com.melsanex.activities.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.accountcreation.NewAccountCreationActivity;
import com.melsanex.accountcreation.net.UserAccountService;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.commercial.ErrorCode;
import com.melsanex.commercial.service.ResponseCallback;
import com.melsanex.directory.web.DirectoryWebServiceManager;
import com.melsanex.epocexception.EPOCConstant;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCType;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.engine.UnsupportedResponseCodeException;
import com.melsanex.net.response.AuthTokenResponse;
import com.melsanex.net.response.SSOResponse;
import com.melsanex.net.response.VerifyRefIdResponse;
import com.melsanex.net.response.VerifyRefIdWrapper;
import com.melsanex.resetpassword.view.ForgotPasswordActivity;
import com.melsanex.util.ActivityUtils;
import com.melsanex.util.FeedbackEmailHelper;
import com.melsanex.util.Maps;
import com.melsanex.util.StringUtils2;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Basic Email/Password Login Screen
 */
public class SignInActivity extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener, ResponseCallback 
{
    /**
     * These views stay null until onCreate binds them. trackLoginFailure and trackLoginSuccess
     * read emailField without a null check, so they must not run before then.
     */
    private EditText     emailField        = null;
    private EditText     passwordField     = null;
    private TextView     forgotPasswordView = null;
    private Button       signButton        = null;
    private Button       ssoButton         = null;
    /**
     * Holds the server-supplied error text set by handleTokenResponse. Dialog 450 reads it when
     * the dialog is created, so it must be set before that dialog is requested.
     */
    private String       errorMessage      = null;

    /**
     * Counts wrong-credential outcomes for this activity instance and is never reset. After the
     * first failure, every later failure shows dialog 447 instead of 446.
     */
    private int          failedAttempts     = 0;
    
    /**
     * Built in the constructor from this activity, which implements ResponseCallback. The token
     * replies are handled in onResult.
     */
    private DirectoryWebServiceManager loginPresenter;
    /**
     * True only when onCreate finds extraInfo equal to the home link. It changes the wording and
     * Cancel action of dialog 447 and what the back key does.
     */
    private boolean      fromHome           = false;
    /**
     * Zero means no email sign-in request is pending. onClick raises it before calling the
     * presenter, and onResult and logHandlerMessage set it back to zero. A second tap on the sign
     * button while it is non-zero therefore starts no second request.
     */
    private int          clickGuard         = 0;

    public SignInActivity()
    {
        super(true);
        // The presenter exists before onCreate runs, so the deep-link login that onCreate may
        // start through loginFromUri can use it at once.
        loginPresenter = new DirectoryWebServiceManager(this);
    }

    /**
     * Process a failed login attempt.  
     */
    private void showLoginError()
    {
        // The count is raised before the comparison. The first failure gives 1 and shows dialog
        // 446. The second gives 2 and shows dialog 447, which also offers Cancel.
        failedAttempts++;
        
        if (failedAttempts <= 1)
        {
            showDialogSafely(446);         
        }
        else
        {
            showDialogSafely(447);
        }
        // The State value separates a change of account from a first sign-in, based on whether
        // credentials had already been signed in.
        TrackerRegistry.trackEvent("login", Maps.mapOf("State", Epoc.getAuthCredentials().hasAlreadySignedIn() ? "ChangeLogin" : "InitialLogin", "Status", "Error"));
        trackLoginFailure("Invalid Credentials", "Email");
    }

    /**
     * Tries to restore the last authenticated session first. An exception there is only logged at
     * debug level, so loadCredentials still runs. onClick uses the result to compare the stored
     * username with the typed one.
     */
    private void loadStoredCredentials() {
        try {
            Epoc.getAuthCredentials().loadFromLastAuth();
        } catch (Exception e) {
            EpocLogger.debug(String.valueOf(e));
        }
        Epoc.getAuthCredentials().loadCredentials();
    }


    /**
     * Asks the package manager for activities that match the intent with MATCH_DEFAULT_ONLY. An
     * empty list means startActivity would throw ActivityNotFoundException, so the single sign-on
     * flow shows a toast instead of launching.
     */
    private boolean canHandleIntent(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List activities = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = activities.size() > 0;
        return isIntentSafe;
    }

    /**
     * Sends one failure event holding the text currently in the email field and errorMsg.
     */
    private void trackLoginFailure(String errorMsg, String authMethod)
    {
        TrackerRegistry.trackEvent("Authentication - Sign In - Fail", Maps.mapOf("Event ID", "taxo14.0",
                "Email Address", emailField.getText().toString(), "Error Message", errorMsg));
    }

    /**
     * With both query parameters present, stores the credentials with the username also used as
     * the email, starts a token request and shows progress dialog 445. Its outcome comes back
     * through onResult. If either parameter is missing, it shows dialog 448. A null string or an
     * opaque URI throws inside the try and ends only in a warning.
     */
    private void loginFromUri(String uriString) {
        try {
            Uri uri = Uri.parse(uriString);
            String username = uri.getQueryParameter("username");
            String password = uri.getQueryParameter("password");
            if (username != null && password != null) {
                // Save the new credentials
                Epoc.getAuthCredentials().setCredentials(username, password, username, false);

                // Log it in.
                loginPresenter.requestAuthTokenWithCredentials(username, password, Epoc.getAuthCredentials().hashNewPassword(password, false));
                showDialogSafely(445);
            } else {
                showDialogSafely(448);
            }
        } catch (Exception e) {
            // The uri carries the password, so it is not logged
            EpocLogger.warn(this, "not parsable uri");
        }
    }
    
    private void trackLoginSuccess(String authMethod)
    {
        TrackerRegistry.trackEvent("Authentication - Sign In - Success", Maps.mapOf("Event ID", "taxo15.0",
                "Email Address", emailField.getText().toString()));
    }


    /**
     * Exchanges a single sign-on reference id for credentials asynchronously. With errcode 0 it
     * stores username, email, the ahUser flag and the token with an empty password. Non-zero
     * errcodes are mapped by their string error code. An unsuccessful or bodiless HTTP reply shows
     * dialog 47.
     */
    private void verifyAthenaRefId(String refId) {

        Epoc.getInstance().getApiServices().get(UserAccountService.class).verifyAthenaNetRefId(refId).enqueue(new Callback<VerifyRefIdWrapper>() {

            @Override
            public void onResponse(Call<VerifyRefIdWrapper> call, Response<VerifyRefIdWrapper> response) {
                // The progress message that onResume shows is dismissed first, whichever path the
                // reply then takes.
                dismissProgress();

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getErrcode() == 0) {
                        VerifyRefIdResponse verifyRefIdResponse = response.body().getVerifyRefId();
                        Epoc.getAuthCredentials().setCredentials(verifyRefIdResponse.getUsername(), "", verifyRefIdResponse.getEmail(),
                                false);
                        Epoc.getAuthCredentials().setAhUser(verifyRefIdResponse.isAhUser());
                        Epoc.getAuthCredentials().setToken(verifyRefIdResponse.getToken());
                        // This is checked only after the token has been stored, so the decision
                        // covers the credentials just set. A false result is reported as wrong
                        // credentials with dialog 446.
                        if (Epoc.isLoggedIn()) {
                            dismissProgress();
                            Intent firstTimeSyncIntent = new Intent();
                            firstTimeSyncIntent.setClass(SignInActivity.this, FirstTimeSyncActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes this screen and everything
                            // under it from the task. Back from the sync screen therefore cannot
                            // return here, and finish ends this instance.
                            firstTimeSyncIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(firstTimeSyncIntent);
                            trackLoginSuccess("Athena SSO");
                            Epoc.clearAuthCode();
                            finish();
                        } else {
                            showDialogSafely(446);
                            trackLoginFailure("Invalid Credentials", "Athena SSO");
                            TrackerRegistry.trackEvent("login", Maps.mapOf("State", Epoc.getAuthCredentials().hasAlreadySignedIn() ? "ChangeLogin" : "InitialLogin", "Status", "Error"));
                        }
                    } else {
                        String erroCode = response.body().getErrorCode();
                        switch (erroCode) {
                            // ASE030107 shows the Session Expired dialog 452.
                            case "ASE030107":
                                showDialogSafely(452);
                                trackLoginFailure("Invalid Credentials", "Athena SSO");
                                break;
                            // For ASE030108, an offline device gets dialog 22. Otherwise the auth
                            // code is cleared and the account creation deep link opens. Both cases
                            // still record a failure event.
                            case "ASE030108":
                                //Paywall flow..if Deactivated Go for Create Epoc Account
                                if(!Epoc.getInstance().getNetworkService().isOnline()) {
                                    showDialogSafely(22);
                                } else {
                                    Epoc.clearAuthCode();
                                    openUri2("epoc://screen/create_epoc_account");
                                }
                                trackLoginFailure("Invalid Credentials", "Athena SSO");
                                break;
                            // Any other error code shows the generic network error dialog 453.
                            default:
                                showDialogSafely(453);
                                trackLoginFailure("Invalid Credentials", "Athena SSO");
                                break;
                        }
                    }
                } else {
                    // Dialog 47 is not built in onCreateDialog here, so it comes from the base
                    // implementation.
                    showDialogSafely(47);
                    trackLoginFailure("Invalid Credentials", "Athena SSO");
                }

            }

            @Override
            public void onFailure(Call<VerifyRefIdWrapper> call, Throwable t) {
                // A transport failure means no reply at all. It ends the progress and shows dialog
                // 453, the same dialog as an unknown error code.
                dismissProgress();
                showDialogSafely(453);
                EpocLogger.error("SignInActivity", "Network Call failed - " + t.getMessage());
                trackLoginFailure("Invalid Credentials", "Athena SSO");
            }
        });
    }

    /**
     * onStart runs before onResume, so this dismiss cannot remove the Authenticating message that
     * onResume may show afterwards. The keyboard request is posted with a 200 ms delay instead of
     * being sent at once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        dismissProgress();

        // Message 12 for the email field is handled by the base activity
        Message asyncMsg = new Message();
        asyncMsg.what = MSG_SHOW_SOFT_KEYBOARD;
        asyncMsg.obj = emailField;
        messageHandler.sendMessageDelayed(asyncMsg, 200L);
    }

    /**
     * Only three kinds of login broadcast are handled, and true is returned only for those. Every
     * other action is reported back as unhandled.
     */
    @Override
    protected boolean handleBroadcastAction(String name, String message)
    {
        EpocLogger.info(this, "onMessageReceived " + name + " " + message);

        if (name.equals("com.melsanex.intent.action.login.LOGIN_DONE"))
        {
            trackLoginSuccess("Email");
            // The authorization level is copied into settings before navigating. Both branches
            // open the first-time screen. Only the first-time branch finishes this activity, and
            // only the other branch dismisses dialog 445.
            Epoc.getInstance().getSettings().setCurrentAuthorizationLevel(Epoc.getAuthCredentials().getAuthlevel().getLevelValue());
            
            // Check if they are a first time user, if so, push to the first time screen
            if (Epoc.getInstance().getSettings().getIsFirstTime() )
            {
                openUri2("epoc://screen/firstTime");  
                finish();
            }
            else
            {
                dismissDialogSafely(445);
                openUri2("epoc://screen/firstTime");
            }
            return true;
        }
        else if (name.equals("com.melsanex.intent.action.login.LOGIN_ERROR")) 
        {
            dismissDialogSafely(445);
            // Raises failedAttempts and shows dialog 446 or 447, depending on how many failures
            // came before.
            showLoginError();
            return true;
        } 
        else if (name.equals("com.melsanex.intent.action.network.CONNECTION_ERROR") || name.equals("com.melsanex.intent.action.network.CONNECTION_RETRY")) 
        {  
            // A retry broadcast is treated like a connection error. The attempt ends with dialog
            // 22 and a network-failure event.
            dismissDialogSafely(445);
            showDialogSafely(22);
            trackLoginFailure("Network Error", "Email");
            return true;
        }
       
        // Don't handle not needed messages
        return false;
    }

    /**
     * In this class, startActivityForResult is called only from the Cancel button of dialog 447,
     * which opens account creation. requestCode is not checked, so any RESULT_OK result passes its
     * data URI to loginFromUri, which signs in with the username and password found there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) 
    {
        if (resultCode == Activity.RESULT_OK) {
            EpocLogger.info(this, "onActivityResult - USER REGISTRATED!");
            loginFromUri(data.getDataString());
        }
        else if (resultCode == Activity.RESULT_CANCELED) 
        {
            EpocLogger.info(this, "onActivityResult - USER CANCELED REGISTRATION, no op");
        }
    }

    @Override
    public void onClick(View v) {

        // The connectivity check runs for every clicked view, so while offline even Forgot
        // Password only shows dialog 22.
        if(!Epoc.getInstance().getNetworkService().isOnline()) {
            showDialogSafely(22);
            return;
        }

        final String userName = emailField.getText().toString().trim();
        if (v == signButton) {
            // The checks run in order, and the email is trimmed but the password is checked as
            // typed. Example: email "  " and password "x" gives a trimmed email of "". The
            // both-empty test fails, so the next check shows dialog 103.
            if (StringUtils2.isEmpty(userName) && StringUtils2.isEmpty("" + passwordField.getText().toString()))
            {
                showDialogSafely(38);
                return;
            }
        }
        if (v == signButton) {
            if (StringUtils2.isEmpty(userName))
            {
                showDialogSafely(103);
                return;
            }
        }

        if (v == signButton) {
            if (StringUtils2.isEmpty("" + passwordField.getText().toString()))
            {
                showDialogSafely(104);
                return;
            }
        }

        // Records the click and flags performingSsoSync in preferences before asking the server
        // for the sign-on URL. No progress dialog is shown, so the reply paths have nothing to
        // dismiss.
        if (v == ssoButton) {
            if (!Epoc.getInstance().getNetworkService().isOnline()) {
                showDialogSafely(22);
            } else {
                TrackerRegistry.trackEvent("Authentication - Sign In - Login with AthenaNet - Click", Maps.mapOf("Event ID", "taxo13.0"));
                Epoc.getInstance().getAppPreferences().setPerformingSsoSync(true);


                // "15" is the same platform value that handleTokenResponse puts in its user map.
                Epoc.getInstance().getApiServices().get(UserAccountService.class).athenaNetSSOUrl("15").enqueue(new Callback<SSOResponse>() {

                    @Override
                    public void onResponse(Call<SSOResponse> call, Response<SSOResponse> response) {
                        // A null body, a non-zero errcode and an empty URL all lead to dialog 453.
                        // Only a non-empty URL reaches the browser launch.
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            String httpLink = response.body().getUrl();
                            if (httpLink != null && !httpLink.isEmpty()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpLink));
                                if (canHandleIntent(intent)) {
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Cannot handle the request. Browser not available.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                showDialogSafely(453);
                            }
                        } else {
                            showDialogSafely(453);
                        }
                    }

                    @Override
                    public void onFailure(Call<SSOResponse> call, Throwable t) {
                        showDialogSafely(453);
                        EpocLogger.debug(String.valueOf(t));
                    }
                });
            }
        }
        // The forgot-password branch is an else-if on this test. A sign-button tap while a request
        // is pending therefore does nothing and does not reach it.
        if (v == signButton && clickGuard == 0) {
            // Request the device ID again if it is missing
            String currentDeviceId = Epoc.getInstance().getAppPreferences().getDeviceId();
            // The device-id request does not block the login below. logHandlerMessage stores the
            // id it receives in a message 14 that carries no error.
            if(currentDeviceId == null || currentDeviceId.length() == 0){
                EpocLogger.debug("SignInActivity. deviceId is null");
                Epoc.getInstance().getNetworkService().GetDeviceIdFromServer(this, messageHandler);
            }

            EpocLogger.info(this, "*** [PROXY SERVER: " + Epoc.getInstance().getAppPreferences().getProxy()+ "]; "
                    + " [ECOM SERVER: " + Epoc.getInstance().getAppPreferences().getEcomProxy()+ "]; "
                    + " [USER NAME/EMAIL: " + userName + "] ***");
            
            // Raised before the dialog and the request, so later taps are ignored until onResult
            // or logHandlerMessage resets it.
            clickGuard++;
            EpocLogger.info(this, "onClick - signIn");
            showDialogSafely(445);
  
            // Stored credentials are loaded and compared only on a first-time run with no earlier
            // sign-in. Example: stored a@x and typed b@x resets the database and auth settings,
            // marks first time again, starts the login and returns early. Matching names fall
            // through to the same login call below.
            if (Epoc.getInstance().getSettings().getIsFirstTime() && !Epoc.getAuthCredentials().hasAlreadySignedIn())
            {
                loadStoredCredentials();

                // If it is not the same userName, then 
                // we should then start from scratch and start a new sync
                if (!userName.equals(Epoc.getAuthCredentials().getUserName()))
                {
                    EpocLogger.debug("Logged in with different credentials, reset database and start new sync");
                    Epoc.getInstance().getDatabaseManager().resetDatabase();
                    Epoc.getInstance().getSettings().resetUserAuthSettings();
                    Epoc.getInstance().getSettings().setIsFirstTime(true);
        
                    // Start the login
                    loginPresenter.requestAuthTokenWithCredentials(userName, passwordField.getText().toString(), Epoc.getAuthCredentials().hashNewPassword(passwordField.getText().toString(), false));
                    return;
                }
            }   
            
            // Start the login
            loginPresenter.requestAuthTokenWithCredentials(userName, passwordField.getText().toString(), Epoc.getAuthCredentials().hashNewPassword(passwordField.getText().toString(), false));
        } else if (v == forgotPasswordView) {
            // Reached only while online, because the check at the top of onClick returns first
            // otherwise.
            TrackerRegistry.trackEvent("Authentication - Sign In - Forgot Password - Click", Maps.mapOf("Event ID", "taxo268.0"));

            EpocLogger.info(this, "onClick - forgotPassword");

            startActivity(new Intent(this, ForgotPasswordActivity.class));
        }
    }

    /**
     * Builds each dialog this screen shows by its id and registers it with rememberDialog before
     * returning it. Ids without a branch here, such as 22 and 47, go to the base implementation.
     */
    @Override
    protected Dialog onCreateDialog(int dialogId)
    {
        if (dialogId == 446)
        {
            new AlertDialog.Builder(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("Your email address or password was entered incorrectly. Please Try again.");
            // Closing or cancelling the wrong-credentials dialog clears only the password, so the
            // typed email stays for the next try.
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    passwordField.setText("");
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    passwordField.setText("");
                }
            });
            builder.setCancelable(true);

            // Create the dialog and register it
            AlertDialog emailDialog = builder.create();
            rememberDialog(dialogId, emailDialog);
            return emailDialog;
        }

        else
        if (dialogId == 447)
        {
            AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(this);

            // The message depends on fromHome because Cancel leaves the screen in that case
            // instead of offering registration.
            if (fromHome)
            {
                errorDialogBuilder.setMessage("Your email address or password was entered incorrectly. Please make sure you are entering your Melsanex account information. Click OK to try again.");
            }
            else
            {
                errorDialogBuilder.setMessage("Your email address or password was entered incorrectly. Please make sure you are entering your Melsanex account information. Click OK to try again or Cancel to Register an Melsanex account.");
            }
            errorDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    passwordField.setText("");
                }
            });
            errorDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    passwordField.setText("");
                }
            });
            // From home, Cancel stamps the login reminder time when reminders are enabled and
            // closes the screen. Otherwise Cancel opens account creation, whose result
            // onActivityResult turns into a login.
            if(fromHome)
            {
                errorDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if(Epoc.getInstance().getSettings().isLoginReminderEnabled())
                            Epoc.getInstance().getSettings().setLastLoginReminder(System.currentTimeMillis());
                        finish();
                    }
                });
            } else {
                errorDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(SignInActivity.this,
                                NewAccountCreationActivity.class);
                        startActivityForResult(intent, 0);
                    }
                });


            }
            errorDialogBuilder.setCancelable(true);

            // Create the dialog and register it
            AlertDialog errorDiag = errorDialogBuilder.create();
            rememberDialog(dialogId, errorDiag);
            return errorDiag;
        }

        else if (dialogId == 445)
        {
            // The progress dialog has no buttons. The reply paths in onResult,
            // handleBroadcastAction, handleTokenResponse and logHandlerMessage dismiss it.
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Logging in...");
            rememberDialog(dialogId, progressDialog);
            return progressDialog;
        }
        else if (dialogId == 452)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Session Expired")
                    .setMessage("Session Expired, Please try again").setCancelable(true)
                    .setPositiveButton(com.melsanex.R.string.okButton, null);

            AlertDialog dlg = builder.create();
            rememberDialog(dialogId, dlg);

            return dlg;
        }
        else if (dialogId == 453)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Used by every single sign-on failure except the session-expired, paywall and
            // bad-status cases.
            builder.setTitle("Network Error")
                    .setMessage("A network error occurred, Please try again").setCancelable(true)
                    .setPositiveButton(com.melsanex.R.string.okButton, null);

            AlertDialog dlg = builder.create();
            rememberDialog(dialogId, dlg);

            return dlg;
        }
        else if (dialogId == 448) {
            // logParams is built only when settings exist, but it is logged only when emailField
            // is null. Once the field is bound, the typed email is logged instead.
            String logParams = "";

            if (Epoc.getInstance().getSettings() != null)
            {
                logParams = "*** [PROXY SERVER: " + Epoc.getInstance().getAppPreferences().getProxy()+ "]; "
                            + " [ECOM SERVER: " + Epoc.getInstance().getAppPreferences().getEcomProxy()+ "]; ";
            }

            EpocLogger.info(this, emailField != null ? " [USER NAME/EMAIL: " + emailField.getText()+ "]" : logParams);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("There was an error trying to auto login you. Please check your credentials");
            builder.setPositiveButton("OK", null);
            builder.setCancelable(true);

            AlertDialog dlg = builder.create();
            rememberDialog(dialogId, dlg);
            return dlg;
        }  
        else if (dialogId == 38) {
            

            // The three validation dialogs match the checks in onClick: 38 when both fields are
            // empty, 103 when the email is empty and 104 when the password is empty.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error").setMessage("Please enter an email address and password.")
                    .setCancelable(true).setPositiveButton(com.melsanex.R.string.okButton, null);

            AlertDialog dlg = builder.create();
            rememberDialog(dialogId, dlg);
            return dlg;

        }
        else if (dialogId == 103) {
            

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error").setMessage("Please enter an email address.")
                    .setCancelable(true).setPositiveButton(com.melsanex.R.string.okButton, null);

            AlertDialog dlg = builder.create();
            rememberDialog(dialogId, dlg);
            return dlg;

        }
        else if (dialogId == 104) {
            

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error").setMessage("Password is required.")
                    .setCancelable(true).setPositiveButton(com.melsanex.R.string.okButton, null);

            AlertDialog dlg = builder.create();
            rememberDialog(dialogId, dlg);
            return dlg;

        }
        else if (dialogId == 449) {
            new AlertDialog.Builder(this);
            AlertDialog.Builder deactivatedDialogBuilder = new AlertDialog.Builder(this);

            // Shown for deactivated accounts from handleTokenResponse and logHandlerMessage, each
            // time through requestDialog with 500.
            deactivatedDialogBuilder.setTitle("Account Locked");
            deactivatedDialogBuilder.setMessage(EPOCType.DIALOG_AUTH_DEACTIVATED
                    .getExcMessage());

            // The feedback email opens only if resolveActivity finds an app for the intent.
            // Otherwise the tap does nothing.
            deactivatedDialogBuilder.setNeutralButton(R.string.email_support, (dlg, id) -> {
                Intent intent = FeedbackEmailHelper.INSTANCE.createFeedbackIntent(this);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            });

            deactivatedDialogBuilder.setNegativeButton(R.string.cancelButton,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            passwordField.setText("");
                        }
                    });
            deactivatedDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    passwordField.setText("");
                }
            });
            deactivatedDialogBuilder.setCancelable(true);

            AlertDialog dlg = deactivatedDialogBuilder.create();

            rememberDialog(dialogId, dlg);
            return dlg;
        }
        else if (dialogId == 450) {
            // The message is whatever errorMessage holds when the dialog is created.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error").setMessage(errorMessage)
                    .setCancelable(true).setPositiveButton(com.melsanex.R.string.okButton, null);

            AlertDialog dlg = builder.create();
            rememberDialog(dialogId, dlg);
            return dlg;

        }

        // Just go the default
        return super.onCreateDialog(dialogId);
    }

    /**
     * Only emailField registers this listener. The method ignores its arguments and checks which
     * field has focus at the moment, so no event is sent when neither field has focus.
     */
    @Override
    public void onFocusChange(View view, boolean focus) {
        if (emailField.hasFocus()) 
        {
            TrackerRegistry.trackEvent("Authentication - Sign In - Email Address - Click", Maps.mapOf("Event ID", "taxo11.0"));
        } 
        else if (passwordField.hasFocus()) 
        {
            TrackerRegistry.trackEvent("Authentication - Sign In - Password - Click", Maps.mapOf("Event ID", "taxo12.0"));
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the screen. From home it may stamp the login reminder time, and otherwise
        // it opens the welcome screen first. The key event still goes to super after the finish.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            TrackerRegistry.trackEvent("Authentication - Sign In - Cancel - Click", Maps.mapOf("Event ID", "taxo18.0"));
            if(fromHome)
            {
                if(Epoc.getInstance().getSettings().isLoginReminderEnabled())
                    Epoc.getInstance().getSettings().setLastLoginReminder(System.currentTimeMillis());
            } else {
                openUri2("epoc://screen/welcome");
            }
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause()
    {
        // Unlike the delayed show in onStart, the hide request is sent at once.
        super.onPause();
        // Message 13 for the email field is handled by the base activity
        Message asyncMsg = new Message();
        asyncMsg.what = MSG_HIDE_SOFT_KEYBOARD;
        asyncMsg.obj = emailField;
        messageHandler.sendMessage(asyncMsg);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        EpocLogger.debug(this, "onResume");

        // If an auth code is present, verify it
        if (Epoc.getAuthCode() != null) {
            showProgressMessage("Authenticating...");
            verifyAthenaRefId(Epoc.getAuthCode());
            Epoc.clearAuthCode();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Views are bound before any deep-link login below, so the analytics calls that read
        // emailField find it set.
        setContentView(com.melsanex.R.layout.login);

        // This can run before the views below are bound. Dialog 448's builder checks emailField
        // for null before reading it.
        if (getIntent().getBooleanExtra("extra_did_error", false)) {
            showDialogSafely(448);
        }

        // Get rid of the basic interface for this activity
        getSupportActionBar().hide();

        emailField = (EditText) findViewById(R.id.text_email);
        emailField.setOnFocusChangeListener(this);

        passwordField = (EditText) findViewById(R.id.text_password);

        forgotPasswordView = (TextView) findViewById(R.id.forgot_password);
        forgotPasswordView.setOnClickListener(this);
        signButton = (Button) findViewById(R.id.button_sign);
        signButton.setOnClickListener(this);

        ssoButton = (Button) findViewById(R.id.button_ssosign);
        ssoButton.setOnClickListener(this);


        // Check if this was a deep link.
        String uriString = getIntent().getDataString();
        // Any data URI other than the plain sign-in link is treated as a credentials link. The
        // progress message is dismissed right after the request starts, while dialog 445 from
        // loginFromUri stays until the reply arrives.
        if (uriString != null && !uriString.equals("epoc://screen/signin")) {

            showProgressMessage("Logging in...");
            // Handle the deep link.
            loginFromUri(uriString);

            dismissProgress();
        }

        // The plain sign-in link resets the network service and starts no login.
        if (uriString != null && uriString.equals("epoc://screen/signin")) {
            Epoc.getInstance().getNetworkService().reset();
        }
        
        // Support refresh from home without having to reenter
        if(extraInfo != null && extraInfo.equals("epoc://home"))
        {
            // extraInfo comes from the base activity. The home link pre-fills the stored email and
            // sets fromHome for the dialogs and the back key.
            emailField.setText(Epoc.getAuthCredentials().getEmail());
            fromHome = true;
        }

        TextView agreement = findViewById(R.id.agreement);
        agreement.setClickable(true);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // The agreement string takes the current year as its format argument, and
        // LinkMovementMethod makes the links in the HTML text clickable.
        agreement.setText(Html.fromHtml(getApplicationContext().getResources().getString(R.string.agreement, "" + Calendar.getInstance().get(Calendar.YEAR))));

        ActivityUtils.setupWindow(this, true, false);
    }
   
    @Override
    protected void logHandlerMessage(Message msg) {
        super.logHandlerMessage(msg);
        // Every message resets clickGuard, whatever its what value, so the sign button works again
        // once any reply arrives.
        clickGuard = 0;
        
        if (msg.what == 10) {
            // For message 10, arg1 equal to 1 signals a connection error. Otherwise obj is a map
            // of user fields.
            if (msg.arg1 == 1) {
                // there was a connection error
                try {
                    dismissDialogSafely(445);
                } catch (IllegalArgumentException e) {
                    // The dialog was not shown
                }
                showDialogSafely(22);

            } else {
                HashMap<String, String> user = (HashMap<String, String>) msg.obj;

                for (String s : user.keySet())
                {
                    EpocLogger.debug("params: " + s + " " + user.get(s)); 
                }
                
                String verifiedParam = user.get("verified");

                // A missing or "0" verified value counts as a failed login. Otherwise only
                // isDeactivated equal to "true", in any letter case, acts. A verified active user
                // gets no action in this method.
                if (verifiedParam == null || verifiedParam.equalsIgnoreCase("0")) {
                    try {
                        dismissDialogSafely(445);
                    } catch (IllegalArgumentException e) {
                        // The dialog was not shown
                    }
                    showLoginError();
                    
                } else {
                    if (user.containsKey("isDeactivated")
                            && "true".equalsIgnoreCase(user
                                    .get("isDeactivated"))) {
                        try {
                            dismissDialogSafely(445);
                        } catch (IllegalArgumentException e) {
                            // The dialog was not shown
                        }

                        requestDialog(449, 500);
                    }

                }
            }

        } else if (msg.what == 14) {
            if (msg.arg1 == 1) {
                // there was a connection error
                Throwable e = (Throwable) msg.obj;

                EpocLogger.debug(String.valueOf(e));
                
                // Stops before any dialog is shown while the activity is finishing.
                if (isFinishing()) {
                    EpocLogger.debug("Activity going to close Dialog not opened");
                    return;
                }

                // Unknown-host errors are checked before general network errors. An
                // UnsupportedResponseCodeException is shown with the same dialog as an unknown
                // host.
                if (EPOCException.isUnknownHostError(e)) {
                    // DNS Host error
                    showDialogSafely(EPOCConstant.ExceptionType.DIALOG_UNKNOWN_HOST_ERROR_MESSAGE.getExcIndex());

                } else if (EPOCException.isNetworkError(e)) {
                    // Connection error
                    showDialogSafely(EPOCConstant.ExceptionType.DIALOG_CONNECTION_ERROR_MESSAGE.getExcIndex());

                } else {
                    if (e instanceof UnsupportedResponseCodeException) {
                        showDialogSafely(EPOCConstant.ExceptionType.DIALOG_UNKNOWN_HOST_ERROR_MESSAGE.getExcIndex());

                    } else {
                        showDialogSafely(EPOCConstant.ExceptionType.DIALOG_UNKNOWN_ERROR_MESSAGE.getExcIndex());

                    }
                }

            } else {

                // A message 14 without an error stores this device id in preferences. onClick
                // checks that id before each sign-in.
                String devId = (String) msg.obj;
                EpocLogger.info("@@@@ Return from getdeviceid: " + devId);

                Epoc.getInstance().getAppPreferences().setDeviceId(devId);
            }
        }
    }
    
    protected void handleTokenResponse(AuthTokenResponse r) 
    {
        // Logs only whether the token is null, never its value.
        EpocLogger.debug("TOKEN = " + (r.token == null ? "null" : "***"));
        // Checks run in order. A server error message wins and shows dialog 450 through
        // errorMessage. An empty token then counts as a failed login, and a deactivated account
        // shows 449. The success path leaves dialog 445 up, and the LOGIN_DONE branch of
        // handleBroadcastAction is where that dialog is dismissed.
        if (!StringUtils2.isEmpty(r.aNetErrorMsg))
        {
            dismissDialogSafely(445);
            errorMessage = r.aNetErrorMsg;
            requestDialog(450, 500);

        } else if (r.token == null || r.token.length() == 0) {
            // invalid user
            dismissDialogSafely(445);
            showLoginError();
        } else if (r.isDeactivated()) {
            dismissDialogSafely(445);
            requestDialog(449, 500);
            trackLoginFailure("User Deactivated", "Email");
        } else {
            
            // deviceId holds the username from the reply and is stored as the user id.
            String deviceId = r.username;
            String token = r.token;
            String email = r.email;

            // The map is only written to the debug log, with the token masked.
            HashMap<String, String> user = new HashMap<String, String>();
            user.put("user", deviceId);
            user.put("token", token);
            user.put("platform", "15");
            user.put("email", email);

            for (String s : user.keySet())
            {
                EpocLogger.debug(s + "="  + ("token".equals(s) ? "***" : user.get(s))); 
            }
            
            // The stored password is read from the field now, so the field still holding the typed
            // password when the reply arrives decides what is saved.
            Epoc.getAuthCredentials().setCredentials(deviceId, passwordField.getText().toString(),
            email, false);
            Epoc.getAuthCredentials().setAhUser(r.isAhUser);
            Epoc.getAuthCredentials().setToken(token);
            Epoc.getAuthCredentials().setSignedIn(true);
        }
    }
    
    /*
     * Called back by the login presenter.
     * @param resp The response object
     * @param resultCode The result code.
     */
    @Override
    public void onResult(HttpResponse2 resp, ErrorCode resultCode)
    {
        // Replies are ignored once the activity is finishing. A successful reply with id 12 goes
        // to handleTokenResponse, and other ids do nothing. EpocAuthFailedError counts as wrong
        // credentials, and any other error ends the attempt with dialog 22.
        if (!isFinishing()) 
        {
            clickGuard = 0;
            if (resultCode == ErrorCode.EpocEssNoError) 
            {
                if (resp.getId() == 12) {
                    handleTokenResponse((AuthTokenResponse) resp);
                }
            } 

            else 
            {
                if (resultCode == ErrorCode.EpocAuthFailedError) 
                {
                    dismissDialogSafely(445);
                    showLoginError();
                } else
                {
                    dismissDialogSafely(445);
                    showDialogSafely(22);
                    trackLoginFailure("Network Error", "Email");
                }
            }
        }
    }

    /**
     * Returning false means no options menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

}
