/*
 * Shows and edits the signed-in user's work phone and extension, residential phone and extension,
 * and secondary email, with the primary email shown alongside. Each of the three sections toggles
 * with its own button. One tap unlocks its fields while online; the next tap compares the entries
 * with the stored profile and sends an update only if something changed. Requests are paired with
 * response objects that report back through onDataUpdated, which rewrites the fields from the
 * stored profile on the UI thread and shows any failure message. Listeners are attached when
 * requests are built and detached in onPause.
 */
package com.melsanex.activities;

import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.data.UserSession.NetworkStatus;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.DataUpdateListeners;
import com.melsanex.net.engine.NetworkEngine;
import com.melsanex.net.request.EmailUpdateRequest;
import com.melsanex.net.request.PhoneUpdateRequest;
import com.melsanex.net.request.ProfileRequest;
import com.melsanex.net.request.SecondaryEmailRequest;
import com.melsanex.net.response.EmailUpdateResponse;
import com.melsanex.net.response.PhoneUpdateResponse;
import com.melsanex.net.response.ProfileResponse;
import com.melsanex.net.response.SecondaryEmailResponse;

import java.util.regex.Pattern;

/**
 * Serves as the click handler for the three edit buttons and as the data-update listener set on
 * every response object it creates.
 */
public class PreferencesChangePhoneNumberActivity extends BaseActivity implements View.OnClickListener, DataUpdateListeners.DataUpdateListener<String> {

    private EditText phoneEdit;
    private EditText resPhoneEdit;
    private EditText extensionEdit;
    private EditText resExtensionEdit;
    private EditText secondaryEmailEdit;
    private EditText primaryEmailEdit;

    /**
     * Each request/response pair is kept in a field only so onPause can detach this activity from
     * the response; a new pair replaces the old one every time that request is sent.
     */
    private EmailUpdateRequest emailUpdateRequest;
    private EmailUpdateResponse emailUpdateResponse;
    private ProfileRequest profileRequest;
    private ProfileResponse profileResponse;
    private PhoneUpdateRequest phoneUpdateRequest;
    private PhoneUpdateResponse phoneUpdateResponse;
    private SecondaryEmailRequest secondaryEmailRequest;
    private SecondaryEmailResponse secondaryEmailResponse;

    /**
     * True while the matching section's fields are unlocked; the next tap on that section's button
     * reads the flag to choose between unlocking and committing.
     */
    private boolean resEditing = false;
    private boolean workEditing = false;
    private boolean emailEditing = false;

