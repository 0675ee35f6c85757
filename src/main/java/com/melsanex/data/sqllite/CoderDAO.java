/*
 * Looks up medical billing codes, categories and keywords in two read-only SQLite files, one for
 * the "icd9" environment and one for the "cpt" environment, both kept in the app's storage
 * directory. Each public call takes an environment string, resolves it to one inner CoderDatabase
 * instance, and forwards the call to it. An unknown environment makes the call return null, or 0
 * for searches. Each inner database opens its file, detects the optional Range and RVU columns,
 * and loads per-character id boundaries that every search uses to limit its id window. Keyword
 * searches keep paging state across calls until resetCoderSearchParameters is called or the search
 * text changes.
 */
package com.melsanex.data.sqllite;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.melsanex.Epoc;
import com.melsanex.data.model.CoderCategory;
import com.melsanex.data.model.CoderCodeEntry;
import com.melsanex.data.model.CoderKeyword;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;

/**
 * Both databases are opened in the constructor, so a CoderDAO is ready to use at once; after
 * closeDatabase every lookup returns null or 0 because the environment resolves to null.
 */
public class CoderDAO {
	private CoderDatabase databaseICD9;
	private CoderDatabase databaseCPT;

	private final String fRangeColName = "Range";
	private final String fRVUColName = "RVU";
	private final String fFacRVUColName = "Fac_RVU";
	
	/**
	 * Size of the first id window read by a one-character search; later pages for the same key
	 * read NUM_GETDATA_ROWS ids each.
	 */
	int NUM_FIRST_ROWS = 5000;
	int NUM_GETDATA_ROWS = 3;

	public CoderDAO() {
		databaseICD9 = new CoderDatabase("icd9");
		databaseCPT = new CoderDatabase("cpt");

		databaseICD9.openDatabase();
		databaseCPT.openDatabase();
	}
	
	/**
	 * Builds the same path that CoderDatabase.getDatabaseName uses (storage path, "/", prefix,
	 * ".sqlite"), so it reports whether an environment's file can be opened.
	 */
	public static boolean isDatabaseFileAvailable(String sDBPrefix)
	{
		boolean bfound = false;
		if(EPOCFileUtils.isFileExist(Epoc.getInstance().getStorageHandler().getStoragePath() + "/" + sDBPrefix + ".sqlite"))
			bfound = true;
		return bfound;
	}

	public void closeDatabase() {
		if (databaseICD9 != null) {
			databaseICD9.closeDatabase();
			databaseICD9 = null;
		}

		if (databaseCPT != null) {
			databaseCPT.closeDatabase();
			databaseCPT = null;
		}
	}

	public void resetCoderSearchParameters(String env) {
		CoderDatabase db = getDatabaseForEnv(env);
		if (db != null) {
			db.resetCoderSearchParameters();
		}
	}

	/**
	 * Matching ignores case, so "ICD9" and "Cpt" both resolve; null or any other value yields
	 * null.
	 */
	private CoderDatabase getDatabaseForEnv(String env) {
		if (env != null) {
			if (env.equalsIgnoreCase("icd9")) {
				return databaseICD9;
			} else if (env.equalsIgnoreCase("cpt")) {
				return databaseCPT;
			}
		}

		return null;
	}

	public CoderCategory getCategoryByUID(String env, String UID) {
		CoderDatabase db = getDatabaseForEnv(env);
		if (db != null) {
			return db.getCategoryByUID(UID);
		}

		return null;
	}

	public ArrayList<CoderCategory> getCategorySubListByUID(String env, String UID) {
		if (env != null) {
			CoderDatabase db = getDatabaseForEnv(env);
			if (db != null) {
				return db.getCategorySubListByUID(UID);
			}			
		}

		return null;
	}

	public CoderCodeEntry getCodeEntry(String env, String code) {
		CoderDatabase db = getDatabaseForEnv(env);
		if (db != null) {
			return db.getCodeEntry(code);
		}

		return null;
	}

	public int lookupBySearchString(String env, String string, ArrayList<Object> results) {
		CoderDatabase db = getDatabaseForEnv(env);
		if (db != null) {
			return db.lookupBySearchString(string, results);
		}
		
		return 0;
	}
	
	private void lookupByCode(String env, String string, Integer code1, Integer code2, ArrayList<Object> results) {
		CoderDatabase db = getDatabaseForEnv(env);
		if (db != null) {
			db.lookupByCode(string, code1, code2, results);
		}		
	}

