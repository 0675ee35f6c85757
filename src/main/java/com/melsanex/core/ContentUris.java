/*
 * Maps content paths to numeric content types (the env values listed below), looks catalogue
 * entries up by name or by first-letter key through the DatabaseManager lookup cursors, and turns
 * an env and refId back into a content URI or section name. typesForPath chooses which env values
 * findByName and searchItems query, and whether the user is a free user narrows both those type
 * sets and the rows returned. Every cursor read builds ComparableEntry objects from the same six
 * columns. searchItems merges its per-type results into one list ordered by
 * ComparableEntry.compareTo.
 */
package com.melsanex.core;

import android.database.Cursor;

import com.melsanex.Epoc;
import com.melsanex.calculators.links.CalculatorLinkRouter;
import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.ComparableEntry;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;

/**
 * Class that contains information about UL content types
 */
public class ContentUris {

	// Lookup env values: 1 rx, 2 class, 3 dx topic, 4 id, 5 lab test, 6 calculator,
	// 7 and 20 table, 8 otc, 9 altmed, 10 dx specialty, 11 lab synonym, 12 lab panel
	public static boolean isRxOrOtc(ComparableEntry e) {
		// A null entry gives false rather than throwing.
		return (e != null && (e.getEnv() == 1 || e.getEnv() == 8));
	}

	/**
	 * Returns the env values to search for a path, or null when the path is null or matches no
	 * branch. The branches are tested in order, so a path containing both "/rx" and "/dx" is
	 * treated as rx.
	 */
	public static short[] typesForPath(String path) {
		short[] types = null;
		if (path != null) {
			if (path.contains("/rx")) {
				// The free-user check comes first, so free users get {1, 8} even on
				// "list/alternatives" and never get type 9 here.
				if(Epoc.getAuthCredentials().isFreeUser()){
					types = new short[] {1, 8};
				}
				else if (path.contains("list/alternatives")) {
					types = new short[] {9};
				} else {
					types = new short[] {1, 8, 9};
				}				
			} else if (path.contains("/dx")) {
				types = new short[] {3, 10};
			} else if (path.contains("/id")) {
				types = new short[] {4};
			} else if (path.contains("/lab")) {
				types = new short[] {5, 11, 12};
			} else if (path.contains("/medmath")) {
				types = new short[] {6};
			} else if (path.contains("/table")) {
				types = new short[] {7, 20};
			} else if (path.contains("all")) {
				// "all" is tested last, so any path that also matches an earlier branch keeps that
				// branch's narrower set.
				types = allTypes();												
			}
		}
		return types;
	}
	
	/**
	 * Returns one env for a path, or -1 when nothing matches. A bare "/dx" or "/lab" path without
	 * a known sub-path also stays -1.
	 */
	public static short typeForPath(String path) {
		short type = -1;
		if (path != null) {
			if (path.contains("/rx")) {
				if (path.contains("/classes")) {
					type = 2;
				} else {
					type = 1;
				}				
			} else if (path.contains("/dx")) {
				if (path.contains("/dx/topics")) {
					type = 3;
				} else if (path.contains("/dx/specialties")) {
					type = 10;
				}
			} else if (path.contains("/id")) {
				type = 4;
			} else if (path.contains("/lab")) {
					if (path.contains("/lab/tests")) {
						type = 5;
					} else if (path.contains("/lab/synonyms")) {
						type = 11;
					} else if (path.contains("/lab/panels")) {
						type = 12;
					}					
			} else if (path.contains("/medmath")) {
				type = 6;
			} else if (path.contains("/table")) {
				// Always gives 7 for tables, never 20, and "/otcs" and "/altmeds" are only reached
				// when no earlier substring matched.
				type = 7;
			} else if (path.contains("/otcs")) {
				type = 8;
			} else if (path.contains("/altmeds")) {
				type = 9;
			}
		}
		return type;
	}
	
	/**
	 * The free-user set drops 4, 5, 10, 11 and 12, so free users searching "all" get no id, lab or
	 * dx specialty entries.
	 */
	private static short[] allTypes() {
		if(Epoc.getAuthCredentials().isFreeUser()) {
			return new short[] {1, 2, 3, 6, 7, 8, 9, 20};
		}
		else {
			return new short[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 20};
		}
	}
	
