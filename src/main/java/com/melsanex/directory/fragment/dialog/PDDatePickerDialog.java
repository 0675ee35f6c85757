/*
 * Wraps the platform DatePickerDialog in a DialogFragment: newInstance stores the start date and
 * the callback in fields, and onCreateDialog opens the picker on that date and reports the chosen
 * date to that callback.
 */
package com.melsanex.directory.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker shown from a fragment manager, starting at the given date.
 */
public class PDDatePickerDialog extends DialogFragment {

	private Calendar mCalendar;
	private DatePickerDialog.OnDateSetListener mListener;

	public static PDDatePickerDialog newInstance(Calendar calendar, DatePickerDialog.OnDateSetListener listener) {
		PDDatePickerDialog dialog = new PDDatePickerDialog();
		dialog.mCalendar = calendar;
		dialog.mListener = listener;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// When no calendar was given, the picker starts on the current date.
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, so no offset is needed.
		return new DatePickerDialog(getActivity(), mListener, mCalendar.get(Calendar.YEAR),
				mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		this.dismissAllowingStateLoss();
	}
}
