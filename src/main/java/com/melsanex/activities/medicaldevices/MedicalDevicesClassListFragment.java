/*
 * Shows the list of medical device product classes and opens a screen for the class the user taps.
 * onCreateView builds the views and starts LoadClassesTask, which fetches the classes off the main
 * thread into classItems. Its onPostExecute then stores each class as JSON in selectionCache,
 * writes the cache to a file and calls renderList to fill the list. The search box cannot be typed
 * into; tapping it opens SearchActivity for devices, but only while a network connection is
 * present. Row taps read classItems by position, so they depend on the list the adapter was built
 * from.
 */
package com.melsanex.activities.medicaldevices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.cache.LruCache;
import com.melsanex.data.Constants;
import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph3.MedicalDevicesProductClassResult;
import com.melsanex.monograph3.ProductClass;
import com.melsanex.view.EpocAutoCompleteTextView;
import com.melsanex.webservice.medicaldevices.HttpMedicalDevicesProductClass;
import com.melsanex.webservice.medicaldevices.ProductClassSearchRequest;
import com.melsanex.adapter.SimpleMonographAdapter;

import java.util.ArrayList;

public class MedicalDevicesClassListFragment extends Fragment {
	LinearLayout rootLayout;
	ListView listView;
	SimpleMonographAdapter adapter;

	ProgressDialog progressDialog;
	private EpocAutoCompleteTextView searchView;

	/**
	 * Written by LoadClassesTask on a background thread and read by renderList and the row click
	 * listener; null until the first load finishes.
	 */
	private ArrayList<ProductClass> classItems;

	MedicalDevicesProductClassResult classSource;

	/**
	 * Keyed by class uri, with each class's JSON as the value; filled after each load and then
	 * saved to a cache file.
	 */
	private LruCache<String, String> selectionCache = new LruCache<String, String>();

	private void loadClasses() {
		// renderList runs right away, before the task has finished, so on a first load classItems
		// is still null and the list gets no adapter; the task renders again when its result
		// arrives.
		new MedicalDevicesClassListFragment.LoadClassesTask().execute();
		renderList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.dynamic_monograph_list, container, false);

		searchView = (EpocAutoCompleteTextView) rootLayout
				.findViewById(R.id.searchView);
		searchView.setHint(R.string.Tap_to_search_med_devices);
		// Not focusable, so a tap opens the separate search screen instead of starting text entry
		// here.
		searchView.setFocusable(false);
		searchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Constants.NetworkInfo.isConnected()) {

					Intent intent = new Intent(getActivity(), SearchActivity.class);
					// The extra tells SearchActivity to search the devices set.
					intent.putExtra("ont", "devices");

					startActivity(intent);
				} else {
					try {
						// A failure while showing the dialog is logged instead of ending the click
						// handler.
						showNoInternetError();
					} catch (Exception e) {
						EpocLogger.error(e);
					}
				}
			}
		});

		listView = (ListView) rootLayout.findViewById(R.id.group_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The position indexes classItems directly, which matches the rows because the
				// adapter is built from this same list.
				String uri = classItems.get(position).getUri();

				selectionCache.touch(uri);
				// The uri is touched in the cache even when it is then skipped; a null uri, or the
				// literal text "null" in any letter case, opens nothing.
				if (uri != null && !uri.equalsIgnoreCase("null")) {
					((BaseActivity) getActivity()).openScreen(uri, uri);
				}

			}

		});
		((MedicalDevicesProductClassListActivity) getActivity()).setContentVisible(true);
		loadClasses();
		return rootLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * Returns without change when the fragment is detached or its views are not built; otherwise
	 * it builds a new adapter from classItems, or clears the adapter while classItems is null.
	 */
	void renderList() {
		if (getActivity() == null)
			return;
		if (rootLayout == null)
			return;

		if (classItems != null) {
			adapter = new SimpleMonographAdapter(classItems, getActivity());

			listView.setAdapter(adapter);
		} else {
			listView.setAdapter(null);
		}
	}

	public void showNoInternetError() {
		this.showErrorDialog(R.string.no_internet_connection);
	}

	/**
	 * Show an error dialog.
	 * 
	 * @param messageId
	 *            The message ID to show
	 */
	public void showErrorDialog(int messageId) {
		// The light theme wrapper styles the dialog; it has one OK button that only closes it, and
		// setCancelable(false) means Back does not close it.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(), R.style.AppThemeLight));
		alertDialog.setMessage(getString(messageId));

		alertDialog.setNegativeButton(R.string.okay,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.setCancelable(false);

		alertDialog.create().show();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	private class LoadClassesTask extends
			AsyncTask<Void, Void, ArrayList<ProductClass>> {

		/**
		 * Runs off the main thread and stores both the full result and its class list in fragment
		 * fields, so that renderList can read them after onPostExecute.
		 */
		@Override
		protected ArrayList<ProductClass> doInBackground(Void... params) {
			classSource = HttpMedicalDevicesProductClass
					.getSearch(new ProductClassSearchRequest());

			classItems = classSource.getProductClasses();

			EpocLogger.debug("mylist.size() = " + classItems.size());
			return classItems;
		}

		@Override
		protected void onPostExecute(ArrayList<ProductClass> items) {
			super.onPostExecute(items);
			String dataPath = Epoc.getInstance().getDataPath();
			// The file name is appended straight to the data path, so the data path has to end
			// with a separator for this to name a file inside it.
			String cachePath = dataPath + "meddev-prodclass-cache.txt";
			EpocLogger.info("onPostExecute...");
			EpocLogger.info("items.size() = " + items.size());
			EpocLogger.info("mylist.size() = "
					+ MedicalDevicesClassListFragment.this.classItems.size());
			// The dialog is created in onPreExecute, which AsyncTask runs before this method.
			progressDialog.dismiss();
			// Iterate through the list and cache them:
			for (int i = 0; i < MedicalDevicesClassListFragment.this.classItems.size(); i++) {
				// Keys are class uris and values are the class JSON, the same keys the row click
				// listener touches.
				selectionCache.put(
						MedicalDevicesClassListFragment.this.classItems.get(i)
								.getUri(),
						MedicalDevicesClassListFragment.this.classItems.get(i)
								.toJson());
			}
			// The file is written only when the cache holds at least one entry.
			if (selectionCache.size() > 0)
				selectionCache.saveToFile(cachePath);
			renderList();// show our final items

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			EpocLogger.info("onPreExecute...");
			// Shown before the network call starts and dismissed in onPostExecute; because it is
			// cancelable, the user can close it while the load keeps running.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading data, please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();

		}

	}
}