	/**
	 * Finds an entry whose name equals title. It tries an exact database match first. If there is
	 * none and a path is given, it scans each type from typesForPath by first-letter key and
	 * returns the first name that is equal after trimming, lowercasing and removing apostrophes.
	 * An empty title returns null without querying.
	 */
	public static ComparableEntry findByName(String path, String title, String refId) {
		
		if(!"".equals(title))
		{
			int ordIndex,envIndex,nameIndex,refIdIndex,posCharIndex,altNamesIndex;
			Cursor cursor = null;
			boolean moveResult = false;
			boolean recovery = false;
			ComparableEntry returnEntry = null;
			try {
				int refIdl;
				//Searching for exact results in query
				String queryCondition = "name == ?";
				// Free users never match names starting with "Alternative".
				if (Epoc.getAuthCredentials().isFreeUser()) {
					queryCondition += " AND name not like 'Alternative%'";
				}
				String[] selectionArgs = {title};
				
				DatabaseManager dbm = Epoc.getInstance().getDatabaseManager();
				cursor = dbm.queryUlLookup(queryCondition,selectionArgs);
				// A null cursor or no rows counts the same as no match.
				moveResult = cursor != null && cursor.moveToFirst();
				if(moveResult){
					
					ordIndex = cursor.getColumnIndex("orderId");
					envIndex = cursor.getColumnIndex("env");
					nameIndex = cursor.getColumnIndex("name");
					refIdIndex = cursor.getColumnIndex("refId");
					posCharIndex = cursor.getColumnIndex("posWordByChar");
					altNamesIndex = cursor.getColumnIndex("splittedString");
						
				}
				else if(path!=null&&path.length()>0){
					// The exact-match cursor is closed before the variable is reused for the
					// per-type cursors.
					if(cursor != null){
						cursor.close();
					}
					//Searching for partial results in query
					short types[] = typesForPath(path);
					int t=0,typesLength = types != null ? types.length : 0;
					
					ordIndex=-1; envIndex=-1; nameIndex=-1; refIdIndex=-1; posCharIndex=-1; altNamesIndex=-1;
					for (t=0;t<typesLength;t++) {
						// Uses the first code point of the lowercased title, so "Aspirin" gives
						// key 97, the same key as "aspirin".
						int key = title.toLowerCase().codePointAt(0);
						
						String additionalQueryCondition = "env == "+ types[t] + " AND key == " + key;
						if (Epoc.getAuthCredentials().isFreeUser()) {
							additionalQueryCondition += " AND name not like 'Alternative%'";
						}
						
						cursor = dbm.getUlLookupCursor(additionalQueryCondition);
						moveResult = cursor != null && cursor.moveToFirst();
						if(moveResult){
							ordIndex = cursor.getColumnIndex("orderId");
							envIndex = cursor.getColumnIndex("env");
							nameIndex = cursor.getColumnIndex("name");
							refIdIndex = cursor.getColumnIndex("refId");
							posCharIndex = cursor.getColumnIndex("posWordByChar");
							altNamesIndex = cursor.getColumnIndex("splittedString");
						}

						while(moveResult){
							try{
								int refIdV = cursor.getInt(refIdIndex);
								ComparableEntry entry = new ComparableEntry(cursor.getInt(ordIndex), cursor.getShort(envIndex), cursor.getString(nameIndex), refIdV, cursor.getInt(posCharIndex), cursor.getString(altNamesIndex));
								// Apostrophes are removed on both sides, so a title written with
								// or without one still matches. This differs from the exact-match
								// loop below, which keeps apostrophes.
								String entryName = entry.getName().trim().toLowerCase().replace("'", "");
								String titleToSearch = title.trim().toLowerCase().replace("'", "");
								if(entryName.compareTo(titleToSearch) == 0){								
									cursor.close();
									return entry;
								}
								else{
									moveResult = cursor.moveToNext();
								}
							}
							catch(Exception ex){
								// A row that fails to read is logged and skipped, so one bad row
								// does not end the scan.
								EpocLogger.error(ex);
								moveResult = cursor.moveToNext();
							}
						}
						
						// Each exhausted per-type cursor is closed before the next type is
						// queried. When no type matches, moveResult ends false and the loop below
						// does not run.
						if(!moveResult && cursor != null){
							cursor.close();
						}
					}
				}
				else{
					// Without a path, a failed exact match leaves the indices at -1 and moveResult
					// false, so the method returns null.
					ordIndex=-1; envIndex=-1; nameIndex=-1; refIdIndex=-1; posCharIndex=-1; altNamesIndex=-1;
				}

				while(moveResult){
					// Exact name matches, narrowed by refId when one is given
					try{
						refIdl = cursor.getInt(refIdIndex);
						ComparableEntry entry = new ComparableEntry(cursor.getInt(ordIndex), cursor.getShort(envIndex), cursor.getString(nameIndex), refIdl, cursor.getInt(posCharIndex), cursor.getString(altNamesIndex));
						String entryName = entry.getName().trim().toLowerCase();
						String titleToSearch = title.trim().toLowerCase();
						if(entryName.compareTo(titleToSearch) == 0){
				
							if(refId!=null&&refId.length()>0){
								// A non-numeric refId makes parseInt throw, which is handled by
								// the catch below like any other row failure.
								if(entry.getRefId()==Integer.parseInt(refId)){									
									returnEntry = entry;
									break;
								}
							}
							else{								
								returnEntry = entry;
								break;
							}
						}
						
						moveResult = cursor.moveToNext();
					}
					catch(Exception ex){
						// The first failure on a row retries that same row without moving. A
						// second failure moves on and resets the flag, so a row that always fails
						// costs two attempts.
						if(!recovery){
							recovery = true;
						}
						else{
							moveResult = cursor.moveToNext();
							recovery = false;
						}
					}
				}
				
				if(cursor != null)
					cursor.close();
				
			} catch (final ArrayIndexOutOfBoundsException e) {
			}
			
			// Stays null if the name was not found, if refId matched no row, or if an
			// ArrayIndexOutOfBoundsException cut the lookup short.
			return returnEntry;
		}
		
		return null;
	}
	
