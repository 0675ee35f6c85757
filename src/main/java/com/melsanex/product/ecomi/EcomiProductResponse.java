/*
 * Parses a JSON product reply and saves each listed product in app preferences. handleJSON reads
 * data.errcode into the public errorCode field and stops when it is nonzero; otherwise each entry
 * of data.product_data becomes a CommercialItem that is saved. Missing fields and any exception
 * are logged through JSONError instead of being thrown, so products saved before a failure stay
 * saved. processResponse reports no error whatever handleJSON found.
 */
package com.melsanex.product.ecomi;

import com.melsanex.Epoc;
import com.melsanex.commercial.ErrorCode;
import com.melsanex.commercial.item.CommercialItem;
import com.melsanex.commercial.service.response.ResponseProcessor;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.TaskExecutor;
import com.melsanex.net.response.JsonResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class EcomiProductResponse extends JsonResponse implements
		ResponseProcessor {

	private JSONObject jsonBody;
	/**
	 * Stays 0 when parsing stops before errcode is read.
	 */
	public int errorCode = 0;

	public EcomiProductResponse(TaskExecutor executor, int requestTag) {
		super(executor, requestTag);

	}

	public void JSONError(String errorMessage) {
		EpocLogger.error(this, "JSONError: " + errorMessage);
	}

	@Override
	public void handleJSON(JSONObject data) {
		jsonBody = data;
		try {

			if (data != null) {
				// isNull is true both when the key is absent and when it holds JSON null.
				if (jsonBody.isNull("data")) {
					JSONError("data field missing");
				} else {

					JSONObject eCommercialDataObject = jsonBody
							.getJSONObject("data");

					// optInt gives 0 for a missing or non-numeric errcode, which is treated as
					// success.
					errorCode = eCommercialDataObject.optInt("errcode");
					if (errorCode != 0) {
						return;
					}
					if (eCommercialDataObject.isNull("product_data")) {
						JSONError("product_data is missing");

					} else {

						CommercialItem product;
						JSONArray productDataArray = eCommercialDataObject
								.getJSONArray("product_data");
						if (productDataArray != null) {

							for (int i = 0; i < productDataArray.length(); i++) {

								// optString gives "" for a missing field, so an item is still
								// saved with empty strings; an entry that is not an object makes
								// getJSONObject throw, ending the loop in the catch below.
								String title = productDataArray
										.getJSONObject(i).optString("title");
								String desc = productDataArray.getJSONObject(i)
										.optString("desc");
								String price = productDataArray.getJSONObject(i)
										.optString("price");
								String productId = productDataArray
										.getJSONObject(i)
										.optString("productId");

								product = new CommercialItem(title, desc,
										price, productId);
								Epoc.getInstance()
										.getAppPreferences().saveProductInfo(product);

							}

						}
					}
				}

			} else {
				JSONError("Response data is null.");
			}

		} catch (Exception e) {

			JSONError("handleJSON(): " + e.getMessage());
		}
	}

	@Override
	public ErrorCode processResponse() {
		return ErrorCode.EpocEssNoError;
	}

}
