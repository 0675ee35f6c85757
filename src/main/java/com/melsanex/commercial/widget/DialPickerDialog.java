/*
 * Wraps a DialPicker in an alert dialog with done and cancel buttons, and passes the picker plus a
 * done or cancel code to a DialPickerListener when either button is pressed. The picker is built
 * in onCreate, so it exists only once the dialog is first shown.
 */
package com.melsanex.commercial.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.melsanex.R;

public class DialPickerDialog extends AlertDialog {
	
	public static final int PICKER_DONE = 0;
	public static final int PICKER_CANCEL = 1;
	public static final int QUANTITY_PICKER_DIALOG = 1001;
	
	private int initialSelected;
	private String[] stringsToDisplay;	
	private Context context;
	
	/**
	 * Left null by the first constructor; it must be set through setDialPickerListener before
	 * either button is pressed.
	 */
	private DialPickerListener listener;
	
	public DialPickerDialog(Context context, String[] stringsToDisplay, int initialSelected) {
		super(context);
		this.context = context;
		this.stringsToDisplay = stringsToDisplay;
		this.initialSelected = initialSelected;
	}
	
	public DialPickerDialog(Context context, DialPickerListener listener, String[] stringsToDisplay, int initialSelected) {
		super(context);
		this.context = context;
		this.stringsToDisplay = stringsToDisplay;
		this.initialSelected = initialSelected;
		
		this.listener = listener;
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		final DialPicker picker = new DialPicker(context, stringsToDisplay, this.initialSelected);
		
		this.setButton(AlertDialog.BUTTON_POSITIVE,
    			context.getResources().getString(
    					R.string.dial_picker_done_button), 
				new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onItemSelected(picker, PICKER_DONE);
			}});
				
		this.setButton(AlertDialog.BUTTON_NEGATIVE,
    			context.getResources().getString(
    					R.string.dial_picker_cancel_button), 
				new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Reports PICKER_CANCEL after dismissing; the picker passed along still holds its
				// last selection.
				listener.onItemSelected(picker, PICKER_CANCEL);
			}});
		
		// The view and buttons are set before super.onCreate so AlertDialog installs them into its
		// layout.
		this.setView(picker);
		super.onCreate(savedInstanceState);
	}
	
	public void setDialPickerListener(DialPickerListener l) {
		this.listener = l;
	}

	public interface DialPickerListener {
		public void onItemSelected(DialPicker picker, int selected);
	}
}
