/*
 * Builds an email compose screen inside a scrolling container, with a "To" line that adds
 * removable recipient rows when tapped, a Subject field, and send and cancel buttons. One click
 * handler serves all of these controls. The "To" line's tap target carries its row as a tag, and
 * recipient insertion and counting use that tag to reach the shared inputs container. When the
 * scroll view reports a change while a text field has focus, a delayed check scrolls that field
 * clear of the bottom control bar. Two dialogs report a missing address and an invalid one, and
 * the invalid-address dialog reads invalidEmailAddress.
 */
package com.melsanex.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.logging.EpocLogger;
import com.melsanex.view.SizeChangeNotifyScrollView;

public class EmailComposeActivity extends BaseActivity implements View.OnClickListener,
		SizeChangeNotifyScrollView.OnScrollSizeListener {

	/**
	 * Tap target of the first "To" line. Its tag holds that line's row, which addRecipientField
	 * and countRecipients use to find the inputs container, so initActionBar must set it before
	 * any click arrives.
	 */
	protected TextView addToView;
	protected EditText subjectInput;
	protected SizeChangeNotifyScrollView scrollView;
	/**
	 * Address text shown by dialog 1001. Set it before showing that dialog, because a null value
	 * appears as the word "null" in the message.
	 */
	protected String invalidEmailAddress = null;

	public EmailComposeActivity() {
		super(true);
	}

	/**
	 * Each report that finds a focused EditText starts its own delayed check, so quick successive
	 * scroll changes queue several checks, and each one measures the layout afresh.
	 */
	@Override
	public void onScrollChanged(int scrollDeltaX, int scrollDeltaY,
			int scrollActualX, int scrollActualY, int diffY) {
		View focus = getWindow().getCurrentFocus();
		if (focus != null && focus instanceof EditText) {
			scrollFocusedEditTextIntoView();
		}
	}

	/**
	 * Waits 500 ms on a worker thread, then measures the focused field against the bottom bar and
	 * scrolls on the UI thread, since views may only be read and changed there.
	 */
	private void scrollFocusedEditTextIntoView() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					EpocLogger.error(e);
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				// Get current focus if any
				View focus = getWindow().getCurrentFocus();

				if (focus != null && focus instanceof EditText) {
					int focusEditTextHeight = focus.getHeight();
					int bottomOfFocusEditText[] = { 0, 0 };
					focus.getLocationOnScreen(bottomOfFocusEditText);

					EpocLogger.debug("#### Resize with focus on EditText who's top is "
							+ bottomOfFocusEditText[1]
							+ " left is "
							+ bottomOfFocusEditText[0]);

					View bottom = findViewById(R.id.bottom_control_bar);
					int topOfBottomView[] = { 0, 0 };
					bottom.getLocationOnScreen(topOfBottomView);

					EpocLogger.debug("#### Resize with bottom bar who's top is "
							+ topOfBottomView[1]
							+ " left is " + topOfBottomView[0]);

					// Example: a field whose top is at 900 px and whose height is 120 ends at
					// 1020. With the bar's top at 980 the overlap is 40, so the view scrolls down
					// 40 px. A value of zero or less means the field already ends above the bar,
					// and nothing scrolls.
					int overlap = (bottomOfFocusEditText[1] + focusEditTextHeight)
							- topOfBottomView[1];
					if (overlap > 0) {
						EpocLogger.debug("Need to scroll by " + overlap);
						final int overlap2 = overlap;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								scrollView.scrollBy(0, overlap2);
							}
						});
					}
				}
					}
				});
			}
		});
		t.start();
	}

	/**
	 * Inflates a labeled input row, appends it at the end of the inputs container with a one-pixel
	 * divider beneath, and returns the row's EditText, so rows appear in the order this is called.
	 */
	protected EditText addEmailInput(String label) {
		ViewGroup rootView = (ViewGroup) findViewById(R.id.email_inputs_container);
		ViewGroup parentView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.email_input_field, null);
		rootView.addView(parentView);
		EditText editText = (EditText) parentView.findViewById(R.id.text_input);
		TextView inputLabelView = (TextView) parentView.findViewById(R.id.input_label);
		inputLabelView.setText(label);
		// add a divider line below the text
		View divider = new View(this);
		divider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(getResources().getColor(R.color.line_divider));
		parentView.addView(divider);
		return editText;
	}
	
	/**
	 * Inserts a new recipient row directly below the first "To" line, so the newest recipient sits
	 * on top and earlier ones shift down. Its remove icon routes back through onClick, and focus
	 * moves to the new input.
	 */
	protected void addRecipientField() {
		ViewGroup parentView = (ViewGroup) addToView.getTag();
		ViewGroup rootView = (ViewGroup) parentView.getParent();
		// Position of the "To" line, and the new row goes at idx + 1. For example, with the To
		// line at 0 and Subject at 1, the first recipient lands at 1 and Subject moves to 2.
		int idx = rootView.indexOfChild(parentView);
		
		// Once a row exists the hint switches to "add another". removeRecipient restores the first
		// hint when the count drops to zero.
		addToView.setText(R.string.tap_to_add_another);
		ViewGroup newView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.email_input_to, null);
		EditText editText = (EditText) newView.findViewById(R.id.to_input);
		ImageView removeImageView = (ImageView) newView.findViewById(R.id.remove_image);
		// add a divider line below the text
		View divider = new View(this);
		divider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(getResources().getColor(R.color.line_divider));
		newView.addView(divider);
		rootView.addView(newView, idx + 1);
		removeImageView.setOnClickListener(this);
		editText.requestFocus();
	}
	
	/**
	 * Add a "To" line to the email compose screen
	 *
	 * @return TextView inside the line
	 */
	protected TextView addFirstRecipientLine() {
		ViewGroup rootView = (ViewGroup) findViewById(R.id.email_inputs_container);
		ViewGroup parentView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.email_to_line, null);
		rootView.addView(parentView);
		TextView addToView = (TextView) parentView.findViewById(R.id.to_add);
		TextView inputLabelView = (TextView) parentView.findViewById(R.id.input_label);
		inputLabelView.setText("To:");
		// add a divider line below the text
		View divider = new View(this);
		divider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(getResources().getColor(R.color.line_divider));
		parentView.addView(divider);
		// The tag links the tap target to its row, so later code finds the container without
		// another lookup by id.
		addToView.setTag(parentView);
		addToView.setText(R.string.tap_to_add_first);
		return addToView;
	}
	/**
	 * Counts recipient rows by checking each child of the inputs container for a to_input field;
	 * the "To" line and the Subject row have none. This relies on every child being a ViewGroup,
	 * as each row added in this class is.
	 */
	protected int countRecipients() {
		int count = 0;
		ViewGroup parentView = (ViewGroup) addToView.getTag();
		ViewGroup rootView = (ViewGroup) parentView.getParent();
		int numChildren = rootView.getChildCount();
		for (int i=0;i<numChildren;i++) {
			ViewGroup child = (ViewGroup) rootView.getChildAt(i);
			if (child != null) {
				// see if the inflated layout is a "to" line
				EditText editText = (EditText) child.findViewById(R.id.to_input);
				if (editText != null) count++;
			}
		}
		return count;
	}

	/**
	 * Subclasses may override this to use another layout, which must still provide the ids looked
	 * up in initActionBar and in the scroll check.
	 */
	protected void inflateLayout() {
		setContentView(R.layout.emailscreen);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);

		// The layout must be set before any findViewById below. The "To" line is added before
		// Subject so that it appears above it.
		inflateLayout();

		Button sendButton = (Button) findViewById(R.id.send_button);
		sendButton.setOnClickListener(this);
		Button cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);
		
		addToView = addFirstRecipientLine();
		addToView.setOnClickListener(this);
		subjectInput = addEmailInput("Subject:");
		scrollView = (SizeChangeNotifyScrollView) findViewById(R.id.scrollview);
		scrollView.setListenter(this);
		// Returning true for Enter consumes both the press and the release, so Enter never reaches
		// the subject field.
		subjectInput.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
			}

		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send_button) {
			sendEmail();
		} else if (v.getId() == R.id.cancel_button) {
			finish();
		} else if (v.getId() == R.id.to_add) {
			addRecipientField();
		} else if (v.getId() == R.id.remove_image) {
			removeRecipient(v);
		}
	}
	
	/**
	 * Expects the remove icon to be a direct child of its recipient row. It removes that row from
	 * the container and, if no rows remain, restores the first-recipient hint.
	 */
	protected void removeRecipient(View v) {
		ViewGroup parentView = (ViewGroup) v.getParent();
		ViewGroup rootView = (ViewGroup) parentView.getParent();
		rootView.removeView(parentView);
		if (countRecipients() == 0) {
			addToView.setText(R.string.tap_to_add_first);
		}
	}

	protected void sendEmail() {

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog alert;
		AlertDialog.Builder builder;
		switch (id) {
		// no email address entered
		case 1000:
			builder = new AlertDialog.Builder(this);
			builder.setMessage("Please enter an email address.");
			builder.setPositiveButton("Close",
					null);
			builder.setCancelable(true);
			alert = builder.create();
			return alert;

		// email address in an invalid format
		case 1001:
			builder = new AlertDialog.Builder(this);
			builder.setMessage("Email address '" + invalidEmailAddress
					+ "' is not in a valid email format.");
			builder.setPositiveButton("Close",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Close and cancel both call dismissDialogSafely(1001).
							dismissDialogSafely(1001);
						}
					});
			builder.setCancelable(true);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dismissDialogSafely(1001);
				}
			});
			alert = builder.create();
			return alert;

		default:
			alert = super.onCreateDialog(id);
		}

		return alert;
	}

	/**
	 * Dialogs built by onCreateDialog are reused by the framework, so the 1001 message is rebuilt
	 * here on each show from the current invalidEmailAddress. Without this step, a second invalid
	 * address would still show the first one.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1001:
			((AlertDialog) dialog).setMessage("Email address '"
					+ invalidEmailAddress
					+ "' is not in a valid email format.");
		}
		super.onPrepareDialog(id, dialog);
	}
}
