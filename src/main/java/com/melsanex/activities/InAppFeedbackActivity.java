/*
 * Collects a rating and an optional comment with the sender's email address, then submits them
 * through the network service and opens a confirmation URI on success. createActivity wires the
 * action-bar Send button, a seek bar that sets the rating and its label, and text watchers; each
 * change reruns updateSendButton, which enables Send only when the address matches the email
 * pattern and a rating is set. The clicked flag blocks repeat sends until the failure dialog is
 * cancelled or its negative button is used. Dialogs are built on demand in onCreateDialog by
 * numeric id, and feedbackSent and feedbackNotSent are the network callbacks that end a send.
 */
package com.melsanex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.net.response.FeedbackResponse;
import com.melsanex.util.Strings;
import com.melsanex.view.DividerSeekBarView;

public class InAppFeedbackActivity extends BaseActivity implements FeedbackResponse.FeedbackListener {
    /**
     * Static, so shared by every instance; -1 means not yet captured. createActivity copies them
     * from rating1 before any seek bar callback can use them in setDefaultRatingButton.
     */
    static int default_layout_gravity = -1;
    static float default_textsize = -1;
    static int default_textcolor = -1;

    /**
     * Pressed look set in createActivity: top gravity, 1.5 times the default text size and the
     * blue color, e.g. a 20px default gives 30px.
     */
    static int pressed_layout_gravity = -1;
    static float pressed_textsize = -1;
    static int pressed_textcolor = -1;

    private Button sendButton = null;
    /**
     * Zero means no rating chosen yet, which keeps Send disabled; otherwise it is seek bar
     * progress plus one.
     */
    private int starRating = 0;

    /**
     * Set when a send starts and cleared only by the failure dialog's cancel or negative button; a
     * success leaves it set because the screen navigates away.
     */
    private boolean clicked = false;

