/*
 * Looks up entries in a read-only SQLite dictionary file and in coder tables of codes and
 * keywords. The constructor opens the file from app storage and records whether the SQLite engine
 * is new enough for the smart lookup join. getEntryListBySearchChars narrows tbldic by an id range
 * from tblrange, then appends smart-lookup matches. lookupBySearchString pages through tblMain
 * code rows and then tblKeywords rows for a one-character key, using previousId and previousSearch
 * to carry the next start id between calls; longer keys fetch a whole range in one query.
 */
package com.melsanex.data.sqllite;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.melsanex.Epoc;
import com.melsanex.data.model.CoderCodeEntry;
import com.melsanex.data.model.CoderKeyword;
import com.melsanex.data.model.DictionaryEntry;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;

public class DictionaryDAO {

	/**
	 * Upper id bounds of tblKeywords per character bucket from getMapIndexKeywordOfCharactor;
	 * bucket n covers ids above keywordRange[n-1] up to keywordRange[n], and bucket 0 starts above
	 * 0.
	 */
	private int[] keywordRange;
	/**
	 * Same bucket layout as keywordRange, but for tblMain ids and indexed by
	 * getMapIndexCodeOfCharactor.
	 */
	private int[] mainRange;
	private SQLiteDatabase database;
	/**
	 * Low id bound for the next page of a one-character search; 0 means the next call starts at
	 * the beginning of a range.
	 */
	private Integer previousId;
	/**
	 * Lowercased key of the last lookupBySearchString call; a different key resets previousId so
	 * paging starts over.
	 */
	private String previousSearch;
	/**
	 * Chooses whether code queries also read the RVU and Fac_RVU columns; when false those fields
	 * are filled with empty strings.
	 */
	private boolean dbContainsRVUData;
	private boolean haveMinimumDatabaseVersionForSmartLookup;
	
	public DictionaryDAO() {

		// If the file is missing or fails to open, database stays null; only
		// getEntryListBySearchChars retries the open, the other queries use the field directly.
		String dbName = getDatabaseName();
		openDatabase(dbName);
		if (database != null) {
		}
		
		
		// Smart lookup needs engine 3.6.22 or later; both strings are turned into comparable
		// numbers by Epoc.getVersionCodeFromVersionString.
		long databaseEngineVersion = Epoc.getVersionCodeFromVersionString(Epoc.sqliteVersion);
		long minSupportedDatabaseEngineVersionForSL = Epoc.getVersionCodeFromVersionString("3.6.22");
		haveMinimumDatabaseVersionForSmartLookup = databaseEngineVersion >= minSupportedDatabaseEngineVersionForSL;
	}
	
	/*
	 * Check to see if a MedDict database file is already available on
	 * storage.
	 */
	public static boolean isDatabaseFileAvailable() {
		
		String databasePathName = getDatabaseName();
		return EPOCFileUtils.isFileExist(databasePathName);
	}
	
	public static String getDatabaseName() {
		// The file name is appended directly, so the storage path must already end with a
		// separator.
		return Epoc.getInstance().getStorageHandler().getStoragePath() + "MedDict.sqlite";
	}

