package com.melsanex.epocutil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EPOCDataHelper {

    /*
     * @brief This method creates a dictionary for a file containing a JSON
     * object representation
     */
    public static HashMap<String, Object> dictionaryForJSONAtPath(String path) {
	HashMap<String, Object> theDictionary = null;

	String fileString = EPOCFileUtils.readFileToString(path);
	if (fileString != null) {
	    JSONObject jsonObj = null;
	    try {
		jsonObj = new JSONObject(fileString);
	    } catch (JSONException e) {
		e.printStackTrace();
		return theDictionary;
	    }
	    theDictionary = EPOCJSONUtils.mapFromJSON(jsonObj);
	}
	return theDictionary;
    }

    /*
     * @brief This method writes a dictionary as a JSON object to a file at the
     * 'filePath' parameter location
     */
    public static void writeDictionary(HashMap<String, Object> dictionary,
	    String filePath) throws IOException {
	String data = EPOCJSONUtils.JSONRepresentationAsString(dictionary);
	EPOCFileUtils.saveStringToFile(filePath, data);
    }

}
