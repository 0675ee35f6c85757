package com.melsanex.activities.medicaldevices;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cache.LruCache;
import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph3.MedDeviceProduct;
import com.melsanex.monograph3.MedicalDevicesMonographResult;
import com.melsanex.webservice.medicaldevices.ClinicalSearchRequest;
import com.melsanex.webservice.medicaldevices.HttpMedicalDevicesMonograph;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalDevicesMonographFragment extends Fragment {
	RelativeLayout rootView;
	MedicalDevicesMonographResult itemSource;
	private ArrayList<MedDeviceProduct> items;
	/**
	 * Left and right padding, in pixels, for section titles and separators.
	 */
	private int sectionIndent = 18;

	/**
	 * Request path sent to the web service; when null, the task runs the search without a path.
	 */
	protected String uri = null;
	/**
	 * Maps product uri to product JSON; it is loaded from and saved to a cache file on each load.
	 */
	private LruCache<String, String> cache = new LruCache<String, String>();

	private void loadItems() {
		new LoadMonographTask().execute();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = (RelativeLayout) inflater.inflate(
				R.layout.dynamic_monograph_rel, container, false);

		uri = getActivity().getIntent().getStringExtra("extraInfo");
		// Map an epoc:// link to its web service path
		if (uri.contains("epoc://")) {

			EpocLogger.debug("URI = " + uri);

			uri = uri.replace("epoc://", "/epoc/");
			uri = uri.replace("product", "Product");
			uri = uri.replace("clinical/Product", "clinical/rx/Product");

		}

		((MedicalDevicesMonographActivity) getActivity()).setContentVisible(true);

		// Nothing is drawn here; rendering waits until the task delivers its products.
		loadItems();

		rootView.setBackgroundColor(Color.WHITE);

		return rootView;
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
	 * Does nothing until getActivity(), rootView and items are all non-null, which is why it is called from
	 * onPostExecute.
	 */
	void renderItems() {
		if (getActivity() == null)
			return;
		if (rootView == null)
			return;

		if (items == null)
			return;

		// The header, title and subtitle are single views found by id, so with several products
		// each product overwrites the previous one. Body views are appended, so every product's
		// sections accumulate in device_body.
		for (int index = 0; index < items.size(); index++) {
			// Add Header:

			final MedDeviceProduct product = items.get(index);
			View header = (RelativeLayout) rootView.findViewById(R.id.headerView);

			// A listener is set only for a non-empty generic uri. Otherwise any listener an
			// earlier product set is cleared.
			if (product.getGenericUri() != null
					&& product.getGenericUri().length() > 0) {
				header.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EpocLogger.debug("subtitle click! "
								+ product.getGenericUri());
						((MedicalDevicesMonographActivity) getActivity()).openScreen(
								product.getGenericUri(),
								product.getGenericUri());

					}

				});

			} else {
				header.setOnClickListener(null);
			}
			// title label
			((TextView) rootView.findViewById(R.id.titleLabel)).setText(product
					.getName());

			// Subtitle label
			TextView subtitleLabelView = (TextView) rootView
					.findViewById(R.id.subtitleLabel);
			subtitleLabelView.setText(product.getGenericName());
			// Blue marks a tappable generic name, and the indicator is shown only in that case.
			if (product.getGenericName() != null
					&& product.getGenericName().length() > 0) {
				subtitleLabelView.setTextColor(Color.BLUE);
				((ImageView) rootView.findViewById(R.id.ic_indicator))
						.setVisibility(View.VISIBLE);
			} else {
				subtitleLabelView.setTextColor(Color.BLACK);
				((ImageView) rootView.findViewById(R.id.ic_indicator))
						.setVisibility(View.GONE);
			}

			ScrollView myscrollview = (ScrollView) rootView
					.findViewById(R.id.monographBodyList);
			// Build the body:
			LinearLayout deviceBody = (LinearLayout) rootView
					.findViewById(R.id.device_body);

			TextView sectionTitleView;

			if (product.getSections().length() > 0) {
				JSONArray sections = product.getSections();

				// Each section adds a title, one row per data item, then a separator. The
				// separator sits outside the try, so it is still added when the section's JSON
				// fails to parse partway.
				for (int s = 0; s < sections.length(); s++) {
					try {
						JSONObject section = sections.getJSONObject(s);

						String sectionTitle = section.get("name").toString();
						EpocLogger.debug("Section: " + sectionTitle);

						// Add section title
						View titleSectionView = getActivity().getLayoutInflater().inflate(
								R.layout.dynamic_monograph_section_title, null);

						sectionTitleView = (TextView) titleSectionView
								.findViewById(R.id.section_title);
						// Section titles get 22 pixels above and below, more than the 0 above and
						// 11 below used for the DEA/FDA and Manufacturer titles.
						sectionTitleView.setPadding(sectionIndent, 22,
								sectionIndent, 22);
						sectionTitleView.setText(sectionTitle);
						deviceBody.addView(sectionTitleView);

						JSONArray data = section.getJSONArray("data");

						EpocLogger.debug(data.toString());
						// Add section data:

						for (int d = 0, len = data.length(); d < len; d++) {
							try {
								// A malformed data item is logged and skipped, and the rest of the
								// section still renders.
								final JSONObject item = data.getJSONObject(d);

								View subItemView = getActivity().getLayoutInflater().inflate(
										R.layout.dynamic_monograph_subitem, null);

								// Set the text
								TextView itemLabelView = (TextView) subItemView
										.findViewById(R.id.subItemLabel);
								itemLabelView.setText(item.getString("name"));

								// See if there's a uri
								if (item.has("uri")) {
									itemLabelView.setTextColor(Color.BLUE);
									itemLabelView
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													try {
														EpocLogger
																.debug("section sub click!");

														if (item.getString("uri")
																.startsWith("epoc:")
																&& !item.getString("uri")
																		.startsWith(
																				"epoc://clinical")) {
															((MedicalDevicesMonographActivity) getActivity())
																	.openUri2(item
																			.getString("uri"));
														} else {
															((MedicalDevicesMonographActivity) getActivity()).openScreen(
																	item.getString("uri"),
																	item.getString("uri"));
														}
													} catch (JSONException e) {
														EpocLogger.error(e);
													}
												}
											});
								}

								deviceBody.addView(subItemView);

							} catch (JSONException e) {
								EpocLogger.error(e);
							}

						}// end section data loop

					} catch (JSONException x) {
						EpocLogger.error(
								"MedDevice (SECTIONS) result exception: JSONException",
								x);
					}

					// Draw a line
					View separatorView = getActivity().getLayoutInflater().inflate(
							R.layout.dynamic_monograph_separator, null);
					separatorView.setPadding(sectionIndent, 17, sectionIndent, 17);
					deviceBody.addView(separatorView);

				}

			}

			// The DEA/FDA block is added only for non-empty text, as a titled row followed by a
			// separator.
			if (product.getDeaFda() != null && product.getDeaFda().length() > 0) {
				// Add section title
				View titleSectionView = getActivity().getLayoutInflater().inflate(
						R.layout.dynamic_monograph_section_title, null);

				sectionTitleView = (TextView) titleSectionView
						.findViewById(R.id.section_title);
				sectionTitleView.setText("DEA/FDA");
				sectionTitleView.setPadding(sectionIndent, 0, sectionIndent, 11);
				deviceBody.addView(sectionTitleView);

				View subItemView = getActivity().getLayoutInflater().inflate(
						R.layout.dynamic_monograph_subitem, null);

				// Set the text
				((TextView) subItemView.findViewById(R.id.subItemLabel))
						.setText(product.getDeaFda());

				deviceBody.addView(subItemView);
				// Draw a line
				View separatorView = getActivity().getLayoutInflater().inflate(
						R.layout.dynamic_monograph_separator, null);
				separatorView.setPadding(sectionIndent, 17, sectionIndent, 17);
				deviceBody.addView(separatorView);

			}

			// Add manufacturer
			if (product.getManufacturerName() != null
					&& product.getManufacturerName().length() > 0) {
				// Add section title
				View titleSectionView = getActivity().getLayoutInflater().inflate(
						R.layout.dynamic_monograph_section_title, null);

				sectionTitleView = (TextView) titleSectionView
						.findViewById(R.id.section_title);
				sectionTitleView.setText("Manufacturer");
				sectionTitleView.setPadding(sectionIndent, 0, sectionIndent, 11);
				deviceBody.addView(sectionTitleView);

				View subItemView = getActivity().getLayoutInflater().inflate(
						R.layout.dynamic_monograph_subitem, null);

				// Set the text
				((TextView) subItemView.findViewById(R.id.subItemLabel))
						.setText(product.getManufacturerName());

				// As the last block, the manufacturer row gets no separator after it.
				deviceBody.addView(subItemView);

			}

		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	private class LoadMonographTask extends
			AsyncTask<Void, Void, ArrayList<MedDeviceProduct>> {

		@Override
		protected ArrayList<MedDeviceProduct> doInBackground(Void... params) {
			// pull products from API here

			if (uri != null) {
				// With a null uri the search falls back to the request without a path.
				itemSource = HttpMedicalDevicesMonograph.getSearch(
						new ClinicalSearchRequest(), uri);
			} else {
				itemSource = HttpMedicalDevicesMonograph
						.getSearch(new ClinicalSearchRequest());
			}
			// Stored in the field as well as returned, because renderItems reads the field and not
			// the onPostExecute argument.
			items = itemSource.getProducts();

			EpocLogger.debug("mylist.size() = " + items.size());

			return items;
		}

		@Override
		protected void onPostExecute(ArrayList<MedDeviceProduct> items) {
			super.onPostExecute(items);

			String dataPath = Epoc.getInstance().getDataPath();
			// This file name is the same one MedicalDevicesProductListFragment uses, so both
			// fragments write product entries to one file.
			String cachePath = dataPath + "meddev-product-cache.txt";
			RelativeLayout pd = (RelativeLayout) rootView
					.findViewById(R.id.pd_view);
			// The in-layout loading view is hidden before rendering; this fragment uses it in
			// place of a progress dialog.
			pd.setVisibility(View.GONE);

			EpocLogger.info("onPostExecute...");
			EpocLogger.info("items.size() = " + items.size());
			EpocLogger.info("mylist.size() = " + MedicalDevicesMonographFragment.this.items.size());

			// Existing entries are loaded first, and the file is saved even when no new items
			// arrive. MedicalDevicesProductListFragment, by contrast, does not load first and
			// saves only a non-empty cache.
			cache.loadFromFile(cachePath);
			// Iterate through the list and cache them:
			for (int i = 0; i < MedicalDevicesMonographFragment.this.items.size(); i++) {
				cache.put(MedicalDevicesMonographFragment.this.items.get(i).getUri(),
						MedicalDevicesMonographFragment.this.items.get(i)
								.toJson());
			}
			cache.saveToFile(cachePath);
			renderItems();// show our final items

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			EpocLogger.info("onPreExecute...");
		}

	}
}