	public ArrayList<CoderCodeEntry> getCodeEntryListByCodeList(String env, String codeList) {
		CoderDatabase db = getDatabaseForEnv(env);
		if (db != null) {
			return db.getCodeEntryListByCodeList(codeList);
		}
		
		return null;
	}

	public ArrayList<CoderCodeEntry> getCodeEntryListByKeywordId(String env, int keywordId) {
		if (env != null) {
			CoderDatabase db = getDatabaseForEnv(env);
			if (db != null) {
				return db.getCodeEntryListByKeywordId(keywordId);
			}			
		}

		return null;
	}

	 /**
	  * Linear scan that ignores non-keyword elements such as code entries; the smart-lookup step
	  * calls it once per candidate row to avoid adding the same keyword id twice.
	  */
	 public boolean isKeywordIdInKeywordList(ArrayList<Object> list, int keywordId) {
		 boolean found = false;

		 for (int i = 0; i < list.size(); i++) {
			 Object ele = list.get(i);
			 if (ele instanceof CoderKeyword) {
				 if (((CoderKeyword)ele).getID() == keywordId) {
					 found = true;
					 break;
				 }
			 }
		 }		 
		 
		 return found;
	 }

	 
	/**
	 * One open database per environment, holding its column-capability flags, the two boundary
	 * tables and the paging cursor for keyword searches.
	 */
	private class CoderDatabase {
		private String env;
		private SQLiteDatabase db;
		/**
		 * Cumulative tblKeywords id boundaries, one per first-character bucket (0 to 38); bucket n
		 * covers ids greater than entry n-1 and up to entry n, and bucket 0 starts at id 0.
		 */
		private int[] keywordRange; 
		/**
		 * Same layout as keywordRange, but for tblMain ids, indexed by getMapIndexCodeOfCharactor.
		 */
		private int[] mainRange;
		private boolean dbContainsCodeRanges;
		private boolean dbContainsRVUData;

		/**
		 * Last id already read by a paged search; 0 means the next page starts at the beginning of
		 * the bucket.
		 */
		private Integer previousId;
		/**
		 * Lower-cased key of the last search; a different key resets previousId.
		 */
		private String previousSearch;
		
		/**
		 * Only stores the environment and sizes the arrays; openDatabase must run before any
		 * query.
		 */
		protected CoderDatabase(String env) {
			this.env = env;

			keywordRange = new int[39];
			mainRange = new int[39];
		}

		private String getDatabaseName() {
			return Epoc.getInstance().getStorageHandler().getStoragePath() + "/" + env + ".sqlite";
		}

		public void resetCoderSearchParameters() {
			previousSearch = "";
			previousId = 0;
		}

