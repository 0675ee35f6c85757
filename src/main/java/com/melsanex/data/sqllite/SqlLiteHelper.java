/*
 * Wraps one SQLiteDatabase handle, opened either straight from a file path under the SD card
 * prefix or through an SQLiteOpenHelper by name, and builds or drops the app's set of tables on
 * it. The constructors store the path and name, open the database through createDatabase, and then
 * create tables. The first constructor does so only when dirty_list_table is missing; the second
 * does so when the caller asks. Every instance method works on the shared db field and returns
 * early when it is null or closed. destroy closes and nulls it, which lets reOpenDataBase open it
 * again. Static helpers inspect or add columns on any database passed in.
 */
package com.melsanex.data.sqllite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Process;
import android.util.Log;

import com.melsanex.Epoc;
import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCLogger;

/**
 * This class will wrap a database object and have the ability to
 * create and drop all the tables that we're using in our app
 */
public class SqlLiteHelper {

    /**
     * Null until createDatabase succeeds, and null again after destroy; createDatabase opens only
     * while it is null.
     */
    protected SQLiteDatabase db = null;
    /**
     * Compared against the SD card prefix to choose between opening by file path and opening
     * through the helper.
     */
    protected String dbPath = "";
    /**
     * Used only on the helper branch, as the database name handed to SQLiteOpenHelper.
     */
    protected String dbName = "";

    /**
     * Leaves db null and both strings empty, so the null-guarded methods do nothing until
     * createDatabase opens a database.
     */
    public SqlLiteHelper(){}
    /**
     * Existing files keep their data because tables are created only when the marker table is
     * absent; if opening failed, db stays null and the table step is skipped.
     */
    public SqlLiteHelper(final Context context, final String dbPath, final String dbName) {
    	EPOCLogger.d(this, Process.myPid() + " - create db " + dbPath);
    	this.dbPath = dbPath;
    	this.dbName=dbName;
    	createDatabase(context);
    	if (db != null) {
			createTablesIfNeeded();
    	}
	}

	/**
	 * Creates tables without checking whether any exist; on an existing database the plain create
	 * statements fail inside execSQL and are swallowed, so existing tables are left as they are.
	 */
	public SqlLiteHelper(final Context context, final String dbPath, final String dbName, final boolean createTables) {
    	EPOCLogger.d(this, Process.myPid() + " - create db " + dbPath + " createTables? " + createTables);
    	this.dbPath = dbPath;
    	this.dbName=dbName;
    	createDatabase(context);
    	if (createTables) {
    		createDatabaseTables();
    	}
	}

    private void createTablesIfNeeded() {
        // dirty_list_table is the first table createDatabaseTables makes, so its presence stands
        // for the whole schema.
        final boolean haveTables = existTableName("dirty_list_table");
        if (!haveTables) {
            createDatabaseTables();
        }
    }

    public SQLiteDatabase getDataBase() {
        return db;
    }

    /**
     * destroy must null db first, because createDatabase skips opening while a handle is held;
     * tables are not created again here.
     */
    public void reOpenDataBase(final Context ctx) {
        destroy();
        createDatabase(ctx);
    }

    /**
     * Initialize the SQLite DB Connection
     *
     * @param context
     */
    protected void createDatabase(final Context context) {
        // A second call while a handle is held is a no-op.
        if (db == null) {
            try {

            	// A path under the SD card prefix is opened directly as a file; any other path is
            	// ignored, and dbName is resolved by SQLiteOpenHelper inside the app's own
            	// database directory.
            	if (dbPath.startsWith(Constants.Database.SD_CARD_PATH)) {
            		EPOCLogger.i(this, "open or create DB on " + dbPath);
                	db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
                	db.setLockingEnabled(true);
            	} else {
            		// Version 1 with empty onCreate and onUpgrade, so the helper creates no
            		// tables; the schema comes only from createDatabaseTables.
            		MainMemorySqlLiteHelper helper = new MainMemorySqlLiteHelper(context, dbName, null, 1);
            		db = helper.getWritableDatabase();
            	}

            } catch (final android.database.SQLException exception) {
                // Only SQLException is caught, and db then stays null, which makes the
                // table-creating and table-dropping methods skip their work.
                EPOCLogger.d("Error opening database", exception);
                exception.printStackTrace();
            }
        }
    }
    
