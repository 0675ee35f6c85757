/*
 * Defines user-facing messages for the commercial features and an enum that pairs each message
 * with a numeric error code. Callers take an EpocEssErrorCode, read its number with code() and its
 * text with msg(), and use the two static helpers to tell success (code 0) and user cancellation
 * (code 10) apart from other failures. Several codes share one message string and two carry no
 * message, so only the code number identifies an error.
 */
package com.melsanex.commercial;

public class EpocCommercialErrors {

	/**
	 * The domain constant's value is its own name, so it can serve as a tag next to the numeric
	 * codes.
	 */
	public static final String EpocEssErrorDomain = "EpocEssErrorDomain";
	public static final String EpocEssNoErrorString = "No error has occured";

	public static final String kEpocAuthFailedError = "User authentication failed ";
	public static final String kEpocEssUserCanceledString = "User canceled operation";

	public static final String kEpocEssTrackingReportNoData = "CDS server didn't receive a valid response to a 'report' (tracking) invocation.";
	public static final String kEpocEssAskMfrDiscoveryNoData = "ASkMfr web service did not receive a valid response to 'discovery' invocation.";
	public static final String kEpocEssMDetailDiscoveryNoData = "Mobile Detail web service did not receive a valid response to 'discovery' invocation.";
	public static final String kEpocEssPasswordTokenIsNil = "Essentials Password Token returned nil for 'token' field.";
	public static final String kEpocEssPasswordTokenNotAccepted = "Essentials Password Token is not accepted.";

	public static final String kEpocEssESampRosterNoData = "eSampling web service did not receive a valid response to 'roster' invocation.";
	public static final String kEpocEssESampItemGroupNoData = "eSampling web service did not receive a valid response to 'itemgroups' invocation.";
	public static final String kEpocEssESampOrderStatusNoData = "eSampling web service did not receive a valid response to 'orderstatus' invocation.";
	public static final String kEpocEssESampPlaceOrderNoData = "eSampling web service did not receive a valid response to 'placeorder' invocation.";
	public static final String kEpocEssESampGetCredentialsNoData = "eSampling web service did not receive a valid response to 'credential' invocation.";
	public static final String kEpocEssESampLicenseExpired = "Your license could not be verified or has expired.";
	public static final String kEpocEssESampAMAVerifyNoData = "eSampling web service did not receive a valid response to 'AMA verify' invocation.";
	public static final String kEpocEssESampCountryStateNoData = "eSampling web service did not receive a valid response to 'country/state' invocation.";
	public static final String kEpocEssESampSchoolsNoData = "eSampling web service did not receive a valid response to 'schools' invocation.";
	public static final String kEpocEssESampUserDataNilUserID = "eSampling user data returned nil for 'userId' field.";
	public static final String kEpocEssESampUserDataNilLastName = "eSampling user data returned nil for 'lastName' field.";

	public static final String kEpocTheftError = "User profile Theft error";
	public static final String kEpocStolenError = "User profile Stolen error";
	public static final String kEpocGeneralNetworkErrorMsg = "An Melsanex network error has occurred. If the error persists, please contact Melsanex support for assistance at 800-555-0100 or support@vendor.example.";
	public static final String kEpocDatabaseErrorMsg = "An Melsanex database error has occurred.";
	public static final String kEpocOutOfSpaceErrorMsg = "An Melsanex out of storage space error has occurred. Please free some space on SDCard. If the error persists, please contact Melsanex support for assistance at 800-555-0100 or support@vendor.example.";
	public static final String kEpocGeneralErrorMsg = "An Melsanex error has occurred. If the error persists, please contact Melsanex support for assistance at 800-555-0100 or support@vendor.example.";

	/**
	 * Codes are not contiguous: numbers such as 206 or 208 have no constant, so any lookup by
	 * number must handle a code that matches nothing.
	 */
	public enum EpocEssErrorCode {
		EpocEssNoError(0, EpocEssNoErrorString), EpocAuthFailedError(3, kEpocAuthFailedError), EpocEssUserCanceled(10, kEpocEssUserCanceledString),

		EpocEssTrackingReportNoData(100, kEpocEssTrackingReportNoData),

