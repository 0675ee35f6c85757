/*
 * Collects either an in-app rating with comments or a support request, then posts it through the
 * app's network service. The launch URI's rating query parameter picks the mode: 0 means support,
 * where the rating row is hidden and comments are required; anything else means feedback, where a
 * five-step seek bar sets a rating of 1 to 5. Every rating change or text edit reruns
 * updateSendButton, which sets sendEnabled and restyles the action bar send button. A tap then
 * checks connectivity and the address before submitting. The result comes back through the
 * FeedbackListener callbacks: on success a follow-up URI opens and the screen finishes, and on
 * failure a retry dialog appears.
 */
package com.melsanex.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.ThemeConfig;
import com.melsanex.activities.BaseActivity;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.FeedbackResponse;
import com.melsanex.util.Maps;
import com.melsanex.util.StringUtils2;
import com.melsanex.view.DividerSeekBarView;

public class InAppFeedbackActivity extends BaseActivity implements FeedbackResponse.FeedbackListener {

    /**
     * FROM_NOWHERE lasts only until initActionBar picks one of the other two values; the send,
     * retry, sent and view-tracking paths all branch on this value, and neither send branch
     * matches FROM_NOWHERE.
     */
    enum Source {
        FROM_NOWHERE, FROM_FEEDBACK, FROM_SUPPORT
    }

    private Button sendButton = null;
    private Epoc app;
    /**
     * -1 means no rating has been chosen yet, so updateSendButton cannot enable send; 0 is support
     * mode, and 1 to 5 come from the seek bar.
     */
    private int rating = -1;
    /**
     * Set when a submission starts and cleared only when the not-sent dialog is cancelled,
     * so repeated taps cannot send twice while a request is pending.
     */
    private boolean sending = false;
    /**
     * Holds the result of the last updateSendButton run; the click listener reads this flag rather
     * than the button's enabled state, which matters in the NXM theme, where the button starts out
     * enabled.
     */
    boolean sendEnabled;

    /**
     * These static styles are shared by every instance and are filled in by initActionBar from the
     * first radio button; styleSelected and styleUnselected read them, so those methods give
     * correct styles only after that capture.
     */
    static int selectedGravity = -1;
    static float selectedTextSize = -1;
    static int selectedTextColor = -1;

    static int defaultGravity = -1;
    static float defaultTextSize = -1;
    static int defaultTextColor = -1;

    private InAppFeedbackActivity.Source source = Source.FROM_NOWHERE;

    public InAppFeedbackActivity() {
        super(true);
    }

    /**
     * True only for a URI whose rating parameter parses to 0; for example, ?rating=0 is a support
     * link and ?rating=4 is not, and a null URI gives -1 and therefore false.
     */
    public static boolean isSupportLink(Uri data) {
        return parseRating(data) == 0;
    }

