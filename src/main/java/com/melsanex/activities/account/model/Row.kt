/*
 * Holds a table as rows of string cells, replaceable after creation.
 */
package com.melsanex.activities.account.model

class Row(var rows: List<List<String>>)
