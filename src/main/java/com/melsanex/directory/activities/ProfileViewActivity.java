/*
 * Loads one directory profile over the network and shows it, with actions to email or map its
 * practice details, mark it as a favourite and report inaccurate data. createActivity reads the
 * profile's identifiers from the "extraInfo" JSON extra and starts LoadProfileTask. Its onSuccess
 * fills mProfile and the profile fragment, or opens the opt-out screen when both names are empty.
 * ToggleFavoriteTask flips mIsFavorite and keeps the server reply in mFavoritesUpdate, which
 * onBackPressed returns to the caller. Network failures open a no-network screen under a
 * REQUEST_CODE ordinal, and onActivityResult reruns the load when it returns OK. A
 * shared-preference flag picks how the loading indicator is hidden, and onDestroy clears it.
 */
package com.melsanex.directory.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.NetworkAwareBaseActivity;
import com.melsanex.cl.CLConstants.CLControl;
import com.melsanex.cl.CLConstants.CLView;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.data.adapters.EditDirectoryFavoritesListAdapter;
import com.melsanex.directory.data.adapters.EditDirectoryFavoritesListAdapter.SelectableItem;
import com.melsanex.directory.fragment.GenericProfileFragment;
import com.melsanex.directory.fragment.dialog.PDAlertDialog;
import com.melsanex.directory.net.DirectoryResponse;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.directory.net.data.DirectoryProfile;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.net.data.NetworkTask;
import com.melsanex.directory.net.data.NetworkTask.State;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Activity display Physician Directory profile
 */
public class ProfileViewActivity extends NetworkAwareBaseActivity {
	
	/**
	 * Together with mDataSourceId this identifies the profile in every request and in tracking as
	 * "key:id". Both keep their defaults (null and 0) when the intent has no "extraInfo", since
	 * the load still runs.
	 */
	private String mKeyIdentifier;
	private int mDataSourceId;
	private String mName;
	/**
	 * Not used for display here; passed back unchanged to the opt-out screen along with mName.
	 */
	private boolean mIsNavFromSearchProfile;

	private ProgressBar mProgressBar;
	private ScrollView mScrollView;
	
	/**
	 * Set only in LoadProfileTask.onSuccess; sendEmail and mapIt dereference it, so they depend on
	 * a completed load.
	 */
	private DirectoryProfile mProfile;
	/**
	 * Seeded from the loaded profile and flipped by ToggleFavoriteTask only after the server call
	 * succeeds.
	 */
	private boolean mIsFavorite;
	/**
	 * Favourite menu item, null until onCreateOptionsMenu runs, which may happen before or after
	 * the profile loads.
	 */
	private MenuItem mItem;
	
	private LoadProfileTask mLoadProfileTask;
	private ToggleFavoriteTask mToggleFavoritesTask;
	
	/**
	 * Reply of the last successful toggle; stays null if no toggle succeeded, in which case back
	 * press sets no result.
	 */
	private JSONObject mFavoritesUpdate;
	
	/**
	 * Request code for the opt-out screen; it does not collide with the REQUEST_CODE ordinals 0
	 * and 1.
	 */
	public static final int REQUEST_FAVOURITE_VIEW = 101;
	
