package com.melsanex.ddx.tasks;

import android.os.AsyncTask;

import com.melsanex.ddx.DDxFinding;
import com.melsanex.ddx.DDxManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Computes the differential of a query (DDxManager.createQuery) at the DDx service and hands it to DDxManager,
 * with the finding that was chosen (null where none was).
 */
public class DDxFetchTask extends AsyncTask<Void, Void, JSONObject> {

	private final DDxFinding finding;
	private final String query;

	public DDxFetchTask(DDxFinding finding, String query) {
		this.finding = finding;
		this.query = query;
	}

	@Override
	protected void onPreExecute() {
		DDxManager.getInstance().differentialStarted(this, finding);
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("findings", query);
		return DDxManager.fetch("/differential", queryParams);
	}

	@Override
	protected void onPostExecute(JSONObject response) {
		DDxManager.getInstance().setDifferential(this, response, finding);
	}

	@Override
	protected void onCancelled() {
		DDxManager.getInstance().setDifferential(this, null, finding);
	}
}
