/*
 * Builds a Jackson streaming parser over a stream, a string or a byte array, and drives one shared
 * document layout. The document is a single object whose uri field is kept as id and whose content
 * field is handed to the subclass's parseContent(). Subclasses read the content value token by
 * token and write records through dao. dao may be null when a subclass stores its results
 * elsewhere.
 */
package com.melsanex.data.jsonparsers;

import com.melsanex.data.sqllite.DAO;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class ParserBase{
	
	protected JsonParser jp;
	protected DAO dao = null;
	protected JsonFactory f;
	/**
	 * Holds the uri field's value once parse() has read it and stays null until then, so
	 * subclasses that split it need uri to come before content.
	 */
	protected String id;
	
	protected static final String KEY_URI			= "uri";
	protected static final String KEY_CONTENT		= "content";
	protected static final String KEY_ROWS			= "rows";
	protected static final String KEY_BASEURI = "baseURI";
	protected static final String KEY_NAME = "name";
	protected static final String KEY_TYPES = "types";
	protected static final String KEY_FORMULARIES = "formularies";
	protected static final String KEY_TYPE = "type";
	
	/**
	 * Each constructor reports failures with its own pair of error codes: 1 and 2 here, 3 and 4
	 * for strings, 5 and 6 for bytes.
	 */
	protected ParserBase(InputStream stream, DAO dao) throws EPOCException {
		try {
			JsonFactory f = new JsonFactory();
			jp = f.createJsonParser(stream);
			this.dao = dao;
		}catch (JsonParseException e) {
			throw new EPOCJSONException(e,1, this.getClass().getName(), "ParseBase");
		} catch (IOException e) {
			throw new EPOCException(e,"Data parse error", 2, this.getClass().getName(), "ParseBase");
		}
	
	}

	protected ParserBase(String string, DAO dao) throws EPOCException {
		try {
			JsonFactory f = new JsonFactory();
			jp = f.createJsonParser(string);
			this.dao = dao;
		} catch (JsonParseException e) {
			throw new EPOCJSONException(e,3, this.getClass().getName(), "ParseBase");
		} catch (IOException e) {
			throw new EPOCException(e,"Data Parsing Error", 4, this.getClass().getName(), "ParseBase");
		}	
	
	}

	protected ParserBase(byte[] string, DAO dao) throws EPOCException {
		try {
			JsonFactory f = new JsonFactory();
			jp = f.createJsonParser(string);
			this.dao = dao;
		} catch (JsonParseException e) {
			throw new EPOCJSONException(e,5, this.getClass().getName(), "ParseBase");
		} catch (IOException e) {
			throw new EPOCException(e,"Data Parsing Error", 6, this.getClass().getName(), "ParseBase");
		}	
	}
	
	public void parse() throws EPOCException
	{	
		try {
			// Consumes the top-level opening brace so the loop below starts at the first field
			// name.
			jp.nextToken();
			while (jp.nextToken() != JsonToken.END_OBJECT)
			{
				String fieldname = jp.getCurrentName();
				// Moves to the field's value. parseContent() starts on that value's first token
				// and must stop on its closing token, so the next step lands on the following
				// field name.
				jp.nextToken();
				if (KEY_URI.equals(fieldname)) 
				{
					this.id = jp.getText();	
					continue;
				}
				if (KEY_CONTENT.equals(fieldname) ) 
				{
					parseContent();	
				}
				}
			}
		catch (JsonParseException e) {
			// Parse and I/O errors here are rethrown; an EPOCException from parseContent()
			// still reaches the caller.
			throw new EPOCJSONException(e,1, this.getClass().getName(), "parse");
		} catch (IOException e) {
			throw new EPOCException(e,"Data parse error", 2, this.getClass().getName(), "parse");
		}		
	}
	
	protected abstract void parseContent() throws EPOCException; 
	}
