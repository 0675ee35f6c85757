package com.melsanex.ddx;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A disease of the differential as the DDx service returns it: id, name, score (0 to 1, the evidence),
 * whether it is urgent, and its subtypes.
 */
public class DDxDisease {

	private final String id;
	private final String name;
	private final float score;
	private final boolean urgent;
	private final JSONArray subtypes;

	DDxDisease(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		score = (float) json.optDouble("score", 0);
		urgent = json.optBoolean("urgent");
		subtypes = json.optJSONArray("subtypes");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public float getScore() {
		return score;
	}

	public boolean isUrgent() {
		return urgent;
	}

	public JSONArray getSubtypes() {
		return subtypes;
	}

	/** The name, which the results list shows. */
	@Override
	public String toString() {
		return name;
	}
}
