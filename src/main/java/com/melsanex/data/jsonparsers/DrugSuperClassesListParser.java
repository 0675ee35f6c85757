/*
 * Reads the rows object of the top-level class listing, where each key is a numeric class id and
 * each value is that class's name. It stores one list row per class, and each row points to that
 * class's own list path.
 */
package com.melsanex.data.jsonparsers;

import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbListData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class DrugSuperClassesListParser extends ParserBase {


	public DrugSuperClassesListParser(String string, DAO dao) throws EPOCException {
		super(string, dao);
		
	}

	@Override
	protected void parseContent() throws EPOCException {
		try {
				while (jp.nextToken() != JsonToken.END_OBJECT)
				{
					String fieldname = jp.getCurrentName();

					if (KEY_ROWS.equals(fieldname)) 
					{
						// Moves onto the rows object's opening brace so the inner loop starts at
						// its first key.
						JsonToken nextToken = jp.nextToken();
						while (jp.nextToken() != JsonToken.END_OBJECT)
						{
						
							fieldname = jp.getCurrentName();
							nextToken = jp.nextToken();
							DbListData data = null;
							// Example: "12": "Cardio" stores key 12, name Cardio and target
							// list/class/12; a non-numeric key throws NumberFormatException.
							data = new DbListData("list_table_rx","list/class" ,Integer.parseInt(fieldname),jp.getText(),"list/class/"+fieldname,"*",2,"","");
							this.dao.insertDbData(data);
						}
					}
				}
			}
			catch (JsonParseException e) {
				throw new EPOCJSONException(e,1, this.getClass().getName(), "parseContent");
			} catch (IOException e) {
				throw new EPOCException(e,"Data Parsing Error", 2, this.getClass().getName(), "parseContent");
			}
		
	}
}
