/*
 * Builds lookup records for the entries listed under each first letter. "rows" maps a letter key
 * to an array of column numbers, and each number is looked up in the columns table passed to the
 * constructor. For each entry it finds which word of the entry's name starts with that letter. It
 * then inserts a LookupRecord with the entry, that word's position and the words joined by ";".
 * The content type comes from the uri through ContentUris.typeForPath.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.ComparableEntry;
import com.melsanex.content.request.LookupRecord;
import com.melsanex.core.ContentUris;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.util.IntHashMap;

import java.io.IOException;
import java.util.HashMap;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

/**
 * builds lookup records for the entries listed under each first letter
 */
public class HighlightParser extends ContentParser {

	/**
	 * Maps column numbers from the stream to ComparableEntry objects. Every number listed in rows
	 * must be present, or entry is null and getName() throws.
	 */
	private IntHashMap columns;
	
	public HighlightParser(String base64, DatabaseManager callback, IntHashMap columns) throws EPOCException {
		super(base64, callback);
		this.columns = columns;		
	}

	@Override
	protected void parseContent() throws EPOCException {
		short type = ContentUris.typeForPath(uri);
		
		try {
			while (parser.nextToken() != JsonToken.END_OBJECT) {				
				String field = parser.getCurrentName();
				parser.nextToken();

				if("baseURI".equals(field)) {
					parser.getText();
				}
				else if ("rows".equals(field)) {
					while (parser.nextToken() != JsonToken.END_OBJECT) {
						String letter = parser.getCurrentName();
						if( parser.nextToken() == JsonToken.START_ARRAY ) {
							
							// Per letter, holds the word index last matched for each column. When
							// the same column appears again under one letter, the search starts
							// after the earlier match and so finds the next word with that letter.
							HashMap acronyms = new HashMap();
							// Only the first character of the key is used; a key starting with '0'
							// selects words that begin with a digit.
							char letters = letter.charAt(0);
							
							int index = 0;
							while (parser.nextToken() != JsonToken.END_ARRAY) {	
								int col = parser.getIntValue();
								ComparableEntry entry = (ComparableEntry) columns.get(col);
								
								int previousColumnIndex = -1;
								if(acronyms.containsKey(col)) {
									Integer prevIndex = (Integer) acronyms.get(col);
									previousColumnIndex = prevIndex.intValue();
								}
								
								String[] chunks = ComparableEntry.WORD_SEPARATOR.split(entry.getName());
								int startIndex= -1;
								for(int ii=0; ii<chunks.length; ii++) {
									// The search wraps around the words. Example: with 3 words and
									// an earlier match at 1, offsets visit 2, 0, 1; with no
									// earlier match (-1) they visit 0, 1, 2.
									int offset = (ii + previousColumnIndex + 1 ) % chunks.length;

									// first letter of word (must handle numeric case)
									if(letters == '0') {										
										char digit = chunks[offset].toLowerCase().charAt(0);
										if(digit >= '0' && digit <= '9') {
											startIndex = offset;
											break;
										}
									}
									else {
										// Only the word is lowercased before the comparison, so
										// letters matches only when the key is lowercase.
										if(chunks[offset].toLowerCase().charAt(0) == letters) {
											startIndex = offset;
											break;									
										}
									}
									
								}
																
								// When no word matches, startIndex stays -1 and is still recorded
								// and stored.
								String sub = "";
								acronyms.put(Integer.valueOf(col), startIndex);
								// Example: chunks {"beta","blocker"} are rejoined as
								// "beta;blocker".
								for(int ii=0; ii<chunks.length; ii++) {
									if(ii>0) {
										sub += ";";
									}
									sub += chunks[ii];
								}
								
								LookupRecord record;
								// index numbers the entries within the current letter's array from
								// 0, and type is narrowed to a byte.
								record = new LookupRecord(index, (byte)type, letters, entry.getRefId(), entry.getName(), startIndex, sub);
								callback.insertUlData(record);								

								index++;
							}
						}
					}
				}
			}
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, HighlightParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					HighlightParser.class.getName(), "parseContent");
		}
	}
}
