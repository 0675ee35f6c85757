/*
 * Builds an in-memory table from the "rows" array and writes nothing to the database. Each row
 * [value, typeKey] becomes a ComparableEntry keyed by its position from 0, tagged with the content
 * type derived from the uri. Callers read the result through getTable() after parse(). A second
 * "rows" field would restart numbering at 0 and replace earlier entries with the same ids.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.ComparableEntry;
import com.melsanex.core.ContentUris;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.util.IntHashMap;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

/**
 * parses rows index JSON stream and builds in memory hash table
 */
public class IndexedRowParser extends ContentParser {

	/**
	 * Created once per instance and returned as is by getTable, so it holds every entry parsed by
	 * this instance.
	 */
	private IntHashMap table = new IntHashMap();
	
	public IndexedRowParser(String base64, DatabaseManager callback) throws EPOCException {
		super(base64, callback);
	}

	@Override
	protected void parseContent() throws EPOCException {
		short type = ContentUris.typeForPath(uri);

		try {
			while (parser.nextToken() != JsonToken.END_OBJECT) {				
				String field = parser.getCurrentName();

				if ("rows".equals(field)) {
					if( parser.nextToken() == JsonToken.START_ARRAY ) {
						int index = 0;
						// Continues while each row opens an array; the END_ARRAY that closes rows
						// ends the loop.
						while (parser.nextToken() == JsonToken.START_ARRAY) {
							// node|value
							parser.nextToken();
							int id;
							// Ids are row positions, not values from the stream: the third row
							// gets id 2.
							id = index++;
							String value = parser.getText();

							parser.nextToken();
							// typeKey must be a numeric token for getIntValue.
							int typeKey = parser.getIntValue();

							// end of array
							parser.nextToken();

							ComparableEntry entry = new ComparableEntry(id, type, value, typeKey);

							table.put(id, entry );							
						}
					}
				}
			}
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, IndexedRowParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					IndexedRowParser.class.getName(), "parseContent");
		}
	}

	/**
	 * @return the table
	 */
	public IntHashMap getTable() {
		return table;
	}

}
