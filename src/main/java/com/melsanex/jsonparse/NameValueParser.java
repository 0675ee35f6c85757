/*
 * Stores one InteractionPharmacologicRecord per result; the content is an array of [id, name,
 * text] arrays. The outer loop steps onto each result array and the inner loop reads its three
 * values. The inner loop's next nextToken then lands on the result's END_ARRAY, so a well-formed
 * result gives exactly one record.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.InteractionPharmacologicRecord;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class NameValueParser extends ContentParser {
	public NameValueParser(String base64, DatabaseManager callback) throws EPOCException {
		super(base64, callback);
	}

	@Override
	protected void parseContent() throws EPOCException {
		try {
			// loop for each item arrays in content
			while (parser.nextToken() != JsonToken.END_ARRAY) {
				// loop for each result
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					// The id text is parsed, so 12 and "12" both give 12; anything non-numeric
					// throws NumberFormatException.
					int id = Integer.parseInt(parser.getText());
					parser.nextToken();
					String name = parser.getText();
					parser.nextToken();
					String text = parser.getText();

					InteractionPharmacologicRecord record;
					record = new InteractionPharmacologicRecord(id, name, text);
					callback.insertData(record);
				}
			}
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, NameValueParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					NameValueParser.class.getName(), "parseContent");
		}
	}
}
