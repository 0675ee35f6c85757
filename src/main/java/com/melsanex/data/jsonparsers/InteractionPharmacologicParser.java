/*
 * Stores pharmacologic interaction entries read from an array of three-cell arrays: id, name and
 * descriptive text.
 */
package com.melsanex.data.jsonparsers;

import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbInteractionPharmacologicData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class InteractionPharmacologicParser extends ParserBase {

	public InteractionPharmacologicParser(String string, DAO dao) throws EPOCException {
		super(string, dao);
	}

	@Override
	protected void parseContent() throws EPOCException {
		int id ;
		String pharmacologicName;
		String pharmacologicText;
		try {
			// Each outer step opens a row. The inner loop consumes three cells, then lands on the
			// row's closing bracket, so rows must have exactly three cells.
			while (jp.nextToken() != JsonToken.END_ARRAY) {
				// each row
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					// first cell
					id = Integer.parseInt(jp.getText());
					jp.nextToken();
					// second cell
					pharmacologicName = jp.getText();
					jp.nextToken();
					// third cell
					pharmacologicText = jp.getText();
					// Example: [9, "CYP3A4", "Inhibits ..."] stores id 9 with both strings; only
					// the id is parsed as a number, and it may be a JSON number or a numeric
					// string.
					DbInteractionPharmacologicData data = new DbInteractionPharmacologicData(id, pharmacologicName, pharmacologicText);
					this.dao.insertData(data);
				}
			}
		} catch (JsonParseException e) {
			throw new EPOCJSONException(e, 1,this.getClass().getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error",2, this.getClass().getName(), "parseContent");
		}	
	}
}
