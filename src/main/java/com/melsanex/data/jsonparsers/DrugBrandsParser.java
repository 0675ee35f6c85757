/*
 * Reads a flat JSON array under the content key and stores it, joined with commas, as one
 * drug-brands row keyed by the number that ends the document's uri.
 */
package com.melsanex.data.jsonparsers;

import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbDrugbrands;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class DrugBrandsParser extends ParserBase {

	public DrugBrandsParser(String string, DAO dao) throws EPOCException {
		super(string, dao);
	}

	@Override
	protected void parseContent() throws EPOCException {
		String[] share = this.id.split("/");
		// The last path segment of the uri is the key, so a uri ending in /42 gives 42; the uri
		// must come before content because parse() sets id while reading it.
		int brandsId = Integer.parseInt(share[share.length-1]);
			try {
				String ids = "";
				// The loop starts on the array's opening bracket and ends on its closing one,
				// which is where parse() expects it; [3,5] gives "3,5" and [] gives an empty
				// string.
				while(jp.nextToken() != JsonToken.END_ARRAY) {
							if (ids.length() > 0) ids += ",";
							ids += jp.getText();
				}
				DbDrugbrands data = new DbDrugbrands(brandsId,ids);
				this.dao.insertData(data);

			} catch (JsonParseException e) {
				throw new EPOCJSONException(e,1, this.getClass().getName(), "parseContent");
			} catch (IOException e) {
				throw new EPOCException(e,"Data Parsing Error", 2, this.getClass().getName(), "parseContent");
		}
		
	}
}
