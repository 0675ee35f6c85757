/*
 * Lets the user browse formularies grouped by state and health plan type, toggle individual ones,
 * and queue the chosen set for download. onCreate loads the state-to-plan map, picks the starting
 * state and type, and refreshFormularyList builds the rows by hand. Each tap updates the shared
 * selectedFormularies list, and the footer's Add button is enabled only while that list is
 * non-empty. Add checks free space, then on a worker thread compares the selection with the saved
 * plans and writes the add and delete lists to settings. If something is still to fetch, startSync
 * passes syncHandler to the sync handler, whose messages drive the progress, error and finish
 * dialogs built in onCreateDialog.
 */
package com.melsanex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.FormularyDataUpdateHandler;
import com.melsanex.data.Constants.NetworkInfo;
import com.melsanex.data.model.FormularyItem;
import com.melsanex.data.model.HealthPlanInfo;
import com.melsanex.data.model.Formulary;
import com.melsanex.epocexception.ErrorMessage;
import com.melsanex.identifiers.UiElement;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.FeedbackEmailHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Activity that lets the user pick formularies by state and health plan type
 * and adds the selected ones.
 */

public class AddFormulariesActivity extends BaseActivity {

	// Selected states and types
	private Button statesButton;
	private Button typesButton;
	private String[] stateNames;
	/**
	 * Index into the sorted stateNames; -1 until onCreate sets it. findHealthPlanTypeIndex,
	 * refreshStateAndType and refreshFormularyList all index with it, so they must run after
	 * findStateIndex.
	 */
	private int selectedStateIndex = -1;
	/**
	 * Position within the current state's type list; dialog 100 resets it to 0 when the newly
	 * chosen state has too few types.
	 */
	private int selectedTypeIndex;

	// Maps state names to their health plan information
	private HashMap<String, HealthPlanInfo> statesMap;

	private com.melsanex.data.adapter.FormularyAdapter formularyAdapter;

	// List of selected formularies
	private ArrayList<String> selectedFormularies = new ArrayList<String>();

	private ViewGroup itemsContainer;
	/**
	 * Null until initSyncManager runs; cancelSync treats null as "no sync started" and just closes
	 * the screen. Dialogs 44 and 449 reset it to null.
	 */
	private FormularyDataUpdateHandler syncManager;
	private com.melsanex.util.PerformanceTrace performanceTrace;
	private FormularyProgressDialog progressDialog;
	private View footerView;
	private Button addButton;

	private boolean optionsMenuOpen = false;
	/**
	 * When false, the next Cancel or OK on dialogs 104, 106 or 107 skips cancelSync, and each of
	 * those handlers sets it back to true. The Add path clears it before showing 104 or 107
	 * because no sync is running yet; handler messages 0 and 7 set it true so that Cancel stops
	 * the running sync.
	 */
	protected boolean resetOnCancel = true;
	/**
	 * Set when the store has no plans; onCreate then returns before the buttons and footer exist,
	 * and refreshDisplay checks this flag so it never touches the null footer.
	 */
	protected boolean noFormularies = false;
	private String drugId = null;
	private int formularyId = -1;

	/**
	 * Built during activity construction, so it runs on the main looper, and its dialog and button
	 * changes happen on the UI thread. The weak reference lets a destroyed activity be collected;
	 * messages that arrive afterwards are dropped.
	 */
	private static class SyncHandler extends Handler {
		private final WeakReference<AddFormulariesActivity> activityRef;

