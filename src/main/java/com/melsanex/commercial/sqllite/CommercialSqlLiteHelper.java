/*
 * Stores the database path and name in the inherited helper fields, then calls createDatabase, so
 * both are set before that call runs.
 */
package com.melsanex.commercial.sqllite;

import android.content.Context;

import com.melsanex.data.sqllite.SqlLiteHelper;
import com.melsanex.epocutil.EPOCLogger;

public class CommercialSqlLiteHelper extends SqlLiteHelper {

	public CommercialSqlLiteHelper(Context context, String dbPath, String dbName, boolean createTables) {
		EPOCLogger.d(this,android.os.Process.myPid()+" - create db "+dbPath+" createTables? "+createTables);
		this.dbPath=dbPath;
		this.dbName=dbName;
		// The createTables flag is only logged here, not passed on.
		super.createDatabase(context);
	}
}
