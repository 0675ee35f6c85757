/*
 * Parses a JSON license-credential reply from the e-sampling service and checks it for error text
 * and license expiry. If it passes, it syncs the stored license expiration dates inside one
 * database transaction. The reply's addressState record and each addressDea record are matched by
 * license number against the local license table. Any stored expiration that differs is
 * overwritten. processResponse returns an error code for every outcome and logs the rest. Its
 * finally block ends any transaction it opened, so the updates are kept only when every step
 * succeeded.
 */
package com.melsanex.commercial.net.response;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode;
import com.melsanex.commercial.net.ESamplingWebServiceManager;
import com.melsanex.commercial.sqllite.ESamplingDAO;
import com.melsanex.commercial.sqllite.data.DbESamplingLicenseData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.commercial.util.DateUtil;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCredentialLicenseResponse  extends Response implements CommercialResponseInterface {

    /**
     * Holds nothing until processResponse runs. The getters below return these fields.
     */
    String result = null;
    String errorMsg = null;
    /**
     * After parsing, errorMsg and reasonMsg hold the reply's text, or an empty string when the key
     * is absent, because optString never yields null.
     */
    String reasonMsg = null;
    ESamplingWebServiceManager samplingWebServiceManager;

    public GetCredentialLicenseResponse(AbstractNetworkService dispatcher, int requestId,
        ESamplingWebServiceManager samplingWebServiceManagerParam) {

        super(dispatcher, requestId);
        this.samplingWebServiceManager = samplingWebServiceManagerParam;

        // A null manager is replaced by a new one built with a null argument, so the field is
        // never null after construction.
        if (samplingWebServiceManagerParam == null) {

            samplingWebServiceManager = new ESamplingWebServiceManager(null);
        }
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

    /**
     * Result codes come from the enum-like EpocEssErrorCode, with EpocEssNoError meaning the reply
     * passed every check and the local licenses were updated.
     */
    @Override
    public EpocEssErrorCode processResponse() {

        String dataLicenseCredential = null;
        // The DAO is fetched once and may be null. The database branch and the finally block both
        // test for that before using it.
        ESamplingDAO samplingDAO = Epoc.getInstance().getSamplingDAO();
        EpocEssErrorCode epocEssErrorCode = EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError;

        try {

            // Decoding fails only if UTF-8 were unsupported. That returns at once, before any JSON
            // or database work.
            dataLicenseCredential = new String(getData(), "UTF-8");

        } catch (UnsupportedEncodingException e) {

            Epoc.log.e(this, "Error trying to create string from response data.");
            return EpocCommercialErrors.EpocEssErrorCode.EpocEssESampLicenseCredentialNoData;
        }

        if (dataLicenseCredential != null) {

            Epoc.log.d(this, "processResponse() data: " + dataLicenseCredential);

            try {

                JSONObject jsonLicenseCredential = new JSONObject(dataLicenseCredential);
                errorMsg = jsonLicenseCredential.optString("errorMsg");

                // Any non-empty errorMsg eventually forces an expired result at the later combined
                // check. Only the credential-identifier text returns early with its own distinct
                // code.
                if (errorMsg.length() > 0) { // look for error message.

                    Epoc.log
                        .e("GetCredentialLicenseResponse - Ecomm error message: " + jsonLicenseCredential.optString("errorMsg"));

                    if (errorMsg.contains("User Credential Identifier is required")) {
                        return EpocCommercialErrors.EpocEssErrorCode.EpocEssESampLicenseExpiredReponse;
                    }
                }

                reasonMsg = jsonLicenseCredential.optString("reasonMsg");

                if (reasonMsg.length() > 0) { // look for reason message.

                    Epoc.log
                        .e("GetCredentialLicenseResponse - Ecomm reason message: " + jsonLicenseCredential.optString("reasonMsg"));
                }

                JSONObject addressStateNode = jsonLicenseCredential.optJSONObject("addressState");

                // Expiry is tested only when the reply carries an addressState object. Without
                // one, the check is skipped and the error and reason checks decide.
                if (addressStateNode != null) { // check License Expire

                    String licenseNumber = addressStateNode.optString("licenseNumber");
                    String licenseExpDate = addressStateNode.optString("licenseExpDate");
                    String licenseStatus = addressStateNode.optString("licenseStatus");

                    // The date is read in year-month-day form. Either a past date or a status of
                    // Expired, in any letter case, counts as expired and returns before the
                    // database is touched.
                    boolean licenseExpired = DateUtil.hasExpired(licenseExpDate, "yyyy-MM-dd");

                    if (licenseExpired || licenseStatus.equalsIgnoreCase("Expired")) {

                        ESamplingEventTracker.getInstance()
                            .trackAdditionalVerification(108);
                        return EpocCommercialErrors.EpocEssErrorCode.EpocEssESampLicenseExpired;
                    }
                }

                // Reaching here with either message non-empty means the license was not found
                // expired but the service still reported a problem. That case is also mapped to
                // the expired code, and tracking event 105 is recorded.
                if ((errorMsg.length() > 0) || (reasonMsg.length() > 0)) {

                    ESamplingEventTracker.getInstance()
                        .trackAdditionalVerification(105);
                    return EpocCommercialErrors.EpocEssErrorCode.EpocEssESampLicenseExpired;
                }
                else {

                    if (samplingDAO != null && samplingDAO.isDbOpened() == true) {

                        // Every database return below this point leaves the transaction open for
                        // the finally block to end. A return that skips setTransactionSuccessful
                        // therefore discards any license rows already updated.
                        samplingDAO.beginTransaction();

                        // The stored user id must parse as a long. The user row is only checked
                        // for existence; none of its fields are read here.
                        long userId = Long.parseLong(Constants.getUserId());
                        DbESamplingUserData dbDataUser = samplingDAO.getUserById(userId);

                        if (dbDataUser == null) {

                            Epoc.log.e("Could not find user (id = " + userId
                                + ") in '" + "esampling.db" + "."
                                + "User" + "' device database table.");

                            ESamplingEventTracker.getInstance().trackAdditionalVerification(108);
                            // the open transaction is ended without being marked successful
                            return EpocCommercialErrors.EpocEssErrorCode.EpocEssDatabaseError;
                        }
                        else {

                            String userID = jsonLicenseCredential.optString("userID");
                            String fname = jsonLicenseCredential.optString("fname");
                            String lname = jsonLicenseCredential.optString("lname");
                            String queryLicenseNumber = jsonLicenseCredential.optString("queryLicenseNumber");
                            // getString, unlike optString, throws JSONException when licenseState
                            // or requestDate is missing. That lands in the catch below as
                            // EpocGeneralError.
                            String queryState = jsonLicenseCredential.getString("licenseState");
                            String matchType = jsonLicenseCredential.optString("matchType");
                            String reqData = jsonLicenseCredential.getString("requestDate");
                            String ucid = jsonLicenseCredential.optString("ucid");

                            addressStateNode = jsonLicenseCredential.optJSONObject("addressState");
                            // The addressState license is synced first, with the dea flag false.
                            // The DEA entries follow only if it succeeded.
                            epocEssErrorCode = updateEsamplingDatabaseLicenseTable(samplingDAO, addressStateNode, false);

                            if (epocEssErrorCode == EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {

                                JSONArray arrayDeaAddressInfo = jsonLicenseCredential.optJSONArray(
                                    "addressDea");

                                // A missing addressDea array makes this loop run zero times, so
                                // only the state license is synced.
                                for (int indexAddressInfo = 0; arrayDeaAddressInfo != null && indexAddressInfo < arrayDeaAddressInfo
                                    .length(); indexAddressInfo++) {

                                    JSONObject eachAddressInfo = arrayDeaAddressInfo.getJSONObject(
                                        indexAddressInfo);
                                    epocEssErrorCode = updateEsamplingDatabaseLicenseTable(samplingDAO, eachAddressInfo, true);

                                    // The first failing DEA entry returns at once. Earlier
                                    // entries' updates are then rolled back with the rest, because
                                    // the transaction is never marked successful.
                                    if (epocEssErrorCode != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
                                        return epocEssErrorCode;
                                    }
                                }

                                // Marking success here, after the state license and every DEA
                                // entry were synced, is what lets endTransaction in the finally
                                // block commit the updates.
                                samplingDAO.setTransactionSuccessful();
                            }
                        }
                    }
                    else {

                        Epoc.log.e(this, "Database error, the database may not have opened.");
                        return EpocCommercialErrors.EpocEssErrorCode.EpocEssDatabaseError;
                    }
                }
            } catch (JSONException e) {

                Epoc.log.e(this, "Error parsing json response: " + e.getMessage());
                e.printStackTrace();
                // The JSON parser's message is attached to the returned code.
                epocEssErrorCode = EpocCommercialErrors.EpocEssErrorCode.EpocGeneralError;
                epocEssErrorCode.setMsg(e.getMessage());

            } catch (EPOCException e) {

                Epoc.log
                    .e(this, "Epoc.getInstance().getSamplingDAO().updateData() failed.");

                e.printStackTrace();
                epocEssErrorCode = EpocCommercialErrors.EpocEssErrorCode.EpocEssDatabaseError;

            } finally {

                try {

                    // Any open transaction is ended here, whatever the result so far.
                    // An out-of-space failure while ending it maps to EpocEssOutOfSpaceError, and
                    // any other EPOCException maps to EpocGeneralError, replacing the earlier
                    // result.
                    if (samplingDAO != null && samplingDAO.isInTransaction()) {

                        samplingDAO.endTransaction();
                    }

                } catch (EPOCException e) {

                    // When the try block already executed a return, that value is fixed. Assigning
                    // a new code here only changes the result returned by the final statement, not
                    // an early return.
                    if (EPOCException.isStorageError(e)) {
                        epocEssErrorCode = EpocCommercialErrors.EpocEssErrorCode.EpocEssOutOfSpaceError;
                    }
                    else {

                        epocEssErrorCode = EpocCommercialErrors.EpocEssErrorCode.EpocGeneralError;
                    }
                }
            }
        } else {

            ESamplingEventTracker.getInstance()
                .trackAdditionalVerification(105);
            epocEssErrorCode = EpocCommercialErrors.EpocEssErrorCode.EpocEssESampLicenseCredentialNoData;
        }

        return epocEssErrorCode;
    }

    /**
     * Looks up a stored license by licenseNumber and writes the reply's expiration date only when
     * it differs, ignoring letter case. For example, a stored date one year older than the
     * received date causes setExpiration and updateData. Identical strings cause no write. An
     * unknown license number yields EpocEssDatabaseError, as does a failed update. The dea flag is
     * passed by callers but not read in this method.
     */
    private EpocEssErrorCode updateEsamplingDatabaseLicenseTable(ESamplingDAO samplingDAO,
        JSONObject jsonAddressLicenseInfo, boolean dea) {

        EpocEssErrorCode epocEssErrorCode;
        String licenseNumber = jsonAddressLicenseInfo.optString("licenseNumber");
        String licenseExpDate = jsonAddressLicenseInfo.optString("licenseExpDate");
        DbESamplingLicenseData dbDataLicense = samplingDAO.getLicenseByNumber(licenseNumber);

        if (dbDataLicense == null) {

            Epoc.log.e(this, "Epoc.getInstance().getSamplingDAO().getLicenseNumber("
                + licenseNumber + ") failed.");
            epocEssErrorCode = EpocCommercialErrors.EpocEssErrorCode.EpocEssDatabaseError;
        }
        else {

            String dbLicenseExpDate = dbDataLicense.getExpiration();

            // Comparing before writing avoids a database update when the date is unchanged.
            if (!licenseExpDate.equalsIgnoreCase(dbLicenseExpDate)) {

                dbDataLicense.setExpiration(licenseExpDate);

                try {

                    samplingDAO.updateData(dbDataLicense);
                } catch (EPOCException e) {

                    return EpocCommercialErrors.EpocEssErrorCode.EpocEssDatabaseError;
                }
            }

            epocEssErrorCode = EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError;
        }

        return epocEssErrorCode;
    }
}