	public ProfileViewActivity() {
		super(false);
	}
	
	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		setContentView(R.layout.directory_profile_view);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        // Background stays visible while loading and is hidden again in hideLoadingIndicator.
        findViewById(R.id.backgroud_view).setVisibility(View.VISIBLE);
		Bundle extras = getIntent().getExtras();
		// Without this extra the fields keep their defaults and the load is still attempted with
		// them.
		if (extras != null && extras.containsKey("extraInfo")) {
			try {
				JSONObject obj = new JSONObject(extras.getString("extraInfo"));
				mKeyIdentifier = DirectoryUtils.getStringValue(obj, "keyIdentifier");
				mDataSourceId = DirectoryUtils.getIntValue(obj, "dataSourceId");
				mName = DirectoryUtils.getStringValue(obj, "name");
				mIsNavFromSearchProfile = DirectoryUtils.getBooleanValue(obj, "fromSearchProfile");
			} catch (JSONException ex) {
				EPOCLogger.e("Could not deserialize profile!");
				finish();
				return;
			} catch (NullPointerException ex) {
				EPOCLogger.d("Value of extraInfo in bundle is" + extras.getString("extraInfo"));
				EPOCLogger.e(ex.getMessage());
				finish();
				return;
			}
			
		}
		// Reached only when the extras parsed or were absent; the catch branches return before any
		// task is created.
		mLoadProfileTask = new LoadProfileTask(this);
		mLoadProfileTask.execute();
	}
	
	@Override
	protected void onBaseActivityResume() {
		HashMap<String, Object> clMap = new HashMap<String, Object>();
		// For example key "abc" and source 3 are tracked as "abc:3".
		clMap.put("physician", mKeyIdentifier + ":" + mDataSourceId);
		Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLView.DirectoryProfileLookupView, clMap);
		super.onBaseActivityResume();
	}
	
	public void onBackPressed() {
		mLoadProfileTask.cancel();
		// The caller receives "favoritesUpdate" only when at least one toggle succeeded; otherwise
		// no result is set.
		if(mFavoritesUpdate != null) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("favoritesUpdate", mFavoritesUpdate.toString());
			setResult(RESULT_OK, returnIntent);
		}
		finish();
	}
	
	/**
	 * Looks up the Maps library class; any exception hides the map button. Runs only after a
	 * profile has loaded.
	 */
	private void disableMapitForKindle() {
		try {
			//MapApp is not available in kindle fire.
			Class.forName( "com.google.android.maps.MapActivity" );
		} catch ( Exception ex ) {
			findViewById(R.id.mapit).setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 1 and 2 are the ones onOptionsItemSelected dispatches on.
		menu.add(Menu.NONE, 1, Menu.NONE, "share").setIcon(R.drawable.ic_ab_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 2, Menu.NONE, "favourite").setIcon(R.drawable.ic_ab_fav_off).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		mItem = menu.findItem(2);
		// Applies the current state in case the profile finished loading before the menu was
		// created.
		setFavoriteIcon();
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		// Checked before the item id, so every item, including home, only shows this toast until
		// the activity is initialized.
		if (! isInitialized()) {
			Toast.makeText(this, "Loading profile, Please Wait...",Toast.LENGTH_SHORT).show();
		} else if(item.getItemId() == 1) {
			sendEmail();
		} else if(item.getItemId() == 2) {
			toggleFavorite();
		} else {
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}
	
	private void toggleFavorite() {
		// Allows one toggle at a time; a new task starts only once the previous one is FINISHED,
		// and its direction is fixed from mIsFavorite at start.
		if (mToggleFavoritesTask != null && mToggleFavoritesTask.getState() != State.FINISHED) {
			NetworkTask.showWaitingForTaskToFinishToast();
		} else {
			mToggleFavoritesTask = new ToggleFavoriteTask(this, !mIsFavorite);
			mToggleFavoritesTask.execute();
		}
	}
	
	public void mapIt(View view) {
		// Sends the same ten practice fields as sendEmail, but only when the Play Services check
		// passes.
		if (DirectoryUtils.checkGooglePlayServicesAvailability(this)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("firstName", mProfile.getFirstName());
			map.put("lastName", mProfile.getLastName());
			map.put("practiceName", mProfile.getPracticeName());
			map.put("address1", mProfile.getPracticeAddress());
			map.put("city", mProfile.getPracticeCity());
			map.put("state", mProfile.getPracticeState());
			map.put("zip", mProfile.getPracticeZip());
			map.put("specialty", mProfile.getPrimarySpecialty());
			map.put("phone", mProfile.getPracticePhone());
			map.put("fax", mProfile.getPracticeFax());
			handleMelsanexURI("epoc://cnmobile/physicianProfileMap", new JSONObject(map).toString());
		}
	}
	
	private void setFavoriteIcon() {
		// Null check needed because both the load callback and toggle callback may run before the
		// menu exists.
		if (mItem != null) {
			if (mIsFavorite) {
				mItem.setIcon(R.drawable.ic_ab_fav_on);
			} else {
				mItem.setIcon(R.drawable.ic_ab_fav_off);
			}
		}
	}
	
	/**
	 * Serialises the profile's practice fields to JSON for the email URI, then records the email
	 * control with the "key:id" identifier.
	 */
	public void sendEmail() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("firstName", mProfile.getFirstName());
		map.put("lastName", mProfile.getLastName());
		map.put("practiceName", mProfile.getPracticeName());
		map.put("address1", mProfile.getPracticeAddress());
		map.put("city", mProfile.getPracticeCity());
		map.put("state", mProfile.getPracticeState());
		map.put("zip", mProfile.getPracticeZip());
		map.put("specialty", mProfile.getPrimarySpecialty());
		map.put("phone", mProfile.getPracticePhone());
		map.put("fax", mProfile.getPracticeFax());
		handleMelsanexURI("epoc://cnmobile/physicianProfileEmail", new JSONObject(map).toString());
		
		HashMap<String, Object> clMap = new HashMap<String, Object>();
		clMap.put("physician", mKeyIdentifier + ":" + mDataSourceId);
		Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLView.DirectoryProfileLookupView,
				CLControl.EmailButton, clMap);
	}
	
	@Override
	public void hideLoadingIndicator() {
		boolean isFirstTime = ProfileViewActivity.this.isFirstLaunch();
		// First time: the scroll to the report view is delayed 1000 ms and the spinner is hidden
		// at once; later, the view scrolls to the bottom immediately and the spinner hides after
		// 500 ms.
		if(isFirstTime) {
			DirectoryUtils.scrollToViewWithDelay(findViewById(R.id.reportview), (ScrollView) findViewById(R.id.scroll_view), false, 1000);
			mScrollView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			findViewById(R.id.backgroud_view).setVisibility(View.GONE);
		}
		else {
			mScrollView.setVisibility(View.VISIBLE);
			DirectoryUtils.scrollToBottomOfView(findViewById(R.id.reportview), (ScrollView) findViewById(R.id.scroll_view));
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mProgressBar.setVisibility(View.GONE);
					findViewById(R.id.backgroud_view).setVisibility(View.GONE);
				}
			}, 500);
		}
	}
	
	@Override
	public void showLoadingIndicator() {
		mScrollView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Defaults to true when the key is absent, so it reads true until onDestroy first stores
	 * false.
	 */
	private boolean isFirstLaunch() {
        SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
        return sp.getBoolean("is_profileview_report_issue_shown", true);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
		// Written once; every later opening takes the non-first branch of hideLoadingIndicator.
		if(sp.getBoolean("is_profileview_report_issue_shown", true)) {
	        Editor edit = sp.edit();
	        edit.putBoolean("is_profileview_report_issue_shown", false);
	        edit.commit();
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The opt-out screen's OK result is relayed unchanged to this activity's caller, and this
		// screen closes.
		if(resultCode == RESULT_OK && requestCode == REQUEST_FAVOURITE_VIEW) {
			setResult(RESULT_OK, data);
			finish();
        } else if (requestCode == REQUEST_CODE.LOAD_PROFILE.ordinal()) {
			// Reloads only after an OK return, while still uninitialized and with the previous
			// load finished, so two loads never overlap.
			if (resultCode == RESULT_OK && !isInitialized() && mLoadProfileTask.getState() == State.FINISHED) {
				EPOCLogger.d("Returning from no network activity, not yet initialized. Re-running LoadProfileTask...");
				mLoadProfileTask = new LoadProfileTask(ProfileViewActivity.this);
				mLoadProfileTask.execute();
			}
		} else if (requestCode == REQUEST_CODE.TOGGLE_FAVORITE.ordinal()) {
			// Returning from the no-network screen after a toggle; the profile view stays open.
		} else {
	        // Any other request code, including the opt-out screen returning without OK, closes
	        // this activity.
	        finish();
        }
	}
	
	public void onReportClick(final View view) {
		// Prevents opening a second issue menu; the dismiss listener makes the view clickable
		// again.
		view.setClickable(false);
		Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLView.DirectoryProfileLookupView, CLControl.ReportIssue);
		Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLView.DirectoryProfileIssueMenuView);
		PDAlertDialog.Builder builder = new PDAlertDialog.Builder(ProfileViewActivity.this);
		builder.setTitle(R.string.directory_whats_the_issue);
		String[] items = ProfileViewActivity.this.getResources().getStringArray(R.array.directory_report_issue_profile);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProfileViewActivity.this, 
				R.layout.directory_simple_list_item, android.R.id.text1, items);
		builder.setAdapter(adapter, new PDAlertDialog.OnItemClickListener() {
			@Override
			public void onItemClick(PDAlertDialog dialog, AdapterView<?> parent, View view, int position, long id) {
				
				HashMap<String, Object> clMap = new HashMap<String, Object>();
				// Tracked issue ids are the position plus 7, so position 0 reports 7 and position
				// 2 reports 9.
				clMap.put("IssueId", position + 7);
				Epoc.getInstance().getCLTrackManager().trackSelected(CLView.DirectoryProfileIssueMenuView, clMap);
				
				// Positions 1 and 2 open the multi-select dialog; every other choice only shows
				// the feedback toast.
				if (position == 1 || position == 2) {
					//Show report issue list dialog
					showDetailDialog(position);
				} else {
					Toast.makeText(ProfileViewActivity.this, 
							ProfileViewActivity.this.getResources().getString(R.string.directory_report_issue_feedback_msg), Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		builder.setOnCancelListener(new PDAlertDialog.OnClickListener() {
			
			@Override
			public void onClick(PDAlertDialog dialog) {
				Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLView.DirectoryProfileIssueMenuView, CLControl.CancelButton);
			}
		});
		builder.setOnDismissListener(new PDAlertDialog.OnClickListener() {
			
			@Override
			public void onClick(PDAlertDialog dialog) {
				view.setClickable(true);
				
			}
		});
		PDAlertDialog dialog = builder.create();
		dialog.show(getSupportFragmentManager(), "report_issue");
	}
	
	/**
	 * Ordinals 0 and 1 are used as request codes for the no-network screen.
	 */
	private enum REQUEST_CODE {
		LOAD_PROFILE, TOGGLE_FAVORITE;
	}
	
	private class LoadProfileTask extends NetworkTask<ProfileViewActivity> {
		
		public LoadProfileTask(final ProfileViewActivity activity) {
			super(activity);
		}
		
		@Override
		protected void performTask(DirectoryWebServiceManager webService) {
			SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
			String user = Epoc.getAuthCredentials().getUserName();
		    // Sent as an empty string when no token has been stored.
		    String token = sp.getString("user_token", "");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("user", user);
			params.put("token", token);
			params.put("platform", "15");
			params.put("keyIdentifier", mKeyIdentifier);
			params.put("dataSourceId", mDataSourceId);
			webService.getPublicProfile(params, false);
		}
		
		@Override
		protected void onNoNetworkConnection() {
			launchNoNetworkActivityForResult(REQUEST_CODE.LOAD_PROFILE.ordinal());
		}
		
		@Override
		protected void onSuccess(Response response) {
			// The profile is read from the "userPublicProfile" part of the reply.
			mProfile = new DirectoryProfile(((DirectoryResponse) response).getResponseObj(), "userPublicProfile");
			// Both names empty is treated as an opted-out profile: the same identifiers go to the
			// opt-out screen, and the title, favourite state and fragment stay untouched.
			if (mProfile.getFirstName().equals("") && mProfile.getLastName().equals("")) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("keyIdentifier", mKeyIdentifier);
				map.put("dataSourceId", mDataSourceId);
				map.put("name", mName);
				map.put("fromSearchProfile", mIsNavFromSearchProfile);
				handleMelsanexURIForResult("epoc://cnmobile/optOutProfile", new JSONObject(map).toString(), REQUEST_FAVOURITE_VIEW);
			} else {
				mIsFavorite = mProfile.ismyFavorite();
				getSupportActionBar().setTitle(mProfile.getFirstName() + " " + mProfile.getLastName());
				// Assumes the layout holds the profile fragment under this id; setProfile is what
				// fills the visible fields.
				GenericProfileFragment view = (GenericProfileFragment) getSupportFragmentManager().findFragmentById(R.id.profileview);
				view.setProfile(mProfile);
				setFavoriteIcon();
				disableMapitForKindle();
			}
		}
		
		@Override
		protected void onError(Response response, EpocCommercialErrors.EpocEssErrorCode error) {
			EPOCLogger.e("ERROR loading physician profile: "+error);
			// Keeps the content hidden behind the spinner; an OK return from the no-network screen
			// reruns the load.
			showLoadingIndicator();
			launchNoNetworkActivityForResult(NoNetworkType.UNAVAILABLE, REQUEST_CODE.LOAD_PROFILE.ordinal());
		}
	}
	
	private class ToggleFavoriteTask extends NetworkTask<ProfileViewActivity> {
		
		private final boolean mAddingFavorite;
		
		public ToggleFavoriteTask(final ProfileViewActivity activity, final boolean addingFavorite) {
			super(activity);
			mAddingFavorite = addingFavorite;
		}
		
		@Override
		protected void performTask(DirectoryWebServiceManager webService) {
			// Used only by the removal path; adding sends the credential map instead.
			JSONObject params = new JSONObject();
			HashMap<String, Object> clMap = new HashMap<String, Object>();
			clMap.put("physician", mKeyIdentifier + ":" + mDataSourceId);
			// Adding sends the same credential fields as the profile load; removing sends a
			// "favoriteContacts" array holding this one profile.
			if(mAddingFavorite) {
				SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
				String user = Epoc.getAuthCredentials().getUserName();
			    String token = sp.getString("user_token", "");
				Map<String, Object> map = new HashMap<String, Object>();
                map.put("user", user);
                map.put("token", token);
                map.put("platform", "15");
                map.put("keyIdentifier",mKeyIdentifier);
                map.put("dataSourceId", mDataSourceId);
                webService.addfavoriteProfile(map,false);
				Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLView.DirectoryProfileLookupView,
						CLControl.AddButton, clMap);
			} else {
				JSONArray jsonarray = new JSONArray();
				JSONObject temp = new JSONObject();
				try {
					temp.put("keyIdentifier", mKeyIdentifier);
					temp.put("dataSourceId", mDataSourceId);
					jsonarray.put(temp);
					params.put("favoriteContacts",jsonarray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				webService.deletefavoriteProfile(params,false);
				Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLView.DirectoryProfileLookupView,
						CLControl.RemoveButton, clMap);
			}
		}
		
		@Override
		protected void onNoNetworkConnection() {
			launchNoNetworkActivityForResult(REQUEST_CODE.TOGGLE_FAVORITE.ordinal());
		}
		
		@Override
		protected void onSuccess(Response response) {
			// Stored for the back-press result before the state flips; only an addition shows a
			// toast.
			mFavoritesUpdate = ((DirectoryResponse) response).getResponseObj();
			mIsFavorite = ! mIsFavorite; 
			if (mIsFavorite) {
				String info = "Added to favorites";
				Toast.makeText(ProfileViewActivity.this, info, Toast.LENGTH_SHORT).show();
			}
			setFavoriteIcon();
		}
		
		@Override
		protected void onError(Response response, EpocCommercialErrors.EpocEssErrorCode error) {
			EPOCLogger.e("ERROR toggling favorite: "+error);
			// Unlike the load error, this leaves the profile on screen; returning from this
			// request code does nothing.
			launchNoNetworkActivityForResult(NoNetworkType.UNAVAILABLE, REQUEST_CODE.TOGGLE_FAVORITE.ordinal());
		}
	}
	
	/**
	 * Renders each wrapped item as a String with a checkbox tick, so it is only usable with String
	 * items, as showDetailDialog does.
	 */
	private class DialogAdapter<T> extends EditDirectoryFavoritesListAdapter<T> {

		public DialogAdapter(Context context, List<T> results) {
			super(context, results);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Reuses the recycled row when one is given, inflating only when none exists.
				convertView = inflater.inflate(R.layout.multi_select_list_item, parent, false);
			}	
			SelectableItem<T> selectableItem = mAllItems.get(position);
			String selected = (String) selectableItem.getWrappedItem();
			TextView name = (TextView) convertView.findViewById(R.id.item_name);
			ImageView tick = (ImageView) convertView.findViewById(R.id.tick);
			name.setText(selected);
				
			if (selectableItem.isSelected()) {
				tick.setImageResource(R.drawable.ic_checkbox);
			} else {
				tick.setImageResource(R.drawable.ic_checkbox_empty);
			}
			tick.setVisibility(View.VISIBLE);
			return convertView;
		}
	}
	
	protected void showDetailDialog(final int item) {
		HashMap<String, Object> clMap = new HashMap<String, Object>();
		clMap.put("IssueId", item + 7);
		Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLView.DirectoryProfileIssueView, clMap);
		final List<String> items = new ArrayList<String>();
		// Copied into a mutable list so it can be altered; for item 2 the first entry is removed
		// and "Photograph" appended, so ["A","B","C"] becomes ["B","C","Photograph"].
		items.addAll(Arrays.asList(ProfileViewActivity.this.getResources().getStringArray(R.array.directory_report_issue_profile_multiselect_items)));
		if(item == 2) {
			items.remove(0);
			items.add("Photograph");
		}
		final DialogAdapter<String> adapter = new DialogAdapter<String>(ProfileViewActivity.this, items);
		PDAlertDialog.Builder builder = new PDAlertDialog.Builder(ProfileViewActivity.this);
		builder.setTitle(R.string.directory_report_which_information_is_inaccurate);
		builder.setAdapter(adapter, new PDAlertDialog.OnItemClickListener() {
			@Override
			public void onItemClick(PDAlertDialog dialog, AdapterView<?> parent,
					View view, int position, long id) {
				SelectableItem<String> item = adapter.getItem(position);
				boolean sel = !item.isSelected();
				item.setSelected(sel);
				adapter.notifyDataSetChanged();
				Button btn = dialog.getPositiveButton();
				// Submit is enabled only while at least one row is ticked; it starts disabled via
				// setDisablePositiveButton.
				btn.setEnabled(adapter.getAllSelectedItemsCount() > 0);
			}
		});
		builder.setPositiveButton("Submit",
				new PDAlertDialog.OnClickListener() {
					@Override
					public void onClick(PDAlertDialog dialog) {
						ArrayList<String> sel = adapter.getAllSelectedItems();
						// Report Issue
						int offset = (item == 1) ? 11 : 17;
						StringBuilder sb = new StringBuilder();
						HashMap<String, Object> clMap = new HashMap<String, Object>();
						for (String string : sel) {
							int val = items.indexOf(string) + offset;
							sb.append(val + "|");
						}
						// Drops the trailing "|"; with nothing selected no tracking is sent, yet
						// the toast still shows.
						if(sb.length() > 0) {
							sb.delete(sb.length()-1, sb.length());
							clMap.put("IssueId", sb);
							Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLView.DirectoryProfileIssueView, CLControl.SubmitButton, clMap);
						}						
						Toast.makeText(ProfileViewActivity.this, 
								ProfileViewActivity.this.getResources().getString(R.string.directory_report_issue_feedback_msg), Toast.LENGTH_SHORT).show();
						
					}
				});
		builder.setDisablePositiveButton(true);
		builder.setOnCancelListener(new PDAlertDialog.OnClickListener() {
			
			@Override
			public void onClick(PDAlertDialog dialog) {
				Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLView.DirectoryProfileIssueView, CLControl.CancelButton);
			}
		});
		PDAlertDialog dialog = builder.create();
		dialog.show(getSupportFragmentManager(), "report_issue");
	}
}
