/*
 * Walks an array of entries, each holding a name and a types array, and stores one formulary-list
 * row per type object, pairing the entry's name with that type and its formularies. Formulary
 * pairs are flattened into one string. The string is reset after each insert, so each row holds
 * only its own type's formularies.
 */
package com.melsanex.data.jsonparsers;

import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbFormularyListData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class FormularyListParser extends ParserBase {

	public FormularyListParser(InputStream inputStream, DAO dao) throws EPOCException {
		super(inputStream, dao);
	}

	public FormularyListParser(String string, DAO dao) throws EPOCException {
		super(string, dao);
	}

	@Override
	protected void parseContent() throws EPOCException {
			try {
				JsonToken jt;
				String fieldName;
				while (jp.nextToken()!=JsonToken.END_ARRAY)
				{
					String name = "";
					String type = "";
					String formularies = "";
					// name must come before types in an entry, because rows are inserted while
					// types is being read; type is not reset between type objects, so one without
					// a type field reuses the previous value.
					while (jp.nextToken()!=JsonToken.END_OBJECT)
					{
						fieldName = jp.getCurrentName();
						if (KEY_NAME.equals(fieldName)) {
							jt = jp.nextToken();
							name = jp.getText();
							continue;
						}
						if (KEY_TYPES.equals(fieldName)) {
						
							jt = jp.nextToken();
							while (jp.nextToken()!=JsonToken.END_ARRAY)
							{
								// The opening brace of each element is passed by the loop above,
								// so this loop starts at the element's fields.
								while (jp.nextToken()!=JsonToken.END_OBJECT)
								{
									fieldName = jp.getCurrentName();
									if (KEY_TYPE.equals(fieldName))
									{
										jt = jp.nextToken();
										type = jp.getText();
										continue;
									}
									if (KEY_FORMULARIES.equals(fieldName))
									{
										jt = jp.nextToken();
										String id;
										while (jp.nextToken()!=JsonToken.END_ARRAY)
										{
											while (jp.nextToken()!=JsonToken.END_ARRAY)
											{
												id = jp.getText();
												jt = jp.nextToken();
												formularies += (formularies.length()==0?"":"@@@");
												// Each pair [id, label] becomes id;label, and pairs
												// are joined by @@@, so [[3,"A"],[7,"B"]] gives
												// 3;A@@@7;B.
												formularies += id + ";" + jp.getText();
											}
										}
									}
								}
								DbFormularyListData data = new DbFormularyListData(name, type, formularies);
								this.dao.insertData(data);
								formularies = "";
							}							
						}
					}
				}
			} catch (JsonParseException e) {
				throw new EPOCJSONException(e,1, this.getClass().getName(), "parseContent");
			} catch (IOException e) {
				throw new EPOCException(e,"Data Parsing Error", 2, this.getClass().getName(), "parseContent");
		}
	}

}
