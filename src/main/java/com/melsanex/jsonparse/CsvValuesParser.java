/*
 * Joins the elements of the content array into one comma-separated string and stores it as a
 * single DrugBrandRecord. The record is keyed by the number at the end of the content uri. The
 * loop starts just after the content's START_ARRAY, which parse() has already read.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.DrugBrandRecord;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class CsvValuesParser extends ContentParser {
	public CsvValuesParser(String base64, DatabaseManager callback) throws EPOCException {
		super(base64, callback);
	}

	@Override
	protected void parseContent() throws EPOCException {
		String[] temp = uri.split("/");
		// Example: uri "drugs/brands/58" gives node 58; a non-numeric last segment throws
		// NumberFormatException.
		int node = (Integer.parseInt(temp[temp.length-1]));

		try {
			String value = "";
			while (parser.nextToken() != JsonToken.END_ARRAY) {
				if(value.length()>0) {
					value+=",";
				}
				// Elements "A" and "B" give "A,B"; an empty array stores "".
				value += parser.getText();
			}

			DrugBrandRecord record = new DrugBrandRecord(node, value);
			callback.insertData(record);
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, CsvValuesParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					CsvValuesParser.class.getName(), "parseContent");
		}
	}
}
