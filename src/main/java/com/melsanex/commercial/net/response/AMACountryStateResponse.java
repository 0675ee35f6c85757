/*
 * Turns the server's country and state lists into rows in the sampling database and reports the
 * outcome as an EpocEssErrorCode. processResponse decodes the body as UTF-8, opens a DAO
 * transaction, parses the JSON and replaces each non-empty list by deleting and re-inserting it.
 * It marks the transaction successful, and the finally block ends it so the changes are committed
 * or rolled back as one unit. Parse failures map to the country/state no-data code. Database
 * failures map to the out-of-space or general error code.
 */
package com.melsanex.commercial.net.response;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode;
import com.melsanex.commercial.sqllite.ESamplingDAO;
import com.melsanex.commercial.sqllite.data.DbAMACountryData;
import com.melsanex.commercial.sqllite.data.DbAMAStateData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMACountryStateResponse extends Response implements CommercialResponseInterface
{

    public AMACountryStateResponse(AbstractNetworkService networkService) {
        super(networkService);
    }

    
    /**
     * Passes the given error code to the base Response.
     */
    public AMACountryStateResponse(AbstractNetworkService networkService, int errCode) {
        super(networkService, errCode);
    }

    @Override
    public EpocEssErrorCode processResponse()
    {
        // Stays EpocEssNoError unless one of the failure paths below changes it.
        EpocEssErrorCode ret = EpocEssErrorCode.EpocEssNoError;
        
        String jsonResp = null;
        try {
            // If decoding fails, jsonResp stays null and the method falls through to the no-data
            // branch at the end.
            jsonResp = new String (getData(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Epoc.log.e("Could not parse AMACountryStateResponse JSON response: " +
                    e.getMessage());
            ret = EpocEssErrorCode.EpocEssESampCountryStateNoData;
        }
        Epoc.log.d("AMACountryStateResponse processResponse: " + jsonResp);
        
        // parse the JSON and add the countries and states to DB
        if (jsonResp != null)
        {
            ESamplingDAO sampDAO = Epoc.getInstance().getSamplingDAO();
             
            // The transaction is opened before parsing so the deletes and inserts below commit
            // together or not at all.
            sampDAO.beginTransaction();

            try
            {
                JSONObject jsObj = new JSONObject (jsonResp);

                /* 
                 * Example:
                 * {"errmsg":"","stateList":[{"sid":"AK","stateAbbr":"AK","stateName":"Alaska"},
                 *  {"sid":"AL","stateAbbr":"AL","stateName":"Alabama"},{"sid":"AR","stateAbbr":"AR",
                 *  "stateName":"Arkansas"},{"sid":"AS","stateAbbr":"AS","stateName":"American Samoa"}]
                 *  ,"errcode":"","countryList":[{"cid":"USA","countryName":"United States "},{"cid":
                 *  "AGO","countryName":"Angola"},{"cid":"AIA","countryName":"Anguilla"},{"cid":"ATG",
                 *  "countryName":"Antigua and Barbuda"},{"cid":"ARG","countryName":"Argentina"},{"cid":
                 *  "ARM","countryName":"Armenia"},{"cid":"ABW","countryName":"Aruba"},{"cid":"AUS"
                 */
                
                if (jsObj != null)
                {
                    // optString returns "" for a missing key, so a response without errcode counts
                    // as success.
                    String errCode = jsObj.optString("errcode");
                    String errMsg = jsObj.optString("errmsg");
                    // A non-empty server errcode is logged. The DB is left untouched and the
                    // method returns EpocGeneralError.
                    if (errCode.length() > 0)
                    {
                        Epoc.log.e("Server error in AMACountryStateResponse processResponse: " 
                                + errMsg);
                        ret = EpocEssErrorCode.EpocGeneralError;
                    }
                    else 
                    {
                        // get the countries and states JSON arrays
                        JSONArray countryArray = jsObj.getJSONArray("countryList");
                        // getJSONArray throws JSONException when either list key is missing, which
                        // rolls back the whole transaction, even if the other list was present.
                        JSONArray stateArray = jsObj.getJSONArray("stateList");
                        
                        // An empty country list keeps the existing country rows instead of wiping
                        // them.
                        if (countryArray.length() > 0) 
                        {
                            // clear out the DB before storing, it's the easiest way to
                            // check for updates or deletes
                            sampDAO.deleteAMACountries();
                            
                            for (int i = 0; i < countryArray.length(); i++) 
                            {
                                // An element that is not a JSON object raises ClassCastException,
                                // which no catch here handles. The finally block still ends the
                                // transaction without it being marked successful.
                                JSONObject country = (JSONObject) countryArray.get(i);
                                if (country != null) 
                                {
                                    // getString throws JSONException when cid or countryName is
                                    // missing, and that rolls back every delete and insert made so
                                    // far.
                                    DbAMACountryData curCountry = new DbAMACountryData (country.getString("cid"), country.getString("countryName"));
                                    sampDAO.insertData(curCountry);
                                }
                            }
                        }
                        
                        if (stateArray.length() > 0) 
                        {
                            // clear out the DB before storing, it's the easiest way to
                            // check for updates or deletes
                            sampDAO.deleteAMAStates();
                            
                            for (int i = 0; i < stateArray.length(); i++) 
                            {
                                JSONObject state = (JSONObject) stateArray.get(i);
                                if (state != null) 
                                {
                                    // Only sid and stateAbbr are stored; stateName is not passed
                                    // to the row.
                                    DbAMAStateData curState = new DbAMAStateData (state.getString("sid"), state.getString("stateAbbr"));
                                    sampDAO.insertData(curState);
                                }
                            }
                        }
                    }
                }
                
                // Reached after all inserts, and also on the server-errcode path, where committing
                // changes nothing.
                sampDAO.setTransactionSuccessful();
            }
            catch (JSONException jse)
            {
                Epoc.log.e("Error trying to create JSON object: " + jse.getMessage());
                jse.printStackTrace();
                // Set first, so the no-data code is returned when the rollback below succeeds.
                ret = EpocEssErrorCode.EpocEssESampCountryStateNoData;
                try
                {
                    // A malformed response rolls back and returns the no-data code, unless
                    // ending the transaction itself fails.
                    sampDAO.endTransaction(false);
                }
                catch (EPOCException ese)
                {
                    // A failed rollback replaces the no-data code with the out-of-space or general
                    // error.
                    ese.logException();
                    if (EPOCException.isStorageError(ese))
                    {
                        ret = EpocEssErrorCode.EpocEssOutOfSpaceError;
                    }
                    else
                    {
                        ret = EpocEssErrorCode.EpocGeneralError;
                    }
                }
            }
            catch (EPOCException ese)
            {
                // failed with a database exception
                ese.logException();
                // A database error here leaves the transaction unmarked, so the finally block
                // rolls it back.
                if (EPOCException.isStorageError(ese))
                {
                    ret = EpocEssErrorCode.EpocEssOutOfSpaceError;
                }
                else
                {
                    ret = EpocEssErrorCode.EpocGeneralError;
                }

            } 
            finally {
                try
                {
                    // We want to roll back if we did not complete the good transaction
                    if (sampDAO.isInTransaction())
                    {
                        // The isInTransaction check is needed because the JSON catch may already
                        // have ended the transaction with endTransaction(false).
                        sampDAO.endTransaction(); // will roll back if not successful
                    }
                }

                catch (EPOCException ese)
                {
                    ese.logException();
                    // A failure while ending the transaction overrides whatever code was set
                    // earlier.
                    if (EPOCException.isStorageError(ese))
                    {
                        ret = EpocEssErrorCode.EpocEssOutOfSpaceError;
                    }
                    else 
                    {
                        ret = EpocEssErrorCode.EpocGeneralError;
                    }

                }
            }
        }
        else
        {
            // Reached only when the body could not be decoded.
            ret = EpocEssErrorCode.EpocEssESampCountryStateNoData;
        }
        
        // Logged at error level on every return, successful or not.
        Epoc.log.e("getAMACountriesAndStates: End");
        return ret;
    }

}
