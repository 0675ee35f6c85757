/*
 * Builds AlertDialogs and reads text from EditText fields. The msgBox variants and showDialog show
 * or return a dialog with an OK button. showDialog then sets up to three buttons through
 * setButton, setButton2 and setButton3, each with an empty listener, so every button only
 * dismisses the dialog. The EditText readers return null or -1 when the field itself is null.
 */
package com.melsanex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

/**
 * A utility class responsible of object dialogs with common components
 * 
 * 
 */
public class DialogUtils {

	static int ID_CANCEL = 0;
	static int ID_OK = 1;
	static int ID_RETRY = 3;

	/**
	 * Method to display info
	 * 
	 * @param context
	 * @param sTitle
	 * @param sMessage
	 */
	public static void msgBox(Context context, String sTitle, String sMessage) {
		// The dialog is shown at once, and the null listener means OK simply closes it.
		new AlertDialog.Builder(context)
				.setTitle(sTitle)
				.setMessage(sMessage)
				.setPositiveButton(android.R.string.ok,
						(DialogInterface.OnClickListener) null).show();
	}

	/**
	 * Method to display info
	 * 
	 * @param context
	 * @param idTitle
	 * @param idMessage
	 * @param idBtnText
	 */
	public static AlertDialog msgBox(Context context, int idTitle,
			int idMessage, int idBtnText) {
		// Unlike the other variants, this one returns the dialog unshown, so the caller must call
		// show on it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(idTitle).setMessage(idMessage)
				.setPositiveButton(idBtnText, null);
		return builder.create();
	}

	public static void msgBox2(Context context, String sTitle, String sMessage) {
		AlertDialog dlgMsgBox = new AlertDialog.Builder(context).setTitle(
				sTitle).setMessage(sMessage).setPositiveButton(
				android.R.string.ok,
				(DialogInterface.OnClickListener) null).create();
		dlgMsgBox.show();
	}

	/**
	 * Method to display Dialog
	 */

	public static void showDialog(Context context, String sTitle,
			String sMessage, String sBtnPositive, String sBtnNegative,
			String sBtnNeutral) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(
				sTitle).setMessage(sMessage).setPositiveButton(
				android.R.string.ok,
				(DialogInterface.OnClickListener) null).create();
		// setButton uses the positive slot, so a non-null label here replaces the OK button set by
		// the builder.
		if (sBtnPositive != null)
			alertDialog.setButton(sBtnPositive,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		if (sBtnNegative != null)
			alertDialog.setButton2(sBtnNegative,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		if (sBtnNeutral != null)
			alertDialog.setButton3(sBtnNeutral,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		alertDialog.show();
	}

	public static String getEditTextString(EditText editText) {
		String s = null;
		if (editText == null)
			return s;
		Editable editableText = editText.getText();

		// An empty field gives an empty string; null comes back only for a null EditText.
		s = editableText.toString();
		return s;
	}

	public static int getEditTextInteger(EditText editText) {

		int i = -1;
		if (editText == null)
			return i;

		Editable editableText = editText.getText();
		String sText = editableText.toString();
		// Integer.parseInt throws NumberFormatException for empty or non-numeric text such as
		// "12a". The value -1 comes back only for a null field.
		i = Integer.parseInt(sText);
		return i;
	}
}
