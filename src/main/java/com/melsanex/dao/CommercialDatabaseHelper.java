/*
 * Opens a database at a given path and name by setting the inherited DrugDatabaseHelper fields and
 * calling its open from the constructor.
 */
package com.melsanex.dao;

import android.content.Context;

import com.melsanex.database.DrugDatabaseHelper;
import com.melsanex.logging.EpocLogger;

public class CommercialDatabaseHelper extends DrugDatabaseHelper {

	public CommercialDatabaseHelper(Context context, String dbPath,
			String dbName, boolean createTables) {
		super();
		// createTables is only logged; it is not passed on.
		EpocLogger.debug(this, android.os.Process.myPid() + " - create db " + dbPath
				+ " createTables? " + createTables);
		this.dbPath = dbPath;
		this.dbName = dbName;

		super.open(context);

	}

}
