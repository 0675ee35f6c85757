package com.melsanex.data.jsonparsers;

import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbDrug;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

/**
 * Parses the rx drug list: "rows" maps each drug id to its arrays of [name, type, classId,
 * genericDrugId, drugId, monographState], and each array becomes a drugs_table row.
 */
public class DrugsParser extends ParserBase {

	public DrugsParser(String string, DAO dao) throws EPOCException {
		super(string, dao);
	}

	@Override
	protected void parseContent() throws EPOCException {
		try {
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String field = jp.getCurrentName();
				jp.nextToken();

				if (KEY_ROWS.equals(field)) {
					while (jp.nextToken() != JsonToken.END_OBJECT) {
						String id = jp.getCurrentName();
						if (jp.nextToken() == JsonToken.START_ARRAY) {
							while (jp.nextToken() != JsonToken.END_ARRAY) {
								DbDrug drug = new DbDrug(id, jp);
								this.dao.insertData(drug);
							}
						}
					}
				}
			}
		} catch (JsonParseException e) {
			throw new EPOCJSONException(e, 1, this.getClass().getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error", 2, this.getClass().getName(), "parseContent");
		}
	}
}
