/*
 * Manages the user's saved formularies, and which one is active in the app settings. onCreate
 * builds the list and fills the adapter through reloadFormularies. refreshDisplay reloads the
 * list, checks the row of the active formulary and hides any revealed delete button. A tap on a
 * row whose formulary differs from the active one starts FormularyLoadTask, which saves the choice
 * in the background and then finishes with RESULT_OK. The activity and its adapter share
 * deleteIndex: swiping sets it, and the delete button removes the formulary from the adapter and
 * the DAO.
 */
package com.melsanex.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cl.CLConstants.CLControl;
import com.melsanex.cl.CLConstants.CLEvent;
import com.melsanex.cl.CLConstants.CLView;
import com.melsanex.data.model.Formulary;
import com.melsanex.logging.EpocLogger;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.util.Maps;
import com.melsanex.view.SwipeListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the saved formularies with Formulary.NO_FORMULARY always last. Tapping a row makes it the
 * selected formulary. Swiping a row reveals its delete button.
 */
public class FormularyPreferencesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private SwipeListView formularyList;
	private FormularyListAdapter adapter = null;
	/**
	 * Set by refreshDisplay to the row of the active formulary. It keeps its previous value,
	 * starting at -1, when no row matches.
	 */
	private int checkedPosition = -1;
	/**
	 * The "extraInfo" extra, normalized to a plain integer string, or null when missing or not
	 * numeric; e.g. "007" becomes "7".
	 */
	String drugId = null;
	/**
	 * Row whose delete button is visible, or -1 for none. onItemSwiped sets it; clearPendingDelete
	 * and a completed delete reset it.
	 */
	private int deleteIndex = -1;
	Vibrator vibrator;
	/**
	 * The "Source" extra. onItemClick uses it to pick an analytics event.
	 */
	private String launchSource;

	public FormularyPreferencesActivity() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launchSource = getIntent().getStringExtra("Source");
		// Sets the page for this screen before the layout is built.
		currentPage = Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://prefs/formularyinfo");
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		setContentView(R.layout.formulary);

		ViewGroup screenTitle = (ViewGroup) findViewById(R.id.screen_title);
		TextView titleName = (TextView) findViewById(R.id.screen_title_name);
		titleName.setText(R.string.title_formulary);

		Drawable tfAvatar = getResources().getDrawable(R.drawable.icon_formulary);
		if (tfAvatar != null) {
			ImageView titleIcon = (ImageView) screenTitle.findViewById(R.id.screen_title_icon);
			titleIcon.setVisibility(View.VISIBLE);
			titleIcon.setImageDrawable(tfAvatar);
		}

		formularyList = (SwipeListView) findViewById(R.id.formulary_group_list);
		// The adapter must exist before reloadFormularies, which fills it.
		adapter = new FormularyListAdapter(this);

		this.formularyList.setOnSwipeItemListener(adapter);
		// Passing false skips the added-formulary tracking, which compares against the adapter's
		// contents and would count every formulary as added while it is still empty.
		reloadFormularies(false);

		formularyList.setItemsCanFocus(false);

		formularyList.setAdapter(adapter);

		formularyList.setOnItemClickListener(this);

		// The result stays RESULT_CANCELED unless a tap-driven FormularyLoadTask completes and
		// sets RESULT_OK.
		setResult(Activity.RESULT_CANCELED);

		ViewGroup section = (ViewGroup) findViewById(R.id.formulary_list_home);
		// The list and the add item are moved out of the inflated layout into their titled group
		// containers.
		section.removeView(formularyList);
		addGroupItem(R.id.formulary_lists_container, (View) this.formularyList);
		setGroupTitleText(R.id.formulary_lists_container, "YOUR FORMULARY LIST");

		View addFormulariesItem = findViewById(R.id.addFormulariesItem);

		section.removeView(addFormulariesItem);
		addGroupItem(R.id.add_formulary_container, addFormulariesItem);
		setGroupTitleText(R.id.add_formulary_container, "ADD FORMULARIES");

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			drugId = extras.getString("extraInfo");
			try {
				// parseInt also throws for a null extra, so a missing value ends as null too.
				drugId = "" + Integer.parseInt(drugId);
			} catch (NumberFormatException ignore) {
				drugId = null;
			}
		}
		addFormulariesItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Map<String, Object> eventParams = new HashMap<String, Object>();

				eventParams.put("view", getViewName());
				eventParams.put("control", CLControl.AddFormularies);
				Epoc.getInstance().getCLTrackManager().track(CLEvent.selected, eventParams);
				
				// When a drug id is known, it is passed on to the add-formularies screen.
				if (drugId != null && drugId.length() > 0) {
					openUriWithExtra("epoc://prefs/addFormularies", drugId);
				} else {
					openUri("epoc://prefs/addFormularies");
				}
			}
		});

		Formulary formularyInfo = Epoc.getInstance().getSettings().getActiveFormulary();
		// -1 is tracked when there is no active formulary.
		int currentFormulary = formularyInfo != null ? formularyInfo.getFormularyClientId() : -1;
		if (drugId != null) {
			Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName(), drugId, "RXDrugId");
		}

		Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName(), currentFormulary, "RXFormulary");
		TrackerRegistry.trackEvent("Formularies - Saved Formularies (legacy) - View", buildAnalyticsParams());
	}

	private Map<String, String> buildAnalyticsParams() {
		Map<String, String> eventParams = new HashMap<String, String>();
		
		eventParams.put("Event ID", "taxo484.0");
		eventParams.put("Source", getIntent().getStringExtra("Source"));
		eventParams.put("Drug Name", getIntent().getStringExtra("Drug Name"));
		eventParams.put("Drug Class", getIntent().getStringExtra("Drug Class"));
		return eventParams;
	}

	public CLView getViewName() {
		return CLView.RXFormularySelectionView;
	}

	private void reloadFormularies(boolean loadFormularyFromServer) {
		final List<Formulary> formularies = Epoc.getInstance().getDataHandler().getAvailableFormularies();

		// Tracking must run before the adapter is cleared below: any formulary not yet in the
		// adapter is reported as newly added.
		if (loadFormularyFromServer) {
			Epoc.getInstance().getUriLogger().logUri("epoc://formulary/list?numFormularies=" +
					(formularies.size() > 0 ? formularies.size() : "-1"));
			final Formulary activeFormulary = Epoc.getInstance().getSettings().getActiveFormulary();

			int selectedFormularyId = activeFormulary != null ?
                    activeFormulary.getFormularyClientId() : -1;

			for (Formulary formulary : formularies) {
				if (!adapter.containsFormulary(formulary)) {
					Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName(),
							selectedFormularyId, "RXFormulary",
							drugId != null ? drugId : -1, "RXDrugId",
							parseFormularyId(formulary.getId()),
							"Added Formulary");
				}
			}
		}

		// The adapter is rebuilt from the data handler each time, so deleted or added formularies
		// show up.
		adapter.clear();
		for (Formulary formulary : formularies) {
			adapter.add(formulary);
		}
		// NO_FORMULARY is appended after the saved formularies, so it is always the last row.
		adapter.add(Formulary.NO_FORMULARY);
	}

	/**
	 * Returns the numeric formulary id plus one, or -1 if it cannot be parsed.
	 *
	 * @param rawFormularyId is the id that comes in the formulary's id field
	 */
	private int parseFormularyId(String rawFormularyId) {
		if (rawFormularyId != null && rawFormularyId.length() > 0) {
			try {
				// Example: "5" returns 6. A non-numeric id is logged and falls through to -1; null
				// or empty returns -1 directly.
				return Integer.valueOf(rawFormularyId) + 1;
			} catch (NumberFormatException exception) {
				EpocLogger.error(exception);
			}
		}
		return -1;
	}

	@Override
	protected void refreshDisplay() {
		// Guards against a call before onCreate has created the adapter and list.
		if (adapter == null || formularyList == null)
			return;

        // Passing true logs the formulary count and tracks any newly added formularies.
        reloadFormularies(true);

		final Formulary currentFormulary = Epoc.getInstance().getSettings().getActiveFormulary();
		// The first row equal to the active formulary wins. If none matches, checkedPosition keeps
		// its earlier value.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).equals(currentFormulary)) {
				checkedPosition = i;
				break;
			}
		}
		// Skips checking when checkedPosition is not below the list's current row count.
		if (checkedPosition < formularyList.getCount()) {
			formularyList.setItemChecked(checkedPosition, true);
			formularyList.setSelection(checkedPosition);
			adapter.setSelectedPosition(checkedPosition);
		}
		// Any delete button revealed before the reload is hidden again.
		clearPendingDelete();
	}

	private Formulary getFormularyAt(int position) {
		return adapter.getItem(position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Activity.onTouchEvent sees only touches that no view consumed, so lifting a finger
		// outside the list hides a revealed delete button.
		if (ev.getAction() == MotionEvent.ACTION_UP && deleteIndex != -1) {
			clearPendingDelete();
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Fires when individual formulary items are clicked
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions index the adapter, whose last row is NO_FORMULARY.
		final Formulary formulary = getFormularyAt(position);
		if (launchSource != null) {
			String eventId = null;
			String eventName = null;
			// Only these two sources send a select event; any other source sends none.
			if (launchSource.equals("Universal Search")) {
				eventId = "taxo92.1";
				eventName = "Universal Search - Formulary - Select";
			} else if (launchSource.equals("Drug Search")) {
				eventId = "taxo118.0";
				eventName = "Drugs - Formulary - Select";
			}

			if (eventId != null) {
				TrackerRegistry.trackEvent(eventName, Maps.mapOf("Event ID", eventId,
                        "Drug Formulary Name", formulary.getName()));
			}
		}
		adapter.setSelectedPosition(position);
		// Invalidating redraws every row so that the new highlight shows.
		adapter.notifyDataSetInvalidated();
		formularyList.setSelection(position);
		if (formulary != null) {
			final Formulary activeFormulary = Epoc.getInstance().getSettings().getActiveFormulary();
			// Ids are compared as strings. Tapping the already active formulary only moves the
			// highlight and tracks, so the screen stays open.
			if (activeFormulary == null || formulary.getId().compareTo(activeFormulary.getId()) != 0) {
                // true makes the task finish this activity with RESULT_OK once the choice is
                // saved.
                FormularyLoadTask formularyLoadTask = new FormularyLoadTask(this, position, true);
                formularyLoadTask.execute();
			}
		}
		Epoc.getInstance().getCLTrackManager().trackSelected(getViewName(), formulary.getFormularyClientId(), "RXFormulary");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

	private void clearPendingDelete() {
		deleteIndex = -1;
		adapter.notifyDataSetInvalidated();
	}

	@Override
	protected boolean handleBroadcastAction(String action, String extra) {
		EpocLogger.info(this, "onMessageReceived " + action + " " + extra);
		boolean handled = super.handleBroadcastAction(action, extra);
		boolean isEnvUpdate = action.equals("com.melsanex.intent.action.database.UPDATE_ENV_COMPLETED");
		boolean result = true;
		// An environment update with extra "dav2" returns true without further handling. Otherwise
		// a login done refreshes, a login error refreshes and finishes, and any other action
		// returns the superclass's result.
		if (!isEnvUpdate || !extra.equals("dav2")) {
			if (!handled && action.equals("com.melsanex.intent.action.login.LOGIN_DONE")) {
				refreshDisplay();
			} else if (!handled && action.equals("com.melsanex.intent.action.login.LOGIN_ERROR")) {
				refreshDisplay();
				finish();
			} else {
				result = handled;
			}
		}
		return result;
	}

	/**
	 * selectedPosition chooses the highlighted row. The activity's deleteIndex chooses the one row
	 * whose delete button is visible. The NO_FORMULARY row is never deletable.
	 */
	private class FormularyListAdapter extends ArrayAdapter<Formulary>
			implements SwipeListView.OnSwipeItemListener {

		private LayoutInflater inflater = null;
		/**
		 * Highlighted row, kept apart from the list's checked state and used only for the
		 * background drawable.
		 */
		private int selectedPosition = -1;

		public FormularyListAdapter(Context context) {
			super(context, R.layout.formulary_list_item);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		/**
		 * A linear scan using equals. A null argument returns false.
		 */
		public boolean containsFormulary(Object formulary) {
			if (formulary == null) { return false; }
			final int size = getCount();
			for (int i = 0; i < size; ++i) {
				if (getItem(i).equals(formulary)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Rows are recycled, so every bind rewrites the text, background, button visibility
			// and listener.
			if (view == null) {
				view = inflater.inflate(R.layout.formulary_list_item,
						parent, false);
			}

			final Formulary formulary = getItem(position);
			// A null item returns the view without binding it.
			if (formulary == null) {
				return view;
			}

			TextView textView = (TextView) view.findViewById(R.id.txt_formulary_name);
			ImageView deleteButton = (ImageView) view.findViewById(R.id.deleteFormulary_item_btn);

			textView.setText(formulary.getName());

			view.setBackgroundResource(selectedPosition == position 
                    ? R.drawable.formulary_selected_list_selector
                    : R.drawable.formulary_list_selector);

			// The NO_FORMULARY row never shows a delete button and gets no delete listener.
			if (formulary.equals(Formulary.NO_FORMULARY)) {
				deleteButton.setVisibility(View.INVISIBLE);
				return view;
			}

			deleteButton.setVisibility(deleteIndex == position ? View.VISIBLE : View.INVISIBLE);

			// The listener captures this bind's position and formulary. It is set again on every
			// bind, so a recycled row never deletes a formulary it showed earlier.
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					remove(formulary);
					deleteIndex = -1;
					notifyDataSetChanged();

					Epoc.getInstance().getDAO().removeFormulary(formulary.getId());
					// Rows at or above the highlight shift it up one. Example: with row 3
					// selected, deleting row 1 gives 2; deleting row 0 while row 0 is selected
					// gives -1, clamped to 0.
					if (position <= selectedPosition) {
						--selectedPosition;
						if (selectedPosition < 0) {
							selectedPosition = 0;
						}
					}
					final Formulary activeFormulary = Epoc.getInstance().getSettings().getActiveFormulary();
					// If the deleted formulary was active, the formulary now at selectedPosition
					// becomes active, without finishing. Deleting the only saved formulary leaves
					// NO_FORMULARY at row 0.
					if (activeFormulary != null && formulary.getId().compareTo(activeFormulary.getId()) == 0) {
						FormularyLoadTask formularyLoadTask = new FormularyLoadTask(FormularyPreferencesActivity.this,
                                selectedPosition, false);
                        formularyLoadTask.execute();
					}
				}
			});
			return view;
		}

		@Override
		public void onItemSwiped(int position) {
			// deleteIndex is set even for the NO_FORMULARY row, but getView never shows a button
			// there, and only deletable rows vibrate.
			deleteIndex = position;
            if (deleteIndex != -1) {
                final Formulary itemSwiped = getFormularyAt(position);
                if (itemSwiped.getId().compareTo(Formulary.NO_FORMULARY.getId()) != 0) {
                    vibrateDevice();
                }
            }
			notifyDataSetInvalidated();
		}

        private void vibrateDevice() {
            // Vibrates for 400 ms from a separate thread.
            Thread vibratorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    vibrator.vibrate(400);
                }
            });
            vibratorThread.start();
        }
	}

    /**
     * Shows a progress dialog in onPreExecute, saves the active formulary in doInBackground, then
     * dismisses the dialog and, if asked, finishes the activity in onPostExecute. It is static and
     * keeps the activity as an explicit reference.
     */
    private static class FormularyLoadTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private final FormularyPreferencesActivity activity;
        private int position;
        private boolean finishOnSave = false;

        private FormularyLoadTask(FormularyPreferencesActivity activity, int position, boolean finishOnSave) {
            this.activity = activity;
            this.position = position;
            this.finishOnSave = finishOnSave;
            // The dialog is built in the constructor, on the thread that creates the task.
            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading formulary...");
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return saveSelectedFormulary(voids);
        }

        protected void onPostExecute(Void params) {
            finishTask(params);
        }

        protected Void saveSelectedFormulary(Void... finishOnSave) {
            // The row is read by position when the background work runs, not when the task is
            // created.
            Formulary formulary = this.activity.getFormularyAt(position);
			// Logs the id plus one, or -1 when the id is -1; e.g. id "4" logs id=5. A non-numeric
			// id makes Integer.valueOf throw NumberFormatException.
			Epoc.getInstance().getUriLogger().logUri("epoc://rx/list/formulary?id=" +
					(Integer.valueOf(formulary.getId()).intValue() != -1
							? Integer.valueOf(formulary.getId()).intValue() + 1 : -1));
            EpocLogger.info(this, "the formulary choice has changed, now saving! " + formulary.getId());
            Epoc.getInstance().getSettings().setActiveFormulary(formulary.getId());
            return null;
        }

        protected void finishTask(Void parameter) {
            // Dismisses the dialog only while it is showing and the activity is not finishing.
            if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            // Row taps pass true and close the screen; deletions pass false so the list stays
            // open.
            if (finishOnSave) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

}
