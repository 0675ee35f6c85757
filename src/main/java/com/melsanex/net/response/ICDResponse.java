/*
 * Turns one ICD-10 concept's JSON into a code, a title, a billable flag, a map from child code to
 * title and, for leaves, grouped notes. handleJSON needs the "children", "properties" and
 * "broaderproperties" arrays, and getJSONArray throws if any of them is missing. Children are read
 * first because their count decides whether the concept is a leaf. Only a leaf gets the eight note
 * categories, so note properties on a non-leaf find no map entry and are dropped. Labels pass
 * through fixDescription, which strips double quotes and the first parenthesized code.
 */
package com.melsanex.net.response;

import com.melsanex.monograph3.LabelSet;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ICDResponse {
	/**
	 * Matches a code such as A00 or A01.1, or a range such as A00-A09; an optional U+FEFF
	 * character is allowed on either side of the dot or the dash.
	 */
	private static final String ICD10_CODE_REGEX = "[A-Z][0-9][A-Z0-9](?:\\uFEFF?\\.\\uFEFF?[A-Z0-9]+|\\uFEFF?\\-\\uFEFF?[A-Z][0-9][A-Z0-9])?";
    private HashMap<String, String > mChildren = new HashMap<String, String>();
	private HashMap<String, LabelSet> mNotesMap = new HashMap<String, LabelSet>();
    private String mId = "";
    private String mTitle = "";
    private boolean isBillable = false;
    private boolean isLeaf = false; 
    
    /**
     * Example: "\"Cholera (A00)\"" becomes "Cholera (A00)", then "Cholera ", then "Cholera". A
     * null input yields "".
     */
    private static String fixDescription(String unfixed) {
		String result = removeQuotes(unfixed);
		
		// Remove the first parenthesized ICD-10 code.
		result = result.replaceFirst("\\(" + ICD10_CODE_REGEX + "\\)", "");
		
		return result.trim();
    }
	
	private void initializeNotes() {
		// The keys carry a leading '#' so that they match the keys cut from property names in
		// handleJSON.
		mNotesMap.put("#codeAlsoNote", new LabelSet("Code Also"));
		mNotesMap.put("#codeFirstNote", new LabelSet("Code First"));
		mNotesMap.put("#excludes1Note", new LabelSet("Excludes"));
		mNotesMap.put("#excludes2Note", new LabelSet("Excludes II"));
		mNotesMap.put("#includesNote", new LabelSet("Includes"));
		mNotesMap.put("#inclusionTermNote", new LabelSet("Inclusion Term"));
		mNotesMap.put("#useAdditionalCodeNote", new LabelSet("Use Additional Codes"));
		mNotesMap.put("#note", new LabelSet("Notes"));
	}
	
	private static String removeQuotes(String input) {
		if (input != null)
		{
			return input.replaceAll("\"", "");
		}
		return "";
	}
	
	public HashMap<String, String> getChildren() {
	    	return mChildren;
	}
	
	public String getCode() {
	    	return mId;
	}
	
	public HashMap<String, LabelSet> getNotesMap() {
		return mNotesMap;
	}
	
	public String getTitle() {
	    	return mTitle;
	}
	
	public void handleJSON(JSONObject jobj) throws JSONException {
		JSONArray children = jobj.getJSONArray("children");
		JSONArray properties = jobj.getJSONArray("properties");
		JSONArray broaderProperties = jobj.getJSONArray("broaderproperties");
		
		// With an empty properties array, every field keeps its default, so isEmpty returns true
		// and the children are never read.
		if (properties.length() == 0) {
			return;
		}
		  
		// variables to hold the raw values. Regex operations will be performed on these to clear alphanumeric codes
		String rawChildUri, rawParentUri, rawTitle;
		
		for (int i = 0; i < children.length(); i++) {
		    // Add each child to the hashmap
		    JSONObject child = children.getJSONObject(i);
		    rawTitle = child.getString("label");
		    rawTitle = fixDescription(rawTitle);
		    
		    rawChildUri = child.getString("uri");
		    // Keeps the text after the first '#', so "icd#A01" gives "A01". With no '#', indexOf
		    // returns -1 and the whole URI is kept. A repeated code keeps the last title.
		    rawChildUri = rawChildUri.substring(rawChildUri.indexOf('#') + 1);
		    
		    // Add the descendant: (code, description)
		    mChildren.put(rawChildUri, rawTitle);
		}
		
		// no children: this is a leaf, which carries notes
		if (mChildren.size() == 0) {
			isLeaf = true;
			initializeNotes();
		}
		
		if (isLeaf) {
			for (int i = 0; i < broaderProperties.length(); i++) {
				JSONObject bProp = broaderProperties.getJSONObject(i);
				rawParentUri = bProp.getString("property");
				// The key keeps the '#' so it matches mNotesMap. A name without '#' is used whole
				// and matches no note.
				String key = rawParentUri.substring(Math.max(rawParentUri.lastIndexOf('#'), 0));
				LabelSet bValues = mNotesMap.get(key);
				if (bValues != null) {
					bValues.add(removeQuotes(bProp.getString("value")));
				}
			}
		}
		
		for (int i = 0; i < properties.length(); i++) {
			JSONObject prop = properties.getJSONObject(i);
			
			// get the relevant properties
			String rawProp = prop.getString("property");
			String rawVal = prop.getString("value");
			
			if (!rawProp.isEmpty()) {
				// The checks run in order, so a name containing "#prefLabel" is never taken as a
				// note. "#billable" sets the flag whatever its value is.
				if (rawProp.contains("#prefLabel")) {
					mTitle = fixDescription(rawVal);
				} else if (rawProp.contains("#notation")) {
				    mId = removeQuotes(rawVal);
				} else if (rawProp.contains("#billable")) {
				    isBillable = true;
				} else {
					// Uses the same key rule as for the broader properties: "x#includesNote" gives
					// "#includesNote".
					String key = rawProp.substring(Math.max(rawProp.lastIndexOf('#'), 0));
					LabelSet values = mNotesMap.get(key);
					if(values != null) {
						values.add(removeQuotes(rawVal));
					}
				}
			}
		}
	}
	
	public boolean isBillable() {
	    	return isBillable;
	}
	
	public boolean isEmpty() {
	    	// This is true after the early return for empty properties, or when neither notation
	    	// nor prefLabel appeared.
	    	return (mId.isEmpty() && mTitle.isEmpty());
	}
	
	public boolean isLeaf() {
	    	return isLeaf;
	}
}
