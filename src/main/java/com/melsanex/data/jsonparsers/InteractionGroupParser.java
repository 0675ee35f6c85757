/*
 * Stores the drug groups of one interaction, identified by the uri's last segment. Each group
 * comes from a four-cell row: drug type, an array of ids, category and HTML content.
 */
package com.melsanex.data.jsonparsers;

import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbInteractionGroupsData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class InteractionGroupParser extends ParserBase {

	public InteractionGroupParser(String string, DAO dao) throws EPOCException {
		super(string, dao);
	}

	@Override
	protected void parseContent() throws EPOCException {
		String[] share = this.id.split("/");
		int interactionId = Integer.parseInt(share[share.length-1]);
			try {
				String drugType;
				String ids;
				int category;
				String htmlContent;
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					// each row
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						// first cell: drugType
						ids = "";
						drugType = jp.getText();
						// Steps onto the ids array's opening bracket, so the loop below reads only
						// the ids and stops on the array's closing bracket.
						jp.nextToken();
						// second cell: ids
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							if (ids.length() > 0) ids += ",";
							ids += jp.getText();
						}
						if(ids.length() == 0) {
							ids = "-1";
						}
						// Moves onto the category cell, which must be a JSON number because
						// getIntValue fails on a string token.
						jp.nextToken();
						// third cell: category
						category = jp.getIntValue();
						jp.nextToken();
						// fourth cell: htmlContent
						htmlContent = jp.getText();
						// Example: ["rx", [4, 8], 2, "<p>x</p>"] stores ids 4,8 and category 2;
						// ids are joined unquoted, and [] becomes -1.
						DbInteractionGroupsData data = new DbInteractionGroupsData(interactionId, drugType, ids, category, htmlContent);
						this.dao.insertData(data);
					}
				}
			} catch (JsonParseException e) {
				throw new EPOCJSONException(e,1, this.getClass().getName(), "parseContent");
			} catch (IOException e) {
				throw new EPOCException(e,"Data Parsing Error", 2, this.getClass().getName(), "parseContent");
		}
	}
}
