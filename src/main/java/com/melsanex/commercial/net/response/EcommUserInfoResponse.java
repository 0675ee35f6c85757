/*
 * Turns the server's user-info reply into a saved local user record and an error code.
 * processResponse decodes the body as UTF-8 JSON and takes one of three paths. A "User information
 * not found." message keeps or creates a record for the current user id, and any other message
 * returns EpocGeneralError carrying that text. A reply with both names merges its fields into the
 * stored user or builds a new one. Whatever record results is written with updateData at the end,
 * where a storage failure turns the code into EpocEssOutOfSpaceError.
 */
package com.melsanex.commercial.net.response;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class EcommUserInfoResponse extends Response implements
		CommercialResponseInterface {

	public EcommUserInfoResponse(AbstractNetworkService abstractNetworkService) {
		super(abstractNetworkService);
	}

	public EcommUserInfoResponse(
			AbstractNetworkService abstractNetworkService, int tag) {
		super(abstractNetworkService, tag);
	}

	@Override
	public EpocEssErrorCode processResponse() {
		String responseString = null;
		DbESamplingUserData updatedUserInfo = null;
		EpocEssErrorCode errorCode = EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError;

		try {
			responseString = new String(getData(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			errorCode = EpocCommercialErrors.EpocEssErrorCode.EpocEssESampUserDataNilUserID;
			e.printStackTrace();
		}
		Epoc.log.d("EcommUserInfo processResponse: " + responseString);

		// Null here means decoding failed; that case and a missing DAO both give
		// EpocEssESampUserDataNilUserID, and nothing is saved.
		if (responseString == null
				|| Epoc.getInstance().getSamplingDAO() == null) {
			errorCode = EpocCommercialErrors.EpocEssErrorCode.EpocEssESampUserDataNilUserID; 
		} else {
			try {
				JSONObject object = new JSONObject(responseString);
				String errorMsg = object.optString("errorMsg");
				if (errorMsg.length() > 0) {
					Epoc.log.e("Ecomm error message: "
							+ object.optString("errorMsg"));
					// The match ignores case but must otherwise be exact; this message counts as
					// success, so the caller sees no error and a record for the current user is
					// saved.
					if (errorMsg.equalsIgnoreCase("User information not found.")) {
						updatedUserInfo = Epoc.getInstance().getSamplingDAO()
								.getUserById(
										Long.parseLong(Constants.getUserId()));
						if (updatedUserInfo == null) {
							// Only the id from Constants is set; every other argument is null or
							// false.
							updatedUserInfo = new DbESamplingUserData(Long
									.parseLong(Constants.getUserId()), null,
									null, null, null, null, null, null, null,
									null, false, null);
						}

						errorCode = EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError;
					} else {
						errorCode = EpocCommercialErrors.EpocEssErrorCode.EpocGeneralError;
						// The server's text is attached to the returned code.
						errorCode.setMsg(errorMsg);
					}
				} else {
					String firstName = object.optString("firstName");
					String lastName = object.optString("lastName");
					// If either name is missing or empty, for example
					// {"firstName":"Ann","lastName":""}, the result is
					// EpocEssESampUserDataNilLastName, and the same holds when only the first name
					// is absent.
					if ( !CommercialUtil.isNullOrZeroLenString(firstName) && !CommercialUtil.isNullOrZeroLenString(lastName) ) {
						// The id comes from the reply, not from Constants. If "userid" is missing,
						// the JSONException is caught, nothing is saved, and the code is
						// EpocGeneralError.
						long userid = object.getLong("userid");
						updatedUserInfo = Epoc.getInstance().getSamplingDAO()
								.getUserById(userid);
						if (updatedUserInfo != null) {
							// Each two-argument optString or optBoolean keeps the stored value
							// when the key is absent, so a partial reply changes only the fields
							// it carries; graduationYear sets amaGradYear and lastNameMed sets
							// amaLastName.
							updatedUserInfo.amaCountryId = object.optString(
									"amaCountryId", updatedUserInfo.amaCountryId);
							updatedUserInfo.amaGradYear = object.optString(
									"graduationYear", updatedUserInfo.amaGradYear);
							updatedUserInfo.amaLastName = object.optString(
									"lastNameMed", updatedUserInfo.amaLastName);
							updatedUserInfo.amaMedSchoolId = object.optString(
									"amaMedSchoolId", updatedUserInfo.amaMedSchoolId);
							updatedUserInfo.amaStateAbbr = object.optString(
									"amaStateAbbr", updatedUserInfo.amaStateAbbr);
							updatedUserInfo.amaStateId = object.optString(
									"amaStateId", updatedUserInfo.amaStateId);
							updatedUserInfo.emailAddress = object.optString(
									"email", updatedUserInfo.emailAddress);
							updatedUserInfo.hasMe = object.optBoolean("hasME",
									updatedUserInfo.hasMe);
							updatedUserInfo.firstName = object.optString("firstName",
									updatedUserInfo.firstName);
							updatedUserInfo.lastName = object.optString("lastName",
									updatedUserInfo.lastName);

						} else {
							// email, firstName and lastName use getString here, so a missing email
							// throws JSONException before the assignment, which leaves
							// updatedUserInfo null and nothing saved.
							updatedUserInfo = new DbESamplingUserData(object
									.getLong("userid"), object
									.optString("amaCountryId"), object
									.optString("graduationYear"), object
									.optString("lastNameMed"), object
									.optString("amaMedSchoolId"), object
									.optString("amaStateAbbr"), object
									.optString("amaStateId"), "", object
									.getString("email"), object.getString("firstName"),
									object.optBoolean("hasME", false), object
											.getString("lastName"));

						}
					} else {
						Epoc.log.e("First name or last name is null or empty string.");
						errorCode = EpocEssErrorCode.EpocEssESampUserDataNilLastName;
					}
				}
			} catch (JSONException e) {
				Epoc.log.e("Error parsing json response in getUserInfo" + e.getMessage()); 
				e.printStackTrace();
				errorCode = EpocCommercialErrors.EpocEssErrorCode.EpocGeneralError;
			}
		}

		// Saves whatever record either branch produced; a failed write replaces any earlier code,
		// including the NoError of the not-found path.
		if (updatedUserInfo != null
				&& Epoc.getInstance().getSamplingDAO() != null) {
			try {
				Epoc.getInstance().getSamplingDAO().updateData(updatedUserInfo);
			} catch (EPOCException e) {
				e.logException();
				if ( EPOCException.isStorageError(e) ) {
					errorCode = EpocEssErrorCode.EpocEssOutOfSpaceError;
				} else {
				 errorCode = EpocEssErrorCode.EpocGeneralError;
				}
			}
		}
		Epoc.log.e("getUserInfo: End");
		return errorCode;
	}
}