	public void openDatabase(String dbName) {

		try {
			// When the file does not exist nothing is logged and database keeps its previous
			// value.
			if (EPOCFileUtils.isFileExist(dbName)) {
				EPOCLogger.e(this, " db file :" + dbName
						+ " is found!");

				try {
					// NO_LOCALIZED_COLLATORS lets a read-only file open without Android setting up
					// its locale collator table.
					database = SQLiteDatabase.openDatabase(dbName, null,
							SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

				} catch (Exception e) {
					e.printStackTrace();
					// A failed open leaves database null, which callers treat as no dictionary.
					database = null;
				}

			}

		} catch (Exception e) {

			EPOCLogger.e(this,
					" in Dictionary constructor " + e);
			e.printStackTrace();

		}
	}

	/**
	 * Any open transaction is ended before closing; nulling the field lets
	 * getEntryListBySearchChars reopen the file later.
	 */
	public void closeDatabase() {
		if(database != null)	{
			if (database.inTransaction()) {
				database.endTransaction();
			}
			if (database.isOpen()) {
				database.close();
			}
			database = null;
		}
	}

	/**
	 * The id is bound as a parameter; returns null when the cursor is null or no row matches.
	 */
	public DictionaryEntry getEntryByUID(String UID) {
		DictionaryEntry dEntry = null;
		String sql = "select id, key, value, format from tbldic where id = ?";
		SQLiteCursor c = (SQLiteCursor) database
				.rawQuery(sql, new String[] { UID });
		if (c == null)
			return null;

		if (c.moveToFirst()) {
			dEntry = new DictionaryEntry(c.getInt(0), c.getString(1),
					c.getString(2), c.getString(3));
		}
		c.close();
		return dEntry;
	}

	public ArrayList<DictionaryEntry> getEntryListBySearchChars(
			String searchChars) {

		long st = SystemClock.uptimeMillis();
		
		ArrayList<DictionaryEntry> entryList = new ArrayList<DictionaryEntry>();
		String sql = "";

		if (database == null) {
			openDatabase(getDatabaseName());
		}
		if (database == null) {
			return entryList;
		}

		/*
		 * Get range of id based on first 2 chars of the search string
		 */
		String searchCharsLC = searchChars.toLowerCase();
		// The first two characters, or one for a one-character input, pick the id range; for
		// example "Asthma" gives "as". Empty input makes substring(0, 1) throw, so at least one
		// character is required.
		String idSearchChars = searchCharsLC.substring(0,
				searchCharsLC.length() >= 2 ? 2 : 1);
		// Handle apostrophes by escaping
		searchCharsLC = searchCharsLC.replaceAll("'", "''");
		// Single quotes are doubled so the value stays inside the quoted SQL literal, for example
		// "o'b" becomes "o''b".
		idSearchChars = idSearchChars.replaceAll("'", "''");

		// tblrange gives the inclusive min and max tbldic ids for the prefix.
		sql = String.format("select min, max from tblrange where key = '%s'",
				idSearchChars.toLowerCase());

		SQLiteCursor c = (SQLiteCursor) database
				.rawQuery(sql, new String[] {});

		if (c != null && c.moveToFirst()) {
			Integer idMin = c.getInt(0);
			Integer idMax = c.getInt(1);
			c.close();

			sql = String
					.format("select id, key, format, 0 wordindex from tbldic where id >= %s and id <= %s",
							idMin.toString(), idMax.toString());

			// Only inputs longer than two characters add the LIKE filter; one or two characters
			// return every row in the prefix range.
			if (searchChars.length() > 2) {
				sql += String.format(" and key like '%s", searchCharsLC);
				sql += "%'";
			}

			SQLiteCursor c1 = (SQLiteCursor) database.rawQuery(sql,
					new String[] {});
			
			if (c1 != null && c1.moveToFirst()) {
				Boolean bEof = false;
				while (!bEof) {
					// The wordindex column, selected as 0 here, is not passed to the
					// three-argument DictionaryEntry.
					DictionaryEntry dEntry = new DictionaryEntry(c1.getInt(0),
							c1.getString(1), c1.getString(2));
					entryList.add(dEntry);
					bEof = !c1.moveToNext(); // Get next
				}
			}
			if (c1 != null)
				c1.close();
		} else if (c != null) {
			c.close();
		}
		
		// Use smart lookup table only if two or more characters were entered
		if (haveMinimumDatabaseVersionForSmartLookup && searchCharsLC.length() >= 2) {
			
			// Matches any smart-lookup word starting with the input, ordered by wordindex; these
			// rows are appended after the range results with no check for entries already in the
			// list.
			sql = String
					.format("select d.id, d.key, d.format, sl.wordindex from tbldic d join tblsmartlookup sl on sl.keyid = d.id "
							+ "where sl.word like '%s%%' order by wordindex", searchCharsLC);
			EPOCLogger.d("Coder SL SQL: " + sql);
			
			EPOCLogger.d("QI ----- querying for SL data");
			// The timer restarts here, so when smart lookup runs the logged time covers only this
			// query.
			st = SystemClock.uptimeMillis();
			SQLiteCursor c1 = (SQLiteCursor) database.rawQuery(sql, new String[] {});
			
			if (c1 != null && c1.moveToFirst()) {
				
				Boolean bEof = false;
				while (!bEof) {
					DictionaryEntry dEntry = new DictionaryEntry(c1.getInt(0),
							c1.getString(1), c1.getString(2));
					entryList.add(dEntry);
					bEof = !c1.moveToNext(); // Get next
				}
			}
			if (c1 != null)
				c1.close();
		}

		long et = SystemClock.uptimeMillis() - st;
		EPOCLogger.d("Lookup time: " + et + "ms");

		EPOCLogger.d("QI ----- exiting getEntryListBySearchChars");
		return entryList;
	}
	
	public CoderCodeEntry getCodeEntry(String code) {
		CoderCodeEntry codeEntry = null;
		String sql;
		
		// The code is bound as a parameter; returns null when no tblMain row has that code.
		if (dbContainsRVUData) {
			sql = "SELECT Code, Text, ShortText, RVU, Fac_RVU FROM tblMain WHERE Code = ?";
		} else {
			sql = "SELECT Code, Text, ShortText FROM tblMain WHERE Code = ?";
		}

		SQLiteCursor c = (SQLiteCursor) database.rawQuery(sql, new String[] { code });

		if (c != null) {
			if (c.moveToFirst()) {
				String RVU = "";
				String facRVU = "";
				if (dbContainsRVUData) {
					RVU = c.getString(3);
					facRVU = c.getString(4);
				}
				codeEntry = new CoderCodeEntry(c.getString(0), c.getString(1),  c.getString(2),  RVU, facRVU);
			}
			c.close();
		}

		return codeEntry;
	}
	
	/**
	 * Maps a lowercased first character to a keywordRange bucket: below '0' gives 0, '0'-'9' give
	 * 1-10, 'a'-'z' give 12-37, above 'z' gives 38, and the characters between '9' and 'a' give
	 * 11; for example 'c' is 99 - 85 = 14.
	 */
	private int getMapIndexKeywordOfCharactor(char uCharactor)
	{
		int nIndex = (int)uCharactor;

		// symbols below '0'
		if(nIndex<'0')
		{
			return 0;
		}

		// everything above 'z'
		if(nIndex>'z')
		{
			return 38;
		}

		// small alphabet a-z
		if((nIndex>='a') && (nIndex<='z'))
		{
			nIndex = nIndex - 85;
			return nIndex;
		}

		//0~9 digit
		if((nIndex>='0') && (nIndex<='9'))
		{
			nIndex =  nIndex - 47;
			return  nIndex;
		}

		//not in keyword range
		return 11;
	}

	/**
	 * Maps an uppercased first character to a mainRange bucket: below '0' gives 0, '0'-'9' give
	 * 1-10, 'A'-'Z' give 12-37 (for example 'C' is 67 - 53 = 14), above 'Z' gives 38, and ':' to
	 * '@' give 11.
	 */
	private int getMapIndexCodeOfCharactor(char uCharactor)
	{
		int nIndex = (int)uCharactor;

		// symbols below '0'
		if(nIndex<'0')
		{
			return 0;
		}

		// everything above 'Z'
		if(nIndex>'Z')
		{
			return 38;
		}

		// alphabet A-Z
		if((nIndex>='A') && (nIndex<='Z'))
		{
			nIndex = nIndex - 53;
			return nIndex;
		}

		//0~9 digit
		if((nIndex>='0') && (nIndex<='9'))
		{
			nIndex =  nIndex - 47;
			return  nIndex;
		}

		//not in code range
		return 11;
	}

	/**
	 * Appends code entries and keywords to the caller's list and returns a total count; the list
	 * size drives paging, so the caller must pass the same list on repeated calls for one key.
	 */
	public int lookupBySearchString(String key, ArrayList<Object> results) {

		//Initialize class data member
		int numData = 0;
		if(!key.toLowerCase().equals(previousSearch))
		{
			previousId = 0;
			previousSearch = key.toLowerCase();
		}
		// An empty key returns 0 after resetting paging; quotes and underscores are then rejected
		// because they would break the quoted literal or act as a LIKE wildcard.
		if(key.equals("")) return 0;

		// Check to see if the search string is valid
		if (key.contains("'") || key.contains("\"") || key.contains("_"))
			return 0;

		/* tblKeywords query */
		String sql = "SELECT * FROM tblKeywords WHERE id > %idLow% AND id <= %idHigh% AND Keyword LIKE '%keywordChars%' ESCAPE '`'";
		
		// Get boundary value for the Code table
		int nCodeRow = getMapIndexCodeOfCharactor(key.toUpperCase().charAt(0));
		// Bucket bounds are exclusive below and inclusive above, matching the id > low and id <=
		// high queries.
		Integer endCodeSearch = mainRange[nCodeRow];
		Integer beginCodeSearch = nCodeRow == 0 ? 0 : mainRange[nCodeRow - 1];

		// Get boundary values
		int nKeywordRow = getMapIndexKeywordOfCharactor(key.toLowerCase().charAt(0));
		Integer endSearch = keywordRange[nKeywordRow];
		Integer beginSearch = nKeywordRow == 0 ? 0 : keywordRange[nKeywordRow - 1];

		// Paging applies only to a single letter or digit; buckets 0, 11 and 38 fall through to
		// one full-range query.
		if(key.length() == 1 && ((nCodeRow != 0) && (nCodeRow != 11) && (nCodeRow != 38)))
		{
			// Code pages continue while the list holds fewer items than the code bucket has ids.
			if(results.size() < (endCodeSearch - beginCodeSearch))
			{
				// The reported total is the id count of both buckets, so the caller learns the
				// full size before all pages arrive.
				numData = (endCodeSearch - beginCodeSearch) + (endSearch - beginSearch);
				Integer beginID;
				if(previousId == 0)
				{
					beginID = beginCodeSearch;
					// The first page spans NUM_FIRST_ROWS ids and later pages NUM_GETDATA_ROWS;
					// with a bucket of 100 to 9000, the first call covers ids 101 to 5100 and the
					// next 5101 to 5103.
					previousId = beginID + NUM_FIRST_ROWS;
				}

				else
				{
					beginID = previousId;
					previousId += NUM_GETDATA_ROWS;
				}

				if(previousId > endCodeSearch)
					previousId = endCodeSearch;
				// While code rows remain the method returns early so keywords wait until codes are
				// done; otherwise previousId goes back to 0 so keyword paging starts fresh.
				lookupByCode(key.toUpperCase(),beginID,previousId,results);
				//if more code data remains, exit lookupBySearchString method
				if(results.size() < (endCodeSearch - beginCodeSearch))
					return numData;
				else previousId = 0;
			}
		}else{
			// Longer keys, or a first character outside letters and digits, get the whole code
			// bucket in one query.
			lookupByCode(key.toUpperCase(),beginCodeSearch,endCodeSearch,results);
		}

		if((key.length() == 1) && ((nKeywordRow!= 0) && (nKeywordRow != 11) && (nKeywordRow != 38)))
		{

			numData = (endCodeSearch - beginCodeSearch) + (endSearch - beginSearch);

			// When fewer than NUM_FIRST_ROWS items are already listed, the first keyword page
			// fills the gap; with 4990 items and beginSearch 200 it covers ids 201 to 210.
			if((previousId == 0) && (results.size() < NUM_FIRST_ROWS))
			{ //For the first time found data is less than NUM_FIRST_ROWS
				sql = sql.replaceAll("%idLow%", beginSearch.toString());
				previousId = beginSearch + (NUM_FIRST_ROWS - results.size());
				if(previousId <= beginSearch)  //return if next data search will be empty
				{	previousId = beginSearch;
					return numData;
				}
			}
			else if (previousId == 0)
			{
				previousId = beginSearch;
				sql = sql.replace("%idLow%", previousId.toString());
				previousId += NUM_GETDATA_ROWS;
			}else{ //not the first search
				sql = sql.replaceAll("%idLow%", previousId.toString());
				previousId += NUM_GETDATA_ROWS;
			}
			if(previousId > endSearch)
				previousId = endSearch;
			sql = sql.replace("%idHigh%", previousId.toString());
		}else{
			// Non-paged searches use the full keyword bucket and clear previousId.
			sql = sql.replace("%idLow%", beginSearch.toString());
			sql = sql.replace("%idHigh%", endSearch.toString());
			previousId = 0;
		}

		// A literal % in the key is escaped with a backtick to match ESCAPE '`', and the trailing
		// % makes it a prefix match; "5%" becomes "5`%%".
		String keySearch = String.format("%s%%", key.replaceAll("%","`%"));
		sql = sql.replace("%keywordChars%", keySearch);
		SQLiteCursor c = (SQLiteCursor) database.rawQuery(sql, new String[] {});

		if (c != null) {
			// iterate
			while (c.moveToNext()) {
				CoderKeyword keyword = new CoderKeyword(c.getInt(0), c.getString(1), c.getString(2));
				results.add(keyword);
			}
			
			c.close();
		}

		// numData is set only on the paged paths; otherwise the count is the list size, including
		// items from earlier calls.
		numData = numData > 0 ? numData : results.size();

		return numData;
	}

	/**
	 * Fetches tblMain rows whose id lies above beginID up to endID and whose code starts with the
	 * key, escaping % the same way as lookupBySearchString.
	 */
	private void lookupByCode(String key, Integer beginID, Integer endID, ArrayList<Object> results) {
		String sql;
		
		if (dbContainsRVUData) {
			sql = "SELECT Code, Text, ShortText, RVU, Fac_RVU FROM tblMain WHERE id > %idLow% and id <= %idHigh% and Code LIKE '%codeStart%' ESCAPE '`'";
		} else {

			sql = "SELECT Code, Text, ShortText FROM tblMain WHERE id > %idLow% and id <= %idHigh% and Code LIKE '%codeStart%' ESCAPE '`'";
		}

		sql = sql.replaceAll("%idLow%", beginID.toString()) ;
		sql = sql.replaceAll("%idHigh%", endID.toString());
		String keySearch = String.format("%s%%", key.replaceAll("%","`%"));
		sql = sql.replaceAll("%codeStart%", keySearch);
		SQLiteCursor c = (SQLiteCursor) database.rawQuery(sql, new String[] {});

		if (c != null) {
			while (c.moveToNext()) {
				String RVU = "";
				String facRVU = "";
				if (dbContainsRVUData) {
					RVU = c.getString(3);
					facRVU = c.getString(4);
				}
				CoderCodeEntry codeEntry = new CoderCodeEntry(c.getString(0), c.getString(1), c.getString(2), RVU, facRVU);
				results.add(codeEntry);
			}
			c.close();
		}

	}

	/**
	 * codeList is inserted verbatim inside IN (...), so each code must already be a SQL literal
	 * such as 'A1','B2'; codes with no row are simply absent.
	 */
	public ArrayList<CoderCodeEntry> getCodeEntryListByCodeList(String codeList) {
		// Assume comma-delimited string listing codes
		ArrayList<CoderCodeEntry> codeEntryList = new ArrayList<CoderCodeEntry>();

		String sql;
		if (dbContainsRVUData) {
			sql = String.format("SELECT Code, Text, ShortText, RVU, Fac_RVU FROM tblMain WHERE Code IN (%s)", codeList);
		} else {
			sql = String.format("SELECT Code, Text, ShortText FROM tblMain WHERE Code IN (%s)", codeList);
		}		

		SQLiteCursor c = (SQLiteCursor) database.rawQuery(sql, new String[] {});

		if (c != null) {
			while (c.moveToNext()) {
				String RVU = "";
				String facRVU = "";
				if (dbContainsRVUData) {
					RVU = c.getString(3);
					facRVU = c.getString(4);
				}
				CoderCodeEntry codeEntry = new CoderCodeEntry(c.getString(0), c.getString(1), c.getString(2), RVU, facRVU);
				codeEntryList.add(codeEntry);
			}
			c.close();
		}

		return codeEntryList;
	}
	
	
	/**
	 * The keyword row's code column holds comma-separated codes, each fetched through
	 * getCodeEntry; a code with no tblMain row adds null to the list.
	 */
	public ArrayList<CoderCodeEntry> getCodeEntryListByKeywordId(int keywordId) {
		ArrayList<CoderCodeEntry> codeEntryList = new ArrayList<CoderCodeEntry>();
		
		String sql = String.format("select code from tblkeywords where id = %d", keywordId);
		SQLiteCursor c = (SQLiteCursor) database.rawQuery(sql, new String[] {});
		
		if (c != null) {
			String[] codes;
			while (c.moveToNext()) {
				codes = c.getString(0).split(",");
				
				for (String code : codes) {
					CoderCodeEntry codeEntry = this.getCodeEntry(code);
					codeEntryList.add(codeEntry);
				}
			}
			c.close();
		}
		
		return codeEntryList;
	}

	/*
	 * Only return the first 5000 rows to quickly display search results.
	 * Later calls fetch the next NUM_GETDATA_ROWS rows.
	 */
	int NUM_FIRST_ROWS = 5000;
	/**
	 * Both sizes are id spans, not row counts, so a page may return fewer rows when ids in the
	 * span do not match the key.
	 */
	int NUM_GETDATA_ROWS = 3;
}
