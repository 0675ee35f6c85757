/*
 * Joins the elements of the content array into one comma-separated string and stores it as a
 * single InteractionDrugsRecord. The record is keyed by the number at the end of the content uri.
 * parse() has already moved onto the content's START_ARRAY, so the loop reads the elements up to
 * the matching END_ARRAY.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.InteractionDrugsRecord;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class CodeListParser extends ContentParser {
	public CodeListParser(String base64, DatabaseManager callback) throws EPOCException {
		super(base64, callback);
	}

	@Override
	protected void parseContent() throws EPOCException {
		String[] temp = uri.split("/");
		// Example: uri "interactions/codes/31" gives node 31; a non-numeric last segment throws
		// NumberFormatException.
		int node = (Integer.parseInt(temp[temp.length-1]));

		try {
			String value = "";
			while (parser.nextToken() != JsonToken.END_ARRAY) {
				if(value.length()>0) {
					value+=",";
				}
				// Elements 3, 8 and 15 give "3,8,15", and an empty array stores an empty string.
				value += parser.getText();
			}

			InteractionDrugsRecord record = new InteractionDrugsRecord(node, value);
			callback.insertData(record);
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, CodeListParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					CodeListParser.class.getName(), "parseContent");
		}
	}
}
