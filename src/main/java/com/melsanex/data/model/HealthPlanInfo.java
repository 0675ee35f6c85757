package com.melsanex.data.model;

import java.util.List;

/**
 * A state of the formulary store, by its code, with the health plan types the formulary sync stored for it.
 */
public class HealthPlanInfo {
	private final String stateCode;
	private final List<String> types;

	public HealthPlanInfo(String stateCode, List<String> types) {
		this.stateCode = stateCode;
		this.types = types;
	}

	public List<String> getTypes() {
		return types;
	}

	public int getTypeCount() {
		return types.size();
	}

	public String getType(int index) {
		return types.get(index);
	}

	public int indexOfType(String type) {
		return types.indexOf(type);
	}
}
