/*
 * Collects key/value pairs from "rows" into an in-memory list and writes nothing to the database.
 * rows is an array of arrays, and each inner array holds pairs as consecutive key and value
 * tokens. Callers read the list through getRows() after parse(). The list is never cleared, so it
 * grows across parses on the same instance.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

/**
 * parses the "rows" arrays of the content as key/value pairs
 */
public class RowPairParser extends ContentParser {

	/**
	 * This class represents json entry.
	 */
	public class KeyValuePair {
		private String key;
		private String value;
		
		public KeyValuePair(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}
	
	/**
	 * Filled in stream order; getRows returns this same list, not a copy.
	 */
	ArrayList<KeyValuePair> rows = new ArrayList<KeyValuePair>();

	public RowPairParser(String base64, DatabaseManager callback) throws EPOCException {
		super(base64, callback);
	}

	@Override
	protected void parseContent() throws EPOCException {
		try {
			while (parser.nextToken() != JsonToken.END_OBJECT) {				
				String field = parser.getCurrentName();
				parser.nextToken();

				if ("rows".equals(field)) {
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						while (parser.nextToken() != JsonToken.END_ARRAY) {
							// Example: the inner array ["a","1","b","2"] yields the pairs (a,1)
							// and (b,2).
							String key = parser.getText();
							parser.nextToken(); // read onto the value
							String value = parser.getText();

							rows.add(new KeyValuePair(key, value));
						}
					}
				}				
			}
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, RowPairParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					RowPairParser.class.getName(), "parseContent");
		}
	}
	
	public ArrayList<KeyValuePair> getRows() {
		return rows;
	}

}
