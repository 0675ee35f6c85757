/*
 * Derives the app's storage locations from the external files directory and maps an env key to its
 * list, index or monograph table name. The paths are fixed when the object first loads. Each of
 * the three name lookups answers an unknown env with an empty string, and their key sets differ,
 * so an env that is valid in one lookup may be unknown in another.
 */
package com.melsanex.core.device.storage

import com.melsanex.Epoc

object StoragePaths {

    /**
     * Read at first use of the object; the !! throws if the external files directory is
     * unavailable at that point.
     */
    @JvmField
    val rootDir: String =  Epoc.getAppContext().getExternalFilesDir(null)!!.path

    @JvmField
     val melsanexDir = rootDir + "/melsanex/"
    @JvmField
    val melsanexDirNoSlash = rootDir + "/melsanex"
    /**
     * Drops the trailing slash before appending, so the result is rootDir + "/melsanex_delete/".
     */
    @JvmField
     val deleteDir = melsanexDir.substring(0, melsanexDir.length - 1) + "_delete/"

    @JvmField
     val dbFile = melsanexDir + "melsanex_db.db"

    @JvmField
     val monographDbFile= melsanexDir + "melsanex_monograph.db"

    /**
     * Knows "tables" and "clinical" but not "profilelookup"; "tables" maps to "tables_table",
     * without the monograph_ prefix.
     */
    @JvmStatic
    fun getMonographTable(env: String): String {
        var monographTable: String? = null
        if (env == "id") {
            monographTable = "monograph_table_id"
        } else if (env == "lab") {
            monographTable = "monograph_table_lab"
        } else if (env == "rx") {
            monographTable = "monograph_table_rx"
        } else if (env == "dx") {
            monographTable = "monograph_table_dx"
        } else if (env == "tables") {
            monographTable = "tables_table"
        } else if (env == "clinical") {
            monographTable = "monograph_table_clinical"
        } else {
            monographTable = ""
        }
        return monographTable
    }

    /**
     * Has no entry for "tables", unlike getListTable.
     */
    @JvmStatic
     fun getTableIndex(env: String): String {
        var tableIndex: String? = null
        if (env == "id") {
            tableIndex = "idx_IdTableRowId"
        } else if (env == "lab") {
            tableIndex = "idx_LabTableRowId"
        } else if (env == "rx") {
            tableIndex = "idx_RxTableRowId"
        } else if (env == "dx") {
            tableIndex = "idx_DxTableRowId"
        } else if (env == "profilelookup") {
            tableIndex = "idx_ProfileTableRowId"
        } else {
            tableIndex = ""
        }
         return tableIndex
    }


    @JvmStatic
     fun getListTable(env: String): String {
        var listTable: String? = null
        if (env == "id") {
            listTable = "list_table_id"
        } else if (env == "lab") {
            listTable = "list_table_lab"
        } else if (env == "rx") {
            listTable = "list_table_rx"
        } else if (env == "tables") {
            listTable = "tables_list_table"
        } else if (env == "dx") {
            listTable = "list_table_dx"
        } else if (env == "profilelookup") {
            listTable = "list_table_profilelookup"
        } else {
            listTable = ""
        }

         return listTable
    }
}
