/*
 * Shows the favourite contacts passed in the "extraInfo" JSON under "FavouritesList" as a
 * checkable list, and deletes the checked ones through the directory web service. Tapping a row
 * toggles its selection and checkbox image, while mCount tracks how many rows are checked so the
 * Delete button can show the count. onDelete builds a JSON request of key identifier and data
 * source pairs and sends it only when a network is available. The service replies through
 * invocationDidFinish, which returns the updated favourites to the caller as the "favoritesUpdate"
 * string extra with RESULT_OK.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.NetworkAwareBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.data.Constants;
import com.melsanex.directory.data.DirectoryConstants.DirectoryResponseType;
import com.melsanex.directory.data.DirectoryFavoriteItem;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.data.adapters.EditDirectoryFavoritesListAdapter;
import com.melsanex.directory.fragment.dialog.AuthenticationFailedDialog;
import com.melsanex.directory.net.DirectoryResponse;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user select favorite contacts and delete them.
 */
public class EditFavoriteContactsActivity extends NetworkAwareBaseActivity implements
		WebServiceInvocationListener {

	private ListView mFavlist;
	private DirectoryWebServiceManager mWs = new DirectoryWebServiceManager(this);
	/**
	 * Holds the favourites JSON from the delete response and is serialised into the result intent.
	 */
	private volatile JSONObject mFavoritesUpdate;
	private EditDirectoryFavoritesListAdapter<DirectoryFavoriteItem> mAdapter;
	private ArrayList<DirectoryFavoriteItem> mItems = new ArrayList<DirectoryFavoriteItem>();
	/**
	 * Number of rows the user has checked, kept in step with the adapter's selection flags by the
	 * row click listener. It drives only the Delete button label.
	 */
	private int mCount = 0;

	public EditFavoriteContactsActivity() {
		super(false);
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		setContentView(R.layout.directory_edit_fav_contacts);
		setInitialized();

		mFavlist = (ListView) this.findViewById(R.id.fav_list);
		
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// The custom action bar layout supplies cancel_btn and save_btn, so it must be set before
		// those buttons are looked up below.
		getSupportActionBar().setCustomView(R.layout.directory_edit_favorite_canacel_delete);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		Button cancel = (Button) findViewById(R.id.cancel_btn);
		// The layout's save button is reused as the Delete button, and its label is rewritten by
		// updateCount.
		Button delete = (Button) findViewById(R.id.save_btn);
		delete.setText("Delete");
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Epoc.getInstance().getCLTrackManager()
						.trackSelectedControl(getViewName(), CLConstants.CLControl.CancelButton);
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

		// The delete action is wired to the delete_layout view rather than directly to save_btn.
		View deleteButton = findViewById(R.id.delete_layout);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDelete();
			}
		});
		
		Intent intent = this.getIntent();
		try {
			// If parsing fails, the activity is cancelled and finished, and mItems keeps its
			// initial empty list so the adapter below is still built.
			mItems = DirectoryUtils.getDirectoryFavoriteArrayList(new JSONObject(intent
					.getExtras().getString("extraInfo")), "FavouritesList");
		}
		catch (JSONException e) {
			EPOCLogger.e("Could not get JSON parameter when adding a network.");
			this.setResult(Activity.RESULT_CANCELED);
			Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
			this.finish();
		}
		mAdapter = new EditDirectoryFavoritesListAdapter<DirectoryFavoriteItem>(this, mItems);
		mFavlist.setAdapter(mAdapter);
		mFavlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EditDirectoryFavoritesListAdapter.SelectableItem<DirectoryFavoriteItem> item = mAdapter.getItem(position);
				// Toggles the tapped row. For example, with two rows checked, tapping a third sets
				// mCount to 3 and the button reads "Delete (3)"; tapping it again returns to 2.
				boolean sel = (item.isSelected() ? false : true);

				item.setSelected(sel);

				if (sel) {
					mCount = mCount + 1;
					((RelativeLayout) view).findViewById(R.id.selected_state).setBackgroundResource(
							R.drawable.ic_checkbox);
				}
				else {
					mCount = mCount - 1;
					((RelativeLayout) view).findViewById(R.id.selected_state).setBackgroundResource(
							R.drawable.ic_checkbox_empty);
				}
				updateCount();
			}
		});
	}

	private void updateCount() {
		Button delete = (Button) findViewById(R.id.save_btn);
		// Clamps a negative count to zero and shows the bare label when nothing is checked.
		if (mCount <= 0) {
			mCount = 0;
			delete.setText("Delete");
		}
		else
			delete.setText("Delete (" + mCount + ")");
	}

	@Override
	public CLConstants.CLView getViewName() {
		return CLConstants.CLView.DirectoryFavoriteContactsView;
	}

	@Override
	public void showLoadingIndicator() {
		showLoadingDialog();
	}

	@Override
	public void hideLoadingIndicator() {
		closeLoadingDialog();
	}

	public void onDelete() {
		// The adapter's selection flags, not mCount, decide what is deleted. With nothing selected
		// the method returns without sending or tracking anything.
		ArrayList<DirectoryFavoriteItem> sel = mAdapter.getAllSelectedItems();
		if (sel.size() == 0)
			return;
		JSONObject params = new JSONObject();
		JSONArray jsonarray = new JSONArray();
		try {
			for (DirectoryFavoriteItem item : sel) {
				JSONObject temp = new JSONObject();
				// Each selected favourite is identified to the service by its key identifier and
				// data source id.
				temp.put("keyIdentifier", item.getKeyIdentifier());
				temp.put("dataSourceId", item.getDataSourceId());
				jsonarray.put(temp);
			}
			params.put("favoriteContacts", jsonarray);			
		}
		catch (JSONException e) {
			// A JSON failure is only printed, and execution continues to the send step below.
			e.printStackTrace();
		}

		// When offline, no request is sent and the no-network screen is launched instead. The
		// delete control is tracked in both cases.
		if (Constants.NetworkInfo.isConnected()) {
			mWs.deletefavoriteProfile(params, false);
			showLoadingIndicator();
		}
		else {
			launchNoNetworkActivity();
		}
		
		Epoc.getInstance().getCLTrackManager()
			.trackSelectedControl(CLConstants.CLView.DirectoryFavoriteContactsView, CLConstants.CLControl.DeleteButton);
	}

	@Override
	public void invocationDidFinish(Response response,
			EpocCommercialErrors.EpocEssErrorCode error) {
		
		EPOCLogger.d("Error Code = " + error.msg() + " toString() = " + error.toString());
		// Responses that arrive after the activity has begun finishing are ignored entirely.
		if (!this.isFinishing()) {
			hideLoadingIndicator();
			//don't handle errors if activity is gone
			if (error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
				// An authentication failure shows a dialog, added with commitAllowingStateLoss so
				// the commit is allowed even after state has been saved. Other errors open the
				// unavailable network screen.
				if (error == EpocCommercialErrors.EpocEssErrorCode.EpocAuthFailedError) {
					FragmentManager fm = getSupportFragmentManager();
					AuthenticationFailedDialog alertDialog = new AuthenticationFailedDialog();
					
					fm.beginTransaction().add(alertDialog, "auth_failed_dialog").commitAllowingStateLoss();
				}
				else {
					handleNetworkError(response, error);						
				}
			}
			else {
				// The delete request's reply is matched by the RESPONSE_GET_FAVORITE_RESULT id;
				// any other response id is ignored.
				switch(response.getId()) {
					// delete favorites response
					case DirectoryResponseType.RESPONSE_GET_FAVORITE_RESULT: {
						mFavoritesUpdate = ((DirectoryResponse) response).getResponseObj();
						Intent returnIntent = new Intent();
						// The favourites object travels back to the caller as its JSON string
						// form.
						returnIntent.putExtra("favoritesUpdate", mFavoritesUpdate.toString());
						setResult(RESULT_OK, returnIntent);
						finish();
						break;
					}
					default: {
						// do nothing.
						break;
					}
				}
			}
		}
	}
	
	private void handleNetworkError(Response response,
			EpocCommercialErrors.EpocEssErrorCode error) {
		EPOCLogger.e("ERROR: " + error);
		// Logs the error and shows the unavailable variant of the no-network screen; the response
		// itself is not inspected.
		launchNoNetworkActivity(NoNetworkType.UNAVAILABLE);
	}
}
