/*
 * Schema migrations and bulk deletes for the alert tables reached through the app's
 * DatabaseManager. Each add method runs ALTER TABLE ... ADD COLUMN on docalerts_table in the
 * commercial database. The static methods fetch the manager from Epoc on every call and let an
 * SQLException from execSQL reach the caller. The instance methods go through the cached
 * getDocAlertDao and turn an SQLException into false. SQLite rejects adding a column that already
 * exists, so each add method can succeed only once per database, and it must run only when the
 * schema lacks that column.
 */
package com.melsanex.util;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.melsanex.Epoc;
import com.melsanex.activities.notification.NotificationManager2;
import com.melsanex.database.DatabaseManager;
import com.melsanex.logging.EpocLogger;

public class DocAlertMigrations {

    /**
     * Filled lazily by getDocAlertDao for this instance; the static methods never read it and
     * fetch the manager themselves.
     */
    private DatabaseManager docAlertDao;

    /**
     * Add the notification_first_launch_url, notification_view_url,
     * home_screen_rotation_url and notification_scroll_url columns to
     * docalerts_table in the commercial database.
     * @return true for success, false for error(s).
     */
    public static boolean addAdditionalTrackingUrlField() {
        EpocLogger.info("** addAdditionalTrackingUrlField()");
        // A null manager is logged and returns false before any database is touched.
        DatabaseManager docAlertDao = Epoc.getInstance().getDatabaseManager();

        if (docAlertDao == null) {
            EpocLogger.error("addAdditionalTrackingUrlField()",
                    "DAO object is null, cannot modify tables: "
                            + "\"docalerts_table\", \"docalerts_resources_table\", \"docalerts_discovery_responses\""
                    );
            return false;
        }

        SQLiteDatabase daDatabase = docAlertDao.getUserDatabase();
        SQLiteDatabase daDatabase2 = docAlertDao.getCommercialDatabase();

        // Both handles must be non-null to continue, but only the commercial one (daDatabase2) is
        // altered; the user database is fetched only for this check.
        if ((daDatabase2 == null) || (daDatabase == null)) {
            EpocLogger.error("addTrackingUrlField()",
                    "SQLiteDatabase object(s) is/are null, cannot modify tables: "
                            + "\"docalerts_table\", \"docalerts_resources_table\", \"docalerts_discovery_responses\""
                   );
            return false;

        } else {
            // The four ALTERs run one after another with no transaction. If the third one throws,
            // the first two columns stay added and the exception propagates, so running the method
            // again fails on the first column that now exists.
            String addNotificationFirstLaunchURLSQL =
                    "ALTER TABLE docalerts_table ADD COLUMN notification_first_launch_url TEXT DEFAULT null";
            daDatabase2.execSQL(addNotificationFirstLaunchURLSQL);

            String addNotificationViewURLSQL =
                    "ALTER TABLE docalerts_table ADD COLUMN notification_view_url TEXT DEFAULT null";
            daDatabase2.execSQL(addNotificationViewURLSQL);

            String addHomeScreenRotationURLSQL =
                    "ALTER TABLE docalerts_table ADD COLUMN home_screen_rotation_url TEXT DEFAULT null";
            daDatabase2.execSQL(addHomeScreenRotationURLSQL);

            String addNotificationScrollURLSQL =
                    "ALTER TABLE docalerts_table ADD COLUMN notification_scroll_url TEXT DEFAULT null";
            daDatabase2.execSQL(addNotificationScrollURLSQL);

            // True means all four statements ran; a failure never returns false here because it
            // leaves the method as an exception instead.
            return true;
        }
    }


    /**
     * Add the first_read_time column to
     * docalerts_table in the commercial database.
     * @return true for success, false for error(s).
     */
    public static boolean addDAFirstReadTimeField() {
        EpocLogger.info("** addDAFirstReadTimeField()");
        // This chains getDatabaseManager() directly, so a null manager throws NullPointerException
        // here instead of returning false as the neighbouring methods do.
        SQLiteDatabase daDatabase = Epoc.getInstance().getDatabaseManager().getCommercialDatabase();

        if (daDatabase == null) {
            EpocLogger.error("addDAFirstReadTimeField()",
                    "SQLiteDatabase object(s) is/are null, cannot modify table: DOCALERTS_TABLE"
            );
            return false;

        } else {
            // SQLite gives a declared TIMESTAMP type NUMERIC affinity, and DEFAULT null leaves
            // existing rows without a value.
            String upgradeTableSQL =
                    "ALTER TABLE docalerts_table ADD COLUMN first_read_time TIMESTAMP DEFAULT null";
            daDatabase.execSQL(upgradeTableSQL);
            return true;
        }
    }

