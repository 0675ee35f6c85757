/*
 * Stores the content's notes as InteractionOtherInfoRecords; the content is an array of [noteId,
 * text, display] arrays. When a note id already has text in the database, the new text is added
 * after it on a new line. Parsing the same notes again therefore builds up repeated text.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.InteractionOtherInfoRecord;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class NoteParser extends ContentParser {
	public NoteParser(String base64, DatabaseManager callback) throws EPOCException {
		super(base64, callback);
	}

	@Override
	protected void parseContent() throws EPOCException {
		try {
			// loop for each item arrays in content
			while (parser.nextToken() != JsonToken.END_ARRAY) {
				// loop for each result
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					int noteId = Integer.parseInt(parser.getText());
					parser.nextToken();
					String text = parser.getText();
					parser.nextToken();
					// The display value is parsed from its text, so a numeric token or a numeric
					// string both work.
					int display = Integer.parseInt(parser.getText());

					// Example: stored "A" and incoming "B" give "A\nB"; a null result means no
					// earlier text, so "B" is stored alone.
					String oldtext = callback.getOtherInfoText(noteId);
					if(oldtext != null) {
						text = oldtext + "\n"+text;
					}

					InteractionOtherInfoRecord record = new InteractionOtherInfoRecord(noteId, text, display);
					callback.insertData(record);
				}
			}
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 1, NoteParser.class
							.getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2,
					NoteParser.class.getName(), "parseContent");
		}
	}
}
