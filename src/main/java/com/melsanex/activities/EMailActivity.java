/*
 * Builds an email compose screen: a tappable To line that grows removable address rows, then From
 * and Subject fields, all added to one container, each row ending with a 1-pixel divider. One
 * onClick dispatches by view id to send, cancel, add a recipient or remove one. The To label keeps
 * its own row as a tag, and addToField, removeToField and countEmailFields use it to reach the
 * shared container. Two managed dialogs report a missing or badly formatted address; the second
 * shows badToAddress. When the scroll view reports a change while an EditText has focus, a delayed
 * check scrolls that field above the bottom bar.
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
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.view.SizeChangeNotifyScrollView;

public class EMailActivity extends SherlockBaseActivity implements View.OnClickListener, SizeChangeNotifyScrollView.OnScrollSizeListener {
	
	/**
	 * Dialog ids handled in onCreateDialog and onPrepareDialog, one for a missing address and one
	 * for a malformed address.
	 */
	private static final int NO_TO_DIALOG = 1000;
	private static final int BAD_TO_DIALOG = 1001;
	
	protected View fromInput;
	protected TextView toInput;
	protected EditText subjectInput;

	protected SizeChangeNotifyScrollView scrollView;
	/**
	 * Read by both dialog methods when building the malformed-address message, so it must be set
	 * before BAD_TO_DIALOG is shown.
	 */
	protected String badToAddress = null;
	
	public EMailActivity() {
		super(true);
	}

	@SuppressLint("ResourceAsColor")
    @Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		
		// The layout must be in place before the findViewById calls below, since they look up
		// send_button, cancel_button, email_inputs_container and scrollview in it.
		loadScreenLayout();
		
		Button sendButton = (Button) findViewById(R.id.send_button);
		sendButton.setOnClickListener(this);
		
		Button cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);

		// Each call appends to the end of the container, so the rows read To, From, Subject;
		// recipient rows are later inserted just below To.
		toInput = addToLine();
		toInput.setOnClickListener(this);

		fromInput = addFromField();
		subjectInput = addInputField("Subject:");
		
		scrollView = (SizeChangeNotifyScrollView) findViewById(R.id.scrollview);
		scrollView.setListenter(this);
		
		// Consumes every Enter key event, both down and up, so Enter never reaches the subject
		// field; all other keys pass through.
		subjectInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ( event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				else
				{
					return false;
				}
			}
		});
	}

	protected void loadScreenLayout() {
		setContentView(R.layout.emailscreen);
	}
	
	protected TextView addToLine()
	{
		ViewGroup container = (ViewGroup) findViewById(R.id.email_inputs_container);
		ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.email_to_line, null);
		container.addView(view);
		TextView tv = (TextView) view.findViewById(R.id.to_add);

		TextView labelView = (TextView) view.findViewById(R.id.input_label);
    	labelView.setText("To:");

		// Adds a full-width, 1-pixel-high divider inside the row, below its inflated content.
		View lineView = new View(this);
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
		lineView.setLayoutParams(layout);
		lineView.setBackgroundColor(getResources().getColor(R.color.line_divider));
		view.addView(lineView);
		
		// The row is stored as the label's tag so the other recipient methods can find the
		// container and this row's index.
		tv.setTag(view);
		tv.setText(R.string.tap_to_add_first);
		return tv;
	}

	protected void addToField()
	{
		// New rows go directly below the To line, so the newest appears first: adding A and then B
		// gives To, B, A, From, Subject.
		ViewGroup vg = (ViewGroup) toInput.getTag();
		ViewGroup container = (ViewGroup) vg.getParent();
		int index = container.indexOfChild(vg);
		toInput.setText(R.string.tap_to_add_another);

		ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.email_input_to, null);
		EditText et = (EditText) view.findViewById(R.id.to_input);
		ImageView minus = (ImageView) view.findViewById(R.id.remove_image);
		View lineView = new View(this);
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
		lineView.setLayoutParams(layout);
		lineView.setBackgroundColor(getResources().getColor(R.color.line_divider));
		view.addView(lineView);

		container.addView(view, index + 1);
		// The minus icon shares this activity's click listener; onClick matches its remove_image
		// id and passes the icon to removeToField.
		minus.setOnClickListener(this);

		et.requestFocus();
	}

	protected View addFromField()
	{
		return addInputField("From:");
	}
	
	/**
	 * v is the minus icon, and its parent is taken as the whole recipient row, so the icon must be
	 * a direct child of the row's root for the full row to be removed.
	 */
	protected void removeToField(View v)
	{
		ViewGroup vg = (ViewGroup) v.getParent();		
		ViewGroup container = (ViewGroup) vg.getParent();
		container.removeView(vg);
		// Once the last address row is gone, the To label goes back to its first-address prompt.
		if(countEmailFields() == 0)
		{
	    	toInput.setText(R.string.tap_to_add_first);
		}
	}
	
	/**
	 * Used for both From and Subject, and returns only the text field, not the row that holds it.
	 */
	protected EditText addInputField(String label)
	{
		ViewGroup container = (ViewGroup) findViewById(R.id.email_inputs_container);
		ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.email_input_field, null);
		container.addView(view);
		EditText et = (EditText) view.findViewById(R.id.text_input);
		TextView labelView = (TextView) view.findViewById(R.id.input_label);
    	labelView.setText(label);

		View lineView = new View(this);
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
		lineView.setLayoutParams(layout);
		lineView.setBackgroundColor(getResources().getColor(R.color.line_divider));
		view.addView(lineView);
		
		return et;
	}
	
	/**
	 * Send, cancel, the To label and every minus icon share this listener and are told apart only
	 * by view id.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.send_button)
		{
			sendEMail();
		}
		else if(v.getId() == R.id.cancel_button)
		{
			finish();
		}
		else if(v.getId() == R.id.to_add)
		{
			addToField();
		}
		else if(v.getId() == R.id.remove_image)
		{
			removeToField(v);
		}
	}
	
    /**
     * Managed dialogs are built once per id and then reused, so the message set here reflects
     * badToAddress only at first creation; onPrepareDialog refreshes it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch(id) {
        case NO_TO_DIALOG:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please enter an email address.");
            // With a null listener, the button just closes the dialog.
            builder.setPositiveButton("Close", null);
            builder.setCancelable(true);
            dialog = builder.create();
            break;
            
        case BAD_TO_DIALOG:
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            builder2.setMessage("Email address '" + badToAddress + "' is not in a valid email format.");
            builder2.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismissManagedDialog(EMailActivity.BAD_TO_DIALOG);
				}});
            builder2.setCancelable(true);
            builder2.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dismissManagedDialog(EMailActivity.BAD_TO_DIALOG);
				}
			});
            dialog = builder2.create();
            break;
            
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;    
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    	if(id == EMailActivity.BAD_TO_DIALOG)
    	{
            // Runs before every showing, so a reused dialog names the current badToAddress rather
            // than the first one.
            AlertDialog dlg = (AlertDialog) dialog;
            dlg.setMessage("Email address '" + badToAddress + "' is not in a valid email format.");
    	}
        super.onPrepareDialog(id, dialog);
    }
    
	protected void sendEMail()  {

	}
	
	/**
	 * Scans every child of the input container and counts only those that contain a to_input
	 * field, which are the rows that addToField adds.
	 */
	protected int countEmailFields()
	{
		int fieldCount = 0;
		
		ViewGroup vg = (ViewGroup) toInput.getTag();		
		ViewGroup container = (ViewGroup) vg.getParent();
		
		int count = container.getChildCount();
		for(int i = 0; i < count; ++i)
		{
			ViewGroup child = (ViewGroup) container.getChildAt(i);
			if(child != null)
			{
				EditText et = (EditText) child.findViewById(R.id.to_input);
				if(et != null)
				{
					++fieldCount;
				}
			}
		}
		return fieldCount;
	}

	/**
	 * Reacts only while an EditText has focus, and each qualifying change starts its own delayed
	 * check.
	 */
	@Override
	public void onScrollChanged(int id, int xNew, int yNew, int xOld, int yOld) {
		View focus = getWindow().getCurrentFocus();
		if(focus != null && focus instanceof EditText)
		{
			checkFocusScreenLocationDelayed();
		}
	}
	
	// Waits for the resize to settle, then scrolls the focused field above the bottom bar if it is hidden.
	private void checkFocusScreenLocationDelayed()
	{
		// Sleeps on a separate thread so the UI thread isn't blocked. The measuring and the scroll
		// are posted back with runOnUiThread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// If the thread is interrupted during the sleep, the check is abandoned without
				// scrolling.
				try {Thread.sleep(500);} catch (InterruptedException e) { e.printStackTrace(); return; }
				runOnUiThread(new Runnable() {
				@Override
				public void run() {
				// Focus is read again after the delay because it may have moved or been cleared
				// during the sleep.
				View focus = getWindow().getCurrentFocus();
				if(focus != null && focus instanceof EditText)
				{
					int height = focus.getHeight();
					int[] location = {0, 0};
					focus.getLocationOnScreen(location);
					EPOCLogger.d ("#### Resize with focus on EditText who's top is " + location[1] + " left is " + location[0]);
	
					View bottomBar = findViewById(R.id.bottom_control_bar);
					int[] barLocation = {0, 0};
					bottomBar.getLocationOnScreen(barLocation);
					EPOCLogger.d ("#### Resize with bottom bar who's top is " + barLocation[1] + " left is " + barLocation[0]);
					
					// This is how far the field's bottom edge lies below the bar's top, in screen
					// pixels. For example, a field at top 900 with height 60 and a bar at 920
					// gives 40, so the view scrolls down by 40. Zero or less means the field is
					// already visible.
					int diff = location[1] + height - barLocation[1];
					if(diff > 0)
					{
						EPOCLogger.d ("Need to scroll by " + diff);
						
						final int diff1 = diff;
						// This code already runs on the UI thread, so runOnUiThread carries out
						// the scroll at once rather than queuing it.
						runOnUiThread(new Runnable() {	
							@Override
							public void run() {
								scrollView.scrollBy(0, diff1);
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
}
