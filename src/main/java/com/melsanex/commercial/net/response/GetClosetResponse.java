/*
 * Turns the body of a closet network response into local database changes and returns an error
 * code describing the outcome. The response id picks the branch: id 1 carries the current user's
 * roster, id 2 a list of item groups. For id 1 the roster is removed or refreshed and new roster
 * items are inserted inside a sampling DAO transaction; for id 2 item groups are deleted or
 * stored, with a separate download for each group that has a resource URI. After storing,
 * in-progress order items are checked, and any non-zero errcode or esamplingErrorCode from the
 * server overrides the returned code.
 */
package com.melsanex.commercial.net.response;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode;
import com.melsanex.commercial.data.model.ESamplingItemGroupDataModel;
import com.melsanex.commercial.data.model.ESamplingOrderDataModel;
import com.melsanex.commercial.sqllite.data.DbESamplingItemData;
import com.melsanex.commercial.sqllite.data.DbESamplingItemGroupData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.sqllite.data.DbRosterData;
import com.melsanex.commercial.sqllite.data.DbRosterItemData;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.commercial.util.DateUtil;
import com.melsanex.core.exceptions.EpocException;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage responses from Commercial server for getting closet (set of orderable items) info.
 */
public class GetClosetResponse extends Response implements CommercialResponseInterface {

	/**
	 * The id passed here selects what processResponse does with the data; ids other than 1 or 2
	 * store nothing and set no error code of their own.
	 */
	public GetClosetResponse(AbstractNetworkService service, int id) {
		super(service, id);
	}

