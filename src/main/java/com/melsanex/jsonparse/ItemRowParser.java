/*
 * Reads "rows" as an object that maps each id to an array of items and inserts one DrugRecord per
 * item. Each record is built from the parser positioned on its item. The END_ARRAY check stays in
 * step only if the DrugRecord constructor leaves the parser on that item's last token.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class ItemRowParser extends ContentParser {
	public ItemRowParser(String base64, DatabaseManager callback) throws EPOCException {
		super(base64, callback);
	}

	@Override
	protected void parseContent() throws EPOCException {
		try {
			while (parser.nextToken() != JsonToken.END_OBJECT) {				
				String field = parser.getCurrentName();
				parser.nextToken();

				if ("rows".equals(field)) {
					while (parser.nextToken() != JsonToken.END_OBJECT) {
						String id = parser.getCurrentName();
						// Only array values are expanded; an id mapped to a single scalar gives no
						// record.
						if( parser.nextToken() == JsonToken.START_ARRAY ) {
							// rows contain items
							while (parser.nextToken() != JsonToken.END_ARRAY) {
								DrugRecord record = new DrugRecord(id, parser);
								callback.insertData(record);
							}
						}
					}
				}
			}
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, ItemRowParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					ItemRowParser.class.getName(), "parseContent");
		}
	}
}
