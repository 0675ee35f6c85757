/*
 * Lists medical device products, optionally narrowed by the extraInfo intent extra, under a header
 * that names the current formulary and has a button to change it. onCreateView hides the search
 * row, wires up the list and header, and starts LoadProductsTask. That task fetches products off
 * the main thread, caches each as JSON in a file and calls renderList. Tapping a row touches its
 * uri in the cache and opens that uri as a screen. onDestroy cancels a running task and closes its
 * dialog, and onResume refreshes the formulary name so that a change made elsewhere shows on
 * return.
 */
package com.melsanex.activities.medicaldevices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.adapter.MonographListAdapter;
import com.melsanex.cache.LruCache;
import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph3.Formulary2;
import com.melsanex.monograph3.MedDeviceProduct2;
import com.melsanex.monograph3.MedDeviceProductResult;
import com.melsanex.webservice.medicaldevices.HttpMedicalDevicesProduct;
import com.melsanex.webservice.medicaldevices.ProductSearchRequest;

import java.util.ArrayList;

public class MedicalDevicesProductListFragment extends Fragment {
	LinearLayout rootLayout;
	ListView listView;
	MonographListAdapter adapter;
	ProgressDialog progressDialog;
	/**
	 * Passed as the search path when set; null selects the product search without a path.
	 */
	protected String extraInfo = null;
	protected ViewGroup formularyHeader;
	protected TextView formularyNameView;

	/**
	 * Filled on the background thread and read by renderList and the row click listener.
	 */
	private ArrayList<MedDeviceProduct2> products;

	MedDeviceProductResult productSource;

	private LruCache<String, String> cache = new LruCache<String, String>();

	/**
	 * Kept so that onDestroy can cancel a load that is still running.
	 */
	private LoadProductsTask loadTask;

	private void loadProducts() {

		loadTask = new LoadProductsTask();
		loadTask.execute();
		// Runs before the task finishes, so a first load shows an empty list until onPostExecute
		// renders again.
		renderList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.dynamic_monograph_list, container, false);

		((LinearLayout) rootLayout.findViewById(R.id.search)).setVisibility(View.GONE);

		extraInfo = getActivity().getIntent().getStringExtra("extraInfo");

		listView = (ListView) rootLayout.findViewById(R.id.group_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position indexes products, the list the adapter was built from.
				cache.touch(products.get(position).getUri());
				((BaseActivity) getActivity()).openScreen(products.get(position)
						.getUri(), products.get(position).getUri());
			}

		});
		// setupFormularyHeader must run first, because it assigns the formularyNameView that
		// showFormularyName writes to.
		setupFormularyHeader();
		showFormularyName();
		((MedicalDevicesProductListActivity) getActivity()).setContentVisible(true);
		loadProducts();

		return rootLayout;
	}

	@Override
	public void onDestroy() {
		// A cancelled AsyncTask does not run onPostExecute, so the task will not touch the list or
		// the dialog after the fragment is gone.
		if (loadTask != null)
			loadTask.cancel(true);
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		super.onDestroy();

	}

	@Override
	public void onResume() {
		// Runs on every return to the fragment, so the header shows the formulary currently stored
		// in the app preferences.
		showFormularyName();
		super.onResume();
	}

	void renderList() {
		if (getActivity() == null)
			return;
		if (rootLayout == null)
			return;

		if (products != null) {
			adapter = new MonographListAdapter(products, getActivity());

			listView.setAdapter(adapter);
		} else {
			listView.setAdapter(null);
		}
	}

	protected void setupFormularyHeader() {
		formularyHeader = (ViewGroup) rootLayout
				.findViewById(R.id.formulary_header);
		formularyNameView = (TextView) rootLayout
				.findViewById(R.id.formulary_name_text_field);
		Button change = (Button) rootLayout.findViewById(R.id.formulary_button);
		change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((BaseActivity) getActivity())
						.openUri2("epoc://prefs/formularyinfo");
			}

		});

		formularyHeader.setVisibility(View.VISIBLE);
	}

	protected void showFormularyName() {
		Formulary2 form = Epoc.getInstance().getAppPreferences().getDataState();
		formularyNameView.setText(form.getName());

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	private class LoadProductsTask extends
			AsyncTask<Void, Void, ArrayList<MedDeviceProduct2>> {

		@Override
		protected ArrayList<MedDeviceProduct2> doInBackground(Void... params) {

			if (extraInfo != null) {
				productSource = HttpMedicalDevicesProduct.getSearch(
						new ProductSearchRequest(), extraInfo);
			} else {
				productSource = HttpMedicalDevicesProduct
						.getSearch(new ProductSearchRequest());
			}
			products = productSource.getProducts();

			EpocLogger.debug("mylist.size() = " + products.size());
			return products;
		}

		@Override
		protected void onPostExecute(ArrayList<MedDeviceProduct2> items) {

			super.onPostExecute(items);
			String dataPath = Epoc.getInstance().getDataPath();
			// This file name is shared with MedicalDevicesMonographFragment.
			String cachePath = dataPath + "meddev-product-cache.txt";
			EpocLogger.info("onPostExecute...");
			EpocLogger.info("items.size() = " + items.size());
			EpocLogger.info("mylist.size() = "
					+ MedicalDevicesProductListFragment.this.products.size());
			// The dialog comes from onPreExecute, which AsyncTask runs before this method.
			progressDialog.dismiss();

			for (int i = 0; i < MedicalDevicesProductListFragment.this.products
					.size(); i++) {
				cache.put(
						MedicalDevicesProductListFragment.this.products.get(i)
								.getUri(),
						MedicalDevicesProductListFragment.this.products.get(i)
								.toJson());
			}
			// The file is written only when the cache has at least one entry.
			if (cache.size() > 0)
				cache.saveToFile(cachePath);
			renderList();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			EpocLogger.info("onPreExecute...");
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading data, please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();

		}

	}
}
