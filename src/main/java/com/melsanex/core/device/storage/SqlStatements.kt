/*
 * Assembles SQLite CREATE statements as strings for the list, monograph, index and lookup tables.
 * Table and index names are either passed in or looked up by env through StoragePaths, and are
 * concatenated without quoting; the caller runs the returned SQL.
 */
package com.melsanex.core.device.storage

import com.melsanex.logging.EpocLogger

object SqlStatements {

    /**
     * Rows share a (linkUri, row_id) primary key with ON CONFLICT REPLACE, so inserting an
     * existing pair overwrites that row. There is no IF NOT EXISTS, so creating a table that
     * already exists fails.
     */
    @JvmStatic
    fun createListTableSql(listTable: String): String {
        EpocLogger.debug("getCreateListTable create Table $listTable")
        val builder = StringBuilder().apply {
            append("create table ")
            append(listTable)
            append(" (linkUri text not null , row_id INTEGER not null , name text, ref_linkUri text,")
            append("ref_ids text,link_type INTEGER not null,")
            append("extra text,info text,PRIMARY KEY (linkUri,row_id) ON CONFLICT REPLACE )")
        }
        return builder.toString()
    }

    /**
     * A null env throws at the !!. An env unknown to StoragePaths gets empty names, which gives a
     * statement with no index or table name.
     */
    @JvmStatic
    fun createIndexSql(env: String?): String {
        val listTable = StoragePaths.getListTable(env!!)
        val idx = StoragePaths.getTableIndex(env)

        EpocLogger.debug("getCreateListTableIndex", "create index $listTable")
        val builder = StringBuilder().apply {
            append("CREATE INDEX ")
            append(idx)
            append(" ON ")
            append(listTable)
            append(" (row_id ASC)")
        }
        return builder.toString()
    }

    @JvmStatic
    fun createMonographTableSql(env: String?): String {
        // IF NOT EXISTS makes repeat calls harmless; id is the key, and a repeated id replaces the
        // stored json.
        val builder = StringBuilder().apply {
            append("create table IF NOT EXISTS ")
            append(StoragePaths.getMonographTable(env!!))
            append(" (")
            append("id")
            append(" INTEGER not null, ")
            append("json").append(" text not null")
            append(", PRIMARY KEY (")
            append("id").append(")")
            append(" ON CONFLICT REPLACE )")
        }
        return builder.toString()
    }
    /**
     * Same columns as createListTableSql but with no primary key, so duplicate (linkUri, row_id)
     * pairs are kept.
     */
    @JvmStatic
    fun createListTableNoConflictSql(listTable: String): String {
        EpocLogger.debug("getCreateListTable create Table $listTable")
        val builder = StringBuilder().apply {
            append("create table ")
            append(listTable)
            append(" (linkUri text not null , row_id INTEGER not null , name text, ref_linkUri text,")
            append("ref_ids text,link_type INTEGER not null,")
            append("extra text,info text)")
        }
        return builder.toString()
    }
    @JvmStatic
    fun createUlLookupTableSql(): String {
        val builder = StringBuilder().apply {
            append("create table ul_lookup_table (orderId INTEGER,env INTEGER,key INTEGER,")
            append(" refId INTEGER, name text, posWordByChar INTEGER, splittedString text )")
        }
        return builder.toString()

    }
}
