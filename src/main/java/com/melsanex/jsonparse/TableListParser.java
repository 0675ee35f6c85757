/*
 * Writes table-library list entries as LinkRecords into the list table named by
 * StoragePaths.getListTable("tables"). The constructor flag selects the mode. With false, category
 * rows [name, uri] go under "tables/categories" and link to "tables/tablelists/<uri>". With true,
 * table rows [name, uri, description] go under "tables/tablelists/<tag>" and link to
 * "tables/table", with the row uri as the field. The tag is the last segment of the content uri.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.LinkRecord;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

/**
 * parses table list from table library
 */
public class TableListParser extends ContentParser {

	/**
	 * True for the entries inside a table list, false for the category list; it also sets the
	 * record's kind number to 5 or 2.
	 */
	private boolean tableEntries;
	
	public TableListParser(String base64, DatabaseManager callback, boolean tableEntries) throws EPOCException {
		super(base64, callback);
		this.tableEntries = tableEntries;
	}

	@Override
	protected void parseContent() throws EPOCException {
		String baseUri = tableEntries?uri:"";

		// grab the tag in case we are parsing a sub category
		if(tableEntries) {
			// Example: the content uri "tables/tablelists/cardio" gives the tag "cardio". A uri
			// made only of slashes splits to an empty array, so baseUri keeps the full uri.
			String[] chunks = uri.split("/");		
			if(chunks.length>0) {
				baseUri = chunks[chunks.length-1];
			}
		}

		LinkRecord record;
		
		try {
			String listTable = StoragePaths.getListTable("tables");
			int entryId = 0;

			while (parser.nextToken() != JsonToken.END_OBJECT) {				
				String field = parser.getCurrentName();
				parser.nextToken();
				
				if ("rows".equals(field)) {
					
					// loop over all the rows
					entryId = 0;
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						
						// within each row parse the array (rowName, uri, description, ...)
						while( parser.nextToken() != JsonToken.END_ARRAY) {
							String name = parser.getText();
							parser.nextToken();
							// This local uri hides the field, so inside the loop uri is the row's
							// uri, not the content's.
							String uri = parser.getText();
							
							String description ="";
							if(tableEntries) {
								parser.nextToken();
								description = parser.getText();
							}
								
							String base = tableEntries?("tables/tablelists/")+baseUri:"tables/categories";
							String linkUri = tableEntries?("tables/table"):"tables/tablelists/"+uri;
							String fielduri = tableEntries?uri:"*";
							
							// Example: the category row ["Cardiology","cardio"] at entryId 0 gives
							// base "tables/categories", link "tables/tablelists/cardio" and field
							// "*".
							record = new LinkRecord(listTable, base, entryId++, name, linkUri, fielduri, tableEntries?5:2, "", description);
							callback.insertDbData(record);								
						}
					}
				}	
			}
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, TableListParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					TableListParser.class.getName(), "parseContent");
		}
	}
}
