/*
 * Turns the server's reply to an AMA verification request into an error code and, on a pass, a
 * change to the local user. processResponse decodes the body as UTF-8 JSON and stores errorMsg,
 * reasonMsg and result in fields for the getters. Only when both messages are empty and result is
 * "passed" or "already verified" does it set hasMe on the stored user, inside a DAO transaction
 * that the finally block ends if it is still open. Before returning, it tracks the outcome as
 * either a verified or a failed check.
 */
package com.melsanex.commercial.net.response;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.cl.CLConstants;
import com.melsanex.cl.CLConstants.CLView;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class EcommAMAVerifyResponse extends Response implements
		CommercialResponseInterface {

	/**
	 * Filled by processResponse and null before it runs; result stays null unless both messages
	 * are empty.
	 */
	String result = null;
	/**
	 * optString yields an empty string, not null, when the key is absent, so after parsing these
	 * two fields are empty rather than null.
	 */
	String errorMsg = null;
	String reasonMsg = null;

	public EcommAMAVerifyResponse(AbstractNetworkService source, int tag) {
		super(source, tag);
	}

	@Override
	public EpocEssErrorCode processResponse() {
		String respStr = null;
		// Set only after the user row is updated; it alone decides which tracking events are sent
		// at the end.
		boolean passedMedLicVerification = false;
		EpocEssErrorCode errCode = EpocEssErrorCode.EpocEssNoError;
		try {
			respStr = new String(getData(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Epoc.log.e("GetCredentialForStateResponse: Error trying to create string from request data.");
			e.printStackTrace();
			errCode = EpocEssErrorCode.EpocEssESampAMAVerifyNoData;
		}
		Epoc.log.d("EcommUserInfo processResponse: " + respStr);
		// respStr is null only when decoding failed; either that or a missing DAO gives NoData and
		// no transaction is begun.
		if (respStr == null || Epoc.getInstance().getSamplingDAO() == null) {
			errCode = EpocEssErrorCode.EpocEssESampAMAVerifyNoData;
		} else {
			// Begun before parsing so the finally block can end it however parsing exits.
			Epoc.getInstance().getSamplingDAO().beginTransaction();
			try {
				JSONObject rootObj = new JSONObject(respStr);
				errorMsg = rootObj.optString("errorMsg");
				if ( errorMsg.length() > 0 ) {
					Epoc.log.e("Ecomm error message: " + rootObj.optString("errorMsg"));
				}
				
				reasonMsg = rootObj.optString("reasonMsg");
				if ( reasonMsg.length() > 0 ) {
					Epoc.log.e("Ecomm error message: " + rootObj.optString("reasonMsg"));
				}

				// The result is read only when both messages are empty. A missing "result" throws
				// JSONException, which is caught and returned as EpocEssESampAMAVerifyNoData, and
				// a failure is tracked.
				if ( errorMsg.length() == 0 && reasonMsg.length() == 0 ) {
						result = rootObj.getString("result");
						
						if ( result.equalsIgnoreCase("passed") || result.equalsIgnoreCase("already verified")) {
							Epoc.log.d("Physician passed verification.");
							DbESamplingUserData thisUser = Epoc.getInstance()
									.getSamplingDAO()
									.getUserById(
											Long.parseLong(Constants
													.getUserId()));
							// With no local row for the current user id, nothing is saved and the
							// flag stays false, so a server pass is tracked as a failure.
							if ( thisUser != null ) {
								thisUser.hasMe = true;
								Epoc.getInstance().getSamplingDAO().updateData(thisUser);
								// Marked successful only after updateData returns, so an
								// EPOCException from the update leaves the transaction unmarked
								// when it is ended.
								Epoc.getInstance().getSamplingDAO().setTransactionSuccessful();
								passedMedLicVerification = true;
							}
						} else {
							Epoc.log.d("Physician failed verification.");
						}
				}
			} catch (JSONException e) {
				Epoc.log.e("Error parsing json response in EcommAMAVerifyResponse: " + e.getMessage() );
				e.printStackTrace();
				errCode = EpocEssErrorCode.EpocEssESampAMAVerifyNoData;
			} catch (EPOCException e) {
				e.logException();
				if ( EPOCException.isStorageError(e) ) {
					errCode = EpocEssErrorCode.EpocEssOutOfSpaceError;
				} else {
				 errCode = EpocEssErrorCode.EpocGeneralError;
				}
			} finally {
				try {
					// Checked first so endTransaction is called only for a transaction that is
					// still open.
					if (Epoc.getInstance().getSamplingDAO().isInTransaction()) {
						Epoc.getInstance().getSamplingDAO().endTransaction();
					}
				} catch (EPOCException e) {
					e.logException();
					// An error here replaces any code set earlier, including NoError.
					if ( EPOCException.isStorageError(e) ) {
						errCode = EpocEssErrorCode.EpocEssOutOfSpaceError;
					} else {
					 errCode = EpocEssErrorCode.EpocGeneralError;
					}
				}
			}

		}
		// Runs on every path that reaches this point, so parse errors, a missing DAO and server
		// messages are all tracked as failed checks, with codes 103 and 105 and the Failed and
		// NotFound events.
		if ( passedMedLicVerification ) {
			ESamplingEventTracker.getInstance().trackAdditionalVerification(102);
			Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.MECheck, CLView.SampleVerificationView, "view", "Verified", "Status");
		} else {
			ESamplingEventTracker.getInstance().trackAdditionalVerification(103);
			Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.MECheck, CLView.SampleVerificationView, "view", "Failed", "Status");
			ESamplingEventTracker.getInstance().trackAdditionalVerification(105);
			Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.LicenseCheck, CLView.SampleVerificationView, "view", "NotFound", "Status");
		}
		return errCode;
	}

	public String getResult() {
		return result;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getReasonMsg() {
		return reasonMsg;
	}
}
