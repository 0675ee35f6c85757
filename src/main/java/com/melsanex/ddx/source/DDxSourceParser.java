package com.melsanex.ddx.source;

import com.melsanex.ddx.DDxManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads what a link to the differential carries (its extra): a learning case ("case:ID", among other
 * "key:value" parts joined by "&" or ";"), or a finding's name.
 */
public class DDxSourceParser {

	/** The learning case's id, or null where the source names none. */
	public static String parseCaseId(String source) {
		for (String part : source.split("[&;]")) {
			String[] keyValue = part.split("[:=]", 2);
			if (keyValue.length == 2 && keyValue[0].trim().equalsIgnoreCase("case") && keyValue[1].trim().length() > 0) {
				return keyValue[1].trim();
			}
		}
		return null;
	}

	/** The id of the finding that the DDx service names so (the case is ignored), or null. */
	public static String findFindingId(String name) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("query", name);
		JSONObject response = DDxManager.fetch("/findings", params);
		JSONArray found = response != null ? response.optJSONArray("findings") : null;
		for (int i = 0; found != null && i < found.length(); i++) {
			JSONObject finding = found.optJSONObject(i);
			if (finding != null && finding.optString("name").equalsIgnoreCase(name.trim())) {
				DDxManager.getInstance().rememberFinding(finding);
				return String.valueOf(finding.optInt("id"));
			}
		}
		return null;
	}
}