	/**
	 * Returns all lookup rows of one env, in orderId order, whose key equals the first code point
	 * of title. Lab paths skip the key filter.
	 */
	private static ArrayList<ComparableEntry> queryItems(short type, String title, String titles) {
		
		
		final ArrayList<ComparableEntry> res = new ArrayList<ComparableEntry>();
		String additionalQueryCondition = "env == " + type;
		if(!titles.startsWith("epoc://lab/")){
			// The title is not lowercased here, unlike in findByName, so the caller's case decides
			// the key. For example, type 1 with title "b" gives "env == 1 AND key == 98 ORDER BY
			// orderId".
			int key = title.codePointAt(0);
			additionalQueryCondition += " AND key == " + key;
		}
		
		// The "Alternative" filter is added only for type 2 here, while findByName applies it to
		// every type.
		if(type == 2 && Epoc.getAuthCredentials().isFreeUser()) {
				additionalQueryCondition += " AND name not like 'Alternative%'";
		}
		
		additionalQueryCondition += " ORDER BY orderId";
		
		
		int ordIndex=-1,envIndex=-1,nameIndex=-1,refIdIndex=-1,posCharIndex=-1,altNamesIndex=-1;
		ComparableEntry e = null;
		Cursor cursor = Epoc.getInstance().getDatabaseManager().getUlLookupCursor(additionalQueryCondition); 
		
		boolean moveResult = false;
		moveResult = cursor != null && cursor.moveToFirst();
		
		if(moveResult){
			
			ordIndex = cursor.getColumnIndex("orderId");
			envIndex = cursor.getColumnIndex("env");
			nameIndex = cursor.getColumnIndex("name");
			refIdIndex = cursor.getColumnIndex("refId");
			posCharIndex = cursor.getColumnIndex("posWordByChar");
			altNamesIndex = cursor.getColumnIndex("splittedString");
			
		}
		boolean recovery = false;
		
		while(moveResult){
			try{
				int refIdl = cursor.getInt(refIdIndex);				
				e = new ComparableEntry(cursor.getInt(ordIndex), cursor.getShort(envIndex), cursor.getString(nameIndex), refIdl, cursor.getInt(posCharIndex), cursor.getString(altNamesIndex));
				res.add(e);
				moveResult = cursor.moveToNext();							 
			}
			catch(Exception ex){
				// e still holds the last entry built successfully, so the log names the row before
				// the failing one, or nothing.
				EpocLogger.debug("ITEM FAILED " + (e != null ? e.getName(): ""), ex);
				// Same retry rule as in findByName: a failing row is read twice before it is
				// skipped.
				if(!recovery){
					recovery = true;
				}
				else{
					moveResult = cursor.moveToNext();
					recovery = false;
				}
			}
		}

		if(cursor != null)
			cursor.close();
		
		return res;
	}
	
	// THIS METHOD REQUIRES THAT @param title be NON-NULL and count at least 1 character
	