    /**
     * Add the launch_series_id and launch_series_sequence columns to
     * docalerts_table in the commercial database.
     * @return true for success, false for error(s).
     */
    public static boolean addDALaunchSeriesInformation() {

        EpocLogger.info("** addDALaunchSeriesInformation()");
        // Same guard-then-alter sequence as addAdditionalTrackingUrlField, adding two columns
        // instead of four.
        DatabaseManager docAlertDao = Epoc.getInstance().getDatabaseManager();

        if (docAlertDao == null) {
            EpocLogger.error("addDALaunchSeriesInformation()",
                    "DAO object is null, cannot modify tables: "
                            + "\"docalerts_table\", \"docalerts_resources_table\", \"docalerts_discovery_responses\""
            );
            return false;
        }

        SQLiteDatabase daDatabase = docAlertDao.getUserDatabase();
        SQLiteDatabase daDatabase2 = docAlertDao.getCommercialDatabase();

        // As in the other static migrations, a missing user database also blocks the change, even
        // though only the commercial database is written.
        if ((daDatabase2 == null) || (daDatabase == null)) {
            EpocLogger.error("addDALaunchSeriesInformation()",
                    "SQLiteDatabase object(s) is/are null, cannot modify tables: "
                            + "\"docalerts_table\", \"docalerts_resources_table\", \"docalerts_discovery_responses\""
            );
            return false;

        } else {
            // Both columns are TEXT, so launch_series_sequence values compare as strings in SQL:
            // "10" orders before "9".
            String addLaunchSeriesIdSQL =
                    "ALTER TABLE docalerts_table ADD COLUMN launch_series_id TEXT DEFAULT null";
            daDatabase2.execSQL(addLaunchSeriesIdSQL);

            String addLaunchSeriesSequenceSQL =
                    "ALTER TABLE docalerts_table ADD COLUMN launch_series_sequence TEXT DEFAULT null";
            // If this second ALTER throws, launch_series_id has already been added and stays in
            // the schema.
            daDatabase2.execSQL(addLaunchSeriesSequenceSQL);

            return true;
        }

    }


    /**
     * Add the hidden_for_delete column to
     * docalerts_table in the commercial database.
     * @return true for success, false for error(s).
     */
    public static boolean addHiddenForDeleteField() {
        EpocLogger.info("** addHiddenForDeleteField()");
        DatabaseManager docAlertDao = Epoc.getInstance().getDatabaseManager();

        if (docAlertDao == null) {
            EpocLogger.error("addHiddenForDeleteField()",
                    "DAO object is null, cannot modify tables: "
                            + "\"docalerts_table\", \"docalerts_resources_table\", \"docalerts_discovery_responses\""
            );
            return false;
        }

        SQLiteDatabase daDatabase = docAlertDao.getUserDatabase();
        SQLiteDatabase daDatabase2 = docAlertDao.getCommercialDatabase();

        if ((daDatabase2 == null) || (daDatabase == null)) {
            EpocLogger.error("addHiddenForDeleteField()",
                    "SQLiteDatabase object(s) is/are null, cannot modify tables: "
                            + "\"docalerts_table\", \"docalerts_resources_table\", \"docalerts_discovery_responses\""
            );
            return false;

        } else {
            // SQLite has no separate boolean storage class; a declared BOOLEAN column gets NUMERIC
            // affinity.
            String upgradeTableSQL =
                    "ALTER TABLE docalerts_table ADD COLUMN hidden_for_delete BOOLEAN DEFAULT FALSE";
            daDatabase2.execSQL(upgradeTableSQL);

            return true;
        }
    }

    /**
     * Add the open_tracking_url column to
     * docalerts_table in the commercial database.
     * @return true for success, false for error(s).
     */
    public static boolean addTrackingUrlField() {
        EpocLogger.info("** addTrackingUrlField()");
        // Single-column case of the same pattern; a second run throws because open_tracking_url
        // already exists.
        DatabaseManager docAlertDao = Epoc.getInstance().getDatabaseManager();

        if (docAlertDao == null) {
            EpocLogger.error("addTrackingUrlField()",
                    "DAO object is null, cannot modify tables: "
                            + "\"docalerts_table\", \"docalerts_resources_table\", \"docalerts_discovery_responses\""
            );
            return false;
        }

        SQLiteDatabase daDatabase = docAlertDao.getUserDatabase();
        SQLiteDatabase daDatabase2 = docAlertDao.getCommercialDatabase();

        if ((daDatabase2 == null) || (daDatabase == null)) {
            EpocLogger.error("addTrackingUrlField()",
                    "SQLiteDatabase object(s) is/are null, cannot modify tables: "
                            + "\"docalerts_table\", \"docalerts_resources_table\", \"docalerts_discovery_responses\""
            );
            return false;

        } else {
            String addTrackingURLSQL =
                    "ALTER TABLE docalerts_table ADD COLUMN open_tracking_url TEXT DEFAULT null";
            daDatabase2.execSQL(addTrackingURLSQL);

            return true;
        }
    }