    private ImageButton resEditButton;
    private ImageButton workEditButton;
    private ImageButton emailEditButton;

    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);


    public PreferencesChangePhoneNumberActivity() {
        super(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone_number_activity_layout);
        bindViews();
    }

    /**
     * Fills the fields from the stored profile first so the screen shows saved values at once,
     * then starts a network refresh only when online; offline the stored values stay as they are.
     */
    @Override
    protected void onResume() {
        super.onResume();
        populateFields();
        if (NetworkStatus.isOnline()) {
            loadProfile();
        }
    }

    /**
     * Looks up every view once; the buttons register this activity as their listener, which is why
     * onClick tells them apart by comparing the clicked view with these fields by identity.
     */
    private void bindViews() {
        phoneEdit = (EditText) findViewById(R.id.phone_number);
        resPhoneEdit = (EditText) findViewById(R.id.res_phone_number);
        extensionEdit = (EditText) findViewById(R.id.extension);
        resExtensionEdit = (EditText) findViewById(R.id.res_extension);

        workEditButton = (ImageButton) findViewById(R.id.work_edit);
        workEditButton.setOnClickListener(this);
        resEditButton = (ImageButton) findViewById(R.id.res_edit);
        resEditButton.setOnClickListener(this);

        secondaryEmailEdit = (EditText) findViewById(R.id.email);

        emailEditButton = (ImageButton) findViewById(R.id.email_edit);
        emailEditButton.setOnClickListener(this);

        primaryEmailEdit = (EditText) findViewById(R.id.primaryEmail);
    }

    /**
     * Copies stored values into all six fields; because onResume calls it, it reruns each time the
     * screen returns to the foreground and overwrites any unsaved text.
     */
    private void populateFields() {
        secondaryEmailEdit.setText(Epoc.getInstance().getProfile().getSecondaryEmail());
        primaryEmailEdit.setText(Epoc.getAuthCredentials().getEmail());

        phoneEdit.setText(Epoc.getInstance().getProfile().getPhone());
        extensionEdit.setText(Epoc.getInstance().getProfile().getExtension());
        resPhoneEdit.setText(Epoc.getInstance().getProfile().getResPhone());
        resExtensionEdit.setText(Epoc.getInstance().getProfile().getResExtension());
    }

    /**
     * Sends two requests back to back with no progress message: a profile fetch and an email
     * request built from the primary email. Both responses report back to onDataUpdated through
     * this activity as listener.
     */
    private void loadProfile() {
        profileRequest = new ProfileRequest();
        profileResponse = new ProfileResponse();
        profileResponse.setListener(this);
        profileRequest.setResponseHandler(profileResponse);
        profileRequest.setErrorHandler(profileResponse);
        NetworkEngine.execute(profileRequest);

        emailUpdateRequest = new EmailUpdateRequest(Epoc.getAuthCredentials().getEmail());
        emailUpdateResponse = new EmailUpdateResponse();
        emailUpdateResponse.setListener(this);
        emailUpdateRequest.setResponseHandler(emailUpdateResponse);
        emailUpdateRequest.setErrorHandler(emailUpdateResponse);
        NetworkEngine.execute(emailUpdateRequest);
    }


    /**
     * Each button follows the same two-step cycle. The first tap unlocks only when online and
     * otherwise just shows a snackbar. The second tap clears the flag and checks for changes, then
     * always relocks the fields, restores the edit icon and hides the keyboard, whether or not
     * anything was sent.
     */
    @Override
    public void onClick(View v) {
        if (v == workEditButton) {
            if (!workEditing) {
                if (NetworkStatus.isOnline()) {
                    workEditing = true;
                    workEditButton.setImageResource(R.drawable.ic_done_button);
                    phoneEdit.setEnabled(true);
                    phoneEdit.requestFocus();
                    showSoftKeyboard(phoneEdit);
                    extensionEdit.setEnabled(true);
                } else {
                    showSnackbar(getString(R.string.no_internet_connection));
                }
            } else {
                workEditing = false;

                // A change in either the number or the extension triggers a send; if both equal
                // the stored profile values, nothing is requested.
                if (!phoneEdit.getText().toString().equals(Epoc.getInstance().getProfile().getPhone()) ||
                        !extensionEdit.getText().toString().equals(Epoc.getInstance().getProfile().getExtension())) {
                    if (NetworkStatus.isOnline()) {
                        // submitPhoneUpdate sends all four phone fields, so committing the work
                        // section also resends the current residential number and extension, and
                        // the residential branch below does the same the other way round.
                        submitPhoneUpdate();
                    } else {
                        showSnackbar(getString(R.string.no_internet_connection));
                        // Offline, the edits are dropped by restoring the stored values, so the
                        // relocked fields show what was saved rather than the unsent text.
                        phoneEdit.setText(Epoc.getInstance().getProfile().getPhone());
                        extensionEdit.setText(Epoc.getInstance().getProfile().getExtension());
                    }
                }
                workEditButton.setImageResource(R.drawable.ic_edit_button2);
                phoneEdit.setEnabled(false);
                extensionEdit.setEnabled(false);
                hideCurrentKeyboard();
            }
        } else if (v == resEditButton) {
            if (!resEditing) {
                if (NetworkStatus.isOnline()) {
                    resEditing = true;
                    resEditButton.setImageResource(R.drawable.ic_done_button);
                    resPhoneEdit.setEnabled(true);
                    resPhoneEdit.requestFocus();
                    showSoftKeyboard(resPhoneEdit);
                    resExtensionEdit.setEnabled(true);
                } else {
                    showSnackbar(getString(R.string.no_internet_connection));
                }
            } else {
                resEditing = false;

                if (!resPhoneEdit.getText().toString().equals(Epoc.getInstance().getProfile().getResPhone())
                        || !resExtensionEdit.getText().toString().equals(Epoc.getInstance().getProfile().getResExtension())) {
                    if (NetworkStatus.isOnline()) {
                        submitPhoneUpdate();
                    } else {
                        showSnackbar(getString(R.string.no_internet_connection));
                        resPhoneEdit.setText(Epoc.getInstance().getProfile().getResPhone());
                        resExtensionEdit.setText(Epoc.getInstance().getProfile().getResExtension());
                    }
                }
                resEditButton.setImageResource(R.drawable.ic_edit_button2);
                resPhoneEdit.setEnabled(false);
                resExtensionEdit.setEnabled(false);
                hideCurrentKeyboard();
            }
        } else if (v == emailEditButton) {
            if (!emailEditing) {
                if (NetworkStatus.isOnline()) {
                    emailEditing = true;
                    emailEditButton.setImageResource(R.drawable.ic_done_button);
                    secondaryEmailEdit.setEnabled(true);
                    secondaryEmailEdit.requestFocus();
                    showSoftKeyboard(secondaryEmailEdit);
                } else {
                    showSnackbar(getString(R.string.no_internet_connection));
                }
            } else {
                emailEditing = false;
                String secondaryEmail = secondaryEmailEdit.getText().toString();

                // Nothing is sent when the text equals the stored secondary email.
                if (!secondaryEmail.equals(Epoc.getInstance().getProfile().getSecondaryEmail())) {
                    // An empty entry passes this check, so clearing the field sends an empty
                    // secondary email; any other text must match EMAIL_PATTERN, or the stored
                    // value is restored with an invalid-email message.
                    if (isValidEmail(secondaryEmail) || secondaryEmail.equals("")) {
                        if (secondaryEmail.equalsIgnoreCase(Epoc.getAuthCredentials().getEmail())) {
                            showSnackbar(getString(R.string.secondary_email_same_as_primary));
                            secondaryEmailEdit.setText(Epoc.getInstance().getProfile().getSecondaryEmail());
                        } else if (NetworkStatus.isOnline()) {
                            // The response is also given the new address. Unlike the sends in
                            // loadProfile, this execute call passes a progress message and this
                            // activity.
                            secondaryEmailRequest = new SecondaryEmailRequest(secondaryEmail);
                            secondaryEmailResponse = new SecondaryEmailResponse(secondaryEmail);
                            secondaryEmailResponse.setListener(this);
                            secondaryEmailRequest.setResponseHandler(secondaryEmailResponse);
                            secondaryEmailRequest.setErrorHandler(secondaryEmailResponse);
                            NetworkEngine.execute(secondaryEmailRequest, "Updating Secondary Email", this);

                        } else {
                            showSnackbar(getString(R.string.no_internet_connection));
                            secondaryEmailEdit.setText(Epoc.getInstance().getProfile().getSecondaryEmail());
                        }
                    } else {
                        showSnackbar(getString(R.string.invalid_email));
                        secondaryEmailEdit.setText(Epoc.getInstance().getProfile().getSecondaryEmail());
                    }

                }
                emailEditButton.setImageResource(R.drawable.ic_edit_button2);
                secondaryEmailEdit.setEnabled(false);
                hideCurrentKeyboard();
            }
        }
    }

    /**
     * find() with a pattern anchored by ^ and $ only succeeds when the whole string is an address,
     * so extra text before or after an address makes it fail.
     */
    private boolean isValidEmail(String emailString) {
        return EMAIL_PATTERN.matcher(emailString).find();
    }

    /**
     * Reads all four phone fields at send time and gives the same values to both request and
     * response; it is called only from onClick after a change is detected.
     */
    private void submitPhoneUpdate() {
        phoneUpdateRequest = new PhoneUpdateRequest(phoneEdit.getText().toString(), extensionEdit.getText().toString(), resPhoneEdit.getText().toString(), resExtensionEdit.getText().toString());
        phoneUpdateResponse = new PhoneUpdateResponse(phoneEdit.getText().toString(), extensionEdit.getText().toString(), resPhoneEdit.getText().toString(), resExtensionEdit.getText().toString());
        phoneUpdateResponse.setListener(this);
        phoneUpdateRequest.setResponseHandler(phoneUpdateResponse);
        phoneUpdateRequest.setErrorHandler(phoneUpdateResponse);
        NetworkEngine.execute(phoneUpdateRequest, "Updating Phone Number", this);
    }

    /**
     * Every user-facing message in this screen goes through this short snackbar anchored to
     * homeScrollview.
     */
    private void showSnackbar(String message) {
        Snackbar.make(findViewById(R.id.homeScrollview), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Dispatches on updateId; ids other than 100, 101, 103 and 104 are only logged. The work runs
     * through runOnUiThread so the views are touched on the UI thread whichever thread delivers
     * the callback.
     */
    @Override
    public void onDataUpdated(final boolean success, int updateId, final String message) {
        EpocLogger.debug("PreferencesChangePhoneNumberActivity", "onDataUpdated() triggered for identifier:" + updateId);
        // Ids 103 and 104 get identical handling: all four phone fields are reset from the stored
        // profile on both success and failure, and the message is shown only when success is
        // false.
        if (updateId == 103) {
            EpocLogger.debug("PreferencesChangePhoneNumberActivity", "onDataUpdate() Received: " + message);
            this.runOnUiThread(new Runnable() {
                public void run() {
                    phoneEdit.setText(Epoc.getInstance().getProfile().getPhone());
                    extensionEdit.setText(Epoc.getInstance().getProfile().getExtension());
                    resPhoneEdit.setText(Epoc.getInstance().getProfile().getResPhone());
                    resExtensionEdit.setText(Epoc.getInstance().getProfile().getResExtension());

                    if (!success) {
                        showSnackbar(message);
                    }
                }
            });
        } else if (updateId == 104) {
            EpocLogger.debug("PreferencesChangePhoneNumberActivity", "onDataUpdate() Received: " + message);
            this.runOnUiThread(new Runnable() {
                public void run() {
                    phoneEdit.setText(Epoc.getInstance().getProfile().getPhone());
                    extensionEdit.setText(Epoc.getInstance().getProfile().getExtension());
                    resPhoneEdit.setText(Epoc.getInstance().getProfile().getResPhone());
                    resExtensionEdit.setText(Epoc.getInstance().getProfile().getResExtension());

                    if (!success) {
                        showSnackbar(message);
                    }
                }
            });
        } else if (updateId == 100) {
            // Ids 100 and 101 likewise reset only the secondary email field from the stored
            // profile and show the message only on failure.
            EpocLogger.debug("PreferencesChangePhoneNumberActivity", "onDataUpdate() Received: " + message);
            this.runOnUiThread(new Runnable() {
                public void run() {
                    secondaryEmailEdit.setText(Epoc.getInstance().getProfile().getSecondaryEmail());

                    if (!success) {
                        showSnackbar(message);
                    }
                }
            });

        } else if (updateId == 101) {
            EpocLogger.debug("PreferencesChangePhoneNumberActivity", "onDataUpdate() Received: " + message);
            this.runOnUiThread(new Runnable() {
                public void run() {
                    secondaryEmailEdit.setText(Epoc.getInstance().getProfile().getSecondaryEmail());

                    if (!success) {
                        showSnackbar(message);
                    }
                }
            });
        }
    }


    /**
     * Detaches this activity from each response created so far; a null field means that request
     * was never built in this instance. onResume rebuilds only the profile and email pairs, so the
     * secondary-email and phone responses stay detached until the next send creates new ones.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (emailUpdateResponse != null) {
            emailUpdateResponse.removeListener(this);
        }
        if (profileResponse != null) {
            profileResponse.removeListener(this);
        }
        if (secondaryEmailResponse != null) {
            secondaryEmailResponse.removeListener(this);
        }
        if (phoneUpdateResponse != null) {
            phoneUpdateResponse.removeListener(this);
        }
    }

}