		protected void openDatabase() {
			String dbName = getDatabaseName();

			// Flags are cleared first so a failed or missing file leaves both optional-column
			// features off.
			dbContainsCodeRanges = false;
			dbContainsRVUData = false;
			
			//
			// does file exist in file system?
			//
			try{
				if (EPOCFileUtils.isFileExist(dbName)) {
					EPOCLogger.e(this," db file :"+dbName+" is found!");
					try {
						db = SQLiteDatabase.openDatabase(dbName, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					} catch (Exception e) {
						db = null;
					}
				}
			} catch (Exception ex) {
				EPOCLogger.e(this,"in openDatabase method,"+ex);
			}

			//
			// make sure can read the db
			//
			if (db != null) {
				try {
					// Probes one row only for its column list: a Range column in tblHR or an RVU
					// column in tblMain switches on the optional SELECT columns used later.
					SQLiteCursor c = (SQLiteCursor) db.rawQuery("select * from tblHR limit 1", new String[] {});
					dbContainsCodeRanges = (c.getColumnIndex(fRangeColName) != -1);
					c.close();

					SQLiteCursor c1 = (SQLiteCursor) db.rawQuery("select * from tblMain limit 1", new String[] {});
					dbContainsRVUData = (c1.getColumnIndex(fRVUColName) != -1);
					c1.close();

					// Boundary tables load inside the same try, so a read error or more than 39
					// rows (an index overflow) closes the database and leaves db null.
					getKeywordRange();
					getMainRange();
				} catch (Exception ex) {
					EPOCLogger.e(this,"in openDatabase method,"+ex);
					db.close();
					db = null;
				}
			}
		}
		
		protected void closeDatabase() {
			if (db != null) {
				// A pending transaction is ended before closing so the handle can be released.
				if (db.inTransaction()) {
					db.endTransaction();
				}
				
				if (db.isOpen()) {
					db.close();
				}
				
				db = null;
			}
		}

		/**
		 * Copies the first column of each row in cursor order into keywordRange; the table's row
		 * order therefore defines the buckets.
		 */
		private void getKeywordRange() {

			String sql = "SELECT * FROM tblKeywordRange";
			SQLiteCursor c = (SQLiteCursor) db.rawQuery(sql, new String[] {});
			
			if (c != null) {
				int row = 0;
				while (c.moveToNext()) {
					keywordRange[row++] = c.getInt(0);
				}

				c.close();
			}
		}

		private void getMainRange() {

			String sql = "SELECT * FROM tblMainRange";
			SQLiteCursor c = (SQLiteCursor) db.rawQuery(sql, new String[] {});

			if (c != null) {
				int row = 0;
				while (c.moveToNext()) {
					mainRange[row++] = c.getInt(0);
				}

				c.close();
			}
		}

		/**
		 * Returns only the first row matching tblHR.UID, or null when none matches or the database
		 * cannot be opened.
		 */
		public CoderCategory getCategoryByUID(String UID) {
			CoderCategory category = null;

			SQLiteCursor c = allocCategoryRecordsetCursor("UID", UID);
			if (c != null) {
				int rangeColIndex = c.getColumnIndex(fRangeColName);
				int RVUColIndex = c.getColumnIndex(fRVUColName);
				int facRVUColIndex = c.getColumnIndex(fFacRVUColName);

				if (c.moveToFirst()) {
					String range = "";
					String RVU = "";
					String FacRVU = "";
					if (dbContainsCodeRanges) {
						if (rangeColIndex != -1) {
							range = c.getString(rangeColIndex);
						} else {
							range = "";
						}
					}

					if (dbContainsRVUData) {
						if (RVUColIndex != -1) {
							RVU = c.getString(RVUColIndex);
						} else {
							RVU = "";
						}

						if (facRVUColIndex != -1) {
							FacRVU = c.getString(facRVUColIndex);
						} else {
							FacRVU = "";
						}
					}

					// Columns 0 to 4 are fixed by the SELECT (UID, Concept, Code, Text,
					// ShortText); Range and RVU values are looked up by name because those columns
					// exist only when the flags are set.
					CoderCodeEntry codeEntry = new CoderCodeEntry(c.getString(2), c.getString(3), c.getString(4), RVU, FacRVU);
					category = new CoderCategory(c.getString(0), c.getString(1), range, codeEntry);
				}

				c.close();
			}

			return category;
		}

		/**
		 * Children are the rows whose UIDParent equals UID; the result is an empty list rather
		 * than null when nothing can be read.
		 */
		public ArrayList<CoderCategory> getCategorySubListByUID(String UID) {

			ArrayList<CoderCategory> categoryList = new ArrayList<CoderCategory>();

			SQLiteCursor c = allocCategoryRecordsetCursor("UIDParent", UID);
			if (c != null) {
				int rangeColIndex = c.getColumnIndex(fRangeColName);
				int RVUColIndex = c.getColumnIndex(fRVUColName);
				int facRVUColIndex = c.getColumnIndex(fFacRVUColName);
				
				while (c.moveToNext()) {
					String range = "";
					String RVU = "";
					String FacRVU = "";
					if (dbContainsCodeRanges) {
						if (rangeColIndex != -1) {
							range = c.getString(rangeColIndex);
						} else {
							range = "";
						}
					}
					
					if (dbContainsRVUData) {
						if (RVUColIndex != -1) {
							RVU = c.getString(RVUColIndex);
						} else {
							RVU = "";
						}

						if (facRVUColIndex != -1) {
							FacRVU = c.getString(facRVUColIndex);
						} else {
							FacRVU = "";
						}
					}

					CoderCodeEntry codeEntry = new CoderCodeEntry(c.getString(2), c.getString(3), c.getString(4), RVU, FacRVU);
					CoderCategory category = new CoderCategory(c.getString(0), c.getString(1), range, codeEntry);
					categoryList.add(category);
				}

				c.close();
			}

			return categoryList;
		}

		/**
		 * Tries one reopen when db is null, then returns null if that also fails.
		 */
		private SQLiteCursor allocCategoryRecordsetCursor(String UIDColumnName, String UID) {
			if (db == null) {
				openDatabase();
			}
			if (db == null) {
				return null;
			}

			String sql = "";
			// The union returns rows without a code (groups) and rows with a code in two halves;
			// each half binds the same search value.
			sql += "SELECT tblHR.UID, tblHR.Concept, tblHR.Code, tblMain.Text, tblMain.ShortText, %RangeColName% RangeOrCode %OptRangeCols% %OptRvuCols% ";
			sql += "FROM tblHR ";
			sql += "LEFT OUTER JOIN tblMain ON tblHR.Code = tblMain.Code ";
			sql += "WHERE tblHR.%SearchCol% = ? ";
			sql += "and tblHR.Code is null ";
			sql += "union ";
			sql += "SELECT tblHR.UID, tblHR.Concept, tblHR.Code, tblMain.Text, tblMain.ShortText, %RangeColName% RangeOrCode %OptRangeCols% %OptRvuCols% ";
			sql += "FROM tblHR ";
			sql += "LEFT OUTER JOIN tblMain ON tblHR.Code = tblMain.Code ";
			sql += "WHERE tblHR.%SearchCol% = ? ";
			sql += "and tblHR.Code is not null ";
			// The root UID "-" sorts by concept name; any other parent sorts by range (or null
			// when ranges are absent) and then by code.
			sql += (UID.equals("-") ? "order by concept" : "order by rangeorcode, tblhr.code");
			// Placeholders are filled in from the capability flags, so databases without Range or
			// RVU columns still get a valid SELECT; %SearchCol% becomes UID or UIDParent.
			sql = sql.replaceAll("%RangeColName%", dbContainsCodeRanges ? "tblHR.Range" : "null");
			sql = sql.replaceAll("%OptRangeCols%", dbContainsCodeRanges ? ", tblHR.Range Range" : "");
			sql = sql.replaceAll("%OptRvuCols%", dbContainsRVUData ? ", tblMain.RVU RVU, tblMain.Fac_RVU Fac_RVU" : "");
			sql = sql.replaceAll("%SearchCol%", UIDColumnName);

			// the search value is bound once for each half of the union
			SQLiteCursor c = (SQLiteCursor) db.rawQuery(sql, new String[] {UID, UID});

			return c;
		}

		/**
		 * Exact match on tblMain.Code; returns null when there is no database or no row, and blank
		 * RVU strings when the RVU columns are absent.
		 */
		public CoderCodeEntry getCodeEntry(String code) {
			CoderCodeEntry codeEntry = null;
			if (db == null) {
				return null;
			}

			String sql;
			if (dbContainsRVUData) {
				sql = "SELECT Code, Text, ShortText, RVU, Fac_RVU FROM tblMain WHERE Code = ?";
			} else {
				sql = "SELECT Code, Text, ShortText FROM tblMain WHERE Code = ?";
			}

			SQLiteCursor c = (SQLiteCursor) db.rawQuery(sql, new String[] {code});
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				String RVU = "";
				String facRVU = "";
				if (dbContainsRVUData) {
					RVU = c.getString(3);
					facRVU = c.getString(4);
				}
				codeEntry = new CoderCodeEntry(c.getString(0), c.getString(1), c.getString(2), RVU, facRVU);
			}
			if (c != null) {
				c.close();
			}

			return codeEntry;
		}

