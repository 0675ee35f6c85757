/*
 * Stores extra interaction information read from an array of three-cell arrays: id, text and
 * display order.
 */
package com.melsanex.data.jsonparsers;

import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbInteractionOtherInfoData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class InteractionOtherInfoParser extends ParserBase {

	public InteractionOtherInfoParser(String string, DAO dao) throws EPOCException {
		super(string, dao);
	}

	@Override
	protected void parseContent() throws EPOCException {
		int id ;
		String otherInfo;
		int displayOrder;
		try {
			// Each outer step opens a row. The inner loop reads the three cells in one pass, and
			// its next step lands on the row's closing bracket, so a fourth cell would be read as
			// the next id.
			while (jp.nextToken() != JsonToken.END_ARRAY) {
				// each row
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					// first cell
					id = Integer.parseInt(jp.getText());
					jp.nextToken();
					// second cell
					otherInfo = jp.getText();
					jp.nextToken();
					// third cell
					displayOrder = Integer.parseInt(jp.getText());
					// Example: [5, "Take with food", 2] stores id 5, that text and order 2; id and
					// order are parsed from text.
					DbInteractionOtherInfoData data = new DbInteractionOtherInfoData(id, otherInfo, displayOrder);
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