		public SyncHandler(AddFormulariesActivity activity) {
			this.activityRef = new WeakReference<AddFormulariesActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AddFormulariesActivity activity = this.activityRef.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
			// Message 0 closes progress dialog 103, re-enables Add and shows connection dialog
			// 104, whose Retry resumes the sync through retrySync.
			case 0:
				try {
					activity.dismissDialogSafely(103);
				} catch (Exception e) {
					EpocLogger.error(e);
				}
				activity.resetOnCancel = true;
				activity.addButton.setEnabled(true);
				activity.showDialogSafely(104);
				break;

			// Message 5 ends the flow: it stops the trace if a sync created one, then closes the
			// screen.
			case 5:
				if (activity.performanceTrace != null) {
					activity.performanceTrace.stop();
				}
				activity.finish();
				break;

			// Message 1 shows dialog 106 and leaves resetOnCancel unchanged.
			case 1:
				try {
					activity.dismissDialogSafely(103);
				} catch (Exception e) {
					EpocLogger.error(e);
				}

				activity.addButton.setEnabled(true);
				activity.showDialogSafely(106);
				break;
			// Message 8 runs abortSync, which tears down the sync and clears the pending add list.
			case 8:
				activity.abortSync();
				break;

			// Message 9 only closes the progress dialog and re-enables Add; no dialog follows.
			case 9:
				try {
					activity.dismissDialogSafely(103);
				} catch (Exception e) {
					EpocLogger.error(e);
				}

				activity.resetOnCancel = true;
				activity.addButton.setEnabled(true);
				break;

			// Message 12 carries the progress value in arg1, which is applied only once dialog 103
			// has been created.
			case 12:
				if (activity.progressDialog != null) {
					activity.progressDialog.setProgress(msg.arg1);
				}
				break;

			// Message 7 shows storage dialog 107, then falls into default, which only breaks.
			case 7:
				try {
					// Dismiss any progress or transient dialogs that might be
					// up
					activity.dismissDialogSafely(103);
				} catch (Exception e) {
					EpocLogger.error(e);
				}
				activity.resetOnCancel = true;
				activity.addButton.setEnabled(true);
				activity.showDialogSafely(107);
			default:
				break;
			}
		}
	}

	/**
	 * The same instance goes to both startFormularySync and updateContinue, so every message from
	 * the sync arrives in SyncHandler.handleMessage.
	 */
	private final SyncHandler syncHandler = new SyncHandler(this);

	// ===============================================================================
	// Constructor
	// ===============================================================================

	public AddFormulariesActivity() {
		super(true);
	}

	@Override
	public int getScreenId() {
		return ViewId.RXAddFormularyToListView.code();
	}

	// ===============================================================================
	// Application lifecycle
	// ===============================================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_formularies);

		ViewGroup screenTitle = (ViewGroup) findViewById(R.id.screen_title);
		((TextView) findViewById(R.id.screen_title_name))
				.setText(R.string.title_formulary);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_formulary);
		if (drawable != null) {
			ImageView iconView = (ImageView) screenTitle
					.findViewById(R.id.screen_title_icon);
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageDrawable(drawable);
		}

		statesMap = null;

		// The store may be absent; statesMap then stays null and the empty-data branch runs.
		if (Epoc.getInstance().getFormularyStore() != null) {
			statesMap = Epoc.getInstance().getFormularyStore().getHealthPlansByState();
		}

		// No formulary data available
		if (statesMap == null || statesMap.isEmpty()) {
			// Returning here leaves statesButton, typesButton, the adapter and the footer null;
			// dialog 46 is built by the base class.
			noFormularies = true;
			showDialogSafely(46);
			return;
		}

		Set<String> states = statesMap.keySet();
		// Sorting lets findStateIndex use a binary search and makes dialog 100 list states
		// alphabetically.
		stateNames = states.toArray(new String[states.size()]);
		Arrays.sort(stateNames);
		statesButton = (Button) findViewById(R.id.states);
		// Must come before findHealthPlanTypeIndex, which reads stateNames[selectedStateIndex];
		// with the initial -1 that read would throw.
		selectedStateIndex = findStateIndex();

		typesButton = (Button) findViewById(R.id.types);
		selectedTypeIndex = findHealthPlanTypeIndex();

		formularyAdapter = new com.melsanex.data.adapter.FormularyAdapter(this);

		// Add the "Add" button
		setupFooter();

		Bundle extras;
		extras = getIntent().getExtras();
		if (extras != null) {
			this.drugId = extras.getString("extraInfo");
		}
		
		Map<String, Object> info = new HashMap<String, Object>();
		
		Formulary sf = Epoc.getInstance().getSettings().getActiveFormulary();
		this.formularyId = sf != null ? sf.getFormularyClientId() : -1;
		
		info.put("RXFormulary", formularyId);
		// Both analytics values fall back to -1: RXDrugId when the extra is missing or empty,
		// RXFormulary when no formulary is active.
		info.put("RXDrugId", this.drugId != null
				&& this.drugId.length() > 0 ? this.drugId : -1);
		Epoc.getInstance().getAnalytics()
				.trackViewWithParams(ViewId.RXAddFormularyToListView, info);

		// Sets both button labels and builds the first list; the click listeners below are
		// attached afterwards.
		refreshStateAndType();

		statesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showDialogSafely(100);
			}
		});

		typesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showDialogSafely(101);
			}
		});
	}

	private int findHealthPlanTypeIndex() {
		String type = "Health Plans";

		HealthPlanInfo planInfo = statesMap.get(stateNames[selectedStateIndex]);

		int index = planInfo.indexOfType(type);
		// Prefers the type named exactly "Health Plans" and otherwise uses index 0. For example,
		// types [Medicare, Health Plans] give 1, while [Medicare, Medicaid] give 0.
		return index == -1 ? 0 : index;
	}

	@Override
	protected void refreshDisplay() {
		// The footer exists only when formulary data was loaded.
		if (!noFormularies)
			setFooterVisible(true);

		super.refreshDisplay();
	}

	// ===============================================================================
	// onCreateDialog()
	// ===============================================================================
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {
		case 103:
			// Kept in progressDialog so that handler message 12 can update its bar.
			progressDialog = new FormularyProgressDialog(this);
			dialog = rememberDialog(id, progressDialog);
			break;

		case 49:
		// Ids 49 and 107 share the storage dialog. OK calls cancelSync only when resetOnCancel is
		// true, which is the case when handler message 7 showed the dialog during a sync. After
		// the Add-time space check the flag is false, so OK only closes the dialog and resets the
		// flag.
		case 107: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Insufficient Storage Space")
					.setMessage(
							"Melsanex is unable to add formularies. Please free up space and try again. ")
					.setCancelable(false)
					.setNegativeButton(R.string.okButton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (resetOnCancel) {
										cancelSync();
									}
									resetOnCancel = true;
								}

							});
			AlertDialog alert = builder.create();
			dialog = rememberDialog(id, alert);
		}
			break;

		// Add dialog for states list
		case 100: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("States");
			builder.setSingleChoiceItems(stateNames, selectedStateIndex,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							// Set the selected state and type in the UI
							selectedStateIndex = item;
							String stateName = stateNames[selectedStateIndex];
							HealthPlanInfo planInfoMap = statesMap.get(stateName);
							// Reset to the first type when the new state has
							// fewer types than the current index
							if (planInfoMap.getTypeCount() <= selectedTypeIndex) {
								selectedTypeIndex = 0;
							}

							statesButton.setText(stateName);
							typesButton.setText(planInfoMap
									.getType(selectedTypeIndex));

							// Refresh the formulary list
							refreshFormularyList();
							dismissDialogSafely(100);
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					dismissDialogSafely(100);
				}
			});

			dialog = rememberDialog(id, builder.create());
			break;
		}

		// Add dialog for Health Plan plans
		case 101: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Types");
			// The state is looked up by the button's label, which works because
			// refreshStateAndType and dialog 100 always set that label from a stateNames key.
			HealthPlanInfo planInfoMap = statesMap.get(statesButton
					.getText().toString());

			// Captured as final so the click listener can map the chosen position back to its
			// label.
			final String[] types = planInfoMap.getTypes().toArray(
					new String[planInfoMap.getTypeCount()]);

			builder.setSingleChoiceItems(types, selectedTypeIndex,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							selectedTypeIndex = item;
							typesButton.setText(types[selectedTypeIndex]);

							// Refresh the formulary list
							refreshFormularyList();
							dismissDialogSafely(101);
						}
					});

			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					dismissDialogSafely(101);
				}
			});

			dialog = rememberDialog(id, builder.create());
			break;
		}

		// Add Dialog for connection failures
		case 104: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Connection error")
					.setMessage(
							"An internet connection is required to add the selected formularies. Connect to the internet and try again.")
					.setCancelable(false)
					.setPositiveButton(R.string.retryButton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dismissDialogSafely(104);
									// retrySync shows dialog 104 again if the device is still
									// offline.
									retrySync();
								}
							})
					.setNegativeButton(R.string.cancelButton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (resetOnCancel) {
										cancelSync();
									}
									resetOnCancel = true;
								}

							});
			AlertDialog alert = builder.create();
			dialog = rememberDialog(id, alert);
			break;
		}

		// Add Dialog for connection errors reported by the sync
		case 106: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Connection Error")
					.setMessage(
							"Connection Error. Please make sure the device can connect to the internet and try again")
					.setCancelable(false)
					.setPositiveButton(R.string.retryButton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dismissDialogSafely(106);
									retrySync();
								}
							})
					.setNegativeButton(R.string.cancelButton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (resetOnCancel) {
										cancelSync();
									}
									resetOnCancel = true;
								}

							});
			AlertDialog alert = builder.create();
			dialog = rememberDialog(id, alert);
			break;
		}

		// Authentication failure during the sync
		case 44: {
			// Clearing syncManager when this dialog is built means any later cancelSync takes the
			// direct-finish branch; the progress dialog is closed first.
			syncManager = null;
			dismissDialogSafely(103);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(R.string.dialog_sync_auth_error_title)
					.setMessage(
							"Authentication failed. Please check credentials and try again.")
					.setCancelable(true)
					.setNegativeButton(R.string.cancelButton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dismissDialogSafely(105);
									finish();
								}
							})
					.setPositiveButton(R.string.signInButton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Opens the login preferences screen with the
									// LOGIN_FROM_UPDATE extra, then closes this screen.
									Intent intent = new Intent(
											getApplicationContext(),
											PreferencesSetLoginParamActivity.class);
									intent.putExtra("extraInfo",
											"LOGIN_FROM_UPDATE");
									startActivity(intent);
									resetOnCancel = true;
									dismissDialogSafely(105);
									finish();
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							if (resetOnCancel) {
								cancelSync();
							}
							resetOnCancel = true;
							dismissDialogSafely(105);
							finish();
						}

					});
			AlertDialog alert = builder.create();
			dialog = rememberDialog(id, alert);

		}
			break;

		case 449: {
			AlertDialog accountDeactivated;
			dismissDialogSafely(103);
			syncManager = null;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Account Locked")
					.setMessage(
							ErrorMessage.DIALOG_AUTH_DEACTIVATED
									.getExcMessage())
					.setCancelable(false)
					.setNegativeButton(R.string.cancelButton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dismissDialogSafely(449);
									finish(); 
								}
							})
					.setPositiveButton(R.string.signInButton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent intent = new Intent(
											getApplicationContext(),
											PreferencesSetLoginParamActivity.class);
									intent.putExtra("extraInfo",
											"LOGIN_FROM_UPDATE");
									startActivity(intent);
									dismissDialogSafely(449);
									finish();
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							dismissDialogSafely(449);
							finish();
						}
					});

			// Starts the feedback email only when some app can handle the intent, then requests
			// dialog 449 again through onDialogRequested.
			builder.setNeutralButton(R.string.email_support, (dialogInterface, which) -> {
                Intent emailIntent = FeedbackEmailHelper.INSTANCE.createFeedbackIntent(this);
                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(emailIntent);
                }
                onDialogRequested(
                        449,
                        500);
            });

			accountDeactivated = builder.create();
			dialog = rememberDialog(id, accountDeactivated);
		}
			break;

		default:
			// Any other id, such as 46 or 61, is built by the base class.
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	private void refreshFormularyList() {

		String stateName = stateNames[selectedStateIndex];
		String type = statesMap.get(stateName).getType(
				selectedTypeIndex);

		// The adapter is emptied and refilled for the current state and type before any rows are
		// rebuilt.
		formularyAdapter.removeAllItems();

		ArrayList<FormularyItem> formularies = Epoc.getInstance()
				.getFormularyStore().getFormularies(stateName, type);

		formularyAdapter.addItems(formularies);

		// Set the selected property
		for (FormularyItem formulary : formularies) {
			// Rows whose id is already in selectedFormularies come back marked, so a choice made
			// under another state or type survives the switch.
			formulary.setSelected(selectedFormularies.contains(formulary
					.getId()));
		}

		// Redraw the formularies list
		itemsContainer = (ViewGroup) findViewById(R.id.itemsContainer);
		// Clear existing views
		itemsContainer.removeAllViews();

		for (int i = 0; i < formularyAdapter.getCount(); i++) {
			View view = formularyAdapter.getView(i, null, itemsContainer);
			// The tag holds the row position, and the click listener reads it back to fetch the
			// item from the adapter.
			view.setTag(Integer.valueOf(i));
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					FormularyItem formulary = formularyAdapter
							.getItem(position);
					// A tap flips the flag, swaps the background and keeps selectedFormularies in
					// step, so Add is enabled only while at least one id is selected.
					formulary.setSelected(!formulary.isSelected());
					v.setBackgroundResource(formulary.isSelected() ? R.drawable.formulary_selected_list_selector
							: R.drawable.formulary_list_selector);

					if (formulary.isSelected()) {
						selectedFormularies.add(formulary.getId());
					} else {
						selectedFormularies.remove(formulary.getId());
					}
					addButton.setEnabled(!selectedFormularies.isEmpty());
				}
			});
			itemsContainer.addView(view);

			// A 1-pixel divider follows every row, including the last.
			View separator = new View(this);
			separator.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			separator.setBackgroundResource(R.color.line_divider);
			itemsContainer.addView(separator);
		}
		
		// A 50-pixel blank view ends the list after the final divider.
		View spacer = new View(this);
		spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
		itemsContainer.addView(spacer);
	}

	/**
	 * Inflates the footer and adds it straight to the activity's content frame, pinned to the
	 * bottom over the layout, then wires up the Add button and the touch pass-through.
	 */
	protected void setupFooter() {
		footerView = getLayoutInflater().inflate(
				R.layout.home_and_add_button_footer, null);
		addButton = (Button) footerView.findViewById(R.id.add_btn);
		// Stays disabled until a row is selected.
		addButton.setEnabled(false);
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Epoc.getInstance().getAnalytics()
						.logAction(ViewId.RXAddFormularyToListView, UiElement.AddButton, new Object[] {
								drugId != null ? drugId : -1, "RXDrugId",
								formularyId, "RXFormulary"});
				// assess available formulary space and display message as
				// required before
				// allowing start of formulary sync
				// each formulary is to consume ~5Mbytes
				int numForms = selectedFormularies.size();
				// Example: 3 selections need 15; if getFreeSpaceMb for the files directory reports
				// 12, dialog 107 is shown and nothing is written.
				int requiredSpace = numForms * 5;
				EpocLogger.debug(this,
						"There are " + numForms
								+ " formularies to add; required memory for adding: "
								+ requiredSpace + " MB");
				if (Epoc.getInstance().getStorageManager().getFreeSpaceMb(getFilesDir().getPath()) < requiredSpace) {
					EpocLogger
							.debug(this,
									"not enough space to add formularies, so send message to user");
					// Cleared so that dismissing the storage dialog does not call cancelSync,
					// since no sync has started.
					resetOnCancel = false;
					onDialogRequested(107,
							200);
					return;
				}

				// Refuses to start while another sync is processing and shows dialog 61 instead.
				if (DataUpdateManager.isProcessingSync()) {
					onDialogRequested(61, 200);
					return;
				}

				// Show the busy indicator while the selection is applied
				showLoading();

				addButton.setEnabled(false);
				// applyFormularySelection runs off the UI thread. True means everything selected
				// is already saved, so the screen closes; false means a download is needed.
				new Thread(new Runnable() {
					public void run() {
						if (applyFormularySelection()) {
							dismissProgress();
							finish();
						} else {
							dismissProgress();

							// Without a network connection ask the user to
							// connect and retry
							
							if (!NetworkInfo.isConnected()) {
								// Offline: dialog 104 is shown with resetOnCancel false so its
								// Cancel does not call cancelSync, and Add is re-enabled on the UI
								// thread.
								resetOnCancel = false;
								onDialogRequested(
										104,
										500);
								runOnUiThread(new Runnable() {
									public void run() {
										addButton.setEnabled(true);
									}
								});
							} else {
								// Else Start the sync process and display
								// progress dialog
								runOnUiThread(new Runnable() {
									public void run() {
										// Online: startSync runs on the UI thread because it opens
										// the progress dialog.
										startSync();
									}
								});
							}
						}
					}
				}).start();

			}
		});

		// Make sure touches outside the button are passed through
		footerView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (view instanceof Button) {
					return false;
				}

				// Map the Y coordinate to screen space
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// The event's Y is relative to the footer, so adding the screen height minus the
				// footer height moves it to the bottom of the screen. Example: screen 1920, footer
				// 120, touch at 30 becomes 1830. Returning false leaves the event unconsumed.
				event.setLocation(event.getX(),
						event.getY() + metrics.heightPixels - view.getHeight());

				// Pass the event to the underlying list
				dispatchTouchEvent(event);

				return false;
			}
		});
		((ViewGroup) findViewById(android.R.id.content)).addView(footerView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	private void startSync() {
		EpocLogger.debug("Preparing Formulary Sync");
		// The sync manager is started or resumed before the progress dialog opens.
		initSyncManager();
		showSyncProgress();
	}

	private void showSyncProgress() {
		onDialogRequested(103, 100);
		EpocLogger.debug("Formulary Dialog opened");

	}

	private void initSyncManager() {
		// The first call takes the singleton, starts it with syncHandler and creates a trace.
		// Retries call updateContinue with the same handler instead.
		if (syncManager == null) {
			syncManager = FormularyDataUpdateHandler.getInstance();
			syncManager.startFormularySync(syncHandler);
			this.performanceTrace = new com.melsanex.util.PerformanceTrace( "AddFormulariesActivity" );
	
		} else {
			syncManager.updateContinue(syncHandler);
			
		}
		EpocLogger.debug("Formulary Sync Started");
	}

	private void setFooterVisible(boolean visible) {
		footerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	private void retrySync() {
		// A retry re-checks connectivity; if still offline it loops back to dialog 104.
		if (NetworkInfo.isConnected()) {
			startSync();
		} else {
			onDialogRequested(104,
					500);
		}
	}

	/**
	 * Returns true only when every selected id is already saved. Example: saved "a;b" with
	 * selection [b,c] writes add "c" and delete "a" and returns false; selection [a,b] writes two
	 * empty lists and returns true. When nothing is saved yet, the selection is joined with ";" as
	 * the add list and the method returns false.
	 */
	private boolean applyFormularySelection() {

		String selectedPlans = Epoc.getInstance().getFormularyStore().getSelectedPlanIds();

		// Check to see if no existing formularies are saved
		if (TextUtils.isEmpty(selectedPlans)) {

			StringBuilder builder = new StringBuilder();
			for (String s : selectedFormularies) {
				builder.append(builder.length() > 0 ? ";" + s : s);
			}

			String formularies = builder.toString();
			Epoc.getInstance().getSettings().setAddedFormularies(formularies);
			EpocLogger.debug("ADDED FORMULARIES: " + formularies);
			return false;
		}

		HashSet<String> plansToAdd = new HashSet<String>();
		HashSet<String> plansToRemove = new HashSet<String>();

		plansToAdd.addAll(selectedFormularies);

		// Get the current selections and get a difference with the selected
		// formularies.
		String[] previousSelections = selectedPlans.split(";");

		for (String planId : previousSelections) {
			// The sets drop duplicate ids, and HashSet iteration order is unspecified, so the
			// joined strings need not follow selection order.
			plansToRemove.add(planId);
		}

		// Remove plans that were previously selected since those do not need to
		// be refreshed
		for (String plan : selectedFormularies) {
			if (plansToRemove.contains(plan)) {
				// Ids both saved and selected are dropped from both sets; what remains is new ids
				// to add and saved ids that are no longer selected, which go into the delete list.
				plansToAdd.remove(plan);
				plansToRemove.remove(plan);
			}
		}

		StringBuilder addBuffer = new StringBuilder();
		StringBuilder removeBuffer = new StringBuilder();

		// Keep only the formularies that still have to be added in the
		// selection
		selectedFormularies.clear();

		for (String s : plansToAdd) {
			addBuffer.append(addBuffer.length() > 0 ? ";" + s : s);
			selectedFormularies.add(s);
		}

		for (String s : plansToRemove) {
			removeBuffer.append(removeBuffer.length() > 0 ? ";" + s : s);
		}

		String formularies = addBuffer.toString();
		Epoc.getInstance().getSettings().setAddedFormularies(formularies);
		EpocLogger.debug("ADDED FORMULARIES: " + formularies);

		String removedFormularies = removeBuffer.toString();
		Epoc.getInstance().getSettings().setDeletedFormularies(removedFormularies);
		EpocLogger.debug("REMOVED FORMULARIES: " + removedFormularies);

		// Success if there are no formularies left to download
		return (plansToAdd.size() == 0);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		// The footer is shown again when the menu closes unless the flag is set; the flag is then
		// cleared.
		if (!optionsMenuOpen)
			setFooterVisible(true);

		optionsMenuOpen = false;
		super.onOptionsMenuClosed(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The footer was added directly to the content frame in setupFooter, so it is removed
		// here; any failure is only logged.
		try {
			((ViewGroup) findViewById(android.R.id.content)).removeView(footerView);
		} catch (Exception e) {
			EpocLogger.error(e);
		}
	}

	/**
	 * With no sync started, this only closes the screen. Otherwise it shows loading, closes the
	 * progress dialog and cancels on a worker thread. The inner null check covers syncManager
	 * being cleared by dialog 44 or 449 before the thread runs; in that case the pending adds are
	 * cleared and the screen finishes. Add is re-enabled right away if the selection is non-empty.
	 */
	private void cancelSync() {
		if (syncManager == null) {
			finish();
			return;
		}

		showLoading();

		try {
			dismissDialogSafely(103);
		} catch (Exception e) {
			EpocLogger.error(e);
		}
		new Thread(new Runnable() {
			public void run() {
				if (syncManager != null) {
					syncManager.cancelUpdate();
				} else {
					Epoc.getInstance().getSettings().setAddedFormularies("");
					dismissProgress();
					finish();
				}
			}
		}).start();
		addButton.setEnabled(!selectedFormularies.isEmpty());
	}

	/**
	 * Reached through handler message 8: tears down the sync with destroyAndWaitTermination, then
	 * clears the pending add list and hides loading.
	 */
	private void abortSync() {
		if (syncManager != null) {
			syncManager.destroyAndWaitTermination();
		}
		Epoc.getInstance().getSettings().setAddedFormularies("");
		dismissProgress();
	}

	private void refreshStateAndType() {
		// Both selection indexes must already be set, which onCreate does before calling this.
		statesButton.setText(this.stateNames[selectedStateIndex]);
		typesButton.setText(statesMap.get(stateNames[selectedStateIndex]).getType(
				selectedTypeIndex));
		refreshFormularyList();
	}

	private int findStateIndex() {
		String state = Epoc.getInstance().getFormularyStore().getStateName(Epoc.getAuthCredentials().getUserWorkState());
		// Binary search needs the array sorted in onCreate; a negative result, meaning the work
		// state's name is not listed, falls back to the first state.
		int index = Arrays.binarySearch(stateNames, state);
		return index >= 0 ? index : 0;
	}

	// Progress bar that displays when a formulary is added
	class FormularyProgressDialog extends Dialog implements DialogInterface.OnCancelListener,
			View.OnClickListener {
		private ProgressBar progressBar;
		private Button cancelButton;

		/**
		 * An inner, non-static dialog, so its cancel paths reach the activity's cancelSync. The
		 * Cancel button, the back key and other cancels all end in onCancel.
		 */
		public FormularyProgressDialog(Context context) {
			super(context);
			setUpViews();
		}

		private final void setUpViews() {
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.add_formularies_dialog, null);

			setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			view.requestLayout();

			android.view.WindowManager.LayoutParams params = getWindow()
					.getAttributes();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			progressBar = (ProgressBar) findViewById(R.id.add_formularies_progress);
			cancelButton = (Button) view
					.findViewById(R.id.add_formularies_cancel_button);
			cancelButton.setOnClickListener(this);
			setCancelable(true);
			setOnCancelListener(this);
		}

		public void setProgress(int progress) {
			if (progressBar != null) {
				progressBar.setProgress(progress);
			}
		}

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.add_formularies_cancel_button) {
				// The button is routed into onCancel so both cancel paths share the cancelSync
				// call.
				onCancel(this);
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancelSync();
		}
	}
}
