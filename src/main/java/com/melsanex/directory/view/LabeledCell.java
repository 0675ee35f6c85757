package com.melsanex.directory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;

/**
 * Generic cell with a non-editable label and a text field
 * 
 * Optionally delegates field focus to its clickable children, if any (e.g.
 * clicking on the cell will focus EditTexts and perform a tap on TextViews).
 * This is on by default and can be turned off with the second LabeledCell
 * styleable attribute in XML.
 */
public class LabeledCell extends LinearLayout {
	private TextView mLabel;
	private TextView mTextField;

	public LabeledCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		int orientation = LinearLayout.VERTICAL;
		setOrientation(orientation);
		// Lets the cell show the pressed and focused states of its children.
		setAddStatesFromChildren(true);

		// The label is always child 0, so the field from XML must be the next child.
		mLabel = (TextView)LayoutInflater.from(context).inflate(R.layout.directory_labeled_cell_label, null);
		addView(mLabel);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabeledCell);
		String labelText = a.getString(0);
		mLabel.setText(labelText);
		boolean delegatesClickToChild = a.getBoolean(1, true);
		a.recycle();

		if (delegatesClickToChild) {
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mTextField instanceof EditText) {
						EditText editField = (EditText)mTextField;
						editField.requestFocus();
						// Puts the caret after the existing text.
						editField.setSelection(editField.getText().length());
						SherlockBaseActivity.showSoftKeyboard(editField);
					} else {
						// Fields that cannot be edited get a synthetic click instead of focus.
						mTextField.performClick();
					}
				}
			});
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTextField = (TextView)getChildAt(1);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The field is looked up again on every layout, after it was first taken once
		// inflation finished.
		mTextField = (TextView)getChildAt(1);
	}
	
	public void markError() {
		mLabel.setTextColor(getResources().getColor(R.color.labeledCellLabelError));
	}
	
	public void clearError() {
		mLabel.setTextColor(getResources().getColor(R.color.labeledCellLabel));
	}
	
	public void setText(String text) {
		mTextField.setText(text);
	}
	
	public String getText() {
		return mTextField.getText().toString();
	}
	
}
