/*
 * Asks the DDx service which of the given findings bear on one disease and wraps the names it
 * returns in a SubtypeResult. doInBackground sends the disease id together with the findings,
 * encoded by DDxManager.createQuery with false as its second argument, to /subtypes, then reads
 * the pertinentFindings array from the reply.
 */
package com.melsanex.ddx.task;

import android.os.AsyncTask;

import com.melsanex.ddx.DDxDisease;
import com.melsanex.ddx.DDxFinding;
import com.melsanex.ddx.DDxManager;
import com.melsanex.ddx.model.SubtypeResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the DDx service which of the findings are pertinent to a disease. The screen that runs it sets loading.
 */
public class SubtypesLoadTask extends AsyncTask<Void, Void, SubtypeResult> {

	public boolean loading = false;
	private final DDxFinding[] findings;
	private final DDxDisease disease;

	public SubtypesLoadTask(DDxFinding[] findings, DDxDisease disease) {
		this.findings = findings;
		this.disease = disease;
	}

	@Override
	protected SubtypeResult doInBackground(Void... params) {
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("disease", disease.getId());
		queryParams.put("findings", DDxManager.getInstance().createQuery(java.util.Arrays.asList(findings), false));
		JSONObject response = DDxManager.fetch("/subtypes", queryParams);
		ArrayList<String> pertinent = new ArrayList<String>();
		// A null response or a reply with no array gives an empty list, never null.
		JSONArray names = response != null ? response.optJSONArray("pertinentFindings") : null;
		for (int i = 0; names != null && i < names.length(); i++) {
			pertinent.add(names.optString(i));
		}
		return new SubtypeResult(pertinent);
	}
}