    /**
     * Deletes all rows in the named table. The delete only happens
     * in the commercial database.
     * @param tableName String - name of table.
     */
    public static void clearWritableTable(String tableName) {
        // The manager is resolved on each call; a null manager throws NullPointerException here,
        // while a null or closed database is skipped quietly by deleteAllRows.
        DatabaseManager docAlertDao = Epoc.getInstance().getDatabaseManager();
        deleteAllRows(docAlertDao.getCommercialDatabase(), tableName);
    }

    /**
     * Deletes all rows in the named table. The delete only happens
     * in the user database.
     * @param tableName String - name of table.
     */
    public static void clearReadableTable(String tableName) {
        // Same as clearWritableTable but against the user database; recreateDocAlertTables uses it
        // for docalerts_discovery_responses.
        DatabaseManager docAlertDao = Epoc.getInstance().getDatabaseManager();
        deleteAllRows(docAlertDao.getUserDatabase(), tableName);
    }

    /**
     * Deletes all rows in the named table. The delete only happens
     * in the specified database.
     * @param db SQLiteDatabase - the database to operate on.
     * @param tableName String - name of table.
     */
    public static void deleteAllRows(SQLiteDatabase db, String tableName) {
        // A null or closed database is a silent no-op, so the caller cannot tell whether any rows
        // were removed.
        if ((db != null) && db.isOpen()) {
            // With no WHERE clause every row is removed while the table and its columns stay. The
            // name is concatenated into the SQL, so it must be a bare table name.
            String deleteAll = "delete from " + tableName;
            db.execSQL(deleteAll);
        }
    }


    /**
     * Resets the notification state, deletes all old DocAlert V1 records
     * and sets the commercial database version to 9.
     * @return true for success, false for error(s).
     */
    public static boolean recreateDocAlertTables() {
        EpocLogger.info("** recreateDocAlertDatabaseTablesForDocAlertV2()");

        // The notification and alert managers are reset before any null check, so they are cleared
        // even when this method later returns false.
        NotificationManager2.getInstance().reset();
        Epoc.getInstance().getDocAlertManager().clearAlerts();
        DatabaseManager docAlertDao = Epoc.getInstance().getDatabaseManager();

        if (docAlertDao == null) {
            EpocLogger.error("recreateDocAlertDatabaseTablesForDocAlertV2()",
                    "DAO object is null, cannot modify tables: "
                            + "\"docalerts_table\", \"docalerts_resources_table\", \"docalerts_discovery_responses\""
                    );
            return false;
        }

        SQLiteDatabase daDatabase = docAlertDao.getUserDatabase();
        SQLiteDatabase daDatabase2 = docAlertDao.getCommercialDatabase();

        if ((daDatabase2 == null) || (daDatabase == null)) {
            EpocLogger.error("recreateDocAlertDatabaseTablesForDocAlertV2()",
                    "SQLiteDatabase object(s) is/are null, cannot modify tables: "
                            + "\"docalerts_table\", \"docalerts_resources_table\", \"docalerts_discovery_responses\""
                   );
            return false;

        } else {
            EpocLogger.info("recreateDocAlertDatabaseTablesForDocAlertV2()",
                    "** DELETE ALL OLD DA V1 RECORDS FROM DOCALERTS TABLE: "
                            + "\"docalerts_table\", \"docalerts_resources_table\", \"docalerts_discovery_responses\""
                    );

            // Clear out the old tables
            clearWritableTable("docalerts_table");
            clearWritableTable("docalerts_resources_table");
            // Only this table lives in the user database, which is why it goes through
            // clearReadableTable.
            clearReadableTable("docalerts_discovery_responses");

            // Re-fetches the commercial handle, because daDatabase held the user database.
            // setVersion writes SQLite's user_version, here 9, and only to the commercial
            // database.
            daDatabase = docAlertDao.getCommercialDatabase();
            daDatabase.setVersion(9);
            return true;
        }
    }

