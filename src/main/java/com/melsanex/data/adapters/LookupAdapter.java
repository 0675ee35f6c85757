/*
 * Serves as the base adapter for an autocomplete text view, and also listens to that view's text.
 * The constructor registers the adapter as the view's text watcher and as its adapter. On each
 * edit, `onTextChanged` may drop the loaded data through `destroy()` and refresh the list. It then
 * stores the new text under the object's lock, so subclasses can read it through `getCurrentText`.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Filterable;

import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.view.CommonBaseAdapter;
import com.melsanex.view.EpocAutoCompleteTextView;

public abstract class LookupAdapter extends CommonBaseAdapter implements Filterable, TextWatcher{
	private Context mContext;
	protected String currentText;


	public LookupAdapter(Context context, EpocAutoCompleteTextView view)
	{
		super(context);
		mContext = context;
		// A threshold of 1 makes the view ask the adapter for suggestions from the first typed
		// character.
		view.setThreshold(1);
		view.addTextChangedListener(this);
		view.setAdapter(this);
	}

	public Context getContext()
	{
	   return mContext;
	}

	/**
	 * We don't care about this one.
	 */
	public void beforeTextChanged(CharSequence s, int start, int before, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Resets on three cases: the text is now empty; a single character was typed into an empty
		// field; or the first letter differs, ignoring case, from the stored text. For example,
		// stored "abc" followed by "Xbc" resets. The stored text is still the previous value at
		// this point.
		if (s.length() == 0 ||
				(start == 0 && before == 0 && count == 1) ||
				(!TextUtils.isEmpty(currentText) && !s.subSequence(0, 1).toString().equalsIgnoreCase(currentText.substring(0, 1)))) {
			destroy();
			notifyDataSetChanged();
		}

		EPOCLogger.d("UL onTextChanged *" + s + "* " + start + " " + before + " " + count);
		// Stored only after the reset check, so the next edit is compared against this text.
		setCurrentText(s.toString());
	}

	/**
	 * We don't care about this one.
	 */
	public void afterTextChanged(Editable s)
	{
	}

	public String getCharSeq()
	{
	   return currentText;
	}

	protected synchronized void setCurrentText(String s) {
		currentText = s;
	}

	protected synchronized String getCurrentText() {
		return currentText;
	}

}