		/**
		 * The second constant of each of these two pairs is built with a null message, so msg()
		 * returns null for 121 and 131 unless setMsg assigns text.
		 */
		EpocEssAskMfrDiscoveryServer(120, kEpocEssAskMfrDiscoveryNoData), EpocEssAskMfrDiscoveryNoData(121, null),

		EpocEssMDetailDiscoveryNoData(130, kEpocEssMDetailDiscoveryNoData), EpocEssMDeatilDiscoveryServer(131, null),

		/**
		 * These general messages are shared: 160 and 173 both use the network text, and 161 and
		 * 172 both use the general text.
		 */
		EpocEssPasswordTokenIsNil(150, kEpocEssPasswordTokenIsNil), EpocEssPasswordTokenNotAccepted(151, kEpocEssPasswordTokenNotAccepted), EpocEssNetworkError(160, kEpocGeneralNetworkErrorMsg), EpocGeneralError(161, kEpocGeneralErrorMsg), EpocEssOutOfSpaceError(
				162, kEpocOutOfSpaceErrorMsg), EpocEssDatabaseError(163, kEpocDatabaseErrorMsg),

		EpocDataPayloadError(172, kEpocGeneralErrorMsg), EpocTimeoutError(173, kEpocGeneralNetworkErrorMsg),

		EpocTheftError(174, kEpocTheftError), EpocStolenError(175, kEpocStolenError),

		/**
		 * Each Server and NoData pair shares one message, so msg() cannot tell 200 from 201;
		 * compare code() instead.
		 */
		EpocEssESampRosterServer(200, kEpocEssESampRosterNoData), EpocEssESampRosterNoData(201, kEpocEssESampRosterNoData),
		EpocEssESampItemGroupServer(202, kEpocEssESampItemGroupNoData), EpocEssESampItemGroupNoData(203, kEpocEssESampItemGroupNoData),
		EpocESSESampOrderStatusServer(204, kEpocEssESampOrderStatusNoData), EpocEssESampOrderStatusNoData(205, kEpocEssESampOrderStatusNoData),
		EpocEssESampPlaceOrderNoData(207, kEpocEssESampPlaceOrderNoData), EpocEssESampGetCredentialsNoData(209, kEpocEssESampGetCredentialsNoData),
		/**
		 * 211 reuses the credential message and 213 the expiry message of 212, so each pair reads
		 * the same to the user.
		 */
		EpocEssESampLicenseCredentialNoData(211, kEpocEssESampGetCredentialsNoData), EpocEssESampLicenseExpired(212, kEpocEssESampLicenseExpired),
		EpocEssESampLicenseExpiredReponse(213, kEpocEssESampLicenseExpired), EpocEssESampAMAVerifyNoData(215, kEpocEssESampAMAVerifyNoData),
		EpocEssESampCountryStateNoData(217, kEpocEssESampCountryStateNoData), EpocEssESampSchoolsNoData(219, kEpocEssESampSchoolsNoData),
		EpocEssESampUserDataNilUserID(220, kEpocEssESampUserDataNilUserID), EpocEssESampUserDataNilLastName(221, kEpocEssESampUserDataNilLastName);

		private final long errorCode;
		/**
		 * Not final: setMsg replaces it on the single enum instance, so every later msg() call on
		 * that constant anywhere in the process sees the new text.
		 */
		private String errorMsg;

		// Getter methods
		public long code() {
			return errorCode;
		}

		public String msg() {
			return errorMsg;
		}

		public void setMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}

		EpocEssErrorCode(long theCode, String localizedStringMessage) {
			errorCode = theCode;
			errorMsg = localizedStringMessage;
		}

		/**
		 * Returns false for null; since every code in the enum is distinct, matching code 0 is the
		 * same as being EpocEssNoError.
		 */
		public static boolean isEpocErrorNone(EpocEssErrorCode err) {
			return err != null && err.code() == EpocEssNoError.code();
		}

		/**
		 * Same null rule; true only for code 10, EpocEssUserCanceled.
		 */
		public static boolean isEpocErrorCancelation(EpocEssErrorCode err) {
			return err != null && EpocEssUserCanceled.code() == err.code();
		}

	}

}
