/*
 * Turns the "rows" object of the content, which maps numeric ids to names, into one LinkRecord per
 * entry. Each record goes to "list_table_rx" under "list/class" and points at "list/class/<id>".
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.LinkRecord;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class ClassListParser extends ContentParser {
	public ClassListParser(String base64, DatabaseManager callback) throws EPOCException {
		super(base64, callback);
	}

	@Override
	protected void parseContent() throws EPOCException {
		try {
			while (parser.nextToken() != JsonToken.END_OBJECT) {				
				String field = parser.getCurrentName();

				if ("rows".equals(field)) {
					// Steps onto the START_OBJECT of rows, so the inner loop's first nextToken
					// lands on the first id.
					parser.nextToken();
					while (parser.nextToken() != JsonToken.END_OBJECT) {

						String id = parser.getCurrentName();
						parser.nextToken();
						// Ids must be decimal integer strings, because a non-numeric key throws
						// NumberFormatException, which these catch blocks do not handle. Example:
						// key "7" with value "Antibiotics" gives a record named Antibiotics that
						// links to "list/class/7".
						LinkRecord record = new LinkRecord("list_table_rx", "list/class", Integer.parseInt(id), parser.getText(), 
								"list/class/"+id, "*", 2, "", "");

						callback.insertDbData(record);
					}
				}
			}
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, ClassListParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					ClassListParser.class.getName(), "parseContent");
		}
	}
}
