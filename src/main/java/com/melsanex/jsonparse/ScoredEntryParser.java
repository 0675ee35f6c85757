/*
 * Stores one InteractionCharacteristicRecord per result; the content is an array of [id, name,
 * score] arrays read in that order. The id and score are parsed from their token text as decimal
 * integers, so numbers and numeric strings both work. Anything else throws NumberFormatException,
 * which is not converted to EPOCException here.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.InteractionCharacteristicRecord;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class ScoredEntryParser extends ContentParser {
	public ScoredEntryParser(String base64,
			DatabaseManager callback) throws EPOCException {
		super(base64, callback);
	}

	@Override
	protected void parseContent() throws EPOCException {
		try {
			while (parser.nextToken() != JsonToken.END_ARRAY) {
				// loop for each item arrays in content
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					int id = Integer.parseInt(parser.getText());
					parser.nextToken();
					String name = parser.getText();
					parser.nextToken();
					// Example: the result [3,"x","7"] gives id 3, name "x" and score 7.
					int score = Integer.parseInt(parser.getText());

					InteractionCharacteristicRecord record = new InteractionCharacteristicRecord(id, name, score);
					callback.insertData(record);
				}
			}
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, ScoredEntryParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					ScoredEntryParser.class.getName(), "parseContent");
		}
	}
}
