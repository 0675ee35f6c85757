/*
 * Stores and maintains records for Essential Points in an SQLite database named mdetails.db under
 * the commercial storage path, which holds two tables: mdetails (one row per item) and
 * mdetails_status (per-item flags, slide position and opt-in fields keyed by mdetail_id). Query
 * methods feed the file clean-up methods: the valid-item cursor decides which on-device resource
 * directories are orphans, and the deleted-item query decides which directories to remove. Most
 * reads go through cursors that are closed in finally blocks, and status flags are stored as
 * numbers where 1 means set. The database opens only when Essential Points are enabled in
 * navigation, so db can stay null.
 */
package com.melsanex.commercial.sqllite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melsanex.Epoc;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.commercial.sqllite.data.DbEssentialPointData;
import com.melsanex.commercial.sqllite.data.DbEssentialPointStatusData;
import com.melsanex.core.StorageHandler;
import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All EP Realted Database activity Should be done from this DAO.
 *
 */
public class EssentialPointsDAO extends CommercialDAO {

    public final static String EP_DATA_ROOT = "mDetailDB";
    public final static String EP_DB_NAME = "mdetails.db";
    
	/**
	 * Selects items whose status row is neither complete nor deleted and which have not expired or
	 * have no expiry date; in-progress items sort first, then the newest publish date. date('now')
	 * yields a yyyy-mm-dd text, so expire_dt is compared as text.
	 */
	private final String ALL_VALID_EP = "SELECT m.mdetail_id, m.title FROM mdetails m, mdetails_status t WHERE " +
							 "t.mdetail_id=m.mdetail_id AND t.iscomplete == 0 AND t.deleted == 0 " +
							 "AND (m.expire_dt >= date('now') OR m.expire_dt is null) ORDER BY t.isinprogress DESC, m.publish_dt DESC";
	/**
	 * Selects every status row marked deleted, whatever its expiry or completion, in the same
	 * order as the valid-item query.
	 */
	private final String ALL_DELETED_EPS = "SELECT m.mdetail_id, m.title FROM mdetails m, mdetails_status t WHERE " +
			 "t.mdetail_id=m.mdetail_id AND t.deleted == 1 ORDER BY t.isinprogress DESC, m.publish_dt DESC";
    
	/** declared to parse returned column from COUNT_NEW_EP */
	private final String newEPCountCol = "count";
	/**
	 * A null expire_dt makes the >= test not true in SQL, so unread items without an expiry are
	 * not counted here, though the valid-item query lists them.
	 */
	private final String COUNT_NEW_EP = "SELECT count(distinct m.mdetail_id) as count FROM mdetails m, mdetails_status t  WHERE  t.mdetail_id=m.mdetail_id AND t.isread==0 AND  m.expire_dt >= date('now')";

	/**
	 * Uses the application-wide storage handler; the database directory is the commercial path
	 * plus "/mDetailDB".
	 */
	public EssentialPointsDAO() {
        super(Epoc.getInstance().getStorageHandler(),
        	CommercialConstants.SD_CARD_COMMERCIAL_PATH + "/" + EP_DATA_ROOT,
            EP_DB_NAME);

		// Goes through the overridden openDatabase, so db stays null when Essential Points are
		// turned off.
		openDatabase();
	}

	/**
	 * Same database location as the default constructor, but with a caller-supplied storage
	 * handler.
	 */
	public EssentialPointsDAO(StorageHandler storageHandler){
		super(storageHandler,
			    CommercialConstants.SD_CARD_COMMERCIAL_PATH + "/" + EP_DATA_ROOT,
			    EP_DB_NAME);
		openDatabase();
	}

	/**
	 * Tracking ids are not kept for this table set; the setter is a no-op and the getter always
	 * reports 0.
	 */
	@Override
	public void setTrackingTid(int ptid) {
	}
	@Override
	public int getTrackingTid() {
		return 0;
	}

	public void deleteEpDirecotryFromDevice(String sdcardEpBaseDirectory, String idDirectoryName){
		deleteEpDirecotryFromDevice(sdcardEpBaseDirectory, idDirectoryName, null);
	}

