/*
 * Reads a "rows" object that maps each id to an array of items and gives one PillPropertiesRecord
 * per item to the database callback. Each record is built from the live parser, positioned on its
 * item, so the END_ARRAY check stays in step only if the record constructor leaves the parser on
 * that item's last token. "baseURI" has to come before "rows" in the stream, or the record paths
 * lose their prefix.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.PillPropertiesRecord;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class BaseUriRowsParser extends ContentParser {
	public BaseUriRowsParser(String base64, DatabaseManager callback) throws EPOCException {
		super(base64, callback);
	}

	@Override
	protected void parseContent() throws EPOCException {
		try {

			String baseUri = "";

			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String field = parser.getCurrentName();
				parser.nextToken();

				if("baseURI".equals(field)) {
					baseUri = parser.getText();
				}
				else if ("rows".equals(field)) {
					while (parser.nextToken() != JsonToken.END_OBJECT) {
						String id = parser.getCurrentName();

						if( parser.nextToken() == JsonToken.START_ARRAY ) {
							while (parser.nextToken() != JsonToken.END_ARRAY) {	
								// Path example: baseURI "pills" and id "12" give "pills/12"; with
								// no baseURI read yet, baseUri is still "" and the path is "/12".
								PillPropertiesRecord record = new PillPropertiesRecord(id, parser, baseUri + "/" + id);
								callback.insertData(record);	
							}
						}						
					}
				}
			}
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, BaseUriRowsParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					BaseUriRowsParser.class.getName(), "parseContent");
		}
	}
}