		// maps the first character of a keyword to its row in the keyword range table
		private int getMapIndexKeywordOfCharactor(char uCharactor)
		{
			// Keyword buckets: below '0' is 0, digits '0' to '9' are 1 to 10, other symbols are
			// 11, 'a' to 'z' are 12 to 37 (for example 'b' is 0x62 - 0x55 = 13), and above 'z' is
			// 38.
			if(uCharactor < 0x30)//'0'
				return 0;
			if(uCharactor > 0x7a)//'z'
				return 38;
			if (uCharactor >= 0x61 && uCharactor <= 0x7a)//'a'-'z'
				return uCharactor - 0x55;
			else if (uCharactor >= 0x30 && uCharactor <= 0x39)//'0'-'9'
				return uCharactor - 0x2f;
			return 11;// special characters 11

		}

		// maps the first character of a code to its row in the main range table
		private int getMapIndexCodeOfCharactor(char uCharactor) 
		{
			// Code buckets use upper case: 'A' to 'Z' map to 12 to 37 (for example 'B' is 0x42 -
			// 0x35 = 13), digits to 1 to 10, and anything above 'Z', lower case included, to 38.
			if(uCharactor < 0x30)//'0'
				return 0;

			if(uCharactor > 0x5a)//'Z'
				return 38;

			if (uCharactor >= 0x41 && uCharactor <= 0x5a)//'A'-'Z'
				return uCharactor - 0x35;
			else if (uCharactor >= 0x30 && uCharactor <= 0x39)//'0'-'9'
				return uCharactor - 0x2f;
			return 11;// special characters 11
		}