	/**
	 * Starts from EpocEssNoError and lets each later step overwrite the code, so the server error
	 * checks near the end win over any storage error recorded earlier.
	 */
	@Override
	public EpocEssErrorCode processResponse() {
		String dataStr = null;

		JSONObject dataJSON = null;

		EpocEssErrorCode errCode = EpocEssErrorCode.EpocEssNoError;
		//get the data from the response
		try {
			// If decoding fails, dataStr stays null, so the no-data branch at the end runs as well
			// and sets the same no-data code again.
			dataStr = new String(this.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e) {			
			if (getId() == 1) {
				errCode = EpocEssErrorCode.EpocEssESampRosterNoData;
			} else if (getId() == 2) {
				errCode = EpocEssErrorCode.EpocEssESampItemGroupNoData;
			}
			e.printStackTrace();
		}
		Epoc.log.d("GetClosetResponse processResponse: " + dataStr);
		Epoc.log.d("GetClosetResponse type: " + getId());

		// These start empty rather than "0"; after a JSON parse failure dataJSON is also null, so
		// the later server error checks are skipped and the no-data code set in the catch is kept.
		String ServerErrCodeStr = "";
		String EsampleErrorStr = "";
		if (dataStr != null) {
			//parse JSON data and look for errors
			try {
				JSONObject jobj = new JSONObject(dataStr);
				dataJSON = jobj.getJSONObject("data");
				// A missing field counts as "0", meaning no error; data is stored only when both
				// codes are "0".
				ServerErrCodeStr = dataJSON.optString("errcode", "0");
				EsampleErrorStr = dataJSON.optString("esamplingErrorCode", "0");
			} catch (JSONException e1) {
				Epoc.log.e("Error parsing JSON data in GetClosetResponse.processResponse(): " + e1.getMessage());
				e1.printStackTrace();
				if (getId() == 1) {
					errCode = EpocEssErrorCode.EpocEssESampRosterNoData;
				} else if (getId() == 2) {
					errCode = EpocEssErrorCode.EpocEssESampItemGroupNoData;
				}
			}

			if (dataJSON != null && ServerErrCodeStr.equals("0") && EsampleErrorStr.equals("0")) {
 
				if (getId() == 1) {
					//got the right data
					boolean deleteAll = dataJSON.optBoolean("deleteAll", false);

					if (Epoc.getInstance().getSamplingDAO() != null) {
						long rosterId = -1;
						DbESamplingUserData userData = null;

						// The stored user id string is parsed as a long to find the user row whose
						// roster this response replaces.
						long userId = Long.parseLong(Constants.getUserId());
						userData = Epoc.getInstance().getSamplingDAO().getUserById(userId);
						if (userData != null) {
							// The old roster id is kept so that roster can still be deleted after
							// the user row is detached from it.
							rosterId = userData.getRosterId();

							//if roster response indicates deletion, then do nothing more
							if (deleteAll) {
								//delete/reset the roster for this user
								Epoc.getInstance().getSamplingDAO().beginTransaction();
								// The user is detached from the roster before the roster is
								// deleted, and both changes share one transaction; the result of
								// deleteRosterById decides which endTransaction call is made.
								userData.setRosterId(-1);
								try {
									Epoc.getInstance().getSamplingDAO().updateData(userData);
									if (Epoc.getInstance().getSamplingDAO().deleteRosterById(rosterId, false)) {
										Epoc.getInstance().getSamplingDAO().endTransaction(true);
									} else {
										Epoc.getInstance().getSamplingDAO().endTransaction(false);
									}
								} catch (EPOCException e) {
									e.logException();
									if (EPOCException.isStorageError(e)) {
										errCode = EpocEssErrorCode.EpocEssOutOfSpaceError;
									} else {
										errCode = EpocEssErrorCode.EpocGeneralError;
									}
									try {
										// On a storage error the transaction may still be open, so
										// it is closed here to keep it from spanning later DAO
										// calls.
										if (Epoc.getInstance().getSamplingDAO().isInTransaction()) {
											Epoc.getInstance().getSamplingDAO().endTransaction();
										}
									} catch (EPOCException e2) {
										e2.logException();
									}
								}
							} else {
								try {
									// optString yields an empty string and optJSONArray yields
									// null when the field is missing.
									String rosterVersion = dataJSON.optString("rosterVersion");
									JSONArray rosterItems = dataJSON.optJSONArray("rosterItems");

									// Any transaction left open by earlier work is ended first so
									// the roster update starts its own transaction.
									if (Epoc.getInstance().getSamplingDAO().isInTransaction()) {
										Epoc.getInstance().getSamplingDAO().endTransaction();
									}
									Epoc.getInstance().getSamplingDAO().beginTransaction();

									DbRosterData rosterData = null;

									// Only a non-empty rosterItems list replaces the roster; a
									// missing or empty list keeps the current roster id, and only
									// its sync date is refreshed.
									if (rosterItems != null && rosterItems.length() > 0) {
										if (userData != null && userData.getRosterId() > 0) {
											//detach old roster
											userData.setRosterId(-1);
											Epoc.getInstance().getSamplingDAO().updateData(userData);
											//delete the old roster
											Epoc.getInstance().getSamplingDAO().deleteRosterById(rosterId, false);
										}
										//insert new roster
										rosterData = new DbRosterData(rosterVersion);
										// The new row id becomes rosterId, which links the user
										// row and every roster item inserted below to the new
										// roster.
										rosterId = Epoc.getInstance().getSamplingDAO().insertData(rosterData);

										if (userData != null) {
											userData.setRosterId(rosterId);
											Epoc.getInstance().getSamplingDAO().updateData(userData);
										}
									}

									// The roster is reloaded by id whether it is new or old; when
									// no row is found, no sync date is written.
									rosterData = Epoc.getInstance().getSamplingDAO().getRosterById(rosterId);
									if (rosterData != null) {
										rosterData.setLastClientSyncDate(DateUtil.getCurrentTimestamp());
										Epoc.getInstance().getSamplingDAO().updateData(rosterData);
									}

									//loop through and parse 
									SimpleDateFormat cdsDateFormatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);

									SimpleDateFormat sqliteDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
									sqliteDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

									if (rosterItems != null) {
										for (int i=0; i<rosterItems.length(); i++) {
											JSONObject rosterObj = rosterItems.getJSONObject(i);
											if (rosterObj != null) {
												// getLong throws when productCode is missing; the
												// JSONException handler then sets the no-data code,
												// and because the transaction is never marked
												// successful, endTransaction in the finally block
												// closes it without that mark.
												long productCode = rosterObj.getLong("productCode");
												
												//check whether roster item already exists
												DbRosterItemData itemData = Epoc.getInstance().getSamplingDAO().getRosterItemByProductCode(productCode);												
												// A roster item that already exists for this product
												// code is left as it is; only unknown product codes
												// get a new row.
												if (itemData == null) {
													//if roster item didn't exist, then insert a new one
													DbESamplingItemData item = Epoc.getInstance().getSamplingDAO().getItemByProductCode(productCode);
													if (item == null) {
														Epoc.log.d("No item in Item table for product code: " + productCode);										
													}

													String nextOrderDate = rosterObj.optString("nextOrderDate");
													//handle formatting of date string
													String dateStr = "1970-01-01 00:00:00.000";
													if (nextOrderDate.length() > 0) {
														//convert dateString to SQLite format
														try {
															Date d = cdsDateFormatter.parse(nextOrderDate);
															dateStr = sqliteDateFormatter.format(d);
														} catch (ParseException e) {
															Epoc.log.e("Unable to convert createDate of " + nextOrderDate + " to SQLite format.");
															e.printStackTrace();
														}																			
													}
													// The product code is stored as -1 when the item
													// table has no matching item, and maxAllowed
													// defaults to 0 when absent.
													itemData = new DbRosterItemData(rosterId, (item == null) ? -1 : productCode, dateStr, rosterObj.optLong("maxAllowed", 0));

													if (CommercialUtil.isNullOrZeroLenString(itemData.getNextOrderDate())) {
														//default the date to the epoch date
														itemData.setNextOrderDate("1970-01-01 00:00:00.000");
													}
													if (Epoc.getInstance().getSamplingDAO().insertData(itemData) > -1) {
														Epoc.log.d("Successfully inserted new roster item with productCode: " + productCode);
													}
												}
											} else {
												Epoc.log.e("Could not get roster JSON object.");
											}
										}
									}

									// Reached only if every step above succeeded; any exception
									// skips this mark before the finally block ends the
									// transaction.
									Epoc.getInstance().getSamplingDAO().setTransactionSuccessful();
								} catch (JSONException e) {
									Epoc.log.e("Error saving roster item JSON data to database: " + e.getMessage());
									e.printStackTrace();
									errCode = EpocEssErrorCode.EpocEssESampRosterNoData;
								} catch (EPOCException e) {
									e.logException();
									if (EPOCException.isStorageError(e)) {
										errCode = EpocEssErrorCode.EpocEssOutOfSpaceError;
									} else {
										errCode = EpocEssErrorCode.EpocGeneralError;
									}
								} finally {
									try {
										// Runs on every path, so the transaction begun above is
										// always ended, and a failure here overrides the earlier
										// error code.
										Epoc.getInstance().getSamplingDAO().endTransaction();
									} catch (EPOCException e) {
										e.logException();
										if (EPOCException.isStorageError(e)) {
											errCode = EpocEssErrorCode.EpocEssOutOfSpaceError;
										} else {
											errCode = EpocEssErrorCode.EpocGeneralError;
										}
									}
								}
							}
						} else {
							Epoc.log.e("GetClosetResponse: Did not process roster because we could not retrieve user data.");
						}
					}
				} else if (getId() == 2) {
					if (Epoc.getInstance().getSamplingDAO() != null) {	            
						// Read as a string so both the JSON boolean true and the text "true", in
						// any letter case, trigger deletion.
						String deleteAll = dataJSON.optString("deleteAll");

						if (deleteAll.equalsIgnoreCase("true")) {
							Epoc.getInstance().getSamplingDAO().deleteAllItemGroups();
						} else {
							try {
								// Stores the groups from the response and returns those that are
								// not resource groups; their resources come from a separate
								// download.
								ArrayList<DbESamplingItemGroupData> nonResourceGroups = ESamplingItemGroupDataModel.getAndStoreItemGroupsFromServerJSON(dataJSON);

								if (nonResourceGroups != null && nonResourceGroups.size() > 0) {
									//loop through non-resource groups and fetch resources from resourceUri
									for (int i=0; i<nonResourceGroups.size(); i++) {
										DbESamplingItemGroupData itemGroup = nonResourceGroups.get(i);
										if (!CommercialUtil.isNullZeroLenOrEmptyString(itemGroup.resourceUri)) {
											//do separate data call to get resources for the non-resource groups with resource URI field
											try {
												// Each download runs in turn on this thread; a bad
												// URI, I/O failure or bad JSON for one group is
												// logged and the loop moves on to the next group.
												String jsonStr = CommercialUtil.getURLAsString(itemGroup.resourceUri);
												JSONObject resourceJSON = new JSONObject(jsonStr);
												ESamplingItemGroupDataModel.storeOneResourceUriJSON(resourceJSON, true);
											} catch (MalformedURLException e) {
												Epoc.log.e("GetClosetResponse: Error parsing resource uri for item group " + itemGroup.title + ": " + e.getMessage());
												e.printStackTrace();
											} catch (IOException e) {
												Epoc.log.e("GetClosetResponse: Error downloading resource uri for item group " + itemGroup.title + ": " + e.getMessage());
												e.printStackTrace();
											} catch (JSONException e) {
												Epoc.log.e("GetClosetResponse: Error parsing JSON data for one item group " + itemGroup.title + ": " + e.getMessage());
												e.printStackTrace();
											}
										}
									}
								}

							} catch (EPOCException e) {
								e.logException();
								if (EPOCException.isStorageError(e)) {
									errCode = EpocEssErrorCode.EpocEssOutOfSpaceError;
								} else {
									errCode = EpocEssErrorCode.EpocGeneralError;
								}
							} catch (EpocException e) {
								e.print();
								if (EpocException.isOUtSpaceException(e)) {
									errCode = EpocEssErrorCode.EpocEssOutOfSpaceError;
								} else {
									errCode = EpocEssErrorCode.EpocGeneralError;
								}
							} finally {
								try {
									// Ends a transaction only when a storage call left one open.
									if (Epoc.getInstance().getSamplingDAO().isInTransaction()) {
										Epoc.getInstance().getSamplingDAO().endTransaction();
									}
								} catch (EPOCException e) {
									e.logException();
									if (EPOCException.isStorageError(e)) {
										errCode = EpocEssErrorCode.EpocEssOutOfSpaceError;
									} else {
										errCode = EpocEssErrorCode.EpocGeneralError;
									}
								}
							}
						}
					}
				}
			}

			// Runs for every response that decoded to text, whether or not the data was stored or
			// the server reported an error.
			ESamplingOrderDataModel.checkInProgressOrderItems();

			//check the response error code that CDS gave us to see if any errors were returned
			if (dataJSON != null && ServerErrCodeStr.equals("0") == false) {
				Epoc.log.e("Server error code " + ServerErrCodeStr + ": " + dataJSON.optString("errMsg"));
				
				if (getId() == 1) {
					errCode = EpocEssErrorCode.EpocEssESampRosterServer;
				} else if (getId() == 2) {
					errCode = EpocEssErrorCode.EpocEssESampItemGroupServer;
				}
				errCode.setMsg(ServerErrCodeStr + ": " + dataJSON.optString("errMsg"));
			}

			//also check the e-sampling error code
			if (dataJSON != null && EsampleErrorStr.equals("0") == false) {
				Epoc.log.e("Esampling error code" + EsampleErrorStr);
				if (getId() == 1) {
					errCode = EpocEssErrorCode.EpocEssESampRosterServer;
				} else if (getId() == 2) {
					errCode = EpocEssErrorCode.EpocEssESampItemGroupServer;
				}
				errCode.setMsg(EsampleErrorStr + ": " + dataJSON.optString("errMsg"));
			}
		} else {
			// Reached only when the response bytes could not be decoded into a string.
			Epoc.log.e("Could not find data field in JSON response");

			if (getId() == 1) {
				errCode = EpocEssErrorCode.EpocEssESampRosterNoData;
			} else if (getId() == 2) {
				errCode = EpocEssErrorCode.EpocEssESampItemGroupNoData;
			}
		}

		// Logs the end of the roster or item group request so the start and end of each call can
		// be matched in the log.
		if (getId() == 1) {
			Epoc.log.e("getRoster: End");
		} else if (getId() == 2) {
			Epoc.log.e("getItemGroupList: End");
		}

		return errCode;
	}

}
