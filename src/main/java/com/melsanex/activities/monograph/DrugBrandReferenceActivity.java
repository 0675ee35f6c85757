/*
 * Lists the brand equivalents of a generic drug and opens the chosen one through the navigation
 * manager for a result. The entries come from extraInfo, and each brand shows its formulary
 * display name. populateDrugList parses extraInfo, sets genericName and searchDrugId from the
 * first entry and tracks a list view event. onResume refreshes the formulary label, and
 * onActivityResult rebuilds the list if the formulary changed meanwhile. onExtrasLoaded may
 * request an HTML agile message from the ad server, which arrives in onResponse and is shown in an
 * AgileMessageContainer.
 */
package com.melsanex.activities.monograph;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.ads.agile.AgileMessageService;
import com.melsanex.ads.ServerUrls;
import com.melsanex.ads.UserProfile;
import com.melsanex.agilemessage.view.AgileMessageAdView;
import com.melsanex.agilemessage.view.AgileMessageContainer;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.auth.models.AdPackage;
import com.melsanex.adapter.NavigationListAdapter;
import com.melsanex.monograph3.Formulary2;
import com.melsanex.core.BrowseItemGroup;
import com.melsanex.core.BrowseListItem;
import com.melsanex.core.NavigationItem;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.FormularyHelper;
import com.melsanex.util.Maps;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;

public class DrugBrandReferenceActivity extends BaseActivity implements AgileMessageService.ResponseListener, NavigationListAdapter.NavigationListener {
	/**
	 * Created in populateDrugList; refreshFormularyValue checks it for null because onResume can
	 * run before a list exists.
	 */
	private NavigationListAdapter adapter;

	/**
	 * Both stay empty until populateDrugList reads the first extraInfo entry. With searchDrugId
	 * empty, parseInt fails and no agile message URL is built.
	 */
	private String genericName = "";
	private String searchDrugId = "";

	/**
	 * Passed to handleNavigationItem so that onActivityResult can recognise returns from brand
	 * screens opened here.
	 */
	private final int requestCode = 123;
	/**
	 * Snapshot of the formulary in effect when the list was last built; onActivityResult compares
	 * against it to decide on a rebuild.
	 */
	Formulary2 formulary;

	/**
	 * Set on the first tap and cleared in onExtrasLoaded, so repeated taps cannot start several
	 * navigations.
	 */
	private boolean navigating = false;
	/**
	 * Created on the first agile message response and reused afterwards; onExtrasLoaded also
	 * checks its status to avoid re-requesting.
	 */
	private AgileMessageContainer messageView = null;


	public DrugBrandReferenceActivity() {
		super(true);
	}

	/**
	 * Requires a URL and an ad cookie, stopping quietly if either is null. The request goes out
	 * with this activity as its ResponseListener, so the reply arrives in onResponse or onError.
	 */
	private void requestAgileMessage() {
		String url = buildAgileMessageUrl();
		if (null == url)
			return ;
		
		BasicClientCookie adCookie = AgileMessageService.createAdCookie();
		if (null == adCookie) {
			EpocLogger.error(this, "** Failed to obtain BasicClientCookie for Monograph Messaging from AuthCredentials.");
			return ;
		}
		EpocLogger.error(this, "User name = " + Epoc.getAuthCredentials().getUserName() +
			"; Cookie name = " + adCookie.getName());
		
		List<BasicNameValuePair> params = AgileMessageService.buildParams(null);
		AgileMessageService adService = new AgileMessageService(this);
		adService.sendRequest(url, 
				params, 
				adCookie,
				currentPage);
	}
	
