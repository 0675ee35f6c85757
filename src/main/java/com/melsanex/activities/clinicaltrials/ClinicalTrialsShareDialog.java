/*
 * Shows a dialog titled "Share" with two choice rows, "Email Summary" and "Email Full Trial",
 * tagged "summary" and "full". Tapping either row passes its tag to the owning activity's
 * handleShareChoice.
 */
package com.melsanex.activities.clinicaltrials;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.R;

public class ClinicalTrialsShareDialog extends Dialog implements View.OnClickListener {

	ClinicalTrialDetailActivity act = null;

	public ClinicalTrialsShareDialog(ClinicalTrialDetailActivity _act) {
		super(_act);
		act = _act;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.clinicaltrialsshare);
		ViewGroup vg = (ViewGroup) findViewById(R.id.choicesContainer);
		View summary = getChoiceView("Email Summary", "summary");
		vg.addView(summary);
		summary = getChoiceView("Email Full Trial", "full");
		vg.addView(summary);
		setTitle("Share");

	}

	/**
	 * Inflates one row with no parent view, labels it, and makes this dialog its click listener;
	 * the tag set here is what onClick reads.
	 */
	private View getChoiceView(String text, String tag) {
		ViewGroup context = (ViewGroup) getLayoutInflater().inflate(R.layout.clinical_trial_share_choice, null);
		context.setTag(tag);
		TextView tv = (TextView) context.findViewById(R.id.choice);
		tv.setText(text);
		context.setOnClickListener(this);
		return context;
	}

	@Override
	public void onClick(View v) {
		// The cast holds because this listener is attached only to rows built by getChoiceView,
		// whose tags are always Strings.
		act.handleShareChoice((String) v.getTag());
	}

}
