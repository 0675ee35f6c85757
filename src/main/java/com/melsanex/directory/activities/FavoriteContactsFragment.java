/*
 * Shows the user's favorite directory contacts in a list and keeps it in step with a web service
 * and with the screens it opens. When the fragment becomes visible and online, setUserVisibleHint
 * clears the list and requests favorites; invocationDidFinish passes a successful reply through
 * handleFavoritesUpdate to updateFavorites, which sorts the entries by last name and refills the
 * shared adapter. Tapping a row opens a profile, and editContacts opens an edit screen. JSON
 * returned by the edit screen reaches updateFavorites again through onActivityResult. The view
 * fields are only looked up in onActivityCreated, so visibility changes before then do nothing.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.data.Constants;
import com.melsanex.directory.data.DirectoryConstants.DirectoryResponseType;
import com.melsanex.directory.data.DirectoryFavoriteItem;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.data.adapters.SearchResultsAdapter;
import com.melsanex.directory.fragment.NetworkAwareFragment;
import com.melsanex.directory.fragment.dialog.AuthenticationFailedDialog;
import com.melsanex.directory.net.DirectoryResponse;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteContactsFragment extends NetworkAwareFragment implements WebServiceInvocationListener{

	private ListView mFavlist;
	private Button mEditButton;
	/**
	 * Built with this fragment as its listener, so replies to getfavoriteProfiles arrive in
	 * invocationDidFinish.
	 */
	private DirectoryWebServiceManager mWs = new DirectoryWebServiceManager(this); 
	private ProgressBar mloading = null;
	private LinearLayout mEmptyTxt,mFavEdit;
	private boolean isHidden = false;
	/**
	 * Set while the fragment is hidden, so a view-appeared event is tracked only once after each
	 * return to view.
	 */
	private boolean mClFlag;

	/**
	 * Request codes tell results apart in onActivityResult: 103 retries the load, and any other
	 * code is expected to carry a "favoritesUpdate" extra.
	 */
	public static final int REQUEST_FAVOURITE_VIEW = 101;
	public static final int REQUEST_FAVOURITE_DELETE = 102; 
	public static final int REQUEST_NO_NETWORK_FAVORITES = 103;
	 private SearchResultsAdapter<DirectoryFavoriteItem> mAdapter;

	 public FavoriteContactsFragment() {
	}

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {

		 ViewGroup root = (ViewGroup) inflater.inflate(R.layout.directory_fav_contacts, null);
		 mEditButton = (Button) root.findViewById(R.id.editButton);		
		 return root;
	 }


	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);

		 final DirectoryPagerActivity parentActivity = (DirectoryPagerActivity) getActivity();
		 // Skips all view setup while the host activity is being torn down, which leaves mFavlist
		 // null.
		 if(!parentActivity.isBeingDestroyed()) {
			 
			 mFavlist = (ListView) parentActivity.findViewById(R.id.fav_list);
			 mFavEdit = (LinearLayout) parentActivity.findViewById(R.id.fav_list_edit);	
			 mEmptyTxt = (LinearLayout) parentActivity.findViewById(R.id.emptytxt_fav);
			 // The empty view is hidden just below and is shown only by hideLoadingIndicator once
			 // a load has finished with no rows.
			 mFavlist.setEmptyView(mEmptyTxt);
			 mloading = (ProgressBar) parentActivity.findViewById(R.id.progress);
			 mAdapter = new SearchResultsAdapter<DirectoryFavoriteItem>(parentActivity);
			 mFavlist.setAdapter(mAdapter);
			 mEmptyTxt.setVisibility(View.GONE);
			 //List item clicked
			 mFavlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				 @Override
				 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					 DirectoryFavoriteItem sel = (DirectoryFavoriteItem) mAdapter.getItem(position);
					 Map<String,Object> map = new HashMap<String,Object>();
					 map.put("keyIdentifier", sel.getKeyIdentifier());
					 map.put("dataSourceId", sel.getDataSourceId());
					 map.put("name", sel.getFirstName() + " " + sel.getLastName());
					 JSONObject extraInfo = new JSONObject(map);
					 // The row's hidden state is kept in the isHidden field and picks the opt-out
					 // profile route instead of the normal one.
					 isHidden = sel.getHiddenState();
					 if(!isHidden)
					 {
						 parentActivity.handleMelsanexURIForResult("epoc://cnmobile/Profile", extraInfo.toString(), REQUEST_FAVOURITE_VIEW);
					 }
					 else
					 {
						 parentActivity.handleMelsanexURIForResult("epoc://cnmobile/optOutProfile", extraInfo.toString(), REQUEST_FAVOURITE_VIEW);
					 }

					 HashMap<String, Object> clMap = new HashMap<String, Object>();
						// The tracked id joins key and source with a colon, so key "k1" from
						// source "3" is sent as "k1:3".
						clMap.put("contactId", sel.getKeyIdentifier()+":"+sel.getDataSourceId());
						Epoc.getInstance().getCLTrackManager().trackSelected(getViewName(),clMap);
				 }
			 });
			 setInitialized();
			 // Any earlier visible hint returned early because mFavlist was null, so the load is
			 // re-run here now that the views exist.
			 if(getUserVisibleHint()) {
				 setUserVisibleHint(true);
			 }
		 }
	 }


	 public CLConstants.CLView getViewName() {
	  return CLConstants.CLView.DirectoryFavoriteContactsView;
	 }


 /**
  * Sends the signed-in user name and the stored directory token; the reply is handled
  * asynchronously in invocationDidFinish.
  */
 private void getDirectoryfavorites()
 {
  SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
  String user = Epoc.getAuthCredentials().getUserName();
  String token = sp.getString("user_token", "");
  HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user",user); 
     	map.put("token", token); // Empty string when no token is stored
     	map.put("platform", "15");
     	mWs.getfavoriteProfiles(map,false);
 }


 /**
  * Serializes every adapter item into the "FavouritesList" array for the edit screen. That
  * screen's result comes back under REQUEST_FAVOURITE_DELETE and goes through the default branch
  * of onActivityResult.
  */
 public void editContacts(View view)
 {
  Map<String,Object> map = new HashMap<String,Object>();
	List<DirectoryFavoriteItem> sel = mAdapter.getAllItems();
	JSONArray ary = new JSONArray();
	for(com.melsanex.directory.data.DirectoryFavoriteItem item : sel)
	{
		ary.put(item.getJsonObject());
	}
	map.put("FavouritesList", ary);
	JSONObject extraInfo = new JSONObject(map);
	((DirectoryPagerActivity)getActivity()).handleMelsanexURIForResult("epoc://cnmobile/favorites", extraInfo.toString(), REQUEST_FAVOURITE_DELETE);
	Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.EditButton);
 }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored and leave the list unchanged.
		if(resultCode==Activity.RESULT_OK)
			switch(requestCode)
			{
			case (REQUEST_NO_NETWORK_FAVORITES):	
				setUserVisibleHint(true);
				break;
			default:
				try {
					// Malformed JSON is only printed, and the current list stays as it was.
					JSONObject favoritesUpdate = new JSONObject(data.getExtras().getString("favoritesUpdate"));
					updateFavorites(favoritesUpdate);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		
	}

	/**
	 * Updates the favorites displayed based on the contents of the update.
	 * @param favoritesUpdate
	 */
	private void updateFavorites(JSONObject favoritesUpdate) {
		
		EPOCLogger.e("get serach directory ::"+favoritesUpdate);
		// Old rows are dropped first, so the list always mirrors the latest update rather than
		// adding to it.
		if(mAdapter.getCount()>0){
			mAdapter.clear();
		}
		List<DirectoryFavoriteItem> items = DirectoryFavoriteItem.getFavoriteResults(favoritesUpdate);
		// The sort ignores case, so "smith" comes before "Taylor".
		Collections.sort(items, new Comparator<DirectoryFavoriteItem>() {
			@Override
			public int compare(DirectoryFavoriteItem lhs, DirectoryFavoriteItem rhs) {
				return lhs.getLastName().compareToIgnoreCase(rhs.getLastName());
			}
		});
		mAdapter.addAll(items);
		boolean hasItems = mAdapter.getCount()>0;
		// The edit bar is shown only when there is something to edit.
		if(hasItems)
		{
			mEditButton.setEnabled(true);
			mEditButton.setClickable(true);
		    mFavEdit.setVisibility(View.VISIBLE);
		} else {
			mFavEdit.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser) {
			if(mFavlist == null) {
				// Views are not ready yet; onActivityCreated repeats this once they are.
			} else if(Constants.NetworkInfo.isConnected()){
				// Detaching the adapter before clearing it and then reattaching it makes the list
				// start fresh for the new request.
				mFavlist.setAdapter(null);
				mAdapter.clear();
				mFavlist.setAdapter(mAdapter);
				showLoadingIndicator();
				getDirectoryfavorites();
			}
			else {
				mEditButton.setEnabled(false);
				mEditButton.setClickable(false);
				
				if(mAdapter!=null)
				{
					mAdapter.clear();
				}
				showLoadingIndicator();
			}
			
			// Runs after either branch, so view-appeared tracking happens whether or not a request
			// was sent.
			logCLEvent(mClFlag);
		} else {
			mClFlag = true;
		}
	}


	public void logCLEvent(boolean flag) {
		if(flag) {
			mClFlag = false;
			Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName());
		}
	}
	@Override
	public void invocationDidFinish(Response response, EpocCommercialErrors.EpocEssErrorCode error) {

		EPOCLogger.d("Error Code = " + error.msg() + " toString() = "
				+ error.toString());
		DirectoryResponse dirResponse = null;
		// Replies that arrive after the activity has gone or started finishing are dropped, so
		// views and fragment transactions are not touched on a dead screen.
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
				hideLoadingIndicator();
				if (error == EpocCommercialErrors.EpocEssErrorCode.EpocAuthFailedError) {
					FragmentManager fm = getFragmentManager();
					// commitAllowingStateLoss lets the dialog be added even if the activity has
					// already saved its state.
					fm.beginTransaction().add(new AuthenticationFailedDialog(), "auth_failed_dialog").commitAllowingStateLoss();
				} else {
					handleNetworkError(response, error);
				}
			} else {
				// Only the favorites reply is handled; any other id leaves the loading indicator
				// as it is.
				switch (response.getId()) {
				case DirectoryResponseType.RESPONSE_GET_FAVORITE_RESULT:
					dirResponse = (DirectoryResponse) response;
					JSONObject favoritesUpdate = dirResponse.getResponseObj();
					handleFavoritesUpdate(favoritesUpdate);
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * Handles network error responses from the DirectoryWebServiceManager.
	 * @param response
	 * @param error
	 */
	private void handleNetworkError(Response response, EpocCommercialErrors.EpocEssErrorCode error) {

		EPOCLogger.e("ERROR: " + error);
		// Opens the no-network screen; with the override below, it returns under
		// REQUEST_NO_NETWORK_FAVORITES, which retries the load.
		launchNoNetworkActivity(NoNetworkType.UNAVAILABLE);
	}
	/**
	 * Processes the favorites update from the mobile web services.
	 * @param favoritesUpdate
	 */
	private void handleFavoritesUpdate(JSONObject favoritesUpdate)
	{
		// The list is refilled before the indicator is hidden, because hideLoadingIndicator uses
		// the new row count to decide whether to show the empty text.
		updateFavorites(favoritesUpdate);
		hideLoadingIndicator();
	}


	@Override
	protected void makeNoNetworkActivityCall(
			NoNetworkConnectionActivity.NoNetworkConnectionParams params) {
		makeNoNetworkActivityCallForResult(params,REQUEST_NO_NETWORK_FAVORITES);
	}	
	 
	@Override
	public void showLoadingIndicator() {
		mEmptyTxt.setVisibility(View.GONE);
		mloading.setVisibility(View.VISIBLE);
		mEditButton.setEnabled(false);
		mEditButton.setClickable(false);
	}
	@Override
	public void hideLoadingIndicator() {
		// The empty text shows when there is no adapter or no row, while the edit button is
		// re-enabled in both cases.
		if (mAdapter !=null && mAdapter.getCount()>0) {
			mEmptyTxt.setVisibility(View.GONE);
		}
		else
		{
			mEmptyTxt.setVisibility(View.VISIBLE);
		}
		mloading.setVisibility(View.GONE);
		mEditButton.setEnabled(true);
		mEditButton.setClickable(true);
	}
}
