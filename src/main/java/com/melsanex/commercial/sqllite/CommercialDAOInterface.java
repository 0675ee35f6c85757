package com.melsanex.commercial.sqllite;

import android.database.sqlite.SQLiteStatement;

import com.melsanex.epocexception.EPOCException;

public interface CommercialDAOInterface {

	// returns whether a given database connection is still opened/active
	public boolean isDbOpened();
	
	// closes this database's connection and clears it from the ram
	// if you call this method you will have to use either open methods on the
	// next db operation
	public void closeDatabaseConnections();

	// ends this database's transaction and closes this database's connection
	// and clears it from the ram
	// if you call this method you will have to use any open methods on the next
	// db operation
	public void destroy();

	/**
	 * Each call should be paired with endTransaction(boolean); passing false rolls the changes
	 * back.
	 */
	public void beginTransaction();

	public void endTransaction(boolean success) throws EPOCException;

	/**
	 * Returns false when the database is not open.
	 */
	public boolean doesTableExist(String tableName);

	public SQLiteStatement compileStatement(String sql);

	public void dropTable(String tableName, String tableVersionSuffix);
	
	}