    /**
     * Fetches the manager on the first call and reuses it afterwards. A null result is not cached,
     * so the next call asks Epoc again, and callers dereference the result without a check.
     */
    private DatabaseManager getDocAlertDao() {
        if (docAlertDao == null)
            docAlertDao = Epoc.getInstance().getDatabaseManager();
        return docAlertDao;
    }

    /**
     * Add the account column to
     * docalerts_table in the commercial database
     * @return true for success, false for error(s).
     */
    public boolean addDAAccountField() {
        EpocLogger.info("** addDAAccountField()");
        // Uses the cached manager; a null manager throws NullPointerException here, while a null
        // database is logged and returns false.
        SQLiteDatabase daDatabase = getDocAlertDao().getCommercialDatabase();

        if (daDatabase == null) {
            EpocLogger.error("addDAAccountField()",
                    "SQLiteDatabase object(s) is/are null, cannot modify table: DOCALERTS_TABLE");
            return false;

        } else {
            try {
                String upgradeTableSQL =
                        "ALTER TABLE docalerts_table ADD COLUMN account TIMESTAMP DEFAULT null";
                daDatabase.execSQL(upgradeTableSQL);
                return true;

            } catch (SQLException e) {
                EpocLogger.error("addDAAccountField()",
                        "SQL query to add table is invalid, cannot modify table: DOCALERTS_TABLE");
                return false;
            }
        }
    }

    /**
     * Add the brand column to
     * docalerts_table in the commercial database
     * @return true for success, false for error(s).
     */
    public boolean addDABrandField() {
        EpocLogger.info("** addDABrandField()");
        // Same guarded single ALTER as addDAAccountField, adding the brand column.
        SQLiteDatabase daDatabase = getDocAlertDao().getCommercialDatabase();

        if (daDatabase == null) {
            EpocLogger.error("addDABrandField()",
                    "SQLiteDatabase object(s) is/are null, cannot modify table: DOCALERTS_TABLE");
            return false;

        } else {
            try {
                String upgradeTableSQL =
                        "ALTER TABLE docalerts_table ADD COLUMN brand TIMESTAMP DEFAULT null";
                daDatabase.execSQL(upgradeTableSQL);
                return true;

            } catch (SQLException e) {
                EpocLogger.error("addDABrandField()",
                        "SQL query to add table is invalid, cannot modify table: DOCALERTS_TABLE");
                return false;
            }
        }
    }

    /**
     * Add the headline_image_url column to
     * docalerts_table in the commercial database
     * @return true for success, false for error(s).
     */
    public boolean addDAHeadlineImageField() {
        EpocLogger.info("**addDAHeadlineImageField()");
        // Same guarded single ALTER as addDAAccountField; headline_image_url is declared TEXT.
        SQLiteDatabase daDatabase = getDocAlertDao().getCommercialDatabase();

        if (daDatabase == null) {
            EpocLogger.error("addDAHeadlineImageField()",
                    "SQLiteDatabase object(s) is/are null, cannot modify table: DOCALERTS_TABLE");
            return false;

        } else {
            try {
                String upgradeTableSQL =
                        "ALTER TABLE docalerts_table ADD COLUMN headline_image_url TEXT DEFAULT null";
                daDatabase.execSQL(upgradeTableSQL);
                return true;

            } catch (SQLException e) {
                EpocLogger.error("addDAHeadlineImageField()",
                        "SQL query to add table is invalid, cannot modify table: DOCALERTS_TABLE");
                return false;
            }
        }
    }

    /**
     * Add the sponsorshipStatus column to
     * docalerts_table in the commercial database
     * @return true for success, false for error(s).
     */
    public boolean addDASponsorshipStatusField() {
        EpocLogger.info("** addDASponsorshipStatusField()");
        // Same guarded single ALTER as addDAAccountField, adding sponsorshipStatus with the same
        // declared type as account and brand.
        SQLiteDatabase daDatabase = getDocAlertDao().getCommercialDatabase();

        if (daDatabase == null) {
            EpocLogger.error("addDASponsorshipStatusField()",
                    "SQLiteDatabase object(s) is/are null, cannot modify table: DOCALERTS_TABLE");
            return false;

        } else {
            try {
                String upgradeTableSQL =
                        "ALTER TABLE docalerts_table ADD COLUMN sponsorshipStatus TIMESTAMP DEFAULT null";
                daDatabase.execSQL(upgradeTableSQL);
                return true;

            } catch (SQLException e) {
                EpocLogger.error("addDASponsorshipStatusField()",
                        "SQL query to add table is invalid, cannot modify table: DOCALERTS_TABLE");
                return false;
            }
        }
    }

}
