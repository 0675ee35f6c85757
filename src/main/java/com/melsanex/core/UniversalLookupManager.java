package com.melsanex.core;

import android.database.Cursor;

import com.melsanex.Epoc;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbULitems;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.medmath.MedMathConstants;

import java.util.ArrayList;

/**
 * Maps lookup URIs to numeric environment ids and back, and reads universal lookup items from the
 * DAO for one environment or a group of them.
 */
public class UniversalLookupManager {

	/**
	 * gets the environment id by uri
	 * 
	 * @param uri
	 *            The uri to look for
	 * 
	 * @return The environment id
	 */
	public static short getEnvironmentIdByUri(String uri) {

		// return variable
		short ret = -1;

		// Checks use contains() and the first match wins, so the order matters: a URI holding both
		// "/rx" and "/dx" maps to an rx id. A null URI, or a "/dx" or "/lab" URI with none of the
		// listed sub-paths, returns -1.
		if (uri != null) {
			if (uri.contains("/rx")) {
				// Drug classes get their own id (2); any other rx URI maps to 1.
				if (uri.contains("/classes")) {
					ret = 2;
				} else {
					ret = 1;
				}
			} else if (uri.contains("/dx")) {
				if (uri.contains("/dx/topics")) {
					ret = 3;
				} else if (uri.contains("/dx/specialties")) {
					ret = 10;
				}
			} else if (uri.contains("/id")) {
				ret = 4;
			} else if (uri.contains("/lab")) {
				if (uri.contains("/lab/tests")) {
					ret = 5;
				} else if (uri.contains("/lab/synonyms")) {
					ret = 11;
				} else if (uri.contains("/lab/panels")) {
					ret = 12;
				}
			} else if (uri.contains("/medmath")) {
				ret = 6;
			} else if (uri.contains("/table")) {
				ret = 7;
			} else if (uri.contains("/otcs")) {
				ret = 8; // OTC
			} else if (uri.contains("/altmeds")) {
				ret = 9; // Alt meds
			}
		}

		// return the env id
		return ret;
	}

	/**
	 * gets the environment group by uri
	 * 
	 * @param uri
	 *            The uri to look for
	 * 
	 * @return The environment group
	 */
	public static short[] getEnvironmentGroupByUri(String uri) {

		// return variable
		short[] ret = null;

		if (uri != null) {
			if (uri.contains("/rx")) {
				int level = Epoc.getAuthCredentials().getAuthlevel()
						.getLevelValue();
				// An expired level-1 subscription is treated as the free level 0, which leaves out
				// environment 9.
				if (level == 1
						&& Epoc.getAuthCredentials().isSubscriptionExpired()) {
					level = 0;
				}

				if (level == 0) {
					ret = new short[] { 1, 8 };
				} else {
					ret = new short[] { 1, 8, 9 };
				}
			} else if (uri.contains("/dx")) {
				ret = new short[] { 3, 10 };
			} else if (uri.contains("/id")) {
				ret = new short[] { 4 };
			} else if (uri.contains("/lab")) {
				ret = new short[] { 5, 11, 12 };
			} else if (uri.contains("/medmath")) {
				ret = new short[] { 6 };
			} else if (uri.contains("/table")) {
				ret = new short[] { 7 };
			} else if (uri.contains("all")) {
				ret = getEnvironmentsForSubscriptionLevel();
			}
		}

		// return the env group
		return ret;
	}

