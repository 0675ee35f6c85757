/*
 * Stores interaction characteristic rows read from an array of three-cell arrays: id, name and
 * display order.
 */
package com.melsanex.data.jsonparsers;

import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbInteractionCharacteristicData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class InteractionCharacteristicParser extends ParserBase {

	public InteractionCharacteristicParser(String string, DAO dao) throws EPOCException {
		super(string, dao);
	}

	@Override
	protected void parseContent() throws EPOCException {
		int id;
		String characteristicName;
		int displayOrder;
		try {
			// Each outer step lands on a row's opening bracket. The inner loop reads all three
			// cells in one pass, and its next step lands on the row's closing bracket. A row
			// therefore needs exactly three cells, or an extra cell is read as a new id.
			while (jp.nextToken() != JsonToken.END_ARRAY) {
				// each row
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					// first cell
					id = Integer.parseInt(jp.getText());
					jp.nextToken();
					// second cell
					characteristicName = jp.getText();
					jp.nextToken();
					// third cell
					displayOrder = Integer.parseInt(jp.getText());
					// Example: [2, "Major", 1] stores id 2, name Major and order 1; the id and
					// order may be JSON numbers or numeric strings, since both are parsed from
					// text.
					DbInteractionCharacteristicData data = new DbInteractionCharacteristicData(id, characteristicName, displayOrder);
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
