/*
 * Stores one InteractionGroupRecord per result, keyed by the number at the end of the content uri.
 * The content is an array of result arrays [groupId, [drug, ...], note, other], read in that
 * order. After other is read, the inner loop's nextToken lands on the result's END_ARRAY. The
 * outer loop then moves onto the next result or the content's end.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.InteractionGroupRecord;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class DetailRowParser extends ContentParser {
	public DetailRowParser(String base64, DatabaseManager callback) throws EPOCException {
		super(base64, callback);
	}

	@Override
	protected void parseContent() throws EPOCException {
		String[] temp = uri.split("/");
		int node = (Integer.parseInt(temp[temp.length-1]));

		try {
			// loop for each item arrays in content
			while (parser.nextToken() != JsonToken.END_ARRAY) {
				// loop for each result
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					String drugs = "";
					String groupId = parser.getText();
					// Moves onto the START_ARRAY of the drug list.
					parser.nextToken();
					// loop for each drug in links 
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						if(drugs.length()>0) {
							drugs += ",";
						}
						drugs += parser.getText();
					}
					// An empty drug list is stored as "-1". Example: ["g1",[5,9],2,"x"] gives
					// drugs "5,9", note 2 and other "x".
					if(drugs.length() == 0) {
						drugs = "-1";
					}
					parser.nextToken();
					// The note must be a numeric token for getIntValue.
					int note = parser.getIntValue();
					parser.nextToken();
					String other = parser.getText();

					InteractionGroupRecord record;
					record = new InteractionGroupRecord(node, groupId, drugs, note, other);
					callback.insertData(record);
				}
			}
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, DetailRowParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					DetailRowParser.class.getName(), "parseContent");
		}
	}
}