		/**
		 * Appends code entries and then keywords to results and returns a total row count. A
		 * one-character key is paged across repeated calls using previousId; a longer key is
		 * searched in full in a single call.
		 */
		private int lookupBySearchString(String key, ArrayList<Object> results) {
			int numData = 0;
			if (db == null) {
				return 0;
			}
			long st = SystemClock.uptimeMillis();
			
			// Comparison ignores case, so "A" then "a" continues the same paging; the reset
			// happens even for an empty key, before the empty check returns.
			if (!key.toLowerCase().equals(previousSearch)) {
				previousId = 0;
				previousSearch = key.toLowerCase();
			}

			if (key.equals("")) {
				return 0;
			}
			
			//
			// keys containing quote or "_" chars are not searched
			//
			if (key.contains("'") || key.contains("\"") || key.contains("_")) {
				return 0;
			}
			
			String sql = "SELECT * FROM tblKeywords WHERE id > %idLow% AND id <= %idHigh% AND Keyword LIKE ? ESCAPE '`'";

			// The first character picks a bucket in each table. For "b", the code row is 13, so
			// the tblMain ids searched are those greater than mainRange[12] and up to
			// mainRange[13].
			int nCodeRow = getMapIndexCodeOfCharactor(key.toUpperCase().charAt(0));
			Integer endCodeSearch = mainRange[nCodeRow];
			Integer beginCodeSearch;
			if (nCodeRow == 0) {
				beginCodeSearch = 0;
			} else {
				beginCodeSearch = mainRange[nCodeRow - 1];
			}

			int nKeywordRow = getMapIndexKeywordOfCharactor(key.toLowerCase().charAt(0));
			Integer endSearch = keywordRange[nKeywordRow];
			Integer beginSearch;
			if (nKeywordRow == 0) {
				beginSearch = 0;
			} else {
				beginSearch = keywordRange[nKeywordRow - 1];
			}

			
			// Only letters and digits are paged; buckets 0, 11 and 38 are always read in full.
			if ((key.length() == 1) && (nCodeRow != 0) && (nCodeRow != 11) && (nCodeRow != 38)) {
				// results.size() is treated as the number of codes already read; once it reaches
				// the bucket size, code paging is done and the keyword step starts.
				if (results.size() < (endCodeSearch - beginCodeSearch)) {
					Integer beginID;
					// Reports the combined size of the code and keyword buckets, so the caller
					// gets the full count even though only one page is read.
					numData = (endCodeSearch - beginCodeSearch) + (endSearch - beginSearch);
					// The first page spans NUM_FIRST_ROWS ids and each later page spans
					// NUM_GETDATA_ROWS ids. For example, begin 100 gives ids 101 to 5100 first and
					// then 5101 to 5103.
					if (previousId == 0) {
						beginID = beginCodeSearch;
						previousId = beginID + NUM_FIRST_ROWS;
					} else {
						beginID = previousId;
						previousId = previousId + NUM_GETDATA_ROWS;
					}
					
					if (previousId > endCodeSearch) {
						previousId = endCodeSearch;	
					}
					
					lookupByCode(key.toUpperCase(), beginID, previousId, results);
					
					// While codes remain, the call returns here and skips keywords; when the last
					// code page has been read, previousId is reset so keyword paging starts at its
					// bucket start.
					if(results.size() < (endCodeSearch - beginCodeSearch)) {
						return numData;
					} else {
						previousId = 0;
					}
				}
			} else {
				lookupByCode(key.toUpperCase(), beginCodeSearch, endCodeSearch, results);
			}

			// Keyword paging shares previousId with code paging. Its first page gets what is left
			// of NUM_FIRST_ROWS: with 200 results already present, it reads ids greater than
			// beginSearch and up to beginSearch + 4800.
			if ((key.length() == 1) && (nKeywordRow != 0) && (nKeywordRow != 11) && (nKeywordRow != 38)) {
				numData = (endCodeSearch - beginCodeSearch) + (endSearch - beginSearch);
				if (previousId == 0 && results.size() < NUM_FIRST_ROWS) {
					sql = sql.replaceAll("%idLow%", beginSearch.toString());
					previousId = beginSearch + (NUM_FIRST_ROWS - results.size());
					if (previousId <= beginSearch) {
						previousId = beginSearch;
						return numData;
					}
				} else if (previousId == 0) {
					previousId = beginSearch;
					sql = sql.replace("%idLow%", previousId.toString());
					previousId = previousId + NUM_GETDATA_ROWS;
				} else {
					sql = sql.replaceAll("%idLow%", previousId.toString());
					previousId = previousId + NUM_GETDATA_ROWS;
				}
				
				// Clamping keeps the window inside the bucket; when previousId reaches endSearch,
				// every later call reads an empty window.
				if (previousId > endSearch) {
					previousId = endSearch;	
				}
				
				sql = sql.replace("%idHigh%", previousId.toString());
			} else {
				sql = sql.replace("%idLow%", beginSearch.toString());
				sql = sql.replace("%idHigh%", endSearch.toString());
				// Non-paged keys leave no cursor behind, so a following one-character search
				// starts fresh.
				previousId = 0;
			}
				
			// "%" in the key is escaped with the backtick declared in ESCAPE, and a trailing "%"
			// makes it a prefix match. For example, "ab%c" becomes "ab`%c%".
			String keywordChars = String.format("%s%%", key.replaceAll("%", "`%")).toLowerCase();
			
			SQLiteCursor c = (SQLiteCursor) db.rawQuery(sql, new String[] {keywordChars});
			if (c != null) {
				while(c.moveToNext() ) {
					CoderKeyword keyword = new CoderKeyword(c.getInt(0), c.getString(1), c.getString(2), 0);
					results.add(keyword);
				}
				
				c.close();
			}

			
			//now look for the words in the smart lookup table
			sql = "select keywordidgroups from tblkeywordsmartlookup where key = ?";
			
			// Smart lookup is keyed by the first lower-case character only and returns one string
			// of id groups separated by ";".
			SQLiteCursor smartLookupCursor = (SQLiteCursor) db.rawQuery(sql, new String[] {key.toLowerCase().substring(0, 1)});
			if (smartLookupCursor != null) {
				if (smartLookupCursor.getCount() != 0) {
					smartLookupCursor.moveToFirst();
					
					String keywordIdGroupsValue = smartLookupCursor.getString(0);
					//parse values
					String[] keywordIdGroups = keywordIdGroupsValue.split(";");
					//construct sql, groups are ranked by their position
					sql = "";
					String unionSep = "";
					ArrayList<String> groupArgs = new ArrayList<String>();
					for (int i = 0; i < keywordIdGroups.length; i++) {
						if (!keywordIdGroups[i].equals("")) {							 
							// Each non-empty group becomes one union branch tagged with its
							// 1-based position (empty groups still use up a position), and it
							// matches keywords with the key after a "-" or a space. The group text
							// is placed into IN (...) as stored.
							sql += unionSep + String.format("select id, code, keyword, %d wordindex from tblkeywords where id in (%s) and (keyword like ? or keyword like ?)", i+1, keywordIdGroups[i]);
							groupArgs.add("%-" + key + "%");
							groupArgs.add("% " + key + "%");
							unionSep = " union ";
						}
					}
					// Ordering by wordindex lets the duplicate check keep the earliest-ranked copy
					// of any keyword id that appears in several groups.
					sql += " order by wordindex";
					EPOCLogger.d("Coder SL SQL: " + sql);
					SQLiteCursor groupCursor = (SQLiteCursor) db.rawQuery(sql, groupArgs.toArray(new String[groupArgs.size()]));

					if (groupCursor != null) {
						if (groupCursor.moveToFirst()) {
							while (!groupCursor.isAfterLast() ) {
								// wordindex comes back as text and is parsed into the keyword's
								// rank; prefix matches from the main query carry rank 0.
								CoderKeyword keyword = new CoderKeyword(groupCursor.getInt(0), groupCursor.getString(1), groupCursor.getString(2), Integer.parseInt(groupCursor.getString(3)));
															
								if (!isKeywordIdInKeywordList(results, groupCursor.getInt(0))) {
									results.add(keyword);									
								}
								
								groupCursor.moveToNext();
							}							
						}
						groupCursor.close();
					}
				}
				
				smartLookupCursor.close();
			}
			
			long et = SystemClock.uptimeMillis() - st;
			EPOCLogger.d("Lookup time: " + et + "ms");
			
			// A paged search returns the bucket total; otherwise the number of collected results
			// is returned.
			numData = (numData > 0) ? numData : results.size();
			return numData;
		}

