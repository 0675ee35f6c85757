/*
 * Parses the place-order reply. When its data object carries no error codes and a "success"
 * message, it moves the user's in-progress cart into historical-order records within one sampling
 * DAO transaction. Each cart line is matched to its catalogue item and item group, any missing
 * historical group and order rows are created, and the item's roster allowance is set to zero.
 * After copying, the order is tracked, the user's in-progress id is cleared, and the cart rows and
 * signature file are deleted before the transaction is marked successful. Server and e-sampling
 * error codes are checked last, and they override any earlier result.
 */
package com.melsanex.commercial.net.response;

import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.commercial.net.request.PlaceOrderRequest;
import com.melsanex.commercial.sqllite.data.DbESamplingItemData;
import com.melsanex.commercial.sqllite.data.DbESamplingItemGroupData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.sqllite.data.DbHistoricalItemGroupData;
import com.melsanex.commercial.sqllite.data.DbHistoricalOrderData;
import com.melsanex.commercial.sqllite.data.DbHistoricalOrderItemData;
import com.melsanex.commercial.sqllite.data.DbOrderItemData;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.commercial.util.DateUtil;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderResponse extends Response implements CommercialResponseInterface {

	public PlaceOrderResponse(AbstractNetworkService service, int key) {
		super(service, key);
	}

	/**
	 * Returns EpocEssNoError unless a stage fails. If the bytes cannot be decoded, data stays
	 * null, every later step is skipped, and EpocEssESampPlaceOrderNoData is returned.
	 */
	public EpocCommercialErrors.EpocEssErrorCode processResponse() {
		String data = null;
		JSONObject jsonData = null;
		EpocCommercialErrors.EpocEssErrorCode error = EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError;
		try {
			data = new String(getData(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Epoc.log.e("PlaceOrderResponse: could not create string out of response data.");
			e.printStackTrace();
			error = EpocCommercialErrors.EpocEssErrorCode.EpocEssESampPlaceOrderNoData;
		}

		Epoc.log.d("GetOrderStatusResponse processResponse: " + data);

		// A missing errcode or esamplingErrorCode field defaults to "0" and counts as success. If
		// parsing fails, both stay "0", so the error checks at the end do not fire while jsonData
		// is null.
		String errorCode = "0";
		String esampleErrorCode = "0";
		if (data != null) {
			try {
				JSONObject jsonObj = new JSONObject(data);
				// getJSONObject throws when "data" is absent, which sends control to the catch
				// below with the no-data error.
				jsonData = jsonObj.getJSONObject("data");
				errorCode = jsonData.optString("errcode", "0");
				esampleErrorCode = jsonData.optString("esamplingErrorCode", "0");

			} catch (JSONException e) {
				Epoc.log.e("Error parsing JSON data in GetOrderStatusResponse.processResponse(): " + e.getMessage());
				e.printStackTrace();
				error = EpocCommercialErrors.EpocEssErrorCode.EpocEssESampPlaceOrderNoData;
			}

			//Handle a successful order
			if (jsonData != null && errorCode.equals("0") && esampleErrorCode.equals("0")) {

				// If there is no DAO, the cart copy is skipped and the result stays
				// EpocEssNoError.
				if (Epoc.getInstance().getSamplingDAO() != null) {

					// The finally block ends this transaction only if the DAO still reports one in
					// progress.
					Epoc.getInstance().getSamplingDAO().beginTransaction();

					try {

						// getString throws when "message" is missing, and that is reported below
						// as EpocEssESampPlaceOrderNoData.
						String message = jsonData.getString("message");
						if (message.equalsIgnoreCase("success")) {
							// epocOrderId keys the historical order and every historical item row.
							// An existing order row with the same id is reused rather than
							// inserted again.
							long historicalOrderId = Long.valueOf(jsonData.getLong("epocOrderId")).longValue();
							//check if we have a historical order yet
							if (Epoc.getInstance().getSamplingDAO().getHistoricalOrder(historicalOrderId) == null) {
								DbHistoricalOrderData orderData = new DbHistoricalOrderData(historicalOrderId, DateUtil.getCurrentTimestamp());

								Epoc.getInstance().getSamplingDAO().insertData(orderData);
							}
							//Get the current user
							DbESamplingUserData userData = Epoc.getInstance().getSamplingDAO().getUserById(
							    Long.parseLong(Constants.getUserId()));
							// Gets the product code of each cart line, including lines whose
							// catalogue item is not found, for both tracking calls.
							ArrayList<String> productIds = new ArrayList<String>();

							if (userData != null) {
								// A cart exists only when the id is greater than zero. The -1
								// written after submission fails this test, and so does a zero id.
								// In either case nothing is copied and the transaction is never
								// marked successful.
								long inProgressOrderId = userData.getInProgressOrderId();

								//Copy in progress cart data into the historical order
								if (inProgressOrderId > 0) {
									ArrayList<DbOrderItemData> orderItems = Epoc.getInstance().getSamplingDAO()
									    .getValidOrderItemsforESamplingOrder(inProgressOrderId);

									for (int i = 0; i < orderItems.size(); i++) {
										DbOrderItemData orderItem = orderItems.get(i);

										DbESamplingItemData item = Epoc.getInstance().getSamplingDAO().getItemByProductCode(
										    orderItem.getItemProductCode());
										productIds.add("" + orderItem.getItemProductCode());

										// A line with no catalogue item gets no history row and no
										// roster update, but it is still tracked.
										if (item != null) {
											DbESamplingItemGroupData itemGroup = Epoc.getInstance().getSamplingDAO()
											    .getItemGroupById(item.itemGroupId);
											//Check if we've got a historical item group yet
											if (itemGroup != null) {

												// Historical groups are keyed by resourceUri, so a
												// group shared by several cart lines is inserted
												// only once.
												if (Epoc.getInstance().getSamplingDAO().getHistoricalItemGroup(
												    itemGroup.resourceUri) == null) {
													DbHistoricalItemGroupData histItemGroup = new DbHistoricalItemGroupData(
													    itemGroup.resourceUri, itemGroup.BBWClinicalLinkText,
													    itemGroup.clinicalContentEmbed, itemGroup.clinicalLinkText,
													    itemGroup.clinicalUri, itemGroup.imageUrl, itemGroup.itemGroupId,
													    itemGroup.shortDesc, itemGroup.sponsor, itemGroup.title,
													    itemGroup.brandSpecificLanguageEmbed);

													Epoc.getInstance().getSamplingDAO().insertData(histItemGroup);
												}
											}

											// The history row is keyed on its group's resourceUri, so an item
											// whose group is gone gets none.
											if (itemGroup != null) {
												DbHistoricalOrderItemData histOrderItem = new DbHistoricalOrderItemData(
												    historicalOrderId, item.productCode, itemGroup.resourceUri,
												    item.displayOrder, null, item.itemDescription,
												    DateUtil.getCurrentTimestamp(), 0, orderItem.getQuantityRequested(), null,
												    null, item.title, null, item.type);

												Epoc.getInstance().getSamplingDAO().insertData(histOrderItem);
											}

											// The allowance drops to zero for every found item,
											// even when its group is missing and no history row
											// was written.
											Epoc.getInstance().getSamplingDAO().updateRosterItemMaxAllowed(
											    item.productCode, 0);
										}

									}

									//TRACKING Order Submitted
									ESamplingEventTracker.getInstance().trackOrder(1002, PlaceOrderRequest.getClientKey(),
									    "" + historicalOrderId, productIds);

									//CL tracker
									Epoc.getInstance().getCLTrackManager().track(
									    CLConstants.CLEvent.orderSubmitted,
									    CLConstants.CLView.SampleReviewView, "view",
									    Long.valueOf(historicalOrderId),
									    "OrderId",
									    TextUtils.join("|", productIds),
									    "ItemId",
									    PlaceOrderRequest.getClientKey(),
									    "clientKey");

									//Clear the inprogress order
									userData.setInProgressOrderId(-1);

									Epoc.getInstance().getSamplingDAO().updateData(userData);

									//Clear the inProgressOrder items
									Epoc.getInstance().getSamplingDAO().deleteInProgressOrderData(inProgressOrderId);

									//Delete the signature file
									File sigFile = new File(CommercialConstants.SIGNATURE_PNG_PATH);
									if (sigFile != null) {
										if (sigFile.exists()) {
											sigFile.delete();
										}
									}

									// This is reached only after every step above succeeds. A
									// JSONException or EPOCException anywhere earlier leaves the
									// transaction unmarked when it is ended.
									Epoc.getInstance().getSamplingDAO().setTransactionSuccessful();
								}

							} else {
								Epoc.log.e("PlaceOrderRepsonse: could not get user.");
							}

						} else {
							Epoc.log.e("PlaceOrderResponse: message was not success. Order failed.");
							// Nothing has been written yet at this point, so the cart stays as it
							// was.
							error = EpocCommercialErrors.EpocEssErrorCode.EpocGeneralError;
						}

					} catch (JSONException e1) {
						Epoc.log.e("Error reading placeOrder response json data: " + e1.getMessage());
						e1.printStackTrace();
						error = EpocCommercialErrors.EpocEssErrorCode.EpocEssESampPlaceOrderNoData;

					} catch (EPOCException e) {
						e.logException();
						// Storage failures map to EpocEssOutOfSpaceError, and all other
						// EPOCExceptions map to EpocGeneralError.
						if (EPOCException.isStorageError(e)) {
							error = EpocCommercialErrors.EpocEssErrorCode.EpocEssOutOfSpaceError;
						} else {
							error = EpocCommercialErrors.EpocEssErrorCode.EpocGeneralError;
						}
					} finally {

						try {
							// A failure while ending the transaction replaces any earlier result,
							// using the same storage-versus-general mapping.
							if (Epoc.getInstance().getSamplingDAO().isInTransaction()) {
								Epoc.getInstance().getSamplingDAO().endTransaction();
							}
						} catch (EPOCException e) {
							e.logException();
							if (EPOCException.isStorageError(e)) {
								error = EpocCommercialErrors.EpocEssErrorCode.EpocEssOutOfSpaceError;
							} else {
								error = EpocCommercialErrors.EpocEssErrorCode.EpocGeneralError;
							}
						}
					}

				}

			}

			//Handle a server error response
			if (!errorCode.equals("0")) {
				// setMsg acts on the single shared EpocGeneralError value, not on a copy made for
				// this response.
				String msg = jsonData.optString("errMsg");

				Epoc.log.e("Server error code " + errorCode + ": " + msg);
				error = EpocCommercialErrors.EpocEssErrorCode.EpocGeneralError;
				error.setMsg(msg);
			}

			//Handle an esample error
			if (!esampleErrorCode.equals("0")) {
				// When both codes are non-zero, this branch runs second, so the e-sampling message
				// replaces the server one.
				Epoc.log.e("Esampling error code: " + esampleErrorCode);
				error = EpocCommercialErrors.EpocEssErrorCode.EpocGeneralError;
				error.setMsg(jsonData.optString("esamplingErrorMsg"));
			}

		}

		return error;
	}

}
