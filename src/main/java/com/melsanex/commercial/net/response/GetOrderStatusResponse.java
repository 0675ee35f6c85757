/*
 * Reads a JSON order-status reply, merges every order and its order items into local historical
 * tables inside one DAO transaction, and returns an error code for the caller. For each order item
 * it reuses the stored item group and order item rows and downloads the item group document from
 * its resource URI only when stored fields are blank. The downloaded text is kept per URI in a map
 * on this instance, so items that share a URI are fetched once per response. Once all orders are
 * written, the reply's lastUpdate value is stored on the current user. The server's error codes
 * are checked last and override any earlier result.
 */
package com.melsanex.commercial.net.response;

import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.sqllite.data.DbHistoricalItemGroupData;
import com.melsanex.commercial.sqllite.data.DbHistoricalOrderData;
import com.melsanex.commercial.sqllite.data.DbHistoricalOrderItemData;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderStatusResponse extends Response implements CommercialResponseInterface {
	
	/**
	 * Per-instance cache of downloaded resource text, keyed by URI and filled only by getURI, so
	 * it lasts for the lifetime of one response object.
	 */
	Hashtable<String, String> resourceStrings = new Hashtable<String, String>();
	
	/**
	 * Constructor
	 */
	public GetOrderStatusResponse(AbstractNetworkService caller, int requestID)
	{
		super(caller, requestID);
	}

	@Override
	public EpocEssErrorCode processResponse(){
		
		
		// Each failure below overwrites this value, so the last failing step decides the returned
		// code.
		EpocEssErrorCode error = EpocEssErrorCode.EpocEssNoError;
		
		JSONObject responseJSON = null, jsonData = null;
		String responseStr = null;
		// "0" means no error; these stay "0" when the reply is unreadable or the keys are absent.
		String errorCode = "0", essErrorCode = "0";

		try {
			responseStr = new String(this.getData(), "UTF-8");
		} catch(UnsupportedEncodingException e1) {
			Epoc.log.e("GetOrderStatusResponse: could not create string out of response data.");
			e1.printStackTrace();
			error = EpocEssErrorCode.EpocEssESampOrderStatusNoData;
		}
		
		Epoc.log.d("GetOrderStatusResponse processResponse: " + responseStr);
		
		// Create JSON object
		// Catch invalid JSON data
		if(responseStr != null) {
			try {
				// Both the body and its "data" object are required; either missing or malformed
				// throws JSONException, which leaves jsonData null and yields NoData.
				responseJSON = new JSONObject(responseStr);
				jsonData = responseJSON.getJSONObject("data");
				
				// optString with a default returns "0" when the key is absent, so only an explicit
				// non-zero code counts as a server error.
				errorCode = jsonData.optString("errorCode", "0");
				essErrorCode = jsonData.optString("essErrorCode", "0");

			} catch(JSONException e) {
				Epoc.log.e("Error parsing JSON data in GetOrderStatusResponse.processResponse(): " + e.getMessage());
				e.printStackTrace();
				error = EpocEssErrorCode.EpocEssESampOrderStatusNoData;
			}


			// Proceed only if no other error has occurred so far
			if (jsonData != null && errorCode.equals("0") && essErrorCode.equals("0") && Epoc.getInstance().getSamplingDAO() != null) {
				
				// Every write for every order happens inside this single transaction;
				// setTransactionSuccessful is reached only if the whole loop and the user update
				// finish without a caught exception.
				Epoc.getInstance().getSamplingDAO().beginTransaction();
				try {
					
					// getJSONArray throws JSONException when "orders" is absent, which ends
					// processing with NoData instead of treating it as an empty list.
					JSONArray orders = jsonData.getJSONArray("orders");
					
					if(orders!=null && orders.length() > 0){
						
						JSONObject orderObj = null;
						JSONArray orderItems = null;
						long historicalOrderId = -1;
						// Created once and reused for every order and item. The SQLite formatter
						// is pinned to GMT, so a createDate ending in "10:15:30 EST" is stored as
						// "15:15:30.000" in the output time.
						SimpleDateFormat cdsDateFormatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss zzz", Locale.US); // date format used by CDS
						SimpleDateFormat sqliteDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"); // date format to enter into SQLite blobs
						String orderDateStringInCDSFormat;
						String orderDateStringInSQLiteFormat;
						sqliteDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
						
						for(int i=0; i<orders.length(); i++) {
							
							// epocOrderId, orderItems and createDate are read with get* calls, so
							// a missing key throws JSONException and aborts the whole batch.
							orderObj = (JSONObject)orders.get(i);
							
							// Save historical order memo
							historicalOrderId = orderObj.getLong("epocOrderId");
							orderItems = orderObj.getJSONArray("orderItems"); // An array of objects
							
							// Extract the orderDate	
							orderDateStringInCDSFormat = orderObj.getString("createDate");
							// Reset on each pass so that a failed parse stores null instead of the
							// previous order's date.
							orderDateStringInSQLiteFormat = null;
							try {
								Date orderDate = cdsDateFormatter.parse(orderDateStringInCDSFormat);
								orderDateStringInSQLiteFormat = sqliteDateFormatter.format(orderDate);
							} catch (ParseException e) {
								Epoc.log.e("Unable to convert createDate of " + orderDateStringInCDSFormat + " to SQLite format.");
								e.printStackTrace();
							}
							
							// If orderDate cannot be retrieved, we will just keep the value of NULL
							EPAssert.assertNotNull("Could not parse JSON createDate of HistoricalOrder; using NULL value uninstead", orderDateStringInSQLiteFormat);
								
							// Upsert: an existing order only gets its createDate replaced,
							// otherwise a new row is built from the id and date.
							DbHistoricalOrderData order = Epoc.getInstance().getSamplingDAO().getHistoricalOrder(historicalOrderId);
							
							if(order != null) {
								// Reset the createDate, even if the historical order itself has already been entered into the DB
								order.setCreateDate(orderDateStringInSQLiteFormat);
							} else {
								// Otherwise, create it.
								order = new DbHistoricalOrderData(historicalOrderId, orderDateStringInSQLiteFormat);
							}
							
							Epoc.getInstance().getSamplingDAO().updateData(order);
							
							// If there is an item with the same itemGroupId already in the DB, we will use those fields
							for(int j=0; j<orderItems.length(); j++){
								
								JSONObject jsonGroup = orderItems.getJSONObject(j);
								
								// The resource URI is both the lookup key for the stored item
								// group and the address its details are downloaded from.
								String resourceUri = jsonGroup.getString("resourceUri"); // this is the itemGroupId
								long productCode = jsonGroup.getLong("productCode");
								
								DbHistoricalItemGroupData histItemGroup = Epoc.getInstance().getSamplingDAO().getHistoricalItemGroup(resourceUri);
								JSONObject resJSON = null;
								boolean needItemGroupInfo = false;	
								
								// Check if we need to download/populate item group details
								if(histItemGroup != null) {
									// A stored group counts as incomplete when shortDesc, title or
									// sponsor is null or empty, or its itemGroupId is below 1; any
									// of these triggers a download.
									if(histItemGroup.getShortDesc() == null 
											|| (histItemGroup.getShortDesc() != null && histItemGroup.getShortDesc().length() == 0) 
											|| histItemGroup.getItemGroupId() < 1
											|| histItemGroup.getTitle() == null 
											|| (histItemGroup.getTitle() != null && histItemGroup.getTitle().length() == 0)
											|| histItemGroup.getSponsor() == null 
											|| (histItemGroup.getSponsor() != null && histItemGroup.getSponsor().length() == 0)) {
										needItemGroupInfo = true;
									}
								} else {
									// Unknown group: start from a row holding only the URI and
									// always download its details.
									histItemGroup = new DbHistoricalItemGroupData(resourceUri, null, null, null, null, null, 0, null, null, null, null);
									needItemGroupInfo = true;
								}
								
								// Only populate the historical item group info if we definitely need to
								if(needItemGroupInfo){ // downloading this from server
									String jsonStr;

									// Served from the per-instance cache when an earlier item
									// already fetched this URI with a non-empty result.
									jsonStr = getURI(resourceUri);
									
									
									Epoc.log.d("JSON read in: " + jsonStr);
									// If we have JSON data, parse it and get the fields
									if(jsonStr != null) {
										// A body that is not valid JSON throws JSONException here
										// and fails the whole response with NoData.
										resJSON = new JSONObject(jsonStr);

										// optString stores "" for absent keys, but itemGroupId
										// uses getLong and so must be present.
										histItemGroup.setBBWClinicalLinkText(resJSON.optString("BBWClinicalLinkText"));
										histItemGroup.setClinicalContentEmbed(resJSON.optString("clinicalContentEmbed"));
										histItemGroup.setClinicalLinkText(resJSON.optString("clinicalLinkText"));
										histItemGroup.setClinicalUri(resJSON.optString("clinicalUri"));
										histItemGroup.setImageUrl(resJSON.optString("imageUrl"));
										histItemGroup.setItemGroupId(resJSON.getLong("itemGroupId"));
										histItemGroup.setShortDesc(resJSON.optString("shortDesc"));
										histItemGroup.setSponsor(resJSON.optString("sponsor"));
										histItemGroup.setTitle(resJSON.optString("title"));
										histItemGroup.setBrandSpecificLanguageEmbed(resJSON.optString("brandSpecificLanguageEmbed"));
									} else {
										// The download returned nothing.
										Epoc.log.e("GetOrderStatusResponse: JSON download failed.");
									}
								} 
								
								// Saved even when the download returned nothing, so the row keeps
								// whatever fields it already had.
								Epoc.getInstance().getSamplingDAO().updateData(histItemGroup);
								
								
								// An empty URI still leaves the group row saved above, but no
								// order item is written for it.
								if(resourceUri != null && resourceUri.length() > 0 )
								{
									DbHistoricalOrderItemData histOrderItem = Epoc.getInstance().getSamplingDAO().getHistoricalOrderItem(historicalOrderId, productCode, resourceUri);
									// optString returns "" when status is absent, which is
									// replaced by "Processing".
									String status = jsonGroup.optString("status");
									if (status.length() == 0) {
										status = "Processing";
									}
									
									// optString yields "" rather than null when modifyDate is
									// absent; parsing "" fails, is logged, and leaves the SQLite
									// value null.
									String orderItemModifyDateStringInCDSFormat = jsonGroup.optString("modifyDate");
									String orderItemModifyDateStringInSQLiteFormat = null;
									
									// If we have the modifyDate, convert to Sqlite date format
									if(orderItemModifyDateStringInCDSFormat != null) {
										try {
											Date orderItemModifyDate = cdsDateFormatter.parse(orderItemModifyDateStringInCDSFormat);
											orderItemModifyDateStringInSQLiteFormat = sqliteDateFormatter.format(orderItemModifyDate);
										} catch (ParseException e) {
											Epoc.log.e("Unable to convert modifyDate of " + orderItemModifyDateStringInCDSFormat + " to SQLite format.");
											e.printStackTrace();
										}
									}
									
									// Existing item: estimateDeliveryDate, both quantities and
									// trackingNumber fall back to the stored values when the reply
									// omits them, while modifyDate keeps its old value only if the
									// new one could not be converted.
									if( histOrderItem != null ){
										histOrderItem.setEstimateDeliveryDate(jsonGroup.optString("estimateDeliveryDate", histOrderItem.getEstimateDeliveryDate()));
										
										// Check if modifyDate was retrieved successfully; use the new value if so, otherwise, keep the old one
										if(orderItemModifyDateStringInSQLiteFormat != null) {
											histOrderItem.setModifyDate(orderItemModifyDateStringInSQLiteFormat);
										} else {
											histOrderItem.setModifyDate(histOrderItem.getModifyDate());
										}
										
										histOrderItem.setQuantityGranted(jsonGroup.optLong("quantityGranted", histOrderItem.getQuantityGranted()));
										histOrderItem.setQuantityOrdered(jsonGroup.optLong("quantityOrdered", histOrderItem.getQuantityOrdered()));
										histOrderItem.setStatus(status);
										// Unlike the fields above, statusMsg has no fallback, so
										// an absent key clears the stored message to "".
										histOrderItem.setStatusMsg(jsonGroup.optString("statusMsg"));
										histOrderItem.setTrackingNumber(jsonGroup.optString("trackingNumber", histOrderItem.getTrackingNumber()));
	
									} else {
										
										// New item: absent quantities default to 0 and absent
										// strings to ""; the check below then decides from the
										// item's getters whether its details still need filling.
										histOrderItem = new DbHistoricalOrderItemData(historicalOrderId, 
																			productCode, 
																			resourceUri,
																			(long)-1,
																			jsonGroup.optString("estimateDeliveryDate"), 
																			null, 
																			orderItemModifyDateStringInSQLiteFormat, 
																			jsonGroup.optLong("quantityGranted", 0),
																			jsonGroup.optLong("quantityOrdered", 0),
																			status,
																			jsonGroup.optString("statusMsg"),
																			null,
																			jsonGroup.optString("trackingNumber"),
																			null);
									}
									
									/*
									 * Get the order item details, before update DB...
									 */
									if(histOrderItem.getDisplayOrder() < 0 || histOrderItem.getItemDescription() == null || histOrderItem.getItemDescription().length() == 0 
											|| histOrderItem.getTitle() == null || histOrderItem.getTitle().length() == 0
											|| histOrderItem.getType() == null || histOrderItem.getType().length() == 0) { // Order Item info not in the DB
										// Runs when displayOrder is negative or description, title
										// or type is null or empty.
										JSONArray items = null;
										
										// Reuses the document already parsed for the item group in
										// this same iteration; otherwise it fetches through the
										// cache.
										if(resJSON == null) {
											String jsonStr;
											
											jsonStr = getURI(resourceUri);
											
											Epoc.log.d("Historical order item JSON read in: " + jsonStr);
											// If we have JSON data, parse it and get the fields
											if(jsonStr != null) {
												resJSON = new JSONObject(jsonStr);
											} 
										}
	
										// The details come from the "items" array of the item
										// group document; getJSONArray throws when that key is
										// absent.
										items = resJSON.getJSONArray("items");
										
										JSONObject itemObj = null;
										for(int k=0; k< items.length(); k++) {
											itemObj = items.getJSONObject(k);
											// Codes are compared as numbers, so a string
											// productCode of "0123" matches 123. With no match,
											// the item is saved without details.
											if(Long.parseLong(itemObj.getString("productCode")) == productCode) {
												// Defaults to 0 when displayOrder is absent, which
												// no longer counts as negative in the completeness
												// check above.
												histOrderItem.setDisplayOrder(itemObj.optLong("displayOrder", 0));
												histOrderItem.setItemDescription(itemObj.optString("itemDescription"));
												histOrderItem.setTitle(itemObj.optString("title"));
												histOrderItem.setType(itemObj.optString("type"));
												break;
											}
										}
	
									}
	
									
									// Saved whether it was updated or newly built, and with or
									// without details.
									Epoc.getInstance().getSamplingDAO().updateData(histOrderItem);
									
								} else {
									Epoc.log.e("GetOrderStatusResponse error: missing itemgroupId");
								}
								
							}
							
						}
						
					
						/*
						 * Update the lastGetOrderStatusDate of the user with the lastupdate date from JSON...
						 */
						String lastGetOrderStatusDate = jsonData.getString("lastUpdate");
						// getString has already thrown if lastUpdate is absent, so only an empty
						// value reaches this check and skips the user update.
						EPAssert.assertTrue("getOrderStatus response didn't contain lastupdate element", lastGetOrderStatusDate != null && lastGetOrderStatusDate.length() > 0);
						if(lastGetOrderStatusDate != null && lastGetOrderStatusDate.length() > 0) {
							// The current user's id is read from Constants as a string and parsed
							// to a long for the lookup.
							DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
							user.setLastGetOrderStatusDate(jsonData.getString("lastUpdate"));
							Epoc.getInstance().getSamplingDAO().updateData(user);
							Epoc.log.d("Updated getOrderStatusDate to " + lastGetOrderStatusDate);
						}
						
					}
					
					// Reached only after every order and the user update; any caught exception
					// above skips it.
					Epoc.getInstance().getSamplingDAO().setTransactionSuccessful();
					
				} catch (JSONException e) {
					Epoc.log.e("Error parsing JSON data:" + e.getMessage());
					error = EpocEssErrorCode.EpocEssESampOrderStatusNoData;
					e.printStackTrace();
				} catch (EPOCException e) {
					// Storage failures map to the out-of-space code and all other EPOCExceptions
					// map to the general error.
					e.logException();
					
					EpocEssErrorCode errorName;
					
					if(EPOCException.isStorageError(e)){
						errorName = EpocEssErrorCode.EpocEssOutOfSpaceError;
					} else {
						errorName = EpocEssErrorCode.EpocGeneralError;
					}
					
					error = errorName;
				} catch (MalformedURLException e) {
					Epoc.log.e("Error trying to populate item group from resource URI: " + e.getMessage());
					error = EpocEssErrorCode.EpocGeneralError;
					e.printStackTrace();
				} catch (IOException e) {
					Epoc.log.e("Error trying to populate item group from resource URI: " + e.getMessage());
					error = EpocEssErrorCode.EpocGeneralError;
					e.printStackTrace();
				} finally{
					// Ends the transaction on every path, including runtime exceptions that no
					// catch here handles; an error while ending it overwrites the current result.
					try{
						if(Epoc.getInstance().getSamplingDAO().isInTransaction()){
							Epoc.getInstance().getSamplingDAO().endTransaction();
						}
					} catch (EPOCException e){
						e.logException();
						
						EpocEssErrorCode errorName;
						
						if(EPOCException.isStorageError(e)){
							errorName = EpocEssErrorCode.EpocEssOutOfSpaceError;
						} else {
							errorName = EpocEssErrorCode.EpocGeneralError;
						}
						
						error = errorName;
					}
				}
			
			} else {
				// Reached when "data" failed to parse, either code is non-zero, or no sampling DAO
				// is available; the code checks below may still replace NoData.
				error = EpocEssErrorCode.EpocEssESampOrderStatusNoData;
			}
			
			// If the server returned an error code other than "no error", we should report it
			if(!errorCode.equals("0")){
				Epoc.log.e("Server error code " + errorCode + ": " + jsonData.optString("errMsg"));
				error = EpocEssErrorCode.EpocESSESampOrderStatusServer;
				error.setMsg(errorCode + ": " + jsonData.optString("errMsg"));
			}
			// Checked after errorCode, so when both codes are non-zero the essErrorCode message is
			// the one returned.
			if(!essErrorCode.equals("0")){
				Epoc.log.e("Esampling error code" + essErrorCode);
				error = EpocEssErrorCode.EpocESSESampOrderStatusServer;
				error.setMsg(essErrorCode + ": " + jsonData.optString("errMsg"));
			}
		}
		
		Epoc.log.e("getOrderStatus: End");
		// Returns EpocEssNoError only when decoding, parsing, every write and the transaction end
		// all succeeded and both codes were "0".
		return error;
	}
	
	
	/**
	 * Gets the string from a cached URI from server, or retrieves it from the API if not available.
	 * 
	 * @param uri The String representation of the URI to get
	 * @return the content of the URI, or null if uri is null
	 */
	private String getURI(String uri) throws MalformedURLException, IOException {
		// Stays null for a null URI, and the download is then never attempted.
		String retStr = null;
		
		if(uri != null){
			// We are using this map to have a "local" cache of URI strings
			if(resourceStrings.get(uri) != null && resourceStrings.get(uri).length() > 0) {
				retStr = resourceStrings.get(uri);
			} else {
				// IOException and MalformedURLException from the download propagate to
				// processResponse, which maps them to the general error.
				String content = CommercialUtil.getURLAsString(uri);
				
				// Whatever the download returns is cached, including null or empty text; a later
				// call for the same URI refetches those.
				resourceStrings.put(uri, content);	
				retStr = content;
			}
		}
		
		return retStr;
		
	}
}
