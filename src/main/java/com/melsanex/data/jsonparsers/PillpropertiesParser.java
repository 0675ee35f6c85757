/*
 * Reads a content object that holds a base URI and a rows object whose keys map to arrays. It
 * stores one pill-properties record per array element, with a URI built from the base and the key.
 */
package com.melsanex.data.jsonparsers;

import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbPillPropertiesData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class PillpropertiesParser extends ParserBase {

	public PillpropertiesParser(String data,DAO dao) throws EPOCException {
		super(data,dao);
	}

	@Override
	protected void parseContent() throws EPOCException {
		try {
			JsonToken nextToken;
				String fieldname;
				String baseUri = "";
				while (jp.nextToken() != JsonToken.END_OBJECT)
				{
					fieldname = jp.getCurrentName();
					nextToken = jp.nextToken();
					// baseURI must come before rows; otherwise every URI starts with an empty
					// base, giving /34 instead of img/34.
					if (KEY_BASEURI.equals(fieldname)) 
					{
						baseUri = jp.getText();
						continue;
					}
					if (KEY_ROWS.equals(fieldname)) 
						while (jp.nextToken() != JsonToken.END_OBJECT)
						{
							fieldname = jp.getCurrentName();
							nextToken = jp.nextToken();
							if (nextToken == JsonToken.START_ARRAY)
							{
								while (jp.nextToken() != JsonToken.END_ARRAY)
								{
									// The record is built directly from jp at the element's first
									// token, so the next loop step continues from wherever that
									// constructor leaves the parser; with baseURI img and key 34
									// the URI is img/34.
									DbPillPropertiesData dbData = new DbPillPropertiesData(fieldname,jp,baseUri + "/" + fieldname);
									this.dao.insertData(dbData);
								}
							}
						}
					}
		}
		catch (JsonParseException e) {
			throw new EPOCJSONException(e,1, this.getClass().getName(), "parseContent");
		} catch (IOException e)
		{
			throw new EPOCException(e,"Data Parsing Error", 2, this.getClass().getName(), "parseContent");
		}
	}		

}
