/*
 * Parses a brand-suggestion reply and turns a non-zero errcode into EpocGeneralError, attaching
 * errmsg when it has text. A failure to decode or parse also yields EpocGeneralError. A
 * non-"success" message and a non-zero essErrorcode are only logged and do not change the result.
 */
package com.melsanex.commercial.net.response;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestDrugResponse extends Response implements CommercialResponseInterface {

	public SuggestDrugResponse(AbstractNetworkService service, int key) {
		super(service, key);
	}

	public EpocCommercialErrors.EpocEssErrorCode processResponse() {
		String data = null;
		JSONObject jsonData = null;

		EpocCommercialErrors.EpocEssErrorCode error = EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError;
		try {
			data = new String(getData(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Epoc.log.e("PlaceOrderResponse: could not create string out of response data.");
			e.printStackTrace();
			error = EpocCommercialErrors.EpocEssErrorCode.EpocGeneralError;

		}

		Epoc.log.d("GetOrderStatusResponse processResponse: " + data);

		String errorCode = "0";
		String esampleErrorCode = "0";
		// If decoding failed, data is null and EpocGeneralError is returned without any parsing.
		if (data != null) {
			try {
				JSONObject jsonObj = new JSONObject(data);
				jsonData = jsonObj.getJSONObject("data");

			} catch (JSONException e) {
				Epoc.log.e("Error parsing JSON data in GetOrderStatusResponse.processResponse(): " + e.getMessage());
				e.printStackTrace();
				error = EpocCommercialErrors.EpocEssErrorCode.EpocGeneralError;
			}

			// Both codes are still "0" here, so only jsonData decides whether this block runs, and
			// the codes are read inside it.
			if (jsonData != null && errorCode.equals("0") && esampleErrorCode.equals("0")) {
				errorCode = jsonData.optString("errcode", "0");
				esampleErrorCode = jsonData.optString("essErrorcode", "0");

				String message = jsonData.optString("message");
				// A message other than "success" is logged only; with errcode "0" the result stays
				// EpocEssNoError.
				if (!message.equalsIgnoreCase("success")) {
					Epoc.log.e("PlaceOrderResponse: message was not success. Brand suggestion failed.");
				}

				//Handle a server error response
				if (!errorCode.equals("0")) {
					// A non-zero errcode always yields EpocGeneralError. An empty or missing
					// errmsg only means setMsg is not called.
					String msg = jsonData.optString("errmsg");
					error = EpocCommercialErrors.EpocEssErrorCode.EpocGeneralError;
					Epoc.log.e("Server error code " + errorCode + ": " + msg);
					if (!CommercialUtil.isNullOrZeroLenString(msg)) {
						error.setMsg(msg);
					}

				}

				//Handle an esample error
				if (!esampleErrorCode.equals("0")) {
					// For example, errcode "0" with essErrorcode "7" is logged here and still
					// returns EpocEssNoError.
					Epoc.log.e("Esampling error code" + esampleErrorCode);
				}
			}
		}

		return error;
	}

}
