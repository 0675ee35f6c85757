/*
 * Base of the JSON content parsers: a constructor wraps the input in a Jackson parser and keeps
 * the database callback. parse() then walks the top-level object, keeps its "uri" field and hands
 * the "content" field's value to the subclass's parseContent(). Subclasses read uri inside
 * parseContent, so "uri" must come before "content" in the stream. parseContent starts on the
 * first token of the content value and must end on that value's last token, so the field loop
 * stays in step.
 */
package com.melsanex.jsonparse;

import com.melsanex.database.DatabaseManager;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.logging.EpocLogger;

import java.io.IOException;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class ContentParser {

	protected JsonParser parser;
	protected DatabaseManager callback;
	protected String uri;

	protected ContentParser(String base64, DatabaseManager callback) throws EPOCException {
		try {
			// The string is given to Jackson as JSON text; it is not decoded first.
			parser = new JsonFactory().createJsonParser(base64);
			this.callback = callback;
		} catch (JsonParseException e) { 
			// Codes 3 and 4 mark failures of the string constructor, and 5 and 6 those of the
			// byte-array constructor; subclasses use 1 and 2.
			throw new EPOCJSONException(
					e, 3, this.getClass()
							.getName(), "ParseBase");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 4,
					this.getClass().getName(), "ParseBase");
		}
	}

	protected ContentParser(byte[] utf, DatabaseManager callback) throws EPOCException {
		try {
			parser = new JsonFactory().createJsonParser(utf);
			this.callback = callback;
		} catch (JsonParseException e) { 
			throw new EPOCJSONException(
					e, 5, this.getClass()
							.getName(), "ParseBase");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 6,
					this.getClass().getName(), "ParseBase");
		}
	}

	public void parse() throws EPOCException {
		try {
			// Moves onto the top-level START_OBJECT, so the loop below begins at the first field
			// name.
			parser.nextToken();
			// When hasCurrentToken() is false, nothing is parsed and nothing is inserted.
			if(!parser.hasCurrentToken()) {
				return;
			}

			while(parser.nextToken() != JsonToken.END_OBJECT) {
				String field = parser.getCurrentName();
				parser.nextToken();

				if("uri".equals(field)) {
					uri = parser.getText();
				}
				else if("content".equals(field)) {
					parseContent();
				}
			}

		} catch (JsonParseException e) { 
			// JSON and I/O errors raised directly in this walk are only logged. The call then
			// returns normally, keeping whatever records were inserted before the error.
			EpocLogger.error(e);
		} catch (IOException e) {
			EpocLogger.error(e);
		}
	}

	/**
	 * Called once for each "content" field, with the parser on the value's first token.
	 */
	abstract protected void parseContent() throws EPOCException;
}
