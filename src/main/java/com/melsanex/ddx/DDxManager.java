package com.melsanex.ddx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.melsanex.Epoc;
import com.melsanex.ddx.tasks.DDxFetchTask;
import com.melsanex.logging.EpocLogger;
import com.melsanex.webservice.DdxRequest;
import com.melsanex.webservice.HttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The differential diagnosis: the demographics and findings the user chose (kept in the "ddx" preferences), the
 * finding search, and the differential, which the DDx service (DdxRequest's host) computes:
 * <pre>
 *   GET .../ddx/findings?query=..              {"findings":[finding, ..]}
 *   GET .../ddx/differential?findings=a|b|..   {"diseases":[{"id","name","score","urgent","subtypes":[..]}, ..]}
 *   GET .../ddx/subtypes?disease=..&findings=..  {"pertinentFindings":[name, ..]}
 *   GET .../ddx/case?id=..                     {"age","sex","pregnancy","travel" (indices),"findings":[finding, ..]}
 * </pre>
 * A finding is {"id","name"}, with the age, sex or pregnancy index that it is tied to, if any ("age", "sex",
 * "pregnancy"). A query names each finding by its id, or by its name where it has none. The screens
 * (DDxBaseActivity) are told of each change.
 */
public class DDxManager {

	public static final String ACTION_UPDATED = "com.melsanex.ddx.UPDATED";
	public static final String EXTRA_SELECTION = "selection";

	private static DDxManager instance = null;
	/** The findings the service has named, by id, with what they are tied to. */
	private static final Map<Integer, JSONObject> known = new HashMap<Integer, JSONObject>();

	private int ageIndex = -1;
	private int sexIndex = -1;
	private int travelIndex = 0;
	private int pregnancyIndex = 2;
	private final ArrayList<DDxFinding> findings = new ArrayList<DDxFinding>();
	private final ArrayList<DDxDisease> results = new ArrayList<DDxDisease>();
	private final ArrayList<DDxFinding> searchResults = new ArrayList<DDxFinding>();
	private final Set<DDxBaseActivity> listeners = new LinkedHashSet<DDxBaseActivity>();
	private String searchText = "";
	private DDxSelection lastSelection = null;
	private DDxSelection pendingSelection = null;
	private Object differentialTask = null;
	private boolean differentialError = false;
	private boolean pendingFindings = false;
	private boolean searchRunning = false;
	private boolean searchQueued = false;
	private boolean findingSearchError = false;

	public static synchronized DDxManager getInstance() {
		if (instance == null) {
			instance = new DDxManager();
			instance.load();
		}
		return instance;
	}

	/** Reads the saved demographics and findings. */
	public static void init() {
		getInstance().load();
	}

	public static void saveState() {
		getInstance().save();
	}

	private static SharedPreferences preferences() {
		return Epoc.getAppContext().getSharedPreferences("ddx", Context.MODE_PRIVATE);
	}

	private void load() {
		SharedPreferences preferences = preferences();
		ageIndex = preferences.getInt("age", -1);
		sexIndex = preferences.getInt("sex", -1);
		travelIndex = preferences.getInt("travel", 0);
		pregnancyIndex = preferences.getInt("pregnancy", 2);
		findings.clear();
		try {
			addAll(findings, new JSONArray(preferences.getString("findings", "[]")));
		} catch (JSONException e) {
			EpocLogger.error(e);
		}
	}

	public void save() {
		JSONArray saved = new JSONArray();
		try {
			for (DDxFinding finding : findings) {
				JSONObject json = known.get(finding.getId());
				saved.put(json != null ? json : new JSONObject().put("id", finding.getId()).put("name", finding.getName()));
			}
		} catch (JSONException e) {
			EpocLogger.error(e);
		}
		preferences().edit().putInt("age", ageIndex).putInt("sex", sexIndex).putInt("travel", travelIndex)
				.putInt("pregnancy", pregnancyIndex).putString("findings", saved.toString()).commit();
	}

	/** Takes the demographics and findings of a learning case from the service. */
	public static void loadCase(String caseId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", caseId);
		JSONObject learningCase = fetch("/case", params);
		if (learningCase != null) {
			DDxManager manager = getInstance();
			manager.ageIndex = learningCase.optInt("age", -1);
			manager.sexIndex = learningCase.optInt("sex", -1);
			manager.pregnancyIndex = learningCase.optInt("pregnancy", 2);
			manager.travelIndex = learningCase.optInt("travel", 0);
			manager.clearFindings();
			addAll(manager.findings, learningCase.optJSONArray("findings"));
			manager.pendingFindings = true;
		}
	}

	/** A GET of the DDx service; null where it fails. Off the main thread, as the network must be. */
	public static JSONObject fetch(final String path, final Map<String, String> params) {
		final JSONObject[] result = new JSONObject[1];
		Runnable get = new Runnable() {
			@Override
			public void run() {
				DdxRequest request = new DdxRequest() {
					@Override
					protected void configure() {
					}
				};
				request.setPath(path);
				for (Map.Entry<String, String> param : params.entrySet()) {
					request.addQueryParam(param.getKey(), param.getValue());
				}
				try {
					new HttpTask(request) {
						@Override
						protected void handleResponse(String response) {
							try {
								result[0] = new JSONObject(response);
							} catch (JSONException e) {
								EpocLogger.error(e);
							}
						}
					}.execute();
				} catch (RuntimeException e) {
					// HttpTask takes an https host only (a host:port setting on this machine is http)
					EpocLogger.error(e);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Thread thread = new Thread(get);
			thread.start();
			try {
				thread.join(10000);
			} catch (InterruptedException e) {
				EpocLogger.error(e);
			}
		} else {
			get.run();
		}
		return result[0];
	}

	private static void addAll(List<DDxFinding> list, JSONArray array) {
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json != null) {
				getInstance().rememberFinding(json);
				list.add(DDxFinding.fromJson(json));
			}
		}
	}

	/** Keeps a finding that the service named, with what it is tied to. */
	public void rememberFinding(JSONObject json) {
		if (json.optInt("id", -1) > -1) {
			known.put(json.optInt("id"), json);
		}
	}

	private static int tie(int findingId, String demographic) {
		JSONObject json = known.get(findingId);
		return json != null ? json.optInt(demographic, -1) : -1;
	}

	/** The age index (the demographic type) that a finding is tied to, or -1. */
	public static int findTypeId(int findingId) {
		return tie(findingId, "age");
	}

	/** The pregnancy index (the demographic group) that a finding is tied to, or -1. */
	public static int findDemographicGroupId(int findingId) {
		return tie(findingId, "pregnancy");
	}

	public static int getSexIndexForFinding(int findingId) {
		return tie(findingId, "sex");
	}

	public static int getPregnancyIndexForFinding(int findingId) {
		return tie(findingId, "pregnancy");
	}

	/** The disease of the differential with this id, or null. */
	public static DDxDisease getDisease(String id) {
		for (DDxDisease disease : getInstance().results) {
			if (disease.getId().equals(id)) {
				return disease;
			}
		}
		return null;
	}

	/**
	 * Adds a finding, given by its id or its name (one the service has named, else one typed by the user), unless
	 * it is there already. True where it was added.
	 */
	public static boolean addFinding(String idOrName) {
		DDxFinding finding = null;
		for (JSONObject json : known.values()) {
			if (String.valueOf(json.optInt("id")).equals(idOrName) || json.optString("name").equalsIgnoreCase(idOrName)) {
				finding = DDxFinding.fromJson(json);
			}
		}
		if (finding == null) {
			finding = new DDxFinding(-1, idOrName);
		}
		DDxManager manager = getInstance();
		for (DDxFinding f : manager.findings) {
			if (f.getName().equalsIgnoreCase(finding.getName())) {
				return false;
			}
		}
		manager.findings.add(finding);
		manager.pendingFindings = true;
		return true;
	}

	// ---- demographics

	public int getAgeIndex() {
		return ageIndex;
	}

	public void setAgeIndex(int ageIndex) {
		this.ageIndex = ageIndex;
	}

	public int getSexIndex() {
		return sexIndex;
	}

	public void setSexIndex(int sexIndex) {
		this.sexIndex = sexIndex;
	}

	public int getTravelIndex() {
		return travelIndex;
	}

	public void setTravelIndex(int travelIndex) {
		this.travelIndex = travelIndex;
	}

	public int getPregnancyIndex() {
		return pregnancyIndex;
	}

	public void setPregnancyIndex(int pregnancyIndex) {
		this.pregnancyIndex = pregnancyIndex;
	}

	/** The demographic type: the age index. */
	public int getTypeId() {
		return ageIndex;
	}

	public void setTypeId(int typeId) {
		ageIndex = typeId;
	}

	/** The demographic group: the pregnancy index. */
	public int getDemographicGroupId() {
		return pregnancyIndex;
	}

	public void setDemographicGroupId(int groupId) {
		pregnancyIndex = groupId;
	}

	/** The age index: the demographics are set once an age is chosen (-1 where none is). */
	public int getDemographicsId() {
		return ageIndex;
	}

	/** The demographics as the worksheet shows them, the age in bold: "<b>18-39 years</b>, Female, ...". */
	public String getDemographicsText() {
		StringBuilder text = new StringBuilder();
		for (DDxFinding finding : demographicFindings()) {
			text.append(text.length() == 0 ? "<b>" + finding.getName() + "</b>" : ", " + finding.getName());
		}
		return text.toString();
	}

	private List<DDxFinding> demographicFindings() {
		List<DDxFinding> demographics = new ArrayList<DDxFinding>();
		if (ageIndex > -1 && ageIndex < DDxDemographicsData.AGE_IDS.length) {
			demographics.add(new DDxFinding(DDxDemographicsData.AGE_IDS[ageIndex], DDxDemographicsData.AGE_NAMES[ageIndex]));
		}
		if (sexIndex > -1 && sexIndex < DDxDemographicsData.SEX_IDS.length) {
			demographics.add(new DDxFinding(DDxDemographicsData.SEX_IDS[sexIndex], DDxDemographicsData.SEX_NAMES[sexIndex]));
			if (sexIndex == 0 && (ageIndex == -1 || DDxDemographicsData.hasDemographicGroups(ageIndex))
					&& pregnancyIndex > -1 && pregnancyIndex < DDxDemographicsData.PREGNANCY_IDS.length) {
				demographics.add(new DDxFinding(DDxDemographicsData.PREGNANCY_IDS[pregnancyIndex], DDxDemographicsData.PREGNANCY_NAMES[pregnancyIndex]));
			}
		}
		if (travelIndex > -1 && travelIndex < DDxDemographicsData.TRAVEL_IDS.length) {
			demographics.add(new DDxFinding(DDxDemographicsData.TRAVEL_IDS[travelIndex], DDxDemographicsData.TRAVEL_NAMES[travelIndex]));
		}
		return demographics;
	}

	private static boolean isDemographic(DDxFinding finding) {
		int id = finding.getId();
		return DDxDemographicsData.indexOf(DDxDemographicsData.AGE_IDS, id) > -1 || DDxDemographicsData.indexOf(DDxDemographicsData.SEX_IDS, id) > -1
				|| DDxDemographicsData.indexOf(DDxDemographicsData.PREGNANCY_IDS, id) > -1 || DDxDemographicsData.indexOf(DDxDemographicsData.TRAVEL_IDS, id) > -1;
	}

	// ---- findings

	/** The demographics (where asked) and then the chosen findings. */
	public DDxFinding[] getFindings(boolean withDemographics) {
		List<DDxFinding> all = new ArrayList<DDxFinding>();
		if (withDemographics) {
			all.addAll(demographicFindings());
		}
		all.addAll(findings);
		return all.toArray(new DDxFinding[0]);
	}

	/** As getFindings, with the finding whose differential is still being computed, where there is one. */
	public DDxFinding[] getFindings(boolean withDemographics, boolean withPending) {
		DDxFinding[] all = getFindings(withDemographics);
		if (withPending && pendingSelection != null && pendingSelection.getFinding() != null && !findings.contains(pendingSelection.getFinding())) {
			List<DDxFinding> list = new ArrayList<DDxFinding>();
			Collections.addAll(list, all);
			list.add(pendingSelection.getFinding());
			return list.toArray(new DDxFinding[0]);
		}
		return all;
	}

	/** Puts back findings taken with getFindings (their demographics are kept as they are now). */
	public void setFindings(DDxFinding[] newFindings) {
		findings.clear();
		if (newFindings != null) {
			for (DDxFinding finding : newFindings) {
				if (!isDemographic(finding)) {
					findings.add(finding);
				}
			}
		}
		pendingFindings = true;
	}

	public ArrayList<DDxFinding> getSelectedFindings() {
		return new ArrayList<DDxFinding>(findings);
	}

	/** The names of the demographic findings, which every query holds. */
	public ArrayList<String> getDefaultFindings() {
		ArrayList<String> names = new ArrayList<String>();
		for (DDxFinding finding : demographicFindings()) {
			names.add(finding.getName());
		}
		return names;
	}

	public boolean hasFindings() {
		return !findings.isEmpty();
	}

	public boolean hasPendingFindings() {
		return pendingFindings;
	}

	public void clearFindings() {
		findings.clear();
		results.clear();
		lastSelection = null;
		pendingSelection = null;
		pendingFindings = false;
	}

	public DDxSelection getLastSelection() {
		return lastSelection;
	}

	public DDxSelection getPendingSelection() {
		return pendingSelection;
	}

	/** The worksheet's rows are shown as loading while a differential is computed. */
	public int getDisplayMode() {
		return isDifferentialRunning() ? 1 : 0;
	}

	// ---- finding search

	public void setSearchText(String text) {
		searchText = text;
		if (text.trim().length() == 0) {
			searchResults.clear();
		}
	}

	public void updateSearchQuery(String text) {
		setSearchText(text);
		if (text.trim().length() == 0) {
			notifyChanged();
		} else if (searchRunning) {
			searchQueued = true;
		} else {
			runSearch();
		}
	}

	public void retryFindingSearch() {
		findingSearchError = false;
		runSearch();
	}

	private void runSearch() {
		searchRunning = true;
		searchQueued = false;
		final String query = searchText.trim();
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				Map<String, String> queryParams = new HashMap<String, String>();
				queryParams.put("query", query);
				return fetch("/findings", queryParams);
			}

			@Override
			protected void onPostExecute(JSONObject response) {
				searchRunning = false;
				findingSearchError = response == null;
				if (response != null && query.equals(searchText.trim())) {
					searchResults.clear();
					addAll(searchResults, response.optJSONArray("findings"));
				}
				if (searchQueued) {
					runSearch();
				}
				notifyChanged();
			}
		}.execute();
	}

	public ArrayList<DDxFinding> getSearchResults() {
		return new ArrayList<DDxFinding>(searchResults);
	}

	public boolean isSearchPending() {
		return searchRunning;
	}

	public boolean isSearchQueued() {
		return searchQueued;
	}

	public boolean hasFindingSearchError() {
		return findingSearchError;
	}

	/** Searches again for the search text, if any, and computes the differential. */
	public void startSearch() {
		if (searchText.trim().length() > 0 && !searchRunning) {
			runSearch();
		}
		recomputeDifferential();
	}

	// ---- differential

	/** The query of these findings, and of the chosen ones where asked: ids (or names) joined by "|". */
	public String createQuery(List<DDxFinding> selections, boolean withFindings) {
		List<DDxFinding> all = new ArrayList<DDxFinding>(selections);
		if (withFindings) {
			all.addAll(findings);
		}
		StringBuilder query = new StringBuilder();
		for (DDxFinding finding : all) {
			query.append(query.length() > 0 ? "|" : "").append(finding.getId() > -1 ? String.valueOf(finding.getId()) : finding.getName());
		}
		return query.toString();
	}

	public void recomputeDifferential() {
		if (!isDifferentialRunning()) {
			new DDxFetchTask(null, createQuery(demographicFindings(), true)).execute();
		}
	}

	public void requestDiagnosis() {
		recomputeDifferential();
	}

	public void reloadDiagnosis() {
		recomputeDifferential();
	}

	/** Computes the differential for the findings that are new since the last. */
	public void refreshResults() {
		if (pendingFindings) {
			recomputeDifferential();
		}
	}

	/**
	 * Computes the differential with a new finding; the screens then check it against the demographics (the age,
	 * sex or pregnancy it is tied to) as its selection.
	 */
	public void requestContradictions(DDxFinding finding) {
		new DDxFetchTask(finding, createQuery(demographicFindings(), true)).execute();
	}

	/** A fetch task started (the newest one is the one whose answer counts). */
	public void differentialStarted(Object task, DDxFinding finding) {
		differentialTask = task;
		if (finding != null) {
			pendingSelection = new DDxSelection(finding);
		}
		notifyChanged();
	}

	/** A fetch task's answer (null where it failed or was cancelled). */
	public void setDifferential(Object task, JSONObject response, DDxFinding finding) {
		if (task != differentialTask) {
			return;
		}
		differentialTask = null;
		JSONArray diseases = response != null ? response.optJSONArray("diseases") : null;
		differentialError = diseases == null;
		if (diseases != null) {
			pendingFindings = false;
			results.clear();
			for (int i = 0; i < diseases.length(); i++) {
				if (diseases.optJSONObject(i) != null) {
					results.add(new DDxDisease(diseases.optJSONObject(i)));
				}
			}
			if (finding != null) {
				lastSelection = new DDxSelection(finding);
				pendingSelection = null;
			}
		}
		notify(diseases != null && finding != null);
	}

	public boolean isDifferentialRunning() {
		return differentialTask != null;
	}

	public boolean hasDifferentialError() {
		return differentialError;
	}

	public boolean hasPendingRequest() {
		return differentialError || searchQueued;
	}

	public boolean isLoading() {
		return isDifferentialRunning() || searchRunning;
	}

	/** The diseases of the differential, by score (highest first) where asked. */
	public ArrayList<DDxDisease> getResults(boolean byScore) {
		ArrayList<DDxDisease> list = new ArrayList<DDxDisease>(results);
		if (byScore) {
			Collections.sort(list, (a, b) -> Float.compare(b.getScore(), a.getScore()));
		}
		return list;
	}

	public ArrayList<DDxDisease> getCommonDiseases(boolean byScore) {
		return getResults(byScore);
	}

	public ArrayList<DDxDisease> getUrgentDiseases(boolean byScore) {
		ArrayList<DDxDisease> urgent = new ArrayList<DDxDisease>();
		for (DDxDisease disease : getResults(byScore)) {
			if (disease.isUrgent()) {
				urgent.add(disease);
			}
		}
		return urgent;
	}

	// ---- the screens

	public void addListener(DDxBaseActivity listener) {
		listeners.add(listener);
	}

	public void removeListener(DDxBaseActivity listener) {
		listeners.remove(listener);
	}

	public void notifyChanged() {
		notify(false);
	}

	private void notify(final boolean selection) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(ACTION_UPDATED).putExtra(EXTRA_SELECTION, selection);
				for (DDxBaseActivity listener : new ArrayList<DDxBaseActivity>(listeners)) {
					listener.onDataUpdated(Epoc.getAppContext(), intent);
				}
			}
		});
	}
}
