/*
 * Stores the items of one class, whose id is the last segment of the content uri. Each "rows"
 * entry maps an item id to a two-element array [name, [key, ...]]. Each entry becomes a LinkRecord
 * under "list/class/<classId>" that links to "drugs", with the keys joined as a quoted,
 * comma-separated list.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.LinkRecord;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class ClassRowParser extends ContentParser {
	public ClassRowParser(String base64, DatabaseManager callback) throws EPOCException {
		super(base64, callback);
	}

	@Override
	protected void parseContent() throws EPOCException {
		// The uri field is set by parse() only if "uri" came before "content". Example:
		// "list/class/4" gives classId 4, and a non-numeric last segment throws before any token
		// is read.
		String[] temp = uri.split("/");
		int classId = Integer.parseInt(temp[temp.length-1]);

		try {
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String field = parser.getCurrentName();
				parser.nextToken();

				if ("rows".equals(field)) {
					while (parser.nextToken() != JsonToken.END_OBJECT) {
						String id = parser.getCurrentName();

						if( parser.nextToken() == JsonToken.START_ARRAY ) {
							parser.nextToken();
							String name = parser.getText();
							// Moves onto the START_ARRAY of the key list; the loop below reads
							// keys up to its END_ARRAY.
							parser.nextToken();

							String links = "";
							while (parser.nextToken() != JsonToken.END_ARRAY) {
								if(links.length()>0) {
									links += ",";
								}
								// Keys a and b build the string 'a','b'.
								links += "'" + parser.getText()+"'";
							}
							// Consumes the END_ARRAY that closes the entry, so the row loop's next
							// token is the next id.
							parser.nextToken();

							// An empty key list is stored as "-1" rather than an empty string.
							LinkRecord record = new LinkRecord("list_table_rx", "list/class/"+classId, Integer.parseInt(id), name,
									"drugs", links.length()>0?links:"-1", 6, "", "");

							callback.insertDbData(record);
						}
					}
				}
			}
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, ClassRowParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					ClassRowParser.class.getName(), "parseContent");
		}
	}
}