	/**
	 * Builds the path from the sanitised drug name. For example, "Drug As (oral)" becomes
	 * "Drug_As_(oral)" once whitespace runs turn into underscores. It then becomes
	 * "Drug_As_-oral-" once each character outside letters, digits and "-._~" is replaced.
	 */
	private String buildAgileMessageUrl() {
		String drugName = genericName.replaceAll("'", "");
		drugName = drugName.replaceAll("\\s+", "_");
		// replace all unsafe URL characters in drug name with "-":
		drugName = drugName.replaceAll("[^a-zA-Z0-9\\-\\._~]", "-");


		UserProfile profile = Epoc.getAuthCredentials().getAdServerMessageParams();
		String url = profile.getAdServerUrl();

		int drugId = 0;
		try {
			// A non-numeric or empty searchDrugId aborts with null, which requestAgileMessage
			// treats as "no request".
			drugId = Integer.parseInt(searchDrugId);
		} catch (NumberFormatException e) {
			EpocLogger.error(this, "Converting string '_searchDrugId' to 'int' throws EXCEPTION!!");
			return null;
		}
		String section = ServerUrls.optionListUrl;
		// Internal users get a prefixed section, such as "internal_" followed by
		// ServerUrls.optionListUrl.
		if (profile.isInternalUser()) {
			section = "internal_" + section;
		}

		long seed = System.currentTimeMillis();
		Random random = new Random(seed);
		int randomIndex = 1 + random.nextInt(999); // 1..999 inclusively
		// The path carries the id plus one. With id "41", the result is
		// "<adServerUrl>/<section>/<drug>/42/<1..999>".
		drugId += 1;

		url += "/" + section + "/" + drugName + "/" + drugId + "/" + randomIndex;

		EpocLogger.error(this, "urlAgileMessage: \"" + url  + "\"");

		return url;

	}

