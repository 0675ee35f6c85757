/*
 * Pairs a state name with an ordered, growing list of type strings; getTypes hands out the live
 * list, and getType throws for a position outside 0 to getNumTypes() minus one.
 */
package com.melsanex.data.model;

import java.util.ArrayList;

public class FormularyListItem {
	private String state;
	private ArrayList<String> types;

	public String getState() {
		return state;
	}
	
	public ArrayList<String> getTypes() {
		return types;
	}

	public FormularyListItem(String state) {
		this.state = state;
		this.types = new ArrayList<String>();
	}
	
	public void addType(String type) {
		types.add(type);
	}

	public String getType(int pos) {
		return types.get(pos);
	}
	
	public int getNumTypes() {
		return types.size();
	}
	
	public String toString() {
		String typesString = "types:";
		for(String t: types) {
			typesString += " " + t;
		}
		
		return "state: " + state + typesString;
	}
}