	public static ArrayList<ComparableEntry> searchItems(final String titles,final String title)
	{
		long startTime = System.currentTimeMillis();		
		final ArrayList<ComparableEntry> matchedList = new ArrayList<ComparableEntry>();
				
		EpocLogger.debug("UL START " + (System.currentTimeMillis() - startTime));		
		
		try{
			// A null type set leaves the result empty. Otherwise each type is queried and the
			// lists are merged below.
			final short[] types = typesForPath(titles);
			if(types!=null)
			{
					final int typesLength = types.length;
					int t;
					final ArrayList<ComparableEntry> [] entrySet = new ArrayList[typesLength];
					for ( t = 0; t < typesLength; t++ )
					{
						
						// A title starting with an ASCII digit ('0' to '9') is looked up under key
						// 48, the key for "0". For example, "5-HT" loads every type entry with
						// that key and keeps only names containing "5-HT", case-sensitively.
						if (title.codePointAt(0) >= 48 && title.codePointAt(0) <=57) {
							
							entrySet[t] = queryItems(types[t], "0", titles);
							
							// Removes entries from the end backwards so the indices still to be
							// visited do not shift.
							for (int i=entrySet[t].size()-1 ; i>=0;i--) {
								if(!entrySet[t].get(i).getName().contains(title)){
									entrySet[t].remove(i);
								}
							}
							
							

						}
						else{
							entrySet[t] = queryItems(types[t], title, titles);	
						}
						
					}
			
					EpocLogger.debug("UL START MERGE " + (System.currentTimeMillis() - startTime));				
					int i = 0, insert = 0;
					ComparableEntry listEntry = null, matchedListEntry = null;
					
					// Merges the per-type lists into one list ordered by compareTo. Each
					// insertion resumes at insert, so entries from one list keep their relative
					// order. On a tie (>= 0) the new entry goes after the existing one. Once an
					// entry fits before nothing left, the rest of its list is appended. The result
					// is only ordered if each list already is. The per-type lists are emptied as
					// they are merged.
					for(i = 0; i < typesLength; i++)
					{
						ArrayList<ComparableEntry> list = entrySet[i];
						// While nothing has been merged yet, for example when earlier types
						// returned nothing, the whole list is taken as-is.
						if(matchedList.isEmpty())
						{
							matchedList.addAll(list);
						}
						else
						{
							insert = 0;
							while(!list.isEmpty())
							{
								listEntry = list.get(0);
								boolean inserted = false;
								for(int j = insert; j < matchedList.size(); j++)
								{
									matchedListEntry = matchedList.get(j);
									if(listEntry.compareTo(matchedListEntry) >= 0)
									{
										continue;
									}
									else
									{
										inserted = true;
										matchedList.add(j, listEntry);
										list.remove(0);
										insert = j + 1;
										break;
									}
								}
								if(!inserted)
								{
									matchedList.addAll(list);
									list.clear();
								}
							}
						}
					}
					
					EpocLogger.debug("UL MERGE ENDED " + (System.currentTimeMillis() - startTime));
				
			}
			
		}catch (final ArrayIndexOutOfBoundsException e) {
		}
		EpocLogger.debug("UL END " + (System.currentTimeMillis() - startTime) );
		// If an ArrayIndexOutOfBoundsException interrupted the loops, this returns whatever had
		// been merged up to that point.
		return matchedList;
	}
	
	/**
	 * Builds the content URI for an entry. Unknown env values, and type-2 rows with no matching rx
	 * list row or an unhandled link type, give an empty string.
	 */
	public static String buildUri(final int env, final int refId) {
		
		String uri = "";
		
		switch (env) {
		case 2:
			// refId 194 is mapped straight to the alternatives list without a database lookup.
			if (refId == 194) {
				uri = "epoc://rx/list/alternatives";
			} else {
				String queryCondition = "row_id == " + refId;				
				Cursor cursor = Epoc.getInstance().getDatabaseManager().getRxListCursor(queryCondition);
				
				try {
					if (null != cursor && cursor.moveToFirst()) {
						int linkType = cursor.getInt(cursor.getColumnIndex("link_type"));
						if(linkType == 6)
						{
							String ref_ids = cursor.getString(cursor.getColumnIndex("ref_ids"));
							uri = "epoc://rx/drugs/" + ref_ids + "/" + refId;
						}
						else if(linkType == 2){
							uri = "epoc://rx/" + cursor.getString(cursor.getColumnIndex("ref_linkUri"));
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			break;
		case 1:
		case 9:
		case 8:
			uri = "epoc://rx/monograph/" + refId;
			break;
		case 7:
		case 20:
			uri = "epoc://tables/tables/table/" + refId;
			break;
		case 3:		
		case 10:	
			uri = "epoc://dx/monograph/" + refId;
			break;
		case 4:
			uri = "epoc://id/monograph/" + refId;
			break;
		case 5:
		case 11:
			uri = "epoc://lab/monograph/" + refId;
			break;
		case 12:
			uri = "epoc://lab/list/panel/" + refId;
			break;
		case 6:
			// Calculator URIs are built by CalculatorLinkRouter rather than from a fixed prefix.
			uri = CalculatorLinkRouter.buildCalculatorUrl(refId);
			break;			
		}
		
		return uri;
	}
	
	/**
	 * Maps an env to its section name. Type 2 belongs to "rx" here, even though typesForPath never
	 * returns it for "/rx" paths.
	 */
	public static String sectionName(final int env) {
		
		switch (env) {
			case 2:
			case 9:
			case 8:
			case 1:
				return "rx";
			case 3:
			case 10:
				return "dx";
			case 4:
				return "id";
			case 5:
			case 11:
			case 12:
				return "lab";
			case 6:
				return "calc";
			case 7:
			case 20:
				return "tables";
			// Returns null for any env not listed, including the -1 that typeForPath returns.
			default:
				return null;
		}
	}
}