	/**
	 * The path is a plain concatenation of base and id, so the base must end with a separator:
	 * "base/" plus "42" gives "base/42". A missing directory is only logged, and an IOException
	 * from the recursive delete is printed and swallowed.
	 */
	public void deleteEpDirecotryFromDevice(String sdcardEpBaseDirectory, String idDirectoryName, String title){
		String epDirectoryToDelete = sdcardEpBaseDirectory + idDirectoryName;
		EPOCLogger.i(this, "Ready to remove directory of deleted item #" + idDirectoryName + ": " +
				epDirectoryToDelete + (title==null? "":"; (Title: " + title + ")"));
		try{
			File dirToDelete = new File(epDirectoryToDelete);
			if(dirToDelete.exists() != true){
				EPOCLogger.i(this, "Directory to be deleted not found on device: " + epDirectoryToDelete);
			}else{
				EPOCFileUtils.deleteDirectory(dirToDelete);
				EPOCLogger.i(this, "Directory successfully deleted: " + epDirectoryToDelete);
			}
		} catch (IOException ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Removes every subdirectory of the resource path whose name matches no item returned by the
	 * valid-item query, so directories of completed, deleted or expired items count as orphans
	 * too. When that query returns no rows the method deletes nothing, and when db is null the
	 * cursor is null and nothing happens.
	 */
	public void deleteOrphanEpDirectories(){
			String sdcardEpBaseDirectory = CommercialConstants.getMDetailPath();
			Cursor cursor = fetchAllValidEssentialPoints();
			if (cursor != null && cursor.getCount() == 0){
				cursor.close();
			} else if (cursor != null){
				File objFile = new File(sdcardEpBaseDirectory);

				// listFiles returns null when the path does not exist or is not a directory; an
				// empty array lets the loop run zero times.
				File[] files = objFile.listFiles();
				if (files == null) {
					files = new File[0];
				}
				for (File file : files) {
					boolean isOrphanDirectory = true;
					// Plain files in the base directory are ignored; only directories are
					// candidates.
					if (file.isDirectory()) {
						String sDirToCheckForOrphan = file.getName();
						// See if this directory is an orphan one by cross-checking with all valid EP records in mdetails table.
						cursor.moveToFirst();
						while (true){
							int idxColDetailID = cursor.getColumnIndex("mdetail_id");
							long mDetailId = cursor.getLong(idxColDetailID);
							// Matches on the decimal form of the id: directory "42" is kept for id
							// 42, but "042" is not and would be removed.
							if(sDirToCheckForOrphan.equals(""+mDetailId)){
								isOrphanDirectory = false;
							}
							// Stops at the first match or after the last row; reaching the end
							// with no match leaves the directory marked as an orphan.
							if(isOrphanDirectory == false || cursor.moveToNext() !=true){
								break;
							}
						}

						if(isOrphanDirectory){
							deleteEpDirecotryFromDevice(sdcardEpBaseDirectory, /*idDirectoryName = */sDirToCheckForOrphan);
						}
					}
				}
				if(cursor != null){
					cursor.close();
				}
			}
	}

	/**
	 * Find if there is any EP records marked deleted in mdetails.mdetails_status table.
	 * If yes, then delete the corresponding directory on the device for its resources.
	 * */
	public void deleteDictoriesOfAllDeletedEpItemsFromDevice(){
		// Only the resource directories are removed; the deleted rows stay in both tables.
		int nItemDeleted = 0;
		if(db != null){
			EPOCLogger.i(this, "SQL statement to fetch all the 'deleted' Essential Points records in the mdetails.mdetails_status table.");

			EPOCLogger.d(this,
					ALL_DELETED_EPS);
			Cursor cursor = db.rawQuery(ALL_DELETED_EPS, null);

			nItemDeleted = cursor.getCount();
			if(nItemDeleted != 0){
				try{
					cursor.moveToFirst();
					String sdcardEpBaseDirectory = CommercialConstants.getMDetailPath();
					// Loops by the row count taken above rather than by the return value of
					// moveToNext; any exception ends the loop early, is printed, and the cursor is
					// still closed.
					for(int i = 0; i < nItemDeleted; i++){
						
						// Read in the mdetail_id data from this record.
						int idxColDetailID = cursor.getColumnIndex("mdetail_id");
						long mDetailId = cursor.getLong(idxColDetailID);
						
						// Get the title of this deleted EP item.
						int idxColTile = cursor.getColumnIndex("title");
						String title = cursor.getString(idxColTile);

						deleteEpDirecotryFromDevice(sdcardEpBaseDirectory, /*idDirectoryName = */""+mDetailId, title);
						cursor.moveToNext();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				cursor.close();
			}
		}
	}

	/**
	 * Writes one column of one mdetails row only when the stored value differs; the comparison
	 * treats null as a value, so null to null is skipped and null to "x" is written. A missing row
	 * does nothing, and any failure is logged and swallowed.
	 */
	public void updateEssentialPointDetailsTable(String sId, String sColNameToBeModified, String sNewValue){

		SQLiteDatabase db = getSqlLiteDatabase();
		if (db != null && db.isOpen()){

			// The column name is wrapped in double quotes with inner quotes doubled, so a name can
			// be built into the SELECT text: my"col becomes "my""col". The id goes in as a bound
			// argument.
			String sQuotedColName = quoteIdentifier(sColNameToBeModified);
			String sSqlSelectRecord = "SELECT mdetail_id, " + sQuotedColName + " FROM mdetails"
			+ " WHERE mdetail_id = ?";

			Cursor cursor = db.rawQuery(sSqlSelectRecord, new String[] {sId});
			try {
				int nItems = cursor.getCount();
				if (nItems != 0) {
					cursor.moveToFirst();
					int idxCol = cursor.getColumnIndex(sColNameToBeModified);
					String sExistingDBCellContent = cursor.getString(idxCol);

					if(sExistingDBCellContent == null ? sNewValue != null : !sExistingDBCellContent.equals(sNewValue)){
						// if the content is actually being changed, then update
						String sSqlUpdate = "UPDATE mdetails SET " + sColNameToBeModified + " = " + sNewValue;
						EPOCLogger.i(this, sSqlUpdate);

						ContentValues cv = new ContentValues();
						cv.put(sQuotedColName, sNewValue);
						db.update("mdetails", cv, "mdetail_id = ?", new String[] {sId});
					}
				}
			} catch (Exception e) {
				EPOCLogger.e(this, "Failed to update the column field '" + sColNameToBeModified
						+ "' (mdetaile_id = " + sId + ") of EP database mdetails");
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Doubles embedded double quotes and wraps the result, following SQLite identifier quoting.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Reads the id from the "id" key and the new title from the "info" key of the JSON; if either
	 * key is missing it logs and returns without touching the database.
	 */
	public void updateEssentialPointDetailsTableTitle(JSONObject jsonData){

		SQLiteDatabase db = getSqlLiteDatabase();
		if (db != null && db.isOpen()){

			String sId;
			String sNewJsonTitle;
			try {
				sId = jsonData.getString("id");
				sNewJsonTitle = jsonData.getString("info");
			} catch (JSONException e) {
				EPOCLogger.e(this, "Error in parsing ep json data to obtain id and title");
				return;
			}

			String sSqlSelectRecord = "SELECT mdetail_id, title FROM mdetails"
			+ " WHERE mdetail_id = ?";

			Cursor cursor = db.rawQuery(sSqlSelectRecord, new String[] {sId});
			try {
				int nItems = cursor.getCount();
				if (nItems != 0) {
					cursor.moveToFirst();
					
					int idxColTile = cursor.getColumnIndex("title");
					String sDBTitle = cursor.getString(idxColTile);
					
					// Writes only when the stored title differs from the JSON title; a null stored
					// title throws here, and the catch below logs it.
					if(!sDBTitle.equals(sNewJsonTitle)){	
						// if the title is actually being changed, then update
						String sSqlUpdate = "UPDATE mdetails" + "SET title = " + sNewJsonTitle;
						EPOCLogger.i(this, sSqlUpdate);

						ContentValues cv = new ContentValues();
						cv.put("title", sNewJsonTitle);
						db.update("mdetails", cv, "mdetail_id = ?", new String[] {sId});
					}
				}
			} catch (Exception e) {
				EPOCLogger.e(this, "Failed to update the ep title for mdetail_id = " + sId);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Returns null when the database is not open; otherwise the caller owns the cursor and must
	 * close it.
	 */
	public Cursor fetchAllValidEssentialPoints() {
		Cursor cursor = null;
		if(db!=null){
			EPOCLogger.d(ALL_VALID_EP);
			cursor = (db.rawQuery(ALL_VALID_EP, null));
		}
		return cursor;
	}

	/**
	 * Only "mdetails" and "mdetails_status" are recognised; any other name does nothing. If CREATE
	 * fails, for example because the table already exists, the table is dropped and the error
	 * logged, so the next call starts from an empty table.
	 */
	public void createEssentialPointsTable(String tableName) {
		if(!isDbOpened()){
			EPOCLogger.e("createEssentialPointsTable(): Db null is not opened, cannot create Essential Points table: " + tableName);
		}else{
			try {
				if(tableName.equals("mdetails")){
					db.execSQL("create table mdetails (mdetail_id numeric primary key, title text not null, "
						+ "filepath text not null, major numeric, minor numeric, resources text, sid numeric, cid numeric, rid numeric, create_dt text not null, "
						+ "publish_dt text not null, expire_dt text, last_mod_dt text not null)");
				}else if(tableName.equals("mdetails_status")){
					// Each item has at most one status row because mdetail_id is unique, and the
					// row points back to mdetails through a foreign key.
					db.execSQL("create table mdetails_status (id integer primary key autoincrement unique, mdetail_id numeric unique, "
						+ "isread numeric, isinprogress numeric, slide_pos numeric, iscomplete numeric, isfavorite numeric, deleted numeric, download numeric, "
						+ "optin_105_status text, optin_110_status text, "
						+ "last_mod_dt text not null, optin_105_dt text, optin_110_dt text, optin_111_dt text, optin_112_dt text, "
						+ "foreign key (mdetail_id) references mdetails(mdetail_id))");
				}
			} catch (SQLException e) {
			    db.execSQL("DROP TABLE IF EXISTS " + tableName);
			    EPOCLogger.e("Error creating " + tableName + ": " + e.getMessage());
			}
		}
	}
	@Override
	public void createTables() {
		if(isDbOpened()){
			// mdetails is created first because the status table's foreign key references it.
			createEssentialPointsTable("mdetails");
			createEssentialPointsTable("mdetails_status");
		}else{
			EPOCLogger.e("createTables(): Db null is not opened, cannot create Essential Points tables.");
		}
	}

	@Override
	public void dropTables() {
		if(isDbOpened()){
			// The status table goes first because it references mdetails.
			dropTable("mdetails_status", null);
			dropTable("mdetails", null);
		}
	}

	private int getIntStatusTable(String mdetailId, String col) {
		return getIntStatusTable(mdetailId, col, 0);
	}
	/**
	 * Returns the integer in the given column of the item's status row, or the default when there
	 * is no row, the column is absent (index -1 makes getInt throw) or the query fails. A stored
	 * NULL reads as 0 through getInt.
	 */
	private int getIntStatusTable(String mdetailId, String col, int defaultReturnValue) {
		int retval = defaultReturnValue;
		String[] cols = {col};
		Cursor c = null;
		try{
			c = getTableCursorWithSelectionArgs("mdetails_status", "mdetail_id=?", null, new String[] { mdetailId });
			if(c!=null && c.getCount() > 0){
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(col);
				retval = c.getInt(columnIndex);
			}
		} catch (Exception ex){
			return defaultReturnValue;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return retval;
	}

	public boolean isRead(String mdetailId) {
		// Any value other than 1, including a missing row, reads as false.
		return getIntStatusTable(mdetailId, "isread") == 1;
	}

	public boolean markAsRead(String mDetailId) {
		return updateStatusRow(mDetailId, "isread", "1");
	}

	public boolean isInprogress(String mdetailId) {
		return getIntStatusTable(mdetailId, "isinprogress") == 1;
	}

	public boolean markAsInprogress(String mDetailId) {
		return updateStatusRow(mDetailId, "isinprogress", "1");
	}

	public boolean isComplete(String mdetailId) {
		return getIntStatusTable(mdetailId, "iscomplete") == 1;
	}

	public boolean isDeleted(String mdetailId) {
		return getIntStatusTable(mdetailId, "deleted") == 1;
	}

	public boolean markAsComplete(String mDetailId) {
		return updateStatusRow(mDetailId, "iscomplete", "1");
	}

	/**
	 * Assumes an open database. Returns true only when at least one status row for the item
	 * changed; a missing status row gives false, and no row is inserted.
	 */
	public boolean updateStatusRow(String mDetailId, String column, String value) {
		EPOCLogger.d("inserting value: " + value + " to table: mdetails_status in column: " + column);
		ContentValues args = new ContentValues();
		args.put(column, value);

		return db.update("mdetails_status", args, "mdetail_id=?", new String[] { mDetailId }) > 0;
	}

	/**
	 * Stores the current time as whole Unix seconds in text form; 5,500 ms truncates to "5".
	 */
	public boolean insertDateInSecs(String mDetailId, String column) {
		EPOCLogger.d("inserting date to table: mdetails_status in column: " + column);
		Date now = new Date();
		long secs = now.getTime()/1000;
		return updateStatusRow(mDetailId, column, "" + secs);
	}

	public boolean updateSlidePosition(String mDetailId, String slidePos) {
		Log.d("EssentialPointsDAO", "updateViewedSlide");
		return updateStatusRow(mDetailId, "slide_pos", slidePos);
	}

	/**
	 * Falls back to 0 when the item has no status row.
	 */
	public int getSlideArrayPosition(String mdetailId) {
		return getIntStatusTable(mdetailId, "slide_pos");
	}

	/**
	 * Returns 0 when the database is not open or the query fails; the failure is printed, not
	 * rethrown.
	 */
	public int getNumberOfNewEP() {
		Cursor c = null;
		int retVal=0;
		if(db!=null){
			EPOCLogger.d(COUNT_NEW_EP);
			try{
				c = db.rawQuery(COUNT_NEW_EP, null);

				if(c!=null && c.getCount() > 0){
					c.moveToFirst();
					int columnIndex = c.getColumnIndex(newEPCountCol);
					retVal = c.getInt(columnIndex);
				}
			}catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return retVal;
	}

	public int getPid(String mdetailId) {
		// Returns the autoincrement id of the status row, or -1 when the item has no status row.
		return getIntStatusTable(mdetailId, "id", -1); // pid is initiated as -1
	}

	/**
	 *
	 * @param mdetail_id The matching criteria.
	 * @return DbEssentialPointData. Null if no match found.
	 */
	public DbEssentialPointData getMdetailTableRow(String mdetail_id) {
		// Only the first matching row is read; mdetail_id is the primary key, so at most one
		// should match.
		DbEssentialPointData row = null;
		Cursor cursor = getTableCursorWithSelectionArgs("mdetails",
				"mdetail_id = ?", null, new String[] { "" + mdetail_id });
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					row = new DbEssentialPointData(cursor);
				}
			} finally {
				cursor.close();
			}
		}
		return row;
	}
	
	/**
	 * @param cid the matching criteria.
	 * @return the mdetail_id of the EP matching the provided cid.
	 * Returns -1 if the cid is not found.
	 */
	public int getMdetailIdByCid(String cid) {
		int mdetailId = -1;
			Cursor cursor = getTableCursorWithSelectionArgs("mdetails", "cid = ?", null , new String[] {cid});
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						DbEssentialPointData ep = new DbEssentialPointData(cursor);
						mdetailId = Integer.parseInt(ep.id);
					}
				}  finally {
					cursor.close();
				}
			}
		return mdetailId;
	}
	
	/**
	 * @param mdetail_id The matching criteria.
	 * @return the schedule id of the EP matching the provided mdetail_id.
	 * Returns -1 if the mdetail_id is not found.
	 */
	public int getScheduleIdByMdetailId(String mdetail_id) {
		int scheduleId = -1;
			Cursor cursor = getTableCursorWithSelectionArgs("mdetails", "mdetail_id = ?", null , new String[] {mdetail_id});
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						DbEssentialPointData ep = new DbEssentialPointData(cursor);
						scheduleId = Integer.parseInt(ep.sid);
					}
				}  finally {
					cursor.close();
				}
			}
		return scheduleId;
}

	/**
	 *
	 * @return the mdetail_ids of all the expired EP.
	 * Returns null if there's no any expired EP.
	 */
	public ArrayList<String> expiredActivities()
	{
		Cursor cursor = null;
		try
		{
			// Rows with a null expire_dt never satisfy this test, so items without an expiry are
			// never reported as expired.
			cursor = getTableCursorWithSelectionArgs("mdetails",  "expire_dt < date('now')" , null, null);
		} catch (SQLException e)
		{
			EPOCLogger.e("Error querying completed activities: " + e.getMessage());
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
			// Query errors are logged and then rethrown to the caller.
			throw e;
		}
		// Stays null when nothing has expired, rather than becoming an empty list.
		ArrayList<String> mdetail = null;
		if (cursor != null)
		{
			int numRows = cursor.getCount();
			if (numRows > 0)
			{
				mdetail =  new ArrayList<String>(numRows);
				cursor.moveToFirst();

				do {
					mdetail.add(cursor.getString(cursor.getColumnIndex("mdetail_id")));
		    		EPOCLogger.d("expired mdetail_id = " + cursor.getString(cursor.getColumnIndex("mdetail_id")));
		    	} while (true == cursor.moveToNext());
			} 
			cursor.close();
		}
		return mdetail;
	}

	/**
	 *
	 * @return DbEssentialPointData for all the EP rows.
	 * Returns an empty list if there's none.
	 */
	public ArrayList<DbEssentialPointData> getAllEPs()
	{
		ArrayList<DbEssentialPointData> allRows = new ArrayList<DbEssentialPointData>();
		Cursor cursor = getTableCursor("mdetails",  null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						DbEssentialPointData row = new DbEssentialPointData(cursor);
						// The constructor result is never null, so every row is added.
						if(row != null){
							allRows.add(row);
						}
					} while (true == cursor.moveToNext());
		    	}
			} finally {
				cursor.close();
			}
		}
		return allRows;
	}

