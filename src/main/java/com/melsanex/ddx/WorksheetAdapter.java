/*
 * Binds an array of worksheet findings to rows and, when a row's remove button is tapped, fades
 * that row out and rewrites DDxManager's finding list. update() replaces the array and display
 * mode, then redraws. getView wires row taps to the Context whenever it is a click listener. The
 * fade's end action removes the finding, saves state, notifies listeners and recomputes the
 * differential, then passes the remove button to the Context's listener. animating is true from
 * the tap until the fade ends.
 */
package com.melsanex.ddx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The worksheet's findings (layout ddx_finding_item): a tap on a row is the screen's (it shows the row's remove
 * button); a tap on that button fades the row out and takes the finding off. The rows are dimmed while the
 * differential is computed (display mode 1).
 */
public class WorksheetAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Starts empty, so getCount is 0 before the first update.
	 */
	private DDxFinding[] findings = new DDxFinding[0];
	/**
	 * Mode 1 draws rows at half alpha; any other value draws them fully opaque.
	 */
	private int displayMode = 0;
	private boolean animating = false;

	public WorksheetAdapter(Context context, ListView listView) {
		this.context = context;
	}

	public void update(DDxFinding[] findings, int displayMode) {
		// Holds the caller's array itself, so the worksheet shows whatever that array holds at the
		// next redraw.
		this.findings = findings;
		this.displayMode = displayMode;
		notifyDataSetChanged();
	}

	public boolean isAnimating() {
		return animating;
	}

	@Override
	public int getCount() {
		return findings.length;
	}

	@Override
	public Object getItem(int position) {
		return findings[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id shifts when a finding above it is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.ddx_finding_item, parent, false);
		final DDxFinding finding = findings[position];
		row.setId(R.layout.ddx_finding_item);
		// Alpha is set on every bind, which also restores a recycled row that a remove fade left
		// at 0.
		row.setAlpha(displayMode == 1 ? 0.5f : 1f);
		((TextView) row.findViewById(R.id.ddx_finding_name)).setText(finding.getName());
		final View remove = row.findViewById(R.id.ddx_result_editstate);
		// Hidden on every bind because a recycled row may still show the button from an earlier
		// tap.
		remove.setVisibility(View.INVISIBLE);
		if (context instanceof View.OnClickListener) {
			row.setOnClickListener((View.OnClickListener) context);
		}
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animating = true;
				row.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
					@Override
					public void run() {
						animating = false;
						// Starts from the manager's current list, not this adapter's array.
						// ArrayList.remove drops the first entry equal to the bound finding; if
						// none matches, the unchanged list is set and saved.
						ArrayList<DDxFinding> left = new ArrayList<DDxFinding>(Arrays.asList(DDxManager.getInstance().getFindings(false)));
						left.remove(finding);
						// The list is set before it is saved, and listeners are notified before
						// the differential is recomputed, so each step sees the reduced list.
						DDxManager.getInstance().setFindings(left.toArray(new DDxFinding[0]));
						DDxManager.saveState();
						DDxManager.getInstance().notifyChanged();
						DDxManager.getInstance().recomputeDifferential();
						// Hands the remove button, not the row, to the screen's listener, since
						// the row has already faded out.
						if (context instanceof View.OnClickListener) {
							((View.OnClickListener) context).onClick(remove);
						}
					}
				});
			}
		});
		return row;
	}
}
