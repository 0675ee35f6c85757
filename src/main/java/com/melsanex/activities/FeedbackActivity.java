/*
 * Collects free-form feedback from an edit box and sends it through the app's network service,
 * showing a managed alert dialog for each outcome. The send button checks connectivity first and
 * then non-empty text. Only then does sendFeedback append build and device-model details and hand
 * the request off, with this activity as the callback listener. feedbackSent or feedbackNotSent
 * later closes the loading dialog and shows the result dialog. The menuItemSelected flag links
 * onMenuItemSelected and onOptionsMenuClosed, so the soft keyboard comes back only when the
 * options menu was dismissed without a choice.
 */
package com.melsanex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.data.Constants;
import com.melsanex.net.response.FeedbackResponse;

/**
 * Activity for seeking user feedback
 */
public class FeedbackActivity extends SherlockBaseActivity implements FeedbackResponse.FeedbackListener {
    /**
     * Feedback input, read on send and on retry; its window token is also used to hide the
     * keyboard.
     */
    private EditText sendText;
    /**
     * Set by onMenuItemSelected, then read and reset in onOptionsMenuClosed, so each menu session
     * starts cleared.
     */
    private boolean menuItemSelected = false;

    public FeedbackActivity() {
        super(4, true);
    }

    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);
        setContentView(R.layout.feedback_layout);

        sendText = (EditText) findViewById(R.id.feedback_text);

        Button send = (Button) findViewById(R.id.send_btn);
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimmed so whitespace-only input counts as empty; for example "   " becomes ""
                // and leads to dialog 16.
                String text = sendText.getText().toString().trim();
                // Connectivity is checked before content, so an offline user with empty text sees
                // dialog 15 rather than dialog 16.
                if (!Epoc.getInstance().getNetworkService().isOnline()) {
                    showDialog(15);
                } else if (text == null || text.length() == 0) {
                    showDialog(16);
                } else {
                    sendFeedback(text);
                }
            }
        });
    }

    @Override
    protected void onBaseActivityResume() {
        super.onBaseActivityResume();

        // Shows the keyboard on every resume, through the app-wide input method manager.
        Epoc.inputMethodManager.showSoftInput(sendText, 0);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        // Only re-open the keyboard if the menu was closed without
        // selecting one of its items
        if (!menuItemSelected) {
            Epoc.inputMethodManager.showSoftInput(sendText, 0);
        }
        // Reset after every close so a selection in one menu session does not suppress the
        // keyboard in the next.
        menuItemSelected = false;
        super.onOptionsMenuClosed(menu);
    }

    // Overridden so we know our Options Menu item was selected so we can
    // decide whether or not to re-open the keyboard after the menu closes
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        menuItemSelected = true;
        return super.onMenuItemSelected(featureId, item);
    }

    protected void sendFeedback(String text) {
        Epoc.getInstance().getTrackingManager().trackEvent("epoc://home/feedback?select=send");
        // The loading dialog is closed only in feedbackSent or feedbackNotSent, so the network
        // call must report back through one of them.
        showLoadingDialog("Sending feedback. Please wait...");
        // Example: "Great app" becomes "Great app-Build:<version name>-Model:<device model>"; the
        // input is trimmed again here because retries pass untrimmed text.
        String fullText = text.trim() + "-Build:" + Epoc.getVersionName()
                + "-Model:" + Constants.DeviceInfo.deviceModel;
        // Sent under the signed-in account's email, with null in the second argument and this
        // activity as the listener.
        Epoc.getInstance().getNetworkService().sendInAppFeedback(Epoc.getAuthCredentials().getEmail(), null, fullText.trim(), this);
    }

    public void feedbackNotSent() {
        closeLoadingDialog();
        // Shows the dialog built under id 18, which offers retry and cancel buttons.
        showDialog(18, 200);
    }

    public void feedbackSent() {
        closeLoadingDialog();
        // Shows the dialog built under id 17, whose OK button finishes the activity.
        showDialog(17, 200);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Each known id builds its dialog and registers it via storeManagedDialog; any other id
        // falls through to the base class.
        if (id == 16) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.feedback)
                    .setMessage(R.string.feedbackNoText).setCancelable(true)
                    .setPositiveButton(R.string.okButton, null);
            dialog = this.storeManagedDialog(id, builder.create());
        } else if (id == 15) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.feedback)
                    .setMessage(R.string.feedbackNoNetwork).setCancelable(true)
                    .setPositiveButton(R.string.okButton, null);
            dialog = this.storeManagedDialog(id, builder.create());
        } else if (id == 17) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.feedback)
                    .setMessage(R.string.feedbackSent)
                    .setCancelable(true)
                    .setPositiveButton(R.string.okButton,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // Dismisses the dialog and finishes the activity, then hides
                                    // the keyboard using the edit box's window token so it does
                                    // not stay on screen.
                                    dismissManagedDialog(17);
                                    finish();

                                    InputMethodManager imm = (InputMethodManager) FeedbackActivity.this
                                            .getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(
                                            FeedbackActivity.this.sendText
                                                    .getWindowToken(), 0);
                                }
                            });
            dialog = this.storeManagedDialog(id, builder.create());
        } else if (id == 18) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // One listener serves both buttons and branches on which button was pressed.
            DialogInterface.OnClickListener listener = new RetrySendFeedbackListener();
            builder.setTitle(R.string.feedback)
                    .setMessage(R.string.feedbackNotSent)
                    .setCancelable(true)
                    .setPositiveButton(R.string.retryButton, listener)
                    .setNegativeButton(R.string.cancelButton, listener);
            dialog = this.storeManagedDialog(id, builder.create());
        } else {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the keyboard before the default menu-key handling; onOptionsMenuClosed may show it
        // again.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Epoc.inputMethodManager.hideSoftInputFromWindow(
                    sendText.getWindowToken(), 0);
        }

        return super.onKeyDown(keyCode, event);
    }

    private class RetrySendFeedbackListener implements
            DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON1:
                dismissManagedDialog(18);
                // Retry resends the edit box's current text straight to sendFeedback, so later
                // edits are included and the online and empty-text checks of the send button are
                // not repeated.
                sendFeedback(sendText.getText().toString());
                break;
            // Cancel only dismisses the dialog, leaving the activity and its text as they are.
            case DialogInterface.BUTTON2:
                dismissManagedDialog(18);
                break;
            }
        }
    }
}
