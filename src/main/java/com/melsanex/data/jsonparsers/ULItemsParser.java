/*
 * Turns the rows array of a JSON object into DbULitems held in memory rather than in the database.
 * Each row [name, refId] becomes an item keyed by its zero-based position. The environment id
 * comes from the inherited id through UniversalLookupManager, and callers read the result with
 * getList after parsing.
 */
package com.melsanex.data.jsonparsers;

import com.melsanex.core.UniversalLookupManager;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbULitems;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.util.IntHashMap;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class ULItemsParser extends ParserBase {

  /**
   * Filled only by parseContent, with keys running 0 to n-1 in row order.
   */
  private IntHashMap list = new IntHashMap();

  public ULItemsParser(String data, DAO dao) throws EPOCException {

    super(data, dao);
  }

  public IntHashMap getList() {
    return list;
  }

  /**
   * Parse json data into the item list
   * 
   * @throws EPOCException
   */
  @Override
  protected void parseContent() throws EPOCException {

    short envId = UniversalLookupManager.getEnvironmentIdByUri(id);
    try {
      while (jp.nextToken() != JsonToken.END_OBJECT) {
        String fieldname = jp.getCurrentName();

        // Rows array
        if ("rows".equals(fieldname)) {
          if (jp.nextToken() == JsonToken.START_ARRAY) {

            // Iterate through each row data
            int i_id = 0;
            // Each pass needs a row opening, and the closing bracket of the rows array ends the
            // loop. For a first row ["abc", 7], item 0 gets name "abc" and ref 7.
            while (jp.nextToken() == JsonToken.START_ARRAY) {
              jp.nextToken();
              String name = jp.getText();
              jp.nextToken();
              int ref_ID = jp.getIntValue();
              // Steps onto the row's closing bracket so that the loop test reads the next row.
              jp.nextToken();
              DbULitems item = new DbULitems(i_id, envId, name, ref_ID);
              list.put(i_id, item);
              i_id++;
            }
          }
        }
      }
    } catch (JsonParseException e) {
      throw new EPOCJSONException(e, 1, getClass()
          .getName(), "parseContent");
    } catch (IOException e) {
      throw new EPOCException(e, "Data Parsing Error", 2,
          getClass().getName(), "parseContent");
    }
  }
}
