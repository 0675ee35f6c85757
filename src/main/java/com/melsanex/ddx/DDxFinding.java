package com.melsanex.ddx;

import org.json.JSONObject;

/**
 * A finding of the differential diagnosis: its id at the DDx service (-1 for one typed by the user that the
 * service did not name) and its name.
 */
public class DDxFinding {

	private final int id;
	private final String name;

	public DDxFinding(int id, String name) {
		this.id = id;
		this.name = name;
	}

	static DDxFinding fromJson(JSONObject json) {
		return new DDxFinding(json.optInt("id", -1), json.optString("name"));
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The name, which the finding lists show. */
	@Override
	public String toString() {
		return name;
	}
}