    public InAppFeedbackActivity() {
        super(true);
    }

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);
        this.setContentView(R.layout.in_app_feedback);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.directory_menu_item_icon_and_text, null);

        // Show the custom action bar view
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ab.setCustomView(v, lp);
        ab.setDisplayShowCustomEnabled(true);

        // Send starts disabled with the grey icon; updateSendButton is the only place that enables
        // it.
        sendButton = (Button) findViewById(R.id.menu_btn);
        sendButton.setText("Send");
        sendButton.setTextColor(0xffc7c8ca);
        sendButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_ab_send_disabled), null, null, null);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The network check runs before the address check, so when offline the no-network
                // dialog shows even if the address is empty.
                if (!clicked) {
                    EditText emailAddressEditText = (EditText) findViewById(R.id.address);
                    String emailAddress = emailAddressEditText.getText().toString().trim();
                    EditText editText = (EditText) findViewById(R.id.body);
                    String emailBody = editText.getText().toString().trim();

                    if (!Epoc.getInstance().getNetworkService().isOnline()) {
                        showManagedDialog(FEEDBACK_NO_NETWORK);
                    } else if (emailAddress == null || emailAddress.length() == 0) {
                        showManagedDialog(FEEDBACK_NO_EMAIL);
                    } else {
                        if (!clicked) {
                            clicked = true;
                            // The rating goes out as a decimal string, e.g. starRating 4 becomes
                            // "4".
                            sendFeedback(emailAddress, "" + starRating, emailBody);
                        }
                    }
                }
            }
        });


        // Defaults come from rating1 alone, so all five buttons are later reset to rating1's
        // gravity, size and color; getTextSize is in pixels, matching the COMPLEX_UNIT_PX setters.
        RadioButton rb = (RadioButton) findViewById(R.id.rating1);
        RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) rb.getLayoutParams();
        default_layout_gravity = params.gravity;
        default_textsize = rb.getTextSize();
        default_textcolor = rb.getCurrentTextColor();

        pressed_layout_gravity = Gravity.TOP;
        pressed_textsize = default_textsize * 1.5f;
        pressed_textcolor = getResources().getColor(R.color.blue);

        RadioGroup group = (RadioGroup) findViewById(R.id.ratingGroup);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

        DividerSeekBarView seekbar = (DividerSeekBarView) findViewById(R.id.ratingScale);
        Drawable thumb = seekbar.getSeekBarThumb();
        // The thumb stays invisible until the first touch; mutate keeps the alpha change from
        // reaching other drawables that share its state.
        thumb.mutate().setAlpha(0);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                DividerSeekBarView dsbv = (DividerSeekBarView) seekBar;
                dsbv.getSeekBarThumb().mutate().setAlpha(255);
                // At progress 0, setting 0 again would fire no change, so a first touch at the far
                // left would select nothing. Setting 1 and then 0 fires two onProgressChanged
                // calls, ending at "Awful" with starRating 1.
                int progress = seekBar.getProgress();
                if (progress == 0) {
                    seekBar.setProgress(1);
                    seekBar.setProgress(progress);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView tv = (TextView) findViewById(R.id.ratingText);
                // Example: progress 2 gives starRating 3, the "Okay" label and rating3 pressed.
                starRating = progress + 1;
                // Every button is reset before one is pressed, so only the current rating stands
                // out; progress outside 0 to 4 still sets starRating but presses none.
                setDefaultRatingButton((RadioButton) findViewById(R.id.rating1));
                setDefaultRatingButton((RadioButton) findViewById(R.id.rating2));
                setDefaultRatingButton((RadioButton) findViewById(R.id.rating3));
                setDefaultRatingButton((RadioButton) findViewById(R.id.rating4));
                setDefaultRatingButton((RadioButton) findViewById(R.id.rating5));
                tv.setTextColor(getResources().getColor(R.color.blue));
                switch (progress) {
                    case 0:
                        tv.setText("Awful");
                        setPressedRatingButton((RadioButton) findViewById(R.id.rating1));
                        break;
                    case 1:
                        tv.setText("Poor");
                        setPressedRatingButton((RadioButton) findViewById(R.id.rating2));
                        break;
                    case 2:
                        tv.setText("Okay");
                        setPressedRatingButton((RadioButton) findViewById(R.id.rating3));
                        break;
                    case 3:
                        tv.setText("Good");
                        setPressedRatingButton((RadioButton) findViewById(R.id.rating4));
                        break;
                    case 4:
                        tv.setText("Great");
                        setPressedRatingButton((RadioButton) findViewById(R.id.rating5));
                        break;
                }
                updateSendButton();
            }
        });


        EditText emailAddressEditText = (EditText) findViewById(R.id.address);
        // Prefilled from the account via getEmailAddress; the watcher is added after this, so Send
        // is not re-evaluated for the prefilled text until a later change.
        emailAddressEditText.setText(getEmailAddress());
        emailAddressEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
            }
        });

        // Not focusable at start, so the field does not take focus when the screen opens; the
        // first touch makes it focusable, and returning false lets normal touch handling place the
        // cursor.
        emailAddressEditText.setFocusable(false);
        emailAddressEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusableInTouchMode(true);
                return false;
            }
        });


        EditText emailBodyEditText = (EditText) findViewById(R.id.body);

        emailBodyEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Body edits also recheck Send, though the body's content is not one of
                // updateSendButton's conditions.
                updateSendButton();
            }
        });

        emailBodyEditText.setFocusable(false);
        emailBodyEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

    }

    /**
     * Prefers the account's email; if that is blank, uses the user name only when it passes
     * validateEmailFormat. Any exception while reading credentials yields an empty string.
     */
    private String getEmailAddress() {
        String email;
        try {
            email = Epoc.getAuthCredentials().getEmail();
            if (Strings.isNullOrBlank(email)) {
                if (validateEmailFormat(Epoc.getAuthCredentials()
                                                      .getUserName())) {
                    email = Epoc.getAuthCredentials().getUserName();
                }
            }
        } catch (Exception e) {
            email = "";
        }
        return email;
    }

    private void updateSendButton() {
        EditText text = (EditText) findViewById(R.id.address);
        String emailAddressString = text.getText().toString();
        // Requires non-blank text, a chosen rating and a pattern match; the match runs on the
        // untrimmed text, so surrounding spaces keep Send disabled.
        if (!isEmpty(text) && starRating > 0 && InAppFeedbackActivity.validateEmailFormat(emailAddressString)) {
            sendButton.setEnabled(true);
            sendButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_ab_send), null, null, null);
            sendButton.setTextColor(getResources().getColor(R.color.list_body));
        } else {
            sendButton.setEnabled(false);
            sendButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_ab_send_disabled), null, null, null);
            sendButton.setTextColor(getResources().getColor(R.color.text_disabled));
        }
    }

    public static boolean validateEmailFormat(String email) {
        // Null or blank returns false before the matcher runs.
        if (Strings.isNullOrBlank(email)) {
            return false;
        }

        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isEmpty(EditText etText) {
        return etText.getText().toString().trim().length() == 0;
    }

    private static void setDefaultRatingButton(RadioButton button) {
        // The cast holds because RadioGroup.LayoutParams extends LinearLayout.LayoutParams;
        // setLayoutParams is needed for the gravity change to take effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.gravity = default_layout_gravity;
        button.setLayoutParams(params);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, default_textsize);
        button.setTextColor(default_textcolor);
    }

    private static void setPressedRatingButton(RadioButton button) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.gravity = pressed_layout_gravity;
        button.setLayoutParams(params);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, pressed_textsize);
        button.setTextColor(pressed_textcolor);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds no items; returning true still lets the menu be displayed.
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is routed through onKeyDown as Back, so it shows the same discard
                // confirmation.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_BACK));
                break;
            default:
                return super.onMenuItemSelected(featureId, item);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never leaves directly; the dialog's Delete button finishes the activity and
            // Cancel keeps the draft.
            showManagedDialog(FEEDBACK_DELETE, 200);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Logs a tracking event, shows a loading dialog and hands the send to the network service with
     * this activity as listener; the loading dialog is closed only in feedbackSent or
     * feedbackNotSent.
     */
    protected void sendFeedback(final String emailAddress, final String rating, final String comments) {
        Epoc.getInstance().getTrackingManager().trackEvent("epoc://home/feedback?select=send");
        showLoadingDialog("Sending feedback. Please wait...");
        final String commentsEmailBody = comments.trim();
        Epoc.getInstance().getNetworkService().sendInAppFeedback(emailAddress.trim(), rating, commentsEmailBody.trim(), this);
    }

    /**
     * Dialog ids passed to showManagedDialog and matched in onCreateDialog; unmatched ids go to
     * the superclass.
     */
    private final static int FEEDBACK_NO_NETWORK = 15;
    private final static int FEEDBACK_NO_EMAIL = 16;
    private final static int FEEDBACK_SENT = 17;
    private final static int FEEDBACK_NO_SEND = 18;
    private final static int FEEDBACK_DELETE = 69;

    @Override
    public void feedbackNotSent() {
        // clicked stays true here, so the Retry or Cancel choice in the failure dialog decides
        // whether Send works again.
        closeLoadingDialog();
        showManagedDialog(FEEDBACK_NO_SEND, 200);
    }

    @Override
    public void feedbackSent() {
        closeLoadingDialog();
        dismissAllManagedDialogs();
        handleMelsanexURI("epoc://feedback/confirmed/" + starRating);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == FEEDBACK_NO_EMAIL) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.feedback)
                    .setMessage(R.string.feedbackNoText)
                    .setCancelable(true)
                    .setPositiveButton(R.string.okButton, null);
            dialog = storeManagedDialog(id, builder.create());
        } else if (id == FEEDBACK_NO_NETWORK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.feedback)
                    .setMessage(R.string.feedbackNoNetwork)
                    .setCancelable(true)
                    .setPositiveButton(R.string.okButton, null);
            dialog = storeManagedDialog(id, builder.create());
        } else if (id == FEEDBACK_SENT) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.feedback)
                    .setMessage(R.string.feedbackSent)
                    .setCancelable(true)
                    .setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The keyboard is hidden through sendButton's window token after
                            // finish has been requested.
                            dismissManagedDialog(FEEDBACK_SENT);
                            finish();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(sendButton.getWindowToken(), 0);
                        }
                    });
            dialog = storeManagedDialog(id, builder.create());
        } else if (id == FEEDBACK_NO_SEND) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            RetrySendFeedbackListener listener = new RetrySendFeedbackListener();
            builder.setTitle(R.string.feedback)
                    .setMessage(R.string.feedbackNotSent)
                    .setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Closing the failure dialog by cancelling re-enables sending.
                        public void onCancel(DialogInterface dialog) {
                            clicked = false;
                        }
                    })
                    .setPositiveButton(
                            R.string.retryButton, listener).setNegativeButton(
                    R.string.cancelButton, listener);
            dialog = storeManagedDialog(id, builder.create());
        } else if (id == FEEDBACK_DELETE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.feedback)
                    .setMessage(R.string.feedbackDelete)
                    .setNegativeButton(
                            R.string.cancelButton, null)
                    .setPositiveButton(R.string.deleteButton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            dialog = storeManagedDialog(id, builder.create());
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Retry rereads the current fields and resends with clicked still set; the negative button
     * only closes the dialog and clears clicked.
     */
    private class RetrySendFeedbackListener implements
            android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    EditText emailAddressEditText = (EditText) findViewById(R.id.address);
                    String emailAddress = emailAddressEditText.getText().toString().trim();
                    EditText editText = (EditText) findViewById(R.id.body);
                    String emailBody = editText.getText().toString().trim();
                    dismissManagedDialog(FEEDBACK_NO_SEND);
                    sendFeedback(emailAddress,"" + starRating, emailBody);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dismissManagedDialog(FEEDBACK_NO_SEND);
                    clicked = false;
                    break;
            }
        }
    }

}