    /**
     * Any failure is caught and yields -1, including a null URI, an absent parameter, or
     * non-numeric text such as "abc".
     */
    private static int parseRating(Uri uri) {
        int rating ;
        try {
            rating = Integer.valueOf(uri.getQueryParameter("rating"));
        } catch (Exception e) {
            rating = -1;
        }
        return rating;
    }

    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);

        // The layout is set first so that every findViewById below resolves against it.
        setContentView(R.layout.in_app_feedback);
        app = (Epoc) this.getApplication();

        // Support mode presets rating 0, so updateSendButton applies the comments-required rule
        // without any seek bar input.
        if (isSupportLink(getIntent().getData())) {
            source = Source.FROM_SUPPORT;
            rating = 0;
            findViewById(R.id.rating).setVisibility(View.GONE);
        } else {
            source = Source.FROM_FEEDBACK;
        }

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // The send button lives in this custom action bar view rather than in an options menu.
        View button = LayoutInflater.from(this).inflate(R.layout.directory_menu_item_icon_and_text, null);
        mActionBar.setCustomView(button, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL
        ));
        mActionBar.setDisplayShowCustomEnabled(true);

        sendButton = (Button) findViewById(R.id.menu_btn);
		if(ThemeConfig.isNxmTheme()) {
			sendButton.setBackgroundColor(getResources().getColor(R.color.nxm_bg_ab));
		}

        // Non-NXM defaults are applied first and NXM overrides follow, so the later theme checks
        // decide the final text colour and icon.
        sendButton.setText("SEND");
			sendButton.setTextColor(-3684150);

		if (ThemeConfig.isNxmTheme())
			sendButton.setTextColor(getResources().getColor(R.color.white));

			sendButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_ab_send_disabled), null, null, null);

		if (ThemeConfig.isNxmTheme()) {
			// The two-argument getDrawable, which takes a theme, exists only from Lollipop (API
			// 21); older releases use the one-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				sendButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_email_white_24dp, null), null, null, null);
			} else {
				sendButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_email_white_24dp), null, null, null);
			}
		}

        // Only non-NXM themes start with the button disabled, so taps there are ignored. In the
        // NXM theme the button stays clickable, and a tap while sendEnabled is false shows the
        // toast below.
        if(!ThemeConfig.isNxmTheme()) {
            sendButton.setEnabled(false);
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!sending && sendEnabled) {
                    String destinationAddress = ((EditText) findViewById(R.id.address)).getText().toString().trim();
                    String body = ((EditText) findViewById(R.id.body)).getText().toString().trim();

                    // Connectivity is checked before the address, so an offline user sees the
                    // network dialog first. The address has already been trimmed, so whitespace
                    // alone counts as empty.
                    if (!Epoc.getInstance().getNetworkService().isOnline()) {
                        // no network dialog
                        showDialogSafely(15);
                    } else if (destinationAddress == null || destinationAddress.length() == 0) {
                        // no address dialog
                        showDialogSafely(16);
                    } else {
                        if (!sending) {
                            sending = true;
                            // Only the feedback path records the continue event, passing the
                            // rating as text such as "4"; the support path always submits rating
                            // "0".
                            if (source == Source.FROM_FEEDBACK) {
                                submitFeedback(destinationAddress, "InAppFeedBack", "" + rating, body);
                                trackContinueTapped(String.valueOf(rating));
                            } else if (source == Source.FROM_SUPPORT) {
                                submitFeedback(destinationAddress, "Support", "" + rating, body);
                            }

                        }
                    }
                } else if (!sendEnabled) { // Button is disabled
                    if (source == Source.FROM_FEEDBACK) {
                        Toast.makeText(v.getContext(), "Choose feedback rating please", Toast.LENGTH_LONG).show();
                    } else if (source == Source.FROM_SUPPORT) {
                        Toast.makeText(v.getContext(), "Please provide comments", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Store the default and selected radio button styles

        RadioButton defaultRadioButton = (RadioButton) findViewById(R.id.rating1);
        // The defaults are read from rating1 before any seek bar change restyles it. getTextSize
        // returns pixels, which is why the style methods set sizes in COMPLEX_UNIT_PX.
        defaultGravity = ((RadioGroup.LayoutParams) defaultRadioButton.getLayoutParams()).gravity;
        defaultTextSize = defaultRadioButton.getTextSize();
        defaultTextColor = defaultRadioButton.getCurrentTextColor();

        selectedGravity = Gravity.TOP;
        // Selected text is 1.5 times the default size, so a 32 px default becomes 48 px; the
        // selected button also gets top gravity in its row.
        selectedTextSize = defaultTextSize * 1.5f;
        selectedTextColor = (getResources().getColor(R.color.blue));

        ((RadioGroup) findViewById(R.id.ratingGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });



        DividerSeekBarView ratingScale = (DividerSeekBarView) findViewById(R.id.ratingScale);
        // The thumb stays invisible until the first touch, so no rating appears chosen; mutate
        // keeps this alpha change from affecting other users of the same drawable.
        ratingScale.getSeekBarThumb().mutate().setAlpha(0);

        ratingScale.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {}

            // A touch makes the thumb visible. At position 0 no progress change would fire, so
            // without the nudge below, a first tap on the leftmost step would leave rating at -1.
            public void onStartTrackingTouch(SeekBar seekBar) {
                ((DividerSeekBarView)seekBar).getSeekBarThumb().mutate().setAlpha(255);
                int progress = seekBar.getProgress();
                if (progress == 0) {
                    // Changing away and back makes onProgressChanged run for progress 0
                    seekBar.setProgress(1);
                    seekBar.setProgress(progress);
                }

            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView feedbackQuestion = (TextView) findViewById(R.id.ratingText);
                // Progress 0 to 4 maps to rating 1 to 5; for example, progress 2 gives rating 3,
                // the label Okay, and an enlarged third radio button.
                rating = progress + 1;

                // All five buttons are reset first, so only the current step remains highlighted.
                styleUnselected((RadioButton) findViewById(R.id.rating1));
                styleUnselected((RadioButton) findViewById(R.id.rating2));
                styleUnselected((RadioButton) findViewById(R.id.rating3));
                styleUnselected((RadioButton) findViewById(R.id.rating4));
                styleUnselected((RadioButton) findViewById(R.id.rating5));

                feedbackQuestion.setTextColor(getResources().getColor(R.color.blue));

                switch (progress) {
                    case 0:
                        feedbackQuestion.setText("Awful");
                        styleSelected((RadioButton) findViewById(R.id.rating1));
                        break;
                    case 1:
                        feedbackQuestion.setText("Poor");
                        styleSelected((RadioButton) findViewById(R.id.rating2));
                        break;
                    case 2:
                        feedbackQuestion.setText("Okay");
                        styleSelected((RadioButton) findViewById(R.id.rating3));
                        break;
                    case 3:
                        feedbackQuestion.setText("Good");
                        styleSelected((RadioButton) findViewById(R.id.rating4));
                        break;
                    case 4:
                        feedbackQuestion.setText("Great");
                        styleSelected((RadioButton) findViewById(R.id.rating5));
                        break;
                }
                // This runs after rating is set, so a first rating can enable send once a valid
                // address is present.
                updateSendButton();
            }
        });

        EditText address = (EditText) findViewById(R.id.address);

        // The prefilled address is set before the watcher is attached, so it triggers no update;
        // the button state is first computed on a rating change or an edit.
        address.setText(getSavedEmail());

        address.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });
        // Neither field takes focus when the screen opens. The first touch makes the field
        // focusable in touch mode, and returning false lets that same touch continue to the
        // field's own handling.
        address.setFocusable(false);
        address.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        EditText body = (EditText) findViewById(R.id.body);
        body.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });
        // This applies the same focus deferral as the address field.
        body.setFocusable(false);
        body.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    @Override
    protected void onExtrasLoaded()
    {
    	// source is set in initActionBar; while it is still FROM_NOWHERE, or in support mode, no
    	// view event is sent.
    	if(source == Source.FROM_FEEDBACK)
    		trackFeedbackViewed();
    }

    private void trackFeedbackViewed(){

        TrackerRegistry.trackEvent(
                    "InAppFeedbackRatingView",
                    Maps.mapOf("Tile","Feedback"));

    }

    /**
     * prefix carries the numeric rating as text and is sent under the Rating key.
     */
    private void trackContinueTapped(String prefix){
        TrackerRegistry.trackEvent(
                    "InAppFeedbackContinueTapped",
                    Maps.mapOf(
                            "Tile","Feedback",
                            "Rating",prefix));

    }

    /**
     * Prefers the stored email. When that is empty, the user name is used only if it passes
     * isValidEmail, and otherwise the empty email is returned as it is. Any exception from the
     * credential lookup returns an empty string.
     */
    private String getSavedEmail() {
        String email;

        try {
            email = Epoc.getAuthCredentials().getEmail();
            if (StringUtils2.isEmpty(email)) {
                if (isValidEmail(Epoc.getAuthCredentials().getUserName()))
                    email = Epoc.getAuthCredentials().getUserName();
            }
        } catch (Exception e) {
            email = "";
        }

        return email;
    }

    private void updateSendButton() {
        EditText addressField = (EditText)findViewById(R.id.address);
        EditText bodyField = (EditText)findViewById(R.id.body);
        // The email check uses this untrimmed text, so a leading or trailing space keeps send
        // disabled even though isBlank trims.
        String emailAddress = addressField.getText().toString();
        sendEnabled = false;
        if (rating == 0) {
            sendEnabled = !isBlank(addressField) && !isBlank(bodyField) && isValidEmail(emailAddress);
        } else if (rating > 0) {
            sendEnabled = !isBlank(addressField) && isValidEmail(emailAddress);
        }
        // In the NXM theme both states show the same white email icon and padding, so only the
        // enabled flag differs; other themes also swap the icon and the text colour.
        if (sendEnabled) {
            sendButton.setEnabled(true);

			if(ThemeConfig.isNxmTheme()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sendButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_email_white_24dp, null), null, null, null);
                } else {
                    sendButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_email_white_24dp), null, null, null);
                }
                sendButton.setPadding(0, 0, 16, 0);
			} else {
				sendButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_ab_send), null, null, null);
				sendButton.setTextColor(getResources().getColor(R.color.list_body));
			}
        } else {
            sendButton.setEnabled(false);

			if(ThemeConfig.isNxmTheme()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sendButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_email_white_24dp, null), null, null, null);
                } else {
                    sendButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_email_white_24dp), null, null, null);
                }
                sendButton.setPadding(0, 0, 16, 0);
			}
			else {
				sendButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_ab_send_disabled), null, null, null);
				sendButton.setTextColor(getResources().getColor(R.color.text_disabled));
			}
        }
    }

    /**
     * Null or empty input returns false before the platform email pattern is matched against the
     * whole string.
     */
    public static boolean isValidEmail(String email) {
        if (StringUtils2.isEmpty(email)) return false;
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Text made only of whitespace counts as blank.
     */
    public static boolean isBlank(EditText e) {
        String text = e.getText().toString().trim();
        return (text.length() == 0);
    }

    /**
     * The cast works because RadioGroup.LayoutParams extends LinearLayout.LayoutParams. Setting
     * the params again requests a new layout, so the gravity change takes effect.
     */
    private static void styleUnselected(RadioButton button) {
        LinearLayout.LayoutParams radioParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        radioParams.gravity = defaultGravity;
        button.setLayoutParams(radioParams);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        button.setTextColor(defaultTextColor);
    }

    private static void styleSelected(RadioButton button) {
        LinearLayout.LayoutParams radioParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        radioParams.gravity = selectedGravity;
        button.setLayoutParams(radioParams);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        button.setTextColor(selectedTextColor);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up is routed through onKeyDown so that it gets the same discard check as the back key.
		case android.R.id.home:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only opens the discard dialog after 200 ms; other keys get default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // discard confirmation dialog
                requestDialog(69, 200);
                // Consuming back here stops the default finish; leaving the screen then depends on
                // how dialog 69 is handled.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs the send action and shows a progress message that both listener callbacks dismiss, then
     * sends with the email and details trimmed.
     */
    protected void submitFeedback(String email, String source, String feedback, String details) {
        Epoc.getInstance().getTrackingManager().trackEvent("epoc://home/feedback?select=send");

        // start progress dialog
        showProgressMessage("Sending feedback. Please wait...");
        sendFeedbackRequest(email.trim(), source, feedback, details.trim(), this);
    }

    private void sendFeedbackRequest(String email, String source, String rating, String body, FeedbackResponse.FeedbackListener task) {
        // The source label appears only in this debug line; the network call receives the email,
        // rating, body and listener.
        EpocLogger.debug(this, "sendInAppFeedback(email=\"" + email + "\", source=\"" + source + "\", rating = " + rating + ")");
        Epoc.getInstance().getNetworkService().sendInAppFeedback(email, rating, body, task);
    }

    // FeedbackCallback members
    @Override
    public void feedbackNotSent() {
        EpocLogger.warn(this, "taskFailed(ResponseId.FEEDBACK): SEND FEEDBACK FAILED!!!");
        // Progress is dismissed before the retry dialog is requested. sending stays true, so the
        // send button stays locked while that dialog is up.
        dismissProgress();
        // not sent dialog
        requestDialog(18,
                200);
    }

    @Override
    public void feedbackSent() {
        dismissProgress();

        if (source == Source.FROM_SUPPORT) {
            openUriWithExtra("epoc://help/support", "feedbackSent");
        } else { // Default
            openUri("epoc://feedback/confirmed/" + rating);
        }

        // The form closes right after the next screen is opened, and sending is not reset on this
        // path.
        finish();
    }

    @Override
    protected Dialog onCreateDialog(final int dialogId) {
        // Each matched id builds its dialog and registers it through rememberDialog; any other id
        // falls through to the base class.
        if (dialogId == 16) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.feedback).setMessage(R.string.feedbackNoText).setCancelable(true)
                    .setPositiveButton(R.string.okButton, null);
            return rememberDialog(dialogId, builder.create());
        } else if (dialogId == 15) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.feedback).setMessage(R.string.feedbackNoNetwork).setCancelable(true)
                    .setPositiveButton(R.string.okButton, null);
            return rememberDialog(dialogId, builder.create());
        } else if (dialogId == 17) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.feedback).setMessage(R.string.feedbackSent).setCancelable(true)
                    .setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            InAppFeedbackActivity.this.dismissDialogSafely(dialogId);
                            finish();

                            // Hide keyboard
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(sendButton.getWindowToken(), 0);
                        }
                    });
            return rememberDialog(dialogId, builder.create());
        } else if (dialogId == 18) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // A single RetryListener serves both buttons and branches on which one was pressed.
            DialogInterface.OnClickListener listener = new RetryListener();
            // Cancelling the dialog, for example with back, clears sending through the cancel
            // listener, just as the Cancel button does.
            builder.setTitle(R.string.feedback).setMessage(R.string.feedbackNotSent).setCancelable(true)
                    .setOnCancelListener(dialog -> sending = false)
                    .setPositiveButton(R.string.retryButton, listener)
                    .setNegativeButton(R.string.cancelButton, listener);
            return rememberDialog(dialogId, builder.create());
        } else if (dialogId == 69 && sendButton.isEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (source == Source.FROM_SUPPORT) {
                builder.setTitle(R.string.support_contact_us)
                        .setMessage(R.string.supportCancel)
                        .setNegativeButton(R.string.noButton, null)
                        .setPositiveButton(R.string.yesButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            } else {
                builder.setTitle(R.string.feedback)
                        .setMessage(R.string.feedbackDelete)
                        .setNegativeButton(R.string.cancelButton, null)
                        .setPositiveButton(R.string.deleteButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            }
            return rememberDialog(dialogId, builder.create());

        } else if (dialogId == 69) {
            // finish is requested but no dialog is built here, so execution continues to the base
            // class call below.
            finish();
        }

        return super.onCreateDialog(dialogId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Retry rereads the current field text and resubmits on the same source branch without
     * rechecking connectivity or sendEnabled, and sending stays true. Cancel dismisses the dialog
     * and unlocks sending.
     */
    private class RetryListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int button) {
            String email;
            String body;
            switch (button) {
                case DialogInterface.BUTTON_POSITIVE:
                    email = ((EditText) findViewById(R.id.address)).getText().toString().trim();
                    body = ((EditText) findViewById(R.id.body)).getText().toString().trim();
                    dismissDialogSafely(18);
                    if (source == Source.FROM_FEEDBACK) {
                        submitFeedback(email, "InAppFeedBack", "" + rating, body);
                    } else if (source == Source.FROM_SUPPORT) {
                        submitFeedback(email, "Support", "" + rating, body);
                    }

                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dismissDialogSafely(18);
                    sending = false;
                    break;
            }
        }
    }
}
