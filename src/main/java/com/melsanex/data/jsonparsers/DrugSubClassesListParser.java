/*
 * Turns the rows object of a sub-class listing into list rows, one per row key, each linked to the
 * super class whose number ends the uri. Each row value is a two-element array holding a display
 * name and an array of drug ids, and the ids are quoted and joined with commas for storage.
 */
package com.melsanex.data.jsonparsers;

import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbListData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class DrugSubClassesListParser extends ParserBase {

	public DrugSubClassesListParser(String string, DAO dao) throws EPOCException {
		super(string, dao);
	}

	@Override
	protected void parseContent() throws EPOCException {
		String[] share = this.id.split("/");
		int superClass = Integer.parseInt(share[share.length-1]);
		try {
			while (this.jp.nextToken() != JsonToken.END_OBJECT)
			{
				String fieldname = jp.getCurrentName();
				JsonToken nextToken = jp.nextToken();

				if (KEY_ROWS.equals(fieldname)) 
				{
					while (jp.nextToken() != JsonToken.END_OBJECT)
					{	
						fieldname = jp.getCurrentName();
						nextToken = jp.nextToken();
						if (nextToken == JsonToken.START_ARRAY)
						{
							nextToken = jp.nextToken();
							String name = jp.getText();
							String ids = "";
							nextToken = jp.nextToken();
							// The step before this loop moved onto the ids array's opening
							// bracket, so the loop reads only the ids; the step after it passes
							// the row array's closing bracket.
							while ((nextToken = jp.nextToken()) != JsonToken.END_ARRAY) 
							{
								if (ids.length() > 0) ids += ",";
								ids += "'" + jp.getText() + "'";
							}
							nextToken = jp.nextToken();

							DbListData data = null;
							// Example: "17": ["Statins", [4, 9]] under a uri ending in 3 stores
							// key 17, name Statins, parent list/class/3 and ids '4','9'; an empty
							// ids array stores -1, and a non-numeric key throws
							// NumberFormatException.
							data = new DbListData("list_table_rx","list/class/"+superClass ,Integer.parseInt(fieldname),name,"drugs",ids.length()>0?ids:"-1",6,"","");
							this.dao.insertDbData(data);
						}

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
