/*
 * Reads the rows field of a JSON object, which is an array of row arrays, and inserts one
 * DbListData per row through the inherited dao. The isTableList flag picks both the row layout and
 * the reference values. Table-list rows hold name, ref id and link, and point to their own list.
 * Other rows hold name and ref id, and point from the categories to that table list.
 */
package com.melsanex.data.jsonparsers;

import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbListData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class TableListParser extends ParserBase {

  private boolean isTableList;

  public TableListParser(String data, DAO dao, boolean isTableList)
      throws EPOCException {

    super(data, dao);
    this.isTableList = isTableList;
  }

  /**
   * Parse the data passed by ParserBase and insert into SQLite database
   * 
   * @throws EPOCException
   */
  @Override
  protected void parseContent() throws EPOCException {

    // keyId is the last '/' segment of the inherited id, so "tables/tablelists/42" gives "42". If
    // split returns no pieces, as for "/", keyId stays the whole id.
    String keyId = "";
    if (isTableList)
      keyId = id;

    if (isTableList) {
      String idArray[] = id.split("/");
      if (idArray.length > 0)
        keyId = idArray[idArray.length - 1];

    }

    // This local counter shadows the inherited id, so keyId has to be worked out above this line.
    int id = 0;
    try {
      String db_list_name = Constants.Database.getTableListNameFromEnv("tables");
      while (jp.nextToken() != JsonToken.END_OBJECT) {
        String fieldname = jp.getCurrentName();
        jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
        if ("rows".equals(fieldname)) {

          while (jp.nextToken() != JsonToken.END_ARRAY) {
            while (jp.nextToken() != JsonToken.END_ARRAY) {
              String name = jp.getText();
              jp.nextToken();
              String ref_ID = jp.getText();
              String linkuri = "";
              if (isTableList) {
                jp.nextToken();
                linkuri = jp.getText();
              }
              String ref_uri = "", ref_type = "";
              if (isTableList) {
                ref_uri = "tables/tablelists/" + keyId;
              } else {
                ref_uri = "tables/categories";
              }
              if (isTableList) {
                ref_type = "tables/table";
              } else {
                ref_type = "tables/tablelists/" + ref_ID;
              }
              String ref_id;
              if (isTableList) {
                ref_id = ref_ID;
              } else {
                ref_id = "*";
              }
              // id++ hands out 0, 1, 2 and so on across all rows. The seventh argument is 5 in
              // table-list mode and 2 otherwise.
              DbListData data = new DbListData(db_list_name, ref_uri, id++,
                  name, ref_type, ref_id,
                  (isTableList) ? 5 : 2, "", linkuri);

              // Insert row
              dao.insertDbData(data);
            }
          }
        }
      }

    } catch (JsonParseException e) {
      // JsonParseException extends IOException, so it must be caught first. Syntax errors become
      // code 1 and other read errors code 2.
      throw new EPOCJSONException(e, 1, getClass()
          .getName(), "parseContent");

    } catch (IOException e) {
      throw new EPOCException(e, "Data Parsing Error", 2,
          getClass().getName(), "parseContent");
    }
  }
}