	/**
	 * Runs each drop directly on db rather than through the swallowing wrapper, so one failing
	 * statement throws and stops the drops after it.
	 */
	public void dropDatabaseTables() {
		if (db != null) {
			Log.i(toString(), "drop database tables");
			db.execSQL("DROP TABLE IF EXISTS " + "dirty_list_table");
			db.execSQL("DROP TABLE IF EXISTS " + "store_list_table");
			db.execSQL("DROP TABLE IF EXISTS " + "drugbrands_table");
			db.execSQL("DROP TABLE IF EXISTS " + "drugs_table");
			db.execSQL("DROP TABLE IF EXISTS " + "interaction_drugs_table");
			db.execSQL("DROP TABLE IF EXISTS " + "interaction_groups_table");
			db.execSQL("DROP TABLE IF EXISTS " + "interaction_category_table");
			db.execSQL("DROP TABLE IF EXISTS " + "interaction_pharmacologic_table");
			db.execSQL("DROP TABLE IF EXISTS " + "interaction_characteristic_table");
			db.execSQL("DROP TABLE IF EXISTS " + "interaction_other_info_table");
			db.execSQL("DROP TABLE IF EXISTS " + "pill_properties_table");
			db.execSQL("DROP TABLE IF EXISTS " + "pill_properties_indexcolor_id");
			db.execSQL("DROP TABLE IF EXISTS " + "pill_properties_indexcoating_id");
			db.execSQL("DROP TABLE IF EXISTS " + "pill_properties_indexclarity_id");
			db.execSQL("DROP TABLE IF EXISTS " + "pill_properties_indexshape_id");
			db.execSQL("DROP TABLE IF EXISTS " + "pill_properties_indexscore_id");
			db.execSQL("DROP TABLE IF EXISTS " + "pill_properties_indeximprint1");
			db.execSQL("DROP TABLE IF EXISTS " + "pill_properties_indeximprint2");
			db.execSQL("DROP TABLE IF EXISTS " + "monograph_table_notes");
			db.execSQL("DROP TABLE IF EXISTS " + "formularies_table");
			db.execSQL("DROP TABLE IF EXISTS " + "formulary_list_table");
			db.execSQL("DROP TABLE IF EXISTS " + "formulary_plan");
			// The DAO from the Epoc singleton drops its own list and index tables in the middle of
			// this sequence.
			Epoc.getInstance().getDAO().dropListAndIndexTables();
			db.execSQL("DROP TABLE IF EXISTS " + "monograph_table_notes");
			

			// Monograph table names come from Constants by environment key; createDatabaseTables
			// creates tables for the same keys id, lab, rx and dx.
			db.execSQL("DROP TABLE IF EXISTS " + Constants.Database
					.getMonographTableNameFromEnv("id"));
			db.execSQL("DROP TABLE IF EXISTS " + Constants.Database
					.getMonographTableNameFromEnv("lab"));
			db.execSQL("DROP TABLE IF EXISTS " + Constants.Database
					.getMonographTableNameFromEnv("dx"));
			db.execSQL("DROP TABLE IF EXISTS " + Constants.Database
					.getMonographTableNameFromEnv("rx"));
			
			db.execSQL("DROP TABLE IF EXISTS " + Constants.Database
					.getMonographTableNameFromEnv("tables"));
		}
	}
	