		/**
		 * Adds every tblMain row in the id window (beginID, endID] whose code starts with key; "%"
		 * is escaped the same way as in the keyword search.
		 */
		private void lookupByCode(String key, Integer beginID, Integer endID, ArrayList<Object> results) {
			String sql;
			if (dbContainsRVUData) {
				sql = "SELECT Code, Text, ShortText, RVU, Fac_RVU FROM tblMain WHERE id > %idLow% and id <= %idHigh% and Code LIKE ? ESCAPE '`'";
			} else {
				sql = "SELECT Code, Text, ShortText FROM tblMain WHERE id > %idLow% and id <= %idHigh% and Code LIKE ? ESCAPE '`'";
			}
			sql = sql.replaceAll("%idLow%", beginID.toString());
			sql = sql.replaceAll("%idHigh%", endID.toString());
			
			String keySearch = String.format("%s%%", key.replaceAll("%", "`%"));
			
			SQLiteCursor c = (SQLiteCursor) db.rawQuery(sql, new String[] {keySearch});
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
		 * Binds one placeholder per code, so the result order comes from the query, not from the
		 * order in codeList. Codes with no matching row are simply absent from the result.
		 */
		public ArrayList<CoderCodeEntry> getCodeEntryListByCodeList(String codeList) {
			ArrayList<CoderCodeEntry> codeEntryList = new ArrayList<CoderCodeEntry>();
			String[] codes = splitCodeList(codeList);
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < codes.length; i++) {
				placeholders.append(i == 0 ? "?" : ",?");
			}
			String sql;
			if (dbContainsRVUData) {
				sql = String.format("SELECT Code, Text, ShortText, RVU, Fac_RVU FROM tblMain WHERE Code IN (%s)", placeholders.toString());
			} else {
				sql = String.format("SELECT Code, Text, ShortText FROM tblMain WHERE Code IN (%s)", placeholders.toString());
			}

			SQLiteCursor c = (SQLiteCursor) db.rawQuery(sql, codes);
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

		private String[] splitCodeList(String codeList) {
			// Splits on commas, trims, and removes one pair of matching outer quotes. For example,
			// "'A1', \"B2\" ,C3" becomes A1, B2, C3; an empty input yields a single empty code.
			String[] codes = codeList.split(",");
			for (int i = 0; i < codes.length; i++) {
				String code = codes[i].trim();
				int len = code.length();
				if (len >= 2 && (code.charAt(0) == '\'' || code.charAt(0) == '"') && code.charAt(len - 1) == code.charAt(0)) {
					code = code.substring(1, len - 1);
				}
				codes[i] = code;
			}
			return codes;
		}

		public ArrayList<CoderCodeEntry> getCodeEntryListByKeywordId(int keywordId) {
			if (db == null) {
				return null;
			}
			ArrayList<CoderCodeEntry> codeEntryList = new ArrayList<CoderCodeEntry>();

			// The integer id is formatted straight into the SQL, so this query binds no arguments.
			String sql = String.format("select code from tblkeywords where id = %d", keywordId);
			SQLiteCursor c = (SQLiteCursor) db.rawQuery(sql, new String[] {});
			if (c != null) {
				while (c.moveToNext()) {
					// The code column holds a comma-separated list; each part is resolved through
					// getCodeEntry, and a null is added for any code with no tblMain row.
					String[] codes = c.getString(0).split(",");
					for (String code:codes) {
						CoderCodeEntry codeEntry = getCodeEntry(code);
						codeEntryList.add(codeEntry);
					}
				}

				c.close();
			}
			
			return codeEntryList;
		}
	}
}
