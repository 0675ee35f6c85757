package com.melsanex.data.jsonparsers;

import com.melsanex.core.UniversalLookupManager;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbULitems;
import com.melsanex.data.sqllite.data.DbULlookup;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.util.IntHashMap;

import java.io.IOException;
import java.util.HashMap;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonToken;

public class UlLookupParser extends ParserBase {
  private IntHashMap dbUlItems;

  public UlLookupParser(String name, DAO dao, IntHashMap ulItems)
      throws EPOCException {

    super(name, dao);
    this.dbUlItems = ulItems;
  }

  /**
   * Parse the data passed by ParserBase and insert into SQLite database
   * 
   * @throws EPOCException
   */
  @Override
  protected void parseContent() throws EPOCException {

    short envId = UniversalLookupManager.getEnvironmentIdByUri(id);
    try {
      while (jp.nextToken() != JsonToken.END_OBJECT) {
        String fieldname = jp.getCurrentName();
        jp.nextToken(); // move to value

        if ("baseURI".equals(fieldname))
          jp.getText();

        else if ("rows".equals(fieldname)) {
          // rows is an object of single-character keys, each holding an array of ref ids. Key '0'
          // collects items whose matched word starts with a digit.
          while (jp.nextToken() != JsonToken.END_OBJECT) {
            fieldname = jp.getCurrentName();
            if (jp.nextToken() == JsonToken.START_ARRAY) {

              // Reset for every key. It maps each ref id to the word index it last matched, so an
              // id listed twice under one key points at its next matching word.
              HashMap<String, Integer> addedIds = new HashMap<String, Integer>();
              String keyId = fieldname; // key id =a,b,c,d..
              // Only the first character of the key is used, and the key must not be empty.
              char c = keyId.charAt(0);
              int j = 0;
              while (jp.nextToken() != JsonToken.END_ARRAY) {
                int refId = jp.getIntValue();
                int alreadyInsertedPreviousItemWordPosByChar = -1;
                DbULitems item = (DbULitems) dbUlItems.get(refId);

                // check whether this item has already been inserted
                if (addedIds.containsKey(String.valueOf(refId)))
                  alreadyInsertedPreviousItemWordPosByChar = addedIds
                      .get(String.valueOf(refId));

                // Precondition: every listed ref id must be present in the item map, or item is
                // null here.
                String[] words = DbULitems.pattern.split(item.getmName()); // parse
                                                                           // item
                                                                           // name

                int posWordByChar = -1;
                for (int ia = 0; ia < words.length; ia++) {
                  // the index position in the array + 1
                  // so the item can be inserted only after the previous (same
                  // item) position
                  int i = (ia + alreadyInsertedPreviousItemWordPosByChar + 1)
                      % words.length;
                  if (c == '0') {
                    // check the first word's character or digit
                    int firstChar = words[i].toLowerCase().charAt(0);
                    if (firstChar >= '0' && firstChar <= '9') {
                      posWordByChar = i;
                      break;
                    }
                  } else { // check the characters
                    // The key is compared unchanged against a lowercased letter, so only lowercase
                    // keys can match a word.
                    if (words[i].toLowerCase().charAt(0) == c) {
                      posWordByChar = i;
                      break;
                    }
                  }
                }

                // this will help to know that the item has already been
                // inserted ( to know where to be inserting it - as the next
                // word)
                addedIds.put(String.valueOf(refId), posWordByChar);

                // Joins the words with ";", e.g. ["Acid","Base"] gives "Acid;Base".
                String myString = "";
                for (int i = 0; i < words.length; i++) {
                  if (i > 0)
                    myString += ";";
                  myString += words[i];
                }
                // envId is narrowed to a byte, so values outside -128..127 wrap. j numbers rows
                // from 0 within one key.
                DbULlookup lookupRowHandler = new DbULlookup(j, (byte) envId, c,
                    item.getmRefID(), item.getmName(), posWordByChar, myString);
                // Insert row into DB
                dao.insertULDbData(lookupRowHandler);
                j++;
              }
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
