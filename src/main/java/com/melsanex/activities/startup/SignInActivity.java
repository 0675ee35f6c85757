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
import com.melsanex.analytics.client.core.Analytics;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.config.WebLinks;
import com.melsanex.core.Router;
import com.melsanex.core.RouterParams;
import com.melsanex.epocexception.AuthErrorType;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.ErrorDialogType;
import com.melsanex.events.AnalyticsEvent;
import com.melsanex.logging.EpocLogger;
import com.melsanex.login.presenter.LoginPresenter;
import com.melsanex.net.engine.EngineResponse;
import com.melsanex.net.engine.UnsupportedResponseCodeException;
import com.melsanex.net.response.SSOResponse;
import com.melsanex.net.response.TokenResponse;
import com.melsanex.net.response.VerifyRefIdResponse;
import com.melsanex.net.response.VerifyRefIdWrapper;
import com.melsanex.service.ServiceResultCode;
import com.melsanex.service.callback.LoginResultListener;
import com.melsanex.util.ActivityUtils;
import com.melsanex.util.EmailIntents;
import com.melsanex.util.Maps;
import com.melsanex.util.StringUtils;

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
        View.OnClickListener, View.OnFocusChangeListener, LoginResultListener 
{
    private EditText     emailField        = null;
    private EditText     passwordField     = null;
    private TextView     forgotPasswordView = null;
    private Button       signButton        = null;
    private Button       ssoButton         = null;
    private String       errorMessage      = null;

    Router router = new Router();
    private int          failedAttempts     = 0;
    
    private LoginPresenter loginPresenter;
    private boolean      fromHome           = false;
    private int          clickGuard         = 0;

    public SignInActivity()
    {
        super(true);
        loginPresenter = new LoginPresenter(this);
    }

    /**
     * Process a failed login attempt.  
     */
    private void showLoginError()
    {
        failedAttempts++;
        
        if (failedAttempts <= 1)
        {
            showManagedDialog(446);         
        }
        else
        {
            showManagedDialog(447);
        }
        Epoc.getInstance().getEventLogger().logEvent(AnalyticsEvent.login, new Object[]{Epoc.isChangeLogin() ? "ChangeLogin" : "InitialLogin", "State", "Error", "Status"});
        trackLoginFailure("Invalid Credentials", "Email");
    }

    private void loadStoredCredentials() {
        try {
            Epoc.getAuthCredentials().loadFromLastAuth();
        } catch (Exception e) {
            EpocLogger.debug(e);
        }
        Epoc.getAuthCredentials().loadCredentials();
    }


    private boolean canHandleIntent(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List activities = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = activities.size() > 0;
        return isIntentSafe;
    }

    private void trackLoginFailure(String errorMsg, String authMethod)
    {
        Analytics.trackEvent("Authentication - Sign In - Fail", Maps.mapOf("Event ID", "taxo14.0",
                "Email Address", emailField.getText().toString(), "Error Message", errorMsg));
    }

    private void loginFromUri(String uriString) {
        try {
            Uri uri = Uri.parse(uriString);
            String username = uri.getQueryParameter("username");
            String password = uri.getQueryParameter("password");
            if (username != null && password != null) {
                // Save the new credentials
                Epoc.getAuthCredentials().setCredentials(username, password, username, false);

                // Log it in.
                loginPresenter.login(username, password, Epoc.getAuthCredentials().hashNewPassword(password, false));
                showManagedDialog(445);
            } else {
                showManagedDialog(448);
            }
        } catch (Exception e) {
            // The uri carries the password, so it is not logged
            EpocLogger.warn(this, "not parsable uri");
        }
    }
    
    private void trackLoginSuccess(String authMethod)
    {
        Analytics.trackEvent("Authentication - Sign In - Success", Maps.mapOf("Event ID", "taxo15.0",
                "Email Address", emailField.getText().toString()));
    }


    private void verifyAthenaRefId(String refId) {

        Epoc.getInstance().getApiClient().createService(UserAccountService.class).verifyAthenaNetRefId(refId).enqueue(new Callback<VerifyRefIdWrapper>() {

            @Override
            public void onResponse(Call<VerifyRefIdWrapper> call, Response<VerifyRefIdWrapper> response) {
                dismissSsoDialog();

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getErrcode() == 0) {
                        VerifyRefIdResponse verifyRefIdResponse = response.body().getVerifyRefId();
                        Epoc.getAuthCredentials().setCredentials(verifyRefIdResponse.getUsername(), "", verifyRefIdResponse.getEmail(),
                                false);
                        Epoc.getAuthCredentials().setAhUser(verifyRefIdResponse.isAhUser());
                        Epoc.getAuthCredentials().setToken(verifyRefIdResponse.getToken());
                        if (Epoc.isLoggedIn()) {
                            dismissLoadingDialog();
                            Intent firstTimeSyncIntent = new Intent();
                            firstTimeSyncIntent.setClass(SignInActivity.this, FirstTimeSyncActivity.class);
                            firstTimeSyncIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(firstTimeSyncIntent);
                            trackLoginSuccess("Athena SSO");
                            Epoc.clearAuthCode();
                            finish();
                        } else {
                            showManagedDialog(446);
                            trackLoginFailure("Invalid Credentials", "Athena SSO");
                            Epoc.getInstance().getEventLogger().logEvent(AnalyticsEvent.login, new Object[]{Epoc.isChangeLogin() ? "ChangeLogin" : "InitialLogin", "State", "Error", "Status"});
                        }
                    } else {
                        String erroCode = response.body().getErrorCode();
                        switch (erroCode) {
                            case "ASE030107":
                                showManagedDialog(452);
                                trackLoginFailure("Invalid Credentials", "Athena SSO");
                                break;
                            case "ASE030108":
                                //Paywall flow..if Deactivated Go for Create Epoc Account
                                if(!Epoc.getInstance().getNetworkService().isOnline()) {
                                    showManagedDialog(22);
                                } else {
                                    Epoc.clearAuthCode();
                                    RouterParams params = router
                                            .resolve("epoc://screen/create_epoc_account");
                                    router.open(SignInActivity.this, params);
                                }
                                trackLoginFailure("Invalid Credentials", "Athena SSO");
                                break;
                            default:
                                showManagedDialog(453);
                                trackLoginFailure("Invalid Credentials", "Athena SSO");
                                break;
                        }
                    }
                } else {
                    showManagedDialog(47);
                    trackLoginFailure("Invalid Credentials", "Athena SSO");
                }

            }

            @Override
            public void onFailure(Call<VerifyRefIdWrapper> call, Throwable t) {
                dismissSsoDialog();
                EpocLogger.error("SignInActivity", "Network Call failed - " + t.getMessage());
                trackLoginFailure("Invalid Credentials", "Athena SSO");
            }
        });
    }

    @Override
    protected void onStartInit() {
        super.onStartInit();
        dismissLoadingDialog();

        // Message 12 for the email field is handled by the base activity
        Message asyncMsg = new Message();
        asyncMsg.what = 12;
        asyncMsg.obj = emailField;
        messageHandler.sendMessageDelayed(asyncMsg, 200L);
    }

    @Override
    protected boolean onMessageReceived(String name, String message)
    {
        EpocLogger.info(this, "onMessageReceived " + name + " " + message);

        if (name.equals("com.melsanex.intent.action.login.LOGIN_DONE"))
        {
            trackLoginSuccess("Email");
            Epoc.getInstance().getSettings().setAuthLevel(Epoc.getAuthCredentials().getAuthlevel().getLevelValue());
            
            // Check if they are a first time user, if so, push to the first time screen
            if (Epoc.getInstance().getSettings().isFirstTimeUser() )
            {
                routeTo("epoc://screen/firstTime");  
                finish();
            }
            else
            {
                dismissManagedDialog(445);
                Epoc.getInstance().getNavigator().startInitialSync(this, true);
            }
            return true;
        }
        else if (name.equals("com.melsanex.intent.action.login.LOGIN_ERROR")) 
        {
            dismissManagedDialog(445);
            showLoginError();
            return true;
        } 
        else if (name.equals("com.melsanex.intent.action.network.CONNECTION_ERROR") || name.equals("com.melsanex.intent.action.network.CONNECTION_RETRY")) 
        {  
            dismissManagedDialog(445);
            showManagedDialog(22);
            trackLoginFailure("Network Error", "Email");
            return true;
        }
       
        // Don't handle not needed messages
        return false;
    }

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

        if(!Epoc.getInstance().getNetworkService().isOnline()) {
            showManagedDialog(22);
            return;
        }

        final String userName = emailField.getText().toString().trim();
        if (v == signButton) {
            if (StringUtils.isEmpty(userName) && StringUtils.isEmpty("" + passwordField.getText().toString()))
            {
                showManagedDialog(38);
                return;
            }
        }
        if (v == signButton) {
            if (StringUtils.isEmpty(userName))
            {
                showManagedDialog(103);
                return;
            }
        }

        if (v == signButton) {
            if (StringUtils.isEmpty("" + passwordField.getText().toString()))
            {
                showManagedDialog(104);
                return;
            }
        }

        if (v == ssoButton) {
            if (!Epoc.getInstance().getNetworkService().isOnline()) {
                showManagedDialog(22);
            } else {
                Analytics.trackEvent("Authentication - Sign In - Login with AthenaNet - Click", Maps.mapOf("Event ID", "taxo13.0"));
                Epoc.setSsoLoginPending(true);
                Epoc.setDidExit(false);


                Epoc.getInstance().getApiClient().createService(UserAccountService.class).athenaNetSSOUrl("15").enqueue(new Callback<SSOResponse>() {

                    @Override
                    public void onResponse(Call<SSOResponse> call, Response<SSOResponse> response) {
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
                                showManagedDialog(453);
                            }
                        } else {
                            showManagedDialog(453);
                        }
                    }

                    @Override
                    public void onFailure(Call<SSOResponse> call, Throwable t) {
                        showManagedDialog(453);
                        EpocLogger.debug(t);
                    }
                });
            }
        }
        if (v == signButton && clickGuard == 0) {
            // Request the device ID again if it is missing
            String currentDeviceId = Epoc.getInstance().getAppPreferences().getDeviceId();
            if(currentDeviceId == null || currentDeviceId.length() == 0){
                EpocLogger.debug("SignInActivity. deviceId is null");
                Epoc.getInstance().getNetworkService().GetDeviceIdFromServer(this, messageHandler);
            }

            EpocLogger.info(this, "*** [PROXY SERVER: " + Epoc.getInstance().getSettings().getProxyServer()+ "]; "
                    + " [ECOM SERVER: " + Epoc.getInstance().getSettings().getEcomServer()+ "]; "
                    + " [USER NAME/EMAIL: " + userName + "] ***");
            
            clickGuard++;
            EpocLogger.info(this, "onClick - signIn");
            showManagedDialog(445);
  
            if (Epoc.getInstance().getSettings().isFirstTimeUser() && Epoc.getInstance().getSettings().isAnonymousUser())
            {
                loadStoredCredentials();

                // If it is not the same userName, then 
                // we should then start from scratch and start a new sync
                if (!userName.equals(Epoc.getAuthCredentials().getUserName()))
                {
                    EpocLogger.debug("Logged in with different credentials, reset database and start new sync");
                    Epoc.getInstance().getDatabase().reset();
                    Epoc.getInstance().getSettings().clearSyncData();
                    Epoc.getInstance().getSettings().setDidCompleteFirstSync(false);
        
                    // Start the login
                    loginPresenter.login(userName, passwordField.getText().toString(), Epoc.getAuthCredentials().hashNewPassword(passwordField.getText().toString(), false));
                    return;
                }
            }   
            
            // Start the login
            loginPresenter.login(userName, passwordField.getText().toString(), Epoc.getAuthCredentials().hashNewPassword(passwordField.getText().toString(), false));
        } else if (v == forgotPasswordView) {
            Analytics.trackEvent("Authentication - Sign In - Forgot Password - Click", Maps.mapOf("Event ID", "taxo268.0"));

            EpocLogger.info(this, "onClick - forgotPassword");

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(WebLinks.PasswordReset.getUrl()));
            startActivity(intent);
        }
    }

    @Override
    protected Dialog onCreateDialog(int dialogId)
    {
        if (dialogId == 446)
        {
            new AlertDialog.Builder(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("Your email address or password was entered incorrectly. Please Try again.");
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
            registerDialog(dialogId, emailDialog);
            return emailDialog;
        }

        else
        if (dialogId == 447)
        {
            AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(this);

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
            registerDialog(dialogId, errorDiag);
            return errorDiag;
        }

        else if (dialogId == 445)
        {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Logging in...");
            registerDialog(dialogId, progressDialog);
            return progressDialog;
        }
        else if (dialogId == 452)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Session Expired")
                    .setMessage("Session Expired, Please try again").setCancelable(true)
                    .setPositiveButton(com.melsanex.R.string.okButton, null);

            AlertDialog dlg = builder.create();
            registerDialog(dialogId, dlg);

            return dlg;
        }
        else if (dialogId == 453)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Network Error")
                    .setMessage("A network error occurred, Please try again").setCancelable(true)
                    .setPositiveButton(com.melsanex.R.string.okButton, null);

            AlertDialog dlg = builder.create();
            registerDialog(dialogId, dlg);

            return dlg;
        }
        else if (dialogId == 448) {
            String logParams = "";

            if (Epoc.getInstance().getSettings() != null)
            {
                logParams = "*** [PROXY SERVER: " + Epoc.getInstance().getSettings().getProxyServer()+ "]; "
                            + " [ECOM SERVER: " + Epoc.getInstance().getSettings().getEcomServer()+ "]; ";
            }

            EpocLogger.info(this, emailField != null ? " [USER NAME/EMAIL: " + emailField.getText()+ "]" : logParams);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("There was an error trying to auto login you. Please check your credentials");
            builder.setPositiveButton("OK", null);
            builder.setCancelable(true);

            AlertDialog dlg = builder.create();
            registerDialog(dialogId, dlg);
            return dlg;
        }  
        else if (dialogId == 38) {
            

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error").setMessage("Please enter an email address and password.")
                    .setCancelable(true).setPositiveButton(com.melsanex.R.string.okButton, null);

            AlertDialog dlg = builder.create();
            registerDialog(dialogId, dlg);
            return dlg;

        }
        else if (dialogId == 103) {
            

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error").setMessage("Please enter an email address.")
                    .setCancelable(true).setPositiveButton(com.melsanex.R.string.okButton, null);

            AlertDialog dlg = builder.create();
            registerDialog(dialogId, dlg);
            return dlg;

        }
        else if (dialogId == 104) {
            

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error").setMessage("Password is required.")
                    .setCancelable(true).setPositiveButton(com.melsanex.R.string.okButton, null);

            AlertDialog dlg = builder.create();
            registerDialog(dialogId, dlg);
            return dlg;

        }
        else if (dialogId == 449) {
            new AlertDialog.Builder(this);
            AlertDialog.Builder deactivatedDialogBuilder = new AlertDialog.Builder(this);

            deactivatedDialogBuilder.setTitle("Account Locked");
            deactivatedDialogBuilder.setMessage(AuthErrorType.DIALOG_AUTH_DEACTIVATED
                    .getExcMessage());

            deactivatedDialogBuilder.setNeutralButton(R.string.email_support, (dlg, id) -> {
                Intent intent = EmailIntents.createSupportEmailIntent(this);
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

            registerDialog(dialogId, dlg);
            return dlg;
        }
        else if (dialogId == 450) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error").setMessage(errorMessage)
                    .setCancelable(true).setPositiveButton(com.melsanex.R.string.okButton, null);

            AlertDialog dlg = builder.create();
            registerDialog(dialogId, dlg);
            return dlg;

        }

        // Just go the default
        return super.onCreateDialog(dialogId);
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (emailField.hasFocus()) 
        {
            Analytics.trackEvent("Authentication - Sign In - Email Address - Click", Maps.mapOf("Event ID", "taxo11.0"));
        } 
        else if (passwordField.hasFocus()) 
        {
            Analytics.trackEvent("Authentication - Sign In - Password - Click", Maps.mapOf("Event ID", "taxo12.0"));
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Analytics.trackEvent("Authentication - Sign In - Cancel - Click", Maps.mapOf("Event ID", "taxo18.0"));
            if(fromHome)
            {
                if(Epoc.getInstance().getSettings().isLoginReminderEnabled())
                    Epoc.getInstance().getSettings().setLastLoginReminder(System.currentTimeMillis());
            } else {
                routeTo("epoc://screen/welcome");
            }
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Message 13 for the email field is handled by the base activity
        Message asyncMsg = new Message();
        asyncMsg.what = 13;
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
    protected void initViews(Bundle savedInstanceState) 
    {
        super.initViews(savedInstanceState);
        setContentView(com.melsanex.R.layout.login);

        if (getIntent().getBooleanExtra("extra_did_error", false)) {
            showManagedDialog(448);
        }

        // Get rid of the basic interface for this activity
        this.getTitleBar().setTitleVisible(false);
        this.getTitleBar().setHomeVisible(false);
        this.getTitleBar().hide();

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
        if (uriString != null && !uriString.equals("epoc://screen/signin")) {

            showProgressMessage("Logging in...");
            // Handle the deep link.
            loginFromUri(uriString);

            dismissLoadingDialog();
        }

        if (uriString != null && uriString.equals("epoc://screen/signin")) {
            Epoc.getInstance().getNetworkService().reset();
        }
        
        // Support refresh from home without having to reenter
        if(sourceUri != null && sourceUri.equals("epoc://home"))
        {
            emailField.setText(Epoc.getAuthCredentials().getEmail());
            fromHome = true;
        }

        TextView agreement = findViewById(R.id.agreement);
        agreement.setClickable(true);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setText(Html.fromHtml(getApplicationContext().getResources().getString(R.string.agreement, "" + Calendar.getInstance().get(Calendar.YEAR))));

        ActivityUtils.setupWindow(this, true, false);
    }
   
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        clickGuard = 0;
        
        if (msg.what == 10) {
            if (msg.arg1 == 1) {
                // there was a connection error
                try {
                    dismissManagedDialog(445);
                } catch (IllegalArgumentException e) {
                    // The dialog was not shown
                }
                showManagedDialog(22);

            } else {
                HashMap<String, String> user = (HashMap<String, String>) msg.obj;

                for (String s : user.keySet())
                {
                    EpocLogger.debug("params: " + s + " " + user.get(s)); 
                }
                
                String verifiedParam = user.get("verified");

                if (verifiedParam == null || verifiedParam.equalsIgnoreCase("0")) {
                    try {
                        dismissManagedDialog(445);
                    } catch (IllegalArgumentException e) {
                        // The dialog was not shown
                    }
                    showLoginError();
                    
                } else {
                    if (user.containsKey("isDeactivated")
                            && "true".equalsIgnoreCase(user
                                    .get("isDeactivated"))) {
                        try {
                            dismissManagedDialog(445);
                        } catch (IllegalArgumentException e) {
                            // The dialog was not shown
                        }

                        showManagedDialogDelayed(449, 500);
                    }

                }
            }

        } else if (msg.what == 14) {
            if (msg.arg1 == 1) {
                // there was a connection error
                Throwable e = (Throwable) msg.obj;

                EpocLogger.debug(e);
                
                if (isFinishing()) {
                    EpocLogger.debug("Activity going to close Dialog not opened");
                    return;
                }

                if (EPOCException.isUnknownHostError(e)) {
                    // DNS Host error
                    showManagedDialog(ErrorDialogType.DIALOG_UNKNOWN_HOST_ERROR_MESSAGE.getExcIndex());

                } else if (EPOCException.isConnectionError(e)) {
                    // Connection error
                    showManagedDialog(ErrorDialogType.DIALOG_CONNECTION_ERROR_MESSAGE.getExcIndex());

                } else {
                    if (e instanceof UnsupportedResponseCodeException) {
                        showManagedDialog(ErrorDialogType.DIALOG_UNKNOWN_HOST_ERROR_MESSAGE.getExcIndex());

                    } else {
                        showManagedDialog(ErrorDialogType.DIALOG_UNKNOWN_ERROR_MESSAGE.getExcIndex());

                    }
                }

            } else {

                String devId = (String) msg.obj;
                EpocLogger.info("@@@@ Return from getdeviceid: " + devId);

                Epoc.getInstance().getAppPreferences().setDeviceId(devId);
            }
        }
    }
    
    protected void handleTokenResponse(TokenResponse r) 
    {
        EpocLogger.debug("TOKEN = " + (r.token == null ? "null" : "***"));
        if (!StringUtils.isEmpty(r.errorMessage))
        {
            dismissManagedDialog(445);
            errorMessage = r.errorMessage;
            showManagedDialogDelayed(450, 500);

        } else if (r.token == null || r.token.length() == 0) {
            // invalid user
            dismissManagedDialog(445);
            showLoginError();
        } else if (r.isDeactivated()) {
            dismissManagedDialog(445);
            showManagedDialogDelayed(449, 500);
            trackLoginFailure("User Deactivated", "Email");
        } else {
            
            String deviceId = r.userName;
            String token = r.token;
            String email = r.email;

            HashMap<String, String> user = new HashMap<String, String>();
            user.put("user", deviceId);
            user.put("token", token);
            user.put("platform", "15");
            user.put("email", email);

            for (String s : user.keySet())
            {
                EpocLogger.debug(s + "="  + ("token".equals(s) ? "***" : user.get(s))); 
            }
            
            Epoc.getAuthCredentials().setCredentials(deviceId, passwordField.getText().toString(),
            email, false);
            Epoc.getAuthCredentials().setAhUser(r.ahUser);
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
    public void onLoginResult(EngineResponse resp, ServiceResultCode resultCode)
    {
        if (!isFinishing()) 
        {
            clickGuard = 0;
            if (resultCode == ServiceResultCode.EpocEssNoError) 
            {
                if (resp.getRequestType() == 12) {
                    handleTokenResponse((TokenResponse) resp);
                }
            } 

            else 
            {
                if (resultCode == ServiceResultCode.EpocAuthFailedError) 
                {
                    dismissManagedDialog(445);
                    showLoginError();
                } else
                {
                    dismissManagedDialog(445);
                    showManagedDialog(22);
                    trackLoginFailure("Network Error", "Email");
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

}