	private void populateDrugList() {

		// Inflating the layout again on every call means a rebuild from onActivityResult replaces
		// the whole screen, not just the list contents.
		setContentView(R.layout.drug_brand_reference_list);

		setGroupTitle(R.id.drug_brands_lists_container, R.string.choose_drug);

		View v = findViewById(R.id.drug_brands_lists_container);
		v.setPadding(0, 0, 0, -16);

		ViewGroup mainContainer = (ViewGroup) findViewById(R.id.drug_brand_reference_list_home);

		// Taken here and stored, so the list and later formulary comparisons use the same
		// snapshot.
		formulary = Epoc.getInstance().getAppPreferences().getDataState();

		BrowseItemGroup group = new BrowseItemGroup();

		if (extraInfo != null) {
			// extraInfo looks like "Generic;41@@@BrandX;42": entries are split on "@@@", and each
			// must split on ";" into exactly name and code. Entries with another shape are
			// skipped. If the first entry is malformed, no entry sets genericName or searchDrugId,
			// because only index 0 does.
			String[] NDCList = extraInfo.split("@@@");
				for (int i = 0; i < NDCList.length; ++i) {
					String[] contents = NDCList[i].split(";");
					if (contents.length != 2)
						continue;

					String ndc = contents[1];
					String name = contents[0];

					// the first entry holds the generic drug
					if (i == 0) {
						genericName = name;
						searchDrugId = ndc;
						continue;
					}

					// Brand items are created with the "rx" category and "monograph" type, and the
					// code from extraInfo serves as id.
					BrowseListItem curItem = Epoc.getInstance().getNavigationManager().createItem("rx", "monograph", ndc);
					curItem.setTitle(name);
					// If the item id is not numeric, the error is logged and the item is still
					// added, just without formulary info.
					try {
						curItem.setAdditionalInfo(formulary.getDisplayName(Integer.parseInt(curItem.getId())));
					}
					catch (NumberFormatException e){
						EpocLogger.error(e);
					}
					group.addItem(curItem);
				}
		}

		// set upper title with generic name:
		TextView upperTitle = (TextView) findViewById(R.id.drug_brands_title);
		upperTitle.setText(genericName + " " + getResources().getString(R.string.drugsBrandReferenceTitle));

		ListView listView = (ListView) findViewById(R.id.group_list);

		adapter = new NavigationListAdapter(this, group.getItems());
		listView.setAdapter(adapter);
		adapter.setListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the navigating flag described above. The flag resets only when
				// onExtrasLoaded runs again.
				if (navigating) {
					return;
				}

				navigating = true;

				NavigationItem listItem = (NavigationItem) adapter.getItem(position);

				// report to analytics (if needed) before actual navigation:
				int idx = MonographActivity.parseIdPlusOne(searchDrugId);
				// The selection event is skipped when the generic id, as returned by
				// parseIdPlusOne, equals 194; the same test guards trackListView.
				if (idx != 194)	{
					Map<String, String> params = buildAnalyticsParams();
					params.put("Event ID", "taxo123.0");
					params.put("Drug ID", MonographActivity.parseIdPlusOne(listItem.getId()).toString());
					params.put("Drug Name", listItem.getTitle());

					TrackerRegistry.trackEvent("Drugs - Generic Equivalents List - Drug Name - Select", params);
				}

				// start new activity:
				Epoc.getInstance().getNavigationManager().handleNavigationItem(DrugBrandReferenceActivity.this, listItem, listItem.getId(), requestCode);

			}
		});


		// The list view has to leave its inflated parent before addGroupItem can place it in the
		// group container, since an Android View can have only one parent.
		mainContainer.removeView(listView);
		addGroupItem(R.id.drug_brands_lists_container, listView);

		// Runs on every build, so a rebuild after a formulary change records another view event.
		trackListView();
	}

	private void openFormularyPrefs(View v) {
		openUri2("epoc://prefs/formularyinfo");
	}

	/**
	 * Returns a fresh map each call so callers can add their own keys.
	 */
	private Map<String,String> buildAnalyticsParams() {
		return Maps.mapOf(
				"Generic Drug ID", MonographActivity.parseIdPlusOne(searchDrugId).toString(),
				"Generic Drug Name", genericName);
	}
	
	private void trackListView() {
		int idx = MonographActivity.parseIdPlusOne(searchDrugId);
		if (idx != 194)	{
			Map<String, String> params = buildAnalyticsParams();
			params.put("Event ID", "taxo122.0");
			TrackerRegistry.trackEvent("Drugs - Generic Equivalents List - View", params);
		}

	}

	@Override
	protected void initActionBar(Bundle icicle) {
		super.initActionBar(icicle);

		populateDrugList();
	}

	/**
	 * Reads the formulary into a local variable, so the formulary field used for rebuild decisions
	 * is not changed here. The adapter is told its data changed so rows can redraw their formulary
	 * details.
	 */
	private void refreshFormularyValue() {
		findViewById(R.id.formulary_view).setOnClickListener(v -> openFormularyPrefs(v));

		Formulary2 formulary = Epoc.getInstance().getAppPreferences().getDataState();
		TextView tv = (TextView) findViewById(R.id.formulary_value);
		tv.setText(formulary.getName());

		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onResponse(int requestId, String response) {
		// Responses that arrive while the activity is finishing are dropped.
		if (isFinishing())
			return ;

		// Only request id 1001 is handled. The container is created and attached once, and each
		// later response replaces its HTML.
		if (requestId == 1001) {
			if (messageView == null) {
				messageView = new AgileMessageContainer(this);
				messageView.attach();
			}
			messageView.setContentHtml(response);
		}
	}

	@Override
	public void onError(int requestId, final Throwable t) {
		// Failures are only logged; no retry or user message follows.
		EpocLogger.error(this, "Failed to request Agile Message (a.k.a. Monograph " +
				"Message) from Ad Server.");
	}

	/**
	 * Adapter callback; shows the formulary monograph dialog for the chosen filter id.
	 */
	@Override
	public void onFilterChanged(String filterId) {
		FormularyHelper.showMonographDialog(this, filterId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode) {
			// rebuild the drug list if the selected formulary has changed
			Formulary2 current = Epoc.getInstance().getAppPreferences().getDataState();

			// The list is rebuilt only when the current formulary id differs from the one captured
			// at the last build. Returning with the same formulary leaves the list as it was.
			if (!current.getId().equals(formulary.getId())) {
				populateDrugList();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the return from a brand screen, so the formulary label
		// is refreshed there too.
		refreshFormularyValue();
	}

	@Override
	protected void onExtrasLoaded() {
		if (Epoc.getAuthCredentials().canShowAdPackage(AdPackage.MM)) {
			// A message is requested only if the MM ad package is allowed. An already open
			// container whose headline is not closed is kept as it is. When no container exists,
			// or its headline was closed, a new request goes out.
			if (messageView != null && !(messageView.getAdViewStatus().equals(AgileMessageAdView.AdViewStatus.HEADLINE_CLOSED))) {
				EpocLogger.verbose("Returning to already opened agile message without reloading it.");
			}
			else {
				requestAgileMessage();
			}
		}

		// Clearing the flag here re-enables list taps once the activity's extras have loaded again
		// after a navigation.
		navigating = false;
	}

	/**
	 * Required by NavigationListener; selections are handled by the list's item click listener
	 * instead.
	 */
	@Override
	public void onItemSelected(NavigationItem item) {
		// no action needed
	}
}