	/**
	 * gets the environments by subscription level
	 * 
	 * @return The environment ids
	 */
	private static short[] getEnvironmentsForSubscriptionLevel() {
		// return variable
		short[] ret = null;

		int level = Epoc.getAuthCredentials().getAuthlevel().getLevelValue();
		// Same downgrade as in getEnvironmentGroupByUri: an expired level 1 counts as level 0.
		if (level == 1
				&& Epoc.getAuthCredentials().isSubscriptionExpired()) {
			level = 0;
		}

		// Levels outside 0 to 3 fall through and return null.
		switch (level) {
		// Free
		case 0:
			return new short[] { 1, 2, 3, 6, 7, 8, 9 };
		// PRO
		case 1:
			return new short[] { 1, 2, 3, 4, 6, 7, 8, 9 };

		case 2:
		case 3:
			// access to everything
			return new short[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
		}

		// return
		return ret;
	}

	/**
	 * gets the environment string by id
	 * 
	 * @param id
	 * @return
	 */
	public static String getEnvironmentById(short id) {

		// return variable
		String ret = null;

		// Several ids share one section name (1, 2, 8 and 9 are all "rx"). An unknown id returns
		// null.
		switch (id) {
		case 1:
		case 2:
				ret = "rx";	// rx
			break;
		case 3:
				ret = "dx";	// dx
			break;
		case 4:
				ret = "id";	// id 
			break;
		case 5:
			case 11:
				ret = "lab";	// lab 
				break;
		case 6:
				// Calculator
			ret = "calc";	// calculator 
			break;
		case 7:
				// Tables
			ret = "tables";	// tables 
			break;
		case 8:
				// OTC
			ret = "rx";	// rx 
			break;
		case 9:
				// Alt meds
			ret = "rx";	// rx 
			break;
		case 10:
				// DxSpecialties
			ret = "dx";	// dx 
			break;
		case 12:
				// LabPanels
			ret = "lab";	// lab 
			break;
		}

		// return
		return ret;
	}

	/**
	 * get the uri by env and refid
	 * 
	 * @param env
	 *            The environment id
	 * @param refId
	 *            The reference id
	 * @return
	 */
	public static String getUriById(short env, int refId) {
		// define the uri
		String uri = "";

		// An unknown env leaves the empty string as the result.
		switch (env) {
		case 1:
		case 8:
		case 9:
			uri = "epoc://rx/monograph/" + refId;
			break;
		case 2:
			// launches the list of alternatives
			if (refId == 194) {
				uri = "epoc://rx/list/alternatives";
			} else {
				// Looks up the class row. Link type 6 builds a drugs URI from ref_ids, and link
				// type 2 uses ref_linkUri. Any other type, or no row, leaves the URI empty.
				String where = "row_id == " + refId;
				Cursor cursor = Epoc.getInstance().getDAO()
						.getListTableRxElement(where);
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							int linkTypeColIndex = cursor
									.getColumnIndex("link_type");
							int linkType = cursor.getInt(linkTypeColIndex);
							if (linkType == 6) {
								int refIdsColIndex = cursor
										.getColumnIndex("ref_ids");
								uri = "epoc://rx/drugs/"
										+ cursor.getString(refIdsColIndex)
										+ "/" + refId;
							} else if (linkType == 2) {
								int refLinkUriColIndex = cursor
										.getColumnIndex("ref_linkUri");
								uri = "epoc://rx/"
										+ cursor.getString(refLinkUriColIndex);
							}
						}

					} finally {
						// Closed in finally so the cursor is released even if a column read
						// throws.
						cursor.close();
					}
				}
			}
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
		case 6:
			uri = "epoc://calc/" + MedMathConstants.ResolveULcode(refId);
			break;
		case 7:
			uri = "epoc://tables/tables/table/" + refId;
			break;
		case 12:
			uri = "epoc://lab/list/panel/" + refId;
			break;
		}

		return uri;
	}

	/**
	 * Get one item from UL items by match the key and optionally the reference ID
	 * 
	 * @param env
	 * @param key
	 * @param _id
	 * @return
	 */
	public static DbULitems getLookupItem(String env, String key, String _id) {

		Cursor cursor = null;
		try {
			// where clause to select the items whose name matches the key
			// (single quotes escaped for the SQL literal)
			String safeKey = key != null ? key.replace("'", "''") : null;
			// This first query is an exact name match. Quotes are doubled so that a key such as
			// "O'Brien" stays one SQL literal.
			String where = "name == '" + safeKey + "'";
			// exclude alternatives if user has free subscription
			if (Epoc.getAuthCredentials().getAuthlevel().getLevelValue() == 0) {
				where += " AND name not like 'Alternative%'";
			}
			// get the dao
			DAO db = Epoc.getInstance().getDAO();
			cursor = db.getLookupItems(where);
			boolean moveNext = false;
			if (cursor != null && cursor.moveToFirst()) {
				moveNext = true;
			}

			int iOrderId = -1;
			int iEnv = -1;
			int iName = -1;
			int iRefID = -1;
			int iPosWcList = -1;
			int isplitted_string = -1;

			// exact match
			if (moveNext) {
				iOrderId = cursor.getColumnIndex("orderId");
				iEnv = cursor.getColumnIndex("env");
				iName = cursor.getColumnIndex("name");
				iRefID = cursor.getColumnIndex("refId");
				iPosWcList = cursor.getColumnIndex("posWordByChar");
				isplitted_string = cursor.getColumnIndex("splittedString");
			} else if (moveNext == false) {
				// Runs only when there is no exact name match. It scans each environment in the
				// group by the key's lowercased first code point (for example "a" gives 97) and
				// compares names after trim and lowercase. This path ignores _id.
				if (env != null && env.length() > 0) {
					if (cursor != null) {
						cursor.close();
					}
					short[] ulEnvIds = getEnvironmentGroupByUri(env);
					for (short id : ulEnvIds != null ? ulEnvIds : new short[0]) {
						// where clause to select all items starting with the
						// specified key
						// filter by key
						where = "env == " + id + " AND key == "
								+ key.toLowerCase().codePointAt(0);
						// exclude alternatives if user has free subscription
						if (Epoc.getAuthCredentials().getAuthlevel()
								.getLevelValue() == 0) {
							where += " AND name not like 'Alternative%'";
						}

						cursor = db.getLookupItems(where);
						if (cursor != null && cursor.moveToFirst()) {
							moveNext = true;
						}

						if (moveNext) {
							iOrderId = cursor.getColumnIndex("orderId");
							iEnv = cursor.getColumnIndex("env");
							iName = cursor.getColumnIndex("name");
							iRefID = cursor.getColumnIndex("refId");
							iPosWcList = cursor.getColumnIndex("posWordByChar");
							isplitted_string = cursor
									.getColumnIndex("splittedString");

							while (moveNext) {
								try {
									int refid = cursor.getInt(iRefID);
									DbULitems tempI = new DbULitems(cursor
											.getInt(iOrderId), cursor
											.getShort(iEnv), cursor
											.getString(iName), refid, cursor
											.getInt(iPosWcList), cursor
											.getString(isplitted_string));
									if (tempI.getmName().trim()
											.toLowerCase().compareTo(
													key.trim().toLowerCase()) == 0) {
										// The cursor is closed before the early return, because
										// the finally-less outer try does not close it.
										cursor.close();
										return tempI;
									}
									moveNext = cursor.moveToNext();
								} catch (Exception e) {
									moveNext = cursor.moveToNext();
								}
							}
						}

						if (cursor != null) {
							cursor.close();
						}
					}
				}
			}

			boolean isFailure = false;
			while (moveNext) {
				try {
					int refid = cursor.getInt(iRefID);
					DbULitems tempI = new DbULitems(cursor.getInt(iOrderId),
							cursor.getShort(iEnv), cursor.getString(iName),
							refid, cursor.getInt(iPosWcList), cursor
									.getString(isplitted_string));
					
					int comparedVal = tempI.getmName().trim().toLowerCase().compareTo(
							key.trim().toLowerCase());
					if (comparedVal == 0) {
						// When _id is given, the names must match and the refId must equal _id. A
						// non-numeric _id throws inside the try, so the row is handled as a failed
						// read.
						if (_id != null && _id.length() > 0) {
							if (tempI.getmRefID() == Integer.parseInt(_id)) {
								cursor.close();
								return tempI;
							}
						} else {
							cursor.close();
							return tempI;
						}
					}
					moveNext = cursor.moveToNext();
				} catch (Exception e) {
					// retry the row once before skipping it
					if (isFailure == false) {
						isFailure = true;
					} else {
						isFailure = false;
						moveNext = cursor.moveToNext();
					}
				}
			}

			// close the cursor
			if (cursor != null) {
				cursor.close();
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}

		// return the universal lookup item
		return null;
	}

	/**
	 * This method is used to gets the universal lookup items
	 * matching the filter and results sorted by natural order 
	 * 
	 * @param env
	 *            The environment id
	 * @param key
	 *            The key to search for
	 * @return The universal lookup items
	 */
	private static ArrayList<DbULitems> getLookupItems(short env, String key) {
		// the items
		ArrayList<DbULitems> Items = new ArrayList<DbULitems>();

		// The key column holds the first code point of the name, so the query returns one letter
		// bucket, ordered by orderId.
		String orderBy = " ORDER BY orderId";

		// where clause to select all items starting with the specified key
		// filter by env and key
		String where = "env == " + env + " AND key == " + key.codePointAt(0);

		// exclude alternatives if user has free subscription
		if (env == 2
				&& Epoc.getAuthCredentials().getAuthlevel().getLevelValue() == 0) {
			where += " AND name not like 'Alternative%'";
		}

		// get the dao
		DAO db = Epoc.getInstance().getDAO();
		Cursor cursor = db.getLookupItems(where + orderBy);

		boolean moveNext = false;
		if (cursor != null && cursor.moveToFirst()) {
			moveNext = true;
		}

		int iOrderId = -1;
		int iEnv = -1;
		int iName = -1;
		int iRefID = -1;
		int iPosWcList = -1;
		int isplitted_string = -1;

		if (moveNext) {
			iOrderId = cursor.getColumnIndex("orderId");
			iEnv = cursor.getColumnIndex("env");
			iName = cursor.getColumnIndex("name");
			iRefID = cursor.getColumnIndex("refId");
			iPosWcList = cursor.getColumnIndex("posWordByChar");
			isplitted_string = cursor.getColumnIndex("splittedString");
		}

		boolean isFailure = false;
		DbULitems tempI = null;
		while (moveNext) {
			try {
				int refid = cursor.getInt(iRefID);
				tempI = new DbULitems(cursor.getInt(iOrderId), cursor
						.getShort(iEnv), cursor.getString(iName), refid, cursor
						.getInt(iPosWcList), cursor.getString(isplitted_string));
				Items.add(tempI);
				moveNext = cursor.moveToNext();
			} catch (Exception e) {
				EPOCLogger.d("ITEM FAILED " + (tempI != null ? tempI.getmName()
						: ""), e);
				// retry the row once before skipping it
				if (isFailure == false) {
					isFailure = true;
				} else {
					isFailure = false;
					moveNext = cursor.moveToNext();
				}
			}
		}

		// close the cursor
		if (cursor != null) {
			cursor.close();
		}

		// return the universal search items
		return Items;
	}

	/**
	 * This method is used to gets the universal lookup items
	 * matching the filter and results sorted by natural order 
	 * 
	 * @param env
	 *            The environment uri
	 * @param key
	 *            The key to search for
	 * @return The universal lookup items
	 */	
	public static ArrayList<DbULitems> getLookupItemsByEnv(String env, String key) {
		// Merges the per-environment lists into one list ordered by DbULitems.compare. Each list
		// is assumed to already be in that order.
		long startTime = System.currentTimeMillis();
		ArrayList<DbULitems> allArray = new ArrayList<DbULitems>();
		EPOCLogger.d("UL START " + (System.currentTimeMillis() - startTime));
		try {
			short[] ulEnvIds = getEnvironmentGroupByUri(env);
			if (ulEnvIds != null) {
				ArrayList<DbULitems>[] envArray = new ArrayList[ulEnvIds.length];
				for (int i = 0; i < envArray.length; i++) {
					// keys starting with a digit: load the "0" bucket and keep
					// only names containing the key
					if (key.codePointAt(0) >= 48 && key.codePointAt(0) <= 57) {
						envArray[i] = getLookupItems(ulEnvIds[i], "0");
						// Removing from the end keeps the indices of entries not yet visited
						// valid.
						for (int j = envArray[i].size() - 1; j >= 0; j--) {
							DbULitems t = envArray[i].get(j);
							if (t.getmName().contains(key) == false) {
								envArray[i].remove(j);
							}
						}
					} else {
						envArray[i] = getLookupItems(ulEnvIds[i], key);
					}
				}

				EPOCLogger.d("UL START MERGE "
						+ (System.currentTimeMillis() - startTime));

				ArrayList<DbULitems> envULitems;

				for (int i = 0; i < envArray.length; i++) {
					envULitems = envArray[i];
					DbULitems envItem, allItem;

					if (allArray.isEmpty()) {
						// The first non-empty list is copied whole and becomes the merge base.
						allArray.addAll(envULitems);
					} else {
						int allIndex = 0;
						int envIndex = 0;
						// Insertion merge. allIndex only moves forward, so each scan resumes after
						// the last insert. Because the test is a strict < 0, an item that compares
						// equal goes after the existing one. The env lists are emptied as items
						// are consumed, and envIndex stays 0.
						while (!envULitems.isEmpty()) {
							envItem = envULitems.get(envIndex);
							boolean addDone = false;
							for (int index = allIndex; index < allArray.size(); index++) {
								allItem = allArray.get(index);
								if (envItem.compare(allItem) < 0) {
									allArray.add(index, envItem);
									allIndex = index + 1;
									envULitems.remove(envIndex);
									addDone = true;
									break;
								}
							}

							// No remaining item in allArray is larger, so the rest of this list is
							// appended in its existing order.
							if (!addDone) {
								allArray.addAll(envULitems);
								envULitems.clear();
							}
						}
					}
				}

				EPOCLogger.d("UL MERGE ENDED "
						+ (System.currentTimeMillis() - startTime));
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}

		EPOCLogger.d("UL END " + (System.currentTimeMillis() - startTime));
		return allArray;
	}

	/**
	 * True only for environments 1, 8 and 9, the ones getUriById sends to an rx monograph.
	 */
	public static boolean canBeFormularied(DbULitems t) {
		return (t.getmEnv() == 1 || t.getmEnv() == 8 || t.getmEnv() == 9);
	}

}