	/**
	 * Prints and swallows any exception so one failing create, such as a table that already
	 * exists, does not stop the statements after it.
	 */
	private void execSQL(String sql){
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * All creates run in one transaction; when db is null nothing happens.
	 */
	public void createDatabaseTables() {
		if (db != null) {

			db.beginTransaction();
			try {


				// Composite key with ON CONFLICT REPLACE: a second insert with the same env, id
				// and endpoint replaces the first row instead of failing.
				String sqlQuery = "create table dirty_list_table (env text not null, id text not null,type INTEGER not null,base_uri text not null,endpoint text not null,action INTEGER not null,PRIMARY KEY (env,id,endpoint) ON CONFLICT REPLACE )";

				execSQL(sqlQuery);

				String storeTableSqlQuery = "create table store_list_table (env text not null, id text not null, json text not null, PRIMARY KEY (env,id) ON CONFLICT REPLACE )";
                execSQL(storeTableSqlQuery);


				String drugsTableSqlQuery = "create table drugs_table (id INTEGER not null , name text not null, type text not null, classId INTEGER not null,genericDrugId INTEGER not null,drugId INTEGER not null,monographState INTEGER not null,PRIMARY KEY (id) ON CONFLICT REPLACE )";
				execSQL(drugsTableSqlQuery);

				String drugbrandsTableSqlQuery = "create table drugbrands_table (id INTEGER not null, related_drug_ids text not null,  PRIMARY KEY (id) ON CONFLICT REPLACE  )";
				execSQL(drugbrandsTableSqlQuery);


				String interactionCategoryTableSqlQuery = "create table interaction_category_table (id INTEGER not null , title text not null, PRIMARY KEY (id) ON CONFLICT REPLACE)";
				execSQL(interactionCategoryTableSqlQuery);
				
				String interactionDrugsTableSqlQuery = "create table interaction_drugs_table (id INTEGER not null , interactionGroupsIds text not null, PRIMARY KEY (id) ON CONFLICT REPLACE )";
				execSQL(interactionDrugsTableSqlQuery);
	
				String interationGroupTableSqlQuery = "create table interaction_groups_table (id INTEGER not null , drugType text not null, drugsIds text not null, interactionCategory INTEGER not null,htmlContent text not null,PRIMARY KEY (id,drugType) ON CONFLICT REPLACE )";
				execSQL(interationGroupTableSqlQuery);
				
				// These three interaction tables have no primary key, so inserting the same id
				// twice keeps both rows.
				String interationPharmocologicTableSqlQuery = "create table interaction_pharmacologic_table (id INTEGER not null , name text not null, pharmacologicText text)";
				execSQL(interationPharmocologicTableSqlQuery);
				
				String interationCharacteristicTableSqlQuery = "create table interaction_characteristic_table (id INTEGER not null , characteristicName text not null, displayOrder INTEGER not null )";
				execSQL(interationCharacteristicTableSqlQuery);
				
				String interationOtherInfoTableSqlQuery = "create table interaction_other_info_table (id INTEGER not null , otherInfo text not null, displayOrder INTEGER not null )";
				execSQL(interationOtherInfoTableSqlQuery);
				
				//create pill properties table
				String pillPropertiesTableSqlQuery = "create table pill_properties_table (pill_id text not null , drug_id INTEGER not null, file_type text not null, color_id INTEGER not null,coating_id INTEGER not null,clarity_id INTEGER not null,shape_id INTEGER not null,score_id INTEGER not null,imprint1 text,imprint2 text,formulation text,base_uri text not null, PRIMARY KEY ( pill_id) ON CONFLICT REPLACE)";
				execSQL(pillPropertiesTableSqlQuery);
				
				// One ascending index per pill lookup column, covering color, coating, clarity,
				// shape, score and both imprints.
				String colorIdIndexSqlQuery ="CREATE INDEX pill_properties_indexcolor_id ON pill_properties_table (color_id ASC)";
				execSQL(colorIdIndexSqlQuery);
				String coatingIdIndexSqlQuery ="CREATE INDEX pill_properties_indexcoating_id ON pill_properties_table (coating_id ASC)";
				execSQL(coatingIdIndexSqlQuery);
				String clarityIdIndexSqlQuery ="CREATE INDEX pill_properties_indexclarity_id ON pill_properties_table (clarity_id ASC)";
				execSQL(clarityIdIndexSqlQuery);
				String shapeIdIndexSqlQuery ="CREATE INDEX pill_properties_indexshape_id ON pill_properties_table (shape_id ASC)";
				execSQL(shapeIdIndexSqlQuery);
				String scoreIdIndexSqlQuery ="CREATE INDEX pill_properties_indexscore_id ON pill_properties_table (score_id ASC)";
				execSQL(scoreIdIndexSqlQuery);
				String imprint1IndexSqlQuery ="CREATE INDEX pill_properties_indeximprint1 ON pill_properties_table (imprint1 ASC)";
				execSQL(imprint1IndexSqlQuery);
				String imprint2IndexSqlQuery ="CREATE INDEX pill_properties_indeximprint2 ON pill_properties_table (imprint2 ASC)";
				execSQL(imprint2IndexSqlQuery);
				
				String formularyTableSqlQuery = "create table formularies_table (id INTEGER not null, content text not null,  PRIMARY KEY (id) ON CONFLICT REPLACE  )",
					formularyListTableSqlQuery = "create table formulary_list_table (state text not null , type text not null, formularies text not null, PRIMARY KEY (state,type) ON CONFLICT REPLACE)";
				
				execSQL(formularyTableSqlQuery);
				execSQL(formularyListTableSqlQuery);

				// IF NOT EXISTS lets these two succeed quietly on an existing database; the other
				// creates rely on execSQL swallowing the error.
				String formularyPlanSql = "create table IF NOT EXISTS formulary_plan (id text not null , json text not null, PRIMARY KEY (id) ON CONFLICT REPLACE)";

				execSQL(formularyPlanSql);
				
				String clinicalTrialNIDsSql = "create table IF NOT EXISTS clinical_trial_visited (id text not null , PRIMARY KEY (id) ON CONFLICT REPLACE)";

				execSQL(clinicalTrialNIDsSql);
				
				
				execSQL(Constants.DbCreateQuery.getCreateMonographTable("id"));
				execSQL(Constants.DbCreateQuery.getCreateMonographTable("lab"));
				execSQL(Constants.DbCreateQuery.getCreateMonographTable("rx"));
				execSQL(Constants.DbCreateQuery.getCreateMonographTable("dx"));

					// AUTOINCREMENT id with a REPLACE-on-conflict unique uri: saving a second note
					// for the same uri deletes the old row and inserts one with a new id.
					String NotesSqlQuery = "create table monograph_table_notes (id INTEGER PRIMARY KEY AUTOINCREMENT, uri text not null, text text not null, UNIQUE (uri) ON CONFLICT REPLACE)";
							execSQL(NotesSqlQuery);

					String tablesSqlQuery = "create table tables_table (id INTEGER not null , title text not null, subtitle text not null, content text not null, PRIMARY KEY (id) ON CONFLICT REPLACE )";

					execSQL(tablesSqlQuery);

			} catch (Exception e) {
				// Reached only by exceptions raised outside the wrapper, for example while
				// building the monograph create statements.
				EPOCLogger.d(this, " createDatabaseTables " + e);
				e.printStackTrace();
			} finally {
				// Marked successful in finally, so every statement that ran is committed even
				// after an exception.
				this.db.setTransactionSuccessful();
				this.db.endTransaction();
			}
		}
	}

    /**
     * Close errors are printed and ignored; db is nulled in every case so createDatabase can open
     * again later.
     */
    public void destroy() {

        try {
            if (db != null) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        db = null;
    }

    /**
     * Returns false when db is null or closed, when sqlite_master has no row with that table name,
     * or when the query throws, since that exception is swallowed.
     */
    public boolean existTableName(final String sTableName) {
        boolean bExists = false;
        // Check if database is open
        if (db == null || !db.isOpen())
        {
            EPOCLogger.e(this, "DB not open, cannot lookup table name: '" + sTableName + "'");
            return false;
        }

        try {
            // Query "sqlite_master" for table name
            Cursor cursor = db.rawQuery(
                    "select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { sTableName });

            // Did we find any rows
            if(cursor != null && cursor.getCount() > 0) {
                cursor.close();
                // Found the table name
                bExists = true;
            } else {
                EPOCLogger.e("Table '" + sTableName + "' DOES NOT EXIST in the database: " + db.getPath());
            }

            // Close cursor
            if(cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
        }
        return bExists;
    }

    /**
     * Checks the instance's own handle through the static overload.
     */
    public boolean foundColumnNameInTable(String sTableName, String sColName) {
        return foundColumnNameInTable(this.db, sTableName, sColName);
    }

    public static boolean foundColumnNameInTable(SQLiteDatabase db, final String sTableName, final String sColNameToFind) {
        boolean bFound = false;
        // Check if database is open
        if (db == null || !db.isOpen())
        {
            EPOCLogger.e("DB not open, cannot lookup column '" + sColNameToFind + "' in table '" + sTableName + "'");
            return false;
        }

        EPOCLogger.d("Database: \"" + db.getPath() + "\"");

        // Query the table info for table name
        Cursor c = db.rawQuery("PRAGMA table_info(" + sTableName + ")", null);

        // Move cursor to the first row of result data
        if(c != null && c.moveToFirst()) {

            // Move to each row and check for matching column name
            do {
                // Get column name
                String sColName = c.getString(1);

                EPOCLogger.d("Table: " + sTableName + ", Column: " + sColName);

                // Check if the given value is a match
                if (sColName.equalsIgnoreCase(sColNameToFind)) {
                    EPOCLogger.i("Found column name '" + sColNameToFind + "' in table '" + sTableName + "'");
                    bFound = true;
                    break; /* Done */
                }
            }
            while (c.moveToNext());

        }

        // Logged as an error on every miss, including the not-open and empty-table cases.
        if (false == bFound)
        {
            EPOCLogger.e("Column name '" + sColNameToFind + "' DOES NOT EXIST in table '" + sTableName + "'");
        }

        // Close the cursor
        if(c != null) {
            c.close();
        }

        return bFound;
    }

    /**
     * Alters a table on the instance's own handle through the static overload.
     */
    public void addColumnToExistingTable(String sTableName, String sNewColNameToAdd, String sDataType) {
        addColumnToExistingTable(this.db, sTableName, sNewColNameToAdd, sDataType);
    }

    /**
     * Builds the statement from its parts: ("drugs_table", "note", "TEXT") gives "ALTER TABLE
     * drugs_table ADD COLUMN note TEXT". An SQLException, such as adding a column that already
     * exists, is logged and not rethrown, so callers cannot see failure from the void return.
     */
    public static void addColumnToExistingTable(SQLiteDatabase db, final String sTableName, final String sNewColNameToAdd, final String sDataType) {
        // Check if database is open
        if (db == null || !db.isOpen())
        {
            EPOCLogger.e("DB not open, cannot add column '" + sNewColNameToAdd + "' to table '" + sTableName + "'");
            return;
        }

        // Db statement to add a column to a table
        String sqlAlterTableStatement = "ALTER TABLE " + sTableName
                + " ADD COLUMN " + sNewColNameToAdd + " " + sDataType /*TEXT|INTEGER|DATETIME|etc*/;

        EPOCLogger.i("Database: \"" + db.getPath() + "\"");
        EPOCLogger.i("execSQL: \"" + sqlAlterTableStatement + "\"");

        try {
            // Add the column to the table
            db.execSQL(sqlAlterTableStatement);
        } catch (SQLException e) {
            EPOCLogger.e("db.execSQL error ALTER TABLE to create new column: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Opens a database in the app's internal storage through SQLiteOpenHelper
     * and getWritableDatabase().
     */
    private class MainMemorySqlLiteHelper extends SQLiteOpenHelper {
        /**
         * The version is whatever the caller passes; createDatabase always passes 1.
         */
        public MainMemorySqlLiteHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
            super(context, name, factory, version);
        }

        /**
         * Left empty so that opening a new file creates no tables; createDatabaseTables builds
         * them afterwards.
         */
        @Override
        public void onCreate(final SQLiteDatabase db) {

        }

        /**
         * No upgrade steps; with version fixed at 1 by createDatabase, this code never requests an
         * upgrade.
         */
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        }
    }

}