	/**
	 * Get the EP Tracking Status column data for the Essential Points tracking utility
	 * @return DbEssentialPointStatusData for EP to be tracked.
	 * Returns an empty list if there's none.
	 */
	public ArrayList<DbEssentialPointStatusData> trackingActivities() {
		ArrayList<DbEssentialPointStatusData> tracking = new ArrayList<DbEssentialPointStatusData>();
		// A NULL optin_110_status makes != 0 not true in SQL, so such a row is only included when
		// it is marked deleted.
		Cursor cursor = getTableCursorWithSelectionArgs("mdetails_status", "deleted=1 OR optin_110_status!=0", null , null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						DbEssentialPointStatusData row = new DbEssentialPointStatusData(cursor);
						if(row != null){
							tracking.add(row);
						}
		    		} while (true == cursor.moveToNext());
		    	}
			}  finally {
				cursor.close();
			}
		}
		return tracking;
	}
	
	/**
	 * Check if EP is turned on before opening the database.
	 */
	@Override
	public void openDatabase() {
		// When Essential Points are turned off the database is never opened, so db stays null and
		// the null-checking methods return empty results.
		if (Constants.Navigation.showEP()) {
			super.openDatabase();
		}
	}
	
/**
 * Delete the row that has this mdetail_id.
 */
public void deleteRow(String mdetail_id) {
	    		// Assumes an open database; the status row is removed before the mdetails row it
	    		// references through the foreign key.
	    		db.delete("mdetails_status", "mdetail_id=?", new String[] { mdetail_id });
	    		db.delete("mdetails", "mdetail_id=?", new String[] { mdetail_id });
	    	}
}
