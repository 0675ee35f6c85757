package com.melsanex.tables;

/**
 * Turns a table's number as search results give it into the key that the tables screens open it
 * by (epoc://tables/tables/table/&lt;key&gt;, the id of its row in tables_table). Table numbers are
 * one-based, as in the universal lookup history (refId + 1 for "tbl") and the table monograph
 * links (epoc://tables/monograph?id=ref+1), while the key is the table's ref id.
 */
public class TableManager {

    public int getTableKey(int tableNumber) {
        return tableNumber - 1;
    }
}
